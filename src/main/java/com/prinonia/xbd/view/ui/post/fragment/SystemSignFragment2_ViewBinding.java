/*
 * Butterknife view binding for SystemSignFragment2 that fills srlRefresh and recyclerView from the
 * layout. It has no click bindings, so unbind only clears those two fields.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SystemSignFragment2_ViewBinding implements Unbinder {
  private SystemSignFragment2 target;

  @UiThread
  public SystemSignFragment2_ViewBinding(SystemSignFragment2 target, View source) {
    this.target = target;

    // Both views are required, and findRequiredViewAsType fails if an ID is missing or has the
    // wrong type.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_all_Signature_List, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSignFragment2 target = this.target;
    // target marks whether the bindings are live, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.recyclerView = null;
  }
}
