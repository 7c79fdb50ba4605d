/*
 * Stores a send-notification record through LitePal and keeps sendType within 1 to 3.
 */
package com.prinonia.xbd.view.ui.notice.bean.litepal;

import org.litepal.crud.LitePalSupport;

public class SendNotifyLiteapl extends LitePalSupport{


    private String sendId;
    private String userId;
    private int sendType;
    private String text;

    public long getBaseId(){
        return getBaseObjId();
    }

    public String getSendId() {
        return sendId;
    }

    public int getSendType() {
        // The getter clamps too, because a fresh object holds 0 and values loaded from the
        // database need not pass through the setter: a stored 0 or 4 reads back as 1, and the
        // field is rewritten to 1.
        if (sendType<1||sendType>3){
            sendType = 1;
        }
        return sendType;
    }

    public String getText() {
        return text;
    }

    public String getUserId() {
        return userId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setSendType(int sendType) {
        // Out-of-range input falls back to 1: setSendType(5) stores 1, while setSendType(2) stores
        // 2.
        if (sendType<1||sendType>3){
            sendType = 1;
        }
        this.sendType = sendType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
