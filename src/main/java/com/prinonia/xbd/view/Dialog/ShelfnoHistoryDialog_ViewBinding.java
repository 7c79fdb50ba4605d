/*
 * Wires a ShelfnoHistoryDialog to its layout. The constructor looks up the shelf-number
 * RecyclerView and the cancel and confirm TextViews by id and stores them in the dialog's fields.
 * Clicks on both text views go to the dialog's single onClick(View). The clicked views are also
 * kept here so unbind can detach their listeners, and unbind may run only once per binding.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ShelfnoHistoryDialog_ViewBinding implements Unbinder {
  private ShelfnoHistoryDialog target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public ShelfnoHistoryDialog_ViewBinding(ShelfnoHistoryDialog target) {
    // Searches the window's decor view, so the content layout must already be set; a missing id
    // makes findRequiredView throw instead of leaving a field null.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShelfnoHistoryDialog_ViewBinding(final ShelfnoHistoryDialog target, View source) {
    this.target = target;

    View view;
    target.rvShelfno = Utils.findRequiredViewAsType(source, R.id.rv_shelfno, "field 'rvShelfno'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    // The debouncing listener drops a click that arrives before its re-enable runnable has run on
    // the main thread, so a fast double tap usually reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfnoHistoryDialog target = this.target;
    // A second unbind fails here, so the owner must keep track of whether it has already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShelfno = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
