/*
 * Shows the batch list screen. It inflates its layout, lets BatchListFragment_ViewBinding fill the
 * annotated view fields, and hands those views to BatchRecordPresenter through the ListScreenView
 * getters. The presenter is built and initialised in initData. After that, clicks on the filter
 * rows and the filter button go to its popup and window methods. Each resume reloads the list from
 * page 1 once the presenter exists.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.widget.FilterPopupWindow;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SuspendRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.BatchRecordPresenter;
import app.view.ListScreenView;

import java.util.List;

public class BatchListFragment extends BaseFragment implements ListScreenView {
    @BindView(R.id.ll_filter_account) public LinearLayout llFilterAccount;
    @BindView(R.id.btn_filter_batch) public LinearLayout llFilter;
    @BindView(R.id.view_head) public View view_head;//筛选窗口定位用
    @BindView(R.id.cc_data_content) public CCardView cc_data_content;
    @BindView(R.id.sv_searchDate) public NiceSpinner svSearchDate;
    @BindView(R.id.sv_searchAccount) public NiceSpinner svSearchAccount;
    @BindView(R.id.sv_dataList) public SuspendRecyclerView svDataList;
    @BindView(R.id.srl_refresh) public SmartRefreshLayout srlRefresh;
    /**
     * The order is time, express, account, so index 0 is the time label whose tag onClick reads.
     */
    @BindViews({R.id.tv_filter_time, R.id.tv_filter_express, R.id.tv_filter_account}) public List<TextView> tvFilter;
    @BindArray(R.array.search_date2) public String[] searchDateList;
    public Unbinder unbinder;
    /**
     * This stays null until initData runs, which is why onResume checks it first.
     */
    private BatchRecordPresenter batchRecordPresenter;

    @Override
    public View createRootView() {
        return View.inflate(getContext(), R.layout.fragment_batch_list, null);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public LinearLayout getContainer() {
        return llFilterAccount;
    }

    /**
     * Index 0 gives the date spinner and 1 gives the account spinner. Any other index also gives
     * the date spinner, so getSpinner(5) returns svSearchDate.
     */
    @Override
    public NiceSpinner getSpinner(int index) {
        switch (index){
            case 0:
                return svSearchDate;
            case 1:
                return svSearchAccount;
            default:
                return svSearchDate;
        }
    }

    @Override
    public CCardView getCardView() {
        return cc_data_content;
    }

    @Override
    public SuspendRecyclerView getRecyclerView() {
        return svDataList;
    }

    @Override
    public List<TextView> getTextViews() {
        return tvFilter;
    }

    @Override
    public void initData() {
        // The fragment is passed as both constructor arguments. initPresenter must run before any
        // click or resume reload uses the presenter.
        batchRecordPresenter = new BatchRecordPresenter(this,this);
        batchRecordPresenter.initPresenter();
    }

    @Override
    public Activity getHostActivity() {
        return getAttachedActivity();
    }

    @Override
    public LinearLayout getFilterContainer() {
        return llFilter;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @OnClick({R.id.ll_filter_time, R.id.ll_filter_express, R.id.ll_filter_account, R.id.btn_filter_batch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_filter_batch:
                // The batch filter button anchors the automatic popup on itself.
                batchRecordPresenter.showFilterPopup(view, FilterPopupWindow.ShowFilterType.AUTO);
                break;
            case R.id.ll_filter_time:
                // The popup path needs an Integer tag equal to 7. A null tag or a String "7" fails
                // the instanceof test and falls through to the drop-down window for filter 1.
                Object obj_index = tvFilter.get(0).getTag();
                if (obj_index != null && (obj_index instanceof Integer) && 7 == Integer.parseInt(obj_index.toString())) {
                    //时间筛选的标签为7时，改为弹出筛选弹窗
                    batchRecordPresenter.showFilterPopup(getFilterContainer(), FilterPopupWindow.ShowFilterType.AUTO);
                } else {
                    // view_head is the anchor for the drop-down. The second argument tells the
                    // three rows apart: 1 for time, 2 for express and 3 for account.
                    batchRecordPresenter.showFilterWindow(view_head, 1);
                }
                break;
            case R.id.ll_filter_express:
                batchRecordPresenter.showFilterWindow(view_head, 2);
                break;
            case R.id.ll_filter_account:
                batchRecordPresenter.showFilterWindow(view_head, 3);
                break;
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // This skips the reload when initData has not yet created the presenter.
        if(batchRecordPresenter != null){
            // Every return to the screen reloads from page 1.
            batchRecordPresenter.loadBatchList(1,false);
        }
    }
}
