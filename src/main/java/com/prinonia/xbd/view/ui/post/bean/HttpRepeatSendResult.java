/*
 * Models a repeat-send job and its per-recipient rows, and marks recipients whose number occurs
 * more than once. RepeatSendResult holds the job settings, two template beans and a list of
 * ListBean rows. copyRepeatSend overwrites this object's settings from another result but keeps
 * the same list instance. updateResultMark walks a row list and uses a Gson snapshot that holds
 * only the mobile fields to find numbers that occur more than once, then writes a group number
 * into each row's repeat field.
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

public class HttpRepeatSendResult {

    private RepeatSendResult info;

    /**
     * Copies the scalar settings of another result into this object's info one field at a time;
     * sms_temp and call_temp are not copied. Both this.info and the source's info must be
     * non-null, and this.info's list must be non-null whenever the source list is, or a
     * NullPointerException is thrown.
     */
    public void copyRepeatSend(HttpRepeatSendResult repeatSendResult) {
        info.setNo_type(repeatSendResult.getInfo().getNo_type());
        info.setNo_start(repeatSendResult.getInfo().getNo_start());
        info.setSend_type(repeatSendResult.getInfo().getSend_type());
        info.setSend_timing(repeatSendResult.getInfo().getSend_timing());
        info.setSend_time(repeatSendResult.getInfo().getSend_time());
        info.setUpdate_time(repeatSendResult.getInfo().getUpdate_time());
        info.setSend_num(repeatSendResult.getInfo().getSend_num());
        info.setSend_state(repeatSendResult.getInfo().getSend_state());
        info.setSms_id(repeatSendResult.getInfo().getSms_id());
        info.setCall_id(repeatSendResult.getInfo().getCall_id());
        info.setWx_first(repeatSendResult.getInfo().getWx_first());
        info.setIs_third(repeatSendResult.getInfo().getIs_third());
        // A null source list leaves the current rows untouched. Otherwise the existing list is
        // cleared and refilled rather than replaced, so any holder of that list object sees the
        // new rows. The ListBean objects are shared with the source, not copied.
        if (repeatSendResult.getInfo().getList() != null) {
            info.getList().clear();
            info.getList().addAll(repeatSendResult.getInfo().getList());
        }
    }

    public RepeatSendResult getInfo() {
        return this.info;
    }

    public void setInfo(RepeatSendResult info) {
        this.info = info;
    }

    /**
     * Holds a template's title, content and count. It has the same shape as SmsTempBean but is a
     * separate type.
     */
    public static class CallTempBean {

        private String title;
        private String content;
        private int num;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Same three fields as CallTempBean. It is filled only by setters or deserialization and is
     * not carried over by copyRepeatSend.
     */
    public static class SmsTempBean {

        private String title;
        private String content;
        private int num;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Settings and rows of one repeat-send job. copyRepeatSend copies every field here except
     * sms_temp and call_temp.
     */
    public static class RepeatSendResult {


        private long send_timing;// 定时发送的时间
        private String no_start;//  未取起始时间
        private String sms_id;// 短信记录模板编号
        private String call_id;// 响呼记录模板编号
        private String wx_first;// 微信第一条短信记录模板编号
        private int no_type;
        private int send_state;
        private int send_type;
        private int send_num;// 未发送完的个数
        private long update_time;// 发送的时间
        /**
         * A String, not a boolean, and kept apart from the field of the same name in ListBean.
         */
        private String is_third;// 是否同时发送第三方
        private SmsTempBean sms_temp;
        private CallTempBean call_temp;
        /**
         * Must be non-null on the receiving side of copyRepeatSend when the source list is
         * non-null, because that method clears and refills it in place.
         */
        private List<ListBean> list;
        private long send_time;


        public long getSend_time() {
            return send_time;
        }

        public void setSend_time(long send_time) {
            this.send_time = send_time;
        }

        public long getSend_timing() {
            return send_timing;
        }

        public void setSend_timing(long send_timing) {
            this.send_timing = send_timing;
        }

        public String getNo_start() {
            return no_start;
        }

        public void setNo_start(String no_start) {
            this.no_start = no_start;
        }

        public String getSms_id() {
            return sms_id;
        }

        public void setSms_id(String sms_id) {
            this.sms_id = sms_id;
        }

        public String getCall_id() {
            return call_id;
        }

        public void setCall_id(String call_id) {
            this.call_id = call_id;
        }

        public String getWx_first() {
            return wx_first;
        }

        public void setWx_first(String wx_first) {
            this.wx_first = wx_first;
        }

        public int getNo_type() {
            return no_type;
        }

        public void setNo_type(int no_type) {
            this.no_type = no_type;
        }

        public int getSend_state() {
            return send_state;
        }

        public void setSend_state(int send_state) {
            this.send_state = send_state;
        }

        public int getSend_type() {
            return send_type;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public int getSend_num() {
            return send_num;
        }

        public void setSend_num(int send_num) {
            this.send_num = send_num;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public String getIs_third() {
            return is_third;
        }

        public void setIs_third(String is_third) {
            this.is_third = is_third;
        }

        public SmsTempBean getSms_temp() {
            return sms_temp;
        }

        public void setSms_temp(SmsTempBean sms_temp) {
            this.sms_temp = sms_temp;
        }

        public CallTempBean getCall_temp() {
            return call_temp;
        }

        public void setCall_temp(CallTempBean call_temp) {
            this.call_temp = call_temp;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

    }


    /**
     * One recipient row. updateResultMark writes repeat, and it also clears role on rows whose
     * number fails the phone checks.
     */
    public static class ListBean {

        private String is_third;
        private String ytable;
        private String yid;
        private String stype;
        private CustomerLiteapl role;// 角色
        private String send_no;
        private String mobile;
        private String listid;
        private long create_time;
        private String ename;
        private String ticket_no; //运单号
        /**
         * Read and written only through its accessors; no code here sets it.
         */
        private int merge;
        /**
         * 0 when the number occurs once or was not checked. A positive value is the duplicate
         * group number assigned by updateResultMark.
         */
        private int repeat;

        /**
         * Marks duplicate numbers in resultList in place and does nothing for a null or empty
         * list. A row is checked when its mobile passes PhoneUtils.isMobile, or also
         * PhoneUtils.isPhone when isRepeat is true. A checked row gets repeat 0 if its number
         * occurs once; otherwise it gets a group number shared by all rows with that number,
         * counted from 1 in order of first appearance. Example: mobiles A, B, A, C, B give repeat
         * 1, 2, 1, 0, 2.
         */
        public static void updateResultMark(List<ListBean> resultList, boolean isRepeat) {
            if (resultList == null || resultList.size() == 0) return;
            // The exclusion strategy skips every field not named mobile, so the JSON holds only
            // the numbers, such as [{"mobile":"A"},{"mobile":"B"}]. Role and all other fields
            // never reach it, and a row with a null mobile becomes {} under Gson's default null
            // handling.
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
            HashMap<String, Integer> repeatMap = new HashMap<>();
            // Serialized once before the loop, so every row is compared against the same snapshot
            // of all numbers.
            String json = gson.toJson(resultList);
            for (int i = 0; i < resultList.size(); i++) {
                ListBean result = resultList.get(i);
                boolean isFromRepeat = isRepeat ? PhoneUtils.isMobile(result.getMobile()) || PhoneUtils.isPhone(result.getMobile()) :
                        PhoneUtils.isMobile(result.getMobile());
                if (isFromRepeat) {
                    String mobile = result.getMobile();
                    // Wrapping the number in quotes matches only a whole JSON string value, so a
                    // number that is only part of a longer one is not counted. A missing number,
                    // or equal first and last positions, means a single occurrence and gives 0.
                    int index = json.indexOf("\"" + mobile + "\"");
                    int repeatIndex = json.lastIndexOf("\"" + mobile + "\"");
                    if (index < 0 || index == repeatIndex) {
                        result.setRepeat(0);
                    } else if (repeatMap.containsKey(result.getMobile())) {
                        Integer countIndex = repeatMap.get(result.getMobile());
                        result.setRepeat(countIndex);
                    } else {
                        // repeatMap.size() + 1 numbers the groups from 1 in first-seen order.
                        // Later rows with the same number take the stored value in the branch
                        // above.
                        repeatMap.put(result.getMobile(), repeatMap.size() + 1);
                        Integer countIndex = repeatMap.get(result.getMobile());
                        result.setRepeat(countIndex);
                    }

                } else {//非手机号不需要检重
                    // These rows are never grouped, and any role attached to them earlier is
                    // dropped as well.
                    result.setRepeat(0);
                    result.setRole(null);
                }
            }
        }

        public int getMerge() {
            return merge;
        }

        public void setMerge(int merge) {
            this.merge = merge;
        }

        public String getEname() {
            return ename;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public String getListid() {
            return listid;
        }

        public void setListid(String listid) {
            this.listid = listid;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getIs_third() {
            return is_third;
        }

        public void setIs_third(String is_third) {
            this.is_third = is_third;
        }


        public int getRepeat() {
            return repeat;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }


        public String getYtable() {
            return ytable;
        }

        public void setYtable(String ytable) {
            this.ytable = ytable;
        }

        public String getYid() {
            return yid;
        }

        public void setYid(String yid) {
            this.yid = yid;
        }

        public String getStype() {
            return stype;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }


        public String getSend_no() {
            return send_no;
        }

        public void setSend_no(String send_no) {
            this.send_no = send_no;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getTicket_no() {
            return ticket_no;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public CustomerLiteapl getRole() {
            return role;
        }

        public void setRole(CustomerLiteapl role) {
            this.role = role;
        }

    }
}
