/*
 * Handles the reply to the token request. After logging, it records a "cert_token_for_sdk" end
 * event timed from startTime. A successful reply has to carry byted_token and client_config, which
 * are stored on the shared CertInfo before the wrapped callback receives the original response. If
 * either field is missing, the success becomes DATA_PARSE_ERROR. A failed reply is forwarded
 * unchanged, and jsonStr is logged for context. Later auth and verify requests send the stored
 * bytedToken.
 */
package com.bytedance.labcv.bytedcertsdk.manager;

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack;
import com.bytedance.labcv.bytedcertsdk.constants.Constants;
import com.bytedance.labcv.bytedcertsdk.net.BDResponse;
import com.bytedance.labcv.bytedcertsdk.utils.BLog;
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CertTokenCallback implements SDKCallBack.CommonRequestCallback {
    public final CertRequestManager manager;
    public final long startTime;
    public final SDKCallBack.CommonRequestCallback callback;
    /**
     * Used only in the failure log.
     */
    public final String jsonStr;

    public CertTokenCallback(CertRequestManager manager, long j, SDKCallBack.CommonRequestCallback commonRequestCallback, String str) {
        this.manager = manager;
        this.startTime = j;
        this.callback = commonRequestCallback;
        this.jsonStr = str;
    }

    @Override
    public final void onRequestFinish(BDResponse bDResponse) {
        BLog.i("BytedCert", "doCertToken finish success? " + bDResponse.success + ",logId: " + bDResponse.logId + ",cost: " + (System.currentTimeMillis() - this.startTime));
        EventLogUtils.onCertRequestEndEvent("cert_token_for_sdk", System.currentTimeMillis() - this.startTime, bDResponse.success, bDResponse.errorCode, bDResponse.errorMsg, bDResponse.logId);
        BLog.e("BytedCert", "doCertToken response:" + bDResponse.toString());
        if (bDResponse.success) {
            try {
                JSONObject jSONObject = bDResponse.jsonData;
                // byted_token is written before client_config is read. A reply that lacks only
                // client_config therefore leaves the new token stored even though the caller
                // receives DATA_PARSE_ERROR.
                BytedFaceLiveManager.getInstance().getCertInfo().bytedToken = jSONObject.getString("byted_token");
                BytedFaceLiveManager.getInstance().getCertInfo().clientConfig = jSONObject.getString("client_config");
                this.callback.onRequestFinish(bDResponse);
                return;
            } catch (JSONException e) {
                BLog.e("BytedCert", "doCertToken success, but occur some exception" + e.getMessage());
                e.printStackTrace();
                this.callback.onRequestFinish(new BDResponse(Constants.ErrorCode.DATA_PARSE_ERROR));
                return;
            }
        }
        BLog.e("BytedCert", "doCertToken fail errorCode: " + bDResponse.errorCode + ",errorMsg: " + bDResponse.errorMsg + ",jsonStr:" + this.jsonStr);
        this.callback.onRequestFinish(bDResponse);
    }
}
