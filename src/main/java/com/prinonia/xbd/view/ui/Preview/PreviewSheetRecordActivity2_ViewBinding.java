/*
 * Binds the views of PreviewSheetRecordActivity2's layout onto the activity's fields and routes
 * their clicks to its handlers. The constructor looks up each id under one root view and fails
 * fast if an id is absent or its view has the wrong type. It then attaches debounced listeners and
 * copies two string arrays from resources into the activity. Eight of the nine clickable views
 * call onViewClicked and only the filter button calls onClickFilter, so onViewClicked must tell
 * views apart by id. unbind may run once; afterwards the activity's view fields are null and every
 * listener set here is detached.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PreviewSheetRecordActivity2_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null and treats null as the sign that bindings were
     * already cleared.
     */
    private PreviewSheetRecordActivity2 target;

    /**
     * These nine fields keep each clicked view only so unbind can remove its listener. Several of
     * them, such as tvSearch and the time and express filters, have no matching field on the
     * activity.
     */
    private View llBackView;
    private View ivScanView;
    private View llFilterAccountView;
    private View llFilterView;
    private View llSearchModeView;
    private View tvSearchView;
    private View ivVideoInstructionsView;
    private View llFilterTimeView;
    private View llFilterExpressView;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set; otherwise the first required lookup below throws.
     */
    @UiThread
    public PreviewSheetRecordActivity2_ViewBinding(PreviewSheetRecordActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewSheetRecordActivity2_ViewBinding(final PreviewSheetRecordActivity2 target, View source) {
        this.target = target;

        // Scratch variable, reused for views that need both a field and a listener, or only a
        // listener.
        View view;
        view = Utils.findRequiredView(source, R.id.include_search_header_ll_back, "field 'LlBack' and method 'onViewClicked'");
        target.LlBack = Utils.castView(view, R.id.include_search_header_ll_back, "field 'LlBack'", LinearLayout.class);
        llBackView = view;
        // The debouncing listener drops a click that arrives before the main thread has re-enabled
        // clicks after the previous one, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.include_search_header_ll_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.include_search_header_iv_scan, "field 'ivScan' and method 'onViewClicked'");
        target.ivScan = Utils.castView(view, R.id.include_search_header_iv_scan, "field 'ivScan'", ImageView.class);
        ivScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.include_search_header_et_key, "field 'etSearchKey'", EditText.class);
        target.includeHead = Utils.findRequiredViewAsType(source, R.id.include_head, "field 'includeHead'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_filter_account, "field 'llFilterAccount' and method 'onViewClicked'");
        target.llFilterAccount = Utils.castView(view, R.id.ll_filter_account, "field 'llFilterAccount'", LinearLayout.class);
        llFilterAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The btn_filter_search view is stored in the field llFilter. Unlike the other clickable
        // views in this binding, it goes to onClickFilter rather than onViewClicked.
        view = Utils.findRequiredView(source, R.id.btn_filter_search, "field 'llFilter' and method 'onClickFilter'");
        target.llFilter = Utils.castView(view, R.id.btn_filter_search, "field 'llFilter'", LinearLayout.class);
        llFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFilter(p0);
            }
        });
        target.cc_total = Utils.findRequiredViewAsType(source, R.id.cc_total, "field 'cc_total'", CCardView.class);
        target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
        target.ll_scan_record_list = Utils.findRequiredViewAsType(source, R.id.ll_scan_record_list, "field 'll_scan_record_list'", LinearLayout.class);
        target.ll_scan_record_empty = Utils.findRequiredViewAsType(source, R.id.ll_scan_record_empty, "field 'll_scan_record_empty'", LinearLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.activity_preview_sheet_record_rv_list, "field 'rvList'", ImageRecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_preview_sheet_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_search_mode, "field 'llSearchMode' and method 'onViewClicked'");
        target.llSearchMode = Utils.castView(view, R.id.ll_search_mode, "field 'llSearchMode'", LinearLayout.class);
        llSearchModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
        target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        // The clickable views from here on have no activity field. The listener is their only
        // binding, and each view is kept solely so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video_instructions, "method 'onViewClicked'");
        ivVideoInstructionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_filter_time, "method 'onViewClicked'");
        llFilterTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_filter_express, "method 'onViewClicked'");
        llFilterExpressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // All three lookups are required, so none can be null. The list therefore always holds
        // three TextViews in this order: index 0 time, 1 express, 2 account. Code that indexes
        // tvFilter depends on that order.
        target.tvFilter = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_filter_time, "field 'tvFilter'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_filter_express, "field 'tvFilter'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_filter_account, "field 'tvFilter'", TextView.class));

        // The context comes from the root view, so the arrays resolve with that view's resources
        // and configuration.
        Context context = source.getContext();
        Resources res = context.getResources();

        // Both arrays are read once at bind time and assigned to the activity as fields, not
        // looked up on each use.
        target.searchDateList = res.getStringArray(R.array.search_date2);
        target.searchModeList = res.getStringArray(R.array.search_header2);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and nulls the field before clearing, so a second unbind call
        // hits the guard and throws.
        PreviewSheetRecordActivity2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields lets the activity drop its view references. tvFilter is cleared as
        // a whole list, and the string arrays are left in place.
        target.LlBack = null;
        target.tvTitle = null;
        target.ivScan = null;
        target.etSearchKey = null;
        target.includeHead = null;
        target.llFilterAccount = null;
        target.llFilter = null;
        target.cc_total = null;
        target.tv_total = null;
        target.ll_scan_record_list = null;
        target.ll_scan_record_empty = null;
        target.rvList = null;
        target.srlRefresh = null;
        target.llSearchMode = null;
        target.tvSearchMode = null;
        target.ivDownArrow = null;
        target.ll_search = null;
        target.tvFilter = null;

        // Each anonymous listener captures target, so detaching it stops clicks from reaching the
        // activity after unbind; the holder field is then dropped.
        llBackView.setOnClickListener(null);
        llBackView = null;
        ivScanView.setOnClickListener(null);
        ivScanView = null;
        llFilterAccountView.setOnClickListener(null);
        llFilterAccountView = null;
        llFilterView.setOnClickListener(null);
        llFilterView = null;
        llSearchModeView.setOnClickListener(null);
        llSearchModeView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
        ivVideoInstructionsView.setOnClickListener(null);
        ivVideoInstructionsView = null;
        llFilterTimeView.setOnClickListener(null);
        llFilterTimeView = null;
        llFilterExpressView.setOnClickListener(null);
        llFilterExpressView = null;
    }
}
