/*
 * Connects CreateSignActivity's two fields and its back and submit buttons to the layout. The
 * constructor looks up each required view and fails at bind time if one is missing. Both buttons
 * go through debouncing listeners to onViewClicked, which tells them apart by id. unbind clears
 * the fields, removes both listeners and throws if it is called a second time.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class CreateSignActivity_ViewBinding implements Unbinder {
    private CreateSignActivity target;

    /**
     * Kept only so unbind can detach the listeners, since neither button has a field in the
     * activity.
     */
    private View viewBack;
    private View viewSubmit;

    @UiThread
    public CreateSignActivity_ViewBinding(CreateSignActivity target) {
        // The decor view is the search root, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateSignActivity_ViewBinding(final CreateSignActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_cus_group_modify_tv_title, "field 'tvTitle'", TextView.class);
        target.etSignName = Utils.findRequiredViewAsType(source, R.id.et_sign_name, "field 'etSignName'", EditText.class);

        View tmpView = Utils.findRequiredView(source, R.id.activity_cus_group_modify_ll_back, "method 'onViewClicked'");
        viewBack = tmpView;
        tmpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        tmpView = Utils.findRequiredView(source, R.id.activity_cus_group_modify_tv_submit, "method 'onViewClicked'");
        viewSubmit = tmpView;
        tmpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateSignActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etSignName = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
