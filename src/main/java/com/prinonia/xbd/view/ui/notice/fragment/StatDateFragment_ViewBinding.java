/*
 * Wires a StatDateFragment to its inflated layout. Each required view id is looked up in source
 * and stored in the matching public field, and only the date row gets a click listener, which
 * forwards to onViewClicked. unbind may be called once; it drops the fragment reference, nulls
 * every bound field and detaches that single listener.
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

public class StatDateFragment_ViewBinding implements Unbinder {
  private StatDateFragment target;

  private View viewRlDate;

  @UiThread
  public StatDateFragment_ViewBinding(final StatDateFragment target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with the quoted description. rl_express and rl_account are still
    // required and bound even though the fragment hides both rows.
    view = Utils.findRequiredView(source, R.id.rl_date, "field 'rlDate' and method 'onViewClicked'");
    target.rlDate = Utils.castView(view, R.id.rl_date, "field 'rlDate'", ShapeRelativeLayout.class);
    viewRlDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlExpress = Utils.findRequiredViewAsType(source, R.id.rl_express, "field 'rlExpress'", ShapeRelativeLayout.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", ShapeRelativeLayout.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatDateFragment target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the already
    // nulled viewRlDate.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDate = null;
    target.rlExpress = null;
    target.rlAccount = null;
    target.rvDataList = null;
    target.tvDate = null;
    target.tvTotal = null;

    viewRlDate.setOnClickListener(null);
    viewRlDate = null;
  }
}
