/*
 * Connects SendRecordActivity2's fields and handlers to the views under a given root. Each
 * required view is looked up by id and cast to its field's type. Clicks go through
 * DebouncingOnClickListener into onViewClicked, and the two radio buttons send checked changes to
 * onFocusChange. It also loads the search_record_header string array into searchModeList. Views
 * with listeners are kept in private fields so unbind can detach them, and unbind may run only
 * once.
 */
package com.prinonia.xbd.view.ui.send.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.CompleteEditText;

public class SendRecordActivity2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  private SendRecordActivity2 target;

  private View viewBack;

  private View viewDetails;

  private View viewBatch;

  private View viewShowSearch;

  private View viewCancel;

  private View viewSearchMode;

  private View viewScan;

  private View viewDelete;

  private View viewVideoInstructions;

  @UiThread
  public SendRecordActivity2_ViewBinding(SendRecordActivity2 target) {
    // Binds against the window's decor view, so the activity's layout must already be set, or the
    // required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendRecordActivity2_ViewBinding(final SendRecordActivity2 target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the id is missing from the
    // layout or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewBack = view;
    // The debouncing listener suppresses a click that comes too soon after another, so a double
    // tap on back or scan acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_details, "field 'rbDetails' and method 'onFocusChange'");
    target.rbDetails = Utils.castView(view, R.id.rb_details, "field 'rbDetails'", RadioButton.class);
    viewDetails = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onFocusChange(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_batch, "field 'rbBatch' and method 'onFocusChange'");
    target.rbBatch = Utils.castView(view, R.id.rb_batch, "field 'rbBatch'", RadioButton.class);
    viewBatch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onFocusChange(buttonView, isChecked);
      }
    });
    target.rgSendRecord = Utils.findRequiredViewAsType(source, R.id.rg_send_record, "field 'rgSendRecord'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rl_showSearch, "field 'rlShowSearch' and method 'onViewClicked'");
    target.rlShowSearch = Utils.castView(view, R.id.rl_showSearch, "field 'rlShowSearch'", LinearLayout.class);
    viewShowSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
    target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_mode, "field 'llSearchMode' and method 'onViewClicked'");
    target.llSearchMode = Utils.castView(view, R.id.ll_search_mode, "field 'llSearchMode'", LinearLayout.class);
    viewSearchMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etKey'", CompleteEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.flFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'flFragment'", FrameLayout.class);
    target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
    target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
    // This view has no field on the target, only the click handler, and is kept here so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_video_instructions, "method 'onViewClicked'");
    viewVideoInstructions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // searchModeList is filled only here, so it is null on the target until the binding
    // constructor has run.
    target.searchModeList = res.getStringArray(R.array.search_record_header);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendRecordActivity2 target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound view field is nulled; searchModeList is left as loaded.
    target.llBack = null;
    target.rbDetails = null;
    target.rbBatch = null;
    target.rgSendRecord = null;
    target.rlShowSearch = null;
    target.rlTitle = null;
    target.llCancel = null;
    target.llSearchMode = null;
    target.ivScan = null;
    target.etKey = null;
    target.ivDelete = null;
    target.rlSearch = null;
    target.flFragment = null;
    target.tvSearchMode = null;
    target.ivDownArrow = null;

    // Listeners are detached so the views no longer hold the anonymous listeners, which refer to
    // the target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    ((CompoundButton) viewDetails).setOnCheckedChangeListener(null);
    viewDetails = null;
    ((CompoundButton) viewBatch).setOnCheckedChangeListener(null);
    viewBatch = null;
    viewShowSearch.setOnClickListener(null);
    viewShowSearch = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSearchMode.setOnClickListener(null);
    viewSearchMode = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewVideoInstructions.setOnClickListener(null);
    viewVideoInstructions = null;
  }
}
