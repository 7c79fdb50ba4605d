/*
 * Binds WeChatShowActivity's title and image fields and routes the back and jump views' clicks to
 * onClick through debouncing listeners. Those two clickable views are kept only here, so unbind
 * can detach their listeners. unbind clears everything and can succeed only once.
 */
package com.prinonia.xbd.view.ui.wechat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class WeChatShowActivity_ViewBinding implements Unbinder {
  private WeChatShowActivity target;

  private View backView;
  private View jumpView;

  @UiThread
  public WeChatShowActivity_ViewBinding(WeChatShowActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatShowActivity_ViewBinding(final WeChatShowActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type raises an exception naming the field in this
    // string.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_wechat_show_tv_title, "field 'tvTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.activity_wechat_show_iv_image, "field 'ivImage'", ImageView.class);
    // Only the method is bound for this view: the activity has no field for it, and the reference
    // lives here until unbind.
    view = Utils.findRequiredView(source, R.id.activity_wechat_show_ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_wechat_show_tv_jump, "method 'onClick'");
    jumpView = view;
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
    WeChatShowActivity target = this.target;
    // Rejects a repeated unbind because target and the view references are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivImage = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // click handlers.
    backView.setOnClickListener(null);
    backView = null;
    jumpView.setOnClickListener(null);
    jumpView = null;
  }
}
