/*
 * Wires the send statistics screen's views to the fields of SendStatisticsActivity, routes taps on
 * seven of them to its single onViewClicked handler, and undoes both in unbind. Construction looks
 * each view up by id under a root view and casts it to the field's type. For clickable views it
 * also keeps the view in a field of this binder, so unbind can remove the listener later. unbind
 * may run only once; afterwards the activity's view fields are null and none of these views keeps
 * a listener that points back at the activity.
 */
package com.prinonia.xbd.view.ui.post.ui;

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

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SendStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private SendStatisticsActivity activity;

  /**
   * Click targets are kept here only so unbind can clear their listeners; tvTutorialView and
   * btnFilterView have no matching field in the activity.
   */
  private View llBackView;

  private View ivTemplateFilterView;

  private View llStartTimeView;

  private View llEndTimeView;

  private View tvSearchView;

  private View tvTutorialView;

  private View btnFilterView;

  @UiThread
  public SendStatisticsActivity_ViewBinding(SendStatisticsActivity activity) {
    // Uses the window's decor view as the search root, so every id below must already be in the
    // activity's content when this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SendStatisticsActivity_ViewBinding(final SendStatisticsActivity activity, View view) {
    this.activity = activity;

    View view1;
    // The description string is what Utils reports if the id is absent or the view has the wrong
    // type; a missing required view throws rather than leaving the field null.
    view1 = Utils.findRequiredView(view, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    activity.llBack = Utils.castView(view1, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view1;
    // DebouncingOnClickListener drops a tap that arrives right after another, so a double tap
    // calls onViewClicked once; all seven listeners forward the clicked view, so the handler has
    // to tell them apart by id.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // Views that are only read or updated get a typed lookup and no listener.
    activity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.nsAccount = Utils.findRequiredViewAsType(view, R.id.ns_account, "field 'nsAccount'", NiceSpinner.class);
    view1 = Utils.findRequiredView(view, R.id.iv_template_filter, "field 'ivTemplateFilter' and method 'onViewClicked'");
    activity.ivTemplateFilter = Utils.castView(view1, R.id.iv_template_filter, "field 'ivTemplateFilter'", ImageView.class);
    ivTemplateFilterView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.ccFilterAccount = Utils.findRequiredViewAsType(view, R.id.cc_filter_account, "field 'ccFilterAccount'", CCardView.class);
    activity.tvFilterAllShow = Utils.findRequiredViewAsType(view, R.id.tv_filter_all_show, "field 'tvFilterAllShow'", TextView.class);
    activity.tvTips = Utils.findRequiredViewAsType(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
    activity.tvStartTime = Utils.findRequiredViewAsType(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.ll_start_time, "field 'llStartTime' and method 'onViewClicked'");
    activity.llStartTime = Utils.castView(view1, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    llStartTimeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.tvEndTime = Utils.findRequiredViewAsType(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.ll_end_time, "field 'llEndTime' and method 'onViewClicked'");
    activity.llEndTime = Utils.castView(view1, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    llEndTimeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    activity.tvSearch = Utils.castView(view1, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.rvSendList = Utils.findRequiredViewAsType(view, R.id.rv_send_List, "field 'rvSendList'", RecyclerView.class);
    activity.srlRefresh = Utils.findRequiredViewAsType(view, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    activity.tv_all_success = Utils.findRequiredViewAsType(view, R.id.tv_all_success, "field 'tv_all_success'", TextView.class);
    // For the tutorial and filter views only a click handler is bound; the activity has no field
    // to fill for them.
    view1 = Utils.findRequiredView(view, R.id.tv_tutorial, "method 'onViewClicked'");
    tvTutorialView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_filter_send_statistics, "method 'onViewClicked'");
    btnFilterView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendStatisticsActivity activity = this.activity;
    // Clearing this.activity before anything else makes a repeated unbind fail here rather than
    // null the fields a second time.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling the fields lets the views be released even if the activity object outlives its
    // layout.
    activity.llBack = null;
    activity.tvTitle = null;
    activity.nsAccount = null;
    activity.ivTemplateFilter = null;
    activity.ccFilterAccount = null;
    activity.tvFilterAllShow = null;
    activity.tvTips = null;
    activity.tvStartTime = null;
    activity.llStartTime = null;
    activity.tvEndTime = null;
    activity.llEndTime = null;
    activity.tvSearch = null;
    activity.rvSendList = null;
    activity.srlRefresh = null;
    activity.tv_all_success = null;

    // Each anonymous listener holds the activity, so it is removed before the view reference is
    // dropped.
    llBackView.setOnClickListener(null);
    llBackView = null;
    ivTemplateFilterView.setOnClickListener(null);
    ivTemplateFilterView = null;
    llStartTimeView.setOnClickListener(null);
    llStartTimeView = null;
    llEndTimeView.setOnClickListener(null);
    llEndTimeView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvTutorialView.setOnClickListener(null);
    tvTutorialView = null;
    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
  }
}
