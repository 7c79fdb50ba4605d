package com.prinonia.xbd.view.ui.post.bean;

/**
 * user/getBill: the state of the poster request ("1" collected and generated, "2" generated).
 */
public class HttpBillDataResult {
    private String type;

    public String getType() {
        return type;
    }
}
