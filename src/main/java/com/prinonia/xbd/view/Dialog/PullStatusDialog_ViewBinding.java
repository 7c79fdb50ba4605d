/*
 * Wires PullStatusDialog's four option views. Each one gets a click listener that forwards to
 * onClick, and the same four views are collected into textViews; unbind undoes both. The view
 * references are kept only so that unbind can detach the listeners.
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

public class PullStatusDialog_ViewBinding implements Unbinder {
  private PullStatusDialog target;

  private View waitPullView;
  private View takePullView;
  private View exitPullView;
  private View questionPullView;

  @UiThread
  public PullStatusDialog_ViewBinding(PullStatusDialog target) {
    // Looks up views under the dialog window's decor view, so the content layout must already be
    // set, as PullStatusDialog's onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PullStatusDialog_ViewBinding(final PullStatusDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.dialog_pull_status_tv_waitPull, "method 'onClick'");
    waitPullView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // cannot report twice before the dialog closes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_pull_status_tv_takePull, "method 'onClick'");
    takePullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_pull_status_tv_exitPull, "method 'onClick'");
    exitPullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_pull_status_tv_questionPull, "method 'onClick'");
    questionPullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The argument order fixes list indices 0 to 3, from waitPull through questionPull, which
    // updateStatus's 1-based leavePosition relies on.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dialog_pull_status_tv_waitPull, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_pull_status_tv_takePull, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_pull_status_tv_exitPull, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_pull_status_tv_questionPull, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PullStatusDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViews = null;

    // Detaching the listeners means the option views no longer call back into the dialog after
    // unbind.
    waitPullView.setOnClickListener(null);
    waitPullView = null;
    takePullView.setOnClickListener(null);
    takePullView = null;
    exitPullView.setOnClickListener(null);
    exitPullView = null;
    questionPullView.setOnClickListener(null);
    questionPullView = null;
  }
}
