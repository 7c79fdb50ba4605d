/*
 * Connects TemplateExampleActivity to its layout: the constructor finds the back row, title and
 * list by id, assigns them to the activity's fields, and makes a tap on the back row call
 * onViewClicked. unbind clears those fields and the listener, and a second call throws.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class TemplateExampleActivity_ViewBinding implements Unbinder {
  private TemplateExampleActivity target;

  private View backView;

  @UiThread
  public TemplateExampleActivity_ViewBinding(TemplateExampleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateExampleActivity_ViewBinding(final TemplateExampleActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup of the back row serves both the llBack field and the click handler; castView
    // then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlDataList = Utils.findRequiredViewAsType(source, R.id.rl_data_list, "field 'rlDataList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateExampleActivity target = this.target;
    // target is set to null before the fields are cleared, so calling unbind again fails here
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.rlDataList = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
