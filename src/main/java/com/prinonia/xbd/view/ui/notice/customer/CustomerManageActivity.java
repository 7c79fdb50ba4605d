/*
 * Lists customer groups through CustomerGroupPresenter, which receives this activity as its
 * ActivityListView and reads the refresh layout and list from its getters. initView creates the
 * presenter, and onResume reloads the groups each time the screen returns to the front. onClick
 * opens the other customer screens with a plain startActivity, so changes made there show up
 * through that reload.
 */
package com.prinonia.xbd.view.ui.notice.customer;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.CustomerGroupPresenter;
import app.view.ActivityListView;

/**
 * Shows the customer groups. customerGroupPresenter does the loading and list handling.
 */
public class CustomerManageActivity extends BaseActivity implements ActivityListView {

    @BindView(R.id.activity_cus_manage_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_cus_manage_rv_dataList)
    public RecyclerView rvDataList;

    private CustomerGroupPresenter customerGroupPresenter;

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void initView() {
        // Created here and used without a null check in onResume, so initView must run before the
        // first onResume.
        customerGroupPresenter = new CustomerGroupPresenter(CustomerManageActivity.this, this);
        customerGroupPresenter.initView();

    }

    @Override
    public void cancelRequest() {
        if (customerGroupPresenter != null) {
            // The null check covers a cancel that comes before initView has created the presenter.
            customerGroupPresenter.cancelRequests();//取消网络请求
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_manage2;
    }

    @OnClick({R.id.activity_cus_manage_ll_back, R.id.activity_cus_manage_ll_modify, R.id.ll_customer_manage_search, R.id.fragment_customer_manage_et_key, R.id.tv_add_group, R.id.iv_video_instructions})
    public void onClick(View view) {

        // Stays null for the back button and for any unmatched id, so only the cases that build an
        // intent start a screen.
        Intent intent = null;

        switch (view.getId()) {

            case R.id.activity_cus_manage_ll_back:
                finish();
                break;
            case R.id.activity_cus_manage_ll_modify:
                intent = new Intent(CustomerManageActivity.this, CustomerModifyActivity2.class);
                break;
            // Tapping the search field opens the separate search screen instead of searching on
            // this one.
            case R.id.fragment_customer_manage_et_key:
            case R.id.ll_customer_manage_search:
                intent = new Intent(CustomerManageActivity.this, CustomerSearchActivity.class);
                break;

            case R.id.tv_add_group:
                // No "gid" extra is added, so CustomerGroupModifyActivity opens in create mode.
                intent = new Intent(CustomerManageActivity.this, CustomerGroupModifyActivity.class);
                break;

            case R.id.iv_video_instructions:
                intent = new Intent(CustomerManageActivity.this, WebUrlActivity.class);
                // Opens a help video page in WebUrlActivity, passed as the "url" extra with the id
                // filled in by %d.
                intent.putExtra("url", String.format("https://app-server.example/Public/operationVideo/detial.html?id=%d", Integer.valueOf(8)));
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up groups that were added or renamed on screens started
        // from here.
        customerGroupPresenter.loadGroups();
    }
}
