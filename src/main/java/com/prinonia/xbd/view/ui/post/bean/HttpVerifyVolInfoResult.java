/*
 * Holds a credential block under the sts key plus a flag from is_need_id_pic, both filled by Gson
 * through the annotated names and exposed read-only.
 */
package com.prinonia.xbd.view.ui.post.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpVerifyVolInfoResult implements Serializable {

    @SerializedName("sts")
    private VolAuthStsEntity sts;
    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @SerializedName("is_need_id_pic")
    private boolean needIdPic;

    public VolAuthStsEntity getSts() {
        return sts;
    }

    public boolean isNeedIdPic() {
        return needIdPic;
    }

    /**
     * Fields bind to the capitalised keys AccessKeyId, SecretAccessKey, SessionToken, ExpiredTime
     * and CurrentTime; both times stay as strings and are not parsed here.
     */
    public class VolAuthStsEntity implements Serializable {

        @SerializedName("AccessKeyId")
        private String accessKeyId;
        @SerializedName("SecretAccessKey")
        private String secretAccessKey;
        @SerializedName("SessionToken")
        private String sessionToken;
        @SerializedName("ExpiredTime")
        private String expiredTime;
        @SerializedName("CurrentTime")
        private String currentTime;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getSecretAccessKey() {
            return secretAccessKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public String getCurrentTime() {
            return currentTime;
        }
    }
}
