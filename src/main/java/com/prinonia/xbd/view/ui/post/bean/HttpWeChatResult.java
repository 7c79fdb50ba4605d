/*
 * Carries seven fields (times, amounts, ids, lengths and a url) as private fields with plain
 * getters and setters and no logic. Gson, used elsewhere in this package, binds fields by their
 * exact names, so renaming last_time or any other field would change which key fills it.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class HttpWeChatResult {

    private String last_time;
    private int mlen;
    /**
     * money is kept as text, while mlen and ulen are ints; nothing here converts one or checks it
     * against another.
     */
    private String money;
    private int type;
    private String uid;
    private int ulen;
    private String url;

    public String getLast_time() {
        return last_time;
    }

    public int getMlen() {
        return mlen;
    }

    public String getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getUlen() {
        return ulen;
    }

    public String getUrl() {
        return url;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setMlen(int mlen) {
        this.mlen = mlen;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUlen(int ulen) {
        this.ulen = ulen;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
