/*
 * Activity that only supplies its layout resource to BaseActivity.
 */
package com.prinonia.xbd.view.ui.notice;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

public class SendManageActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_send_manage;
    }
}
