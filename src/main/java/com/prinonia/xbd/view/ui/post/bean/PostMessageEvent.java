/*
 * Pairs an int code with an untyped payload; receivers read what to pick the case and must cast
 * object to the type that case expects.
 */
package com.prinonia.xbd.view.ui.post.bean;

/**
 * 提供各个活动或者fragment实现自身事件的通信，
 * 主要目的是实现联动
 */
public class PostMessageEvent {

    //标记，判断操作类型
    private int what;

    private Object object;

    /**
     * Leaves what at 0 and object null until the setters run.
     */
    public PostMessageEvent() {
    }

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

    public PostMessageEvent(int what, Object object) {
        this.what = what;
        this.object = object;
    }
}
