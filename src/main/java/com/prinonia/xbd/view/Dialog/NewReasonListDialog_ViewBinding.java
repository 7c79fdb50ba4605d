/*
 * Connects NewReasonListDialog's annotated fields and its click method to views in the dialog
 * window. Every view is looked up by id, and each lookup fails with an exception if the id is
 * missing from the inflated layout. The cancel, confirm and collection views all send clicks to
 * the one onViewClicked method through debouncing listeners. unbind() reverses this: it nulls the
 * target's fields and detaches the listeners.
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

public class NewReasonListDialog_ViewBinding implements Unbinder {
  private NewReasonListDialog target;

  /**
   * The clickable views are kept here so that unbind() can remove their listeners after the
   * target's fields have been cleared.
   */
  private View cancelView;

  private View confirmView;

  private View collectionView;

  @UiThread
  public NewReasonListDialog_ViewBinding(NewReasonListDialog target) {
    // The single-argument form searches the window's decor view, so it only finds views after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewReasonListDialog_ViewBinding(final NewReasonListDialog target, View source) {
    this.target = target;

    View view;
    target.rvTakenReason = Utils.findRequiredViewAsType(source, R.id.rv_taken_reason, "field 'rvTakenReason'", RecyclerView.class);
    target.rvRejectionReason = Utils.findRequiredViewAsType(source, R.id.rv_rejection_reason, "field 'rvRejectionReason'", RecyclerView.class);
    target.rvPickupNote = Utils.findRequiredViewAsType(source, R.id.rv_pickup_note, "field 'rvPickupNote'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_cancel, "field 'tvSendCancel' and method 'onViewClicked'");
    target.tvSendCancel = Utils.castView(view, R.id.tv_send_cancel, "field 'tvSendCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the previous one has been
    // handled, so a double tap does not report twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_confirm, "field 'tvSendConfirm' and method 'onViewClicked'");
    target.tvSendConfirm = Utils.castView(view, R.id.tv_send_confirm, "field 'tvSendConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ed_reason = Utils.findRequiredViewAsType(source, R.id.ed_reason, "field 'ed_reason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_Collection, "field 'tv_Collection' and method 'onViewClicked'");
    target.tv_Collection = Utils.castView(view, R.id.tv_Collection, "field 'tv_Collection'", TextView.class);
    collectionView = view;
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
    NewReasonListDialog target = this.target;
    // A second unbind() throws, because the target reference is cleared on the first call.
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
