/*
 * Connects PreviewScanConfirmActivity to its layout with ButterKnife. The constructor stores four
 * views in the activity's fields and puts click listeners on the submit, back and rescan views,
 * which all call the activity's onViewClicked. unbind undoes both steps. Between the two calls the
 * binder holds the target and the three clickable views, and unbind may run only once.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class PreviewScanConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is how unbind detects a second
   * call.
   */
  private PreviewScanConfirmActivity target;

  private View viewScanSubmit;

  private View viewBack;

  private View viewScanRescan;

  @UiThread
  public PreviewScanConfirmActivity_ViewBinding(PreviewScanConfirmActivity target) {
    // The window's decor view is the search root, so every id must be in the activity's content.
    // Each required lookup throws IllegalStateException naming the field when its id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewScanConfirmActivity_ViewBinding(final PreviewScanConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iv_scan_image = Utils.findRequiredViewAsType(source, R.id.iv_scan_image, "field 'iv_scan_image'", ImageView.class);
    target.atv_ticket_no = Utils.findRequiredViewAsType(source, R.id.atv_ticket_no, "field 'atv_ticket_no'", AppCompatTextView.class);
    // The submit button is both a field and a click source. It is found once as a plain View,
    // castView checks that it is a Button and throws if not, and the same reference is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_scan_submit, "field 'btnScanSubmit' and method 'onViewClicked'");
    target.btnScanSubmit = Utils.castView(view, R.id.btn_scan_submit, "field 'btnScanSubmit'", Button.class);
    viewScanSubmit = view;
    // All three listeners call one activity method, which must tell the sources apart by the
    // clicked view's id. The debouncing listener drops a repeat click that arrives before its
    // re-enable is posted back to the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan_rescan, "method 'onViewClicked'");
    viewScanRescan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewScanConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.iv_scan_image = null;
    target.atv_ticket_no = null;
    target.btnScanSubmit = null;

    // Each anonymous listener holds the final target, so the listeners are detached to stop the
    // views from keeping the activity reachable.
    viewScanSubmit.setOnClickListener(null);
    viewScanSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewScanRescan.setOnClickListener(null);
    viewScanRescan = null;
  }
}
