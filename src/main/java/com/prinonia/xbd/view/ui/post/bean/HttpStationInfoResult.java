/*
 * Serializable record of a station request: a review reason and status, a flag for whether a
 * station exists, and the station details held in the nested InfoBean. The outer class and
 * InfoBean both implement Serializable, so the whole tree can go through Java serialization
 * together. No method checks or converts a value; each getter returns what its setter last stored,
 * or the Java default when never set.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.io.Serializable;

public class HttpStationInfoResult implements Serializable {

    private String examine_reason;
    /**
     * Both status ints default to 0 until set, so a freshly built object cannot be told apart from
     * one that was given 0.
     */
    private int examine_status;
    private int has_station;
    /**
     * Must stay Serializable: serializing the outer object walks into this field and would throw
     * NotSerializableException for a non-serializable type.
     */
    private InfoBean station_info;

    public String getExamine_reason() {
        return examine_reason;
    }

    public int getExamine_status() {
        return examine_status;
    }

    public int getHas_station() {
        return has_station;
    }

    public InfoBean getStation_info() {
        return station_info;
    }

    public void setExamine_reason(String examine_reason) {
        this.examine_reason = examine_reason;
    }

    public void setExamine_status(int examine_status) {
        this.examine_status = examine_status;
    }

    public void setHas_station(int has_station) {
        this.has_station = has_station;
    }

    public void setStation_info(InfoBean station_info) {
        this.station_info = station_info;
    }


    /**
     * Station address, contact and picture fields, all kept as Strings. Any field added here also
     * needs to be Serializable, for the same reason as station_info.
     */
    public static class InfoBean implements Serializable {

        /**
         * Each place level has a display name and a separate code string; the setters do not keep
         * the two in step, so a caller that changes one should set its pair too.
         */
        private String city;
        private String city_code;
        private String contact_name;
        private String contact_tell;
        private String detail_address;
        private String district;
        private String district_code;
        /**
         * Both picture fields are plain Strings with no format applied here.
         */
        private String id_avatar_pic;
        private String id_nation_pic;
        /**
         * Latitude and longitude are Strings, not numbers: a caller that needs coordinates must
         * parse them and handle null or unparseable text itself, since no check is done here.
         */
        private String latitude;
        private String location;
        private String longitude;
        private String province;
        private String province_code;
        private String station_name;
        private String town;
        private String town_code;

        public String getCity() {
            return city;
        }

        public String getCity_code() {
            return city_code;
        }

        public String getContact_name() {
            return contact_name;
        }

        public String getContact_tell() {
            return contact_tell;
        }

        public String getDetail_address() {
            return detail_address;
        }

        public String getDistrict() {
            return district;
        }

        public String getDistrict_code() {
            return district_code;
        }

        public String getId_avatar_pic() {
            return id_avatar_pic;
        }

        public String getId_nation_pic() {
            return id_nation_pic;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLocation() {
            return location;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getProvince() {
            return province;
        }

        public String getProvince_code() {
            return province_code;
        }

        public String getStation_name() {
            return station_name;
        }

        public String getTown() {
            return town;
        }

        public String getTown_code() {
            return town_code;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public void setContact_tell(String contact_tell) {
            this.contact_tell = contact_tell;
        }

        public void setDetail_address(String detail_address) {
            this.detail_address = detail_address;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setDistrict_code(String district_code) {
            this.district_code = district_code;
        }

        public void setId_avatar_pic(String id_avatar_pic) {
            this.id_avatar_pic = id_avatar_pic;
        }

        public void setId_nation_pic(String id_nation_pic) {
            this.id_nation_pic = id_nation_pic;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvince_code(String province_code) {
            this.province_code = province_code;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public void setTown_code(String town_code) {
            this.town_code = town_code;
        }
    }
}
