/*
 * Caches stage records keyed by yid in a LitePal table and converts them back to PostStage
 * objects. copyStage replaces any stored row with the same yid by a fresh copy stamped with the
 * current time. getListPostStage reads all rows, newest first by that stamp, and maps them through
 * a Gson JSON round trip. deleteStage removes the rows of one yid or, when given an empty id, the
 * whole table. saveTime is the only ordering key these methods use.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.ui.post.bean.PostStage;

import app.shared.core.json.GsonProvider;
import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class PostStageLitepal extends LitePalSupport {
    private String create_time;//	拿件时间
    private String dayNum;//	停留天数
    private String eid;//	快递公司编号
    private String ename;//	快递公司名称
    private String is_send;//	是否已通知
    /**
     * copyStage does not fill this, so rows it writes keep 0.
     */
    private int is_upload;
    private String mobile;//	手机号
    private int mtype;//	入库类型
    private int no_type;
    private String send_message;//	通知消息
    private String send_no;
    private String strack;//	货架号
    private String strano;//	货架内排号
    private String ticket_no;//	运单号
    private String type;
    private String type_message;
    private String update_time;//	入库时间
    private String yid;//	入库ID
    private String ytable;
    /**
     * url, repeat, role and merge are not copied by copyStage either, so rows it writes keep their
     * default values.
     */
    private String url;
    private int repeat;
    private String role;
    private int merge;

    /**
     * Epoch milliseconds of the copyStage call; getListPostStage sorts on it in descending order.
     */
    private long saveTime;//保存时间
    /**
     * Changed only through setPitchOn; copyStage leaves it false.
     */
    private boolean isPitchOn;/*是否选中*/

    /**
     * Ignores null input and input with an empty yid. Deleting first keeps at most one row per yid
     * on this path: copying yid 7 twice leaves only the second copy, which has the later saveTime.
     * One retry follows a failed save.
     */
    public static void copyStage(PostStage postStage) {
        if (postStage != null && !StringUtils.isEmpty(postStage.getYid())) {
            LitePal.deleteAll(PostStageLitepal.class, "yid=?", postStage.getYid());/*同一yid先删除旧记录,再保存最新*/
            PostStageLitepal postStageLitepal = new PostStageLitepal();
            postStageLitepal.setCreate_time(postStage.getCreate_time());
            postStageLitepal.setDayNum(postStage.getDayNum());
            postStageLitepal.setEid(postStage.getEid());
            postStageLitepal.setEname(postStage.getEname());
            postStageLitepal.setIs_send(postStage.getIs_send());
            postStageLitepal.setMobile(postStage.getMobile());
            postStageLitepal.setMtype(postStage.getMtype());
            postStageLitepal.setNo_type(postStage.getNo_type());
            postStageLitepal.setSend_message(postStage.getSend_message());
            postStageLitepal.setSend_no(postStage.getSend_no());
            postStageLitepal.setStrack(postStage.getStrack());
            postStageLitepal.setStrano(postStage.getStrano());
            postStageLitepal.setTicket_no(postStage.getTicket_no());
            postStageLitepal.setType(postStage.getType());
            postStageLitepal.setType_message(postStage.getType_message());
            postStageLitepal.setUpdate_time(postStage.getUpdate_time());
            postStageLitepal.setYid(postStage.getYid());
            postStageLitepal.setYtable(postStage.getYtable());

            postStageLitepal.setSaveTime(new Date().getTime());
            if (!postStageLitepal.save()) {
                postStageLitepal.save();
            }
        }
    }

    /**
     * A null or empty yid clears the entire table rather than deleting nothing, so a caller that
     * wants a single delete must pass a real id.
     */
    public static void deleteStage(String yid) {
        if (StringUtils.isEmpty(yid)) {
            LitePal.deleteAll(PostStageLitepal.class);
        } else {
            LitePal.deleteAll(PostStageLitepal.class, "yid=?", yid);
        }
    }

    /**
     * Returns null, not an empty list, when the table is empty. The rows are serialized to JSON
     * and parsed as ArrayList<PostStage>, so a value carries over only where its JSON key matches
     * a PostStage field; row fields with no counterpart are dropped.
     */
    public static List<PostStage> getListPostStage() {
        List<PostStage> list = null;
        List<PostStageLitepal> listlitepals = LitePal.order("saveTime desc").find(PostStageLitepal.class);
        if (listlitepals != null && listlitepals.size() > 0) {
            // Uses the lenient instance from the shared GsonProvider.
            Gson gson = GsonProvider.getLenientGson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // PostStage objects instead of maps.
            list = gson.fromJson(gson.toJson(listlitepals), new TypeToken<ArrayList<PostStage>>() {
            }.getType());
        }
        return list;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDayNum() {
        return dayNum;
    }

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public String getIs_send() {
        return is_send;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public int getMerge() {
        return merge;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMtype() {
        return mtype;
    }

    public int getNo_type() {
        return no_type;
    }

    public int getRepeat() {
        return repeat;
    }

    public String getRole() {
        return role;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public String getSend_message() {
        return send_message;
    }

    public String getSend_no() {
        return send_no;
    }

    public String getStrack() {
        return strack;
    }

    public String getStrano() {
        return strano;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public String getType() {
        return type;
    }

    public String getType_message() {
        return type_message;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public String getYid() {
        return yid;
    }

    public String getYtable() {
        return ytable;
    }

    public boolean isPitchOn() {
        return isPitchOn;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public void setMerge(int merge) {
        this.merge = merge;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public void setNo_type(int no_type) {
        this.no_type = no_type;
    }

    public void setPitchOn(boolean pitchOn) {
        isPitchOn = pitchOn;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setSend_message(String send_message) {
        this.send_message = send_message;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
    }

    public void setStrack(String strack) {
        this.strack = strack;
    }

    public void setStrano(String strano) {
        this.strano = strano;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_message(String type_message) {
        this.type_message = type_message;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public void setYtable(String ytable) {
        this.ytable = ytable;
    }
}
