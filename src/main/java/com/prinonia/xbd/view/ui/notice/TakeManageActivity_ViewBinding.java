/*
 * Connects TakeManageActivity's view fields and click handlers to its layout, and undoes that link
 * on teardown. The constructor looks up each required view under the given root and assigns it to
 * the activity's field or list. Clickable views get a debouncing listener that passes the clicked
 * view to one of four shared handlers: onClick, onStateClick, onBottomClick or onClickFilter. Each
 * clickable view is also kept in a private field here so that unbind can detach its listener
 * later. The constructor then copies three string arrays from resources into the activity, and
 * unbind may run only once.
 */
package com.prinonia.xbd.view.ui.notice;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class TakeManageActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null and uses that null to detect a repeated call.
   */
  private TakeManageActivity activity;

  /**
   * This field and the View fields below hold each clickable view only so that unbind can remove
   * its listener; the activity never sees them.
   */
  private View ivCheckView;

  private View ivDeleteView;

  private View tvFilterAllShowView;

  private View llSearchCancelView;

  private View rlSearchShowView;

  private View llSearchBackView;

  private View ivSearchScanView;

  private View llSearchModeView;

  private View ivVideoInstructionsView;

  private View llStatusAllView;

  private View llStatusNoTakeView;

  private View llStatusTakeView;

  private View llStatusReplaceView;

  private View llStatusRefuseView;

  private View tvTakeTotalView;

  private View ivTakeClosedView;

  private View tvTakeCancelView;

  private View btnSendView;

  private View btnPullStateView;

  private View btnFilterTakeManageView;

  @UiThread
  public TakeManageActivity_ViewBinding(TakeManageActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TakeManageActivity_ViewBinding(final TakeManageActivity activity, View source) {
    this.activity = activity;

    // Reused for each clickable view so that one lookup can be cast into the activity field and
    // also stored for unbind.
    View view;
    activity.tv_title = Utils.findRequiredViewAsType(source, R.id.include_search_header_ll_title, "field 'tv_title'", TextView.class);
    activity.etSearchKey = Utils.findRequiredViewAsType(source, R.id.include_search_header_et_key, "field 'etSearchKey'", CompleteEditText.class);
    activity.rl_header = Utils.findRequiredViewAsType(source, R.id.include_search_header_rl_title, "field 'rl_header'", RelativeLayout.class);
    activity.rl_search = Utils.findRequiredViewAsType(source, R.id.include_search_header_rl_search, "field 'rl_search'", RelativeLayout.class);
    activity.svSearchDate = Utils.findRequiredViewAsType(source, R.id.activity_take_manage_sv_sendDate, "field 'svSearchDate'", NiceSpinner.class);
    activity.svSendType = Utils.findRequiredViewAsType(source, R.id.activity_take_manage_sv_sendMode, "field 'svSendType'", NiceSpinner.class);
    activity.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_take_manage_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    activity.svDataList = Utils.findRequiredViewAsType(source, R.id.activity_take_manage_sv_dataList, "field 'svDataList'", RecyclerView.class);
    // ivCheck is both a field and a click source, so findRequiredView followed by castView lets
    // one lookup serve both. Its clicks go to onBottomClick, the same handler the bottom bar items
    // use.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onBottomClick'");
    activity.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    ivCheckView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all such listeners
    // and re-enables it through a post to the main thread. A second tap on any bound view before
    // that post runs is therefore ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onBottomClick(p0);
      }
    });
    activity.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    activity.rlTakeBottom = Utils.findRequiredViewAsType(source, R.id.rl_take_bottom, "field 'rlTakeBottom'", RelativeLayout.class);
    activity.svSearchAccount = Utils.findRequiredViewAsType(source, R.id.sv_searchAccount, "field 'svSearchAccount'", NiceSpinner.class);
    // iv_delete goes to the generic onClick handler. That handler is shared with the search header
    // controls, the search-mode row and the video-instructions icon below, and it receives the
    // clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'onClick'");
    activity.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
    activity.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
    // tvFilterAllShow and btn_filter_take_manage both route to onClickFilter.
    view = Utils.findRequiredView(source, R.id.tv_filter_all_show, "field 'tvFilterAllShow' and method 'onClickFilter'");
    activity.tvFilterAllShow = Utils.castView(view, R.id.tv_filter_all_show, "field 'tvFilterAllShow'", TextView.class);
    tvFilterAllShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickFilter(p0);
      }
    });
    // This header view and the ones below are bound only for clicks. No activity field is set, so
    // each view lives only in its private field for unbind.
    view = Utils.findRequiredView(source, R.id.include_search_header_ll_cancel, "method 'onClick'");
    llSearchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_search_header_rl_showSearch, "method 'onClick'");
    rlSearchShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_search_header_ll_back, "method 'onClick'");
    llSearchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_search_header_iv_scan, "method 'onClick'");
    ivSearchScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_mode, "method 'onClick'");
    llSearchModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_instructions, "method 'onClick'");
    ivVideoInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    // The five status rows share onStateClick. The same ids are looked up again below for
    // llHeaderStates, so each row is both clickable and a member of that list.
    view = Utils.findRequiredView(source, R.id.include_take_manage_status_ll_all, "method 'onStateClick'");
    llStatusAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onStateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_take_manage_status_ll_no_take, "method 'onStateClick'");
    llStatusNoTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onStateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_take_manage_status_ll_take, "method 'onStateClick'");
    llStatusTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onStateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_take_manage_status_ll_replace, "method 'onStateClick'");
    llStatusReplaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onStateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_take_manage_status_ll_refuse, "method 'onStateClick'");
    llStatusRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onStateClick(p0);
      }
    });
    // The bottom bar total, close, cancel, send and pull-state views all call onBottomClick, as
    // does ivCheck.
    view = Utils.findRequiredView(source, R.id.activity_take_manage_tv_total, "method 'onBottomClick'");
    tvTakeTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_closed, "method 'onBottomClick'");
    ivTakeClosedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_take_manage_tv_cancel, "method 'onBottomClick'");
    tvTakeCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_take_manage_btn_send, "method 'onBottomClick'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_take_manage_btn_pullState, "method 'onBottomClick'");
    btnPullStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter_take_manage, "method 'onClickFilter'");
    btnFilterTakeManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickFilter(p0);
      }
    });
    // Holds the five count labels in the fixed order all, no-take, take, replace, refuse.
    // llHeaderStates uses the same order, so index 2 in both lists refers to the take status.
    // listFilteringNull drops null entries, but every lookup here is required, so on success each
    // list has all five elements.
    activity.tvNumbers = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_tv_all, "field 'tvNumbers'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_tv_no_take, "field 'tvNumbers'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_tv_take, "field 'tvNumbers'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_tv_replace, "field 'tvNumbers'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_tv_refuse, "field 'tvNumbers'", TextView.class));
    activity.llHeaderStates = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_ll_all, "field 'llHeaderStates'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_ll_no_take, "field 'llHeaderStates'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_ll_take, "field 'llHeaderStates'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_ll_replace, "field 'llHeaderStates'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_ll_refuse, "field 'llHeaderStates'", LinearLayout.class));
    // buttons holds send at index 0 and pull-state at index 1. These same views also carry the
    // onBottomClick listeners set above.
    activity.buttons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_take_manage_btn_send, "field 'buttons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_take_manage_btn_pullState, "field 'buttons'", Button.class));

    // Resources come from the root view's context. The three string arrays are assigned once here,
    // and unbind does not clear them.
    Resources res = source.getContext().getResources();
    activity.searchModeList = res.getStringArray(R.array.search_record_header);
    activity.searchDateList = res.getStringArray(R.array.search_date2);
    activity.sendTypes = res.getStringArray(R.array.send_mode);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeManageActivity activity = this.activity;
    // A second call finds activity null and throws here instead of touching the cleared fields
    // again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.tv_title = null;
    activity.etSearchKey = null;
    activity.rl_header = null;
    activity.rl_search = null;
    activity.svSearchDate = null;
    activity.svSendType = null;
    activity.srlRefresh = null;
    activity.svDataList = null;
    activity.ivCheck = null;
    activity.tv_tips = null;
    activity.rlTakeBottom = null;
    activity.svSearchAccount = null;
    activity.iv_delete = null;
    activity.tvSearchMode = null;
    activity.ivDownArrow = null;
    activity.tvFilterAllShow = null;
    activity.tvNumbers = null;
    activity.llHeaderStates = null;
    activity.buttons = null;

    // Each listener is removed before its reference is dropped. Afterwards all fields are null and
    // this instance cannot be bound again.
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvFilterAllShowView.setOnClickListener(null);
    tvFilterAllShowView = null;
    llSearchCancelView.setOnClickListener(null);
    llSearchCancelView = null;
    rlSearchShowView.setOnClickListener(null);
    rlSearchShowView = null;
    llSearchBackView.setOnClickListener(null);
    llSearchBackView = null;
    ivSearchScanView.setOnClickListener(null);
    ivSearchScanView = null;
    llSearchModeView.setOnClickListener(null);
    llSearchModeView = null;
    ivVideoInstructionsView.setOnClickListener(null);
    ivVideoInstructionsView = null;
    llStatusAllView.setOnClickListener(null);
    llStatusAllView = null;
    llStatusNoTakeView.setOnClickListener(null);
    llStatusNoTakeView = null;
    llStatusTakeView.setOnClickListener(null);
    llStatusTakeView = null;
    llStatusReplaceView.setOnClickListener(null);
    llStatusReplaceView = null;
    llStatusRefuseView.setOnClickListener(null);
    llStatusRefuseView = null;
    tvTakeTotalView.setOnClickListener(null);
    tvTakeTotalView = null;
    ivTakeClosedView.setOnClickListener(null);
    ivTakeClosedView = null;
    tvTakeCancelView.setOnClickListener(null);
    tvTakeCancelView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnPullStateView.setOnClickListener(null);
    btnPullStateView = null;
    btnFilterTakeManageView.setOnClickListener(null);
    btnFilterTakeManageView = null;
  }
}
