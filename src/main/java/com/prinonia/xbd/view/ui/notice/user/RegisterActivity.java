/*
 * Runs the registration screen: it takes a mobile number, a verification code and a password, and
 * sends the register and send-code actions to a RegisterPresenter. The presenter is built in
 * initView and reads the three fields through the TripleInputView getters. A send-code click
 * creates or resets a main-thread Handler and then asks the presenter to check the mobile. The
 * handler counts down one second per message on tvSign and keeps the label disabled until the
 * count runs out. onDestroy clears any queued countdown messages.
 */
package com.prinonia.xbd.view.ui.notice.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.post.pull.RegisterPresenter;
import app.view.TripleInputView;

/**
 * 注册界面
 */

public class RegisterActivity extends BaseActivity implements TripleInputView {
    /**
     * tvSign is both the send-code button and the countdown label; the handler below sets its text
     * and enabled state.
     */
    @BindView(R.id.activity_register_tv_sign)
    public TextView tvSign;
    @BindView(R.id.activity_register_et_mobile)//手机号
    public EditText etMobile;
    @BindView(R.id.activity_register_et_sign)//验证码
    public EditText etSign;
    @BindView(R.id.activity_register_et_password)//密码
    public EditText etPassword;

    /**
     * Created on the first send-code click and reused after that, so getHandler returns null
     * before that click and again after onDestroy.
     */
    private Handler handler = null;

    private RegisterPresenter presenter;

    @Override
    public void initView() {
        // The presenter gets this activity in both constructor arguments; onClick and
        // cancelRequest depend on it being set here.
        presenter = new RegisterPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register2;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void cancelRequest() {
        // Guards a call that arrives before initView has created the presenter.
        if (presenter != null) {
            presenter.cancelRequests();
        }
    }

    @OnClick({R.id.activity_register_tv_register, R.id.activity_register_ll_back, R.id.activity_register_tv_login, R.id.activity_register_tv_sign})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_tv_register:
                //注册
                presenter.register();
                break;
            case R.id.activity_register_ll_back:
            case R.id.activity_register_tv_login://登录
                finish();
                break;
            case R.id.activity_register_tv_sign://发送验证码
                //验证手机号码
                if (handler == null) {
                    // A Handler built without a Looper binds to the creating thread, here the main
                    // thread running onClick, so handleMessage can touch views.
                    handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                // Each message carries the seconds left plus one. For example,
                                // arg1 60 shows "59秒" and reposts 59 a second later, and so on
                                // down to arg1 1, which resets the label about 59 seconds after
                                // the first message.
                                int arg1 = msg.arg1 - 1;
                                if (arg1 > 0) {

                                    tvSign.setText(arg1 + "秒");

                                    //设置倒计时期间不能点击获取验证码
                                    tvSign.setEnabled(false);

                                    //依次递减地发送消息，每隔1秒发一次，相当于每隔1秒减1
                                    Message message = new Message();
                                    message.what = msg.what;
                                    message.arg1 = arg1;
                                    // The handler is looked up again through handlerOf on every
                                    // tick, so the chain keeps using the handler the activity
                                    // holds at that moment.
                                    handlerOf(RegisterActivity.this).sendMessageDelayed(message, 1000);
                                } else {
                                    // Reached once the decremented value hits zero, which ends the
                                    // countdown and makes the label clickable again.
                                    tvSign.setText("获取验证码");
                                    tvSign.setEnabled(true);
                                }
                            }
                        }
                    };
                } else {
                    //重置handler
                    handler.removeCallbacksAndMessages(null);
                }
                // This runs on every send-code click, after any earlier pending ticks have been
                // removed, so at most one countdown chain is ever queued.
                presenter.checkMobile();//验证手机号
                break;
            default:
                break;
        }
    }

    /**
     * The password field backs getPasswordEdit and the mobile field backs getPhoneEdit.
     */
    @Override
    public EditText getPasswordEdit() {
        return etPassword;
    }

    @Override
    public EditText getCodeEdit() {
        return etSign;
    }

    @Override
    public EditText getPhoneEdit() {
        return etMobile;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onDestroy() {
        // Queued ticks are removed before the reference is dropped, so no delayed message updates
        // views after destruction; super.onDestroy comes last.
        if (handler != null) {
            //将handler中所有的Message和Callback移除消息队列
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * A static accessor that the anonymous handler uses to reach the activity's current handler
     * field.
     */
    public static Handler handlerOf(RegisterActivity registerActivity) {
        return registerActivity.handler;
    }
}
