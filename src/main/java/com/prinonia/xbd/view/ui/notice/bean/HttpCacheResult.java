/*
 * Holds a send's state and timing values with a total, a list of PostStage entries and a list of
 * PostExpress entries. All of it is read and written through plain accessors.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.PostStage;

import java.util.ArrayList;
import java.util.List;

public class HttpCacheResult {
    private int send_state;
    /**
     * send_time, send_timing and tx_time are longs that read 0 when never set. The two total_
     * counts are strings that stay null.
     */
    private long send_time;
    private long send_timing;//定时发送时间
    private String total_isthird;
    private String total_nothird;
    private long tx_time;

    /**
     * total starts at 0 and both lists start empty, so a fresh object returns non-null lists and a
     * zero total.
     */
    private int total = 0;
    private List<PostStage> list = new ArrayList<>();
    private List<PostExpress> express = new ArrayList<>();

    public List<PostExpress> getExpress() {
        return express;
    }

    public List<PostStage> getList() {
        return list;
    }

    public int getSend_state() {
        return send_state;
    }

    public long getSend_time() {
        return send_time;
    }

    public long getSend_timing() {
        return send_timing;
    }

    public int getTotal() {
        return total;
    }

    public String getTotal_isthird() {
        return total_isthird;
    }

    public String getTotal_nothird() {
        return total_nothird;
    }

    public long getTx_time() {
        return tx_time;
    }

    /**
     * Setters replace the list object itself; passing null makes the matching getter return null.
     */
    public void setExpress(List<PostExpress> express) {
        this.express = express;
    }

    public void setList(List<PostStage> list) {
        this.list = list;
    }

    public void setSend_state(int send_state) {
        this.send_state = send_state;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public void setSend_timing(long send_timing) {
        this.send_timing = send_timing;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_isthird(String total_isthird) {
        this.total_isthird = total_isthird;
    }

    public void setTotal_nothird(String total_nothird) {
        this.total_nothird = total_nothird;
    }

    public void setTx_time(long tx_time) {
        this.tx_time = tx_time;
    }
}
