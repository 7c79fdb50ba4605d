/*
 * Data holder for shareable content: a title, body text, an article URL, and an image given either
 * as a URL string or as an int resource id. It has only getters and setters, and nothing here
 * chooses between imgUrl and imgRes when both are set.
 */
package com.prinonia.xbd.model;

public class ShareBean {
    private String title;
    private String content;
    private String imgUrl;
    private int imgRes;
    private String articleUrl;

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getContent() {
        return content;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
