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

import m.b0;
import m.c0;
import m.d0;
import m.e_2;
import m.f_2;
import m.s;
import m.x;
import m.z;

/**
 * 功能描述: 网络请求（获取配置和版本号用）
 */
public class OkHttpGetConfigUtil {

    public enum RequestType {
        VERSION, CONFIG
    }

    private static volatile z.b clientBuilder;//http客户端创建者

    private static volatile z client;//http客户端

    private static volatile Semaphore semaphore; //信号量 用于控制同步请求

    private b0.a requestBuilder;

    private RequestType requestType;//请求网络类型
    private String versionUrl = "https://config.example/api/mobile/open/stageversion";//版本号接口
    private String configUrl = "https://config.example/api/mobile/open/stageConfig";//配置接口

    private OkHttpGetConfigUtil() {

        //http客户端创建者构造
        if (clientBuilder == null) {
            synchronized (OkHttpUtil.class) {
                if (clientBuilder == null) {

                    //http日志拦截器
                    HttpInterceptor logging = new HttpInterceptor(false);
                    logging.setLevel(HttpInterceptor.Level.NONE);

                    //使用系统默认的https证书校验
                    TrustManager[] trustManagers = createTrustManagers();
                    clientBuilder = new z.b().a(logging)//http日志拦截器
                            .g(1, TimeUnit.SECONDS)
                            .E(3, TimeUnit.SECONDS)
                            .y(3, TimeUnit.SECONDS)
                            .D(createSslSocketFactory(trustManagers), (X509TrustManager) trustManagers[0])
                            .q(HttpsURLConnection.getDefaultHostnameVerifier())
                            .z(true);

                }
            }

        }
    }

    //创建管理器（系统默认的证书校验）
    private static TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLSocketFactory createSslSocketFactory(TrustManager[] trustManagers) {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    public static Semaphore getSemaphore() {

        return obtainSemaphore();
    }

    /**
     * 获取唯一的同步信号量
     */
    private static Semaphore obtainSemaphore() {
        if (semaphore == null)
            synchronized (OkHttpUtil.class) {
                if (semaphore == null) {
                    semaphore = new Semaphore(0);
                }
            }
        return semaphore;
    }

    //请求类型
    public static OkHttpGetConfigUtil forType(RequestType type) {
        OkHttpGetConfigUtil okHttpUtil = new OkHttpGetConfigUtil();
        okHttpUtil.requestType = type;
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
        void onFailure(e_2 call, String msg);

        void onSuccess(e_2 call, String result);

    }

    // 动态添加header
    private void applyHeaders(b0.a request) {
        if (null != headers) {
            try {
                for (Map.Entry<String, String> stringEntry : headers.entrySet()) {
                    request.a(stringEntry.getKey(), stringEntry.getValue());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Map<String, String> headers;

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
        applyHeaders(requestBuilder);

        client.a(requestBuilder.b()).M(new
                                               f_2() {
                                                   @Override
                                                   public void onFailure(e_2 call, IOException e) {
                                                       stringBuilder.append("请求出错：").append(e.getMessage());
                                                       OkHttpGetConfigUtil.getSemaphore().release();
                                                   }

                                                   @Override
                                                   public void onResponse(e_2 call, d0 response) throws IOException {
                                                       //注意访问网络一定要释放
                                                       try {
                                                           stringBuilder.append(response.a().string());
                                                       } finally {
                                                           OkHttpGetConfigUtil.getSemaphore().release();
                                                       }
                                                   }
                                               }
        );

        try {
            obtainSemaphore().acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public void enqueue(final OkHttpUtil.RequestCallback callback) {
        applyHeaders(requestBuilder);
        client.a(requestBuilder.b()).M(
                //异步
                new f_2() {

                    @Override
                    public void onFailure(e_2 call, IOException e) {
                        callback.onFailure(call, e.getMessage());
                    }

                    @Override
                    public void onResponse(e_2 call, d0 response) throws IOException {
                        callback.onSuccess(call, response.a().string());
                    }
                });
    }

    //构造get请求
    public OkHttpGetConfigUtil buildGetUrl() {

        //创建请求构造
        requestBuilder = new b0.a().f();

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
        requestBuilder.q(urlBuilder.toString());

        return this;
    }

    //构造表单请求
    public OkHttpGetConfigUtil buildFormRequest() {
        s.a builder = new s.a();
        if (null != params) {
            for (Map.Entry<String, String> stringEntry : params.entrySet()) {
                builder.a(stringEntry.getKey(), stringEntry.getValue());
            }
        }
        //构建请求体
        s form = builder.c();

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
        this.requestBuilder = new b0.a().l(form).q(url);
        return this;
    }

    public OkHttpGetConfigUtil buildJsonRequest() {

        String json = "";
        if (null != params) {
            json = JsonUtils.toJson(params);
        }

        c0 body = c0.create(x.d("application/json; charset=utf-8"), json);

        String url;
        switch (requestType) {
            case CONFIG:
                url = configUrl;
                break;
            default:
                url = versionUrl;
                break;
        }

        requestBuilder = new b0.a().l(body).q(url);
        return this;

    }

    public String executeSync() {
        applyHeaders(requestBuilder);
        try {
            d0 response = client.a(requestBuilder.b()).execute();
            return response.a().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "请求失败：" + e.getMessage();
        }

    }

    public synchronized void setTimeout(long seconds) {
        client = clientBuilder.g(seconds, TimeUnit.SECONDS).d();
    }
}
