/*
 * Wraps a total and a list of sub-account entries, each with a uid, a username and three sharing
 * flags, all as plain getter/setter fields.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class SubAccountList {

    /**
     * total is a String, not an int, and is not tied to list; a caller needing a number must parse
     * it and handle text that is not numeric.
     */
    private String total;
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String uid;
        private String username;
        /**
         * is_sharing, temp_sharing and send_sharing are Strings, so checks on them must compare
         * text values.
         */
        private String is_sharing;
        private String temp_sharing;
        private String send_sharing;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getIs_sharing() {
            return is_sharing;
        }

        public String getTemp_sharing() {
            return temp_sharing;
        }

        public String getSend_sharing() {
            return send_sharing;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setIs_sharing(String is_sharing) {
            this.is_sharing = is_sharing;
        }

        public void setTemp_sharing(String temp_sharing) {
            this.temp_sharing = temp_sharing;
        }

        public void setSend_sharing(String send_sharing) {
            this.send_sharing = send_sharing;
        }
    }
}
