/*
 * Wires a ForgetActivity to its layout. It fills five view fields and attaches debouncing
 * listeners to three views, all of which call the activity's single onClick. The one-argument
 * constructor searches the window's decor view. unbind detaches the listeners and clears the
 * fields, and it may run only once.
 */
package com.prinonia.xbd.view.ui.notice.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  private View tvSignView;

  private View backView;

  private View forgetView;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // Uses the whole window decor as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws at construction with the field name in the message.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.activity_forget_et_mobile, "field 'etMobile'", EditText.class);
    target.etSign = Utils.findRequiredViewAsType(source, R.id.activity_forget_et_sign, "field 'etSign'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.activity_forget_et_password, "field 'etPassword'", EditText.class);
    // tvSign is both a field and the click source for the code button, so a single lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.activity_forget_tv_sign, "field 'tvSign' and method 'onClick'");
    target.tvSign = Utils.castView(view, R.id.activity_forget_tv_sign, "field 'tvSign'", TextView.class);
    tvSignView = view;
    // All three listeners route to onClick, which switches on v's id. Debouncing drops a click
    // that arrives before clicks are re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_forget_ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_forget_tv_forget, "method 'onClick'");
    forgetView = view;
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
    ForgetActivity target = this.target;
    // A second unbind throws instead of touching listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etSign = null;
    target.etPassword = null;
    target.tvSign = null;
    target.tvTitle = null;

    // Detaching the listeners stops the views from calling onClick on the activity after
    // unbinding.
    tvSignView.setOnClickListener(null);
    tvSignView = null;
    backView.setOnClickListener(null);
    backView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
