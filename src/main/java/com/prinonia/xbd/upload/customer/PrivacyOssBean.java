package com.prinonia.xbd.upload.customer;

import com.prinonia.xbd.upload.bean.OssBean;

/**
 * An upload of a privacy-number photo, which also carries the express company id.
 */
public class PrivacyOssBean extends OssBean {
    private String eid;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
