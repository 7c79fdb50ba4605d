/*
 * Holds fund change records as a total plus a list of ListBean rows. Each row carries an id,
 * record text, change amount, money, creation time and type, all as strings and all behind plain
 * accessors.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class HttpFundDetailsBean {


    /**
     * total is a String, not a number, so it must be parsed before any numeric use.
     */
    private String total;
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String record;
        /**
         * Both the change amount and money are strings. Summing change_money values or checking
         * them against money means parsing each one first, and a null or non-numeric value will
         * make that parse throw.
         */
        private String change_money;
        private String money;
        /**
         * The creation time stays raw text, and no date parsing happens here.
         */
        private String create_time;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public String getChange_money() {
            return change_money;
        }

        public void setChange_money(String change_money) {
            this.change_money = change_money;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
