/*
 * Continues one upload once the config check ends. A failed check releases the latch and reports
 * code 11. A successful one builds an OSS client from the current config and starts the put,
 * handing this object to an UploadResultCallback that sets the shared success flag, releases the
 * latch and routes the result.
 */
package com.prinonia.xbd.upload.internal;

import com.prinonia.xbd.upload.bean.OssBean;

import app.log.Logger;

import java.util.concurrent.CountDownLatch;

public class ConfigFetchCallback implements OssClient.ConfigCallback {

    public final OssClient owner;
    public final OssBean bean;
    public final boolean[] success;
    public final CountDownLatch latch;
    public final boolean viaCommon;
    public final OssClient.UploadCallback callback;

    public ConfigFetchCallback(OssClient owner, OssBean bean, boolean[] success, CountDownLatch latch, boolean viaCommon, OssClient.UploadCallback callback) {
        this.owner = owner;
        this.bean = bean;
        this.success = success;
        this.latch = latch;
        this.viaCommon = viaCommon;
        this.callback = callback;
    }

    @Override
    public void onFailure() {
        if (latch != null) {
            latch.countDown();
        }
        if (callback != null) {
            // Reported to the callback even when viaCommon is set; the upload thread passes a null
            // callback, so queued tasks only get the log line.
            callback.onFailure(11, "获取配置失败", bean);
        }
        Logger.log(String.format("%s;获取配置失败;", bean.getSimpleInfo()));
    }

    @Override
    public void onSuccess() {
        OssClient.doUpload(owner, OssClient.getOssClient(owner), bean, new UploadResultCallback(this));
    }
}
