/*
 * Handles a phone-and-password login screen. restoreSavedLogin fills the fields from saved
 * preferences and keeps an icon's visibility in step with the phone field. login validates the
 * input, posts to auth/login, and passes a complete successful response to AppConstants.saveLogin.
 * The request carries the push registration id joined with a masked phone number. On cancel or
 * failure, callbacks touch the view only while the activity is still alive. A new login cancels
 * any earlier one with the same tag, and cancelLogin cancels it from outside.
 */
package app.post.pull;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.umeng.message.PushAgent;

import app.AppConstants;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.base.BasePresenter;
import app.main.core.ui.base.mvp.BaseView;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.view.LinearEditView;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LinearEditView, BaseView> {

	public LoginPresenter(LinearEditView view, BaseView baseView) {
		super(view, baseView);
	}

	/**
	 * Cancels an in-flight login by its tag.
	 */
	public void cancelLogin() {
		HttpRequest.cancelByTag("auth/login");
	}

	/**
	 * Restores the saved username only if it is a valid phone number. The password is filled only
	 * when it is non-empty. The remember layout's selected state follows whether a login was restored.
	 */
	public void restoreSavedLogin() {
		//读取自动登录参数
		SharedPreferences pref = getView().getBaseActivity().getSharedPreferences(AppConstants.LOGIN_PREFS, Context.MODE_PRIVATE);
		// A saved username that is not a valid phone number is ignored entirely. In that case
		// neither field is filled and remember is deselected.
		if (pref.contains("login_username") && PhoneUtils.isPhone(pref.getString("login_username", ""))) {
			getView().getRememberLayout().setSelected(true);
			getView().getPhoneEdit().setText(pref.getString("login_username", ""));
			if (pref.contains("login_password") && !StringUtils.isEmpty(pref.getString("login_password", ""))) {
				getView().getPasswordEdit().setText(pref.getString("login_password", ""));
			}
		} else {
			getView().getRememberLayout().setSelected(false);//采用默认取消默认选中
		}
		// Sets the icon once for the restored text. The watcher added below keeps it updated after
		// later edits.
		if (StringUtils.isEmpty(getView().getPhoneEdit().getText().toString())) {
			getView().getIconView().setVisibility(View.INVISIBLE);
		} else {
			getView().getIconView().setVisibility(View.VISIBLE);
		}

		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text made only of whitespace counts as empty here, so the icon stays hidden for
				// it.
				if (s.toString().trim().length() > 0) {
					getView().getIconView().setVisibility(View.VISIBLE);
				} else {
					getView().getIconView().setVisibility(View.INVISIBLE);
				}
			}
		};
		// Each call to this method adds another watcher to the phone field.
		getView().getPhoneEdit().addTextChangedListener(watcher);

	}

	/**
	 * Checks the phone first, then the password, and shows a toast with no request on the first
	 * failure.
	 */
	public void login() {

		final String phone = getView().getPhoneEdit().getText().toString();
		if (!PhoneUtils.isPhone(phone)) {
			getView().showToast("请输入正确的手机号码");
			return;
		}
		final String password = getView().getPasswordEdit().getText().toString();
		if (StringUtils.isEmpty(password) || password.length() < Constant.PASSWORD_MIN_LENGTH) {
			getView().showToast("请输入长度大于6的密码");
			return;
		}
		//获取友盟推送的设备标识
		String umToken = PushAgent.getInstance(getView().getBaseActivity().getApplicationContext()).getRegistrationId();
		// An empty registration id is read once more. If it is still empty, umtoken carries only
		// the underscore and the masked phone.
		if (umToken == null || umToken.trim().isEmpty()) {
			umToken = PushAgent.getInstance(getView().getBaseActivity().getApplicationContext()).getRegistrationId();
		}

		//根据手机号+密码+友盟token向后台请求登录
		HttpRequest.cancelByTag("auth/login");
		getView().showLoading("登录中...", false, false);
		HttpSubscriber<HttpUserResult> subscriber = new HttpSubscriber<HttpUserResult>(getView().getBaseActivity()) {
			@Override
			public void onCancelled() {
				if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
					getView().hideLoading();
					getView().showToast("已取消登录");
				}
			}

			@Override
			public void onFailure(int resultCode, String message) {
				if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
					getView().hideLoading();
					if (StringUtils.isEmpty(message)) {
						getView().showToast("登录失败");
					} else {
						getView().showToast(message);
					}
				}
			}

			@Override
			public void onSuccess(HttpResult<HttpUserResult> result) {
				// Success needs data, info and a non-empty token. Any missing piece is treated as
				// a failure and shows the server message or a fallback.
				if (result == null || !result.isSuccessfully() || result.getData() == null || result.getData().getInfo() == null || StringUtils.isEmpty(result.getData().getToken())) {
					getView().hideLoading();
					getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "登录失败");
				} else {
					// The remember layout's selected state is passed as the remember-login flag.
					AppConstants.saveLogin(getView().getBaseActivity(), result.getData(),
							AppConstants.LOGIN_TYPE_PASSWORD, phone, phone, getView().getRememberLayout().isSelected(), password);
				}
			}

			@Override
			public HttpUserResult parseResult(String httpResultString) {
				// An empty body yields null data, which onSuccess treats as a failure. Any other
				// body is parsed with the lenient Gson.
				return StringUtils.isEmpty(httpResultString) ? null : CommonUtils.getLenientGson().fromJson(httpResultString, HttpUserResult.class);
			}
		};

		Map<String, Object> map = new HashMap<>();
		map.put("is_need_station_ver", 1);// 是否需要返回服务站链接信息

		map.put("mobile", phone);
		map.put("device", "android");

		// umtoken is the registration id, an underscore, then the phone with characters 3 to 6
		// replaced by four asterisks. For example, id abc and phone 13812345678 give
		// abc_138****5678. substring(7, ...) needs the phone to have at least 7 characters.
		StringBuilder umSb = new StringBuilder();
		if (!StringUtils.isEmpty(umToken)) {
			umSb.append(umToken);
		}
		umSb.append("_");
		umSb.append(phone.substring(0, 3));
		umSb.append("****");
		umSb.append(phone.substring(7, phone.length()));
		map.put("umtoken", umSb.toString());
		map.put("password", password);

		// The tag equals the path, so the cancelByTag call above and cancelLogin can find this
		// request.
		new HttpRequest.Builder()
				.setBaseUrl("https://api.example/api/mobile/")
				.setTag("auth/login")
				.addParams(map)
				.setPost()
				.setPath("auth/login")
				.setLifecycle(getView().getBaseActivity())
				.build()
				.execute(subscriber);
	}

	private void cleanup() {

	}
}
