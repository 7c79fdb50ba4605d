/*
 * Hosts the user tab as a single-page web app loaded from the app's assets into a WebView, and
 * bridges that page to native screens. initListeners builds the WebView and wires a chrome client
 * and a web-view client; their callbacks launch activities, request permissions, store the login
 * token in LitePal, or start Alipay and WeChat payments. Results go back to the page through
 * runJavaScript, from onActivityResult, the payment callbacks and the keyboard listener. Tab-bar
 * visibility and back navigation are reported to the host activity as EventBus PostMainEvent
 * posts, chosen by the suffix of the current URL. pendingPayPage, set from WebEvent posts, marks
 * secondary pages for handleBack.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.MessageEvent;
import com.prinonia.xbd.utils.update.AppUpdateManager;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Fragment.X5WebView;
import com.prinonia.xbd.view.mine.SubAccountManageActivity;
import com.prinonia.xbd.view.ui.CallPhoneActivity;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS2Activity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS3Activity;
import com.prinonia.xbd.view.ui.WeChatIntroduceActivity;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.camera.ScanActivity;
import com.prinonia.xbd.view.ui.notice.InformListActivity;
import com.prinonia.xbd.view.ui.notice.bean.event.WebEvent;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.CustomServiceActivity;
import com.prinonia.xbd.view.ui.post.ui.OperaListActivity;
import com.prinonia.xbd.view.ui.post.ui.PickupListActivity;
import com.prinonia.xbd.view.ui.post.ui.PostMainActivity;
import com.prinonia.xbd.view.ui.post.ui.SendStatisticsActivity;
import com.prinonia.xbd.view.ui.post.ui.SettingActivity;
import com.prinonia.xbd.view.ui.post.ui.TemplateManageActivity2;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;
import com.prinonia.xbd.view.ui.wechat.WeChatShowActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import app.AppConstants;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;
import app.ui.main.common.util.StringUtils;
import app.dialog.AlertDialog2;
import app.dialog.ConfirmPhoneDialog;
import app.dialog.PhotoSourceDialog;
import app.dialog.SaveImageDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.core.base.ui.widget.toast.ToastUtils;
import app.web.client.AppWebViewClient;
import app.web.client.ChromeClient;
import app.pay.PayManager;
import app.pay.PayRequest;
import app.util.AppUtils;
import app.util.FileUtils2;
import app.util.KeyboardVisibilityDetector;
import app.util.PermissionHelper;
import app.main.core.util.alipay.AlipayResult;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 用户界面 动态加载vue和资源
 */
@Deprecated
public class MineFragment extends BaseFragment {

    private static final String TAG = "MineFragment";
    /**
     * Last URL seen by onLoadComplete. The same builder is cleared and refilled, so tab show/hide
     * events are posted only when the loaded URL actually changes.
     */
    public StringBuilder currentUrl;
    /**
     * Watches webContainer for soft-keyboard changes and feeds keyboardListener. The listener is
     * removed again in onDestroy.
     */
    public KeyboardVisibilityDetector keyboardHelper;
    private ViewGroup webContainer;
    /**
     * Created in initListeners with the application context and set to null by releaseWebView.
     * runJavaScript, handleBack and the event handlers use it without a null check, so they must
     * not run after onDestroy.
     */
    public X5WebView webView;
    private Handler handler;
    /**
     * Makes the page's getCache call happen at most once per fragment instance. initListeners sets
     * it to true in advance when no token is stored, so getCache is then never requested.
     */
    private boolean cacheRequested = false;
    /**
     * Written only by onEventWebThread (1 or null) and read only by handleBack.
     */
    private Object pendingPayPage;//非空时表示当前处于支付、设置等二级页面
    /**
     * Forwards keyboard visibility to page functions. The measured height is not used; the shown
     * callback always passes 500.
     */
    public KeyboardVisibilityDetector.KeyboardListener keyboardListener = new KeyboardVisibilityDetector.KeyboardListener() {
        @Override
        public void onKeyboardHidden() {
            runJavaScript("onSoftKeyboardClosed()");
        }

        @Override
        public void onKeyboardShown(int height) {
            runJavaScript("onSoftKeyboardOpened(500)");
        }
    };

    //region 动作
    private void dialNumber(final String number) {
        // An empty or null number ends here without showing a dialog. Otherwise the user must
        // confirm before ACTION_CALL places the call directly, which is why dial() obtains
        // CALL_PHONE before calling this.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(getHostActivity(), R.style.MyDialog);
        dialog.setPhone(number + "");
        dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();

            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // The number is appended as is to the tel: scheme, with no formatting or
                // validation.
                Uri data = Uri.parse("tel:" + number);
                intent.setData(data);
                MineFragment.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lets the user choose gallery or camera for a pending web file-chooser request. Each chosen
     * source starts an activity whose result is matched by request code in onActivityResult, and
     * cancelling answers the chooser with null.
     */
    private void showImageSourceDialog() {
        PhotoSourceDialog photoSourceDialog = new PhotoSourceDialog(getHostActivity());
        photoSourceDialog.setListener(new PhotoSourceDialog.PhotoSourceListener() {
            @Override
            public void onPhotoSelected() {
                photoSourceDialog.dismiss();
                // The storage request uses PermissionHelper with request code 1. The system's
                // answer comes back through onRequestPermissionsResult, which passes it to
                // PermissionHelper.handlePermissionResult.
                PermissionHelper.requestPermission(
                        getHostActivity(),
                        "\u5b58\u50a8\u6743\u9650\n\u7528\u4e8e\u8bbf\u95ee\u76f8\u518c\uff0c\u4e0a\u4f20\u8ba4\u8bc1\u6750\u6599\u7167\u7247\u4ee5\u8fdb\u884c\u8eab\u4efd\u8ba4\u8bc1",
                        1,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                        new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onGranted() {
                                // Request code 409 is the file-chooser case in onActivityResult.
                                AppUtils.openFileChooser(getHostActivity(), 409);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.createDialog(
                                        getHostActivity(),
                                        "",
                                        Toast.LENGTH_SHORT,
                                        null,
                                        false
                                ).show();
                            }
                        }
                );
            }

            @Override
            public void onCameraSelected() {
                photoSourceDialog.dismiss();
                // The camera permission goes through CommonUtils instead of PermissionHelper, so
                // its result does not depend on the request code 1 path used above.
                CommonUtils.requestPermissions(requireContext(), new String[]{"android.permission.CAMERA"}, new PermissionCallback2() {
                    @Override
                    public void onPermissionGranted() {
                        // Request code 164 is the photo case in onActivityResult, which reads the
                        // picture through AppUtils.cameraUri.
                        AppUtils.openCamera(getHostActivity(), 164);
                    }

                    @Override
                    public void onPermissionDenied(List list, String msg, boolean forceOpenSettings) {
                        PermissionCallbacks.handleDenied(this, list, msg, forceOpenSettings);
                    }
                });
            }

            @Override
            public void onCancel() {
                photoSourceDialog.dismiss();
                // Cancelling must still answer the WebView's chooser callback; passing null tells
                // it that nothing was chosen.
                deliverFileChooserResult(null, null);
            }
        });
        // Outside touches are disabled so the dialog can only close through one of its three
        // buttons.
        photoSourceDialog.setCanceledOnTouchOutside(false);
        photoSourceDialog.show();
    }

    /**
     * Answers whichever WebView chooser callback is waiting in AppConstants: the Uri-array form
     * gets uris and the single-Uri form gets contentUri. Each callback is nulled right after use
     * so it is invoked at most once.
     */
    private void deliverFileChooserResult(Uri[] uris, Uri contentUri) {
        if (AppConstants.fileCallbackArray != null) {
            AppConstants.fileCallbackArray.onReceiveValue(uris);
            AppConstants.fileCallbackArray = null;
        }
        if (AppConstants.fileCallbackSingle != null) {
            AppConstants.fileCallbackSingle.onReceiveValue(contentUri);
            AppConstants.fileCallbackSingle = null;
        }
    }

    /**
     * Loads an empty page and clears history before the WebView is detached and destroyed. Setting
     * the field to null makes a second call do nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.removeAllViews();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    private boolean isImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Matches when jpg, png or jpeg appears anywhere in the URL, not only as the extension.
        // For example, "dist/img/qr.png?v=2" matches.
        String pattern = "^(.*(jpg|png|jpeg).*)$";
        return Pattern.matches(pattern, url);
    }

    private void logout() {
        // Cancels any earlier logout request with the same tag, so repeated taps leave only one
        // request in flight.
        HttpRequest.cancelByTag("auth/logout");
        showLoading("\u6b63\u5728\u9000\u51fa\u767b\u5f55...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getHostActivity()) {
            @Override
            public void onSuccessView() {
                // Skips dismissing the loading view when the host activity is gone or finishing.
                if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                    MineFragment.this.dismissLoading();
                }
            }

            @Override
            public void showError(int code, String message) {
                MineFragment.this.dismissLoading();
                if (StringUtils.isEmpty(message)) {
                    MineFragment.this.showToast("");
                } else {
                    MineFragment.this.showToast(message);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                MineFragment.this.dismissLoading();
                // Only a successful result posts OFF_LINE_LOGIN. A failed or null result just
                // shows the server message, or an empty toast when there is none.
                if (result != null && result.isSuccessfully()) {
                    MineFragment.this.showToast("");
                    EventBus.getDefault().post(new MessageEvent(Constant.OFF_LINE_LOGIN, null));
                } else {
                    MineFragment.this.showToast((result == null || StringUtils.isEmpty(result.getMessage())) ? "" : result.getMessage());
                }
            }

            // The decoded response body is passed through unchanged as the result data.
            @Override
            public String parseData(String decodedInfo) {
                return decodedInfo;
            }
        };
        // A POST to the auth/logout path. Its tag matches the cancelByTag calls here and in
        // cancelRequest, and setLifecycle ties the request to this fragment.
        new HttpRequest.Builder()
                .setBaseUrl("https://106.kdyxbd.com/api/mobile/")
                .setTag("auth/logout")
                .setPost()
                .setPath("auth/logout")
                .setLifecycle(this)
                .build().execute(subscriber);
    }
    //endregion

    //region 载入页面
    @Override
    public View createRootView() {
        // Inflated with a null root, so BaseFragment is responsible for attaching the view it gets
        // back.
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_web, null, false);
    }

    @Override
    public void initListeners() {
        // Everything below depends on rootView having been created by createRootView.
        webContainer = rootView.findViewById(R.id.web);
        keyboardHelper = new KeyboardVisibilityDetector(webContainer);
        keyboardHelper.addListener(keyboardListener);
        // Built in code with the application context and added to the container to fill it,
        // instead of being declared in the layout.
        this.webView = new X5WebView(getContext().getApplicationContext(), null);
        this.webContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条在Web图面
        this.webView.setVerticalScrollbarOverlay(true);
        // The layout's dialog view is not used by this screen, so it is hidden.
        rootView.findViewById(R.id.dialog).setVisibility(View.GONE);
        currentUrl = new StringBuilder();
        ChromeClient chromeClient = new ChromeClient();
        AppWebViewClient appWebViewClient = new AppWebViewClient();
        chromeClient.setCallback(new ChromeClient.ChromeCallback() {
            @Override
            public void onLoadComplete() {
                // Runs on every page load completion, including hash-route changes in the web app.
                String url = webView.getUrl();
                if (isAdded()) {
                    // Tab events fire only for a new URL. For example, the first load of "…#/User"
                    // cannot go back, so TAB_SHOW is posted; moving on to "…#/Pay" with history
                    // gives TAB_HIDE.
                    if (!StringUtils.equals(url, MineFragment.this.currentUrl.toString())) {
                        if (MineFragment.this.currentUrl.length() > 0) {
                            MineFragment.this.currentUrl.delete(0, MineFragment.this.currentUrl.length());
                        }
                        MineFragment.this.currentUrl.append(url);
                        // The tab bar stays visible at the root of history, for an empty URL, and
                        // on the Found and User routes; every other route hides it.
                        if (!MineFragment.this.webView.canGoBack() || StringUtils.isEmpty(url) || url.endsWith("Found") || url.endsWith("User")) {
                            PostMainEvent event = new PostMainEvent(MainActivity.TAB_SHOW_WHAT, null);
                            EventBus.getDefault().post(event);
                        } else {
                            PostMainEvent event = new PostMainEvent(MainActivity.TAB_HIDE_WHAT, null);
                            EventBus.getDefault().post(event);
                        }
                    }
                }
                // After the first non-empty URL, the page is asked once for the cached state of
                // the stored uid. toJsString quotes the uid so it is a safe JavaScript string
                // literal.
                if (!cacheRequested && !StringUtils.isEmpty(url)) {
                    SettingLitepal restoredSetting = LitePal.findFirst(SettingLitepal.class);
                    if (restoredSetting != null) {
                        cacheRequested = true;
                        runJavaScript("getCache(" + toJsString(restoredSetting.getUid()) + ")");
                    }
                }
            }

            @Override
            public void onJsMessage(String message, JsResult result) {
                // Shows the page's JavaScript alert text in a native dialog instead of the
                // WebView's default alert.
                AlertDialog2 dialog2 = new AlertDialog2(getHostActivity());
                dialog2.setContent("\u5feb\u9012\u5458\u5c0f\u6241\u62c5", message, "", "");
                dialog2.setAlertListener(new AlertDialog2.AlertListener() {
                    @Override
                    public void onCancel() {
                        dialog2.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        dialog2.dismiss();
                    }
                });
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.show();
            }

            @Override
            public void onChooserOpened() {
                // Pages whose URL contains TakeManage go straight to the camera. All others,
                // including a null URL, let the user pick the source.
                String currentWebUrl = webView.getUrl();
                if (currentWebUrl == null || !currentWebUrl.contains("TakeManage")) {
                    showImageSourceDialog();
                } else {
                    AppUtils.openCamera(getHostActivity(), 164);
                }
            }
        });

        // Each callback here is a command sent from the page. Several have empty bodies and do
        // nothing when the page invokes them.
        appWebViewClient.attach(getHostActivity(), new AppWebViewClient.ClientCallback() {

            @Override
            public void checkUpdate() {
                AppUpdateManager.getInstance(getHostActivity()).WebCheckUpdate();
            }

            @Override
            public void evaluateScript(String script) {
                runJavaScript(script);
            }

            @Override
            public void speakPhoneNumber(String s, int index) {

            }

            @Override
            public void dial(final String phone) {
                // CALL_PHONE is needed because dialNumber uses ACTION_CALL. A denial is handled by
                // PermissionCallbacks.handleDenied.
                CommonUtils.requestPermissions(requireContext(), new String[]{"android.permission.CALL_PHONE"}, new PermissionCallback2() {
                    @Override
                    public void onPermissionGranted() {
                        dialNumber(phone);
                    }

                    @Override
                    public void onPermissionDenied(List list, String msg, boolean forceOpenSettings) {
                        PermissionCallbacks.handleDenied(this, list, msg, forceOpenSettings);
                    }
                });
            }

            @Override
            public void setVoiceSwitch(boolean on) {
                // Passes the voice switch state to CallPhoneActivity under isOpen.
                Intent intent = new Intent(getHostActivity(), CallPhoneActivity.class);
                intent.putExtra("isOpen", on);
                startActivity(intent);
            }

            @Override
            public void startRecognizer() {

            }

            @Override
            public void stopRecognizer() {

            }

            @Override
            public void playSound() {

            }

            @Override
            public void pickUp(String token) {
                // A stored preference picks the older preview activity. When the key is missing it
                // defaults to false, so PreviewScanSMS3Activity is used.
                SharedPreferences appStatePrefs = getHostActivity().getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
                Intent intent = appStatePrefs.getBoolean("kKeyIsScanPullUseOldversion", false) ? new Intent(getHostActivity(), PreviewScanSMS2Activity.class) : new Intent(getHostActivity(), PreviewScanSMS3Activity.class);
                intent.putExtra("token", token);
                startActivity(intent);
            }

            @Override
            public void scanSms() {
                openPreviewSmsActivity();
            }

            @Override
            public void goBack() {
                // The boolean from handleBack is ignored here; only its navigation side effects
                // matter.
                handleBack();
            }

            @Override
            public void showCustomerRoster(String rosterJson) {

            }

            @Override
            public void createChat() {

            }

            @Override
            public void startScan(int numModel, String code, int phoneCompare, int mobileCompare) {
                openScanActivity(numModel, code, phoneCompare, mobileCompare);
            }

            @Override
            public void openWeChat() {
                Intent intent = new Intent(getHostActivity(), WeChatShowActivity.class);
                // Shows a bundled asset image, with an empty title.
                intent.putExtra("url", "file:///android_asset/wechat/weixin_activity.png");
                intent.putExtra("title", "");
                startActivity(intent);
            }

            @Override
            public void openUmeng(String alias, String token) {

            }

            @Override
            public void destroyUmeng(String alias) {

            }

            @Override
            public void openLink() {
                Intent intent = new Intent(getContext(), WebUrlActivity.class);
                intent.putExtra("url", "");
                intent.putExtra("title", "");
                startActivity(intent);
            }

            @Override
            public void showGuide() {
                Intent intent = new Intent(getHostActivity(), OperaListActivity.class);
                // OperaListActivity gets the guide entries as an array resource id.
                intent.putExtra("resId", R.array.vue_useGuide);
                startActivity(intent);
            }

            @Override
            public void sendCount() {
                Intent intent = new Intent(getHostActivity(), SendStatisticsActivity.class);
                startActivity(intent);
            }

            @Override
            public void notifyToken(String response) {
                if (!StringUtils.isEmpty(response)) {
                    boolean success = false;
                    String token = null;
                    // The page sends JSON with escaped quotes, so these are unescaped before
                    // parsing. For example, {\"uid\":\"7\"} becomes {"uid":"7"}.
                    String resp = response.replace("\\\"", "\"");
                    try {
                        JSONObject object = new JSONObject(resp);
                        // All four keys must be present. If any one is missing, nothing is stored
                        // and success stays false, so the failure event is posted.
                        if (object.has("info") && object.has("accountType") && object.has("uid") && object.has("token")) {
                            String infoJson = null;
                            int accountType = 0;
                            boolean infoSaved = true;
                            // An empty info string skips the user-info step, and infoSaved stays
                            // true, so only the token row decides success.
                            if (!StringUtils.isEmpty(object.getString("info"))) {
                                infoJson = object.getString("info");
                                HttpUserResult.UserInfo userInfo = CommonUtils.getLenientGson().fromJson(infoJson, HttpUserResult.UserInfo.class);
                                if (userInfo != null) {
                                    // Keeps at most one user-info row by deleting the old ones
                                    // before copyUserInfo saves the new data and reports whether
                                    // it worked.
                                    LitePal.deleteAll(UserInfoLitepal.class);
                                    UserInfoLitepal userInfoLitepal = new UserInfoLitepal();
                                    infoSaved = userInfoLitepal.copyUserInfo(userInfo);
                                } else {
                                    infoSaved = true;
                                }
                            }
                            token = object.getString("token");
                            String uid = object.getString("uid");
                            // getInt throws JSONException if accountType is not numeric. The catch
                            // handles that, and success stays false.
                            accountType = object.getInt("accountType");
                            // The setting row, which holds token, uid and accountType, is replaced
                            // only when both token and uid are non-empty.
                            if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(uid)) {
                                LitePal.deleteAll(SettingLitepal.class);
                                SettingLitepal setting = new SettingLitepal();
                                setting.setAccountType(accountType);
                                setting.setUid(uid);
                                setting.setToken(token);
                                // Success requires both the setting save and the user-info copy to
                                // have worked.
                                success = setting.save() && infoSaved;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block posts exactly one result event for every non-empty
                        // response: the saved token on success, or 0 on failure. An empty response
                        // posts nothing.
                        if (success) {
                            EventBus.getDefault().post(new PostMainEvent(MainActivity.TOKEN_SAVED_WHAT, token));
                        } else {
                            EventBus.getDefault().post(new PostMainEvent(MainActivity.TOKEN_SAVE_FAILED_WHAT, 0));
                        }
                    }
                }
            }

            @Override
            public void logout(int flag) {
                // A non-zero flag asks the user to confirm and then logs out on the server. Zero
                // posts OFF_LINE_LOGIN at once, with no server call.
                if (flag != 0) {
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.showMessage("", "", "", "", new MessageDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object obj) {
                            MineFragment.this.logout();
                        }
                    }, null, null);
                } else {
                    EventBus.getDefault().post(new MessageEvent(Constant.OFF_LINE_LOGIN, 0));
                }
            }

            @Override
            public void openSystemSetting() {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                // SettingActivity is started with a fixed setting extra.
                intent.putExtra("setting", 18);
                startActivity(intent);
            }

            @Override
            public void openPage(String pageName) {
                // Each known page name opens one activity; empty or unrecognised names are
                // ignored.
                if (!StringUtils.isEmpty(pageName)) {
                    Intent intent;
                    if (StringUtils.equals(pageName, "tempManage")) {
                        intent = new Intent(getContext(), TemplateManageActivity2.class);
                        startActivity(intent);
                    } else if (StringUtils.equals(pageName, "sendManage")) {
                        intent = new Intent(getContext(), SendRecordActivity2.class);
                        intent.putExtra("index", 4);
                        startActivity(intent);
                    } else if (StringUtils.equals("draftBox", pageName)) {
                        intent = new Intent(getContext(), InformListActivity.class);
                        startActivity(intent);
                    } else if (StringUtils.equals("Service", pageName)) {
                        intent = new Intent(getContext(), CustomServiceActivity.class);
                        startActivity(intent);
                    } else if (StringUtils.equals("logisticsNotice", pageName)) {
                        intent = new Intent(getContext(), PickupListActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void postApp(String token) {
                Intent intent = new Intent(getHostActivity(), PostMainActivity.class);
                intent.putExtra("token", token);
                // Started for result, with a custom enter/exit animation applied right after
                // startActivityForResult.
                startActivityForResult(intent, 49);
                getHostActivity().overridePendingTransition(R.anim.anim_post_main_enter, R.anim.anim_web_exit);
            }

            @Override
            public void postAppWeChat(String token) {
                Intent intent = new Intent(getHostActivity(), WeChatIntroduceActivity.class);
                intent.putExtra("token", token);
                // Same request code and transition as postApp, but it opens the WeChat
                // introduction screen.
                startActivityForResult(intent, 49);
                getHostActivity().overridePendingTransition(R.anim.anim_post_main_enter, R.anim.anim_web_exit);
            }

            @Override
            public void sharePoints() {
                Intent intent = new Intent(getHostActivity(), SubAccountManageActivity.class);
                startActivity(intent);
            }

            @Override
            public void onPageFinished2() {

            }

            @Override
            public void aliPay(String param) {
                // Runs on a background thread; the result comes back through alipayHandler.
                runAlipay(param);
            }

            @Override
            public void wxPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp) {
                startWechatPay(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp);
            }
        });
        // A fixed text zoom keeps the web layout independent of the system font-size setting.
        webView.getSettings().setTextZoom(100);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(appWebViewClient);
        // If a login token is stored, the User route is loaded with account, notice settings and
        // user info serialized as a {"user": …} JSON query parameter on the hash route.
        SettingLitepal restoredSetting = LitePal.findFirst(SettingLitepal.class);
        if (restoredSetting != null && !StringUtils.isEmpty(restoredSetting.getToken())) {
            WebEvent.WebUser web = new WebEvent.WebUser();
            web.setAccountType(restoredSetting.getAccountType());
            web.setToken(restoredSetting.getToken());
            web.setUid(restoredSetting.getUid());
            web.setNotice_setting(LitePal.findFirst(NoticeSettingLitepal.class));
            web.setInfo(LitePal.findFirst(UserInfoLitepal.class));
            String param1 = "{\"user\":" + CommonUtils.getLenientGson().toJson(web) + "}";
            webView.loadUrl("file:///android_asset/dist/index.html#/User?params=" + param1);
        } else {
            // With no stored login, no cache is requested, and the plain User route is loaded.
            cacheRequested = true;
            webView.loadUrl("file:///android_asset/dist/index.html#/User");
        }

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String url = webView.getUrl();
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                int type = hitTestResult.getType();
                // Image saving is offered only on WXIntroduce pages and only when the hit-test
                // type is 5.
                if (url != null && url.contains("WXIntroduce") && type == 5) {
                    String imgUrl = hitTestResult.getExtra();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        String[] arr = imgUrl.split("dist");
                        if (arr.length == 2) {
                            imgUrl = "dist" + arr[1];
                        }
                    }
                    if (isImageUrl(imgUrl)) {
                        SaveImageDialog saveImageDialog = new SaveImageDialog(getHostActivity(), imgUrl);
                        saveImageDialog.setHandler(handler);
                        Window window = saveImageDialog.getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        // Places the save dialog at the bottom, offset 20 from the edge.
                        params.y = 20;
                        window.setAttributes(params);
                        window.setGravity(Gravity.BOTTOM);
                        saveImageDialog.show();
                        // Returning true consumes the long press, so the WebView's default
                        // long-press handling does not run.
                        return true;
                    }
                }
                // Any other long press falls back to the WebView's default behaviour.
                return false;
            }
        });
    }
    //endregion

    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what == 1 is the message posted by runAlipay, and obj is the map returned by payV2.
            if (msg.what == 1) {
                AlipayResult payResult = new AlipayResult((Map) msg.obj);
                String map = payResult.getResultStatus();
                // Only status "9000" reports success back to the page. Any other status just shows
                // a toast.
                if (TextUtils.equals(map, "9000")) {
                    runJavaScript("AlipayResultReturn('\u652f\u4ed8\u6210\u529f')");
                } else {
                    showToast("");
                }
            }
        }
    };

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread. The result map is then
     * handed to alipayHandler, which was created with the fragment and runs on that thread's
     * looper.
     */
    public void runAlipay(final String param) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getHostActivity());
                // The param string from the page is passed to the SDK unchanged.
                Map<String, String> result = alipay.payV2(param, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void startWechatPay(String appId, String partnerId,
                               String prepayId, String packageValue, String nonceStr, String timeStamp) {
        //1.创建支付工具类
        IWXAPI api = WXAPIFactory.createWXAPI(getHostActivity(), appId);
        //判断手机上是否有微信
        if (!api.isWXAppInstalled()) {
            // Without the WeChat app installed, only a toast is shown and no request is built.
            showToast("");
        } else {
            //创建支付请求对象
            PayRequest request = new PayRequest.PayRequestBuilder()
                    .setActivity(getHostActivity())      //activity对象
                    .setAppId(appId)      //AppId
                    .setPartnerId(partnerId)//商家id
                    .setPrepayId(prepayId) //预付款码
                    .setSign(packageValue)        //签名
                    .setNonceStr(nonceStr)   //随机串
                    .setTimeStamp(timeStamp)  //时间戳
                    .build();
            //发送支付请求，根据支付结果进行回调处理
            request.send(new PayRequest.PayCallback() {
                @Override
                public void onSuccess(int payId) {
                    String succ = "onPaySuccess: " + payId;
                    // Only the success callback reports back to the page. Failures just show a
                    // toast.
                    runJavaScript("WechatpayReturn('\u652f\u4ed8\u6210\u529f')");
                }

                @Override
                public void onFailure(int payId) {
                    String failString = "onPayFailure: " + payId;
                    if (payId == -1) {
                        showToast("");
                    } else {
                        showToast("");
                    }
                }
            });

            // The callback is registered with send before PayManager dispatches the request, so
            // the result has a receiver.
            PayManager.getInstance().pay(request);//调用支付
        }
    }


    /**
     * Returns true when the back press was handled here and false when the host should handle it.
     * Root routes User and Found return false.
     */
    public boolean handleBack() {
        String url = webView.getUrl();
        if (!StringUtils.isEmpty(url)) {
            // Leaving an Inform page also asks the host to return to its main page, and then the
            // checks below continue.
            if (url.endsWith("Inform")) {
                EventBus.getDefault().post(new PostMainEvent(MainActivity.MAIN_PAGE_WHAT, null));
            }
            // On a secondary page opened through WebEvent, the host reselects the current tab
            // instead of this fragment navigating the WebView. For example, a URL ending in "Pay"
            // while pendingPayPage is null falls through to history navigation.
            if (pendingPayPage != null
                    && (url.endsWith("Pay")
                    || url.endsWith("Feedback")
                    || url.endsWith("payHistory")
                    || url.endsWith("AboutMe")
                    || url.endsWith("PayRank")
                    || url.endsWith("Inform")
                    || url.endsWith("Setting")
                    || url.endsWith("ExpressQuery"))) {
                PostMainEvent event = new PostMainEvent(MainActivity.TAB_RESELECT_WHAT, null);
                EventBus.getDefault().post(event);
                return true;
            }
            if (url.endsWith("User") || url.endsWith("Found")) {
                return false;
            }
            // On any other route, back moves through WebView history when there is some. The press
            // counts as handled either way.
            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        }
        return true;
    }

    public void runJavaScript(String code) {
        // Runs the code through a javascript: URL. Nothing is returned, and webView must not be
        // null.
        webView.loadUrl("javascript:" + code);
    }

    private static String toJsString(String value) {
        // Quotes the value as a JSON string literal, for example a"b becomes "a\"b", and null
        // becomes the string "null". U+2028 and U+2029 are escaped as well, because JavaScript
        // source treats them as line breaks.
        return JSONObject.quote(String.valueOf(value))
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * 打开扫描界面扫描条形码
     */
    public void openScanActivity(int numModel, String code, int phoneCompare, int mobileCompare) {
        Intent intent = new Intent();
        intent.putExtra("num_model", numModel);
        // The code value is stored under an empty extra key.
        intent.putExtra("", code);
        intent.putExtra("isPhoneCompare", phoneCompare);
        intent.putExtra("isMobileCompare", mobileCompare);
        intent.setClass(getHostActivity(), ScanActivity.class);
        // Request code 101 matches the scan-result cases in onActivityResult, for both RESULT_OK
        // and result code 1028.
        startActivityForResult(intent, 101);
    }

    /**
     * 通过webJS调用这个函数打开扫描短信的界面
     */
    public void openPreviewSmsActivity() {
        Intent intent = new Intent();
        intent.setClass(getHostActivity(), PreviewSMSActivity.class);
        // Request code 102 matches the SMS-scan case in onActivityResult.
        startActivityForResult(intent, 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch checks the result code first and the request code second, so one request code
        // can have branches under several result codes.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 101://扫描结果：号码列表
                        // Assumes data is non-null for a successful scan. The phone-number list is
                        // quoted as a string and passed to the page.
                        runJavaScript("ReturnPhoneNumberList(" + toJsString(data.getStringExtra("PhoneNumber")) + ")");
                        break;
                    case 102://短信扫描结果
                        runJavaScript("ReturnSMSNumber(" + toJsString(data.getStringExtra("smsNumber")) + ")");
                        break;

                    case 409://文件选择
                        Uri resultUri;
                        Uri[] uris;
                        // A picked file is resolved to a path and compressed. If any step yields
                        // nothing usable, the original content Uri is returned instead.
                        if (data != null) {
                            String dataString = data.getDataString();
                            if (dataString != null) {
                                Uri uri = Uri.parse(dataString);
                                String path = FileUtils2.getPathFromUri(getHostActivity(), uri);
                                if (path != null && !path.trim().isEmpty()) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        String compressedPath = FileUtils2.compressImage(file.getAbsolutePath(), false);
                                        if (compressedPath != null && !compressedPath.trim().isEmpty()) {
                                            File compressedFile = new File(compressedPath);
                                            if (compressedFile.exists()) {
                                                uri = Uri.fromFile(compressedFile);
                                            }
                                        }
                                    }
                                }
                                resultUri = uri;
                                uris = new Uri[]{uri};
                            } else {
                                resultUri = null;
                                uris = null;
                            }
                        } else {
                            // With no data Intent, the file that AppUtils.chooserFile points to is
                            // used, but only while chooserUri is set. It is compressed the same
                            // way as a picked file.
                            if (AppUtils.chooserUri != null) {
                                Uri fallbackUri = Uri.fromFile(AppUtils.chooserFile);
                                String path = FileUtils2.getPathFromUri(getHostActivity(), fallbackUri);
                                if (path != null && !path.trim().isEmpty()) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        String compressed = FileUtils2.compressImage(file.getAbsolutePath(), false);
                                        if (compressed != null && !compressed.trim().isEmpty()) {
                                            File cFile = new File(compressed);
                                            if (cFile.exists()) {
                                                fallbackUri = Uri.fromFile(cFile);
                                            }
                                        }
                                    }
                                }
                                resultUri = fallbackUri;
                                uris = new Uri[]{fallbackUri};
                            } else {
                                resultUri = null;
                                uris = null;
                            }
                        }
                        // The chooser gets an answer in every branch, null when nothing was found.
                        // chooserUri is then cleared so a later result cannot reuse it.
                        deliverFileChooserResult(uris, resultUri);
                        AppUtils.chooserUri = null;
                        break;

                    case 164://拍照
                        if (AppUtils.cameraUri == null) {
                            deliverFileChooserResult(null, null);
                            return;
                        }
                        // Rebuilds the photo file from the last path segment of cameraUri inside
                        // the app's external Pictures directory. For example, a path ending
                        // "/IMG_1.jpg" maps to Pictures/IMG_1.jpg.
                        File file = new File(getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), AppUtils.cameraUri.getPath().substring(AppUtils.cameraUri.getPath().lastIndexOf("/") + 1, AppUtils.cameraUri.getPath().length()));
                        if (file.exists()) {
                            String srcPath = file.getAbsolutePath();
                            String dstPath = FileUtils2.compressImage(srcPath, false);
                            if (dstPath != null && !dstPath.trim().isEmpty()) {
                                File compressedFile = new File(dstPath);
                                if (compressedFile.exists()) {
                                    Uri uri = Uri.fromFile(compressedFile);
                                    deliverFileChooserResult(new Uri[]{uri}, uri);
                                    // cameraUri is cleared only after a compressed photo has been
                                    // delivered.
                                    AppUtils.cameraUri = null;
                                    return;
                                }
                            } else {
                                deliverFileChooserResult(null, null);
                                return;
                            }
                        } else {
                            deliverFileChooserResult(null, null);
                            return;
                        }
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                // A cancelled chooser or camera still answers the page's callback with null.
                if (requestCode == 409) {
                    deliverFileChooserResult(null, null);
                } else if (requestCode == 164) {
                    deliverFileChooserResult(null, null);
                }
                break;
            case 1028:
                // Result code 1028 from the scan screen carries only the phone-compare flag, which
                // defaults to "0" when empty.
                if (requestCode == 101 && data != null) {
                    String isPhoneCompare = data.getStringExtra("isPhoneCompare");
                    if (TextUtils.isEmpty(isPhoneCompare)) {
                        isPhoneCompare = "0";
                    }
                    runJavaScript("ReturnPhoneCompare(" + toJsString(isPhoneCompare) + ")");
                }
                break;

        }
    }


    @Override
    public void onDestroy() {
        // Clears pending messages on handler before dropping it.
        if (handler != null) {
            handler.removeMessages(17);
            handler = null;
        }
        // Order matters: the keyboard listener is removed before releaseWebView nulls webView,
        // because a late callback would otherwise call runJavaScript on null.
        keyboardHelper.removeListener(keyboardListener);
        releaseWebView();
        super.onDestroy();
        // Unregistering is done here, not in onPause, so events sent while the fragment is paused
        // still reach it.
        EventBus.getDefault().unregister(MineFragment.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWebThread(WebEvent event) {
        if (event != null) {
            String url = webView.getUrl();
            runJavaScript("setCache(" + CommonUtils.getLenientGson().toJson(event) + ")");
            // These page names match the URL suffixes handleBack checks, so back reselects the tab
            // only on pages flagged here.
            if (event.getPage().equals("Pay")
                    || event.getPage().equals("Setting")
                    || event.getPage().equals("Feedback")
                    || event.getPage().equals("AboutMe")
                    || event.getPage().equals("payHistory")
                    || event.getPage().equals("PayRank")
                    || event.getPage().equals("Inform")
                    || event.getPage().equals("ExpressQuery")) {
                pendingPayPage = 1;
            } else {
                pendingPayPage = null;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, tab visibility is posted again from the URL suffix.
        // Unlike onLoadComplete, this also shows tabs for Home and does not check history.
        if (!hidden) {
            if (webView != null) {
                String url = webView.getUrl();
                if (isAdded()) {
                    if (StringUtils.isEmpty(url) == false) {
                        if (url.endsWith("Home") || url.endsWith("Found") || url.endsWith("User")) {
                            PostMainEvent event = new PostMainEvent(MainActivity.TAB_SHOW_WHAT, null);
                            EventBus.getDefault().post(event);
                        } else {
                            PostMainEvent event = new PostMainEvent(MainActivity.TAB_HIDE_WHAT, null);
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        // An empty URL counts as a root page, so the tabs are shown.
                        PostMainEvent event = new PostMainEvent(MainActivity.TAB_SHOW_WHAT, null);
                        EventBus.getDefault().post(event);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionHelper sees the result before the base class, so the grant listeners from
        // showImageSourceDialog run.
        PermissionHelper.handlePermissionResult(getContext(), requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration is guarded because onResume runs on every return to the foreground, and
        // registering twice would throw.
        if (!EventBus.getDefault().isRegistered(MineFragment.this)) {
            EventBus.getDefault().register(MineFragment.this);
        }
    }

    @Override
    public void cancelRequest() {
        // Uses the same tag as logout, so an in-flight logout request is dropped.
        HttpRequest.cancelByTag("auth/logout");
    }
}
