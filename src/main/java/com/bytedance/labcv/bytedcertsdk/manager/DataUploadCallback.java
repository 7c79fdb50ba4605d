/*
 * Relays the result of the verify data upload. It logs success and logId at debug level, records a
 * "cert_verify_data_upload" end event timed from startTime, and forwards the response unchanged to
 * the wrapped callback.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;
import com.bytedance.labcv.bytedcertsdk.utils.BLog;
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils;

public final class DataUploadCallback implements SDKCallBack.CommonRequestCallback {
    public final SDKCallBack.CommonRequestCallback callback;
    public final CertRequestManager manager;
    public final long startTime;

    public DataUploadCallback(CertRequestManager manager, long j, SDKCallBack.CommonRequestCallback commonRequestCallback) {
        this.manager = manager;
        this.startTime = j;
        this.callback = commonRequestCallback;
    }

    @Override
    public final void onRequestFinish(BDResponse bDResponse) {
        BLog.d("BytedCert", "doDataUpload finish ,success?" + bDResponse.success + ",logId:" + bDResponse.logId);
        // Elapsed time is measured against startTime, which should be the
        // System.currentTimeMillis() value taken when the upload began.
        EventLogUtils.onCertRequestEndEvent("cert_verify_data_upload", System.currentTimeMillis() - this.startTime, bDResponse.success, bDResponse.errorCode, bDResponse.errorMsg, bDResponse.logId);
        this.callback.onRequestFinish(bDResponse);
    }
}
