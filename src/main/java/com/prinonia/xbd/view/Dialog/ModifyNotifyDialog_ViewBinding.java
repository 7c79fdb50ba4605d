/*
 * Binds ModifyNotifyDialog's title, edit field, batch row and batch text by id. It sends clicks on
 * the batch row, cancel and OK to the dialog's onClick. Cancel and OK are not stored on the
 * dialog; they are kept here only so that unbind can remove their listeners. ButterKnife.bind in
 * the dialog's onCreate finds this class by its name, and the dialog's dismiss calls unbind once
 * and then drops the reference.
 */
package com.prinonia.xbd.view.Dialog;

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

public class ModifyNotifyDialog_ViewBinding implements Unbinder {
  private ModifyNotifyDialog target;

  private View viewAllChange;

  private View viewCancel;

  private View viewOk;

  @UiThread
  public ModifyNotifyDialog_ViewBinding(ModifyNotifyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyNotifyDialog_ViewBinding(final ModifyNotifyDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_modify_mobile_tv_title, "field 'tvTitle'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.dialog_modify_mobile_et_mobile, "field 'etMobile'", EditText.class);
    // llMiddle is both a bound field and a click target, and its clicks trigger the allChange
    // path.
    view = Utils.findRequiredView(source, R.id.dialog_modify_mobile_ll_allChange, "field 'llMiddle' and method 'onClick'");
    target.llMiddle = Utils.castView(view, R.id.dialog_modify_mobile_ll_allChange, "field 'llMiddle'", LinearLayout.class);
    viewAllChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAllChange = Utils.findRequiredViewAsType(source, R.id.dialog_modify_mobile_tv_allChange, "field 'tvAllChange'", TextView.class);
    // Cancel and OK bind only the click method, so the dialog has no fields for them.
    view = Utils.findRequiredView(source, R.id.dialog_modify_mobile_tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_modify_mobile_tv_ok, "method 'onClick'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyNotifyDialog target = this.target;
    // A second unbind throws; ModifyNotifyDialog.dismiss guards against that by nulling its
    // unbinder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etMobile = null;
    target.llMiddle = null;
    target.tvAllChange = null;

    // Listeners are removed from the kept views so that they no longer reference the dialog.
    viewAllChange.setOnClickListener(null);
    viewAllChange = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
