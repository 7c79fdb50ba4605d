/*
 * Binds the views of LongSearch2Activity's layout into the activity's fields with ButterKnife, and
 * routes taps on fourteen views to the activity's onClick or onBottomClick handlers. The
 * constructor looks up each view under the given root and assigns it to the target, failing if a
 * required id is absent. It also keeps every view that has a listener in a field of its own.
 * unbind later nulls the target's view fields and detaches those listeners, and it may run only
 * once per binding.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class LongSearch2Activity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private LongSearch2Activity target;

  /**
   * This field and the View fields after it hold each view that received a click listener, because
   * unbind needs them to remove the listeners. Views bound only as fields are not kept here.
   */
  private View ivCheckView;

  private View ivDeleteView;

  private View tvFilterAllShowView;

  private View includeHeaderBackView;

  private View ivVideoInstructionsView;

  private View tvSearchView;

  private View btnFilterSearchView;

  private View llSearchModeView;

  private View ivScanView;

  private View tvTotalView;

  private View ivTakeClosedView;

  private View tvCancelView;

  private View btnSendView;

  private View btnPullStateView;

  @UiThread
  public LongSearch2Activity_ViewBinding(LongSearch2Activity target) {
    // With no explicit root, the window's decor view is searched, so any id in the activity's
    // content view can be found. The content view must already be set, or every required lookup
    // fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LongSearch2Activity_ViewBinding(final LongSearch2Activity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call finds the id under source and casts it to the given class.
    // It throws, with the quoted field name in the message, if the view is missing or has another
    // type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.include_header_ll_title, "field 'tvTitle'", TextView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_take_manage_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.svDataList = Utils.findRequiredViewAsType(source, R.id.activity_take_manage_sv_dataList, "field 'svDataList'", RecyclerView.class);
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.fragment_long_search_et_key, "field 'etSearchKey'", EditText.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.fragment_month_search_tv_empty, "field 'tvEmpty'", TextView.class);
    // A view that is both a field and a click target is looked up once and then cast. That single
    // lookup serves the field, the listener and the kept reference.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onBottomClick'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    ivCheckView = view;
    // DebouncingOnClickListener suppresses a tap that follows another too quickly, so a double tap
    // does not run the handler twice. The anonymous listener captures target, which is why unbind
    // must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.rlTakeBottom = Utils.findRequiredViewAsType(source, R.id.rl_take_bottom, "field 'rlTakeBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_long_search_iv_delete, "field 'iv_delete' and method 'onClick'");
    target.iv_delete = Utils.castView(view, R.id.fragment_long_search_iv_delete, "field 'iv_delete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
    target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_filter_all_show, "field 'tvFilterAllShow' and method 'onClick'");
    target.tvFilterAllShow = Utils.castView(view, R.id.tv_filter_all_show, "field 'tvFilterAllShow'", TextView.class);
    tvFilterAllShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views have no field in the activity. They are looked up only to attach a
    // listener, and they are kept so the listener can be removed.
    view = Utils.findRequiredView(source, R.id.include_header_ll_back, "method 'onClick'");
    includeHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_instructions, "method 'onClick'");
    ivVideoInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter_search, "method 'onClick'");
    btnFilterSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_mode, "method 'onClick'");
    llSearchModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_long_search_iv_scan, "method 'onClick'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bottom-bar views below send their taps to onBottomClick, the same handler as ivCheck,
    // rather than onClick.
    view = Utils.findRequiredView(source, R.id.activity_take_manage_tv_total, "method 'onBottomClick'");
    tvTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_closed, "method 'onBottomClick'");
    ivTakeClosedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_take_manage_tv_cancel, "method 'onBottomClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_take_manage_btn_send, "method 'onBottomClick'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_take_manage_btn_pullState, "method 'onBottomClick'");
    btnPullStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    // The send and pull-state buttons are looked up a second time to fill buttons.
    // listFilteringNull drops null entries, but both views are required, so the list always holds
    // both, with send first.
    target.buttons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_take_manage_btn_send, "field 'buttons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_take_manage_btn_pullState, "field 'buttons'", Button.class));
    // searchModes comes from a string array resource through the root view's context, not from a
    // view, and unbind never clears it.
    target.searchModes = source.getContext().getResources().getStringArray(R.array.search_record_header);
  }

  @Override
  @CallSuper
  public void unbind() {
    LongSearch2Activity target = this.target;
    // A second call finds target already null and throws, so unbind must be called at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first marks the binding as released before any view is touched.
    this.target = null;

    // After unbinding, the activity holds no views, and any of its code that reads these fields
    // gets null.
    target.tvTitle = null;
    target.srlRefresh = null;
    target.svDataList = null;
    target.etSearchKey = null;
    target.tvEmpty = null;
    target.ivCheck = null;
    target.ll_search = null;
    target.tv_tips = null;
    target.rlTakeBottom = null;
    target.iv_delete = null;
    target.tvSearchMode = null;
    target.ivDownArrow = null;
    target.tvFilterAllShow = null;
    target.buttons = null;

    // Removing each listener breaks the reference from the view to the activity held by the
    // anonymous listener, and then the kept view reference is dropped too.
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvFilterAllShowView.setOnClickListener(null);
    tvFilterAllShowView = null;
    includeHeaderBackView.setOnClickListener(null);
    includeHeaderBackView = null;
    ivVideoInstructionsView.setOnClickListener(null);
    ivVideoInstructionsView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    btnFilterSearchView.setOnClickListener(null);
    btnFilterSearchView = null;
    llSearchModeView.setOnClickListener(null);
    llSearchModeView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    tvTotalView.setOnClickListener(null);
    tvTotalView = null;
    ivTakeClosedView.setOnClickListener(null);
    ivTakeClosedView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnPullStateView.setOnClickListener(null);
    btnPullStateView = null;
  }
}
