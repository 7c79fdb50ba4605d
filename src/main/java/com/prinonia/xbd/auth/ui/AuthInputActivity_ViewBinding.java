/*
 * Binds AuthInputActivity's views by id and routes clicks on four views to onViewClicked, as
 * ButterKnife does for @BindView and @OnClick. The constructor looks up each required view under
 * the given root, fills the activity's public fields, and keeps the clickable views so that unbind
 * can detach their listeners. unbind clears fields and listeners once; a second call throws
 * IllegalStateException.
 */
package com.prinonia.xbd.auth.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class AuthInputActivity_ViewBinding implements Unbinder {
  private AuthInputActivity target;

  private View acceptProtocolView;

  private View backView;

  private View lookProtocolView;

  private View submitView;

  @UiThread
  public AuthInputActivity_ViewBinding(AuthInputActivity target) {
    // With no root given, the window's decor view is searched, so the activity's layout must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthInputActivity_ViewBinding(final AuthInputActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'etCardNumber'", EditText.class);
    // ll_accept_protocol is both a bound field and a click target, so it is found once and then
    // cast. The cast fails if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_accept_protocol, "field 'llAcceptProtocol' and method 'onViewClicked'");
    target.llAcceptProtocol = Utils.castView(view, R.id.ll_accept_protocol, "field 'llAcceptProtocol'", LinearLayout.class);
    acceptProtocolView = view;
    // The debouncing listener ignores rapid repeat clicks, which keeps a double tap on submit from
    // starting the auth flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look_protocol, "method 'onViewClicked'");
    lookProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    submitView = view;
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
    AuthInputActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of re-nulling fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etCardNumber = null;
    target.llAcceptProtocol = null;

    // Removing listeners stops the views from holding references back to the activity through
    // these anonymous classes.
    acceptProtocolView.setOnClickListener(null);
    acceptProtocolView = null;
    backView.setOnClickListener(null);
    backView = null;
    lookProtocolView.setOnClickListener(null);
    lookProtocolView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
