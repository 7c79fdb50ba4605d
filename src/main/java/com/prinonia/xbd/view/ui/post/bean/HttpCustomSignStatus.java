/*
 * Wraps one CustomSignStatus, whose status and valid_day are ints and valid_date a string,
 * matching the sample JSON in the field comments. getSign() returns null until set.
 */
package com.prinonia.xbd.view.ui.post.bean;

/**
 * 描述 : 签名状态
 */

public class HttpCustomSignStatus {


    /**
     * sign : {"status":1,"valid_day":0,"valid_date":""}
     */

    private CustomSignStatus sign;

    public CustomSignStatus getSign() {
        return sign;
    }

    public void setSign(CustomSignStatus sign) {
        this.sign = sign;
    }

    public static class CustomSignStatus {
        /**
         * status : 1
         * valid_day : 0
         * valid_date :
         */

        private int status;
        /**
         * valid_day and valid_date are independent fields. Nothing derives one from the other or
         * keeps them in step.
         */
        private int valid_day;
        private String valid_date;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getValid_day() {
            return valid_day;
        }

        public void setValid_day(int valid_day) {
            this.valid_day = valid_day;
        }

        public String getValid_date() {
            return valid_date;
        }

        public void setValid_date(String valid_date) {
            this.valid_date = valid_date;
        }
    }
}
