/*
 * Links TariffDescriptionActivity's eleven view fields to its layout and sends clicks on the
 * confirm view to onViewClicked. unbind clears them all again. Each lookup is required and fails
 * at once if an id is missing or the view has a different type. unbind may run only once: it nulls
 * the fields, detaches the confirm listener and throws if called a second time.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class TariffDescriptionActivity_ViewBinding implements Unbinder {
  private TariffDescriptionActivity activity;

  /**
   * Kept only so that unbind can remove the confirm listener.
   */
  private View tvConfirmView;

  @UiThread
  public TariffDescriptionActivity_ViewBinding(TariffDescriptionActivity activity) {
    // Searches from the window's decor view, so the content view must be set before this
    // constructor runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TariffDescriptionActivity_ViewBinding(final TariffDescriptionActivity activity,
      View source) {
    this.activity = activity;

    View view;
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.include_header_ll_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the tvConfirm field and the click listener. The listener ignores the
    // clicked view and calls the no-argument onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    activity.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked();
      }
    });
    activity.tvText = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvText'", TextView.class);
    activity.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    activity.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content3, "field 'tvContent3'", TextView.class);
    activity.tvContent4 = Utils.findRequiredViewAsType(source, R.id.tv_content4, "field 'tvContent4'", TextView.class);
    activity.tvContent5 = Utils.findRequiredViewAsType(source, R.id.tv_content5, "field 'tvContent5'", TextView.class);
    activity.llWxFirst = Utils.findRequiredViewAsType(source, R.id.ll_wx_first, "field 'llWxFirst'", LinearLayout.class);
    activity.tvContent6 = Utils.findRequiredViewAsType(source, R.id.tv_content6, "field 'tvContent6'", TextView.class);
    activity.tvContent7 = Utils.findRequiredViewAsType(source, R.id.tv_content7, "field 'tvContent7'", TextView.class);
    activity.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TariffDescriptionActivity activity = this.activity;
    // A null activity means unbind already ran, so a repeated call fails here.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.tvTitle = null;
    activity.tvConfirm = null;
    activity.tvText = null;
    activity.tvContent = null;
    activity.tvContent3 = null;
    activity.tvContent4 = null;
    activity.tvContent5 = null;
    activity.llWxFirst = null;
    activity.tvContent6 = null;
    activity.tvContent7 = null;
    activity.llThird = null;

    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
