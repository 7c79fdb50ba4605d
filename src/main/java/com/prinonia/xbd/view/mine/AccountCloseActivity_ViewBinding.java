/*
 * Wires AccountCloseActivity's views. It finds the tips text view and attaches debouncing click
 * listeners to the confirm button, the protocol link and the back area, each calling onViewClicked
 * with the clicked view. Views are looked up under the window's decor view unless another root is
 * passed. unbind clears the activity's field and the listeners, and a second call throws
 * IllegalStateException.
 */
package com.prinonia.xbd.view.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class AccountCloseActivity_ViewBinding implements Unbinder {
    private AccountCloseActivity target;

    /**
     * The clickable views are kept only so unbind can remove the listeners set on them.
     */
    private View btnSure;
    private View tvProtocol;
    private View llBack;

    @UiThread
    public AccountCloseActivity_ViewBinding(AccountCloseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountCloseActivity_ViewBinding(final AccountCloseActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or is not a TextView, and the quoted
        // text names the field in that error.
        target.tvTipsImportant = Utils.findRequiredViewAsType(source, R.id.tv_tips_important, "field 'tvTipsImportant'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onViewClicked'");
        btnSure = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap on confirm
        // opens only one password dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
        tvProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        llBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountCloseActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTipsImportant = null;

        btnSure.setOnClickListener(null);
        btnSure = null;
        tvProtocol.setOnClickListener(null);
        tvProtocol = null;
        llBack.setOnClickListener(null);
        llBack = null;
    }
}
