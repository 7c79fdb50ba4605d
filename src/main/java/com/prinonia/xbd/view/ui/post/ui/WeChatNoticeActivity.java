/*
 * Shows a WeChatFragment2 under a header whose back control closes the activity and whose title is
 * set here.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.fragment.WeChatFragment2;

public class WeChatNoticeActivity extends BaseActivity {

    private WeChatFragment2 fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_notice;
    }

    @Override
    public void initView() {
        super.initView();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Checking the class-name tag first reuses a restored fragment instead of adding a
        // duplicate; the commit runs even when nothing was added.
        fragment = (WeChatFragment2) getSupportFragmentManager().findFragmentByTag(WeChatFragment2.class.getName());
        if (fragment == null) {
            fragment = new WeChatFragment2();
            transaction.add(R.id.activity_fl_fragment, fragment, fragment.getClass().getName());
        }
        transaction.commit();

        // 返回
        findViewById(R.id.include_header_ll_back).setOnClickListener(v -> finish());

        TextView title = findViewById(R.id.include_header_ll_title);
        title.setText("微信通知");
    }
}
