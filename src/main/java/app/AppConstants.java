package app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.prinonia.xbd.App;
import com.prinonia.xbd.utils.SwitchUtils;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.user.ImproveActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.tencent.smtt.sdk.ValueCallback;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import app.util.SpHelper;

/**
 * App-wide preference names and keys, page states, the web pages' pending file-chooser callbacks,
 * and the step after a successful login.
 */
public class AppConstants {

    /**
     * The one preferences file of the app. Every name below points at it: screens write a key
     * through one name and read it back through another.
     */
    public static final String PREFS_NAME = "config";
    public static final String SP_NAME = PREFS_NAME;
    public static final String PREFERENCES_NAME = PREFS_NAME;
    public static final String SHARED_PREFS_NAME = PREFS_NAME;
    public static final String PREF_NAME = PREFS_NAME;
    public static final String SP_FILE_NAME = PREFS_NAME;
    public static final String SP_NAME_SEND = PREFS_NAME;
    public static final String LOGIN_PREFS = PREFS_NAME;
    public static final String prefsName = PREFS_NAME;
    public static final String spName = PREFS_NAME;

    /** Last chosen send mode (SMS / call / both), written by the send screens and read back by them. */
    public static final String KEY_SEND_TYPE = "send_type";
    public static final String SP_KEY_SEND_TYPE = KEY_SEND_TYPE;
    public static final String SEND_TYPE_KEY = KEY_SEND_TYPE;
    public static final String SEND_MODE_KEY = KEY_SEND_TYPE;
    public static final String sendType = KEY_SEND_TYPE;

    public static final String KEY_SHELF_UPDATE_TIME = "shelf_update_time";
    public static final String KEY_SCAN_DRAFT = "scan_draft";
    public static final String KEY_UNSAVED_NOTIFY = "unsaved_notify";
    /** The recently used signatures, a JSON list newest first (both template editors keep it). */
    public static final String SIGN_LIST_KEY = "usually_sign";
    public static final String KEY_USUALLY_SIGN = SIGN_LIST_KEY;
    /** A signature name the sign list shows above the others. */
    public static final String KEY_HISTORY_SIGN = "history_sign";
    public static final String SP_CUSTOMER_TIME = "customer_time";
    public static final String LAST_CUSTOMER_TIME = SP_CUSTOMER_TIME;
    public static final String KEY_TIME = SP_CUSTOMER_TIME;
    public static final String SP_MOBILE_TIME = "mobile_time";
    public static final String USER_INFO_KEY = "user_info";
    public static final String ACCOUNT_INFO_KEY = "account_info";
    public static final String LOGIN_INFO_KEY = "login_info";
    public static final String CACHE_INFO_KEY = "cache_info";
    public static final String NEW_TICKET_TIP_KEY = "new_ticket_tip";
    public static final String VIP_EXPIRE_TIP_KEY = "vip_expire_tip";
    public static final String KEY_VIP_EXPIRE_TIP = VIP_EXPIRE_TIP_KEY;
    public static final String KEY_SCAN_TICKET_GUIDE = "scan_ticket_guide";
    public static final String KEY_SEND_NO_TEXT = "send_no_text";
    public static final String KEY_CUSTOMERS = "customer_manage";
    /**
     * Scan-call page choice: true opens the older pages (CallPhoneActivity / ScanMobileActivity),
     * false CallPhoneActivity2. Each page's version switch writes it and the home screens read it.
     */
    public static final String SCAN_CALL_ENABLED_KEY = "scan_call_old_page";
    public static final String KEY_SCAN_DIAL_ENABLED = SCAN_CALL_ENABLED_KEY;
    public static final String KEY_OLD_CALL_PAGE = SCAN_CALL_ENABLED_KEY;
    public static final String KEY_CALL_VERSION_SWITCH = SCAN_CALL_ENABLED_KEY;
    public static final String KEY_USE_SCAN_MOBILE = SCAN_CALL_ENABLED_KEY;
    public static final String KEY_SCAN_PHONE_NUM = "scanPhoneNum";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_LIST = "list";

    /** Kinds of login handed to saveLogin: password, verification code, sub-account, completed station info. */
    public static final int LOGIN_TYPE_PASSWORD = 1;
    public static final int LOGIN_TYPE_CODE = 2;
    public static final int LOGIN_TYPE_SUB_ACCOUNT = 3;
    public static final int SAVE_TYPE_IMPROVE = 4;

    /** Page states: 0 until the page has been left once, then 9. */
    public static int appStatus = 0;
    public static int payState = 0;
    public static int pageState = 0;
    public static int rechargeState = 0;
    public static int restartFlag = 0;

    /**
     * The callback of the file chooser that a web page opened last, for several files and for one.
     * The chooser's result goes to whichever screen handles it, so each name below holds the same
     * callback.
     */
    public static ValueCallback<Uri[]> filePathsCallback;
    public static ValueCallback<Uri[]> filePathCallback;
    public static ValueCallback<Uri[]> fileCallbackArray;
    public static ValueCallback<Uri[]> mUploadMsgForAndroid5;
    public static ValueCallback<Uri> fileUriCallback;
    public static ValueCallback<Uri> uploadMessage;
    public static ValueCallback<Uri> fileCallbackSingle;
    public static ValueCallback<Uri> mUploadMsg;

    /** The constants need no context; nothing is kept. */
    public static void init(App app) {
    }

    public static void setFilePathsCallback(ValueCallback<Uri[]> callback) {
        filePathsCallback = callback;
        filePathCallback = callback;
        fileCallbackArray = callback;
        mUploadMsgForAndroid5 = callback;
    }

    public static void setFileUriCallback(ValueCallback<Uri> callback) {
        fileUriCallback = callback;
        uploadMessage = callback;
        fileCallbackSingle = callback;
        mUploadMsg = callback;
    }

    /**
     * The value of one query parameter of a URL, or null when absent: ("a://b?x=1&y=2", "y") gives
     * "2".
     */
    public static String getUrlParam(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        int start = url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    public static void onLoginSuccess(Activity activity, HttpUserResult result, int type, String phone, String account, boolean remember, String password) {
        saveLogin(activity, result, type, phone, account, remember, password);
    }

    public static void saveUserInfo(Activity activity, HttpUserResult result, int type, String phone, String account, boolean remember, String password) {
        saveLogin(activity, result, type, phone, account, remember, password);
    }

    /**
     * Stores a successful login and goes on into the app. The result is stored through
     * BaseActivity.saveLoginResult; the account becomes the current one (and joins the switchable
     * accounts); the login form is remembered for the next start when remember is set. Once the
     * settings row with the token is written, a station that still has to complete its info opens
     * ImproveActivity, any other opens MainActivity (with the "login" extra that shows the new-user
     * guide) as a new task, and the login screen finishes.
     *
     * @param phone   the mobile number logged in with
     * @param account the account name: the mobile number, or "name@mobile" for a sub-account
     */
    public static void saveLogin(final Activity activity, final HttpUserResult result, final int type, final String phone, final String account, final boolean remember, final String password) {
        if (!(activity instanceof BaseActivity) || activity.isFinishing() || result == null) {
            return;
        }
        final BaseActivity baseActivity = (BaseActivity) activity;
        baseActivity.saveLoginResult(result, false, new BaseActivity.ResultCallback() {
            @Override
            public void onSuccess() {
                rememberLogin(baseActivity, result, type, phone, account, remember, password);
            }

            @Override
            public void onFailure() {
                baseActivity.hideLoading();
                baseActivity.showToast("登录失败");
            }

            @Override
            public void onProcessing() {
            }
        }, new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                if (baseActivity.isFinishing()) {
                    return;
                }
                baseActivity.hideLoading();
                Intent intent;
                if (type != SAVE_TYPE_IMPROVE && result.getInfo() != null && result.getInfo().isNeedImprove()) {
                    intent = new Intent(baseActivity, ImproveActivity.class);
                    intent.putExtra("mobile", phone);
                    intent.putExtra("userResult", result);
                } else {
                    intent = new Intent(baseActivity, MainActivity.class);
                    intent.putExtra("login", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                baseActivity.startActivity(intent);
                baseActivity.finish();
            }
        });
    }

    private static void rememberLogin(Context context, HttpUserResult result, int type, String phone, String account, boolean remember, String password) {
        App.clearToken();
        BaseActivity.setCurrentUid(result.getUid());
        BaseActivity.setCurrentAccount(account);
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (type == LOGIN_TYPE_SUB_ACCOUNT) {
            // Sub-account login: account is "name@mobile".
            int at = account == null ? -1 : account.lastIndexOf('@');
            editor.putString("share_login_account", phone);
            editor.putString("share_login_name", at > 0 ? account.substring(0, at) : account);
            if (remember && password != null) {
                editor.putString("share_login_password", password);
            } else {
                editor.remove("share_login_password");
            }
        } else if (type != SAVE_TYPE_IMPROVE) {
            editor.putString("login_username", phone);
            if (type == LOGIN_TYPE_PASSWORD && remember && password != null) {
                editor.putString("login_password", password);
            } else if (type == LOGIN_TYPE_PASSWORD) {
                editor.remove("login_password");
            }
        }
        editor.commit();
        if (type == LOGIN_TYPE_PASSWORD || type == LOGIN_TYPE_CODE) {
            // The next login opens the screen used this time.
            SpHelper.getInstance().putBoolean("login_type", type == LOGIN_TYPE_PASSWORD);
        }
        HttpUserResult.UserInfo info = result.getInfo();
        SwitchUtils.saveAccount(account, password, info != null ? info.getAvatar() : null,
                info != null ? info.getNickname() : null, result.getAccountType(), SwitchUtils.EditMode.LOGIN);
    }
}
