/*
 * Binds the signature fragment's views: the constructor finds three required views in the inflated
 * source, stores them in the fragment's public fields and routes clicks on the create entry to
 * onViewClicked, and unbind reverses all of it once.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * @Comment: 个性化签名
 */
public class CustomSignFragment_ViewBinding implements Unbinder {
    private CustomSignFragment target;

    /**
     * Kept so unbind can detach the click listener, because the fragment's own field is cleared as
     * well.
     */
    private View createSignView;

    @UiThread
    public CustomSignFragment_ViewBinding(final CustomSignFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_create_sign, "field 'llCreateSign' and method 'onViewClicked'");
        target.llCreateSign = Utils.castView(view, R.id.ll_create_sign, "field 'llCreateSign'", LinearLayout.class);
        createSignView = view;
        // DebouncingOnClickListener drops taps that arrive before the previous one has been
        // handled, so rapid repeats call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_custom_sign_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.rvSignList = Utils.findRequiredViewAsType(source, R.id.fragment_custom_sign_rv_signList, "field 'rvSignList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomSignFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding may be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        createSignView.setOnClickListener((View.OnClickListener) null);
        createSignView = null;

        target.llCreateSign = null;
        target.srlRefresh = null;
        target.rvSignList = null;
    }
}
