/*
 * Keeps a list of remembered login accounts for quick user switching, stored as one JSON array
 * string under a single key in SpHelper. Each write loads the whole list with getAccounts(false),
 * changes it in memory and writes the whole list back. Passwords are stored Base64-encoded
 * (URL-safe, no padding, no wrapping) and are decoded only when a caller asks getAccounts to do
 * so. Accounts are matched by exact, case-sensitive user name.
 */
package com.prinonia.xbd.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.prinonia.xbd.model.LocalUserInfo;

import app.gson.CommonUtils;
import app.util.SpHelper;

import java.util.ArrayList;

/**
 * 功能描述: 快速登录切换用户
 */


public class SwitchUtils {


    private static String ACCOUNT_LIST_KEY = "user_account_list";

    /**
     * 编辑模式：登陆模式/修改用户密码/修改昵称
     */
    public enum EditMode {
        /**
         * In saveAccount only LOGIN can add a new account. The other modes change an existing
         * entry or do nothing.
         */
        LOGIN,//登陆
        UPDATE_PWD,//更新密码
        UPDATE_NICKNAME//更新昵称
    }

    public static void removeAccount(String userName) {
        boolean isExist = false;

        // false keeps passwords encoded, so they are written back exactly as stored.
        ArrayList<LocalUserInfo> localUserInfos = getAccounts(false);

        LocalUserInfo removeMe = null;

        for (LocalUserInfo localUserInfo : localUserInfos) {
            // Removes only the first entry with this exact name. If the name is absent, the
            // unchanged list is still reserialized and written back.
            if (localUserInfo.userName.equals(userName)) {
                isExist = true;
                removeMe = localUserInfo;
                break;
            }
        }
        if (isExist && removeMe != null) {
            localUserInfos.remove(removeMe);
        }

        final String accountsMsg = CommonUtils.getGson().toJson(localUserInfos);

        getStorage().putString(ACCOUNT_LIST_KEY,
                accountsMsg);
    }

    public static ArrayList<LocalUserInfo> getAccounts(boolean isDecode) {
        final SpHelper storage = getStorage();
        //用户名列表
        String localAccountsSrc = storage.contains(
                ACCOUNT_LIST_KEY) ? storage.getString(ACCOUNT_LIST_KEY) : "";

        //反序列化
        ArrayList<LocalUserInfo> localUserInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(localAccountsSrc)) {
            try {
                // A malformed or non-array value is swallowed by the catch. That leaves only the
                // entries parsed before the failure, and the next save writes back just those.
                final JsonArray jsonArray = new JsonParser().parse(
                        localAccountsSrc).getAsJsonArray();

                for (JsonElement jsonElement : jsonArray) {
                    localUserInfos.add(CommonUtils.getGson().fromJson(jsonElement,
                            LocalUserInfo.class));
                }
            } catch (Exception ignore) {
            }
        }
        //密码解码
        if (isDecode) {
            for (LocalUserInfo item : localUserInfos) {
                // Decodes with the same flags saveAccount uses to encode. new String uses the
                // platform charset, which matches the getBytes() call there.
                item.password = new String(Base64.decode(item.password, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            }
        }

        return localUserInfos;
    }

    private static SpHelper getStorage() {
        return SpHelper.getInstance();
    }

    /**
     * 保存/更新 账号
     */
    public static void saveAccount(String userName, String password, String avatar, String nickName, int accountType, EditMode editMode) {
        // An empty user name or a null mode returns without touching storage.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        if (editMode == null) {
            return;
        }

        boolean isExist = false;

        ArrayList<LocalUserInfo> localUserInfos = getAccounts(false);

        String withPwd = "";
        // A null or empty password is saved as empty text, so LOGIN or UPDATE_PWD without a
        // password clears the stored one.
        if (!TextUtils.isEmpty(password)) {
            withPwd = Base64.encodeToString(password.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }

        for (LocalUserInfo localUserInfo : localUserInfos) {
            if (localUserInfo.userName.equals(userName)) {//更新

                switch (editMode) {
                    case LOGIN://登录 更新密码、账号类型、头像、昵称
                        localUserInfo.password = withPwd;
                        localUserInfo.accountType = accountType;
                        localUserInfo.avatar = avatar;
                        localUserInfo.nickName = nickName;
                        break;
                    case UPDATE_PWD://修改密码
                        localUserInfo.password = withPwd;
                        break;
                    // UPDATE_NICKNAME leaves the password as it was, even though withPwd was
                    // computed.
                    case UPDATE_NICKNAME:
                        localUserInfo.nickName = nickName;
                        break;
                }
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            // An UPDATE_PWD or UPDATE_NICKNAME for an unknown user returns without writing. A new
            // LOGIN account is appended at the end of the list.
            if (EditMode.LOGIN != editMode) {
                return;
            }

            LocalUserInfo localUserInfo = new LocalUserInfo();
            localUserInfo.userName = userName;
            localUserInfo.password = withPwd;
            localUserInfo.accountType = accountType;
            localUserInfo.avatar = avatar;
            localUserInfo.nickName = nickName;

            localUserInfos.add(localUserInfo);
        }


        //保存账号列表到本地
        final String accountsMsg = CommonUtils.getGson().toJson(localUserInfos);
        getStorage().putString(ACCOUNT_LIST_KEY,
                accountsMsg);

    }

    /**
     * 清空账号
     */
    public static void clearAccounts() {
        final SpHelper storage = getStorage();
        // Does nothing when no list has been stored.
        if (storage.contains(ACCOUNT_LIST_KEY)) {
            storage.remove(ACCOUNT_LIST_KEY, true);
        }
    }
}
