/*
 * Groups a list of ScanResult items with a time string and a total count. total is stored
 * separately from the list, so nothing here ties it to list.size().
 */
package com.prinonia.xbd.model;

import java.util.List;

/**
 * 扫码列表
 */
public class ScanList {
    private List<ScanResult> list;
    private String time;
    private int total;

    public List<ScanResult> getList() {
        return list;
    }

    public String getTime() {
        return time;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ScanResult> list) {
        this.list = list;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
