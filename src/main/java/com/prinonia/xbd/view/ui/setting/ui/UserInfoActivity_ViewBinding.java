/*
 * Connects UserInfoActivity's view fields and its single onClick handler to the layout. Each field
 * is filled from the view with the matching id, and the submit, back, avatar and address views all
 * forward clicks to target.onClick. The four clickable views are kept in fields so that unbind can
 * detach their listeners. Unbind then nulls every bound field and may be called only once.
 */
package com.prinonia.xbd.view.ui.setting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.shape.view.ShapeTextView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.CompleteEditText;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;
  /**
   * Held only so unbind can remove the listener; submit is both a bound field and a click source,
   * while the other three are click-only.
   */
  private View submitView;
  private View backView;
  private View avatarView;
  private View addressView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view is not of the requested
    // type, so the layout and the field types must stay in step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", CompleteEditText.class);
    target.rlRealName = Utils.findRequiredViewAsType(source, R.id.rl_real_name, "field 'rlRealName'", RelativeLayout.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.etExpress = Utils.findRequiredViewAsType(source, R.id.et_express, "field 'etExpress'", CompleteEditText.class);
    target.etExpressPoint = Utils.findRequiredViewAsType(source, R.id.et_express_point, "field 'etExpressPoint'", CompleteEditText.class);
    target.etStationName = Utils.findRequiredViewAsType(source, R.id.et_station_name, "field 'etStationName'", EditText.class);
    target.etContactName = Utils.findRequiredViewAsType(source, R.id.et_contact_name, "field 'etContactName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etDetailAddress = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'etDetailAddress'", EditText.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // Submit is looked up once as a plain View, so the same instance is both cast into tvSubmit
    // and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", ShapeTextView.class);
    submitView = view;
    // The debouncing listener ignores a click that follows too closely on one it has already
    // accepted. All four views share target.onClick, so that handler must tell the sources apart
    // by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    // Back, avatar and address have no field on the activity; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onClick'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address, "method 'onClick'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws rather than touching
    // views whose references are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivAvatar = null;
    target.etNickName = null;
    target.rlRealName = null;
    target.tvRealName = null;
    target.tvSex = null;
    target.etExpress = null;
    target.etExpressPoint = null;
    target.etStationName = null;
    target.etContactName = null;
    target.etMobile = null;
    target.etDetailAddress = null;
    target.tvAddress = null;
    target.tvSubmit = null;
    target.tvReason = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners, which capture the activity.
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    addressView.setOnClickListener(null);
    addressView = null;
  }
}
