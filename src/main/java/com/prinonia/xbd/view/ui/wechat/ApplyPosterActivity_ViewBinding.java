/*
 * Connects ApplyPosterActivity's view fields to views found under a root view, and routes clicks
 * on the back, free-collection and generate views to onViewClicked through debouncing listeners.
 * Each clickable view is also kept here so that unbind can remove its listener. unbind clears the
 * activity's fields and these references, and it can succeed only once.
 */
package com.prinonia.xbd.view.ui.wechat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ApplyPosterActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which is how a second unbind is detected.
   */
  private ApplyPosterActivity target;

  private View llBackView;
  private View tvFreeCollectionView;
  private View tvClickGenerateView;

  @UiThread
  public ApplyPosterActivity_ViewBinding(ApplyPosterActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyPosterActivity_ViewBinding(final ApplyPosterActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title is bound without a click listener, so no view reference is kept for it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_free_collection, "field 'tvFreeCollection' and method 'onViewClicked'");
    target.tvFreeCollection = Utils.castView(view, R.id.tv_free_collection, "field 'tvFreeCollection'", TextView.class);
    tvFreeCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_generate, "field 'tvClickGenerate' and method 'onViewClicked'");
    target.tvClickGenerate = Utils.castView(view, R.id.tv_click_generate, "field 'tvClickGenerate'", TextView.class);
    tvClickGenerateView = view;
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
    ApplyPosterActivity target = this.target;
    // Refuses a second unbind because the view references have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.tvFreeCollection = null;
    target.tvClickGenerate = null;

    // Detaching the listeners removes their references to the activity before the views are
    // released.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvFreeCollectionView.setOnClickListener(null);
    tvFreeCollectionView = null;
    tvClickGenerateView.setOnClickListener(null);
    tvClickGenerateView = null;
  }
}
