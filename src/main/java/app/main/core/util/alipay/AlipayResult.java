package app.main.core.util.alipay;

import app.pay.PayResult;

import java.util.Map;

/**
 * PayResult under the name the recharge screens use.
 */
public class AlipayResult extends PayResult {

    public AlipayResult(Map<String, String> rawResult) {
        super(rawResult);
    }
}
