/*
 * Collects an ID-card name and number for real-name verification and hands them, with STS
 * credentials read from the launching intent in initCommon, to the face-auth flow. submitAuth
 * checks, in order: credentials present, agreement toggle selected, both fields non-empty. The
 * flow's callback opens a result screen with request code 400. When that screen returns,
 * onActivityResult reports RESULT_OK and closes this screen.
 */
package com.prinonia.xbd.auth.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpVerifyVolInfoResult;

import app.verify.AuthLauncher;
import app.verify.auth.face.callback.AuthCallback;
import face.auth.AuthFlow;

public class AuthInputActivity extends BaseActivity {
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.et_card_number)
    public EditText etCardNumber;
    @BindView(R.id.ll_accept_protocol)
    public LinearLayout llAcceptProtocol;

    /**
     * May be null after initCommon; submitAuth then ignores the submit tap without showing any
     * toast.
     */
    private HttpVerifyVolInfoResult.VolAuthStsEntity authStsEntity;


    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_input;
    }

    @Override
    public void initCommon() {
        super.initCommon();
        authStsEntity = AuthLauncher.getSerializableExtra(this.getIntent(),
                "INTENT_KEY_HS_STS_DATA",
                HttpVerifyVolInfoResult.VolAuthStsEntity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 400 matches the request code given to openResultActivity. Any result code, even a
        // cancel, finishes this screen with RESULT_OK.
        if (requestCode == 400) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_accept_protocol, R.id.tv_look_protocol, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
            case R.id.ll_accept_protocol: {
                // The selected state serves as the agreement-accepted flag that submitAuth checks
                // before anything else about the input.
                llAcceptProtocol.setSelected(!llAcceptProtocol.isSelected());
                break;
            }
            case R.id.tv_look_protocol: {
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("url", "https://service.example/Public/privacy/real_name_authentication_agreement.html");
                startActivity(intent);
                break;
            }

            case R.id.tv_submit: {

                submitAuth();
                break;
            }
        }
    }

    private void submitAuth() {
        if (authStsEntity == null) {
            return;
        }
        if (!llAcceptProtocol.isSelected()) {
            showToast("请先阅读并接受协议");
            return;
        }

        String name = etName.getText().toString();
        String idCNo = etCardNumber.getText().toString();
        // Only emptiness is checked here; the ID number's format is passed through to the auth
        // flow unchanged.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入身份证姓名");
            return;
        }
        if (TextUtils.isEmpty(idCNo)) {
            showToast("请输入身份证号码");
            return;
        }

        AuthFlow.setStsCredentials(this, authStsEntity, idCNo, name, new AuthCallback() {
            @Override
            public void onResult(boolean success, String msg, Pair<Integer, String> errorCode) {
                // Opens the result screen for success and failure alike, forwarding the flow's
                // message and error code. Request code 400 routes its return to onActivityResult.
                AuthFlow.openResultActivity(AuthInputActivity.this, true, msg,
                        success, errorCode, 400);
            }
        });
    }
}
