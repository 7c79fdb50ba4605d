/*
 * Butter Knife view binding for ScanTicketVipUpgradeActivity: finds each annotated view by id,
 * stores it in the activity's field, and sends clicks on the submit and back views to the
 * activity's onClick. The one-argument constructor binds against the window's decor view, so the
 * layout must already be set. Each lookup fails with an exception naming the field when the view
 * is missing or of the wrong type. unbind reverses the work, and calling it twice throws.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;

public class ScanTicketVipUpgradeActivity_ViewBinding implements Unbinder {
    private ScanTicketVipUpgradeActivity target;
    /**
     * Kept only so unbind can remove the back listener; the activity has no field for this view.
     */
    private View viewBack;
    private View viewSubmit;

    @UiThread
    public ScanTicketVipUpgradeActivity_ViewBinding(ScanTicketVipUpgradeActivity target) {
        // Uses the decor view as root, so every id must be somewhere in the activity's current
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanTicketVipUpgradeActivity_ViewBinding(final ScanTicketVipUpgradeActivity target, View source) {
        this.target = target;

        View view;
        target.rvPayList1 = Utils.findRequiredViewAsType(source, R.id.rv_pay_list_1, "field 'rvPayList1'", RecyclerView.class);
        target.cc_tc_new = Utils.findRequiredViewAsType(source, R.id.cc_tc_new, "field 'cc_tc_new'", CCardView.class);
        target.rvPayList2 = Utils.findRequiredViewAsType(source, R.id.rv_pay_list_2, "field 'rvPayList2'", RecyclerView.class);
        // The view is fetched once, cast into the field, and kept, because it is both a bound
        // field and a click source.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
        target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        viewSubmit = view;
        // DebouncingOnClickListener drops taps that follow too closely on one already being
        // handled, so onClick is not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_discount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'll_discount'", LinearLayout.class);
        target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        viewBack = view;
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
        ScanTicketVipUpgradeActivity target = this.target;
        // Clearing target first makes a second unbind fail here, not with a null view below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvPayList1 = null;
        target.cc_tc_new = null;
        target.rvPayList2 = null;
        target.tv_submit = null;
        target.ll_discount = null;
        target.tv_discount = null;

        // Removing listeners stops the detached views from calling into the finished activity.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
