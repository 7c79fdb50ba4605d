/*
 * Binds a StatAccountFragment's views from an inflated layout into the fragment's public fields.
 * Clicks on the date row and on the account row both go to the fragment's onViewClicked. The
 * constructor must run on the UI thread once the layout exists. unbind reverses the binding
 * exactly once: it drops the fragment reference, nulls every bound field and detaches both click
 * listeners, so the views no longer point back at the fragment.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.prinonia.xbd.R;

public class StatAccountFragment_ViewBinding implements Unbinder {
  private StatAccountFragment target;

  /**
   * Held apart from target.rlDate because unbind nulls the fragment fields before it detaches the
   * listener from this view.
   */
  private View viewRlDate;

  private View viewRlAccount;

  @UiThread
  public StatAccountFragment_ViewBinding(final StatAccountFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required, so a layout lacking any of these ids fails binding. The
    // quoted description only feeds the error message for that failure.
    view = Utils.findRequiredView(source, R.id.rl_date, "field 'rlDate' and method 'onViewClicked'");
    target.rlDate = Utils.castView(view, R.id.rl_date, "field 'rlDate'", ShapeRelativeLayout.class);
    viewRlDate = view;
    // The debouncing listener drops further clicks until the current one has been dispatched, so
    // rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlExpress = Utils.findRequiredViewAsType(source, R.id.rl_express, "field 'rlExpress'", ShapeRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_account, "field 'rlAccount' and method 'onViewClicked'");
    target.rlAccount = Utils.castView(view, R.id.rl_account, "field 'rlAccount'", ShapeRelativeLayout.class);
    viewRlAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatAccountFragment target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDate = null;
    target.rlExpress = null;
    target.rlAccount = null;
    target.rvDataList = null;
    target.tvAccount = null;
    target.tvDate = null;
    target.tvTotal = null;

    viewRlDate.setOnClickListener(null);
    viewRlDate = null;
    viewRlAccount.setOnClickListener(null);
    viewRlAccount = null;
  }
}
