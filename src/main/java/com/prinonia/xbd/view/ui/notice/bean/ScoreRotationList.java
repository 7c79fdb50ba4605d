/*
 * Wraps a list of ScoreRotation records, with plain getters and setters only.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import java.util.List;

public class ScoreRotationList {

    private List<ScoreRotation> list;

    public List<ScoreRotation> getList() {
        return list;
    }

    public void setList(List<ScoreRotation> list) {
        this.list = list;
    }

    /**
     * One record. Every field is a String, change_score and price included, so any arithmetic on
     * them needs parsing first. A missing value stays null rather than 0.
     */
    public static class ScoreRotation {
        private String name;
        private String change_score;
        private String username;
        private String price;
        private String record;


        public String getChange_score() {
            return change_score;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getRecord() {
            return record;
        }

        public String getUsername() {
            return username;
        }

        public void setChange_score(String change_score) {
            this.change_score = change_score;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
