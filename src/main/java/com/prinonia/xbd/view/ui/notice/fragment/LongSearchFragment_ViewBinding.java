/*
 * Wires LongSearchFragment to its inflated layout. The constructor finds each view in source,
 * stores it in the fragment's public fields, loads searchModes, and routes four clickable views to
 * the fragment's onClick. unbind reverses this by nulling those fields and removing the listeners,
 * and it may run only once per binding.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LongSearchFragment_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can clear the fragment's fields. unbind sets it to null, which makes a
     * second call throw.
     */
    private LongSearchFragment target;

    /**
     * The clicked views are held here because the search, repeat and scan views have no field on
     * the fragment, yet unbind still needs them to remove their listeners.
     */
    private View viewDelete;
    private View viewSearch;
    private View viewRepeat;
    private View viewScan;

    @UiThread
    public LongSearchFragment_ViewBinding(final LongSearchFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception that names the quoted field when the id is missing from
        // source or belongs to another view type, so a layout that drops one of these ids fails at
        // bind time.
        target.nsSendDate = Utils.findRequiredViewAsType(source, R.id.fragment_long_search_sv_sendDate, "field 'nsSendDate'", NiceSpinner.class);
        target.nsSearchMode = Utils.findRequiredViewAsType(source, R.id.fragment_long_search_sv_searchMode, "field 'nsSearchMode'", NiceSpinner.class);
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.fragment_long_search_et_key, "field 'etSearchKey'", EditText.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_long_search_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.svDataList = Utils.findRequiredViewAsType(source, R.id.fragment_long_search_rv_dataList, "field 'svDataList'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.fragment_long_search_tv_empty, "field 'tvEmpty'", TextView.class);
        // The delete view is both the ivDelete field and a click source, so it is found once, then
        // cast and stored.
        view = Utils.findRequiredView(source, R.id.fragment_long_search_iv_delete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.fragment_long_search_iv_delete, "field 'ivDelete'", ImageView.class);
        viewDelete = view;
        // DebouncingOnClickListener ignores a click that comes right after another one, so a fast
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nsSearchAccount = Utils.findRequiredViewAsType(source, R.id.sv_searchAccount, "field 'nsSearchAccount'", NiceSpinner.class);
        view = Utils.findRequiredView(source, R.id.fragment_long_search_tv_search, "method 'onClick'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_long_search_tv_repeat, "method 'onClick'");
        viewRepeat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_long_search_iv_scan, "method 'onClick'");
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        Resources res = source.getContext().getResources();
        // The array is read from the resources of source's context, the same layout the views came
        // from.
        target.searchModes = res.getStringArray(R.array.long_search_header);
    }

    @Override
    @CallSuper
    public void unbind() {
        LongSearchFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsSendDate = null;
        target.nsSearchMode = null;
        target.etSearchKey = null;
        target.srlRefresh = null;
        target.svDataList = null;
        target.tvEmpty = null;
        target.ivDelete = null;
        target.nsSearchAccount = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous listener classes.
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewRepeat.setOnClickListener(null);
        viewRepeat = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
    }
}
