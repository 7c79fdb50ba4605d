package com.prinonia.xbd.view.ui.setting.ui;

import android.view.View;
import android.widget.TextView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

import org.litepal.LitePal;

/**
 * 切换账号: shows the account in use and opens the login screen for another one. The login
 * result is stored by BaseActivity.saveLoginResult, which clears the old account's data when the
 * uid changes.
 */
public class AccountSwitchActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_switch;
    }

    @Override
    public void initView() {
        super.initView();
        UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
        String mobile = userInfo == null ? null : userInfo.getMobile();
        ((TextView) findViewById(R.id.activity_account_switch_tv_current))
                .setText(mobile == null || mobile.length() == 0 ? "未登录" : "当前账号 " + mobile);
        findViewById(R.id.activity_account_switch_ll_back).setOnClickListener(this);
        findViewById(R.id.activity_account_switch_tv_switch).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_account_switch_ll_back) {
            finish();
        } else if (id == R.id.activity_account_switch_tv_switch) {
            startLoginActivityWithFinish(this, true);
        }
    }
}
