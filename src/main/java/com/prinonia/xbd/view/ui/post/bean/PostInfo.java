/*
 * Holds seven int totals, each defaulting to 0, with plain accessors. copyPostInfo overwrites all
 * seven from another instance in one call, so a shared instance can be refreshed in place rather
 * than replaced.
 */
package com.prinonia.xbd.view.ui.post.bean;

/**
 * 统计业务，主要对 每日，历史数据进行总数的统计
 */
public class PostInfo {

    private int allTotal ;
    private int nosendTotal ;
    private int sendTotal ;
    private int saveTotal ;
    private int pullTotal ;
    private int fail_num ;
    private int reply_num;

    public void copyPostInfo(PostInfo postInfo) {
        // A null argument is ignored and leaves every counter unchanged; otherwise all seven
        // fields are replaced, not summed, e.g. copying a source with sendTotal 5 into one holding
        // 3 leaves 5.
        if (postInfo != null) {
            setAllTotal(postInfo.getAllTotal());
            setNosendTotal(postInfo.getNosendTotal());
            setSendTotal(postInfo.getSendTotal());
            setSaveTotal(postInfo.getSaveTotal());
            setPullTotal(postInfo.getPullTotal());
            setFail_num(postInfo.getFail_num());
            setReply_num(postInfo.getReply_num());
        }
    }

    public int getAllTotal() {
        return allTotal;
    }

    public int getFail_num() {
        return fail_num;
    }

    public int getNosendTotal() {
        return nosendTotal;
    }

    public int getPullTotal() {
        return pullTotal;
    }

    public int getReply_num() {
        return reply_num;
    }

    public int getSaveTotal() {
        return saveTotal;
    }

    public int getSendTotal() {
        return sendTotal;
    }

    public void setAllTotal(int allTotal) {
        this.allTotal = allTotal;
    }

    public void setFail_num(int fail_num) {
        this.fail_num = fail_num;
    }

    public void setNosendTotal(int nosendTotal) {
        this.nosendTotal = nosendTotal;
    }

    public void setPullTotal(int pullTotal) {
        this.pullTotal = pullTotal;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public void setSaveTotal(int saveTotal) {
        this.saveTotal = saveTotal;
    }

    public void setSendTotal(int sendTotal) {
        this.sendTotal = sendTotal;
    }
}
