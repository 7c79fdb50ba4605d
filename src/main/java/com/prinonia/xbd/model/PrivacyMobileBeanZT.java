/*
 * Models a response whose JSON keys message, result, status and statusCode are fixed by
 * @SerializedName. Its result holds a mobile and a name.
 */
package com.prinonia.xbd.model;

import com.google.gson.annotations.SerializedName;

public class PrivacyMobileBeanZT {

    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private ResultDTO result;
    /**
     * status is a boxed Boolean, so it can be null rather than false when never set. Unboxing a
     * null value throws a NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;
    /**
     * statusCode is a String here, unlike the int code fields in the other privacy beans.
     */
    @SerializedName("statusCode")
    private String statusCode;

    public String getMessage() {
        return message;
    }

    public ResultDTO getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public static class ResultDTO {

        @SerializedName("mobile")
        private String mobile;
        @SerializedName("name")
        private String name;

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
