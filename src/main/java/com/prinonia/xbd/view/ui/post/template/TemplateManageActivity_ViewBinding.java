/*
 * Wires the template-management activity's views: each required view is found and cast into the
 * activity's public fields. Clicks on the back row and the filter icon go to onViewClicked, and
 * check changes on both radio buttons go to onFocusChange. Views that carry listeners are also
 * kept here so unbind can detach them. unbind may run once and leaves the activity's view fields
 * null.
 */
package com.prinonia.xbd.view.ui.post.template;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class TemplateManageActivity_ViewBinding implements Unbinder {
  private TemplateManageActivity target;

  private View llBackView;

  private View rbOrdinaryView;

  private View rbTripartiteView;

  private View ivTemplateFilterView;

  @UiThread
  public TemplateManageActivity_ViewBinding(TemplateManageActivity target) {
    // Searches from the window's decor view, so it must run after the content view is set, and
    // findRequiredView throws if an id is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateManageActivity_ViewBinding(final TemplateManageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The radio buttons get a plain, non-debouncing listener, so every check change reaches
    // onFocusChange, including the unchecking the RadioGroup performs on the other button.
    view = Utils.findRequiredView(source, R.id.rb_ordinary, "field 'rbOrdinary' and method 'onFocusChange'");
    target.rbOrdinary = Utils.castView(view, R.id.rb_ordinary, "field 'rbOrdinary'", RadioButton.class);
    rbOrdinaryView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onFocusChange(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_tripartite, "field 'rbTripartite' and method 'onFocusChange'");
    target.rbTripartite = Utils.castView(view, R.id.rb_tripartite, "field 'rbTripartite'", RadioButton.class);
    rbTripartiteView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onFocusChange(buttonView, isChecked);
      }
    });
    // The group, title and frame views have no listeners, so unbind only nulls their fields.
    target.rgTemplateManage = Utils.findRequiredViewAsType(source, R.id.rg_template_manage, "field 'rgTemplateManage'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_template_filter, "field 'ivTemplateFilter' and method 'onViewClicked'");
    target.ivTemplateFilter = Utils.castView(view, R.id.iv_template_filter, "field 'ivTemplateFilter'", ImageView.class);
    ivTemplateFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.flFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'flFragment'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateManageActivity target = this.target;
    // target is cleared the first time, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.rbOrdinary = null;
    target.rbTripartite = null;
    target.rgTemplateManage = null;
    target.ivTemplateFilter = null;
    target.rlTitle = null;
    target.flFragment = null;

    // The activity's fields are already null, so listeners are detached through the views kept in
    // this binding.
    llBackView.setOnClickListener(null);
    llBackView = null;
    ((CompoundButton) rbOrdinaryView).setOnCheckedChangeListener(null);
    rbOrdinaryView = null;
    ((CompoundButton) rbTripartiteView).setOnCheckedChangeListener(null);
    rbTripartiteView = null;
    ivTemplateFilterView.setOnClickListener(null);
    ivTemplateFilterView = null;
  }
}
