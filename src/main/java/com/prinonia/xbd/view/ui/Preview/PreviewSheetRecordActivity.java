/*
 * Scan-record search screen that shows a searchable, filterable list of scan records. Loading,
 * searching and the popups are delegated to ScanRecordPresenter. The activity implements
 * ImageListView so the presenter can reach its views through the getters; several getters return
 * null and setTotalCount does nothing, so the presenter gets nothing for those parts. initView
 * builds the presenter and loads page 1. Taps on the header, the search-mode row, the search
 * button and the filter controls are forwarded to the presenter. A phone number returned by
 * PreviewSMSActivity is written into the search box and searched.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.ScanRecordPresenter;
import app.view.ImageListView;

import java.util.List;

@Deprecated
public class PreviewSheetRecordActivity extends BaseActivity implements ImageListView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_sheet_record;
    }

    @BindView(R.id.include_search_header_ll_back)
    public LinearLayout LlBack;
    @BindView(R.id.ll_search_mode)
    public LinearLayout llSearchMode;//搜索方式
    @BindView(R.id.rl_search)
    public RelativeLayout rlSearch;
    @BindView(R.id.include_search_header_et_key)
    public EditText etSearchKey;
    @BindView(R.id.include_search_header_iv_scan)
    public ImageView ivScan;
    @BindView(R.id.include_search_header_ll_title)
    public TextView tvTitle;
    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;//搜索方式
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;//下拉箭头标志
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.tv_filter_all_show)
    public TextView tv_filter_all_show;

    @BindArray(R.array.search_header2)
    public String[] searchModeList;//搜索方式选择数组

    @BindArray(R.array.search_date2)
    public String[] searchDateList;//搜索时间筛选数组

    private ScanRecordPresenter scanRecordPresenter;

    @BindView(R.id.activity_preview_sheet_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_preview_sheet_record_rv_list)
    public ImageRecyclerView rvList;


    @Override
    public void initView() {
        tvTitle.setText("扫码记录");
        tv_tips.setSelected(true);
        // The presenter takes this activity both as its context and as the ImageListView it
        // queries, so it must be built after the views are bound and before the hint update and
        // the first load.
        scanRecordPresenter = new ScanRecordPresenter(this, this);
        scanRecordPresenter.initView(); // 初试化界面
        scanRecordPresenter.updateSearchHint(scanRecordPresenter.getSelectedDateTypeIndex()); // 更新文本提示
        scanRecordPresenter.loadRecords(1, true); // 加载第一页
        // setRawInputType only changes which keyboard is requested; it installs no digit filter,
        // so setText can still put any string in the box.
        etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER); // 号码呼出纯数字键盘
    }

    @Override
    public List<TextView> getTextViews() {
        return null;
    }

    @Override
    public LinearLayout getFilterAnchor() {
        return null;
    }

    @Override
    public String[] getOptions() {
        // The search-mode choices come from R.array.search_header2, in array order.
        return searchModeList;
    }

    @Override
    public Activity getActivity() {
        return PreviewSheetRecordActivity.this;
    }

    @Override
    public void cancelRequest() {
        if (scanRecordPresenter != null) {
            scanRecordPresenter.requestRecordLists();
        }
    }

    @Override
    public TextView getFilterText() {
        // The "show all" filter label.
        return tv_filter_all_show;
    }

    @Override
    public TextView getSearchModeText() {
        return tvSearchMode;
    }

    @Override
    public LinearLayout getContainer() {
        return null;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public EditText getEditText() {
        return etSearchKey;
    }

    @Override
    public ImageView getImageView() {
        return ivDownArrow;
    }

    @Override
    public LinearLayout getStateView(int indexAdapter) {
        return null;
    }

    @Override
    public TextView getTextView(int indexAdapter) {
        return null;
    }

    /**
     * Counts reported by the presenter are dropped; this layout has no total badge.
     */
    @Override
    public void setTotalCount(int count) {

    }

    @Override
    public ImageRecyclerView getImageRecyclerView() {
        return rvList;
    }

    @OnClick({
            R.id.include_search_header_ll_back, // 左上角返回
            R.id.include_search_header_iv_scan, // 摄像头按钮，用于扫码找信息
            R.id.ll_search_mode, // 选择搜索方式
            R.id.tv_search, // 执行搜索
            R.id.iv_video_instructions, // 视频教程
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.include_search_header_ll_back:
                finish();
                break;
            case R.id.include_search_header_iv_scan:
                // Request code 102 is what lets onActivityResult recognise the number coming back
                // from PreviewSMSActivity.
                Intent intent = new Intent();
                intent.setClass(PreviewSheetRecordActivity.this, PreviewSMSActivity.class);
                startActivityForResult(intent, 102);
                break;
            case R.id.ll_search_mode: // 让用户选择用什么方式搜索
                scanRecordPresenter.showFilterTypePopup(rlSearch);
                break;
            case R.id.tv_search: // 点击搜索按钮时执行
                scanRecordPresenter.onSearchClick();
                break;
            case R.id.iv_video_instructions:
                Intent intentWebUrl = new Intent(this, WebUrlActivity.class);
                // The tutorial URL is built with a fixed type of 4 and handed to WebUrlActivity as
                // the url extra.
                intentWebUrl.putExtra("url", String.format("https://service.example/Public/videoTutorial/index.html?type=%d", 4));
                startActivity(intentWebUrl);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_filter_preview_sheet, R.id.tv_filter_all_show})
    public void onClickFilter(View v) {
        // The filter button and the show-all label open the same popup, anchored at whichever of
        // the two views was tapped.
        switch (v.getId()) {
            case R.id.btn_filter_preview_sheet:
            case R.id.tv_filter_all_show:
                scanRecordPresenter.showFilterPopup(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 进行回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Expects a non-null data Intent whenever PreviewSMSActivity returns RESULT_OK;
                // other request codes and other result codes are ignored.
                case 102:// 扫码获取号码回调
                    String mobile = data.getStringExtra("smsNumber");
                    if (!TextUtils.isEmpty(mobile)) {
                        // The order matters: switching to mode 1 and its hint before filling the
                        // box means onSearchClick searches the number under phone-number mode.
                        scanRecordPresenter.selectDateType(1); // 选择按手机号搜索
                        scanRecordPresenter.updateSearchHint(1); // 更新提示文本
                        etSearchKey.setText(mobile); // 设置文本内容
                        scanRecordPresenter.onSearchClick(); // 进行搜索动作
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared before super so that cancelRequest ignores late callbacks.
        scanRecordPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the header back row just finish, so the caller gets the default
        // RESULT_CANCELED.
        goBack();
    }

    private void goBack() {
        finish();
    }
}
