/*
 * Binds ScanMobileActivity's views by id. Four fields are filled from the source view, and six
 * views, tv_vip_submit among them, get debounced click listeners that forward to the activity's
 * onClick. References to the clickable views are kept so that unbind can detach their listeners
 * and clear every field it set. Every lookup is required, so a missing id throws during binding
 * instead of leaving a null field.
 */
package com.prinonia.xbd.view.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;

/**
 *  Butterknife生成
 */

public class ScanMobileActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private ScanMobileActivity target;

  /**
   * These view references exist only so that unbind can remove each listener.
   */
  private View viewBack;

  private View viewLight;

  private View viewFinish;

  private View viewCallSetting;

  private View viewVersionSwitch;

  private View viewVipSubmit;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  @UiThread
  public ScanMobileActivity_ViewBinding(ScanMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanMobileActivity_ViewBinding(final ScanMobileActivity target, View source) {
    this.target = target;

    View view;
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    target.rl_vip_info = Utils.findRequiredViewAsType(source, R.id.rl_vip_info, "field 'rl_vip_info'", RelativeLayout.class);
    target.tv_vip_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_vip_sub_title, "field 'tv_vip_sub_title'", TextView.class);
    // tv_vip_submit is both a bound field and a click target, so it is found once and then cast
    // instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_vip_submit, "field 'tv_vip_submit' and method 'onClick'");
    target.tv_vip_submit = Utils.castView(view, R.id.tv_vip_submit, "field 'tv_vip_submit'", TextView.class);
    viewVipSubmit = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so rapid taps do
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_scan_mobile_ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_scan_mobile_ll_light, "method 'onClick'");
    viewLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_scan_ll_finish, "method 'onClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call_setting, "method 'onClick'");
    viewCallSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version_switch, "method 'onClick'");
    viewVersionSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Single use: a second call throws IllegalStateException. Afterwards the fields are null and the
   * listeners are removed, so the activity must not touch those views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScanMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.rl_vip_info = null;
    target.tv_vip_sub_title = null;
    target.tv_vip_submit = null;

    viewVipSubmit.setOnClickListener(null);
    viewVipSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLight.setOnClickListener(null);
    viewLight = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewCallSetting.setOnClickListener(null);
    viewCallSetting = null;
    viewVersionSwitch.setOnClickListener(null);
    viewVersionSwitch = null;
  }
}
