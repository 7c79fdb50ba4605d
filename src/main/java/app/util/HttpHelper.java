/*
 * Each builder collects form fields in insertion order and posts them through one static
 * OkHttpClient shared by every call. A url must be set before build, because build puts the stored
 * url straight into the request. RequestCall reduces a response to its body text or an error
 * string, so callers never handle Response objects.
 */
package app.util;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain form POST over OkHttp: HttpHelper.instance().url(u).param(k, v).build() gives a call
 * that runs synchronously (execute, the body text) or in the background (enqueue).
 */
public class HttpHelper {

    /**
     * One client for every helper, so all calls share its connection pool and dispatcher; connect
     * timeout is 10 s and read timeout is 15 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private String url;
    /**
     * Insertion order is kept in the form body, and a repeated key replaces the earlier value at
     * its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public static HttpHelper instance() {
        return new HttpHelper();
    }

    public HttpHelper url(String url) {
        this.url = url;
        return this;
    }

    public HttpHelper param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field rather than passed to FormBody.Builder.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // With no params this still posts, with an empty form body.
        return new RequestCall(client.newCall(new Request.Builder().url(url).post(form.build()).build()));
    }

    public static final class RequestCall {
        private final Call call;

        RequestCall(Call call) {
            this.call = call;
        }

        public String execute() throws IOException {
            // The response is closed on every path; a non-2xx status or a missing body becomes an
            // IOException such as "HTTP 404".
            try (Response response = call.execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // The whole body is read into memory as one string.
                return response.body().string();
            }
        }

        public void enqueue(ResponseCallback callback) {
            // OkHttp runs these callbacks on its own dispatcher thread, not the main thread, so UI
            // work in the callback must be posted back.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(call, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The response is closed after the callback returns; an IOException while
                    // reading the body is reported as a failure with its message.
                    try (Response r = response) {
                        if (r.isSuccessful() && r.body() != null) {
                            callback.onResponse(call, r.body().string());
                        } else {
                            callback.onFailure(call, "HTTP " + r.code());
                        }
                    } catch (IOException e) {
                        callback.onFailure(call, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * error is either an exception message, which can be null, or "HTTP " followed by the status
     * code.
     */
    public abstract static class ResponseCallback {
        public abstract void onFailure(Call call, String error);

        public abstract void onResponse(Call call, String response);
    }
}
