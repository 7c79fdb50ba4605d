/*
 * Describes one scan as a role string plus a mobile, a send number, a ticket number and an is_rep
 * flag. Serializable lets a whole instance be written by Java serialization.
 */
package com.prinonia.xbd.model;

import java.io.Serializable;

/**
 * 短信扫码实体类，用于标识是短信扫码与普通扫码
 */

public class NoteBean implements Serializable {

    private String role;
    private String mobile;                  //发送的手机号或收件的手机号
    private String send_no;                 //发送的单号或收件的单号
    private String ticket_no;               //发送的小条或收件的小条
    private boolean is_rep;                 //是否使用了超发短信


    /**
     * role starts as "" rather than null, so reading it before setRole is called gives an empty
     * string. The other strings stay null until they are set.
     */
    public NoteBean() {
        role = "";
    }

    /**
     * The stored field is named mobile, but its getter and setter use the name phone.
     */
    public String getPhone() {
        return mobile;
    }

    public String getRole() {
        return role;
    }

    public String getSend_no() {
        return send_no;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public boolean is_rep() {
        return is_rep;
    }

    public void setIs_rep(boolean is_rep) {
        this.is_rep = is_rep;
    }

    public void setPhone(String phone) {
        this.mobile = phone;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }
}
