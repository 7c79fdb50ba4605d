/*
 * Binds CustomerGroupModifyActivity's title and name views and routes its back and OK clicks to
 * the activity's onClick, using ButterKnife helpers.
 */
package com.prinonia.xbd.view.ui.notice.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class CustomerGroupModifyActivity_ViewBinding implements Unbinder {
  private CustomerGroupModifyActivity target;

  private View backView;

  private View okView;

  @UiThread
  public CustomerGroupModifyActivity_ViewBinding(CustomerGroupModifyActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerGroupModifyActivity_ViewBinding(final CustomerGroupModifyActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_cus_group_modify_tv_title, "field 'tvTitle'", TextView.class);
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.activity_cus_group_modify_et_groupName, "field 'etGroupName'", EditText.class);
    // The view is kept so that unbind can detach its listener. DebouncingOnClickListener filters
    // out rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.activity_cus_group_modify_ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_cus_group_modify_tv_ok, "method 'onClick'");
    okView = view;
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
    CustomerGroupModifyActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etGroupName = null;

    backView.setOnClickListener(null);
    backView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
