/*
 * Carries one page of batch send records together with a list of AccountList entries.
 * copySendRecord merges a later page into it. Incoming entries are appended after the ones already
 * held, so the held lists grow in arrival order. BatchList is a plain holder for one record's
 * fields, nearly all kept as text.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import com.prinonia.xbd.view.ui.post.bean.AccountList;

import java.util.List;

public class HttpBatchListResult {
    /**
     * Both lists are null until set. copySendRecord appends into them, so each must be non-null
     * before a non-empty page is merged into it.
     */
    private List<BatchList> list;
    private List<AccountList> subList;

    /*
        合并数据源
    * */
    public void copySendRecord(HttpBatchListResult result) {
        // The incoming result must be non-null, since its getters are called directly; a null or
        // empty list on it is skipped. Example: 20 held records plus an incoming page of 10 gives
        // 30, with the new ten after the old.
        if (result.getList() != null  && result.getList().size() > 0 ) {
            // addAll puts the same element objects into both results, so changing a record through
            // one is seen through the other.
            getList().addAll(result.getList());
        }

        // subList is merged on its own test, so a page can add accounts without records, or
        // records without accounts.
        if (result.getSubList() != null  && result.getSubList().size() > 0 ) {
            getSubList().addAll(result.getSubList());
        }
    }

    public List<BatchList> getList() {
        return list;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    /**
     * Replaces the held list object; later merges append into whichever list was set last.
     */
    public void setList(List<BatchList> list) {
        this.list = list;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    /**
     * Every field except mobileTotal is a String, including counts such as fail_num and send_num
     * and times such as create_time. Any arithmetic or ordering on them needs parsing first.
     */
    public static class BatchList {
        private String call_content;
        private String call_temp;
        private String create_time;
        private String fail_num;
        private String id;
        private String is_repeat;
        /**
         * The only int field; it reads 0 when never set, so 0 and absent look the same.
         */
        private int mobileTotal;
        private String nickname;
        private String no_start	;
        private String receive_num	;
        private String received_num;
        private String reply_num;
        private String send_num;
        private String send_state;

        private String send_time	;
        private String send_timing;
        private String send_type;
        /**
         * send_type_cn and send_type are independent fields, and nothing here keeps them in step.
         */
        private String send_type_cn;

        private String sms_content	;
        private String sms_temp;
        private String succ_temp_num;
        private String task_table;
        private String temp_data	;
        private String temp_title;
        private String update_time;
        private String wx_first	;

        public String getCall_content() {
            return call_content;
        }

        public String getCall_temp() {
            return call_temp;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getFail_num() {
            return fail_num;
        }

        public String getId() {
            return id;
        }

        public String getIs_repeat() {
            return is_repeat;
        }

        public int getMobileTotal() {
            return mobileTotal;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNo_start() {
            return no_start;
        }

        public String getReceive_num() {
            return receive_num;
        }

        public String getReceived_num() {
            return received_num;
        }

        public String getReply_num() {
            return reply_num;
        }

        public String getSend_num() {
            return send_num;
        }

        public String getSend_state() {
            return send_state;
        }

        /**
         * HttpDraftBoxResult.DraftBox holds the same time names as long, while here they come back
         * as text.
         */
        public String getSend_time() {
            return send_time;
        }

        public String getSend_timing() {
            return send_timing;
        }

        public String getSend_type() {
            return send_type;
        }

        public String getSend_type_cn() {
            return send_type_cn;
        }

        public String getSms_content() {
            return sms_content;
        }

        public String getSms_temp() {
            return sms_temp;
        }

        public String getSucc_temp_num() {
            return succ_temp_num;
        }

        public String getTask_table() {
            return task_table;
        }

        public String getTemp_data() {
            return temp_data;
        }

        public String getTemp_title() {
            return temp_title;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getWx_first() {
            return wx_first;
        }

        /**
         * Setters store what they are given unchanged; no field is checked, trimmed or converted.
         */
        public void setCall_content(String call_content) {
            this.call_content = call_content;
        }

        public void setCall_temp(String call_temp) {
            this.call_temp = call_temp;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setFail_num(String fail_num) {
            this.fail_num = fail_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_repeat(String is_repeat) {
            this.is_repeat = is_repeat;
        }

        public void setMobileTotal(int mobileTotal) {
            this.mobileTotal = mobileTotal;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNo_start(String no_start) {
            this.no_start = no_start;
        }

        public void setReceive_num(String receive_num) {
            this.receive_num = receive_num;
        }

        public void setReceived_num(String received_num) {
            this.received_num = received_num;
        }

        public void setReply_num(String reply_num) {
            this.reply_num = reply_num;
        }

        public void setSend_num(String send_num) {
            this.send_num = send_num;
        }

        public void setSend_state(String send_state) {
            this.send_state = send_state;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public void setSend_timing(String send_timing) {
            this.send_timing = send_timing;
        }

        public void setSend_type(String send_type) {
            this.send_type = send_type;
        }

        public void setSend_type_cn(String send_type_cn) {
            this.send_type_cn = send_type_cn;
        }

        public void setSms_content(String sms_content) {
            this.sms_content = sms_content;
        }

        public void setSms_temp(String sms_temp) {
            this.sms_temp = sms_temp;
        }

        public void setSucc_temp_num(String succ_temp_num) {
            this.succ_temp_num = succ_temp_num;
        }

        public void setTask_table(String task_table) {
            this.task_table = task_table;
        }

        public void setTemp_data(String temp_data) {
            this.temp_data = temp_data;
        }

        public void setTemp_title(String temp_title) {
            this.temp_title = temp_title;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setWx_first(String wx_first) {
            this.wx_first = wx_first;
        }
    }
}
