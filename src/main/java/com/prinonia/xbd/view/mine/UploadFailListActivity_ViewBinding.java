/*
 * Binds the views of an upload-failure list screen to its activity. The constructor looks up each
 * required view under a root view, stores nine of them in the activity's fields, and hooks eight
 * of them to a debounced listener that forwards every click to the activity's single
 * onClick(View). The eight clicked views are also kept here so that unbind() can detach their
 * listeners and drop the references. The constructor runs first, and unbind() can succeed only
 * once, because it clears the target it checks.
 */
package com.prinonia.xbd.view.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.PositonIndicatorLayout;

public class UploadFailListActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind(), which is how a second unbind() is
   * detected.
   */
  private UploadFailListActivity target;

  /**
   * Held so unbind() can remove this view's click listener; the same view object is also stored in
   * target.iv_check.
   */
  private View ivCheckView;

  private View tvTotalView;

  private View tvCancelView;

  /**
   * The back, filter, submit and log views have no field on the activity, so these references are
   * the only handle unbind() has on them.
   */
  private View llBackView;

  private View rlFilterView;

  private View llFilterView;

  private View btnSubmitView;

  private View tvLogView;

  @UiThread
  public UploadFailListActivity_ViewBinding(UploadFailListActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadFailListActivity_ViewBinding(final UploadFailListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing or the view has
    // another type, so the layout must contain every id bound here.
    target.tv_filter_all_show = Utils.findRequiredViewAsType(source, R.id.tv_filter_all_show, "field 'tv_filter_all_show'", TextView.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    // The description names both the field and the click method, so an error for this id reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'iv_check' and method 'onClick'");
    target.iv_check = Utils.castView(view, R.id.iv_check, "field 'iv_check'", ImageView.class);
    ivCheckView = view;
    // The debouncing listener drops repeat clicks that arrive before the next frame, then passes
    // the clicked view to onClick; the activity tells the eight sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total, "field 'tv_total' and method 'onClick'");
    target.tv_total = Utils.castView(view, R.id.tv_total, "field 'tv_total'", TextView.class);
    tvTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pil_tip_type = Utils.findRequiredViewAsType(source, R.id.pil_tip_type, "field 'pil_tip_type'", PositonIndicatorLayout.class);
    target.tv_type_instock = Utils.findRequiredViewAsType(source, R.id.tv_type_instock, "field 'tv_type_instock'", TextView.class);
    target.tv_type_outstock = Utils.findRequiredViewAsType(source, R.id.tv_type_outstock, "field 'tv_type_outstock'", TextView.class);
    // Bound only for clicks: the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_filter, "method 'onClick'");
    rlFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onClick'");
    llFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log, "method 'onClick'");
    tvLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadFailListActivity target = this.target;
    // Unbinding twice throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be released while the activity object lives
    // on.
    target.tv_filter_all_show = null;
    target.rvDataList = null;
    target.ll_bottom = null;
    target.iv_check = null;
    target.tv_total = null;
    target.tv_cancel = null;
    target.pil_tip_type = null;
    target.tv_type_instock = null;
    target.tv_type_outstock = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the activity as target.
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    tvTotalView.setOnClickListener(null);
    tvTotalView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    rlFilterView.setOnClickListener(null);
    rlFilterView = null;
    llFilterView.setOnClickListener(null);
    llFilterView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    tvLogView.setOnClickListener(null);
    tvLogView = null;
  }
}
