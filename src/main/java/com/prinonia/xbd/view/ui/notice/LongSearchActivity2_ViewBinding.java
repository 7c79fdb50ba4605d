/*
 * Connects LongSearchActivity2 to its layout. The constructor looks up every required view under a
 * root view and stores typed references in the activity's fields. It groups related views into
 * lists, loads the search_record_header string array, and attaches debounced click listeners that
 * forward to the activity's onClick, onBottomClick or onChangeClick. Each clickable view is also
 * kept in a private field here so unbind can detach its listener later. Binding runs on the UI
 * thread after the layout exists, and unbind may run only once; it clears the activity's view
 * fields and the listeners, so views no longer point back to the activity.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.flowlayout.FlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LongSearchActivity2_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
     * call.
     */
    private LongSearchActivity2 target;

    /**
     * Clickable views are kept apart from the activity's fields because unbind nulls those fields
     * before it uses these references to remove listeners. Several views bound only to a handler
     * have no activity field at all.
     */
    private View viewFilterAccount;
    private View viewFilterSearch;
    private View viewDelete;
    private View viewCheck;
    private View viewClear;
    private View viewBack;
    private View viewVideoInstructions;
    private View viewSearch;
    private View viewSearchMode;
    private View viewScan;
    private View viewCustomerService;
    private View viewScanPull;
    private View viewScanRecord;
    private View viewSetting;
    private View viewFilterTime;
    private View viewFilterExpress;
    private View viewDeleteAll;
    private View viewFinish;
    private View viewTotal;
    private View viewCancel;
    private View viewSend;
    private View viewPullState;
    private View viewTutorial;
    private View viewSearchMode1;
    private View viewSearchMode2;
    private View viewSearchMode3;
    private View viewSearchMode4;
    private View viewSearchMode5;

    @UiThread
    public LongSearchActivity2_ViewBinding(LongSearchActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LongSearchActivity2_ViewBinding(final LongSearchActivity2 target, View source) {
        this.target = target;

        View view;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.include_header_ll_title, "field 'tvTitle'", TextView.class);
        target.includeHead = Utils.findRequiredViewAsType(source, R.id.include_head, "field 'includeHead'", RelativeLayout.class);
        // Views with both a field and a handler are fetched untyped first and then cast for the
        // field. The same View instance is both stored on the activity and remembered here for
        // unbind.
        view = Utils.findRequiredView(source, R.id.ll_filter_account, "field 'llFilterAccount' and method 'onClick'");
        target.llFilterAccount = Utils.castView(view, R.id.ll_filter_account, "field 'llFilterAccount'", LinearLayout.class);
        viewFilterAccount = view;
        // A DebouncingOnClickListener drops clicks on any debouncing listener that arrive before a
        // re-enable message posted to the main thread has run, so a fast double tap does not run
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The handler receives the clicked view itself, which is how one onClick method
                // serves many different views.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_filter_search, "field 'llFilter' and method 'onClick'");
        target.llFilter = Utils.castView(view, R.id.btn_filter_search, "field 'llFilter'", LinearLayout.class);
        viewFilterSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The following views are only looked up and stored; they get no listener here and so need
        // no entry in unbind's listener cleanup.
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_take_manage_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.activity_take_manage_sv_dataList, "field 'svDataList'",  RecyclerView.class);
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.fragment_long_search_et_key, "field 'etSearchKey'", EditText.class);
        target.llLongSearchList = Utils.findRequiredViewAsType(source, R.id.ll_long_search_list, "field 'llLongSearchList'", LinearLayout.class);
        target.ns_long_search_empty = Utils.findRequiredViewAsType(source, R.id.ns_long_search_empty, "field 'ns_long_search_empty'", NestedScrollView.class);
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.fragment_long_search_iv_delete, "field 'iv_delete' and method 'onClick'");
        target.iv_delete = Utils.castView(view, R.id.fragment_long_search_iv_delete, "field 'iv_delete'", ImageView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
        target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
        target.ll_take_manage_bottom = Utils.findRequiredViewAsType(source, R.id.ll_take_manage_bottom, "field 'll_take_manage_bottom'", LinearLayout.class);
        // The check icon is routed to onBottomClick rather than onClick, grouping it with the
        // bottom-bar actions bound further down.
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onBottomClick'");
        target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        viewCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClick(clicked);
            }
        });
        target.iv_voiceSwitch = Utils.findRequiredViewAsType(source, R.id.iv_voiceSwitch, "field 'iv_voiceSwitch'", ImageView.class);
        target.tv_voiceSwitch = Utils.findRequiredViewAsType(source, R.id.tv_voiceSwitch, "field 'tv_voiceSwitch'", TextView.class);
        target.llQuery = Utils.findRequiredViewAsType(source, R.id.ll_query, "field 'llQuery'", LinearLayout.class);
        target.flQuery = Utils.findRequiredViewAsType(source, R.id.fl_query, "field 'flQuery'", FlowLayout.class);
        target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_clear, "field 'llClear' and method 'onClick'");
        target.llClear = Utils.castView(view, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // From here on, views are bound only to a handler. The activity gets no field for them,
        // and the private field here is the only reference unbind uses to detach the listener.
        view = Utils.findRequiredView(source, R.id.include_header_ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video_instructions, "method 'onClick'");
        viewVideoInstructions = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search_mode, "method 'onClick'");
        viewSearchMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_long_search_iv_scan, "method 'onClick'");
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_customeService, "method 'onClick'");
        viewCustomerService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_scan_pull, "method 'onClick'");
        viewScanPull = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_scan_record, "method 'onClick'");
        viewScanRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_filter_time, "method 'onClick'");
        viewFilterTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_filter_express, "method 'onClick'");
        viewFilterExpress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete_all, "method 'onClick'");
        viewDeleteAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
        viewFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Bottom-bar actions share onBottomClick. The send and pull-state ids are looked up again
        // below as elements of the buttons list.
        view = Utils.findRequiredView(source, R.id.activity_take_manage_tv_total, "method 'onBottomClick'");
        viewTotal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_take_manage_tv_cancel, "method 'onBottomClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_take_manage_btn_send, "method 'onBottomClick'");
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_take_manage_btn_pullState, "method 'onBottomClick'");
        viewPullState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tutorial, "method 'onBottomClick'");
        viewTutorial = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomClick(clicked);
            }
        });
        // Each of the five mode entries calls onChangeClick, and the same five views are also
        // collected into tvSearchTypes below, so the clicked view is also an element of that list.
        view = Utils.findRequiredView(source, R.id.tv_search_mode1, "method 'onChangeClick'");
        viewSearchMode1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChangeClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_mode2, "method 'onChangeClick'");
        viewSearchMode2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChangeClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_mode3, "method 'onChangeClick'");
        viewSearchMode3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChangeClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_mode4, "method 'onChangeClick'");
        viewSearchMode4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChangeClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_mode5, "method 'onChangeClick'");
        viewSearchMode5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onChangeClick(clicked);
            }
        });
        // Lists keep argument order: tvFilter index 0 is the time filter, 1 is express and 2 is
        // account. listFilteringNull drops null entries, but each required lookup either returns a
        // view or throws, so this list always has three elements.
        target.tvFilter = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_filter_time, "field 'tvFilter'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_filter_express, "field 'tvFilter'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_filter_account, "field 'tvFilter'", TextView.class)
        );
        // Index 0 is the empty-result tip and index 1 is the other-condition text; both are
        // required, so the list has two entries.
        target.tvSearchEmptyDesc = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_search_empty_tips, "field 'tvSearchEmptyDesc'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_search_empty_other_condition, "field 'tvSearchEmptyDesc'", TextView.class)
        );
        // tvSearchTypes.get(i) is the view for tv_search_mode(i+1); for example, index 2 is
        // tv_search_mode3.
        target.tvSearchTypes = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_search_mode1, "field 'tvSearchTypes'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_search_mode2, "field 'tvSearchTypes'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_search_mode3, "field 'tvSearchTypes'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_search_mode4, "field 'tvSearchTypes'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_search_mode5, "field 'tvSearchTypes'", TextView.class)
        );
        // These two ids were fetched untyped earlier for their listeners. Here they are also cast
        // to Button, so a layout that used another view type fails at this point.
        target.buttons = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.activity_take_manage_btn_send, "field 'buttons'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.activity_take_manage_btn_pullState, "field 'buttons'", Button.class)
        );

        // The only non-view value set here; it comes from the string array resource through the
        // source view's context.
        target.searchModes = source.getContext().getResources().getStringArray(R.array.search_record_header);
    }

    @Override
    @CallSuper
    public void unbind() {
        LongSearchActivity2 target = this.target;
        // A second call finds target already null and throws, instead of failing on the listener
        // fields that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first through the local copy, so the binding counts as unbound even if a later
        // step throws.
        this.target = null;

        // The field nulling mirrors the constructor's assignments. A field added to the
        // constructor needs a matching line here, or the activity keeps a reference to the old
        // view.
        target.tvTitle = null;
        target.includeHead = null;
        target.llFilterAccount = null;
        target.llFilter = null;
        target.srlRefresh = null;
        target.svDataList = null;
        target.etSearchKey = null;
        target.llLongSearchList = null;
        target.ns_long_search_empty = null;
        target.ll_search = null;
        target.iv_delete = null;
        target.tvSearchMode = null;
        target.ivDownArrow = null;
        target.ll_take_manage_bottom = null;
        target.ivCheck = null;
        target.iv_voiceSwitch = null;
        target.tv_voiceSwitch = null;
        target.llQuery = null;
        target.flQuery = null;
        target.llDelete = null;
        target.llClear = null;
        // List fields are dropped whole; the TextViews and Buttons inside them are not touched
        // individually.
        target.tvFilter = null;
        target.tvSearchEmptyDesc = null;
        target.tvSearchTypes = null;
        target.buttons = null;

        // Each anonymous listener captures the activity through target. Removing the listener
        // breaks the path from the view tree back to the activity before the private reference is
        // dropped.
        viewFilterAccount.setOnClickListener(null);
        viewFilterAccount = null;
        viewFilterSearch.setOnClickListener(null);
        viewFilterSearch = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewCheck.setOnClickListener(null);
        viewCheck = null;
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewVideoInstructions.setOnClickListener(null);
        viewVideoInstructions = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewSearchMode.setOnClickListener(null);
        viewSearchMode = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewCustomerService.setOnClickListener(null);
        viewCustomerService = null;
        viewScanPull.setOnClickListener(null);
        viewScanPull = null;
        viewScanRecord.setOnClickListener(null);
        viewScanRecord = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
        viewFilterTime.setOnClickListener(null);
        viewFilterTime = null;
        viewFilterExpress.setOnClickListener(null);
        viewFilterExpress = null;
        viewDeleteAll.setOnClickListener(null);
        viewDeleteAll = null;
        viewFinish.setOnClickListener(null);
        viewFinish = null;
        viewTotal.setOnClickListener(null);
        viewTotal = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewPullState.setOnClickListener(null);
        viewPullState = null;
        viewTutorial.setOnClickListener(null);
        viewTutorial = null;
        viewSearchMode1.setOnClickListener(null);
        viewSearchMode1 = null;
        viewSearchMode2.setOnClickListener(null);
        viewSearchMode2 = null;
        viewSearchMode3.setOnClickListener(null);
        viewSearchMode3 = null;
        viewSearchMode4.setOnClickListener(null);
        viewSearchMode4 = null;
        viewSearchMode5.setOnClickListener(null);
        viewSearchMode5 = null;
    }
}
