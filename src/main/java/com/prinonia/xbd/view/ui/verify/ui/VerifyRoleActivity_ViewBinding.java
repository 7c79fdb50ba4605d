/*
 * Ties VerifyRoleActivity's view fields and its click handler to a layout. The constructor looks
 * up each required view in source, assigns the activity's fields and attaches a
 * DebouncingOnClickListener to six views, each forwarding to target.onClick. The clickable views
 * are kept in fields so unbind can detach their listeners, and unbind sets every bound field to
 * null. Binding can be released only once, since a second unbind throws IllegalStateException.
 */
package com.prinonia.xbd.view.ui.verify.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.prinonia.xbd.R;

public class VerifyRoleActivity_ViewBinding implements Unbinder {
  private VerifyRoleActivity target;

  private View switchView;

  private View roleView;

  private View submitView;

  private View backView;

  private View scanView;

  private View expressView;

  @UiThread
  public VerifyRoleActivity_ViewBinding(VerifyRoleActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyRoleActivity_ViewBinding(final VerifyRoleActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_switch, "field 'llSwitch' and method 'onClick'");
    target.llSwitch = Utils.castView(view, R.id.ll_switch, "field 'llSwitch'", LinearLayout.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clRoleWm = Utils.findRequiredViewAsType(source, R.id.cl_role_wm, "field 'clRoleWm'", ShapeConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_role, "field 'ivRole' and method 'onClick'");
    target.ivRole = Utils.castView(view, R.id.iv_role, "field 'ivRole'", AppCompatImageView.class);
    roleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llRoleKd = Utils.findRequiredViewAsType(source, R.id.ll_role_kd, "field 'llRoleKd'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express, "field 'tvExpress'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_back, iv_scan and rl_express are click targets only, so no activity field is set for
    // them.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_express, "method 'onClick'");
    expressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyRoleActivity target = this.target;
    // target doubles as the bound flag: it is cleared first, so a repeated call fails here and
    // never reaches views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llSwitch = null;
    target.clRoleWm = null;
    target.ivRole = null;
    target.llRoleKd = null;
    target.etContent = null;
    target.tvExpress = null;
    target.tvReason = null;
    target.tvSubmit = null;

    // Each listener is removed so the views no longer hold the activity through the anonymous
    // listeners.
    switchView.setOnClickListener(null);
    switchView = null;
    roleView.setOnClickListener(null);
    roleView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    expressView.setOnClickListener(null);
    expressView = null;
  }
}
