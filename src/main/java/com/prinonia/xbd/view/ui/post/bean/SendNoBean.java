/*
 * Plain holder for one record's express company name, ids, mobile and two waybill-number fields,
 * with getters and setters and no logic.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class SendNoBean {

    /**
     * listid : ID
     * mobile : 手机号码
     * send_no : 运单号
     * ticket_no : 运单号
     * yid : 本地数据库ID
     * ytable : 所属数据表
     */

    private String ename;
    private String listid;
    private String mobile;
    /**
     * send_no and ticket_no are separate fields with no link between them; setting one leaves the
     * other unchanged, and every field stays null until its setter runs.
     */
    private String send_no;
    private String ticket_no;
    /**
     * yid and ytable are both Strings, so a caller that needs a numeric id must convert it.
     */
    private String yid;
    private String ytable;


    public String getEname() {
        return ename;
    }

    public String getListid() {
        return listid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSend_no() {
        return send_no;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public String getYid() {
        return yid;
    }

    public String getYtable() {
        return ytable;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setListid(String listid) {
        this.listid = listid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public void setYtable(String ytable) {
        this.ytable = ytable;
    }
}
