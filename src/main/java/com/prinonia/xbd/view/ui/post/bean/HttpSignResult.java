package com.prinonia.xbd.view.ui.post.bean;

/**
 * The id of a signature that was added or changed.
 */
public class HttpSignResult {
    private String sid;

    public String getSid() {
        return sid;
    }
}
