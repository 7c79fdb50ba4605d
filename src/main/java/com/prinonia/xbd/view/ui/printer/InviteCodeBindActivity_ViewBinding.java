/*
 * Connects the fields of InviteCodeBindActivity to views in its layout and sends taps on the back,
 * submit and help views to its onViewClicked, and later undoes both. The constructor finds each
 * required view under the given root and installs a debouncing click listener. unbind clears the
 * activity's fields and removes the listeners, and it may run only once.
 */
package com.prinonia.xbd.view.ui.printer;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class InviteCodeBindActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as already cleared.
   */
  private InviteCodeBindActivity target;

  /**
   * These view references are kept only so unbind can remove their listeners; the help view has no
   * matching field on the activity.
   */
  private View llBackView;

  private View rlHelpView;

  private View tvSubmitView;

  @UiThread
  public InviteCodeBindActivity_ViewBinding(InviteCodeBindActivity target) {
    // The window's decor view is used as the root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteCodeBindActivity_ViewBinding(final InviteCodeBindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, quoting this description, if the id is absent, so the layout must
    // contain every id looked up below.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener drops a tap that comes too soon after the last one, so a double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ll_old_invite_code = Utils.findRequiredViewAsType(source, R.id.ll_old_invite_code, "field 'll_old_invite_code'", LinearLayout.class);
    target.tv_old_invite_code = Utils.findRequiredViewAsType(source, R.id.tv_old_invite_code, "field 'tv_old_invite_code'", TextView.class);
    target.tv_invite_title = Utils.findRequiredViewAsType(source, R.id.tv_invite_title, "field 'tv_invite_title'", TextView.class);
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onViewClicked'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The help view is bound for its click only and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onViewClicked'");
    rlHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeBindActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.ll_old_invite_code = null;
    target.tv_old_invite_code = null;
    target.tv_invite_title = null;
    target.et_invite_code = null;
    target.tv_submit = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, which hold the
    // activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    rlHelpView.setOnClickListener(null);
    rlHelpView = null;
  }
}
