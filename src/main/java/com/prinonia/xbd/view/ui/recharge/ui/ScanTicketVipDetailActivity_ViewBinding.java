/*
 * Binds the detail screen's five text labels and its submit button to the activity's fields and
 * routes clicks on tv_submit and ll_back to onClick, in ButterKnife's generated form. Each
 * required lookup fails if the id is missing or the view has another type. unbind nulls the
 * fields, detaches both listeners and may run only once.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ScanTicketVipDetailActivity_ViewBinding implements Unbinder {
  private ScanTicketVipDetailActivity target;

  private View viewSubmit;

  private View viewBack;

  @UiThread
  public ScanTicketVipDetailActivity_ViewBinding(ScanTicketVipDetailActivity target) {
    // Uses the decor view as the root, so ids anywhere in the window content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanTicketVipDetailActivity_ViewBinding(final ScanTicketVipDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_tc_remain = Utils.findRequiredViewAsType(source, R.id.tv_tc_remain, "field 'tv_tc_remain'", TextView.class);
    target.tv_free_per_month = Utils.findRequiredViewAsType(source, R.id.tv_free_per_month, "field 'tv_free_per_month'", TextView.class);
    target.tv_tc_name = Utils.findRequiredViewAsType(source, R.id.tv_tc_name, "field 'tv_tc_name'", TextView.class);
    target.tv_tc_status = Utils.findRequiredViewAsType(source, R.id.tv_tc_status, "field 'tv_tc_status'", TextView.class);
    target.tv_tc_endtime = Utils.findRequiredViewAsType(source, R.id.tv_tc_endtime, "field 'tv_tc_endtime'", TextView.class);
    // findRequiredView then castView: the plain view is kept for the listener and the typed one is
    // stored on the field.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    viewSubmit = view;
    // Debounced, so a quick double tap opens the plan screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_back needs only its listener, so it has no field on the activity.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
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
    ScanTicketVipDetailActivity target = this.target;
    // A null target marks an unbind that already finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tc_remain = null;
    target.tv_free_per_month = null;
    target.tv_tc_name = null;
    target.tv_tc_status = null;
    target.tv_tc_endtime = null;
    target.tv_submit = null;

    // Clearing both listeners drops the views' references to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
