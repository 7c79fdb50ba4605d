/*
 * Event with an int code in what and an Object payload, whose runtime type the receiver must know
 * to cast it. Both start at 0 and null when the no-arg constructor is used.
 */
package com.prinonia.xbd.view.ui.post.bean.event;

public class ScanTicketEvent {
    public ScanTicketEvent() {}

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

    public ScanTicketEvent(int what, Object object) {
        this.what = what;
        this.object = object;
    }
}
