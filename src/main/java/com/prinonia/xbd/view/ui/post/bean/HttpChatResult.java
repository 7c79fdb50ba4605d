/*
 * Carries chat records as an outer list of inner lists of ChatDetail entries, plus a separate
 * total count, with each value set and read through plain accessors.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

/**
 * 描述 : 聊天近期记录返回实体类
 */

public class HttpChatResult {
    /**
     * Entries arrive grouped as a list of lists. Nothing here flattens or counts them, so total is
     * not derived from this field.
     */
    private List<List<ChatDetail>> content;
    private int total;

    public List<List<ChatDetail>> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }

    public void setContent(List<List<ChatDetail>> content) {
        this.content = content;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ChatDetail {
        private String content;
        /**
         * A numeric timestamp kept beside the text time field. The two are set independently, and
         * nothing keeps them consistent.
         */
        private long create_time;
        private int mode;
        private String time;

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getMode() {
            return mode;
        }

        public String getTime() {
            return time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
