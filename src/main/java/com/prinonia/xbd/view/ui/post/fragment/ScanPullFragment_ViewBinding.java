/*
 * Butterknife view binding for ScanPullFragment. The constructor fills the fragment's preview and
 * rvDataList fields from the inflated layout and routes taps on the ticket-number input view to
 * onClick, and unbind undoes all of it once.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;

public class ScanPullFragment_ViewBinding implements Unbinder {
  private ScanPullFragment target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View inputTicketNoView;

  @UiThread
  public ScanPullFragment_ViewBinding(final ScanPullFragment target, View source) {
    this.target = target;

    View view;
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.fragment_scan_pull_rv_dataList, "field 'rvDataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_scan_pull_iv_inputTicketNo, "method 'onClick'");
    inputTicketNoView = view;
    // The debouncing listener filters rapid repeat taps before they reach onClick.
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
    ScanPullFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.rvDataList = null;

    inputTicketNoView.setOnClickListener(null);
    inputTicketNoView = null;
  }
}
