/*
 * Binds the five views of the config loading layout to ConfigLoadingDialog's fields and sends
 * retry-button clicks to its onViewClicked; unbind nulls those fields and detaches the listener.
 * ConfigLoadingDialog calls unbind from dismiss and then drops its Unbinder, so this object is not
 * unbound twice.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ConfigLoadingDialog_ViewBinding implements Unbinder {
  private ConfigLoadingDialog target;

  private View retryView;

  /**
   * Looks views up from the dialog window's decor view, which holds the content set in onCreate.
   */
  @UiThread
  public ConfigLoadingDialog_ViewBinding(ConfigLoadingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigLoadingDialog_ViewBinding(final ConfigLoadingDialog target, View source) {
    this.target = target;

    View view;
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    // Bound as a plain View, because the dialog only changes its layout width.
    target.viewProgress = Utils.findRequiredView(source, R.id.view_progress, "field 'viewProgress'");
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_retry, "field 'buttonRetry' and method 'onViewClicked'");
    target.buttonRetry = Utils.castView(view, R.id.button_retry, "field 'buttonRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigLoadingDialog target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llProgress = null;
    target.viewProgress = null;
    target.tvDesc = null;
    target.tvProgress = null;
    target.buttonRetry = null;

    // The retry button is kept in its own field, so its listener can still be removed after
    // buttonRetry is nulled.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
