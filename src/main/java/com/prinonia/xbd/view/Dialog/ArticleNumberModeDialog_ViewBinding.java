/*
 * Connects the mode dialog's radio buttons and two text buttons to its fields, and routes cancel
 * and confirm clicks to onViewClicked. It keeps references to those two clickable views so unbind
 * can detach their listeners. ButterKnife.bind in the dialog's onCreate leads here, and unbind
 * reverses every assignment.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ArticleNumberModeDialog_ViewBinding implements Unbinder {
  private ArticleNumberModeDialog target;

  private View cancelView;
  private View confirmView;

  @UiThread
  public ArticleNumberModeDialog_ViewBinding(ArticleNumberModeDialog target) {
    // Searches the dialog's decor view, so it only finds the views after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleNumberModeDialog_ViewBinding(final ArticleNumberModeDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has a different type,
    // naming the field in the message.
    target.rbSendMode2 = Utils.findRequiredViewAsType(source, R.id.rb_send_mode_2, "field 'rbSendMode2'", RadioButton.class);
    target.rbSendMode3 = Utils.findRequiredViewAsType(source, R.id.rb_send_mode_3, "field 'rbSendMode3'", RadioButton.class);
    target.rbSendMode1 = Utils.findRequiredViewAsType(source, R.id.rb_send_mode_1, "field 'rbSendMode1'", RadioButton.class);
    target.rbSendMode4 = Utils.findRequiredViewAsType(source, R.id.rb_send_mode_4, "field 'rbSendMode4'", RadioButton.class);
    target.rbSendMode0 = Utils.findRequiredViewAsType(source, R.id.rb_send_mode_0, "field 'rbSendMode0'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_send_cancel, "field 'tvSendCancel' and method 'onViewClicked'");
    target.tvSendCancel = Utils.castView(view, R.id.tv_send_cancel, "field 'tvSendCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener ignores a second click that arrives before it re-enables itself on
    // the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_confirm, "field 'tvSendConfirm' and method 'onViewClicked'");
    target.tvSendConfirm = Utils.castView(view, R.id.tv_send_confirm, "field 'tvSendConfirm'", TextView.class);
    confirmView = view;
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
    ArticleNumberModeDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbSendMode2 = null;
    target.rbSendMode3 = null;
    target.rbSendMode1 = null;
    target.rbSendMode4 = null;
    target.rbSendMode0 = null;
    target.tvSendCancel = null;
    target.tvSendConfirm = null;

    // Removing the listeners stops the two views from calling back into the dialog after
    // unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
