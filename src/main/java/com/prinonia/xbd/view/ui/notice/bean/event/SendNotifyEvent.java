/*
 * Pairs an int event code with an int position; built empty, both stay 0 until their setters are
 * called.
 */
package com.prinonia.xbd.view.ui.notice.bean.event;

public class SendNotifyEvent {
    private int what;
    private int pos;

    public SendNotifyEvent() {
    }
    public SendNotifyEvent(int what, int pos) {
        this.what = what;
        this.pos = pos;
    }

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
}
