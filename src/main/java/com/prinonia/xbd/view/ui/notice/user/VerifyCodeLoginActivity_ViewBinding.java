/*
 * Wires VerifyCodeLoginActivity's views through Butter Knife. The constructor looks up six fields
 * and attaches debouncing listeners to seven views. The delete icon forwards to
 * target.onDeleteClick, and every other listener forwards to target.onClick. Each listened view is
 * kept in its own field so unbind can detach it. unbind nulls the activity's fields and all seven
 * listeners and throws if bindings were already cleared.
 */
package com.prinonia.xbd.view.ui.notice.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class VerifyCodeLoginActivity_ViewBinding implements Unbinder {
    private VerifyCodeLoginActivity target;

    private View viewLogin;
    private View viewDelete;
    private View viewShareLogin;
    private View viewLookProtocol;
    private View viewGetVerifyCode;
    private View viewOtherLogin;
    private View viewProtocol;

    @UiThread
    public VerifyCodeLoginActivity_ViewBinding(VerifyCodeLoginActivity target) {
        // With no root given, the window's decor view is used as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyCodeLoginActivity_ViewBinding(final VerifyCodeLoginActivity target, View source) {
        this.target = target;

        View view;
        // The get-code layout is both a field and a click source, so a single required lookup
        // serves both.
        view = Utils.findRequiredView(source, R.id.ll_register_get_verify_code, "field 'llRegisterGetVerifyCode' and method 'onClick'");
        target.llRegisterGetVerifyCode = Utils.castView(view, R.id.ll_register_get_verify_code, "field 'llRegisterGetVerifyCode'", LinearLayout.class);
        viewGetVerifyCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three views are fields only, with no listeners; a missing id or wrong type throws
        // with the quoted field name.
        target.tvVerifyCode = Utils.findRequiredViewAsType(source, R.id.activity_register_tv_verify_code, "field 'tvVerifyCode'", TextView.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.activity_login_et_mobile, "field 'etMobile'", EditText.class);
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.activity_login_et_verify_code, "field 'etVerifyCode'", EditText.class);
        // The delete icon is the one view routed to onDeleteClick instead of onClick.
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onDeleteClick'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        viewDelete = view;
        // The debouncing listener ignores a rapid repeat tap before clearing the mobile field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClick(v);
            }
        });
        // Clicks on the protocol icon reach onClick, which flips its selected state.
        view = Utils.findRequiredView(source, R.id.iv_protocol, "field 'ivProtocol' and method 'onClick'");
        target.ivProtocol = Utils.castView(view, R.id.iv_protocol, "field 'ivProtocol'", ImageView.class);
        viewProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The login, share-login, look-protocol and other-login views are bound only for clicks
        // and are not stored on the activity.
        view = Utils.findRequiredView(source, R.id.activity_login_tv_login, "method 'onClick'");
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_login_tv_share_login, "method 'onClick'");
        viewShareLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_look_protocol, "method 'onClick'");
        viewLookProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_login_tv_other_login, "method 'onClick'");
        viewOtherLogin = view;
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
        VerifyCodeLoginActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the six fields this binding assigned are nulled.
        target.llRegisterGetVerifyCode = null;
        target.tvVerifyCode = null;
        target.etMobile = null;
        target.etVerifyCode = null;
        target.ivDelete = null;
        target.ivProtocol = null;

        // All seven listeners are removed so the views no longer hold the activity through the
        // anonymous classes.
        viewGetVerifyCode.setOnClickListener(null);
        viewGetVerifyCode = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewProtocol.setOnClickListener(null);
        viewProtocol = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewShareLogin.setOnClickListener(null);
        viewShareLogin = null;
        viewLookProtocol.setOnClickListener(null);
        viewLookProtocol = null;
        viewOtherLogin.setOnClickListener(null);
        viewOtherLogin = null;
    }
}
