/*
 * Connects StockDetailActivity's views by id. The constructor finds the content container and the
 * back button in the given root, which is the window's decor view for the one-argument form, and
 * sends back clicks to onClick through a debouncing listener. It then collects the nine detail
 * text views into textViews in the same order as the activity's @BindViews list. unbind can
 * succeed only once: it nulls the activity's bound fields and detaches the back listener, and a
 * repeat call throws IllegalStateException.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class StockDetailActivity_ViewBinding implements Unbinder {
  private StockDetailActivity target;

  /**
   * Kept only so unbind can detach the back listener.
   */
  private View viewBack;

  @UiThread
  public StockDetailActivity_ViewBinding(StockDetailActivity target) {
    // Binds against the whole window, so every id must be somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockDetailActivity_ViewBinding(final StockDetailActivity target, View source) {
    this.target = target;

    View view;
    target.llContent = Utils.findRequiredViewAsType(source, R.id.activity_stock_detail_ll_content, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_stock_detail_ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The argument order fixes the getItemText indices, for example 2 for tv_sendNo and 7 for
    // tv_failReason. listFilteringNull drops any null entries before the list is stored.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_stock_detail_tv_title, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_stock_detail_tv_mobile, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_stock_detail_tv_sendNo, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_stock_detail_tv_sendTime, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_stock_detail_tv_ticketNo, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_stock_detail_tv_content, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_stock_detail_tv_sendstate, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_stock_detail_tv_failReason, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_stock_detail_tv_wechat, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    StockDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any repeat call fail at the check above.
    this.target = null;

    target.llContent = null;
    target.textViews = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
