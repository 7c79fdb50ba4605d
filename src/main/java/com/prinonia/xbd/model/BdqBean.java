/*
 * Keeps a type code, a uid string and a multiple together as one mutable value. The two-argument
 * constructor is for calls with no multiple, and it leaves multiple at 0.
 */
package com.prinonia.xbd.model;

/**
 * 操作扁担圈的bean
 */

public class BdqBean {

    private int type;
    private String uid;
    private int multiple;

    public BdqBean(int type, String uid) {
        this.type = type;
        this.uid = uid;
        // This sets 0 explicitly, which matches the int default, so both constructors assign every
        // field.
        multiple = 0;
    }


    public BdqBean(int type, String uid, int multiple) {
        this.type = type;
        this.uid = uid;
        this.multiple = multiple;
    }

    public int getMultiple() {
        return multiple;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
