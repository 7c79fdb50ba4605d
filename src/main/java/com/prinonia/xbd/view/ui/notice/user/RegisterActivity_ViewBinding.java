/*
 * Wires RegisterActivity's views through Butter Knife. The constructor finds each required view
 * under a root, assigns the activity's fields and attaches debouncing click listeners to four
 * views that all forward to target.onClick. It keeps those views so that unbind can detach them.
 * unbind clears both the fields and the listeners and may run only once.
 */
package com.prinonia.xbd.view.ui.notice.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View viewBack;
    private View viewRegister;
    private View viewLogin;
    private View viewSign;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // With no root given, the window's decor view is used, so the whole activity layout is
        // searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong class; the
        // quoted text names the field in that error.
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.activity_register_et_mobile, "field 'etMobile'", EditText.class);
        target.etSign = Utils.findRequiredViewAsType(source, R.id.activity_register_et_sign, "field 'etSign'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.activity_register_et_password, "field 'etPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.activity_register_tv_sign, "field 'tvSign' and method 'onClick'");
        target.tvSign = Utils.castView(view, R.id.activity_register_tv_sign, "field 'tvSign'", TextView.class);
        // Kept only so unbind can remove this listener later.
        viewSign = view;
        // DebouncingOnClickListener ignores a rapid repeat click before forwarding to onClick,
        // which then dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back and login views are not fields; they are bound only for clicks, and onClick
        // finishes the activity for both.
        view = Utils.findRequiredView(source, R.id.activity_register_ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_register_tv_login, "method 'onClick'");
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_register_tv_register, "method 'onClick'");
        viewRegister = view;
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
        RegisterActivity target = this.target;
        // Clearing target before anything else makes a second unbind throw instead of nulling
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMobile = null;
        target.etSign = null;
        target.etPassword = null;
        target.tvSign = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        viewSign.setOnClickListener(null);
        viewSign = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
    }
}
