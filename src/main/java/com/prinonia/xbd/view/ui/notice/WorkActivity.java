/*
 * Activity with no layout of its own: getLayoutId returns 0 and nothing else is overridden.
 */
package com.prinonia.xbd.view.ui.notice;

import com.prinonia.xbd.view.ui.base.BaseActivity;

/**
 * 废弃
 *
 */

@Deprecated
public class WorkActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }
}
