/*
 * Shows the phone numbers of one batch, read by the "id" intent extra. A SendRecordPresenter does
 * the list work, and the activity gives it access through the SearchPageView getters. The header
 * switches between a title bar and a search bar, and a scan icon opens a preview screen whose
 * result fills the search box. Five status tab rows route their taps to the presenter's
 * onStatusTabClick, and initData clicks the first row to load it. Bottom bar taps check all,
 * uncheck all or resend through the same presenter.
 */
package com.prinonia.xbd.view.ui.send.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.SuspendRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.ui.main.common.util.StringUtils;
import app.sendrecord.phone.SendRecordPresenter;
import app.ui.search.SearchPageView;

import java.util.List;

/**
 * 号码详情：按发送状态筛选号码列表，支持搜索、全选和重新发送
 */
public class BatchMobileActivity extends BaseActivity implements SearchPageView {

    @BindView(R.id.include_search_header_ll_back)
    public LinearLayout llBack;
    @BindView(R.id.include_search_header_ll_title)
    public TextView tvTitle;
    @BindView(R.id.include_search_header_rl_showSearch)
    public LinearLayout rlShowSearch;
    @BindView(R.id.include_search_header_rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.include_search_header_ll_cancel)
    public LinearLayout llCancel;
    @BindView(R.id.include_search_header_iv_scan)
    public ImageView ivScan;
    @BindView(R.id.include_search_header_et_key)
    public CompleteEditText etKey;
    @BindView(R.id.include_search_header_rl_search)
    public RelativeLayout rlSearch;
    @BindView(R.id.iv_delete)
    public ImageView iv_delete;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_repeatSend)
    public Button tvRepeatSend;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.sv_dataList)
    public SuspendRecyclerView svDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;
    @BindView(R.id.ll_search_mode)
    public LinearLayout llSearchMode;
    /**
     * Five tab texts in a fixed order that matches llHeaderStates. getTabTextAt indexes into this
     * list, so indices 0 to 4 are valid.
     */
    @BindViews({R.id.include_send_record_tv_allSends, R.id.include_send_record_tv_sends, R.id.include_send_record_tv_receives, R.id.include_send_record_tv_sendFails, R.id.include_send_record_tv_replays})
    public List<TextView> tvNumbers;
    /**
     * Clickable tab rows in the same order as tvNumbers, so the row at index i pairs with the text
     * at index i.
     */
    @BindViews({R.id.include_send_record_ll_allSends, R.id.include_send_record_ll_sends, R.id.include_send_record_ll_receives, R.id.include_send_record_ll_sendFails, R.id.include_send_record_ll_replays})
    public List<LinearLayout> llHeaderStates;
    /**
     * Titles from the get_phone array resource, returned as is by getSearchModeTitles.
     */
    @BindArray(R.array.get_phone)
    public String[] searchModeList;
    /**
     * Holds the "id" extra, which is null when the intent carries none. getId passes it on
     * unchanged.
     */
    private String batchId;

    private SendRecordPresenter presenter;

    @Override
    public void initData() {
        batchId = getIntent().getStringExtra("id");
        tvTitle.setText("号码详情");
        // The screen starts in title mode. The search bar appears only after a tap on the
        // show-search row.
        rlTitle.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        // The activity is both the context and the SearchPageView whose getters expose the bound
        // views. The presenter must be assigned before the performClick below.
        presenter = new SendRecordPresenter(this,this);
        presenter.init();
        // performClick runs the bound click listener, so it goes through onStateClick into
        // presenter.onStatusTabClick with the first tab row. This is how the first tab is selected
        // and loaded without a user tap.
        llHeaderStates.get(0).performClick();
    }

    @Override
    public void initView() {
        // This view is hidden through a plain lookup because it is not one of the bound fields.
        findViewById(R.id.iv_video_instructions).setVisibility(View.GONE);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public CompleteEditText getInputView() {
        return etKey;
    }

    @Override
    public ImageView getDownArrowView() {
        return ivDownArrow;
    }

    @Override
    public ImageView getCloseIcon() {
        return iv_delete;
    }

    @Override
    public ImageView getCheckIcon() {
        return ivCheck;
    }

    @Override
    public String[] getSearchModeTitles() {
        return searchModeList;
    }

    @Override
    public TextView getSearchModeText() {
        return tvSearchMode;
    }

    @Override
    public RelativeLayout getBottomLayout() {
        return rlBottom;
    }

    @Override
    public SuspendRecyclerView getRecyclerView() {
        return svDataList;
    }

    @Override
    public TextView getTotalText() {
        return tvTotal;
    }

    @Override
    public TextView getCancelText() {
        return tvCancel;
    }

    /**
     * An index outside 0 to 4 throws IndexOutOfBoundsException from List.get.
     */
    @Override
    public TextView getTabTextAt(int index) {
        return tvNumbers.get(index);
    }

    @Override
    public String getId() {
        return batchId;
    }

    @OnClick({R.id.include_search_header_ll_back, R.id.include_search_header_rl_showSearch, R.id.include_search_header_iv_scan, R.id.ll_search_mode, R.id.include_search_header_ll_cancel, R.id.iv_check, R.id.tv_cancel, R.id.tv_repeatSend, R.id.tv_total, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.include_search_header_ll_back:
                finish();
                break;
            case R.id.include_search_header_iv_scan:
                Intent intent = new Intent();
                intent.setClass(this, PreviewSMSActivity.class);
                // Request code 102 is matched in onActivityResult to take the scanned number.
                startActivityForResult(intent, 102);
                break;
            case R.id.include_search_header_rl_showSearch:
                rlTitle.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                if (presenter.getCheckedFilterIndex() == 0) {
                    etKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }

                // The box gets focus first, and then the soft keyboard is asked to open for that
                // same view.
                etKey.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etKey, 0);
                break;
            case R.id.ll_search_mode:
                presenter.showFilterPopup(rlSearch);
                break;
            case R.id.include_search_header_ll_cancel:
                // Text is cleared only when present, so text listeners are not notified when there
                // is nothing to remove. Then the header returns to title mode.
                if (!StringUtils.isEmpty(etKey.getText().toString())) {
                    etKey.setText("");
                }
                rlTitle.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.GONE);
                break;
            case R.id.iv_delete:
                if (!StringUtils.isEmpty(etKey.getText().toString())) {
                    etKey.setText("");
                }
                break;
            // The check icon and the total text share one toggle, and the icon's selected state
            // picks the direction: if selected, all are unchecked; if not, all are checked.
            case R.id.iv_check:
            case R.id.tv_total:
                if (ivCheck.isSelected()) {
                    presenter.uncheckAll();
                } else {
                    presenter.checkAll();
                }
                break;
            case R.id.tv_cancel:
                presenter.uncheckAll();
                break;
            case R.id.tv_repeatSend:
                presenter.repeatSend();
                break;
        }
    }

    private void setStateFilter(int state) {

    }

    @OnClick({R.id.include_send_record_ll_allSends, R.id.include_send_record_ll_sends, R.id.include_send_record_ll_receives, R.id.include_send_record_ll_sendFails, R.id.include_send_record_ll_replays})
    public void onStateClick(View view) {
        // All five tab rows come here, and the tapped view tells the presenter which tab was
        // chosen.
        presenter.onStatusTabClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_mobile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled scan leaves the search box as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A result for request code 17 also closes this screen.
                case 17:
                    finish();
                    break;
                case 102:
                    String book_phone = data.getStringExtra("smsNumber");
                    // An empty or missing smsNumber extra leaves the filter and the search box
                    // unchanged.
                    if (!TextUtils.isEmpty(book_phone)) {
                        // The filter and hint switch to mode 1 before the number is written. The
                        // cursor then moves to the end: an 11-character number puts it at position
                        // 11.
                        presenter.setFilterChecked(1);
                        presenter.updateSearchHint(1);
                        etKey.setText(book_phone);
                        etKey.setSelection(book_phone.length());
                    }
                    break;
            }
        }

    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
