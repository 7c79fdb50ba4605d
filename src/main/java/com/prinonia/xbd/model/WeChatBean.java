/*
 * Plain holder of a title, a secondary title and a picture URL, with getters and setters and no
 * other logic.
 */
package com.prinonia.xbd.model;

public class WeChatBean {

    private String title;
    private String picUrl;
    private String secTitle;

    public String getPicUrl() {
        return picUrl;
    }

    public String getSecTitle() {
        return secTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSecTitle(String secTitle) {
        this.secTitle = secTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
