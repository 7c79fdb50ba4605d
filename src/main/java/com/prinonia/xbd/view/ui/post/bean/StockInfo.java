/*
 * Holds five int stock counts with accessors and a resetCount method that sets all five back to 0
 * in place.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class StockInfo {

    /**
     * all_num  : 3
     * qpull_num : 1
     * tpull_num  : 0
     * unpull_num : 0
     * pro_num : 2
     */

    private int all_num;
    /**
     * The counts are stored separately; with the sample values above, 1 + 0 + 0 + 2 = 3 matches
     * all_num, but nothing here computes or enforces that sum.
     */
    private int qpull_num;
    private int tpull_num;
    private int unpull_num;
    private int pro_num;

    public int getAll_num() {
        return all_num;
    }

    public int getPro_num() {
        return pro_num;
    }

    public int getQpull_num() {
        return qpull_num;
    }

    public int getTpull_num() {
        return tpull_num;
    }

    public int getUnpull_num() {
        return unpull_num;
    }

    public void resetCount(){
        all_num = 0;
        unpull_num = 0;
        qpull_num = 0;
        tpull_num = 0;
        pro_num = 0;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public void setPro_num(int pro_num) {
        this.pro_num = pro_num;
    }

    public void setQpull_num(int qpull_num) {
        this.qpull_num = qpull_num;
    }

    public void setTpull_num(int tpull_num) {
        this.tpull_num = tpull_num;
    }

    public void setUnpull_num(int unpull_num) {
        this.unpull_num = unpull_num;
    }
}
