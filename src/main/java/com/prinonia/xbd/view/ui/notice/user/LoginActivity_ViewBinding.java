/*
 * Binds LoginActivity's two text fields and its remember, delete and protocol views by id, and
 * routes clicks on nine views through debouncing listeners. The delete icon goes to onDeleteClick
 * and the other eight go to onClick. The decor-view constructor needs the content view to be set
 * first. unbind nulls the five fields, detaches every listener and throws on a second call.
 */
package com.prinonia.xbd.view.ui.notice.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; it is null after unbind, which is how a repeated unbind is detected.
     */
    private LoginActivity target;
    /**
     * Clickable views are kept only so unbind can remove their listeners. The remember, delete and
     * protocol views are also assigned to activity fields.
     */
    private View viewRemember;
    private View viewLogin;
    private View viewForget;
    private View viewProtocol;
    private View viewDelete;
    private View viewRegister;
    private View viewShareLogin;
    private View viewOtherLogin;
    private View viewLookProtocol;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity loginActivity) {
        // Binding starts from the window's decor view, so ids are looked up across the whole
        // window hierarchy.
        this(loginActivity, loginActivity.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity loginActivity, View view) {
        this.target = loginActivity;
        loginActivity.etMobile = Utils.findRequiredViewAsType(view, R.id.activity_login_et_mobile, "field 'etMobile'", EditText.class);
        loginActivity.etPassword = Utils.findRequiredViewAsType(view, R.id.activity_login_et_password, "field 'etPassword'", EditText.class);
        // For a view that is both a field and a click target, the view is found once, cast to the
        // field type with castView, then given the listener. A missing id or a wrong type throws
        // with the quoted field and method names.
        View findRequiredView = Utils.findRequiredView(view, R.id.activity_login_ll_remember, "field 'llRemember' and method 'onClick'");
        loginActivity.llRemember = Utils.castView(findRequiredView, R.id.activity_login_ll_remember, "field 'llRemember'", LinearLayout.class);
        this.viewRemember = findRequiredView;
        // Debouncing ignores further clicks that arrive before the first one has been handled,
        // which limits double calls from rapid taps.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loginActivity.onClick(view2);
            }
        });
        // The delete icon is the only view routed to onDeleteClick, whose only case clears the
        // mobile field.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.iv_delete, "field 'ivDelete' and method 'onDeleteClick'");
        loginActivity.ivDelete = Utils.castView(findRequiredView2, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        this.viewDelete = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loginActivity.onDeleteClick(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.iv_protocol, "field 'ivProtocol' and method 'onClick'");
        loginActivity.ivProtocol = Utils.castView(findRequiredView3, R.id.iv_protocol, "field 'ivProtocol'", ImageView.class);
        this.viewProtocol = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loginActivity.onClick(view2);
            }
        });
        // The remaining six views are click targets only, with no activity field, and all forward
        // to onClick, which branches on the view id.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.activity_login_tv_login, "method 'onClick'");
        this.viewLogin = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loginActivity.onClick(view2);
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.activity_login_tv_share_login, "method 'onClick'");
        this.viewShareLogin = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loginActivity.onClick(view2);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.activity_login_tv_register, "method 'onClick'");
        this.viewRegister = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loginActivity.onClick(view2);
            }
        });
        View findRequiredView7 = Utils.findRequiredView(view, R.id.activity_login_tv_forget, "method 'onClick'");
        this.viewForget = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loginActivity.onClick(view2);
            }
        });
        View findRequiredView8 = Utils.findRequiredView(view, R.id.tv_look_protocol, "method 'onClick'");
        this.viewLookProtocol = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loginActivity.onClick(view2);
            }
        });
        View findRequiredView9 = Utils.findRequiredView(view, R.id.activity_login_tv_other_login, "method 'onClick'");
        this.viewOtherLogin = findRequiredView9;
        findRequiredView9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                loginActivity.onClick(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity loginActivity = this.target;
        if (loginActivity == null) {
            // target was nulled by the first unbind, so a second call throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Activity fields are cleared before the listeners, so any later read of them in the
        // activity gets null.
        loginActivity.etMobile = null;
        loginActivity.etPassword = null;
        loginActivity.llRemember = null;
        loginActivity.ivDelete = null;
        loginActivity.ivProtocol = null;
        // Each listener is removed and its reference dropped, so the views no longer point back to
        // the activity.
        this.viewRemember.setOnClickListener(null);
        this.viewRemember = null;
        this.viewDelete.setOnClickListener(null);
        this.viewDelete = null;
        this.viewProtocol.setOnClickListener(null);
        this.viewProtocol = null;
        this.viewLogin.setOnClickListener(null);
        this.viewLogin = null;
        this.viewShareLogin.setOnClickListener(null);
        this.viewShareLogin = null;
        this.viewRegister.setOnClickListener(null);
        this.viewRegister = null;
        this.viewForget.setOnClickListener(null);
        this.viewForget = null;
        this.viewLookProtocol.setOnClickListener(null);
        this.viewLookProtocol = null;
        this.viewOtherLogin.setOnClickListener(null);
        this.viewOtherLogin = null;
    }
}
