/*
 * Shows a member level page whose back icon closes the activity and whose download icon opens a
 * fixed web address through an implicit VIEW intent. On API 21 and above, initView keeps the
 * screen on and sets a dark status bar colour. The other lifecycle hooks from BaseActivity are
 * left empty.
 */
package com.prinonia.xbd.view.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

public class MemberLevelActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_member_level;
    }

    @Override
    public void initCommon() {

    }

    @Override
    public void initView() {
        Window window = getWindow();
        //系统版本是否不低于21 API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //保持屏幕常亮
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Resets the system UI flags so the status bar is shown before its colour is applied;
            // setStatusBarColor needs API 21, hence the version check.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            window.setStatusBarColor(Color.parseColor("#1b1816"));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    @OnClick({R.id.iv_back, R.id.iv_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_download:
                // Any app that handles VIEW for this URI may receive it; if none exists,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://app.example/biz/download");
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }
}
