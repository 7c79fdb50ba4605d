/*
 * Connects VerifyIdentityActivity to its inflated layout. The constructor looks up each required
 * view by id, fills the five view fields, and installs a debouncing listener on five clickable
 * views that forwards every click to target.onClick. The clickable views are kept in fields so
 * unbind can detach their listeners and null both the activity fields and its own. A second unbind
 * throws.
 */
package com.prinonia.xbd.view.ui.verify.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class VerifyIdentityActivity_ViewBinding implements Unbinder {
    private VerifyIdentityActivity target;

    /**
     * Kept only so unbind can remove their listeners. tvReason has no click handler, so no view is
     * stored for it.
     */
    private View backView;
    private View frontView;
    private View holdingView;
    private View submitView;
    private View backButtonView;
    @UiThread
    public VerifyIdentityActivity_ViewBinding(VerifyIdentityActivity target) {
        // Uses the window's decor view as the root for every lookup, so the layout must already be
        // set, because each lookup is required.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyIdentityActivity target = this.target;
        // target doubles as the bound flag. Clearing it first makes a repeated unbind throw
        // instead of touching views that are already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIdBack = null;
        target.ivIdFront = null;
        target.ivIdHolding = null;
        target.tvReason = null;
        target.tvSubmit = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture target.
        backView.setOnClickListener(null);
        backView = null;
        frontView.setOnClickListener(null);
        frontView = null;
        holdingView.setOnClickListener(null);
        holdingView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }

    @UiThread
    public VerifyIdentityActivity_ViewBinding(VerifyIdentityActivity target, View source) {
        this.target = target;

        // The description string appears in the helper's error when the id is missing or the view
        // has the wrong type.
        View iv_id_back = Utils.findRequiredView(source, R.id.iv_id_back, "field 'ivIdBack' and method 'onClick'");
        target.ivIdBack = Utils.castView(iv_id_back, R.id.iv_id_back, "field 'ivIdBack'", ImageView.class);
        backView = iv_id_back;
        // DebouncingOnClickListener drops clicks arriving in quick succession. Every listener here
        // calls the same onClick, which branches on the view id.
        iv_id_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View iv_id_front = Utils.findRequiredView(source, R.id.iv_id_front, "field 'ivIdFront' and method 'onClick'");
        target.ivIdFront = Utils.castView(iv_id_front, R.id.iv_id_front, "field 'ivIdFront'", ImageView.class);
        frontView = iv_id_front;
        iv_id_front.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View iv_id_holding = Utils.findRequiredView(source, R.id.iv_id_holding, "field 'ivIdHolding' and method 'onClick'");
        target.ivIdHolding = Utils.castView(iv_id_holding, R.id.iv_id_holding, "field 'ivIdHolding'", ImageView.class);
        holdingView = iv_id_holding;
        iv_id_holding.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Looked up and cast in one step, because no listener is attached to this view.
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        View tv_submit = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = Utils.castView(tv_submit, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        submitView = tv_submit;
        tv_submit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_back has no field. Only its listener is bound, and the view is kept for unbind.
        View ll_back = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        backButtonView = ll_back;
        ll_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
