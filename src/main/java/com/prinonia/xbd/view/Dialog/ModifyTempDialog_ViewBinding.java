/*
 * ButterKnife binding for ModifyTempDialog. It assigns ten view fields for the SMS and voice-call
 * template inputs and their sign, length and cost labels, then routes four views to the dialog's
 * one onClick, which must branch on view id. unbind nulls those fields and detaches the listeners,
 * and refuses a second call.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.prinonia.xbd.R;

public class ModifyTempDialog_ViewBinding implements Unbinder {
  private ModifyTempDialog target;

  private View viewDialogModifyTempTvCancel;
  private View viewDialogModifyTempTvOk;
  private View viewDialogModifyTempLlSmsSign;
  private View viewDialogModifyTempLlCallSign;

  @UiThread
  public ModifyTempDialog_ViewBinding(ModifyTempDialog target) {
    // Uses the decor view, so it must run after the dialog has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyTempDialog_ViewBinding(final ModifyTempDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is absent or
    // the view has another type.
    target.etSmsName = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_et_smsName, "field 'etSmsName'", EditText.class);
    target.etSmsContent = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_et_smsContent, "field 'etSmsContent'", EditText.class);
    target.tvSmsSign = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_smsSign, "field 'tvSmsSign'", TextView.class);
    target.tvSmsLength = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_smsLength, "field 'tvSmsLength'", TextView.class);
    target.tvSmsCost = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_smsCost, "field 'tvSmsCost'", TextView.class);
    target.etCallName = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_et_callName, "field 'etCallName'", EditText.class);
    target.etCallContent = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_et_callContent, "field 'etCallContent'", EditText.class);
    target.tvCallSign = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_callSign, "field 'tvCallSign'", TextView.class);
    target.tvCallLength = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_callLength, "field 'tvCallLength'", TextView.class);
    target.tvCallCost = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_callCost, "field 'tvCallCost'", TextView.class);
    // Cancel, ok and the two sign rows share the dialog's onClick.
    view = Utils.findRequiredView(source, R.id.dialog_modify_temp_tv_cancel, "method 'onClick'");
    viewDialogModifyTempTvCancel = view;
    // Debounced, so a double tap on ok or cancel reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_modify_temp_tv_ok, "method 'onClick'");
    viewDialogModifyTempTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two sign rows are clickable but have no field. Only the TextViews inside them are bound.
    view = Utils.findRequiredView(source, R.id.dialog_modify_temp_ll_smsSign, "method 'onClick'");
    viewDialogModifyTempLlSmsSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_modify_temp_ll_callSign, "method 'onClick'");
    viewDialogModifyTempLlCallSign = view;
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
    ModifyTempDialog target = this.target;
    // A repeated unbind throws instead of touching listeners that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any dialog code that uses these fields after unbind throws NullPointerException.
    target.etSmsName = null;
    target.etSmsContent = null;
    target.tvSmsSign = null;
    target.tvSmsLength = null;
    target.tvSmsCost = null;
    target.etCallName = null;
    target.etCallContent = null;
    target.tvCallSign = null;
    target.tvCallLength = null;
    target.tvCallCost = null;

    // Detaching listeners drops each view's reference back to the dialog.
    viewDialogModifyTempTvCancel.setOnClickListener(null);
    viewDialogModifyTempTvCancel = null;
    viewDialogModifyTempTvOk.setOnClickListener(null);
    viewDialogModifyTempTvOk = null;
    viewDialogModifyTempLlSmsSign.setOnClickListener(null);
    viewDialogModifyTempLlSmsSign = null;
    viewDialogModifyTempLlCallSign.setOnClickListener(null);
    viewDialogModifyTempLlCallSign = null;
  }
}
