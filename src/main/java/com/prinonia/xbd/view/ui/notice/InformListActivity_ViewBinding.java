/*
 * Binds InformListActivity's views: the constructor finds the refresh layout and the RecyclerView
 * under the given root and stores them in the activity's fields. It also attaches a debounced
 * click listener on the back view that calls the activity's onClick. unbind clears those fields
 * and the listener, and it may be called only once.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InformListActivity_ViewBinding implements Unbinder {
    private InformListActivity target;

    private View viewBack;

    @UiThread
    public InformListActivity_ViewBinding(InformListActivity target) {
        // The one-argument form uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InformListActivity_ViewBinding(final InformListActivity target, View source) {
        this.target = target;

        View view;
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_inform_list_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_inform_list_rv_dataList, "field 'rvDataList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.activity_inform_list_ll_back, "method 'onClick'");
        viewBack = view;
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
        InformListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srlRefresh = null;
        target.rvDataList = null;

        // The back view is kept in a field only so that its listener can be removed here.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
