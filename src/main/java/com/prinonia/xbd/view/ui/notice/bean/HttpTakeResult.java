/*
 * Models a page of sent-notification records: summary counters, a list of TakeList rows and a
 * subList of AccountList entries. addResult appends another page's rows for incremental loading,
 * while copyResult overwrites the counters and replaces list contents in place.
 * TakeList.updateResultMark scans the rows for repeated phone numbers. It serialises only their
 * mobile fields to JSON with Gson and numbers each repeated number in list order.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.post.bean.AccountList;

import app.ui.main.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both lists are reused in place by copyResult, so a reference taken from getList stays current
 * after a copy.
 */
public class HttpTakeResult {

    /**
     * total is a String while the other counters are ints, and copyResult overwrites all of them
     * even when the source holds defaults.
     */
    private int all_num;
    private int pull_num;
    private int rejection_num;
    private String total;
    private int unpull_num;
    private int unsigned_num;
    private List<AccountList> subList;
    private List<TakeList> list;

    /**
     * Appends rows without removing duplicates and leaves every counter alone. For example, 20
     * rows plus a 20-row page gives 40. A null source, or one with a null list, changes nothing.
     */
    public void addResult(HttpTakeResult source) {
        if (source == null || source.getList() == null) return;
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(source.getList());
    }

    /**
     * A null source does nothing. Otherwise the counters are always overwritten, but each list is
     * replaced only when the source's list is non-null, so a source without a subList keeps the
     * current subList.
     */
    public void copyResult(HttpTakeResult source) {
        if (source == null) return;
        setAll_num(source.getAll_num());
        setUnpull_num(source.getUnpull_num());
        setPull_num(source.getPull_num());
        setUnsigned_num(source.getUnsigned_num());
        setRejection_num(source.getRejection_num());
        setTotal(source.getTotal());
        if (source.getList() != null) {
            // The existing list is cleared and refilled rather than reassigned, so adapters or
            // callers holding it see the new rows.
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }
            list.addAll(source.getList());
        }
        if (source.getSubList() != null) {
            if (subList == null) {
                subList = new ArrayList<>();
            } else {
                subList.clear();
            }
            subList.addAll(source.getSubList());
        }
    }


    public int getAll_num() {
        return all_num;
    }

    public int getPull_num() {
        return pull_num;
    }

    public int getRejection_num() {
        return rejection_num;
    }

    public String getTotal() {
        return total;
    }

    public int getUnpull_num() {
        return unpull_num;
    }

    public int getUnsigned_num() {
        return unsigned_num;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public void setPull_num(int pull_num) {
        this.pull_num = pull_num;
    }

    public void setRejection_num(int rejection_num) {
        this.rejection_num = rejection_num;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUnpull_num(int unpull_num) {
        this.unpull_num = unpull_num;
    }

    public void setUnsigned_num(int unsigned_num) {
        this.unsigned_num = unsigned_num;
    }

    public List<TakeList> getList() {
        return list;
    }

    public void setList(List<TakeList> list) {
        this.list = list;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    /**
     * One record row. The state and content fields come with the data, while repeat and role may
     * be rewritten by updateResultMark.
     */
    public static class TakeList {


        private CustomerLiteapl role;
        private List<TakeContent> content;
        private TheState theState;


        private int wx_state;
        private String wxMessage;
        private String zid_nickname;
        private String zzid_nickname;
        private String url;
        private String hungupreason;
        private String failMessage;
        private String is_third;
        private String send_temp;
        /**
         * A string flag defaulting to the text "0".
         */
        private String wx_first="0";


        private int call_state;//呼叫状态
        private int send_state;//群发状态
        private int receive_state;
        private String call_hungupreason;
        private String send_id;
        private String sms_temp;


        private String yid;
        private String ytable;
        private String rid;
        private String stype;
        private String send_no;               //快递单号
        private String mobile;                //手机号码
        private int send_type;
        private String create_time;
        private String listid;
        private String ename;//快递公司
        private String ticket_no;             //取件码
        private int is_upload;
        private int sms_send;//是否发送短信1已发
        private int is_repeat;//是否重号1是
        private int repeat;//重号序号，0为不重复
        /**
         * updateResultMark never writes this; only repeat is set there, whichever mode is chosen.
         */
        private int merge;
        /**
         * Both flags start false and are changed only through their setters.
         */
        private boolean isChecked = false;
        private boolean isShowContent = false;

        /**
         * Sets repeat on every row in a single pass. A repeated valid number gets a 1-based group
         * number assigned in order of first appearance; other rows get 0. With isMergeNums, a
         * number passing either PhoneUtils.isMobile or isPhoneNumber qualifies; without it, only
         * isMobile does. A row that fails the check also has its role cleared. A null result, or
         * an empty list, returns without changes.
         */
        public static void updateResultMark(HttpTakeResult result, boolean isMergeNums) {
            if (result == null || result.getList().size() == 0) return;
            // 只序列化mobile字段，用于查找重复号码
            Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {

                    if (f.getName().equals("mobile"))
                        return false;
                    else
                        return true;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();
            Map<String, Integer> details = new HashMap<String, Integer>();
            String mobile1 = gson.toJson(result.getList());

            for (int i = 0; i < result.getList().size(); i++) {

                TakeList variance = result.getList().get(i);
                boolean isSuccess = false;
                if (isMergeNums) {
                    if (PhoneUtils.isMobile(variance.getMobile())
                            || PhoneUtils.isPhoneNumber(variance.getMobile())) {
                        isSuccess = true;
                    }
                } else {
                    if (PhoneUtils.isMobile(variance.getMobile())) {
                        isSuccess = true;
                    }
                }

                if (isSuccess) {
                    // The number is searched in its quoted JSON form, so only whole values match.
                    // The quoted form of 123 is found in the JSON of a row holding 123, but not
                    // inside one holding 41234.
                    String quoted = gson.toJson(variance.getMobile());
                    int i1 = mobile1.indexOf(quoted);
                    int i2 = mobile1.lastIndexOf(quoted);
                    // Different first and last positions mean the value appears at least twice in
                    // the whole list. A number seen once has equal positions and gets 0.
                    if (i1 >= 0 && i1 != i2) {//重复
                        if (details.containsKey(variance.getMobile())) {
                            //设置是第几个重号
                            variance.setRepeat(details.get(variance.getMobile()));
                        } else {
                            // The group number is fixed at the first repeated number's first row.
                            // For mobiles X, Y, X, Y, Z with all valid, the X rows get 1, the Y
                            // rows get 2 and Z gets 0.
                            details.put(variance.getMobile(), details.size() + 1);
                            //设置是第几个重号
                            variance.setRepeat(details.get(variance.getMobile()));
                        }
                    } else {
                        variance.setRepeat(0);
                    }
                } else {
                    variance.setRepeat(0);
                    variance.setRole(null);
                }
            }
        }

        public String getCall_hungupreason() {
            return call_hungupreason;
        }

        public int getCall_state() {
            return call_state;
        }

        public List<TakeContent> getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getEname() {
            return ename;
        }

        public String getFailMessage() {
            return failMessage;
        }

        public String getHungupreason() {
            return hungupreason;
        }

        public int getIs_repeat() {
            return is_repeat;
        }

        public String getIs_third() {
            return is_third;
        }

        public int getIs_upload() {
            return is_upload;
        }

        public String getListid() {
            return listid;
        }

        public int getMerge() {
            return merge;
        }

        public String getMobile() {
            return mobile;
        }

        public int getReceive_state() {
            return receive_state;
        }

        public int getRepeat() {
            return repeat;
        }

        public String getRid() {
            return rid;
        }

        public CustomerLiteapl getRole() {
            return role;
        }

        public String getSend_id() {
            return send_id;
        }

        public String getSend_no() {
            return send_no;
        }

        public int getSend_state() {
            return send_state;
        }

        public String getSend_temp() {
            return send_temp;
        }

        public int getSend_type() {
            return send_type;
        }

        public int getSms_send() {
            return sms_send;
        }

        public String getSms_temp() {
            return sms_temp;
        }

        public String getStype() {
            return stype;
        }

        public TheState getTheState() {
            return theState;
        }

        public String getTicket_no() {
            return ticket_no;
        }

        public String getUrl() {
            return url;
        }

        public String getWxMessage() {
            return wxMessage;
        }

        public String getWx_first() {
            return wx_first;
        }

        public int getWx_state() {
            return wx_state;
        }

        public String getYid() {
            return yid;
        }

        public String getYtable() {
            return ytable;
        }

        public String getZid_nickname() {
            return zid_nickname;
        }

        public String getZzid_nickname() {
            return zzid_nickname;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public boolean isShowContent() {
            return isShowContent;
        }

        public void setCall_hungupreason(String call_hungupreason) {
            this.call_hungupreason = call_hungupreason;
        }

        public void setCall_state(int call_state) {
            this.call_state = call_state;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setContent(List<TakeContent> content) {
            this.content = content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setFailMessage(String failMessage) {
            this.failMessage = failMessage;
        }

        public void setHungupreason(String hungupreason) {
            this.hungupreason = hungupreason;
        }

        public void setIs_repeat(int is_repeat) {
            this.is_repeat = is_repeat;
        }

        public void setIs_third(String is_third) {
            this.is_third = is_third;
        }

        public void setIs_upload(int is_upload) {
            this.is_upload = is_upload;
        }

        public void setListid(String listid) {
            this.listid = listid;
        }

        public void setMerge(int merge) {
            this.merge = merge;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setReceive_state(int receive_state) {
            this.receive_state = receive_state;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setRole(CustomerLiteapl role) {
            this.role = role;
        }

        public void setSend_id(String send_id) {
            this.send_id = send_id;
        }

        public void setSend_no(String send_no) {
            this.send_no = send_no;
        }

        public void setSend_state(int send_state) {
            this.send_state = send_state;
        }

        public void setSend_temp(String send_temp) {
            this.send_temp = send_temp;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public void setShowContent(boolean showContent) {
            isShowContent = showContent;
        }

        public void setSms_send(int sms_send) {
            this.sms_send = sms_send;
        }

        public void setSms_temp(String sms_temp) {
            this.sms_temp = sms_temp;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public void setTheState(TheState theState) {
            this.theState = theState;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWxMessage(String wxMessage) {
            this.wxMessage = wxMessage;
        }

        public void setWx_first(String wx_first) {
            this.wx_first = wx_first;
        }

        public void setYid(String yid) {
            this.yid = yid;
        }

        public void setYtable(String ytable) {
            this.ytable = ytable;
        }

        public void setZid_nickname(String zid_nickname) {
            this.zid_nickname = zid_nickname;
        }

        public void setZzid_nickname(String zzid_nickname) {
            this.zzid_nickname = zzid_nickname;
        }
    }

    /**
     * State details attached to a TakeList row: a numeric type with a string subtype and reason.
     */
    public static class TheState {
        private String reason;
        private String subtype;       //信息类别
        private int type;

        public String getReason() {
            return reason;
        }

        public String getSubtype() {
            return subtype;
        }

        public int getType() {
            return type;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setSubtype(String subtype) {
            this.subtype = subtype;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One entry in a row's content list, with a numeric mode and timestamps held as strings.
     */
    public static class TakeContent {
        private String create_time;
        private String content;
        private String time;
        private int mode;


        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getMode() {
            return mode;
        }

        public String getTime() {
            return time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
