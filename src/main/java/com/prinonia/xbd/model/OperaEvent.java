/*
 * Pairs an int code with a title string. With the empty constructor these start as 0 and null, and
 * both stay mutable.
 */
package com.prinonia.xbd.model;

/**
 * 操作事件， 用于标识正在进行的操作
 */
public class OperaEvent {


    private int what;

    private String title;

    public OperaEvent() {
    }

    public String getTitle() {
        return title;
    }

    public int getWhat() {
        return what;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public OperaEvent(int what, String title) {
        this.what = what;
        this.title = title;
    }
}
