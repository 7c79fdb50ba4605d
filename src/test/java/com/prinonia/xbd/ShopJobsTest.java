package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.PayListLitepal;
import com.prinonia.xbd.view.ui.recharge.ui.RechargeActivity;

import org.junit.Test;
import org.litepal.LitePal;

/** Section I jobs: recharge, payment, VIP packages and points. Payments stay unpaid (the provider is a stand-in). */
public class ShopJobsTest extends JobTest {

    /** Logs in and opens the main screen, whose PostService stores the config (recharge packages) and user info. */
    private void loginWithConfig() {
        login();
        nextIntent();
        start(MainActivity.class);
        waitFor("recharge packages", () -> LitePal.findFirst(PayListLitepal.class) != null);
    }

    /** The newest order of the account (order/list), never null. */
    private static JsonObject lastOrder() {
        JsonArray list = api("order/list", "page", "1").getAsJsonObject("data").getAsJsonArray("list");
        return list.get(0).getAsJsonObject();
    }

    /** J106: buy an SMS/call package with Alipay: the order is made with the count chosen, the provider cancels, it stays unpaid. */
    @Test
    public void rechargeSmsPackage() {
        loginWithConfig();
        RechargeActivity r = start(RechargeActivity.class);
        click(r, R.id.iv_pay_num_add);
        click(r, R.id.rb_pay_ali);
        click(r, R.id.btn_buy_now);
        clickDialog(R.id.dialog_message_tv_confirm);
        waitForToast("您已取消支付宝支付");
        JsonObject order = lastOrder();
        assertEquals("2", order.get("num").getAsString());
        assertEquals("1", order.get("pay_type").getAsString());
        assertEquals("0", order.get("status").getAsString());
    }
}
