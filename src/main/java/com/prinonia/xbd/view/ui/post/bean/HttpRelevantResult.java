/*
 * Wraps one Relevant item, an id, title, content and a numeric creation time, behind plain getters
 * and setters.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class HttpRelevantResult {

    private Relevant info;

    public Relevant getInfo() {
        return info;
    }

    public void setInfo(Relevant info) {
        this.info = info;
    }

    /**
     * An inner class, not a static one, so every Relevant instance is tied to an enclosing
     * HttpRelevantResult instance and cannot be created without one.
     */
    public class Relevant {

        private String reid;
        private String title;
        private String content;
        private long create_time;

        public String getReid() {
            return reid;
        }

        public void setReid(String reid) {
            this.reid = reid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
