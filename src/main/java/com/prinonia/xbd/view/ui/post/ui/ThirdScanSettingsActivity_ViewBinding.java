/*
 * Connects ThirdScanSettingsActivity to its layout: the constructor finds each required view by
 * id, stores it in the activity's matching public field, and attaches click listeners that forward
 * to onViewClicked. Views with a click handler are also kept in this object's own fields so unbind
 * can later remove their listeners. unbind clears every activity field and listener and can be
 * called only once. Binding has to happen after the activity's layout is set, because every lookup
 * is required and fails when its id is missing.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SwitchButton;

public class ThirdScanSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null value is how a second unbind is detected.
   */
  private ThirdScanSettingsActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the same holds for the eight view
   * fields below.
   */
  private View viewBack;

  private View viewScanMode;

  private View viewPrivacyStatement;

  private View viewPrivacyStatementPdd;

  private View viewPrivacyDesc;

  private View viewPrivacyHelp;

  private View viewPrivacyMobileTip;

  private View viewPrinterSetting;

  private View viewAutoPhoto;

  @UiThread
  public ThirdScanSettingsActivity_ViewBinding(ThirdScanSettingsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdScanSettingsActivity_ViewBinding(final ThirdScanSettingsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method bound to this id and appears in
    // ButterKnife's exception message when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    // castView checks the found view against LinearLayout and fails with the field name if it has
    // another type.
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewBack = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after a handled one,
    // so a fast double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views have a field but no click handler, so they are found and cast in one step and no
    // reference is kept here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.activityCallPhoneTvContacts = Utils.findRequiredViewAsType(source, R.id.activity_call_phone_tv_contacts, "field 'activityCallPhoneTvContacts'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvScanMode = Utils.findRequiredViewAsType(source, R.id.tv_scan_mode, "field 'tvScanMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scan_mode, "field 'rlScanMode' and method 'onViewClicked'");
    target.rlScanMode = Utils.castView(view, R.id.rl_scan_mode, "field 'rlScanMode'", RelativeLayout.class);
    viewScanMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sbPrivacyStatement = Utils.findRequiredViewAsType(source, R.id.sb_privacy_statement, "field 'sbPrivacyStatement'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_privacy_statement, "field 'rlPrivacyStatement' and method 'onViewClicked'");
    target.rlPrivacyStatement = Utils.castView(view, R.id.rl_privacy_statement, "field 'rlPrivacyStatement'", RelativeLayout.class);
    viewPrivacyStatement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sbPrivacyStatementPdd = Utils.findRequiredViewAsType(source, R.id.sb_privacy_statement_pdd, "field 'sbPrivacyStatementPdd'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_privacy_statement_pdd, "field 'rlPrivacyStatementPdd' and method 'onViewClicked'");
    target.rlPrivacyStatementPdd = Utils.castView(view, R.id.rl_privacy_statement_pdd, "field 'rlPrivacyStatementPdd'", RelativeLayout.class);
    viewPrivacyStatementPdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_privacy_mobileTip = Utils.findRequiredViewAsType(source, R.id.ll_privacy_mobileTip, "field 'll_privacy_mobileTip'", LinearLayout.class);
    target.sb_privacy_mobileTip = Utils.findRequiredViewAsType(source, R.id.sb_privacy_mobileTip, "field 'sb_privacy_mobileTip'", SwitchButton.class);
    target.sb_auto_photo = Utils.findRequiredViewAsType(source, R.id.sb_auto_photo, "field 'sb_auto_photo'", SwitchButton.class);
    // This id and the four below have a click handler but no activity field, so only the listener
    // is attached and the view is stored for unbind.
    view = Utils.findRequiredView(source, R.id.iv_privacy_desc, "method 'onViewClicked'");
    viewPrivacyDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_privacy_help, "method 'onViewClicked'");
    viewPrivacyHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_mobileTip, "method 'onViewClicked'");
    viewPrivacyMobileTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_printer_setting, "method 'onViewClicked'");
    viewPrinterSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auto_photo, "method 'onViewClicked'");
    viewAutoPhoto = view;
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
    ThirdScanSettingsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is already null at
    // that point.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding on to the views; any use of these
    // fields after unbind then fails with a NullPointerException.
    target.llBack = null;
    target.tvTitle = null;
    target.activityCallPhoneTvContacts = null;
    target.ivRight = null;
    target.tvScanMode = null;
    target.rlScanMode = null;
    target.sbPrivacyStatement = null;
    target.rlPrivacyStatement = null;
    target.sbPrivacyStatementPdd = null;
    target.rlPrivacyStatementPdd = null;
    target.ll_privacy_mobileTip = null;
    target.sb_privacy_mobileTip = null;
    target.sb_auto_photo = null;

    // Removing each listener drops the view's reference to the listener, which holds the activity,
    // before the stored view is released.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewScanMode.setOnClickListener(null);
    viewScanMode = null;
    viewPrivacyStatement.setOnClickListener(null);
    viewPrivacyStatement = null;
    viewPrivacyStatementPdd.setOnClickListener(null);
    viewPrivacyStatementPdd = null;
    viewPrivacyDesc.setOnClickListener(null);
    viewPrivacyDesc = null;
    viewPrivacyHelp.setOnClickListener(null);
    viewPrivacyHelp = null;
    viewPrivacyMobileTip.setOnClickListener(null);
    viewPrivacyMobileTip = null;
    viewPrinterSetting.setOnClickListener(null);
    viewPrinterSetting = null;
    viewAutoPhoto.setOnClickListener(null);
    viewAutoPhoto = null;
  }
}
