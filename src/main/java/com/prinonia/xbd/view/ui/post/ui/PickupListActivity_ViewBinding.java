/*
 * Binds four fields of a PickupListActivity and routes clicks on the back view and the
 * video-instructions view to its onViewClicked. The constructor throws if a required id is missing
 * or has the wrong view type. unbind clears the fields and detaches both listeners, and a second
 * call throws.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PickupListActivity_ViewBinding implements Unbinder {
    private PickupListActivity target;

    private View llBackView;
    private View videoInstructionsView;

    @UiThread
    public PickupListActivity_ViewBinding(PickupListActivity target) {
        // The decor view is the root, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PickupListActivity_ViewBinding(final PickupListActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the llBack field and its click handler; the cast throws if that
        // id is not a LinearLayout.
        target.llBack = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'"), R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These three are fields only, with no click handling.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        // Bound for its click only; onViewClicked tells it apart from the back view by id.
        view = Utils.findRequiredView(source, R.id.iv_video_instructions, "method 'onViewClicked'");
        videoInstructionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PickupListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.rvList = null;
        target.srlRefresh = null;

        // Listeners are detached so views that outlive the activity no longer call into it.
        llBackView.setOnClickListener(null);
        llBackView = null;
        videoInstructionsView.setOnClickListener(null);
        videoInstructionsView = null;
    }
}
