/*
 * Lists sub-accounts in a RecyclerView wrapped in a SmartRefreshLayout. The list views are exposed
 * to SubAccountListPresenter through RefreshListView2, and the presenter sets them up and loads
 * the list. The create view opens CreateSubAccountActivity with request code 1. A RESULT_OK reply
 * for that code makes the presenter load the list again the same way as at start. The
 * video-instructions view opens WebUrlActivity with a formatted "url" extra. cancelRequest stops
 * the presenter's requests as well as those handled by BaseActivity.
 */
package com.prinonia.xbd.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.SubAccountListPresenter;
import app.view.RefreshListView2;

public class SubAccountManageActivity extends BaseActivity implements RefreshListView2 {
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_create_subAccount)
    public LinearLayout llCreateSubAccount;
    @BindView(R.id.rv_subAccountList)
    public RecyclerView rvSubAccountList;

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    /**
     * Null until initView runs, which is why cancelRequest and onActivityResult check it first.
     */
    private SubAccountListPresenter subAccountListPresenter;

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvSubAccountList;
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_account_manage;
    }

    @Override
    public void initView() {
        subAccountListPresenter = new SubAccountListPresenter(this, this);
        subAccountListPresenter.setupViews();
        // The argument 1 is the same value passed when reloading after a create, so both paths
        // load the list in the same way.
        subAccountListPresenter.loadSubAccounts(1);
    }

    @Override
    public void cancelRequest() {
        // The base class's cancellation runs first; the presenter's requests are then cancelled
        // only if it exists.
        super.cancelRequest();
        if (subAccountListPresenter != null) {
            subAccountListPresenter.cancelRequests();
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_create_subAccount, R.id.iv_video_instructions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_video_instructions:
                Intent intent1 = new Intent(this, WebUrlActivity.class);
                // String.format puts 11 in place of %d to build the "url" extra that
                // WebUrlActivity reads.
                intent1.putExtra("url", String.format("https://api.example/Public/operationVideo/detial.html?id=%d", 11));
                startActivity(intent1);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_create_subAccount:
                Intent intent = new Intent(this, CreateSubAccountActivity.class);
                // The request code 1 must match the check in onActivityResult, or a new
                // sub-account will not trigger a reload.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: leaving the create screen without RESULT_OK, or a reply for
        // another request code, leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (subAccountListPresenter != null) {
                subAccountListPresenter.loadSubAccounts(1);
            }
        }
    }
}
