/*
 * Fills PointsSignInActivity's view fields from its layout and sends clicks on three views to its
 * onViewClicked handler, reversing this in unbind. Lookups are by id under the given source view
 * and throw IllegalStateException when an id is absent or the view has the wrong type. The three
 * clickable views are kept in private fields so unbind can remove their listeners. unbind may run
 * only once.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SignDate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PointsSignInActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private PointsSignInActivity target;

  private View rlBackView;

  private View tvObtainView;

  private View llExchangeHistoryView;

  /**
   * Uses the window's decor view as the search root, covering the whole activity layout.
   */
  @UiThread
  public PointsSignInActivity_ViewBinding(PointsSignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointsSignInActivity_ViewBinding(final PointsSignInActivity target, View source) {
    this.target = target;

    // The view is cast to SmartRefreshLayout; a view of another type under this id makes binding
    // throw here.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.previewToolbar = Utils.findRequiredViewAsType(source, R.id.preview_toolbar, "field 'previewToolbar'", RelativeLayout.class);
    target.llCheckSign = Utils.findRequiredViewAsType(source, R.id.ll_check_sign, "field 'llCheckSign'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_obtain, "field 'tvObtain' and method 'onViewClicked'");
    target.tvObtain = Utils.castView(view, R.id.tv_obtain, "field 'tvObtain'", TextView.class);
    tvObtainView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.signDate = Utils.findRequiredViewAsType(source, R.id.sign_date, "field 'signDate'", SignDate.class);
    target.tvCurrentScore = Utils.findRequiredViewAsType(source, R.id.tv_current_score, "field 'tvCurrentScore'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.rvPointRecord = Utils.findRequiredViewAsType(source, R.id.rv_pointRecord, "field 'rvPointRecord'", RecyclerView.class);
    target.rvPayList = Utils.findRequiredViewAsType(source, R.id.rv_payList, "field 'rvPayList'", RecyclerView.class);
    target.tvSignPoints = Utils.findRequiredViewAsType(source, R.id.tv_sign_points, "field 'tvSignPoints'", TextView.class);
    target.tvSignMultiple = Utils.findRequiredViewAsType(source, R.id.tv_sign_multiple, "field 'tvSignMultiple'", TextView.class);
    // ll_Exchange_history has no field on the activity; it is looked up only to attach the click
    // handler, so unbind removes its listener but has no target field to clear.
    view = Utils.findRequiredView(source, R.id.ll_Exchange_history, "method 'onViewClicked'");
    llExchangeHistoryView = view;
    // Same debounced routing as the other two clickable views; onViewClicked has to branch on the
    // clicked view's id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsSignInActivity target = this.target;
    // Throws on a second call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.backImg = null;
    target.rlBack = null;
    target.previewToolbar = null;
    target.llCheckSign = null;
    target.tvObtain = null;
    target.signDate = null;
    target.tvCurrentScore = null;
    target.tvTips = null;
    target.rvPointRecord = null;
    target.rvPayList = null;
    target.tvSignPoints = null;
    target.tvSignMultiple = null;

    // Detaching the listeners means the views no longer keep the activity reachable through the
    // anonymous listener classes.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvObtainView.setOnClickListener(null);
    tvObtainView = null;
    llExchangeHistoryView.setOnClickListener(null);
    llExchangeHistoryView = null;
  }
}
