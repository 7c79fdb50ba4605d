/*
 * Connects a MovePullActivity to its layout. The constructor looks up the list, shelf input,
 * counter and camera preview by id into the activity's fields. It attaches debouncing click
 * listeners to five buttons, all forwarding to the activity's onClick, and keeps each button so
 * the listener can be removed later. unbind undoes this once; a second call throws.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.widget.CompleteEditText;

public class MovePullActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MovePullActivity target;

  /**
   * Held only so unbind can remove the listener; the four button fields below serve the same
   * purpose.
   */
  private View backView;

  private View lightView;

  private View finishScanView;

  private View giveUpView;

  private View okMoveView;

  @UiThread
  public MovePullActivity_ViewBinding(MovePullActivity target) {
    // Searches ids across the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovePullActivity_ViewBinding(final MovePullActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without these views fails at bind time.
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_move_pull_rv_dataList, "field 'rvDataList'", RecyclerView.class);
    target.etStageNo = Utils.findRequiredViewAsType(source, R.id.activity_move_pull_et_stageNo, "field 'etStageNo'", CompleteEditText.class);
    target.tvScanNum = Utils.findRequiredViewAsType(source, R.id.activity_move_pull_tv_number, "field 'tvScanNum'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    view = Utils.findRequiredView(source, R.id.activity_move_pull_ll_back, "method 'onClick'");
    backView = view;
    // Each button forwards to the single onClick, which dispatches on the view id; debouncing
    // stops a quick double tap from reaching it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_move_pull_ll_light, "method 'onClick'");
    lightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_move_pull_ll_finishScan, "method 'onClick'");
    finishScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_move_pull_ll_giveUp, "method 'onClick'");
    giveUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_move_pull_ll_okMove, "method 'onClick'");
    okMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovePullActivity target = this.target;
    // A second unbind finds target already null and throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields lets the old views be collected while the activity object is
    // still referenced.
    target.rvDataList = null;
    target.etStageNo = null;
    target.tvScanNum = null;
    target.preview = null;

    // Every listener is cleared before its reference is dropped; all five are non-null because the
    // constructor sets them.
    backView.setOnClickListener(null);
    backView = null;
    lightView.setOnClickListener(null);
    lightView = null;
    finishScanView.setOnClickListener(null);
    finishScanView = null;
    giveUpView.setOnClickListener(null);
    giveUpView = null;
    okMoveView.setOnClickListener(null);
    okMoveView = null;
  }
}
