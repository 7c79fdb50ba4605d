/*
 * Binds rvDetails of an OperaListActivity to the view with id activity_opera_detail_rv_details and
 * clears it on unbind, so the activity's layout must hold a RecyclerView with that id. A second
 * unbind throws.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class OperaListActivity_ViewBinding implements Unbinder {
    private OperaListActivity target;


    @UiThread
    public OperaListActivity_ViewBinding(OperaListActivity target) {
        // The decor view is the root, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OperaListActivity_ViewBinding(final OperaListActivity target, View source) {
        this.target = target;

        target.rvDetails = Utils.findRequiredViewAsType(source, R.id.activity_opera_detail_rv_details, "field 'rvDetails'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OperaListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDetails = null;

    }
}
