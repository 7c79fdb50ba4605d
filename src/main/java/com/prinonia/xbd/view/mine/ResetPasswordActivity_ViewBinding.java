/*
 * Links ResetPasswordActivity's view fields to the views in its layout and sends clicks on the
 * back and create views to onViewClicked. The constructor finds each view by id and casts it to
 * the field's type, so a missing or wrong-typed view fails here instead of later. unbind undoes
 * this: it clears the fields, detaches both click listeners, and works only once per instance.
 */
package com.prinonia.xbd.view.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; this null value is how a second unbind call is detected.
     */
    private ResetPasswordActivity target;

    /**
     * Held only so unbind can remove its click listener.
     */
    private View backView;
    private View createView;

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // The window's decor view is the search root, so any view in the activity's content can be
        // found by id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.activity_cus_group_modify_ll_back, "field 'activityCusGroupModifyLlBack' and method 'onViewClicked'");
        target.activityCusGroupModifyLlBack = Utils.castView(view, R.id.activity_cus_group_modify_ll_back, "field 'activityCusGroupModifyLlBack'", LinearLayout.class);
        backView = view;
        // A debouncing listener, so a fast double tap does not run onViewClicked twice, for
        // example starting two reset requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are found and cast in one call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubAccount = Utils.findRequiredViewAsType(source, R.id.tv_subAccount, "field 'tvSubAccount'", TextView.class);
        target.etSignName = Utils.findRequiredViewAsType(source, R.id.et_sign_name, "field 'etSignName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
        target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
        createView = view;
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
        ResetPasswordActivity target = this.target;
        // Clearing target first means a repeated call throws here, before it can dereference the
        // listener views that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityCusGroupModifyLlBack = null;
        target.tvTitle = null;
        target.tvSubAccount = null;
        target.etSignName = null;
        target.tvCreate = null;

        // Removing the listeners drops the views' references back to the activity through target.
        backView.setOnClickListener(null);
        backView = null;
        createView.setOnClickListener(null);
        createView = null;
    }
}
