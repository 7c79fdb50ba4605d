/*
 * Activity whose only behaviour is returning the activity_xbd layout from getLayoutId; it adds
 * nothing else to BaseActivity.
 */
package com.prinonia.xbd.view.ui.notice;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

/**
 * 废弃
 *
 */

@Deprecated
public class XBDActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_xbd;
    }

}
