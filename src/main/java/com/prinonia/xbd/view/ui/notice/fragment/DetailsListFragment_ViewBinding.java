/*
 * Binds the views of a details list screen to the fields of a DetailsListFragment and sends their
 * clicks to three of its handlers: onBottomClick, onClickFilter and onStateClick. The constructor
 * looks up every view in the inflated layout. It stores the views in the fragment's fields or in
 * index-ordered lists, and it keeps each clickable view in a field of its own. unbind() reverses
 * this: it nulls the fragment's fields and detaches every listener. The fragment must call the
 * constructor after inflating its layout and call unbind() once, when its views go away.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SuspendRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DetailsListFragment_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared first by unbind(); a null value is how unbind() knows
   * the bindings were already released.
   */
  private DetailsListFragment target;

  /**
   * Each of the fifteen View fields below keeps a view that received a click listener, so that
   * unbind() can detach it; they are separate from the fragment's own fields.
   */
  private View llFilterAccountView;

  private View llFilterDetailView;

  private View tvTotalView;

  private View tvCancelView;

  private View btnRepeatSendView;

  private View ivCheckView;

  private View allSendsStateView;

  private View sendsStateView;

  private View receivesStateView;

  private View sendFailsStateView;

  private View replaysStateView;

  private View btnBatchDeleteView;

  private View tvTutorialView;

  private View llFilterTimeView;

  private View llFilterExpressView;

  /**
   * Must run on the main thread. Every lookup is "required": if the layout lacks any of these ids,
   * or a view has the wrong class, the library throws an IllegalStateException naming the quoted
   * field or method, so the layout must contain all of them, including the include_send_record_*
   * views.
   */
  @UiThread
  public DetailsListFragment_ViewBinding(DetailsListFragment target, View source) {
    this.target = target;

    // view_head is stored as a plain View with no cast and gets no listener.
    target.view_head = Utils.findRequiredView(source, R.id.view_head, "field 'view_head'");
    View view;
    // The view is looked up once, cast with a class check for the field, and then the same
    // instance receives the listener.
    view = Utils.findRequiredView(source, R.id.ll_filter_account, "field 'llFilterAccount' and method 'onBottomClick'");
    target.llFilterAccount = Utils.castView(view, R.id.ll_filter_account, "field 'llFilterAccount'", LinearLayout.class);
    llFilterAccountView = view;
    // The debouncing listener drops further clicks on any debounced view until a reset posted to
    // the main thread runs. The anonymous listener also captures target, which is why unbind() has
    // to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    // btn_filter_detail is stored in the field llFilter as a LinearLayout, and it is the only view
    // that calls onClickFilter.
    view = Utils.findRequiredView(source, R.id.btn_filter_detail, "field 'llFilter' and method 'onClickFilter'");
    target.llFilter = Utils.castView(view, R.id.btn_filter_detail, "field 'llFilter'", LinearLayout.class);
    llFilterDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilter(p0);
      }
    });
    // The tv_total view goes into the field tvAllSelect; its click still goes to onBottomClick,
    // like the bottom-bar views around it.
    view = Utils.findRequiredView(source, R.id.tv_total, "field 'tvAllSelect' and method 'onBottomClick'");
    target.tvAllSelect = Utils.castView(view, R.id.tv_total, "field 'tvAllSelect'", TextView.class);
    tvTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onBottomClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_repeatSend, "field 'btnRepeatSend' and method 'onBottomClick'");
    target.btnRepeatSend = Utils.castView(view, R.id.btn_repeatSend, "field 'btnRepeatSend'", Button.class);
    btnRepeatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onBottomClick'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    ivCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    // These four views are bound to fields but get no click handling here.
    target.rgPickUp = Utils.findRequiredViewAsType(source, R.id.rg_pick_up, "field 'rgPickUp'", RadioGroup.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.svDataList = Utils.findRequiredViewAsType(source, R.id.sv_dataList, "field 'svDataList'", SuspendRecyclerView.class);
    target.llRecordBottom = Utils.findRequiredViewAsType(source, R.id.ll_record_bottom, "field 'llRecordBottom'", LinearLayout.class);
    // Each of the five header state containers routes to onStateClick. The same ids also fill
    // llHeaderStates below, so the fragment can use the clicked view's position in that list.
    view = Utils.findRequiredView(source, R.id.include_send_record_ll_allSends, "method 'onStateClick'");
    allSendsStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_record_ll_sends, "method 'onStateClick'");
    sendsStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_record_ll_receives, "method 'onStateClick'");
    receivesStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_record_ll_sendFails, "method 'onStateClick'");
    sendFailsStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_record_ll_replays, "method 'onStateClick'");
    replaysStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStateClick(p0);
      }
    });
    // From here on, views get only a listener and no field. In all, nine views call onBottomClick,
    // so that method must tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.btn_batch_delete, "method 'onBottomClick'");
    btnBatchDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tutorial, "method 'onBottomClick'");
    tvTutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_time, "method 'onBottomClick'");
    llFilterTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_express, "method 'onBottomClick'");
    llFilterExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    // The list order is fixed: index 0 is tv_filter_time, 1 is tv_filter_express and 2 is
    // tv_filter_account. The fragment's index-based code depends on that order.
    target.tvFilter = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_filter_time, "field 'tvFilter'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_filter_express, "field 'tvFilter'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_filter_account, "field 'tvFilter'", TextView.class));
    // The order is allSends, sends, receives, sendFails, replays; for example, tvNumbers.get(3) is
    // the text view inside the sendFails header item.
    target.tvNumbers = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_allSends, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_sends, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_receives, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_sendFails, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_tv_replays, "field 'tvNumbers'", TextView.class));
    // It uses the same order as tvNumbers, so index i pairs a header container with its count
    // text; the containers are the same views that got onStateClick listeners above.
    target.llHeaderStates = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_allSends, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_sends, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_receives, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_sendFails, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.include_send_record_ll_replays, "field 'llHeaderStates'", LinearLayout.class));
  }

  /**
   * Single use: a second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later call fail fast, instead of nulling
    // fields twice.
    this.target = null;

    target.view_head = null;
    target.llFilterAccount = null;
    target.llFilter = null;
    target.tvAllSelect = null;
    target.tvCancel = null;
    target.btnRepeatSend = null;
    target.ivCheck = null;
    target.rgPickUp = null;
    target.srlRefresh = null;
    target.svDataList = null;
    target.llRecordBottom = null;
    target.tvFilter = null;
    target.tvNumbers = null;
    target.llHeaderStates = null;

    // Each listener holds a reference to the fragment, so detaching them keeps the still-existing
    // views from retaining it after unbind.
    llFilterAccountView.setOnClickListener(null);
    llFilterAccountView = null;
    llFilterDetailView.setOnClickListener(null);
    llFilterDetailView = null;
    tvTotalView.setOnClickListener(null);
    tvTotalView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    btnRepeatSendView.setOnClickListener(null);
    btnRepeatSendView = null;
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    allSendsStateView.setOnClickListener(null);
    allSendsStateView = null;
    sendsStateView.setOnClickListener(null);
    sendsStateView = null;
    receivesStateView.setOnClickListener(null);
    receivesStateView = null;
    sendFailsStateView.setOnClickListener(null);
    sendFailsStateView = null;
    replaysStateView.setOnClickListener(null);
    replaysStateView = null;
    btnBatchDeleteView.setOnClickListener(null);
    btnBatchDeleteView = null;
    tvTutorialView.setOnClickListener(null);
    tvTutorialView = null;
    llFilterTimeView.setOnClickListener(null);
    llFilterTimeView = null;
    llFilterExpressView.setOnClickListener(null);
    llFilterExpressView = null;
  }
}
