/*
 * Wraps a list of CustomSign entries, each holding four string fields behind plain accessors.
 * Nothing is filtered or validated here.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

/**
 * 描述 : 签名返回实体
 */

public class HttpCustomSignResult {

    /**
     * Null until setList is called; no empty default is supplied.
     */
    private List<CustomSign> list;

    public List<CustomSign> getList() {
        return list;
    }

    public void setList(List<CustomSign> list) {
        this.list = list;
    }

    public static class CustomSign {

        /**
         * Kept as a String, so a review state is checked by comparing text, and the value is null
         * when never set.
         */
        private String is_examine;
        private String name;
        private String reason;

        private String sid;


        public String getIs_examine() {
            return is_examine;
        }

        public void setIs_examine(String is_examine) {
            this.is_examine = is_examine;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

    }
}
