/*
 * Binds VerifyListActivity's views for ButterKnife. The constructor looks up each required view in
 * the source, assigns it to the activity's field, and gives four of them debouncing click
 * listeners that forward to target.onClick. unbind clears the fields and listeners again, and a
 * second call throws.
 */
package com.prinonia.xbd.view.ui.verify.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class VerifyListActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null marks the binding as already cleared.
   */
  private VerifyListActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners, including back and role,
   * which have no field.
   */
  private View alipayEntranceView;
  private View otherAuthView;
  private View backView;
  private View roleView;

  @UiThread
  public VerifyListActivity_ViewBinding(VerifyListActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyListActivity_ViewBinding(final VerifyListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.cl_alipay, "field 'alipayEntrance' and method 'onClick'");
    target.alipayEntrance = view;
    alipayEntranceView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.alipayIcon = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'alipayIcon'", ImageView.class);
    target.alipayTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_alipay, "field 'alipayTitle'", TextView.class);
    target.alipaySubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_alipay, "field 'alipaySubtitle'", TextView.class);
    target.alipayStatus = Utils.findRequiredViewAsType(source, R.id.tv_status_alipay, "field 'alipayStatus'", TextView.class);
    target.alipayProgress = Utils.findRequiredViewAsType(source, R.id.pb_status_alipay, "field 'alipayProgress'", ProgressBar.class);
    target.alipayNext = Utils.findRequiredView(source, R.id.iv_next_alipay, "field 'alipayNext'");
    target.roleStatus = Utils.findRequiredViewAsType(source, R.id.tv_status_role, "field 'roleStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_other_auth, "field 'otherAuthEntrance' and method 'onClick'");
    // castView checks that the view is a TextView before assigning it to the field.
    target.otherAuthEntrance = Utils.castView(view, R.id.tv_other_auth, "field 'otherAuthEntrance'", TextView.class);
    otherAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_role, "method 'onClick'");
    roleView = view;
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
    VerifyListActivity target = this.target;
    // Guards against calling unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alipayEntrance = null;
    target.alipayIcon = null;
    target.alipayTitle = null;
    target.alipaySubtitle = null;
    target.alipayStatus = null;
    target.alipayProgress = null;
    target.alipayNext = null;
    target.roleStatus = null;
    target.otherAuthEntrance = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    alipayEntranceView.setOnClickListener(null);
    alipayEntranceView = null;
    otherAuthView.setOnClickListener(null);
    otherAuthView = null;
    backView.setOnClickListener(null);
    backView = null;
    roleView.setOnClickListener(null);
    roleView = null;
  }
}
