/*
 * Holder for two sign collections with their own totals: a flat deftList of UsuallySign and a map
 * from String keys to lists of SystemSign. The totals are separate ints and are not computed from
 * the collection sizes.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.LinkedHashMap;
import java.util.List;

public class HttpSystemSignResult {

    private List<UsuallySign> deftList;
    private int deftTotal;
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating it yields groups in the order they
     * were put in.
     */
    private LinkedHashMap<String, List<SystemSign>> list;
    private int total;

    public List<UsuallySign> getDeftList() {
        return deftList;
    }

    public int getDeftTotal() {
        return deftTotal;
    }

    public LinkedHashMap<String, List<SystemSign>> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setDeftList(List<UsuallySign> deftList) {
        this.deftList = deftList;
    }

    public void setDeftTotal(int deftTotal) {
        this.deftTotal = deftTotal;
    }

    public void setList(LinkedHashMap<String, List<SystemSign>> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public static class UsuallySign {

        private String name;
        private String sid;

        public String getName() {
            return name;
        }

        public String getSid() {
            return sid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }

    /**
     * Adds initials to name and sid, so a SystemSign can be used wherever a UsuallySign is
     * expected.
     */
    public static class SystemSign extends UsuallySign {
        private String initials;

        public String getInitials() {
            return initials;
        }

        public void setInitials(String initials) {
            this.initials = initials;
        }
    }
}
