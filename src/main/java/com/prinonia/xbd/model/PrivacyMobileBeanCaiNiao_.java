/*
 * Carries the last digits of a mobile number plus two flags, and returns those digits already
 * masked behind a fixed prefix.
 */
package com.prinonia.xbd.model;

@Deprecated
/**
 * 菜鸟-的手机号实体类
 */
public class PrivacyMobileBeanCaiNiao_ {

    private String endOfMobileNumber;
    private boolean isSecretWayBill;
    private boolean success;


    /**
     * Formats on every read: a stored "1234" returns "1******1234", and a null value gives
     * "1******null".
     */
    public String getEndOfMobileNumber() {
        return String.format("1******%s", endOfMobileNumber);
    }

    public boolean isSecretWayBill() {
        return isSecretWayBill;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setEndOfMobileNumber(String endOfMobileNumber) {
        this.endOfMobileNumber = endOfMobileNumber;
    }

    public void setSecretWayBill(boolean secretWayBill) {
        isSecretWayBill = secretWayBill;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
