package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.mine.BillActivity;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.MemberLevelActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.PointsSignInActivity;
import com.prinonia.xbd.view.ui.recharge.ui.ScanCallVipActivity;
import com.prinonia.xbd.view.ui.recharge.ui.WalletRechargeActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Section I jobs: recharge, payment, VIP packages and points. Payments stay unpaid (the provider is a stand-in). */
public class ShopJobsTest extends JobTest {

    /** Logs in and opens the main screen, whose PostService stores the app config (sign-in points per day...). */
    private void loginWithConfig() {
        login();
        nextIntent();
        start(MainActivity.class);
        waitFor("app config", () -> LitePal.findFirst(AppInfoLitepal.class) != null);
    }

    /** The newest order of the account (order/list), never null. */
    private static JsonObject lastOrder() {
        JsonArray list = api("order/list", "page", "1").getAsJsonObject("data").getAsJsonArray("list");
        return list.get(0).getAsJsonObject();
    }

    /** Recharge the own wallet with WeChat Pay: the order is made for the amount typed; WeChat is absent, it stays unpaid. */
    @Test
    public void rechargeWallet() {
        login();
        WalletRechargeActivity w = start(WalletRechargeActivity.class,
                new Intent(app, WalletRechargeActivity.class).putExtra("type", 2));
        click(w, R.id.btn_buy_now);
        assertTrue(ShadowToast.showedToast("请输入充值金额！"));
        type(w, R.id.et_amount, "50");
        click(w, R.id.rb_pay_wx);
        click(w, R.id.btn_buy_now);
        clickDialog(R.id.dialog_message_tv_confirm);
        waitForToast("支付失败");
        JsonObject order = lastOrder();
        assertEquals("50.00", order.get("price").getAsString());
        assertEquals("2", order.get("pay_type").getAsString());
        assertEquals("0", order.get("sstatus").getAsString());
    }

    /** Typing over a selected amount replaces it; a pasted number with two dots is refused. */
    @Test
    public void rechargeAmountTypedOverSelection() {
        login();
        WalletRechargeActivity w = start(WalletRechargeActivity.class,
                new Intent(app, WalletRechargeActivity.class).putExtra("type", 2));
        EditText amount = w.findViewById(R.id.et_amount);
        type(w, R.id.et_amount, "50");
        amount.getText().replace(0, amount.length(), "20");
        assertEquals("20", amount.getText().toString());
        amount.getText().replace(0, amount.length(), "1.2.3");
        assertEquals("20", amount.getText().toString());
    }

    /** Recharging another account checks the number before any order is made. */
    @Test
    public void rechargeOtherAccountNeedsValidNumber() {
        login();
        WalletRechargeActivity w = start(WalletRechargeActivity.class,
                new Intent(app, WalletRechargeActivity.class).putExtra("type", 1));
        type(w, R.id.et_account, "12345");
        type(w, R.id.et_amount, "20");
        click(w, R.id.btn_buy_now);
        assertTrue(ShadowToast.showedToast("请输入正确的充值账号！"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
    }

    /** The bill lists the account's orders; paying a pending one goes to its provider again and it stays unpaid. */
    @Test
    public void billListsAndRepaysPendingOrder() {
        login();
        String id = api("order/buyMoney", "money", "20").getAsJsonObject("data").get("orderid").getAsString();
        api("pay/create", "orderid", id, "type", "1");
        BillActivity b = start(BillActivity.class);
        RecyclerView list = b.findViewById(R.id.rv_data_list);
        waitFor("order listed", () -> list.getAdapter().getItemCount() == 1);
        View item = row(list, 0);
        assertEquals("20.00", ((TextView) item.findViewById(R.id.tv_buy_money)).getText().toString());
        item.findViewById(R.id.tv_buy_status).performClick();
        waitForToast("支付失败");
        assertEquals("0", lastOrder().get("sstatus").getAsString());
    }

    /** Lays a list out and returns the view of one row. */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Buy the scan-dial VIP with Alipay: the plan shown first is ordered, the provider cancels, it stays unpaid. */
    @Test
    public void buyScanCallVip() {
        login();
        ScanCallVipActivity v = start(ScanCallVipActivity.class);
        TextView submit = v.findViewById(R.id.tv_submit);
        waitFor("plans", () -> submit.getText().toString().startsWith("立即以"));
        assertEquals("立即以30元开通月卡", submit.getText().toString());
        click(v, R.id.rb_pay_ali);
        click(v, R.id.tv_submit);
        waitForToast("您已取消支付宝支付");
        JsonObject order = lastOrder();
        assertEquals("月卡", order.get("name").getAsString());
        assertEquals("30.00", order.get("price").getAsString());
        assertEquals("0", order.get("sstatus").getAsString());
    }

    /** Opening the points page signs in for the day; a gift dearer than the points is refused. */
    @Test
    public void signInAndExchangePoints() {
        loginWithConfig();
        PointsSignInActivity p = start(PointsSignInActivity.class);
        TextView score = p.findViewById(R.id.tv_current_score);
        waitFor("signed in", () -> score.getText().toString().contains("您当前积分 5 "));
        JsonObject chk = api("score/chkSign").getAsJsonObject("data");
        assertEquals(1, chk.get("is_sign").getAsInt());
        assertEquals(5, chk.get("score").getAsInt());

        RecyclerView gifts = p.findViewById(R.id.rv_pointRecord);
        waitFor("gifts", () -> gifts.getAdapter().getItemCount() > 0);
        row(gifts, 0).findViewById(R.id.adapter_list_point_list_tv_exchange).performClick();
        clickDialog(R.id.dialog_message_tv_confirm);
        waitForToast("积分不足");
        assertEquals(5, api("score/chkSign").getAsJsonObject("data").get("score").getAsInt());
    }

    /** The member level page's download button opens the download page in the browser. */
    @Test
    public void memberLevelDownload() {
        MemberLevelActivity m = start(MemberLevelActivity.class);
        click(m, R.id.iv_download);
        Intent view = nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://app.example/biz/download", view.getDataString());
    }
}
