/*
 * Password login screen that hands its mobile, password, remember and delete views to
 * LoginPresenter, which restores saved credentials and performs the login. initView creates the
 * presenter, then either restores field states forwarded from the verify-code screen or reads the
 * saved protocol-agreed flag. A click toggles a selection state, starts another screen for a
 * result, or logs in once the protocol box is ticked. onActivityResult either finishes this screen
 * or logs in right after registration. Pressing back twice within two seconds ends the process.
 */
package com.prinonia.xbd.view.ui.notice.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.ProtocolWebActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.dialog.ReminderDialog;
import app.post.pull.LoginPresenter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.view.LinearEditView;

import app.AppConstants;

/**
 * Password login screen. As a LinearEditView it hands its views to the presenter: getPasswordEdit is
 * the password field and getPhoneEdit is the mobile field.
 */
public class LoginActivity extends BaseActivity implements LinearEditView {

    @BindView(R.id.activity_login_et_mobile)
    public EditText etMobile;
    @BindView(R.id.activity_login_et_password)
    public EditText etPassword;
    @BindView(R.id.activity_login_ll_remember)
    public LinearLayout llRemember;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.iv_protocol)
    public ImageView ivProtocol;
    /**
     * Created in initView; cancelRequest checks it for null before use.
     */
    private LoginPresenter presenter;
    /**
     * Starting at zero means the first back press always takes the toast branch.
     */
    private long lastBackPressTime = 0L; // 记录上次返回键点击的时间

    @Override
    public ImageView getIconView() {
        return ivDelete;
    }

    @Override
    public EditText getPasswordEdit() {
        return etPassword;
    }

    @Override
    public EditText getPhoneEdit() {
        return etMobile;
    }

    @Override
    public LinearLayout getRememberLayout() {
        return llRemember;
    }

    @Override
    public void initView() {
        setTransparentStatusBar();
        // The presenter is built, and restoreSavedLogin runs, before the flag check, so the
        // forwarded mobile and remember state are applied after it.
        presenter = new LoginPresenter(this, this);
        presenter.restoreSavedLogin();
        boolean flag = getIntent().getBooleanExtra("flag_switch", false);
        if (flag) {
            etMobile.setText(getIntent().getStringExtra("input_mobile"));
            llRemember.setSelected(getIntent().getBooleanExtra("select_pwd", false));
            boolean protocol = getIntent().getBooleanExtra("select_protocol", false);
            ivProtocol.setSelected(protocol);
        } else {
            // Without forwarded state, the protocol box starts ticked only if an earlier login
            // stored ysxy_login in the shared preferences.
            ivProtocol.setSelected(getSharedPreferences(AppConstants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("ysxy_login", false));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled screen leaves this one unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REGISTER:
                    if (data != null
                            && data.hasExtra("mobile")
                            && data.hasExtra("password")) {
                        String mobile = data.getStringExtra("mobile");
                        String password = data.getStringExtra("password");
                        // The credentials returned by registration are filled in, remember is
                        // selected and login is submitted at once. This happens only if the mobile
                        // passes the phone check and the password is non-empty.
                        if (PhoneUtils.isPhoneNumber(mobile) && !StringUtils.isEmpty(password)) {
                            etMobile.setText(mobile);
                            etPassword.setText(password);
                            llRemember.setSelected(true);
                            presenter.login();
                        }
                    }
                    break;
                // REQUEST_ACCOUNT_SWITCH equals REQUEST_VERIFY_CODE_LOGIN (both 20). An OK result
                // from the verify-code screen therefore finishes this one, as does an OK result
                // from the share-login screen.
                case REQUEST_ACCOUNT_SWITCH:
                case REQUEST_SHARE_LOGIN:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // For example, presses at 1000 ms and 2500 ms are 1500 apart, so the second one exits. At
        // 1000 and 3500 the gap is 2500, so the toast shows again and the timer resets.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) { // 2000ms = 2s
            showToast("再按一次返回");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // 如果在指定时间内点击了两次返回键，则退出应用
            super.onBackPressed();
            // After the normal back handling, the whole process is ended, not just this activity.
            System.exit(1);
        }
    }

    /**
     * 协议提醒弹窗回调：用户同意时切换协议勾选状态并重新触发点击
     *
     * @param view：   被点击的登录按钮
     * @param isAgree：用户是否同意协议
     */
    private void toggleProtocolOnReminder(View view, boolean isAgree) {
        // Declining leaves the box unticked. Agreeing ticks it, because this is reached only when
        // it was unticked, and replays the login click, which now passes the protocol check.
        if (isAgree) {
            ivProtocol.setSelected(!ivProtocol.isSelected());
            view.performClick();
        }
    }

    @OnClick({R.id.activity_login_tv_forget,
            R.id.activity_login_tv_register,
            R.id.activity_login_ll_remember,
            R.id.tv_look_protocol,
            R.id.activity_login_tv_login,
            R.id.activity_login_tv_share_login,
            R.id.activity_login_tv_other_login,
            R.id.iv_protocol})
    public void onClick(View view) {
        // Cases that only toggle a state leave intent null and start nothing. The privacy page
        // keeps key 0, so it starts with request code 0, which onActivityResult does not handle.
        int key = 0;
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_protocol:
                view.setSelected(!view.isSelected());
                break;
            case R.id.activity_login_tv_forget://跳转到忘记密码
                key = REQUEST_FORGET;
                intent = new Intent(this, ForgetActivity.class);
                intent.putExtra("isForget", true);
                break;
            case R.id.activity_login_tv_register://跳转到注册界面
                key = REQUEST_REGISTER;
                intent = new Intent(this, RegisterActivity.class);
                break;
            case R.id.activity_login_tv_share_login://跳转到分享登录界面
                key = REQUEST_SHARE_LOGIN;
                intent = new Intent(this, ShareLoginActivity.class);
                // The is_account_switch_new flag this screen received is passed on unchanged.
                intent.putExtra("is_account_switch_new", getIntent().getBooleanExtra("is_account_switch_new", false));
                break;
            case R.id.activity_login_ll_remember://保存密码
                view.setSelected(!view.isSelected());
                break;
            case R.id.tv_look_protocol://查看隐私政策
                intent = new Intent(this, ProtocolWebActivity.class);
                String agreementUrl = "https://station.example/privacy.html";
                intent.putExtra("INTENT_KEY_URL", agreementUrl);
                intent.putExtra("INTENT_KEY_TITLE", "隐私政策");
                intent.putExtra("INTENT_KEY_COLOR", "#5C7DFF");
                break;
            case R.id.activity_login_tv_other_login://切换登录
                key = REQUEST_VERIFY_CODE_LOGIN;
                intent = new Intent(this, VerifyCodeLoginActivity.class);
                // The current mobile, protocol and remember states are forwarded with flag_switch,
                // the same extras this screen's initView reads when switched back to.
                intent.putExtra("input_mobile", etMobile.getText().toString());
                intent.putExtra("select_protocol", ivProtocol.isSelected());
                intent.putExtra("select_pwd", llRemember.isSelected());
                intent.putExtra("flag_switch", true);
                intent.putExtra("is_account_switch_new", getIntent().getBooleanExtra("is_account_switch_new", false));
                overridePendingTransition(0, 0);
                break;
            case R.id.activity_login_tv_login://登录
                // Login is blocked until the protocol box is ticked; the dialog's answer decides
                // whether the click is retried.
                if (!ivProtocol.isSelected()) {
                    ReminderDialog reminderDialog = new ReminderDialog(this);
                    reminderDialog.setOnReminderClickListener(isAgree -> {
                        toggleProtocolOnReminder(view, isAgree);
                    });
                    reminderDialog.show();
                    return;
                }
                // The agreement is written synchronously with commit before logging in, so the
                // next start without forwarded state shows the box ticked.
                SharedPreferences.Editor editor = getSharedPreferences(AppConstants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putBoolean("ysxy_login", true);
                editor.commit();
                presenter.login();
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, key);
            // Only the switch to verify-code login suppresses the transition animation.
            if (key == REQUEST_VERIFY_CODE_LOGIN) {
                overridePendingTransition(0, 0);
            }
        }
    }

    @OnClick(R.id.iv_delete)
    public void onDeleteClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clears only the mobile field; the password is left as it is.
                etMobile.setText("");
                break;
        }
    }

    /**
     * 释放某种资源
     */
    @Override
    public void cancelRequest() {
        // The null check lets this run even before initView has created the presenter.
        if (presenter != null) {
            presenter.cancelLogin();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login2;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * 忘记密码
     */
    public static final int REQUEST_FORGET = 18;

    /**
     * 注册
     */
    public static final int REQUEST_REGISTER = 17;

    /**
     * Same value as REQUEST_VERIFY_CODE_LOGIN, so onActivityResult treats results from both
     * request codes alike.
     */
    public static final int REQUEST_ACCOUNT_SWITCH = 20;

    public static final int REQUEST_SHARE_LOGIN = 19;

    public static final int REQUEST_VERIFY_CODE_LOGIN = 20;
}
