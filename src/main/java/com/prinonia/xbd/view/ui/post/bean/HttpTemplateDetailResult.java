/*
 * Wraps one TempletDetail under template, a record of text content, a title, string ids, three
 * third_ strings and four int values. Neither class validates or converts anything; getters return
 * the last stored value.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class HttpTemplateDetailResult {

    /**
     * Null until setTemplate is called, so callers of getTemplate must check before reading
     * fields.
     */
    private TempletDetail template;

    public TempletDetail getTemplate() {
        return template;
    }

    public void setTemplate(TempletDetail template) {
        this.template = template;
    }

    /**
     * The int fields is_deft, is_examine, num and type read 0 when never set, and the String
     * fields read null, so a caller cannot tell unset from 0 on the ints.
     */
    public static class TempletDetail {

        private String content;
        private int is_deft;
        private int is_examine;
        /**
         * No range is enforced on num; negative values are stored as given.
         */
        private int num;
        /**
         * reason is a separate String from content and title; nothing here fills it from
         * is_examine.
         */
        private String reason;
        private String sid;
        private String signtag;
        private String third_address;
        private String third_tell;
        /**
         * third_time is kept as a String; any date handling belongs to the caller.
         */
        private String third_time;
        private String tid;
        private String title;
        private int type;

        public String getContent() {
            return content;
        }

        public int getIs_deft() {
            return is_deft;
        }

        public int getIs_examine() {
            return is_examine;
        }

        public int getNum() {
            return num;
        }

        public String getReason() {
            return reason;
        }

        public String getSid() {
            return sid;
        }

        public String getSigntag() {
            return signtag;
        }

        public String getThird_address() {
            return third_address;
        }

        public String getThird_tell() {
            return third_tell;
        }

        public String getThird_time() {
            return third_time;
        }

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIs_deft(int is_deft) {
            this.is_deft = is_deft;
        }

        public void setIs_examine(int is_examine) {
            this.is_examine = is_examine;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setSigntag(String signtag) {
            this.signtag = signtag;
        }

        public void setThird_address(String third_address) {
            this.third_address = third_address;
        }

        public void setThird_tell(String third_tell) {
            this.third_tell = third_tell;
        }

        public void setThird_time(String third_time) {
            this.third_time = third_time;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
