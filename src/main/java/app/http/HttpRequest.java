package app.http;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.prinonia.xbd.App;
import com.prinonia.xbd.view.mvp.http.retrofit.Method;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import app.util.AppInstallChecker;
import app.util.SignUtils;
import app.network.api.ApiService;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.rx.disposable.DisposableManager;
import com.prinonia.xbd.view.mvp.http.retrofit.RequestChain;
import com.prinonia.xbd.view.mvp.http.retrofit.RetrofitClient;
import com.prinonia.xbd.view.mvp.http.util.ParamEncoder;
import app.main.core.ui.base.mvp.BaseView;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpRequest {

    public boolean jsonBody;
    public String body;

    private BaseView lifecycle;
    private ActivityEvent activityEvent;
    private FragmentEvent fragmentEvent;

    private String baseUrl;
    private String path;
    private Map<String, Object> params;
    private Map<String, Object> headers;
    private Method method;
    private String tag;

    private Map<String, File> files;
    private List<MultipartBody.Part> parts;

    private HttpSubscriber httpObserver;
    private ProgressSubscriber uploadCallback;


    private HttpRequest(Builder builder) {
        this.params = builder.params;
        this.headers = builder.headers;

        this.lifecycle = builder.lifecycle;
        this.activityEvent = builder.activityEvent;
        this.fragmentEvent = builder.fragmentEvent;
        this.tag = builder.tag;
        this.files = builder.files;
        this.parts = builder.parts;

        this.baseUrl = builder.baseUrl;
        this.path = builder.path;
        this.jsonBody = builder.jsonBody;
        this.body = builder.body;

        this.method = builder.method;
    }

    public static void cancelByTag(String tag) {
        if(TextUtils.isEmpty(tag))return;
        DisposableManager.getInstance().dispose2(tag);
    }

    public static void cancel(String tag) {
        cancelByTag(tag);
    }

    public static void cancelRequest(String tag) {
        cancelByTag(tag);
    }

    public static void checkThisRunningToCancel(String tag) {
        cancelByTag(tag);
    }

    public static void trace(String tag) {
        cancelByTag(tag);
    }

    public static void cancelAll() {
        DisposableManager.getInstance().clear();
    }

    /**
     * True while no request under the tag is running.
     */
    public static boolean isIdle(String tag) {
        return DisposableManager.getInstance().isDisposed2(tag);
    }

    private Observable<JsonElement> createObservable() {
        boolean hasJsonBody = !TextUtils.isEmpty(body);
        RequestBody jsonBody = null;
        if (hasJsonBody) {
            jsonBody = RequestBody.create(MediaType.parse(this.jsonBody ? "application/json; charset=utf-8" : "text/plain;charset=utf-8"), body);
        }
        ApiService netService = RetrofitClient.getInstance().getRetrofit(resolveBaseUrl(), headers, httpObserver, false).create(ApiService.class);
        Observable<JsonElement> observable = null;
        if (method == null) {
            method = Method.POST;
        }
        switch (method) {
            case GET:
                observable = netService.getWithQuery(getPath(), params, headers);
                break;
            case DELETE:
                observable = netService.deleteWithQuery(getPath(), params, headers);
                break;
            case POST:
                if (hasJsonBody) {
                    observable = netService.postWithHeaders(getPath(), jsonBody, headers);
                } else {
                    observable = netService.postForm(getPath(), params, headers);
                }
                break;
            case PUT:
                observable = netService.putForm(getPath(), params, headers);
                break;
        }
        return observable;
    }

    private String getPath() {
        return TextUtils.isEmpty(path) ? "" : path;
    }

    public void cancel() {
        if(httpObserver != null) {
            httpObserver.cancel();
        }

        if(uploadCallback != null) {
            uploadCallback.cancel();
        }
    }

    private void encodeHeaders() {
        if (headers == null) {
            headers = new TreeMap<>();
        }
        Map<String, Object> configHeaders = Config.getInstance().getHeaders();
        if (configHeaders != null && configHeaders.size() > 0) {
            headers.putAll(configHeaders);
        }
        if (!headers.containsKey("token") && App.getToken() != null) headers.put("token", App.getToken());
        if (headers.isEmpty()) return;
        for (String key : headers.keySet()) {
            headers.put(key, ParamEncoder.encode(headers.get(key)));
        }
    }

    private void addCommonParams() {
        // public params
        if (params == null) {
            params = new TreeMap<>();
        }
        // params from config
        Map<String, Object> configParams = Config.getInstance().getParams();
        if (configParams != null && configParams.size() > 0) {
            params.putAll(configParams);
        }

        params.replaceAll((k, v) -> v == null ? "" : v);   // Retrofit's @FieldMap refuses null values
        params.put("return_type", "1");
        if (App.appContext != null) {
            params.put("version", AppInstallChecker.getVersionName(App.appContext));
            params.put("dev", 1);
        }



        if (!getPath().equals("upload/miandan")) {
            params.put("timestamp", new Date().getTime() / 1000);

            List<Map.Entry<String, Object>> calendars = new ArrayList<>(params.entrySet());
            //通过用比较器实现Comparator接口，重写compara方法
            Collections.sort(calendars, (Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) -> {
                        //根据key排序
                        return (o1.getKey()).compareTo(o2.getKey());
                    }
            );
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, Object> entry : calendars) {
                if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().toString()))
                    builder.append(entry.getKey() + "=" + entry.getValue().toString() + "&");
            }
            String sign = SignUtils.sign(builder.append("key=YOUR_SIGN_KEY").toString());

            //签名
            params.put("sign", sign);
        }
    }

    private void executeHttp() {
        httpObserver.setTag(TextUtils.isEmpty(tag) ? String.valueOf(System.currentTimeMillis()) : tag);
        encodeHeaders();
        addCommonParams();
        Observable<JsonElement> observable = createObservable();
        RequestChain chain = new RequestChain(observable);
        chain.withObserver(httpObserver)
                .withLifecycle(lifecycle)
                .withActivityEvent(activityEvent)
                .withFragmentEvent(fragmentEvent)
                .compose().prepare().subscribe(httpObserver);

    }


    public void execute(HttpSubscriber observer) {
        httpObserver = observer;
        Objects.requireNonNull(httpObserver, "HttpObserver must not null!");
        executeHttp();
    }

    public void subscribe(HttpSubscriber observer) {
        execute(observer);
    }



    private void executeUpload() {
        uploadCallback.setTag(TextUtils.isEmpty(tag) ? String.valueOf(System.currentTimeMillis()) : tag);
        encodeHeaders();
        addCommonParams();
        //创建参数
        List<MultipartBody.Part> parts = new ArrayList<>();
        RequestBody requestFile;
        File file;
        MultipartBody body = null;

        if (files != null && files.size() > 0) {
            for (String key : files.keySet()) {
                file = files.get(key);
                requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                MultipartBody.Builder urlBody = new MultipartBody.Builder();
                urlBody
                        .addFormDataPart("OSSAccessKeyId", params.get("OSSAccessKeyId").toString())
                        .addFormDataPart("callback", params.get("callback").toString())
                        .addFormDataPart("policy", params.get("policy").toString())
                        .addFormDataPart("signature", params.get("signature").toString())
                        .addFormDataPart("key", params.get("key").toString())
                        .build();
                body = urlBody
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), requestFile)
                        .build();

                parts.add(MultipartBody.Part.create(body));
            }
        }

        ApiService netService = RetrofitClient.getInstance().getRetrofit(resolveBaseUrl(), null, uploadCallback, true).create(ApiService.class);
        Observable<JsonElement> observable = netService.postBody(getPath(), body);

        RequestChain chain = new RequestChain(observable);
        chain.withObserver(uploadCallback)
                .withLifecycle(lifecycle)
                .withActivityEvent(activityEvent)
                .withFragmentEvent(fragmentEvent)
                .compose().prepare().subscribe(uploadCallback);
    }

    public void upload(ProgressSubscriber observer) {
        uploadCallback = observer;
        Objects.requireNonNull(uploadCallback, "UploadCallback must not null!");
        executeUpload();
    }

    private void executeBatchUpload() {
        if (parts == null || parts.isEmpty()) return;

        httpObserver.setTag(TextUtils.isEmpty(tag) ? String.valueOf(System.currentTimeMillis()) : tag);
        encodeHeaders();
        addCommonParams();
        ApiService netService = RetrofitClient.getInstance().getRetrofit(resolveBaseUrl(), null, httpObserver, true).create(ApiService.class);
        Observable<JsonElement> observable = netService.uploadParts(getPath(), parts);

        RequestChain chain = new RequestChain(observable);
        chain.withObserver(httpObserver)
                .withLifecycle(lifecycle)
                .withActivityEvent(activityEvent)
                .withFragmentEvent(fragmentEvent)
                .compose().prepare().subscribe(httpObserver);
    }

    public void uploadBatch(HttpSubscriber observer) {
        httpObserver = observer;
        Objects.requireNonNull(httpObserver, "UploadCallback must not null!");
        executeBatchUpload();
    }


    public static class Builder {
        public Map<String, Object> params;
        public Map<String, Object> headers;
        public Method method;
        public String baseUrl;
        public String path;
        public String body;
        public boolean jsonBody;

        public FragmentEvent fragmentEvent;
        public ActivityEvent activityEvent;
        public BaseView lifecycle;
        public String tag;

        public Builder setLifecycle(BaseView lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder setActivityEvent(ActivityEvent activityEvent) {
            this.activityEvent = activityEvent;
            return this;
        }

        public Builder setFragmentEvent(FragmentEvent fragmentEvent) {
            this.fragmentEvent = fragmentEvent;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Map<String, File> files;
        public List<MultipartBody.Part> parts;

        public Builder setHeaderMap(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setHeaders(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            return setBaseUrl(baseUrl);
        }

        public Builder path(String path) {
            return setPath(path);
        }

        public Builder url(String path) {
            return setPath(path);
        }

        public Builder bind(BaseView lifecycle) {
            return setLifecycle(lifecycle);
        }

        public Builder lifecycle(BaseView lifecycle) {
            return setLifecycle(lifecycle);
        }

        public Builder bodyParams(Map<String, Object> params) {
            return setParams(params);
        }

        public Builder files(Map<String, File> files) {
            return setFiles(files);
        }

        public Builder params(Map<String, Object> params) {
            return setParams(params);
        }

        public Builder setFormParams(Map<String, Object> params) {
            return setParams(params);
        }

        public Builder tag(String tag) {
            return setTag(tag);
        }

        public Builder bindTo(BaseView lifecycle) {
            return setLifecycle(lifecycle);
        }

        /**
         * The common parameters and the signature are added to every request (addCommonParams).
         */
        public Builder withCommonParams() {
            return this;
        }

        public Builder post() {
            return setPost();
        }

        public Builder addFiles(Map<String, File> files) {
            if (this.files == null) {
                this.files = new TreeMap<>();
            }
            this.files.putAll(files);
            return this;
        }

        public Builder addParams(Map<String, Object> params) {
            if (this.params == null) {
                this.params = new TreeMap<>();
            }
            this.params.putAll(params);
            return this;
        }

        public Builder setGet() {
            this.method = Method.GET;
            return this;
        }

        public Builder setPost() {
            this.method = Method.POST;
            return this;
        }

        public Builder setDelete() {
            this.method = Method.DELETE;
            return this;
        }

        public Builder setPut() {
            this.method = Method.PUT;
            return this;
        }

        public Builder setBody(String body, boolean jsonBody) {
            this.jsonBody = jsonBody;
            this.body = body;
            return this;
        }

        public Builder setFiles(Map<String, File> files) {
            this.files = files;
            return this;
        }

        public Builder setParts(List<MultipartBody.Part> parts) {
            this.parts = parts;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }

    }


    public final static class Config {

        public long timeout = 5L;
        public TimeUnit timeUnit = TimeUnit.SECONDS;
        public boolean enableRetry = true;
        public Context context;
        public Handler handler;
        public String baseUrl;
        public Map<String, Object> headers;
        public Map<String, Object> params;

        public static class Holder {
            private static Config instance = new Config();

            private Holder() {
            }

            public static Config getInstance() {
                return instance;
            }
        }

        public static Config getInstance() {
            return Holder.getInstance();
        }

        private Config() {
        }

        public Config setHeaders(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        public Config setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Config setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Map<String, Object> getHeaders() {
            return headers;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public Context getContext() {
            return context;
        }

        public Handler getHandler() {
            return handler;
        }

        public TimeUnit getTimeUnit() {
            return timeUnit;
        }

        public long getTimeout() {
            return timeout;
        }

        public Config init(Application application) {
            this.context = application.getApplicationContext();
            this.handler = new Handler(Looper.getMainLooper());
            return this;
        }

        public boolean isEnableRetry() {
            return enableRetry;
        }

        public Config setEnableRetry(boolean enableRetry) {
            this.enableRetry = enableRetry;
            return this;
        }

        public Config setTimeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }

        public Config setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }
    }

    private String resolveBaseUrl() {
        return TextUtils.isEmpty(baseUrl) ? Config.getInstance().getBaseUrl() : baseUrl;
    }

    public RequestBody buildFormBody(Map<String, Object> params) {

        StringBuffer postSb = new StringBuffer();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object key = entry.getKey();
                Object val = entry.getValue();

                if (key.equals("send_all")) {
                    String newVal = new GsonBuilder().create().toJson(val);
                    postSb.append(key).append("=").append(newVal).append("&");
                } else {
                    postSb.append(key).append("=").append(val).append("&");
                }
            }
        }
        String param = postSb.length() > 0 ? postSb.substring(0, postSb.length() - 1) : "";
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), param);
    }

    public boolean isDisposed() {
        boolean disposed = true;
        if(httpObserver != null) {
            disposed = httpObserver.isDisposed();
        }

        if(uploadCallback != null) {
            disposed = uploadCallback.isDisposed();
        }

        return disposed;
    }
}
