/*
 * Holds a recipient's cid, mobile and remark as strings. Serializable lets a whole instance be
 * written by Java serialization.
 */
package com.prinonia.xbd.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 收件人实体类
 */

public class CustomerBean implements Serializable {

    /**
     * Gson reads and writes this field under the key "cid" whatever the Java field is called, so
     * renaming the field keeps the JSON format unchanged.
     */
    @SerializedName("cid")
    private String cid;

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("remark")
    private String remark;

    public String getCid() {
        return cid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
