/*
 * Connects CustomerListActivity's fields to its layout and routes the clicks of nine views to the
 * activity's single onClick, which switches on the view id. A view that is both a field and a
 * click target is found once and then cast. Views used only for clicks are kept in private fields
 * here. unbind clears every bound field and removes every listener, so the activity no longer
 * holds its views.
 */
package com.prinonia.xbd.view.ui.notice.customer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CustomerListActivity_ViewBinding implements Unbinder {
  private CustomerListActivity target;

  /**
   * Each of the nine View fields holds a click target so that unbind can remove its listener. The
   * activity itself never sees these fields.
   */
  private View addCardView;

  private View checkView;

  private View totalView;

  private View cancelView;

  private View submitView;

  private View submitUploadView;

  private View backView;

  private View searchView;

  private View settingView;

  @UiThread
  public CustomerListActivity_ViewBinding(CustomerListActivity target) {
    // Binds against the decor view, which covers the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerListActivity_ViewBinding(final CustomerListActivity target, View source) {
    this.target = target;

    View view;
    // These three views are bound as fields only and get no click listener here.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_customer_list_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_customer_list_rv_dataList, "field 'rvDataList'", RecyclerView.class);
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.activity_customer_list_et_key, "field 'etSearchKey'", EditText.class);
    // A view that is both a field and a click target is found once as a plain View. castView then
    // checks its type before it is assigned.
    view = Utils.findRequiredView(source, R.id.cc_customer_list_add, "field 'cc_customer_list_add' and method 'onClick'");
    target.cc_customer_list_add = Utils.castView(view, R.id.cc_customer_list_add, "field 'cc_customer_list_add'", CCardView.class);
    addCardView = view;
    // Every listener forwards to the same onClick, where the switch on the view id picks the
    // action. DebouncingOnClickListener filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The bottom bar is bound as a field only and is returned through getContainer2.
    target.ll_customer_list_bottom = Utils.findRequiredViewAsType(source, R.id.ll_customer_list_bottom, "field 'll_customer_list_bottom'", LinearLayout.class);
    // iv_check and tv_total both lead to the same select-all branch of onClick.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'iv_check' and method 'onClick'");
    target.iv_check = Utils.castView(view, R.id.iv_check, "field 'iv_check'", ImageView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total, "field 'tv_total' and method 'onClick'");
    target.tv_total = Utils.castView(view, R.id.tv_total, "field 'tv_total'", TextView.class);
    totalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A tv_cancel click takes the list out of batch mode.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_submit is the view returned by getFirstButton. Its click goes to the presenter's batch
    // action.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The empty-state container, content layout and description text are fields only. The activity
    // returns them through its ButtonFormView getters.
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    // The upload button is also the view returned by getSecondButton.
    view = Utils.findRequiredView(source, R.id.btn_submit_upload, "field 'btn_submit_upload' and method 'onClick'");
    target.btn_submit_upload = Utils.castView(view, R.id.btn_submit_upload, "field 'btn_submit_upload'", Button.class);
    submitUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back, search and setting are click targets only and get no field on the activity.
    view = Utils.findRequiredView(source, R.id.activity_customer_list_ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_customer_list_tv_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_customer_list_tv_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the thirteen bound fields first, then detaches and drops each of the nine listener
   * views.
   */
  @Override
  @CallSuper
  public void unbind() {
    CustomerListActivity target = this.target;
    // Calling unbind twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.rvDataList = null;
    target.etSearchKey = null;
    target.cc_customer_list_add = null;
    target.ll_customer_list_bottom = null;
    target.iv_check = null;
    target.tv_total = null;
    target.tv_cancel = null;
    target.btn_submit = null;
    target.ll_empty = null;
    target.rl_content = null;
    target.tv_desc = null;
    target.btn_submit_upload = null;

    addCardView.setOnClickListener(null);
    addCardView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    totalView.setOnClickListener(null);
    totalView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    submitUploadView.setOnClickListener(null);
    submitUploadView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
