/*
 * Connects RepeatSendActivity to its layout. The constructor looks up every annotated view in a
 * source view, stores it in the activity's fields and attaches listeners that forward check
 * changes, clicks and touches to the activity's handlers. Each view that gets a listener is also
 * kept in a private field so that unbind can detach it later. unbind clears the activity's view
 * fields and those listeners, and it may run only once. The constructor that takes only the
 * activity searches the window's decor view, so it must run after the content view is set.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RepeatSendActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the bindings as cleared.
   */
  private RepeatSendActivity target;

  /**
   * Views that received listeners, kept so that unbind can remove those listeners without looking
   * the views up again.
   */
  private View sbSMSOpenView;
  private View llSpliteTempletView;
  private View ivModifyTempView;
  private View smsRadioView;
  private View smsAndCallRadioView;
  private View callRadioView;
  private View ordinarySendView;
  private View tripartiteSendView;
  private View allSendView;
  private View backView;
  private View smsTitleView;
  private View callTitleView;
  private View callContentView;
  private View sendView;

  @UiThread
  public RepeatSendActivity_ViewBinding(RepeatSendActivity target) {
    // Searches the whole window, so the layout must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public RepeatSendActivity_ViewBinding(final RepeatSendActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from source or the view has the wrong type, so
    // the layout and these fields must stay in step.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_rv_list, "field 'rvList'", RecyclerView.class);
    // The switch is stored in a field and also wired to onRadioChanged, a handler it shares with
    // the three radio buttons; the handler tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.include_send_bottom_sb_isSendSMSOpen, "field 'sbSMSOpen' and method 'onRadioChanged'");
    target.sbSMSOpen = Utils.castView(view, R.id.include_send_bottom_sb_isSendSMSOpen, "field 'sbSMSOpen'", SwitchButton.class);
    sbSMSOpenView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioChanged(p0, p1);
      }
    });
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.include_send_bottom_ll_spliteTemplet, "field 'llSpliteTemplet' and method 'onClick'");
    target.llSpliteTemplet = Utils.castView(view, R.id.include_send_bottom_ll_spliteTemplet, "field 'llSpliteTemplet'", LinearLayout.class);
    llSpliteTempletView = view;
    // Debouncing listeners ignore a click that arrives before the main thread has processed the
    // previous one, and this holds across all such listeners, so a fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSendBottom = Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_ll_bottom, "field 'llSendBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.include_send_bottom_iv_modifyTemp, "field 'ivModifyTemp' and method 'onTouch'");
    target.ivModifyTemp = Utils.castView(view, R.id.include_send_bottom_iv_modifyTemp, "field 'ivModifyTemp'", ImageView.class);
    ivModifyTempView = view;
    // The touch listener passes the handler's return value straight through, and that value
    // decides whether the image view keeps receiving the gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.llSendType = Utils.findRequiredViewAsType(source, R.id.ll_send_type, "field 'llSendType'", LinearLayout.class);
    // Method-only bindings: these radio buttons get a listener but no field of their own at this
    // point. They reach the activity's fields later through rbSmsCall.
    view = Utils.findRequiredView(source, R.id.activity_repeat_send_rb_sms, "method 'onRadioChanged'");
    smsRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_repeat_send_rb_smsAndCall, "method 'onRadioChanged'");
    smsAndCallRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_repeat_send_rb_call, "method 'onRadioChanged'");
    callRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioChanged(p0, p1);
      }
    });
    // All three tabs go to onStateClick, which hands the view on to the presenter.
    view = Utils.findRequiredView(source, R.id.ll_ordinary_send, "method 'onStateClick'");
    ordinarySendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tripartite_send, "method 'onStateClick'");
    tripartiteSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_all_send, "method 'onStateClick'");
    allSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_repeat_send_ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_smsTitle, "method 'onClick'");
    smsTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_callTitle, "method 'onClick'");
    callTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_callContent, "method 'onClick'");
    callContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_send_bottom_tv_send, "method 'onClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list order fixes the indices that getTextView and initView use. listFilteringNull drops
    // nulls, but required lookups never return null, so the list always holds five views.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsTitle, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsContent, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.include_send_bottom_tv_send, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callTitle, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callContent, "field 'textViews'", TextView.class));
    target.linearLayouts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ll_ordinary_send, "field 'linearLayouts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_tripartite_send, "field 'linearLayouts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_all_send, "field 'linearLayouts'", LinearLayout.class));
    // Status labels of the tabs, in the same order as linearLayouts: ordinary, tripartite, all.
    target.tvStatusList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_ordinary_send, "field 'tvStatusList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_tripartite_send, "field 'tvStatusList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_all_send, "field 'tvStatusList'", TextView.class));
    // Built after the listeners, from the same three radio buttons wired above.
    target.rbSmsCall = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_rb_sms, "field 'rbSmsCall'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_rb_smsAndCall, "field 'rbSmsCall'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_rb_call, "field 'rbSmsCall'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RepeatSendActivity target = this.target;
    // A second unbind throws instead of clearing twice; target is nulled first so that this check
    // works on the next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity itself lives on.
    target.rvList = null;
    target.sbSMSOpen = null;
    target.srlRefresh = null;
    target.llSpliteTemplet = null;
    target.llSendBottom = null;
    target.ivModifyTemp = null;
    target.llSendType = null;
    target.textViews = null;
    target.linearLayouts = null;
    target.tvStatusList = null;
    target.rbSmsCall = null;

    ((CompoundButton) sbSMSOpenView).setOnCheckedChangeListener(null);
    sbSMSOpenView = null;
    // Each listener is removed before its view reference is dropped, so the views no longer point
    // back to the activity.
    llSpliteTempletView.setOnClickListener(null);
    llSpliteTempletView = null;
    ivModifyTempView.setOnTouchListener(null);
    ivModifyTempView = null;
    ((CompoundButton) smsRadioView).setOnCheckedChangeListener(null);
    smsRadioView = null;
    ((CompoundButton) smsAndCallRadioView).setOnCheckedChangeListener(null);
    smsAndCallRadioView = null;
    ((CompoundButton) callRadioView).setOnCheckedChangeListener(null);
    callRadioView = null;
    ordinarySendView.setOnClickListener(null);
    ordinarySendView = null;
    tripartiteSendView.setOnClickListener(null);
    tripartiteSendView = null;
    allSendView.setOnClickListener(null);
    allSendView = null;
    backView.setOnClickListener(null);
    backView = null;
    smsTitleView.setOnClickListener(null);
    smsTitleView = null;
    callTitleView.setOnClickListener(null);
    callTitleView = null;
    callContentView.setOnClickListener(null);
    callContentView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
