package com.prinonia.xbd.view.mvp.http.exception;

/**
 * A request that failed with a code and a message to show; a non-2xx answer of the server comes
 * as code -1000 with the body as message.
 */
public class ApiException extends Exception {

    private final int code;
    private final String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
