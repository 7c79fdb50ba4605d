/*
 * Models a code/data/message response whose data holds a mobile string and three int flags. Every
 * field has a plain getter and setter. The int fields read 0 and data reads null until they are
 * set.
 */
package com.prinonia.xbd.model;

public class PrivacyMobileBean {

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
     * DataDTO is a static nested class, so it can be created without an outer PrivacyMobileBean
     * instance.
     */
    public static class DataDTO {

        private int is_pdd;
        private int stype;
        private String mobile;
        private int is_private;

        public int getIs_pdd() {
            return is_pdd;
        }

        public int getStype() {
            return stype;
        }

        public String getMobile() {
            return mobile;
        }

        public int getIs_private() {
            return is_private;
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

        public void setIs_private(int is_private) {
            this.is_private = is_private;
        }
    }


}
