/*
 * Connects StockManageActivity to its layout. The constructor looks up each required view by id,
 * stores the typed views in the activity's fields, attaches debounced click listeners that route
 * to onClick, onStateClick or onBottomClick, and loads two string arrays from resources. Views
 * that carry listeners are also kept in this object's own fields so that unbind can detach them.
 * unbind runs once, after the constructor, and clears every field the constructor set; a second
 * call throws.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StockManageActivity_ViewBinding implements Unbinder {
    /**
     * Target of the bindings. The constructor sets it and unbind nulls it, and unbind uses that
     * null to detect a repeated call.
     */
    private StockManageActivity activity;
    /**
     * This field and the twelve after it hold the views that carry click listeners, only so that
     * unbind can remove those listeners. The activity never sees these fields.
     */
    private View llCancel;
    private View rlShowSearch;
    private View llBack;
    private View ivScan;
    private View llAllNum;
    private View llWaitPull;
    private View llTakePull;
    private View llExitPull;
    private View llQuestionPost;
    private View tvTotal;
    private View tvCancel;
    private View btnSend;
    private View btnPullState;

    /**
     * Searches from the window's decor view, so an id inflated anywhere in the activity's window
     * can be found.
     */
    @UiThread
    public StockManageActivity_ViewBinding(StockManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StockManageActivity_ViewBinding(final StockManageActivity target, View source) {
        this.activity = target;

        // Each lookup throws IllegalStateException naming the quoted field when the id is absent
        // or the view has another type. A layout missing any of these ids therefore fails during
        // binding rather than with a later null field.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.include_search_header_ll_title, "field 'tv_title'", TextView.class);
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.include_search_header_et_key, "field 'etSearchKey'", CompleteEditText.class);
        target.rl_header = Utils.findRequiredViewAsType(source, R.id.include_search_header_rl_title, "field 'rl_header'", RelativeLayout.class);
        target.rl_search = Utils.findRequiredViewAsType(source, R.id.include_search_header_rl_search, "field 'rl_search'", RelativeLayout.class);
        target.svSearchMode = Utils.findRequiredViewAsType(source, R.id.include_search_header_sv_searchMode, "field 'svSearchMode'", NiceSpinner.class);
        target.svSearchDate = Utils.findRequiredViewAsType(source, R.id.activity_stock_manage_sv_searchDate, "field 'svSearchDate'", NiceSpinner.class);
        target.svSearchExpress = Utils.findRequiredViewAsType(source, R.id.activity_stock_manage_sv_searchExpress, "field 'svSearchExpress'", NiceSpinner.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_stock_manage_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.activity_stock_manage_sv_dataList, "field 'svDataList'", ImageRecyclerView.class);
        // Click routing: the four search-header views go to onClick, the five header state rows to
        // onStateClick and the four bottom controls to onBottomClick. Each handler receives the
        // clicked view and must tell the views apart itself. The debouncing listener filters out
        // rapid repeat clicks.
        llCancel = Utils.findRequiredView(source, R.id.include_search_header_ll_cancel, "method 'onClick'");
        llCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        rlShowSearch = Utils.findRequiredView(source, R.id.include_search_header_rl_showSearch, "method 'onClick'");
        rlShowSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        llBack = Utils.findRequiredView(source, R.id.include_search_header_ll_back, "method 'onClick'");
        llBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ivScan = Utils.findRequiredView(source, R.id.include_search_header_iv_scan, "method 'onClick'");
        ivScan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These five rows are bound again below into llHeaderStates, so each row is both a click
        // source and a list entry.
        llAllNum = Utils.findRequiredView(source, R.id.adapter_list_stock_manage_header_ll_allNum, "method 'onStateClick'");
        llAllNum.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        llWaitPull = Utils.findRequiredView(source, R.id.adapter_list_stock_manage_header_ll_waitPull, "method 'onStateClick'");
        llWaitPull.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        llTakePull = Utils.findRequiredView(source, R.id.adapter_list_stock_manage_header_ll_takePull, "method 'onStateClick'");
        llTakePull.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        llExitPull = Utils.findRequiredView(source, R.id.adapter_list_stock_manage_header_ll_exitPull, "method 'onStateClick'");
        llExitPull.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        llQuestionPost = Utils.findRequiredView(source, R.id.adapter_list_stock_manage_header_ll_questionPost, "method 'onStateClick'");
        llQuestionPost.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        // tvTotal is bound only as a click source and is not stored in any activity field.
        tvTotal = Utils.findRequiredView(source, R.id.activity_stock_manage_tv_total, "method 'onBottomClick'");
        tvTotal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        tvCancel = Utils.findRequiredView(source, R.id.activity_stock_manage_tv_cancel, "method 'onBottomClick'");
        tvCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        btnSend = Utils.findRequiredView(source, R.id.activity_stock_manage_btn_send, "method 'onBottomClick'");
        btnSend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        btnPullState = Utils.findRequiredView(source, R.id.activity_stock_manage_btn_pullState, "method 'onBottomClick'");
        btnPullState.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        // The required lookups throw instead of returning null, so the filter keeps all five views
        // in argument order: 0 all, 1 wait, 2 take, 3 exit, 4 question. That matches
        // llHeaderStates index for index.
        target.tvNumbers = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.adapter_list_stock_manage_header_tv_allNum, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.adapter_list_stock_manage_header_tv_waitPull, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.adapter_list_stock_manage_header_tv_takePull, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.adapter_list_stock_manage_header_tv_exitPull, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.adapter_list_stock_manage_header_tv_questionPost, "field 'tvNumbers'", TextView.class)
        );
        // Entries are LinearLayouts at the same ids as the onStateClick rows above, in the same
        // order as tvNumbers.
        target.llHeaderStates = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.adapter_list_stock_manage_header_ll_allNum, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.adapter_list_stock_manage_header_ll_waitPull, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.adapter_list_stock_manage_header_ll_takePull, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.adapter_list_stock_manage_header_ll_exitPull, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.adapter_list_stock_manage_header_ll_questionPost, "field 'llHeaderStates'", LinearLayout.class)
        );
        // The arrays are read through the source view's context, so they follow that context's
        // configuration, such as locale.
        Context context = source.getContext();
        Resources res = context.getResources();
        // A missing array resource throws Resources.NotFoundException here.
        target.searchModeList = res.getStringArray(R.array.search_header);
        target.searchDateList = res.getStringArray(R.array.search_date);
    }

    @Override
    @CallSuper
    public void unbind() {
        StockManageActivity target = activity;
        // activity is nulled before anything else, so a second unbind throws here instead of
        // touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        // Clears every activity field the constructor assigned, including both lists. Code running
        // after unbind must not read these fields.
        target.tv_title = null;
        target.etSearchKey = null;
        target.rl_header = null;
        target.rl_search = null;
        target.svSearchMode = null;
        target.svSearchDate = null;
        target.svSearchExpress = null;
        target.srlRefresh = null;
        target.svDataList = null;
        target.tvNumbers = null;
        target.llHeaderStates = null;

        // Each listener is an anonymous class that captures target. Removing it drops the view's
        // reference back to the activity.
        llCancel.setOnClickListener(null);
        llCancel = null;
        rlShowSearch.setOnClickListener(null);
        rlShowSearch = null;
        llBack.setOnClickListener(null);
        llBack = null;
        ivScan.setOnClickListener(null);
        ivScan = null;
        llAllNum.setOnClickListener(null);
        llAllNum = null;
        llWaitPull.setOnClickListener(null);
        llWaitPull = null;
        llTakePull.setOnClickListener(null);
        llTakePull = null;
        llExitPull.setOnClickListener(null);
        llExitPull = null;
        llQuestionPost.setOnClickListener(null);
        llQuestionPost = null;
        tvTotal.setOnClickListener(null);
        tvTotal = null;
        tvCancel.setOnClickListener(null);
        tvCancel = null;
        btnSend.setOnClickListener(null);
        btnSend = null;
        btnPullState.setOnClickListener(null);
        btnPullState = null;
    }
}
