/*
 * Binds FilterNotTakenDialog's grid and close icon from the inflated layout and sends close-icon
 * clicks to onViewClicked. unbind clears both fields and the listener, and throws if called a
 * second time.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class FilterNotTakenDialog_ViewBinding implements Unbinder {
  private FilterNotTakenDialog target;

  private View closeView;

  @UiThread
  public FilterNotTakenDialog_ViewBinding(FilterNotTakenDialog target) {
    // The decor view is the lookup root, which is valid only after onCreate has set the content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterNotTakenDialog_ViewBinding(final FilterNotTakenDialog target, View source) {
    this.target = target;

    View view;
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    // The close icon serves both as a field and as a click target, so one lookup covers both and
    // closeView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_closeWin, "field 'ivCloseWin' and method 'onViewClicked'");
    target.ivCloseWin = Utils.castView(view, R.id.iv_closeWin, "field 'ivCloseWin'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterNotTakenDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDataList = null;
    target.ivCloseWin = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
