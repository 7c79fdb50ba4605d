/*
 * Pairs a company id and name with a selection flag. The flag starts false and changes only
 * through setSelect. The three constructors let callers fill in neither string, only the name, or
 * both.
 */
package com.prinonia.xbd.model;

/**
 * 记录公司的eid和ename
 */

public class ExpressBean {

    private String eid;
    private String ename;
    private boolean isSelect;


    public ExpressBean() {
    }

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public ExpressBean(String ename) {
        this.ename = ename;
    }

    public ExpressBean(String eid, String ename) {
        this.eid = eid;
        this.ename = ename;
    }
}
