/*
 * Wires the four tappable views of a ConsumeStatActivity layout to the activity's onViewClicked,
 * and releases them again through Butter Knife's Unbinder contract. The constructor looks up each
 * view by id and keeps it in a field, so unbind can later remove exactly those listeners. unbind
 * must run once, after the bound views are no longer needed.
 */
package com.prinonia.xbd.view.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ConsumeStatActivity_ViewBinding implements Unbinder {
  private ConsumeStatActivity target;

  private View viewBack;

  private View viewSendConsume;

  private View viewBill;

  private View viewFundDetail;

  @UiThread
  public ConsumeStatActivity_ViewBinding(ConsumeStatActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view, so the
    // content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumeStatActivity_ViewBinding(final ConsumeStatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text says which binding
    // failed. All four views share one handler, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.include_header_ll_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_send_consume, "method 'onViewClicked'");
    viewSendConsume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bill, "method 'onViewClicked'");
    viewBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fund_detail, "method 'onViewClicked'");
    viewFundDetail = view;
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
    // A second unbind fails at once instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSendConsume.setOnClickListener(null);
    viewSendConsume = null;
    viewBill.setOnClickListener(null);
    viewBill = null;
    viewFundDetail.setOnClickListener(null);
    viewFundDetail = null;
  }
}
