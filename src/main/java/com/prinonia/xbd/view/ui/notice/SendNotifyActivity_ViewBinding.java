/*
 * Binds the send-notification screen's views from an inflated layout onto fields of a
 * SendNotifyActivity and routes their clicks, touches and switch changes to the activity's handler
 * methods. The constructor looks up every view by resource id and stores it in a target field.
 * Views that carry a listener are also kept in this object's own fields so that unbind can later
 * detach them. Click events go to onClick, onOtherClick, onBottomClick or onHeaderClick, and both
 * switches report to onRadioCheckedChange. The constructor must run before the activity touches
 * any bound field, and unbind must run at most once afterwards.
 */
package com.prinonia.xbd.view.ui.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SwitchButton;

/**
 * Holds the bound activity plus one reference per view that had a listener attached, because
 * unbind needs those views after the target's own fields have been cleared.
 */
public class SendNotifyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind also treats null as the sign that bindings
   * were already cleared.
   */
  private SendNotifyActivity target;
  /**
   * Each View field from here down keeps a view that got a listener, so unbind can set that
   * listener back to null.
   */
  private View printer1Button;
  private View printerButton;
  private View delRepeatIcon;
  private View delRepeatText;
  private View sameTemplateLayout;
  private View callLayout;
  private View callSwitch;
  private View smsSwitch;
  private View smsNameText;
  private View callNameText;
  private View callContentText;
  private View sendNumText;
  private View backLayout;
  private View draftboxText;
  private View modifyTempIcon;
  private View tempEditLayout;
  private View tempAddLayout;
  private View videoInstructionsIcon;
  private View tutorialText;
  private View settingLayout;
  private View voiceIcon;
  private View scanIcon;
  private View storageNoLayout;
  private View sendNumberTypeLayout;

  /**
   * Searches the whole window's view tree from the decor view, so the activity's content view must
   * already be set; otherwise the first required lookup throws.
   */
  @UiThread
  public SendNotifyActivity_ViewBinding(SendNotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lint suppression covers the touch listener set on the template-edit icon, which calls
   * target.onTouch instead of performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public SendNotifyActivity_ViewBinding(final SendNotifyActivity target, View source) {
    // Stored first so unbind can later check it and clear the activity's fields through it.
    this.target = target;

    View view;
    // Utils.findRequiredView throws IllegalStateException if the id is absent under source; the
    // quoted text names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.activity_send_notify_btn_printer_1, "field 'activitySendNotifyBtnPrinter1' and method 'onClick'");
    // castView throws IllegalStateException naming this field if the found view is not a Button.
    target.activitySendNotifyBtnPrinter1 = Utils.castView(view, R.id.activity_send_notify_btn_printer_1, "field 'activitySendNotifyBtnPrinter1'", Button.class);
    printer1Button = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // finished being handled on the main thread, which guards against double taps starting an
    // action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both printer buttons share onClick, so the activity must tell them apart by v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_notify_btn_printer, "field 'activitySendNotifyBtnPrinter' and method 'onClick'");
    target.activitySendNotifyBtnPrinter = Utils.castView(view, R.id.activity_send_notify_btn_printer, "field 'activitySendNotifyBtnPrinter'", Button.class);
    printerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound with findRequiredViewAsType get no listener, so no copy is kept here and unbind
    // only nulls the target field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_tv_title, "field 'tvTitle'", TextView.class);
    target.tvNotifyType = Utils.findRequiredViewAsType(source, R.id.tv_notify_type, "field 'tvNotifyType'", TextView.class);
    target.llSendNo = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_ll_sendNo, "field 'llSendNo'", LinearLayout.class);
    target.rlSendNo = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_rl_sendNo, "field 'rlSendNo'", RelativeLayout.class);
    target.etSendNo = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_et_sendNo, "field 'etSendNo'", EditText.class);
    // The delete-repeat icon and its label below both call onOtherClick, so tapping either one
    // reaches the same handler.
    view = Utils.findRequiredView(source, R.id.activity_send_notify_iv_delRepeat, "field 'ivDelRepeat' and method 'onOtherClick'");
    target.ivDelRepeat = Utils.castView(view, R.id.activity_send_notify_iv_delRepeat, "field 'ivDelRepeat'", ImageView.class);
    delRepeatIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_notify_tv_delRepeat, "field 'tvDelRepeat' and method 'onOtherClick'");
    target.tvDelRepeat = Utils.castView(view, R.id.activity_send_notify_tv_delRepeat, "field 'tvDelRepeat'", TextView.class);
    delRepeatText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    target.tvDeleteTips = Utils.findRequiredViewAsType(source, R.id.tv_delete_tips, "field 'tvDeleteTips'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_et_mobile, "field 'etMobile'", EditText.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_tv_number, "field 'tvNumber'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_tv_mode, "field 'tvMode'", TextView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_tv_clear, "field 'tvClear'", TextView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_ll_data, "field 'llData'", LinearLayout.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_rv_dataList, "field 'rvDataList'", RecyclerView.class);
    // Template, call and SMS rows at the bottom all feed onBottomClick, which has to branch on the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.include_send_notify_ll_sameTemplate, "field 'llSameTemplate' and method 'onBottomClick'");
    target.llSameTemplate = Utils.castView(view, R.id.include_send_notify_ll_sameTemplate, "field 'llSameTemplate'", LinearLayout.class);
    sameTemplateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_notify_bottom_ll_call, "field 'rlCall' and method 'onBottomClick'");
    target.rlCall = Utils.castView(view, R.id.include_send_notify_bottom_ll_call, "field 'rlCall'", RelativeLayout.class);
    callLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    // Call and SMS switches share onRadioCheckedChange, and the CompoundButton passed in
    // identifies which switch changed.
    view = Utils.findRequiredView(source, R.id.include_send_notify_bottom_sb_isSendCall, "field 'sbCall' and method 'onRadioCheckedChange'");
    target.sbCall = Utils.castView(view, R.id.include_send_notify_bottom_sb_isSendCall, "field 'sbCall'", SwitchButton.class);
    callSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Not debounced: CompoundButton raises this on every change of checked state, including
        // one made in code with setChecked, so the handler also runs for programmatic toggles.
        target.onRadioCheckedChange(button, isChecked);
      }
    });
    // Unlike rlCall, the SMS row is bound without a click listener, so taps on the row itself call
    // nothing here.
    target.rlSms = Utils.findRequiredViewAsType(source, R.id.include_send_notify_bottom_ll_sms, "field 'rlSms'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.include_send_notify_bottom_sb_isSendSMSOpen, "field 'sbSms' and method 'onRadioCheckedChange'");
    target.sbSms = Utils.castView(view, R.id.include_send_notify_bottom_sb_isSendSMSOpen, "field 'sbSms'", SwitchButton.class);
    smsSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onRadioCheckedChange(button, isChecked);
      }
    });
    // The SMS title is clickable while the SMS content text below is bound without a listener; the
    // call title and call content are both clickable.
    view = Utils.findRequiredView(source, R.id.include_send_notify_bottom_tv_smsTitle, "field 'tvSmsName' and method 'onBottomClick'");
    target.tvSmsName = Utils.castView(view, R.id.include_send_notify_bottom_tv_smsTitle, "field 'tvSmsName'", TextView.class);
    smsNameText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    target.tvSmsContent = Utils.findRequiredViewAsType(source, R.id.include_send_notify_bottom_tv_smsContent, "field 'tvSmsContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.include_send_notify_bottom_tv_callTitle, "field 'tvCallName' and method 'onBottomClick'");
    target.tvCallName = Utils.castView(view, R.id.include_send_notify_bottom_tv_callTitle, "field 'tvCallName'", TextView.class);
    callNameText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_notify_bottom_tv_callContent, "field 'tvCallContent' and method 'onBottomClick'");
    target.tvCallContent = Utils.castView(view, R.id.include_send_notify_bottom_tv_callContent, "field 'tvCallContent'", TextView.class);
    callContentText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    // The send action is wired through onBottomClick like the other bottom-panel views, not
    // through a separate handler.
    view = Utils.findRequiredView(source, R.id.include_send_notify_bottom_tv_send, "field 'tvSendNum' and method 'onBottomClick'");
    target.tvSendNum = Utils.castView(view, R.id.include_send_notify_bottom_tv_send, "field 'tvSendNum'", TextView.class);
    sendNumText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    target.tvSmsAndCall = Utils.findRequiredViewAsType(source, R.id.include_send_notify_bottom_tv_isSendCall, "field 'tvSmsAndCall'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_tv_empty, "field 'tvEmpty'", TextView.class);
    target.tvMergeSmsOpen = Utils.findRequiredViewAsType(source, R.id.activity_send_notify_tv_mergesms_open, "field 'tvMergeSmsOpen'", TextView.class);
    target.tvStorageNo = Utils.findRequiredViewAsType(source, R.id.tv_storage_no, "field 'tvStorageNo'", TextView.class);
    target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
    target.tvSendMode = Utils.findRequiredViewAsType(source, R.id.tv_send_mode, "field 'tvSendMode'", TextView.class);
    // Views from here on are bound only for their listeners: the activity gets no field for them,
    // and this object's field is their only reference.
    view = Utils.findRequiredView(source, R.id.activity_send_notify_ll_back, "method 'onHeaderClick'");
    backLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_notify_tv_draftbox, "method 'onHeaderClick'");
    draftboxText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
    // This icon gets both a click and a touch listener, and unbind has to remove both of them.
    view = Utils.findRequiredView(source, R.id.include_send_notify_bottom_iv_modifyTemp, "method 'onBottomClick' and method 'onTouch'");
    modifyTempIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // When target.onTouch returns true, the view skips its own touch handling, so the click
        // listener does not fire for that gesture; returning false lets the click through.
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_notify_bottom_ll_temp_edit, "method 'onBottomClick'");
    tempEditLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_notify_bottom_ll_temp_add, "method 'onBottomClick'");
    tempAddLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_instructions, "method 'onBottomClick'");
    videoInstructionsIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tutorial, "method 'onBottomClick'");
    tutorialText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    // Settings, voice, scan, storage number and send-number-type all go to onOtherClick, together
    // with the two delete-repeat views bound earlier.
    view = Utils.findRequiredView(source, R.id.activity_send_notify_ll_setting, "method 'onOtherClick'");
    settingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_notify_iv_voice, "method 'onOtherClick'");
    voiceIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_notify_iv_scan, "method 'onOtherClick'");
    scanIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_storage_no, "method 'onOtherClick'");
    storageNoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_send_number_notify_type, "method 'onOtherClick'");
    sendNumberTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    // String arrays are read from the source view's context after all view lookups, so a missing
    // view fails binding before any resources are read.
    Context context = source.getContext();
    Resources res = context.getResources();
    // noTypes and sendNoTypes are not views, so unbind leaves them set on the activity.
    target.noTypes = res.getStringArray(R.array.sendNoMode);
    target.sendNoTypes = res.getStringArray(R.array.send_no);
  }

  /**
   * Releases the activity's view fields and detaches every listener set in the constructor, so the
   * views no longer call back into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SendNotifyActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining work so that any later unbind call is caught by the check
    // above.
    this.target = null;

    // Nulls each view field the constructor assigned on the activity, so handler code running
    // after unbind would hit a NullPointerException on these fields.
    target.activitySendNotifyBtnPrinter1 = null;
    target.activitySendNotifyBtnPrinter = null;
    target.tvTitle = null;
    target.tvNotifyType = null;
    target.llSendNo = null;
    target.rlSendNo = null;
    target.etSendNo = null;
    target.ivDelRepeat = null;
    target.tvDelRepeat = null;
    target.tvDeleteTips = null;
    target.etMobile = null;
    target.tvNumber = null;
    target.tvMode = null;
    target.tvClear = null;
    target.llData = null;
    target.rvDataList = null;
    target.llSameTemplate = null;
    target.rlCall = null;
    target.sbCall = null;
    target.rlSms = null;
    target.sbSms = null;
    target.tvSmsName = null;
    target.tvSmsContent = null;
    target.tvCallName = null;
    target.tvCallContent = null;
    target.tvSendNum = null;
    target.tvSmsAndCall = null;
    target.llEmpty = null;
    target.tvEmpty = null;
    target.tvMergeSmsOpen = null;
    target.tvStorageNo = null;
    target.ivDownArrow = null;
    target.tvSendMode = null;

    // Each listener-bearing view has its listener removed before its reference is dropped, because
    // once the reference is gone the listener can no longer be reached to detach it.
    printer1Button.setOnClickListener(null);
    printer1Button = null;
    printerButton.setOnClickListener(null);
    printerButton = null;
    delRepeatIcon.setOnClickListener(null);
    delRepeatIcon = null;
    delRepeatText.setOnClickListener(null);
    delRepeatText = null;
    sameTemplateLayout.setOnClickListener(null);
    sameTemplateLayout = null;
    callLayout.setOnClickListener(null);
    callLayout = null;
    ((CompoundButton) callSwitch).setOnCheckedChangeListener(null);
    // The switches' checked-change listeners were set through a CompoundButton cast, and the same
    // cast is needed to remove them.
    callSwitch = null;
    ((CompoundButton) smsSwitch).setOnCheckedChangeListener(null);
    smsSwitch = null;
    smsNameText.setOnClickListener(null);
    smsNameText = null;
    callNameText.setOnClickListener(null);
    callNameText = null;
    callContentText.setOnClickListener(null);
    callContentText = null;
    sendNumText.setOnClickListener(null);
    sendNumText = null;
    backLayout.setOnClickListener(null);
    backLayout = null;
    draftboxText.setOnClickListener(null);
    draftboxText = null;
    // Only this view got two listeners, so both the click and the touch listener are removed
    // before it is released.
    modifyTempIcon.setOnClickListener(null);
    modifyTempIcon.setOnTouchListener(null);
    modifyTempIcon = null;
    tempEditLayout.setOnClickListener(null);
    tempEditLayout = null;
    tempAddLayout.setOnClickListener(null);
    tempAddLayout = null;
    videoInstructionsIcon.setOnClickListener(null);
    videoInstructionsIcon = null;
    tutorialText.setOnClickListener(null);
    tutorialText = null;
    settingLayout.setOnClickListener(null);
    settingLayout = null;
    voiceIcon.setOnClickListener(null);
    voiceIcon = null;
    scanIcon.setOnClickListener(null);
    scanIcon = null;
    storageNoLayout.setOnClickListener(null);
    storageNoLayout = null;
    // This is the last listener set in the constructor, so after it no view in the layout refers
    // back to the activity through these bindings.
    sendNumberTypeLayout.setOnClickListener(null);
    sendNumberTypeLayout = null;
  }
}
