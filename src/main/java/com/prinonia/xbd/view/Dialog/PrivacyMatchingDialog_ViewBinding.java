/*
 * Finds the matching dialog's title, subtitle, content area, confirm and manual buttons and phone
 * list by id, and stores them in its public fields. Clicks on three views go to the dialog's one
 * onViewClicked handler, which chooses its action by view id. Each clickable view is also kept
 * here so unbind can detach its listener. unbind clears the fields and listeners and throws if run
 * twice.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class PrivacyMatchingDialog_ViewBinding implements Unbinder {
  private PrivacyMatchingDialog target;

  private View tvConfirmView;

  private View tvManualView;

  private View tvPrivacySubmitView;

  @UiThread
  public PrivacyMatchingDialog_ViewBinding(PrivacyMatchingDialog target) {
    // The window's decor view is the search root, so the layout must already be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyMatchingDialog_ViewBinding(final PrivacyMatchingDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // The confirm, manual and privacy-submit views all call the same handler, which switches on
    // the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manual, "field 'tvManual' and method 'onViewClicked'");
    target.tvManual = Utils.castView(view, R.id.tv_manual, "field 'tvManual'", TextView.class);
    tvManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_phones, "field 'listView'", ListView.class);
    // The privacy-submit view has no field in the dialog; it is looked up only to attach the click
    // handler, and it is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_privacy_submit, "method 'onViewClicked'");
    tvPrivacySubmitView = view;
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
    PrivacyMatchingDialog target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.llContent = null;
    target.tvConfirm = null;
    target.tvManual = null;
    target.listView = null;

    // Detaching the listeners stops the kept views from calling the dialog after unbinding.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvManualView.setOnClickListener(null);
    tvManualView = null;
    tvPrivacySubmitView.setOnClickListener(null);
    tvPrivacySubmitView = null;
  }
}
