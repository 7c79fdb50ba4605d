/*
 * Wraps a list of past shelf entries. Each entry has a shelf string, a save time stored as a long,
 * and a checked flag for selection.
 */
package com.prinonia.xbd.model;

import java.util.List;

/**
 * 历史货架的Bean
 */

public class HistoryShelfBean {

    /**
     * This is null until setList is called. getList returns this same list object, so changes made
     * through it affect this bean.
     */
    private List<ShelfBean> list;

    /**
     * ShelfBean is a non-static inner class, so creating one with new needs an enclosing
     * HistoryShelfBean, as in outer.new ShelfBean().
     */
    public class ShelfBean {
        private String shelf;
        private long save_time;
        private boolean isChecked;

        public long getSave_time() {
            return save_time;
        }

        public String getShelf() {
            return shelf;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setSave_time(long save_time) {
            this.save_time = save_time;
        }

        public void setShelf(String shelf) {
            this.shelf = shelf;
        }
    }

    public List<ShelfBean> getList() {
        return list;
    }

    public void setList(List<ShelfBean> list) {
        this.list = list;
    }
}
