/*
 * Binds ModifyNotifyDialog2's annotated view fields by id and routes clicks on four views to its
 * onClick: the storage-number label, cancel, the batch row and the change button. The
 * single-argument constructor looks the views up in the dialog's decor view, so it works only once
 * the content view has been set, as onCreate does before binding. Each clickable view is kept in a
 * field so that unbind can detach its listener. unbind nulls every bound field on the dialog and
 * can run only once.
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

public class ModifyNotifyDialog2_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as cleared.
   */
  private ModifyNotifyDialog2 target;

  /**
   * The clickable views are kept here because unbind needs them after the dialog's own fields have
   * been nulled.
   */
  private View viewStorageNo;

  private View viewCancel;

  private View viewAllChange;

  private View viewChange;

  @UiThread
  public ModifyNotifyDialog2_ViewBinding(ModifyNotifyDialog2 target) {
    // Lookups go through the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyNotifyDialog2_ViewBinding(final ModifyNotifyDialog2 target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is missing or has the wrong type. The description
    // string names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_storage_no, "field 'tvStorageNo' and method 'onClick'");
    target.tvStorageNo = Utils.castView(view, R.id.tv_storage_no, "field 'tvStorageNo'", TextView.class);
    viewStorageNo = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so one quick double tap does not
    // call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSendNo = Utils.findRequiredViewAsType(source, R.id.et_send_no, "field 'etSendNo'", EditText.class);
    // tvStageMode and tvAllChange are bound as fields only and get no click handler.
    target.tvStageMode = Utils.findRequiredViewAsType(source, R.id.tv_stageMode, "field 'tvStageMode'", TextView.class);
    target.tvAllChange = Utils.findRequiredViewAsType(source, R.id.tv_allChange, "field 'tvAllChange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_allChange, "field 'llAllChange' and method 'onClick'");
    target.llAllChange = Utils.castView(view, R.id.ll_allChange, "field 'llAllChange'", LinearLayout.class);
    viewAllChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onClick'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    viewChange = view;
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
    ModifyNotifyDialog2 target = this.target;
    // A second unbind throws, so callers must call it at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvStorageNo = null;
    target.etSendNo = null;
    target.tvStageMode = null;
    target.tvAllChange = null;
    target.tvCancel = null;
    target.llAllChange = null;
    target.tvChange = null;

    // Detaching the listeners stops the views from holding a reference to the dialog through the
    // click handlers.
    viewStorageNo.setOnClickListener(null);
    viewStorageNo = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewAllChange.setOnClickListener(null);
    viewAllChange = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
  }
}
