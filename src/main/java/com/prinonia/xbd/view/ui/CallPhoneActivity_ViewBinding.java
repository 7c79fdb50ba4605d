/*
 * Connects CallPhoneActivity's views to its fields and click handlers through ButterKnife's
 * Unbinder contract. The constructor looks up each view by id under the source view and stores
 * four of them into the activity's fields. It routes every click to the single target.onClick: the
 * keypad digits, the separator, delete, contacts, scan, call, voice, back, call settings and
 * version switch. Delete also gets a long-click routed to target.onLongClick. Each wired view is
 * kept in a private field so that unbind can detach its listeners, and unbind may succeed only
 * once per binding.
 */
package com.prinonia.xbd.view.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class CallPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private CallPhoneActivity target;

  /**
   * Each of these view fields exists only so unbind can reach the view again and remove the
   * listeners that capture the activity.
   */
  private View viewScan;

  private View viewCall;

  private View viewVoice;

  private View viewBack;

  private View viewOne;

  private View viewTwo;

  private View viewThree;

  private View viewFour;

  private View viewFive;

  private View viewSix;

  private View viewSeven;

  private View viewEight;

  private View viewNine;

  private View viewSegment;

  private View viewZero;

  private View viewDelete;

  private View viewContacts;

  private View viewCallSettings;

  private View viewVersionSwitch;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's content can be
   * found.
   */
  @UiThread
  public CallPhoneActivity_ViewBinding(CallPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is absent from source, so the layout must contain every
   * id below; the quoted description string only labels that error.
   */
  @UiThread
  public CallPhoneActivity_ViewBinding(final CallPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The phone input is bound to a field but gets no listener.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.activity_call_phone_et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_call_phone_iv_scan, "field 'activity_call_phone_iv_scan' and method 'onClick'");
    // castView fails when the found view is not an ImageView; the same View object is also kept in
    // viewScan for unbind.
    target.activity_call_phone_iv_scan = Utils.castView(view, R.id.activity_call_phone_iv_scan, "field 'activity_call_phone_iv_scan'", ImageView.class);
    viewScan = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so rapid taps here or on any other debounced view reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_ll_call, "field 'activity_call_phone_ll_call' and method 'onClick'");
    target.activity_call_phone_ll_call = Utils.castView(view, R.id.activity_call_phone_ll_call, "field 'activity_call_phone_ll_call'", LinearLayout.class);
    viewCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_iv_voice, "field 'activity_call_phone_iv_voice' and method 'onClick'");
    target.activity_call_phone_iv_voice = Utils.castView(view, R.id.activity_call_phone_iv_voice, "field 'activity_call_phone_iv_voice'", ImageView.class);
    viewVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button gets only a click handler, with no matching field on the activity.
    view = Utils.findRequiredView(source, R.id.include_header_ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // All digit keys share target.onClick, so the activity must tell them apart by v.getId().
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_one, "method 'onClick'");
    viewOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_two, "method 'onClick'");
    viewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_three, "method 'onClick'");
    viewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_four, "method 'onClick'");
    viewFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_five, "method 'onClick'");
    viewFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_six, "method 'onClick'");
    viewSix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_seven, "method 'onClick'");
    viewSeven = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_eight, "method 'onClick'");
    viewEight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_nine, "method 'onClick'");
    viewNine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_segment, "method 'onClick'");
    viewSegment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_zero, "method 'onClick'");
    viewZero = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Delete is the only view wired for both a click and a long-click.
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_delete, "method 'onClick' and method 'onLongClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The activity's return value passes straight through; true consumes the long press, so no
        // click follows when the finger lifts.
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_call_phone_tv_contacts, "method 'onClick'");
    viewContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_settings, "method 'onClick'");
    viewCallSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version_switch, "method 'onClick'");
    viewVersionSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local and nulling the field first makes a second unbind throw
    // instead of clearing twice.
    CallPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four views with activity fields are cleared on the activity; the rest exist only in
    // this binding.
    target.etPhone = null;
    target.activity_call_phone_iv_scan = null;
    target.activity_call_phone_ll_call = null;
    target.activity_call_phone_iv_voice = null;

    // Removing the listeners matters because each anonymous listener holds the activity as target;
    // otherwise a view kept elsewhere would keep the activity alive.
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewCall.setOnClickListener(null);
    viewCall = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOne.setOnClickListener(null);
    viewOne = null;
    viewTwo.setOnClickListener(null);
    viewTwo = null;
    viewThree.setOnClickListener(null);
    viewThree = null;
    viewFour.setOnClickListener(null);
    viewFour = null;
    viewFive.setOnClickListener(null);
    viewFive = null;
    viewSix.setOnClickListener(null);
    viewSix = null;
    viewSeven.setOnClickListener(null);
    viewSeven = null;
    viewEight.setOnClickListener(null);
    viewEight = null;
    viewNine.setOnClickListener(null);
    viewNine = null;
    viewSegment.setOnClickListener(null);
    viewSegment = null;
    viewZero.setOnClickListener(null);
    viewZero = null;
    viewDelete.setOnClickListener(null);
    // Delete must drop its long-click listener too, since that listener also references the
    // activity.
    viewDelete.setOnLongClickListener(null);
    viewDelete = null;
    viewContacts.setOnClickListener(null);
    viewContacts = null;
    viewCallSettings.setOnClickListener(null);
    viewCallSettings = null;
    viewVersionSwitch.setOnClickListener(null);
    viewVersionSwitch = null;
  }
}
