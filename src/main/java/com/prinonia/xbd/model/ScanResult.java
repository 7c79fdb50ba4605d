package com.prinonia.xbd.model;

import app.imageviewer.source.ImageSource;

/**
 * One scan record (a parcel photo kept at scan time), as record/scanListTwo lists it per day.
 * position is the record's place within its day, set by the list screens.
 */
public class ScanResult extends ImageSource {

    private String id;
    private String eid;
    private String ename;
    private String ticket_no;
    private String nickname;
    private String update_time;
    private String url;
    private transient int position;

    @Override
    public String getImageUrl(int thumbnailWidth) {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
