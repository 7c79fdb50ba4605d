/*
 * Holds a message string and a list of ViewsBean rows. Each row carries last content text, an int
 * number, an int type and an update time string, all set and read through plain accessors.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class HttpMessageBean{

    private String message;
    private List<ViewsBean> views;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ViewsBean> getViews() {
        return views;
    }

    public void setViews(List<ViewsBean> views) {
        this.views = views;
    }

    public static class ViewsBean {

        private String last_content;
        /**
         * number and type are ints that read 0 when never set, so 0 cannot be told apart from a
         * missing value.
         */
        private int number;
        private int type;
        /**
         * update_time stays a raw string; no parsing into a date happens here.
         */
        private String update_time;

        public String getLast_content() {
            return last_content;
        }

        public void setLast_content(String last_content) {
            this.last_content = last_content;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
