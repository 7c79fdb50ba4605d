/*
 * Event with an int code in what and an Object payload. The payload is either the single value
 * given or an Object[] built from a varargs call.
 */
package com.prinonia.xbd.view.ui.post.bean.event;

public class TempletEvent {
    public TempletEvent() {}

    private int what;
    private Object object;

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

    public TempletEvent(int what, Object object) {
        this.what = what;
        this.object = object;
    }

    /**
     * Chosen only when zero or more than one payload value is passed. The array Java builds for
     * them becomes the payload, and it is empty when none is passed.
     */
    public TempletEvent(int what, Object... object) {
        this.what = what;
        this.object = object;
    }

}
