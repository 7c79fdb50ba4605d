/*
 * Holds verification status for three areas, express, real name and takeaway, each as its own
 * nested Serializable block filled by Gson. @SerializedName maps the snake-case JSON keys onto
 * camel-case fields, so the Java names can change as long as the annotations stay. Callers read a
 * block, then its examine status and reason; the blocks differ in how a missing status shows up.
 */
package com.prinonia.xbd.view.ui.post.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpVerifyInfoResult implements Serializable {

    private Express express;
    /**
     * Bound from the real_name key; without the annotation Gson would look for a realName key and
     * leave this null.
     */
    @SerializedName("real_name")
    private Identity realName;
    private Takeaway takeaway;


    public Express getExpress() {
        return express;
    }

    public void setExpress(Express express) {
        this.express = express;
    }

    public Identity getRealName() {
        return realName;
    }

    public void setRealName(Identity realName) {
        this.realName = realName;
    }

    public Takeaway getTakeaway() {
        return takeaway;
    }

    public void setTakeaway(Takeaway takeaway) {
        this.takeaway = takeaway;
    }

    /**
     * Takeaway verification block; examineStatus is a primitive int, so a missing examine_status
     * key reads as 0, the same as a sent 0.
     */
    public static class Takeaway implements Serializable {

        @SerializedName("examine_status")
        private int examineStatus;
        @SerializedName("takeaway_auth_pic")
        private String takeawayAuthPic;
        @SerializedName("examine_reason")
        private String examineReason;

        public int getExamineStatus() {
            return examineStatus;
        }

        public void setExamineStatus(int examineStatus) {
            this.examineStatus = examineStatus;
        }

        public String getTakeawayAuthPic() {
            return takeawayAuthPic;
        }

        public void setTakeawayAuthPic(String takeawayAuthPic) {
            this.takeawayAuthPic = takeawayAuthPic;
        }

        public String getExamineReason() {
            return examineReason;
        }

        public void setExamineReason(String examineReason) {
            this.examineReason = examineReason;
        }
    }

    /**
     * Express verification block, holding an express id and name alongside a waybill number and
     * the review status and reason; its status also reads 0 when the key is absent.
     */
    public static class Express implements Serializable {

        @SerializedName("examine_status")
        private int examineStatus;
        @SerializedName("express_id")
        private String expressId;
        @SerializedName("express_waybill_no")
        private String expressWaybillNo;
        @SerializedName("examine_reason")
        private String examineReason;
        @SerializedName("express_name")
        private String expressName;

        public int getExamineStatus() {
            return examineStatus;
        }

        public void setExamineStatus(int examineStatus) {
            this.examineStatus = examineStatus;
        }

        public String getExpressId() {
            return expressId;
        }

        public void setExpressId(String expressId) {
            this.expressId = expressId;
        }

        public String getExpressWaybillNo() {
            return expressWaybillNo;
        }

        public void setExpressWaybillNo(String expressWaybillNo) {
            this.expressWaybillNo = expressWaybillNo;
        }

        public String getExamineReason() {
            return examineReason;
        }

        public void setExamineReason(String examineReason) {
            this.examineReason = examineReason;
        }

        public String getExpressName() {
            return expressName;
        }

        public void setExpressName(String expressName) {
            this.expressName = expressName;
        }
    }

    /**
     * Identity block bound from the real_name key; examineStatus is a boxed Integer, so an absent
     * key stays null and can be told apart from 0.
     */
    public static class Identity implements Serializable {

        @SerializedName("examine_status")
        private Integer examineStatus;
        @SerializedName("examine_reason")
        private String examineReason;
        @SerializedName("hold_id_pic")
        private String holdIdPic;
        @SerializedName("id_name")
        private String idName;
        @SerializedName("id_num")
        private String idNum;
        @SerializedName("id_nation_pic")
        private String idNationPic;
        @SerializedName("id_avatar_pic")
        private String idAvatarPic;


        // 未返回状态时为 -1
        public int getExamineStatus() {
            // Unboxing a null Integer would throw, so the null check must come first; a response
            // without examine_status gives -1, and one with 0 gives 0.
            return examineStatus == null ? -1 : examineStatus;
        }

        /**
         * Autoboxes the argument, so after any call the field is non-null and the getter returns
         * exactly the value passed.
         */
        public void setExamineStatus(int examineStatus) {
            this.examineStatus = examineStatus;
        }

        public String getExamineReason() {
            return examineReason;
        }

        public void setExamineReason(String examineReason) {
            this.examineReason = examineReason;
        }

        public String getHoldIdPic() {
            return holdIdPic;
        }

        public void setHoldIdPic(String holdIdPic) {
            this.holdIdPic = holdIdPic;
        }

        public String getIdName() {
            return idName;
        }

        public void setIdName(String idName) {
            this.idName = idName;
        }

        public String getIdNum() {
            return idNum;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }

        public String getIdNationPic() {
            return idNationPic;
        }

        public void setIdNationPic(String idNationPic) {
            this.idNationPic = idNationPic;
        }

        public String getIdAvatarPic() {
            return idAvatarPic;
        }

        public void setIdAvatarPic(String idAvatarPic) {
            this.idAvatarPic = idAvatarPic;
        }
    }
}
