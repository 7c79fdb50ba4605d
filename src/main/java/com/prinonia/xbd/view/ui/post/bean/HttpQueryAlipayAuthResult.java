/*
 * Holds a single status string that has a getter but no setter.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class HttpQueryAlipayAuthResult {

    private String status;

    public String getStatus() {
        return status;
    }

}
