/*
 * Ties CustomerManageActivity to the views under its window. A refresh layout and the data list go
 * into the activity's fields. Six views, among them back, modify, search, the key field and add
 * group, send their taps to the activity's single onClick, which must tell them apart by view id.
 * unbind clears the fields and removes the listeners, and it can run only once.
 */
package com.prinonia.xbd.view.ui.notice.customer;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CustomerManageActivity_ViewBinding implements Unbinder {
  private CustomerManageActivity target;

  /**
   * Each clickable view is kept only so unbind can remove its listener. None of them is stored on
   * the activity.
   */
  private View viewActivityCusManageLlBack;
  private View viewActivityCusManageLlModify;
  private View viewLlCustomerManageSearch;
  private View viewFragmentCustomerManageEtKey;
  private View viewTvAddGroup;
  private View viewIvVideoInstructions;

  @UiThread
  public CustomerManageActivity_ViewBinding(CustomerManageActivity target) {
    // Looks under the decor view, so setContentView must already have run, or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerManageActivity_ViewBinding(final CustomerManageActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, and the quoted text names the field in that
    // error.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_cus_manage_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_cus_manage_rv_dataList, "field 'rvDataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.activity_cus_manage_ll_back, "method 'onClick'");
    viewActivityCusManageLlBack = view;
    // The debouncing listener drops a tap that comes while an earlier one is still pending, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_cus_manage_ll_modify, "method 'onClick'");
    viewActivityCusManageLlModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer_manage_search, "method 'onClick'");
    viewLlCustomerManageSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The key field is bound only for clicks and not as a field, so a tap on it reaches onClick
    // like a button does.
    view = Utils.findRequiredView(source, R.id.fragment_customer_manage_et_key, "method 'onClick'");
    viewFragmentCustomerManageEtKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_group, "method 'onClick'");
    viewTvAddGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_instructions, "method 'onClick'");
    viewIvVideoInstructions = view;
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
    CustomerManageActivity target = this.target;
    // A null target means unbind has already run, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.rvDataList = null;

    // Each anonymous listener holds the activity, so clearing it lets the views stop referring to
    // the activity.
    viewActivityCusManageLlBack.setOnClickListener(null);
    viewActivityCusManageLlBack = null;
    viewActivityCusManageLlModify.setOnClickListener(null);
    viewActivityCusManageLlModify = null;
    viewLlCustomerManageSearch.setOnClickListener(null);
    viewLlCustomerManageSearch = null;
    viewFragmentCustomerManageEtKey.setOnClickListener(null);
    viewFragmentCustomerManageEtKey = null;
    viewTvAddGroup.setOnClickListener(null);
    viewTvAddGroup = null;
    viewIvVideoInstructions.setOnClickListener(null);
    viewIvVideoInstructions = null;
  }
}
