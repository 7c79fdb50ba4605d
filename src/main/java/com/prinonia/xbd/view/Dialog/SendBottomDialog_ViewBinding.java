/*
 * Fills the view fields of a SendBottomDialog from its layout and routes clicks on eight of those
 * views to the dialog's single onViewClicked handler. The constructor looks up each required view
 * by id under the source view, casts it to the field's type and assigns it to the target. For
 * every clickable view it also keeps its own reference, so unbind can detach the listener after
 * the target's fields are cleared. unbind may run once per binding; a second call throws. The
 * layout must already be in place when binding, because every lookup is required and a missing id
 * throws instead of leaving a field null.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

/**
 * 寄件底部弹窗的视图绑定
 */
public class SendBottomDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being filled. It is set to null by unbind, and that null is how a repeated unbind
   * is detected.
   */
  private SendBottomDialog target;

  /**
   * This and the following *View fields hold the raw clickable views apart from the typed fields
   * on target, so unbind can still reach them to remove their listeners.
   */
  private View rlSmsAndWxView;
  private View rlPriorityWxView;
  private View tvTariffDescriptionView;
  private View llSendExpandView;
  private View tvOperationGuideView;
  private View llSendCollapseView;
  private View tvSendCancelView;
  private View tvSendConfirmView;

  /**
   * Searches the dialog window's decor view, so the dialog's content view must have been set
   * before this runs, or the required lookups fail.
   */
  @UiThread
  public SendBottomDialog_ViewBinding(SendBottomDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view. Each id is resolved under source, and the description
   * strings only appear in the exception message when a view is missing or has the wrong type.
   */
  @UiThread
  public SendBottomDialog_ViewBinding(final SendBottomDialog target, View source) {
    this.target = target;

    target.tvRemainingPieces =
        Utils.findRequiredViewAsType(source, R.id.tv_remaining_pieces, "field 'tvRemainingPieces'",
            TextView.class);
    target.tvNoteContent =
        Utils.findRequiredViewAsType(source, R.id.tv_note_content, "field 'tvNoteContent'",
            TextView.class);
    target.ivSmsWx = Utils.findRequiredViewAsType(source, R.id.iv_sms_wx, "field 'ivSmsWx'",
        ImageView.class);
    target.tvSendMode =
        Utils.findRequiredViewAsType(source, R.id.tv_send_mode, "field 'tvSendMode'",
            TextView.class);
    // A clickable view is fetched untyped first, so the same instance can be cast for the field,
    // stored for unbind and given a listener.
    View view =
        Utils.findRequiredView(source, R.id.rl_sms_and_wx, "field 'rlSmsAndWx' and method 'onViewClicked'");
    target.rlSmsAndWx = Utils.castView(view, R.id.rl_sms_and_wx, "field 'rlSmsAndWx'",
        RelativeLayout.class);
    rlSmsAndWxView = view;
    // Every clickable view forwards to the same onViewClicked(View), so the dialog tells them
    // apart by the clicked view's id. The debouncing listener filters rapid repeated taps before
    // doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPriorityWx =
        Utils.findRequiredViewAsType(source, R.id.iv_priority_wx, "field 'ivPriorityWx'",
            ImageView.class);
    target.tvPriorityWx =
        Utils.findRequiredViewAsType(source, R.id.tv_priority_wx, "field 'tvPriorityWx'",
            TextView.class);
    target.tvWxTariff =
        Utils.findRequiredViewAsType(source, R.id.tv_wx_tariff, "field 'tvWxTariff'",
            TextView.class);
    view =
        Utils.findRequiredView(source, R.id.rl_priority_wx, "field 'rlPriorityWx' and method 'onViewClicked'");
    target.rlPriorityWx = Utils.castView(view, R.id.rl_priority_wx, "field 'rlPriorityWx'",
        RelativeLayout.class);
    rlPriorityWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tariff_description, "field 'tvTariffDescription' and method 'onViewClicked'");
    target.tvTariffDescription = Utils.castView(view, R.id.tv_tariff_description,
        "field 'tvTariffDescription'", TextView.class);
    tvTariffDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The llSendExpandView assigned below is the binding's own field, distinct from
    // target.llSendExpandView, even though both share the name.
    view = Utils.findRequiredView(source, R.id.ll_send_expand_view, "field 'llSendExpandView' and method 'onViewClicked'");
    target.llSendExpandView = Utils.castView(view, R.id.ll_send_expand_view, "field 'llSendExpandView'",
        LinearLayout.class);
    llSendExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are only found and cast. The binding keeps no reference to
    // them, because unbind only nulls their fields on target.
    target.flPriorityWx =
        Utils.findRequiredViewAsType(source, R.id.fl_priority_wx, "field 'flPriorityWx'",
            FrameLayout.class);
    target.dialogMessageTvContent =
        Utils.findRequiredViewAsType(source, R.id.dialog_message_tv_content, "field 'dialogMessageTvContent'",
            TextView.class);
    view =
        Utils.findRequiredView(source, R.id.tv_operation_guide, "field 'tvOperationGuide' and method 'onViewClicked'");
    target.tvOperationGuide = Utils.castView(view, R.id.tv_operation_guide, "field 'tvOperationGuide'",
        TextView.class);
    tvOperationGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_collapse, "field 'llSendCollapse' and method 'onViewClicked'");
    target.llSendCollapse = Utils.castView(view, R.id.ll_send_collapse, "field 'llSendCollapse'",
        LinearLayout.class);
    llSendCollapseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCollapse =
        Utils.findRequiredViewAsType(source, R.id.ll_collapse, "field 'llCollapse'", LinearLayout.class);
    target.tvPiecesNumber =
        Utils.findRequiredViewAsType(source, R.id.tv_pieces_number, "field 'tvPiecesNumber'",
            TextView.class);
    target.tvRemainingWallet =
        Utils.findRequiredViewAsType(source, R.id.tv_remaining_wallet, "field 'tvRemainingWallet'",
            TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_cancel, "field 'tvSendCancel' and method 'onViewClicked'");
    target.tvSendCancel = Utils.castView(view, R.id.tv_send_cancel, "field 'tvSendCancel'",
        TextView.class);
    tvSendCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_confirm, "field 'tvSendConfirm' and method 'onViewClicked'");
    target.tvSendConfirm = Utils.castView(view, R.id.tv_send_confirm, "field 'tvSendConfirm'",
        TextView.class);
    tvSendConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Tear-down in the reverse direction: it clears the dialog's view fields and then removes each
   * stored click listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    SendBottomDialog target = this.target;
    // A second unbind on the same binding fails here, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding stops referencing the dialog even though
    // the local copy is still used below.
    this.target = null;

    target.tvRemainingPieces = null;
    target.tvNoteContent = null;
    target.ivSmsWx = null;
    target.tvSendMode = null;
    target.rlSmsAndWx = null;
    target.ivPriorityWx = null;
    target.tvPriorityWx = null;
    target.tvWxTariff = null;
    target.rlPriorityWx = null;
    target.tvTariffDescription = null;
    target.llSendExpandView = null;
    target.flPriorityWx = null;
    target.dialogMessageTvContent = null;
    target.tvOperationGuide = null;
    target.llSendCollapse = null;
    target.llCollapse = null;
    target.tvPiecesNumber = null;
    target.tvRemainingWallet = null;
    target.tvSendCancel = null;
    target.tvSendConfirm = null;

    // The listeners are anonymous classes that capture target. Removing them stops the views from
    // keeping the dialog reachable after unbind.
    rlSmsAndWxView.setOnClickListener(null);
    rlSmsAndWxView = null;
    rlPriorityWxView.setOnClickListener(null);
    rlPriorityWxView = null;
    tvTariffDescriptionView.setOnClickListener(null);
    tvTariffDescriptionView = null;
    llSendExpandView.setOnClickListener(null);
    llSendExpandView = null;
    tvOperationGuideView.setOnClickListener(null);
    tvOperationGuideView = null;
    llSendCollapseView.setOnClickListener(null);
    llSendCollapseView = null;
    tvSendCancelView.setOnClickListener(null);
    tvSendCancelView = null;
    tvSendConfirmView.setOnClickListener(null);
    tvSendConfirmView = null;
  }
}
