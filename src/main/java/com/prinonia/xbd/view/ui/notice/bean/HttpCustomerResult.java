/*
 * Holds customer entries and a total. addResult appends another page, while copyResult first
 * empties the held list in place; both take the incoming total.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import java.util.List;

public class HttpCustomerResult {
    private List<Customer> list;
    private int total;

    public void addResult(HttpCustomerResult data) {
        if (data != null) {
            total = data.getTotal();
            if (data.list != null) {
                getList().addAll(data.list);
            }
        }
    }

    public void copyResult(HttpCustomerResult data) {
        if (this.list != null) {
            this.list.clear();
        }
        // A null argument changes nothing further: the list has already been cleared, but total
        // keeps its old value. getList() must be non-null when data brings entries.
        if (data != null) {
            total = data.getTotal();
            if (data.list != null) {
                getList().addAll(data.list);
            }
        }
    }

    public List<Customer> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<Customer> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
