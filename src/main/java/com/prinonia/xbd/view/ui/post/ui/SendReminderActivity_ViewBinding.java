/*
 * Binds the layout of SendReminderActivity. It looks up each required view and stores the ones the
 * activity declares as fields. It also installs listeners that forward clicks to onClick, checked
 * changes to onRadioChanged and touches on the edit-template icon to onTouch. Each view that
 * receives a listener is also kept in a private field so that unbind can detach it later. unbind
 * clears the activity's fields and every listener, and it can run only once per binding.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SwitchButton;

public class SendReminderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private SendReminderActivity target;

  private View viewSpliteTemplet;

  private View viewRbCall;

  private View viewSbSmsOpen;

  private View viewRbSmsAndCall;

  private View viewRbSms;

  private View viewBack;

  private View viewCallContent;

  private View viewModifyTemp;

  private View viewSend;

  private View viewSmsTitle;

  private View viewCallTitle;

  @UiThread
  public SendReminderActivity_ViewBinding(SendReminderActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public SendReminderActivity_ViewBinding(SendReminderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the given description, when the id is absent from the
    // layout, so a missing view fails at bind time instead of at first use.
    view = Utils.findRequiredView(source, R.id.include_send_bottom_ll_spliteTemplet, "field 'llSpliteTemplet' and method 'onClick'");
    target.llSpliteTemplet = Utils.castView(view, R.id.include_send_bottom_ll_spliteTemplet, "field 'llSpliteTemplet'", LinearLayout.class);
    viewSpliteTemplet = view;
    // A debouncing listener, so a rapid repeated click does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_rv_list, "field 'rvList'", RecyclerView.class);
    // The SMS switch is both a field and a source of checked changes. Its changes go to
    // onRadioChanged, the same method as the three radio buttons below.
    view = Utils.findRequiredView(source, R.id.include_send_bottom_sb_isSendSMSOpen, "field 'sbSMSOpen' and method 'onRadioChanged'");
    target.sbSMSOpen = Utils.castView(view, R.id.include_send_bottom_sb_isSendSMSOpen, "field 'sbSMSOpen'", SwitchButton.class);
    viewSbSmsOpen = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_rb_sms, "method 'onRadioChanged'");
    viewRbSms = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_rb_smsAndCall, "method 'onRadioChanged'");
    viewRbSmsAndCall = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_rb_call, "method 'onRadioChanged'");
    viewRbCall = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_smsTitle, "method 'onClick'");
    viewSmsTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_callTitle, "method 'onClick'");
    viewCallTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_callContent, "method 'onClick'");
    viewCallContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_bottom_tv_send, "method 'onClick'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_bottom_iv_modifyTemp, "method 'onTouch'");
    viewModifyTemp = view;
    // Touches are forwarded unfiltered, and the return value of onTouch decides whether the icon
    // consumes the event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // The order of this list fixes the positions the activity uses: 0 SMS title, 1 SMS content, 2
    // send, 3 call title, 4 call content. listFilteringNull drops null entries, but each lookup is
    // required and would throw first, so all five entries are present.
    target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsTitle, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsContent, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_send_bottom_tv_send, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callTitle, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callContent, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SendReminderActivity target = this.target;
    // A second call to unbind throws instead of clearing fields and listeners that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so the binding no longer refers to the activity.
    this.target = null;

    target.llSpliteTemplet = null;
    target.rvList = null;
    target.sbSMSOpen = null;
    target.textViews = null;

    // Listeners are removed through the views saved here rather than through the activity's
    // fields. Those fields have just been nulled, and they never held the radio buttons, the back
    // view or the icon.
    viewSpliteTemplet.setOnClickListener(null);
    viewSpliteTemplet = null;
    ((CompoundButton) viewSbSmsOpen).setOnCheckedChangeListener(null);
    viewSbSmsOpen = null;
    ((CompoundButton) viewRbSms).setOnCheckedChangeListener(null);
    viewRbSms = null;
    ((CompoundButton) viewRbSmsAndCall).setOnCheckedChangeListener(null);
    viewRbSmsAndCall = null;
    ((CompoundButton) viewRbCall).setOnCheckedChangeListener(null);
    viewRbCall = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSmsTitle.setOnClickListener(null);
    viewSmsTitle = null;
    viewCallTitle.setOnClickListener(null);
    viewCallTitle = null;
    viewCallContent.setOnClickListener(null);
    viewCallContent = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewModifyTemp.setOnTouchListener(null);
    viewModifyTemp = null;
  }
}
