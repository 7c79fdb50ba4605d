/*
 * Pairs an int event code with an untyped payload; whoever reads getObj must know from the code
 * which type to cast it to.
 */
package com.prinonia.xbd.view.ui.notice.bean.event;

public class WorkEvent {
    private int what;
    private Object obj;

    public WorkEvent() {
    }
    public WorkEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }

    public int getWhat() {
        return what;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
