/*
 * Wraps a list of detailed statistics rows and has no logic beyond getters and setters. Each row
 * holds only int fields. For each of the two channels, call and sms, there are three families: a
 * base count, a _count family and a success_ family. Each family has a plain field plus four
 * variants with the suffixes _pu, _he, _he_one and _he_more. Separate totals for call, sms and
 * third sms, with their success counts, close the row.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class HttpSendStatisticsDetailBean {
    /**
     * Null until setList is called, since nothing initialises it.
     */
    private List<SendStatisticsDetailBean> list;

    public List<SendStatisticsDetailBean> getList() {
        return list;
    }

    public void setList(List<SendStatisticsDetailBean> list) {
        this.list = list;
    }

    /**
     * One detailed statistics row. Every field is an independent int that defaults to 0, and no
     * field is computed from another.
     */
    public static class SendStatisticsDetailBean {
        /**
         * The call family is call plus call_pu, call_he, call_he_one and call_he_more. The same
         * pattern holds for call_count and success_call. Nothing in the class ties the variants to
         * the plain field, so any sum relation between them comes from whoever sets the values,
         * not from this code.
         */
        private int call;
        private int call_count;
        private int call_count_he;
        private int call_count_he_more;
        private int call_count_he_one;
        private int call_count_pu;
        private int call_he;
        private int call_he_more;
        private int call_he_one;
        private int call_pu;
        /**
         * is_merge and is_third are ints here, while SendDetail in HttpSendRecordResult holds
         * fields of the same names as Strings. Values from the two beans need converting before
         * they can be compared.
         */
        private int is_merge;
        private int is_third;
        /**
         * send_id is an int here but a String in SendDetail, so matching rows between the two
         * beans needs a conversion.
         */
        private int send_id;
        /**
         * send_time is an int, while the time fields of the other beans in this package are longs,
         * so its values are limited to the int range.
         */
        private int send_time;
        /**
         * The sms families mirror the call families field for field, with the same four suffixed
         * variants under sms, sms_count and success_sms.
         */
        private int sms;
        private int sms_count;
        private int sms_count_he;
        private int sms_count_he_more;
        private int sms_count_he_one;
        private int sms_count_pu;
        private int sms_he;
        private int sms_he_more;
        private int sms_he_one;
        private int sms_pu;
        private int success_call;
        private int success_call_he;
        private int success_call_he_more;
        private int success_call_he_one;
        private int success_call_pu;
        private int success_sms;
        private int success_sms_he;
        private int success_sms_he_more;
        private int success_sms_he_one;
        private int success_sms_pu;
        /**
         * The totals are separate fields, so setting a per-channel field such as call does not
         * change total_call, and each must be set on its own.
         */
        private int total_call;
        private int total_call_success;
        private int total_sms;
        private int total_sms_success;
        private int total_third_sms;
        private int total_third_sms_success;

        public int getCall() {
            return call;
        }

        public int getCall_count() {
            return call_count;
        }

        public int getCall_count_he() {
            return call_count_he;
        }

        public int getCall_count_he_more() {
            return call_count_he_more;
        }

        public int getCall_count_he_one() {
            return call_count_he_one;
        }

        public int getCall_count_pu() {
            return call_count_pu;
        }

        public int getCall_he() {
            return call_he;
        }

        public int getCall_he_more() {
            return call_he_more;
        }

        public int getCall_he_one() {
            return call_he_one;
        }

        public int getCall_pu() {
            return call_pu;
        }

        public int getIs_merge() {
            return is_merge;
        }

        public int getIs_third() {
            return is_third;
        }

        public int getSend_id() {
            return send_id;
        }

        public int getSend_time() {
            return send_time;
        }

        public int getSms() {
            return sms;
        }

        public int getSms_count() {
            return sms_count;
        }

        public int getSms_count_he() {
            return sms_count_he;
        }

        public int getSms_count_he_more() {
            return sms_count_he_more;
        }

        public int getSms_count_he_one() {
            return sms_count_he_one;
        }

        public int getSms_count_pu() {
            return sms_count_pu;
        }

        public int getSms_he() {
            return sms_he;
        }

        public int getSms_he_more() {
            return sms_he_more;
        }

        public int getSms_he_one() {
            return sms_he_one;
        }

        public int getSms_pu() {
            return sms_pu;
        }

        public int getSuccess_call() {
            return success_call;
        }

        public int getSuccess_call_he() {
            return success_call_he;
        }

        public int getSuccess_call_he_more() {
            return success_call_he_more;
        }

        public int getSuccess_call_he_one() {
            return success_call_he_one;
        }

        public int getSuccess_call_pu() {
            return success_call_pu;
        }

        public int getSuccess_sms() {
            return success_sms;
        }

        public int getSuccess_sms_he() {
            return success_sms_he;
        }

        public int getSuccess_sms_he_more() {
            return success_sms_he_more;
        }

        public int getSuccess_sms_he_one() {
            return success_sms_he_one;
        }

        public int getSuccess_sms_pu() {
            return success_sms_pu;
        }

        public int getTotal_call() {
            return total_call;
        }

        public int getTotal_call_success() {
            return total_call_success;
        }

        public int getTotal_sms() {
            return total_sms;
        }

        public int getTotal_sms_success() {
            return total_sms_success;
        }

        public int getTotal_third_sms() {
            return total_third_sms;
        }

        public int getTotal_third_sms_success() {
            return total_third_sms_success;
        }

        public void setCall(int call) {
            this.call = call;
        }

        public void setCall_count(int call_count) {
            this.call_count = call_count;
        }

        public void setCall_count_he(int call_count_he) {
            this.call_count_he = call_count_he;
        }

        public void setCall_count_he_more(int call_count_he_more) {
            this.call_count_he_more = call_count_he_more;
        }

        public void setCall_count_he_one(int call_count_he_one) {
            this.call_count_he_one = call_count_he_one;
        }

        public void setCall_count_pu(int call_count_pu) {
            this.call_count_pu = call_count_pu;
        }

        public void setCall_he(int call_he) {
            this.call_he = call_he;
        }

        public void setCall_he_more(int call_he_more) {
            this.call_he_more = call_he_more;
        }

        public void setCall_he_one(int call_he_one) {
            this.call_he_one = call_he_one;
        }

        public void setCall_pu(int call_pu) {
            this.call_pu = call_pu;
        }

        public void setIs_merge(int is_merge) {
            this.is_merge = is_merge;
        }

        public void setIs_third(int is_third) {
            this.is_third = is_third;
        }

        public void setSend_id(int send_id) {
            this.send_id = send_id;
        }

        public void setSend_time(int send_time) {
            this.send_time = send_time;
        }

        public void setSms(int sms) {
            this.sms = sms;
        }

        public void setSms_count(int sms_count) {
            this.sms_count = sms_count;
        }

        public void setSms_count_he(int sms_count_he) {
            this.sms_count_he = sms_count_he;
        }

        public void setSms_count_he_more(int sms_count_he_more) {
            this.sms_count_he_more = sms_count_he_more;
        }

        public void setSms_count_he_one(int sms_count_he_one) {
            this.sms_count_he_one = sms_count_he_one;
        }

        public void setSms_count_pu(int sms_count_pu) {
            this.sms_count_pu = sms_count_pu;
        }

        public void setSms_he(int sms_he) {
            this.sms_he = sms_he;
        }

        public void setSms_he_more(int sms_he_more) {
            this.sms_he_more = sms_he_more;
        }

        public void setSms_he_one(int sms_he_one) {
            this.sms_he_one = sms_he_one;
        }

        public void setSms_pu(int sms_pu) {
            this.sms_pu = sms_pu;
        }

        public void setSuccess_call(int success_call) {
            this.success_call = success_call;
        }

        public void setSuccess_call_he(int success_call_he) {
            this.success_call_he = success_call_he;
        }

        public void setSuccess_call_he_more(int success_call_he_more) {
            this.success_call_he_more = success_call_he_more;
        }

        public void setSuccess_call_he_one(int success_call_he_one) {
            this.success_call_he_one = success_call_he_one;
        }

        public void setSuccess_call_pu(int success_call_pu) {
            this.success_call_pu = success_call_pu;
        }

        public void setSuccess_sms(int success_sms) {
            this.success_sms = success_sms;
        }

        public void setSuccess_sms_he(int success_sms_he) {
            this.success_sms_he = success_sms_he;
        }

        public void setSuccess_sms_he_more(int success_sms_he_more) {
            this.success_sms_he_more = success_sms_he_more;
        }

        public void setSuccess_sms_he_one(int success_sms_he_one) {
            this.success_sms_he_one = success_sms_he_one;
        }

        public void setSuccess_sms_pu(int success_sms_pu) {
            this.success_sms_pu = success_sms_pu;
        }

        public void setTotal_call(int total_call) {
            this.total_call = total_call;
        }

        public void setTotal_call_success(int total_call_success) {
            this.total_call_success = total_call_success;
        }

        public void setTotal_sms(int total_sms) {
            this.total_sms = total_sms;
        }

        public void setTotal_sms_success(int total_sms_success) {
            this.total_sms_success = total_sms_success;
        }

        public void setTotal_third_sms(int total_third_sms) {
            this.total_third_sms = total_third_sms;
        }

        public void setTotal_third_sms_success(int total_third_sms_success) {
            this.total_third_sms_success = total_third_sms_success;
        }
    }
}
