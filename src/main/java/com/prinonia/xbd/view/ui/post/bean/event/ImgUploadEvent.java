/*
 * Event that carries an int code in what, plus an upload's uniqueId, url or stored image record.
 * Each constructor fills only its own fields and leaves the rest null.
 */
package com.prinonia.xbd.view.ui.post.bean.event;

import com.prinonia.xbd.view.ui.post.bean.litepal.ExpressImgLitePal;

public class ImgUploadEvent {

    private int what;
    private String uniqueId;
    private String url;
    private ExpressImgLitePal expressImgLitePal;

    public ImgUploadEvent(int what) {
        this.what = what;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUrl() {
        return url;
    }

    public int getWhat() {
        return what;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public ImgUploadEvent(int what, String uniqueId, String url) {
        this.what = what;
        this.uniqueId = uniqueId;
        this.url = url;
    }

    public ImgUploadEvent(int what, String url) {
        this.what = what;
        this.url = url;
    }

    /**
     * url is copied from the record's picture path when the record is non-null, and stays null
     * otherwise. A bare null second argument matches both this constructor and the String one, so
     * it won't compile without a cast.
     */
    public ImgUploadEvent(int what, ExpressImgLitePal expressImgLitePal) {
        this.what = what;
        this.expressImgLitePal = expressImgLitePal;
        if (expressImgLitePal != null) {
            this.url = expressImgLitePal.getPicture_path();
        }
    }
}
