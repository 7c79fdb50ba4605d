/*
 * Binds CallPhoneActivity2's views in the way ButterKnife does. The constructor finds each
 * required view under source and assigns 13 of them to fields on the target. Nine views route
 * their clicks to target.onClick through DebouncingOnClickListener. unbind undoes all of this, and
 * it may run only once: a second call throws IllegalStateException. The layout must already be set
 * when the binder is constructed, or the required lookups fail.
 */
package com.prinonia.xbd.view.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.xbdlib.ocr.view.OcrPreview;

public class CallPhoneActivity2_ViewBinding implements Unbinder {
  /**
   * A null target means the bindings were already cleared; unbind relies on this.
   */
  private CallPhoneActivity2 target;

  /**
   * Only click-bound views are kept, so that unbind can detach their listeners.
   */
  private View vipSubmitView;
  private View llBackView;
  private View llSplashView;
  private View llSettingView;
  private View llVersionSwitchView;
  private View tvDescView;
  private View ivRecVoiceView;
  private View ivRecDeleteView;
  private View btnScanSubmitView;

  @UiThread
  public CallPhoneActivity2_ViewBinding(CallPhoneActivity2 target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallPhoneActivity2_ViewBinding(final CallPhoneActivity2 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has the wrong type. The quoted text
    // names the field in that failure.
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.flash_img = Utils.findRequiredViewAsType(source, R.id.flash_img, "field 'flash_img'", ImageView.class);
    target.svPreview = Utils.findRequiredViewAsType(source, R.id.activity_scan_phone_preview, "field 'svPreview'", OcrPreview.class);
    target.iv_scan_tips = Utils.findRequiredViewAsType(source, R.id.iv_scan_tips, "field 'iv_scan_tips'", ImageView.class);
    target.fl_overlay = Utils.findRequiredViewAsType(source, R.id.fl_overlay, "field 'fl_overlay'", FrameLayout.class);
    target.sb_version_switch = Utils.findRequiredViewAsType(source, R.id.sb_version_switch, "field 'sb_version_switch'", Switch.class);
    target.ll_scan_bottom = Utils.findRequiredViewAsType(source, R.id.ll_scan_bottom, "field 'll_scan_bottom'", LinearLayout.class);
    target.rl_vip_info = Utils.findRequiredViewAsType(source, R.id.rl_vip_info, "field 'rl_vip_info'", RelativeLayout.class);
    target.tv_vip_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_vip_sub_title, "field 'tv_vip_sub_title'", TextView.class);

    // tv_vip_submit is both a field and a click source. It is looked up once and then cast to
    // TextView.
    View view =
        Utils.findRequiredView(source, R.id.tv_vip_submit, "field 'tv_vip_submit' and method 'onClick'");
    target.tv_vip_submit = Utils.castView(view, R.id.tv_vip_submit, "field 'tv_vip_submit'", TextView.class);
    vipSubmitView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_rev_status = Utils.findRequiredViewAsType(source, R.id.tv_rev_status, "field 'tv_rev_status'", TextView.class);
    target.et_rec_mobile = Utils.findRequiredViewAsType(source, R.id.et_rec_mobile, "field 'et_rec_mobile'", EditText.class);
    target.et_rec_extension = Utils.findRequiredViewAsType(source, R.id.et_rec_extension, "field 'et_rec_extension'", EditText.class);

    // The remaining views are only click sources; none of them is stored on the target.
    view =
        Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view =
        Utils.findRequiredView(source, R.id.ll_splash, "method 'onClick'");
    llSplashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view =
        Utils.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view =
        Utils.findRequiredView(source, R.id.ll_version_switch, "method 'onClick'");
    llVersionSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view =
        Utils.findRequiredView(source, R.id.tv_desc, "method 'onClick'");
    tvDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view =
        Utils.findRequiredView(source, R.id.iv_rec_voice, "method 'onClick'");
    ivRecVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view =
        Utils.findRequiredView(source, R.id.iv_rec_delete, "method 'onClick'");
    ivRecDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view =
        Utils.findRequiredView(source, R.id.btn_scan_submit, "method 'onClick'");
    btnScanSubmitView = view;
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
    // The target is copied into a local so that it can still be cleared after the field is nulled.
    CallPhoneActivity2 target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the field first makes any second unbind hit the exception above.
    this.target = null;

    // Clears the injected fields so the activity no longer holds these views.
    target.rl_content = null;
    target.flash_img = null;
    target.svPreview = null;
    target.iv_scan_tips = null;
    target.fl_overlay = null;
    target.sb_version_switch = null;
    target.ll_scan_bottom = null;
    target.rl_vip_info = null;
    target.tv_vip_sub_title = null;
    target.tv_vip_submit = null;
    target.tv_rev_status = null;
    target.et_rec_mobile = null;
    target.et_rec_extension = null;

    // Removing each listener breaks the view's link back to the target before the stored view is
    // dropped.
    vipSubmitView.setOnClickListener(null);
    vipSubmitView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    llSplashView.setOnClickListener(null);
    llSplashView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    llVersionSwitchView.setOnClickListener(null);
    llVersionSwitchView = null;
    tvDescView.setOnClickListener(null);
    tvDescView = null;
    ivRecVoiceView.setOnClickListener(null);
    ivRecVoiceView = null;
    ivRecDeleteView.setOnClickListener(null);
    ivRecDeleteView = null;
    btnScanSubmitView.setOnClickListener(null);
    btnScanSubmitView = null;
  }
}
