/*
 * Binds BatchMobileActivity to its layout. Each field is found by id, checked for its class and
 * assigned. The ten header and bottom controls get click listeners that call onViewClicked, and
 * the five status rows get listeners that call onStateClick. The two five-element tab lists and
 * the search mode titles are filled last. Every view that gets a listener is also kept in a field
 * here, so that unbind can detach it after clearing the activity's fields; unbind may run only
 * once.
 */
package com.prinonia.xbd.view.ui.send.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.prinonia.xbd.view.widget.SuspendRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BatchMobileActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are written. It becomes null after unbind, which marks the
     * bindings as cleared.
     */
    private BatchMobileActivity target;

    /**
     * These fifteen views are kept only so unbind can remove their click listeners: ten lead to
     * onViewClicked and the last five to onStateClick.
     */
    private View viewBack;
    private View viewShowSearch;
    private View viewCancelSearch;
    private View viewScan;
    private View viewDelete;
    private View viewCheck;
    private View viewTotal;
    private View viewCancel;
    private View viewRepeatSend;
    private View viewSearchMode;
    private View viewAllSends;
    private View viewSends;
    private View viewReceives;
    private View viewSendFails;
    private View viewReplays;

    @UiThread
    public BatchMobileActivity_ViewBinding(BatchMobileActivity target) {
        // With only the activity given, its window decor view is the root searched for every id
        // below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BatchMobileActivity_ViewBinding(final BatchMobileActivity target, View source) {
        this.target = target;

        View view;
        // A control with both a field and a listener is looked up once as a plain View, then cast.
        // This way one object carries the listener and fills the field, and the description names
        // both in any error.
        view = Utils.findRequiredView(source, R.id.include_search_header_ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.include_search_header_ll_back, "field 'llBack'", LinearLayout.class);
        viewBack = view;
        // DebouncingOnClickListener drops clicks on every debounced view until its posted
        // re-enable runs. Two controls tapped in the same frame therefore trigger only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A view with no listener is found and type-checked in a single call, and
        // IllegalStateException is thrown if the id is missing or the class differs.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.include_search_header_ll_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.include_search_header_rl_showSearch, "field 'rlShowSearch' and method 'onViewClicked'");
        target.rlShowSearch = Utils.castView(view, R.id.include_search_header_rl_showSearch, "field 'rlShowSearch'", LinearLayout.class);
        viewShowSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.include_search_header_rl_title, "field 'rlTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.include_search_header_ll_cancel, "field 'llCancel' and method 'onViewClicked'");
        target.llCancel = Utils.castView(view, R.id.include_search_header_ll_cancel, "field 'llCancel'", LinearLayout.class);
        viewCancelSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_search_header_iv_scan, "field 'ivScan' and method 'onViewClicked'");
        target.ivScan = Utils.castView(view, R.id.include_search_header_iv_scan, "field 'ivScan'", ImageView.class);
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The layout must declare CompleteEditText at this id, or binding throws, because a plain
        // EditText fails the class check.
        target.etKey = Utils.findRequiredViewAsType(source, R.id.include_search_header_et_key, "field 'etKey'", CompleteEditText.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.include_search_header_rl_search, "field 'rlSearch'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'onViewClicked'");
        target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The check icon and the total text get separate listeners here, but onViewClicked handles
        // both the same way.
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
        target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        viewCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_total, "field 'tvTotal' and method 'onViewClicked'");
        target.tvTotal = Utils.castView(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
        viewTotal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_repeatSend, "field 'tvRepeatSend' and method 'onViewClicked'");
        target.tvRepeatSend = Utils.castView(view, R.id.tv_repeatSend, "field 'tvRepeatSend'", Button.class);
        viewRepeatSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        // The list must be a SuspendRecyclerView, the type that getRecyclerView returns to the
        // presenter.
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.sv_dataList, "field 'svDataList'", SuspendRecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
        target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
        // The search mode row is both a field and a click target, and onViewClicked opens the
        // filter popup from it.
        view = Utils.findRequiredView(source, R.id.ll_search_mode, "field 'llSearchMode' and method 'onViewClicked'");
        target.llSearchMode = Utils.castView(view, R.id.ll_search_mode, "field 'llSearchMode'", LinearLayout.class);
        viewSearchMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Status rows are looked up here for their listeners only. The same ids are found again
        // below to fill llHeaderStates.
        view = Utils.findRequiredView(source, R.id.include_send_record_ll_allSends, "method 'onStateClick'");
        viewAllSends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every status row calls the same onStateClick with itself as p0, and the
                // presenter tells the rows apart.
                target.onStateClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_send_record_ll_sends, "method 'onStateClick'");
        viewSends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStateClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_send_record_ll_receives, "method 'onStateClick'");
        viewReceives = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStateClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_send_record_ll_sendFails, "method 'onStateClick'");
        viewSendFails = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStateClick(p0);
            }
        });
        // This is the last of the five status rows, in the order all sends, sends, receives, send
        // fails, replays.
        view = Utils.findRequiredView(source, R.id.include_send_record_ll_replays, "method 'onStateClick'");
        viewReplays = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStateClick(p0);
            }
        });
        // listFilteringNull would drop null entries, but findRequiredViewAsType throws instead of
        // returning null. The list therefore has five texts in the row order above.
        target.tvNumbers = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_allSends, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_sends, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_receives, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_sendFails, "field 'tvNumbers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_replays, "field 'tvNumbers'", TextView.class));
        // The order is the same as tvNumbers, so initData's index 0 and getTabTextAt(0) both refer
        // to the all-sends tab.
        target.llHeaderStates = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_allSends, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_sends, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_receives, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_sendFails, "field 'llHeaderStates'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_replays, "field 'llHeaderStates'", LinearLayout.class));
        // The string array is read from resources once, at bind time. getSearchModeTitles returns
        // this same array.
        Context context = source.getContext();
        // getStringArray throws Resources.NotFoundException if the get_phone array is not defined.
        target.searchModeList = context.getResources().getStringArray(R.array.get_phone);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before this.target is cleared, so the fields below can
        // still be reset through it.
        BatchMobileActivity target = this.target;
        // A second unbind finds target already null and fails here without touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's bound fields are null, so any later getter or click handler
        // that uses them would throw NullPointerException.
        target.llBack = null;
        target.tvTitle = null;
        target.rlShowSearch = null;
        target.rlTitle = null;
        target.llCancel = null;
        target.ivScan = null;
        target.etKey = null;
        target.rlSearch = null;
        target.iv_delete = null;
        target.ivCheck = null;
        target.tvTotal = null;
        target.tvCancel = null;
        target.tvRepeatSend = null;
        target.rlBottom = null;
        target.svDataList = null;
        target.srlRefresh = null;
        target.tvSearchMode = null;
        target.ivDownArrow = null;
        target.llSearchMode = null;
        target.tvNumbers = null;
        target.llHeaderStates = null;

        // Removing each listener drops the view's reference to the anonymous class, which captures
        // the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewShowSearch.setOnClickListener(null);
        viewShowSearch = null;
        viewCancelSearch.setOnClickListener(null);
        viewCancelSearch = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewCheck.setOnClickListener(null);
        viewCheck = null;
        viewTotal.setOnClickListener(null);
        viewTotal = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewRepeatSend.setOnClickListener(null);
        viewRepeatSend = null;
        viewSearchMode.setOnClickListener(null);
        viewSearchMode = null;
        // Once these listeners are gone, a performClick on a status row no longer reaches
        // onStateClick.
        viewAllSends.setOnClickListener(null);
        viewAllSends = null;
        viewSends.setOnClickListener(null);
        viewSends = null;
        viewReceives.setOnClickListener(null);
        viewReceives = null;
        viewSendFails.setOnClickListener(null);
        viewSendFails = null;
        viewReplays.setOnClickListener(null);
        // Every kept view is now detached and released, and the binding holds no references.
        viewReplays = null;
    }
}
