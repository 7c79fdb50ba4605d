/*
 * A plain public-field record of a locally saved account: avatar, names, password and an int
 * account type.
 */
package com.prinonia.xbd.model;

/**
 * 本地保存的用户信息
 */

public class LocalUserInfo {
    public String avatar;
    public String nickName;
    public String userName;
    public String password;
    public int accountType;

}
