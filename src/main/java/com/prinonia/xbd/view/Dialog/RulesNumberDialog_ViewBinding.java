/*
 * Connects a RulesNumberDialog to its layout through ButterKnife. The constructor finds five
 * required views by id and gives each a debouncing click listener that forwards to the dialog's
 * single onClick. It then fills the dialog's textViews list with the same five views as TextViews.
 * The views are kept in fields only so that unbind can detach those listeners later. Binding must
 * come after the dialog's content view is set, since every lookup starts at the source view, and
 * unbind may run once per binding.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class RulesNumberDialog_ViewBinding implements Unbinder {
  private RulesNumberDialog target;

  private View waitPullView;

  private View takePullView;

  private View exitPullView;

  private View questionPullView;

  private View noNumberModeView;

  @UiThread
  public RulesNumberDialog_ViewBinding(RulesNumberDialog target) {
    // Searching from the decor view reaches everything in the dialog's layout; if the content is
    // not set yet, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RulesNumberDialog_ViewBinding(final RulesNumberDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_waitPull, "method 'onClick'");
    waitPullView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until it
    // re-enables itself on a later main-thread pass, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_takePull, "method 'onClick'");
    takePullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exitPull, "method 'onClick'");
    exitPullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_questionPull, "method 'onClick'");
    questionPullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_number_mode, "method 'onClick'");
    noNumberModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each required lookup throws instead of returning null when an id is missing, so
    // listFilteringNull keeps all five and the order is fixed: index 0 is tv_waitPull and index 4
    // is tv_no_number_mode.
    target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_waitPull, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_takePull, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_exitPull, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_questionPull, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_no_number_mode, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RulesNumberDialog target = this.target;
    // Clearing target first makes a second unbind fail here instead of running on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViews = null;

    // Each anonymous listener captures the dialog, so removing it drops the view's path back to
    // the dialog.
    waitPullView.setOnClickListener(null);
    waitPullView = null;
    takePullView.setOnClickListener(null);
    takePullView = null;
    exitPullView.setOnClickListener(null);
    exitPullView = null;
    questionPullView.setOnClickListener(null);
    questionPullView = null;
    noNumberModeView.setOnClickListener(null);
    noNumberModeView = null;
  }
}
