/*
 * Binds the views of PreviewSheetRecordActivity's layout to its fields and routes their clicks,
 * with the same lookup, listener and unbind pattern as the second record activity's binding but
 * over a different set of ids. Of the seven clickable views, five call onViewClicked and two call
 * onClickFilter: the tv_filter_all_show text and the btn_filter_preview_sheet button. Any missing
 * or mistyped id throws during construction, and unbind may run only once.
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

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PreviewSheetRecordActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    private PreviewSheetRecordActivity target;

    /**
     * Seven listener holders kept only for unbind. tvSearch, ivVideoInstructions and
     * btnFilterPreviewSheet have no activity field at all.
     */
    private View LlBackView;
    private View ivScanView;
    private View llSearchModeView;
    private View tvFilterAllShowView;
    private View tvSearchView;
    private View ivVideoInstructionsView;
    private View btnFilterPreviewSheetView;

    /**
     * Starts lookups at the decor view, so call this only after the content view is set.
     */
    @UiThread
    public PreviewSheetRecordActivity_ViewBinding(PreviewSheetRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewSheetRecordActivity_ViewBinding(final PreviewSheetRecordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.include_search_header_ll_back, "field 'LlBack' and method 'onViewClicked'");
        target.LlBack = Utils.castView(view, R.id.include_search_header_ll_back, "field 'LlBack'", LinearLayout.class);
        LlBackView = view;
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
        // Unlike the other record binding, this layout provides tv_tips and rlSearch and has no
        // total card, empty-state views or filter-label list.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.activity_preview_sheet_record_rv_list, "field 'rvList'", ImageRecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_preview_sheet_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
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
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        // This view is stored as tv_filter_all_show and also wired to onClickFilter. onClickFilter
        // therefore receives either this text or btn_filter_preview_sheet and must branch on id if
        // they should behave differently.
        view = Utils.findRequiredView(source, R.id.tv_filter_all_show, "field 'tv_filter_all_show' and method 'onClickFilter'");
        target.tv_filter_all_show = Utils.castView(view, R.id.tv_filter_all_show, "field 'tv_filter_all_show'", TextView.class);
        tvFilterAllShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFilter(p0);
            }
        });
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
        view = Utils.findRequiredView(source, R.id.btn_filter_preview_sheet, "method 'onClickFilter'");
        btnFilterPreviewSheetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFilter(p0);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();

        // The same two arrays as the other record binding, copied into the activity at bind time.
        target.searchDateList = res.getStringArray(R.array.search_date2);
        target.searchModeList = res.getStringArray(R.array.search_header2);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulls target before clearing the fields, so a repeated call is caught by the guard and
        // throws.
        PreviewSheetRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields set in the constructor are cleared; searchDateList and
        // searchModeList stay on the activity.
        target.LlBack = null;
        target.tvTitle = null;
        target.ivScan = null;
        target.etSearchKey = null;
        target.rvList = null;
        target.srlRefresh = null;
        target.tv_tips = null;
        target.llSearchMode = null;
        target.tvSearchMode = null;
        target.ivDownArrow = null;
        target.rlSearch = null;
        target.tv_filter_all_show = null;

        // Removing each listener breaks the link its anonymous class holds to the activity before
        // the holder field is dropped.
        LlBackView.setOnClickListener(null);
        LlBackView = null;
        ivScanView.setOnClickListener(null);
        ivScanView = null;
        llSearchModeView.setOnClickListener(null);
        llSearchModeView = null;
        tvFilterAllShowView.setOnClickListener(null);
        tvFilterAllShowView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
        ivVideoInstructionsView.setOnClickListener(null);
        ivVideoInstructionsView = null;
        btnFilterPreviewSheetView.setOnClickListener(null);
        btnFilterPreviewSheetView = null;
    }
}
