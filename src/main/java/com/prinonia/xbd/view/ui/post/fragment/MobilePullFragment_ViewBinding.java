/*
 * Binds the pull fragment's number input and list from the inflated source into its public fields,
 * and unbind clears both so the fragment keeps no references to the old views.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class MobilePullFragment_ViewBinding implements Unbinder {
    private MobilePullFragment target;

    @UiThread
    public MobilePullFragment_ViewBinding(MobilePullFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if either id is missing from the layout or has the wrong
        // view type.
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.fragment_mobile_pull_et_mobile, "field 'etMobile'", EditText.class);
        target.rvPullList = Utils.findRequiredViewAsType(source, R.id.fragment_mobile_pull_rv_pullList, "field 'rvPullList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobilePullFragment target = this.target;
        // Calling unbind a second time throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMobile = null;
        target.rvPullList = null;
    }
}
