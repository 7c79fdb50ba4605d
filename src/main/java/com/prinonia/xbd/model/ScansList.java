/*
 * Holds a page of scan results together with two id-keyed side lists (express and subList) and a
 * total, and combines later pages into itself. addResult merges an incoming page: express and
 * subList entries are added only when their eid or zid is not already present, while list entries
 * are appended as they are. copyResult replaces total and all three lists with the incoming ones.
 * Both methods create a list when its field is null. They clear an existing list instead of
 * setting it to null, so any reference to that list object stays valid.
 */
package com.prinonia.xbd.model;

import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;

import app.gson.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScansList {
    private int total;
    private List<ScanList> list;
    private List<AccountList> subList;
    private List<PostExpress> express;

    /**
     * Never touches total, so after merging, getTotal still returns the value from the last
     * copyResult or setTotal. Example: current express eids {1,2} and incoming {2,3} give {1,2,3}.
     * A null incoming express or subList leaves the current one unchanged.
     */
    public void addResult(ScansList scansList) {
        if (scansList.getExpress() != null) {
            if (express == null) {
                express = new ArrayList<>();
            }
            // Skip entries whose id already appears in the current list
            Set<Object> scanIds = new HashSet<>();
            for (PostExpress item : express) {
                scanIds.add(item.getEid());
            }
            for (int i = 0; i < scansList.getExpress().size(); i++) {
                if (!scanIds.contains(scansList.getExpress().get(i).getEid())) {
                    express.add(scansList.getExpress().get(i));
                }
            }
        }
        if (scansList.getSubList() != null) {
            if (subList == null) {
                subList = new ArrayList<>();
            }
            // The id set is built only from entries already present, so two entries in the
            // incoming page that share a zid are both added.
            Set<Object> scanIds = new HashSet<>();
            for (AccountList item : subList) {
                scanIds.add(item.getZid());
            }
            for (int i = 0; i < scansList.getSubList().size(); i++) {
                if (!scanIds.contains(scansList.getSubList().get(i).getZid())) {
                    subList.add(scansList.getSubList().get(i));
                }
            }
        }
        // Unlike the two lists above, a null incoming list empties the current one, and a non-null
        // list is appended in full with no id check.
        if (scansList.getList() == null) {
            if (list != null)
                list.clear();
        } else {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.addAll(scansList.getList());
        }
    }

    /**
     * Each list is refilled in place: it is cleared and then addAll copies the incoming element
     * references, so the incoming ScansList can be changed later without affecting this one's
     * lists.
     */
    public void copyResult(ScansList scansList) {
        total = scansList.getTotal();
        if (scansList.getExpress() == null) {
            if (express != null)
                express.clear();
        } else {
            if (express == null) {
                express = new ArrayList<>();
            } else {
                express.clear();
            }
            express.addAll(scansList.getExpress());
        }
        if (scansList.getSubList() == null) {
            if (subList != null)
                subList.clear();
        } else {
            if (subList == null) {
                subList = new ArrayList<>();
            }
            // For a list created just above, this clear has no effect. It matters only when
            // subList already held entries.
            subList.clear();
            subList.addAll(scansList.getSubList());
        }
        if (scansList.getList() == null) {
            if (list != null)
                list.clear();
        } else {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.clear();
            list.addAll(scansList.getList());
        }
    }

    public List<PostExpress> getExpress() {
        return express;
    }

    public List<ScanList> getList() {
        return list;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    public int getTotal() {
        return total;
    }

    public void setExpress(List<PostExpress> express) {
        this.express = express;
    }

    public void setList(List<ScanList> list) {
        this.list = list;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
