/*
 * Binds CreateTemplateActivity's annotated fields to views found under a root view and routes taps
 * on eleven views to its onClick. The one-argument constructor uses the window's decor view as the
 * root and delegates to the two-argument one. Each clickable view is also kept in a field of this
 * class so that unbind can detach its listener later. unbind works once: it clears the activity's
 * view fields, removes every listener and drops its own references. A second call throws
 * IllegalStateException.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.IOSScrollView;

public class CreateTemplateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been cleared.
   */
  private CreateTemplateActivity target;

  private View viewDelete;

  private View viewLongSms;

  private View viewSubmitUpdate;

  private View viewSubmit;

  private View viewBack;

  private View viewSignature;

  private View viewSendNo;

  private View viewTicketNo;

  private View viewExpress;

  private View viewTemplateExample;

  private View viewTemplateTip;

  @UiThread
  public CreateTemplateActivity_ViewBinding(CreateTemplateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateTemplateActivity_ViewBinding(final CreateTemplateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.etTempName = Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tempName, "field 'etTempName'", EditText.class);
    target.etTempContent = Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_et_tempContent, "field 'etTempContent'", EditText.class);
    // For a view that is both a field and a click target, the lookup and the cast are done
    // separately so the same View can be stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewDelete = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after an accepted one, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.ios_scrollView, "field 'scrollView'", IOSScrollView.class);
    target.sbLongSms = Utils.findRequiredViewAsType(source, R.id.sb_long_sms, "field 'sbLongSms'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rl_long_sms, "field 'rlLongSms' and method 'onClick'");
    target.rlLongSms = Utils.castView(view, R.id.rl_long_sms, "field 'rlLongSms'", RelativeLayout.class);
    viewLongSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit_update, "field 'tvSubmitUpdate' and method 'onClick'");
    target.tvSubmitUpdate = Utils.castView(view, R.id.tv_submit_update, "field 'tvSubmitUpdate'", TextView.class);
    viewSubmitUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.activity_edit_templet_tv_submit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only for clicks have no field on the activity; only this class keeps a reference
    // to them.
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_rl_signature, "method 'onClick'");
    viewSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // sendNo, ticketNo and express are click targets here and also members of textViews below.
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_tv_sendNo, "method 'onClick'");
    viewSendNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_tv_ticketNo, "method 'onClick'");
    viewTicketNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_tv_express, "method 'onClick'");
    viewExpress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_template_example, "method 'onClick'");
    viewTemplateExample = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_tv_templetTip, "method 'onClick'");
    viewTemplateTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All ten lookups are required and throw when absent, so the list holds all ten views in
    // annotation order. This is the order getTextView(int) indexes into.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.include_search_header_ll_title, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_signName, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_showNum, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_cost, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_sendNo, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_ticketNo, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_reason, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_noticing, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_send_show, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_express, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateTemplateActivity target = this.target;
    // Makes a second unbind fail with an exception instead of clearing fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor so the activity keeps no views after unbinding.
    target.etTempName = null;
    target.etTempContent = null;
    target.ivDelete = null;
    target.scrollView = null;
    target.sbLongSms = null;
    target.rlLongSms = null;
    target.tvSubmitUpdate = null;
    target.tvSubmit = null;
    target.textViews = null;

    // Each stored view loses its listener first, so later taps no longer reach the activity's
    // onClick; then the reference is dropped.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewLongSms.setOnClickListener(null);
    viewLongSms = null;
    viewSubmitUpdate.setOnClickListener(null);
    viewSubmitUpdate = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSignature.setOnClickListener(null);
    viewSignature = null;
    viewSendNo.setOnClickListener(null);
    viewSendNo = null;
    viewTicketNo.setOnClickListener(null);
    viewTicketNo = null;
    viewExpress.setOnClickListener(null);
    viewExpress = null;
    viewTemplateExample.setOnClickListener(null);
    viewTemplateExample = null;
    viewTemplateTip.setOnClickListener(null);
    viewTemplateTip = null;
  }
}
