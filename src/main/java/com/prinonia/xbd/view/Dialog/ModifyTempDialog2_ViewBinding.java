/*
 * Connects ModifyTempDialog2's annotated fields and click handler to the views in its window. The
 * constructor looks up each view by id, failing if one is missing or of the wrong type, and routes
 * clicks on the OK, cancel and two signature views to the dialog's onClick. unbind reverses this
 * by nulling the dialog's fields and removing the four click listeners, and it can run only once
 * per binding.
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

/**
 * An instance is what ButterKnife.bind hands back to the dialog as its Unbinder.
 */
public class ModifyTempDialog2_ViewBinding implements Unbinder {
  private ModifyTempDialog2 target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View okView;

  private View cancelView;

  private View smsSignView;

  private View callSignView;

  @UiThread
  public ModifyTempDialog2_ViewBinding(ModifyTempDialog2 target) {
    // Views are searched in the dialog's decor view, so the dialog's content must already be set
    // when this runs.
    this(target,target.getWindow().getDecorView()) ;
  }

  @UiThread
  public ModifyTempDialog2_ViewBinding(final ModifyTempDialog2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the string names the field in that error.
    target.etSmsName = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_et_smsName, "field 'etSmsName'", EditText.class);
    target.etSmsContent = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_et_smsContent, "field 'etSmsContent'", EditText.class);
    target.tvSmsSign = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_smsSign, "field 'tvSmsSign'", TextView.class);
    target.tvSmsCost = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_smsCost, "field 'tvSmsCost'", TextView.class);
    target.tvSmsLength = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_smsLength, "field 'tvSmsLength'", TextView.class);
    target.etCallName = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_et_callName, "field 'etCallName'", EditText.class);
    target.etCallContent = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_et_callContent, "field 'etCallContent'", EditText.class);
    target.tvCallSign = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_callSign, "field 'tvCallSign'", TextView.class);
    target.tvCallCost = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_callCost, "field 'tvCallCost'", TextView.class);
    target.tvCallLength = Utils.findRequiredViewAsType(source, R.id.dialog_modify_temp_tv_callLength, "field 'tvCallLength'", TextView.class);
    target.vLine1 = Utils.findRequiredView(source, R.id.v_line1, "field 'vLine1'");
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    target.vBlueBg2 = Utils.findRequiredView(source, R.id.v_blue_bg2, "field 'vBlueBg2'");
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_modify_temp_tv_ok, "method 'onClick'");
    okView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one's frame
    // finishes, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_modify_temp_tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_modify_temp_ll_smsSign, "method 'onClick'");
    smsSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_modify_temp_ll_callSign, "method 'onClick'");
    callSignView = view;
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
    ModifyTempDialog2 target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSmsName = null;
    target.etSmsContent = null;
    target.tvSmsSign = null;
    target.tvSmsCost = null;
    target.tvSmsLength = null;
    target.etCallName = null;
    target.etCallContent = null;
    target.tvCallSign = null;
    target.tvCallCost = null;
    target.tvCallLength = null;
    target.vLine1 = null;
    target.vLine2 = null;
    target.vBlueBg2 = null;

    // Removing the listeners drops their references to the dialog along with the view references.
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    smsSignView.setOnClickListener(null);
    smsSignView = null;
    callSignView.setOnClickListener(null);
    callSignView = null;
  }
}
