/*
 * Connects a TimingSendDialog to its layout. It fills the three DateView wheel fields and routes
 * clicks on the clear and setting buttons, which have no fields of their own, to the dialog's
 * onClick(View). The button views are held here only so unbind can remove their listeners. unbind
 * also nulls the wheel fields, which the dialog's wheel callbacks check before use.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.DateView;

public class TimingSendDialog_ViewBinding implements Unbinder {
  private TimingSendDialog target;

  private View viewClear;

  private View viewSetting;

  @UiThread
  public TimingSendDialog_ViewBinding(TimingSendDialog target) {
    // Uses the window's decor view, so setContentView must already have run; a missing id makes
    // the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimingSendDialog_ViewBinding(final TimingSendDialog target, View source) {
    this.target = target;

    View view;
    target.dvDate = Utils.findRequiredViewAsType(source, R.id.dialog_timing_send_dv_time, "field 'dvDate'", DateView.class);
    target.wvHour = Utils.findRequiredViewAsType(source, R.id.dialog_timing_send_wv_hour, "field 'wvHour'", DateView.class);
    target.wvMinute = Utils.findRequiredViewAsType(source, R.id.dialog_timing_send_wv_second, "field 'wvMinute'", DateView.class);
    view = Utils.findRequiredView(source, R.id.dialog_timing_send_tv_clear, "method 'onClick'");
    viewClear = view;
    // Debounced: a click that arrives before the listener's re-enable runnable runs on the main
    // thread is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_timing_send_tv_setting, "method 'onClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimingSendDialog target = this.target;
    // A second unbind throws, so the dialog nulls its Unbinder after each call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dvDate = null;
    target.wvHour = null;
    target.wvMinute = null;

    viewClear.setOnClickListener(null);
    viewClear = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
