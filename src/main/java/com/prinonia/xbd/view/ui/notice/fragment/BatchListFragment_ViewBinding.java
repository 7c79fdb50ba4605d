/*
 * Connects BatchListFragment's annotated fields to views found under the source view and reads the
 * date string array from resources. It gives the filter rows and the batch button debounced click
 * listeners that all forward to target.onClick. The constructor binds once. unbind then clears
 * every view field and detaches the four listeners, and a second unbind throws because target is
 * already null.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SuspendRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BatchListFragment_ViewBinding implements Unbinder {
    /**
     * A null target marks the bindings as cleared, and unbind checks this.
     */
    private BatchListFragment target;

    /**
     * These four clickable views are kept only so unbind can remove their click listeners.
     */
    private View accountFilterView;
    private View batchFilterView;
    private View timeFilterView;
    private View expressFilterView;

    @UiThread
    public BatchListFragment_ViewBinding(final BatchListFragment target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing under source. The quoted text names the
        // field for that error.
        target.view_head =  Utils.findRequiredView(source, R.id.view_head, "field 'view_head'");
        View view;
        view = Utils.findRequiredView(source, R.id.ll_filter_account, "field 'llFilterAccount' and method 'onClick'");
        // castView fails if the found view is not a LinearLayout. The same view then also gets the
        // click listener.
        target.llFilterAccount = Utils.castView(view, R.id.ll_filter_account, "field 'llFilterAccount'",LinearLayout.class);
        accountFilterView = view;
        // The debouncing listener filters rapid repeated clicks before calling the fragment's
        // single onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_filter_batch, "field 'llFilter' and method 'onClick'");
        target.llFilter = Utils.castView(view, R.id.btn_filter_batch, "field 'llFilter'",LinearLayout.class);
        batchFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cc_data_content = Utils.findRequiredViewAsType(source, R.id.cc_data_content, "field 'cc_data_content'",CCardView.class);
        target.svSearchDate = Utils.findRequiredViewAsType(source, R.id.sv_searchDate, "field 'svSearchDate'",NiceSpinner.class);
        target.svSearchAccount = Utils.findRequiredViewAsType(source, R.id.sv_searchAccount, "field 'svSearchAccount'",NiceSpinner.class);
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.sv_dataList, "field 'svDataList'",SuspendRecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'",SmartRefreshLayout.class);
        // The time and express rows have no fields and are looked up only to attach click
        // listeners.
        view = Utils.findRequiredView(source, R.id.ll_filter_time, "method 'onClick'");
        timeFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_filter_express, "method 'onClick'");
        expressFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The list keeps argument order, so index 0 is the time label the fragment reads tags
        // from.
        target.tvFilter = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_filter_time, "field 'tvFilter'",TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_filter_express, "field 'tvFilter'",TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_filter_account, "field 'tvFilter'",TextView.class));
        // The array is read from resources at bind time, not found as a view, so unbind does not
        // clear it.
        target.searchDateList = source.getContext().getResources().getStringArray(R.array.search_date2);
    }

    @Override
    @CallSuper
    public void unbind() {
        BatchListFragment target = this.target;
        // Calling unbind twice fails here instead of dereferencing views that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_head =  null;
        target.llFilterAccount = null;
        target.llFilter = null;
        target.cc_data_content = null;
        target.svSearchDate = null;
        target.svSearchAccount = null;
        target.svDataList = null;
        target.srlRefresh = null;
        target.tvFilter = null;

        // Listeners are removed before the references are dropped, so the views stop forwarding
        // clicks to the fragment.
        accountFilterView.setOnClickListener(null);
        accountFilterView = null;
        batchFilterView.setOnClickListener(null);
        batchFilterView = null;
        timeFilterView.setOnClickListener(null);
        timeFilterView = null;
        expressFilterView.setOnClickListener(null);
        expressFilterView = null;
    }
}
