/*
 * Connects WriteAddressDialog's annotated fields and its click handler to the views in the
 * dialog's window. The constructor looks up each view by id, casts it to the field's type and
 * stores it in the dialog. It also routes clicks on the region, cancel and confirm views to
 * onViewClicked, which tells them apart by view id. unbind reverses this by nulling the dialog's
 * fields and removing the three listeners, and it may succeed only once per instance.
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

public class WriteAddressDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as spent.
   */
  private WriteAddressDialog target;

  /**
   * The clickable views are kept so unbind can still reach them after the dialog's own fields have
   * been cleared.
   */
  private View choiceAreaView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public WriteAddressDialog_ViewBinding(final WriteAddressDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteAddressDialog_ViewBinding(final WriteAddressDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the layout or the view has another type,
    // so the layout and these fields must stay in step.
    target.dialogWriteTvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_write_tv_title, "field 'dialogWriteTvTitle'", TextView.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.rlContact = Utils.findRequiredViewAsType(source, R.id.rl_Contact, "field 'rlContact'", LinearLayout.class);
    target.etContactNumber = Utils.findRequiredViewAsType(source, R.id.et_contact_number, "field 'etContactNumber'", EditText.class);
    target.rlContactNumber = Utils.findRequiredViewAsType(source, R.id.rl_contact_number, "field 'rlContactNumber'", LinearLayout.class);
    // The region view is both a field and a click target. It is found once, then cast and stored,
    // and its raw reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_choice_area, "field 'tvChoiceArea' and method 'onViewClicked'");
    target.tvChoiceArea = Utils.castView(view, R.id.tv_choice_area, "field 'tvChoiceArea'", TextView.class);
    choiceAreaView = view;
    // The debouncing listener ignores clicks arriving in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llArea = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", LinearLayout.class);
    target.etAddressDetailed = Utils.findRequiredViewAsType(source, R.id.et_address_detailed, "field 'etAddressDetailed'", EditText.class);
    target.rlAddressDetailed = Utils.findRequiredViewAsType(source, R.id.rl_address_detailed, "field 'rlAddressDetailed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteAddressDialog target = this.target;
    // A second unbind fails here. The dialog avoids it by nulling its unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogWriteTvTitle = null;
    target.etContact = null;
    target.rlContact = null;
    target.etContactNumber = null;
    target.rlContactNumber = null;
    target.tvChoiceArea = null;
    target.llArea = null;
    target.etAddressDetailed = null;
    target.rlAddressDetailed = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    // Removing the listeners drops the references the views hold back to the dialog through them.
    choiceAreaView.setOnClickListener(null);
    choiceAreaView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
