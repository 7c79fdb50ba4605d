/*
 * Wraps one PostInfo, which holds seven int counters for a stage. copyPostInfo lets an existing
 * PostInfo take over all of another's counters while staying the same object, so any code holding
 * a reference to it sees the new values.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class HttpStageInfoResult {
    /**
     * Null until setInfo is called, since nothing initialises it.
     */
    private PostInfo info;

    public PostInfo getInfo() {
        return info;
    }

    public void setInfo(PostInfo info) {
        this.info = info;
    }

    //关于某个阶段的详细信息
    public static class PostInfo {
        /**
         * All seven counters default to 0 on a new PostInfo.
         */
        private int allTotal;
        private int nosendTotal;
        private int saveTotal;
        private int sendTotal;
        private int pullTotal;
        private int fail_num;
        private int reply_num;

        /**
         * Copies all seven counters from info. A null argument leaves this object unchanged rather
         * than zeroing it. Each counter is set independently, so the order of the calls has no
         * effect on the result.
         */
        public void copyPostInfo(PostInfo info) {
            if (info != null) {
                this.setAllTotal(info.getAllTotal());
                this.setNosendTotal(info.getNosendTotal());
                this.setSendTotal(info.getSendTotal());
                this.setSaveTotal(info.getSaveTotal());
                this.setPullTotal(info.getPullTotal());
                this.setFail_num(info.getFail_num());
                this.setReply_num(info.getReply_num());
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
}
