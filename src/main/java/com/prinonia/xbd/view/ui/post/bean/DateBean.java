/*
 * Plain holder for one calendar cell: a day number and three boolean flags, each set and read
 * through its own setter and getter.
 */
package com.prinonia.xbd.view.ui.post.bean;

/**
 * 描述 : 日期实体类
 */

public class DateBean {
    private int day;
    private boolean isLastMonth;
    /**
     * Every flag starts false, lastMonth included by Java's default, and stays so until its setter
     * changes it.
     */
    private boolean isStatus = false;
    private boolean isToday = false;

    public int getDay() {
        return day;
    }

    public boolean isLastMonth() {
        return isLastMonth;
    }

    public boolean isStatus() {
        return isStatus;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setLastMonth(boolean lastMonth) {
        isLastMonth = lastMonth;
    }

    public void setStatus(boolean status) {
        isStatus = status;
    }

    public void setToday(boolean today) {
        isToday = today;
    }
}
