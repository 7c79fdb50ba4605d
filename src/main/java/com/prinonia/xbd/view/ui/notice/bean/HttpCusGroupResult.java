/*
 * Keeps the customer group list with two counts, which Gson fills from the JSON keys total1 and
 * total2. addResult merges another page into it and copyResult replaces its content. Both end with
 * clearAndInsertUnknownWithHead, which rebuilds the 未分组 entry and its EmptyHead right after 黑名单.
 * Old copies of that pair are removed first, so repeated calls never leave more than one of each.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import com.google.gson.annotations.SerializedName;
import com.prinonia.xbd.view.adapters.ListCustomerGroupHeadAdapter;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class HttpCusGroupResult {
    @SerializedName("total1")
    private int groupNum;
    private List<CusGroup> list;
    @SerializedName("total2")
    private int noGroupNum;

    /**
     * Removes every EmptyHead and every 未分组 entry. Only if a 黑名单 entry was seen does it insert one
     * 未分组 group (gid "0", number = total) followed by one EmptyHead. If 黑名单 is absent, both end up
     * dropped. If it appears more than once, the last one counts. pos and blackPos count positions
     * among the entries that are kept.
     */
    private void clearAndInsertUnknownWithHead(int total) {
        int pos = -1;
        int blackPos = -1;
        Iterator<CusGroup> iterator = list.iterator();
        while (iterator.hasNext()) {
            HttpCusGroupResult.CusGroup data = iterator.next();
            pos++;
            if ("黑名单".equals(data.getTitle())) {
                blackPos = pos;
            }
            if (data instanceof ListCustomerGroupHeadAdapter.EmptyHead) {
                iterator.remove();
                // Stepping pos back keeps it equal to the entry's index in the list as it will be
                // once removals are done.
                pos--;
            } else if ("未分组".equals(data.getTitle())) {
                iterator.remove();
                pos--;
            }
        }

        // Example: after removal the list is [A, 黑名单, B] and blackPos is 1. 未分组 lands at index 2
        // and EmptyHead at 3, giving [A, 黑名单, 未分组, EmptyHead, B].
        if (blackPos >= 0) {
            HttpCusGroupResult.CusGroup group = new CusGroup();
            group.setTitle("未分组");
            group.setGid("0");
            group.setNumber(total);
            list.add(blackPos + 1, group);
            // EmptyHead goes into a List<CusGroup>, so it is a CusGroup subtype; that is what lets
            // the instanceof test above find it.
            list.add(blackPos + 2, new ListCustomerGroupHeadAdapter.EmptyHead());
        }
    }

    public void addResult(HttpCusGroupResult data) {
        if (data != null) {
            // Counts are overwritten with the incoming page's values, not summed, and the 未分组
            // number comes from that page's noGroupNum.
            setGroupNum(data.getGroupNum());
            setNoGroupNum(data.getNoGroupNum());
            if (data.getList() != null && data.getList().size() > 0) {
                // Appends into the held list, which must already be non-null when the incoming
                // list has entries.
                getList().addAll(data.getList());
            }
            //处理未分组插入排序
            clearAndInsertUnknownWithHead(data.getNoGroupNum());
        }
    }

    public void copyResult(HttpCusGroupResult data) {
        // Counts are zeroed and the list is emptied in place first. A null argument therefore
        // leaves an empty list and zero counts, with no 未分组 entry inserted.
        groupNum = 0;
        noGroupNum = 0;
        if (this.list != null) {
            this.list.clear();
        }
        if (data != null) {
            setGroupNum(data.getGroupNum());
            setNoGroupNum(data.getNoGroupNum());
            if (data.getList() != null && data.getList().size() > 0) {
                getList().addAll(data.getList());
            }
            //处理未分组插入排序
            clearAndInsertUnknownWithHead(data.getNoGroupNum());
        }

    }

    public int getGroupNum() {
        return groupNum;
    }

    public List<CusGroup> getList() {
        return list;
    }

    public int getNoGroupNum() {
        return noGroupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public void setList(List<CusGroup> list) {
        this.list = list;
    }


    public void setNoGroupNum(int noGroupNum) {
        this.noGroupNum = noGroupNum;
    }

    /**
     * Serializable, so a CusGroup can be used wherever Java serialization is needed.
     */
    public static class CusGroup implements Serializable {
        private String gid;
        private int number;
        private String title;

        public String getGid() {
            return gid;
        }

        public int getNumber() {
            return number;
        }

        public String getTitle() {
            return title;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
