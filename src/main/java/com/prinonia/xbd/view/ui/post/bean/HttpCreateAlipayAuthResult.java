/*
 * Read-only result holding a URL and a register id, whose @SerializedName maps out_register_id
 * onto outRegisterId.
 */
package com.prinonia.xbd.view.ui.post.bean;

import com.google.gson.annotations.SerializedName;

public class HttpCreateAlipayAuthResult {
    private String url;
    @SerializedName("out_register_id")
    private String outRegisterId;

    public String getUrl() {
        return url;
    }

    public String getOutRegisterId() {
        return outRegisterId;
    }
}
