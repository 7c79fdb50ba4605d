/*
 * PayRequestBuilder fills these fields, and toPayReq turns them into the SDK's PayReq.
 * notifyResult reports the outcome to the stored PayCallback. The fields are package-private so
 * that code in this package reads them directly.
 */
package app.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * One WeChat Pay order as the server prepared it; PayManager sends it to WeChat and reports to
 * the PayCallback (errCode as WeChat gives it: 0 paid, -1 failed, -2 cancelled).
 */
public class PayRequest {

    Activity activity;
    String appId;
    String partnerId;
    String prepayId;
    String nonceStr;
    String timeStamp;
    String sign;
    PayCallback callback;

    /**
     * setPayCallback, setCallback and send only store the callback, so whichever one runs last
     * receives the result.
     */
    public void setPayCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void send(PayCallback callback) {
        this.callback = callback;
    }

    PayReq toPayReq() {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // The package value is the fixed string that WeChat Pay's app request expects, not a field
        // from the server.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        return req;
    }

    /**
     * errCode 0 goes to onSuccess and any other code goes to onFailure; with no callback the
     * result is dropped. For example, -2 reaches onFailure, then onError, then onFailed.
     */
    void notifyResult(int errCode) {
        if (callback == null) {
            return;
        }
        if (errCode == 0) {
            callback.onSuccess(errCode);
        } else {
            callback.onFailure(errCode);
        }
    }

    /**
     * Override onSuccess, and onFailure, onError or onFailed; each failure name hands on to the next.
     */
    public abstract static class PayCallback {
        /**
         * The default bodies do nothing, so a subclass can override any one failure method and
         * still receive every failure code.
         */
        public void onSuccess(int errCode) {
        }

        public void onFailure(int errCode) {
            onError(errCode);
        }

        public void onError(int errCode) {
            onFailed(errCode);
        }

        public void onFailed(int errCode) {
        }
    }

    public static class PayRequestBuilder {
        /**
         * build returns this same instance, so setter calls made after build still change that
         * request.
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

        /**
         * Alias of setPartnerId: the merchant id goes into the partnerId field.
         */
        public PayRequestBuilder setMchId(String partnerId) {
            return setPartnerId(partnerId);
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
