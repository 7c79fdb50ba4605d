/*
 * Plain holder of three string ids and names, two int codes and one payload of caller-chosen type
 * T in info; the generic parameter lets the same shape carry different info contents.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class HttpStageResult<T> {

    private String eid;
    private String ename;
    /**
     * Typed by the caller's T, so getInfo needs no cast; if never set it stays null.
     */
    private T info;
    private int is_this_account;
    private int type;
    private String yid;

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public T getInfo() {
        return info;
    }

    public int getIs_this_account() {
        return is_this_account;
    }

    public int getType() {
        return type;
    }

    public String getYid() {
        return yid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public void setIs_this_account(int is_this_account) {
        this.is_this_account = is_this_account;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }
}
