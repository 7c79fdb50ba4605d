/*
 * Holds the date, zid and is_third filters for a batch record search. isChange is raised when a
 * filter is set, so a reader can tell whether the criteria moved since the flag was last cleared.
 */
package com.prinonia.xbd.view.ui.notice.bean;

public class BatchRecordSearch {

    /**
     * zid starts as "-1" and is compared with equals, so setting the same text again leaves
     * isChange as it was.
     */
    private String zid = "-1";
    private int date_type = 1;// 等于7时，startTime,endTime之间才能生效
    private String startTime = "";
    private String endTime = "";
    private boolean isChange = true;
    private int is_third = 2;//是否是第三方

    public int getIs_third() {
        return is_third;
    }
    public void setIs_third(int is_third) {
        // Raises isChange even when the value is unchanged, unlike setDate_type and setZid.
        this.is_third = is_third;
        isChange = true;
    }

    public int getDate_type() {
        return date_type;
    }


    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getZid() {
        return zid;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
    public void setDate_type(int date_type) {
        // Switching date_type away from 7 leaves startTime and endTime as they were; only setTime
        // writes them.
        if (this.date_type != date_type) {
            this.date_type = date_type;
            isChange = true;
        }
    }

    /**
     * If either bound differs, or date_type is not 7, both bounds are replaced and date_type is
     * forced to 7 (custom). An identical pair under date_type 7 leaves isChange untouched.
     */
    public void setTime(String startTime, String endTime) {
        if (this.date_type != 7 || !this.startTime.equals(startTime) || !this.endTime.equals(endTime)) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.date_type = 7;//自定义类型
            isChange = true;
        }
    }

    public void setZid(String zid) {
        if (!this.zid.equals(zid)) {
            this.zid = zid;
            isChange = true;
        }
    }
}
