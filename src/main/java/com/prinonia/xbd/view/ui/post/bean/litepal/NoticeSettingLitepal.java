/*
 * Keeps the user's five notification switches as a single LitePal row, and lets the same object
 * pass between Android components as a Parcelable. copyNotice takes the values from a server
 * result, clears the table and saves this object as its only row. The parcel carries just the five
 * int switches, written and read in one fixed order.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class NoticeSettingLitepal extends LitePalSupport implements Parcelable {
    private int account_switch;//	账户变动消息
    private int activity_switch;//	活动消息
    private int examine_switch;//	审核消息
    private int reply_switch;//	回复消息
    private int system_switch;//	系统消息

    public NoticeSettingLitepal() {
    }

    /**
     * noticeSetting must be non-null, because it is read before anything is deleted. Deleting this
     * object's own row and then every row leaves an empty table. The save that follows therefore
     * yields exactly one row, and its boolean result is returned.
     */
    public boolean copyNotice(HttpUserResult.NoticeSetting noticeSetting) {
        setAccount_switch(noticeSetting.getAccount_switch());
        setActivity_switch(noticeSetting.getActivity_switch());
        setExamine_switch(noticeSetting.getExamine_switch());
        setReply_switch(noticeSetting.getReply_switch());
        setSystem_switch(noticeSetting.getSystem_switch());
        //表中只保留一条记录
        delete();
        LitePal.deleteAll(getTableName());
        return save();
    }

    public int getAccount_switch() {
        return account_switch;
    }

    public int getActivity_switch() {
        return activity_switch;
    }

    public int getExamine_switch() {
        return examine_switch;
    }

    public int getReply_switch() {
        return reply_switch;
    }

    public int getSystem_switch() {
        return system_switch;
    }

    public void setAccount_switch(int account_switch) {
        this.account_switch = account_switch;
    }

    public void setActivity_switch(int activity_switch) {
        this.activity_switch = activity_switch;
    }

    public void setExamine_switch(int examine_switch) {
        this.examine_switch = examine_switch;
    }

    public void setReply_switch(int reply_switch) {
        this.reply_switch = reply_switch;
    }

    public void setSystem_switch(int system_switch) {
        this.system_switch = system_switch;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.account_switch);
        dest.writeInt(this.activity_switch);
        dest.writeInt(this.examine_switch);
        dest.writeInt(this.reply_switch);
        dest.writeInt(this.system_switch);
    }

    public static final Parcelable.Creator<NoticeSettingLitepal> CREATOR = new Parcelable.Creator<NoticeSettingLitepal>() {
        @Override
        public NoticeSettingLitepal createFromParcel(Parcel source) {
            return new NoticeSettingLitepal(source);
        }

        @Override
        public NoticeSettingLitepal[] newArray(int size) {
            return new NoticeSettingLitepal[size];
        }
    };

    /**
     * Reads back in writeToParcel's order; only the five switches are restored, with no database
     * row identity.
     */
    public NoticeSettingLitepal(Parcel in) {
        this.account_switch = in.readInt();
        this.activity_switch = in.readInt();
        this.examine_switch = in.readInt();
        this.reply_switch = in.readInt();
        this.system_switch = in.readInt();
    }
}
