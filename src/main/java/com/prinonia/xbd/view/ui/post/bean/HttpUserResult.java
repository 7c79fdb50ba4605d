/*
 * Carries a user result: a token and uid at the top level, a UserInfo block of account values and
 * switches, and a NoticeSetting block of notification switches. Every class here implements
 * Serializable, so the whole object graph can be placed in an Intent or Bundle or written to a
 * stream. No field carries @SerializedName, so a name-based binder such as Gson maps JSON keys
 * straight to field names. Most values are plain fields behind getters and setters; UserInfo adds
 * a little logic around its improve-station flag.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.io.Serializable;

public class HttpUserResult implements Serializable {

    private String token;
    private String uid;
    /**
     * Nested blocks are held by reference, so getInfo() returns the same UserInfo that later
     * setters on it modify; either block is null if never set.
     */
    private UserInfo info;
    private NoticeSetting notice_setting;


    /**
     * Holds 0 until setAccountType is called or a matching accountType value is bound.
     */
    private int accountType;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserInfo getInfo() {
        return info;
    }

    public NoticeSetting getNotice_setting() {
        return notice_setting;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }

    public void setNotice_setting(NoticeSetting notice_setting) {
        this.notice_setting = notice_setting;
    }

    /**
     * Account, balance and switch values for the user; the switches are ints, so their meaning
     * rests on the numeric codes callers compare them against.
     */
    public static class UserInfo implements Serializable {

        private String qrcode;
        private int sms_amount;
        private int sms_consume;
        private int call_amount;
        private int call_consume;
        private String invite_code;
        private int score;
        private int cuohao_switch;
        private int voice_switch;
        /**
         * Starts at -1 so that, when the object is built with its no-arg constructor and no value
         * is later assigned, callers can tell an unset switch from one sent as 0; the same holds
         * for the other switches initialised to -1 below.
         */
        private int sticket_switch = -1;
        private int newold_switch;
        private int pull_switch;
        private int ppickup_switch = -1;
        private int merge_switch = -1;
        /**
         * Kept as a float, so decimal amounts are stored as binary approximations; for example 0.1
         * is held as about 0.100000001.
         */
        private float account;
        private String express;
        private String express_point;
        private int pic_level;
        private int pic_num;
        private int is_need_improve_station;
        private String id_name;
        private String id_num;
        private int is_receive;
        private String nickname;
        private int sex;
        private String avatar;
        private String mobile;
        private int pic_status;
        private int age;
        private String bdq_level;
        private int locatTemp_switch = -1;
        private int mobileTip_switch = -1;
        /**
         * Set explicitly to 0, which is also the int default, so this initializer does not change
         * the starting value.
         */
        private int is_stage = 0;
        private String cabCode;

        public String getCabCode() {
            return cabCode;
        }

        public void setCabCode(String cabCode) {
            this.cabCode = cabCode;
        }

        public String getQrcode() {
            return qrcode;
        }

        public int getSms_amount() {
            return sms_amount;
        }

        public int getSms_consume() {
            return sms_consume;
        }

        public int getCall_amount() {
            return call_amount;
        }

        public int getCall_consume() {
            return call_consume;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public int getScore() {
            return score;
        }

        public int getCuohao_switch() {
            return cuohao_switch;
        }

        public int getVoice_switch() {
            return voice_switch;
        }

        public int getSticket_switch() {
            return sticket_switch;
        }

        public int getNewold_switch() {
            return newold_switch;
        }

        public int getPull_switch() {
            return pull_switch;
        }

        public int getPpickup_switch() {
            return ppickup_switch;
        }

        public int getMerge_switch() {
            return merge_switch;
        }


        public float getAccount() {
            return account;
        }

        public String getExpress() {
            return express;
        }

        public String getExpress_point() {
            return express_point;
        }

        /**
         * Getter names here are camel case while the fields are snake case; name-based binding and
         * Java serialization both go by fields, so renaming these methods does not change which
         * keys fill the values.
         */
        public int getPicLevel() {
            return pic_level;
        }

        public int getPicNum() {
            return pic_num;
        }

        public int getPicStatus() {
            return pic_status;
        }


        public String getIdName() {
            return id_name;
        }

        public String getIdNum() {
            return id_num;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }


        public String getBdq_level() {
            return bdq_level;
        }


        public int getLocatTemp_switch() {
            return locatTemp_switch;
        }

        public int getMobileTip_switch() {
            return mobileTip_switch;
        }

        public String getMobile() {
            return mobile;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setSms_amount(int sms_amount) {
            this.sms_amount = sms_amount;
        }

        public void setSms_consume(int sms_consume) {
            this.sms_consume = sms_consume;
        }

        public void setCall_amount(int call_amount) {
            this.call_amount = call_amount;
        }

        public void setCall_consume(int call_consume) {
            this.call_consume = call_consume;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setCuohao_switch(int cuohao_switch) {
            this.cuohao_switch = cuohao_switch;
        }

        public void setVoice_switch(int voice_switch) {
            this.voice_switch = voice_switch;
        }

        public void setSticket_switch(int sticket_switch) {
            this.sticket_switch = sticket_switch;
        }

        public void setNewold_switch(int newold_switch) {
            this.newold_switch = newold_switch;
        }

        public void setPull_switch(int pull_switch) {
            this.pull_switch = pull_switch;
        }

        public void setPpickup_switch(int ppickup_switch) {
            this.ppickup_switch = ppickup_switch;
        }

        public void setMerge_switch(int merge_switch) {
            this.merge_switch = merge_switch;
        }


        public void setAccount(float account) {
            this.account = account;
        }


        public void setExpress(String express) {
            this.express = express;
        }



        public void setExpress_point(String express_point) {
            this.express_point = express_point;
        }



        public void setIdName(String id_name) {
            this.id_name = id_name;
        }

        public void setIdNum(String id_num) {
            this.id_num = id_num;
        }



        public void setNickname(String nickname) {
            this.nickname = nickname;
        }



        public void setSex(int sex) {
            this.sex = sex;
        }


        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }


        public void setAge(int age) {
            this.age = age;
        }


        public void setBdq_level(String bdq_level) {
            this.bdq_level = bdq_level;
        }


        public void setLocatTemp_switch(int locatTemp_switch) {
            this.locatTemp_switch = locatTemp_switch;
        }


        public void setMobileTip_switch(int mobileTip_switch) {
            this.mobileTip_switch = mobileTip_switch;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }


        public int getIs_need_improve_station() {
            return is_need_improve_station;
        }

        /**
         * True only when the stored value is exactly 1; 0, -1 or any other code reads as not
         * needing improvement, so for example a value of 2 returns false.
         */
        public boolean isNeedImprove() {
            return is_need_improve_station == 1;
        }

        /**
         * Clears the flag by storing 0, after which isNeedImprove() returns false until
         * setIs_need_improve_station(1) is called or a new result replaces this object.
         */
        public void setHasImprove() {
            this.is_need_improve_station = 0;
        }

        public void setIs_need_improve_station(int is_need_improve_station) {
            this.is_need_improve_station = is_need_improve_station;
        }

        public int getIs_receive() {
            return is_receive;
        }

        public void setIs_receive(int is_receive) {
            this.is_receive = is_receive;
        }


        public void setIs_stage(int is_stage) {
            this.is_stage = is_stage;
        }

        public int getIs_stage() {
            return is_stage;
        }
    }

    /**
     * Five notification switches stored as ints, each 0 unless set since none has an initializer;
     * unlike several UserInfo switches, they have no -1 value to mark an unset switch.
     */
    public static class NoticeSetting implements Serializable {

        private int system_switch;
        private int account_switch;
        private int examine_switch;
        private int activity_switch;
        private int reply_switch;

        public int getSystem_switch() {
            return system_switch;
        }

        public int getAccount_switch() {
            return account_switch;
        }

        public int getExamine_switch() {
            return examine_switch;
        }

        public int getActivity_switch() {
            return activity_switch;
        }

        public int getReply_switch() {
            return reply_switch;
        }

        public void setSystem_switch(int system_switch) {
            this.system_switch = system_switch;
        }

        public void setAccount_switch(int account_switch) {
            this.account_switch = account_switch;
        }

        public void setExamine_switch(int examine_switch) {
            this.examine_switch = examine_switch;
        }

        public void setActivity_switch(int activity_switch) {
            this.activity_switch = activity_switch;
        }

        public void setReply_switch(int reply_switch) {
            this.reply_switch = reply_switch;
        }
    }
}
