/*
 * Thin bridge: pay passes the activity, order string and callback unchanged to PayManager.pay.
 */
package app.core.main.alipay;

import android.app.Activity;

import app.client.core.alipay.AlipayCallback;
import app.pay.PayManager;

/**
 * Pays an Alipay order through PayManager.
 */
public class AlipayManager {

    public static void pay(Activity activity, String orderInfo, AlipayCallback callback) {
        PayManager.pay(activity, orderInfo, callback);
    }
}
