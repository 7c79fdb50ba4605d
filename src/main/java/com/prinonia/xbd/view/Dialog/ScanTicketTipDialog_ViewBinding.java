/*
 * Binds a ScanTicketTipDialog's title, content, cancel and confirm TextViews to its public fields.
 * It also routes taps on cancel and confirm through debouncing listeners to the dialog's onClick.
 * The two clickable views are also kept here so that unbind can detach their listeners. unbind
 * clears the four fields and may run only once per binding; the dialog calls it from dismiss.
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

public class ScanTicketTipDialog_ViewBinding implements Unbinder {
  private ScanTicketTipDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public ScanTicketTipDialog_ViewBinding(ScanTicketTipDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanTicketTipDialog_ViewBinding(final ScanTicketTipDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The cancel view is looked up once, cast into tvCancel, which throws if it is not a TextView,
    // and then given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Confirm follows the same pattern, so both buttons share the debounce and reach the same
    // onClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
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
    ScanTicketTipDialog target = this.target;
    // Clearing target first makes any second unbind fail here, before it touches fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    // Removing the listeners releases the dialog reference that each anonymous listener captured.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
