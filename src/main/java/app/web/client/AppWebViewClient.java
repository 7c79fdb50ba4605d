/*
 * Routes links clicked in the embedded WebView to native code. Links with the seedweet scheme are
 * sorted by their authority and turned into calls on a ClientCallback supplied by the host screen,
 * and tel links go to the same callback for dialing. The host must call attach before pages load,
 * because the activity and callback fields are read without null checks. Results go back to the
 * page through callback.evaluateScript as JavaScript calls, so each reply depends on the page
 * defining the named function.
 */
package app.web.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.prinonia.xbd.App;
import com.prinonia.xbd.model.ShareBean;
import com.prinonia.xbd.view.Dialog.ShareBottomDialog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.AppConstants;
import app.ui.main.common.util.StringUtils;
import app.util.PermissionUtil;

public class AppWebViewClient extends WebViewClient {
    private static final String TAG = "SeedweetWebViewClient";

    /**
     * Receives every native action. It is public and reassigned by attach, so a later attach sends
     * all further dispatches to the new host.
     */
    public ClientCallback callback;

    /**
     * Binds the host screen. The activity is used to build the share dialog, check permissions and
     * launch the store page, so it must still be live when those links arrive.
     */
    public void attach(Activity activity, ClientCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The actions a page can trigger. dispatchScheme maps each URL authority to one method here,
     * taking parameters from the query string.
     */
    public interface ClientCallback {
        void startRecognizer();
        void stopRecognizer();
        void evaluateScript(String str);
        void aliPay(String str);
        void wxPay(String appId,String mchId, String prepayId,String nonceStr,String timestamp,String sign);
        void openWeChat();
        void playSound();

        void createChat();

        void startScan(int no, String code, int isScanPhoneNumConf, int isConfirmPhoneNum);

        void scanSms();

        void checkUpdate();

        void speakPhoneNumber(String phoneNum, int index);

        void notifyToken(String token);
        void destroyUmeng(String mobile);
        void openUmeng(String alias, String token);

        void pickUp(String token);
        void showCustomerRoster(String json);

        void postApp(String token);
        void postAppWeChat(String token);
        void dial(String phoneNum);
        void setVoiceSwitch(boolean flag);

        void showGuide();

        void logout(int flag);

        void goBack();
        void openSystemSetting();
        void openPage(String action);
        void sendCount();
        void sharePoints();
        void onPageFinished2();

        void openLink();
    }

    public Activity activity;

    @Override
    public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
        // Fires for every finished load, including pages outside the assets folder, because the
        // URL is not checked here.
        callback.onPageFinished2();
    }

    private void dispatchScheme(Uri uri) {

        String authority = uri.getAuthority();

        if (authority.equals("startRecognizer")) {
            callback.startRecognizer();
        }else if (authority.equals("stopRecognizer")) {
            callback.stopRecognizer();
        }else if (authority.equals("SystemQuit")) {
            // Ends the whole process at once, without normal activity teardown.
            System.exit(0);
        } else if (authority.equals("isOpenNotice")) {
            // The answer is sent as a quoted string, so the page receives 'true' or 'false' rather
            // than a boolean.
            boolean isOpen = NotificationManagerCompat.from(App.getInstance().getContext()).areNotificationsEnabled();
            callback.evaluateScript("ReturnNotification('" + isOpen + "')");
        } else if (authority.equals("alipay")) {
            int indexs = uri.toString().indexOf("?");
            String orderInfo = uri.toString().substring(indexs + 1);
            callback.aliPay(orderInfo);

        } else if (authority.equals("wxpay")) {
            String externParam = "JSCallAndroidMethod: " + uri.toString();
            // Each payment field is read by name from the URI string without decoding it first,
            // unlike most later branches.
            String appId = AppConstants.getUrlParam(uri.toString(), "appid");
            String mchId = AppConstants.getUrlParam(uri.toString(), "mch_id");
            String prepayId = AppConstants.getUrlParam(uri.toString(), "prepay_id");
            String nonceStr = AppConstants.getUrlParam(uri.toString(), "nonce_str");
            String timestamp = AppConstants.getUrlParam(uri.toString(), "timestamp");
            String sign = AppConstants.getUrlParam(uri.toString(), "sign");
            callback.wxPay(appId, mchId, prepayId, nonceStr, timestamp, sign);

        } else if (authority.equals("SoundPlayer")) {
            // 播放声音
            callback.playSound();

        }  else if (authority.equals("scanning")) { // 手机扫描
            // 启动扫描
            String scan_model = AppConstants.getUrlParam(uri.toString(), "num_model");
            // num_model falls back to 0 when it is missing or not an integer, because parseInt
            // throws NumberFormatException for both null and non-numeric text.
            int no = 0;
            try {
                no = Integer.parseInt(scan_model);
            } catch (NumberFormatException e) {
            }
            String code = AppConstants.getUrlParam(uri.toString(), "i_Huohao");
            String isPhoneCompare = AppConstants.getUrlParam(uri.toString(), "isPhoneCompare");
            // isPhoneCompare becomes 1 when empty and stays 1 when it fails to parse.
            if (TextUtils.isEmpty(isPhoneCompare))
                isPhoneCompare = "1";
            int isScanPhoneNumConf = 1;
            try {
                isScanPhoneNumConf = Integer.valueOf(isPhoneCompare);
            } catch (Exception e) {
            }
            // isMobileCompare has no empty check, but a missing or invalid value still leaves the
            // default of 1, because valueOf throws and the exception is swallowed.
            int isConfirmPhoneNum = 1;
            String isMobileCompare = AppConstants.getUrlParam(uri.toString(), "isMobileCompare");
            try {
                isConfirmPhoneNum = Integer.valueOf(isMobileCompare);
            } catch (Exception e) {
            }
            callback.startScan(no, code, isScanPhoneNumConf, isConfirmPhoneNum);
        } else if (authority.equals("scanningSMS")) {// 短信扫描
            callback.scanSms();

        } else if (authority.equals("showShareMenuView")) {
            String tempString = uri.toString();
            // Parameters are taken from the raw URI and then decoded one by one, instead of
            // decoding the whole URI first.
            String url = Uri.decode(AppConstants.getUrlParam(tempString, "url"));
            String title = Uri.decode(AppConstants.getUrlParam(tempString, "title"));
            String text = Uri.decode(AppConstants.getUrlParam(tempString, "text"));
            String imageurl = Uri.decode(AppConstants.getUrlParam(tempString, "imageurl"));
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setArticleUrl(url);
            shareBean.setImgUrl(imageurl);
            shareBean.setContent(text);
            ShareBottomDialog dialog = new ShareBottomDialog(activity, shareBean);
            // All four outcomes do the same thing: close the dialog and pass info to
            // ShareBottomDialogResultReturn. The page must therefore tell the outcomes apart from
            // info alone.
            dialog.setListener(new ShareBottomDialog.ShareMessageListener() {
                @Override
                public void showInfo(String info) {
                    dialog.dismiss();
                    callback.evaluateScript("ShareBottomDialogResultReturn('" + info + "')");
                }

                @Override
                public void onCancel2(String info) {
                    dialog.dismiss();
                    callback.evaluateScript("ShareBottomDialogResultReturn('" + info + "')");
                }

                @Override
                public void onError(String info) {
                    dialog.dismiss();
                    callback.evaluateScript("ShareBottomDialogResultReturn('" + info + "')");
                }

                @Override
                public void onSuccess(String info) {
                    dialog.dismiss();
                    callback.evaluateScript("ShareBottomDialogResultReturn('" + info + "')");
                }
            });
            dialog.show();
        }
        else if (authority.equals("CreateChatPresenter")) { //聊天
            callback.createChat();

        } else if (authority.equals("PermissionsChecker")) { //检查权限
            PermissionUtil.checkPermissions(activity);

        } else if (authority.equals("evaluateAPP")) { //评价app
            // Opens this app's listing in a store app through the market scheme, and NEW_TASK lets
            // it start in its own task.
            Uri uri1 = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri1);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app handles market links, the ActivityNotFoundException is swallowed and
            // nothing happens.
            try {
                activity.startActivity(it);
            } catch (ActivityNotFoundException e) {
            }
        } else if (authority.equals("WebCheckUpdate")) { //检查更新
            callback.checkUpdate();

        } else if (authority.equals("speakPhoneNum")) {
            //播报手机号
            String tempString = Uri.decode(uri.toString());
            // The whole URI is decoded before extraction. start defaults to 1 when absent, blank
            // or non-numeric, and start=4 gives index 4.
            String mobile = AppConstants.getUrlParam(tempString, "mobile");
            String start = AppConstants.getUrlParam(tempString, "start");
            int index = 1;
            if (start != null && !start.trim().isEmpty()) {
                try {
                    index = Integer.valueOf(start);
                } catch (Exception e) {
                }
            }
            callback.speakPhoneNumber(mobile, index);
        } else if (authority.equals("notifyGetToken")) {
            String tempString = Uri.decode(uri.toString());
            String signUrl = tempString;
            String identify = signUrl.substring(signUrl.indexOf("=") + 1, signUrl.length());
            callback.notifyToken(identify);
        } else if (authority.equals("notifyUmengDestory")) {
            String tempString = Uri.decode(uri.toString());
            String alias = AppConstants.getUrlParam(tempString, "mobile");
            callback.destroyUmeng(alias);
        } else if (authority.equals("notifyOpenUmeng")) {
            String tempString = Uri.decode(uri.toString());
            String alias = AppConstants.getUrlParam(tempString, "alias");
            String token = AppConstants.getUrlParam(tempString, "token");
            callback.openUmeng(alias, token);

        } else if (authority.equals("scanPickUp")) {
            String tempString = Uri.decode(uri.toString());
            String token = AppConstants.getUrlParam(tempString, "token");
            // An empty token ends dispatch here, so pickUp never receives an empty or null token.
            if (TextUtils.isEmpty(token))
                return;
            callback.pickUp(token);
        } else if (authority.equals("customerRosterList")) {
            String tempString = Uri.decode(uri.toString());
            String json = AppConstants.getUrlParam(tempString, "str");
            // An empty str parameter is dropped silently, so showCustomerRoster only gets
            // non-empty text.
            if (TextUtils.isEmpty(json))
                return;
            callback.showCustomerRoster(json);
        } else if (authority.equals("postApp")) {
            String tempString = Uri.decode(uri.toString());
            String token = AppConstants.getUrlParam(tempString, "token");

            // No empty check is made here. postApp and postAppWeChat get whatever getUrlParam
            // returns for the token.
            callback.postApp(token);
        } else if (authority.equals("postAppWeChat")) {
            String tempString = Uri.decode(uri.toString());
            String token = AppConstants.getUrlParam(tempString, "token");
            callback.postAppWeChat(token);

        } else if (authority.equals("callMobile")) {
            String tempString = Uri.decode(uri.toString());
            String value = AppConstants.getUrlParam(tempString, "voice_switch");

            // Voice stays on unless voice_switch parses as an integer other than 1. Missing, empty
            // or non-numeric values give true, 1 gives true, and 0 or 2 gives false.
            if (value == null || StringUtils.isEmpty(value.toString())) {
                callback.setVoiceSwitch(true);
            } else {
                try {
                    int switchNum = Integer.valueOf(value.toString());
                    callback.setVoiceSwitch((switchNum == 1));
                } catch (Exception e) {
                    callback.setVoiceSwitch(true);
                }
            }

        } else if (authority.equals("useGuide")) {
            // 使用帮助
            callback.showGuide();
        } else if (authority.equals("ShairPoints")) {
            callback.sharePoints();

        } else if (authority.equals("SendCount")) {
            callback.sendCount();

        } else if (authority.equals("wechatActivity")) {
            callback.openWeChat();

        } else if (authority.equals("loginOut")) { // 注销登录
            // Looks for the text data anywhere in the URI, including the path or other values, and
            // picks flag 0 if found, otherwise flag 1.
            if (uri.toString().contains("data")) {
                callback.logout(0);
            } else {
                callback.logout(1);
            }

        } else if (authority.equals("goBack")) {
            callback.goBack();
        } else if (authority.equals("SystemSetting")) {
            callback.openSystemSetting();
        } else if (authority.equals("goAndroidPage")) {
            String tempString = Uri.decode(uri.toString());
            String action = AppConstants.getUrlParam(tempString, "action");
            callback.openPage(action);

        } else if (authority.equals("tolink")) {
            callback.openLink();
        }

    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme match is exact and case-sensitive. Native links always return true, so the
        // WebView never tries to load them. They are dispatched only while the shown page is a
        // bundled asset file, so the same link from a remote page is dropped silently.
        if (scheme.equals("seedweet")) {
            // 只有应用自带的页面（assets）可调用原生功能
            if (view.getUrl() != null && view.getUrl().startsWith("file:///android_asset/")) {
                dispatchScheme(uri);
            }
            return true;
        }
        if ("tel".equals(scheme)) {
            // Everything after the first colon becomes the number, so tel:12345 gives 12345.
            // Returning true keeps the WebView from handling the link itself.
            int ind = Uri.parse(url).toString().indexOf(":");
            String phone = Uri.parse(url).toString().substring((ind + 1));

            callback.dial(phone);
            return true;
        }

        // Every other scheme, including http and https, gets the SDK's default handling.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
