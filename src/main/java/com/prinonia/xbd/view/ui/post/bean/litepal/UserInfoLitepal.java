/*
 * Holds one user's profile as a LitePal table row that can also travel between Android components
 * as a Parcel. A server-side HttpUserResult.UserInfo is copied field by field into an instance,
 * either only in memory through copyValue or, through copyUserInfo, also replacing whatever the
 * table held so that one saved row remains. writeToParcel and the Parcel constructor move every
 * field in one fixed order and must stay in step with each other. Adding a field means touching
 * both copy methods, both parcel methods and a getter and setter pair.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * Each non-static field is a value LitePalSupport stores, and instances are built by the
 * no-argument constructor, by the Parcel constructor, or by LitePal when reading rows back.
 */
public class UserInfoLitepal extends LitePalSupport implements Parcelable {

    private int age;
    private String avatar;
    private int sms_amount;
    private int sms_consume;
    private int call_amount;
    private int call_consume;
    private float account;
    private int cuohao_switch;
    private String express;
    private String express_point;
    private int is_receive;
    private String mobile;
    /**
     * These integer fields start at -1 rather than Java's 0 on a freshly constructed instance;
     * both copy methods and the Parcel constructor overwrite them, so the -1 survives only on an
     * object that was never filled.
     */
    private int newold_switch = -1;
    private String nickname;
    private int score = -1;
    private int sex = -1;
    private int voice_switch = -1;
    private int pull_switch = -1;
    private int sticket_switch = -1;
    private int ppickup_switch = -1;
    private int merge_switch = -1;
    private int locatTemp_switch = -1;
    private int mobileTip_switch = -1;
    private int is_stage = 0;
    private String bdq_level;
    private String rawUid;
    /**
     * Unlike the other fields these two are public, so other code can change them without the
     * setters; they are still copied and parcelled like the rest.
     */
    public String invite_code; // 邀请码
    public String qrcode; // 二维码

    private String id_num; // 身份证号
    private String id_name; // 真实身份证名

    private int pic_num = -1;
    private int pic_status = -1;
    private int pic_level = -1;

    /**
     * Copies every profile field from the server result, then replaces the stored profile with
     * this object and returns save()'s result, true when the insert succeeded. The database work
     * runs on the calling thread, and userInfo must be non-null because each of its getters is
     * called.
     */
    public boolean copyUserInfo(HttpUserResult.UserInfo userInfo) {
        setAccount(userInfo.getAccount());
        setAge(userInfo.getAge());
        setAvatar(userInfo.getAvatar());
        setCall_amount(userInfo.getCall_amount());
        setCall_consume(userInfo.getCall_consume());
        setCuohao_switch(userInfo.getCuohao_switch());
        setExpress(userInfo.getExpress());
        setExpress_point(userInfo.getExpress_point());
        setIs_receive(userInfo.getIs_receive());
        setMobile(userInfo.getMobile());
        setNewold_switch(userInfo.getNewold_switch());
        setNickname(userInfo.getNickname());
        setScore(userInfo.getScore());
        setSex(userInfo.getSex());
        setSms_amount(userInfo.getSms_amount());
        setSms_consume(userInfo.getSms_consume());
        setVoice_switch(userInfo.getVoice_switch());
        setPull_switch(userInfo.getPull_switch());
        setSticket_switch(userInfo.getSticket_switch());
        setPpickup_switch(userInfo.getPpickup_switch());
        setMerge_switch(userInfo.getMerge_switch());
        setLocatTemp_switch(userInfo.getLocatTemp_switch());
        setMobileTip_switch(userInfo.getMobileTip_switch());
        setIs_stage(userInfo.getIs_stage());
        setBdq_level(userInfo.getBdq_level());
        // rawUid is filled from the result's cab code, not from a getter of the same name.
        setRawUid(userInfo.getCabCode());
        setInvite_code(userInfo.getInvite_code());
        setQrcode(userInfo.getQrcode());

        setIdNum(userInfo.getIdNum());
        setIdName(userInfo.getIdName());

        setPic_num(userInfo.getPicNum());
        setPic_status(userInfo.getPicStatus());
        setPic_level(userInfo.getPicLevel());

        // delete() removes this object's own row if it was saved before, and deleteAll clears any
        // other rows in the same table; only after both does save() run, so it inserts a fresh row
        // and the table ends with this one entry. Moving save() before the deletes would let the
        // new row be wiped.
        delete();
        LitePal.deleteAll(getTableName());
        return save();
    }

    /**
     * Same field copy as copyUserInfo but with no database call, leaving the stored row untouched
     * until the caller saves or updates; its list of setters must be kept identical to the one
     * above.
     */
    public void copyValue(HttpUserResult.UserInfo userInfo) {
        setAccount(userInfo.getAccount());
        setAge(userInfo.getAge());
        setAvatar(userInfo.getAvatar());
        setCall_amount(userInfo.getCall_amount());
        setCall_consume(userInfo.getCall_consume());
        setCuohao_switch(userInfo.getCuohao_switch());
        setExpress(userInfo.getExpress());
        setExpress_point(userInfo.getExpress_point());
        setIs_receive(userInfo.getIs_receive());
        setMobile(userInfo.getMobile());
        setNewold_switch(userInfo.getNewold_switch());
        setNickname(userInfo.getNickname());
        setScore(userInfo.getScore());
        setSex(userInfo.getSex());
        setSms_amount(userInfo.getSms_amount());
        setSms_consume(userInfo.getSms_consume());
        setVoice_switch(userInfo.getVoice_switch());
        setPull_switch(userInfo.getPull_switch());
        setSticket_switch(userInfo.getSticket_switch());
        setPpickup_switch(userInfo.getPpickup_switch());
        setMerge_switch(userInfo.getMerge_switch());
        setLocatTemp_switch(userInfo.getLocatTemp_switch());
        setMobileTip_switch(userInfo.getMobileTip_switch());
        setIs_stage(userInfo.getIs_stage());
        setBdq_level(userInfo.getBdq_level());
        setRawUid(userInfo.getCabCode());
        setInvite_code(userInfo.getInvite_code());
        setQrcode(userInfo.getQrcode());

        setIdNum(userInfo.getIdNum());
        setIdName(userInfo.getIdName());

        setPic_num(userInfo.getPicNum());
        setPic_status(userInfo.getPicStatus());
        setPic_level(userInfo.getPicLevel());
    }

    /**
     * Exposes the LitePal row id of this object, which is set once it has been saved or loaded
     * from the table.
     */
    public long getBaseId() {
        return getBaseObjId();
    }

    /**
     * Android requires this static CREATOR to rebuild the object from a Parcel; it delegates to
     * the Parcel constructor below.
     */
    public static final Creator<UserInfoLitepal> CREATOR = new Creator<UserInfoLitepal>() {
        @Override
        public UserInfoLitepal createFromParcel(Parcel in) {
            return new UserInfoLitepal(in);
        }

        @Override
        public UserInfoLitepal[] newArray(int size) {
            return new UserInfoLitepal[size];
        }
    };

    public float getAccount() {
        return account;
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

    public int getCall_amount() {
        return call_amount;
    }

    public int getCall_consume() {
        return call_consume;
    }

    public int getCuohao_switch() {
        return cuohao_switch;
    }

    public String getExpress() {
        return express;
    }

    public String getExpress_point() {
        return express_point;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public int getIs_receive() {
        return is_receive;
    }

    public int getIs_stage() {
        return is_stage;
    }

    public int getLocatTemp_switch() {
        return locatTemp_switch;
    }

    public int getMerge_switch() {
        return merge_switch;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMobileTip_switch() {
        return mobileTip_switch;
    }

    public int getNewold_switch() {
        return newold_switch;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPpickup_switch() {
        return ppickup_switch;
    }

    public int getPull_switch() {
        return pull_switch;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getRawUid() {
        return rawUid;
    }

    public int getScore() {
        return score;
    }

    public int getSex() {
        return sex;
    }

    public int getSms_amount() {
        return sms_amount;
    }

    public int getSms_consume() {
        return sms_consume;
    }

    public int getSticket_switch() {
        return sticket_switch;
    }

    public int getVoice_switch() {
        return voice_switch;
    }

    /**
     * LitePal's update skips fields still holding their type's default value, so a zero account
     * would otherwise never reach the table on update; setToDefault names the column so update
     * writes the default explicitly. Example: setAccount(0f) marks "account", while
     * setAccount(12.5f) only stores the value.
     */
    public void setAccount(float account) {
        this.account = account;
        if (this.account == 0) {
            setToDefault("account");
        }
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBdq_level(String bdq_level) {
        this.bdq_level = bdq_level;
    }

    public void setCall_amount(int call_amount) {
        this.call_amount = call_amount;
    }

    public void setCall_consume(int call_consume) {
        this.call_consume = call_consume;
    }

    public void setCuohao_switch(int cuohao_switch) {
        this.cuohao_switch = cuohao_switch;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setExpress_point(String express_point) {
        this.express_point = express_point;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setIs_receive(int is_receive) {
        this.is_receive = is_receive;
    }

    public void setIs_stage(int is_stage) {
        this.is_stage = is_stage;
    }

    public void setLocatTemp_switch(int locatTemp_switch) {
        this.locatTemp_switch = locatTemp_switch;
    }

    public void setMerge_switch(int merge_switch) {
        this.merge_switch = merge_switch;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileTip_switch(int mobileTip_switch) {
        this.mobileTip_switch = mobileTip_switch;
    }

    public void setNewold_switch(int newold_switch) {
        this.newold_switch = newold_switch;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPpickup_switch(int ppickup_switch) {
        this.ppickup_switch = ppickup_switch;
    }

    public void setPull_switch(int pull_switch) {
        this.pull_switch = pull_switch;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setRawUid(String rawUid) {
        this.rawUid = rawUid;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSms_amount(int sms_amount) {
        this.sms_amount = sms_amount;
    }

    public void setSms_consume(int sms_consume) {
        this.sms_consume = sms_consume;
    }

    public void setSticket_switch(int sticket_switch) {
        this.sticket_switch = sticket_switch;
    }

    public void setVoice_switch(int voice_switch) {
        this.voice_switch = voice_switch;
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in a fixed order; the Parcel constructor reads them back by position, not
     * by name, so adding, removing or reordering a write without the matching read shifts every
     * later value into the wrong field. Strings go through writeString, which also carries null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(age);
        dest.writeString(avatar);
        dest.writeInt(sms_amount);
        dest.writeInt(sms_consume);
        dest.writeInt(call_amount);
        dest.writeInt(call_consume);
        dest.writeFloat(account);
        dest.writeInt(cuohao_switch);
        dest.writeString(express);
        dest.writeString(express_point);
        dest.writeInt(is_receive);
        dest.writeString(mobile);
        dest.writeInt(newold_switch);
        dest.writeString(nickname);
        dest.writeInt(score);
        dest.writeInt(sex);
        dest.writeInt(voice_switch);
        dest.writeInt(pull_switch);
        dest.writeInt(sticket_switch);
        dest.writeInt(ppickup_switch);
        dest.writeInt(merge_switch);
        dest.writeInt(locatTemp_switch);
        dest.writeInt(mobileTip_switch);
        dest.writeInt(is_stage);
        dest.writeString(bdq_level);
        dest.writeString(rawUid);
        dest.writeString(invite_code);
        dest.writeString(qrcode);

        dest.writeString(id_num);
        dest.writeString(id_name);

        dest.writeInt(pic_num);
        dest.writeInt(pic_status);
        dest.writeInt(pic_level);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; for example, the seventh
     * value read is account as a float, matching the seventh write.
     */
    public UserInfoLitepal(Parcel in) {
        age = in.readInt();
        avatar = in.readString();
        sms_amount = in.readInt();
        sms_consume = in.readInt();
        call_amount = in.readInt();
        call_consume = in.readInt();
        account = in.readFloat();
        cuohao_switch = in.readInt();
        express = in.readString();
        express_point = in.readString();
        is_receive = in.readInt();
        mobile = in.readString();
        newold_switch = in.readInt();
        nickname = in.readString();
        score = in.readInt();
        sex = in.readInt();
        voice_switch = in.readInt();
        pull_switch = in.readInt();
        sticket_switch = in.readInt();
        ppickup_switch = in.readInt();
        merge_switch = in.readInt();
        locatTemp_switch = in.readInt();
        mobileTip_switch = in.readInt();
        is_stage = in.readInt();
        bdq_level = in.readString();
        rawUid = in.readString();
        invite_code = in.readString();
        qrcode = in.readString();

        id_num = in.readString();
        id_name = in.readString();

        pic_num = in.readInt();
        pic_status = in.readInt();
        pic_level = in.readInt();
    }

    /**
     * LitePal builds objects read from the table through a no-argument constructor, so this one
     * must stay public alongside the Parcel constructor.
     */
    public UserInfoLitepal() {
    }

    /**
     * Accessors for the identity and picture fields; their method names differ from the field
     * names, while storage and the Parcel go by the fields id_num, id_name, pic_num, pic_status
     * and pic_level.
     */
    public String getIdNum() {
        return id_num;
    }

    public String getIdName() {
        return id_name;
    }

    public int getPic_num() {
        return pic_num;
    }

    public int getPic_status() {
        return pic_status;
    }

    public int getPic_level() {
        return pic_level;
    }

    public void setIdNum(String id_num) {
        this.id_num = id_num;
    }

    public void setIdName(String id_name) {
        this.id_name = id_name;
    }

    public void setPic_num(int pic_num) {
        this.pic_num = pic_num;
    }

    public void setPic_status(int pic_status) {
        this.pic_status = pic_status;
    }

    public void setPic_level(int pic_level) {
        this.pic_level = pic_level;
    }
}
