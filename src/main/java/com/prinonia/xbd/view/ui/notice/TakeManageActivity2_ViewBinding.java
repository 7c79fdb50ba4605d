/*
 * Connects the layout of TakeManageActivity2 to the activity: the main constructor looks up each
 * required view by id, stores it in an activity field, attaches click listeners that forward to
 * the activity's onClick, onClickFilter, onStateClick and onBottomClick handlers, and loads three
 * string arrays from resources. unbind reverses that work by nulling the activity fields and
 * detaching every listener. The views that got a listener are also kept in this object's own
 * fields, because unbind needs them to detach listeners. The activity's content view must already
 * be inflated before construction, and unbind may succeed only once per instance.
 */
package com.prinonia.xbd.view.ui.notice;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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

/**
 * Implements Unbinder so the activity can release the view references and listeners with one call.
 * Each instance binds exactly one activity.
 */
public class TakeManageActivity2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; a null value is how unbind detects a
   * second call.
   */
  private TakeManageActivity2 target;

  /**
   * Each View field from here down holds a view that received a click listener, so unbind can
   * reach it and remove the listener. Views bound only into activity fields are not kept here.
   */
  private View filterAccountView;

  private View filterButtonView;

  private View checkView;

  private View deleteView;

  private View searchCancelView;

  private View showSearchView;

  private View backView;

  private View scanView;

  private View searchModeView;

  private View videoInstructionsView;

  private View filterTimeView;

  private View filterExpressView;

  private View statusAllView;

  private View statusNoTakeView;

  private View statusTakeView;

  private View statusReplaceView;

  private View statusRefuseView;

  private View totalView;

  private View bottomCancelView;

  private View sendButtonView;

  private View pullStateButtonView;

  private View tutorialView;

  /**
   * Uses the window's decor view as the search root, so every id anywhere in the activity's window
   * can be found. It must run after the content view is set, or the required lookups fail.
   */
  @UiThread
  public TakeManageActivity2_ViewBinding(TakeManageActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are looked up under source, not necessarily the whole window, so a narrower root works
   * if it contains every id below.
   */
  @UiThread
  public TakeManageActivity2_ViewBinding(final TakeManageActivity2 target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or only a listener, so the same
    // found view gets cast and wired without a second lookup.
    View view;
    // The quoted string is only used in the exception message when the id is missing or the view
    // has a different type; it does not affect binding.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.include_search_header_ll_title, "field 'tv_title'", TextView.class);
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.include_search_header_et_key, "field 'etSearchKey'", CompleteEditText.class);
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.include_search_header_rl_title, "field 'rl_header'", RelativeLayout.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.include_search_header_rl_search, "field 'rl_search'", RelativeLayout.class);
    target.svSearchDate = Utils.findRequiredViewAsType(source, R.id.activity_take_manage_sv_sendDate, "field 'svSearchDate'", NiceSpinner.class);
    target.svSendType = Utils.findRequiredViewAsType(source, R.id.activity_take_manage_sv_sendMode, "field 'svSendType'", NiceSpinner.class);
    target.includeHead = Utils.findRequiredViewAsType(source, R.id.include_head, "field 'includeHead'", RelativeLayout.class);
    // Found once as a plain View, then cast for the field and reused for the listener, so the
    // field and the clickable view are the same object.
    view = Utils.findRequiredView(source, R.id.ll_filter_account, "field 'llFilterAccount' and method 'onClick'");
    target.llFilterAccount = Utils.castView(view, R.id.ll_filter_account, "field 'llFilterAccount'", LinearLayout.class);
    filterAccountView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls the handler once. The anonymous class captures target, which is
    // why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter_take_manage, "field 'llFilter' and method 'onClickFilter'");
    target.llFilter = Utils.castView(view, R.id.btn_filter_take_manage, "field 'llFilter'", LinearLayout.class);
    filterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFilter(clicked);
      }
    });
    target.rgSend = Utils.findRequiredViewAsType(source, R.id.rg_send, "field 'rgSend'", RadioGroup.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_take_manage_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.svDataList = Utils.findRequiredViewAsType(source, R.id.activity_take_manage_sv_dataList, "field 'svDataList'", RecyclerView.class);
    // The check icon goes to onBottomClick rather than onClick, so the activity must tell it apart
    // from the bottom bar views by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onBottomClick'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBottomClick(clicked);
      }
    });
    target.svSearchAccount = Utils.findRequiredViewAsType(source, R.id.sv_searchAccount, "field 'svSearchAccount'", NiceSpinner.class);
    // The delete icon shares onClick with the filter and header views; the handler must tell them
    // apart by the id of the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'onClick'");
    target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
    target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
    // From here through the express filter, views are wired only for clicks and get no activity
    // field; the activity sees them only as the argument to onClick.
    view = Utils.findRequiredView(source, R.id.include_search_header_ll_cancel, "method 'onClick'");
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_search_header_rl_showSearch, "method 'onClick'");
    showSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_search_header_ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_search_header_iv_scan, "method 'onClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_mode, "method 'onClick'");
    searchModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_instructions, "method 'onClick'");
    videoInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_time, "method 'onClick'");
    filterTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_express, "method 'onClick'");
    filterExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The five status rows all call onStateClick. The same five views are later put into
    // llHeaderStates, so the handler can match the clicked view against that list.
    view = Utils.findRequiredView(source, R.id.include_take_manage_status_ll_all, "method 'onStateClick'");
    statusAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStateClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_take_manage_status_ll_no_take, "method 'onStateClick'");
    statusNoTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStateClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_take_manage_status_ll_take, "method 'onStateClick'");
    statusTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStateClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_take_manage_status_ll_replace, "method 'onStateClick'");
    statusReplaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStateClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_take_manage_status_ll_refuse, "method 'onStateClick'");
    statusRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStateClick(clicked);
      }
    });
    // The total label, cancel label, send button, pull-state button and tutorial label all share
    // onBottomClick with the check icon, so that handler must branch on the id of the clicked
    // view.
    view = Utils.findRequiredView(source, R.id.activity_take_manage_tv_total, "method 'onBottomClick'");
    totalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBottomClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_take_manage_tv_cancel, "method 'onBottomClick'");
    bottomCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBottomClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_take_manage_btn_send, "method 'onBottomClick'");
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBottomClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_take_manage_btn_pullState, "method 'onBottomClick'");
    pullStateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBottomClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tutorial, "method 'onBottomClick'");
    tutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBottomClick(clicked);
      }
    });
    // listFilteringNull skips null entries, but each required lookup throws rather than returning
    // null, so this list always holds three views in this order: time, express, account. Code
    // indexing tvFilter relies on that order.
    target.tvFilter = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_filter_time, "field 'tvFilter'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_filter_express, "field 'tvFilter'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_filter_account, "field 'tvFilter'", TextView.class));
    // Five count labels, in the same order as the status rows: all, no take, take, replace,
    // refuse. Index 2, for example, is the take count, matching index 2 of llHeaderStates.
    target.tvNumbers = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_tv_all, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_tv_no_take, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_tv_take, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_tv_replace, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_tv_refuse, "field 'tvNumbers'", TextView.class));
    // These are the same view objects that got onStateClick listeners above; they are looked up
    // again to build the list, with LinearLayout as the required type.
    target.llHeaderStates = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_ll_all, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_ll_no_take, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_ll_take, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_ll_replace, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.include_take_manage_status_ll_refuse, "field 'llHeaderStates'", LinearLayout.class));
    // Send first, then pull state. Both are also wired to onBottomClick above, so the list and the
    // listeners refer to the same two buttons.
    target.buttons = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_take_manage_btn_send, "field 'buttons'", Button.class), Utils.findRequiredViewAsType(source, R.id.activity_take_manage_btn_pullState, "field 'buttons'", Button.class));
    // Resources come from the source view's context, so the arrays follow that context's
    // configuration, such as its locale.
    Resources res = source.getContext().getResources();
    target.searchModeList = res.getStringArray(R.array.search_record_header);
    target.searchDateList = res.getStringArray(R.array.search_date2);
    target.sendTypes = res.getStringArray(R.array.send_mode);
  }

  /**
   * Annotated with CallSuper, so any subclass that overrides unbind must call this version, or the
   * fields and listeners below stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    TakeManageActivity2 target = this.target;
    // A second call fails here because the first call cleared target, so double unbinding is
    // reported instead of silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work so that even if a later step throws, a repeat call still fails
    // at the check above.
    this.target = null;

    target.tv_title = null;
    target.etSearchKey = null;
    target.rl_header = null;
    target.rl_search = null;
    target.svSearchDate = null;
    target.svSendType = null;
    target.includeHead = null;
    target.llFilterAccount = null;
    target.llFilter = null;
    target.rgSend = null;
    target.srlRefresh = null;
    target.svDataList = null;
    target.ivCheck = null;
    target.svSearchAccount = null;
    target.iv_delete = null;
    target.tvSearchMode = null;
    target.ivDownArrow = null;
    target.tvFilter = null;
    target.tvNumbers = null;
    target.llHeaderStates = null;
    target.buttons = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the activity. Each field is then nulled; the same pair of steps repeats for every view kept
    // above.
    filterAccountView.setOnClickListener(null);
    filterAccountView = null;
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    showSearchView.setOnClickListener(null);
    showSearchView = null;
    backView.setOnClickListener(null);
    backView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    searchModeView.setOnClickListener(null);
    searchModeView = null;
    videoInstructionsView.setOnClickListener(null);
    videoInstructionsView = null;
    filterTimeView.setOnClickListener(null);
    filterTimeView = null;
    filterExpressView.setOnClickListener(null);
    filterExpressView = null;
    statusAllView.setOnClickListener(null);
    statusAllView = null;
    statusNoTakeView.setOnClickListener(null);
    statusNoTakeView = null;
    statusTakeView.setOnClickListener(null);
    statusTakeView = null;
    statusReplaceView.setOnClickListener(null);
    statusReplaceView = null;
    statusRefuseView.setOnClickListener(null);
    statusRefuseView = null;
    totalView.setOnClickListener(null);
    totalView = null;
    bottomCancelView.setOnClickListener(null);
    bottomCancelView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    pullStateButtonView.setOnClickListener(null);
    pullStateButtonView = null;
    tutorialView.setOnClickListener(null);
    tutorialView = null;
  }
}
