/*
 * ButterKnife binding for InScanStorageDialog. The constructor assigns nine view fields and the
 * sendModes string array, then wires seven views to the dialog's single onViewClicked, which must
 * tell them apart by view id. Binding has to happen once the dialog's layout exists, and unbind
 * reverses every step. A second unbind is rejected.
 */
package com.prinonia.xbd.view.Dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.prinonia.xbd.R;

public class InScanStorageDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind checks it to detect a repeated call.
   */
  private InScanStorageDialog target;

  /**
   * These click views are kept only so that unbind can detach their listeners.
   */
  private View viewTvRulesNum;
  private View viewTvClosed;
  private View viewIvStorageDes;
  private View viewTvSetting;
  private View viewTvShelfNoHistory;
  private View viewLlStorageNo;
  private View viewIvStorageScan;

  @UiThread
  public InScanStorageDialog_ViewBinding(InScanStorageDialog target) {
    // Looks views up in the window's decor view, so it must run after the dialog's setContentView
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InScanStorageDialog_ViewBinding(final InScanStorageDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or has another type. A layout that disagrees with these fields therefore fails at bind time,
    // not on first use.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.ll_sendNo = Utils.findRequiredViewAsType(source, R.id.ll_sendNo, "field 'll_sendNo'", LinearLayout.class);
    target.tvRulesNum = Utils.findRequiredViewAsType(source, R.id.tv_rules_num, "field 'tvRulesNum'", TextView.class);
    target.tvStorageNo = Utils.findRequiredViewAsType(source, R.id.tv_storage_no, "field 'tvStorageNo'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    target.tvClosed = Utils.findRequiredViewAsType(source, R.id.tv_closed, "field 'tvClosed'", TextView.class);
    target.ivStorageDes = Utils.findRequiredViewAsType(source, R.id.iv_storage_des, "field 'ivStorageDes'", ImageView.class);
    target.etStartingNumber = Utils.findRequiredViewAsType(source, R.id.et_starting_number, "field 'etStartingNumber'", EditText.class);
    target.ivStorageScan = Utils.findRequiredViewAsType(source, R.id.iv_storage_scan, "field 'ivStorageScan'", ImageView.class);
    // sendModes is read from resources once at bind time. It is not a view, so unbind leaves it in
    // place.
    Resources res = source.getContext().getResources();
    target.sendModes = res.getStringArray(R.array.rules_num_new);
    // tv_rules_num is both a bound field and a click target, so it is looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_rules_num, "method 'onViewClicked'");
    viewTvRulesNum = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // re-enable has been posted, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_closed, "method 'onViewClicked'");
    viewTvClosed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_storage_des, "method 'onViewClicked'");
    viewIvStorageDes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onViewClicked'");
    viewTvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_shelfNo_history and ll_storage_no are clickable but have no field in the dialog.
    view = Utils.findRequiredView(source, R.id.tv_shelfNo_history, "method 'onViewClicked'");
    viewTvShelfNoHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_storage_no, "method 'onViewClicked'");
    viewLlStorageNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_storage_scan, "method 'onViewClicked'");
    viewIvStorageScan = view;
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
    InScanStorageDialog target = this.target;
    // Clearing target first makes any later unbind throw, rather than detach listeners from views
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the dialog's view fields are null, so any code still touching them throws
    // NullPointerException.
    target.llItem = null;
    target.ll_sendNo = null;
    target.tvRulesNum = null;
    target.tvStorageNo = null;
    target.tvSetting = null;
    target.tvClosed = null;
    target.ivStorageDes = null;
    target.etStartingNumber = null;
    target.ivStorageScan = null;

    // Detaching listeners breaks the link from each view back to the dialog through the anonymous
    // listener.
    viewTvRulesNum.setOnClickListener(null);
    viewTvRulesNum = null;
    viewTvClosed.setOnClickListener(null);
    viewTvClosed = null;
    viewIvStorageDes.setOnClickListener(null);
    viewIvStorageDes = null;
    viewTvSetting.setOnClickListener(null);
    viewTvSetting = null;
    viewTvShelfNoHistory.setOnClickListener(null);
    viewTvShelfNoHistory = null;
    viewLlStorageNo.setOnClickListener(null);
    viewLlStorageNo = null;
    viewIvStorageScan.setOnClickListener(null);
    viewIvStorageScan = null;
  }
}
