/*
 * Plain holder of the names and codes for province, city, district and township, plus a position.
 * The picker dialog builds it and sets the province fields, plus the city fields when a city was
 * picked and the district fields when a district was picked.
 */
package com.xbd.addresspicker.bean;

/**
 * An address picked down to the township, with the region codes and the position.
 */
public class AddressBean {
    private String province;
    /**
     * Filled from the province's area id by the picker.
     */
    private String provinceCode;
    private String city;
    /**
     * Filled from the city's area id; null when the pick stopped at the province.
     */
    private String cityLongCode;
    private String district;
    /**
     * Area id of the picked district; null unless the pick went down to a district.
     */
    private String adCode;
    /**
     * The picker sets neither township field, so they stay null on its beans.
     */
    private String township;
    private String towncode;
    /**
     * Neither position field is set by the picker, so both read 0.0 on the beans it builds.
     */
    private double longitude;
    private double latitude;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityLongCode() {
        return cityLongCode;
    }

    public void setCityLongCode(String cityLongCode) {
        this.cityLongCode = cityLongCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getTowncode() {
        return towncode;
    }

    public void setTowncode(String towncode) {
        this.towncode = towncode;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
