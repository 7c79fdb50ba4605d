/*
 * Connects CallSettingsActivity's fields to views found by id and sends clicks on six rows to its
 * single onViewClicked method, which switches on the view id. The one-argument constructor uses
 * the window's decor view as the search root. Both constructors run on the UI thread after the
 * layout is set. unbind clears each field and listener, and a second call throws.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;

public class CallSettingsActivity_ViewBinding implements Unbinder {
  private CallSettingsActivity target;

  /**
   * Each clickable view is kept here as well as in the activity. The scan auto and voice auto rows
   * have no activity field at all, and unbind still needs them to remove their listeners.
   */
  private View viewBack;

  private View viewManualDial;

  private View viewScanDial;

  private View viewScanAutoDial;

  private View viewVoiceDial;

  private View viewVoiceAutoDial;

  @UiThread
  public CallSettingsActivity_ViewBinding(CallSettingsActivity target) {
    // The decor view covers the whole window, so every id in the content layout can be reached
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallSettingsActivity_ViewBinding(final CallSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing and names the field and method in its
    // message, so a layout change fails here at bind time.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewBack = view;
    // The debounced listener ignores a click that comes too soon after the last one, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sbManualDial = Utils.findRequiredViewAsType(source, R.id.sb_manual_dial, "field 'sbManualDial'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rl_Manual_dial, "field 'rlManualDial' and method 'onViewClicked'");
    target.rlManualDial = Utils.castView(view, R.id.rl_Manual_dial, "field 'rlManualDial'", RelativeLayout.class);
    viewManualDial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sbScanDial = Utils.findRequiredViewAsType(source, R.id.sb_scan_dial, "field 'sbScanDial'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rl_scan_dial, "field 'rlScanDial' and method 'onViewClicked'");
    target.rlScanDial = Utils.castView(view, R.id.rl_scan_dial, "field 'rlScanDial'", RelativeLayout.class);
    viewScanDial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sbVoiceDial = Utils.findRequiredViewAsType(source, R.id.sb_voice_dial, "field 'sbVoiceDial'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rl_voice_dial, "field 'rlVoiceDial' and method 'onViewClicked'");
    target.rlVoiceDial = Utils.castView(view, R.id.rl_voice_dial, "field 'rlVoiceDial'", RelativeLayout.class);
    viewVoiceDial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The cards and auto switches are bound as plain views; only their rows take clicks.
    target.ccScanAutoDial = Utils.findRequiredViewAsType(source, R.id.cc_scan_auto_dial, "field 'ccScanAutoDial'", CCardView.class);
    target.sbScanAutoDial = Utils.findRequiredViewAsType(source, R.id.sb_scan_auto_dial, "field 'sbScanAutoDial'", Switch.class);
    target.ccVoiceAutoDial = Utils.findRequiredViewAsType(source, R.id.cc_voice_auto_dial, "field 'ccVoiceAutoDial'", CCardView.class);
    target.sbVoiceAutoDial = Utils.findRequiredViewAsType(source, R.id.sb_voice_auto_dial, "field 'sbVoiceAutoDial'", Switch.class);
    // This row is only a click target. The activity holds its switch and card but not the row
    // itself.
    view = Utils.findRequiredView(source, R.id.rl_scan_auto_dial, "method 'onViewClicked'");
    viewScanAutoDial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_voice_auto_dial, "method 'onViewClicked'");
    viewVoiceAutoDial = view;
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
    CallSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.llBack = null;
    target.sbManualDial = null;
    target.rlManualDial = null;
    target.sbScanDial = null;
    target.rlScanDial = null;
    target.sbVoiceDial = null;
    target.rlVoiceDial = null;
    target.ccScanAutoDial = null;
    target.sbScanAutoDial = null;
    target.ccVoiceAutoDial = null;
    target.sbVoiceAutoDial = null;

    // Listeners are detached after the fields are cleared, so the views no longer hold a reference
    // to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewManualDial.setOnClickListener(null);
    viewManualDial = null;
    viewScanDial.setOnClickListener(null);
    viewScanDial = null;
    viewVoiceDial.setOnClickListener(null);
    viewVoiceDial = null;
    viewScanAutoDial.setOnClickListener(null);
    viewScanAutoDial = null;
    viewVoiceAutoDial.setOnClickListener(null);
    viewVoiceAutoDial = null;
  }
}
