/*
 * Binds ScanTicketUploadRecoverActivity to its layout by hand. It assigns the two summary text
 * views and sends clicks on back, recover and reset-recover to the activity's single onClick.
 * unbind reverses every step and may run only once.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ScanTicketUploadRecoverActivity_ViewBinding implements Unbinder {
  private ScanTicketUploadRecoverActivity target;

  private View viewBack;

  private View viewRecover;

  private View viewResetRecover;

  @UiThread
  public ScanTicketUploadRecoverActivity_ViewBinding(ScanTicketUploadRecoverActivity target) {
    // Uses the activity's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanTicketUploadRecoverActivity_ViewBinding(final ScanTicketUploadRecoverActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong type. The quoted description is used in that
    // error message.
    target.tvRecoverSummary = Utils.findRequiredViewAsType(source, R.id.tv_recover_summary, "field 'tvRecoverSummary'", TextView.class);
    target.tvRecoverResult = Utils.findRequiredViewAsType(source, R.id.tv_recover_result, "field 'tvRecoverResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
    // Clicks go through a debouncing listener, so a rapid repeat click is dropped before it
    // reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recover, "method 'onClick'");
    viewRecover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_recover, "method 'onClick'");
    viewResetRecover = view;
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
    ScanTicketUploadRecoverActivity target = this.target;
    // A second unbind throws, because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecoverSummary = null;
    target.tvRecoverResult = null;

    // Removing the listeners and dropping the view references lets the activity and its views be
    // garbage-collected.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRecover.setOnClickListener(null);
    viewRecover = null;
    viewResetRecover.setOnClickListener(null);
    viewResetRecover = null;
  }
}
