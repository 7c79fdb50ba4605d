/*
 * Screen for deleting the courier's account. The flow runs: a password prompt, a server check of
 * the password, a confirmation dialog, then the delete request. onViewClicked opens
 * WritePasswordDialog, and a non-empty password goes to verifyPassword. A successful check there
 * shows MessageDialog, and confirming that dialog calls deleteAccount. Both requests are POSTs to
 * the same mobile API base and are bound to this activity's lifecycle. Each first calls
 * HttpRequest.checkThisRunningToCancel with its path, which is also its tag. A successful deletion
 * posts an OFF_LINE_LOGIN MessageEvent on the default EventBus.
 */
package com.prinonia.xbd.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.model.MessageEvent;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.dialog.WritePasswordDialog;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AccountCloseActivity extends BaseActivity {

    /**
     * Set by AccountCloseActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.tv_tips_important)
    public TextView tvTipsImportant;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The warning is HTML so part of it can be red and bold. Html.fromHtml turns the markup
        // into styled text for the TextView.
        String str = "<span style=\"color:#666666; font-size:20px\">2.</span><span style=\"color:#ff0000; font-size:20px\">您所绑定的手机号码将无法再次注册快递员小扁担。</span><strong><span style=\"color:#ff0000; font-size:20px\">请谨慎删除。</span></strong>";
        tvTipsImportant.setText(Html.fromHtml(str));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_close;
    }

    @OnClick({R.id.btn_sure, R.id.tv_protocol, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // The dialog dismisses itself in both callbacks before anything else runs. An
                // empty password stops with a message, and no request is sent.
                final WritePasswordDialog dialog = new WritePasswordDialog(this);
                dialog.setCallback(new WritePasswordDialog.Callback() {
                    @Override
                    public void onConfirm(String password) {
                        dialog.dismiss();
                        if (TextUtils.isEmpty(password)) {
                            showMessage("未输入密码");
                            return;
                        }
                        // doVerifyPassword only forwards to the private verifyPassword of the
                        // activity it is given.
                        doVerifyPassword(AccountCloseActivity.this, password);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.ll_back:
                finish();
                break;

            // Opens the cancellation agreement page in WebUrlActivity, passing its address under
            // the "url" extra.
            case R.id.tv_protocol:
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("url", "https://app.example/Public/cancellation.html");
                startActivity(intent);
                break;
        }
    }


    /**
     * Sends the password to user/verifyPassword and handles the reply in an anonymous
     * HttpSubscriber. The loading indicator shown here is hidden by showError, by showResult, and
     * by onSuccessView while the activity is not finishing.
     */
    private void verifyPassword(String password) {
        HttpRequest.checkThisRunningToCancel("user/verifyPassword");
        showLoading( "加载中...", false, false);


        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(AccountCloseActivity.this) {
            @Override
            public void onSuccessView() {
                if (!isFinishing()) {
                    hideLoading();
                    showMessage("已取消");
                }
            }

            @Override
            public void showError(int code, String e) {
                hideLoading();
                if (StringUtils.isEmpty(e)) {
                    showMessage("验证失败");
                } else {
                    showMessage(e);
                }
            }

            // Returns the raw response string unchanged.
            @Override
            public String parseData(String result) {
                return result;
            }

            @Override
            public void showResult(HttpResult<String> result) {

                hideLoading();
                // Only a non-null result that reports success opens the confirmation dialog.
                // Otherwise the server message is shown if it is not empty, and a generic failure
                // text if it is.
                if (result != null && result.isSuccessfully()) {
                    showMessage("验证成功");

                    final MessageDialog messageDialog = new MessageDialog(AccountCloseActivity.this);
                    String title = "";
                    String content = "账号注销后，不可以再次注册快递员小扁担。是否要注销账号?";
                    String cancelMsg = "取消";
                    String confirmMsg = "确认注销";
                    // The title is empty and the two trailing nulls are passed as given; only the
                    // confirm callback starts deleteAccount.
                    messageDialog.showDialog(title, content, cancelMsg, confirmMsg, new MessageDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object data) {
                            doDeleteAccount(AccountCloseActivity.this);
                        }
                    }, null, null);
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        showMessage(result.getMessage());
                    } else {
                        showMessage("验证失败");
                    }
                }
            }
        };


        // The password is the only parameter of this request.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("password", password);
        new HttpRequest.Builder()
                .setBaseUrl("https://app.example/api/mobile/")
                .setTag("user/verifyPassword")
                .addParams(paramsMap)
                .setPost()
                .setPath("user/verifyPassword")
                .setLifecycle(this)
                .build()
                .execute(httpSubscriber);
    }

    /**
     * Static entry point that forwards to the given activity's private verifyPassword.
     */
    public static void doVerifyPassword(AccountCloseActivity activity, String password) {
        activity.verifyPassword(password);
    }


    /**
     * Same request shape as verifyPassword, but it posts user/delAccount with no parameters and
     * shows its own loading text.
     */
    private void deleteAccount() {
        HttpRequest.checkThisRunningToCancel("user/delAccount");
        showLoading( "正在注销账号...", false, false);


        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(AccountCloseActivity.this) {
            @Override
            public void onSuccessView() {
                if (!isFinishing()) {
                    hideLoading();
                    showMessage("已取消");
                }
            }

            @Override
            public void showError(int code, String e) {
                hideLoading();
                if (StringUtils.isEmpty(e)) {
                    showMessage("注销失败");
                } else {
                    showMessage(e);
                }
            }

            @Override
            public String parseData(String result) {
                return result;
            }

            @Override
            public void showResult(HttpResult<String> result) {

                hideLoading();
                // On success a MessageEvent with Constant.OFF_LINE_LOGIN and a null payload goes
                // to the default EventBus; this method does not finish the activity itself.
                if (result != null && result.isSuccessfully()) {
                    showMessage("注销成功");
                    EventBus.getDefault().post(new MessageEvent(Constant.OFF_LINE_LOGIN, null));
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        showMessage(result.getMessage());
                    } else {
                        showMessage("注销失败");
                    }
                }
            }
        };


        new HttpRequest.Builder()
                .setBaseUrl("https://app.example/api/mobile/")
                .setTag("user/delAccount")
                .setPost()
                .setPath("user/delAccount")
                .setLifecycle(this)
                .build()
                .execute(httpSubscriber);
    }

    /**
     * Static entry point that forwards to the given activity's private deleteAccount.
     */
    public static void doDeleteAccount(AccountCloseActivity activity) {
        activity.deleteAccount();
    }
}
