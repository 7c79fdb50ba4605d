/*
 * Binds the views of ModifyPutPostDialog2's layout onto the dialog's public fields and routes the
 * clicks on four views to its onClick. The constructor looks up each view by id in the given
 * source and assigns it to its field. It gives the clickable views debounced listeners and keeps
 * those views so that unbind can detach the listeners. unbind nulls the fields and listeners and
 * may run only once per instance.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

/**
 * Created by ButterKnife.bind in the dialog's onCreate and showStage, which keep it as the
 * Unbinder.
 */
public class ModifyPutPostDialog2_ViewBinding implements Unbinder {
  private ModifyPutPostDialog2 target;

  private View viewCancel;

  private View viewPullDown;

  private View viewExpressName;

  private View viewOk;

  @UiThread
  public ModifyPutPostDialog2_ViewBinding(ModifyPutPostDialog2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPutPostDialog2_ViewBinding(final ModifyPutPostDialog2 target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from the inflated layout or has another view
    // type. The message names the field for that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.et_StorageNo = Utils.findRequiredViewAsType(source, R.id.et_storage_no, "field 'et_StorageNo'", EditText.class);
    target.et_SendNo = Utils.findRequiredViewAsType(source, R.id.et_send_no, "field 'et_SendNo'", EditText.class);
    target.tv_stageMode = Utils.findRequiredViewAsType(source, R.id.tv_stageMode, "field 'tv_stageMode'", TextView.class);
    target.et_ticketNo = Utils.findRequiredViewAsType(source, R.id.et_ticketNo, "field 'et_ticketNo'", EditText.class);
    // tv_ExpressName and iv_pull_down serve both as fields and as click sources, so the found view
    // is cast and also given a listener.
    view = Utils.findRequiredView(source, R.id.tv_ExpressName, "field 'tv_ExpressName' and method 'onClick'");
    target.tv_ExpressName = Utils.castView(view, R.id.tv_ExpressName, "field 'tv_ExpressName'", TextView.class);
    viewExpressName = view;
    // The debounced listener drops rapid repeated taps and forwards the rest to the dialog's
    // single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pull_down, "field 'iv_pull_down' and method 'onClick'");
    target.iv_pull_down = Utils.castView(view, R.id.iv_pull_down, "field 'iv_pull_down'", ImageView.class);
    viewPullDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    // The cancel and OK views are only click sources and have no field on the dialog.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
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
    ModifyPutPostDialog2 target = this.target;
    // A second call throws. The dialog calls this only while its unbinder is non-null and then
    // sets that unbinder to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.et_StorageNo = null;
    target.et_SendNo = null;
    target.tv_stageMode = null;
    target.et_ticketNo = null;
    target.tv_ExpressName = null;
    target.iv_pull_down = null;
    target.et_phone = null;

    // Detaching the listeners stops clicks from reaching a dialog whose fields are now null.
    viewExpressName.setOnClickListener(null);
    viewExpressName = null;
    viewPullDown.setOnClickListener(null);
    viewPullDown = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
