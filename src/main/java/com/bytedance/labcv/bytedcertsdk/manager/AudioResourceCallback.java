/*
 * Relays the result of the voice-broadcast resource request. It logs the JSON body when one is
 * present, records a "cert_voice_broadcast_resources" end event timed from its start time, and
 * then forwards the same response unchanged to the wrapped callback.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;
import com.bytedance.labcv.bytedcertsdk.utils.BLog;
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils;

public final class AudioResourceCallback implements SDKCallBack.CommonRequestCallback {
    public final SDKCallBack.CommonRequestCallback callback;
    public final CertRequestManager manager;
    public final long startTime;

    public AudioResourceCallback(CertRequestManager manager, long j, SDKCallBack.CommonRequestCallback commonRequestCallback) {
        this.manager = manager;
        this.startTime = j;
        this.callback = commonRequestCallback;
    }

    @Override
    public final void onRequestFinish(BDResponse bDResponse) {
        if (bDResponse.jsonBody != null) {
            BLog.i("BytedCert", "doAudioResource onRequestFinish success:" + bDResponse.jsonBody);
        }
        // The duration is wall-clock milliseconds since startTime, so startTime has to be a
        // System.currentTimeMillis() value taken when the request began.
        EventLogUtils.onCertRequestEndEvent("cert_voice_broadcast_resources", System.currentTimeMillis() - this.startTime, bDResponse.success, bDResponse.errorCode, bDResponse.errorMsg, bDResponse.logId);
        this.callback.onRequestFinish(bDResponse);
    }
}
