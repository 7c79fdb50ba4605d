/*
 * Models one page of send records: a list of per-recipient send details, a list of accounts and
 * six summary counters. copySendRecord merges a later page into this one. It appends the incoming
 * details and accounts to the lists already held, re-marks which details begin a new send_id group
 * across the whole combined list, and then overwrites every counter with the incoming page's
 * values. SendDetail carries three boolean state flags next to its data fields. SendContent holds
 * the individual content entries of a detail.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class HttpSendRecordResult {
    /**
     * These counters are set by copySendRecord from the most recently merged page and are
     * replaced, not added together. After merging a page with send_num 5 and then one with 3, the
     * value is 3.
     */
    private int fail_num;
    /**
     * Details stay in arrival order. The isFirst grouping in copySendRecord only compares
     * neighbours, so it depends on records of one send_id sitting next to each other.
     */
    private List<SendDetail> list;
    private int receive_num;
    private int received_num;
    private int send_num;
    private int total;
    private int reply_num;
    private List<AccountList> subList;

    /**
     * Appends obj's details and accounts onto this object's lists, then takes obj's counters. The
     * appends call addAll on this object's own list and subList, so each must already be non-null
     * whenever obj brings a non-empty list of that kind. A null or empty incoming list is skipped
     * and leaves the current entries as they are.
     */
    public void copySendRecord(HttpSendRecordResult obj) {
        if (obj.list != null) {
            if (obj.list.size() > 0) {
                getList().addAll(obj.list);
            }
        }
        // The grouping pass runs over the whole combined list, not only the new entries. A group
        // that continues across the page boundary therefore gets no second isFirst marker.
        List<SendDetail> sl = this.getList();
        if (sl != null && sl.size() > 0) {
            // isFirst is only ever set to true here and never reset, so flags set by an earlier
            // merge remain.
            sl.get(0).isFirst = true;
            for (int i = 0; i < sl.size(); i++) {
                // Stops at the last index because each step looks at the entry after i.
                if (sl.size() == i + 1) {
                    break;
                } else {
                    // Marks a record as first whenever its send_id differs from the one before it,
                    // so every record except the last needs a non-null send_id for equals.
                    // Example: ids A, A, B, B, C give isFirst on indices 0, 2 and 4.
                    if (!sl.get(i).send_id.equals(sl.get(i + 1).send_id)) {
                        sl.get(i + 1).isFirst = true;
                    }
                }
            }
        }
        // Accounts are appended with no duplicate check, so an account present on both pages
        // appears twice.
        if (obj.subList != null) {
            if (obj.subList.size() > 0) {
                getSubList().addAll(obj.subList);
            }
        }
        this.setSend_num(obj.send_num);
        this.setReceive_num(obj.receive_num);
        this.setReceived_num(obj.received_num);
        this.setFail_num(obj.fail_num);
        this.setTotal(obj.total);
        this.setReply_num(obj.reply_num);
    }

    public int getFail_num() {
        return fail_num;
    }

    public List<SendDetail> getList() {
        return list;
    }

    public int getReceive_num() {
        return receive_num;
    }

    public int getReceived_num() {
        return received_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public int getSend_num() {
        return send_num;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    public int getTotal() {
        return total;
    }

    public void setFail_num(int fail_num) {
        this.fail_num = fail_num;
    }

    public void setList(List<SendDetail> list) {
        this.list = list;
    }

    public void setReceive_num(int receive_num) {
        this.receive_num = receive_num;
    }

    public void setReceived_num(int received_num) {
        this.received_num = received_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public void setSend_num(int send_num) {
        this.send_num = send_num;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One content entry of a SendDetail, with its own creation time and mode; it is a plain holder
     * with no logic.
     */
    public static class SendContent {
        private String content;
        private long create_time;
        private int mode;
        private String time;

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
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

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * One send record in the list. Besides its data fields it keeps three boolean state flags,
     * which start as unchecked, not first and showing.
     */
    public static class SendDetail {
        private String call_reply;
        private List<SendContent> content;
        private long create_time;
        private String ename;
        private String failMessage;
        private String hungupreason;
        private String is_merge;
        private String is_third;
        private boolean isChecked = false;
        /**
         * The enclosing class's copySendRecord writes this field directly rather than through
         * setFirst.
         */
        private boolean isFirst = false;
        /**
         * Unlike the other two flags this defaults to true, so a new record counts as showing
         * until setShowing(false) is called.
         */
        private boolean isShowing = true;
        private String listid;
        private String merge_key;
        private String merge_str;
        private String mobile;
        private int receive_state;
        private String rid;
        private int see_reply;
        private String send_id;
        private String send_no;
        private int send_state;
        private String send_temp;
        private int send_type;
        private int sms_send;
        private String sms_temp;
        private String stype;
        private String ticket_no;
        private String wxMessage;
        /**
         * Starts as the string "0" rather than null, so getWx_first returns a non-null value
         * unless setWx_first has been given null.
         */
        private String wx_first = "0";
        private int wx_state;
        private String zid_nickname;
        private String zzid_nickname;

        public String getCall_reply() {
            return call_reply;
        }

        public List<SendContent> getContent() {
            return content;
        }

        public long getCreate_time() {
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

        public String getIs_merge() {
            return is_merge;
        }

        public String getIs_third() {
            return is_third;
        }

        public String getListid() {
            return listid;
        }

        public String getMerge_key() {
            return merge_key;
        }

        public String getMerge_str() {
            return merge_str;
        }

        public String getMobile() {
            return mobile;
        }

        public int getReceive_state() {
            return receive_state;
        }

        public String getRid() {
            return rid;
        }

        public int getSee_reply() {
            return see_reply;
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

        public String getTicket_no() {
            return ticket_no;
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

        public String getZid_nickname() {
            return zid_nickname;
        }

        public String getZzid_nickname() {
            return zzid_nickname;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public boolean isShowing() {
            return isShowing;
        }

        public void setCall_reply(String call_reply) {
            this.call_reply = call_reply;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setContent(List<SendContent> content) {
            this.content = content;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setFailMessage(String failMessage) {
            this.failMessage = failMessage;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public void setHungupreason(String hungupreason) {
            this.hungupreason = hungupreason;
        }

        public void setIs_merge(String is_merge) {
            this.is_merge = is_merge;
        }

        public void setIs_third(String is_third) {
            this.is_third = is_third;
        }

        public void setListid(String listid) {
            this.listid = listid;
        }

        public void setMerge_key(String merge_key) {
            this.merge_key = merge_key;
        }

        public void setMerge_str(String merge_str) {
            this.merge_str = merge_str;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setReceive_state(int receive_state) {
            this.receive_state = receive_state;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setSee_reply(int see_reply) {
            this.see_reply = see_reply;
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

        public void setShowing(boolean showing) {
            isShowing = showing;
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

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public void setWxMessage(String wxMessage) {
            this.wxMessage = wxMessage;
        }

        public void setWx_first(String wx_first) {
            this.wx_first = wx_first;
        }

        public void setZid_nickname(String zid_nickname) {
            this.zid_nickname = zid_nickname;
        }

        public void setZzid_nickname(String zzid_nickname) {
            this.zzid_nickname = zzid_nickname;
        }
    }
}
