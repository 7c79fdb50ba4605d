/*
 * Connects a MergePullActivity to the views in its layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. It attaches debouncing click listeners that
 * all forward to the activity's single onClick, and keeps its own reference to each clicked view.
 * unbind reverses this once: it nulls the activity fields, removes every listener and drops the
 * references, and a second call throws.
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

public class MergePullActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private MergePullActivity target;

  /**
   * Kept only so unbind can detach the listener attached in the constructor; the same holds for
   * the three view fields below.
   */
  private View closeMergePullView;

  private View backView;

  private View finishView;

  private View allPullView;

  @UiThread
  public MergePullActivity_ViewBinding(MergePullActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MergePullActivity_ViewBinding(final MergePullActivity target, View source) {
    this.target = target;

    View view;
    target.rvPullList = Utils.findRequiredViewAsType(source, R.id.activity_merge_pull_rv_pullList, "field 'rvPullList'", RecyclerView.class);
    // Fetched once as a plain View so the same object can be cast into llMergePull and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.activity_merge_pull_ll_closeMergePull, "field 'llMergePull' and method 'onClick'");
    target.llMergePull = Utils.castView(view, R.id.activity_merge_pull_ll_closeMergePull, "field 'llMergePull'", LinearLayout.class);
    closeMergePullView = view;
    // DebouncingOnClickListener ignores further clicks on bound views until it re-enables itself,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_merge_pull_ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_no_notice_tv_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is bound here for clicks and again below as the last entry of textViews.
    view = Utils.findRequiredView(source, R.id.activity_merge_pull_tv_allPull, "method 'onClick'");
    allPullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // listFilteringNull keeps the given order and leaves out nulls; each lookup is required and
    // throws rather than returning null, so all five TextViews end up in the list.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_merge_pull_tv_sendNo, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_merge_pull_tv_ticketNo, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_merge_pull_tv_mobile, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_merge_pull_tv_listMobile, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_merge_pull_tv_allPull, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MergePullActivity target = this.target;
    // A second unbind finds target already null and throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPullList = null;
    target.llMergePull = null;
    target.textViews = null;

    // Listeners are removed before the references are dropped; each field is non-null here because
    // the constructor sets all of them.
    closeMergePullView.setOnClickListener(null);
    closeMergePullView = null;
    backView.setOnClickListener(null);
    backView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    allPullView.setOnClickListener(null);
    allPullView = null;
  }
}
