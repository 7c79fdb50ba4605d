/*
 * Fund details list screen. It sets the header title and creates a FundDetailsPresenter, which
 * reads the bound views through the SmartRefreshTextView getters. Taps on the start and end dates
 * are forwarded to the presenter.
 */
package com.prinonia.xbd.view.mine;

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

import app.post.pull.FundDetailsPresenter;
import app.view.SmartRefreshTextView;

/**
 * 支付历史记录界面
 * @Classname PayHistoryActivity
 */
public class PayHistoryActivity extends BaseActivity implements SmartRefreshTextView {
    @BindView(R.id.include_header_ll_back)
    public LinearLayout includeHeaderLlBack;
    @BindView(R.id.include_header_ll_title)
    public TextView includeHeaderLlTitle;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    /**
     * Null until initView runs.
     */
    private FundDetailsPresenter fundDetailsPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_history;
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public TextView getStartTimeText() {
        return tvStartTime;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    /**
     * The presenter is created here, so onViewClicked assumes initView has already run. The list
     * is set up before the first data load.
     */
    @Override
    public void initView() {
        includeHeaderLlTitle.setText("资金明细");
        fundDetailsPresenter = new FundDetailsPresenter(this, this);
        fundDetailsPresenter.setupList();
        fundDetailsPresenter.loadData();
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public TextView getEndTimeText() {
        return tvEndTime;
    }

    @OnClick({R.id.include_header_ll_back, R.id.tv_start_time, R.id.tv_end_time})
    public void onViewClicked(View view) {
        // Ids not listed fall through with no action. The back header simply finishes the
        // activity.
        switch (view.getId()) {
            case R.id.include_header_ll_back:
                finish();
                break;
            case R.id.tv_start_time:
                fundDetailsPresenter.selectStartDate();
                break;
            case R.id.tv_end_time:
                fundDetailsPresenter.selectEndDate();
                break;
        }
    }
}
