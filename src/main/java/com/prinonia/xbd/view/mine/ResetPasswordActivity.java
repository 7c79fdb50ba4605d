/*
 * Shows the name of the sub-account passed in by the launching Intent and lets the user type a new
 * password for it. Tapping the create view checks the trimmed input against a minimum length and
 * then POSTs the Intent's "uid" and the password to the "subAccount/changePass" path. The
 * anonymous HttpSubscriber closes the loading dialog and shows a toast for each outcome. Only a
 * successful result sets RESULT_OK and finishes, so the launching screen can tell a completed
 * reset from a back press. ResetPasswordActivity_ViewBinding assigns the view fields.
 */
package com.prinonia.xbd.view.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.activity_cus_group_modify_ll_back)
    public LinearLayout activityCusGroupModifyLlBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_subAccount)
    public TextView tvSubAccount;
    @BindView(R.id.et_sign_name)
    public EditText etSignName;

    @BindView(R.id.tv_create)
    public TextView tvCreate;
    /**
     * Read from the "uid" extra in initData and sent unchanged as the "uid" request parameter, so
     * a missing extra leaves it null in the request.
     */
    private String userId;
    private String userName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("uid");
        userName = intent.getStringExtra("username");
        tvSubAccount.setText(userName);
    }

    @OnClick({R.id.activity_cus_group_modify_ll_back, R.id.tv_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_cus_group_modify_ll_back:
                finish();
                break;
            case R.id.tv_create:
                // Trimming means spaces around the password are neither counted toward the length
                // check nor sent to the server.
                String toString = etSignName.getText().toString().trim();
                // Empty input, or input shorter than Constant.PASSWORD_MIN_LENGTH after trimming,
                // only shows a toast and returns before any request starts.
                if (StringUtils.isEmpty(toString) || toString.length() < Constant.PASSWORD_MIN_LENGTH) {
                    showToast("请输入正确的密码，且不能小于六位数");
                    return;
                }
                changePassword(userId, toString);
                break;
        }
    }

    private void changePassword(String uid, String password) {
        // The same string is both the cancellation tag and the request path set on the builder
        // below.
        String tag = "subAccount/changePass";
        // Uses the same tag the new request is built with, so it acts on requests registered by
        // earlier taps before another is started.
        HttpRequest.cancelByTag(tag);
        showLoading("重置中...", false, false);
        final HttpSubscriber<String> subscriber = new HttpSubscriber<String>(this) {
            @Override
            public void onSuccessView() {
                // The dialog is hidden here only while the activity is not finishing.
                if (!isFinishing()) {
                    hideLoading();
                }
            }

            @Override
            public void showError(int errorCode, String errorMessage) {
                hideLoading();
                // A server error with no message still gives the user this fallback text instead
                // of an empty toast.
                if (StringUtils.isEmpty(errorMessage)) {
                    errorMessage = "添加失败";
                }
                showToast(errorMessage);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                hideLoading();
                // Three outcomes: success shows the server message, returns RESULT_OK and closes;
                // a failure with a message shows that message; a null result or an empty message
                // shows the generic failure text.
                if (result != null && result.isSuccessfully()) {
                    showToast(result.getMessage());
                    // setResult must come before finish() so the caller's onActivityResult
                    // receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    showToast(result.getMessage());
                } else {
                    showToast("重置失败");
                }
            }

            @Override
            public String parseData(String resultString) {
                // A null or empty body gives null with no parsing; otherwise the body is read as a
                // JSON string by the lenient Gson instance.
                if (!StringUtils.isEmpty(resultString)) {
                    Type type = new TypeToken<String>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(resultString, type);
                } else {
                    return null;
                }
            }
        };

        // The same map is given to both the subscriber and the request builder.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("password", password);

        subscriber.setParams(params);

        // A POST to the tag path, bound to this activity through setLifecycle.
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag(tag)
                .addParams(params)
                .setPost()
                .setPath(tag)
                .setLifecycle(this)
                .build();
        request.execute(subscriber);
    }
}
