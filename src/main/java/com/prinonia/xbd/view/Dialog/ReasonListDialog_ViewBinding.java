/*
 * Connects a ReasonListDialog to its layout: the constructor looks up each view by id inside the
 * dialog's decor view, stores it in the dialog's public fields and routes clicks on the cancel,
 * confirm and collection buttons to onViewClicked. unbind reverses this once, nulling the fields
 * and detaching the listeners; a second call throws IllegalStateException.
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

public class ReasonListDialog_ViewBinding implements Unbinder {
  private ReasonListDialog target;

  /**
   * Kept so unbind can detach the click listeners after the dialog's own fields have been nulled.
   */
  private View cancelView;
  private View confirmView;
  private View collectionView;
  @UiThread
  public ReasonListDialog_ViewBinding(ReasonListDialog target) {
    // Searches the window's decor view, so the content view must be set before this runs, as
    // onCreate does by binding after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReasonListDialog_ViewBinding(ReasonListDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from the layout or the view has another type.
    target.rvTakenReason = Utils.findRequiredViewAsType(source, R.id.rv_taken_reason, "field 'rvTakenReason'", RecyclerView.class);
    target.rvRejectionReason = Utils.findRequiredViewAsType(source, R.id.rv_rejection_reason, "field 'rvRejectionReason'", RecyclerView.class);
    target.rvPickupNote = Utils.findRequiredViewAsType(source, R.id.rv_pickup_note, "field 'rvPickupNote'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_send_cancel, "field 'tvSendCancel' and method 'onViewClicked'");
    target.tvSendCancel = Utils.castView(view, R.id.tv_send_cancel, "field 'tvSendCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released on the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_confirm, "field 'tvSendConfirm' and method 'onViewClicked'");
    target.tvSendConfirm = Utils.castView(view, R.id.tv_send_confirm, "field 'tvSendConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ed_reason = Utils.findRequiredViewAsType(source, R.id.ed_reason, "field 'ed_reason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_Collection, "field 'tv_Collection' and method 'onViewClicked'");
    target.tv_Collection = Utils.castView(view, R.id.tv_Collection, "field 'tv_Collection'", TextView.class);
    collectionView = view;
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
    ReasonListDialog target = this.target;
    // target is cleared as the first step, which makes a repeated unbind fail here instead of
    // touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTakenReason = null;
    target.rvRejectionReason = null;
    target.rvPickupNote = null;
    target.tvSendCancel = null;
    target.tvSendConfirm = null;
    target.ed_reason = null;
    target.tv_Collection = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
  }
}
