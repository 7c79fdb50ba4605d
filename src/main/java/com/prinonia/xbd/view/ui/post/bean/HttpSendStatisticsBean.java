/*
 * Pairs a list of statistics rows with a list of accounts and has no logic beyond getters and
 * setters. Each row holds int counters for calls, sms and third sms, split into all and
 * successful, plus a long time value.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class HttpSendStatisticsBean {
    /**
     * Stored and returned as given; it has no initial value, so it is null until set.
     */
    private List<SendStatisticsBean> list;
    /**
     * Also null until setSubList is called, since nothing initialises it.
     */
    private List<AccountList> subList;

    public List<SendStatisticsBean> getList() {
        return list;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    public void setList(List<SendStatisticsBean> list) {
        this.list = list;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    /**
     * One statistics row. Every counter defaults to 0. time is a long rather than an int, so it
     * can hold values beyond the int range the counters are limited to.
     */
    public static class SendStatisticsBean {
        private int all;
        private int all_count;
        private int all_success;
        private int call;
        private int sms;
        private int success_call;
        private int success_sms;
        private int success_third_sms;
        private int third_sms;
        private long time;

        public int getAll() {
            return all;
        }

        public int getAll_count() {
            return all_count;
        }

        public int getAll_success() {
            return all_success;
        }

        public int getCall() {
            return call;
        }

        public int getSms() {
            return sms;
        }

        public int getSuccess_call() {
            return success_call;
        }

        public int getSuccess_sms() {
            return success_sms;
        }

        public int getSuccess_third_sms() {
            return success_third_sms;
        }

        public int getThird_sms() {
            return third_sms;
        }

        public long getTime() {
            return time;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public void setAll_count(int all_count) {
            this.all_count = all_count;
        }

        public void setAll_success(int all_success) {
            this.all_success = all_success;
        }

        public void setCall(int call) {
            this.call = call;
        }

        public void setSms(int sms) {
            this.sms = sms;
        }

        public void setSuccess_call(int success_call) {
            this.success_call = success_call;
        }

        public void setSuccess_sms(int success_sms) {
            this.success_sms = success_sms;
        }

        public void setSuccess_third_sms(int success_third_sms) {
            this.success_third_sms = success_third_sms;
        }

        public void setThird_sms(int third_sms) {
            this.third_sms = third_sms;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
