/*
 * Connects the reject-reason filter dialog to its layout: it takes the RecyclerView and close
 * ImageView from the source view and stores them in the dialog's fields. It also routes clicks on
 * the close icon, through a debounced listener, to the dialog's onViewClicked. unbind clears those
 * fields and the listener again.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

/**
 * 筛选拒收原因
 */
public class FilterRejectReasonDialog_ViewBinding implements Unbinder {
    private FilterRejectReasonDialog target;

    private View viewCloseWin;

    @UiThread
    public FilterRejectReasonDialog_ViewBinding(FilterRejectReasonDialog target) {
        // Uses the dialog window's decor view as the search root, so the dialog's content view
        // must already be set or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilterRejectReasonDialog_ViewBinding(final FilterRejectReasonDialog target, View source) {
        this.target = target;

        View view;
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_closeWin, "field 'ivCloseWin' and method 'onViewClicked'");
        target.ivCloseWin = Utils.castView(view, R.id.iv_closeWin, "field 'ivCloseWin'", ImageView.class);
        viewCloseWin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterRejectReasonDialog target = this.target;
        // A second unbind on the same instance throws here, because the first call nulls target
        // and the view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDataList = null;
        target.ivCloseWin = null;

        viewCloseWin.setOnClickListener(null);
        viewCloseWin = null;
    }
}
