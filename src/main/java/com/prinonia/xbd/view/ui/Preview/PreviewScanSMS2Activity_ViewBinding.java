/*
 * Binds PreviewScanSMS2Activity's layout with ButterKnife. Seven views are stored in activity
 * fields, an auto-camera switch reports checked changes to onCheckedChange, and seven clickable
 * views forward to onViewClicked. Each view that gets a listener is also kept in a private field
 * so unbind can detach it. unbind then nulls both the activity fields and those references, and it
 * may run only once.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SwitchButton;

public class PreviewScanSMS2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it to reject a second call.
   */
  private PreviewScanSMS2Activity target;

  /**
   * Kept as a plain View. unbind casts it back to CompoundButton to clear the checked-change
   * listener.
   */
  private View viewAutoCamera;

  private View viewScanSwitch;

  private View viewBack;

  private View viewSplash;

  private View viewSelectExpress;

  private View viewInputTicketNo;

  private View viewBuyVip;

  private View viewScanRecord;

  @UiThread
  public PreviewScanSMS2Activity_ViewBinding(PreviewScanSMS2Activity target) {
    // Searches the whole decor view. Any missing required id fails here with an
    // IllegalStateException naming the field or method.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewScanSMS2Activity_ViewBinding(final PreviewScanSMS2Activity target, View source) {
    this.target = target;

    View view;
    // Found once as a View and checked as a SwitchButton by castView, then cast to CompoundButton
    // for the listener. That second cast throws ClassCastException unless SwitchButton extends
    // CompoundButton.
    view = Utils.findRequiredView(source, R.id.preview_group_scan_sms_sb_camera, "field 'sbAutoCamera' and method 'onCheckedChange'");
    target.sbAutoCamera = Utils.castView(view, R.id.preview_group_scan_sms_sb_camera, "field 'sbAutoCamera'", SwitchButton.class);
    viewAutoCamera = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This listener is not debounced. Every change of checked state, including one made in
        // code through setChecked, passes the new state straight to onCheckedChange.
        target.onCheckedChange(buttonView, isChecked);
      }
    });
    // Display-only views get no listener and so need no saved reference. findRequiredViewAsType
    // finds each one and checks its type in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_express_name = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tv_express_name'", TextView.class);
    // ll_scan_switch is both an activity field and a click source, so it is cast for the field and
    // also stored here for unbind.
    view = Utils.findRequiredView(source, R.id.ll_scan_switch, "field 'll_scan_switch' and method 'onViewClicked'");
    target.ll_scan_switch = Utils.castView(view, R.id.ll_scan_switch, "field 'll_scan_switch'", LinearLayout.class);
    viewScanSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_vip_info = Utils.findRequiredViewAsType(source, R.id.tv_vip_info, "field 'tv_vip_info'", TextView.class);
    target.tv_buy_vip = Utils.findRequiredViewAsType(source, R.id.tv_buy_vip, "field 'tv_buy_vip'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    // From here on the views are click sources only. They are held by this binder, not the
    // activity, and all forward to onViewClicked, so the activity's handling of the view id
    // decides the action.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_splash, "method 'onViewClicked'");
    viewSplash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_express, "method 'onViewClicked'");
    viewSelectExpress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan_input_ticket_no, "method 'onViewClicked'");
    viewInputTicketNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy_vip, "method 'onViewClicked'");
    viewBuyVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan_record, "method 'onViewClicked'");
    viewScanRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewScanSMS2Activity target = this.target;
    // A second unbind throws because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbAutoCamera = null;
    target.tvTitle = null;
    target.tv_express_name = null;
    target.ll_scan_switch = null;
    target.tv_vip_info = null;
    target.tv_buy_vip = null;
    target.iv_left = null;

    ((CompoundButton) viewAutoCamera).setOnCheckedChangeListener(null);
    viewAutoCamera = null;
    // Click sources are detached in the order they were bound. Each is nulled after its listener
    // is removed so this binder holds no views either.
    viewScanSwitch.setOnClickListener(null);
    viewScanSwitch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSplash.setOnClickListener(null);
    viewSplash = null;
    viewSelectExpress.setOnClickListener(null);
    viewSelectExpress = null;
    viewInputTicketNo.setOnClickListener(null);
    viewInputTicketNo = null;
    viewBuyVip.setOnClickListener(null);
    viewBuyVip = null;
    viewScanRecord.setOnClickListener(null);
    viewScanRecord = null;
  }
}
