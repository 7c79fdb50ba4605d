/*
 * Binds the merge-detail activity's list field. The one-argument constructor uses the window's
 * decor view as the root. The two-argument one looks up rv_data_list and fails if that view is
 * missing or is not a RecyclerView. unbind clears the field once and throws if it is called again.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class DetailListMergeInfoActivity_ViewBinding implements Unbinder {
  private DetailListMergeInfoActivity activity;

  @UiThread
  public DetailListMergeInfoActivity_ViewBinding(DetailListMergeInfoActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DetailListMergeInfoActivity_ViewBinding(DetailListMergeInfoActivity activity, View source) {
    this.activity = activity;

    activity.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailListMergeInfoActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.rvDataList = null;
  }
}
