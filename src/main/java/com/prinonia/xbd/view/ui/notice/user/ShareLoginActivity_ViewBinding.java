/*
 * Wires ShareLoginActivity's views through Butter Knife. The constructor assigns four fields and
 * attaches debouncing listeners to three views that forward to target.onClick. The remember layout
 * is both a field and a click source. unbind clears the fields and the listeners and throws if it
 * is called twice.
 */
package com.prinonia.xbd.view.ui.notice.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ShareLoginActivity_ViewBinding implements Unbinder {
    private ShareLoginActivity target;

    private View viewRemember;
    private View viewBack;
    private View viewLogin;

    @UiThread
    public ShareLoginActivity_ViewBinding(ShareLoginActivity target) {
        // With no root given, the window's decor view is used as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareLoginActivity_ViewBinding(final ShareLoginActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if a view is absent or has the wrong type; the quoted text names
        // the field in that error.
        target.etNum = Utils.findRequiredViewAsType(source, R.id.activity_share_login_et_num, "field 'etNum'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.activity_share_login_et_mobile, "field 'etMobile'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.activity_share_login_et_password, "field 'etPassword'", EditText.class);
        // One lookup serves both the llRemember field and its click listener, since the same view
        // is both.
        view = Utils.findRequiredView(source, R.id.activity_share_login_ll_remember, "field 'llRemember' and method 'onClick'");
        target.llRemember = Utils.castView(view, R.id.activity_share_login_ll_remember, "field 'llRemember'", LinearLayout.class);
        viewRemember = view;
        // The debouncing listener ignores a rapid repeat click; onClick flips the layout's
        // selected state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back and login views are bound only for clicks and are not stored on the activity.
        view = Utils.findRequiredView(source, R.id.activity_share_login_ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_share_login_tv_login, "method 'onClick'");
        viewLogin = view;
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
        ShareLoginActivity target = this.target;
        // Clearing target first makes a repeated unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNum = null;
        target.etMobile = null;
        target.etPassword = null;
        target.llRemember = null;

        // The listeners are detached so the views stop referencing the activity through the
        // anonymous classes.
        viewRemember.setOnClickListener(null);
        viewRemember = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
    }
}
