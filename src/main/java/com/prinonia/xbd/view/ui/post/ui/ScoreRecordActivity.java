/*
 * Shows a refreshable list of score records driven by ScoreRecordPresenter. The presenter is
 * created with this activity as its PlainListView and uses the RecyclerView and SmartRefreshLayout
 * returned by getRecyclerView and getRefreshLayout. initView sets up the list first and then calls
 * requestScores(1, true).
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.ScoreRecordPresenter;
import app.view.PlainListView;

public class ScoreRecordActivity extends BaseActivity implements PlainListView {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_pickup_record)
    public TextView tvPickupRecord;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    private ScoreRecordPresenter presenter;

    @Override
    public RecyclerView getRecyclerView() {
        return rvList;
    }

    @Override
    public void initView() {
        // initList runs before requestScores, so the list is set up before the request is made.
        presenter = new ScoreRecordPresenter(this, this);
        presenter.initList();
        presenter.requestScores(1, true);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // The back view only finishes the activity and sets no result.
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_record;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
