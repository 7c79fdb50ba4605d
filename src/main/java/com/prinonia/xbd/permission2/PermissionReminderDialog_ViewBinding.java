/*
 * Binds the reminder dialog's views to its public fields and routes clicks on both buttons to its
 * onClick; ButterKnife.bind on the dialog creates it, and unbind reverses every assignment. Views
 * are looked up in the dialog window's decor view, so the content layout must be set before
 * binding.
 */
package com.prinonia.xbd.permission2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class PermissionReminderDialog_ViewBinding implements Unbinder {
  private PermissionReminderDialog target;

  /**
   * Kept so unbind can remove the click listeners set here.
   */
  private View cancelView;
  private View confirmView;

  @UiThread
  public PermissionReminderDialog_ViewBinding(PermissionReminderDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionReminderDialog_ViewBinding(final PermissionReminderDialog target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws at bind time, naming the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContentPre = Utils.findRequiredViewAsType(source, R.id.tv_content_pre, "field 'tvContentPre'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener collapses rapid repeated taps into one, so a double tap does not
    // notify the dialog's listener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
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
    PermissionReminderDialog target = this.target;
    // A second unbind on the same binding throws, so callers must drop the Unbinder after using
    // it, as the dialog's dismiss does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContentPre = null;
    target.tvContent = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
