/*
 * Finds a PickupNoteDialog's list, reason field and cancel and confirm text buttons by id, stores
 * them in the dialog's fields, and routes both buttons' clicks to the dialog's one click handler.
 * The two clickable views are also kept here, because unbind needs them to remove their listeners.
 * unbind must be called at most once.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class PickupNoteDialog_ViewBinding implements Unbinder {
  private PickupNoteDialog target;

  private View tvSendCancelView;

  private View tvSendConfirmView;

  @UiThread
  public PickupNoteDialog_ViewBinding(PickupNoteDialog target) {
    // The lookup starts from the window's decor view, so setContentView must already have run on
    // the dialog.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupNoteDialog_ViewBinding(final PickupNoteDialog target, View source) {
    this.target = target;

    View view;
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.edReason = Utils.findRequiredViewAsType(source, R.id.ed_reason, "field 'edReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_cancel, "field 'tvSendCancel' and method 'onViewClicked'");
    target.tvSendCancel = Utils.castView(view, R.id.tv_send_cancel, "field 'tvSendCancel'", TextView.class);
    tvSendCancelView = view;
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_confirm, "field 'tvSendConfirm' and method 'onViewClicked'");
    target.tvSendConfirm = Utils.castView(view, R.id.tv_send_confirm, "field 'tvSendConfirm'", TextView.class);
    tvSendConfirmView = view;
    // Confirm uses the same handler as cancel; the handler decides by view id.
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
    PickupNoteDialog target = this.target;
    // Throws if bindings were already cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDataList = null;
    target.edReason = null;
    target.tvSendCancel = null;
    target.tvSendConfirm = null;

    // The kept view references are needed here because the dialog's own fields were set to null
    // just above.
    tvSendCancelView.setOnClickListener(null);
    tvSendCancelView = null;
    tvSendConfirmView.setOnClickListener(null);
    tvSendConfirmView = null;
  }
}
