/*
 * Binds the two RecyclerViews of SendStatisticsDetailActivity by id and clears them again in
 * unbind, which may be called only once.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class SendStatisticsDetailActivity_ViewBinding implements Unbinder {
  private SendStatisticsDetailActivity activity;

  @UiThread
  public SendStatisticsDetailActivity_ViewBinding(SendStatisticsDetailActivity activity) {
    // The one-argument form searches the activity's decor view, so the content layout must already
    // be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SendStatisticsDetailActivity_ViewBinding(SendStatisticsDetailActivity activity,
      View source) {
    this.activity = activity;

    activity.rvSendListTotal = Utils.findRequiredViewAsType(source, R.id.rv_send_list_total, "field 'rvSendListTotal'", RecyclerView.class);
    activity.rvSendListDetail = Utils.findRequiredViewAsType(source, R.id.rv_send_list_detail, "field 'rvSendListDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendStatisticsDetailActivity activity = this.activity;
    // A second unbind finds activity null and throws here.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.rvSendListTotal = null;
    activity.rvSendListDetail = null;
  }
}
