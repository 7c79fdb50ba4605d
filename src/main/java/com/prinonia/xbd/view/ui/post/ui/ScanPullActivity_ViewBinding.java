/*
 * Connects ScanPullActivity's layout to the activity. It finds each required view under the given
 * root, stores the views the activity reads in its fields, and wires clicks, checked changes and
 * touches to the activity's handler methods. Views that carry listeners are also kept here so that
 * unbind can detach them. A binding must be created after the layout exists, and unbind can run
 * only once; after it, the activity's bound fields are null.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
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

public class ScanPullActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value means the bindings are already gone.
   */
  private ScanPullActivity target;

  /**
   * Each view field below holds a view whose listener unbind must remove. Views that are only
   * assigned to activity fields are not kept here.
   */
  private View viewSpliteTemplet;

  private View viewSendSmsOpen;

  private View viewSms;

  private View viewSmsAndCall;

  private View viewCall;

  private View viewBack;

  private View viewClear;

  private View viewSearch;

  private View viewScan;

  private View viewSmsTitle;

  private View viewCallTitle;

  private View viewCallContent;

  private View viewSend;

  private View viewModifyTemp;

  @UiThread
  public ScanPullActivity_ViewBinding(ScanPullActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ScanPullActivity_ViewBinding(final ScanPullActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names the field and method. A
    // layout missing any of these views therefore fails when binding, not later in a handler.
    view = Utils.findRequiredView(source, R.id.include_send_bottom_ll_spliteTemplet, "field 'llSpliteTemplet' and method 'onBottomClick'");
    target.llSpliteTemplet = Utils.castView(view, R.id.include_send_bottom_ll_spliteTemplet, "field 'llSpliteTemplet'", LinearLayout.class);
    viewSpliteTemplet = view;
    // DebouncingOnClickListener drops a click that arrives right after another debounced click,
    // before the main thread re-enables clicks. This keeps quick double taps from, for example,
    // sending twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.activity_scan_pull_et_ticketNo, "field 'etSearch'", EditText.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_scan_pull_rv_dataList, "field 'rvDataList'", RecyclerView.class);
    // The SMS switch is both an activity field and a checked-change source. Its listener reports
    // both on and off, and the activity decides what each means.
    view = Utils.findRequiredView(source, R.id.include_send_bottom_sb_isSendSMSOpen, "field 'sbSMSOpen' and method 'onRadioChanged'");
    target.sbSMSOpen = Utils.castView(view, R.id.include_send_bottom_sb_isSendSMSOpen, "field 'sbSMSOpen'", SwitchButton.class);
    viewSendSmsOpen = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked);
      }
    });
    // The three mode radio buttons are not stored on the activity. They only route to
    // onRadioChanged, which sets the send mode.
    view = Utils.findRequiredView(source, R.id.activity_scan_pull_rb_sms, "method 'onRadioChanged'");
    viewSms = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_scan_pull_rb_smsAndCall, "method 'onRadioChanged'");
    viewSmsAndCall = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_scan_pull_rb_call, "method 'onRadioChanged'");
    viewCall = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_scan_pull_ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_scan_pull_ll_clear, "method 'onClick'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_scan_pull_tv_search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_scan_pull_iv_scan, "method 'onClick'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_smsTitle, "method 'onBottomClick'");
    viewSmsTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_callTitle, "method 'onBottomClick'");
    viewCallTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_callContent, "method 'onBottomClick'");
    viewCallContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_bottom_tv_send, "method 'onBottomClick'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_bottom_iv_modifyTemp, "method 'onTouch'");
    viewModifyTemp = view;
    // Returns the activity's own result, so onTouch decides whether the event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // The list order fixes the positions the activity uses: 0 SMS title, 1 SMS content, 2 send
    // button, 3 call title, 4 call content. Each lookup is required, so no entry is null.
    target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsTitle, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsContent, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_send_bottom_tv_send, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callTitle, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callContent, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanPullActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first, and then each stored view loses its listener. After this,
    // no handler here can reach the activity.
    target.llSpliteTemplet = null;
    target.etSearch = null;
    target.rvDataList = null;
    target.sbSMSOpen = null;
    target.textViews = null;

    viewSpliteTemplet.setOnClickListener(null);
    viewSpliteTemplet = null;
    ((CompoundButton) viewSendSmsOpen).setOnCheckedChangeListener(null);
    viewSendSmsOpen = null;
    ((CompoundButton) viewSms).setOnCheckedChangeListener(null);
    viewSms = null;
    ((CompoundButton) viewSmsAndCall).setOnCheckedChangeListener(null);
    viewSmsAndCall = null;
    ((CompoundButton) viewCall).setOnCheckedChangeListener(null);
    viewCall = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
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
