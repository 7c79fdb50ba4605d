/*
 * Event with an int code in what and one untyped payload. The payload is either the single object
 * given or, through the varargs constructor, an Object[] of the values given.
 */
package com.prinonia.xbd.view.ui.post.bean.event;

public class StockManageEvent {

    public StockManageEvent() {
    }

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

    public StockManageEvent(int what, Object object) {
        this.what = what;
        this.object = object;
    }

    /**
     * A single payload argument binds to the constructor above instead, so only calls with zero or
     * several payload values reach here.
     */
    public StockManageEvent(int what, Object... object) {
        this.what = what;
        this.object = object;
    }
}
