/*
 * Binds a ScanTicketNewDialog's title, content and submit TextViews and its close ImageView to the
 * dialog's public fields. It also sends taps on submit and close through debouncing listeners to
 * the dialog's onClick. The two clickable views are kept so that unbind can detach their
 * listeners. unbind clears all four fields and may run only once per binding.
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

public class ScanTicketNewDialog_ViewBinding implements Unbinder {
  private ScanTicketNewDialog target;

  private View submitView;

  private View closeView;

  @UiThread
  public ScanTicketNewDialog_ViewBinding(ScanTicketNewDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanTicketNewDialog_ViewBinding(final ScanTicketNewDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // One lookup serves both roles: the view becomes tvSubmit, where a type mismatch throws, and
    // it gets the click listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    // The close view must be an ImageView, or castView throws with the field name in its message.
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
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
    ScanTicketNewDialog target = this.target;
    // Nulling target first turns a repeated unbind into an immediate IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvSubmit = null;
    target.ivClose = null;

    // Without this, each view would keep its listener and, through it, the dialog.
    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
