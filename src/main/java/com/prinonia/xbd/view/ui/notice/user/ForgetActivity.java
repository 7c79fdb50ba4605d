/*
 * Runs the screen for resetting or changing a password. It reads a mode flag from the launching
 * intent, sets the title from it, and hands the work to a ForgotPasswordPresenter. Its input
 * fields, mode and handler are exposed through the EditInputView methods. A click on the code
 * button checks the phone number, prepares a handler that counts the button down one second per
 * message, and then asks the presenter to send the code. The handler is exposed through getHandler
 * and is cleared in onDestroy.
 */
package com.prinonia.xbd.view.ui.notice.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.post.pull.ForgotPasswordPresenter;
import app.view.EditInputView;
import app.ui.main.common.utils.PhoneUtils;

public class ForgetActivity extends BaseActivity implements EditInputView {

    @BindView(R.id.activity_forget_et_mobile)
    public EditText etMobile;
    @BindView(R.id.activity_forget_et_sign)
    public EditText etSign;
    @BindView(R.id.activity_forget_et_password)
    public EditText etPassword;
    @BindView(R.id.activity_forget_tv_sign)
    public TextView tvSign;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    private ForgotPasswordPresenter presenter;
    /**
     * False unless the intent carries isForget set to true. It selects between the 忘记密码 and 修改密码
     * titles.
     */
    private boolean forgetMode;

    @Override
    public EditText getCodeEdit() {
        return etSign;
    }

    @Override
    public EditText getPasswordEdit() {
        return etPassword;
    }

    /**
     * 初始化组件
     */
    @Override
    public void initView() {
        // Created here, so presenter stays null until initView runs; cancelRequest checks for that
        // case.
        presenter = new ForgotPasswordPresenter(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            forgetMode = getIntent().getBooleanExtra("isForget", false);
        }
        tvTitle.setText(forgetMode ? "忘记密码" : "修改密码");
    }


    @OnClick({R.id.activity_forget_ll_back, R.id.activity_forget_tv_forget, R.id.activity_forget_tv_sign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_forget_ll_back:
                finish();
                break;
            case R.id.activity_forget_tv_forget:
                String state = "ForgetPresenter:" + isForgetMode();
                // The mode is not passed to the call here; it is exposed through isForgetMode.
                presenter.resetPassword();
                break;
            case R.id.activity_forget_tv_sign:
                // An invalid number shows a prompt and sends no code, leaving any running
                // countdown untouched.
                if (PhoneUtils.isMobile(etMobile.getText().toString())) {
                    // The handler is created on the first valid tap. On later taps any pending
                    // countdown message is removed first, so a new countdown never overlaps an old
                    // one.
                    if (handler == null) {
                        // Counts the verification code button down once per second
                        handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // Each tick decrements arg1 and reschedules itself. For example, a
                                // message with arg1 60 shows 59秒 and posts arg1 59 after 1000 ms.
                                // The message carrying arg1 1 yields 0, which restores the button
                                // text and enables the button again.
                                if (msg.what == 1) {
                                    int time = msg.arg1 - 1;
                                    if (time > 0) {
                                        tvSign.setText(time + "秒");
                                        tvSign.setEnabled(false);
                                        // A fresh Message is built because the one being handled
                                        // is recycled by the looper once handleMessage returns.
                                        Message message = new Message();
                                        message.what = msg.what;
                                        message.arg1 = time;
                                        handlerOf(ForgetActivity.this).sendMessageDelayed(message, 1000);
                                    } else {
                                        tvSign.setText("获取验证码");
                                        tvSign.setEnabled(true);
                                    }
                                }
                            }
                        };
                    } else {
                        handler.removeCallbacksAndMessages(null);
                    }
                    presenter.sendCode();
                } else {
                    showMessage("请输入手机号");
                }
                break;

        }
    }

    /**
     * Null until the first valid code request, and null again after onDestroy.
     */
    private Handler handler = null;

    /**
     * Static accessor that the anonymous handler uses to reach this field on the activity
     * instance.
     */
    public static Handler handlerOf(ForgetActivity it) {
        return it.handler;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed before the field is nulled, so a queued tick cannot reach
        // the views after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * 状态
     */
    @Override
    public boolean isForgetMode() {
        return forgetMode;
    }

    /**
     * Activity 布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_forget2;
    }

    /**
     * 手机号
     */
    @Override
    public EditText getPhoneEdit() {
        return etMobile;
    }

    /**
     * Activity 释放相关资源
     */
    @Override
    public void cancelRequest() {
        // Skipped when initView has not yet created the presenter.
        if (this.presenter != null) {
            this.presenter.cancelRequests();
        }
    }

    /**
     * BaseActivity
     */
    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }
}
