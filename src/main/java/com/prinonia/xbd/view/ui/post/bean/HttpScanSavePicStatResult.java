/*
 * Holds a count, an express list, an AccountList list and DataDto rows. The outer fields have
 * getters only, and DataDto adds a display text that falls back to its number.
 */
package com.prinonia.xbd.view.ui.post.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class HttpScanSavePicStatResult implements Serializable {

    private int count;

    private List<PostExpress> express;

    public List<PostExpress> getExpress() {
        return express;
    }

    private List<AccountList> sub_list;
    private List<DataDto> list;

    public int getCount() {
        return count;
    }

    public List<DataDto> getList() {
        return list;
    }

    public List<AccountList> getSubList() {
        return sub_list;
    }

    public static class DataDto implements Serializable {

        private String date;
        /**
         * Has no setter, so only deserialization sets it; otherwise it stays 0.
         */
        private int num;
        private String name;
        private String numDesc;

        public String getDate() {
            return date;
        }

        public int getNum() {
            return num;
        }

        public String getName() {
            return name;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumDesc(String numDesc) {
            this.numDesc = numDesc;
        }

        /**
         * Returns numDesc when it is non-empty, otherwise num as text. For example, num 7 with
         * numDesc null or "" gives "7".
         */
        public String getNumDesc() {
            return TextUtils.isEmpty(numDesc) ? num + "" : numDesc;
        }
    }
}
