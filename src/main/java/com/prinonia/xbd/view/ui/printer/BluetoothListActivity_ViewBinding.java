/*
 * Binds BluetoothListActivity's layout. Six required views are found and cast into the activity's
 * public fields. The back row and the confirm button both get debounced listeners that forward to
 * onViewClicked, which tells them apart by view id. unbind clears the fields and listeners exactly
 * once and throws if it is called again.
 */
package com.prinonia.xbd.view.ui.printer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class BluetoothListActivity_ViewBinding implements Unbinder {
  private BluetoothListActivity target;

  /**
   * Held so that unbind can remove the listener from this exact view.
   */
  private View viewBack;

  /**
   * Held for the same reason as viewBack, for the confirm button.
   */
  private View viewConfirm;

  @UiThread
  public BluetoothListActivity_ViewBinding(BluetoothListActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's layout is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothListActivity_ViewBinding(final BluetoothListActivity target, View source) {
    this.target = target;

    View view;
    // ll_back is both a bound field and a click target. It is found once as a plain View, cast for
    // the field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNoPrintingEquipment = Utils.findRequiredViewAsType(source, R.id.tv_No_printing_equipment, "field 'tvNoPrintingEquipment'", TextView.class);
    target.rvDataPrintingEquipment = Utils.findRequiredViewAsType(source, R.id.rv_data_printing_equipment, "field 'rvDataPrintingEquipment'", RecyclerView.class);
    target.rvDataAvailableEquipment = Utils.findRequiredViewAsType(source, R.id.rv_data_Available_equipment, "field 'rvDataAvailableEquipment'", RecyclerView.class);
    // Same single-lookup pattern as the back row. A view of another type at tv_confirm makes the
    // cast fail instead of binding the wrong view.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothListActivity target = this.target;
    // A null target means unbind already ran. Throwing stops a second pass from calling
    // setOnClickListener on the already-cleared viewBack.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.tvNoPrintingEquipment = null;
    target.rvDataPrintingEquipment = null;
    target.rvDataAvailableEquipment = null;
    target.tvConfirm = null;

    // Listeners are removed before the view references are dropped, so the views no longer forward
    // clicks to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
