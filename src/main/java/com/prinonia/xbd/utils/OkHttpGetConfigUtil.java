/*
 * Sends HTTP requests to one of two fixed endpoints, picked by RequestType, to fetch a version
 * number or a configuration. A caller gets an instance from forType, which also sets the connect
 * timeout. The caller then adds headers and params, must run one of the build methods
 * (query-string GET, form POST or JSON POST), and finally sends with fetchBlocking, enqueue or
 * executeSync. All instances share one static OkHttpClient.Builder, created lazily under
 * double-checked locking, and each instance derives its own client from it. Headers are copied
 * onto the request builder only at send time.
 */
package com.prinonia.xbd.utils;

import com.prinonia.xbd.view.mvp.http.retrofit.HttpInterceptor;

import app.util.JsonUtils;
import app.util.OkHttpUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * 功能描述: 网络请求（获取配置和版本号用）
 */
public class OkHttpGetConfigUtil {

    /**
     * Each build method uses this to choose the endpoint: CONFIG gets the config URL and any other
     * type the version URL. forType also uses it to choose the connect timeout.
     */
    public enum RequestType {
        VERSION, CONFIG
    }

    /**
     * Shared by every instance and set only once. It is volatile so that the double-checked lock
     * in the constructor publishes a fully configured builder to other threads.
     */
    private static volatile OkHttpClient.Builder clientBuilder;//http客户端创建者

    /**
     * Per-instance client that setTimeout replaces. forType always calls setTimeout, so an
     * instance obtained there has a non-null client.
     */
    private volatile OkHttpClient client;//http客户端


    /**
     * Holds whatever the last build method made. The three send methods need it to be non-null and
     * add the stored headers to it each time they run.
     */
    private Request.Builder requestBuilder;

    private RequestType requestType;//请求网络类型
    private String versionUrl = "https://config.example/api/mobile/open/stageversion";//版本号接口
    private String configUrl = "https://config.example/api/mobile/open/stageConfig";//配置接口

    private OkHttpGetConfigUtil() {

        //http客户端创建者构造
        if (clientBuilder == null) {
            // The lock object is the OkHttpUtil class, so this block is serialized with any other
            // code that locks that same class. The inner null check stops a thread that waited
            // here from building a second builder.
            synchronized (OkHttpUtil.class) {
                if (clientBuilder == null) {

                    //http日志拦截器
                    HttpInterceptor logging = new HttpInterceptor(false);
                    logging.setLevel(HttpInterceptor.Level.NONE);

                    //使用系统默认的https证书校验
                    TrustManager[] trustManagers = createTrustManagers();
                    // These timeouts are defaults. setTimeout later replaces only the connect
                    // timeout, so read and write stay at 3 seconds. The cast assumes the first
                    // trust manager is an X509TrustManager.
                    clientBuilder = new OkHttpClient.Builder().addInterceptor(logging)//http日志拦截器
                            .connectTimeout(1, TimeUnit.SECONDS)
                            .writeTimeout(3, TimeUnit.SECONDS)
                            .readTimeout(3, TimeUnit.SECONDS)
                            .sslSocketFactory(createSslSocketFactory(trustManagers), (X509TrustManager) trustManagers[0])
                            .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                            .retryOnConnectionFailure(true);

                }
            }

        }
    }

    //创建管理器（系统默认的证书校验）
    private static TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA
            // certificates.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            // A failure aborts the constructor with an unchecked exception before clientBuilder is
            // assigned, so the next construction tries again.
            throw new IllegalStateException(e);
        }
    }

    private static SSLSocketFactory createSslSocketFactory(TrustManager[] trustManagers) {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // A null key-manager array means no client certificate is offered; trust checks come
            // only from the given managers.
            sc.init(null, trustManagers, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            // On failure the error is only printed, and null is returned to the caller.
            e.printStackTrace();
        }
        return ssfFactory;
    }

    //请求类型
    public static OkHttpGetConfigUtil forType(RequestType type) {
        OkHttpGetConfigUtil okHttpUtil = new OkHttpGetConfigUtil();
        okHttpUtil.requestType = type;
        // VERSION gets a 1-second connect timeout and every other type gets 2 seconds.
        switch (type) {
            case VERSION:
                okHttpUtil.setTimeout(1);//版本号将时间设置为1秒
                break;
            default:
                okHttpUtil.setTimeout(2);
                break;

        }
        return okHttpUtil;
    }

    public interface Callback {
        void onFailure(Call call, String msg);

        void onSuccess(Call call, String result);

    }

    // 动态添加header
    private void applyHeaders(Request.Builder request) {
        // Does nothing if addHeader was never called. If one entry throws, the exception is
        // printed and the loop stops, so only the headers before it stay on the request.
        if (null != headers) {
            try {
                for (Map.Entry<String, String> stringEntry : headers.entrySet()) {
                    // addHeader appends rather than replaces. Sending twice from the same built
                    // request therefore repeats every header.
                    request.addHeader(stringEntry.getKey(), stringEntry.getValue());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Map<String, String> headers;

    /**
     * The map is created on first use and keeps insertion order. Putting an existing key again
     * replaces its value but keeps its original position. Returns this for chaining.
     */
    public OkHttpGetConfigUtil addHeader(String key, String val) {
        if (null == headers) {
            headers = new LinkedHashMap<>(16);
        }
        headers.put(key, val);
        return this;
    }

    private Map<String, String> params;
    //添加请求参数
    public OkHttpGetConfigUtil addParam(String key, String val) {
        if (null == params) {
            params = new LinkedHashMap<>(16);
        }
        params.put(key, val);
        return this;
    }

    //加入锁代码，获取同步锁，进行请求，等待服务器返回结果，然后将结果返回
    public String fetchBlocking() {
        final StringBuilder stringBuilder = new StringBuilder("");
        // The semaphore starts with zero permits, so the acquire below blocks until one of the
        // callbacks releases. Release happens-before the acquire returns, so text appended on
        // OkHttp's thread is visible to the waiting thread.
        final Semaphore done = new Semaphore(0);
        applyHeaders(requestBuilder);

        client.newCall(requestBuilder.build()).enqueue(new
                                               okhttp3.Callback() {
                                                   @Override
                                                   public void onFailure(Call call, IOException e) {
                                                       // Failures come back as a prefixed message inside
                                                       // the returned string, not as an exception.
                                                       stringBuilder.append("请求出错：").append(e.getMessage());
                                                       done.release();
                                                   }

                                                   @Override
                                                   public void onResponse(Call call, Response response) throws IOException {
                                                       //注意访问网络一定要释放
                                                       try {
                                                           // string() reads the whole body and closes it. The
                                                           // finally block releases even if reading throws, so
                                                           // the waiting thread is never left blocked by a read
                                                           // error.
                                                           stringBuilder.append(response.body().string());
                                                       } finally {
                                                           done.release();
                                                       }
                                                   }
                                               }
        );

        try {
            done.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag for the caller. The enqueued call is not cancelled and
            // may still complete in the background.
            Thread.currentThread().interrupt();
            return "请求出错：" + e.getMessage();
        }
        return stringBuilder.toString();
    }

    /**
     * Results arrive on OkHttp's callback thread, not on the caller's thread.
     */
    public void enqueue(final OkHttpUtil.RequestCallback callback) {
        applyHeaders(requestBuilder);
        client.newCall(requestBuilder.build()).enqueue(
                //异步
                new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onFailure(call, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // HTTP error statuses still reach onSuccess with their body; only
                        // transport-level failures reach onFailure.
                        callback.onSuccess(call, response.body().string());
                    }
                });
    }

    //构造get请求
    public OkHttpGetConfigUtil buildGetUrl() {

        //创建请求构造
        requestBuilder = new Request.Builder().get();

        String url;
        switch (requestType) {
            case CONFIG:
                url = configUrl;
                break;
            default:
                url = versionUrl;
                break;
        }

        StringBuilder urlBuilder = new StringBuilder(url);
        // params is only non-null after at least one addParam, so a trailing '&' is always there
        // to trim. For example, a=1 and b="x y" give "?a=1&b=x+y&", which becomes "?a=1&b=x+y".
        if (null != params) {
            urlBuilder.append("?");
            try {
                for (Map.Entry<String, String> stringEntry : params.entrySet()) {
                    urlBuilder.append(URLEncoder.encode(stringEntry.getKey(), "utf-8"))
                            .append("=")
                            .append(URLEncoder.encode(stringEntry.getValue(), "utf-8"))
                            .append("&");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        }
        //构建Url
        requestBuilder.url(urlBuilder.toString());

        return this;
    }

    //构造表单请求
    public OkHttpGetConfigUtil buildFormRequest() {
        FormBody.Builder builder = new FormBody.Builder();
        // Without params the POST is still sent, with an empty form body.
        if (null != params) {
            for (Map.Entry<String, String> stringEntry : params.entrySet()) {
                // FormBody form-encodes each name and value itself, so callers pass raw text.
                builder.add(stringEntry.getKey(), stringEntry.getValue());
            }
        }
        //构建请求体
        FormBody form = builder.build();

        String url;
        switch (requestType) {
            case CONFIG:
                url = configUrl;
                break;
            default:
                url = versionUrl;
                break;
        }

        //请求
        this.requestBuilder = new Request.Builder().post(form).url(url);
        return this;
    }

    public OkHttpGetConfigUtil buildJsonRequest() {

        String json = "";
        // Without params the body is empty text, not a JSON object.
        if (null != params) {
            json = JsonUtils.toJson(params);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        String url;
        switch (requestType) {
            case CONFIG:
                url = configUrl;
                break;
            default:
                url = versionUrl;
                break;
        }

        requestBuilder = new Request.Builder().post(body).url(url);
        return this;

    }

    /**
     * Blocks the calling thread on execute(). string() reads and closes the body. IO errors come
     * back as a prefixed message string.
     */
    public String executeSync() {
        applyHeaders(requestBuilder);
        try {
            Response response = client.newCall(requestBuilder.build()).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "请求失败：" + e.getMessage();
        }

    }

    public synchronized void setTimeout(long seconds) {
        // Each call builds a client from the shared builder and copies it with a new connect
        // timeout. For example, setTimeout(2) gives a 2-second connect timeout and 3-second read
        // and write timeouts. synchronized serializes replacement of this instance's client.
        client = clientBuilder.build().newBuilder().connectTimeout(seconds, TimeUnit.SECONDS).build();
    }
}
