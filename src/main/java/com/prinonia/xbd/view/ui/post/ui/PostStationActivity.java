/*
 * Shows a PostFragment under a header with a back button and a fixed title.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.fragment.PostFragment;

public class PostStationActivity extends BaseActivity {
    private PostFragment postFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_station;
    }

    @Override
    public void initView() {
        super.initView();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A fragment restored by the fragment manager is reused; otherwise a fresh one is made.
        postFragment = (PostFragment) getSupportFragmentManager().findFragmentByTag(PostFragment.class.getName());
        // The tag is the fully qualified class name, the same one used in the lookup above, so a
        // restored fragment is found again after re-creation.
        if (postFragment == null) {
            postFragment = new PostFragment();
            fragmentTransaction.add(R.id.activity_fl_fragment, postFragment, postFragment.getClass().getName());
        }
        // Committed in both cases; when the fragment was reused, the transaction is empty.
        fragmentTransaction.commit();

        // The header's back control just finishes the activity.
        findViewById(R.id.include_header_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.include_header_ll_title)).setText("驿站");
    }
}
