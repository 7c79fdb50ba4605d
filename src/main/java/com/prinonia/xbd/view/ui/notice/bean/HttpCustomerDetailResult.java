/*
 * Wraps a single customer record under the field customer, which stays null until set.
 * CustomerDetail is a plain holder of cid, group name, mobile, nickname and remark as strings.
 */
package com.prinonia.xbd.view.ui.notice.bean;

public class HttpCustomerDetailResult {
    private CustomerDetail customer;

    public CustomerDetail getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDetail customer) {
        this.customer = customer;
    }

    /**
     * Has the same fields as Customer minus group_id and the isChecked flag, so a detail record
     * names its group only by text.
     */
    public static class CustomerDetail {
        private String cid;
        private String group_name;
        private String mobile;
        private String nick_name;
        private String remark;

        public String getCid() {
            return cid;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getRemark() {
            return remark;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
