package com.prinonia.xbd.view.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

/**
 * Binding for MessageActivity. It looks up every annotated view, assigns it to the activity's
 * public fields, and routes clicks to onViewClicked. Field names and ids here must stay in step
 * with the annotations in MessageActivity.
 */
public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View includeHeaderLlBackView;
  private View ivMessageSettingView;
  private View rlMessage1View;
  private View rlMessage2View;
  private View rlMessage3View;
  private View rlMessage4View;
  private View rlMessage5View;
  private View rlMessage6View;

  /**
   * Binds against the whole window's decor view, so it must run after the layout has been set.
   * Otherwise the required lookups below fail.
   */
  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. A missing id or a wrong view type throws during binding instead
   * of leaving a null field behind.
   */
  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names both the field and
    // the method and appears in that error.
    view = Utils.findRequiredView(source, R.id.include_header_ll_back, "field 'includeHeaderLlBack' and method 'onViewClicked'");
    // castView throws if the found view is not a LinearLayout, which catches a layout and field
    // type mismatch at bind time.
    target.includeHeaderLlBack = Utils.castView(view, R.id.include_header_ll_back, "field 'includeHeaderLlBack'", LinearLayout.class);
    // The view is kept in a field of this class so unbind can still clear its listener after the
    // activity's field has been nulled.
    includeHeaderLlBackView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not fire
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is only displayed, so it gets no listener and no kept reference.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_message_setting, "field 'ivMessageSetting' and method 'onViewClicked'");
    target.ivMessageSetting = Utils.castView(view, R.id.iv_message_setting, "field 'ivMessageSetting'", ImageView.class);
    ivMessageSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMessageUpdateTime1 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_1, "field 'tvMessageUpdateTime1'", TextView.class);
    target.tvMessageTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_1, "field 'tvMessageTitle1'", TextView.class);
    target.tvMessageCount1 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_1, "field 'tvMessageCount1'", TextView.class);
    target.tvMessageContent1 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_1, "field 'tvMessageContent1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_message_1, "field 'rlMessage1' and method 'onViewClicked'");
    target.rlMessage1 = Utils.castView(view, R.id.rl_message_1, "field 'rlMessage1'", RelativeLayout.class);
    rlMessage1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMessageUpdateTime2 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_2, "field 'tvMessageUpdateTime2'", TextView.class);
    target.tvMessageTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_2, "field 'tvMessageTitle2'", TextView.class);
    target.tvMessageCount2 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_2, "field 'tvMessageCount2'", TextView.class);
    target.tvMessageContent2 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_2, "field 'tvMessageContent2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_message_2, "field 'rlMessage2' and method 'onViewClicked'");
    target.rlMessage2 = Utils.castView(view, R.id.rl_message_2, "field 'rlMessage2'", RelativeLayout.class);
    rlMessage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMessageUpdateTime3 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_3, "field 'tvMessageUpdateTime3'", TextView.class);
    target.tvMessageTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_3, "field 'tvMessageTitle3'", TextView.class);
    target.tvMessageCount3 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_3, "field 'tvMessageCount3'", TextView.class);
    target.tvMessageContent3 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_3, "field 'tvMessageContent3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_message_3, "field 'rlMessage3' and method 'onViewClicked'");
    target.rlMessage3 = Utils.castView(view, R.id.rl_message_3, "field 'rlMessage3'", RelativeLayout.class);
    rlMessage3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMessageUpdateTime4 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_4, "field 'tvMessageUpdateTime4'", TextView.class);
    target.tvMessageTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_4, "field 'tvMessageTitle4'", TextView.class);
    target.tvMessageCount4 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_4, "field 'tvMessageCount4'", TextView.class);
    target.tvMessageContent4 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_4, "field 'tvMessageContent4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_message_4, "field 'rlMessage4' and method 'onViewClicked'");
    target.rlMessage4 = Utils.castView(view, R.id.rl_message_4, "field 'rlMessage4'", RelativeLayout.class);
    rlMessage4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMessageUpdateTime5 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_5, "field 'tvMessageUpdateTime5'", TextView.class);
    target.tvMessageTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_5, "field 'tvMessageTitle5'", TextView.class);
    target.tvMessageCount5 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_5, "field 'tvMessageCount5'", TextView.class);
    target.tvMessageContent5 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_5, "field 'tvMessageContent5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_message_5, "field 'rlMessage5' and method 'onViewClicked'");
    target.rlMessage5 = Utils.castView(view, R.id.rl_message_5, "field 'rlMessage5'", RelativeLayout.class);
    rlMessage5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMessageUpdateTime6 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_6, "field 'tvMessageUpdateTime6'", TextView.class);
    target.tvMessageTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_6, "field 'tvMessageTitle6'", TextView.class);
    target.tvMessageCount6 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_6, "field 'tvMessageCount6'", TextView.class);
    target.tvMessageContent6 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_6, "field 'tvMessageContent6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_message_6, "field 'rlMessage6' and method 'onViewClicked'");
    target.rlMessage6 = Utils.castView(view, R.id.rl_message_6, "field 'rlMessage6'", RelativeLayout.class);
    rlMessage6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases every view reference and click listener. This may be called only once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // target doubles as the "still bound" flag. A second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a failure part-way through still counts as unbound.
    this.target = null;

    target.includeHeaderLlBack = null;
    target.tvTitle = null;
    target.ivMessageSetting = null;
    target.tvMessageUpdateTime1 = null;
    target.tvMessageTitle1 = null;
    target.tvMessageCount1 = null;
    target.tvMessageContent1 = null;
    target.rlMessage1 = null;
    target.tvMessageUpdateTime2 = null;
    target.tvMessageTitle2 = null;
    target.tvMessageCount2 = null;
    target.tvMessageContent2 = null;
    target.rlMessage2 = null;
    target.tvMessageUpdateTime3 = null;
    target.tvMessageTitle3 = null;
    target.tvMessageCount3 = null;
    target.tvMessageContent3 = null;
    target.rlMessage3 = null;
    target.tvMessageUpdateTime4 = null;
    target.tvMessageTitle4 = null;
    target.tvMessageCount4 = null;
    target.tvMessageContent4 = null;
    target.rlMessage4 = null;
    target.tvMessageUpdateTime5 = null;
    target.tvMessageTitle5 = null;
    target.tvMessageCount5 = null;
    target.tvMessageContent5 = null;
    target.rlMessage5 = null;
    target.tvMessageUpdateTime6 = null;
    target.tvMessageTitle6 = null;
    target.tvMessageCount6 = null;
    target.tvMessageContent6 = null;
    target.rlMessage6 = null;

    // Listeners are removed so the views no longer hold anonymous listeners that reference the
    // activity. The kept fields are then nulled too.
    includeHeaderLlBackView.setOnClickListener(null);
    includeHeaderLlBackView = null;
    ivMessageSettingView.setOnClickListener(null);
    ivMessageSettingView = null;
    rlMessage1View.setOnClickListener(null);
    rlMessage1View = null;
    rlMessage2View.setOnClickListener(null);
    rlMessage2View = null;
    rlMessage3View.setOnClickListener(null);
    rlMessage3View = null;
    rlMessage4View.setOnClickListener(null);
    rlMessage4View = null;
    rlMessage5View.setOnClickListener(null);
    rlMessage5View = null;
    rlMessage6View.setOnClickListener(null);
    rlMessage6View = null;
  }
}
