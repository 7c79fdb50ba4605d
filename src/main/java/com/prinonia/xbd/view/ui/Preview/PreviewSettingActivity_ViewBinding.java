/*
 * Wires PreviewSettingActivity to its layout. It looks up the two value TextViews and the three
 * clickable rows by id, stores them, and routes every row click to target.onClick. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set. unbind reverses all of this and may run only once.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class PreviewSettingActivity_ViewBinding implements Unbinder {
    private PreviewSettingActivity target;

    private View backView, photoConfirmView, photoDelayView;

    @UiThread
    public PreviewSettingActivity_ViewBinding(PreviewSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewSettingActivity_ViewBinding(final PreviewSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the
        // quoted field name only labels that error.
        target.tvPhotoConfirm = Utils.findRequiredViewAsType(source, R.id.tv_photo_confirm, "field 'tvPhotoConfirm'", TextView.class);
        target.tvPhotoDelay = Utils.findRequiredViewAsType(source, R.id.tv_photo_delay, "field 'tvPhotoDelay'", TextView.class);

        view = Utils.findRequiredView(source, R.id.activity_setting_ll_back, "method 'onClick'");
        // The row views are kept in fields so unbind can detach their listeners later.
        backView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open two
        // dialogs; each accepted click is passed on with the tapped view, whose id onClick
        // switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_photo_confirm, "method 'onClick'");
        photoConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_photo_delay, "method 'onClick'");
        photoDelayView = view;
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
        // A second call throws, because target is cleared first to mark the binding as spent.
        // Nulling the activity fields and removing the click listeners drops the references
        // between the views and the activity.
        PreviewSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvPhotoConfirm = null;
        target.tvPhotoDelay = null;

        backView.setOnClickListener(null);
        backView = null;

        photoConfirmView.setOnClickListener(null);
        photoConfirmView = null;

        photoDelayView.setOnClickListener(null);
        photoDelayView = null;
    }
}
