/*
 * Event with an int code in what and either an index or a message. The no-arg constructor leaves
 * what and index at 0 and message null, for the setters to fill.
 */
package com.prinonia.xbd.view.ui.post.bean.event;

public class MobilePullEvent {
    private int what;
    public int index;
    public MobilePullEvent() {}
    private String message;

    public int getIndex() {
        return index;
    }

    public String getMessage() {
        return message;
    }

    public int getWhat() {
        return what;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public MobilePullEvent(int what, int index) {
        this.what = what;
        this.index = index;
    }

    /**
     * A literal null second argument resolves to this constructor, since the int overload cannot
     * take null.
     */
    public MobilePullEvent(int what, String message) {
        this.what = what;
        this.message = message;
    }
}
