/*
 * Shows sign tags in a refreshable list with a side index bar, all driven by SignTagPresenter2,
 * which reads the three bound views through the getters here. The list is requested once in
 * initListeners, and loadTagsIfEmpty is called each time the fragment becomes visible.
 * cancelRequest stops the pending list request.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.widget.SidebarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.SignTagPresenter2;
import app.view.SidebarListView;

@Deprecated
public class SystemSignFragment extends BaseFragment implements SidebarListView {

    @BindView(R.id.fragment_system_sign_rv_allSigatureList)
    public RecyclerView rvSignList;
    @BindView(R.id.fragment_system_sign_sv_wordsList)
    public SidebarView svWordsList;
    @BindView(R.id.fragment_system_sign_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    private SignTagPresenter2 presenter;

    @Override
    public View createRootView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_system_sign, null, false);
    }

    @Override
    public void initListeners() {
        presenter = new SignTagPresenter2(this, this);
        presenter.initViews();
        presenter.getSignTagCenterList();
    }

    @Override
    public SidebarView getSidebar() {
        return svWordsList;
    }
    @Override
    public RecyclerView getRecyclerView() {
        return rvSignList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }


    @Override
    public Activity getOwnerActivity() {
        return getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter here is the case the null checks in setUserVisibleHint and
        // cancelRequest guard against.
        presenter = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before initListeners creates the presenter or after
        // onDestroy clears it, and the null check skips those calls.
        if (isVisibleToUser) if (presenter != null) presenter.loadTagsIfEmpty();
    }

    @Override
    public void cancelRequest() {
        // cancelRequest forwards to the presenter only while it exists.
        if (presenter != null) presenter.cancelSignTagCenterList();
    }

    @Override
    public String getStringArgument(String key) {
        // This needs arguments to be set on the fragment. It returns null when the key is
        // absent.
        return getArguments().getString(key);
    }
}
