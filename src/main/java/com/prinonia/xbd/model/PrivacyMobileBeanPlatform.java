/*
 * Has the same code/data/message shape as PrivacyMobileBean, but its data adds an
 * is_belong_platform flag and drops is_private. The two DataDTO classes are separate types, so one
 * cannot be assigned to the other.
 */
package com.prinonia.xbd.model;

public class PrivacyMobileBeanPlatform {

    private int code;
    private DataDTO data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * DataDTO is a static nested class, so instances need no outer object. Its int flags read 0
     * until they are set.
     */
    public static class DataDTO {

        private int is_belong_platform;
        private int is_pdd;
        private int stype;
        private String mobile;

        public int getIs_belong_platform() {
            return is_belong_platform;
        }

        public int getIs_pdd() {
            return is_pdd;
        }

        public int getStype() {
            return stype;
        }

        public String getMobile() {
            return mobile;
        }

        public void setIs_belong_platform(int is_belong_platform) {
            this.is_belong_platform = is_belong_platform;
        }

        public void setIs_pdd(int is_pdd) {
            this.is_pdd = is_pdd;
        }

        public void setStype(int stype) {
            this.stype = stype;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }


}
