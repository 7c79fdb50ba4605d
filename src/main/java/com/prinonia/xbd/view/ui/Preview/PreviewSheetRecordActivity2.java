/*
 * Current scan-record screen: a searchable list with time, courier and account filters, a
 * total-count badge, and switching between the list and an empty state. It is driven by
 * ScanRecordPresenter2 through the ImageListView getters. initView builds the presenter, sets the
 * hint for the checked grid item and loads page 1; a second later it asks ExpressImgLitePal to
 * reset fail counts and recover old scan records for the current user. The filter rows open
 * presenter popups anchored under the header with type code 1, 2 or 3, or open the full filter
 * window. A number scanned by PreviewSMSActivity is written into the search box and searched.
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
import butterknife.BindViews;
import butterknife.OnClick;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.ExpressImgLitePal;
import com.prinonia.xbd.view.widget.FilterPopupWindow;
import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.ScanRecordPresenter2;
import app.view.ImageListView;

import java.util.List;

public class PreviewSheetRecordActivity2 extends BaseActivity implements ImageListView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_sheet_record2;
    }

    @BindView(R.id.include_search_header_ll_back)
    public LinearLayout LlBack;
    @BindView(R.id.ll_search_mode)
    public LinearLayout llSearchMode;//搜索方式
    @BindView(R.id.btn_filter_search)
    public LinearLayout llFilter;
    @BindView(R.id.ll_filter_account)
    public LinearLayout llFilterAccount;
    @BindView(R.id.include_search_header_et_key)
    public EditText etSearchKey;
    @BindView(R.id.include_search_header_iv_scan)
    public ImageView ivScan;
    @BindView(R.id.ll_scan_record_empty)
    public LinearLayout ll_scan_record_empty;//空数据布局
    @BindView(R.id.ll_scan_record_list)
    public LinearLayout ll_scan_record_list;//列表布局
    @BindView(R.id.include_search_header_ll_title)
    public TextView tvTitle;
    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;//搜索方式
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;//下拉箭头标志

    @BindArray(R.array.search_header2)
    public String[] searchModeList;//搜索方式选择数组

    @BindArray(R.array.search_date2)
    public String[] searchDateList;//搜索时间筛选数组

    private ScanRecordPresenter2 scanRecordPresenter;

    @BindView(R.id.activity_preview_sheet_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_preview_sheet_record_rv_list)
    public ImageRecyclerView rvList;

    @BindView(R.id.cc_total)
    public CCardView cc_total;
    @BindView(R.id.tv_total)
    public TextView tv_total;

    @BindView(R.id.ll_search)
    public LinearLayout ll_search;

    /**
     * The binding order fixes the indexes: 0 is time, 1 is courier, 2 is account. onViewClicked
     * reads the time label's tag from index 0.
     */
    @BindViews({R.id.tv_filter_time, R.id.tv_filter_express, R.id.tv_filter_account})
    public List<TextView> tvFilter;

    @BindView(R.id.include_head)
    public RelativeLayout includeHead;


    @Override
    public void initView() {
        tvTitle.setText("扫码记录");
        // The presenter takes this activity as both context and ImageListView, so it is created
        // only after binding and before the hint update and the first load.
        scanRecordPresenter = new ScanRecordPresenter2(this, this);
        scanRecordPresenter.initPresenter(); // 初试化界面
        scanRecordPresenter.updateSearchHint(scanRecordPresenter.getCheckedGridIndex()); // 更新文本提示
        scanRecordPresenter.loadScanPage(1, true); // 加载第一页
        etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER); // 号码呼出纯数字键盘

        // 对旧的扫码记录进行恢复
        tvTitle.postDelayed(() -> {
            // Posted through tvTitle, so it runs on the main thread about 1000 ms later, after the
            // first load has been started. The uid is read when the task runs, not when it is
            // posted.
            ExpressImgLitePal.resetScanTicketFailTimesAndRecover(BaseActivity.getCurrentUid());
        }, 1000);
    }

    @Override
    public TextView getTextView(int indexAdapter) {
        return null;
    }

    @Override
    public List<TextView> getTextViews() {
        // The presenter receives the three filter labels in the @BindViews order.
        return tvFilter;
    }

    @Override
    public LinearLayout getFilterAnchor() {
        // llFilter is the top 筛选 button. onViewClicked also uses it as the anchor when the time
        // row opens the filter window.
        return llFilter;
    }

    @Override
    public String[] getOptions() {
        return searchModeList;
    }

    @Override
    public Activity getActivity() {
        return PreviewSheetRecordActivity2.this;
    }

    @Override
    public void cancelRequest() {
        if (scanRecordPresenter != null) {
            // Delegates cancelling to the presenter; after onDestroy the field is null and the
            // call is skipped.
            scanRecordPresenter.cancelScanRequests();
        }
    }

    @Override
    public TextView getFilterText() {
        // This layout has no show-all label, so the presenter gets null here.
        return null;
    }

    @Override
    public TextView getSearchModeText() {
        return tvSearchMode;
    }

    @Override
    public LinearLayout getContainer() {
        // The account filter row is what the presenter receives as its container.
        return llFilterAccount;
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
    public void setTotalCount(int count) {
        // 0 hides the badge; 25 shows "共25条".
        if (count == 0) {
            // Any nonzero count, including a negative one, takes the else branch and shows the
            // badge.
            cc_total.setVisibility(View.GONE);
        } else {
            cc_total.setVisibility(View.VISIBLE);
            tv_total.setText(String.format("共%d条", count));
        }
    }

    @Override
    public LinearLayout getStateView(int indexAdapter) {
        // Index 0 selects the list layout; any other index selects the empty layout, so for
        // example 1 returns ll_scan_record_empty.
        if (indexAdapter == 0) {
            return ll_scan_record_list;
        } else {
            return ll_scan_record_empty;
        }
    }

    @Override
    public ImageRecyclerView getImageRecyclerView() {
        return rvList;
    }

    @OnClick({R.id.include_search_header_ll_back, R.id.include_search_header_iv_scan,
            R.id.ll_search_mode, R.id.ll_filter_account, R.id.ll_filter_time, R.id.ll_filter_express, R.id.tv_search, R.id.iv_video_instructions,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.include_search_header_ll_back:
                finish();
                break;
            case R.id.ll_filter_time: // 时间
                // 时间筛选标记为 7 时弹出筛选窗口，否则弹出时间选择
                Object tag = tvFilter.get(0).getTag();
                // The tag must be an Integer equal to 7 to open the filter window. A null tag, a
                // non-Integer tag or any other number falls back to the time popup with code 1.
                if (tag != null && tag instanceof Integer && 7 == Integer.parseInt(tag.toString())) {
                    // Anchored at llFilter, the 筛选 button at the top, as a tap on that button is.
                    scanRecordPresenter.showFilterWindow(getFilterAnchor(), FilterPopupWindow.ShowFilterType.AUTO);
                } else
                    scanRecordPresenter.showFilterPopup(includeHead, 1);
                break;
            case R.id.ll_filter_express: // 快递公司
                // Codes 2 and 3 pick the courier and account popups, anchored under includeHead
                // just as the time popup is.
                scanRecordPresenter.showFilterPopup(includeHead, 2);
                break;
            case R.id.ll_filter_account: // 账号
                scanRecordPresenter.showFilterPopup(includeHead, 3);
                break;
            case R.id.include_search_header_iv_scan:
                Intent intent = new Intent();
                intent.setClass(PreviewSheetRecordActivity2.this, PreviewSMSActivity.class);
                // Request code 102 routes the scanned number back into onActivityResult.
                startActivityForResult(intent, 102);
                break;
            case R.id.ll_search_mode: // 让用户选择用什么方式搜索
                // The search-mode popup is anchored at ll_search, not at the tapped row.
                scanRecordPresenter.showSendRecordPopup(ll_search);
                break;
            case R.id.tv_search: // 点击搜索按钮时执行
                scanRecordPresenter.onSearchClick();
                break;
            case R.id.iv_video_instructions:
                Intent intentWebUrl = new Intent(this, WebUrlActivity.class);
                intentWebUrl.putExtra("url", String.format("https://service.example/Public/videoTutorial/index.html?type=%d", 4));
                startActivity(intentWebUrl);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_filter_search})
    public void onClickFilter(View v) {
        switch (v.getId()) {
            case R.id.btn_filter_search:
                // Uses AUTO, the same type the time row uses when its tag is 7, anchored at the
                // tapped button.
                scanRecordPresenter.showFilterWindow(v, FilterPopupWindow.ShowFilterType.AUTO);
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
                case 102: // 扫码获取号码回调
                    // Expects a non-null data Intent whenever RESULT_OK comes back with code 102;
                    // an empty or missing smsNumber leaves the screen unchanged.
                    String mobile = data.getStringExtra("smsNumber");
                    if (!TextUtils.isEmpty(mobile)) {
                        // checkGridItem(1) and updateSearchHint(1) put the screen into
                        // phone-number search before the text is set, so onSearchClick searches
                        // the number under that mode.
                        scanRecordPresenter.checkGridItem(1); // 选择按手机号搜索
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cleared before super so that cancelRequest ignores late callbacks.
        scanRecordPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult gives the caller the default RESULT_CANCELED.
        goBack();
    }

    private void goBack() {
        finish();
    }
}
