/*
 * Binds ScoreRecordActivity's back layout, title and record labels, list and refresh layout, and
 * routes clicks on the back layout to onViewClicked. The one-argument constructor looks views up
 * in the window's decor view, so it needs the content view to be set already. unbind clears every
 * bound field and the back listener, and it throws if called a second time.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ScoreRecordActivity_ViewBinding implements Unbinder {
  private ScoreRecordActivity target;

  private View backView;

  @UiThread
  public ScoreRecordActivity_ViewBinding(ScoreRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreRecordActivity_ViewBinding(final ScoreRecordActivity target, View source) {
    this.target = target;

    View view;
    // ll_back is both a field and a click target, so it is found once, cast to LinearLayout for
    // llBack and kept as backView for unbind. The description string names both uses, so the error
    // for a missing view points at both.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    backView = view;
    // Clicks that come too quickly after one another are dropped before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPickupRecord = Utils.findRequiredViewAsType(source, R.id.tv_pickup_record, "field 'tvPickupRecord'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes any later call fail with the exception
    // above.
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.tvPickupRecord = null;
    target.rvList = null;
    target.srlRefresh = null;

    // The listener is detached from the retained view, so the view no longer holds a reference to
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
