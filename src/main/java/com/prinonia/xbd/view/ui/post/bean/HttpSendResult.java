/*
 * Holds a send result: a count summary, a list of express entries, a list of stages, a total and a
 * message. addResult merges a further result into this one. It sums the totals, appends express
 * entries only when their eid is new, appends the stages, and takes count and message from the
 * newcomer. copyResult instead replaces every part with the newcomer's. Lists that already exist
 * are cleared or extended in place rather than swapped, while count is taken by reference.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.ArrayList;
import java.util.List;

public class HttpSendResult {
    /**
     * The fields start non-null, so the merge methods can write to count and the lists on a
     * freshly built object.
     */
    private SendInfo count = new SendInfo();
    private List<PostExpress> express = new ArrayList<>();
    private String message;
    private List<PostStage> list = new ArrayList<>(); //阶段列表
    private int total = 0; //总数

    /**
     * Merges one more result into this one. The numbers inside count are replaced, not summed.
     */
    public void addResult(HttpSendResult backObj) {
        // Example: totals of 20 and then 15 give 35.
        this.total += backObj.getTotal();

        if (backObj.getExpress() == null) {
            List<PostExpress> express;
        } else {
            if (this.express == null) {
                this.express = new ArrayList<PostExpress>();
            }
            // skip entries whose eid already appears in the current list
            List<String> sdata = new ArrayList<>();
            for (PostExpress item : this.express) {
                sdata.add(item.getEid());
            }
            // sdata holds only the eids present before this call, so duplicates inside backObj
            // itself are all added. Current eids a, b with incoming b, c, c give a, b, c, c.
            for (int i = 0; i < backObj.getExpress().size(); i++) {
                if (!sdata.contains(backObj.getExpress().get(i).getEid())) {
                    this.express.add(backObj.getExpress().get(i));
                }
            }
        }
        // When backObj has no count, this object's count is zeroed in place. Because the else
        // branch takes count by reference, that object may be an earlier backObj's count, and it
        // is zeroed there too.
        if (backObj.count == null) {
            this.count.yunsend_num = 0;
            this.count.unsend_num = 0;
            this.count.send_num = 0;
            this.count.nosend_num = 0;
        } else {
            this.count = backObj.count;
        }

        // Unlike a null express list, a null stage list drops every stage gathered so far.
        if (backObj.getList() == null) {
            if (this.list != null) {
                this.list.clear();
            }
        } else {
            //合并数据
            if (this.list == null) {
                this.list = new ArrayList();
            }
            this.list.addAll(backObj.getList());
        }
        this.message = backObj.message;
    }

    /**
     * Replaces this result's contents with backObj's, reusing existing list objects by clearing
     * them first.
     */
    public void copyResult(HttpSendResult backObj) {
        this.total = backObj.getTotal();
        if (backObj.getExpress() == null) {
            if (this.express != null) {
                this.express.clear();
            }
        } else {
            if (this.express == null) {
                this.express = new ArrayList<PostExpress>();
            } else {
                this.express.clear();
            }
            this.express.addAll(backObj.getExpress());
        }
        if (backObj.count == null) {
            this.count.nosend_num = 0;
            this.count.send_num = 0;
            this.count.unsend_num = 0;
            this.count.yunsend_num = 0;
        } else {
            this.count = backObj.count;
        }
        if (backObj.getList() == null) {
            if (this.list != null) {
                this.list.clear();
            }
        } else {
            if (this.list == null) {
                this.list = new ArrayList();
            }
            this.list.clear();
            this.list.addAll(backObj.getList());
        }
        this.message = backObj.message;
    }

    public SendInfo getCount() {
        return count;
    }

    public List<PostExpress> getExpress() {
        return express;
    }

    public List<PostStage> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public int getTotal() {
        return total;
    }

    public void setCount(SendInfo count) {
        this.count = count;
    }

    public void setExpress(List<PostExpress> express) {
        this.express = express;
    }

    public void setList(List<PostStage> list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public static class SendInfo {
        private int nosend_num;
        private int send_num;
        private int unsend_num;
        private int yunsend_num;

        public int getNosend_num() {
            return nosend_num;
        }

        public int getSend_num() {
            return send_num;
        }

        public int getUnsend_num() {
            return unsend_num;
        }

        public int getYunsend_num() {
            return yunsend_num;
        }

        public void setNosend_num(int nosend_num) {
            this.nosend_num = nosend_num;
        }

        public void setSend_num(int send_num) {
            this.send_num = send_num;
        }

        public void setUnsend_num(int unsend_num) {
            this.unsend_num = unsend_num;
        }

        public void setYunsend_num(int yunsend_num) {
            this.yunsend_num = yunsend_num;
        }
    }
}
