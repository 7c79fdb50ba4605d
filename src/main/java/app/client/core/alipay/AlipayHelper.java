package app.client.core.alipay;

import android.app.Activity;

import app.pay.PayManager;

/**
 * Pays an Alipay order through PayManager.
 */
public class AlipayHelper {

    public static void pay(Activity activity, String orderInfo, AlipayCallback callback) {
        PayManager.pay(activity, orderInfo, callback);
    }
}
