/*
 * Binds PayHistoryActivity's header, date texts, list and refresh layout, and forwards clicks on
 * the back header and both date texts to onViewClicked. Those three clickable views are also kept
 * in private fields so unbind can detach their listeners after nulling the activity's fields.
 * unbind works only once.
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

public class PayHistoryActivity_ViewBinding implements Unbinder {
    private PayHistoryActivity target;

    /**
     * Held so unbind can clear the click listeners.
     */
    private View headerBackView;
    private View startTimeView;
    private View endTimeView;
    @UiThread
    public PayHistoryActivity_ViewBinding(PayHistoryActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        PayHistoryActivity target = this.target;
        // A second call throws, because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.includeHeaderLlBack = null;
        target.includeHeaderLlTitle = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.rvDataList = null;
        target.srlRefresh = null;
        headerBackView.setOnClickListener(null);
        headerBackView = null;

        startTimeView.setOnClickListener(null);
        startTimeView = null;

        endTimeView.setOnClickListener(null);
        endTimeView = null;
    }

    @UiThread
    public PayHistoryActivity_ViewBinding(final PayHistoryActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.include_header_ll_back, "field 'includeHeaderLlBack' and method 'onViewClicked'");
        target.includeHeaderLlBack = Utils.castView(view, R.id.include_header_ll_back, "field 'includeHeaderLlBack'", LinearLayout.class);
        headerBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title, list and refresh views are bound without listeners.
        target.includeHeaderLlTitle = Utils.findRequiredViewAsType(source, R.id.include_header_ll_title, "field 'includeHeaderLlTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
        target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
        target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    }
}
