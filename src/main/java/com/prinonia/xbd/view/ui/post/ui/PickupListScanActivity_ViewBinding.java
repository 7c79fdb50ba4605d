/*
 * Wires the views of PickupListScanActivity's layout into its fields and sends clicks on four of
 * them to its onViewClicked method, then undoes all of that in unbind. The constructor looks up
 * each view by id under the source view and casts it to the field's type. It also keeps its own
 * reference to each clickable view so that unbind can later remove the listener. unbind may run
 * only once after construction: it clears the activity's fields first, then detaches and drops the
 * four listeners.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.widget.CompleteEditText;

public class PickupListScanActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private PickupListScanActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the three view
   * references below.
   */
  private View llBackView;

  private View llLightView;

  private View tvAllSelectView;

  private View tvCreateView;

  /**
   * Uses the window's decor view as the search root, so every id must be found somewhere in the
   * activity's view tree.
   */
  @UiThread
  public PickupListScanActivity_ViewBinding(PickupListScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupListScanActivity_ViewBinding(final PickupListScanActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the field in the message, if the
    // id is missing or the view is not of the given type; binding then stops partway with the
    // earlier fields already set.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    View view;
    // A clickable view is fetched once as a plain View and then cast for the field, so the same
    // instance serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener suppresses a repeat click that arrives before the main thread has
    // handled the previous one; all four clickable views share onViewClicked, which must tell them
    // apart by the clicked view's id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.flash_img = Utils.findRequiredViewAsType(source, R.id.flash_img, "field 'flash_img'", ImageView.class);
    target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_lightStatus, "field 'tvLightStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onViewClicked'");
    target.llLight = Utils.castView(view, R.id.ll_light, "field 'llLight'", LinearLayout.class);
    llLightView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.previewToolbar = Utils.findRequiredViewAsType(source, R.id.preview_toolbar, "field 'previewToolbar'", RelativeLayout.class);
    target.tvTicketExpresses = Utils.findRequiredViewAsType(source, R.id.tv_ticket_expresses, "field 'tvTicketExpresses'", TextView.class);
    target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticketNo, "field 'etTicketNo'", CompleteEditText.class);
    target.tvAllNum = Utils.findRequiredViewAsType(source, R.id.tv_all_num, "field 'tvAllNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_select, "field 'tvAllSelect' and method 'onViewClicked'");
    target.tvAllSelect = Utils.castView(view, R.id.tv_all_select, "field 'tvAllSelect'", TextView.class);
    tvAllSelectView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlListHeader = Utils.findRequiredViewAsType(source, R.id.rl_list_header, "field 'rlListHeader'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    tvCreateView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupListScanActivity target = this.target;
    // target was cleared on the first call, so calling unbind again throws instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.llBack = null;
    target.flash_img = null;
    target.tvLightStatus = null;
    target.llLight = null;
    target.previewToolbar = null;
    target.tvTicketExpresses = null;
    target.etTicketNo = null;
    target.tvAllNum = null;
    target.tvAllSelect = null;
    target.rlListHeader = null;
    target.rvList = null;
    target.tvCreate = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous classes that capture the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llLightView.setOnClickListener(null);
    llLightView = null;
    tvAllSelectView.setOnClickListener(null);
    tvAllSelectView = null;
    tvCreateView.setOnClickListener(null);
    tvCreateView = null;
  }
}
