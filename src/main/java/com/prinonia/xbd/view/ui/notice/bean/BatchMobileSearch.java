/*
 * Holds the filter for a batch search: a status plus one key out of mobile, ticket_no or send_no.
 * The isChange flag records whether any of them changed since it was last cleared.
 */
package com.prinonia.xbd.view.ui.notice.bean;

public class BatchMobileSearch {
    private int status = 0;
    private String mobile = "";
    private String ticket_no = "";
    private String send_no = "";

    /**
     * Starts true, so a fresh filter counts as changed; setChange is the only way to clear it.
     */
    private boolean isChange = true;

    public boolean isChange() {
        return isChange;
    }
    public void setChange(boolean change) {
        isChange = change;
    }

    public String getMobile() {
        return mobile;
    }
    public String getSend_no() {
        return send_no;
    }
    public int getStatus() {
        return status;
    }
    public String getTicket_no() {
        return ticket_no;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
        // Setting one key nulls the other two, so after any key setter at most one key is
        // non-null. isChange is raised even when the value is the same.
        this.send_no = null;
        this.ticket_no = null;
        isChange = true;
    }
    public void setSend_no(String send_no) {
        this.send_no = send_no;
        this.ticket_no = null;
        this.mobile = null;
        isChange = true;
    }
    public void setStatus(int status) {
        // Unlike the key setters, an equal status leaves isChange untouched.
        if (this.status != status) {
            this.status = status;
            this.isChange = true;
        }
    }
    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
        this.send_no = null;
        this.mobile = null;
        isChange = true;
    }
}
