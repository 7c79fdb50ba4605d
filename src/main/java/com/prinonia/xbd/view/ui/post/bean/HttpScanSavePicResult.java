/*
 * Holds read-only picture counters, an expiry text and a name, which Gson maps from snake_case
 * JSON keys through @SerializedName. There are no setters, so values come only from
 * deserialization.
 */
package com.prinonia.xbd.view.ui.post.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpScanSavePicResult implements Serializable {

    @SerializedName("pic_status")
    private int picStatus;
    @SerializedName("pic_num")
    private int picNum;
    @SerializedName("pic_expire_time")
    private String picExpireTime;
    @SerializedName("week_shoot_num")
    private int weekShootNum;
    @SerializedName("today_shoot_num")
    private int todayShootNum;

    @SerializedName("pic_name")
    private String picName;//套餐名称

    public int getPicStatus() {
        return picStatus;
    }

    public int getPicNum() {
        return picNum;
    }

    public String getPicExpireTime() {
        return picExpireTime;
    }

    public int getWeekShootNum() {
        return weekShootNum;
    }

    public int getTodayShootNum() {
        return todayShootNum;
    }

    public String getPicName() {
        return picName;
    }
}
