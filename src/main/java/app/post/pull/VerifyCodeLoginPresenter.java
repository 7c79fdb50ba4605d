/*
 * Drives a phone-number login screen: it restores a saved number, sends an SMS code after checking
 * the number, logs in with that code, and registers a new account. Every action reads the phone
 * field from the bound view and validates it with PhoneUtils.isMobile before any request. Each
 * request goes through HttpRequest.Builder with a tag, and that same tag is cancelled right before
 * the request is rebuilt, so a repeated tap replaces a pending call. checkMobileThenSendCode calls
 * sendVerifyCode only when the number check succeeds. The countdownSeconds field is shared between
 * the SMS response, which may overwrite it, and the message sent to the activity's Handler.
 */
package app.post.pull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.user.VerifyCodeLoginActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.umeng.message.PushAgent;

import app.AppConstants;
import app.gson.CommonUtils;
import app.util.SignUtils;
import app.http.HttpRequest;
import app.http.json.JsonReader;
import app.net.callback.HttpSubscriber;
import app.view.LinearEditView;
import app.ui.main.base.BasePresenter;
import app.main.core.ui.base.mvp.BaseView;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone field and clear icon come from LinearEditView, but the code input and Handler come
 * from casting the hosting activity to VerifyCodeLoginActivity, so login, register and send only
 * work when that activity is the host.
 */
public class VerifyCodeLoginPresenter extends BasePresenter<LinearEditView, BaseView> {

    /**
     * Replaced by the server's "time" value after each successful SMS send and kept afterwards, so
     * a later send whose response lacks "time" reuses the last value rather than returning to 60.
     */
    private int countdownSeconds = 60;  // 倒计时时长，默认60秒，可根据需要调整

    public VerifyCodeLoginPresenter(LinearEditView view, BaseView baseView) {
        super(view, baseView);
    }

    /**
     * Cancels the four tags used by the request methods below, so in-flight login, number-check,
     * SMS and register calls all stop together.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("auth/codeLogin");
        HttpRequest.cancelByTag("auth/isoccupymobile");
        HttpRequest.cancelByTag("sms/codeLogin");
        HttpRequest.cancelByTag("auth/register");
    }

    public void restoreSavedUsername() {
        SharedPreferences sp = getView().getBaseActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // A stored value fills the field only if it passes isMobile, so an old non-phone username
        // is ignored and the field keeps whatever it had.
        if (sp.contains("login_username") && PhoneUtils.isMobile(sp.getString("login_username", ""))) {
            getView().getPhoneEdit().setText(sp.getString("login_username", ""));
        }

        // Sets the icon once for the restored text; this check does not trim, so whitespace-only
        // text counts as present here, unlike in the watcher below.
        if (StringUtils.isEmpty(getView().getPhoneEdit().getText().toString())) {
            getView().getIconView().setVisibility(View.INVISIBLE);
        } else {
            getView().getIconView().setVisibility(View.VISIBLE);
        }
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed length is used, so typing only spaces hides the icon.
                if (s.toString().trim().length() > 0) {
                    getView().getIconView().setVisibility(View.VISIBLE);
                } else {
                    getView().getIconView().setVisibility(View.INVISIBLE);
                }
            }
        };

        // A new watcher is added on every call, so calling this twice makes the icon toggle run
        // twice per edit.
        getView().getPhoneEdit().addTextChangedListener(watcher);

    }

    /**
     * Validates the number and the code, builds a masked push token, then posts both to
     * auth/codeLogin; on success the parsed user result is handed to AppConstants.onLoginSuccess.
     */
    public void loginWithCode() {
        final String mobile = getView().getPhoneEdit().getText().toString();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showToast("请输入正确的手机号码");
            return;
        }

        final String code = ((VerifyCodeLoginActivity) getView().getBaseActivity()).getVerifyCodeInput().getText().toString();
        // An empty code or one shorter than Constant.VERIFY_CODE_MIN_LENGTH stops here with a
        // toast and no request.
        if (StringUtils.isEmpty(code) || code.length() < Constant.VERIFY_CODE_MIN_LENGTH) {
            getView().showToast("请输入长度大于4的验证码");
            return;
        }
        String umtoken = PushAgent.getInstance(getView().getBaseActivity().getApplicationContext()).getRegistrationId();
        // When the push registration id is null or blank it is read once more; the result can
        // still be null or blank, which the builder below tolerates.
        if (umtoken == null || (umtoken != null && umtoken.trim().isEmpty())) {
            umtoken = PushAgent.getInstance(getView().getBaseActivity().getApplicationContext()).getRegistrationId();
        }


        // Dropping any pending login with the same tag means only the newest attempt's callbacks
        // update the loading dialog.
        HttpRequest.cancelByTag("auth/codeLogin");
        getView().showLoading("登录中...", false, false);

        HttpSubscriber<HttpUserResult> subscriber = new HttpSubscriber<HttpUserResult>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                // These callbacks may arrive after the screen has closed; returning early keeps
                // them from touching a finished activity's views.
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().hideLoading();
                getView().showToast("已取消登录");
            }

            @Override
            public void showError(int code, String msg) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().hideLoading();
                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("登录失败");
                } else {
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {

                // Success needs every link present: result, success flag, data, user info and a
                // non-empty token; otherwise the server message, or a default, is shown.
                if (result != null && result.isSuccessfully() && result.getData() != null && result.getData().getInfo() != null &&
                        !StringUtils.isEmpty(result.getData().getToken())) {
                    AppConstants.onLoginSuccess(getView().getBaseActivity(), result.getData(), AppConstants.LOGIN_TYPE_CODE, mobile, mobile, false,null);
                } else {
                    getView().hideLoading();
                    getView().showToast((result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "登录失败");
                }

            }

            @Override
            public HttpUserResult parseData(String json) {
                // An empty body yields null instead of reaching Gson; non-empty bodies use the
                // lenient Gson from CommonUtils.
                if (!StringUtils.isEmpty(json)) {
                    Gson gson = CommonUtils.getLenientGson();
                    return gson.fromJson(json, HttpUserResult.class);
                }
                return  null;
            }
        };


        Map<String, Object> params = new HashMap<>();
        params.put("is_need_station_ver",1);
        params.put("mobile", mobile);
        params.put("device", "android");

        StringBuilder umtokenBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(umtoken)) {
            umtokenBuilder.append(umtoken);
        }
        // Masks the middle of the number and appends it to the push token: token "abc" with mobile
        // "13812345678" gives "abc_138****5678", and a missing token gives "_138****5678".
        // substring(7) throws if the number has fewer than seven characters.
        umtokenBuilder.append("_").append(mobile.substring(0, 3)).append("****").append(mobile.substring(7, mobile.length()));
        params.put("umtoken", umtokenBuilder.toString());
        params.put("code", code);
        // setLifecycle ties the request to the activity, and the tag matches what cancelRequests
        // and the cancel above use.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.service.example/api/mobile/")
                .setTag("auth/codeLogin")
                .addParams(params)
                .setPost()
                .setPath("auth/codeLogin")
                .setLifecycle(getView().getBaseActivity())
                .build()
                .execute(subscriber);

    }

    /**
     * Posts the number and code to auth/register; on success it returns both to the caller through
     * the activity result and closes the screen.
     */
    public void registerAccount() {
        final String mobile = getView().getPhoneEdit().getText().toString();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showToast("请输入手机号");
            return;
        }
        // The code is kept final so the callback reports the value that was sent.
        final EditText verifyCodeInput = ((VerifyCodeLoginActivity) getView().getBaseActivity()).getVerifyCodeInput();
        final String code = verifyCodeInput.getText().toString();

        if (StringUtils.isEmpty(code)) {
            getView().showToast("请输入验证码");
            return;
        }

        // Empty and short codes get separate messages; only codes of at least
        // VERIFY_CODE_MIN_LENGTH characters are sent.
        if (code.length() < Constant.VERIFY_CODE_MIN_LENGTH) {
            getView().showToast("请输入长度最低为4位的验证码");
            return;
        }

        HttpRequest.cancelByTag("auth/register");
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                // Same guard as in login: skip UI work once the activity is gone or finishing.
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().hideLoading();
                getView().showToast("已取消注册");
            }

            @Override
            public void showError(int code, String msg) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().hideLoading();
                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("注册失败");
                } else {
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "注册成功" : result.getMessage());

                    // The result intent carries the mobile and code that were sent.
                    // The caller receives RESULT_OK and this activity then finishes.
                    Intent data = getView().getBaseActivity().getIntent();
                    data.putExtra("mobile", mobile);
                    data.putExtra("code", code);
                    // The activity's own launching Intent is reused as result data, so any extras
                    // it arrived with go back to the caller along with mobile and code.
                    getView().getBaseActivity().setResult(BaseActivity.RESULT_OK, data);
                    getView().getBaseActivity().finish();
                } else {
                    getView().showToast((result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "登录失败");
                }
            }

            @Override
            public String parseData(String json) {
                // The raw JSON string is passed through unparsed, so showResult sees the body as a
                // plain string.
                return json;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("deviceid", "android");
        params.put("code", code);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.service.example/api/mobile/")
                .setTag("auth/register")
                .addParams(params)
                .setPost()
                .setPath("auth/register")
                .setLifecycle(getView().getBaseActivity())
                .build()
                .execute(subscriber);

    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode() {
        // Requests an SMS code for the number in the field; on success it updates the countdown
        // and tells the activity's Handler to start it.
        final String mobile = getView().getPhoneEdit().getText().toString();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showToast("请输入手机号");
            return;
        }
        // Cancelling before showing the dialog means a call chained from checkMobileThenSendCode
        // replaces any earlier send still pending.
        HttpRequest.cancelByTag("sms/codeLogin");
        getView().showLoading("发送中...", false, false);

        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().hideLoading();
                getView().showToast("已取消发送");
            }

            @Override
            public void showError(int code, String msg) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().hideLoading();
                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("发送失败");
                } else {
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {

                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    try {
                        // The response data is the raw JSON string; if it has "time", that value
                        // becomes the countdown, for example "time": 90 makes the countdown 90.
                        JsonReader reader = new JsonReader(result.getData());
                        if (reader.has("time")) {
                            countdownSeconds = reader.getInt("time");
                        }
                    } catch (JSONException e) {
                    }
                    Handler handler = ((VerifyCodeLoginActivity)getView().getBaseActivity()).getHandler();
                    // Sends what = 1 with the countdown in arg1 and 0 in arg2; the activity's
                    // Handler is expected to read arg1 as the number of seconds.
                    handler.sendMessage(handler.obtainMessage(1, getCountdownSeconds(VerifyCodeLoginPresenter.this), 0));
                    getView().showToast((StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage()));
                } else {
                    getView().showToast((result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "发送失败");
                }


            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // The current time in milliseconds is both sent as "time" and used in the signature, so
        // the two values always match within one request.
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        params.put("time", time);
        // The signed text is the mobile, that same time and a fixed suffix joined with "&"; the
        // digest from SignUtils.sign is sent as "signtrue".
        String signtrue = SignUtils.sign(mobile + "&" + time + "&SIGN_SECRET_PLACEHOLDER");
        params.put("signtrue", signtrue);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.service.example/api/mobile/")
                .setTag("sms/codeLogin")
                .addParams(params)
                .setPost()
                .setPath("sms/codeLogin")
                .setLifecycle(getView().getBaseActivity())
                .build()
                .execute(subscriber);
    }

    /**
     * First posts the number to auth/isoccupymobile; only a successful result continues to
     * sendVerifyCode, which reads the phone field again.
     */
    public void checkMobileThenSendCode() {
        final String mobile = getView().getPhoneEdit().getText().toString();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showToast("请输入手机号");
            return;
        }
        HttpRequest.cancelByTag("auth/isoccupymobile");
        // Unlike the other dialogs, this one passes true as the third flag, while login and send
        // pass false.
        getView().showLoading("验证中，请稍等...", false, true);

        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().hideLoading();
                getView().showToast("已取消发送");
            }

            @Override
            public void showError(int code, String msg) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().hideLoading();
                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("发送失败");
                } else {
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    // The loading dialog is left open here because sendVerifyCode immediately
                    // shows its own, which is hidden when the SMS response arrives.
                    sendVerifyCode();
                } else {
                    // On a failed check the chain stops: the dialog is closed and the server
                    // message, or a default, is shown.
                    getView().hideLoading();
                    getView().showToast((result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "发送失败");
                }


            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.service.example/api/mobile/")
                .setTag("auth/isoccupymobile")
                .addParams(params)
                .setPost()
                .setPath("auth/isoccupymobile")
                .setLifecycle(getView().getBaseActivity())
                .build()
                .execute(subscriber);
    }

    /**
     * Static accessor used by the SMS callback to read the countdown from the enclosing presenter
     * instance.
     */
    public static int getCountdownSeconds(VerifyCodeLoginPresenter presenter) {
        return presenter.countdownSeconds;
    }

    /**
     * Stores the given seconds on the presenter and returns the stored value, for example passing
     * 30 returns 30.
     */
    public static int setCountdownSeconds(VerifyCodeLoginPresenter presenter, int countdownSeconds) {
        presenter.countdownSeconds = countdownSeconds;
        return presenter.countdownSeconds;
    }
}
