/*
 * Runs a login screen that collects a mobile number, a number field and a password, plus a
 * remember toggle, and hands them to a LoginPresenter2. initView builds the presenter and then
 * lets it restore a saved account into the fields. The presenter reads the inputs through the
 * EditLayoutView getters. Clicks toggle the remember layout, close the screen or start the
 * presenter's login.
 */
package com.prinonia.xbd.view.ui.notice.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.post.pull.LoginPresenter2;
import app.view.EditLayoutView;

public class ShareLoginActivity extends BaseActivity implements EditLayoutView {

    @BindView(R.id.activity_share_login_et_mobile)//手机号
    public EditText etMobile;
    @BindView(R.id.activity_share_login_et_num)
    public EditText etNum;
    @BindView(R.id.activity_share_login_et_password)//密码
    public EditText etPassword;
    /**
     * The remember choice is held as this layout's selected state; the activity sets no other flag
     * for it.
     */
    @BindView(R.id.activity_share_login_ll_remember)
    public LinearLayout llRemember;

    private LoginPresenter2 presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_login2;
    }

    @Override
    public void initView() {
        // Both constructor arguments are this activity; the presenter must exist before
        // restoreSavedAccount is called on the next line.
        presenter = new LoginPresenter2(this, this);
        // This runs after view binding, so the presenter can write the restored values into the
        // bound fields.
        presenter.restoreSavedAccount();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void cancelRequest() {
        // Guards a call that arrives before initView has created the presenter.
        if (presenter != null) {
            presenter.trackLoginRequest();
        }
    }

    @OnClick({R.id.activity_share_login_ll_back, R.id.activity_share_login_tv_login, R.id.activity_share_login_ll_remember})
    public void onClick(View view) {
        int id = view.getId();
        // There is no default case, so a click from any other id does nothing.
        switch (id) {
            case R.id.activity_share_login_ll_remember:
                // The selected state is the only record of the remember choice kept here;
                // getRememberLayout() exposes this layout.
                view.setSelected(!view.isSelected());//记住密码
                break;
            case R.id.activity_share_login_ll_back:
                finish();
                break;
            case R.id.activity_share_login_tv_login:
                //登录
                presenter.login();
                break;
        }
    }

    @Override
    public EditText getPasswordEdit() {
        return etPassword;
    }

    @Override
    public EditText getPhoneEdit() {
        return etMobile;
    }

    /**
     * etNum is exposed as the number input.
     */
    @Override
    public EditText getNumberEdit() {
        return etNum;
    }

    @Override
    public LinearLayout getRememberLayout() {
        return llRemember;
    }
}
