/*
 * Connects PutPostActivity's annotated fields and handlers to its layout. The constructor looks up
 * each view by id, stores it in the activity's field, and attaches listeners that forward checked
 * changes to onCheckedChange and clicks to onClick. Every view that gets a listener is also kept
 * here, so unbind can detach those listeners and null the activity's fields. The lookups need the
 * activity's content view to be in place already, and unbind may run only once.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;

public class PutPostActivity_ViewBinding implements Unbinder {
  private PutPostActivity target;

  /**
   * Kept only so unbind can remove the listeners. Several of these views, such as back and light,
   * have no field on the activity.
   */
  private View phoneModeView;
  private View solidNumberView;
  private View roleView;
  private View backView;
  private View lightView;
  private View revokeView;
  private View modifyView;
  private View voiceInputView;
  private View finishView;
  private View sendNoExplainsView;
  private View settingView;

  @UiThread
  public PutPostActivity_ViewBinding(PutPostActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PutPostActivity_ViewBinding(final PutPostActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException, with the given description in its message,
    // if the id is absent or the view has the wrong type.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    target.nsSendMode = Utils.findRequiredViewAsType(source, R.id.activity_put_post_sv_send_mode, "field 'nsSendMode'", NiceSpinner.class);
    target.svExpressList = Utils.findRequiredViewAsType(source, R.id.activity_put_post_sv_expressList, "field 'svExpressList'", NiceSpinner.class);
    target.etStorageNo = Utils.findRequiredViewAsType(source, R.id.activity_put_post_et_storage_no, "field 'etStorageNo'", CompleteEditText.class);
    target.etSendNo = Utils.findRequiredViewAsType(source, R.id.activity_put_post_et_send_no, "field 'etSendNo'", CompleteEditText.class);
    target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.activity_put_post_et_ticketNo, "field 'etTicketNo'", CompleteEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.activity_put_post_et_phone, "field 'etPhone'", CompleteEditText.class);
    target.llPutInfo = Utils.findRequiredViewAsType(source, R.id.activity_put_post_ll_putInfo, "field 'llPutInfo'", LinearLayout.class);
    // One lookup fills the sbPhoneMode field and also receives the checked listener, which is why
    // the description names both.
    view = Utils.findRequiredView(source, R.id.activity_put_post_sb_phoneMode, "field 'sbPhoneMode' and method 'onCheckedChange'");
    target.sbPhoneMode = Utils.castView(view, R.id.activity_put_post_sb_phoneMode, "field 'sbPhoneMode'", SwitchButton.class);
    phoneModeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_put_post_tv_solidNumber, "field 'tvSolidNuimber' and method 'onClick'");
    target.tvSolidNuimber = Utils.castView(view, R.id.activity_put_post_tv_solidNumber, "field 'tvSolidNuimber'", TextView.class);
    solidNumberView = view;
    // ButterKnife's DebouncingOnClickListener shares one static enabled flag across all such
    // listeners and re-enables it with a post to the main thread. A second click on any bound view
    // before that post runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivGroupName = Utils.findRequiredViewAsType(source, R.id.activity_put_post_iv_groupName, "field 'ivGroupName'", ImageView.class);
    target.cvGroupName = Utils.findRequiredViewAsType(source, R.id.activity_put_post_tv_groupName, "field 'cvGroupName'", CircleView.class);
    view = Utils.findRequiredView(source, R.id.activity_put_post_tv_role, "field 'tvGroupName' and method 'onClick'");
    target.tvGroupName = Utils.castView(view, R.id.activity_put_post_tv_role, "field 'tvGroupName'", TextView.class);
    roleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_put_post_ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_put_post_ll_light, "method 'onClick'");
    lightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_put_post_tv_revokePost, "method 'onClick'");
    revokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_put_post_tv_modifyPost, "method 'onClick'");
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_put_post_tv_voiceInput, "method 'onClick'");
    voiceInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_put_post_tv_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_put_post_ll_sendNoExplains, "method 'onClick'");
    sendNoExplainsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_put_post_iv_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // listFilteringNull keeps the order given here, which getTextView depends on. Because each
    // lookup is required, none can be null and the list always has six entries.
    target.tvShowInfos = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_put_post_tv_showList, "field 'tvShowInfos'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_put_post_tv_send_no, "field 'tvShowInfos'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_put_post_tv_repeatPut, "field 'tvShowInfos'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_put_post_tv_ticket_no, "field 'tvShowInfos'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_put_post_tv_mobile, "field 'tvShowInfos'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_put_post_tv_scanMode, "field 'tvShowInfos'", TextView.class));
  }

  /**
   * Clearing target first makes a second call fail with IllegalStateException instead of touching
   * fields that were already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    PutPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view getters return null, so presenter calls made after unbinding
    // cannot reach the old views through them.
    target.preview = null;
    target.nsSendMode = null;
    target.svExpressList = null;
    target.etStorageNo = null;
    target.etSendNo = null;
    target.etTicketNo = null;
    target.etPhone = null;
    target.llPutInfo = null;
    target.sbPhoneMode = null;
    target.tvSolidNuimber = null;
    target.ivGroupName = null;
    target.cvGroupName = null;
    target.tvGroupName = null;
    target.tvShowInfos = null;

    ((CompoundButton) phoneModeView).setOnCheckedChangeListener(null);
    phoneModeView = null;
    solidNumberView.setOnClickListener(null);
    solidNumberView = null;
    roleView.setOnClickListener(null);
    roleView = null;
    backView.setOnClickListener(null);
    backView = null;
    lightView.setOnClickListener(null);
    lightView = null;
    revokeView.setOnClickListener(null);
    revokeView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
    voiceInputView.setOnClickListener(null);
    voiceInputView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    sendNoExplainsView.setOnClickListener(null);
    sendNoExplainsView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
