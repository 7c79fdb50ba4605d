/*
 * Binds the CreateSubAccountActivity layout. Every annotated field of the activity is filled by
 * id, and taps and check changes are routed to onViewClicked and onFocusChange. Views that carry a
 * listener are also kept in fields of the binding, so unbind can detach those listeners and null
 * the activity's fields. unbind may run only once.
 */
package com.prinonia.xbd.view.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class CreateSubAccountActivity_ViewBinding implements Unbinder {
  private CreateSubAccountActivity target;

  private View viewBack;

  private View viewCreate;

  private View viewAllShared;

  private View viewMoShared;

  private View viewSharedScan;

  private View viewSharedTemplate;

  private View viewSharedSend;

  @UiThread
  public CreateSubAccountActivity_ViewBinding(CreateSubAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateSubAccountActivity_ViewBinding(final CreateSubAccountActivity target, View source) {
    this.target = target;

    View view;
    // Views that need both a field and a listener are fetched once with findRequiredView and then
    // cast. castView checks the type and throws with the quoted description if it does not match.
    view = Utils.findRequiredView(source, R.id.activity_cus_group_modify_ll_back, "field 'activityCusGroupModifyLlBack' and method 'onViewClicked'");
    target.activityCusGroupModifyLlBack = Utils.castView(view, R.id.activity_cus_group_modify_ll_back, "field 'activityCusGroupModifyLlBack'", LinearLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are looked up and typed in one call and get no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.etSubAccount = Utils.findRequiredViewAsType(source, R.id.et_subAccount, "field 'etSubAccount'", EditText.class);
    target.etSubAccountPassword = Utils.findRequiredViewAsType(source, R.id.et_subAccount_password, "field 'etSubAccountPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    viewCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The radio buttons get a check-change listener, which fires for programmatic setChecked calls
    // too. onViewClicked depends on that to make onFocusChange tick or clear the boxes.
    view = Utils.findRequiredView(source, R.id.rb_all_shared, "field 'rbAllShared' and method 'onFocusChange'");
    target.rbAllShared = Utils.castView(view, R.id.rb_all_shared, "field 'rbAllShared'", RadioButton.class);
    viewAllShared = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mo_shared, "field 'rbMoShared' and method 'onFocusChange'");
    target.rbMoShared = Utils.castView(view, R.id.rb_mo_shared, "field 'rbMoShared'", RadioButton.class);
    viewMoShared = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // The check boxes get click listeners instead, which run only on user taps. As a result, the
    // setChecked calls in onFocusChange do not re-enter onViewClicked.
    view = Utils.findRequiredView(source, R.id.cb_shared_scan, "field 'cbSharedScan' and method 'onViewClicked'");
    target.cbSharedScan = Utils.castView(view, R.id.cb_shared_scan, "field 'cbSharedScan'", CheckBox.class);
    viewSharedScan = view;
    // The debouncing listener drops further clicks that arrive before its reset runs, so a quick
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_shared_template, "field 'cbSharedTemplate' and method 'onViewClicked'");
    target.cbSharedTemplate = Utils.castView(view, R.id.cb_shared_template, "field 'cbSharedTemplate'", CheckBox.class);
    viewSharedTemplate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_shared_send, "field 'cbSharedSend' and method 'onViewClicked'");
    target.cbSharedSend = Utils.castView(view, R.id.cb_shared_send, "field 'cbSharedSend'", CheckBox.class);
    viewSharedSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rgShared = Utils.findRequiredViewAsType(source, R.id.rg_shared, "field 'rgShared'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared. This lets the activity's fields
    // still be nulled after this.target marks the binding as released.
    CreateSubAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityCusGroupModifyLlBack = null;
    target.tvTitle = null;
    target.tvMobile = null;
    target.etSubAccount = null;
    target.etSubAccountPassword = null;
    target.etConfirmPassword = null;
    target.tvCreate = null;
    target.rbAllShared = null;
    target.rbMoShared = null;
    target.cbSharedScan = null;
    target.cbSharedTemplate = null;
    target.cbSharedSend = null;
    target.rgShared = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the anonymous listeners, each of which keeps a reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCreate.setOnClickListener(null);
    viewCreate = null;
    ((CompoundButton) viewAllShared).setOnCheckedChangeListener(null);
    viewAllShared = null;
    ((CompoundButton) viewMoShared).setOnCheckedChangeListener(null);
    viewMoShared = null;
    viewSharedScan.setOnClickListener(null);
    viewSharedScan = null;
    viewSharedTemplate.setOnClickListener(null);
    viewSharedTemplate = null;
    viewSharedSend.setOnClickListener(null);
    viewSharedSend = null;
  }
}
