/*
 * Holds a list of CustomeService entries, each with four string contact fields (qq, tel, title,
 * wx) read and written through plain accessors.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class HttpCustomeServiceResult {

    /**
     * Null until setList is called, since no empty default is supplied, so iteration needs a null
     * guard.
     */
    private List<CustomeService> list;

    public List<CustomeService> getList() {
        return list;
    }

    public void setList(List<CustomeService> list) {
        this.list = list;
    }

    public static class CustomeService {
        /**
         * All contact values are strings, so phone numbers keep any leading zeros or separators
         * exactly as given.
         */
        private String qq;
        private String tel;
        private String title;
        private String wx;

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }
    }
}
