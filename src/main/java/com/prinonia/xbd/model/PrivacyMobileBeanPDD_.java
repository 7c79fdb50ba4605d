/*
 * Models a response with an error code, an error message, a success flag and a nested Result.
 * Result holds a real and a visual mobile number, an extension number, an express code and three
 * boolean flags. Every field has a plain getter and setter. Booleans read false and error_code
 * reads 0 until they are set.
 */
package com.prinonia.xbd.model;

@Deprecated
public class PrivacyMobileBeanPDD_ {

    private int error_code;
    private String error_msg;
    private Result result;
    private boolean success;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public Result getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Result is a non-static inner class, so constructing one directly needs an enclosing instance
     * of the outer class, as in outer.new Result().
     */
    public class Result {

        private String expressCode;
        private String extNumber;
        private String realMobile;
        private boolean waybill;
        private boolean credible;
        private String visualMobile;
        private boolean result;

        public String getExpressCode() {
            return expressCode;
        }

        public String getExtNumber() {
            return extNumber;
        }

        public String getRealMobile() {
            return realMobile;
        }

        public boolean isWaybill() {
            return waybill;
        }

        public boolean isCredible() {
            return credible;
        }

        public String getVisualMobile() {
            return visualMobile;
        }

        /**
         * isResult reads the boolean field named result. The outer getResult is different: it
         * returns this whole Result object.
         */
        public boolean isResult() {
            return result;
        }

        public void setExpressCode(String expressCode) {
            this.expressCode = expressCode;
        }

        public void setExtNumber(String extNumber) {
            this.extNumber = extNumber;
        }

        public void setRealMobile(String realMobile) {
            this.realMobile = realMobile;
        }

        public void setWaybill(boolean waybill) {
            this.waybill = waybill;
        }

        public void setCredible(boolean credible) {
            this.credible = credible;
        }

        public void setVisualMobile(String visualMobile) {
            this.visualMobile = visualMobile;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
