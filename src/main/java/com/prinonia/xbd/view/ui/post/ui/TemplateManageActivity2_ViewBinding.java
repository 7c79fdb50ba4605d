/*
 * Binds the activity's annotated view fields and routes clicks and checked changes to its handler
 * methods, then undoes the bindings in unbind. The two-argument constructor looks up each required
 * view under source and casts it to the field type. Clickable views get a
 * DebouncingOnClickListener that forwards to onChangeClick or onClick, and the two radio buttons
 * get checked-change listeners that forward to onFocusChange. Every view that receives a listener
 * is also kept here, so unbind can detach it after the activity's fields have been cleared.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TemplateManageActivity2_ViewBinding implements Unbinder {
  private TemplateManageActivity2 target;

  /**
   * These view references exist only so unbind can remove listeners. They are still needed because
   * unbind sets the matching target fields to null first.
   */
  private View llNormalView;

  private View llThirdView;

  private View llTemplateFilterView;

  private View rbOrdinaryView;

  private View rbTripartiteView;

  private View llCreateTemplateView;

  private View backView;

  private View videoInstructionsView;

  private View searchView;

  private View searchModeView;

  @UiThread
  public TemplateManageActivity2_ViewBinding(TemplateManageActivity2 target) {
    // The activity form uses the decor view as the root, so every id in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateManageActivity2_ViewBinding(final TemplateManageActivity2 target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws if the id is missing or has the wrong type; the quoted description names
    // the field in that message.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_templet_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvTempList = Utils.findRequiredViewAsType(source, R.id.activity_templet_rv_tempList, "field 'rvTempList'", RecyclerView.class);
    target.rgTempType = Utils.findRequiredViewAsType(source, R.id.rg_template_manage, "field 'rgTempType'", RadioGroup.class);
    // This view serves both a field and a method binding, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.activity_templet_ll_normal, "field 'llNormal' and method 'onChangeClick'");
    target.llNormal = Utils.castView(view, R.id.activity_templet_ll_normal, "field 'llNormal'", LinearLayout.class);
    llNormalView = view;
    // The debouncing listener ignores a quick repeat tap, so a double tap does not run
    // onChangeClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClick(p0);
      }
    });
    target.tvNormal = Utils.findRequiredViewAsType(source, R.id.activity_templet_tv_normal, "field 'tvNormal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_templet_ll_third, "field 'llThird' and method 'onChangeClick'");
    target.llThird = Utils.castView(view, R.id.activity_templet_ll_third, "field 'llThird'", LinearLayout.class);
    llThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClick(p0);
      }
    });
    target.tvThird = Utils.findRequiredViewAsType(source, R.id.activity_templet_tv_third, "field 'tvThird'", TextView.class);
    target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
    target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.include_search_header_et_key, "field 'etSearchKey'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_template_filter, "field 'llTemplateFilter' and method 'onClick'");
    target.llTemplateFilter = Utils.castView(view, R.id.ll_template_filter, "field 'llTemplateFilter'", LinearLayout.class);
    llTemplateFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The radio buttons have no field binding, only a handler. The view is cast to CompoundButton
    // to reach its checked-change listener.
    view = Utils.findRequiredView(source, R.id.rb_ordinary, "method 'onFocusChange'");
    rbOrdinaryView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_tripartite, "method 'onFocusChange'");
    rbTripartiteView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // These views bind only to onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_create_template, "method 'onClick'");
    llCreateTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_search_header_ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_instructions, "method 'onClick'");
    videoInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_templet_tv_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_mode, "method 'onClick'");
    searchModeView = view;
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
    TemplateManageActivity2 target = this.target;
    // A second unbind call throws here, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.rvTempList = null;
    target.rgTempType = null;
    target.llNormal = null;
    target.tvNormal = null;
    target.llThird = null;
    target.tvThird = null;
    target.tvSearchMode = null;
    target.ivDownArrow = null;
    target.etSearchKey = null;
    target.llTemplateFilter = null;

    // Removing the listeners drops the anonymous handlers, which each hold a reference to the
    // activity.
    llNormalView.setOnClickListener(null);
    llNormalView = null;
    llThirdView.setOnClickListener(null);
    llThirdView = null;
    llTemplateFilterView.setOnClickListener(null);
    llTemplateFilterView = null;
    ((CompoundButton) rbOrdinaryView).setOnCheckedChangeListener(null);
    rbOrdinaryView = null;
    ((CompoundButton) rbTripartiteView).setOnCheckedChangeListener(null);
    rbTripartiteView = null;
    llCreateTemplateView.setOnClickListener(null);
    llCreateTemplateView = null;
    backView.setOnClickListener(null);
    backView = null;
    videoInstructionsView.setOnClickListener(null);
    videoInstructionsView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    searchModeView.setOnClickListener(null);
    searchModeView = null;
  }
}
