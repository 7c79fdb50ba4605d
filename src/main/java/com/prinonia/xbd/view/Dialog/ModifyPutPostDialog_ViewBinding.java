/*
 * Binds the views of ModifyPutPostDialog's layout onto the dialog's public fields and sends the
 * clicks on the OK and cancel views to its onClick. The constructor resolves every id in the given
 * source view. Only the two button views are kept, so that unbind can detach their listeners.
 * unbind clears the fields and the listeners and throws if it is called again.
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

public class ModifyPutPostDialog_ViewBinding implements Unbinder {
  private ModifyPutPostDialog target;

  private View viewOk;

  private View viewCancel;

  @UiThread
  public ModifyPutPostDialog_ViewBinding(ModifyPutPostDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPutPostDialog_ViewBinding(final ModifyPutPostDialog target, View source) {
    this.target = target;

    View view;
    // Every view is required. A missing id or the wrong view type fails the binding, with the
    // field name in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_modify_putpost_tv_title, "field 'tvTitle'", TextView.class);
    target.et_StorageNo = Utils.findRequiredViewAsType(source, R.id.dialog_modify_putpost_et_storage_no, "field 'et_StorageNo'", EditText.class);
    target.et_SendNo = Utils.findRequiredViewAsType(source, R.id.dialog_modify_putpost_et_send_no, "field 'et_SendNo'", EditText.class);
    target.tv_stageMode = Utils.findRequiredViewAsType(source, R.id.dialog_modify_putpost_tv_stageMode, "field 'tv_stageMode'", TextView.class);
    target.tv_ticketNo = Utils.findRequiredViewAsType(source, R.id.dialog_modify_putpost_tv_ticketNo, "field 'tv_ticketNo'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.dialog_modify_putpost_et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dialog_modify_putpost_tv_cancel, "method 'onClick'");
    viewCancel = view;
    // Both buttons go to the dialog's onClick, which tells them apart by view id. The debounced
    // listener drops rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_modify_putpost_tv_ok, "method 'onClick'");
    viewOk = view;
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
    ModifyPutPostDialog target = this.target;
    // Clearing target first marks this instance as used, so a second call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.et_StorageNo = null;
    target.et_SendNo = null;
    target.tv_stageMode = null;
    target.tv_ticketNo = null;
    target.et_phone = null;

    // Removing the listeners stops later clicks from calling onClick on a dialog whose view fields
    // are now null.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
