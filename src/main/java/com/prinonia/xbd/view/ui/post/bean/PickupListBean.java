/*
 * Wraps a list of pickup records plus an ids string; the outer class and its nested ListBean are
 * plain getter/setter holders with no logic, so any parsing or checking happens in the code that
 * fills them.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class PickupListBean {

    /**
     * ids is a single String and is not derived from list; nothing here keeps it in step with the
     * ids of the entries.
     */
    private String ids;
    /**
     * Null until setList is called; the list passed in is stored by reference, so later changes
     * made by the caller show through getList.
     */
    private List<ListBean> list;

    public String getIds() {
        return ids;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * count is the only int field; state values such as is_push_bdq and receive_state are
         * Strings, so callers compare them as text, e.g. "1".equals(getReceive_state()), not as
         * numbers.
         */
        private int count;
        private String create_time;
        private String ename;
        private String id;
        private String is_push_bdq;
        private String mobile;
        private String receive_state;
        private String send_no;
        private String ticket_no;
        /**
         * create_time and update_time are held as unparsed text; any date handling is left to
         * callers.
         */
        private String update_time;
        private String zid;

        public int getCount() {
            return count;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getEname() {
            return ename;
        }

        public String getId() {
            return id;
        }

        public String getIs_push_bdq() {
            return is_push_bdq;
        }

        public String getMobile() {
            return mobile;
        }

        public String getReceive_state() {
            return receive_state;
        }

        public String getSend_no() {
            return send_no;
        }

        public String getTicket_no() {
            return ticket_no;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getZid() {
            return zid;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_push_bdq(String is_push_bdq) {
            this.is_push_bdq = is_push_bdq;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setReceive_state(String receive_state) {
            this.receive_state = receive_state;
        }

        public void setSend_no(String send_no) {
            this.send_no = send_no;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setZid(String zid) {
            this.zid = zid;
        }
    }
}
