/*
 * Connects PersonalAuthActivity to its layout: the constructor looks up each required view, fills
 * the activity's fields and routes clicks on the three image views and the back view to
 * onViewClicked, while unbind reverses all of this. Views that get click listeners are also kept
 * here so unbind can detach them.
 */
package com.prinonia.xbd.view.ui.setting.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class PersonalAuthActivity_ViewBinding implements Unbinder {
  private PersonalAuthActivity target;

  private View viewBack;

  private View viewTxm;

  private View viewGhm;

  private View viewHandheld;

  @UiThread
  public PersonalAuthActivity_ViewBinding(PersonalAuthActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view has
    // to be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalAuthActivity_ViewBinding(final PersonalAuthActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_txm, "field 'iv_txm' and method 'onViewClicked'");
    target.iv_txm = Utils.castView(view, R.id.iv_txm, "field 'iv_txm'", ImageView.class);
    viewTxm = view;
    // Each DebouncingOnClickListener passes the click to doClick, which forwards the tapped view
    // so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ghm, "field 'iv_ghm' and method 'onViewClicked'");
    target.iv_ghm = Utils.castView(view, R.id.iv_ghm, "field 'iv_ghm'", ImageView.class);
    viewGhm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_handheld, "field 'iv_handheld' and method 'onViewClicked'");
    target.iv_handheld = Utils.castView(view, R.id.iv_handheld, "field 'iv_handheld'", ImageView.class);
    viewHandheld = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.btn_personal_auth_submit = Utils.findRequiredViewAsType(source, R.id.btn_personal_auth_submit, "field 'btn_personal_auth_submit'", Button.class);
    // The back view has no field in the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.activity_setting_ll_back, "method 'onViewClicked'");
    viewBack = view;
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
    PersonalAuthActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.iv_txm = null;
    target.iv_ghm = null;
    target.iv_handheld = null;
    target.btn_personal_auth_submit = null;

    // Removing the listeners stops these views from keeping references to the activity.
    viewTxm.setOnClickListener(null);
    viewTxm = null;
    viewGhm.setOnClickListener(null);
    viewGhm = null;
    viewHandheld.setOnClickListener(null);
    viewHandheld = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
