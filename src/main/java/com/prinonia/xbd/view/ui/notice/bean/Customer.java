/*
 * Plain holder for one customer's cid, group id and name, mobile, nickname and remark. It also
 * carries an isChecked flag that starts false and is set on its own, apart from the data fields.
 */
package com.prinonia.xbd.view.ui.notice.bean;

public class Customer {
    private String cid;
    private String group_id;
    private String group_name;
    private String mobile;
    private String nick_name;
    private String remark;

    /**
     * Nothing in this class ties isChecked to the other fields or resets it, so a reused object
     * keeps its last checked state.
     */
    private boolean isChecked = false;

    public String getCid() {
        return cid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Setters store values exactly as given, with no checks, and accept null for every field.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
