/*
 * Paged stock list result that a caller builds up across requests: addResult folds a further page
 * into this object, while copyResult replaces its contents with another result. Both methods read
 * the argument's total, express list, count and stage list, and keep existing list instances where
 * possible by clearing and refilling them. The express list is filled from the JSON key express1
 * through Gson's SerializedName.
 */
package com.prinonia.xbd.view.ui.post.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HttpStockManageResult {

    /**
     * Fields start non-null, so a new instance can take addResult at once.
     */
    private int total = 0;
    private List<PostStage> list = new ArrayList<>();
    private StockInfo count = new StockInfo();
    @SerializedName("express1")
    private List<PostExpress> express = new ArrayList<>();

    /**
     * 加载更多
     */
    public void addResult(HttpStockManageResult result) {
        // Totals add up: 20 already held plus a page reporting 20 gives 40.
        total = total + result.getTotal();
        if (null != result.getExpress()) {
            if (null == this.express) {
                this.express = new ArrayList<>();
            }
            // 跳过 eid 已出现在现有列表中的项
            List<String> expressList = new ArrayList<>();
            for (PostExpress item : this.express) {
                expressList.add(item.getEid());
            }
            // With held eids a and b and an incoming b and c, only c is appended.
            for (int i = 0; i < result.getExpress().size(); i++) {
                if (!expressList.contains(result.getExpress().get(i).getEid())) {
                    this.express.add(result.getExpress().get(i));
                }
            }
        }
        if (null == result.count) {
            this.count.setAll_num(0);
            this.count.setPro_num(0);
            this.count.setQpull_num(0);
            this.count.setTpull_num(0);
            this.count.setUnpull_num(0);
        } else {
            // The argument's StockInfo is taken by reference, so both results then share one
            // object and later zeroing in either affects the other.
            this.count = result.count;
        }
        // A null page list empties what was gathered; a non-null one is appended with no eid
        // check, unlike express.
        if (null == result.getList()) {
            if (null != this.list) {
                this.list.clear();
            }
        } else {
            if (null == this.list) {
                this.list = new ArrayList<>();
            }
            this.list.addAll(result.getList());
        }
    }

    /**
     * Overwrites rather than merges. The argument must be another instance: passed itself, each
     * list is cleared before addAll reads it, leaving it empty.
     */
    public void copyResult(HttpStockManageResult result) {
        this.total = result.getTotal();
        if (null == result.getExpress()) {
            if (null != this.express) {
                this.express.clear();
            }
        } else {
            if (null == this.express) {
                this.express = new ArrayList<>();
            } else {
                this.express.clear();
            }
            this.express.addAll(result.getExpress());
        }
        if (null == result.count) {
            this.count.setAll_num(0);
            this.count.setPro_num(0);
            this.count.setQpull_num(0);
            this.count.setTpull_num(0);
            this.count.setUnpull_num(0);
        } else {
            this.count = result.count;
        }
        if (null == result.getList()) {
            if (null != this.list) {
                this.list.clear();
            }
        } else {
            if (null == this.list) {
                this.list = new ArrayList<>();
            } else {
                this.list.clear();
            }
            this.list.addAll(result.getList());
        }
    }


    public StockInfo getCount() {
        return count;
    }

    public void setCount(StockInfo count) {
        this.count = count;
    }

    public List<PostStage> getList() {
        return list;
    }

    public void setList(List<PostStage> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PostExpress> getExpress() {
        return express;
    }

    public void setExpress(List<PostExpress> express) {
        this.express = express;
    }
}
