/*
 * Binds the ordinary-template fragment's views from its inflated root. Each required view is
 * looked up by id and cast into the fragment's public fields. Taps on the search text and on the
 * create-template row both go to the fragment's onViewClicked. The two clickable views are also
 * kept here so that unbind can detach their listeners. unbind may run only once, and it leaves the
 * fragment's view fields null.
 */
package com.prinonia.xbd.view.ui.post.template;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrdinaryTemplateFragment_ViewBinding implements Unbinder {
  private OrdinaryTemplateFragment target;

  /**
   * Kept only so unbind can remove the click listener after the fragment's own tvSearch field has
   * been set to null.
   */
  private View tvSearchView;

  private View llCreateTemplateView;

  @UiThread
  public OrdinaryTemplateFragment_ViewBinding(final OrdinaryTemplateFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_search_key, "field 'etSearchKey'", EditText.class);
    target.rvTempList = Utils.findRequiredViewAsType(source, R.id.rv_tempList, "field 'rvTempList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_create_template, "field 'llCreateTemplate' and method 'onViewClicked'");
    target.llCreateTemplate = Utils.castView(view, R.id.ll_create_template, "field 'llCreateTemplate'", LinearLayout.class);
    llCreateTemplateView = view;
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
    OrdinaryTemplateFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.etSearchKey = null;
    target.rvTempList = null;
    target.srlRefresh = null;
    target.llCreateTemplate = null;

    // The listeners capture target, so they are detached from the kept views to stop those views
    // from holding the fragment.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    llCreateTemplateView.setOnClickListener(null);
    llCreateTemplateView = null;
  }
}
