/*
 * Hosts a single TutorialFragment under a header with a back control and a title. The header back
 * and the system back both step back through the fragment's pages and close the activity only from
 * the first page.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.fragment.TutorialFragment;

public class TutorialActivity extends BaseActivity {

    private TutorialFragment fragment;

    /**
     * Entry point for the header's click lambda; it only forwards to handleBack.
     */
    public static void requestBack(TutorialActivity activity) {
        activity.handleBack();
    }

    /**
     * Relies on fragment having been set by initView; if called earlier, this throws
     * NullPointerException.
     */
    private void handleBack() {
        if (fragment.isAtFirstPage()) {
            finish();
        } else {
            fragment.goBackPage();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    public void initView() {
        super.initView();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment the manager restored, for example after a configuration change, is found by
        // its class-name tag and reused. A new one is added under the same tag so later lookups
        // find it.
        fragment = (TutorialFragment) getSupportFragmentManager().findFragmentByTag(TutorialFragment.class.getName());
        if (fragment == null) {
            fragment = TutorialFragment.newInstance(true);
            transaction.add(R.id.activity_fl_fragment, fragment, fragment.getClass().getName());
        }
        transaction.commit();

        // 返回
        findViewById(R.id.include_header_ll_back).setOnClickListener(v -> TutorialActivity.requestBack(TutorialActivity.this));

        TextView title = findViewById(R.id.include_header_ll_title);
        title.setText("使用教程");
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }


}
