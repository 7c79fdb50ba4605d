/*
 * Connects SearchSettingActivity to its layout: the constructor finds the two setting rows, their
 * switch buttons and the back view under a source view, assigns the rows and switches to the
 * activity's fields, and sends clicks on the rows and back view through debounced listeners to
 * onViewClicked. unbind clears those fields and listeners, and throws if run a second time.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SwitchButton;

public class SearchSettingActivity_ViewBinding implements Unbinder {
  private SearchSettingActivity target;

  private View autoSearchView;

  private View voiceView;

  private View backView;

  @UiThread
  public SearchSettingActivity_ViewBinding(SearchSettingActivity target) {
    // With no source given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchSettingActivity_ViewBinding(final SearchSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_auto_search, "field 'rl_auto_search' and method 'onViewClicked'");
    target.rl_auto_search = Utils.castView(view, R.id.rl_auto_search, "field 'rl_auto_search'", RelativeLayout.class);
    autoSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The switch is bound as a field only, with no listener; taps on the row change the setting.
    target.sb_auto_search = Utils.findRequiredViewAsType(source, R.id.sb_auto_search, "field 'sb_auto_search'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_voice, "field 'rl_voice' and method 'onViewClicked'");
    target.rl_voice = Utils.castView(view, R.id.rl_voice, "field 'rl_voice'", RelativeLayout.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sb_voice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sb_voice'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SearchSettingActivity target = this.target;
    // target is nulled by the first unbind, so a repeat call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_auto_search = null;
    target.sb_auto_search = null;
    target.rl_voice = null;
    target.sb_voice = null;

    autoSearchView.setOnClickListener(null);
    autoSearchView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
