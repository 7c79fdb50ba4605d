/*
 * Holder of three String flags, stype, is_third and is_pdd, which the constructor requires, plus
 * an int type and a mobile set afterwards. clone produces an independent copy.
 */
package com.prinonia.xbd.model;

public class ThirdPartyResult {
    private String stype;
    private String is_third;
    private String is_pdd;
    private int type;
    private String mobile;

    public ThirdPartyResult(String stype, String is_third, String is_pdd) {
        this.stype = stype;
        this.is_third = is_third;
        this.is_pdd = is_pdd;
    }

    public String getIs_pdd() {
        return is_pdd;
    }

    public String getIs_third() {
        return is_third;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStype() {
        return stype;
    }

    public int getType() {
        return type;
    }

    public void setIs_pdd(String is_pdd) {
        this.is_pdd = is_pdd;
    }

    public void setIs_third(String is_third) {
        this.is_third = is_third;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds the copy through the constructor instead of super.clone, so no Cloneable or
     * CloneNotSupportedException is involved. Each of the five fields is copied, with Strings
     * shared by reference. A new field must be copied here too, or the clone gets its default
     * value.
     */
    @Override
    public ThirdPartyResult clone() {
        ThirdPartyResult result = new ThirdPartyResult(stype, is_third, is_pdd);
        result.mobile = mobile;
        result.type = type;
        return result;
    }
}
