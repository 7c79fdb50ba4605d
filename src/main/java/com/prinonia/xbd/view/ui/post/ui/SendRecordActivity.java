/*
 * Runs a list screen of sent messages by handing its widgets to a SendRecordPresenter through the
 * RelativeListView getters and forwarding list actions to it. initView fills the spinners, creates
 * the presenter and calls init. It then clicks the header tab named by the "index" extra, so the
 * first tab selection takes the same onStateClick path as a user tap. Header buttons switch
 * between a title bar and a search bar, and the bottom bar selects all, clears or resends checked
 * items. Activity results reload records, fill the search box with a scanned number or compress a
 * captured picture.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.event.SendRecordEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.shared.core.util.ImageCompressor;
import app.util.UriHolder;
import app.post.pull.SendRecordPresenter;
import app.view.RelativeListView;
import app.ui.main.common.util.StringUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 发送短信列表界面
 */

public class SendRecordActivity extends BaseActivity implements RelativeListView {
    //标题
    @BindView(R.id.include_search_header_ll_title)
    public TextView tv_title;
    @BindView(R.id.include_search_header_et_key)
    public CompleteEditText etSearchKey;
    /**
     * getNumberView reads this list by index; indices 0 to 4 follow the order of the ids listed
     * here.
     */
    @BindViews({R.id.include_send_record_tv_allSends, R.id.include_send_record_tv_sends
            , R.id.include_send_record_tv_receives, R.id.include_send_record_tv_sendFails, R.id.include_send_record_tv_replays})
    public List<TextView> tvNumbers;
    /**
     * Same order as tvNumbers; initView clicks one of these by the "index" extra, so that extra
     * must be 0 to 4.
     */
    @BindViews({R.id.include_send_record_ll_allSends, R.id.include_send_record_ll_sends
            , R.id.include_send_record_ll_receives, R.id.include_send_record_ll_sendFails, R.id.include_send_record_ll_replays})
    public List<LinearLayout> llHeaderStates;
    @BindView(R.id.include_search_header_rl_title)
    public
    RelativeLayout rl_header;
    @BindView(R.id.activity_send_record_tv_total)
    public TextView tvAllSelect;

    @BindView(R.id.include_search_header_rl_search)
    public RelativeLayout rl_search;
    @BindView(R.id.include_search_header_sv_searchMode)
    public NiceSpinner svSearchMode;//搜索模式
    @BindView(R.id.activity_send_record_sv_searchDate)
    public NiceSpinner svSearchDate;//搜索日期
    @BindView(R.id.sv_searchAccount)
    public NiceSpinner svSearchAccount;//搜索账户
    @BindView(R.id.activity_send_record_sv_sendMode)
    public NiceSpinner svSendMode;//发送模式
    @BindArray(R.array.search_header)
    public String[] searchModeList;
    @BindArray(R.array.search_date)
    public String[] searchDateList;
    @BindArray(R.array.send_mode)
    public String[] sendModes;
    @BindView(R.id.activity_send_record_srl_refresh)
    public SmartRefreshLayout srlRefresh;//上下拉能刷新的控件
    @BindView(R.id.activity_send_record_sv_dataList)
    public RecyclerView svDataList;//滚动区域
    @BindView(R.id.activity_send_record_rl_bottom)
    public RelativeLayout rlBottom;
    public static final int PAGE_SIZE = 19;
    /**
     * Created in initView and set to null in onDestroy.
     */
    private SendRecordPresenter sendRecordPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_record;
    }

    @Override
    public void initView() {
        // LitePal.findFirst reads the first stored SettingLitepal row; account type 1 shows the
        // account spinner and any other value hides it.
        if (LitePal.findFirst(SettingLitepal.class).getAccountType() == 1) {
            svSearchAccount.setVisibility(View.VISIBLE);
        } else {
            svSearchAccount.setVisibility(View.GONE);
        }
        // Passes this activity for both constructor arguments; the presenter reaches the widgets
        // through the getters below.
        this.sendRecordPresenter = new SendRecordPresenter(this,this);

        svSearchDate.attachDataSource(Arrays.asList(searchDateList));
        // The date spinner starts at index 4 unless the caller sent a "day" extra; for example,
        // day=0 selects the first entry of searchDateList.
        int day = 4;
        if (getIntent() != null && getIntent().hasExtra("day")) {
            day = getIntent().getIntExtra("day", 4);
        }
        svSearchDate.setSelectIndex(day);

        svSearchMode.attachDataSource(Arrays.asList(searchModeList));
        tv_title.setText("发送记录");

        // init runs after the date and search-mode lists are attached and before the send-mode
        // list is; updateHint gets the search mode's current index.
        sendRecordPresenter.init();
        sendRecordPresenter.updateHint(svSearchMode.getSelectIndex());
        svSendMode.attachDataSource(Arrays.asList(sendModes));

        // A missing extra gives 0, the all-sends tab; a value outside 0 to 4 makes List.get throw
        // IndexOutOfBoundsException.
        int index =getIntent().getIntExtra("index", 0);
        //默认全部状态
        llHeaderStates.get(index).performClick();
    }
    /**
     * 顶部选择
     *
     * @param view
     */
    @OnClick({R.id.include_send_record_ll_allSends, R.id.include_send_record_ll_sendFails,
            R.id.include_send_record_ll_sends, R.id.include_send_record_ll_receives,
            R.id.include_send_record_ll_replays})
    public void onStateClick(View view) {
        // All five header tabs share this handler, and the presenter tells them apart by the
        // clicked view.
        sendRecordPresenter.onTabSelected(view);
    }


    @OnClick({R.id.include_search_header_ll_back, R.id.include_search_header_iv_scan, R.id.include_search_header_ll_cancel, R.id.include_search_header_rl_showSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.include_search_header_ll_back:
                finish();
                break;
            case R.id.include_search_header_iv_scan://扫码搜索
                Intent intent = new Intent();
                intent.setClass(this, PreviewSMSActivity.class);
                // Request code 102 sends the scanner's result to the smsNumber branch of
                // onActivityResult.
                startActivityForResult(intent, 102);
                break;
            //取消搜索
            case R.id.include_search_header_ll_cancel:
                rl_header.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                // The key is kept only if StringUtils.isValidKey accepts it and is cleared
                // otherwise; either way the presenter searches with an empty key in the current
                // search mode.
                if (!StringUtils.isValidKey(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                sendRecordPresenter.search("", svSearchMode.getSelectIndex());
                break;
            //展示搜索
            case R.id.include_search_header_rl_showSearch:
                // Swaps the title bar for the search bar, focuses the key field and opens the soft
                // keyboard on it.
                rl_header.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
                if (svSearchMode.getSelectIndex() == 0) {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }
                etSearchKey.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearchKey, 0);
                break;
        }
    }

    /**
     * 底部点击事件
     *
     * @param view
     */
    @OnClick({R.id.activity_send_record_tv_total, R.id.activity_send_record_tv_cancel, R.id.activity_send_record_tv_repeatSend})
    public void onBottomClick(View view) {
        switch (view.getId()) {
            case R.id.activity_send_record_tv_total://全选
                sendRecordPresenter.selectAll();
                break;
            case R.id.activity_send_record_tv_cancel://取消
                sendRecordPresenter.clearSelection();
                break;
            case R.id.activity_send_record_tv_repeatSend://重发
                sendRecordPresenter.repeatSendChecked();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled scan, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 17 reloads records only when the returned "index" extra equals 1.
            case 17:
                if (data != null && data.hasExtra("index")) {
                    int index = data.getIntExtra("index", 0);
                    if (index == 1) {
                        sendRecordPresenter.loadRecords(1, true);
                    }
                }
                break;
            case 102:
                String smsNumber = data.getStringExtra("smsNumber");
                if (!TextUtils.isEmpty(smsNumber)) {
                    // A non-empty scanned number switches the search mode to index 5 and fills the
                    // key with the cursor after its last character; an empty number leaves the
                    // search unchanged.
                    svSearchMode.setSelectedIndex(5);
                    etSearchKey.setText(smsNumber);
                    etSearchKey.setSelection(smsNumber.length());
                }
                break;
            case 164:
                // Reads the shared static UriHolder.uri; if none is set, nothing happens.
                Uri uri = UriHolder.uri;
                if (uri == null) {
                    return;
                }
                // The file name is the URI path after its last slash, looked up in this app's
                // external pictures directory; for example, /x/y/p123.jpg gives p123.jpg.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1, uri.getPath().length()));
                if (file.exists()) {
                    String result = ImageCompressor.compress(file.getAbsolutePath(), false);
                    // The holder is cleared only when compression returns a non-blank string; a
                    // missing file or a blank result leaves UriHolder.uri set.
                    if (result != null && !result.trim().isEmpty()) {
                        UriHolder.uri = null;
                    }
                }
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public CompleteEditText getSearchEditText() {
        return etSearchKey;
    }



    @Override
    public NiceSpinner getSpinner(int index) {
        // Maps 0 to search mode, 1 to date, 2 to send mode and 3 to account; any other index falls
        // back to the search-mode spinner.
        switch (index) {
            case 0:
                return svSearchMode;
            case 1:
                return svSearchDate;
            case 2:
                return svSendMode;
            case 3:
                return svSearchAccount;
        }
        return svSearchMode;
    }

    @Override
    public TextView getNumberView(int index) {
        // An index equal to tvNumbers.size(), which is 5, returns the select-all text view; 0 to 4
        // return the counters, and larger values throw.
        if (index == tvNumbers.size()) {
            return tvAllSelect;
        } else {
            return tvNumbers.get(index);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return svDataList;
    }

    @Override
    public RelativeLayout getBottomLayout() {
        return rlBottom;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Later calls see null here, and cancelRequest skips tracking in that case.
        this.sendRecordPresenter = null;
    }

    @Override
    public void cancelRequest() {
        if(sendRecordPresenter!=null){
            sendRecordPresenter.cancelRequests();
        }
    }


    /**
     * EventBus delivers SendRecordEvent on the main thread, so the presenter can touch views
     * directly; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendRecordEvent event) {
        if (event != null) {
            sendRecordPresenter.onItemAction(event.getWhat(), event.getPos());
        }
    }
}
