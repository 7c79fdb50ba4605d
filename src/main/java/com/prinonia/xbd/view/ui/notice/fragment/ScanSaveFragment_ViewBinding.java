/*
 * Connects the ScanSaveFragment layout to the fragment. It looks up seven views by id into the
 * fragment's fields. It wires four of them (tv_detail, iv_package_status, iv_scan_save,
 * iv_scan_record) to the fragment's onViewClicked through debouncing click listeners. The
 * clickable views are also held here, so unbind can detach their listeners after nulling the
 * fragment fields. A binding can be cleared only once.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ScanSaveFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks a binding that is already cleared.
   */
  private ScanSaveFragment target;

  /**
   * Each of the four view holders keeps a clickable view so that unbind can remove its listener.
   */
  private View tvDetailView;

  private View ivPackageStatusView;

  /**
   * iv_scan_save and iv_scan_record have no field in the fragment, so these holders are the only
   * references kept to them.
   */
  private View ivScanSaveView;

  private View ivScanRecordView;

  @UiThread
  public ScanSaveFragment_ViewBinding(final ScanSaveFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // A layout change therefore fails at bind time instead of leaving a null field.
    target.tvTotalToday = Utils.findRequiredViewAsType(source, R.id.tv_total_today, "field 'tvTotalToday'", TextView.class);
    target.tvTotalWeek = Utils.findRequiredViewAsType(source, R.id.tv_total_week, "field 'tvTotalWeek'", TextView.class);
    target.tvPackageInfo = Utils.findRequiredViewAsType(source, R.id.tv_package_info, "field 'tvPackageInfo'", TextView.class);
    target.tvPackageExpire = Utils.findRequiredViewAsType(source, R.id.tv_package_expire, "field 'tvPackageExpire'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onViewClicked'");
    target.tvDetail = Utils.castView(view, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    tvDetailView = view;
    // DebouncingOnClickListener collapses rapid repeat taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_package_status, "field 'ivPackageStatus' and method 'onViewClicked'");
    target.ivPackageStatus = Utils.castView(view, R.id.iv_package_status, "field 'ivPackageStatus'", ImageView.class);
    ivPackageStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    // Looked up only for its click listener.
    view = Utils.findRequiredView(source, R.id.iv_scan_save, "method 'onViewClicked'");
    ivScanSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan_record, "method 'onViewClicked'");
    ivScanRecordView = view;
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
    ScanSaveFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalToday = null;
    target.tvTotalWeek = null;
    target.tvPackageInfo = null;
    target.tvPackageExpire = null;
    target.tvDetail = null;
    target.ivPackageStatus = null;
    target.rvDataList = null;

    // Removing the listeners stops the views from calling into the fragment after unbinding.
    tvDetailView.setOnClickListener(null);
    tvDetailView = null;
    ivPackageStatusView.setOnClickListener(null);
    ivPackageStatusView = null;
    ivScanSaveView.setOnClickListener(null);
    ivScanSaveView = null;
    ivScanRecordView.setOnClickListener(null);
    ivScanRecordView = null;
  }
}
