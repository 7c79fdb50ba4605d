/*
 * Carries the parsed list of reasons, where each ListBean holds a num, the reason text and stu1.
 * All fields have getters only, so callers can read them but not change them.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

/**
 * record/getAllReason: the reasons a parcel can be marked with.
 */
public class HttpAllReasonResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int num;
        private String reason;
        private int stu1;

        public int getNum() {
            return num;
        }

        public String getReason() {
            return reason;
        }

        public int getStu1() {
            return stu1;
        }
    }
}
