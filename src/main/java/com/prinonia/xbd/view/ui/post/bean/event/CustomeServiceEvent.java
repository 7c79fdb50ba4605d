/*
 * Event that pairs an int code in what with one untyped payload. Receivers get the payload back as
 * Object and must cast it to whatever type the sender stored.
 */
package com.prinonia.xbd.view.ui.post.bean.event;

public class CustomeServiceEvent {
    public CustomeServiceEvent() {}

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

    public CustomeServiceEvent(int what, Object object) {
        this.what = what;
        this.object = object;
    }

    /**
     * Java uses this overload only for zero or several payload values, and it stores the Object[]
     * itself, so a call with no payload yields an empty array.
     */
    public CustomeServiceEvent(int what, Object... object) {
        this.what = what;
        this.object = object;
    }
}
