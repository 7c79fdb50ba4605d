/*
 * Connects ImageManageActivity to its layout by finding the refresh layout and the list by id and
 * writing them into the activity's public fields. Clicks on the back row and on the right header
 * action are routed to onViewClicked. unbind undoes all of this and may run only once; a second
 * call throws.
 */
package com.prinonia.xbd.view.ui.scan.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ImageManageActivity_ViewBinding implements Unbinder {
    private ImageManageActivity target;

    private View viewBack;
    private View viewRight;

    @UiThread
    public ImageManageActivity_ViewBinding(ImageManageActivity target) {
        // With only the activity given, its window decor view is the root searched, so ids
        // anywhere in the window content are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageManageActivity_ViewBinding(final ImageManageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent or the view has another class, so a layout mismatch fails at bind time rather
        // than later.
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_sheet_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_sheet_record_rv_list, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        viewBack = view;
        // DebouncingOnClickListener drops further clicks on any debounced view until its posted
        // re-enable runs, so a double tap cannot start two preview screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest of the work is what makes the check above throw on a
        // repeated unbind.
        this.target = null;

        target.srlRefresh = null;
        target.recyclerView = null;

        // Removing the listeners means the views no longer hold the anonymous classes, and through
        // them the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
    }
}
