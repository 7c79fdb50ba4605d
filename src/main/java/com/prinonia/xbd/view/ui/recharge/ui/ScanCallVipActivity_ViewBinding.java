/*
 * Connects ScanCallVipActivity to its layout in the same pattern as the recharge binding. The
 * constructor fills six fields, and tv_submit doubles as a click target, while ll_back and
 * tv_read_protocol only get debounced listeners routed to onClick. The three clickable views are
 * kept privately so unbind can detach them. unbind may run only once.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ScanCallVipActivity_ViewBinding implements Unbinder {
  private ScanCallVipActivity target;

  private View viewTvSubmit;

  private View viewLlBack;

  private View viewTvReadProtocol;

  @UiThread
  public ScanCallVipActivity_ViewBinding(ScanCallVipActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run first; a
    // missing id throws at the first required lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanCallVipActivity_ViewBinding(final ScanCallVipActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the description string
    // appears in that error.
    target.tv_vip_time = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tv_vip_time'", TextView.class);
    target.rvPayList = Utils.findRequiredViewAsType(source, R.id.rv_pay_list, "field 'rvPayList'", RecyclerView.class);
    target.tv_buy_desc = Utils.findRequiredViewAsType(source, R.id.tv_buy_desc, "field 'tv_buy_desc'", TextView.class);
    target.rbPayWx = Utils.findRequiredViewAsType(source, R.id.rb_pay_wx, "field 'rbPayWx'", RadioButton.class);
    target.rbPayAli = Utils.findRequiredViewAsType(source, R.id.rb_pay_ali, "field 'rbPayAli'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    viewTvSubmit = view;
    // Debounced, so a second tap before the main thread handles the first never reaches onClick;
    // onClick also ignores taps while the activity is finishing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_protocol, "method 'onClick'");
    viewTvReadProtocol = view;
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
    ScanCallVipActivity target = this.target;
    // target is cleared on the next line, so a second unbind fails here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_vip_time = null;
    target.rvPayList = null;
    target.tv_buy_desc = null;
    target.rbPayWx = null;
    target.rbPayAli = null;
    target.tv_submit = null;

    // The private copies are used because the activity's tv_submit field was nulled just above;
    // the other two views had no field at all.
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewTvReadProtocol.setOnClickListener(null);
    viewTvReadProtocol = null;
  }
}
