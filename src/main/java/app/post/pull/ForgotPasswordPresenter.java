/*
 * Drives a password-reset screen through two POST requests to the same mobile API: sendCode asks
 * the server for a verification code and starts the view's countdown, and resetPassword submits
 * phone, code and new password. Each request is tagged with its own path. The matching tag is
 * cancelled before a new request of that kind starts, and cancelRequests cancels both. Results
 * come back through anonymous HttpSubscriber callbacks that hide the loading indicator and report
 * to the view. The countdown field is shared between calls, so a value sent by the server replaces
 * the default and is kept for later sends.
 */
package app.post.pull;

import android.app.Activity;

import com.prinonia.xbd.utils.SwitchUtils;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.http.HttpRequest;
import app.http.json.JsonReader;
import app.net.callback.HttpSubscriber;
import app.ui.main.base.BasePresenter;
import app.main.core.ui.base.mvp.BaseView;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.util.SignUtils;
import app.view.EditInputView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordPresenter extends BasePresenter<EditInputView, BaseView> {

	/**
	 * Seconds handed to the view's handler after a code is sent. It starts at 60, is overwritten
	 * whenever the server returns a "time" value, and that value then stays for later sends on
	 * this presenter.
	 */
	private int countdown = 60;

	public ForgotPasswordPresenter(EditInputView view, BaseView baseView) {
		super(view, baseView);
	}

	/**
	 * Cancels both the code request and the reset request by their tags.
	 */
	public void cancelRequests() {
		HttpRequest.cancelByTag("linyu/forgot");
		HttpRequest.cancelByTag("auth/forgot");
	}

	/**
	 * Checks phone, then code, then password, and stops at the first failure with a toast and no
	 * request. A password shorter than Constant.PASSWORD_MIN_LENGTH is rejected the same as an
	 * empty one.
	 */
	public void resetPassword() {
		final String phone = getView().getPhoneEdit().getText().toString();
		if (!PhoneUtils.isPhone(phone)) {
			getView().showToast("请输入手机号");
			return;
		}

		String code = getView().getCodeEdit().getText().toString();
		if (StringUtils.isEmpty(code)) {
			getView().showToast("请输入验证码");
			return;
		}

		final String password = getView().getPasswordEdit().getText().toString();
		if (StringUtils.isEmpty(password) || password.length() < Constant.PASSWORD_MIN_LENGTH) {
			getView().showToast("请输入长度最低为6位的密码");
			return;
		}

		//取消同标签的未完成请求
		HttpRequest.cancelByTag("auth/forgot");
		HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
			@Override
			public void onCancelled() {
				// The activity may be gone or finishing when the callback arrives, so the view is
				// touched only while it is still alive.
				if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
					getView().hideLoading();
					getView().showToast("已取消注册");
				}
			}

			@Override
			public void onFailure(int resultCode, String message) {
				if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
					getView().hideLoading();
					if (StringUtils.isEmpty(message)) {
						getView().showToast("注册失败");
					} else {
						getView().showToast(message);
					}
				}
			}

			@Override
			public void onSuccess(HttpResult<String> result) {
				getView().hideLoading();
				if (result != null && result.isSuccessfully()) {
					// When isForgetMode() is true, the caller gets RESULT_OK. Otherwise the stored
					// account is updated with the new password. Both paths close the screen.
					if (getView().isForgetMode()) {
						getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "注册成功" : result.getMessage());
						getView().getBaseActivity().setResult(Activity.RESULT_OK);
					} else {
						getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
						SwitchUtils.saveAccount(BaseActivity.getCurrentAccount(), password, null, null, -1, SwitchUtils.EditMode.UPDATE_PWD);
					}
					getView().getBaseActivity().finish();
				} else {
					// A null or unsuccessful result shows the server message when there is one,
					// and a fixed fallback otherwise.
					getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "登录失败");
				}
			}

			@Override
			public String parseResult(String httpResultString) {
				return httpResultString;
			}
		};

		Map<String, Object> map = new HashMap<>();
		map.put("mobile", phone);
		map.put("deviceid", "android");
		map.put("code", code);
		map.put("password", password);

		// The tag equals the path, so the cancelByTag call above and cancelRequests can find this
		// request.
		new HttpRequest.Builder()
				.setBaseUrl("https://api.example/api/mobile/")
				.setTag("auth/forgot")
				.addParams(map)
				.setPost()
				.setPath("auth/forgot")
				.setLifecycle(getView().getBaseActivity())
				.build()
				.execute(subscriber);
	}

	/**
	 * Unlike resetPassword, this sends whatever phone text is present without validating it first.
	 */
	public void sendCode() {
		final String phone = getView().getPhoneEdit().getText().toString();
		//取消同标签的未完成请求
		HttpRequest.cancelByTag("linyu/forgot");
		//发送验证码指令-等待
		getView().showLoading("发送中...", false, false);
		HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
			@Override
			public void onCancelled() {
				if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
					getView().hideLoading();
					getView().showToast("已取消发送");
				}
			}

			@Override
			public void onFailure(int resultCode, String message) {
				if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
					getView().hideLoading();
					if (StringUtils.isEmpty(message)) {
						getView().showToast("发送失败");
					} else {
						getView().showToast(message);
					}
				}
			}

			@Override
			public void onSuccess(HttpResult<String> result) {
				getView().hideLoading();
				if (result != null && result.isSuccessfully()) {
					try {
						JsonReader jsonReader = new JsonReader(result.getData());
						if (jsonReader.hasKey("time")) {
							// A missing key leaves the current countdown unchanged. A
							// JSONException is ignored, so the countdown message below is still
							// sent.
							countdown = jsonReader.getInt("time");
						}
					} catch (JSONException e) {
					}
					// Sends message what=1 with arg1=countdown, for example 60 when the server
					// sent no time, so the view's handler can drive its countdown.
					getView().getHandler().sendMessage(getView().getHandler().obtainMessage(1, countdown, 0));
					getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
				} else {
					getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败");
				}
			}

			@Override
			public String parseResult(String httpResultString) {
				return httpResultString;
			}
		};
		Map<String, Object> map = new HashMap<>();
		map.put("mobile", phone);
		// Current epoch milliseconds. The same value is sent as "time" and built into the signed
		// string, so the two must come from this one reading.
		long longTime = Calendar.getInstance().getTimeInMillis();
		map.put("time", longTime);
		// Signs phone, time and a fixed suffix joined by '&'. For example, phone 13800000000 at
		// time 1000 signs "13800000000&1000&" followed by the suffix.
		map.put("signtrue", SignUtils.sign(phone + "&" + longTime + "&SIGN_SALT_PLACEHOLDER"));
		new HttpRequest.Builder()
				.setBaseUrl("https://api.example/api/mobile/")
				.setTag("linyu/forgot")
				.addParams(map)
				.setPost()
				.setPath("linyu/forgot")
				.setLifecycle(getView().getBaseActivity())
				.build()
				.execute(subscriber);
	}
}
