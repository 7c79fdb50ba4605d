/*
 * Holds one WeChat Pay order and its result callback. PayRequestBuilder fills the fields, toPayReq
 * turns them into the SDK's PayReq for sending, and notifyResult later routes the returned errCode
 * to the PayCallback. The same built object carries state across those steps, so the callback must
 * be set before the result comes back.
 */
package app.common.core.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * A WeChat Pay order for the web screens, whose callback speaks of onPaySuccess / onPayFailure;
 * app.pay.PayManager sends it (errCode 0 paid, -1 failed, -2 cancelled).
 */
public class PayRequest {

    private Activity activity;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private PayCallback callback;

    public void setPayCallback(PayCallback callback) {
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Copies the fields into a fresh PayReq on each call; packageValue is always the fixed
     * "Sign=WXPay" text, and any field the builder never set stays null.
     */
    public PayReq toPayReq() {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        return req;
    }

    /**
     * With no callback the result is dropped. Only 0 counts as success; -1 and -2, for example,
     * both reach onPayFailure, which by default passes on to onPayError.
     */
    public void notifyResult(int errCode) {
        if (callback == null) {
            return;
        }
        if (errCode == 0) {
            callback.onPaySuccess(errCode);
        } else {
            callback.onPayFailure(errCode);
        }
    }

    /**
     * Override onPaySuccess, and onPayFailure or onPayError.
     */
    public abstract static class PayCallback {
        public void onPaySuccess(int errCode) {
        }

        public void onPayFailure(int errCode) {
            onPayError(errCode);
        }

        public void onPayError(int errCode) {
        }
    }

    public static class PayRequestBuilder {
        /**
         * Every setter writes straight into this single instance, so build returns the same object
         * each time, and a setter called after build still changes a request already handed out.
         */
        private final PayRequest request = new PayRequest();

        public PayRequestBuilder setActivity(Activity activity) {
            request.activity = activity;
            return this;
        }

        public PayRequestBuilder setAppId(String appId) {
            request.appId = appId;
            return this;
        }

        public PayRequestBuilder setPartnerId(String partnerId) {
            request.partnerId = partnerId;
            return this;
        }

        public PayRequestBuilder setPrepayId(String prepayId) {
            request.prepayId = prepayId;
            return this;
        }

        public PayRequestBuilder setNonceStr(String nonceStr) {
            request.nonceStr = nonceStr;
            return this;
        }

        public PayRequestBuilder setTimeStamp(String timeStamp) {
            request.timeStamp = timeStamp;
            return this;
        }

        /**
         * Alias with a lower-case s; it stores into the same timeStamp field.
         */
        public PayRequestBuilder setTimestamp(String timeStamp) {
            return setTimeStamp(timeStamp);
        }

        public PayRequestBuilder setSign(String sign) {
            request.sign = sign;
            return this;
        }

        public PayRequest build() {
            return request;
        }
    }
}
