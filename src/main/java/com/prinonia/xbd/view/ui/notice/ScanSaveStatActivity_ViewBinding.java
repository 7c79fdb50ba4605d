/*
 * Connects ScanSaveStatActivity to its layout: the constructor finds the three tab frames and the
 * header back view under a source view, assigns the frames to the activity's fields, and routes
 * clicks on all four through debounced listeners to onViewClicked. unbind reverses this by
 * clearing the fields and listeners, and may run only once.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ScanSaveStatActivity_ViewBinding implements Unbinder {
  private ScanSaveStatActivity target;

  /**
   * Views are kept here so unbind can detach their listeners.
   */
  private View flDateView;

  private View flExpressView;

  private View flAccountView;

  private View backView;

  @UiThread
  public ScanSaveStatActivity_ViewBinding(ScanSaveStatActivity target) {
    // With no source given, lookups search the activity window's decor view, which covers the
    // whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanSaveStatActivity_ViewBinding(final ScanSaveStatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent under source, instead
    // of returning null.
    view = Utils.findRequiredView(source, R.id.fl_date, "field 'flDate' and method 'onViewClicked'");
    target.flDate = Utils.castView(view, R.id.fl_date, "field 'flDate'", FrameLayout.class);
    flDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_express, "field 'flExpress' and method 'onViewClicked'");
    target.flExpress = Utils.castView(view, R.id.fl_express, "field 'flExpress'", FrameLayout.class);
    flExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_account, "field 'flAccount' and method 'onViewClicked'");
    target.flAccount = Utils.castView(view, R.id.fl_account, "field 'flAccount'", FrameLayout.class);
    flAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back view is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.include_header_ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ScanSaveStatActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flDate = null;
    target.flExpress = null;
    target.flAccount = null;

    flDateView.setOnClickListener(null);
    flDateView = null;
    flExpressView.setOnClickListener(null);
    flExpressView = null;
    flAccountView.setOnClickListener(null);
    flAccountView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
