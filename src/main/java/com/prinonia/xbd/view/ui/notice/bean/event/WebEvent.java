/*
 * Carries a page name, an int flag and an optional user across Android Parcel boundaries. The user
 * is parcelled as a nested WebUser, which in turn nests notice settings and user info. Writing and
 * reading walk the same fields in the same order, writeToParcel one way and the Parcel constructor
 * the other, so a new field must go at the same position in both or every later value is read
 * misaligned. The CREATOR fields are what the platform uses to rebuild each type from a parcel.
 */
package com.prinonia.xbd.view.ui.notice.bean.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

public class WebEvent implements Parcelable {
    private String page;
    private int InformNew;
    private WebUser user;

    public WebEvent() {
    }
    /**
     * Reads in exactly the order writeToParcel writes: page, InformNew, then user; the WebUser
     * class loader lets the platform find that nested type.
     */
    public WebEvent(Parcel in) {
        page = in.readString();
        InformNew = in.readInt();
        user = in.readParcelable(WebUser.class.getClassLoader());
    }

    public int getInformNew() {
        return InformNew;
    }

    public String getPage() {
        return page;
    }

    public Object getUser() {
        return user;
    }

    public void setInformNew(int informNew) {
        InformNew = informNew;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setUser(WebUser user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(page);
        dest.writeInt(InformNew);
        // A null user is allowed; writeParcelable records the null and readParcelable returns null
        // on the way back.
        dest.writeParcelable(user, flags);
    }

    public static final Creator<WebEvent> CREATOR = new Creator<WebEvent>() {
        @Override
        public WebEvent createFromParcel(Parcel in) {
            return new WebEvent(in);
        }

        @Override
        public WebEvent[] newArray(int size) {
            return new WebEvent[size];
        }
    };

    public static class WebUser implements Parcelable{

        private int accountType;
        private String token;
        private String uid;
        private NoticeSettingLitepal notice_setting;
        private UserInfoLitepal info;

        /**
         * Mirrors writeToParcel below field for field; both nested objects must be Parcelable
         * types for these calls to compile.
         */
        public WebUser(Parcel in) {
            accountType = in.readInt();
            token = in.readString();
            uid = in.readString();
            notice_setting = in.readParcelable(NoticeSettingLitepal.class.getClassLoader());
            info = in.readParcelable(UserInfoLitepal.class.getClassLoader());
        }
        public WebUser() {
        }

        public int getAccountType() {
            return accountType;
        }

        public UserInfoLitepal getInfo() {
            return info;
        }

        public NoticeSettingLitepal getNotice_setting() {
            return notice_setting;
        }

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public void setInfo(UserInfoLitepal info) {
            this.info = info;
        }

        public void setNotice_setting(NoticeSettingLitepal notice_setting) {
            this.notice_setting = notice_setting;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public static final Creator<WebUser> CREATOR = new Creator<WebUser>() {
            @Override
            public WebUser createFromParcel(Parcel in) {
                return new WebUser(in);
            }

            @Override
            public WebUser[] newArray(int size) {
                return new WebUser[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here fixes the parcel layout: accountType, token, uid, notice_setting,
            // info.
            dest.writeInt(accountType);
            dest.writeString(token);
            dest.writeString(uid);
            dest.writeParcelable(notice_setting, flags);
            dest.writeParcelable(info, flags);
        }
    }
}
