/*
 * Binds BillActivity's back area, title, tab layout and view pager from the given root, by default
 * the window's decor view. Back-area clicks go through a debouncing listener to onViewClicked. The
 * back area is fetched once and then cast to LinearLayout, so one view serves both the field and
 * the listener. unbind nulls the four fields and removes the listener, and it throws
 * IllegalStateException if called twice.
 */
package com.prinonia.xbd.view.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prinonia.xbd.R;

public class BillActivity_ViewBinding implements Unbinder {
    private BillActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View llBackView;

    @UiThread
    public BillActivity_ViewBinding(BillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BillActivity_ViewBinding(final BillActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        // castView throws if the view with id ll_back is not a LinearLayout.
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tabBill = Utils.findRequiredViewAsType(source, R.id.tab_bill, "field 'tabBill'", TabLayout.class);
        target.vpBill = Utils.findRequiredViewAsType(source, R.id.vp_bill, "field 'vpBill'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes any later unbind call fail at once.
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.tabBill = null;
        target.vpBill = null;

        llBackView.setOnClickListener(null);
        llBackView = null;
    }
}
