/*
 * Shows send statistics for a chosen date range and account, with a refreshable list.
 * SendStatisticsPresenter is created in initData, sets up the page and loads the first results. It
 * reads the views back through the SmartRefreshView getters: the date and filter texts, list,
 * refresh layout, card and spinner. Clicks go to the presenter for the date pickers, the filter
 * popup and searching, while back and the account spinner are handled here.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.SendStatisticsPresenter;
import app.view.SmartRefreshView;

/**
 * 寄件--发送统计的界面
 */
public class SendStatisticsActivity extends BaseActivity implements SmartRefreshView {

    /*组件*/
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.rv_send_List)
    public RecyclerView rvSendList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.ll_end_time)
    public LinearLayout llEndTime;
    @BindView(R.id.ll_start_time)
    public LinearLayout llStartTime;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.tv_filter_all_show)
    public TextView tvFilterAllShow;

    @BindView(R.id.cc_filter_account)
    public CCardView ccFilterAccount;
    @BindView(R.id.ns_account)
    public NiceSpinner nsAccount;

    @BindView(R.id.tv_all_success)
    public TextView tv_all_success;

    @BindView(R.id.iv_template_filter)
    public ImageView ivTemplateFilter;

    /**
     * Created in initData; the click handler calls it without a null check.
     */
    private SendStatisticsPresenter sendStatisticsPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_statistics2;
    }

    @Override
    public void initData() {
        sendStatisticsPresenter = new SendStatisticsPresenter(this, this);
        // Page setup runs first, then the first load, in that order.
        sendStatisticsPresenter.setupPage();

        sendStatisticsPresenter.loadStatistics(false);
    }

    @Override
    public TextView getAllSuccessText() {
            return tv_all_success;
    }

    @Override
    public TextView getEndTimeText() {
        return tvEndTime;
    }

    @Override
    public TextView getFilterText() {
        return tvFilterAllShow;
    }

    @Override
    public TextView getStartTimeText() {
        return tvStartTime;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvSendList;
    }

    @Override
    public void initView() {
        tvTitle.setText("");
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public CCardView getCardView() {
        return ccFilterAccount;
    }

    @Override
    public NiceSpinner getSpinner() {
        return nsAccount;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A TextView runs a marquee only while it is selected, so the tips view is selected again
        // on every resume.
        tvTips.setSelected(true);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @OnClick({2131297889, 2131299112, 2131297839, 2131298024, 2131297927, 2131298956, 2131297131})
    public void onViewClicked(View view) {
        // Dispatches by view id; an id that matches no case falls to default and is ignored.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.iv_template_filter:
                // The filter icon opens the account spinner by simulating a click on it.
                nsAccount.performClick();
                break;
            case R.id.btn_filter_send_statistics:
                /*筛选*/
                sendStatisticsPresenter.showFilterPopup(view);
                break;
            case R.id.ll_start_time:
                sendStatisticsPresenter.showStartDatePicker();
                break;
            case R.id.ll_end_time:
                sendStatisticsPresenter.showEndDatePicker();
                break;
            case R.id.tv_search:
                // Search reloads with the same argument as the first load in initData.
                sendStatisticsPresenter.loadStatistics(false);
                break;
            default:
                break;
        }
    }
}
