/*
 * Attaches WxInfoDialog's five annotated view fields to the views in its window and sends clicks
 * on the operation-guide, tariff-description and confirm views to the dialog's onViewClicked. The
 * two text views are plain lookups. Each clickable view is looked up, cast into its field and
 * remembered here so unbind can remove its listener. unbind clears all five fields and the three
 * listeners, and throws if run again on the same instance.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class WxInfoDialog_ViewBinding implements Unbinder {
  private WxInfoDialog target;

  /**
   * Held only so unbind can detach the listeners after the dialog's fields are nulled.
   */
  private View operationGuideView;

  private View tariffDescriptionView;

  private View confirmView;

  @UiThread
  public WxInfoDialog_ViewBinding(final WxInfoDialog target) {
    // Searches from the window's decor view, so the dialog's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WxInfoDialog_ViewBinding(final WxInfoDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout or the view is not a
    // TextView, so a layout change that drops one of these ids fails at bind time.
    target.dialogMessageTvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_message_tv_title, "field 'dialogMessageTvTitle'", TextView.class);
    target.dialogMessageTvContent = Utils.findRequiredViewAsType(source, R.id.dialog_message_tv_content, "field 'dialogMessageTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_operation_guide, "field 'tvOperationGuide' and method 'onViewClicked'");
    target.tvOperationGuide = Utils.castView(view, R.id.tv_operation_guide, "field 'tvOperationGuide'", TextView.class);
    operationGuideView = view;
    // Debounced, so quick repeated taps on a view that starts an activity reach onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tariff_description, "field 'tvTariffDescription' and method 'onViewClicked'");
    target.tvTariffDescription = Utils.castView(view, R.id.tv_tariff_description, "field 'tvTariffDescription'", TextView.class);
    tariffDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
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
    WxInfoDialog target = this.target;
    // The nulled target marks a finished binding, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogMessageTvTitle = null;
    target.dialogMessageTvContent = null;
    target.tvOperationGuide = null;
    target.tvTariffDescription = null;
    target.tvConfirm = null;

    // Detaching the listeners removes the views' references back to the dialog made through these
    // anonymous classes.
    operationGuideView.setOnClickListener(null);
    operationGuideView = null;
    tariffDescriptionView.setOnClickListener(null);
    tariffDescriptionView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
