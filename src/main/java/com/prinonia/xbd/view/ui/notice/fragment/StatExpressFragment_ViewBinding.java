/*
 * Ties StatExpressFragment's fields to views under the root view the caller passes in; there is no
 * one-argument constructor. Taps on the date row and the express row both go to onViewClicked,
 * which must tell them apart by view id. rlAccount is only stored in a field and gets no listener
 * here. unbind clears the fields and the listeners once.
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

public class StatExpressFragment_ViewBinding implements Unbinder {
  private StatExpressFragment target;

  private View viewRlDate;
  private View viewRlExpress;

  @UiThread
  public StatExpressFragment_ViewBinding(final StatExpressFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, and the quoted text names the field in that
    // error.
    target.rlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'rlDate'", ShapeRelativeLayout.class);
    target.rlExpress = Utils.findRequiredViewAsType(source, R.id.rl_express, "field 'rlExpress'", ShapeRelativeLayout.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", ShapeRelativeLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express, "field 'tvExpress'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    // rl_date is looked up a second time to attach the listener. The quoted text only names the
    // method in an error.
    view = Utils.findRequiredView(source, R.id.rl_date, "method 'onViewClicked'");
    viewRlDate = view;
    // The debouncing listener drops a tap that comes while an earlier one is still pending, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_express, "method 'onViewClicked'");
    viewRlExpress = view;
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
    StatExpressFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields read null, so code that runs later must not use them.
    target.rlDate = null;
    target.rlExpress = null;
    target.rlAccount = null;
    target.tvDate = null;
    target.tvExpress = null;
    target.tvTotal = null;
    target.rvDataList = null;

    // Removing the listeners drops the rows' references to the fragment held by the anonymous
    // listeners.
    viewRlDate.setOnClickListener(null);
    viewRlDate = null;
    viewRlExpress.setOnClickListener(null);
    viewRlExpress = null;
  }
}
