/*
 * Holds a LinkedHashMap from string keys to lists of Customer, so iteration follows the order in
 * which keys were inserted.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import java.util.LinkedHashMap;
import java.util.List;

public class MapCustomer {

    private LinkedHashMap<String, List<Customer>> list;

    public LinkedHashMap<String, List<Customer>> getList() {
        return list;
    }

    public void setList(LinkedHashMap<String, List<Customer>> list) {
        this.list = list;
    }
}
