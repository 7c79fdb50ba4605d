/*
 * A ButterKnife binding for WeChatFragment2. The constructor looks up each view by id in the
 * source view and assigns it to the fragment's matching public field. unbind clears the stored
 * target and then nulls those same fields.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class WeChatFragment2_ViewBinding implements Unbinder {
  private WeChatFragment2 target;

  /**
   * findRequiredViewAsType throws IllegalStateException, naming the field, when an id is missing
   * or the view has another type. Views are bound in field order.
   */
  @UiThread
  public WeChatFragment2_ViewBinding(WeChatFragment2 target, View source) {
    this.target = target;

    target.tvWxtz = Utils.findRequiredViewAsType(source, R.id.tv_wxtz, "field 'tvWxtz'", TextView.class);
    // viewS1 and viewS are plain View fields, so no type check is needed.
    target.viewS1 = Utils.findRequiredView(source, R.id.view_s1, "field 'viewS1'");
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", LinearLayoutCompat.class);
    target.tvWjcqj = Utils.findRequiredViewAsType(source, R.id.tv_wjcqj, "field 'tvWjcqj'", TextView.class);
    target.viewS = Utils.findRequiredView(source, R.id.view_s, "field 'viewS'");
    target.tvBdsjCode = Utils.findRequiredViewAsType(source, R.id.tv_bdsj_code, "field 'tvBdsjCode'", AppCompatTextView.class);
    target.tvGzNum = Utils.findRequiredViewAsType(source, R.id.tv_gz_num, "field 'tvGzNum'", AppCompatTextView.class);
    target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", LinearLayoutCompat.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.ivFlag1 = Utils.findRequiredViewAsType(source, R.id.iv_flag1, "field 'ivFlag1'", AppCompatImageView.class);
    target.ivFlag2 = Utils.findRequiredViewAsType(source, R.id.iv_flag2, "field 'ivFlag2'", AppCompatImageView.class);
    target.tvWxtzSm = Utils.findRequiredViewAsType(source, R.id.tv_wxtz_sm, "field 'tvWxtzSm'", AppCompatTextView.class);
    target.btnShareEwm = Utils.findRequiredViewAsType(source, R.id.btn_share_ewm, "field 'btnShareEwm'", AppCompatButton.class);
    target.btnSqyjEwm = Utils.findRequiredViewAsType(source, R.id.btn_sqyj_ewm, "field 'btnSqyjEwm'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatFragment2 target = this.target;
    // target is nulled before the fields are cleared, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWxtz = null;
    target.viewS1 = null;
    target.view = null;
    target.tvWjcqj = null;
    target.viewS = null;
    target.tvBdsjCode = null;
    target.tvGzNum = null;
    target.view2 = null;
    target.ivImage = null;
    target.ivFlag1 = null;
    target.ivFlag2 = null;
    target.tvWxtzSm = null;
    target.btnShareEwm = null;
    target.btnSqyjEwm = null;
  }
}
