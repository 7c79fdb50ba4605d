/*
 * Shows the system tag list in a RecyclerView inside a SmartRefreshLayout. SysTagPresenter builds
 * the views and requests the list once in initListeners, and analytics page tracking is tied to
 * resume and pause.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import app.post.pull.SysTagPresenter;
import app.view.RefreshTextListView;

public class SystemSignFragment2 extends BaseFragment implements RefreshTextListView {

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_all_Signature_List)
    public RecyclerView recyclerView;
    private SysTagPresenter presenter;
    @Override
    public View createRootView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_system_sign2, null, false);
    }


    @Override
    public void initListeners() {
        // Unlike the other fragments here, this one runs the base initListeners first, before the
        // presenter is created.
        super.initListeners();
        presenter = new SysTagPresenter(this, this);
        presenter.initViews();
        presenter.requestSysTagList();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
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
    public void onPause() {
        super.onPause();
        // The page end is recorded under the class's simple name, the same key onResume starts, so
        // the start and end calls pair up.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the base class, so visibility changes trigger no reload here.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getStringArgument(String key) {
        // This needs fragment arguments to be set. It returns null when the key is absent.
        return getArguments().getString(key);
    }

}
