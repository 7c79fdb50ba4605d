/*
 * Connects SendNotifySettingActivity to its layout. The constructor looks up every view the
 * activity's fields need and stores it in those fields. It also routes clicks on six views to
 * onSendTypeClick or onViewClicked, and keeps its own reference to each clickable view so unbind
 * can detach the listeners. unbind nulls every field the constructor set and works only once per
 * instance.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.radiobutton.MultiLineRadioGroup;
import com.prinonia.xbd.R;

public class SendNotifySettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a second unbind call is
   * detected.
   */
  private SendNotifySettingActivity target;

  /**
   * These view fields are kept only so that unbind can remove the click listener from each one.
   */
  private View rlSmsAndWxView;

  private View rlPriorityWxView;

  private View rlSmsCallWxView;

  private View llOperationGuideView;

  private View smsCallWxHelpView;

  private View btnConfirmView;

  /**
   * Searches from the window's decor view, so it must run after the activity's content view is
   * set, or the required lookups fail.
   */
  @UiThread
  public SendNotifySettingActivity_ViewBinding(SendNotifySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendNotifySettingActivity_ViewBinding(final SendNotifySettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type. A layout mismatch therefore fails here rather than as a later
    // null.
    target.llSendNotifyParent = Utils.findRequiredViewAsType(source, R.id.ll_send_notify_parent, "field 'llSendNotifyParent'", LinearLayout.class);
    target.flPriorityWx = Utils.findRequiredViewAsType(source, R.id.fl_priority_wx, "field 'flPriorityWx'", FrameLayout.class);
    target.ivPriorityWx = Utils.findRequiredViewAsType(source, R.id.iv_priority_wx, "field 'ivPriorityWx'", ImageView.class);
    target.tvWxTariff = Utils.findRequiredViewAsType(source, R.id.tv_wx_tariff, "field 'tvWxTariff'", TextView.class);
    // rl_sms_and_wx is both a field and a click source, so it is found once, cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.rl_sms_and_wx, "field 'rlSmsAndWx' and method 'onSendTypeClick'");
    target.rlSmsAndWx = Utils.castView(view, R.id.rl_sms_and_wx, "field 'rlSmsAndWx'", RelativeLayout.class);
    rlSmsAndWxView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread after a click, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendTypeClick(v);
      }
    });
    target.ivSmsWx = Utils.findRequiredViewAsType(source, R.id.iv_sms_wx, "field 'ivSmsWx'", ImageView.class);
    target.tvSmsWx = Utils.findRequiredViewAsType(source, R.id.tv_sms_wx, "field 'tvSmsWx'", TextView.class);
    target.ivSmsCallWx = Utils.findRequiredViewAsType(source, R.id.iv_sms_call_wx, "field 'ivSmsCallWx'", ImageView.class);
    target.tvSmsCallWx = Utils.findRequiredViewAsType(source, R.id.tv_sms_call_wx, "field 'tvSmsCallWx'", TextView.class);
    target.tvSmsCallTips2 = Utils.findRequiredViewAsType(source, R.id.tv_sms_call_tips2, "field 'tvSmsCallTips2'", TextView.class);
    target.rbSameTemp = Utils.findRequiredViewAsType(source, R.id.rb_same_temp, "field 'rbSameTemp'", com.dravedex.radiobutton.DrawableResizeableRadioButton.class);
    target.rbDiffTemp = Utils.findRequiredViewAsType(source, R.id.rb_diff_temp, "field 'rbDiffTemp'", com.dravedex.radiobutton.DrawableResizeableRadioButton.class);
    target.mrgNoType = Utils.findRequiredViewAsType(source, R.id.mrg_no_type, "field 'mrgNoType'", MultiLineRadioGroup.class);
    target.rbSendMode0 = Utils.findRequiredViewAsType(source, R.id.rb_send_mode_0, "field 'rbSendMode0'", com.dravedex.radiobutton.DrawableResizeableRadioButton.class);
    target.rbSendMode1 = Utils.findRequiredViewAsType(source, R.id.rb_send_mode_1, "field 'rbSendMode1'", com.dravedex.radiobutton.DrawableResizeableRadioButton.class);
    target.rbSendMode2 = Utils.findRequiredViewAsType(source, R.id.rb_send_mode_2, "field 'rbSendMode2'", com.dravedex.radiobutton.DrawableResizeableRadioButton.class);
    target.rbSendMode3 = Utils.findRequiredViewAsType(source, R.id.rb_send_mode_3, "field 'rbSendMode3'", com.dravedex.radiobutton.DrawableResizeableRadioButton.class);
    target.rbSendMode4 = Utils.findRequiredViewAsType(source, R.id.rb_send_mode_4, "field 'rbSendMode4'", com.dravedex.radiobutton.DrawableResizeableRadioButton.class);
    target.llTempSelect = Utils.findRequiredViewAsType(source, R.id.ll_temp_select, "field 'llTempSelect'", LinearLayout.class);
    target.rgIsTempDiff = Utils.findRequiredViewAsType(source, R.id.rg_is_temp_diff, "field 'rgIsTempDiff'", RadioGroup.class);
    // Views used only for clicks are not stored on the activity. The clicked view's id decides
    // which branch of onSendTypeClick runs.
    view = Utils.findRequiredView(source, R.id.rl_priority_wx, "method 'onSendTypeClick'");
    rlPriorityWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendTypeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sms_call_wx, "method 'onSendTypeClick'");
    rlSmsCallWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendTypeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_operation_guide, "method 'onSendTypeClick'");
    llOperationGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendTypeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sms_call_wx_help, "method 'onSendTypeClick'");
    smsCallWxHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendTypeClick(v);
      }
    });
    // The confirm button goes to onViewClicked instead, which may show the change dialog before
    // returning the result.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    btnConfirmView = view;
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
    SendNotifySettingActivity target = this.target;
    // Because target is cleared on the first call, a second call throws here instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.llSendNotifyParent = null;
    target.flPriorityWx = null;
    target.ivPriorityWx = null;
    target.tvWxTariff = null;
    target.rlSmsAndWx = null;
    target.ivSmsWx = null;
    target.tvSmsWx = null;
    target.ivSmsCallWx = null;
    target.tvSmsCallWx = null;
    target.tvSmsCallTips2 = null;
    target.rbSameTemp = null;
    target.rbDiffTemp = null;
    target.mrgNoType = null;
    target.rbSendMode0 = null;
    target.rbSendMode1 = null;
    target.rbSendMode2 = null;
    target.rbSendMode3 = null;
    target.rbSendMode4 = null;
    target.llTempSelect = null;
    target.rgIsTempDiff = null;

    // Each listener captures target, so removing it stops the views from still calling into the
    // activity after unbind.
    rlSmsAndWxView.setOnClickListener(null);
    rlSmsAndWxView = null;
    rlPriorityWxView.setOnClickListener(null);
    rlPriorityWxView = null;
    rlSmsCallWxView.setOnClickListener(null);
    rlSmsCallWxView = null;
    llOperationGuideView.setOnClickListener(null);
    llOperationGuideView = null;
    smsCallWxHelpView.setOnClickListener(null);
    smsCallWxHelpView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
