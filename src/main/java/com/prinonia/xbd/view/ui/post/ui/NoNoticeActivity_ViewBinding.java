/*
 * Binds the views of a NoNoticeActivity to its fields and routes clicks on three views to its
 * onClick. The constructor looks up each view by id under the given root view, and a missing
 * required view throws. unbind clears the target fields and detaches the listeners. It can run
 * once, because a second call finds target null and throws.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class NoNoticeActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private NoNoticeActivity target;

    /**
     * These are kept only so unbind can detach the listeners; the back and no-notice views have no
     * field on the activity.
     */
    private View llAllSelectView;
    private View llBackView;
    private View tvNoNoticeView;

    @UiThread
    public NoNoticeActivity_ViewBinding(NoNoticeActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set
        // or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoNoticeActivity_ViewBinding(final NoNoticeActivity target, View source) {
        this.target = target;

        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_no_notice_rv_dataList, "field 'rvDataList'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.activity_no_notice_ll_allSelect, "field 'llAllSelect' and method 'onClick'");
        target.llAllSelect = Utils.castView(view, R.id.activity_no_notice_ll_allSelect, "field 'llAllSelect'", LinearLayout.class);
        llAllSelectView = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound for its click only, with no field on the activity.
        view = Utils.findRequiredView(source, R.id.activity_no_notice_ll_back, "method 'onClick'");
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_no_notice_tv_noNotice, "method 'onClick'");
        tvNoNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoNoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDataList = null;
        target.llAllSelect = null;

        // Listeners are removed as well as references dropped, so a view that outlives the
        // activity no longer calls into it.
        llAllSelectView.setOnClickListener(null);
        llAllSelectView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvNoNoticeView.setOnClickListener(null);
        tvNoNoticeView = null;
    }
}
