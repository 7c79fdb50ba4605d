/*
 * Receives the outcome of one OSS put started by ConfigFetchCallback and reports it through that
 * parent: it records success in the shared flag, releases the latch that uploadWithConfig waits
 * on, routes the result to OssCommon when viaCommon is set or to the caller's callback otherwise,
 * and logs it.
 */
package com.prinonia.xbd.upload.internal;

import com.prinonia.xbd.upload.bean.OssBean;
import com.prinonia.xbd.upload.customer.OssCommon;

import app.log.Logger;

public class UploadResultCallback implements OssClient.UploadCallback {

    public final ConfigFetchCallback parent;

    public UploadResultCallback(ConfigFetchCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String url, OssBean resultBean) {
        // Set before the countdown, so a thread returning from latch.await reads true.
        parent.success[0] = true;
        if (parent.latch != null)
            parent.latch.countDown();
        // viaCommon carries the isRequeue value given to upload, so queued tasks report back to
        // OssCommon.
        if (parent.viaCommon) {
            OssCommon ossCommon = parent.owner.ossCommon;
            if (ossCommon != null) {
                ossCommon.onSuccess(url, resultBean);
            }
        } else if (parent.callback != null)
            parent.callback.onSuccess(url, resultBean);
        Logger.log(String.format("%s;上传成功;", resultBean.getSimpleInfo()));
    }

    @Override
    public void onFailure(int what, String message, OssBean resultBean) {
        // Failure leaves the flag false, so the waiting thread returns false.
        if (parent.latch != null)
            parent.latch.countDown();
        if (parent.viaCommon) {
            OssCommon ossCommon = parent.owner.ossCommon;
            if (ossCommon != null) {
                ossCommon.onFailure(what, message, resultBean);
            }
        } else if (parent.callback != null)
            parent.callback.onFailure(what, message, resultBean);

        Logger.log(String.format("%s;上传失败(%s);", resultBean.getSimpleInfo(), message));
    }
}
