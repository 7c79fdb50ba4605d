/*
 * Wraps one set of per-send counters (failed, received, replied, scanned, pending and unpulled
 * counts) plus a cache marker, all held in the nested SendInfo. The outer object is only a holder,
 * and its info stays null until setInfo is called.
 */
package com.prinonia.xbd.view.ui.notice.bean;

public class WorkInfo {

    private SendInfo info;

    public SendInfo getInfo() {
        return info;
    }

    public void setInfo(SendInfo info) {
        this.info = info;
    }

    /**
     * Static nested class, so instances can be created without an outer WorkInfo.
     */
    public static class SendInfo {
        private int fail_num;//失败数量
        private int is_cache;
        private int received_num;//已接收数
        private int reply_num;//回复数量
        private int scan_num;//扫码数量
        private int send_num;//待接收数量
        private int unpull_num;//未取出数量

        /**
         * Overwrites this object's six counters with those of the given info and leaves is_cache
         * unchanged; passing null throws a NullPointerException at the first getter call.
         */
        public void copyInfo(SendInfo info){
            setFail_num(info.getFail_num());
            setReceived_num(info.getReceived_num());
            setReply_num(info.getReply_num());
            setSend_num(info.getSend_num());
            setUnpull_num(info.getUnpull_num());
            setScan_num(info.getScan_num());
        }

        public int getFail_num() {
            return fail_num;
        }

        public int getIs_cache() {
            return is_cache;
        }

        public int getReceived_num() {
            return received_num;
        }

        public int getReply_num() {
            return reply_num;
        }

        public int getScan_num() {
            return scan_num;
        }

        public int getSend_num() {
            return send_num;
        }

        public int getUnpull_num() {
            return unpull_num;
        }

        public void setFail_num(int fail_num) {
            this.fail_num = fail_num;
        }

        public void setIs_cache(int is_cache) {
            this.is_cache = is_cache;
        }

        public void setReceived_num(int received_num) {
            this.received_num = received_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }

        public void setScan_num(int scan_num) {
            this.scan_num = scan_num;
        }

        public void setSend_num(int send_num) {
            this.send_num = send_num;
        }

        public void setUnpull_num(int unpull_num) {
            this.unpull_num = unpull_num;
        }
    }
}
