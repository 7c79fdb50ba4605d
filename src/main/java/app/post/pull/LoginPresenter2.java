/*
 * Drives sub-account sign-in for a screen with number, phone and password fields plus a remember
 * toggle. restoreSavedAccount fills those fields from private SharedPreferences when the stored
 * phone passes validation. login validates the three fields, builds the form and posts it to
 * auth/subLogin, tied to the base view's lifecycle. The tag auth/subLogin is shared by login and
 * trackLoginRequest, so either call cancels a login still in flight. A successful response goes to
 * AppConstants.saveLogin together with the remember flag and the password.
 */
package app.post.pull;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.umeng.message.PushAgent;

import app.AppConstants;
import app.gson.CommonUtils;
import app.net.callback.HttpSubscriber;
import app.http.HttpRequest;
import app.view.EditLayoutView;

import app.ui.main.base.BasePresenter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.base.mvp.BaseView;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter2 extends BasePresenter<EditLayoutView, BaseView> {

    public LoginPresenter2(EditLayoutView editLayoutView, BaseView baseView) {
        super(editLayoutView, baseView);
    }

    /**
     * Despite its name, this only cancels any pending request carrying the auth/subLogin tag.
     */
    public void trackLoginRequest() {
        HttpRequest.cancelByTag("auth/subLogin");
    }

    public void restoreSavedAccount() {
        final SharedPreferences sp = getView().getActivity().getSharedPreferences(AppConstants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Restoring needs a stored phone that still passes validation; if there is none, the
        // remember toggle is cleared and the fields are left as they are.
        if (sp.contains("share_login_account") && PhoneUtils.isValidPhone(sp.getString("share_login_account", ""))) {
            getView().getRememberLayout().setSelected(true);
            // The "share_login_account" key holds the phone, and "share_login_name" holds the
            // number; they go into the phone and number fields respectively.
            getView().getPhoneEdit().setText(sp.getString("share_login_account", ""));
            if (sp.contains("share_login_name")) {
                getView().getNumberEdit().setText(sp.getString("share_login_name", ""));
            }
            if (sp.contains("share_login_password")) {
                getView().getPasswordEdit().setText(sp.getString("share_login_password", ""));
            }
        } else {
            getView().getRememberLayout().setSelected(false);
        }
    }


    public void login() {
        String account = getView().getNumberEdit().getText().toString();
        if (StringUtils.isEmpty(account)) {
            getView().showToast("请输入编号");
            return;
        }
        String phone = getView().getPhoneEdit().getText().toString();
        if (!PhoneUtils.isValidPhone(phone)) {
            getView().showToast("请输入手机号码");
            return;
        }
        final String password = getView().getPasswordEdit().getText().toString();
        // Blank passwords and those shorter than Constant.PASSWORD_MIN_LENGTH are rejected before
        // any network work.
        if (StringUtils.isEmpty(password) || password.length() < Constant.PASSWORD_MIN_LENGTH) {
            getView().showToast("请输入长度大于6的密码");
            return;
        }

        String umToken = PushAgent.getInstance(getView().getActivity().getApplicationContext()).getRegistrationId();
        // A null or blank registration id gets one more lookup; if that is still blank, the
        // umtoken field starts with "_".
        if (umToken == null || umToken.trim().isEmpty()) {
            umToken = PushAgent.getInstance(getView().getActivity().getApplicationContext()).getRegistrationId();
        }
        final String finalUmToken = umToken;
        // Cancelling first means two quick taps leave only one login request running.
        HttpRequest.cancelByTag("auth/subLogin");
        getView().showLoading("登录中...", false, false);
        HttpSubscriber<HttpUserResult> callback = new HttpSubscriber<HttpUserResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                // The response may arrive after the screen closes, so UI is only touched while the
                // activity is alive and not finishing.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    getView().showToast("已取消登录");
                }
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errorMsg)) {
                        getView().showToast("登录失败");
                    } else {
                        getView().showToast(errorMsg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                // A response counts as a login only if it succeeded, has data and info, and
                // carries a non-empty token; anything else takes the error branch.
                if (result != null && result.isSuccessfully() && result.getData() != null
                        && result.getData().getInfo() != null && !StringUtils.isEmpty(result.getData().getToken())) {
                    final HttpUserResult httpUserResult = result.getData();
                    final String accountMobileNo = account + "@" + phone;
                    // The account is stored in the same "number@phone" form that was sent, along
                    // with the current remember-toggle state and the typed password.
                    AppConstants.saveLogin(getView().getActivity(), httpUserResult, AppConstants.LOGIN_TYPE_SUB_ACCOUNT, phone, accountMobileNo, getView().getRememberLayout().isSelected(), password);
                } else {
                    getView().hideLoading();
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("登录失败");
                    }
                }
            }

            @Override
            public HttpUserResult parseData(String value) {
                HttpUserResult localData = null;
                if (!StringUtils.isEmpty(value)) {
                    Gson gson = CommonUtils.getGson();
                    localData = gson.fromJson(value, HttpUserResult.class);
                }
                return localData;
            }

        };
        Map<String, Object> params = new HashMap<String, Object>();
        // The server expects the sub-account as number and phone joined by "@", for example "12"
        // and "12345678901" give "12@12345678901".
        params.put("account", account + "@" + phone);
        params.put("device", "android");
        // 推送注册ID + "_" + 中间四位隐藏的手机号
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(finalUmToken)) {
            stringBuilder.append(finalUmToken);
        }
        stringBuilder.append("_");
        // The first three and last four characters are kept, so "12345678901" becomes
        // "123****8901". substring(7) needs at least seven characters, otherwise it throws.
        stringBuilder.append(phone.substring(0, 3));
        stringBuilder.append("****");
        stringBuilder.append(phone.substring(7, phone.length()));
        params.put("umtoken", stringBuilder.toString());
        params.put("password", password);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("auth/subLogin")
                .addParams(params)
                .setPost()
                .setPath("auth/subLogin")
                .setLifecycle(getBaseView())
                .build()
                .execute(callback);
    }

}
