/*
 * Event that carries an int code in what and an int index, both set by its only constructor. index
 * is also public, so it can be read or written without the accessors.
 */
package com.prinonia.xbd.view.ui.post.bean.event;

public class PullShowEvent {
    private int what;
    public int index;

    public PullShowEvent(int what, int index) {
        this.what = what;
        this.index = index;
    }
    public int getIndex() {
        return index;
    }

    public int getWhat() {
        return what;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
