/*
 * Binds CustomTimeDialog's title, date labels and action buttons, and routes clicks on the cancel
 * and confirm buttons and on the two date rows to the dialog's onViewClicked. The date rows have
 * no field on the dialog; they are looked up only to receive a listener. Each view holding a
 * listener is also stored here, so unbind can null the dialog's fields and then detach each
 * listener.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class CustomTimeDialog_ViewBinding implements Unbinder {
  private CustomTimeDialog target;

  private View tvCancelView;

  private View tvConfirmView;

  private View startTimeView;

  private View endTimeView;

  /**
   * The decor view is the lookup root, so this works only after the dialog's content view is set,
   * as it is in onCreate.
   */
  @UiThread
  public CustomTimeDialog_ViewBinding(CustomTimeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomTimeDialog_ViewBinding(final CustomTimeDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    // A missing id, or a view of another type, fails here with the quoted description rather than
    // later with a null.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The date rows only carry listeners, so their ids just have to exist, whatever their view
    // type.
    view = Utils.findRequiredView(source, R.id.rl_start_time, "method 'onViewClicked'");
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_time, "method 'onViewClicked'");
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTimeDialog target = this.target;
    // Throws on a second call, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    // Detaching the listeners stops these views from calling back into a dialog whose fields are
    // already null.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
  }
}
