/*
 * Drives a phone registration screen in three network steps that share a view with phone, code and
 * password inputs. checkMobile validates the phone and posts it to the occupancy check; only a
 * successful reply moves on to sendVerifyCode. sendVerifyCode posts the phone with a time and a
 * signature, then starts the view's countdown through its Handler. register validates all three
 * inputs and posts them, and on success returns phone and password to the caller and closes the
 * activity. Each request has its own tag, which is cancelled before that request is sent again and
 * by cancelRequests.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Intent;

import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.http.HttpRequest;
import app.http.json.JsonReader;
import app.net.callback.HttpSubscriber;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.util.SignUtils;
import app.view.TripleInputView;
import app.main.core.ui.base.mvp.LifecycleView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The view's inputs are the phone, the verification code and the password.
 */
public class RegisterPresenter extends BasePresenter<TripleInputView, LifecycleView> {

    /**
     * Seconds for the resend countdown. It is replaced by the server's time value when present and
     * kept across sends, so a later reply without time reuses the last value.
     */
    private int countdown = 60;

    public RegisterPresenter(TripleInputView v, LifecycleView lifecycle) {
        super(v, lifecycle);
    }

    /**
     * Cancels only this presenter's three tags.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("auth/isoccupymobile");
        HttpRequest.cancelByTag("linyu/register");
        HttpRequest.cancelByTag("auth/register");
    }

    //注册
    public void register() {
        final String phone = getView().getPhoneEdit().getText().toString();
        // Checks run in the order phone, code, password. The first failure shows its toast and
        // sends nothing.
        if (!PhoneUtils.isMobile(phone)) {
            getView().showToast("请输入手机号");
            return;
        }

        String code = getView().getCodeEdit().getText().toString();
        if (StringUtils.isEmpty(code)) {
            getView().showToast("请输入验证码");
            return;
        }

        final String password = getView().getPasswordEdit().getText().toString();
        // Length is compared with Constant.PASSWORD_MIN_LENGTH, while the toast text states the
        // limit on its own.
        if (StringUtils.isEmpty(password) || password.length() < Constant.PASSWORD_MIN_LENGTH) {
            getView().showToast("请输入长度最低为6位的密码");
            return;
        }

        // A second tap replaces any register request still pending.
        HttpRequest.cancelByTag("auth/register");

        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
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
            public String parseData(String json) {
                // The body is passed through as plain text. Only sendVerifyCode parses its copy,
                // with JsonReader.
                return json;
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (null != result && result.isSuccessfully()) {
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "注册成功" : result.getMessage());

                    // Phone and password are the values that were sent in the request. They go
                    // back in this activity's own intent with RESULT_OK to the activity that
                    // started it.
                    Intent intent = getView().getBaseActivity().getIntent();
                    intent.putExtra("mobile", phone);
                    intent.putExtra("password", password);
                    getView().getBaseActivity().setResult(Activity.RESULT_OK, intent);
                    getView().getBaseActivity().finish();
                } else {
                    getView().showToast(null != result && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "登录失败");
                }
            }
        };
        Map<String , Object> params = new HashMap<>();
        params.put("mobile", phone);
        // Device id is the fixed text android.
        params.put("deviceid", "android");
        params.put("code", code);
        params.put("password", password);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.courier.example/api/mobile/")
                .setTag("auth/register")
                .addParams(params)
                .setPost()
                .setPath("auth/register")
                .setLifecycle(getView().getBaseActivity())
                .build()
                .execute(httpSubscriber);
    }

    //获取验证码
    public void sendVerifyCode() {
        // No phone check is done here; checkMobile validates the number before it calls this
        // method.
        final String mobile = getView().getPhoneEdit().getText().toString();

        //取消之前请求的数据
        HttpRequest.cancelByTag("linyu/register");

        getView().showLoading("发送中...", false, false);

        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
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
            public String parseData(String json) {
                return json;
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();

                if (null != result && result.isSuccessfully()) {
                    //倒数计时
                    try {
                        // A missing time key or an unparsable body leaves countdown as it was. The
                        // exception is swallowed, so the countdown still starts.
                        JsonReader reader = new JsonReader(result.getData());
                        if (reader.hasKey("time")) {
                            countdown = reader.getInt("time");
                        }
                    } catch (JSONException e) {
                    }

                    // Sends message what 1 with arg1 set to the seconds left, and the view's
                    // Handler runs the countdown from it.
                    getView().getHandler().sendMessage(
                            getView().getHandler().obtainMessage(1,
                                    countdown, 0)
                    );

                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                } else {
                    getView().showToast(null != result && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败");
                }
            }
        };
        Map params = new HashMap();
        params.put("mobile", mobile);
        // The millisecond timestamp goes into the request and into the signed text, so both carry
        // the same value.
        long time = Calendar.getInstance().getTimeInMillis();
        params.put("time", time);
        // Signs the mobile and the timestamp joined by & with a fixed suffix. For mobile M at time
        // T, the signed text is M&T& followed by that suffix.
        String signtrue = mobile + "&" + time + "&YOUR_SIGN_KEY";
        params.put("signtrue", SignUtils.sign(signtrue));
        new HttpRequest.Builder()
                .setBaseUrl("https://api.courier.example/api/mobile/")
                .setTag("linyu/register")
                .addParams(params)
                .setPost()
                .setPath("linyu/register")
                .setLifecycle(getView().getBaseActivity())
                .build()
                .execute(httpSubscriber);
    }

    public void checkMobile() {
        //先检测手机号码是否已存在
        String mobile = getView().getPhoneEdit().getText().toString();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showToast("请输入手机号");
            return;
        }

        HttpRequest.cancelByTag("auth/isoccupymobile");
        // On success this dialog is not hidden here, because sendVerifyCode shows its own.
        getView().showLoading("验证中，请稍等...", false, true);

        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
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
            public String parseData(String json) {
                return json;
            }

            @Override
            public void showResult(HttpResult<String> result) {
                // Success means the number passed the check, and the code request follows at once.
                // A failure ends the chain here.
                if (null != result && result.isSuccessfully()) {
                    sendVerifyCode();
                } else {
                    getView().hideLoading();
                    getView().showToast(null != result && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败");
                }
            }
        };
        Map params = new HashMap();
        params.put("mobile", mobile);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.courier.example/api/mobile/")
                .setTag("auth/isoccupymobile")
                .addParams(params)
                .setPost()
                .setPath("auth/isoccupymobile")
                .setLifecycle(getView().getBaseActivity())
                .build()
                .execute(httpSubscriber);
    }
}
