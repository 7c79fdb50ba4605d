/*
 * Connects the message dialog to its layout: it stores the title, image, cancel and confirm views
 * in the dialog's public fields. It routes clicks on cancel and confirm, through debounced
 * listeners, to the dialog's single onClick, which tells the buttons apart by view id. unbind
 * nulls every field and removes both listeners.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ImageReminderDialog_ViewBinding implements Unbinder {
  private ImageReminderDialog target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public ImageReminderDialog_ViewBinding(ImageReminderDialog target) {
    // Searches from the window's decor view, so setContentView must have run before this binding
    // is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageReminderDialog_ViewBinding(final ImageReminderDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    // Passes the clicked view on so that onClick can switch on its id; both buttons share that one
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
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
    ImageReminderDialog target = this.target;
    // Calling unbind twice throws; ImageReminderDialog avoids this by setting its binder to null
    // after each unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivContent = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
