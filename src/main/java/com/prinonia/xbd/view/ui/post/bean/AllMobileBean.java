/*
 * Mutable holder for a cid, mobile number, role type and user name, filled through setters; string
 * fields start null and roleType starts at 0 until set.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class AllMobileBean {

    private String cid;
    private String mobile;
    private int roleType;
    private String userName;

    public String getCid() {
        return cid;
    }

    public String getMobile() {
        return mobile;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getUserName() {
        return userName;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
