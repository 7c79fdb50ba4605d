/*
 * Binds PreviewScanSMS3NoteActivity's layout with ButterKnife, following the activity's @BindView
 * and @OnClick declarations. tv1, tv2 and ivShow are stored in fields, and seven views get
 * debounced click listeners that forward to onViewClicked: ivShow, the back row, three thumbnails
 * and the two confirm texts. Every view with a listener is kept here so unbind can remove it.
 * unbind runs once and also clears the activity fields.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class PreviewScanSMS3NoteActivity_ViewBinding implements Unbinder {
  /**
   * Set on construction and nulled by unbind. The null value is what rejects a second unbind.
   */
  private PreviewScanSMS3NoteActivity target;

  private View viewShow;

  private View viewBack;

  private View viewNote1;

  private View viewNote2;

  private View viewNote3;

  private View viewNoReminder;

  private View viewIKnow;

  @UiThread
  public PreviewScanSMS3NoteActivity_ViewBinding(PreviewScanSMS3NoteActivity target) {
    // Lookups start at the decor view, so every id in the activity's @OnClick list must be in its
    // inflated layout or binding throws before initView uses tv1 or tv2.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewScanSMS3NoteActivity_ViewBinding(final PreviewScanSMS3NoteActivity target, View source) {
    this.target = target;

    View view;
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    // ivShow is both a field and a click source, because tapping the enlarged image hides it. It
    // is found once, checked as an ImageView, and stored for unbind.
    view = Utils.findRequiredView(source, R.id.iv_show, "field 'ivShow' and method 'onViewClicked'");
    target.ivShow = Utils.castView(view, R.id.iv_show, "field 'ivShow'", ImageView.class);
    viewShow = view;
    // Every listener here calls the same onViewClicked. Debouncing drops a second tap that arrives
    // before the re-enable is posted, for example a double tap on tv_i_know that could otherwise
    // start the scan screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three thumbnails are click sources only and have no activity fields. Their ids must
    // match the cases in the activity's switch or a tap does nothing.
    view = Utils.findRequiredView(source, R.id.iv1, "method 'onViewClicked'");
    viewNote1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv2, "method 'onViewClicked'");
    viewNote2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv3, "method 'onViewClicked'");
    viewNote3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_no_tixing and tv_i_know both lead to the scan screen. The activity saves the reminder
    // flag only for tv_no_tixing.
    view = Utils.findRequiredView(source, R.id.tv_no_tixing, "method 'onViewClicked'");
    viewNoReminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_i_know, "method 'onViewClicked'");
    viewIKnow = view;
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
    PreviewScanSMS3NoteActivity target = this.target;
    // Reads and clears the target first, so a second call throws instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.ivShow = null;

    // Each anonymous listener captures the final target, so every listener is removed before the
    // reference is dropped, or a view still attached could keep the activity alive.
    viewShow.setOnClickListener(null);
    viewShow = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNote1.setOnClickListener(null);
    viewNote1 = null;
    viewNote2.setOnClickListener(null);
    viewNote2 = null;
    viewNote3.setOnClickListener(null);
    viewNote3 = null;
    viewNoReminder.setOnClickListener(null);
    viewNoReminder = null;
    viewIKnow.setOnClickListener(null);
    viewIKnow = null;
  }
}
