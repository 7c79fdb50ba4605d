/*
 * Binds the third-party template screen: it stores the list view in the activity's field and sends
 * debounced back-row clicks to onViewClicked. unbind clears both, and may run only once.
 */
package com.prinonia.xbd.view.ui.post.template;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ThirdTemplateTempActivity_ViewBinding implements Unbinder {
  private ThirdTemplateTempActivity target;

  private View backView;

  @UiThread
  public ThirdTemplateTempActivity_ViewBinding(ThirdTemplateTempActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdTemplateTempActivity_ViewBinding(final ThirdTemplateTempActivity target, View source) {
    this.target = target;

    View view;
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_templet_rv_tempList, "field 'rvDataList'", RecyclerView.class);
    // The back row has no field in the activity, so this binding keeps the only reference to it,
    // solely so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.include_search_header_ll_back, "method 'onViewClicked'");
    backView = view;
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
    ThirdTemplateTempActivity target = this.target;
    // target is nulled on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDataList = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
