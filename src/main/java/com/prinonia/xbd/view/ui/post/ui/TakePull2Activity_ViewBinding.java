/*
 * Binds TakePull2Activity to its layout. The constructor fills the five view fields by id, sends
 * clicks on the search and light views to onClick through debounced listeners, and loads the
 * pullMode array into searchModes. unbind clears those fields and listeners and throws if it is
 * called a second time.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.tablayout.CommonTabLayout;

public class TakePull2Activity_ViewBinding implements Unbinder {
  private TakePull2Activity activity;

  /**
   * Kept only so that unbind can detach these listeners, which capture the target.
   */
  private View searchView;
  private View lightView;

  @UiThread
  public TakePull2Activity_ViewBinding(TakePull2Activity target) {
    // Searches for ids across the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakePull2Activity_ViewBinding(final TakePull2Activity target, View source) {
    this.activity = target;

    // A missing id or the wrong view type throws IllegalStateException naming the quoted field.
    target.tabControls = Utils.findRequiredViewAsType(source, R.id.activity_take_pull2_ctl_tabs, "field 'tabControls'", CommonTabLayout.class);
    target.nsSearchMode = Utils.findRequiredViewAsType(source, R.id.activity_take_pull2_ns_searchMode, "field 'nsSearchMode'", NiceSpinner.class);
    target.etSearchMode = Utils.findRequiredViewAsType(source, R.id.activity_take_pull2_et_searchMode, "field 'etSearchMode'", CompleteEditText.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_take_pull2_rv_datalist, "field 'rvDataList'", RecyclerView.class);
    searchView = Utils.findRequiredView(source, R.id.activity_take_pull2_tv_search, "method 'onClick'");
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    lightView = Utils.findRequiredView(source, R.id.activity_take_pull2_ll_light, "method 'onClick'");
    lightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.searchModes = res.getStringArray(R.array.pullMode);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakePull2Activity target = activity;
    // activity is nulled before anything else, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.tabControls = null;
    target.nsSearchMode = null;
    target.etSearchMode = null;
    target.preview = null;
    target.rvDataList = null;

    // Removing the listeners drops each view's reference to the activity.
    searchView.setOnClickListener(null);
    searchView = null;
    lightView.setOnClickListener(null);
    lightView = null;
  }
}
