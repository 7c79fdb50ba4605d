/*
 * Butter Knife view binding for SendBottomDialog2. The constructor looks up each annotated view in
 * the dialog's decor view, or in a given root, stores it in the dialog's public fields, and sends
 * clicks on five views to onViewClicked through debouncing listeners. It keeps its own references
 * to those five views so unbind can detach their listeners. unbind nulls the dialog's fields and
 * its own, after which a second unbind throws.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class SendBottomDialog2_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the binding as already cleared.
   */
  private SendBottomDialog2 target;

  /**
   * Kept, like the other view fields below, only so unbind can remove the click listener.
   */
  private View tariffDescriptionView;

  private View operationGuideView;

  private View sendCancelView;

  private View sendConfirmView;

  private View chargeView;

  @UiThread
  public SendBottomDialog2_ViewBinding(SendBottomDialog2 target) {
    // Uses the decor view as the lookup root, so the content view must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendBottomDialog2_ViewBinding(final SendBottomDialog2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from the layout, so a layout without these ids fails at bind time.
    target.tvRemainingPieces = Utils.findRequiredViewAsType(source, R.id.tv_remaining_pieces, "field 'tvRemainingPieces'", TextView.class);
    target.ivSendMode = Utils.findRequiredViewAsType(source, R.id.iv_send_mode, "field 'ivSendMode'", ImageView.class);
    target.tvSendMode = Utils.findRequiredViewAsType(source, R.id.tv_send_mode, "field 'tvSendMode'", TextView.class);
    target.tvSendModeTips = Utils.findRequiredViewAsType(source, R.id.tv_send_mode_tips, "field 'tvSendModeTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tariff_description, "field 'tvTariffDescription' and method 'onViewClicked'");
    target.tvTariffDescription = Utils.castView(view, R.id.tv_tariff_description, "field 'tvTariffDescription'", TextView.class);
    tariffDescriptionView = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its re-enable
    // post, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dialogMessageTvContent = Utils.findRequiredViewAsType(source, R.id.dialog_message_tv_content, "field 'dialogMessageTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_operation_guide, "field 'tvOperationGuide' and method 'onViewClicked'");
    target.tvOperationGuide = Utils.castView(view, R.id.tv_operation_guide, "field 'tvOperationGuide'", TextView.class);
    operationGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flWxDesc = Utils.findRequiredViewAsType(source, R.id.fl_wx_desc, "field 'flWxDesc'", FrameLayout.class);
    target.tvTotalDesc = Utils.findRequiredViewAsType(source, R.id.tv_total_desc, "field 'tvTotalDesc'", TextView.class);
    target.tvSaveNumber = Utils.findRequiredViewAsType(source, R.id.tv_save_number, "field 'tvSaveNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_cancel, "field 'tvSendCancel' and method 'onViewClicked'");
    target.tvSendCancel = Utils.castView(view, R.id.tv_send_cancel, "field 'tvSendCancel'", TextView.class);
    sendCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_confirm, "field 'tvSendConfirm' and method 'onViewClicked'");
    target.tvSendConfirm = Utils.castView(view, R.id.tv_send_confirm, "field 'tvSendConfirm'", TextView.class);
    sendConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_charge has no field, only a click handler, so it is looked up as a plain View and kept
    // only for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_charge, "method 'onViewClicked'");
    chargeView = view;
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
    SendBottomDialog2 target = this.target;
    // A second unbind throws, which is why the dialog sets its binder to null after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRemainingPieces = null;
    target.ivSendMode = null;
    target.tvSendMode = null;
    target.tvSendModeTips = null;
    target.tvTariffDescription = null;
    target.dialogMessageTvContent = null;
    target.tvOperationGuide = null;
    target.flWxDesc = null;
    target.tvTotalDesc = null;
    target.tvSaveNumber = null;
    target.tvSendCancel = null;
    target.tvSendConfirm = null;

    // Detaching the listeners stops these views from calling into the dialog once the binding is
    // cleared.
    tariffDescriptionView.setOnClickListener(null);
    tariffDescriptionView = null;
    operationGuideView.setOnClickListener(null);
    operationGuideView = null;
    sendCancelView.setOnClickListener(null);
    sendCancelView = null;
    sendConfirmView.setOnClickListener(null);
    sendConfirmView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
  }
}
