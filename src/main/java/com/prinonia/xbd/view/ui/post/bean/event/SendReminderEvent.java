/*
 * Event that holds an int code in what, an int index and an Object payload. Neither constructor
 * that takes arguments sets index, so it stays 0 until setIndex is called.
 */
package com.prinonia.xbd.view.ui.post.bean.event;

public class SendReminderEvent {
    public SendReminderEvent() {
    }

    private int what;
    private int index;
    private Object object;

    public int getIndex() {
        return index;
    }

    public Object getObject() {
        return object;
    }

    public int getWhat() {
        return what;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public SendReminderEvent(int what, Object object) {
        this.what = what;
        this.object = object;
    }

    /**
     * Java uses this overload for no payload or several payload values, and it stores the Object[]
     * itself as the payload. Receivers then get an array, which is empty when nothing was passed.
     */
    public SendReminderEvent(int what, Object... object) {
        this.what = what;
        this.object = object;
    }


}
