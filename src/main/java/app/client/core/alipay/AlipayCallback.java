package app.client.core.alipay;

import app.pay.PayCallback;

/**
 * The Alipay result callback under the name the recharge presenters use; see PayCallback.
 */
public interface AlipayCallback extends PayCallback {
}
