/*
 * Holds one HttpSendRecordResult.SendDetail in info, reusing that nested type unchanged.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class HttpStockDetailResult {
    private HttpSendRecordResult.SendDetail info;

    public HttpSendRecordResult.SendDetail getInfo() {
        return info;
    }

    public void setInfo(HttpSendRecordResult.SendDetail info) {
        this.info = info;
    }
}
