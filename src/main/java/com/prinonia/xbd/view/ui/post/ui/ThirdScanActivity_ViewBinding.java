/*
 * Connects a ThirdScanActivity to the widgets in its layout. The constructor looks up each view by
 * resource id under a root view, stores it in the activity's fields, and attaches click listeners
 * that all forward to the activity's single onViewClicked handler. Clickable views are also kept
 * in this object's own fields so their listeners can be detached later. unbind reverses the work,
 * clearing the activity's fields and every listener attached here, and may be called only once per
 * instance.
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
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;

public class ThirdScanActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private ThirdScanActivity target;

  /**
   * Each View field like this one holds a clickable view only so that unbind can remove its
   * listener. It is read nowhere else in this class.
   */
  private View backView;

  private View lightView;

  private View voiceInputView;

  private View finishSendView;

  private View sendNoSettingView;

  private View showSendModeView;

  private View revokePostView;

  private View modifyPostView;

  private View repeatPrintingView;

  private View getPrivacyMobileView;

  private View customerView;

  private View lookPicView;

  private View helpView;

  private View modifyPrintingView;

  private View instructionView;

  @UiThread
  public ThirdScanActivity_ViewBinding(ThirdScanActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; otherwise the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdScanActivity_ViewBinding(final ThirdScanActivity target, View source) {
    this.target = target;

    // Reused holder for the clickable view just found, before it is cast into the activity field
    // and copied into its own listener field.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // of the given class. The quoted string names the field in that error message.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    // Lookup and cast are split so the same View object can be both stored on the activity and
    // kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    backView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled and
    // the main thread has moved on, so a quick double tap reaches onViewClicked once. The handler
    // receives the clicked view, so one method can tell all buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.svExpressList = Utils.findRequiredViewAsType(source, R.id.sv_expressList, "field 'svExpressList'", NiceSpinner.class);
    target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_lightStatus, "field 'tvLightStatus'", TextView.class);
    target.flash_img = Utils.findRequiredViewAsType(source, R.id.flash_img, "field 'flash_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onViewClicked'");
    target.llLight = Utils.castView(view, R.id.ll_light, "field 'llLight'", LinearLayout.class);
    lightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.previewToolbar = Utils.findRequiredViewAsType(source, R.id.preview_toolbar, "field 'previewToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_voiceInput, "field 'tvVoiceInput' and method 'onViewClicked'");
    target.tvVoiceInput = Utils.castView(view, R.id.tv_voiceInput, "field 'tvVoiceInput'", TextView.class);
    voiceInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This TextView is also added to tvShowInfos at the end, so the same object appears both as
    // tvFinishSend and in that list.
    view = Utils.findRequiredView(source, R.id.tv_finish_send, "field 'tvFinishSend' and method 'onViewClicked'");
    target.tvFinishSend = Utils.castView(view, R.id.tv_finish_send, "field 'tvFinishSend'", TextView.class);
    finishSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sendNo_setting, "field 'llSendNoSetting' and method 'onViewClicked'");
    target.llSendNoSetting = Utils.castView(view, R.id.ll_sendNo_setting, "field 'llSendNoSetting'", LinearLayout.class);
    sendNoSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvStorageNo = Utils.findRequiredViewAsType(source, R.id.tv_storage_no, "field 'tvStorageNo'", TextView.class);
    target.tvSendNo2 = Utils.findRequiredViewAsType(source, R.id.tv_send_no_2, "field 'tvSendNo2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_show_send_mode, "field 'llShowSendMode' and method 'onViewClicked'");
    target.llShowSendMode = Utils.castView(view, R.id.ll_show_send_mode, "field 'llShowSendMode'", LinearLayout.class);
    showSendModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // tvShowList is also the first entry of tvShowInfos below; the two references point at the
    // same view.
    target.tvShowList = Utils.findRequiredViewAsType(source, R.id.tv_showList, "field 'tvShowList'", TextView.class);
    target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticketNo, "field 'etTicketNo'", CompleteEditText.class);
    target.tvTipPhone = Utils.findRequiredViewAsType(source, R.id.tv_tip_phone, "field 'tvTipPhone'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", CompleteEditText.class);
    target.tvSendNoTip = Utils.findRequiredViewAsType(source, R.id.tv_sendNoTip, "field 'tvSendNoTip'", TextView.class);
    target.tvSendNo = Utils.findRequiredViewAsType(source, R.id.tv_send_no, "field 'tvSendNo'", TextView.class);
    target.tvRepeatPut = Utils.findRequiredViewAsType(source, R.id.tv_repeatPut, "field 'tvRepeatPut'", TextView.class);
    target.tvTicketNo = Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvTicketNo'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.ivGroupName = Utils.findRequiredViewAsType(source, R.id.iv_groupName, "field 'ivGroupName'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_groupName, "field 'tvGroupName'", CircleView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_revokePost, "field 'tvRevokePost' and method 'onViewClicked'");
    target.tvRevokePost = Utils.castView(view, R.id.tv_revokePost, "field 'tvRevokePost'", TextView.class);
    revokePostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modifyPost, "field 'tvModifyPost' and method 'onViewClicked'");
    target.tvModifyPost = Utils.castView(view, R.id.tv_modifyPost, "field 'tvModifyPost'", TextView.class);
    modifyPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llPutInfo = Utils.findRequiredViewAsType(source, R.id.ll_putInfo, "field 'llPutInfo'", LinearLayout.class);
    target.ivImageShow = Utils.findRequiredViewAsType(source, R.id.iv_image_show, "field 'ivImageShow'", ImageView.class);
    target.rlPrintConfig = Utils.findRequiredViewAsType(source, R.id.rl_Print_config, "field 'rlPrintConfig'", RelativeLayout.class);
    target.tvDevicesName = Utils.findRequiredViewAsType(source, R.id.tv_devices_name, "field 'tvDevicesName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_Repeat_printing, "field 'tvRepeatPrinting' and method 'onViewClicked'");
    target.tvRepeatPrinting = Utils.castView(view, R.id.tv_Repeat_printing, "field 'tvRepeatPrinting'", TextView.class);
    repeatPrintingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTicketExpresses = Utils.findRequiredViewAsType(source, R.id.tv_ticket_expresses, "field 'tvTicketExpresses'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_privacy_mobile, "field 'tvGetPrivacyMobile' and method 'onViewClicked'");
    target.tvGetPrivacyMobile = Utils.castView(view, R.id.tv_get_privacy_mobile, "field 'tvGetPrivacyMobile'", TextView.class);
    getPrivacyMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // From here on, views are found only for their listeners. The activity gets no field for them,
    // so the description names only the method.
    view = Utils.findRequiredView(source, R.id.ll_customer, "method 'onViewClicked'");
    customerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // tv_look_pic has no single field, yet it is looked up again as a TextView for tvShowInfos
    // below, so it must be a TextView in the layout or that lookup throws.
    view = Utils.findRequiredView(source, R.id.tv_look_pic, "method 'onViewClicked'");
    lookPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_printing, "method 'onViewClicked'");
    modifyPrintingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_instruction, "method 'onViewClicked'");
    instructionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Builds a list of seven TextViews in the order given, reusing ids already bound above. Each
    // entry is the same object as the matching field; for example, the second entry is tvSendNo.
    // Every lookup is required and throws instead of returning null, so listFilteringNull removes
    // nothing here and the list holds seven entries.
    target.tvShowInfos = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_showList, "field 'tvShowInfos'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_send_no, "field 'tvShowInfos'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_repeatPut, "field 'tvShowInfos'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvShowInfos'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvShowInfos'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_finish_send, "field 'tvShowInfos'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_look_pic, "field 'tvShowInfos'", TextView.class));
  }

  /**
   * CallSuper means a subclass overriding unbind must call this version, so the fields and
   * listeners below are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ThirdScanActivity target = this.target;
    // A repeated call fails fast here instead of dereferencing fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so the guard above trips on any later call even if this
    // one is interrupted.
    this.target = null;

    // Nulling the activity's widget fields drops its references into the view hierarchy. Code in
    // the activity that reads these fields after unbind sees null.
    target.preview = null;
    target.llBack = null;
    target.svExpressList = null;
    target.tvLightStatus = null;
    target.flash_img = null;
    target.llLight = null;
    target.previewToolbar = null;
    target.tvVoiceInput = null;
    target.tvFinishSend = null;
    target.llBottom = null;
    target.llSendNoSetting = null;
    target.tvStorageNo = null;
    target.tvSendNo2 = null;
    target.llShowSendMode = null;
    target.tvShowList = null;
    target.etTicketNo = null;
    target.tvTipPhone = null;
    target.etPhone = null;
    target.tvSendNoTip = null;
    target.tvSendNo = null;
    target.tvRepeatPut = null;
    target.tvTicketNo = null;
    target.tvMobile = null;
    target.ivGroupName = null;
    target.tvGroupName = null;
    target.tvRole = null;
    target.tvRevokePost = null;
    target.tvModifyPost = null;
    target.llPutInfo = null;
    target.ivImageShow = null;
    target.rlPrintConfig = null;
    target.tvDevicesName = null;
    target.tvRepeatPrinting = null;
    target.tvTicketExpresses = null;
    target.tvGetPrivacyMobile = null;
    // Drops the whole list. Most of its views were already cleared as single fields above;
    // tv_look_pic has no single field, so this is its only reference on the activity.
    target.tvShowInfos = null;

    // Each anonymous listener captures the activity, so removing it from the view breaks that
    // link. The field is then nulled so this object no longer holds the view either.
    backView.setOnClickListener(null);
    backView = null;
    lightView.setOnClickListener(null);
    lightView = null;
    voiceInputView.setOnClickListener(null);
    voiceInputView = null;
    finishSendView.setOnClickListener(null);
    finishSendView = null;
    sendNoSettingView.setOnClickListener(null);
    sendNoSettingView = null;
    showSendModeView.setOnClickListener(null);
    showSendModeView = null;
    revokePostView.setOnClickListener(null);
    revokePostView = null;
    modifyPostView.setOnClickListener(null);
    modifyPostView = null;
    repeatPrintingView.setOnClickListener(null);
    repeatPrintingView = null;
    getPrivacyMobileView.setOnClickListener(null);
    getPrivacyMobileView = null;
    // The last five views have no activity field, so removing their listeners here is the only
    // cleanup they get.
    customerView.setOnClickListener(null);
    customerView = null;
    lookPicView.setOnClickListener(null);
    lookPicView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    modifyPrintingView.setOnClickListener(null);
    modifyPrintingView = null;
    instructionView.setOnClickListener(null);
    instructionView = null;
  }
}
