/*
 * Connects RechargeActivity to its layout in the pattern ButterKnife uses. The constructor looks
 * up each required view by id, casts it into the activity's public field, and attaches listeners
 * that forward to onViewClicked or onRadioCheckedChange. Every view that gets a listener is also
 * kept in a private field so unbind can detach it later. unbind clears the activity fields and
 * listeners and may run only once, because a second call throws.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private RechargeActivity target;

  /**
   * Views that carry listeners are kept here, apart from the activity's fields, so unbind can
   * still reach them after it has nulled those fields.
   */
  private View viewLlBack;

  private View viewTvRechargeOthers;

  private View viewRbPayWx;

  private View viewRbPayAli;

  private View viewIvPayNumLess;

  private View viewIvPayNumAdd;

  private View viewCbUseBalance;

  private View viewLlMineWallet;

  private View viewBtnBuyNow;

  private View viewTvReadProtocol1;

  private View viewTvReadProtocol2;

  private View viewLlSendConsume;

  private View viewLlBill;

  private View viewLlFundDetail;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Searches the whole window's decor view, so the content view must already be set or the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is not found, with this description
    // in the message. castView then checks that the view really is a LinearLayout before it is
    // stored.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // A debounced listener ignores a second click that arrives before the main thread has handled
    // the first one, counted across all debounced views. Rapid double taps therefore reach
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a handler are found and cast in one call and get no private copy, since unbind
    // has no listener to remove from them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_Recharge_others, "field 'tvRechargeOthers' and method 'onViewClicked'");
    target.tvRechargeOthers = Utils.castView(view, R.id.tv_Recharge_others, "field 'tvRechargeOthers'", TextView.class);
    viewTvRechargeOthers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMineWallet = Utils.findRequiredViewAsType(source, R.id.tv_mine_wallet, "field 'tvMineWallet'", TextView.class);
    target.tvMineSmsCallNumber = Utils.findRequiredViewAsType(source, R.id.tv_mine_sms_call_number, "field 'tvMineSmsCallNumber'", TextView.class);
    target.tvPriceNumber = Utils.findRequiredViewAsType(source, R.id.tv_price_number, "field 'tvPriceNumber'", TextView.class);
    target.rvPayList = Utils.findRequiredViewAsType(source, R.id.rv_pay_list, "field 'rvPayList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rb_pay_wx, "field 'rbPayWx' and method 'onRadioCheckedChange'");
    target.rbPayWx = Utils.castView(view, R.id.rb_pay_wx, "field 'rbPayWx'", RadioButton.class);
    viewRbPayWx = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_pay_ali, "field 'rbPayAli' and method 'onRadioCheckedChange'");
    target.rbPayAli = Utils.castView(view, R.id.rb_pay_ali, "field 'rbPayAli'", RadioButton.class);
    viewRbPayAli = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioCheckedChange(p0, p1);
      }
    });
    // The radio group is only stored; nothing is attached to it, so exclusivity between the two
    // buttons comes from onRadioCheckedChange.
    target.rgPayWay = Utils.findRequiredViewAsType(source, R.id.rg_pay_way, "field 'rgPayWay'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_pay_num_less, "field 'ivPayNumLess' and method 'onViewClicked'");
    target.ivPayNumLess = Utils.castView(view, R.id.iv_pay_num_less, "field 'ivPayNumLess'", ImageView.class);
    viewIvPayNumLess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPayNum = Utils.findRequiredViewAsType(source, R.id.tv_pay_num, "field 'tvPayNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pay_num_add, "field 'ivPayNumAdd' and method 'onViewClicked'");
    target.ivPayNumAdd = Utils.castView(view, R.id.iv_pay_num_add, "field 'ivPayNumAdd'", ImageView.class);
    viewIvPayNumAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvTotalAmount2 = Utils.findRequiredViewAsType(source, R.id.tv_total_amount2, "field 'tvTotalAmount2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_use_balance, "field 'cbUseBalance' and method 'onViewClicked'");
    target.cbUseBalance = Utils.castView(view, R.id.cb_use_balance, "field 'cbUseBalance'", CheckBox.class);
    viewCbUseBalance = view;
    // The balance box gets a click listener rather than a checked-change one. Only real taps reach
    // onViewClicked, and programmatic setChecked on it never does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // ll_mine_wallet and the views after it have no activity field, only the handler. They are
    // looked up without a cast and kept only here for unbind.
    view = Utils.findRequiredView(source, R.id.ll_mine_wallet, "method 'onViewClicked'");
    viewLlMineWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_now, "method 'onViewClicked'");
    viewBtnBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_protocol1, "method 'onViewClicked'");
    viewTvReadProtocol1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_protocol2, "method 'onViewClicked'");
    viewTvReadProtocol2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_consume, "method 'onViewClicked'");
    viewLlSendConsume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bill, "method 'onViewClicked'");
    viewLlBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fund_detail, "method 'onViewClicked'");
    viewLlFundDetail = view;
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
    RechargeActivity target = this.target;
    // target is nulled on the next line, so a repeated unbind stops here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references into the view tree; any activity code that reads these
    // fields after unbind sees null.
    target.llBack = null;
    target.tvTitle = null;
    target.tvRechargeOthers = null;
    target.tvMineWallet = null;
    target.tvMineSmsCallNumber = null;
    target.tvPriceNumber = null;
    target.rvPayList = null;
    target.rbPayWx = null;
    target.rbPayAli = null;
    target.rgPayWay = null;
    target.ivPayNumLess = null;
    target.tvPayNum = null;
    target.ivPayNumAdd = null;
    target.tvTotalAmount = null;
    target.tvTotalAmount2 = null;
    target.cbUseBalance = null;
    target.tvPayAmount = null;
    target.tvTips = null;

    // Listeners are removed through the private copies because the activity fields were cleared
    // above.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewTvRechargeOthers.setOnClickListener(null);
    viewTvRechargeOthers = null;
    ((CompoundButton) viewRbPayWx).setOnCheckedChangeListener(null);
    viewRbPayWx = null;
    ((CompoundButton) viewRbPayAli).setOnCheckedChangeListener(null);
    viewRbPayAli = null;
    viewIvPayNumLess.setOnClickListener(null);
    viewIvPayNumLess = null;
    viewIvPayNumAdd.setOnClickListener(null);
    viewIvPayNumAdd = null;
    viewCbUseBalance.setOnClickListener(null);
    viewCbUseBalance = null;
    viewLlMineWallet.setOnClickListener(null);
    viewLlMineWallet = null;
    viewBtnBuyNow.setOnClickListener(null);
    viewBtnBuyNow = null;
    viewTvReadProtocol1.setOnClickListener(null);
    viewTvReadProtocol1 = null;
    viewTvReadProtocol2.setOnClickListener(null);
    viewTvReadProtocol2 = null;
    viewLlSendConsume.setOnClickListener(null);
    viewLlSendConsume = null;
    viewLlBill.setOnClickListener(null);
    viewLlBill = null;
    viewLlFundDetail.setOnClickListener(null);
    viewLlFundDetail = null;
  }
}
