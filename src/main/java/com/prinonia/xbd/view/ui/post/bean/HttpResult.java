package com.prinonia.xbd.view.ui.post.bean;

/**
 * The {code, message, data} envelope of every backend answer. A code of 200 is success,
 * OFF_LINE_LOGIN (403) means the session is gone, NEED_VERIFY asks for real-name verification.
 */
public class HttpResult<T> {

    public static final int SUCCESS = 200;
    public static final int NEED_VERIFY = 420;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccessfully() {
        return code == SUCCESS;
    }

    public boolean isOffLine() {
        return code == Constant.OFF_LINE_LOGIN;
    }

    public boolean isNeedVerify() {
        return code == NEED_VERIFY;
    }
}
