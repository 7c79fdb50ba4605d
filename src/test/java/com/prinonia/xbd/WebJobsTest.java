/*
 * Robolectric tests for the web-page, help, customer-service and WeChat-promotion screens. Each
 * test starts a screen and then acts on it, either by clicking views and dialog buttons or by
 * calling the page's WebViewClient.shouldOverrideUrlLoading with a URL, which is how a tapped link
 * is simulated. It then checks the intent that was started, the dialog shown, the URL loaded or
 * whether the screen is finishing. The row helper lays out a RecyclerView so that its rows exist,
 * and findWebView walks a view tree. When a step asks for confirmation, the confirm button is
 * clicked before the started intent is read.
 */
package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.Dialog.ShareBottomDialog;
import com.prinonia.xbd.view.Fragment.X5WebView;
import com.prinonia.xbd.view.ui.AboutAgreementActivity;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.Preview.ProtocolWebActivity;
import com.prinonia.xbd.view.ui.SplashActivity;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.post.ui.CustomServiceActivity;
import com.prinonia.xbd.view.ui.post.ui.OperaDetailActivity;
import com.prinonia.xbd.view.ui.post.ui.OperaListActivity;
import com.prinonia.xbd.view.ui.post.ui.WeChatNoticeActivity;
import com.prinonia.xbd.view.ui.post.ui.WebVueActivity;
import com.prinonia.xbd.view.ui.wechat.ApplyPosterActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.AgreementDialog;
import app.dialog.LoadingDialog;

/** Section K jobs: web pages, WeChat promotion, help and customer service. */
public class WebJobsTest extends JobTest {

    /** Lays a list out and returns the view of one row. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates row views only during layout, so without measure and layout
        // findViewByPosition returns null. The fixed 1000x4000 bounds leave room for several rows,
        // but a position outside the laid-out rows still gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The help guide (as Mine opens it) lists its topics; a topic opens its step pages. */
    @Test
    public void readHelpGuide() {
        // The resId extra names the string-array resource that lists the guide's topics, as the
        // Mine screen passes it.
        OperaListActivity list = start(OperaListActivity.class,
                new Intent(app, OperaListActivity.class).putExtra("resId", R.array.vue_useGuide));
        // Row 1 is the second topic, which should open "发送记录" with four step pages.
        row(list.findViewById(R.id.activity_opera_detail_rv_details), 1).performClick();
        idle();
        Intent next = nextIntent();
        assertEquals(OperaDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("发送记录", next.getStringExtra("title"));
        // The details extra is a serialized ArrayList, and its size of 4 must match the detail
        // screen's adapter count checked below.
        assertEquals(4, ((ArrayList<?>) next.getSerializableExtra("details")).size());
        OperaDetailActivity detail = start(OperaDetailActivity.class, next);
        assertEquals("发送记录", ((TextView) detail.findViewById(R.id.activity_opera_detail_tv_title)).getText().toString());
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.activity_opera_detail_rv_details)).getAdapter().getItemCount());
    }

    /** Customer service lists the contacts; copying the WeChat id puts it on the clipboard, calling asks first. */
    @Test
    public void contactCustomerService() {
        // Granting CALL_PHONE up front keeps the call path from stopping at a runtime permission
        // request, while the app's own confirmation dialog still appears.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        CustomServiceActivity c = start(CustomServiceActivity.class);
        RecyclerView list = c.findViewById(R.id.activity_custome_service_rv_serviceList);
        // The contact list fills after the screen starts, so the test polls instead of asserting
        // at once.
        waitFor("contacts", () -> list.getAdapter().getItemCount() > 0);
        View contact = row(list, 0);
        contact.findViewById(R.id.adapter_list_custome_service_item_tv_copyWeChat).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("微信号复制成功"));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied WeChat id is read back from the first item of the primary clip.
        assertEquals("station-service", clip.getPrimaryClip().getItemAt(0).getText().toString());

        contact.findViewById(R.id.adapter_list_custome_service_item_ll_callphone).performClick();
        idle();
        // The call intent is started only after the confirm button is pressed, so nextIntent must
        // come after this click.
        clickDialog(R.id.confirm);
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    /** The privacy dialog at first start links to the user agreement and the privacy policy pages. */
    @Test
    public void readAgreementsFromPrivacyDialog() {
        start(SplashActivity.class);
        // At first start SplashActivity shows the privacy AgreementDialog, and it is the latest
        // dialog shown.
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        WebView web = AgreementDialog.getWebView(dialog);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kdyxbd://yhxy");
        AboutAgreementActivity user = startNext(AboutAgreementActivity.class);
        // The agreement page's WebView is located by searching the decor view, since no id is used
        // to reach it.
        WebView userPage = findWebView(user.getWindow().getDecorView());
        assertEquals("file:///android_asset/yhxy.html", shadowOf(userPage).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kdyxbd://ysxy");
        ProtocolWebActivity privacy = startNext(ProtocolWebActivity.class);
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://app.example/privacy.html", shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * A help video page (as the printer settings open it) loads its URL; the page's yzxbd:// links open the
     * poster application, the share panel and go back, a download link goes to the browser.
     */
    @Test
    public void webPageBridge() {
        String url = "https://service.example/Public/operationVideo/detial.html?id=19";
        WebUrlActivity w = start(WebUrlActivity.class, new Intent(app, WebUrlActivity.class)
                .putExtra("title", "指令选择教程").putExtra("url", url));
        // The X5WebView is the first child of the R.id.webView container, and getView gives the
        // WebView whose shadow records the last URL loaded.
        X5WebView page = (X5WebView) ((ViewGroup) w.findViewById(R.id.webView)).getChildAt(0);
        assertEquals(url, shadowOf((WebView) page.getView()).getLastLoadedUrl());

        page.getWebViewClient().shouldOverrideUrlLoading(page, "yzxbd://applyPoster");
        assertEquals(ApplyPosterActivity.class.getName(), nextIntent().getComponent().getClassName());
        // A plain https download link is handed to the browser as an ACTION_VIEW intent carrying
        // the same URL.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "https://download.example/bdq/download.apk");
        Intent download = nextIntent();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example/bdq/download.apk", download.getDataString());
        // The share parameters are URL-encoded, for example %3A%2F%2F decodes to "://". The link
        // opens ShareBottomDialog, and that dialog must still be showing.
        page.getWebViewClient().shouldOverrideUrlLoading(page,
                "yzxbd://showShare?webUrl=https%3A%2F%2Fh5.example%2Fa&title=T&description=D&imageUrl=https%3A%2F%2Fh5.example%2Fa.png");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareBottomDialog && ShadowDialog.getLatestDialog().isShowing());
        // goback comes last because it finishes the screen.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "yzxbd://goback");
        assertTrue(w.isFinishing());
    }

    /** Saving a page's image whose link does not load closes the loading dialog again. */
    @Test
    public void webPageSaveImageThatDoesNotLoad() {
        WebUrlActivity w = start(WebUrlActivity.class, new Intent(app, WebUrlActivity.class)
                .putExtra("title", "海报").putExtra("url", "https://service.example/Public/poster.html"));
        X5WebView page = (X5WebView) ((ViewGroup) w.findViewById(R.id.webView)).getChildAt(0);
        // The savaPhoto link is spelled as the page sends it. It first asks for confirmation, and
        // only after that does the loading dialog appear.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "yzxbd://savaPhoto?url=https%3A%2F%2Fservice.example%2FPublic%2Fgone.png");
        clickDialog(R.id.confirm);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // The image URL does not load, so the check passes only once the failure path dismisses
        // the loading dialog.
        waitFor("loading dialog closed", () -> !loading.isShowing());
    }

    /** The Vue page opens an ordinary link whose address holds "tel" as a page; a scan request without its mode does not crash. */
    @Test
    public void vuePageLinkWithTelAndScanWithoutMode() {
        login();
        WebVueActivity v = start(WebVueActivity.class, new Intent(app, WebVueActivity.class).putExtra("page", "/User/Feedback"));
        X5WebView page = (X5WebView) ((ViewGroup) v.findViewById(R.id.web)).getChildAt(0);
        // A false return means the WebView loads the link itself. The "tel" inside "hotel" must
        // not be taken for a phone link.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(page, "https://service.example/Public/hotel.html"));
        // A true return shows the scanning request without a mode parameter is handled by the app
        // rather than loaded.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "seedweet://scanning"));
    }

    /** The Vue page's goBack with no page history to go back to closes the screen. */
    @Test
    public void vuePageGoBackWithoutHistoryCloses() {
        login();
        WebVueActivity v = start(WebVueActivity.class, new Intent(app, WebVueActivity.class).putExtra("page", "/User/Feedback"));
        X5WebView page = (X5WebView) ((ViewGroup) v.findViewById(R.id.web)).getChildAt(0);
        // With no page history to return to, goBack finishes the activity.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "seedweet://goBack");
        assertTrue(v.isFinishing());
    }

    /** A tel: link on the app's pages (the Vue page, the 消息 tab) asks first, then dials the number. */
    @Test
    public void pageTelLinksDial() {
        login();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        WebVueActivity v = start(WebVueActivity.class, new Intent(app, WebVueActivity.class).putExtra("page", "/User/Feedback"));
        dialFromPage(v);
        MainActivity main = start(MainActivity.class);
        // The 消息 tab hosts its own page under R.id.web, so the same dial check runs there.
        clickText(main.getWindow().getDecorView(), "消息");
        dialFromPage(main);
    }

    /**
     * The screen must hold an R.id.web container whose first child is the X5WebView. A true return
     * means the app took over the tel: link, and the dial intent follows the confirmation.
     */
    private void dialFromPage(android.app.Activity screen) {
        X5WebView page = (X5WebView) ((ViewGroup) screen.findViewById(R.id.web)).getChildAt(0);
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "tel:13900001234"));
        clickDialog(R.id.confirm);
        assertEquals("tel:13900001234", nextIntent().getDataString());
    }

    /** The WeChat notice page shows the station's WeChat code with its counts; 分享 -> 保存 saves it; generating the poster is recorded. */
    @Test
    public void weChatNoticeAndPoster() {
        login();
        WeChatNoticeActivity w = start(WeChatNoticeActivity.class);
        TextView fans = w.findViewById(R.id.tv_gz_num);
        // The fan count text arrives after the WeChat code loads, so the test polls until it
        // appears.
        waitFor("WeChat code", () -> fans.getText().toString().startsWith("关注人数:"));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The click is repeated on each poll, because the share button opens the sheet only once
        // the code has loaded.
        waitFor("the code's share sheet", () -> {
            click(w, R.id.btn_share_ewm);
            return ShadowDialog.getLatestDialog() instanceof ShareBottomDialog;
        });
        // layout_share_download is the sheet's save option, which saves the code image.
        clickDialog(R.id.layout_share_download);
        waitForToast("保存成功");

        ApplyPosterActivity poster = start(ApplyPosterActivity.class);
        click(poster, R.id.tv_click_generate);
        // Generating the poster finishes the screen, and it is expected to set RESULT_OK.
        waitFor("poster", poster::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(poster).getResultCode());
        // Reading the bills of stype 2 back through api and finding type "2" shows the generation
        // was recorded.
        assertEquals("2", api("user/getBill", "stype", "2").getAsJsonObject("data").get("type").getAsString());
    }

    /** Feedback (Mine "意见反馈") opens the in-app Vue page for the user with the session; its useGuide link opens help. */
    @Test
    public void feedbackOpensVuePage() {
        login();
        WebVueActivity v = start(WebVueActivity.class, new Intent(app, WebVueActivity.class).putExtra("page", "/User/Feedback"));
        X5WebView page = (X5WebView) ((ViewGroup) v.findViewById(R.id.web)).getChildAt(0);
        String url = shadowOf((WebView) page.getView()).getLastLoadedUrl();
        // The page is served from the app's assets, with a hash route and a params query.
        assertTrue(url, url.startsWith("file:///android_asset/dist/index.html#/User?params="));
        // The params JSON escapes slashes, so the page appears as "\/User\/Feedback". The session
        // token must also be in the URL.
        assertTrue(url, url.contains("\"page\":\"\\/User\\/Feedback\"") && url.contains(App.getToken()));
        page.getWebViewClient().shouldOverrideUrlLoading(page, "seedweet://useGuide");
        assertEquals(OperaListActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /**
     * This is a depth-first search in child order that returns the first WebView found.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        // When neither this view nor any descendant is a WebView, null is returned.
        return null;
    }
}
