/*
 * Wires ExitPullRemarksDialog to its inflated layout: the constructor fills the remark EditText
 * and title TextView fields and routes the cancel and confirm views to target.onClick, and unbind
 * reverses that. ButterKnife.bind in the dialog creates it and dismiss releases it; a second
 * unbind call throws.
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

public class ExitPullRemarksDialog_ViewBinding implements Unbinder {
  private ExitPullRemarksDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public ExitPullRemarksDialog_ViewBinding(ExitPullRemarksDialog target) {
    // The decor view is searched, so this only works once onCreate has set the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExitPullRemarksDialog_ViewBinding(final ExitPullRemarksDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.etRemarks = Utils.findRequiredViewAsType(source, R.id.dialog_exitpull_remarks_et_remark, "field 'etRemarks'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_exitpull_remarks_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_exitpull_remarks_tv_cancel, "method 'onClick'");
    cancelView = view;
    // Both listeners forward the clicked view itself, so onClick tells cancel from confirm by id,
    // and debouncing drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_exitpull_remarks_tv_confirm, "method 'onClick'");
    confirmView = view;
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
    ExitPullRemarksDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRemarks = null;
    target.tvTitle = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
