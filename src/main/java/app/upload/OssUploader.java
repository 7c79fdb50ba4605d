/*
 * Uploads a local photo to object storage in two network steps. upload first checks the OssBean
 * fields and that the file exists. requestOssConfig then posts the bean's stored JSON request
 * body, plus the file's name, size and type, to fetch a signed upload config, and on success
 * uploadFile posts the file with that signature to the config's host. Each outcome reaches the
 * caller's OssClient.UploadCallback through onSuccess2 or onFailure2 with a numeric code: 10 for
 * bad parameters, 11 for config failures, 12 for a missing file and 13 for upload failures. This
 * class's own onSuccess2 and onFailure2 update the stored photo record and then fan out to the
 * registered UploadListeners, whose list is guarded by a lock on itself.
 */
package app.upload;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.upload.bean.OssBean;
import com.prinonia.xbd.upload.bean.OssConfigBean;
import com.prinonia.xbd.upload.internal.OssClient;
import com.prinonia.xbd.view.ui.post.bean.HttpOSSResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.ExpressImgLitePal;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.SimpleHttpCallback;
import app.net.callback.SimpleProgressCallback;
import app.ui.main.common.util.StringUtils;
import app.upload.base.OssUploadBase;
import app.upload.base.UploadListener;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OssUploader extends OssUploadBase {

    private static final boolean DEBUG = false;

    //上传结果回调监听
    private final ArrayList<UploadListener> listeners = new ArrayList<>();

    /**
     * Receives the outcome of requestOssConfig; onFail carries code 10 when the stored request
     * body cannot be parsed, and 11 for every network, cancel, quota or server rejection.
     */
    public interface ConfigCallback {

        void onSuccess(HttpOSSResult httpOSSResult);

        void onFail(int code, String message);

    }

    //上传配置
    private void onConfigLoaded(OssBean bean, HttpOSSResult httpOSSResult) {

    }

    /**
     * Copies the listeners under the lock so the callbacks run outside it, and a listener that
     * adds or removes listeners during notification cannot disturb the loop. Returns null rather
     * than an empty array when there are none, which notifyFailure and notifySuccess check for.
     */
    private Object[] snapshotListeners() {
        synchronized (listeners) {
            if (listeners.isEmpty()) {
                return null;
            }
            return listeners.toArray();
        }
    }

    /**
     * Accepts a config only if host, accessid, policy, signature, dir and savefile are all
     * non-empty and expire, compared as seconds since the epoch, is still in the future; for
     * example expire 1000 passes against a current 999 but fails against 1000.
     */
    private boolean isConfigValid(HttpOSSResult result) {
        if (result == null || result.getConfig() == null) {
            return false;
        } else {
            HttpOSSResult.OSSConfig config = result.getConfig();
            long expire = config.getExpire();

            //当前时间（秒）
            long currentSeconds = System.currentTimeMillis() / 1000;

            return !TextUtils.isEmpty(config.getHost())
                    && !TextUtils.isEmpty(config.getAccessid())
                    && !TextUtils.isEmpty(config.getPolicy())
                    && !TextUtils.isEmpty(config.getSignature())
                    && !TextUtils.isEmpty(config.getDir())
                    && !TextUtils.isEmpty(config.getSavefile())
                    && (expire > currentSeconds);
        }
    }

    /**
     * Passes the failure to every listener in the snapshot, in the order they were added.
     */
    private void notifyFailure(int code, String message, OssBean OssBean) {
        Object[] snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Object item : snapshot) {
                ((UploadListener) item).onFailure(code, message, OssBean);
            }
        }
    }

    private void notifySuccess(String target, OssBean OssBean) {
        Object[] snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Object item : snapshot) {
                ((UploadListener) item).onSuccess(target, OssBean);
            }
        }
    }

    /**
     * Returns null both for empty input and for any parse exception, so malformed JSON looks the
     * same to a caller as no JSON.
     */
    private HttpOSSResult parseOssResult(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        try {
            return CommonUtils.getLenientGson().fromJson(source, HttpOSSResult.class);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * The TypeToken keeps the generic Map<String, Object> type that a plain class literal would
     * lose; empty input or a parse error returns null, which requestOssConfig reports as code 10.
     */
    private Map<String, Object> parseJsonMap(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            return CommonUtils.getLenientGson().fromJson(jsonString, type);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the server for a signed upload config for this one file, sending the bean's own request
     * fields plus the name, the size in bytes as a string and a fixed JPEG type; the request tag
     * carries the bean's unique id, so each photo's request is told apart.
     */
    private void requestOssConfig(OssBean OssBean, File target, ConfigCallback callback) {
        //获取上传请求时所传的参数
        Map<String, Object> map = parseJsonMap(OssBean.getRequest_body_json());
        if (map == null) {
            if (callback != null){
                callback.onFail(10, "请求参数异常");
            }
            return;
        }

        // These three keys overwrite any same-named entries from the stored JSON, so the server
        // always sees the real file's name and size.
        map.put("name", target.getName());
        map.put("size", String.valueOf(target.length()));
        map.put("type", "image/jpeg");

        SimpleHttpCallback<HttpOSSResult> newApice = new SimpleHttpCallback<HttpOSSResult>() {
            @Override
            public HttpOSSResult parseData(String bodyString) {
                HttpOSSResult ossResult = null;
                //解析OSS上传所需要的配置信息
                if (!StringUtils.isEmpty(bodyString)) {
                    Type type = new TypeToken<HttpOSSResult>() {
                    }.getType();
                    ossResult = CommonUtils.getLenientGson().fromJson(bodyString, type);
                }
                return ossResult;
            }

            @Override
            public void showResult(HttpResult<HttpOSSResult> result) {
                // A missing result, a non-success code or empty data all fail with the server's
                // message when it has one, and with a default text otherwise.
                if (result == null || result.getCode() != HttpResult.SUCCESS || result.getData() == null) {
                    if (callback != null) {
                        callback.onFail(11, (result == null || StringUtils.isEmpty(result.getMessage())) ? "获取配置信息失败" : result.getMessage());
                    }
                    return;
                }

                HttpOSSResult HttpOSSResult = result.getData();
                // A zero balance together with zero remaining times means the plan's quota is
                // spent, so the upload is refused. A null balance skips this check, and compareTo
                // ignores scale, so a balance of 0.00 counts as zero; a balance of 0 with 3 times
                // left still proceeds.
                if (HttpOSSResult.getAccount() != null && HttpOSSResult.getAccount().compareTo(BigDecimal.ZERO) == 0 && HttpOSSResult.getTotal_times() == 0) {
                    if (callback != null) {
                        callback.onFail(11, "套餐内张数已用完");
                    }
                    return;
                }

                onConfigLoaded(OssBean, HttpOSSResult);

                if (callback != null) {
                    callback.onSuccess(HttpOSSResult);
                }
            }

            // Cancellation and transport errors both map to code 11, so the caller sees every
            // config-stage failure under one code.
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onFail(11, "已取消获取配置信息");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFail(11, StringUtils.isEmpty(message) ? "获取配置信息失败" : message);
                }
            }
        };

        new HttpRequest.Builder().baseUrl("https://api.example/api/mobile/")
            .path("upload/ssmiandan")
            .params(map)
            .post()
            .tag("upload/ssmiandan_" + OssBean.getUniqueId())
            .build()
            .execute(newApice);
    }

    /**
     * Posts the file as a multipart form to the config's host with the signed fields. The object
     * key is dir followed by savefile, and on success the reported URL is host, a slash, then that
     * same key; for example host H, dir img/ and savefile a.jpg give H/img/a.jpg.
     */
    private void uploadFile(HttpOSSResult HttpOSSResult, OssBean OssBean, File target, OssClient.UploadCallback callback) {
        if (HttpOSSResult == null || HttpOSSResult.getConfig() == null) {
            if (callback != null) {
                callback.onFailure2(11, "上传配置为空", OssBean);
            }
            return;
        }

        HttpOSSResult.OSSConfig config = HttpOSSResult.getConfig();

        // These signed values go into the request through params, alongside the file part set
        // through files.
        Map headers = new HashMap<>();
        headers.put("OSSAccessKeyId", config.getAccessid());
        headers.put("callback", config.getCallback());
        headers.put("policy", config.getPolicy());
        headers.put("signature", config.getSignature());
        headers.put("key", config.getDir() + config.getSavefile());
        headers.put("auto-orient", "0");//禁用图片自动旋转

        Map files = new HashMap<>();
        files.put("file", target);

        SimpleProgressCallback<String> simpleProgressCallback = new SimpleProgressCallback<String>() {
            @Override
            public void showResult(HttpResult<String> result) {
                if (result == null || !result.isSuccessfully()){
                    if (callback != null) {
                        callback.onFailure2(13, (result == null || StringUtils.isEmpty(result.getMessage())) ? "上传失败" : result.getMessage(), OssBean);
                    }
                } else {
                    // The local file is deleted only after a successful upload, so a failed upload
                    // leaves it in place.
                    if (target.isFile() && target.exists()) {
                        target.delete();
                    }

                    String url = config.getHost() + "/" + config.getDir() + config.getSavefile();
                    if (callback != null) {
                        callback.onSuccess2(url, OssBean);
                    }
                }
            }

            @Override
            public void onProgress(File file, long progress, long total, float percent, int threadId, int defaultThreadPoolSize) {
            }

            @Override
            public String parseData(String bodyString) {
                return bodyString;
            }

            @Override
            public void onCancel() {
                // Cancel and error both fail with code 13, the upload-stage code.
                if (callback != null) {
                    callback.onFailure2(13, "已取消上传", OssBean);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFailure2(13, StringUtils.isEmpty(message) ? "上传失败" : message, OssBean);
                }
            }
        };

        // The upload goes to the host named by the config itself, with an empty path, and the tag
        // pairs that host with the bean's unique id.
        new HttpRequest.Builder().baseUrl(config.getHost())
            .path("")
            .params(headers)
            .files(files)
            .post()
            .tag(config.getHost() + "_" + OssBean.getUniqueId())
            .build()
            .upload(simpleProgressCallback);
    }

    /**
     * Static entry that upload's anonymous ConfigCallback uses to reach uploadFile on the outer
     * instance.
     */
    public static void startUpload(OssUploader uploader, HttpOSSResult HttpOSSResult, OssBean OssBean, File target, OssClient.UploadCallback callback) {
        uploader.uploadFile(HttpOSSResult, OssBean, target, callback);
    }

    public static void handleConfigLoaded(OssUploader uploader, OssBean OssBean, HttpOSSResult HttpOSSResult) {
        uploader.onConfigLoaded(OssBean, HttpOSSResult);
    }

    @Override
    public void onSuccess2(String target, OssBean OssBean) {
        //删除上传图片记录
        ExpressImgLitePal.deleteLitepal(OssBean.getSaveId());

        notifySuccess(target, OssBean);
    }

    @Override
    public void onFailure2(int code, String message, OssBean OssBean) {
        //图片不存在
        if (code == 12){
            ExpressImgLitePal.deleteLitepal(OssBean.getSaveId());
        }else {
            //保存上传失败的信息
            if (OssBean != null && OssBean.getSaveId() > 0) {
                ExpressImgLitePal.saveFailExpPicture(OssBean.getSaveId(), message);
            }
        }

        notifyFailure(code, message, OssBean);
    }

    @Override
    public int checkResponseCode(String response) {
        return TextUtils.isEmpty(response) ? -1 : 200;
    }

    /**
     * Ignores null and duplicates, so each listener is notified at most once per event.
     */
    public void addListener(UploadListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(UploadListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Validates before any network call. A null bean, or an empty uid, picture name, picture path
     * or request body, fails with code 10, and a path that is not an existing regular file fails
     * with code 12. Only then does the config request start, and its failure codes are forwarded
     * unchanged.
     */
    public void upload(final OssBean OssBean, final OssClient.UploadCallback uploadCallback) {
        if (OssBean == null ||
            TextUtils.isEmpty(OssBean.getUid()) ||
            TextUtils.isEmpty(OssBean.getPicture_name()) ||
            TextUtils.isEmpty(OssBean.getPicture_path()) ||
            TextUtils.isEmpty(OssBean.getRequest_body_json())) {
            if (uploadCallback != null) {
                uploadCallback.onFailure2(10, "参数异常", OssBean);
            }
        } else {
            File file = new File(OssBean.getPicture_path());
            if (!file.exists() || !file.isFile()) {
                if (uploadCallback != null) {
                    uploadCallback.onFailure2(12, "图片不存在", OssBean);
                }
            } else {
                // The file object checked here is the same one that is uploaded, so its name and
                // length match what the config request reported.
                requestOssConfig(OssBean, file, new ConfigCallback() {
                    @Override
                    public void onSuccess(HttpOSSResult response) {
                        startUpload(OssUploader.this, response, OssBean, file, uploadCallback);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (uploadCallback != null) {
                            uploadCallback.onFailure2(code, message, OssBean);
                        }
                    }
                });
            }
        }
    }

    @Override
    public OssConfigBean getOssConfig() {
        return null;
    }

    @Override
    public OssClient.Builder getClient() {
        return null;
    }

    @Override
    public OssBean getCurrentBean() {
        return null;
    }

    @Override
    public String getErrorMessage(int code) {
        return null;
    }

    @Override
    public Map<String, String> getHeaders(OssBean OssBean) {
        return null;
    }

    @Override
    public String describeFailure(int code, String message) {
        return null;
    }

}
