/*
 * Hands out Retrofit instances from one process-wide object. Ordinary requests share one cached
 * Retrofit per base URL after normalising it. An upload whose observer is a ProgressListener gets
 * a new, uncached Retrofit whose client wraps the request body to report bytes written. Each
 * client adds the session token header unless the request already carries one. Timeouts and retry
 * come from HttpRequest.Config when the client is built.
 */
package com.prinonia.xbd.view.mvp.http.retrofit;

import android.text.TextUtils;

import com.prinonia.xbd.App;

import app.core.common.view.network.http.progress.listener.ProgressListener;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit (Gson, RxJava 2) over OkHttp for a base URL, with the timeouts and retry of
 * HttpRequest.Config. Uploads to an observer that is a ProgressListener report their progress.
 */
public class RetrofitClient {

    private static final RetrofitClient instance = new RetrofitClient();

    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static RetrofitClient getInstance() {
        return instance;
    }

    public Retrofit getRetrofit(String baseUrl, Map<String, Object> headers, HttpSubscriber observer, boolean upload) {
        // A null or empty base URL falls back to the configured one.
        String url = TextUtils.isEmpty(baseUrl) ? HttpRequest.Config.getInstance().getBaseUrl() : baseUrl;
        // Retrofit rejects a base URL that does not end in "/", so one is appended.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // Built on every call and never cached, because the listener is held by the interceptor. A
        // cached copy would report later uploads to the first observer.
        if (upload && observer instanceof ProgressListener) {
            return build(url, (ProgressListener) observer);
        }
        // Config is read only when a URL is first built, so later changes to timeouts or retry do
        // not reach cached instances.
        synchronized (retrofits) {
            Retrofit retrofit = retrofits.get(url);
            if (retrofit == null) {
                retrofit = build(url, null);
                retrofits.put(url, retrofit);
            }
            return retrofit;
        }
    }

    private Retrofit build(String baseUrl, ProgressListener listener) {
        HttpRequest.Config config = HttpRequest.Config.getInstance();
        // For example, a timeout of 10 seconds gives 10 s to connect and 60 s each to read and
        // write.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(config.getTimeout(), config.getTimeUnit())
                .readTimeout(config.getTimeout() * 6, config.getTimeUnit())
                .writeTimeout(config.getTimeout() * 6, config.getTimeUnit())
                .retryOnConnectionFailure(config.isEnableRetry());
        client.addInterceptor(chain -> {
            // the session token, also for the requests whose ApiService call carries no headers (multipart uploads)
            Request request = chain.request();
            String token = App.getToken();
            // A token header already set on the call is kept. With no stored token, the request
            // goes out unchanged.
            return chain.proceed(request.header("token") != null || token == null ? request : request.newBuilder().header("token", token).build());
        });
        if (listener != null) {
            // A network interceptor runs for each network attempt, so progress starts again from
            // zero if OkHttp sends the body again.
            client.addNetworkInterceptor(chain -> {
                Request request = chain.request();
                if (request.body() == null) {
                    return chain.proceed(request);
                }
                return chain.proceed(request.newBuilder()
                        .method(request.method(), new ProgressBody(request.body(), listener))
                        .build());
            });
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * A request body that counts the bytes written and tells the listener.
     */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final ProgressListener listener;

        ProgressBody(RequestBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // contentLength is -1 when the size is unknown. Progress then stays 0 while the
            // written count still grows.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // For example, with total 2000, writes of 500 and then 1500 bytes report 25.0
                    // and then 100.0.
                    float progress = total > 0 ? written * 100f / total : 0f;
                    listener.update(null, total, written, progress, 0, 1);
                }
            });
            body.writeTo(counting);
            // The counting buffer holds bytes until flushed. Without this, the end of the body
            // would never reach the sink or the listener.
            counting.flush();
        }
    }
}
