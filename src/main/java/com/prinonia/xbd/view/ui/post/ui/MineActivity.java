/*
 * Shows the activity_mine layout and, in initView, keeps a reference to the FoundFragment the
 * layout hosts under mine_fragment.
 */
package com.prinonia.xbd.view.ui.post.ui;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.fragment.FoundFragment;

public class MineActivity extends BaseActivity {
    private FoundFragment foundFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    public void initView() {
        foundFragment = (FoundFragment) getSupportFragmentManager().findFragmentById(R.id.mine_fragment);
    }
}
