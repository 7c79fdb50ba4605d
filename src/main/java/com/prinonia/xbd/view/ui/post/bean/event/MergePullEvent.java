/*
 * Event with an int code in what and either an index or a message. Each two-argument constructor
 * sets one of them and leaves the other at 0 or null.
 */
package com.prinonia.xbd.view.ui.post.bean.event;

public class MergePullEvent {
    private int what;
    /**
     * Public as well as reachable through the getter and setter, so callers may also write it
     * directly.
     */
    public int index;

    private String message;

    public MergePullEvent(int what, int index) {
        this.what = what;
        this.index = index;
    }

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

    public MergePullEvent(int what, String message) {
        this.what = what;
        this.message = message;
    }
}
