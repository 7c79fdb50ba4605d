/*
 * Wires the dialog's five TextView fields to views found under a root view and routes both button
 * clicks to the dialog's onClick. Constructing it performs the binding. unbind reverses it once,
 * clearing the dialog's fields, both click listeners and this object's own references.
 */
package com.prinonia.xbd.permission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

/**
 * 权限提醒弹窗
 * */
public class PermissionReminderDialog_ViewBinding implements Unbinder {
    private PermissionReminderDialog target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public PermissionReminderDialog_ViewBinding(PermissionReminderDialog dialog) {
        // With only the dialog given, lookups start from the window's decor view, so
        // setContentView must already have run.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public PermissionReminderDialog_ViewBinding(final PermissionReminderDialog target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view is not a TextView, and the
        // quoted field name goes into the error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContentPre = Utils.findRequiredViewAsType(source, R.id.tv_content_pre, "field 'tvContentPre'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        // The debouncing listener shares one enabled flag with the other debouncing listeners and
        // drops clicks until the main thread's next pass, so a fast double tap reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view2, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionReminderDialog target = this.target;
        // target doubles as the bound flag, so a second unbind throws. That is why the dialog
        // nulls its unbinder after calling this.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvTitle = null;
            target.tvContentPre = null;
            target.tvContent = null;
            target.tvCancel = null;
            target.tvConfirm = null;

            // Clearing the listeners drops the anonymous classes' references to the dialog.
            cancelView.setOnClickListener(null);
            cancelView = null;
            confirmView.setOnClickListener(null);
            confirmView = null;
        }
    }
}
