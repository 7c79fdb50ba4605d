/*
 * Hosts a FoundFragment, created with newInstanceWithHideNac(true), inside activity_fl_fragment.
 * The header is titled "福利" and its back row closes the screen.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.fragment.FoundFragment;

public class WelfareActivity extends BaseActivity {

    private FoundFragment fragment;

    @Override
    public void initView() {
        super.initView();
        // Adds the fragment unless it is already present.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is tagged with its class name. After the activity is recreated, the
        // fragment manager restores it, this lookup finds it, and no second copy is added.
        fragment = (FoundFragment) getSupportFragmentManager().findFragmentByTag(FoundFragment.class.getName());
        if (fragment == null) {
            fragment = FoundFragment.newInstanceWithHideNac(true);
            ft.add(R.id.activity_fl_fragment, fragment, fragment.getClass().getName());
        }
        // This is committed even when nothing was added, and in that case the empty transaction
        // changes nothing.
        ft.commit();
        //返回
        findViewById(R.id.include_header_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txTitle = findViewById(R.id.include_header_ll_title);
        txTitle.setText("福利");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welfare;
    }
}
