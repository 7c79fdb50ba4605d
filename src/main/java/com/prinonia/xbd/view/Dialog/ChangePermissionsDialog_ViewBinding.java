/*
 * Connects the views of a ChangePermissionsDialog's layout to the dialog's fields and listeners,
 * and detaches them again. The constructor looks up each required id in the source view and stores
 * the typed view in the dialog's field. It routes clicks to onViewClicked and radio-button changes
 * to onFocusChange, and unbind reverses each step. Each view that receives a listener is also kept
 * in a private field here, so unbind can still remove that listener after the dialog's own fields
 * are cleared.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ChangePermissionsDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a second unbind call is detected.
   */
  private ChangePermissionsDialog target;

  private View tvCreateView;

  private View allSharedView;

  private View moSharedView;

  private View scanView;

  private View templateView;

  private View sendView;

  private View cancelView;

  /**
   * Uses the dialog window's decor view as the lookup root, so the content view must already be
   * set or the required lookups fail.
   */
  @UiThread
  public ChangePermissionsDialog_ViewBinding(ChangePermissionsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePermissionsDialog_ViewBinding(final ChangePermissionsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type, so layout changes must keep these ids and types.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    tvCreateView = view;
    // The debouncing listener suppresses a burst of rapid repeat clicks, so one tap does not reach
    // onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_all_shared, "field 'rbAllShared' and method 'onFocusChange'");
    target.rbAllShared = Utils.castView(view, R.id.rb_all_shared, "field 'rbAllShared'", RadioButton.class);
    allSharedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onFocusChange(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mo_shared, "field 'rbMoShared' and method 'onFocusChange'");
    target.rbMoShared = Utils.castView(view, R.id.rb_mo_shared, "field 'rbMoShared'", RadioButton.class);
    moSharedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onFocusChange(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shared_scan, "field 'llSharedScan' and method 'onViewClicked'");
    target.llSharedScan = Utils.castView(view, R.id.ll_shared_scan, "field 'llSharedScan'", LinearLayout.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shared_template, "field 'llSharedTemplate' and method 'onViewClicked'");
    target.llSharedTemplate = Utils.castView(view, R.id.ll_shared_template, "field 'llSharedTemplate'", LinearLayout.class);
    templateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shared_send, "field 'llSharedSend' and method 'onViewClicked'");
    target.llSharedSend = Utils.castView(view, R.id.ll_shared_send, "field 'llSharedSend'", LinearLayout.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cancel view has no field on the dialog; it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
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
    ChangePermissionsDialog target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are cleared, any later use of them in the dialog sees null rather than a
    // detached view.
    target.tvUsername = null;
    target.tvCreate = null;
    target.rbAllShared = null;
    target.rbMoShared = null;
    target.llSharedScan = null;
    target.llSharedTemplate = null;
    target.llSharedSend = null;

    // Removing each listener drops the listener's reference to the dialog, so these views no
    // longer call back into it.
    tvCreateView.setOnClickListener(null);
    tvCreateView = null;
    ((CompoundButton) allSharedView).setOnCheckedChangeListener(null);
    allSharedView = null;
    ((CompoundButton) moSharedView).setOnCheckedChangeListener(null);
    moSharedView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    templateView.setOnClickListener(null);
    templateView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
