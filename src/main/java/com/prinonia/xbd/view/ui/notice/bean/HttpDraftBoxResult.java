/*
 * Holds one page of draft box entries and the total count sent with them, through plain accessors
 * with no merge step. DraftBox shares most field names with HttpBatchListResult.BatchList but
 * gives them types: counts and state codes are int, times are long, and the rest, is_third
 * included, stay strings.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import java.util.List;

public class HttpDraftBoxResult {
    /**
     * list is null and total 0 until set. total is kept apart from list.size(), and nothing here
     * makes the two agree.
     */
    private List<DraftBox> list;
    private int total;

    public List<DraftBox> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<DraftBox> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Compared with BatchList it lacks call_content, send_type_cn, sms_content, succ_temp_num and
     * wx_first, and adds is_third.
     */
    public static class DraftBox {
        private String call_temp;
        /**
         * create_time, send_time, send_timing and update_time are longs that read 0 when absent,
         * so a zero time cannot be told apart from a missing one.
         */
        private long create_time;
        private int fail_num;
        private String id;
        private int is_repeat;
        /**
         * A String here, while BatchRecordSearch keeps its is_third filter as an int, so matching
         * the two needs a conversion.
         */
        private String is_third;
        private int mobileTotal;
        private String nickname;
        private String no_start;
        /**
         * receive_num through send_num, like fail_num and mobileTotal, are ints that default to 0.
         */
        private int receive_num;
        private int received_num;
        private int reply_num;
        private int send_num;
        /**
         * send_state, send_type and is_repeat are ints here but strings in BatchList, so values
         * moved between the two classes need converting.
         */
        private int send_state;
        private long send_time;
        private long send_timing;
        private int send_type;
        private String sms_temp;
        private String task_table;
        private String temp_data;
        private String temp_title;
        private long update_time;


        public String getCall_temp() {
            return call_temp;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getFail_num() {
            return fail_num;
        }

        public String getId() {
            return id;
        }

        public int getIs_repeat() {
            return is_repeat;
        }

        /**
         * Unlike the int getters around it, this one returns null when the field was never set.
         */
        public String getIs_third() {
            return is_third;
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

        public int getSend_state() {
            return send_state;
        }

        public long getSend_time() {
            return send_time;
        }

        public long getSend_timing() {
            return send_timing;
        }

        public int getSend_type() {
            return send_type;
        }

        public String getSms_temp() {
            return sms_temp;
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

        public long getUpdate_time() {
            return update_time;
        }

        /**
         * Setters store values as given, with no range or null checks.
         */
        public void setCall_temp(String call_temp) {
            this.call_temp = call_temp;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setFail_num(int fail_num) {
            this.fail_num = fail_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_repeat(int is_repeat) {
            this.is_repeat = is_repeat;
        }

        public void setIs_third(String is_third) {
            this.is_third = is_third;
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

        public void setSend_state(int send_state) {
            this.send_state = send_state;
        }

        public void setSend_time(long send_time) {
            this.send_time = send_time;
        }

        public void setSend_timing(long send_timing) {
            this.send_timing = send_timing;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public void setSms_temp(String sms_temp) {
            this.sms_temp = sms_temp;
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

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }
    }
}
