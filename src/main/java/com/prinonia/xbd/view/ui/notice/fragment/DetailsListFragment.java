/*
 * Shows a detailed send record list with status tabs, filters and a bottom bar for selection,
 * resend and delete. Bound views are exposed to SendRecordDetailPresenter2 through the
 * RadioSuspendView getters. The presenter is created in initListeners, not initData, and then the
 * status tab given by the intent's "index" extra is clicked. Click handlers, the public keyword
 * search and a matching activity result all forward to the presenter.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.widget.FilterPopupWindow;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SuspendRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.gson.CommonUtils;
import app.post.pull.SendRecordDetailPresenter2;
import app.view.RadioSuspendView;

import java.util.List;

public class DetailsListFragment extends BaseFragment implements RadioSuspendView {
    @BindView(R.id.ll_record_bottom) public LinearLayout llRecordBottom;
    @BindView(R.id.ll_filter_account) public LinearLayout llFilterAccount;
    @BindView(R.id.rg_pick_up) public RadioGroup rgPickUp;
    @BindView(R.id.btn_filter_detail) public LinearLayout llFilter;
    @BindView(R.id.view_head) public View view_head;//筛选窗口定位用
    @BindView(R.id.srl_refresh) public SmartRefreshLayout srlRefresh;
    @BindView(R.id.iv_check) public ImageView ivCheck;
    @BindView(R.id.sv_dataList) public SuspendRecyclerView svDataList;
    @BindView(R.id.tv_total) public TextView tvAllSelect;
    @BindView(R.id.tv_cancel) public TextView tvCancel;
    @BindViews({R.id.tv_filter_time, R.id.tv_filter_express, R.id.tv_filter_account}) public List<TextView> tvFilter;
    /**
     * These are the count labels in tab order: all, sends, receives, send failures, replays. They
     * share their index with llHeaderStates.
     */
    @BindViews({R.id.include_send_record_tv_allSends,R.id.include_send_record_tv_sends,R.id.include_send_record_tv_receives,R.id.include_send_record_tv_sendFails,R.id.include_send_record_tv_replays})
    public List<TextView> tvNumbers;
    /**
     * The status tab rows use the same index order as the intent's "index" extra.
     */
    @BindViews({R.id.include_send_record_ll_allSends,R.id.include_send_record_ll_sends,R.id.include_send_record_ll_receives,R.id.include_send_record_ll_sendFails,R.id.include_send_record_ll_replays})
    public List<LinearLayout> llHeaderStates;
    @BindView(R.id.btn_repeatSend) public Button btnRepeatSend;
    /**
     * This is null until initListeners runs, so searchWithKeyword checks it.
     */
    private SendRecordDetailPresenter2 sendRecordDetailPresenter;

    @Override
    public TextView getFilterText() {
        return null;
    }

    @Override
    public LinearLayout getContainer() {
        return llFilterAccount;
    }

    @Override
    public NiceSpinner getSpinner(int index) {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return ivCheck;
    }

    @Override
    public View createRootView() {
        return View.inflate(getAttachedActivity(), R.layout.fragment_details_list2, null);
    }

    @Override
    public void initListeners() {
        // Without the extra, index 0 selects the first tab. A value outside 0 to 4 makes
        // llHeaderStates.get throw.
        int index = getAttachedActivity().getIntent().getIntExtra("index", 0); //默认选中的状态下标
        // The presenter must exist and be initialised before the performClick below, because that
        // click reaches onStateClick, which calls the presenter.
        sendRecordDetailPresenter = new SendRecordDetailPresenter2(this,this);
        sendRecordDetailPresenter.init();

        //根据intent传来的下标，点击对应的状态标签
        llHeaderStates.get(index).performClick();
    }

    @Override
    public LinearLayout getFooterContainer() {
        return llRecordBottom;
    }

    /**
     * The keyword and search type are stored first, then the list reloads from page 1. Before
     * initListeners runs, the call does nothing.
     */
    public void searchWithKeyword(String keyword, int searchType){
        if(sendRecordDetailPresenter != null){
            sendRecordDetailPresenter.setSearchKeyword(keyword,searchType);
            sendRecordDetailPresenter.loadRecords(1,false);
        }
    }

    @Override
    public TextView getFirstTextView() {
        return tvAllSelect;
    }

    @Override
    public TextView getSecondTextView() {
        return tvCancel;
    }

    @Override
    public TextView getTextView(int index) {
        return tvNumbers.get(index);//在ButterKnife中获取到的控件集合，依然保持与注解中相同的顺序
    }

    @Override
    public RadioGroup getRadioGroup() {
        return rgPickUp;
    }

    @Override
    public SuspendRecyclerView getRecyclerView() {
        return svDataList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public List<TextView> getTextViews() {
        return tvFilter;
    }

    @Override
    public LinearLayout getFilterContainer() {
        return llFilter;
    }

    /**
     * Left empty because all setup happens in initListeners.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All four conditions must hold. For example, RESULT_OK with request 17 and index 2
        // reloads nothing.
        if(resultCode == Activity.RESULT_OK && requestCode == 17 && data != null && data.hasExtra("index")){
            int index = data.getIntExtra("index",0);
            if(index == 1 ){
                // Reloads from page 1 with the flag set to true.
                sendRecordDetailPresenter.loadRecords(1,true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({2131298707, R.id.tv_total,R.id.iv_check,R.id.tv_cancel, R.id.btn_batch_delete, R.id.btn_repeatSend, R.id.ll_filter_time, R.id.ll_filter_express, R.id.ll_filter_account})
    public void onBottomClick(View view) {
        // Ids with no case here do nothing.
        switch (view.getId()) {
            case R.id.tv_total:
            case R.id.iv_check:
                // The check icon's selected state acts as the toggle. Tapping the total label or
                // the icon clears all checks when selected and checks all otherwise.
                if (ivCheck.isSelected()) {
                    sendRecordDetailPresenter.clearAllChecked();
                } else {
                    sendRecordDetailPresenter.checkAll();
                }
                break;
            case R.id.tv_cancel:
                sendRecordDetailPresenter.clearAllChecked();
                break;
            case R.id.btn_repeatSend:
                sendRecordDetailPresenter.resendSelected();
                break;
            case R.id.btn_batch_delete:
                sendRecordDetailPresenter.confirmDelete(-1);
                break;
            case R.id.ll_filter_time:
                // The tag check matches the batch screen. Tag 7 opens showFilterWindow on the
                // filter container, and any other tag opens showFilterPopup at view_head for
                // filter 1.
                Object obj_index = tvFilter.get(0).getTag();
                if (obj_index != null && (obj_index instanceof Integer) && 7 == Integer.parseInt(obj_index.toString())) {
                    //时间筛选的标签为7时，改为弹出筛选弹窗
                    sendRecordDetailPresenter.showFilterWindow(getFilterContainer(), FilterPopupWindow.ShowFilterType.AUTO);
                } else {
                    sendRecordDetailPresenter.showFilterPopup(view_head, 1);
                }
                break;
            case R.id.ll_filter_express:
                // The second argument picks the row: 2 for express, 3 for account.
                sendRecordDetailPresenter.showFilterPopup(view_head, 2);
                break;
            case R.id.ll_filter_account:
                sendRecordDetailPresenter.showFilterPopup(view_head, 3);
                break;
            case R.id.tv_tutorial:
                // Passes a relative page path with no extra argument.
                CommonUtils.openUrlOrPage(getAttachedActivity(), "/Public/operationVideo/index.html", null);
                break;
        }
    }

    @OnClick({R.id.include_send_record_ll_allSends,R.id.include_send_record_ll_sends,R.id.include_send_record_ll_receives,R.id.include_send_record_ll_sendFails,R.id.include_send_record_ll_replays})
    public void onStateClick(View view){
        // The clicked tab view itself goes to the presenter. The initial performClick in
        // initListeners also lands here.
        sendRecordDetailPresenter.onStatusTabClick(view);
    }

    @OnClick({R.id.btn_filter_detail})
    public void onClickFilter(View view){
        switch (view.getId()) {
            case R.id.btn_filter_detail:
                // The filter button anchors the automatic filter window on itself.
                sendRecordDetailPresenter.showFilterWindow(view, FilterPopupWindow.ShowFilterType.AUTO);
                break;
        }
    }
}
