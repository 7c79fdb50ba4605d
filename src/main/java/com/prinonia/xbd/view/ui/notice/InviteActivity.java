/*
 * Activity that only supplies the invite layout to BaseActivity and adds no behavior of its own.
 */
package com.prinonia.xbd.view.ui.notice;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

@Deprecated
public class InviteActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

}
