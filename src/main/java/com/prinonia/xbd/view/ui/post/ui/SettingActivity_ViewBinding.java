/*
 * Connects SettingActivity to its layout. The constructor looks up fifteen views by id and stores
 * them in the activity's fields, then attaches a click listener to sixteen rows and buttons. Every
 * one of those listeners forwards to the activity's single onClick(View). The clickable views are
 * not exposed on the activity; only this object's own fields hold them, so that unbind() can later
 * detach each listener. unbind() may run only once, because a second call finds target already
 * null and throws.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind(); a null value is what marks the bindings as already released.
   */
  private SettingActivity target;

  /**
   * This and the following view fields exist only so unbind() can remove the listener each one
   * received in the constructor.
   */
  private View viewBack;

  private View viewCamera;

  private View viewMergePull;

  private View viewPickupAfterPhoto;

  private View viewLocationTemp;

  private View viewNewOld;

  private View viewMsgMerge;

  private View viewScan;

  private View viewScanError;

  private View viewMobileLastFour;

  private View viewSendNav;

  private View viewVoice;

  private View viewTryListen;

  private View viewMergeIntro;

  private View viewLocationTempIntro;

  private View viewClosePush;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity window rather than in a sub-tree.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below searches for an id under source. A required view that is missing, or of a
   * different type than the one asked for, fails here with an exception whose message includes the
   * quoted field or method description. The layout and the activity's fields must therefore stay
   * in step.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.nsvNotifySetting = Utils.findRequiredViewAsType(source, R.id.nsv_notify_setting, "field 'nsvNotifySetting'", NestedScrollView.class);
    // The camera and merge-pull toggles are looked up as the custom SwitchButton, while the other
    // toggles are plain Switch. Changing a widget's type in the layout means changing the class
    // argument here and the field type on the activity.
    target.sbCamera = Utils.findRequiredViewAsType(source, R.id.activity_setting_sb_camera, "field 'sbCamera'", SwitchButton.class);
    target.sbMergePull = Utils.findRequiredViewAsType(source, R.id.activity_setting_sb_mergePull, "field 'sbMergePull'", SwitchButton.class);
    target.sbVoice = Utils.findRequiredViewAsType(source, R.id.activity_setting_sb_voice, "field 'sbVoice'", Switch.class);
    target.sbNewOld = Utils.findRequiredViewAsType(source, R.id.activity_setting_sb_newOld, "field 'sbNewOld'", Switch.class);
    target.sbMobileLastFour = Utils.findRequiredViewAsType(source, R.id.activity_setting_sb_mobile_last_four, "field 'sbMobileLastFour'", Switch.class);
    target.sbScanError = Utils.findRequiredViewAsType(source, R.id.activity_setting_sb_scanError, "field 'sbScanError'", Switch.class);
    target.sbScan = Utils.findRequiredViewAsType(source, R.id.activity_setting_sb_scan, "field 'sbScan'", Switch.class);
    target.sbPickupAfterPhoto = Utils.findRequiredViewAsType(source, R.id.activity_setting_sb_pickup_after_photo, "field 'sbPickupAfterPhoto'", Switch.class);
    target.sbMsgMerge = Utils.findRequiredViewAsType(source, R.id.activity_setting_sb_msg_merge, "field 'sbMsgMerge'", Switch.class);
    target.sbSendNav = Utils.findRequiredViewAsType(source, R.id.activity_setting_sb_send_nav, "field 'sbSendNav'", Switch.class);
    target.sbLocationTemp = Utils.findRequiredViewAsType(source, R.id.activity_setting_sb_location_temp, "field 'sbLocationTemp'", Switch.class);
    target.sb_closePush = Utils.findRequiredViewAsType(source, R.id.sb_closePush, "field 'sb_closePush'", Switch.class);
    target.llStack = Utils.findRequiredViewAsType(source, R.id.activity_setting_ll_stack, "field 'llStack'", LinearLayout.class);
    target.llSendNotify = Utils.findRequiredViewAsType(source, R.id.activity_setting_ll_sendNotify, "field 'llSendNotify'", LinearLayout.class);
    // The back row is needed only as a click target, so it is fetched without a type cast and kept
    // in viewBack rather than on the activity.
    view = Utils.findRequiredView(source, R.id.activity_setting_ll_back, "method 'onClick'");
    viewBack = view;
    // The debouncing listener drops a repeat tap that arrives before it re-enables itself, so a
    // fast double tap reaches onClick once. Every listener passes the tapped view, so onClick has
    // to tell the sources apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_camera, "method 'onClick'");
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_mergePull, "method 'onClick'");
    viewMergePull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_voice, "method 'onClick'");
    viewVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_newOld, "method 'onClick'");
    viewNewOld = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_scanError, "method 'onClick'");
    viewScanError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_scan, "method 'onClick'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_pickup_after_photo, "method 'onClick'");
    viewPickupAfterPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_msg_merge, "method 'onClick'");
    viewMsgMerge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_send_nav, "method 'onClick'");
    viewSendNav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_mobile_last_four, "method 'onClick'");
    viewMobileLastFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_location_temp, "method 'onClick'");
    viewLocationTemp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three buttons from here on share the same onClick as the setting rows above.
    view = Utils.findRequiredView(source, R.id.btn_try_listen, "method 'onClick'");
    viewTryListen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_merge_intro, "method 'onClick'");
    viewMergeIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_temp_intro, "method 'onClick'");
    viewLocationTempIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_closePush, "method 'onClick'");
    viewClosePush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Moves target into a local and nulls the field first, so a second call throws instead of
   * clearing state that is already cleared. All fifteen activity fields are then set to null, so
   * the activity no longer holds the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsvNotifySetting = null;
    target.sbCamera = null;
    target.sbMergePull = null;
    target.sbVoice = null;
    target.sbNewOld = null;
    target.sbMobileLastFour = null;
    target.sbScanError = null;
    target.sbScan = null;
    target.sbPickupAfterPhoto = null;
    target.sbMsgMerge = null;
    target.sbSendNav = null;
    target.sbLocationTemp = null;
    target.sb_closePush = null;
    target.llStack = null;
    target.llSendNotify = null;

    // Each anonymous listener captures target, so removing it from the view breaks the view's
    // reference back to the activity. The field is nulled afterwards so that this binding drops
    // the view too.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewMergePull.setOnClickListener(null);
    viewMergePull = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewNewOld.setOnClickListener(null);
    viewNewOld = null;
    viewScanError.setOnClickListener(null);
    viewScanError = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewPickupAfterPhoto.setOnClickListener(null);
    viewPickupAfterPhoto = null;
    viewMsgMerge.setOnClickListener(null);
    viewMsgMerge = null;
    viewSendNav.setOnClickListener(null);
    viewSendNav = null;
    viewMobileLastFour.setOnClickListener(null);
    viewMobileLastFour = null;
    viewLocationTemp.setOnClickListener(null);
    viewLocationTemp = null;
    viewTryListen.setOnClickListener(null);
    viewTryListen = null;
    viewMergeIntro.setOnClickListener(null);
    viewMergeIntro = null;
    viewLocationTempIntro.setOnClickListener(null);
    viewLocationTempIntro = null;
    viewClosePush.setOnClickListener(null);
    viewClosePush = null;
  }
}
