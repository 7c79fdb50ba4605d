/*
 * Holds an int score alongside a list of ScorePoint entries, with plain getters and setters.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import java.util.List;

public class ScorePointList {


    /**
     * A single score held at list level, separate from the score each ScorePoint carries.
     */
    private int score;
    private List<ScorePoint> list;


    public List<ScorePoint> getList() {
        return list;
    }

    public int getScore() {
        return score;
    }

    public void setList(List<ScorePoint> list) {
        this.list = list;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * One entry. Its gid and type are strings and only its score is numeric, so callers comparing
     * types compare text.
     */
    public static class ScorePoint {
        private String cover;
        private String gid;
        private String title;
        private String type;
        private int score;


        public String getCover() {
            return cover;
        }

        public String getGid() {
            return gid;
        }

        public int getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
