/*
 * Adds Alipay and WeChat Pay entry points and reports each outcome either by running a script in
 * the page or by showing a toast. Alipay's blocking payV2 call runs on a new thread, and its
 * result map comes back through payHandler to the thread that built the activity. WeChat results
 * arrive through a PayRequest callback instead.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import app.pay.PayManager;
import app.common.core.pay.PayRequest;
import app.main.core.util.alipay.AlipayResult;

public class PayWebActivity extends BaseWebActivity {
    private static final String TAG = "PayActivity";

    /**
     * Built with the no-argument Handler, so it is bound to the looper of the thread that
     * constructs the activity, and the result handling and toasts run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message code 1 carries the Alipay result map; other codes are ignored.
                case 1: {
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only status 9000 runs the success script; every other status, including a
                    // missing one, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        runScript("AlipayResultReturn('支付成功')");
                    } else {
                        Toast.makeText(PayWebActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    public static Handler getPayHandler(PayWebActivity activity) {
        return activity.payHandler;
    }

    /**
     * sign is the signed order string and is passed unchanged to payV2 on a fresh thread.
     */
    public void payWithAlipay(final String sign) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayWebActivity.this);
                // payV2 returns only after the payment flow ends, which is why it runs off the
                // activity's thread.
                Map<String, String> result = alipay.payV2(sign, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Sending the map through the handler moves the result back to the activity's
                // thread before any toast or script work.
                getPayHandler(PayWebActivity.this).sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public void payWithWechat(String appId, String partnerId, String prepayId,
                              String nonceStr, String timestamp, String sign) {
        PayRequest request = new PayRequest.PayRequestBuilder()
                .setActivity(this)
                .setAppId(appId)
                .setPartnerId(partnerId)
                .setPrepayId(prepayId)
                .setNonceStr(nonceStr)
                .setTimestamp(timestamp)
                .setSign(sign)
                .build();

        request.setPayCallback(new PayRequest.PayCallback() {
            @Override
            public void onPayFailure(int errCode) {
                String message = "onPayFailure: " + errCode;
                // Error code -1 gets the failure toast; every other failure code is reported as
                // cancelled.
                if (errCode == -1) {
                    Toast.makeText(PayWebActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PayWebActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPaySuccess(int errCode) {
                String message = "onPaySuccess: " + errCode;
                runScript("WechatpayReturn('支付成功')");
            }
        });

        PayManager.getInstance().pay(request);
    }

}
