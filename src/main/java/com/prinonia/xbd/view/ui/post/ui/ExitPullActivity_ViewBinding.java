/*
 * Wires ExitPullActivity's annotated views to the activity. The constructor finds the flash icon,
 * light label and tab bar under a source view, assigns them to the activity's fields, and attaches
 * debounced click listeners to the back and light rows; both listeners call the activity's
 * onClick. unbind reverses all of this and may run only once.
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

public class ExitPullActivity_ViewBinding implements Unbinder {
  private ExitPullActivity target;

  private View backView;

  private View lightView;

  @UiThread
  public ExitPullActivity_ViewBinding(ExitPullActivity target) {
    // With no explicit source, views are searched under the window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExitPullActivity_ViewBinding(final ExitPullActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.flash_img = Utils.findRequiredViewAsType(source, R.id.flash_img, "field 'flash_img'", ImageView.class);
    target.tvLight = Utils.findRequiredViewAsType(source, R.id.activity_exit_pull_tv_lightStatus, "field 'tvLight'", TextView.class);
    target.tabControls = Utils.findRequiredViewAsType(source, R.id.activity_exit_pull_ctl_tabs, "field 'tabControls'", CommonTabLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_exit_pull_ll_back, "method 'onClick'");
    // The clickable views are kept only so that unbind can detach their listeners.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_exit_pull_ll_light, "method 'onClick'");
    lightView = view;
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
    ExitPullActivity target = this.target;
    // target is cleared on the first call, so a second call fails here.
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
