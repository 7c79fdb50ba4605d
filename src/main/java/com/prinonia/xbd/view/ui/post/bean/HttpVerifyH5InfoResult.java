package com.prinonia.xbd.view.ui.post.bean;

/**
 * The page that runs the real-name verification.
 */
public class HttpVerifyH5InfoResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
