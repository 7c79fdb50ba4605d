/*
 * Wires QuickSettingsActivity to its layout. Each of the twelve bound fields is filled from a view
 * found under the source, and the back row and five setting rows get a debouncing listener that
 * forwards to onViewClicked. Each clickable view is found once, cast into its field, kept in a
 * private field and given its listener, so unbind can later detach those same listeners. unbind
 * clears the twelve fields and six listeners and may be called only once.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SwitchButton;

public class QuickSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as released.
     */
    private QuickSettingsActivity target;

    /**
     * One reference per clickable view, so unbind can remove exactly the listeners set here.
     */
    private View backView;
    private View openQuickView;
    private View smsView;
    private View callView;
    private View callPhoneView;
    private View stationView;

    @UiThread
    public QuickSettingsActivity_ViewBinding(QuickSettingsActivity target) {
        // With no source given, lookups start at the window's decor view, so the activity's
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuickSettingsActivity_ViewBinding(final QuickSettingsActivity target, View source) {
        this.target = target;

        View view;
        // The description appears in the exception if the id is missing. It names both the field
        // and the method because this one view serves both.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        // castView checks that the found view is a LinearLayout before storing it, and throws with
        // the field name if it is not.
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        backView = view;
        // The clicked view is passed on so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Switches get a field but no listener; only their rows react to taps.
        target.sbOpenQuick = Utils.findRequiredViewAsType(source, R.id.sb_open_quick, "field 'sbOpenQuick'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.rl_open_quick, "field 'rlOpenQuick' and method 'onViewClicked'");
        target.rlOpenQuick = Utils.castView(view, R.id.rl_open_quick, "field 'rlOpenQuick'", RelativeLayout.class);
        openQuickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sbSms = Utils.findRequiredViewAsType(source, R.id.sb_sms, "field 'sbSms'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.rl_sms, "field 'rlSms' and method 'onViewClicked'");
        target.rlSms = Utils.castView(view, R.id.rl_sms, "field 'rlSms'", RelativeLayout.class);
        smsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sbCall = Utils.findRequiredViewAsType(source, R.id.sb_call, "field 'sbCall'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.rl_call, "field 'rlCall' and method 'onViewClicked'");
        target.rlCall = Utils.castView(view, R.id.rl_call, "field 'rlCall'", RelativeLayout.class);
        callView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sbStation = Utils.findRequiredViewAsType(source, R.id.sb_station, "field 'sbStation'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.rl_station, "field 'rlStation' and method 'onViewClicked'");
        target.rlStation = Utils.castView(view, R.id.rl_station, "field 'rlStation'", RelativeLayout.class);
        stationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sbCallPhone = Utils.findRequiredViewAsType(source, R.id.sb_call_phone, "field 'sbCallPhone'", SwitchButton.class);
        // The call-phone row is wired to onViewClicked the same way as the other rows.
        view = Utils.findRequiredView(source, R.id.rl_call_phone, "field 'rlCallPhone' and method 'onViewClicked'");
        target.rlCallPhone = Utils.castView(view, R.id.rl_call_phone, "field 'rlCallPhone'", RelativeLayout.class);
        callPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A missing required id anywhere above throws before the later fields are assigned, which
        // leaves the activity partly bound.
        target.llAllQuick = Utils.findRequiredViewAsType(source, R.id.ll_all_quick, "field 'llAllQuick'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickSettingsActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.llBack = null;
        target.sbOpenQuick = null;
        target.rlOpenQuick = null;
        target.sbSms = null;
        target.rlSms = null;
        target.sbCall = null;
        target.rlCall = null;
        target.sbStation = null;
        target.rlStation = null;
        target.sbCallPhone = null;
        target.rlCallPhone = null;
        target.llAllQuick = null;

        // Each listener captures target, so removing them stops the views from keeping the
        // activity reachable.
        backView.setOnClickListener(null);
        backView = null;
        openQuickView.setOnClickListener(null);
        openQuickView = null;
        smsView.setOnClickListener(null);
        smsView = null;
        callView.setOnClickListener(null);
        callView = null;
        callPhoneView.setOnClickListener(null);
        callPhoneView = null;
        stationView.setOnClickListener(null);
        stationView = null;
    }
}
