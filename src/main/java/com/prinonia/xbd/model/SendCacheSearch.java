/*
 * Search criteria with a change flag. Four text criteria, send_no, mobile_four, ticket_four and
 * strack, exclude each other: setting one sets the other three to null. The setters for date_type,
 * is_third, those four criteria and setTime raise isChange. setEid, setZid, setStartTime and
 * setEndTime do not.
 */
package com.prinonia.xbd.model;

public class SendCacheSearch {
    private String eid;
    /**
     * Defaults to 5. setTime switches it to 7 whenever the range actually changes.
     */
    private int date_type = 5;
    private int is_third = 0;
    private String send_no = "";
    private String mobile_four = "";
    private String ticket_four = "";
    private String strack = "";
    private String zid = "-1";
    private String startTime = "";
    private String endTime = "";
    /**
     * Starts true, so a fresh instance reads as changed. Only setChange can clear it.
     */
    private boolean isChange = true;

    public int getDate_type() {
        return date_type;
    }

    public String getEid() {
        return eid;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIs_third() {
        return is_third;
    }

    public String getMobile_four() {
        return mobile_four;
    }

    public String getSend_no() {
        return send_no;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStrack() {
        return strack;
    }

    public String getTicket_four() {
        return ticket_four;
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
        this.date_type = date_type;
        isChange = true;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * Writes the bound directly, without touching date_type or isChange, unlike setTime.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIs_third(int is_third) {
        this.is_third = is_third;
        isChange = true;
    }

    public void setMobile_four(String mobile_four) {
        this.mobile_four = mobile_four;
        send_no = null;
        ticket_four = null;
        strack = null;
        isChange = true;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
        mobile_four = null;
        ticket_four = null;
        strack = null;
        isChange = true;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStrack(String strack) {
        this.strack = strack;
        send_no = null;
        mobile_four = null;
        ticket_four = null;
        isChange = true;
    }

    public void setTicket_four(String ticket_four) {
        this.ticket_four = ticket_four;
        send_no = null;
        mobile_four = null;
        strack = null;
        isChange = true;
    }

    /**
     * Acts only if either bound differs. Setting the same start and end again leaves date_type and
     * isChange as they were. The current startTime and endTime must be non-null, or the equals
     * calls throw NullPointerException.
     */
    public void setTime(String startTime, String endTime) {
        if (!this.startTime.equals(startTime) || !this.endTime.equals(endTime)) {
            this.startTime = startTime;
            this.endTime = endTime;
            date_type = 7;
            isChange = true;
        }
    }

    public void setZid(String zid) {
        this.zid = zid;
    }
}
