/*
 * Binds WebAuthActivity's views: it looks up the required x5_web view into the activity's field
 * and puts a debounced click listener on ll_back that calls onViewClicked. unbind undoes both and
 * may run only once.
 */
package com.prinonia.xbd.auth.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.X5WebView;

public class WebAuthActivity_ViewBinding implements Unbinder {
  private WebAuthActivity target;

  private View backView;

  @UiThread
  public WebAuthActivity_ViewBinding(WebAuthActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebAuthActivity_ViewBinding(final WebAuthActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the view is absent from the layout or has another type.
    target.x5Web = Utils.findRequiredViewAsType(source, R.id.x5_web, "field 'x5Web'", X5WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebAuthActivity target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.x5Web = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
