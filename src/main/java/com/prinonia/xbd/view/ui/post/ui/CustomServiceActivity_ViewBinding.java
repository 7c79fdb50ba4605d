/*
 * Binds CustomServiceActivity's contact list and two guide TextViews to views under a root view;
 * no click listeners are attached here. unbind clears these fields once, and a second call throws
 * IllegalStateException.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class CustomServiceActivity_ViewBinding implements Unbinder {
  private CustomServiceActivity target;

  @UiThread
  public CustomServiceActivity_ViewBinding(CustomServiceActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomServiceActivity_ViewBinding(CustomServiceActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type.
    target.rvServiceList = Utils.findRequiredViewAsType(source, R.id.activity_custome_service_rv_serviceList, "field 'rvServiceList'", RecyclerView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvContent2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvServiceList = null;
    target.tvContent = null;
    target.tvContent2 = null;
  }
}
