/*
 * Stores one customer contact row through LitePal: mobile, customer and group ids, group name,
 * nickname and remark, all as strings. Implementing Serializable also lets the same object travel
 * through Java serialization.
 */
package com.prinonia.xbd.view.ui.notice.bean.litepal;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class CustomerLiteapl extends LitePalSupport implements Serializable {

    private String mobile;
    private String cid;
    private String gid; //分组ID
    private String group_name;//分组名称
    private String nick_name;//昵称
    private String remark;


    /**
     * Exposes LitePal's protected row id, which is the id the database assigned once the object
     * has been saved.
     */
    public long getBaseId(){
        return getBaseObjId();
    }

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
