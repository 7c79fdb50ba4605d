/*
 * Binds a ScanTicketNeedChargeDialog's title, content and submit TextViews to its public fields.
 * It also routes taps on submit and cancel through debouncing listeners to the dialog's onClick.
 * Cancel has no field, so only its View is kept, for unbind to detach. unbind clears the three
 * fields and both listeners and may run only once per binding; the dialog calls it from dismiss.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ScanTicketNeedChargeDialog_ViewBinding implements Unbinder {
  private ScanTicketNeedChargeDialog target;

  private View submitView;

  private View cancelView;

  @UiThread
  public ScanTicketNeedChargeDialog_ViewBinding(ScanTicketNeedChargeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanTicketNeedChargeDialog_ViewBinding(final ScanTicketNeedChargeDialog target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The submit view is found once and used twice: castView stores it in tvSubmit, throwing if it
    // is not a TextView, and the same view gets the click listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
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
    ScanTicketNeedChargeDialog target = this.target;
    // A second call throws here; the dialog avoids this by nulling its Unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvSubmit = null;

    // Detaching the listeners drops the views' references to the dialog captured by the anonymous
    // classes.
    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
