/*
 * Holds a list of Inform entries, each a description, msg_id, notice time and int type, with plain
 * accessors and no merge step.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import java.util.List;

public class HttpInformResult {
    /**
     * Stays null until setList is called.
     */
    private List<Inform> list;

    public List<Inform> getList() {
        return list;
    }

    public void setList(List<Inform> list) {
        this.list = list;
    }

    public static class Inform{
        private String description;
        private String msg_id;
        /**
         * notice_time is a long and type an int; both read 0 when never set.
         */
        private long notice_time;
        private int type;

        public String getDescription() {
            return description;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public long getNotice_time() {
            return notice_time;
        }

        public int getType() {
            return type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public void setNotice_time(long notice_time) {
            this.notice_time = notice_time;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
