/*
 * Hosts a Tencent X5 WebView that runs the Vue pages bundled under assets/dist and bridges them to
 * native Android features. Page events reach native code through the ChromeClient and
 * AppWebViewClient callbacks registered in initView, which open screens, dial numbers, start
 * Alipay or WeChat payments, store login data in LitePal and post EventBus events. Native results
 * go back into the page through runJavascript, which loads "javascript:" URLs into the same
 * WebView, so the WebView must exist between initView and releaseWebView. File-chooser results
 * reach the page through callbacks held in static AppConstants fields, which
 * deliverFileChooserResult fires once and then clears. The static helpers near the end let other
 * classes reach private members of a given instance.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.MessageEvent;
import com.prinonia.xbd.utils.update.AppUpdateManager;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Fragment.X5WebView;
import com.prinonia.xbd.view.mine.SubAccountManageActivity;
import com.prinonia.xbd.view.ui.CallPhoneActivity;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.InformListActivity;
import com.prinonia.xbd.view.ui.notice.bean.event.WebEvent;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;
import com.prinonia.xbd.view.ui.wechat.WeChatShowActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import app.AppConstants;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.main.core.util.alipay.AlipayResult;
import app.util.PermissionHelper;
import app.util.KeyboardVisibilityDetector;
import app.util.FileUtils2;
import app.util.AppUtils;
import app.dialog.SaveImageDialog;
import app.dialog.ConfirmPhoneDialog;
import app.dialog.PhotoSourceDialog;
import app.dialog.AlertDialog2;
import app.web.client.ChromeClient;
import app.web.client.AppWebViewClient;
import app.net.callback.HttpSubscriber;
import app.common.core.view.network.request.HttpManager;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;
import app.pay.PayManager;
import app.common.core.pay.PayRequest;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class WebVueActivity extends BaseActivity {

    /**
     * Set from getClass() at construction, so a subclass instance reports its own name. It is read
     * through the static getClassName helper.
     */
    private String className = this.getClass().getName();

    /**
     * Created in initView and set to null by releaseWebView, so anything that calls runJavascript
     * or goBackInWeb must run between those two points.
     */
    private X5WebView webView;
    /**
     * 判断输入法的变量
     */
    private KeyboardVisibilityDetector keyboardHelper;
    /**
     * 上一个打开的网页
     */
    private StringBuilder lastUrl = null;

    /**
     * The R.id.web container that holds the WebView; the keyboard detector also watches it.
     */
    private ViewGroup webContainer;

    /**
     * Makes sure getCache(uid) is sent to the page at most once per activity. initView sets it to
     * true up front when no token is stored, so the call is never sent in that case.
     */
    private boolean cacheRequested = false;
    /**
     * 页面标记，非空时部分页面返回时直接关闭
     */
    private Object pageFlag;

    /**
     * Passed to SaveImageDialog. onDestroy removes its pending messages with what 17 and drops the
     * reference.
     */
    private Handler timerHandler;

    /**
     * The what code used by the payment thread when it hands the Alipay result map to
     * alipayHandler.
     */
    private static final int ALIPAY_RESULT_CALLBACK = 1;

    /**
     * Request codes for the camera and album intents started through AppUtils; onActivityResult
     * matches on them to finish the WebView file chooser.
     */
    private static final int REQUEST_TAKE_PHOTO = 164;
    private static final int REQUEST_CHOOSE_PHOTO = 409;
    /**
     * Matched in onActivityResult to send a phone number or an SMS number back to the page.
     */
    private static final int REQUEST_PHONE_NUMBER = 101;
    private static final int REQUEST_SMS_NUMBER = 102;

    /**
     * A custom result code that counts only together with REQUEST_PHONE_NUMBER and non-null data,
     * in the last branch of onActivityResult.
     */
    private static final int RESULT_PHONE_COMPARE = 1028;


    @Override
    public int getLayoutId() {
        return R.layout.activity_web_vue;
    }

    @Override
    public void cancelRequest() {
        // Cancels any request still pending under the logout path key.
        HttpManager.cancel("auth/logout");
    }

    @Override
    public void initView() {
        //创建webview,显示加载的web页面
        webContainer = findViewById(R.id.web);
        // Keyboard show and hide on the container are turned into the page's onSoftKeyboardOpened
        // and onSoftKeyboardClosed calls. keyboardListener is a field initializer, so it already
        // exists here.
        keyboardHelper = new KeyboardVisibilityDetector(webContainer);
        keyboardHelper.addListener(keyboardListener);//给输入法添加监听事件
        // Built with the application context and added to the container by code. Dialogs and
        // intents in this class use WebVueActivity.this instead.
        webView = new X5WebView(this.getApplicationContext(), null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, params);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollbarOverlay(true);
        lastUrl = new StringBuilder();

        ChromeClient chromeClient = new ChromeClient();
        AppWebViewClient webViewClient = new AppWebViewClient();
        // A fixed 100% text zoom keeps the system font-size setting from rescaling the Vue layout.
        webView.getSettings().setTextZoom(100);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        // Any non-null value makes goBackInWeb close the activity on the page names it lists
        // instead of stepping back in web history.
        pageFlag = 1;


        chromeClient.setCallback(new ChromeClient.ChromeCallback() {
            @Override
            public void onLoadComplete() {
                //获取当前页面的url
                String url = webView.getUrl();

                // lastUrl is changed in place only when the URL differs, so the builder returned
                // by getLastUrl stays the same object. For example, going from "#/User" to "#/Pay"
                // clears the old text and appends the new URL.
                if (!StringUtils.isEqual(url, lastUrl.toString())) {
                    if (lastUrl.length() > 0) {
                        lastUrl.delete(0, lastUrl.length());
                    }
                    lastUrl.append(url);
                }

                // Sent only once, after a page with a non-empty URL has loaded. If no
                // SettingLitepal row exists yet, the flag stays false and the check runs again on
                // the next load.
                if (!cacheRequested && !StringUtils.isEmpty(url)) {
                    SettingLitepal litepal = LitePal.findFirst(SettingLitepal.class);
                    if (litepal != null) {
                        cacheRequested = true;
                        // The stored uid is placed inside single quotes as the string argument of
                        // the page's getCache function.
                        runJavascript("getCache('" + litepal.getUid() + "')");
                    }

                }
            }

            @Override
            public void onJsMessage(String message, JsResult result) {
                //Vue页面弹出对话框
                final AlertDialog2 dialog = new AlertDialog2(WebVueActivity.this);
                // Shows the page's alert text in a native dialog. Both buttons only dismiss it.
                dialog.setContent("快递员小扁担", message, "", "");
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

            @Override
            public void onChooserOpened() {
                String url = webView.getUrl();
                // Pages whose URL contains "TakeManage" open the camera directly, with no source
                // dialog and no camera permission request here. All other pages get the
                // photo-source dialog.
                if (url != null && url.contains("TakeManage")) {
                    AppUtils.openCamera(WebVueActivity.this, REQUEST_TAKE_PHOTO);
                } else {
                    openPickerDialog();
                }
            }
        });

        // Binds the native actions the page can call. Several callbacks have empty bodies, so
        // those calls have no effect in this screen.
        webViewClient.attach(this, new AppWebViewClient.ClientCallback() {
            @Override
            public void onPageFinished2() {

            }

            @Override
            public void checkUpdate() {
                AppUpdateManager.getInstance(WebVueActivity.this).WebCheckUpdate();
            }

            @Override
            public void startScan(int accountType, String phone, int packagingCategory, int printType) {

            }

            @Override
            public void sendCount() {
                Intent intent = new Intent(WebVueActivity.this, SendStatisticsActivity.class);
                startActivity(intent);
            }

            @Override
            public void dial(final String phone) {
                // Asks for CALL_PHONE first. Only when it is granted does callPhone show its
                // confirmation dialog.
                CommonUtils.requestPermissions(WebVueActivity.this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        callPhone(phone);
                    }
                });
            }

            @Override
            public void startRecognizer() {

            }

            @Override
            public void evaluateScript(String script) {
                runJavascript(script);
            }

            @Override
            public void showGuide() {
                Intent intent = new Intent(WebVueActivity.this, OperaListActivity.class);
                intent.putExtra("resId", R.array.vue_useGuide);
                startActivity(intent);
            }

            @Override
            public void goBack() {
                // The page's own back button uses the same rule as goBackInWeb: when it returns
                // false, the activity closes.
                if (!goBackInWeb()) {
                    WebVueActivity.this.finish();
                }
            }

            @Override
            public void stopRecognizer() {

            }

            @Override
            public void openUmeng(String pkg, String classs) {

            }

            @Override
            public void destroyUmeng(final String phone) {

            }

            @Override
            public void playSound() {

            }

            @Override
            public void createChat() {

            }

            @Override
            public void pickUp(String token) {

            }

            public void onOpenSubAccount() {

                Intent intent = new Intent(WebVueActivity.this, SubAccountManageActivity.class);
                startActivity(intent);
            }

            @Override
            public void notifyToken(final String userInfo) {

                // Expects a JSON string whose quotes may arrive escaped. For example,
                // {\"uid\":\"7\"} becomes {"uid":"7"} before it is parsed.
                if (StringUtils.isEmpty(userInfo)) {
                    return;
                }

                String info = userInfo.replace("\\\"", "\"");

                //判断用户数据库是否插入成功
                boolean insertUser = false;
                String token = null;
                try
                {
                    JSONObject jsonObject = new JSONObject(info);

                    // All four keys must be present. If any is missing, insertUser stays false and
                    // the failure event is posted.
                    if (jsonObject.has("info") && jsonObject.has("accountType") && jsonObject.has("uid") && jsonObject.has("token")) {

                        boolean copyUserInfo = true;
                        // User info is optional. When "info" is empty or parses to null,
                        // copyUserInfo stays true and does not block success. When it parses, the
                        // old UserInfoLitepal rows are deleted first and the copy result counts
                        // toward success.
                        if (!StringUtils.isEmpty(jsonObject.getString("info"))) {
                            HttpUserResult.UserInfo userData = CommonUtils.getLenientGson().fromJson(jsonObject.getString("info"), HttpUserResult.UserInfo.class);
                            if (userData != null) {
                                LitePal.deleteAll(UserInfoLitepal.class);
                                UserInfoLitepal userInfoLitepal = new UserInfoLitepal();
                                copyUserInfo = userInfoLitepal.copyUserInfo(userData);
                            }
                        }

                        // getInt throws JSONException if accountType is not a number. That path
                        // goes to the catch and is reported as a failure.
                        token = jsonObject.getString("token");
                        final String uid = jsonObject.getString("uid");
                        final int accountType = jsonObject.getInt("accountType");

                        // Both token and uid must be non-empty. The settings table is emptied
                        // first so it holds just this login, and success needs both save() and the
                        // user-info copy to succeed.
                        if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(uid)) {
                            LitePal.deleteAll(SettingLitepal.class);
                            SettingLitepal settingLitepal = new SettingLitepal();
                            settingLitepal.setAccountType(accountType);
                            settingLitepal.setUid(uid);
                            settingLitepal.setToken(token);

                            insertUser = settingLitepal.save() && copyUserInfo;
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();

                    insertUser = false;
                }
                finally
                {
                    //通知登录结果
                    if (insertUser) {
                        // The finally block posts exactly one login-result event on every path. A
                        // success event carries the token; a failure event carries 0.
                        EventBus.getDefault().post(new PostMainEvent(MainActivity.TOKEN_SAVED_WHAT, token));
                    } else {
                        EventBus.getDefault().post(new PostMainEvent(MainActivity.TOKEN_SAVE_FAILED_WHAT, 0));
                    }
                }

            }

            @Override
            public void showCustomerRoster(String json) {

            }

            @Override
            public void openWeChat() {

                Intent intent = new Intent(WebVueActivity.this, WeChatShowActivity.class);
                intent.putExtra("url", "file:///android_asset/wechat/weixin_activity.png");
                intent.putExtra("title", "");
                startActivity(intent);
            }

            @Override
            public void logout(int outside) {

                // A non-zero outside asks for confirmation and then calls the server logout. Zero
                // posts OFF_LINE_LOGIN directly, with no network call.
                if (outside != 0) {
                    new MessageDialog(WebVueActivity.this)
                            .showMessage("","","","", new MessageDialog.ConfirmCallback() {

                                @Override
                                public void onConfirm(Object object) {
                                    WebVueActivity.this.logout();
                                }
                            }, null, null);
                } else {
                    EventBus.getDefault().post(new MessageEvent(Constant.OFF_LINE_LOGIN, 0));
                }
            }

            @Override
            public void openPage(String title) {

                // Maps the page's screen names to native activities with case-sensitive exact
                // matches. Empty or unknown names do nothing.
                if (StringUtils.isEmpty(title)) return;

                if(StringUtils.isEqual(title, "tempManage")) {
                    Intent intent = new Intent(WebVueActivity.this, TemplateManageActivity2.class);
                    startActivity(intent);
                }
                else if(StringUtils.isEqual(title, "sendManage")) {
                    Intent intent = new Intent(WebVueActivity.this, SendRecordActivity2.class);
                    // Opens the send-record screen with extra "index" set to 4.
                    intent.putExtra("index", 4);
                    startActivity(intent);
                } else if(StringUtils.isEqual("draftBox", title)) {
                    Intent intent = new Intent(WebVueActivity.this, InformListActivity.class);
                    startActivity(intent);
                } else if(StringUtils.isEqual("Service", title)) {
                    Intent intent = new Intent(WebVueActivity.this, CustomServiceActivity.class);
                    startActivity(intent);
                } else if(StringUtils.isEqual("logisticsNotice", title)) {
                    Intent intent = new Intent(WebVueActivity.this, PickupListActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void openSystemSetting() {

                Intent intent = new Intent(WebVueActivity.this, SettingActivity.class);
                // Opens SettingActivity with extra "setting" set to 18.
                intent.putExtra("setting", 18);
                startActivity(intent);
            }

            @Override
            public void setVoiceSwitch(boolean isOpen) {

                Intent intent = new Intent(WebVueActivity.this, CallPhoneActivity.class);
                intent.putExtra("isOpen", isOpen);
                startActivity(intent);
            }

            @Override
            public void wxPay(String appid, String partnerid, String prepayid, String noncestr, String timestatmp, String sign) {

                // Forwards the page's WeChat order fields unchanged to payWechat.
                payWechat(appid, partnerid, prepayid, noncestr, timestatmp, sign);
            }

            @Override
            public void scanSms() {

            }

            @Override
            public void openLink() {

                Intent intent = new Intent(WebVueActivity.this, WebUrlActivity.class);
                intent.putExtra("url", "");
                intent.putExtra("title", "");
                startActivity(intent);
            }

            @Override
            public void aliPay(String orderInfo) {

                // Forwards the page's signed order string to payAlipay, which runs the payment off
                // the UI thread.
                payAlipay(orderInfo);
            }

            @Override
            public void speakPhoneNumber(String lodop, int index) {


            }

            @Override
            public void postApp(String token) {

            }

            @Override
            public void postAppWeChat(String token) {

            }

            @Override
            public void sharePoints() {

            }
        });

        //这里修改URL 打开相应的页面
        String page = getIntent().getStringExtra("page");
        // With a stored token, the start route carries a params object built from the stored login
        // and the requested page. Without one, the plain User route loads and cacheRequested is
        // set so getCache is never sent.
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal != null && !StringUtils.isEmpty(settingLitepal.getToken())) {
            WebEvent.WebUser webUser = new WebEvent.WebUser();
            webUser.setAccountType(settingLitepal.getAccountType());
            webUser.setToken(settingLitepal.getToken());
            webUser.setUid(settingLitepal.getUid());
            webUser.setNotice_setting(LitePal.findFirst(NoticeSettingLitepal.class));
            webUser.setInfo(LitePal.findFirst(UserInfoLitepal.class));

            // Builds {"user":{...},"page":"..."}. String.valueOf turns a missing page extra into
            // "null", so the page gets the string "null". JSONObject.quote escapes the page value,
            // and the whole object is added to the URL fragment without URL-encoding.
            String pageParams = "{\"user\":" + CommonUtils.getLenientGson().toJson(webUser) + "," + "\"page\":" + JSONObject.quote(String.valueOf(page)) + "}";
            webView.loadUrl("file:///android_asset/dist/index.html#/User?params=" + pageParams);
        } else {
            cacheRequested = true;
            webView.loadUrl("file:///android_asset/dist/index.html#/User");
        }

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                String url = webView.getUrl();
                WebView.HitTestResult result = webView.getHitTestResult();
                int type = result.getType();

                // Long press is handled only on images on a page whose URL contains "WXIntroduce".
                // Anything else returns false so the WebView keeps its default behaviour.
                if (url != null && url.contains("WXIntroduce") && type == WebView.HitTestResult.IMAGE_TYPE) {

                    String path = result.getExtra();

                    if (!TextUtils.isEmpty(path)) {
                        String[] split = path.split("dist");
                        if (split.length == 2) {
                            path = "dist" + split[1];
                        }
                    }

                    if (checkImageUrl(path)) {
                        SaveImageDialog dialog = new SaveImageDialog(WebVueActivity.this, path);
                        dialog.setHandler(getTimerHandler(WebVueActivity.this));
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        // The save dialog sits at the bottom of the screen, offset by 20 pixels on
                        // y.
                        params.y = 20;
                        window.setAttributes(params);
                        window.setGravity(Gravity.BOTTOM);
                        dialog.show();

                        // Returning true consumes the long press, so the WebView's own long-press
                        // handling does not run.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 调用系统拨号
     */
    private void callPhone(final String phone) {
        // Does nothing for a null or empty number. The call starts only after the user confirms.
        // ACTION_CALL needs CALL_PHONE to be granted already: dial requests it, but the static
        // callPhone wrapper does not.
        if (TextUtils.isEmpty(phone)) return;
        final ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(WebVueActivity.this, R.style.MyDialog);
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

    /**
     * 打开选择图片对话框
     */
    private void openPickerDialog() {

        final PhotoSourceDialog dialog = new PhotoSourceDialog(this);
        dialog.setListener(new PhotoSourceDialog.PhotoSourceListener() {
            @Override
            public void onPhotoSelected() {

                dialog.dismiss();

                // Album access asks for READ_EXTERNAL_STORAGE with the rationale text shown. The
                // album opens only after the permission is granted.
                PermissionHelper.request(WebVueActivity.this, "存储权限\n用于访问相册，上传认证材料照片以进行身份认证", 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onDenied() {
                                ToastUtils.create(WebVueActivity.this, "", Toast.LENGTH_SHORT, null, false).show();
                            }

                            @Override
                            public void onGranted() {
                                AppUtils.openAlbum(WebVueActivity.this, REQUEST_CHOOSE_PHOTO);
                            }
                        });
            }

            @Override
            public void onCameraSelected() {

                dialog.dismiss();

                CommonUtils.requestPermissions(WebVueActivity.this, new String[]{Manifest.permission.CAMERA},
                        new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                AppUtils.openCamera(WebVueActivity.this, REQUEST_TAKE_PHOTO);
                            }
                        });
            }

            @Override
            public void onCancel() {

                dialog.dismiss();
                //清空拍照和选择图片的监听器
                deliverFileChooserResult(null, null);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 释放mUploadMsgForAndroid5、mUploadMsg
     *
     * @param uris 返回的图片uri
     */
    private void deliverFileChooserResult(Uri[] uris, Uri uri) {
        if (AppConstants.mUploadMsgForAndroid5 != null) {
            AppConstants.mUploadMsgForAndroid5.onReceiveValue(uris);
            AppConstants.mUploadMsgForAndroid5 = null;
        }
        if (AppConstants.mUploadMsg != null) {
            AppConstants.mUploadMsg.onReceiveValue(uri);
            AppConstants.mUploadMsg = null;
        }
    }

    /**
     * 判断URL是否为指定格式的图片
     *
     * @param url URL地址
     * @return true:地址为指定格式的图片格式/false:地址不是图片格式
     */
    private boolean checkImageUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        // Case-sensitive match of jpg, png or jpeg anywhere in the string. For example,
        // "dist/a.png" and "png-notes.txt" both pass, while "a.PNG" does not.
        return Pattern.matches("^(.*(jpg|png|jpeg).*)$", url);
    }

    /**
     * 退出登录
     */
    private void logout() {

        // Cancels any earlier logout request before posting a new one, so only one can be pending.
        // The loading indicator stays until a result or an error arrives.
        HttpManager.cancel("auth/logout");

        showLoading("正在退出登录...", false, false);

        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(this) {

            @Override
            public void showResult(HttpResult<String> result) {
                hideLoading();

                // A null or unsuccessful result shows the server message, or an empty toast, and
                // OFF_LINE_LOGIN is not posted.
                if (result == null || !result.isSuccessfully()) {
                    showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    return;
                }

                showToast("");
                // Only a successful server logout posts OFF_LINE_LOGIN with a null payload.
                EventBus.getDefault().post(new MessageEvent(Constant.OFF_LINE_LOGIN, null));
            }

            @Override
            public String parseData(String responseData) {

                return responseData;
            }

            @Override
            public void showError(int code, String msg) {

                hideLoading();

                if (StringUtils.isEmpty(msg)) {
                    showToast("");
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onSuccessView() {

                // Hides the loading indicator here only when the activity is already finishing.
                if (isFinishing()) {
                    hideLoading();

                    showToast("");
                }
            }
        };

        // setLifecycle(this) ties the request to this activity's lifecycle. The response is
        // returned as the raw string by parseData.
        new HttpManager.HttpRequest()
                .setBaseUrl("https://api.courier.example/api/mobile/")
                .setPath("auth/logout")
                .setPost()
                .setTag("send/list")
                .setLifecycle(this)
                .build()
                .execute(subscriber);
    }

    @Override
    public void onDestroy() {
        if (timerHandler != null) {
            // Pending what-17 messages are removed before the reference is dropped, so none are
            // delivered after destruction.
            timerHandler.removeMessages(17);
            timerHandler = null;
        }
        keyboardHelper.removeListener(keyboardListener);

        // The WebView is released before super.onDestroy.
        releaseWebView();

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 释放WEBVIEW
     */
    private void releaseWebView() {
        // Loads a blank document and clears history, then detaches the WebView from its parent
        // before destroy(). The cast assumes it is still attached to webContainer, and the field
        // is nulled so a second call does nothing.
        if (webView != null) {
            webView.removeAllViews();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 网页内后退，返回false表示应关闭当前页面
     */
    public boolean goBackInWeb() {

        // Pages ending in "Inform" always post MAIN_PAGE_WHAT. While pageFlag is set, the listed
        // page names return false so the caller closes the activity. Otherwise the method steps
        // back in web history when it can. For example, "#/Setting" returns false, and "#/User"
        // with history goes back and returns true. A trailing query such as "#/Pay?x=1" does not
        // match endsWith.
        String workingUrl = webView.getUrl();

        if (!StringUtils.isEmpty(workingUrl)) {

            if (workingUrl.endsWith("Inform")) {
                EventBus.getDefault().post(new PostMainEvent(MainActivity.MAIN_PAGE_WHAT, null));
            }
            if (pageFlag != null) {
                if (workingUrl.endsWith("Pay") ||

                        workingUrl.endsWith("Feedback") ||

                        workingUrl.endsWith("payHistory") ||

                        workingUrl.endsWith("AboutMe") ||

                        workingUrl.endsWith("PayRank") ||

                        workingUrl.endsWith("Activity") ||

                        workingUrl.endsWith("Inform") ||

                        workingUrl.endsWith("Setting") ||

                        workingUrl.endsWith("ExpressQuery")

                ) {
                    return false;
                }
            }
        }

        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    /**
     * 支付宝支付
     * @param orderInfo 订单信息
     */
    public void payAlipay(final String orderInfo) {
        // payV2 blocks until the payment ends, so it runs on a new thread. The result map is
        // handed to alipayHandler to be processed on the thread that created it.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WebVueActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = ALIPAY_RESULT_CALLBACK;
                msg.obj = result;
                getAlipayHandler(WebVueActivity.this).sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void payWechat(String appId, String partnerId, String prepayId,
                             String nonceStr, String timeStamp, String sign) {
        // Stops with a toast when WeChat is not installed. Otherwise the order fields go into a
        // PayRequest handed to PayManager, and on success the page's WechatpayReturn is called.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(WebVueActivity.this, appId);

        if (!wxapi.isWXAppInstalled()) {
            showToast("");
        } else {
            PayRequest.PayRequestBuilder builder = new PayRequest.PayRequestBuilder()
                    .setActivity(WebVueActivity.this)
                    .setAppId(appId)
                    .setPartnerId(partnerId)
                    .setPrepayId(prepayId)
                    .setNonceStr(nonceStr)
                    .setTimeStamp(timeStamp)
                    .setSign(sign);
            PayRequest request = builder.build();
            request.setPayCallback(new PayRequest.PayCallback() {

                @Override
                public void onPayFailure(int error) {
                    // An error code of -1 takes a separate toast branch from all other failure
                    // codes.
                    if (error == -1) {
                        showToast("");
                    } else {
                        showToast("");
                    }
                }

                @Override
                public void onPaySuccess(int error) {
                    runJavascript("WechatpayReturn('支付成功')");
                }
            });

            PayManager.getInstance().pay(request);
        }
    }
    /**
     * 执行JS代码(回调)
     *
     * @param result JS代码
     */
    public void runJavascript(String result) {
        // The script runs by loading it as a "javascript:" URL in the current page, with no
        // escaping added. Callers use JSONObject.quote to make arguments into JS string literals.
        // This needs webView to be non-null.
        webView.loadUrl("javascript:" + result);
    }


    /**
     * The static helpers below give other classes access to private methods and fields of the
     * instance passed in. They add no checks of their own.
     */
    public static void callPhone(WebVueActivity webVueActivity, String phone){
        webVueActivity.callPhone(phone);

    }

    public static void openPickerDialog(WebVueActivity webVueActivity){
        webVueActivity.openPickerDialog();
    }

    public static void deliverFileResult(WebVueActivity webVueActivity,Uri[] uris, Uri uri){

        webVueActivity.deliverFileChooserResult(uris,uri);
    }



    public static void performLogout(WebVueActivity webVueActivity){
        webVueActivity.logout();

    }

    public static boolean checkImageUrl(WebVueActivity webVueActivity, String path){
        return webVueActivity.checkImageUrl(path);

    }

    public static String getClassName(WebVueActivity webVueActivity){
        return webVueActivity.className;
    }

    public static X5WebView getWebView(WebVueActivity webVueActivity) {
        return webVueActivity.webView;
    }

    public static StringBuilder getLastUrl(WebVueActivity webVueActivity) {
        return webVueActivity.lastUrl;
    }

    public static boolean isCacheRequested(WebVueActivity webVueActivity) {
        return webVueActivity.cacheRequested;
    }

    public static boolean setCacheRequested(WebVueActivity webVueActivity,boolean isCacheRequested) {
        webVueActivity.cacheRequested = isCacheRequested;
        // Returns the value just stored.
        return webVueActivity.cacheRequested;
    }

    public static Handler getAlipayHandler(WebVueActivity webVueActivity){
        return webVueActivity.alipayHandler;
    }

    public static Handler getTimerHandler(WebVueActivity webVueActivity){
        return webVueActivity.timerHandler;
    }



    /**
     * Created as a field initializer, so it already exists when initView registers it and when
     * onDestroy removes it. It reports a fixed height of 500 to the page.
     */
    public KeyboardVisibilityDetector.KeyboardListener keyboardListener = new KeyboardVisibilityDetector.KeyboardListener() {
        @Override
        public void onKeyboardHidden() {
            runJavascript("onSoftKeyboardClosed()");
        }

        @Override
        public void onKeyboardShown(int keyboardHeightInPx) {
            runJavascript("onSoftKeyboardOpened("+500+")");
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_RESULT_CALLBACK: {
                    AlipayResult result = new AlipayResult((Map) msg.obj);

                    String resultStatus = result.getResultStatus();

                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        runJavascript("AlipayResultReturn('支付成功')");
                    } else {
                        showToast("");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK delivers data, and RESULT_CANCELED releases a pending file chooser.
        // RESULT_PHONE_COMPARE is handled only for the phone request with data present.
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case REQUEST_PHONE_NUMBER:
                    // The phone number is quoted as a JS string literal. A missing extra becomes
                    // the string "null".
                    runJavascript("ReturnPhoneNumberList(" + JSONObject.quote(String.valueOf(data.getStringExtra("PhoneNumber"))) + ")");
                    break;
                case REQUEST_TAKE_PHOTO:
                    // Holds the output Uri saved when the camera was opened. If it is null, the
                    // chooser is completed as a cancel.
                    uri = AppUtils.cameraUri;

                    if (null == uri) {
                        deliverFileChooserResult(null, null);
                        return;
                    }

                    final String picturePath;
                    // Looks up the photo by the last path segment of cameraUri in the app's
                    // external Pictures directory. For example, the path "/imgs/IMG_1.jpg" gives
                    // "IMG_1.jpg".
                    File outputImage = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1, uri.getPath().length()));
                    if (outputImage.exists()) {
                        picturePath = outputImage.getAbsolutePath();
                        // The compressed copy is what reaches the page, and cameraUri is cleared
                        // only once that copy has been delivered.
                        String path = FileUtils2.compressImage(picturePath, false);
                        if (path != null && !path.trim().isEmpty()) {
                            File file = new File(path);
                            if (file.exists()) {
                                uri = Uri.fromFile(file);

                                deliverFileChooserResult(new Uri[]{uri}, uri);
                                AppUtils.cameraUri = null;
                            }
                        } else {
                            deliverFileChooserResult(null, null);
                        }
                    } else {
                        deliverFileChooserResult(null, null);
                    }
                    break;
                case REQUEST_CHOOSE_PHOTO:
                    Uri selectImageUri;
                    Uri[] selectImageUris;
                    // With no intent data, the album result falls back to AppUtils.photoFile when
                    // photoUri is set. Both branches try to swap in a compressed copy and keep the
                    // original Uri if compression gives no usable file.
                    if (data == null) {
                        if (null != AppUtils.photoUri) {
                            selectImageUri = Uri.fromFile(AppUtils.photoFile);
                            String filePath = FileUtils2.getPath(this, selectImageUri);
                            if (!(filePath == null || filePath.trim().isEmpty())) {
                                File tempFile = new File(filePath);
                                if (tempFile.exists()) {
                                    String save = FileUtils2.compressImage(tempFile.getAbsolutePath(), false);
                                    if (!(save == null || save.trim().isEmpty())) {
                                        File saveFile = new File(save);
                                        if (saveFile.exists()) {
                                            selectImageUri = Uri.fromFile(saveFile);
                                        }
                                    }
                                }
                            }
                            selectImageUris = new Uri[]{selectImageUri};
                        } else {
                            selectImageUri = null;
                            selectImageUris = null;
                        }
                    } else {
                        String path0 = data.getDataString();

                        if (null != path0) {
                            selectImageUri = Uri.parse(path0);
                            String filePath = FileUtils2.getPath(this, selectImageUri);
                            if (!(filePath == null || filePath.trim().isEmpty())) {
                                File tempFile = new File(filePath);
                                if (tempFile.exists()) {
                                    String save = FileUtils2.compressImage(tempFile.getAbsolutePath(), false);
                                    if (!(save == null || save.trim().isEmpty())) {
                                        File saveFile = new File(save);
                                        if (saveFile.exists()) {
                                            selectImageUri = Uri.fromFile(saveFile);
                                        }
                                    }
                                }
                            }
                            selectImageUris = new Uri[]{selectImageUri};
                        } else {
                            selectImageUri = null;
                            selectImageUris = null;
                        }
                    }
                    // Delivers a single-item array, or nulls when nothing was picked, then clears
                    // photoUri for the next pick.
                    deliverFileChooserResult(selectImageUris, selectImageUri);
                    AppUtils.photoUri = null;
                    break;
                case REQUEST_SMS_NUMBER:
                    String smsNumber = data.getStringExtra("smsNumber");
                    // The SMS number is sent to the page as a quoted string. A missing extra
                    // becomes "null".
                    runJavascript("ReturnSMSNumber(" + JSONObject.quote(String.valueOf(smsNumber)) + ")");
                    break;

                default:
                    break;
            }

        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // A cancelled camera or album intent still completes the pending chooser with
                    // nulls, so the page's upload can be tried again.
                    deliverFileChooserResult(null, null);

                    break;
                case REQUEST_CHOOSE_PHOTO:

                    deliverFileChooserResult(null, null);

                    break;
                default:

                    break;

            }
        } else if (resultCode == RESULT_PHONE_COMPARE && requestCode == REQUEST_PHONE_NUMBER && data != null) {
            String phoneCompare = data.getStringExtra("isPhoneCompare");
            // A missing or empty comparison result is reported to the page as "0".
            runJavascript("ReturnPhoneCompare(" + JSONObject.quote(TextUtils.isEmpty(phoneCompare) ? "0" : phoneCompare) + ")");
        }
    }

}
