/*
 * Binds the pay screen's two radio buttons, price labels, tips label and submit button to the
 * activity's fields and sends clicks on tv_submit and ll_back to its onClick. Lookups go through
 * ButterKnife's Utils, which fail on a missing or mistyped view; unbind clears everything once and
 * throws if called again.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ScanTicketVipActivity2_ViewBinding implements Unbinder {
  private ScanTicketVipActivity2 target;

  private View viewSubmit;

  /**
   * ll_back has no activity field, so this is the only reference unbind can use to remove its
   * listener.
   */
  private View viewBack;

  @UiThread
  public ScanTicketVipActivity2_ViewBinding(ScanTicketVipActivity2 target) {
    // Searches from the decor view, so ids anywhere in the window content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanTicketVipActivity2_ViewBinding(final ScanTicketVipActivity2 target, View source) {
    this.target = target;

    View view;
    target.rbPayWx = Utils.findRequiredViewAsType(source, R.id.rb_pay_wx, "field 'rbPayWx'", RadioButton.class);
    target.rbPayAli = Utils.findRequiredViewAsType(source, R.id.rb_pay_ali, "field 'rbPayAli'", RadioButton.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    viewSubmit = view;
    // Debounced, so a quick second tap on submit does not start a second buy or upgrade call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    ScanTicketVipActivity2 target = this.target;
    // The target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbPayWx = null;
    target.rbPayAli = null;
    target.tv_total = null;
    target.tv_price = null;
    target.tvTips = null;
    target.tv_submit = null;

    // Listeners are removed after the fields so the views stop holding the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
