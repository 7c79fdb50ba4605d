/*
 * Connects SendListCacheActivity to its layout. The constructor looks up each required view under
 * a root view, stores it in a field of the activity, and attaches listeners that forward clicks,
 * checked changes and touches to the activity's handler methods. Every view that gets a listener
 * is also kept in a field of this object so that unbind can detach that listener later. Bind once,
 * after the activity's layout is in place. Call unbind at most once after that: it nulls the
 * activity's view fields and this object's own references.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A non-null target means the bindings are live. Unbind sets it to null, which also marks the
 * binding as cleared.
 */
public class SendListCacheActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind. Unbind checks it to refuse a second call.
   */
  private SendListCacheActivity target;

  /**
   * Each viewXxx field holds the exact view a listener was set on. This includes ll_ordinary,
   * ll_third and iv_desc_pay, which have no field in the activity. Unbind uses these fields to
   * remove each listener without looking the view up again.
   */
  private View viewLlBack;

  private View viewRlShowSearch;

  private View viewLlCancel;

  private View viewTvSearchMode;

  private View viewIvDownArrow;

  private View viewIvScan;

  private View viewIvDelete;

  private View viewBtnFilterSendList;

  private View viewTvFilterAllShow;

  private View viewRbSms;

  private View viewRbSmsAndCall;

  private View viewRbCall;

  private View viewLlSpliteTemplet;

  private View viewSbIsSendSMSOpen;

  private View viewTvSmsTitle;

  private View viewTvCallTitle;

  private View viewIvModifyTemp;

  private View viewTvSend;

  private View viewTvCallContent;

  private View viewTvAllNum;

  private View viewTvDraftbox;

  private View viewLlOrdinary;

  private View viewLlThird;

  private View viewIvDescPay;

  /**
   * Binds against the window's decor view, so any view in the whole window hierarchy can be found.
   * The activity's content must already be set, or the required lookups below throw.
   */
  @UiThread
  public SendListCacheActivity_ViewBinding(SendListCacheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is found by resource id under source. findRequiredView throws IllegalStateException
   * when an id is absent, and castView throws when the view is not the declared type. So if a
   * layout change removes or retypes one of these views, binding fails here instead of leaving a
   * null field to fail later.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public SendListCacheActivity_ViewBinding(final SendListCacheActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message. It names the field and handler that
    // needed the missing view.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClickedTitle'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // DebouncingOnClickListener drops a click that arrives before the flag set by an earlier
    // debounced click is reset on the main thread. That flag is shared by every such listener, so
    // a rapid second tap on this or any other debounced view in the window is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedTitle(v);
      }
    });
    // rl_showSearch is cast to LinearLayout. The layout element with that id must be a
    // LinearLayout (or a subclass), or castView throws.
    view = Utils.findRequiredView(source, R.id.rl_showSearch, "field 'rlShowSearch' and method 'onViewClickedTitle'");
    target.rlShowSearch = Utils.castView(view, R.id.rl_showSearch, "field 'rlShowSearch'", LinearLayout.class);
    viewRlShowSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedTitle(v);
      }
    });
    // Views that have no handler are found and cast in one step. They get no field here, because
    // there is no listener to detach later.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // Seven title and search views all call onViewClickedTitle. That handler can only tell them
    // apart by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'onViewClickedTitle'");
    target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    viewLlCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedTitle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_mode, "field 'tvSearchMode' and method 'onViewClickedTitle'");
    target.tvSearchMode = Utils.castView(view, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
    viewTvSearchMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedTitle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_down_arrow, "field 'ivDownArrow' and method 'onViewClickedTitle'");
    target.ivDownArrow = Utils.castView(view, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
    viewIvDownArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedTitle(v);
      }
    });
    target.llSearchMode = Utils.findRequiredViewAsType(source, R.id.ll_search_mode, "field 'llSearchMode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClickedTitle'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    viewIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedTitle(v);
      }
    });
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etKey'", CompleteEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClickedTitle'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedTitle(v);
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    // btn_filter_send_list and tv_filter_all_show both go to onViewFilter, which tells them apart
    // by the passed view.
    view = Utils.findRequiredView(source, R.id.btn_filter_send_list, "field 'btnFilterSendList' and method 'onViewFilter'");
    target.btnFilterSendList = Utils.castView(view, R.id.btn_filter_send_list, "field 'btnFilterSendList'", RelativeLayout.class);
    viewBtnFilterSendList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewFilter(v);
      }
    });
    target.tvFilterName = Utils.findRequiredViewAsType(source, R.id.tv_filter_name, "field 'tvFilterName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_filter_all_show, "field 'tvFilterAllShow' and method 'onViewFilter'");
    target.tvFilterAllShow = Utils.castView(view, R.id.tv_filter_all_show, "field 'tvFilterAllShow'", TextView.class);
    viewTvFilterAllShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewFilter(v);
      }
    });
    // These buttons use a checked-change listener rather than a click listener. onRadioChanged
    // therefore also runs when checked state is changed from code. When a button becomes
    // unchecked, the call carries isChecked false, so the handler must check that flag.
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_rb_sms, "field 'rbSms' and method 'onRadioChanged'");
    target.rbSms = Utils.castView(view, R.id.activity_send_reminder_rb_sms, "field 'rbSms'", RadioButton.class);
    viewRbSms = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked
        );}});
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_rb_smsAndCall, "field 'rbSmsAndCall' and method 'onRadioChanged'");
    target.rbSmsAndCall = Utils.castView(view, R.id.activity_send_reminder_rb_smsAndCall, "field 'rbSmsAndCall'", RadioButton.class);
    viewRbSmsAndCall = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked
        );}});
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_rb_call, "field 'rbCall' and method 'onRadioChanged'");
    target.rbCall = Utils.castView(view, R.id.activity_send_reminder_rb_call, "field 'rbCall'", RadioButton.class);
    viewRbCall = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked
        );}});
    // rgSendMode is bound for the activity to read. No listener is attached to the group itself;
    // changes arrive through the buttons' own listeners.
    target.rgSendMode = Utils.findRequiredViewAsType(source, R.id.activity_put_post_rg_send_mode, "field 'rgSendMode'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.include_send_bottom_ll_spliteTemplet, "field 'llSpliteTemplet' and method 'onClick'");
    target.llSpliteTemplet = Utils.castView(view, R.id.include_send_bottom_ll_spliteTemplet, "field 'llSpliteTemplet'", LinearLayout.class);
    viewLlSpliteTemplet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // sbIsSendSMSOpen shares onRadioChanged with the radio buttons. Its listener is installed
    // through a CompoundButton cast, here and again in unbind, so SwitchButton must be a
    // CompoundButton or these casts throw ClassCastException.
    view = Utils.findRequiredView(source, R.id.include_send_bottom_sb_isSendSMSOpen, "field 'sbIsSendSMSOpen' and method 'onRadioChanged'");
    target.sbIsSendSMSOpen = Utils.castView(view, R.id.include_send_bottom_sb_isSendSMSOpen, "field 'sbIsSendSMSOpen'", SwitchButton.class);
    viewSbIsSendSMSOpen = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked
        );}});
    // tvSmsTitle, tvSmsContent, tvSend, tvCallTitle and tvCallContent are looked up again for
    // textViews below. Each lookup returns the same view instance.
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_smsTitle, "field 'tvSmsTitle' and method 'onClick'");
    target.tvSmsTitle = Utils.castView(view, R.id.activity_send_reminder_tv_smsTitle, "field 'tvSmsTitle'", TextView.class);
    viewTvSmsTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_callTitle, "field 'tvCallTitle' and method 'onClick'");
    target.tvCallTitle = Utils.castView(view, R.id.activity_send_reminder_tv_callTitle, "field 'tvCallTitle'", TextView.class);
    viewTvCallTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivModifyTemp gets a plain touch listener with no debouncing. onTouch sees every MotionEvent
    // of a gesture (down, moves, up). Its boolean return goes straight back to the view, and
    // returning true consumes the event so the view's own click handling does not run.
    view = Utils.findRequiredView(source, R.id.include_send_bottom_iv_modifyTemp, "field 'ivModifyTemp' and method 'onTouch'");
    target.ivModifyTemp = Utils.castView(view, R.id.include_send_bottom_iv_modifyTemp, "field 'ivModifyTemp'", ImageView.class);
    viewIvModifyTemp = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
        }});
    target.rlBottomLeft = Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_rl_bottomLeft, "field 'rlBottomLeft'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.include_send_bottom_tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.include_send_bottom_tv_send, "field 'tvSend'", TextView.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBottomRight = Utils.findRequiredViewAsType(source, R.id.include_send_bottom_ll_bottomRight, "field 'llBottomRight'", LinearLayout.class);
    target.tvSmsContent = Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsContent, "field 'tvSmsContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_callContent, "field 'tvCallContent' and method 'onClick'");
    target.tvCallContent = Utils.castView(view, R.id.activity_send_reminder_tv_callContent, "field 'tvCallContent'", TextView.class);
    viewTvCallContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_all_num and tv_draftbox both route to onViewRvDraf and are distinguished only by the
    // passed view.
    view = Utils.findRequiredView(source, R.id.tv_all_num, "field 'tvAllNum' and method 'onViewRvDraf'");
    target.tvAllNum = Utils.castView(view, R.id.tv_all_num, "field 'tvAllNum'", TextView.class);
    viewTvAllNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewRvDraf(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_draftbox, "field 'tvDraftbox' and method 'onViewRvDraf'");
    target.tvDraftbox = Utils.castView(view, R.id.tv_draftbox, "field 'tvDraftbox'", TextView.class);
    viewTvDraftbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewRvDraf(v);
      }
    });
    target.rlListHeader = Utils.findRequiredViewAsType(source, R.id.rl_list_header, "field 'rlListHeader'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rl_pay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rl_pay'", RelativeLayout.class);
    target.tv_pay_remain = Utils.findRequiredViewAsType(source, R.id.tv_pay_remain, "field 'tv_pay_remain'", TextView.class);
    // The description names only a method, so no activity field receives ll_ordinary or ll_third.
    // They reach the activity only as elements of llHeaderStates below. The references kept here
    // exist solely so unbind can remove their click listeners.
    view = Utils.findRequiredView(source, R.id.ll_ordinary, "method 'onStateClick'");
    viewLlOrdinary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_third, "method 'onStateClick'");
    viewLlThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick(v);
      }
    });
    // iv_desc_pay shares onClick with the send-bottom and title views, so onClick must branch on
    // the id of its argument.
    view = Utils.findRequiredView(source, R.id.iv_desc_pay, "method 'onClick'");
    viewIvDescPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Builds target.textViews in a fixed order: 0 smsTitle, 1 smsContent, 2 send, 3 callTitle, 4
    // callContent. Each lookup is required and throws when the view is absent, so
    // listFilteringNull never drops an entry here and the list always holds five views. These are
    // the same instances already stored in the individual fields. Code that indexes the list
    // depends on this order.
    target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsTitle, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsContent, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.include_send_bottom_tv_send, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callTitle, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callContent, "field 'textViews'", TextView.class));
    // Index 0 is tv_ordinary and index 1 is tv_third. llHeaderStates uses the same
    // ordinary-then-third order, so index i pairs the two lists.
    target.tvNumbers = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_ordinary, "field 'tvNumbers'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tvNumbers'", TextView.class));
    // ll_ordinary and ll_third already carry the onStateClick listeners set above. Collecting them
    // here adds no new listener.
    target.llHeaderStates = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ll_ordinary, "field 'llHeaderStates'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llHeaderStates'", LinearLayout.class));
    // Resources come from source's context. With the one-argument constructor, that is the context
    // of the activity's decor view.
    Context context = source.getContext();
    // The string array is read once at bind time. Later configuration changes do not refresh
    // searchModeList unless the activity binds again.
    target.searchModeList = context.getResources().getStringArray(R.array.search_cache);
  }

  /**
   * Call this at most once, while the views still exist. It first clears the activity's view
   * fields, then removes each listener this object installed.
   */
  @Override
  @CallSuper
  public void unbind() {
    SendListCacheActivity target = this.target;
    // A second call throws instead of failing on the null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the work means any later call fails the check above, even
    // if a step below throws.
    this.target = null;

    // Drops the activity's references to the bound views. After unbind, activity code that reads
    // these fields gets null.
    target.llBack = null;
    target.rlShowSearch = null;
    target.rlTitle = null;
    target.llCancel = null;
    target.tvSearchMode = null;
    target.ivDownArrow = null;
    target.llSearchMode = null;
    target.ivScan = null;
    target.etKey = null;
    target.ivDelete = null;
    target.rlSearch = null;
    target.btnFilterSendList = null;
    target.tvFilterName = null;
    target.tvFilterAllShow = null;
    target.rbSms = null;
    target.rbSmsAndCall = null;
    target.rbCall = null;
    target.rgSendMode = null;
    target.llSpliteTemplet = null;
    target.sbIsSendSMSOpen = null;
    target.tvSmsTitle = null;
    target.tvCallTitle = null;
    target.ivModifyTemp = null;
    target.rlBottomLeft = null;
    target.tvSend = null;
    target.llBottomRight = null;
    target.tvSmsContent = null;
    target.tvCallContent = null;
    target.tvAllNum = null;
    target.tvDraftbox = null;
    target.rlListHeader = null;
    target.rvList = null;
    target.srlRefresh = null;
    target.rl_pay = null;
    target.tv_pay_remain = null;
    // The three lists are dropped as whole objects. The views in them are the same instances whose
    // fields were just cleared.
    target.textViews = null;
    target.tvNumbers = null;
    target.llHeaderStates = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // the activity, so left in place they would keep it reachable from the views and could still
    // call its handlers after unbind. Checked-change listeners are removed through the same
    // CompoundButton cast used when they were set.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewRlShowSearch.setOnClickListener(null);
    viewRlShowSearch = null;
    viewLlCancel.setOnClickListener(null);
    viewLlCancel = null;
    viewTvSearchMode.setOnClickListener(null);
    viewTvSearchMode = null;
    viewIvDownArrow.setOnClickListener(null);
    viewIvDownArrow = null;
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewBtnFilterSendList.setOnClickListener(null);
    viewBtnFilterSendList = null;
    viewTvFilterAllShow.setOnClickListener(null);
    viewTvFilterAllShow = null;
    ((CompoundButton) viewRbSms).setOnCheckedChangeListener(null);
    viewRbSms = null;
    ((CompoundButton) viewRbSmsAndCall).setOnCheckedChangeListener(null);
    viewRbSmsAndCall = null;
    ((CompoundButton) viewRbCall).setOnCheckedChangeListener(null);
    viewRbCall = null;
    viewLlSpliteTemplet.setOnClickListener(null);
    viewLlSpliteTemplet = null;
    ((CompoundButton) viewSbIsSendSMSOpen).setOnCheckedChangeListener(null);
    viewSbIsSendSMSOpen = null;
    viewTvSmsTitle.setOnClickListener(null);
    viewTvSmsTitle = null;
    viewTvCallTitle.setOnClickListener(null);
    viewTvCallTitle = null;
    // ivModifyTemp had a touch listener, not a click listener, so it is cleared with
    // setOnTouchListener to match how it was installed.
    viewIvModifyTemp.setOnTouchListener(null);
    viewIvModifyTemp = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewTvCallContent.setOnClickListener(null);
    viewTvCallContent = null;
    viewTvAllNum.setOnClickListener(null);
    viewTvAllNum = null;
    viewTvDraftbox.setOnClickListener(null);
    viewTvDraftbox = null;
    viewLlOrdinary.setOnClickListener(null);
    viewLlOrdinary = null;
    viewLlThird.setOnClickListener(null);
    viewLlThird = null;
    // iv_desc_pay is the last listener cleared. Every view that received a listener in the
    // constructor has now had it removed here.
    viewIvDescPay.setOnClickListener(null);
    viewIvDescPay = null;
  }
}
