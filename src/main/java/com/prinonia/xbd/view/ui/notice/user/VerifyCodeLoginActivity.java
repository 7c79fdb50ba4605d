/*
 * Runs the verification-code login screen. It collects a mobile number and code, gates login on a
 * privacy-agreement toggle and opens the password-login, share-login, registration-result and
 * privacy pages. initView restores a saved username through VerifyCodeLoginPresenter. It then
 * takes the mobile and agreement state from the launching intent when switched from password
 * login, or from the "ysxy_login" preference otherwise. A send-code click drives the same
 * one-second Handler countdown used on the register screen, this time on tvVerifyCode and
 * llRegisterGetVerifyCode. Results from the registration screen trigger a code login, and a result
 * from share login finishes this screen. Two back presses within two seconds end the process.
 */
package com.prinonia.xbd.view.ui.notice.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.ProtocolWebActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.AppConstants;
import app.post.pull.VerifyCodeLoginPresenter;
import app.view.LinearEditView;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

/**
 * 验证码登录界面
 */

public class VerifyCodeLoginActivity extends BaseActivity implements LinearEditView {
    /**
     * This label shows the countdown text, while the enclosing llRegisterGetVerifyCode layout is
     * the part that gets disabled and receives clicks.
     */
    @BindView(R.id.activity_register_tv_verify_code)
    public TextView tvVerifyCode;
    @BindView(R.id.activity_login_et_mobile)//手机号
    public EditText etMobile;
    @BindView(R.id.activity_login_et_verify_code)//验证码
    public EditText etVerifyCode;
    @BindView(R.id.iv_protocol)//同意隐私协议
    public ImageView ivProtocol;
    @BindView(R.id.ll_register_get_verify_code)//获取验证码
    public LinearLayout llRegisterGetVerifyCode;
    @BindView(R.id.iv_delete)//删除图标
    public ImageView ivDelete;

    /**
     * These are request codes for startActivityForResult; onActivityResult acts only on
     * REQUEST_REGISTER and REQUEST_SHARE_LOGIN.
     */
    public final static int REQUEST_REGISTER = 17;
    public final static int REQUEST_UNUSED = 18;
    public final static int REQUEST_SHARE_LOGIN = 19;
    public final static int REQUEST_OTHER_LOGIN = 20;

    /**
     * Created on the first send-code click; it is null before then and after onDestroy, which is
     * what getHandler returns.
     */
    private Handler handler = null;
    /**
     * Starts at 0, so the first back press always falls outside the two-second window and only
     * shows the toast.
     */
    private long lastBackPressTime = 0;
    private VerifyCodeLoginPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_code_login;
    }

    @Override
    public void initView() {
        setTransparentStatusBar(); //沉浸式

        presenter = new VerifyCodeLoginPresenter(this, this);
        // The presenter must exist before this call; the restored username can then be overwritten
        // by the intent's input_mobile below.
        presenter.restoreSavedUsername();

        // flag_switch marks a switch from password login; the mobile and agreement state are then
        // carried over instead of read from preferences.
        if (getIntent().getBooleanExtra("flag_switch", false)) {
            //从密码登录界面切换过来
            String inputMobile = getIntent().getStringExtra("input_mobile");
            etMobile.setText(inputMobile);

            boolean selectProtocol = getIntent().getBooleanExtra("select_protocol", false);
            ivProtocol.setSelected(selectProtocol);
        } else {
            // The stored agreement flag is written only when a login click passes the agreement
            // check.
            SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
            boolean ysxyLogin = sharedPreferences.getBoolean("ysxy_login", false);
            ivProtocol.setSelected(ysxyLogin);//初始化隐私协议的选择状态
        }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_REGISTER) {
                if (data != null && data.hasExtra("mobile") && data.hasExtra("password")) {
                    String mobile = data.getStringExtra("mobile");
                    String password = data.getStringExtra("password");

                    // The password is only checked for being non-empty; only the mobile is put on
                    // screen before the code login starts.
                    if (PhoneUtils.isValidMobile(mobile) && !StringUtils.isEmpty(password)) {
                        etMobile.setText(mobile);
                        presenter.loginWithCode();
                    }
                }
            } else if (requestCode == REQUEST_SHARE_LOGIN) {
                //分享登录成功后关闭当前界面
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() { //双击退出app
        // Example: a press at t shows the toast and stores t; a press at t+1500 exits, while one
        // at t+2500 shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次返回");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            // The process ends with status 1 after the normal back handling runs.
            System.exit(1);
        }
    }

    @OnClick({R.id.activity_login_tv_login, R.id.activity_login_tv_other_login, R.id.tv_look_protocol, R.id.ll_register_get_verify_code, R.id.activity_login_tv_share_login, R.id.iv_protocol})
    public void onClick(View v) {
        // Cases that open a screen set intent and requestCode, and the shared block after the
        // switch launches them; the other cases leave intent null.
        Intent intent = null;
        int requestCode = 0;
        switch (v.getId()) {
            case R.id.activity_login_tv_login:
                //登录
                if (!ivProtocol.isSelected()) {
                    // Returning here skips the preference write and the login, so the agreement
                    // flag is stored only once the user has agreed.
                    showToast("登录前需要阅读并勾选同意用户隐私协议");
                    return;
                }

                //记录同意了隐私协议
                SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
                // commit writes synchronously, so the flag is stored before loginWithCode runs.
                sharedPreferences.edit().putBoolean("ysxy_login", true).commit();

                presenter.loginWithCode();
                break;
            case R.id.activity_login_tv_other_login:
                //密码登录
                requestCode = REQUEST_OTHER_LOGIN;
                // 登录方式切换了，那么进入到密码登录界面，并制定是 flag_switch 切换登录方式
                intent = new Intent(VerifyCodeLoginActivity.this, LoginActivity.class);
                // The typed mobile, agreement state and the incoming select_pwd and
                // is_account_switch_new flags are carried over, matching the extras this screen
                // itself reads when flag_switch is set.
                String mobile = etMobile.getText().toString();
                intent.putExtra("input_mobile", mobile);
                intent.putExtra("select_protocol", ivProtocol.isSelected());
                intent.putExtra("select_pwd", getIntent().getBooleanExtra("select_pwd", false));

                intent.putExtra("flag_switch", true);
                intent.putExtra("is_account_switch_new", getIntent().getBooleanExtra("is_account_switch_new", false));
                break;
            case R.id.activity_login_tv_share_login:
                //分享登录
                requestCode = REQUEST_SHARE_LOGIN;
                // A successful result for this request finishes this screen in onActivityResult.
                intent = new Intent(VerifyCodeLoginActivity.this, ShareLoginActivity.class);
                intent.putExtra("is_account_switch_new", getIntent().getBooleanExtra("is_account_switch_new", false));
                break;
            case R.id.ll_register_get_verify_code://获取验证码
                //验证手机号码
                if (handler == null) {
                    // A Handler built without a Looper binds to the main thread that runs onClick,
                    // so it may update views.
                    handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                // arg1 is the seconds left plus one; arg1 60 shows "59秒" and the
                                // chain ends with the reset about 59 seconds later.
                                int arg1 = msg.arg1 - 1;
                                if (arg1 > 0) {

                                    tvVerifyCode.setText(arg1 + "秒");

                                    //设置倒计时期间不能点击获取验证码
                                    llRegisterGetVerifyCode.setEnabled(false);

                                    //依次递减地发送消息，每隔1秒发一次，相当于每隔1秒减1
                                    Message message = new Message();
                                    message.what = msg.what;
                                    message.arg1 = arg1;
                                    // The handler is fetched through handlerOf on each tick, so a
                                    // reset or onDestroy that removes messages stops the chain.
                                    handlerOf(VerifyCodeLoginActivity.this).sendMessageDelayed(message, 1000);
                                } else {
                                    tvVerifyCode.setText("获取验证码");
                                    llRegisterGetVerifyCode.setEnabled(true);
                                }
                            }
                        }
                    };
                } else {
                    //重置handler
                    handler.removeCallbacksAndMessages(null);
                }
                // This runs on every click, after pending ticks from an earlier countdown have
                // been removed, so only one chain is ever queued.
                presenter.sendVerifyCode();//验证手机号
                break;
            case R.id.iv_protocol://隐私政策
                // This toggles only the in-memory agreement state; it is saved to preferences on
                // login.
                ivProtocol.setSelected(!ivProtocol.isSelected());
                break;
            case R.id.tv_look_protocol://隐私协议

                //不需要登录查看隐私协议内容
                intent = new Intent(VerifyCodeLoginActivity.this, ProtocolWebActivity.class);
                // The privacy page receives its address, title and colour as extras and is
                // launched with request code 0, which onActivityResult ignores.
                intent.putExtra("INTENT_KEY_URL", "https://service.example/privacy.html");
                intent.putExtra("INTENT_KEY_TITLE", "隐私政策");
                intent.putExtra("INTENT_KEY_COLOR", "#5C7DFF");
                break;
        }

        if (intent != null) {
            // Every launched screen goes through startActivityForResult, even ones whose result is
            // not handled.
            startActivityForResult(intent, requestCode);
            // Only the switch to password login suppresses the transition animation.
            if (requestCode == REQUEST_OTHER_LOGIN) {//切换到密码登录界面时不显示切换动画
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * This screen has no password field, so getPasswordEdit returns null.
     */
    @Override
    public EditText getPasswordEdit() {
        return null;
    }

    @Override
    public EditText getPhoneEdit() {
        return etMobile;
    }

    @Override
    public ImageView getIconView() {
        return ivDelete;
    }

    /**
     * Returns null: this screen has no remember-password layout.
     */
    @Override
    public LinearLayout getRememberLayout() {
        return null;
    }

    @OnClick(R.id.iv_delete)
    public void onDeleteClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clears the mobile field only; the code field is left as is.
                etMobile.setText("");//手机号
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Queued ticks are removed before the handler is dropped, so no delayed message touches
        // views after destruction.
        if (handler != null) {
            //将handler中所有的Message和Callback移除消息队列
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    //获取验证码输入框
    public EditText getVerifyCodeInput() {
        return etVerifyCode;
    }

    /**
     * Returns null until the first send-code click.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * A static accessor the anonymous handler uses to read the activity's current handler.
     */
    public static Handler handlerOf(VerifyCodeLoginActivity verifyCodeLoginActivity) {
        return verifyCodeLoginActivity.handler;
    }
}
