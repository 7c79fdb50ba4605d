/*
 * Runs the stock management screen. initData fills the date and mode spinners, creates a
 * StockManagePresenter over this activity, and clicks the header tab named by the intent's "index"
 * extra so the first list loads. The activity passes input on to the presenter: tab, bottom-bar
 * and search-header clicks, EventBus StockManageEvent and MobilePullEvent messages, and results
 * for request codes 17, 102 and 164. It exposes its views to the presenter through the
 * ImageRecyclerFormView getters. The presenter exists from initData until onDestroy nulls it, and
 * the handlers that use it rely on running in that window.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.prinonia.xbd.view.ui.post.bean.event.MobilePullEvent;
import com.prinonia.xbd.view.ui.post.bean.event.StockManageEvent;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.log.Logger;
import app.shared.core.util.ImageCompressor;
import app.util.AppUtils;
import app.post.pull.StockManagePresenter;
import app.view.ImageRecyclerFormView;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 库存管理页面
 */
public class StockManageActivity extends BaseActivity implements ImageRecyclerFormView {

    /**
     * Count labels in the same order as the STATE_ constants; for example, index 1 is the waitPull
     * count.
     */
    @BindViews({R.id.adapter_list_stock_manage_header_tv_allNum, R.id.adapter_list_stock_manage_header_tv_waitPull, R.id.adapter_list_stock_manage_header_tv_takePull, R.id.adapter_list_stock_manage_header_tv_exitPull, R.id.adapter_list_stock_manage_header_tv_questionPost})
    public List<TextView> tvNumbers;
    /**
     * Clickable tabs in the same order as tvNumbers. initData clicks one of them by index.
     */
    @BindViews({R.id.adapter_list_stock_manage_header_ll_allNum, R.id.adapter_list_stock_manage_header_ll_waitPull, R.id.adapter_list_stock_manage_header_ll_takePull, R.id.adapter_list_stock_manage_header_ll_exitPull, R.id.adapter_list_stock_manage_header_ll_questionPost})
    public List<LinearLayout> llHeaderStates;

    @BindArray(R.array.search_date)
    public String[] searchDateList;
    @BindArray(R.array.search_header)
    public String[] searchModeList;


    @BindView(R.id.activity_stock_manage_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_stock_manage_sv_searchExpress)
    public NiceSpinner svSearchExpress;
    @BindView(R.id.activity_stock_manage_sv_searchDate)
    public NiceSpinner svSearchDate;
    @BindView(R.id.include_search_header_sv_searchMode)
    public NiceSpinner svSearchMode;

    @BindView(R.id.include_search_header_et_key)
    public CompleteEditText etSearchKey;

    @BindView(R.id.activity_stock_manage_sv_dataList)
    public ImageRecyclerView svDataList;

    @BindView(R.id.include_search_header_ll_title)
    public TextView tv_title;

    @BindView(R.id.include_search_header_rl_search)
    public RelativeLayout rl_search;

    @BindView(R.id.include_search_header_rl_title)
    public RelativeLayout rl_header;

    private StockManagePresenter presenter;

    public static final int REQUEST_CODE_FIRST3 = 0x20;
    public static final int REQUEST_CODE_SECOND3 = 0x21;


    /**
     * Tab positions that match the indices of tvNumbers and llHeaderStates.
     */
    public static final int STATE_ALL = 0;
    public static final int STATE_WAIT_PULL = 1;
    public static final int STATE_TAKE_PULL = 2;
    public static final int STATE_EXIT_PULL = 3;
    public static final int STATE_QUESTION_POST = 4;


    /**
     * event.getWhat() values the two subscribers react to. StockManageEvent also uses 0 for item
     * actions.
     */
    public static final int WHAT_SHOW_REMARKS = 2;
    public static final int WHAT_MOBILE_PULL = 7;


    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_manage;
    }

    @Override
    public void initData() {
        tv_title.setText("库存管理");
        svSearchDate.setDataList(Arrays.asList(searchDateList));
        // Preselects index 4 of the search_date array, so that array needs at least five entries.
        svSearchDate.setSelectIndex(4);
        svSearchMode.setDataList(Arrays.asList(searchModeList));
        presenter = new StockManagePresenter(this, this);

        presenter.initView();
        // Runs after the presenter exists, so the hint matches the mode spinner's current
        // selection.
        presenter.updateSearchHint(svSearchMode.getSelectIndex());

        int index = getIntent().getIntExtra("index", 0);
        // The extra picks the starting tab and defaults to 0 (all). performClick goes through
        // onStateClick, so the presenter loads as if the user tapped the tab. Any index outside 0
        // to 4 throws from List.get.
        llHeaderStates.get(index).performClick();   //触发页面的点击事件
        // A true "search" extra opens the screen with the search bar showing instead of the title
        // bar.
        if (getIntent().getBooleanExtra("search", false)) {
            rl_search.setVisibility(View.VISIBLE);
            rl_header.setVisibility(View.GONE);
        } else {
            rl_search.setVisibility(View.GONE);
            rl_header.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public TextView getItemText(int index) {
        return tvNumbers.get(index);
    }

    @Override
    public LinearLayout getItemLayout(int index) {
        return llHeaderStates.get(index);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    /**
     * 0 is the mode spinner, 1 the date spinner and 2 the express spinner; any other index falls
     * back to the mode spinner.
     */
    @Override
    public NiceSpinner getSpinner(int index) {
        switch (index) {
            case 0:
                return svSearchMode;
            case 1:
                return svSearchDate;
            case 2:
                return svSearchExpress;
            default:
                return svSearchMode;
        }
    }

    @Override
    public CompleteEditText getInputField() {
        return etSearchKey;
    }

    @Override
    public ImageRecyclerView getImageList() {
        return svDataList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result code is ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode){
                    case 17:
                        // For code 17, "isChange" true calls loadStockList(1, true). Otherwise an
                        // "index" extra of 1 closes this screen too. A null data intent does
                        // nothing.
                        if (data != null) {
                            if (data.hasExtra("isChange") && data.getBooleanExtra("isChange", false)) {
                                presenter.loadStockList(1, true);
                            } else {
                                if (data.hasExtra("index") && data.getIntExtra("index",0) == 1){
                                    finish();
                                }
                            }
                        }
                        break;
                    case 102:
                        // Code 102 is the result of the scan icon's launch. A non-empty
                        // "smsNumber" switches the mode spinner to item 5 and puts the number in
                        // the search field.
                        String smsNumber = data.getStringExtra("smsNumber");
                        if (!TextUtils.isEmpty(smsNumber)) {
                            svSearchMode.selectItem(5);
                            etSearchKey.setText(smsNumber);
                        }
                        break;
                    case 164:
                        Logger.debug("拍照返回");
                        // For code 164, the photo location comes from the shared
                        // AppUtils.cameraImageUri; when that is null the method returns without
                        // doing anything more.
                        Uri photoUri = AppUtils.cameraImageUri;
                        if (photoUri == null) {
                            return;
                        }
                        // Rebuilds the file from the last segment of the uri path under the app's
                        // external Pictures folder; for example, a path ending in "/abc.jpg" gives
                        // Pictures/abc.jpg.
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                photoUri.getPath().substring(photoUri.getPath().lastIndexOf("/") + 1, photoUri.getPath().length()));
                        if (file.exists()) {
                            Logger.debug("返回准备压缩");
                            String compressedPath = ImageCompressor.compress(file.getAbsolutePath(), true);
                            Logger.debug("压缩成功");
                            // Uploads only when the compressed path is non-blank and points to an
                            // existing file.
                            if (compressedPath != null && !compressedPath.trim().isEmpty()) {
                                File compressedFile = new File(compressedPath);
                                if (compressedFile.exists() && compressedFile.exists()) {
                                    presenter.uploadImage(compressedFile);
                                }
                            }
                        }
                        // Clears the shared uri after handling, so a later result cannot reuse the
                        // same photo.
                        AppUtils.cameraImageUri = null;
                        break;
                }
                break;
        }
    }


    @OnClick({R.id.include_search_header_ll_back, R.id.include_search_header_rl_showSearch, R.id.include_search_header_ll_cancel, R.id.include_search_header_iv_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_search_header_ll_back:
                finish();
                break;
            case R.id.include_search_header_rl_showSearch:
                // Swaps the title bar for the search bar, sets numeric input on the search field
                // and opens the keyboard there.
                rl_header.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
                if (svSearchMode.getSelectIndex() == 0) {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }

                //请求获得焦点
                etSearchKey.requestFocus();
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearchKey, 0);

                break;
            case R.id.include_search_header_iv_scan:
                Intent intent = new Intent();
                intent.setClass(this, PreviewSMSActivity.class);
                // The result comes back to onActivityResult as request code 102.
                startActivityForResult(intent, 102);
                break;
            case R.id.include_search_header_ll_cancel:
                rl_header.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                // Keeps the typed text only when it is a phone number, then asks the presenter to
                // apply an empty search key for the current mode.
                if (!StringUtils.isPhoneNumber(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                presenter.applySearchKey("", svSearchMode.getSelectIndex());

                break;
        }
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StockManageEvent event) {

        if (null != event) {

            // WHAT_SHOW_REMARKS carries an Integer, which is passed to showRemarksDialog. What 0
            // carries a two-element array whose entries must both be numeric; for example, {3, 1}
            // calls onItemAction(3, 1). Anything else is ignored.
            switch (event.getWhat()) {
                case WHAT_SHOW_REMARKS:
                    if (null != event.getObject() && event.getObject() instanceof Integer) {
                        presenter.showRemarksDialog(Integer.valueOf(event.getObject().toString()));
                    }
                    break;
                case 0:
                    if (null != event.getObject() && event.getObject() instanceof Object[]) {
                        Object[] objArr = (Object[]) event.getObject();
                        if (objArr != null && objArr.length == 2 && PhoneUtils.isNumeric(objArr[0].toString()) && PhoneUtils.isNumeric(objArr[1].toString())) {
                            presenter.onItemAction(Integer.valueOf(objArr[0].toString()), Integer.valueOf(objArr[1].toString()));
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileEventMainThread(MobilePullEvent event) {
        if (event == null)
            return;
        switch (event.getWhat()) {
            case WHAT_MOBILE_PULL:
                int index = event.getIndex();
                // A null message is passed on as an empty string.
                presenter.removeStage(index, event.getMessage() == null ? "" : event.getMessage());
                break;
        }
    }

    @Override
    public void cancelRequest() {
        // Does nothing once onDestroy has nulled the presenter.
        if (null != presenter) {
            presenter.cancelRequests();
        }
    }

    @OnClick({R.id.activity_stock_manage_tv_total, R.id.activity_stock_manage_tv_cancel, R.id.activity_stock_manage_btn_send, R.id.activity_stock_manage_btn_pullState})
    public void onBottomClick(View view) {
        // These views are looked up on every click rather than bound.
        View tv_cancel_layout = findViewById(R.id.activity_stock_manage_tv_cancel);
        View tv_total_layout = findViewById(R.id.activity_stock_manage_tv_total);
        switch (view.getId()) {
            // Select-all shows the cancel option and the send bar (the send button's parent), then
            // calls selectAll(1). The cancel case reverses both and calls selectAll(0).
            case R.id.activity_stock_manage_tv_total:
                tv_total_layout.setVisibility(View.GONE);
                tv_cancel_layout.setVisibility(View.VISIBLE);
                View parent_send = (View) findViewById(R.id.activity_stock_manage_btn_send).getParent();
                parent_send.setVisibility(View.VISIBLE);
                presenter.selectAll(1);
                break;
            case R.id.activity_stock_manage_tv_cancel:
                tv_total_layout.setVisibility(View.VISIBLE);
                tv_cancel_layout.setVisibility(View.GONE);
                View parent_cancel = (View) findViewById(R.id.activity_stock_manage_btn_send).getParent();
                parent_cancel.setVisibility(View.GONE);
                presenter.selectAll(0);
                break;
            case R.id.activity_stock_manage_btn_send:
                presenter.sendReminder();
                break;
            case R.id.activity_stock_manage_btn_pullState:
                presenter.showStatusDialog(-1);
                break;
        }
    }


    @OnClick({R.id.adapter_list_stock_manage_header_ll_allNum, R.id.adapter_list_stock_manage_header_ll_waitPull, R.id.adapter_list_stock_manage_header_ll_takePull, R.id.adapter_list_stock_manage_header_ll_exitPull, R.id.adapter_list_stock_manage_header_ll_questionPost})
    public void onStateClick(View view) {
        // Tab taps, including the one initData triggers, go to the presenter along with the tapped
        // view.
        presenter.onTabSelected(view);
    }
}
