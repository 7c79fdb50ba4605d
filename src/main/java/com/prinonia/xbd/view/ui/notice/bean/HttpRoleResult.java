/*
 * Holds a list of RoleInfo records with plain accessors. Each record carries cid, gid, group name,
 * mobile, nickname and remark as strings.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import java.util.List;

public class HttpRoleResult {
    /**
     * Stays null until setList is called.
     */
    private List<RoleInfo> list;

    public List<RoleInfo> getList() {
        return list;
    }

    public void setList(List<RoleInfo> list) {
        this.list = list;
    }

    /**
     * Has the fields of HttpCustomerDetailResult.CustomerDetail plus gid. None of its setters
     * checks or changes the value it stores.
     */
    public static class RoleInfo {
        private String cid;
        private String gid;
        private String group_name;
        private String mobile;
        private String nick_name;
        private String remark;

        public String getCid() {
            return cid;
        }

        public String getGid() {
            return gid;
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

        public void setGid(String gid) {
            this.gid = gid;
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
