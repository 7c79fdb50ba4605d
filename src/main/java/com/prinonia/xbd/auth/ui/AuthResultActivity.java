/*
 * Shows the outcome of real-name verification from intent extras. If no auth token was passed,
 * initCommon renders the icon and a "message(code)" line at once, treating code 0 as success. With
 * a token, initView uploads it through AuthLauncher, and showResult fills the views from the
 * reply. System back and the submit button report RESULT_OK, while the ll_back button only
 * finishes.
 */
package com.prinonia.xbd.auth.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpVerifyUploadTokenResult;

import app.verify.AuthLauncher;

public class AuthResultActivity extends BaseActivity {
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_reason)
    public TextView tvReason;
    @BindView(R.id.tv_remain)
    public TextView tvRemain;

    private String authToken;
    private int errorCode;
    private String errorMessage;


    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_result;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initCommon() {
        super.initCommon();
        authToken = getIntent().getStringExtra("INTENT_KEY_AUTH_BYTE_TOKEN");
        // A missing code defaults to -1, which counts as failure everywhere code 0 is tested.
        errorCode = getIntent().getIntExtra("INTENT_KEY_AUTH_ERROR_CODE", -1);
        errorMessage = getIntent().getStringExtra("INTENT_KEY_AUTH_ERROR_MSG");
        // Without a token no upload happens, so the intent alone decides the display. For example,
        // code 0 with message "ok" shows the success icon and "ok(0)".
        if (TextUtils.isEmpty(authToken)) {
            boolean isSuccess = errorCode == 0;
            ivIcon.setBackgroundResource(isSuccess ? R.drawable.icon_success : R.drawable.icon_fail);
            tvReason.setText(errorMessage + "(" + errorCode + ")");
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView() {
        super.initView();
        if (!TextUtils.isEmpty(authToken)) {

            AuthLauncher.uploadVolcAuthToken(this, authToken, result -> {
                showResult(result);
            });

        }
    }

    private void showResult(HttpVerifyUploadTokenResult result) {
        // Success still comes from the intent's error code, not the upload reply; the reply only
        // supplies text. If the reply is null, only the icon changes.
        boolean isSuccess = errorCode == 0;
        ivIcon.setBackgroundResource(isSuccess ? R.drawable.icon_success : R.drawable.icon_fail);
        if (result != null) {
            tvReason.setText(isSuccess ? result.getSuccessMessage() : errorMessage + "(" + errorCode + ")");
            if (!isSuccess) {
                tvRemain.setText(result.getRemainingMessage());
            }
        }
    }

    /**
     * System back returns RESULT_OK so the caller treats this screen as completed, unlike ll_back,
     * which finishes without setting a result.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @OnClick({R.id.ll_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
            case R.id.tv_submit: {
                finishWithResult();
                break;
            }

        }
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
