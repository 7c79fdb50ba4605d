/*
 * Holds a list of named groups, each with a list of sid/name entries, for display through
 * SignMultiItemAdapter2.
 */
package com.prinonia.xbd.view.ui.post.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.prinonia.xbd.view.adapters.SignMultiItemAdapter2;

import java.util.List;

public class SystemSignBean {


    private List<SignGroup> group;

    public List<SignGroup> getGroup() {
        return group;
    }

    public void setGroup(List<SignGroup> group) {
        this.group = group;
    }


    public static class SignGroup implements MultiItemEntity {

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name ;

        public List<SignBean> getList() {
            return list;
        }

        public void setList(List<SignBean> list) {
            this.list = list;
        }

        private List<SignBean> list ;



        /**
         * MultiItemEntity lets the adapter pick a layout per item; returning the same constant for
         * every group means all groups share the TYPE_USUALLY layout.
         */
        @Override
        public int getItemType() {
            return  SignMultiItemAdapter2.TYPE_USUALLY;
        }
    }


    /**
     * SignBean has no item type of its own; here it appears only as an element of a group's list.
     */
    public static class SignBean {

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
}
