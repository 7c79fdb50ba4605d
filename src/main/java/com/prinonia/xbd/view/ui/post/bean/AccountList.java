/*
 * Holds one account entry (nickname, username, zid) with a mutable selected flag, so a list of
 * entries can track which are checked.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class AccountList {
    private String nickname;
    private String username;
    private String zid;
    /**
     * Starts false unless the four-argument constructor sets it; setCheck changes it later.
     */
    private boolean isCheck;

    /**
     * Leaves isCheck at its default of false.
     */
    public AccountList(String nickname, String username, String zid) {
        this.nickname = nickname;
        this.username = username;
        this.zid = zid;
    }

    /**
     * Builds a separate instance with the same strings and check state, so later setCheck calls on
     * the copy leave this one unchanged.
     */
    public AccountList cloneWithSelect(){
        return new AccountList(nickname,username,zid,isCheck);
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getZid() {
        return zid;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }

    public AccountList(String nickname, String username, String zid, boolean isCheck) {
        this.nickname = nickname;
        this.username = username;
        this.zid = zid;
        this.isCheck = isCheck;
    }

    public AccountList() {
    }
}
