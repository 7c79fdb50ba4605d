/*
 * Plain data holder for a score history: a total kept as a String and a list of entries with
 * getters and setters and no other logic.
 */
package com.prinonia.xbd.model;

import java.util.List;

public class ScoreRecordBean {

    private String total;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One history entry. change_score is held as text, not a number, so callers must parse it
     * before any arithmetic. create_time is a long.
     */
    public static class ListBean {

        private String change_score;
        private String record;
        private long create_time;

        public String getChange_score() {
            return change_score;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getRecord() {
            return record;
        }

        public void setChange_score(String change_score) {
            this.change_score = change_score;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setRecord(String record) {
            this.record = record;
        }
    }
}
