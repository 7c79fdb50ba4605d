/*
 * Butter Knife view binding for WalletRechargeActivity: looks up each bound view by id, stores it
 * in the activity's field, and wires listeners to the activity's handlers. Back and buy-now clicks
 * go through DebouncingOnClickListener to onViewClicked, while both payment radios report every
 * checked change to onRadioCheckedChange without debouncing. Lookups fail with an exception when a
 * view is missing or of the wrong type. unbind clears the fields, removes each listener, and
 * throws on a second call.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class WalletRechargeActivity_ViewBinding implements Unbinder {
  private WalletRechargeActivity target;

  /**
   * Each view below is kept so unbind can remove the listener it attached.
   */
  private View viewBack;

  private View viewPayWx;

  private View viewPayAli;

  /**
   * Buy-now has no activity field, so this is its only reference.
   */
  private View viewBuyNow;

  @UiThread
  public WalletRechargeActivity_ViewBinding(WalletRechargeActivity target) {
    // Binds against the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletRechargeActivity_ViewBinding(final WalletRechargeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rb_pay_wx, "field 'rbPayWx' and method 'onRadioCheckedChange'");
    target.rbPayWx = Utils.castView(view, R.id.rb_pay_wx, "field 'rbPayWx'", RadioButton.class);
    viewPayWx = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRadioCheckedChange(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_pay_ali, "field 'rbPayAli' and method 'onRadioCheckedChange'");
    target.rbPayAli = Utils.castView(view, R.id.rb_pay_ali, "field 'rbPayAli'", RadioButton.class);
    viewPayAli = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRadioCheckedChange(button, checked);
      }
    });
    target.rgPayWay = Utils.findRequiredViewAsType(source, R.id.rg_pay_way, "field 'rgPayWay'", RadioGroup.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    // Fetched only for its click, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_buy_now, "method 'onViewClicked'");
    viewBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletRechargeActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw here instead of failing on
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.etAccount = null;
    target.etAmount = null;
    target.rbPayWx = null;
    target.rbPayAli = null;
    target.rgPayWay = null;
    target.tvTips = null;
    target.tvPayAmount = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    ((CompoundButton) viewPayWx).setOnCheckedChangeListener(null);
    viewPayWx = null;
    ((CompoundButton) viewPayAli).setOnCheckedChangeListener(null);
    viewPayAli = null;
    // Last listener removed, leaving no view with a handler that points at the activity.
    viewBuyNow.setOnClickListener(null);
    viewBuyNow = null;
  }
}
