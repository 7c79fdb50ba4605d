package com.prinonia.xbd.view.mvp.http.retrofit;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs the direct OkHttp calls at the chosen level: NONE nothing, BASIC the request line and the
 * status, HEADERS also the headers. The flag turns on logging of failed calls as errors.
 */
public class HttpInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS
    }

    private static final String TAG = "HttpInterceptor";

    private final boolean logErrors;
    private Level level = Level.BASIC;

    public HttpInterceptor(boolean logErrors) {
        this.logErrors = logErrors;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level != Level.NONE) {
            Log.d(TAG, "--> " + request.method() + " " + request.url());
            if (level == Level.HEADERS) {
                Log.d(TAG, request.headers().toString());
            }
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (logErrors) {
                Log.e(TAG, "<-- HTTP FAILED: " + e);
            }
            throw e;
        }
        if (level != Level.NONE) {
            Log.d(TAG, "<-- " + response.code() + " " + request.url());
            if (level == Level.HEADERS) {
                Log.d(TAG, response.headers().toString());
            }
        }
        return response;
    }
}
