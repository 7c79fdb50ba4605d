/*
 * Connects TakePullActivity to its layout: the constructor finds the image, light label and tab
 * bar by id, assigns them to the activity's public fields, and attaches debouncing click listeners
 * to the back and light rows that forward to onClick. unbind undoes all of it and can run only
 * once.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.tablayout.CommonTabLayout;

public class TakePullActivity_ViewBinding implements Unbinder {
  private TakePullActivity target;

  private View backView;

  private View lightView;

  @UiThread
  public TakePullActivity_ViewBinding(TakePullActivity target) {
    // The window's decor view is the search root, so ids are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakePullActivity_ViewBinding(final TakePullActivity target, View source) {
    this.target = target;

    View view;
    target.flash_img = Utils.findRequiredViewAsType(source, R.id.flash_img, "field 'flash_img'", ImageView.class);
    target.tvLight = Utils.findRequiredViewAsType(source, R.id.activity_take_pull_tv_lightStatus, "field 'tvLight'", TextView.class);
    target.tabControls = Utils.findRequiredViewAsType(source, R.id.activity_take_pull_ctl_tabs, "field 'tabControls'", CommonTabLayout.class);
    // The clicked view is kept so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.activity_take_pull_ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_take_pull_ll_light, "method 'onClick'");
    lightView = view;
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
    TakePullActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flash_img = null;
    target.tvLight = null;
    target.tabControls = null;

    backView.setOnClickListener(null);
    backView = null;
    lightView.setOnClickListener(null);
    lightView = null;
  }
}
