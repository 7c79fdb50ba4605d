/*
 * Links DraftBoxTimingDialog to its inflated layout by finding the draft-box and timing TextViews
 * and attaching click handlers to three views. All three handlers call target.onClick, and unbind
 * removes the handlers and nulls the fields. The dialog builds this through ButterKnife.bind,
 * possibly again after each dismiss, and each instance may be unbound just once.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class DraftBoxTimingDialog_ViewBinding implements Unbinder {
  private DraftBoxTimingDialog target;

  private View draftBoxView;

  private View remindView;

  private View llDraftBoxView;

  @UiThread
  public DraftBoxTimingDialog_ViewBinding(DraftBoxTimingDialog target) {
    // Searching from the decor view requires that setContentView has already run in the dialog's
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftBoxTimingDialog_ViewBinding(final DraftBoxTimingDialog target, View source) {
    this.target = target;

    View view;
    // The same view is both the tvDraftBox field and a click target, so it is looked up once,
    // cast, and kept in draftBoxView for unbind.
    view = Utils.findRequiredView(source, R.id.dialog_draftbox_timing_tv_draftbox, "field 'tvDraftBox' and method 'onClick'");
    target.tvDraftBox = Utils.castView(view, R.id.dialog_draftbox_timing_tv_draftbox, "field 'tvDraftBox'", TextView.class);
    draftBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType fails with an exception if the id is missing or the view is not a
    // TextView.
    target.tvTiming = Utils.findRequiredViewAsType(source, R.id.dialog_draftbox_timing_tv_timing, "field 'tvTiming'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_draftbox_timing_tv_remind, "method 'onClick'");
    remindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_draftbox_timing_ll_draftbox, "method 'onClick'");
    llDraftBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftBoxTimingDialog target = this.target;
    // Nulling target first marks this binding as spent, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDraftBox = null;
    target.tvTiming = null;

    draftBoxView.setOnClickListener(null);
    draftBoxView = null;
    remindView.setOnClickListener(null);
    remindView = null;
    llDraftBoxView.setOnClickListener(null);
    llDraftBoxView = null;
  }
}
