/*
 * Holds a total count and a list of title/content entries; each entry also carries an isOpen flag
 * that starts false and changes only through setOpen.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class QuestionsList {

    /**
     * total is stored as given and is not computed from list, so it can differ from list.size().
     */
    private int total;
    private List<QuestionsResult> list;


    public List<QuestionsResult> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<QuestionsResult> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class QuestionsResult {
        private String title;
        private String content;
        private boolean isOpen = false;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
