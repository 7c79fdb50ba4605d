/*
 * Binds PullShowActivity's list view and sends clicks on its back and cancel views to onClick,
 * which finishes the activity; unbind releases all of this, once.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class PullShowActivity_ViewBinding implements Unbinder {
  private PullShowActivity target;

  private View llBackView;

  private View tvCancelView;

  @UiThread
  public PullShowActivity_ViewBinding(PullShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PullShowActivity_ViewBinding(final PullShowActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout lacks this id or the view is not a RecyclerView.
    target.rvPullList = Utils.findRequiredViewAsType(source, R.id.activity_pull_show_rv_pullList, "field 'rvPullList'", RecyclerView.class);
    View view;
    // Back and cancel have no fields on the activity; their views are kept here only so unbind can
    // remove the listeners.
    view = Utils.findRequiredView(source, R.id.activity_pull_show_ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_pull_show_tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PullShowActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPullList = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
