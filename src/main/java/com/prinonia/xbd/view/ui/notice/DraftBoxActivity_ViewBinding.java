/*
 * Wires DraftBoxActivity's fields and clicks to its layout. The one-argument constructor uses the
 * window's decor view as the root, and the two-argument one looks up each id, failing if a view is
 * missing or has the wrong type. Clickable views get a DebouncingOnClickListener that forwards to
 * onClick, or to onChangeClick for the two tab containers. Those views are kept in private fields
 * so unbind can later detach the listeners. unbind nulls the target's fields, removes all six
 * listeners and throws if it is called a second time.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;
import android.widget.EditText;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DraftBoxActivity_ViewBinding implements Unbinder {
  private DraftBoxActivity target;

  /**
   * The six views that carry click listeners are held here so unbind can detach them.
   */
  private View videoInstructionsView;

  private View choiceAccountView;

  private View draftBoxView;

  private View timingView;

  private View backView;

  private View searchView;

  @UiThread
  public DraftBoxActivity_ViewBinding(DraftBoxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftBoxActivity_ViewBinding(final DraftBoxActivity target, View source) {
    this.target = target;

    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.include_search_header_rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_draftbox_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_draftbox_rv_dataList, "field 'rvDataList'", RecyclerView.class);
    View view;
    // The video instructions and account chooser views are both fields and click targets, so each
    // is found once, cast, stored for the activity and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_video_instructions, "field 'tv_video_instructions' and method 'onClick'");
    target.tv_video_instructions = Utils.castView(view, R.id.tv_video_instructions, "field 'tv_video_instructions'", TextView.class);
    videoInstructionsView = view;
    // The debouncing listener collapses rapid repeated clicks into a single forwarded call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_choice_account, "field 'tvChoiceAccount' and method 'onClick'");
    target.tvChoiceAccount = Utils.castView(view, R.id.tv_choice_account, "field 'tvChoiceAccount'", TextView.class);
    choiceAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etSearchKey'", EditText.class);
    // The tab containers forward to onChangeClick, not onClick.
    view = Utils.findRequiredView(source, R.id.activity_ll_draftbox, "field 'llDraftbox' and method 'onChangeClick'");
    target.llDraftbox = Utils.castView(view, R.id.activity_ll_draftbox, "field 'llDraftbox'", LinearLayout.class);
    draftBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClick(p0);
      }
    });
    target.tvDraftbox = Utils.findRequiredViewAsType(source, R.id.activity_tv_draftbox, "field 'tvDraftbox'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_ll_timing, "field 'llTiming' and method 'onChangeClick'");
    target.llTiming = Utils.castView(view, R.id.activity_ll_timing, "field 'llTiming'", LinearLayout.class);
    timingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClick(p0);
      }
    });
    target.tvTiming = Utils.findRequiredViewAsType(source, R.id.activity_tv_timing, "field 'tvTiming'", TextView.class);
    // Back and search are bound only for clicks; the activity has no field for either.
    view = Utils.findRequiredView(source, R.id.include_search_header_ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftBoxActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.srlRefresh = null;
    target.rvDataList = null;
    target.tv_video_instructions = null;
    target.tvChoiceAccount = null;
    target.etSearchKey = null;
    target.llDraftbox = null;
    target.tvDraftbox = null;
    target.llTiming = null;
    target.tvTiming = null;

    // Detaching the listeners stops these views from calling into the activity after unbind.
    videoInstructionsView.setOnClickListener(null);
    videoInstructionsView = null;
    choiceAccountView.setOnClickListener(null);
    choiceAccountView = null;
    draftBoxView.setOnClickListener(null);
    draftBoxView = null;
    timingView.setOnClickListener(null);
    timingView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
