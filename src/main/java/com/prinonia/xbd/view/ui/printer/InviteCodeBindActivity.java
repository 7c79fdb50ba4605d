/*
 * Lets the user submit an invite code and shows the one currently bound. initCommon reads any
 * existing code from the "invite_code" extra, and initView switches the labels to the change-code
 * wording when one exists. Submit rejects an empty field; otherwise bindInviteCode POSTs the code
 * to user/invite. On success, the screen stores the new code, reruns showOldInviteCode so the
 * labels update in place, and sets RESULT_OK with the launching Intent. The help row opens
 * WebUrlActivity on a tutorial page.
 */
package com.prinonia.xbd.view.ui.printer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请码绑定页面
 */

public class InviteCodeBindActivity extends BaseActivity {
    public static final int REQUEST_CODE = 100;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_invite_title)
    public TextView tv_invite_title;
    @BindView(R.id.et_invite_code)
    public EditText et_invite_code;
    @BindView(R.id.tv_submit)
    public TextView tv_submit;
    @BindView(R.id.ll_old_invite_code)
    public LinearLayout ll_old_invite_code;
    @BindView(R.id.tv_old_invite_code)
    public TextView tv_old_invite_code;
    /**
     * The code bound before this screen opened, replaced after each successful bind. An empty
     * value keeps the default first-bind labels.
     */
    private String oldInviteCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_code_bdqsh;
    }

    @Override
    public void initCommon() {
        // showOldInviteCode reads this field, so it has to be set before initView runs.
        oldInviteCode = getIntent().getStringExtra("invite_code");
    }

    @Override
    public void initData() {
    }

    @Override
    public void cancelRequest() {
    }

    @Override
    public void initView() {
        showOldInviteCode();
    }

    private void showOldInviteCode(){
        // This only switches the labels toward the edit wording, and nothing here switches them
        // back. For example, with invite_code set to X, the old-code row shows X and submit reads
        // 修改绑定.
        if(!TextUtils.isEmpty(oldInviteCode)){
            ll_old_invite_code.setVisibility(View.VISIBLE);
            tv_old_invite_code.setText(oldInviteCode);
            tv_invite_title.setText("修改邀请码：");
            et_invite_code.setHint("请输入您修改后的邀请码");
            tv_submit.setText("修改绑定");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.ll_back, R.id.rl_help,R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }

            case R.id.rl_help: {
                //获取邀请码教程URL
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "获取邀请码教程");
                String url = "https://courier-service.example/Public/vues/bdhyqmjc/";
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            }
            case R.id.tv_submit: {
                //如果没有邀请码就不允许提交
                if (TextUtils.isEmpty(et_invite_code.getText().toString())) {
                    showToast("请输入要绑定的邀请码");
                    return;
                }
                bindInviteCode(et_invite_code.getText().toString());
                break;
            }
            default:
                break;

        }
    }

    /**
     * 绑定邀请码接口
     */
    public void bindInviteCode(final String code) {
        // The path doubles as the request tag, so a repeat submit cancels the earlier call before
        // the new one is sent.
        final String TAG = "user/invite";
        HttpRequest.cancelByTag(TAG);
        showLoading("绑定中，请稍等...", false, false);
        HttpSubscriber<String> callback = new HttpSubscriber<String>(this) {
            @Override
            public void onSuccessView() {
                if (isFinishing()) return;
                dismissLoading();
                showToast("已取消绑定");
            }

            @Override
            public void showError(int code, String message) {
                dismissLoading();
                if (StringUtils.isEmpty(message)) {
                    showToast("绑定失败");
                } else {
                    showToast(message);
                }
            }

            @Override
            public String parseData(String data) {
                // The data string is passed through unparsed, because showResult uses only the
                // success flag and the message.
                return data;
            }

            @Override
            public void showResult(HttpResult<String> result) {
                dismissLoading();
                // On success with an empty server message, the built-in text is shown instead.
                if (result != null && result.isSuccessfully()) {
                    showToast(StringUtils.isEmpty(result.getMessage()) ? "绑定成功" : result.getMessage());
                    // The input is cleared, and the submitted code, captured as the final
                    // parameter, becomes the displayed old code.
                    et_invite_code.setText(null);
                    //通知邀请码局部刷新
                    setOldInviteCode(InviteCodeBindActivity.this, code);
                    refreshOldInviteCode(InviteCodeBindActivity.this);
                    // setResult does not close the screen. The user stays here, and the result
                    // reaches the caller when the activity finishes.
                    Intent mIntent = InviteCodeBindActivity.this.getIntent();
                    if(mIntent!=null){
                        InviteCodeBindActivity.this.setResult(RESULT_OK, mIntent);
                    }
                } else {
                    showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "绑定失败");
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        // The full endpoint is this base plus user/invite, sent as a POST with code as the only
        // parameter.
        new HttpRequest.Builder().setBaseUrl("https://courier-service.example/newapi/mobile/")
                .setTag(TAG)
                .addParams(params)
                .setPost()
                .setPath(TAG)
                .setLifecycle(this)
                .build()
                .execute(callback);
    }

    /*************************************参数传值*****************************************************/
    public static String setOldInviteCode(InviteCodeBindActivity activity, String code){
        // Static helpers let the anonymous callback reach the private field and method. The code
        // is returned unchanged.
        activity.oldInviteCode = code;
        return code;
    }

    public static void refreshOldInviteCode(InviteCodeBindActivity activity){
        activity.showOldInviteCode();
    }
}
