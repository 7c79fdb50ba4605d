/*
 * Connects PostFragment's annotated fields and click methods to views under a given root. The
 * constructor looks up each required view by ID and casts it for the fields. It also attaches a
 * debouncing click listener to each click view, forwarding to onStationClick, onTitleClick,
 * onHeaderClick or onBottomClick. It keeps its own reference to every clicked view so unbind can
 * detach those listeners, and a reference to the fragment so unbind can null its fields. Binding
 * must happen on the UI thread before the fragment reads those fields, and unbind may run only
 * once.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.IOSScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Each private View field holds exactly the view whose listener it set, so unbind can clear that
 * listener without looking the view up again.
 */
public class PostFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set in the constructor and cleared at the start of unbind,
   * which is how a second unbind call is detected.
   */
  private PostFragment target;

  /**
   * The same view object as target.tv_station_download_2, kept separately because unbind nulls the
   * fragment's field before it clears this view's listener.
   */
  private View viewDownloadLink;

  private View viewTitleRecord;

  private View viewCustomService;

  private View viewDownloadOne;

  private View viewStationConfirm;

  private View viewStationUse;

  /**
   * Kept only for listener removal. The fragment's onHeaderClick has no case for this view's ID,
   * yet the view still gets a listener.
   */
  private View viewNowdayPut;

  private View viewNowdayPull;

  private View viewStock;

  private View viewPutScan;

  private View viewPullScan;

  private View viewStockManage;

  private View viewSendNotification;

  private View viewScanNotify;

  private View viewSendRecord;

  private View viewNoneNotification;

  private View viewAlreadyNotification;

  private View viewSendFail;

  private View viewNowdayReply;

  private View viewQuestionPost;

  private View viewMovePost;

  private View viewExitPullPost;

  private View viewUsuallyQuestion;

  private View viewSetting;

  private View viewSpeedPost;

  private View viewOperateShow;

  /**
   * Throws if any required ID is missing from source or a found view has the wrong type, with the
   * message built from the description string, such as field 'srl_refresh'. Fields assigned before
   * the failing lookup stay assigned in that case.
   */
  @UiThread
  public PostFragment_ViewBinding(final PostFragment target, View source) {
    this.target = target;

    View view;
    // Views that are only fields, not click targets, are found and cast in a single call.
    target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.activity_post_srl_refresh, "field 'srl_refresh'", SmartRefreshLayout.class);
    target.tvStationTitle = Utils.findRequiredViewAsType(source, R.id.tv_station_title, "field 'tvStationTitle'", TextView.class);
    target.llStationDataMigrate = Utils.findRequiredViewAsType(source, R.id.ll_Station_data_migrate, "field 'llStationDataMigrate'", LinearLayout.class);
    target.llStationDescription = Utils.findRequiredViewAsType(source, R.id.ll_station_description, "field 'llStationDescription'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.fragment_post_ll_content, "field 'llContent'", LinearLayout.class);
    target.scrollPost = Utils.findRequiredViewAsType(source, R.id.scroll_post, "field 'scrollPost'", IOSScrollView.class);
    // tv_station_download_2 is both a field and a click target, so it is found once under a
    // combined description and then cast, instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_station_download_2, "field 'tv_station_download_2' and method 'onStationClick'");
    target.tv_station_download_2 = Utils.castView(view, R.id.tv_station_download_2, "field 'tv_station_download_2'", TextView.class);
    viewDownloadLink = view;
    // The debouncing listener drops a click on any debounced view that arrives before the main
    // thread has re-enabled clicking, so a fast double tap opens one screen. doClick passes the
    // clicked view on, so the target's switch on its ID picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStationClick(p0);
      }
    });
    // Method-only bindings use findRequiredView without a cast, since only a View is needed to
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_titleRecord, "method 'onTitleClick'");
    viewTitleRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_customeService, "method 'onTitleClick'");
    viewCustomService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
    // The station panel buttons (both download buttons, confirm and use) all route to
    // onStationClick, which decides by ID.
    view = Utils.findRequiredView(source, R.id.tv_station_download_1, "method 'onStationClick'");
    viewDownloadOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_station_confirm, "method 'onStationClick'");
    viewStationConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_station_use, "method 'onStationClick'");
    viewStationUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStationClick(p0);
      }
    });
    // All nine header IDs, matching the fragment's first click annotation, get listeners that call
    // onHeaderClick, including the IDs its switch leaves to the default branch.
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_nowday_put, "method 'onHeaderClick'");
    viewNowdayPut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_nowday_pull, "method 'onHeaderClick'");
    viewNowdayPull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_stock, "method 'onHeaderClick'");
    viewStock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_put_scan, "method 'onHeaderClick'");
    viewPutScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_pull_scan, "method 'onHeaderClick'");
    viewPullScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_stock_manage, "method 'onHeaderClick'");
    viewStockManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_send_notification, "method 'onHeaderClick'");
    viewSendNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_scanNotify, "method 'onHeaderClick'");
    viewScanNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_send_record, "method 'onHeaderClick'");
    viewSendRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
    // The eleven bottom-row IDs route to onBottomClick, matching the fragment's second click
    // annotation.
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_none_notification, "method 'onBottomClick'");
    viewNoneNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_already_notification, "method 'onBottomClick'");
    viewAlreadyNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_send_fail, "method 'onBottomClick'");
    viewSendFail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_nowday_reply, "method 'onBottomClick'");
    viewNowdayReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_question_post, "method 'onBottomClick'");
    viewQuestionPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_move_post, "method 'onBottomClick'");
    viewMovePost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_exitpull_post, "method 'onBottomClick'");
    viewExitPullPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_usually_question, "method 'onBottomClick'");
    viewUsuallyQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_setting, "method 'onBottomClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_speed_post, "method 'onBottomClick'");
    viewSpeedPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_post_ll_operate_show, "method 'onBottomClick'");
    viewOperateShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    // Each of the seven views is required, so none can be null, and listFilteringNull keeps all
    // seven in argument order. That order fixes the indices getTextView uses, from nowday_put at 0
    // to nowday_reply at 6.
    target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.fragment_post_tv_nowday_put, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_post_tv_nowday_pull, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_post_tv_stock, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_post_tv_none_notification, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_post_tv_already_notification, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_post_tv_send_fail, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_post_tv_nowday_reply, "field 'textViews'", TextView.class));
  }

  /**
   * May run only once; a second call finds target already null and throws IllegalStateException.
   * It copies the target locally and clears the reference first, then nulls the fragment's view
   * fields. Only after that does it detach each listener, through the views kept here, because the
   * fragment's own references are gone by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every bound view field in the fragment is null, so fragment code
    // that reads them, such as onResume or getTextView, must not run until the fragment is bound
    // again.
    target.srl_refresh = null;
    target.tvStationTitle = null;
    target.llStationDataMigrate = null;
    target.llStationDescription = null;
    target.llContent = null;
    target.scrollPost = null;
    target.tv_station_download_2 = null;
    target.textViews = null;

    // Each anonymous listener captured the fragment as target. Clearing the listener stops the
    // view from keeping the fragment reachable, and then the reference kept here is dropped.
    viewDownloadLink.setOnClickListener(null);
    viewDownloadLink = null;
    viewTitleRecord.setOnClickListener(null);
    viewTitleRecord = null;
    viewCustomService.setOnClickListener(null);
    viewCustomService = null;
    viewDownloadOne.setOnClickListener(null);
    viewDownloadOne = null;
    viewStationConfirm.setOnClickListener(null);
    viewStationConfirm = null;
    viewStationUse.setOnClickListener(null);
    viewStationUse = null;
    viewNowdayPut.setOnClickListener(null);
    viewNowdayPut = null;
    viewNowdayPull.setOnClickListener(null);
    viewNowdayPull = null;
    viewStock.setOnClickListener(null);
    viewStock = null;
    viewPutScan.setOnClickListener(null);
    viewPutScan = null;
    viewPullScan.setOnClickListener(null);
    viewPullScan = null;
    viewStockManage.setOnClickListener(null);
    viewStockManage = null;
    viewSendNotification.setOnClickListener(null);
    viewSendNotification = null;
    viewScanNotify.setOnClickListener(null);
    viewScanNotify = null;
    viewSendRecord.setOnClickListener(null);
    viewSendRecord = null;
    viewNoneNotification.setOnClickListener(null);
    viewNoneNotification = null;
    viewAlreadyNotification.setOnClickListener(null);
    viewAlreadyNotification = null;
    viewSendFail.setOnClickListener(null);
    viewSendFail = null;
    viewNowdayReply.setOnClickListener(null);
    viewNowdayReply = null;
    viewQuestionPost.setOnClickListener(null);
    viewQuestionPost = null;
    viewMovePost.setOnClickListener(null);
    viewMovePost = null;
    viewExitPullPost.setOnClickListener(null);
    viewExitPullPost = null;
    viewUsuallyQuestion.setOnClickListener(null);
    viewUsuallyQuestion = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewSpeedPost.setOnClickListener(null);
    viewSpeedPost = null;
    viewOperateShow.setOnClickListener(null);
    viewOperateShow = null;
  }
}
