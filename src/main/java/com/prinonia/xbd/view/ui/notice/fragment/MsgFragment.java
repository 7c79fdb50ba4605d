/*
 * Hosts an X5WebView that shows a page bundled in the app's assets and connects that page to
 * native screens and storage. initWebView creates the web view and installs a ChromeClient and an
 * AppWebViewClient. The ChromeClient callback tracks the current URL and sends the stored uid to
 * the page once through getCache. The AppWebViewClient callback lets the page save its login token
 * into LitePal, open activities, dial numbers, run scripts and go back. When a stored token
 * exists, the first load passes the user data as a params query; otherwise the one-time uid
 * injection is marked done up front. onDestroyView releases the web view, and navigateBack steps
 * through the page's history.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.prinonia.xbd.R;
import com.prinonia.xbd.utils.update.AppUpdateManager;
import com.prinonia.xbd.view.Fragment.X5WebView;
import com.prinonia.xbd.view.mine.SubAccountManageActivity;
import com.prinonia.xbd.view.ui.CallPhoneActivity;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.notice.InformListActivity;
import com.prinonia.xbd.view.ui.notice.bean.event.WebEvent;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.CustomServiceActivity;
import com.prinonia.xbd.view.ui.post.ui.OperaListActivity;
import com.prinonia.xbd.view.ui.post.ui.PickupListActivity;
import com.prinonia.xbd.view.ui.post.ui.SendStatisticsActivity;
import com.prinonia.xbd.view.ui.post.ui.TemplateManageActivity2;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;
import com.prinonia.xbd.view.ui.wechat.WeChatShowActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import app.util.KeyboardVisibilityDetector;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.dialog.AlertDialog2;
import app.dialog.ConfirmPhoneDialog;
import app.dialog.SaveImageDialog;
import app.ui.main.common.util.StringUtils;
import i.n.a.r.g.b.MessageCountApi;
import app.web.client.AppWebViewClient;
import app.web.client.ChromeClient;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class MsgFragment extends BaseFragment {

    /**
     * Argument key for a boolean that onViewCreated reads into hideNac.
     */
    public static final String ARGS_IS_HIDE_NAC_KEY = "ARGS_IS_HIDE_NAC";

    private boolean hideNac;
    private X5WebView webView;
    private ViewGroup webContainer;
    private KeyboardVisibilityDetector webContainerHelper;
    /**
     * Holds the URL seen at the last load completion; rewritten only when the URL changes.
     */
    private StringBuilder lastUrlBuffer;
    private Object pageLoadState;
    private Handler handler;
    /**
     * False until getCache has been sent to the page. Set true at start when no token is stored,
     * so onLoadComplete then never injects.
     */
    private boolean cacheInjected = false;
    private String className = getClass().getName();

    public static MsgFragment newInstance() {
        return newInstanceWithArgs(false);
    }

    /**
     * The flag goes into the fragment arguments, which the framework restores when it recreates
     * the fragment.
     */
    public static MsgFragment newInstanceWithArgs(boolean isHideNac) {
        MsgFragment fragment = new MsgFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGS_IS_HIDE_NAC_KEY, isHideNac);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createRootView() {
        // Inflated without a parent, so the layout root's own layout_ attributes are not applied
        // here.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_message, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, hideNac keeps its default of false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            hideNac = bundle.getBoolean(ARGS_IS_HIDE_NAC_KEY, false);
        }
        initWebView(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again after being hidden, the message count is fetched.
        // The cast requires the host activity to be a BaseActivity.
        if (!hidden) {
            MessageCountApi.fetchMessageCount((BaseActivity) requireActivity());
        }
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeMessages(17);
            handler = null;
        }

        // The web view is released before super.onDestroyView, while its parent container is still
        // attached.
        releaseWebView();
        super.onDestroyView();
    }

    /**
     * Always returns true, so a caller treats the back press as consumed even when the page has no
     * history. Both branches step back when possible. The only difference is that a URL ending in
     * "Inform" also posts a PostMainEvent with MAIN_PAGE_WHAT to the main activity.
     */
    public boolean navigateBack() {
        String initPage = webView.getUrl();
        if (!StringUtils.isEmpty(initPage)) {
            if (initPage.endsWith("Inform")) {
                EventBus.getDefault().post(new PostMainEvent(MainActivity.MAIN_PAGE_WHAT, null));
            }
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }

        return true;
    }


    private void initWebView(View areaView) {
        // A hash route inside the bundled asset page. When a token is stored, a params query is
        // appended to it further down.
        String initPage = "file:///android_asset/dist/index.html#/User";
        webContainer = areaView.findViewById(R.id.web);
        webContainerHelper = new KeyboardVisibilityDetector(webContainer);
        // Built with the application context, so the web view holds no reference to the activity.
        // It fills the container through MATCH_PARENT layout params.
        webView = new X5WebView(requireActivity().getApplicationContext(), null);
        webContainer.addView(
            webView,
            new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollbarOverlay(true);

        lastUrlBuffer = new StringBuilder();
        final ChromeClient chromeClient = new ChromeClient();
        final AppWebViewClient appWebViewClient = new AppWebViewClient();
        // A text zoom of 100 keeps page text at its designed size whatever the system font scale
        // is.
        webView.getSettings().setTextZoom(100);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(appWebViewClient);
        pageLoadState = 1;

        chromeClient.setCallback(new ChromeClient.ChromeCallback() {
            @Override
            public void onLoadComplete() {
                // Keeps lastUrlBuffer equal to the latest URL. For example, with buffer "…#/User"
                // and nowUrl "…#/User/Inform", the buffer is cleared and refilled; an unchanged
                // URL leaves it alone.
                String nowUrl = getWebView(MsgFragment.this).getUrl();
                if (!StringUtils.isEqual(nowUrl, getUrlBuffer(MsgFragment.this).toString())) {
                    if (getUrlBuffer(MsgFragment.this).length() > 0) {
                        getUrlBuffer(MsgFragment.this).delete(0, getUrlBuffer(MsgFragment.this).length());
                    }
                    getUrlBuffer(MsgFragment.this).append(nowUrl);
                }

                // Runs at most once per fragment. It needs a non-empty URL and a stored
                // SettingLitepal row. If no row exists yet, the flag stays false and the next
                // completed load tries again. The flag is set before the script runs.
                if (!isCacheInjected(MsgFragment.this)) {
                    if (!StringUtils.isEmpty(nowUrl)) {
                        SettingLitepal itemOne = LitePal.findFirst(SettingLitepal.class);
                        if (itemOne != null) {
                            setCacheInjected(MsgFragment.this, true);
                            runJavascript("getCache('" + itemOne.getUid() + "')");
                        }
                    }
                }
            }

            @Override
            public void onChooserOpened() {

            }

            @Override
            public void onJsMessage(String content, JsResult jsResult) {
                // Shows the page's JavaScript alert as a native dialog that can't be dismissed by
                // touching outside. Both buttons simply close it.
                final AlertDialog2 dialog = new AlertDialog2(getHostActivity());
                dialog.setContent("快递员小扁担", content, "", "");
                dialog.setAlertListener(new AlertDialog2.AlertListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

        });

        // Page-to-native bridge: each callback below runs when the page invokes the matching
        // client action. Empty bodies make that action do nothing.
        appWebViewClient.attach(getHostActivity(), new AppWebViewClient.ClientCallback() {

            @Override
            public void evaluateScript(String js) {
                // Scripts from the page go through runJavascript, which uses a javascript: URL.
                runJavascript(js);
            }

            @Override
            public void scanSms() {

            }

            @Override
            public void showGuide() {
                Intent intent = new Intent(getHostActivity(), OperaListActivity.class);
                intent.putExtra("resId", R.array.vue_useGuide);
                startActivity(intent);
            }

            // Saves the account the page reports after login. Empty input returns without posting
            // any event. The JSON needs all four keys info, accountType, uid and token; otherwise
            // flag stays false and the failure event is posted. A non-numeric accountType makes
            // getInt throw JSONException, which also ends in the failure event.
            @Override
            public void notifyToken(String json) {
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                // Turns escaped quotes such as {\"uid\":\"u1\"} into plain JSON before parsing.
                json = json.replace("\\\"", "\"");
                boolean flag = false;
                String token = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("info") && jsonObject.has("accountType")
                            && jsonObject.has("uid") && jsonObject.has("token")) {
                        boolean userSaved = true;
                        // 用户信息
                        String info = jsonObject.getString("info");
                        // An empty info skips the user save and leaves userSaved true, so success
                        // then depends only on the SettingLitepal save.
                        if (!StringUtils.isEmpty(info)) {
                            HttpUserResult.UserInfo bean = CommonUtils.getLenientGson()
                                    .fromJson(info, HttpUserResult.UserInfo.class);
                            if (bean != null) {
                                // The user table is cleared first. The result of copyUserInfo
                                // decides userSaved.
                                LitePal.deleteAll(UserInfoLitepal.class);
                                UserInfoLitepal user = new UserInfoLitepal();
                                userSaved = user.copyUserInfo(bean);
                            }
                        }
                        // 账号凭证
                        token = jsonObject.getString("token");
                        String uid = jsonObject.getString("uid");
                        int accountType = jsonObject.getInt("accountType");
                        if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(uid)) {
                            // The settings table is cleared so that the later LitePal.findFirst
                            // calls read this account. Both token and uid must be non-empty;
                            // otherwise flag stays false.
                            LitePal.deleteAll(SettingLitepal.class);
                            SettingLitepal info2 = new SettingLitepal();
                            info2.setAccountType(accountType);
                            info2.setUid(uid);
                            info2.setToken(token);
                            flag = info2.save() && userSaved;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    flag = false;
                } finally {
                    // The finally block posts exactly one event when parsing succeeds or fails
                    // with JSONException: TOKEN_SAVED_WHAT carrying the token, or
                    // TOKEN_SAVE_FAILED_WHAT carrying 0.
                    if (flag) {
                        EventBus.getDefault().post(new PostMainEvent(MainActivity.TOKEN_SAVED_WHAT, token));
                    } else {
                        EventBus.getDefault().post(new PostMainEvent(MainActivity.TOKEN_SAVE_FAILED_WHAT, 0));
                    }
                }

            }

            @Override
            public void sendCount() {
                // Opens the send statistics screen when the page asks for it.
                Intent intent = new Intent(getHostActivity(), SendStatisticsActivity.class);
                startActivity(intent);
            }

            @Override
            public void showCustomerRoster(String json) {
            }

            @Override
            public void pickUp(String token) {
            }

            @Override
            public void openSystemSetting() {
            }

            @Override
            public void playSound() {
            }

            @Override
            public void startScan(int numModel, String code, int phoneCompare, int mobileCompare) {
            }

            @Override
            public void wxPay(String appId, String partnerId, String prepayId,
                              String nonceStr, String timeStamp, String sign) {
            }

            @Override
            public void aliPay(String body) {
            }

            @Override
            public void goBack() {
                // A back request from the page goes through navigateBack, the same path the host
                // uses.
                navigateBack();
            }

            @Override
            public void logout(int flag) {
            }

            @Override
            public void sharePoints() {
                // The page's sharePoints action opens the sub-account management screen.
                Intent intent = new Intent(getHostActivity(), SubAccountManageActivity.class);
                startActivity(intent);
            }

            @Override
            public void openLink() {
                Intent intent = new Intent(getHostActivity(), WebUrlActivity.class);
                intent.putExtra("url", "");
                intent.putExtra("title", "");
                startActivity(intent);
            }

            @Override
            public void openWeChat() {
                Intent intent = new Intent(getHostActivity(), WeChatShowActivity.class);
                intent.putExtra("url", "file:///android_asset/wechat/weixin_activity.png");
                intent.putExtra("title", "");
                startActivity(intent);
            }

            @Override
            public void checkUpdate() {
                // Runs the update check through the shared AppUpdateManager tied to the host
                // activity.
                AppUpdateManager.getInstance(getHostActivity()).WebCheckUpdate();
            }

            @Override
            public void openPage(String str) {
                // Maps page route names to activities; empty or unknown names open nothing. For
                // example, "sendManage" opens SendRecordActivity2 with index 4.
                if (StringUtils.isEmpty(str)) return;
                if (StringUtils.isEqual(str, "tempManage")) {
                    Intent intent = new Intent(getHostActivity(), TemplateManageActivity2.class);
                    startActivity(intent);
                } else if (StringUtils.isEqual(str, "sendManage")) {
                    Intent intent = new Intent(getHostActivity(), SendRecordActivity2.class);
                    intent.putExtra("index", 4);
                    startActivity(intent);
                } else if (StringUtils.isEqual("draftBox", str)) {
                    Intent intent = new Intent(getHostActivity(), InformListActivity.class);
                    startActivity(intent);
                } else if (StringUtils.isEqual("Service", str)) {
                    Intent intent = new Intent(getHostActivity(), CustomServiceActivity.class);
                    startActivity(intent);
                } else if (StringUtils.isEqual("logisticsNotice", str)) {
                    Intent intent = new Intent(getHostActivity(), PickupListActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void destroyUmeng(String alias) {

            }


            @Override
            public void dial(String phone) {
                // The call only starts after CALL_PHONE is granted. Even then, showCallDialog asks
                // the user to confirm the number first.
                CommonUtils.requestPermissions(getHostActivity(), new String[]{Manifest.permission.CALL_PHONE},
                        new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                callPhoneFromPage(MsgFragment.this, phone);//发起实体手机拨号
                            }
                        });
            }

            @Override
            public void postApp(String token) {
            }

            @Override
            public void postAppWeChat(String token) {

            }

            @Override
            public void stopRecognizer() {
            }

            @Override
            public void startRecognizer() {
            }

            @Override
            public void openUmeng(String alias, String token) {
            }

            @Override
            public void createChat() {
            }

            @Override
            public void setVoiceSwitch(boolean switchOpen) {
                // Passes the page's switch state to CallPhoneActivity as the isOpen extra.
                Intent intent = new Intent(getHostActivity(), CallPhoneActivity.class);
                intent.putExtra("isOpen", switchOpen);
                startActivity(intent);
            }

            @Override
            public void speakPhoneNumber(String text, int index) {
            }

            @Override
            public void onPageFinished2() {
            }

        });


        // Chooses the first URL. With a stored token, the page gets the user, notice settings and
        // user info as JSON, plus the target page /User/Inform.
        SettingLitepal itemOne = LitePal.findFirst(SettingLitepal.class);
        String nowUrl = initPage;
        if (itemOne != null && !StringUtils.isEmpty(itemOne.getToken())) {
            WebEvent.WebUser user = new WebEvent.WebUser();
            user.setAccountType(itemOne.getAccountType());
            user.setToken(itemOne.getToken());
            user.setUid(itemOne.getUid());
            user.setNotice_setting(LitePal.findFirst(NoticeSettingLitepal.class));
            user.setInfo(LitePal.findFirst(UserInfoLitepal.class));
            // The JSON is appended without URL encoding. The result looks like
            // …index.html#/User?params={"user":{…},"page":"/User/Inform"}.
            String params = "{\"user\":" + CommonUtils.getLenientGson().toJson(user) + ",\"page\":\"/User/Inform\"}";
            nowUrl = initPage + "?params=" + params;
            webView.loadUrl(nowUrl);
        } else {
            // Without a token there is no uid to send, so the one-time getCache injection is
            // marked done.
            cacheInjected = true;
            webView.loadUrl(initPage);
        }

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String nowUrl = getWebView(MsgFragment.this).getUrl();
                WebView.HitTestResult result = getWebView(MsgFragment.this).getHitTestResult();
                // The hit-test type and its extra, the image URL, describe what is under the
                // finger at the moment of the long press.
                int type = result.getType();
                String textContent = "";
                // WXIntroduce 页面长按图片（类型 5）时弹出保存图片对话框
                if (nowUrl != null && nowUrl.contains("WXIntroduce")
                        && type == 5) {
                    textContent = result.getExtra();
                    if (!TextUtils.isEmpty(textContent)) {
                        String[] arr = textContent.split("dist");
                        if (arr.length == 2) {
                            textContent = "dist" + arr[1];
                        }
                    }

                    if (isImageLink(MsgFragment.this, textContent)) {
                        SaveImageDialog saveImageDialog = new SaveImageDialog(getHostActivity(),
                                textContent);
                        saveImageDialog.setHandler(getHandler(MsgFragment.this));
                        Window window = saveImageDialog.getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        // Together with BOTTOM gravity, y lifts the dialog 20 pixels above the
                        // bottom edge.
                        params.y = 20;

                        window.setAttributes(params);
                        window.setGravity(Gravity.BOTTOM);

                        saveImageDialog.show();
                        // Returning true consumes the long press. Any other case returns false and
                        // leaves default handling in place.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * These static accessors let the anonymous callbacks in initWebView reach the fragment's
     * private state and methods.
     */
    public static X5WebView getWebView(MsgFragment fragment) {
        return fragment.webView;
    }

    public static StringBuilder getUrlBuffer(MsgFragment fragment) {
        return fragment.lastUrlBuffer;
    }

    public static boolean isCacheInjected(MsgFragment fragment) {
        return fragment.cacheInjected;
    }

    /**
     * Assigns the flag and returns the assigned value.
     */
    public static boolean setCacheInjected(MsgFragment fragment, boolean value) {
        return fragment.cacheInjected = value;
    }

    public static void callPhoneFromPage(MsgFragment fragment, String phone) {
        fragment.showCallDialog(phone);
    }

    public static boolean isImageLink(MsgFragment fragment, String str) {
        return fragment.matchesImageExtension(str);
    }

    public static Handler getHandler(MsgFragment fragment) {
        return fragment.handler;
    }

    /**
     * An empty number shows nothing. Confirming starts ACTION_CALL with a tel: URI, which relies
     * on the CALL_PHONE permission that dial requests first.
     */
    private void showCallDialog(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(getHostActivity(), R.style.MyDialog);
        dialog.setPhone("" + phone);
        dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private boolean matchesImageExtension(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return false;
        }
        // Case-sensitive match on jpg, png or jpeg anywhere in the string. For example,
        // "dist/a.png?x=1" matches and "photo.JPG" does not.
        return Pattern.matches("^(.*(jpg|png|jpeg).*)$", imgUrl);
    }

    /**
     * Works only while webView exists, that is, after initWebView and before releaseWebView.
     */
    public void runJavascript(String body) {
        webView.loadUrl("javascript:" + body);
    }

    /**
     * The null check makes repeat calls do nothing. The teardown order is: clear children, load a
     * blank page, drop history, detach from the parent, then destroy. The cast expects the view to
     * still have a parent.
     */
    private void releaseWebView() {
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.clearHistory();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
    }
}
