/*
 * Holds two message strings from the success_message and remaining_message keys; with no setters,
 * they are filled only by deserialization.
 */
package com.prinonia.xbd.view.ui.post.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpVerifyUploadTokenResult implements Serializable {

    @SerializedName("success_message")
    private String successMessage;
    @SerializedName("remaining_message")
    private String remainingMessage;

    public String getSuccessMessage() {
        return successMessage;
    }

    public String getRemainingMessage() {
        return remainingMessage;
    }
}
