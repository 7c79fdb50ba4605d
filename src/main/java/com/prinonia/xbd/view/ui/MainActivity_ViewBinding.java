/*
 * Binds MainActivity's tab control and fragment container into the activity's fields, with no
 * click handlers. The one-argument constructor searches the window's decor view; unbind nulls both
 * fields once and throws on a second call.
 */
package com.prinonia.xbd.view.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.tablayout.CommonTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or the view is not of the requested type.
    target.tabControls = Utils.findRequiredViewAsType(source, R.id.activity_main_ctl_tabs, "field 'tabControls'", CommonTabLayout.class);
    target.flFragments = Utils.findRequiredViewAsType(source, R.id.activity_main_fl_fragments, "field 'flFragments'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A cleared target marks this binding as already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabControls = null;
    target.flFragments = null;
  }
}
