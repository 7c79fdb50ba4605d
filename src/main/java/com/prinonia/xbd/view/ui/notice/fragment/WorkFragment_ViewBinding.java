/*
 * Connects a WorkFragment to its inflated layout. It fills the fragment's refresh layout, two
 * clickable rows, frame container, recycler list, banner and a six-item list of text views. Clicks
 * from twelve views are routed to the fragment's single onClick handler through debouncing
 * listeners. The clickable views are also kept in this object's fields so unbind can detach them.
 * The constructor runs on the UI thread with the fragment's root view; unbind may run only once,
 * and it clears every field it set and every listener.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class WorkFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private WorkFragment target;

  /**
   * This and the eleven fields after it hold the clickable views only so their listeners can be
   * removed in unbind.
   */
  private View smsView;

  private View callView;

  private View titleRecordView;

  private View customeServiceView;

  private View scanCallView;

  private View sendNumView;

  private View scanNumView;

  private View successNumView;

  private View receivedView;

  private View failView;

  private View replyView;

  private View unpullView;

  @UiThread
  public WorkFragment_ViewBinding(final WorkFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id, or a view of another type, throws at construction with the
    // field name in the message.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_work_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    // llSms is bound both as a field and as a click source. The view is looked up once and then
    // cast with the same id, so the error message still names the field.
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_sms, "field 'llSms' and method 'onClick'");
    target.llSms = Utils.castView(view, R.id.fragment_work_ll_sms, "field 'llSms'", LinearLayout.class);
    smsView = view;
    // All twelve listeners forward to the same onClick, so the fragment must branch on v's id. The
    // debouncing base class discards a click that lands before clicks are re-enabled on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_call, "field 'llCall' and method 'onClick'");
    target.llCall = Utils.castView(view, R.id.fragment_work_ll_call, "field 'llCall'", LinearLayout.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fragment_layout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragment_layout'", FrameLayout.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // From here on the rows are click-only: the fragment gets no field for them, only a listener,
    // and the view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_titleRecord, "method 'onClick'");
    titleRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_customeService, "method 'onClick'");
    customeServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_scan_call, "method 'onClick'");
    scanCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_sendNum, "method 'onClick'");
    sendNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_scanNum, "method 'onClick'");
    scanNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_successNum, "method 'onClick'");
    successNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The received row has a listener but no matching text view in textViews below, unlike
    // sendNum, scanNum, successNum, fail, reply and unpull.
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_received, "method 'onClick'");
    receivedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_fail, "method 'onClick'");
    failView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_reply, "method 'onClick'");
    replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_unpull, "method 'onClick'");
    unpullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Builds textViews in argument order, with nulls filtered out, although required lookups never
    // yield null. Index 0 is sendNum, 1 scanNum, 2 fail, 3 reply, 4 unpull and 5 successNum.
    // successNum comes last even though its row listener was bound before fail, so any code that
    // indexes textViews must follow this order.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.fragment_work_tv_sendNum, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fragment_work_tv_scanNum, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fragment_work_tv_fail, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fragment_work_tv_reply, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fragment_work_tv_unpull, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fragment_work_tv_successNum, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkFragment target = this.target;
    // A second call throws rather than repeating the clean-up on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.llSms = null;
    target.llCall = null;
    target.fragment_layout = null;
    target.rvDataList = null;
    target.banner = null;
    // Only the fragment's references are cleared; the views themselves stay in the hierarchy.
    target.textViews = null;

    // Clearing each listener drops the anonymous listener's reference to the fragment before the
    // retained view reference is released.
    smsView.setOnClickListener(null);
    smsView = null;
    callView.setOnClickListener(null);
    callView = null;
    titleRecordView.setOnClickListener(null);
    titleRecordView = null;
    customeServiceView.setOnClickListener(null);
    customeServiceView = null;
    scanCallView.setOnClickListener(null);
    scanCallView = null;
    sendNumView.setOnClickListener(null);
    sendNumView = null;
    scanNumView.setOnClickListener(null);
    scanNumView = null;
    successNumView.setOnClickListener(null);
    successNumView = null;
    receivedView.setOnClickListener(null);
    receivedView = null;
    failView.setOnClickListener(null);
    failView = null;
    replyView.setOnClickListener(null);
    replyView = null;
    unpullView.setOnClickListener(null);
    unpullView = null;
  }
}
