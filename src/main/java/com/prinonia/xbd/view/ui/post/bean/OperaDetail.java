package com.prinonia.xbd.view.ui.post.bean;

/**
 * One step of a how-to page: its caption and the picture that shows it.
 */
public class OperaDetail {
    private final String title;
    private final String url;

    public OperaDetail(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
