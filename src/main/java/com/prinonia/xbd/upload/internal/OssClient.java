/*
 * Uploads local image files to Alibaba Cloud OSS with short-lived STS credentials that OssCommon
 * fetches from a server and caches. ensureConfig refetches that config when it is absent or
 * expired, and a new OSSClient is built from it for each put or delete. Tasks arrive either from
 * the background thread started by startUploading, which drains OssCommon's queue and sends
 * results back to OssCommon or the scan template, or from direct upload calls whose results go to
 * the given callback. Type 12 tasks go through the scan template; the rest pass through the config
 * check, ConfigFetchCallback and uploadPicture.
 */
package com.prinonia.xbd.upload.internal;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prinonia.xbd.App;
import com.prinonia.xbd.upload.bean.OssBean;
import com.prinonia.xbd.upload.bean.OssConfigBean;
import com.prinonia.xbd.upload.customer.OssCommon;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.upload.OssUploader;
import app.util.HttpHelper;
import app.log.Logger;

import okhttp3.Call;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class OssClient {

    //延迟上传间隔
    public final long retryInterval;
    //上传工具类
    public final OssCommon ossCommon;
    //Oss文件上传模板
    public final OssUploader scanTemplate;
    //////////以下地址都为服务器地址
    //服务器Oss配置地址
    public final String configUrl;
    //服务器OssCallback回调接口地址
    public final String callbackUrl;
    //阿里云根目录
    public final String uploadRootPath;
    //上传线程
    private Thread uploadThread = null;
    //是否停止线程
    private volatile boolean stopped;
    //上传线程是否已启动
    private volatile boolean started;


    public OssClient(Builder builder) {
        this.ossCommon = builder.ossCommon;
        this.scanTemplate = builder.scanTemplate;
        this.configUrl = builder.configUrl;
        this.callbackUrl = builder.callbackUrl;
        this.uploadRootPath = builder.uploadRootPath;
        this.retryInterval = builder.retryInterval;
    }

    public static boolean isStopped(OssClient ossClient) {
        return ossClient.stopped;
    }

    /**
     * Returns the value just stored; the upload thread calls it with false on exit so
     * startUploading can launch a new thread.
     */
    public static boolean setRunning(OssClient ossClient, boolean running) {
        return ossClient.started = running;
    }

    /**
     * Builds a new OSSClient on each call, so each upload uses the credentials most recently
     * stored by ensureConfig.
     */
    public static OSSClient getOssClient(OssClient ossClient) {
        return ossClient.buildOssClient();
    }

    public static void doUpload(OssClient ossClient, OSSClient ossClient1, OssBean ossBean, UploadCallback callback) {
        ossClient.uploadPicture(ossClient1, ossBean, callback);
    }

    public static void doDelete(OssClient ossClient, OSSClient ossClient1, String url) {
        ossClient.deleteObject(ossClient1, url);
    }

    /**
     * The object key is the URL cut at the first occurrence of uploadRootPath with any query
     * string dropped; e.g. with root "img/", "host/img/a.jpg?x=1" gives key "img/a.jpg". URLs that
     * do not contain the root are ignored, and both outcomes of the asynchronous delete are
     * discarded.
     */
    private void deleteObject(final OSSClient ossClient, String pictureUrl) {
        if (TextUtils.isEmpty(pictureUrl))
            return;
        OssConfigBean ossConfigBean = ossCommon.getConfig();
        String bucket = ossConfigBean.getBucketName();
        int i = pictureUrl.indexOf(uploadRootPath);
        if (i < 0)
            return;
        String key = pictureUrl.substring(i);
        if (key.contains("?"))
            key = key.split("\\?")[0];

        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucket, key);

        ossClient.asyncDeleteObject(deleteObjectRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {

            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {

            }
        });
    }

    //构建OssClient
    private OSSClient buildOssClient() {
        // Reads the cached config, so callers run ensureConfig first; the image host serves as the
        // OSS endpoint.
        OssConfigBean ossConfigBean = ossCommon.getConfig();
        String accessKeyId = ossConfigBean.getAccessKeyId();
        String accessKeySecret = ossConfigBean.getAccessKeySecret();
        String securityToken = ossConfigBean.getSecurityToken();
        String endpoint = ossConfigBean.getImgHost();
        OSSStsTokenCredentialProvider stsToken = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

        return new OSSClient(App.getAppContext(), endpoint, stsToken);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Fetches the config from configUrl and lets OssCommon parse and store it; only a SUCCESS
     * parse result counts as success. The asynchronous mode answers on the HTTP library's
     * callback, the synchronous mode on the calling thread, and any exception thrown while
     * building or running the request is reported as failure.
     */
    private void checkRemoteConfig(boolean isAsync, final ConfigCallback callback) {
        try {
            if (isAsync) {
                //异步
                HttpHelper.instance()
                        .url(configUrl).param("return_type", "1")
                        .build().enqueue(new HttpHelper.ResponseCallback() {
                    @Override
                    public void onFailure(Call call, String exception) {
                        if (callback != null)
                            callback.onFailure();
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        if (ossCommon.parseConfig(response) == HttpResult.SUCCESS) {
                            if (callback != null)
                                callback.onSuccess();
                        } else if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            } else {
                //同步
                String response = HttpHelper.instance()
                        .url(configUrl).param("return_type", "1")
                        .build().execute();
                if (ossCommon.parseConfig(response) == HttpResult.SUCCESS) {
                    if (callback != null)
                        callback.onSuccess();
                } else if (callback != null) {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            if (callback != null)
                callback.onFailure();
        }
    }

    /**
     * Uses the asynchronous config check, so it may be called from the main thread; if the config
     * cannot be fetched the delete is dropped without notice.
     */
    public void deleteFile(String url) {
        if (TextUtils.isEmpty(url))
            return;

        ensureConfig(true, new ConfigCallback() {
            @Override
            public void onSuccess() {
                OssClient.this.deleteObject(getOssClient(OssClient.this), url);
            }

            @Override
            public void onFailure() {

            }
        });

    }

    //判断和更新配置
    public void ensureConfig(boolean isAsync, final ConfigCallback callback) {
        // A refetch happens when there is no config or its expiration time, in seconds, is at or
        // before now; e.g. an expiration of 500 with the clock at 500 refetches. Otherwise the
        // callback succeeds at once on the calling thread.
        OssConfigBean ossConfigBean = ossCommon.getConfig();
        boolean check = true;
        if (ossConfigBean != null) {
            long time = System.currentTimeMillis() / 1000;
            check = ossConfigBean.getExpirationTime() <= time;
        }
        if (check) {
            checkRemoteConfig(isAsync, new ConfigCallback() {
                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } else if (callback != null) {
            callback.onSuccess();
        }
    }

    public Builder builder() {
        return new Builder(this);
    }

    /**
     * Synchronized on this client, the same monitor the worker holds while polling, so a start
     * either sees the running thread and returns or comes after its shutdown and launches a new
     * one.
     */
    public synchronized void startUploading() {
        if (ossCommon == null || started) {
            Logger.log("上传已开始");
            return;
        }
        //开启线程
        started = true;
        stopped = false;
        uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Stop requests are seen only here, so the task in progress always finishes first.
                while (!isStopped(OssClient.this)) {
                    // 如果 task为null，则退出线程
                    OssBean ossBean;
                    synchronized (OssClient.this) {
                        // An empty queue ends the thread; stopped is set too, and the next
                        // startUploading resets it.
                        ossBean = ossCommon.pollTask();
                        if (ossBean == null) {
                            //结束线程
                            requestStop();
                            setRunning(OssClient.this, false);
                            Logger.log("上传线程停止");
                            return;
                        }
                    }
                    try {
                        // isRequeue true routes results to OssCommon or the scan template; since
                        // this is not the main thread the call blocks until the upload ends, then
                        // the worker sleeps retryInterval milliseconds before taking the next
                        // task.
                        upload(ossBean, true, null);
                        Thread.sleep(retryInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Clearing started after a requested stop lets a later startUploading() launch a
                // fresh thread.
                setRunning(OssClient.this, false);
                Logger.log("上传线程停止");
            }
        });
        uploadThread.start();
        Logger.log("开始上传");
    }

    /**
     * Only sets the flag read at the top of the worker loop; an upload already running is not
     * interrupted.
     */
    public void requestStop() {
        stopped = true;
    }


    /**
     * @param ossBean   ossBean
     * @param isRequeue 结果是否交给 OssCommon / 上传模板处理，否则交给 callback
     * @param callback  callback
     */
    public boolean upload(OssBean ossBean, boolean isRequeue, UploadCallback callback) {
        // Type 12 goes to the scan template; any other type, and a null bean, go to the config
        // route. The returned flag is true only if the upload finished successfully before this
        // method returned.
        if (ossBean != null && ossBean.getUpload_type() == 12) {
            //扫码留存方案，由上传模板上传
            return uploadViaTemplate(ossBean, isRequeue, callback);
        } else {
            //普通方案，由调用方决定是否单独处理
            return uploadWithConfig(ossBean, isRequeue, callback);
        }
    }

    /**
     * Failure codes are 10 for a missing client, bean or config, 12 for a missing local file and
     * 13 for an OSS error. The object key comes from OssCommon by upload type and picture name,
     * and the public URL reported on success is computed before the put is sent.
     */
    private void uploadPicture(OSSClient ossClient, OssBean ossBean, UploadCallback callback) {
        OssConfigBean ossConfigBean = ossCommon.getConfig();
        if (ossClient == null || ossBean == null || ossConfigBean == null) {
            if (callback != null)
                callback.onFailure(10, null, ossBean);
            return;
        }
        final String path = ossBean.getPicture_path();
        File file = new File(path);
        if (TextUtils.isEmpty(path) || !file.exists()) {
            if (callback != null) {
                callback.onFailure(12, null, ossBean);
            }
            return;
        }

        String key = ossCommon.getObjectKey(ossBean.getUpload_type(), ossBean.getPicture_name());
        String bucket = ossConfigBean.getBucketName();
        final String url = ossClient.presignPublicObjectURL(bucket, key);
        final PutObjectRequest put = new PutObjectRequest(bucket, key, path);
        String suffix = ossCommon.getCallbackBodySuffix(ossBean.getUpload_type());
        String finalCallbackBodyString;
        // The server callback body carries OSS placeholders for the object name, size, MIME type
        // and image dimensions, followed by any type-specific suffix from OssCommon.
        if (!TextUtils.isEmpty(suffix))
            finalCallbackBodyString = "fileName=${object}&fileSize=${size}&mimeType=${mimeType}&height=${imageInfo.height}&width=${imageInfo.width}" + suffix;
        else
            finalCallbackBodyString = "fileName=${object}&fileSize=${size}&mimeType=${mimeType}&height=${imageInfo.height}&width=${imageInfo.width}";
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", callbackUrl);
                put("callbackBody", finalCallbackBodyString);
            }
        });
        put.setCallbackVars(ossCommon.getCallbackVars(ossBean));
        //异步上传
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The local file is deleted only after a successful put, so a failed upload leaves
                // it in place.
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
                if (callback != null)
                    callback.onSuccess(url, ossBean);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                String message = "";
                if (clientException != null) {
                    message = clientException.getMessage();
                }
                // When both exceptions are present, the service exception's message is the one
                // reported.
                if (serviceException != null) {
                    message = serviceException.getMessage();
                }
                if (callback != null)
                    callback.onFailure(13, message, ossBean);
            }
        });
    }

    private boolean uploadViaTemplate(final OssBean ossBean, final boolean isRequeue, final UploadCallback callback) {
        // The method waits for the template to answer, even on the main thread; because the latch
        // is released before the result is passed on, the waiter may return while the handlers are
        // still running.
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] success = {false};

        // With no template, code 10 goes to the callback even when isRequeue is set.
        if (scanTemplate == null) {
            if (callback != null)
                callback.onFailure(10, "扫码留存上传模板为空", ossBean);
            return false;
        } else {
            scanTemplate.upload(ossBean, new UploadCallback() {
                @Override
                public void onSuccess(String resultUrl, OssBean resultBean) {
                    success[0] = true;
                    latch.countDown();
                    // isRequeue sends the result to the template's own handlers instead of the
                    // caller's callback.
                    if (isRequeue)
                        scanTemplate.onSuccess(resultUrl, resultBean);
                    else if (callback != null)
                        callback.onSuccess(resultUrl, resultBean);
                }

                @Override
                public void onFailure(int what, String message, OssBean resultBean) {
                    latch.countDown();
                    if (isRequeue)
                        scanTemplate.onFailure(what, message, resultBean);
                    else if (callback != null)
                        callback.onFailure(what, message, resultBean);
                }

            });
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return success[0];
    }

    private boolean uploadWithConfig(final OssBean ossBean, final boolean isRequeue, final UploadCallback callback) {
        // Invalid input fails with code 10, but only non-requeue callers are told; a queued task
        // is just logged and the method returns false.
        if (ossBean == null || TextUtils.isEmpty(ossBean.getUid())
                || TextUtils.isEmpty(ossBean.getPicture_name()) || TextUtils.isEmpty(ossBean.getPicture_path())
                || TextUtils.isEmpty(configUrl) || TextUtils.isEmpty(callbackUrl)) {
            if (!isRequeue) {
                if (callback != null)
                    callback.onFailure(10, "参数异常", ossBean);
            }
            Logger.log("参数异常");
            return false;
        }
        //再次检测配置
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] success = {false};

        // On the main thread the config request is enqueued, because Android rejects blocking
        // network calls there, and the upload is not waited for (false is returned; the callback
        // gets the result). Elsewhere it runs synchronously.
        ensureConfig(isMainThread(), new ConfigFetchCallback(this, ossBean, success, latch, isRequeue, callback));

        try {
            if (!isMainThread())
                latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return success[0];
    }

    //结果回调
    // Implementations answer either onSuccess/onFailure or onSuccess2/onFailure2; each name hands
    // on to the other, so a caller may use either.
    public interface UploadCallback {
        public default void onSuccess(String url, OssBean ossBean) {
            onSuccess2(url, ossBean);
        }

        public default void onFailure(int code, String message, OssBean ossBean) {
            onFailure2(code, message, ossBean);
        }

        public default void onSuccess2(String url, OssBean ossBean) {
            onSuccess(url, ossBean);
        }

        public default void onFailure2(int code, String message, OssBean ossBean) {
            onFailure(code, message, ossBean);
        }
    }

    //配置回调
    public interface ConfigCallback {
        public void onFailure();

        public void onSuccess();
    }

    //构造类
    public final static class Builder {

        //获取工具类
        public OssCommon ossCommon;
        public OssUploader scanTemplate;
        public String configUrl;
        public String callbackUrl;
        public String uploadRootPath;
        //默认间隔
        public long retryInterval = 500;

        /**
         * ossCommon is the only value the constructor sets; the URL setters reject empty strings,
         * the scan template may stay null, and retryInterval defaults to 500 milliseconds.
         */
        public Builder(OssCommon ossCommon) {
            this.ossCommon = ossCommon;
        }

        //轮训间隔
        public Builder setRetryInterval(long val) {
            retryInterval = val;
            return this;
        }

        //Oss回调地址
        public Builder setCallbackUrl(String val) {
            if (TextUtils.isEmpty(val))
                throw new IllegalArgumentException("ossCallbackUrl == null");
            callbackUrl = val;
            return this;
        }

        public Builder setConfigUrl(String val) {
            if (TextUtils.isEmpty(val))
                throw new IllegalArgumentException("ossConfigUrl == null");
            configUrl = val;
            return this;
        }

        public Builder setUploadRootPath(String val) {
            if (TextUtils.isEmpty(val))
                throw new IllegalArgumentException("ossUploadRootPath == null");
            uploadRootPath = val;
            return this;
        }

        public Builder setScanTemplate(OssUploader val) {
            scanTemplate = val;
            return this;
        }

        /**
         * Another name for setScanTemplate.
         */
        public Builder setCallback(OssUploader val) {
            return setScanTemplate(val);
        }

        public OssClient build() {
            return new OssClient(this);
        }

        /**
         * Copies nothing from the given client, so every field keeps its default.
         */
        public Builder(OssClient client) {
        }
    }

}
