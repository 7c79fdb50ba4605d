/*
 * Binds SendRecordActivity to its layout in the ButterKnife style. The constructor finds each
 * required view by id, casts it and stores it in the activity's public fields, then attaches
 * debounced click listeners that forward to onBottomClick, onClick or onStateClick. Each view
 * given a listener is also kept in a private field so unbind can detach it. The five counters and
 * five header tabs are gathered into lists in a fixed order that the activity's index lookups rely
 * on, and three string arrays are loaded from resources. unbind clears all of this once, and a
 * second call fails.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SendRecordActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the views; it is null after unbind, which is how a second unbind
     * is detected.
     */
    private SendRecordActivity target;

    /**
     * These fields hold each view given a click listener, only so unbind can remove those
     * listeners.
     */
    private View viewTotal;

    private View viewSearchCancel;

    private View viewShowSearch;

    private View viewBack;

    private View viewScan;

    private View viewAllSends;

    private View viewSends;

    private View viewReceives;

    private View viewSendFails;

    private View viewReplays;

    private View viewBottomCancel;

    private View viewRepeatSend;

    @UiThread
    public SendRecordActivity_ViewBinding(SendRecordActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendRecordActivity_ViewBinding(final SendRecordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has the wrong type, so a layout lacking any of these views fails at
        // bind time rather than leaving a null field.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.include_search_header_ll_title, "field 'tv_title'", TextView.class);
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.include_search_header_et_key, "field 'etSearchKey'", CompleteEditText.class);
        target.rl_header = Utils.findRequiredViewAsType(source, R.id.include_search_header_rl_title, "field 'rl_header'", RelativeLayout.class);
        // One lookup serves both the tvAllSelect field and its click listener; castView only
        // checks the type of the view already found.
        view = Utils.findRequiredView(source, R.id.activity_send_record_tv_total, "field 'tvAllSelect' and method 'onBottomClick'");
        target.tvAllSelect = Utils.castView(view, R.id.activity_send_record_tv_total, "field 'tvAllSelect'", TextView.class);
        viewTotal = view;
        // Debouncing listeners share one enabled flag, so after a bound click, further clicks on
        // any of these views are dropped until the main thread re-enables them; a double tap runs
        // a handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onBottomClick reads the view id to choose select-all, clear or resend.
                target.onBottomClick(v);
            }
        });
        target.rl_search = Utils.findRequiredViewAsType(source, R.id.include_search_header_rl_search, "field 'rl_search'", RelativeLayout.class);
        target.svSearchMode = Utils.findRequiredViewAsType(source, R.id.include_search_header_sv_searchMode, "field 'svSearchMode'", NiceSpinner.class);
        target.svSearchDate = Utils.findRequiredViewAsType(source, R.id.activity_send_record_sv_searchDate, "field 'svSearchDate'", NiceSpinner.class);
        target.svSendMode = Utils.findRequiredViewAsType(source, R.id.activity_send_record_sv_sendMode, "field 'svSendMode'", NiceSpinner.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_send_record_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.activity_send_record_sv_dataList, "field 'svDataList'", RecyclerView.class);
        target.svSearchAccount = Utils.findRequiredViewAsType(source, R.id.sv_searchAccount, "field 'svSearchAccount'", NiceSpinner.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.activity_send_record_rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        // Views bound only as click targets use findRequiredView without a cast, since no field
        // receives them.
        view = Utils.findRequiredView(source, R.id.include_search_header_ll_cancel, "method 'onClick'");
        viewSearchCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_search_header_rl_showSearch, "method 'onClick'");
        viewShowSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_search_header_ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_search_header_iv_scan, "method 'onClick'");
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The five header tabs all call onStateClick; the same views are looked up again for
        // llHeaderStates, so performClick on a list entry reaches this listener.
        view = Utils.findRequiredView(source, R.id.include_send_record_ll_allSends, "method 'onStateClick'");
        viewAllSends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_send_record_ll_sends, "method 'onStateClick'");
        viewSends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_send_record_ll_receives, "method 'onStateClick'");
        viewReceives = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_send_record_ll_sendFails, "method 'onStateClick'");
        viewSendFails = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_send_record_ll_replays, "method 'onStateClick'");
        viewReplays = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_send_record_tv_cancel, "method 'onBottomClick'");
        viewBottomCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_send_record_tv_repeatSend, "method 'onBottomClick'");
        viewRepeatSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        // This order fixes the list indices: 0 all sends, 1 sends, 2 receives, 3 send fails, 4
        // replays. listFilteringNull drops nulls, but each lookup throws instead of returning
        // null, so the list always has five entries and getNumberView(5) returns tvAllSelect.
        target.tvNumbers = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_allSends, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_sends, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_receives, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_sendFails, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_replays, "field 'tvNumbers'", TextView.class));
        // Same order as tvNumbers, so the "index" extra used in initView selects the matching tab.
        target.llHeaderStates = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_allSends, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_sends, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_receives, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_sendFails, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_replays, "field 'llHeaderStates'", LinearLayout.class));

        // The arrays come from the source view's context resources, so they follow that context's
        // locale and configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.searchModeList = res.getStringArray(R.array.search_header);
        target.searchDateList = res.getStringArray(R.array.search_date);
        target.sendModes = res.getStringArray(R.array.send_mode);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is copied and nulled before anything else, so a second call throws "Bindings
        // already cleared." without touching the views.
        SendRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so getters such as getSpinner or
        // getRecyclerView return null if called later.
        target.tv_title = null;
        target.etSearchKey = null;
        target.rl_header = null;
        target.tvAllSelect = null;
        target.rl_search = null;
        target.svSearchMode = null;
        target.svSearchDate = null;
        target.svSendMode = null;
        target.srlRefresh = null;
        target.svDataList = null;
        target.svSearchAccount = null;
        target.rlBottom = null;
        target.tvNumbers = null;
        target.llHeaderStates = null;

        // Each anonymous listener holds the activity through its captured target, so clearing the
        // listeners removes those references from the views.
        viewTotal.setOnClickListener(null);
        viewTotal = null;
        viewSearchCancel.setOnClickListener(null);
        viewSearchCancel = null;
        viewShowSearch.setOnClickListener(null);
        viewShowSearch = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewAllSends.setOnClickListener(null);
        viewAllSends = null;
        viewSends.setOnClickListener(null);
        viewSends = null;
        viewReceives.setOnClickListener(null);
        viewReceives = null;
        viewSendFails.setOnClickListener(null);
        viewSendFails = null;
        viewReplays.setOnClickListener(null);
        viewReplays = null;
        viewBottomCancel.setOnClickListener(null);
        viewBottomCancel = null;
        viewRepeatSend.setOnClickListener(null);
        viewRepeatSend = null;
    }
}
