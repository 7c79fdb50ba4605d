/*
 * Copies three required views of a SystemSignFragment, found by id under the source view, into its
 * refresh, list and sidebar fields, and sets those fields back to null in unbind. ButterKnife's
 * findRequiredViewAsType throws if a view is absent or of another type, so the constructor fails
 * instead of leaving a field null.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SidebarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SystemSignFragment_ViewBinding implements Unbinder {
    private SystemSignFragment target;

    @UiThread
    public SystemSignFragment_ViewBinding(SystemSignFragment target, View source) {
        this.target = target;

        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_system_sign_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.rvSignList = Utils.findRequiredViewAsType(source, R.id.fragment_system_sign_rv_allSigatureList, "field 'rvSignList'", RecyclerView.class);
        target.svWordsList = Utils.findRequiredViewAsType(source, R.id.fragment_system_sign_sv_wordsList, "field 'svWordsList'", SidebarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemSignFragment target = this.target;
        // Each binding unbinds only once: the first call clears target, so a repeat call throws
        // here instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srlRefresh = null;
        target.rvSignList = null;
        target.svWordsList = null;
    }
}
