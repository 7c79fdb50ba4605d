/*
 * Binds PreviewScanSMS3Activity's layout with ButterKnife. Ten views are stored in activity
 * fields, among them a Preview widget and a PhotoManageView, and nine clickable views get
 * debounced listeners that all forward to onViewClicked. The clickable views are also held here so
 * unbind can remove their listeners. unbind then nulls those references and the activity fields,
 * and it may be called only once.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.widget.PhotoManageView;

public class PreviewScanSMS3Activity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null here marks the bindings as already released.
   */
  private PreviewScanSMS3Activity target;

  private View viewScanSwitch;

  private View viewBack;

  private View viewSplash;

  private View viewSettings;

  private View viewInputTicketNo;

  private View viewSelectExpress;

  private View viewBuyVip;

  private View viewScanRecord;

  private View viewScanHelp;

  @UiThread
  public PreviewScanSMS3Activity_ViewBinding(PreviewScanSMS3Activity target) {
    // The one-argument form uses the activity's decor view as the lookup root, so every id below
    // must be inside the content that activity inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewScanSMS3Activity_ViewBinding(final PreviewScanSMS3Activity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is missing and
    // ClassCastException-style errors when the view has another type, so the layout and the field
    // types must change together.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flash_img = Utils.findRequiredViewAsType(source, R.id.flash_img, "field 'flash_img'", ImageView.class);
    // The preview view is cast to com.prinonia.xbd.view.Fragment.Preview. If the layout declares a
    // different class under this id, binding throws at startup.
    target.preview = Utils.findRequiredViewAsType(source, R.id.activity_scan_phone_preview, "field 'preview'", Preview.class);
    target.tv_express_name = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tv_express_name'", TextView.class);
    // ll_scan_switch is the only view that is both an activity field and a click source. It is
    // looked up once, cast for the field and kept for unbind.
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
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", AppCompatTextView.class);
    // pmvPhoto has to be a PhotoManageView in the layout. The type check fails binding otherwise.
    target.pmvPhoto = Utils.findRequiredViewAsType(source, R.id.pmv_photo, "field 'pmvPhoto'", PhotoManageView.class);
    // Every remaining view is only a click source and is stored solely in this binder. All of them
    // call the same onViewClicked, which tells them apart by view id.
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
    // iv_settings and btn_scan_help are bound here but not in PreviewScanSMS2Activity's binder, so
    // both ids must exist in this activity's layout.
    view = Utils.findRequiredView(source, R.id.iv_settings, "method 'onViewClicked'");
    viewSettings = view;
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
    view = Utils.findRequiredView(source, R.id.ll_select_express, "method 'onViewClicked'");
    viewSelectExpress = view;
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
    // This record control uses the id btn_scan_record, while the SMS2 binder uses rl_scan_record.
    // The activity's id handling must match the id bound here.
    view = Utils.findRequiredView(source, R.id.btn_scan_record, "method 'onViewClicked'");
    viewScanRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan_help, "method 'onViewClicked'");
    viewScanHelp = view;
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
    PreviewScanSMS3Activity target = this.target;
    // Guards against a double unbind: the target is read, checked and nulled before anything else
    // is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.flash_img = null;
    // The activity's preview field becomes null after unbind, so any use of it after this point
    // would need its own null check.
    target.preview = null;
    target.tv_express_name = null;
    target.ll_scan_switch = null;
    target.tv_vip_info = null;
    target.tv_buy_vip = null;
    target.iv_left = null;
    target.tv_desc = null;
    target.pmvPhoto = null;

    // Removing each listener before nulling the reference stops any view still on screen from
    // calling into the released activity through the captured target.
    viewScanSwitch.setOnClickListener(null);
    viewScanSwitch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSplash.setOnClickListener(null);
    viewSplash = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewInputTicketNo.setOnClickListener(null);
    viewInputTicketNo = null;
    viewSelectExpress.setOnClickListener(null);
    viewSelectExpress = null;
    viewBuyVip.setOnClickListener(null);
    viewBuyVip = null;
    viewScanRecord.setOnClickListener(null);
    viewScanRecord = null;
    viewScanHelp.setOnClickListener(null);
    viewScanHelp = null;
  }
}
