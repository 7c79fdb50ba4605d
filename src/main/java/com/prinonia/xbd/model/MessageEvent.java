/*
 * Carries an int code saying what happened, together with a payload typed only as Object. A reader
 * must know which payload type goes with each what value before casting it.
 */
package com.prinonia.xbd.model;

/**
 * 消息事件
 */

public class MessageEvent {

    private int what;

    private Object object;

    public MessageEvent() {
    }

    public Object getObject() {
        return object;
    }

    public int getWhat() {
        return what;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public MessageEvent(int what, Object object) {
        this.what = what;
        this.object = object;
    }

}
