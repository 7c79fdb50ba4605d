/*
 * Binds a MonthSearchFragment's views, click handlers and two string arrays from an inflated
 * layout, and removes those bindings again in unbind. The constructor finds each view by id in the
 * source view and writes the typed references into the fragment's fields. It also attaches
 * debouncing click listeners that pass clicks to the fragment's onBottomClick or onClick, and
 * loads the search_date and search_header arrays. Every view that received a listener is kept in
 * this object so unbind can detach it. unbind must follow construction, and a second call throws.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MonthSearchFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value means the bindings are already cleared and a second
     * unbind fails.
     */
    private MonthSearchFragment target;

    /**
     * Each of these keeps the view that got a click listener. That includes the search, scan,
     * total, cancel, send, closed and pullState views, which are not stored on the fragment.
     * Keeping them here is the only way unbind can reach those views to remove their listeners.
     */
    private View viewIvCheck;
    private View viewIvDelete;
    private View viewTvSearch;
    private View viewIvScan;
    private View viewBtnSend;
    private View viewIvTakeClosed;
    private View viewTvTotal;
    private View viewTvCancel;
    private View viewBtnPullState;

    /**
     * Must run on the UI thread. Each findRequired call fails with an error built from its
     * description string when the id is missing from source, so the layout must contain every id
     * listed here.
     */
    @UiThread
    public MonthSearchFragment_ViewBinding(final MonthSearchFragment target, View source) {
        this.target = target;

        // Reused as a scratch reference for every view that needs a click listener.
        View view;
        target.nsSendDate = Utils.findRequiredViewAsType(source, R.id.fragment_month_search_sv_sendDate, "field 'nsSendDate'", NiceSpinner.class);
        target.nsSearchMode = Utils.findRequiredViewAsType(source, R.id.fragment_month_search_sv_searchMode, "field 'nsSearchMode'", NiceSpinner.class);
        target.nsSearchAccount = Utils.findRequiredViewAsType(source, R.id.sv_searchAccount, "field 'nsSearchAccount'", NiceSpinner.class);
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.fragment_month_search_et_key, "field 'etSearchKey'", EditText.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_month_search_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.fragment_month_search_rv_dataList, "field 'svDataList'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.fragment_month_search_tv_empty, "field 'tvEmpty'", TextView.class);
        // ivCheck is both a field and a click source. It is looked up once as a plain View and
        // then cast, so the stored field and the view holding the listener are the same instance.
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onBottomClick'");
        target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        viewIvCheck = view;
        // DebouncingOnClickListener calls doClick and suppresses rapid repeat clicks. The
        // forwarded View lets onBottomClick tell its several sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.rlTakeBottom = Utils.findRequiredViewAsType(source, R.id.rl_take_bottom, "field 'rlTakeBottom'", RelativeLayout.class);
        // Unlike ivCheck, the delete, search and scan controls are routed to onClick, while the
        // bottom-bar controls below go to onBottomClick.
        view = Utils.findRequiredView(source, R.id.fragment_month_search_iv_delete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.fragment_month_search_iv_delete, "field 'ivDelete'", ImageView.class);
        viewIvDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_month_search_tv_search, "method 'onClick'");
        viewTvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_month_search_iv_scan, "method 'onClick'");
        viewIvScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on, the views only get listeners; the fragment holds no field for them.
        view = Utils.findRequiredView(source, R.id.fragment_month_search_tv_total, "method 'onBottomClick'");
        viewTvTotal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_month_search_tv_cancel, "method 'onBottomClick'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_month_search_btn_send, "method 'onBottomClick'");
        viewBtnSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_take_closed, "method 'onBottomClick'");
        viewIvTakeClosed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_month_search_btn_pullState, "method 'onBottomClick'");
        viewBtnPullState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        // The arrays come from the resources of source's context and are stored on the fragment,
        // presumably for the two spinners' choices.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.sendDates = res.getStringArray(R.array.search_date);
        target.searchModes = res.getStringArray(R.array.search_header);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and nulled before clearing, so any later unbind hits the
        // null check and throws.
        MonthSearchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references stops the fragment from holding views after its view hierarchy
        // is gone.
        target.nsSendDate = null;
        target.nsSearchMode = null;
        target.nsSearchAccount = null;
        target.etSearchKey = null;
        target.srlRefresh = null;
        target.svDataList = null;
        target.tvEmpty = null;
        target.ivCheck = null;
        target.tv_tips = null;
        target.rlTakeBottom = null;
        target.ivDelete = null;

        // Each anonymous listener captures target. Clearing them stops the views from keeping the
        // fragment reachable.
        viewIvCheck.setOnClickListener(null);
        viewIvCheck = null;
        viewIvDelete.setOnClickListener(null);
        viewIvDelete = null;
        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
        viewIvScan.setOnClickListener(null);
        viewIvScan = null;
        viewTvTotal.setOnClickListener(null);
        viewTvTotal = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewBtnSend.setOnClickListener(null);
        viewBtnSend = null;
        viewIvTakeClosed.setOnClickListener(null);
        viewIvTakeClosed = null;
        viewBtnPullState.setOnClickListener(null);
        viewBtnPullState = null;
    }
}
