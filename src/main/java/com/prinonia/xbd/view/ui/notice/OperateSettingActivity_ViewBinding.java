/*
 * Binds OperateSettingActivity's two view fields. Clicks on the auto-into-scan row and on the
 * header back button go through debounced listeners to onViewClicked, so one handler switches on
 * the clicked id. unbind clears the fields and removes both listeners so the views no longer
 * reference the activity, and it throws on a second call.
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

public class OperateSettingActivity_ViewBinding implements Unbinder {
    private OperateSettingActivity target;

    private View viewAutoIntoScan;
    private View viewBack;

    @UiThread
    public OperateSettingActivity_ViewBinding(OperateSettingActivity target) {
        // Searches the whole window from its decor view, so it must run after the layout is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OperateSettingActivity_ViewBinding(final OperateSettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_auto_into_scan, "field 'rlAutoIntoScan' and method 'onViewClicked'");
        target.rlAutoIntoScan = Utils.castView(view, R.id.rl_auto_into_scan, "field 'rlAutoIntoScan'", RelativeLayout.class);
        viewAutoIntoScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The switch itself gets no listener here; only the surrounding row toggles the setting.
        target.sbAutoIntoScan = Utils.findRequiredViewAsType(source, R.id.sb_auto_into_scan, "field 'sbAutoIntoScan'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.include_header_ll_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OperateSettingActivity target = this.target;
        // target doubles as the bound flag; it is nulled before cleanup so a repeated call fails
        // at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlAutoIntoScan = null;
        target.sbAutoIntoScan = null;

        viewAutoIntoScan.setOnClickListener(null);
        viewAutoIntoScan = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
