/*
 * Fills TipDialog2's title, content and confirm TextView fields from its view tree and sends
 * confirm clicks to the dialog's onClick(View). The confirm view is kept so unbind can detach its
 * listener after nulling all three fields. unbind may run only once.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class TipDialog2_ViewBinding implements Unbinder {
  private TipDialog2 target;

  private View viewConfirm;

  @UiThread
  public TipDialog2_ViewBinding(TipDialog2 target) {
    // Searches the window's decor view, so the content layout must be set first; a missing id, or
    // a view that is not a TextView, makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipDialog2_ViewBinding(final TipDialog2 target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    // Debounced: a click that arrives before the re-enable runnable runs on the main thread is
    // dropped.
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
    TipDialog2 target = this.target;
    // Throws on a repeat call, which TipDialog2 avoids by nulling its binder after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvConfirm = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
