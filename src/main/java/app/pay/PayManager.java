/*
 * Starts payments through two SDKs. The static pay(Activity, String, PayCallback) runs Alipay's
 * blocking PayTask.payV2 on a new thread and posts the result map to the static handler, which
 * reports status "9000" to the stored callback as success and anything else as error. The instance
 * pay methods send a WeChat Pay request: a refused send reports -1 at once, and an accepted one
 * waits in wxPending until onWXPayResult delivers WeChat's code. callback and wxPending are single
 * static slots, so a newer payment takes over the target of an older one still running.
 */
package app.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import app.core.base.ui.widget.toast.ToastUtils;

public class PayManager {


    // 创建handler的作用主要是为了接收子线程发送的数据， 并用此数据配合主线程更新UI.
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    PayResult payResult = new PayResult((Map<String,String>) msg.obj);
                    // 获取同步返回的数据
                    String resultInfo = payResult.getResult();
                    // 返回代码值9000，代表支付成功
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // getCallback() returns whatever callback the latest static pay call
                        // stored, not necessarily the one that started this payment.
                        getCallback().onSuccess(resultStatus);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"--->支付结果确认中
                        // 其它值--->支付失败
                        getCallback().onError(resultStatus);
                    }
                    break;
                }
            }
        }
    };

    public static void pay(final Activity activity, final String orderInfo, PayCallback _callback) {
        // Stored before the empty-order check, so even a call rejected below replaces the callback
        // a running payment will report to.
        callback = _callback;

        // A null or empty order only shows a toast; neither callback method is called.
        if (TextUtils.isEmpty(orderInfo)) {
            ToastUtils.makeText(activity, "订单号为空，请稍后再试").show();
            return;
        }

        // 使用异步方式处理支付操作
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                result.toString();

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                // Passing the map through the handler moves the callback onto the handler's thread
                // instead of this worker thread.
                getHandler().sendMessage(msg);


            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }




    private static PayCallback callback;

    public static PayCallback getCallback() {
        return callback;
    }

    public static Handler getHandler() {
        return handler;
    }

    private static final int MSG_PAY_RESULT = 0x01;

    private static final PayManager instance = new PayManager();

    public static PayManager getInstance() {
        return instance;
    }

    /**
     * Sends a WeChat Pay order to the WeChat app. If WeChat cannot take it (not installed, bad
     * order), the request's callback hears -1 at once.
     */
    public void pay(PayRequest request) {
        IWXAPI api = WXAPIFactory.createWXAPI(request.activity, request.appId);
        api.registerApp(request.appId);
        // The || short-circuits, so sendReq is tried only when WeChat is installed; on either
        // failure -1 is reported synchronously and wxPending is left unchanged.
        if (!api.isWXAppInstalled() || !api.sendReq(request.toPayReq())) {
            request.notifyResult(-1);
        } else {
            // An accepted send replaces any earlier pending order, whose later result would then
            // be delivered to this request.
            wxPending = request;
        }
    }

    /**
     * startPay, submit and send are plain aliases of pay(PayRequest).
     */
    public void startPay(PayRequest request) {
        pay(request);
    }

    public void submit(PayRequest request) {
        pay(request);
    }

    public void send(PayRequest request) {
        pay(request);
    }

    /**
     * Same flow for the other PayRequest type, read through getters; both kinds share the
     * Object-typed wxPending.
     */
    public void pay(app.common.core.pay.PayRequest request) {
        IWXAPI api = WXAPIFactory.createWXAPI(request.getActivity(), request.getAppId());
        api.registerApp(request.getAppId());
        if (!api.isWXAppInstalled() || !api.sendReq(request.toPayReq())) {
            request.notifyResult(-1);
        } else {
            wxPending = request;
        }
    }

    /**
     * The WeChat Pay order sent last, whose result WeChat hands to WXPayEntryActivity.
     */
    private static Object wxPending;

    /**
     * WeChat's answer (0 paid, -1 failed, -2 cancelled) for the order sent last.
     */
    public static void onWXPayResult(int errCode) {
        // Read and cleared first, so a repeated result finds null and is dropped; a value of
        // neither request type is dropped as well.
        Object request = wxPending;
        wxPending = null;
        if (request instanceof PayRequest) {
            ((PayRequest) request).notifyResult(errCode);
        } else if (request instanceof app.common.core.pay.PayRequest) {
            ((app.common.core.pay.PayRequest) request).notifyResult(errCode);
        }
    }
}
