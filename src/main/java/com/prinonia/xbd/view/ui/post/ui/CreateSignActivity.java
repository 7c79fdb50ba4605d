/*
 * Lets the user add a new sign name or edit an existing one. initView picks the mode from the
 * launching intent: a "sid" extra means editing, with the current name prefilled. On submit, the
 * trimmed name is checked and then sent by POST through HttpRequest to the add or update path. The
 * response is parsed with lenient Gson and a toast reports the outcome. Success returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSignResult;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CreateSignActivity extends BaseActivity {
    @BindView(R.id.activity_cus_group_modify_tv_title)
    public TextView tvTitle;

    @BindView(R.id.et_sign_name)
    public EditText etSignName;

    /**
     * Null when adding. When editing it is set from the "sid" extra, and it decides between
     * updateSign and addSign.
     */
    private String signId;
    private String signName;

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Checks only that the key exists. An intent with a null "sid" value still shows the edit
        // title but leaves signId null, so submit later adds instead of updating.
        boolean hasNext = intent.hasExtra("sid");
        if (hasNext) {
            signId = intent.getStringExtra("sid");
            signName = intent.getStringExtra("name");
            tvTitle.setText("编辑签名");
            etSignName.setText(signName);
        } else {
            tvTitle.setText("添加签名");
        }
    }

    public void addSign(String name) {
        // Cancels any in-flight request with the same tag before starting, so repeated submits
        // leave one active add request. Loading stays visible until a success, result or error
        // callback hides it.
        HttpRequest.cancelRequest("signtag/addSigntag");
        showLoading("提交中...", false, false);
        HttpSubscriber<HttpSignResult> subscriber = new HttpSubscriber<HttpSignResult>(CreateSignActivity.this) {
            @Override
            public HttpSignResult parseData(String data) {
                // Empty response text yields null, which showResult treats as failure and answers
                // with the local fallback message.
                HttpSignResult data1 = null;
                if (!StringUtils.isEmpty(data)) {
                    TypeToken<HttpSignResult> typeToken = new TypeToken<HttpSignResult>() {

                    };
                    Type type = typeToken.getType();
                    data1 = CommonUtils.getLenientGson().fromJson(data, type);
                }
                return data1;
            }

            @Override
            public void onSuccessView() {
                // Hides loading only while the activity is still open.
                if (!isFinishing()) {
                    hideLoading();
                }
            }

            @Override
            public void showResult(HttpResult<HttpSignResult> result) {
                hideLoading();
                // On success the server's message is shown and RESULT_OK is set before finish, so
                // the caller receives it. A failed result shows the server's message if it has
                // one, otherwise the local fallback.
                if (result != null && result.isSuccessfully()) {
                    showToast(result.getMessage());
                    setResult(RESULT_OK);
                    finish();
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    showToast(result.getMessage());
                } else {
                    showToast("提交失败");
                }
            }

            @Override
            public void showError(int eCode, String eMessage) {
                // Errors use the supplied message, falling back to a local one when it is empty.
                hideLoading();
                if (StringUtils.isEmpty(eMessage)) {
                    eMessage = "添加失败";
                }
                showToast(eMessage);
            }
        };
        // The same map goes to both the subscriber and the request builder, and only "name" is
        // sent.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        subscriber.setParams(params);

        // The tag matches the string passed to cancelRequest, which is how a later call finds and
        // cancels this request.
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("signtag/addSigntag")
                .addParams(params)
                .setPost()
                .setPath("signtag/addSigntag")
                .setLifecycle(CreateSignActivity.this)
                .build()
                .execute(subscriber);
    }

    private void updateSign(String sid, String name) {
        // Follows the same flow as addSign, with its own tag and fallback text, and sends "sid"
        // together with "name".
        HttpRequest.cancelRequest("signtag/updateSigntag");
        showLoading("提交中...", false, false);
        HttpSubscriber<HttpSignResult> subscriber = new HttpSubscriber<HttpSignResult>(CreateSignActivity.this) {
            @Override
            public HttpSignResult parseData(String data) {
                HttpSignResult data1 = null;
                if (!StringUtils.isEmpty(data)) {
                    TypeToken<HttpSignResult> typeToken = new TypeToken<HttpSignResult>() {

                    };
                    Type type = typeToken.getType();
                    data1 = CommonUtils.getLenientGson().fromJson(data, type);
                }
                return data1;
            }

            @Override
            public void onSuccessView() {
                if (!isFinishing()) {
                    hideLoading();
                }
            }

            @Override
            public void showResult(HttpResult<HttpSignResult> result) {
                hideLoading();
                if (result != null && result.isSuccessfully()) {
                    showToast(result.getMessage());
                    setResult(RESULT_OK);
                    finish();
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    showToast(result.getMessage());
                } else {
                    showToast("修改失败");
                }
            }

            @Override
            public void showError(int eCode, String eMessage) {
                hideLoading();
                if (StringUtils.isEmpty(eMessage)) {
                    eMessage = "修改失败";
                }
                showToast(eMessage);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("sid", sid);
        subscriber.setParams(params);

        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("signtag/updateSigntag")
                .addParams(params)
                .setPost()
                .setPath("signtag/updateSigntag")
                .setLifecycle(CreateSignActivity.this)
                .build()
                .execute(subscriber);
    }

    @OnClick({R.id.activity_cus_group_modify_ll_back, R.id.activity_cus_group_modify_tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_cus_group_modify_ll_back:
                finish();
                break;
            case R.id.activity_cus_group_modify_tv_submit:
                // The text is trimmed first, so input made only of spaces counts as empty and no
                // request is sent.
                String name = etSignName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入签名内容");
                    return;
                }
                if (StringUtils.isEmpty(signId)) { // 表示是添加操作
                    addSign(name); // 添加签名
                } else {
                    updateSign(signId, name); // 修改签名
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_sign2;
    }
}
