/*
 * Connects the phone-import dialog to its layout: it takes the phone EditText into the dialog's
 * field and attaches debounced click listeners. The listeners on the back and complete controls
 * forward to the dialog's onClick. unbind nulls the field and removes both listeners.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

/**
 * 导入手机号
 */
public class ImportPhoneDialog_ViewBinding implements Unbinder {
  private ImportPhoneDialog target;

  private View viewBack;

  private View viewComplete;

  @UiThread
  public ImportPhoneDialog_ViewBinding(ImportPhoneDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportPhoneDialog_ViewBinding(final ImportPhoneDialog target, View source) {
    this.target = target;

    View view;
    target.etPhones = Utils.findRequiredViewAsType(source, R.id.dialog_import_phone_et_phones, "field 'etPhones'", EditText.class);
    // These two controls are looked up only to receive click listeners; the dialog has no fields
    // for them, so only viewBack and viewComplete hold them here.
    view = Utils.findRequiredView(source, R.id.dialog_import_phone_ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_import_phone_tv_complete, "method 'onClick'");
    viewComplete = view;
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
    ImportPhoneDialog target = this.target;
    // A repeated unbind throws; the dialog nulls its binder after unbinding to avoid a second
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhones = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
