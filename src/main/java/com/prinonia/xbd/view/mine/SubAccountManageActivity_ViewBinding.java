/*
 * Assigns SubAccountManageActivity's five view fields and routes clicks on the back,
 * create-sub-account and video-instructions views to onViewClicked. Views that take clicks are
 * also stored here so unbind can detach their listeners. The video-instructions view has no field
 * on the activity and is kept only here. unbind nulls the activity's fields, removes all three
 * listeners, and throws if called a second time.
 */
package com.prinonia.xbd.view.mine;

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

public class SubAccountManageActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call detects this and throws.
     */
    private SubAccountManageActivity target;

    private View backView;
    private View createSubAccountView;
    private View videoInstructionsView;

    @UiThread
    public SubAccountManageActivity_ViewBinding(SubAccountManageActivity target) {
        // The window's decor view serves as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubAccountManageActivity_ViewBinding(final SubAccountManageActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        backView = view;
        // Debouncing stops a fast double tap from running onViewClicked twice, for example opening
        // CreateSubAccountActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_create_subAccount, "field 'llCreateSubAccount' and method 'onViewClicked'");
        target.llCreateSubAccount = Utils.castView(view, R.id.ll_create_subAccount, "field 'llCreateSubAccount'", LinearLayout.class);
        createSubAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list and refresh views are exposed to the presenter through getRecyclerView and
        // getRefreshLayout, so they must exist before initView builds the presenter.
        target.rvSubAccountList = Utils.findRequiredViewAsType(source, R.id.rv_subAccountList, "field 'rvSubAccountList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        // This view is looked up only for its click handler; no activity field receives it, so the
        // error text names just the method.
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
        SubAccountManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so a repeated call fails at the check above
        // instead of on the listener views nulled below.
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.llCreateSubAccount = null;
        target.rvSubAccountList = null;
        target.srlRefresh = null;

        // Each listener is removed before its reference is dropped, since the listener holds the
        // activity through target.
        backView.setOnClickListener(null);
        backView = null;
        createSubAccountView.setOnClickListener(null);
        createSubAccountView = null;
        videoInstructionsView.setOnClickListener(null);
        videoInstructionsView = null;
    }
}
