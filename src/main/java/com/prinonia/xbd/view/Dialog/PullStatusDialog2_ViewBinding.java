/*
 * Binds PullStatusDialog2's listView from a view tree and clears it again on unbind, which may be
 * called only once per binding.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class PullStatusDialog2_ViewBinding implements Unbinder {
  private PullStatusDialog2 target;

  @UiThread
  public PullStatusDialog2_ViewBinding(PullStatusDialog2 target) {
    // The single-argument form looks views up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PullStatusDialog2_ViewBinding(PullStatusDialog2 target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.dialog_sign_lv_listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PullStatusDialog2 target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
