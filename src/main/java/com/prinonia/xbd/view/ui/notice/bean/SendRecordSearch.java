/*
 * Holds the filter state for a send-record search: status, sender and receive filters, one lookup
 * key, a date range and a group id. Each key setter blanks all the other keys, so only one key is
 * filled at a time. Each key setter flags a change on every call, and every other setter flags one
 * when it stores a new value, letting a caller see whether the filters moved since it last cleared
 * isChange with setChange(false).
 */
package com.prinonia.xbd.view.ui.notice.bean;

public class SendRecordSearch {

    private int status=0;
    private int is_third=2;//是否第三方
    private String mobile="";
    private String ticket_no="";
    private String send_no="";
    //模糊搜索
    private String search_key="";//号码/单号 模糊搜索
    private String mobile_four="";//号码 模糊搜索
    private String ticket_four="";//单号 模糊搜索
    private String zid = "-1";
    /**
     * Both times start as empty strings rather than null so that setTime can call equals on them
     * the first time it runs.
     */
    private String startTime="";
    private String endTime="";
    private int date_type =1; //时间段
    private int send_type = 0;//发送方式
    private int receive_state = 0;
    private int package_state;

    /**
     * Starts true, so a freshly built search counts as changed; no setter here clears it, only
     * setChange does.
     */
    private boolean isChange = true;

    public int getDate_type() {
        return date_type;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIs_third() {
        return is_third;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_four() {
        return mobile_four;
    }

    public int getPackage_state() {
        return package_state;
    }

    public int getReceive_state() {
        return receive_state;
    }

    public String getSearch_key() {
        return search_key;
    }

    public String getSend_no() {
        return send_no;
    }

    public int getSend_type() {
        return send_type;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTicket_four() {
        return ticket_four;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public String getZid() {
        return zid;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public void setDate_type(int date_type) {
        // A date-type switch discards any explicit range: from type 1, setDate_type(3) stores 3,
        // blanks both times and flags a change, while a repeat setDate_type(3) does nothing.
        if (this.date_type!=date_type){
            this.date_type = date_type;
            this.startTime = "";
            this.endTime = "";
            this.isChange=true;
        }
    }
    public void setIs_third(int is_third) {
        this.is_third = is_third;
        this.isChange=true;
    }

    /**
     * Unlike the status-style setters, this flags a change even when the same number is set again,
     * and it nulls the other lookup keys, so their getters return null afterwards.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        this.search_key =null;
        this.ticket_no = null;
        this.send_no =null;
        this.ticket_four = null;
        this.mobile_four = null;
        this.isChange=true;
    }

    public void setMobile_four(String search_key) {
        // The search_key parameter fills mobile_four, not the search_key field, which is nulled
        // just below.
        this.mobile_four = search_key;
        this.search_key =null;
        this.ticket_no = null;
        this.mobile =null;
        this.send_no =null;
        this.ticket_four = null;
        this.isChange=true;
    }

    public void setPackage_state(int package_state) {
        // Only a different value counts: setPackage_state(0) on a fresh object leaves isChange as
        // it was, since the field defaults to 0.
        if (this.package_state!=package_state){
            this.package_state = package_state;
            this.isChange=true;
        }
    }

    public void setReceive_state(int receive_state) {
        if (this.receive_state!=receive_state){
            this.receive_state = receive_state;
            this.isChange=true;
        }
    }

    /**
     * The fuzzy key clears the other keys to "" rather than null.
     */
    public void setSearch_key(String search_key) {
        this.search_key = search_key;
        this.ticket_no = "";
        this.mobile = "";
        this.send_no = "";
        this.mobile_four = "";
        this.ticket_four = "";
        this.isChange=true;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
        this.search_key =null;
        this.ticket_no = null;
        this.mobile =null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.isChange=true;
    }

    public void setSend_type(int send_type) {
        if (this.send_type!=send_type){
            this.send_type = send_type;
            this.isChange=true;
        }
    }

    public void setStatus(int status) {
        if (this.status!=status){
            this.status = status;
            this.isChange=true;
        }
    }

    public void setTicket_four(String ticket_four) {
        this.ticket_four = ticket_four;
        this.mobile_four = null;
        this.search_key =null;
        this.ticket_no = null;
        this.mobile =null;
        this.send_no =null;
        this.isChange=true;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
        this.send_no =null;
        this.mobile =null;
        this.search_key =null;
        this.mobile_four = null;
        this.ticket_four = null;
        this.isChange=true;
    }

    public void setTime(String startTime,String endTime) {
        // The pair is replaced only when either bound differs; then date_type becomes 7, so a
        // later setDate_type(1) blanks this range again, whereas setTime with the same two strings
        // is ignored.
        if (!(this.startTime.equals(startTime) && this.endTime.equals(endTime))){
            this.startTime = startTime;
            this.endTime = endTime;
            this.date_type =7;
            this.isChange=true;
        }
    }

    public void setZid(String zid) {
        // The group id flags a change only when it differs from the stored one, which starts at
        // "-1".
        if(!this.zid.equals(zid)){
            this.zid = zid;
            this.isChange=true;
        }
        this.zid = zid;
    }
}
