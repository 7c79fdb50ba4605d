/*
 * Connects the back, express and customer views of MoreFeaturesActivity to its onViewClicked. The
 * constructor finds each view by id under the source view, keeps it in a field and attaches a
 * debounced click listener that forwards to the activity. unbind removes those listeners and nulls
 * the fields, and it throws if the binding was already cleared.
 */
package com.prinonia.xbd.view.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class MoreFeaturesActivity_ViewBinding implements Unbinder {
  private MoreFeaturesActivity target;

  private View viewBack;

  private View viewExpress;

  private View viewCustomer;

  @UiThread
  public MoreFeaturesActivity_ViewBinding(MoreFeaturesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any of the three ids missing from source makes the lookup throw, naming the quoted
   * description.
   */
  @UiThread
  public MoreFeaturesActivity_ViewBinding(final MoreFeaturesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.include_search_header_ll_back, "method 'onViewClicked'");
    viewBack = view;
    // The shared debounce means a quick tap on back followed by express may deliver only the first
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_express, "method 'onViewClicked'");
    viewExpress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_work_ll_customer, "method 'onViewClicked'");
    viewCustomer = view;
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
    MoreFeaturesActivity target = this.target;
    // Guards against a second unbind; the target is nulled before any cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener captures the activity, so removing them lets it be released even if the views
    // outlive it.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewExpress.setOnClickListener(null);
    viewExpress = null;
    viewCustomer.setOnClickListener(null);
    viewCustomer = null;
  }
}
