/*
 * Binds TripartiteTemplateFragment's template list, refresh layout and create-template row from a
 * given root view, and sends clicks on that row to the fragment's onViewClicked through a
 * debouncing listener. The constructor needs the view hierarchy to exist already, and unbind
 * reverses every binding and may run only once.
 */
package com.prinonia.xbd.view.ui.post.template;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TripartiteTemplateFragment_ViewBinding implements Unbinder {
  private TripartiteTemplateFragment target;

  /**
   * Holds the clickable row apart from the fragment field so unbind can still detach its listener
   * after that field is set to null.
   */
  private View viewCreateTemplate;

  @UiThread
  public TripartiteTemplateFragment_ViewBinding(final TripartiteTemplateFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvTempList = Utils.findRequiredViewAsType(source, R.id.rv_tempList, "field 'rvTempList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    // findRequiredView throws when the id is missing, so a layout without this row fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.ll_create_template, "field 'llCreateTemplate' and method 'onViewClicked'");
    target.llCreateTemplate = Utils.castView(view, R.id.ll_create_template, "field 'llCreateTemplate'", LinearLayout.class);
    viewCreateTemplate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TripartiteTemplateFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTempList = null;
    target.srlRefresh = null;
    target.llCreateTemplate = null;

    viewCreateTemplate.setOnClickListener(null);
    viewCreateTemplate = null;
  }
}
