package com.prinonia.xbd.upload.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Field names are free to change, but the SerializedName keys must match the JSON exactly,
 * including their capitalisation.
 */
public class OssConfigBean implements Serializable {

    @SerializedName("AccessKeyId")
    private String accessKeyId;
    @SerializedName("AccessKeySecret")
    private String accessKeySecret;
    @SerializedName("bucketName")
    private String bucketName;
    @SerializedName("Expiration")
    private String expiration;
    /**
     * Both the string and the long form of the expiry are read; neither is derived from the other
     * here.
     */
    @SerializedName("ExpirationTime")
    private long expirationTime;

    public String getImgHost() {
        return imgHost;
    }

    public void setImgHost(String imgHost) {
        this.imgHost = imgHost;
    }

    /**
     * Unlike most keys, this one is lowercase in the JSON.
     */
    @SerializedName("imgHost")
    private String imgHost;
    @SerializedName("SecurityToken")
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getExpiration() {
        return expiration;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
