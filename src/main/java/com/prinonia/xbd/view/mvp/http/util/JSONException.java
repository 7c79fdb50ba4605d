package com.prinonia.xbd.view.mvp.http.util;

/**
 * Thrown by JsonReader and JsonArrayReader when a text is no JSON or a key is missing.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
