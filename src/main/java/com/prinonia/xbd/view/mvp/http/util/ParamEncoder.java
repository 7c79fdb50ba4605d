package com.prinonia.xbd.view.mvp.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes a header value safe for HTTP: null becomes "", text with characters outside printable
 * ASCII is URL-encoded (UTF-8), anything else is sent as its text.
 */
public class ParamEncoder {

    public static Object encode(Object value) {
        if (value == null) {
            return "";
        }
        String text = String.valueOf(value);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                try {
                    return URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return text;
                }
            }
        }
        return text;
    }
}
