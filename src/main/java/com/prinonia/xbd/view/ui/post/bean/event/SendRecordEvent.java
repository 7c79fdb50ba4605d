/*
 * Event that carries an int code in what and an int position in pos. Both stay 0 after the no-arg
 * constructor until the setters assign them.
 */
package com.prinonia.xbd.view.ui.post.bean.event;

public class SendRecordEvent {
    public SendRecordEvent() {}

    private int what;
    private int pos;

    public int getPos() {
        return pos;
    }

    public int getWhat() {
        return what;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public SendRecordEvent(int what, int pos) {
        this.what = what;
        this.pos = pos;
    }
}
