/*
 * Finishes the init request: it logs the full response, records a "cert_init" end event timed from
 * startTime, and then calls the wrapped callback. On success that callback receives a new
 * BDResponse built from true and the same jsonData. On failure it receives the original response
 * unchanged.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;
import com.bytedance.labcv.bytedcertsdk.utils.BLog;
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils;

import org.json.JSONException;

public final class CertInitCallback implements SDKCallBack.CommonRequestCallback {
    public final SDKCallBack.CommonRequestCallback callback;
    public final CertRequestManager manager;
    public final long startTime;

    public CertInitCallback(CertRequestManager manager, long j, SDKCallBack.CommonRequestCallback commonRequestCallback) {
        this.manager = manager;
        this.startTime = j;
        this.callback = commonRequestCallback;
    }

    @Override
    public final void onRequestFinish(BDResponse bDResponse) {
        BLog.i("BytedCert", "doBytedCertInit onRequestFinish success:" + bDResponse.toString());
        EventLogUtils.onCertRequestEndEvent("cert_init", System.currentTimeMillis() - this.startTime, bDResponse.success, bDResponse.errorCode, bDResponse.errorMsg, bDResponse.logId);
        if (bDResponse.success) {
            // A JSONException here is only printed, so a reply without account_id still reaches
            // the caller as a success.
            try {
                bDResponse.jsonData.getString("account_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.callback.onRequestFinish(new BDResponse(true, bDResponse.jsonData));
            return;
        }
        this.callback.onRequestFinish(bDResponse);
    }
}
