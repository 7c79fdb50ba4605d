/*
 * Carries sign-in state and history: an int is_sign flag, count and score ints, a bdq_level
 * string, and a list of ListBean entries that each hold one sign_date string. Values are set and
 * read through plain accessors, with no checks between them.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

/**
 * 北斗签名记录和状态
 */

public class HttpModSignResult {


    /**
     * is_sign : 0
     * list : [{"sign_date":"2020-03-02"},{"sign_date":"2020-03-03"}]
     * nums : 2
     * score : 42
     * score_change_now : 5
     */

    private int is_sign;
    /**
     * nums is its own field and is not computed from list. In the sample it equals the list length
     * of 2, but nothing here enforces that.
     */
    private int nums;
    private int score;
    /**
     * An int, so it can carry a negative change as well as the 5 shown in the sample.
     */
    private int score_change_now;
    private String bdq_level;
    private List<ListBean> list;

    public String getBdq_level() {
        return bdq_level;
    }

    public void setBdq_level(String bdq_level) {
        this.bdq_level = bdq_level;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore_change_now() {
        return score_change_now;
    }

    public void setScore_change_now(int score_change_now) {
        this.score_change_now = score_change_now;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Each entry is a single date string such as 2020-03-02 in the sample; the text is not parsed
     * into a date here.
     */
    public static class ListBean {
        /**
         * sign_date : 2020-03-02
         */

        private String sign_date;

        public String getSign_date() {
            return sign_date;
        }

        public void setSign_date(String sign_date) {
            this.sign_date = sign_date;
        }
    }
}
