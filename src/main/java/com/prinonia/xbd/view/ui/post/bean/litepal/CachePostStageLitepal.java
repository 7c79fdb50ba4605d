/*
 * Caches PostStage records in a LitePal table, keyed by yid. copyStage replaces any row for a
 * stage's yid with a fresh copy stamped with the current time. deleteStage removes one yid's rows
 * or the whole table. getListPostStage reads all rows newest first and converts them back to
 * PostStage objects. saveTime, set in copyStage, is the ordering key, and yid is the key for
 * replacement and deletion.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.ui.post.bean.PostStage;

import app.gson.CommonUtils;
import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 *  发件列表缓存信息
 */

public class CachePostStageLitepal extends LitePalSupport {
    /**
     * Columns mirrored from PostStage. Those that copyStage does not copy keep their defaults in
     * the rows it writes.
     */
    private String create_time;
    private String dayNum;
    private String eid;
    private String ename;
    private String is_send;
    /**
     * Not copied by copyStage, so rows it writes hold 0 here, as do merge and repeat.
     */
    private int is_upload;// 是否上传成功
    private int merge;
    private String mobile; // 手机号
    private int mtype;
    private int no_type;
    private int repeat;
    /**
     * role and url are not copied by copyStage, so rows it writes store null for them.
     */
    private String role;
    private String send_message; // 短信消息
    private String send_no;
    private String strack;
    private String strano;
    private String ticket_no; // 快递单号
    private String type;
    private String type_message;
    private String update_time;
    private String url;
    private String yid; // 驿站的唯一标识
    private String ytable;

    /**
     * Not set by copyStage, so new cache rows start with false.
     */
    private boolean isPitchOn;
    /**
     * Milliseconds since the epoch at the moment copyStage built the row. getListPostStage sorts
     * on it, latest first.
     */
    private long saveTime;

    /**
     * Does nothing for a null stage or for one whose yid StringUtils.isEmpty reports as empty,
     * since yid is the replacement key. Otherwise re-caching the same stage replaces its row
     * instead of adding a duplicate.
     */
    public static void copyStage(PostStage stage) {
        if (stage != null && !StringUtils.isEmpty(stage.getYid())) {
            // Runs before the insert, so if both save attempts below fail, the yid is left with no
            // cached row.
            LitePal.deleteAll(CachePostStageLitepal.class, "yid=?", stage.getYid());
            CachePostStageLitepal cachePostStageLitepal = new CachePostStageLitepal();

            cachePostStageLitepal.setCreate_time(stage.getCreate_time());
            cachePostStageLitepal.setDayNum(stage.getDayNum());

            cachePostStageLitepal.setEid(stage.getEid());
            cachePostStageLitepal.setEname(stage.getEname());
            cachePostStageLitepal.setIs_send(stage.getIs_send());
            cachePostStageLitepal.setMobile(stage.getMobile());
            cachePostStageLitepal.setMtype(stage.getMtype());
            cachePostStageLitepal.setNo_type(stage.getNo_type());
            cachePostStageLitepal.setSend_message(stage.getSend_message());
            cachePostStageLitepal.setSend_no(stage.getSend_no());
            cachePostStageLitepal.setStrack(stage.getStrack());
            cachePostStageLitepal.setStrano(stage.getStrano());
            cachePostStageLitepal.setTicket_no(stage.getTicket_no());
            cachePostStageLitepal.setType(stage.getType());
            cachePostStageLitepal.setType_message(stage.getType_message());
            cachePostStageLitepal.setUpdate_time(stage.getUpdate_time());

            // yid must be copied so that later copyStage and deleteStage calls can find this row.
            cachePostStageLitepal.setYid(stage.getYid());
            cachePostStageLitepal.setYtable(stage.getYtable());

            // Stamped at copy time rather than taken from the stage, so a re-cached stage moves to
            // the front of getListPostStage.
            cachePostStageLitepal.setSaveTime(new Date().getTime());

            // retry once if the first save fails
            if (!cachePostStageLitepal.save()) cachePostStageLitepal.save();
        }
    }

    /**
     * An empty yid clears the entire cache, not only rows lacking a yid. To remove one entry, pass
     * its yid.
     */
    public static void deleteStage(String yid) {
        if (StringUtils.isEmpty(yid)) {
            LitePal.deleteAll(CachePostStageLitepal.class);
        } else {
            LitePal.deleteAll(CachePostStageLitepal.class, "yid=?", yid);
        }
    }

    /**
     * Returns null, not an empty list, when the table has no rows, so callers must check for null.
     * Rows come back by saveTime descending: entries saved at 2000 and 1000 ms are returned in
     * that order.
     */
    public static List<PostStage> getListPostStage() {
        List<PostStage> postStageList = null;
        List<CachePostStageLitepal> list = LitePal.order("saveTime desc").find(CachePostStageLitepal.class);
        if (list != null && list.size() > 0) {
            Gson gson = CommonUtils.getLenientGson();
            // Converts by writing the cached rows to JSON and parsing that as PostStage. A value
            // transfers only where its JSON key matches a PostStage field; other PostStage fields
            // keep their defaults.
            postStageList = gson.fromJson(gson.toJson(list), new TypeToken<ArrayList<PostStage>>() {
            }.getType());
        }
        return postStageList;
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
