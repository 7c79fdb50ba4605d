/*
 * Binds the RecyclerView of an OperaDetailActivity to its rvDetails field and clears it on unbind;
 * no clicks are bound. The lookup throws if the id is missing under the root view, and a second
 * unbind throws because target is already null.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class OperaDetailActivity_ViewBinding implements Unbinder {
    private OperaDetailActivity target;


    @UiThread
    public OperaDetailActivity_ViewBinding(OperaDetailActivity target) {
        // The decor view is the root, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OperaDetailActivity_ViewBinding(final OperaDetailActivity target, View source) {
        this.target = target;

        target.rvDetails = Utils.findRequiredViewAsType(source, R.id.activity_opera_detail_rv_details, "field 'rvDetails'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OperaDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDetails = null;

    }
}
