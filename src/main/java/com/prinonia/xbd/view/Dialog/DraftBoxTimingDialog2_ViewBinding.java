/*
 * Connects DraftBoxTimingDialog2 to its inflated views: the constructor fills two TextView fields
 * and routes three clickable views into target.onClick, and unbind undoes all of it. The dialog
 * creates one through ButterKnife.bind and calls unbind from dismiss; an instance can be unbound
 * only once.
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

public class DraftBoxTimingDialog2_ViewBinding implements Unbinder {
  private DraftBoxTimingDialog2 target;

  private View draftBoxView;

  private View remindView;

  private View llDraftBoxView;

  @UiThread
  public DraftBoxTimingDialog2_ViewBinding(DraftBoxTimingDialog2 target) {
    // The window's decor view is the lookup root, so the content view must already be set, as it
    // is after onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftBoxTimingDialog2_ViewBinding(final DraftBoxTimingDialog2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.dialog_draftbox_timing_tv_draftbox, "field 'tvDraftBox' and method 'onClick'");
    target.tvDraftBox = Utils.castView(view, R.id.dialog_draftbox_timing_tv_draftbox, "field 'tvDraftBox'", TextView.class);
    draftBoxView = view;
    // The debouncing listener drops rapid repeat taps, then forwards the clicked view, whose id
    // onClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    DraftBoxTimingDialog2 target = this.target;
    // A second unbind fails here rather than touching views that are already cleared.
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
