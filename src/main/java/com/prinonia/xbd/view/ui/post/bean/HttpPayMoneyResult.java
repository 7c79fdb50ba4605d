package com.prinonia.xbd.view.ui.post.bean;

/**
 * An order created for payment: its id and, in account.result, the parameters for the payment
 * SDK (Alipay order text, or "appid=..&mch_id=..&.." for WeChat Pay).
 */
public class HttpPayMoneyResult {
    public String orderid;
    private Account account;

    public Account getAccount() {
        return account;
    }

    public static class Account {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
