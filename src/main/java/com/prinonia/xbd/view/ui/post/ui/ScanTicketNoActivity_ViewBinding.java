/*
 * Binds the scan activity's preview, number label and list fields and routes clicks on the back,
 * light and finish-scan views to its onClick. Each view is looked up in the given source view and
 * must be present, and the three click views are kept so unbind can detach their listeners. unbind
 * clears the activity's fields and those listeners and throws if called a second time.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;

public class ScanTicketNoActivity_ViewBinding implements Unbinder {
  private ScanTicketNoActivity target;

  private View backView;

  private View lightView;

  private View finishScanView;

  @UiThread
  public ScanTicketNoActivity_ViewBinding(ScanTicketNoActivity target) {
    // With no explicit source, views are looked up in the window's decor view, so binding has to
    // happen after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanTicketNoActivity_ViewBinding(final ScanTicketNoActivity target, View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.activity_scan_ticketno_tv_number, "field 'tvNumber'", TextView.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_scan_ticketno_rv_dataList, "field 'rvDataList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_scan_ticketno_ll_back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, and all three
    // views forward to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_scan_ticketno_ll_light, "method 'onClick'");
    lightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_scan_ticketno_tv_finishScan, "method 'onClick'");
    finishScanView = view;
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
    ScanTicketNoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second call hits the exception above.
    this.target = null;

    target.preview = null;
    target.tvNumber = null;
    target.rvDataList = null;

    backView.setOnClickListener(null);
    backView = null;
    lightView.setOnClickListener(null);
    lightView = null;
    finishScanView.setOnClickListener(null);
    finishScanView = null;
  }
}
