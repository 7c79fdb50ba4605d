/*
 * Wires EditTemplateActivity to its layout. The constructor assigns the activity's typed fields
 * and attaches a debounced listener to eleven views, each forwarding to onClick. It also builds
 * the list of nine text views in the order the activity indexes them. Views that are both a field
 * and a click target are looked up once and then cast. unbind clears every field and detaches
 * every listener, and it can run only once.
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

/**
 * Keeps the activity only until unbind; a null target marks the bindings as already cleared.
 */
public class EditTemplateActivity_ViewBinding implements Unbinder {
  private EditTemplateActivity target;

  /**
   * These eleven stored views exist so unbind can remove each listener it attached.
   */
  private View viewBack;

  private View viewDelete;

  private View viewSignature;

  private View viewSubmit;

  private View viewSendNo;

  private View viewTicketNo;

  private View viewExpress;

  private View viewTemplateExample;

  private View viewTemplateTip;

  private View viewLongSms;

  private View viewSubmitUpdate;

  @UiThread
  public EditTemplateActivity_ViewBinding(EditTemplateActivity target) {
    // Searches the whole decor view, so every id must exist somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTemplateActivity_ViewBinding(final EditTemplateActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is missing or the view has the wrong type, and the quoted
    // text names the field in the error.
    target.etTempName = Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tempName, "field 'etTempName'", EditText.class);
    target.etTempContent = Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_et_tempContent, "field 'etTempContent'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.ios_scrollView, "field 'scrollView'", IOSScrollView.class);
    // A single lookup serves both the ivDelete field and the click listener; castView then checks
    // the type against ImageView.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewDelete = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap does not save or open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sbLongSms = Utils.findRequiredViewAsType(source, R.id.sb_long_sms, "field 'sbLongSms'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rl_long_sms, "field 'rlLongSms' and method 'onClick'");
    target.rlLongSms = Utils.castView(view, R.id.rl_long_sms, "field 'rlLongSms'", RelativeLayout.class);
    viewLongSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit_update, "field 'tvSubmitUpdate' and method 'onClick'");
    target.tvSubmitUpdate = Utils.castView(view, R.id.tv_submit_update, "field 'tvSubmitUpdate'", TextView.class);
    viewSubmitUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.activity_edit_templet_tv_submit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back, signature, send-number, ticket-number, express, example and tip views get only a
    // listener, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_rl_signature, "method 'onClick'");
    viewSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_tv_sendNo, "method 'onClick'");
    viewSendNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_tv_ticketNo, "method 'onClick'");
    viewTicketNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_tv_express, "method 'onClick'");
    viewExpress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_template_example, "method 'onClick'");
    viewTemplateExample = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_edit_templet_tv_templetTip, "method 'onClick'");
    viewTemplateTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The send-number, ticket-number and express views are looked up a second time here, so they
    // are both click targets and list entries. Every lookup is required, so no entry can be null
    // and the list always holds nine views. Their order must match the indices that
    // getTextView(int) hands to the presenter.
    target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.include_search_header_ll_title, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_signName, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_showNum, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_cost, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_sendNo, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_ticketNo, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_reason, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_noticing, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_edit_templet_tv_express, "field 'textViews'", TextView.class));
  }

  /**
   * Fields are nulled before listeners are removed; both steps drop references to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditTemplateActivity target = this.target;
    // A repeated unbind throws, because the stored views would already be null and detaching their
    // listeners would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTempName = null;
    target.etTempContent = null;
    target.scrollView = null;
    target.ivDelete = null;
    target.sbLongSms = null;
    target.rlLongSms = null;
    target.tvSubmitUpdate = null;
    target.tvSubmit = null;
    target.textViews = null;

    // Removing each listener drops the anonymous class's link back to the activity through the
    // view.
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
