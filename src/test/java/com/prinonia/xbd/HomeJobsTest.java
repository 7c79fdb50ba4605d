package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.wechat.WeChatShowActivity;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.post.bean.litepal.BannerConfigLiteapl;
import com.prinonia.xbd.view.ui.post.ui.PointsSignInActivity;
import com.prinonia.xbd.view.ui.post.ui.PostStationActivity;
import com.prinonia.xbd.view.ui.post.ui.ShowCodeActivity;
import com.prinonia.xbd.view.ui.post.ui.TutorialActivity;
import com.prinonia.xbd.view.ui.post.ui.WelfareActivity;
import com.prinonia.xbd.view.widget.tablayout.CommonTabLayout;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Section B jobs: the home hubs behind MainActivity's four tabs. */
public class HomeJobsTest extends JobTest {

    /** Logs in (a new account), sends one pick-up SMS as test data, and opens the main screen as after login. */
    private MainActivity main() {
        login();
        nextIntent();   // ImproveActivity
        api("receive/package");
        JsonArray rows = new JsonArray();
        JsonObject row = new JsonObject();
        row.addProperty("mobile", "13800000001");
        row.addProperty("ticket_no", "YT1000000000001");
        row.addProperty("send_no", "A-1");
        row.addProperty("ename", "圆通速递");
        rows.add(row);
        api("send/sendIndex", "send_all", rows.toString(), "sms_temp", "1", "send_type", "1");
        return start(MainActivity.class);
    }

    private static void tab(MainActivity main, int index) {
        CommonTabLayout tabs = main.findViewById(R.id.activity_main_ctl_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        idle();
    }

    /** The work home shows today's counters from work/index; pulling to refresh shows a notice sent meanwhile. */
    @Test
    public void workHomeCounters() {
        MainActivity main = main();
        TextView sent = main.findViewById(R.id.fragment_work_tv_sendNum);
        waitFor("send count", () -> "1".contentEquals(sent.getText()));
        JsonArray rows = new JsonArray();
        JsonObject row = new JsonObject();
        row.addProperty("mobile", "13800000002");
        row.addProperty("ticket_no", "YT1000000000002");
        row.addProperty("send_no", "A-2");
        rows.add(row);
        api("send/sendIndex", "send_all", rows.toString(), "sms_temp", "1", "send_type", "1");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.fragment_work_srl_refresh)).autoRefresh();
        waitFor("refreshed count", () -> "2".contentEquals(sent.getText()));
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View root(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Once the config has arrived, the work tab shows its banner when it resumes; tapping it opens its page (活动介绍). */
    @Test
    public void workBannerOpensItsPage() {
        MainActivity main = main();
        waitFor("banner config stored", () -> BannerConfigLiteapl.getBannerConfig() != null);
        STARTED.get(STARTED.size() - 1).pause().resume();   // the user leaves the work tab and comes back
        View banner = main.findViewById(R.id.banner);
        layout(banner);
        find(banner, ImageView.class).performClick();
        WeChatShowActivity page = startNext(WeChatShowActivity.class);
        assertEquals("活动介绍", ((TextView) page.findViewById(R.id.activity_wechat_show_tv_title)).getText().toString());
    }

    /** Mine -> 扁担码 fetches the station's code image and shows it at a size a phone can scan; 保存 saves it (保存成功). */
    @Test
    public void stationCodeIsSaved() {
        MainActivity main = main();
        tab(main, 3);
        click(main, R.id.iv_bdm);   // the 扁担码 icon
        ShowCodeActivity code = startNext(ShowCodeActivity.class);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        waitFor("saved", () -> {
            click(code, R.id.ll_save_album);   // does nothing until the image has been fetched
            return ShadowToast.showedToast("保存成功");
        });
        assertTrue("a QR a phone can scan", code.findViewById(R.id.iv_erm_code).getWidth() >= 200);
    }

    /** The scan-retain tab shows today's photo count and the photo package from vip/picInfo. */
    @Test
    public void scanRetainDashboard() {
        MainActivity main = main();
        tab(main, 1);
        TextView info = main.findViewById(R.id.tv_package_info);
        waitFor("package info", () -> info.getText().toString().contains("拍照套餐剩余次数"));
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_total_today)).getText().toString());
    }

    /** The message tab opens the message centre page of the bundled web app. */
    @Test
    public void messageCentrePage() {
        MainActivity main = main();
        tab(main, 2);
        WebView web = find(root(main), WebView.class);
        assertNotNull(web);
        waitFor("page", () -> web.getUrl() != null);
        assertTrue(web.getUrl(), web.getUrl().startsWith("file:///android_asset/dist/index.html#/User"));
    }

    /** The Mine tab shows the account and its SMS balance from user/info: the new-user gift less the one SMS sent. */
    @Test
    public void mineTab() {
        MainActivity main = main();
        tab(main, 3);
        waitFor("account shown", () -> findText(root(main), com.prinonia.xbd.view.ui.base.BaseActivity.getCurrentAccount()) != null);
        TextView balance = main.findViewById(R.id.tv_sms_balance);
        waitFor("balance " + balance.getText(), () -> "19".contentEquals(balance.getText()));
    }

    /** The home tile 驿站 opens the station module; 开始使用 shows the station's counters from stage/count. */
    @Test
    public void stationTile() {
        MainActivity main = main();
        api("stage/index", "ticket_no", "YT1000000000011", "mobile", "13800000011", "strack", "A", "strano", "1", "mtype", "0", "no_type", "1");
        clickText(root(main), "驿站");
        PostStationActivity station = startNext(PostStationActivity.class);
        click(station, R.id.tv_station_use);
        TextView stock = station.findViewById(R.id.fragment_post_tv_stock);
        waitFor("stock " + stock.getText(), () -> "1".contentEquals(stock.getText()));
        assertEquals("1", ((TextView) station.findViewById(R.id.fragment_post_tv_nowday_put)).getText().toString());
        assertEquals("1", ((TextView) station.findViewById(R.id.fragment_post_tv_none_notification)).getText().toString());
        assertEquals("0", ((TextView) station.findViewById(R.id.fragment_post_tv_nowday_pull)).getText().toString());
    }

    /** Mine -> 同步数据 fetches customers added meanwhile into the local customer table. */
    @Test
    public void syncCustomers() {
        MainActivity main = main();
        tab(main, 3);
        api("customer/fbyAddCustomer", "mobile", "13900000009", "nick_name", "老张");
        clickText(root(main), "同步数据");
        waitFor("customer stored", () -> LitePal.where("mobile=?", "13900000009").findFirst(CustomerLiteapl.class) != null);
    }

    /** Mine grid 网页版 shows the web-version URL and copies it. */
    @Test
    public void webLoginUrl() {
        MainActivity main = main();
        waitFor("app config stored", () -> LitePal.findFirst(com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal.class) != null);
        tab(main, 3);
        clickText(root(main), "网页版");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        String shown = ((TextView) d.findViewById(R.id.dialog_message_tv_content)).getText().toString();
        assertTrue(shown, shown.startsWith("快递员通知宝网页版登录网址http"));   // the HTML's text, not its markup
        clickDialog(R.id.dialog_message_tv_confirm);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("http"));
        waitForToast("网址复制成功");
    }

    /** Mine grid 邀请好友 opens the share sheet. */
    @Test
    public void shareApp() {
        MainActivity main = main();
        tab(main, 3);
        clickText(root(main), "邀请好友");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof com.prinonia.xbd.view.Dialog.ShareBottomDialog && d.isShowing());
    }

    /** 取消 on the share sheet closes it and shares nothing. */
    @Test
    public void shareAppCancelled() {
        MainActivity main = main();
        tab(main, 3);
        clickText(root(main), "邀请好友");
        Dialog d = ShadowDialog.getLatestDialog();
        clickDialog(R.id.layout_logout);
        idle();
        assertFalse(d.isShowing());
        assertFalse(ShadowToast.showedToast(" 分享失败"));
    }

    /** Home tile 福利 -> welfare page -> points: the points page shows the account's score. */
    @Test
    public void welfarePoints() {
        MainActivity main = main();
        clickText(root(main), "福利");
        WelfareActivity welfare = startNext(WelfareActivity.class);
        click(welfare, R.id.fragment_found_rl_points);
        PointsSignInActivity points = startNext(PointsSignInActivity.class);
        TextView score = points.findViewById(R.id.tv_current_score);
        waitFor("score", () -> score.getText().toString().contains("您当前积分"));
    }

    /** Home tile 使用教程 opens the tutorial page. */
    @Test
    public void tutorials() {
        MainActivity main = main();
        clickText(root(main), "使用教程");
        TutorialActivity t = startNext(TutorialActivity.class);
        WebView web = find(root(t), WebView.class);
        assertNotNull(web);
        waitFor("page", () -> web.getUrl() != null);
        assertEquals("https://portal.example/Public/operationVideo/index.html", web.getUrl());
    }

    /** Turned, the tutorial page shows its page once, and back closes it from there. */
    @Test
    public void tutorialTurned() {
        MainActivity main = main();
        clickText(root(main), "使用教程");
        startNext(TutorialActivity.class);
        TutorialActivity t = (TutorialActivity) STARTED.get(STARTED.size() - 1).recreate().get();
        idle();
        assertEquals(1, ((ViewGroup) t.findViewById(R.id.activity_fl_fragment)).getChildCount());
        t.onBackPressed();
        assertTrue(t.isFinishing());
    }
}
