/*
 * Describes a page of records: a total and a list of ListBean rows, each a flat set of string
 * fields with matching getters and setters. No field is parsed or checked here, so amounts, counts
 * and timestamps arrive as text and callers must convert them. Lists and strings are kept by
 * reference and are null until set.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class HttpRechargeRecordBean {

    /**
     * A String, not a number, so it must be parsed before any arithmetic, and it is not computed
     * from the list size here.
     */
    private String total;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One row of the list. Numeric-looking fields such as num, price, pay_num and unit_price are
     * Strings, so an empty or non-numeric value reaches the caller unchanged and any parsing is
     * the caller's job.
     */
    public static class ListBean {

        private String buy_uid;
        /**
         * Kept as text with no date parsing, whereas HttpRelevantResult keeps its create_time as a
         * long.
         */
        private String create_time;
        private String name;
        private String num;
        private String orderid;
        private String orderno;
        private String pay_num;
        private String pay_type;
        private String pid;
        private String price;
        private String product;
        /**
         * Separate from status: the two are set and read independently, and nothing here relates
         * them.
         */
        private String sstatus;
        private String status;
        private String type;
        private String unit_price;

        public String getBuy_uid() {
            return buy_uid;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getPay_num() {
            return pay_num;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getPid() {
            return pid;
        }

        public String getPrice() {
            return price;
        }

        public String getProduct() {
            return product;
        }

        public String getSstatus() {
            return sstatus;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setBuy_uid(String buy_uid) {
            this.buy_uid = buy_uid;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setPay_num(String pay_num) {
            this.pay_num = pay_num;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setSstatus(String sstatus) {
            this.sstatus = sstatus;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }
    }
}
