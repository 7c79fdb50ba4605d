/*
 * Binds the plan-list screen's views to its fields and routes four clicks to its onClick, in the
 * form ButterKnife generates for @BindView and @OnClick. The constructor looks each id up under
 * source, failing if a required view is missing or has the wrong type, and keeps every clicked
 * view so unbind can detach its listener. unbind clears the activity's fields and the listeners
 * and may run once; a second call throws.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ScanTicketVipActivity1_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that unbinding already happened.
   */
  private ScanTicketVipActivity1 target;

  /**
   * Clicked views are kept here because ll_back and tv_read_protocol have no field on the activity
   * to reach them through.
   */
  private View viewAgreeProtocol;

  private View viewBack;

  private View viewSubmit;

  private View viewReadProtocol;

  @UiThread
  public ScanTicketVipActivity1_ViewBinding(ScanTicketVipActivity1 target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanTicketVipActivity1_ViewBinding(final ScanTicketVipActivity1 target, View source) {
    this.target = target;

    View view;
    target.rvPayList = Utils.findRequiredViewAsType(source, R.id.rv_pay_list, "field 'rvPayList'", RecyclerView.class);
    // One lookup serves both the field and the click listener; the message string names both uses
    // in case the lookup fails.
    view = Utils.findRequiredView(source, R.id.ll_agree_protocol, "field 'll_agree_protocol' and method 'onClick'");
    target.ll_agree_protocol = Utils.castView(view, R.id.ll_agree_protocol, "field 'll_agree_protocol'", LinearLayout.class);
    viewAgreeProtocol = view;
    // DebouncingOnClickListener ignores further clicks on debounced views until the main thread
    // has run its posted re-enable step, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_discount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'll_discount'", LinearLayout.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    // ll_back only has a click handler, so its view is kept for unbind but never stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_protocol, "method 'onClick'");
    viewReadProtocol = view;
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
    ScanTicketVipActivity1 target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPayList = null;
    target.ll_agree_protocol = null;
    target.tv_price = null;
    target.tv_submit = null;
    target.ll_discount = null;
    target.tv_discount = null;

    // Removing the listeners stops the views from holding references back to the activity.
    viewAgreeProtocol.setOnClickListener(null);
    viewAgreeProtocol = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewReadProtocol.setOnClickListener(null);
    viewReadProtocol = null;
  }
}
