/*
 * Holds one number record (express company, phone number, waybill numbers, send state, server
 * times) as string and int fields with getters and setters, plus a few in-memory flags such as
 * merge, role and isPitchOn. The static updateResultMark walks a whole list and writes a
 * duplicate-group number into each entry's repeat field, using a Gson dump of the list's mobile
 * values as search text. copyPostStage copies most fields from another instance into this one;
 * repeat, merge, role, isPitchOn, isSignNoNotice, url, stype and is_upload are left as they are.
 */
package com.prinonia.xbd.view.ui.post.bean;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;

import app.ui.main.common.utils.PhoneUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 号码实体类
 */
public class PostStage {

    /**
     * 号码Id
     */
    private String id;

    /**
     * 快递公司编码
     */
    private String eid;

    /**
     * 快递公司名称
     */
    private String ename;

    /**
     * 号码类型
     * 1有加密，2有效单号，3无效单号
     */
    private int mtype;

    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 内容
     */
    private String content;

    /**
     * 运单编号
     */
    private String ticket_no;

    /**
     * 运单类型
     * 1号码，2单号
     */
    private int no_type;

    /**
     * 用户ID
     */
    private String uid;

    /**
     * 已取件
     */
    private String stype;

    /**
     * 备注信息
     */
    private String remark;


    /**
     * 映射cid的问题
     */
    private String send_no;

    /**
     * 主旨
     */
    private String strack;

    /**
     * 类别
     */
    private String type;

    /**
     * 主旨标号
     */
    private String strano;

    /**
     * 发送状态
     * 0 表示未发送，1表示发送成功，2表示提交失败。
     */
    private String is_send;


    /**
     * 日包的日期
     */
    private String dayNum;


    /**
     * 服务器的创建时间
     */
    private String create_time;


    /**
     * 服务器的更新时间
     */
    private String update_time;


    /**
     * 是否已同步
     */
    private int is_upload;


    /**
     * yid, ytable, type_message and send_message are plain text slots with no logic of their own;
     * copyPostStage copies each of them.
     */
    private String yid;
    private String ytable;
    private String type_message;
    private String send_message;
    /**
     * 是否重复
     * 0表示不是重复数，>0 表示重复了数
     */
    private int repeat;


    /**
     * 模糊搜索中代表合并
     * 在分销，同步拉取，以及本地缓存时 代表 0 是单号，>0  手机号码
     * 在模糊搜索时，代表 -1 是非手机号码，但存在于本地缓存，1是手机号码且不存在缓存，2是手机号码且存在缓存
     * 在编辑页面中 代表0或者1 可以学护送 ，2是可以寄存
     */
    private int merge;

    /**
     * 第三方单号  is_third  (0 表示已拉取，1 表示未拉取，2 表示拉取失败)
     */
    private String is_third ;

    /**
     * 拼多多单号  is_pdd  (0 表示已拉取，1 表示未拉取，2 表示拉取失败)
     */
    private String is_pdd ;

    /**
     * 第三方缓存的拉取
     */
    private String cache_id;//重要


    /**
     * 日包时间
     */
    public String getDayNum() {
        return dayNum;
    }

    /**
     * 日包时间
     */
    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public String getSend_message() {
        return send_message;
    }

    public void setSend_message(String send_message) {
        this.send_message = send_message;
    }

    public String getType_message() {
        return type_message;
    }

    public void setType_message(String type_message) {
        this.type_message = type_message;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getYtable() {
        return ytable;
    }

    public void setYtable(String ytable) {
        this.ytable = ytable;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_send() {
        return is_send;
    }


    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getStrano() {
        return strano;
    }

    public void setStrano(String strano) {
        this.strano = strano;
    }

    public boolean isSignNoNotice() {
        return isSignNoNotice;
    }

    public void setSignNoNotice(boolean signNoNotice) {
        isSignNoNotice = signNoNotice;
    }

    /**
     * Defaults to false; like isPitchOn, this flag is neither copied by copyPostStage nor touched
     * by updateResultMark.
     */
    private boolean isSignNoNotice = false;//false为批量通知

    /**
     * Written by updateResultMark: 0 for a unique number, an invalid one or an mtype-1 entry,
     * otherwise a group number shared by every entry with the same mobile.
     */
    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    /**
     * 设置重复标记
     * @param dataList
     */
    public static void updateResultMark(List<PostStage> dataList) {

        // A null or empty list returns at once and nothing is changed.
        if (dataList == null || dataList.size() == 0) return;
        // The serializer skips every field whose name is not "mobile", so role and all other
        // fields are left out and the JSON carries only each entry's mobile, e.g.
        // [{"mobile":"A"},{"mobile":"B"},{"mobile":"A"}]. Gson drops null fields by default, so an
        // entry with no mobile adds nothing to the text.
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return !f.getName().equals("mobile");
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }

                })
                .create();
        // Maps each mobile already found to be duplicated to its group number; a new mobile gets
        // result.size()+1, so groups count up 1, 2, 3 in list order.
        Map<String,Integer> result=new HashMap<>();
        // Built once before the loop from every entry, including ones the loop later skips, so an
        // mtype-1 entry still counts as a match when another entry shares its number.
        String listJson = gson.toJson(dataList);
        for (int i=0;i<dataList.size();i++) {
            PostStage item = dataList.get(i);

            //表示该号码为单号
            if (item.getMtype() == 1 || !PhoneUtils.isValidMobile(item.getMobile())) {
                // Entries with mtype 1 or a mobile that PhoneUtils rejects get repeat 0 and their
                // role cleared; every other path leaves role untouched.
                item.setRepeat(0);
                item.setRole(null);
                continue;
            }
            // The search includes the surrounding quotes, so it matches the whole value and not a
            // part of a longer number; a number present once gives index equal to lastIndex and is
            // treated as unique.
            int index = listJson.indexOf("\"" + item.getMobile() + "\"");
            int lastIndex = listJson.lastIndexOf("\"" + item.getMobile() + "\"");
            if (index<0 || index==lastIndex) {
                item.setRepeat(0);
                continue;
            }

            // For valid mobiles A, B, A, C, B: A is the first duplicate and gets 1, B gets 2, the
            // second A reuses 1, C is unique and gets 0, and the second B reuses 2, giving repeat
            // values 1, 2, 1, 0, 2.
            if (result.containsKey(item.getMobile())) {
                item.setRepeat(result.get(item.getMobile()));
            } else {
                result.put(item.getMobile(),result.size()+1);
                item.setRepeat(result.get(item.getMobile()));
            }
        }
    }


    /**
     * 黑名单区域
     */
    private CustomerLiteapl role;


    /**
     * Not serialized by updateResultMark's Gson and not copied by copyPostStage.
     */
    public CustomerLiteapl getRole() {
        return role;
    }

    public void setRole(CustomerLiteapl role) {
        this.role = role;
    }

    public int getMerge() {
        return merge;
    }

    public void setMerge(int merge) {
        this.merge = merge;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * Defaults to false and is not carried over by copyPostStage.
     */
    private boolean isPitchOn = false;

    public boolean isPitchOn() {
        return isPitchOn;
    }

    public void setPitchOn(boolean pitchOn) {
        isPitchOn = pitchOn;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public int getNo_type() {
        return no_type;
    }

    public void setNo_type(int no_type) {
        this.no_type = no_type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSend_no() {
        return send_no;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
    }

    public String getStrack() {
        return strack;
    }

    public void setStrack(String strack) {
        this.strack = strack;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;

    public String getIs_third() {
        return is_third;
    }

    public void setIs_third(String is_third) {
        this.is_third = is_third;
    }

    public String getIs_pdd() {
        return is_pdd;
    }

    public void setIs_pdd(String is_pdd) {
        this.is_pdd = is_pdd;
    }

    public String getCache_id() {
        return cache_id;
    }

    public void setCache_id(String cache_id) {
        this.cache_id = cache_id;
    }

    /**
     * Overwrites this instance's fields from postStage. postStage must not be null, since its
     * getters are called without a check, unlike PostInfo.copyPostInfo, which ignores null.
     */
    public void copyPostStage(PostStage postStage) {
        setEid(postStage.getEid());
        setEname(postStage.getEname());
        setMtype(postStage.getMtype());
        setMobile(postStage.getMobile());
        setTicket_no(postStage.getTicket_no());
        setNo_type(postStage.getNo_type());
        setSend_no(postStage.getSend_no());
        setStrack(postStage.getStrack());
        setStrano(postStage.getStrano());
        setType(postStage.getType());
        setIs_send(postStage.getIs_send());
        setCreate_time(postStage.getCreate_time());
        setUpdate_time(postStage.getUpdate_time());
        setYid(postStage.getYid());
        setType_message(postStage.getType_message());
        setSend_message(postStage.getSend_message());
        setYtable(postStage.getYtable());
        setDayNum(postStage.getDayNum());
        setContent(postStage.getContent());
        setRemark(postStage.getRemark());
        setIs_send(postStage.getIs_send());
        // Both cache_id and id are filled from postStage's id; postStage's own cache_id is not
        // read.
        setCache_id(postStage.getId());
        setId(postStage.getId());
        setIs_third(postStage.getIs_third());
        setUid(postStage.getUid());
        setIs_pdd(postStage.getIs_pdd());
    }
}
