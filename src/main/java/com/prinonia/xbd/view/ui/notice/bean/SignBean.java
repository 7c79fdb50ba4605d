package com.prinonia.xbd.view.ui.notice.bean;

/**
 * One choice in a row of sign/receive-state tags: its text and the state code it stands for.
 */
public class SignBean {
    private int status;
    private String text;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
