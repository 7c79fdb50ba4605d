/*
 * Binds the activity's annotated fields and its back-button handler to views in the inflated
 * layout. The constructor finds each required view by id, assigns it to the matching public field,
 * and routes clicks on the back header through a debouncing listener to onClick. unbind reverses
 * this by nulling the fields and removing the listener.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopCenterActivity_ViewBinding implements Unbinder {
  private ShopCenterActivity target;

  private View backView;

  @UiThread
  public ShopCenterActivity_ViewBinding(ShopCenterActivity target) {
    // Without an explicit root, the window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCenterActivity_ViewBinding(final ShopCenterActivity target, View source) {
    this.target = target;

    View view;
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_shop_center_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvPoint = Utils.findRequiredViewAsType(source, R.id.activity_shop_center_rv_pointRecord, "field 'rvPoint'", RecyclerView.class);
    target.rvDiscount = Utils.findRequiredViewAsType(source, R.id.activity_shop_center_rv_payList, "field 'rvDiscount'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.include_header_ll_title, "field 'tvTitle'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.activity_shop_center_tv_points, "field 'tvPoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.include_header_ll_back, "method 'onClick'");
    backView = view;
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
    ShopCenterActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.rvPoint = null;
    target.rvDiscount = null;
    target.tvTitle = null;
    target.tvPoint = null;

    // Removing the listener drops the listener's reference to the activity before the view is
    // released.
    backView.setOnClickListener(null);
    backView = null;
  }
}
