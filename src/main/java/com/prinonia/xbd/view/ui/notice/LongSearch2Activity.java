/*
 * Search screen that hands nearly all list, search and selection work to a TakeManagePresenter,
 * exposing its views through the ListPageView getters; getters for views this screen lacks return
 * null. initView reads the stored user's pickup switch and the saved state of the bottom tip bar
 * before it creates the presenter and calls initData. The click handlers forward search-mode,
 * filter, search, selection and bottom-bar actions to the presenter. onActivityResult routes
 * results from the SMS preview screen, the camera and other screens back into the presenter by
 * request code. Whether the bottom tip bar was closed is kept in SharedPreferences under
 * searchTag.
 */
package com.prinonia.xbd.view.ui.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.AppConstants;
import app.util.FileUtils2;
import app.util.UriHolder;
import app.post.pull.TakeManagePresenter;
import app.view.ListPageView;
import app.main.core.ui.base.widget.filter.SoundHelper;
import app.ui.main.common.util.StringUtils;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

@Deprecated
public class LongSearch2Activity extends BaseActivity implements ListPageView {

    @BindView(R.id.include_header_ll_title)
    public TextView tvTitle;
    @BindView(R.id.tv_filter_all_show)
    public TextView tvFilterAllShow;
    /**
     * getButton indexes this list in the order given, so index 0 is the send button and index 1 is
     * the pull-state button.
     */
    @BindViews({R.id.activity_take_manage_btn_send, R.id.activity_take_manage_btn_pullState})
    public List<Button> buttons;

    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;//当前查询方式
    @BindView(R.id.ll_search)
    public RelativeLayout ll_search;
    @BindView(R.id.fragment_long_search_et_key)
    public EditText etSearchKey;
    @BindView(R.id.fragment_long_search_iv_delete)
    public ImageView iv_delete;
    @BindView(R.id.activity_take_manage_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    /**
     * Bound from a string array resource and returned by getOptionNames as the labels for the
     * search modes.
     */
    @BindArray(R.array.search_record_header)
    public String[] searchModes;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.activity_take_manage_sv_dataList)
    public RecyclerView svDataList;
    @BindView(R.id.fragment_month_search_tv_empty)
    public TextView tvEmpty;
    @BindView(R.id.rl_take_bottom)
    public RelativeLayout rlTakeBottom;
    private TakeManagePresenter takeManagePresenter;
    /**
     * Also serves as the SharedPreferences key under which closing the bottom tip bar is
     * remembered.
     */
    private String searchTag = "MonthSearch";
    /**
     * True once the user has closed the bottom tip bar; initView restores it from prefs.
     */
    private boolean bottomClosed = false;
    /**
     * Stays false unless the stored user's pickup switch equals 1. It is reported through
     * isPickupSwitchOn.
     */
    private boolean pickupSwitchOn = false;
    private UserInfoLitepal userInfo;
    private SharedPreferences prefs;


    /***列表需要实现的方法 start***/
    private SoundHelper.Player soundHelper;

    @Override
    public SoundHelper.Player getSoundHelper() {
        // Created on the first request and reused afterwards.
        if (soundHelper == null) {
            soundHelper = SoundHelper.create(mContext);
        }
        return soundHelper;
    }

    @Override
    public boolean isVoiceTipsEnabled() {
        // Voice tips are reported as disabled for this screen.
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String[] getOptionNames() {
        return searchModes;
    }

    @Override
    public NestedScrollView getScrollView() {
        // This screen has no such view, so callers must handle the null returned here and by the
        // other getters that return null.
        return null;
    }

    @Override
    public ImageView getCheckIcon() {
        return ivCheck;
    }

    @Override
    public List<TextView> getFilterTextViews() {
        return null;
    }

    @Override
    public List<TextView> getSearchEmptyTextViews() {
        return null;
    }

    @Override
    public TextView getFilterText() {
        return tvFilterAllShow;
    }

    @Override
    public LinearLayout getQueryHistoryLayout() {
        return null;
    }

    @Override
    public LinearLayout getAccountFilterView() {
        return null;
    }

    @Override
    public LinearLayout getSearchListLayout() {
        return null;
    }

    @Override
    public List<TextView> getTextViews() {
        return null;
    }

    @Override
    public TextView getSearchModeText() {
        return tvSearchMode;
    }

    /**
     * This screen keeps no query history, so the method does nothing.
     */
    @Override
    public void refreshQueryHistory() {

    }

    @Override
    public LinearLayout getFilterAnchor() {
        return null;
    }

    @Override
    public TextView getEmptyTextView() {
        return tvEmpty;
    }

    @Override
    public Button getButton(int index) {
        // Throws IndexOutOfBoundsException for any index other than 0 or 1, since only two buttons
        // are bound.
        return buttons.get(index);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return svDataList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public EditText getInputEdit() {
        return etSearchKey;
    }

    @Override
    public ImageView getCloseIcon() {
        return iv_delete;
    }

    @Override
    public ImageView getArrowIcon() {
        return ivDownArrow;
    }

    @Override
    public boolean isPickupSwitchOn() {
        return pickupSwitchOn;
    }

    @Override
    public LinearLayout getBottomBarLayout() {
        return null;
    }

    /***列表需要实现的方法 end***/

    @Override
    public int getLayoutId() {
        return R.layout.activity_long_search2;
    }

    @Override
    public void initView() {

        tvTitle.setText("查件");

        // prefs must be assigned here before any bottom-bar click, because the close handler
        // writes through it.
        prefs = getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo != null) {
            // Without a stored user, the switch stays off.
            pickupSwitchOn = userInfo.getPpickup_switch() == 1;
        }
        // When the key was never written, bottomClosed stays false and the tip bar is shown.
        if (prefs.contains(searchTag)) {
            bottomClosed = prefs.getBoolean(searchTag, false);
        }
        if (bottomClosed) {
            rlTakeBottom.setVisibility(View.GONE);
        } else {
            rlTakeBottom.setVisibility(View.VISIBLE);
            // The selected state lets the tip text scroll if its layout uses a marquee.
            tv_tips.setSelected(true);
        }

        // Created after prefs and userInfo are read, so isPickupSwitchOn already returns the
        // stored switch by the time initData runs.
        takeManagePresenter = new TakeManagePresenter(LongSearch2Activity.this, this);
        takeManagePresenter.initData();

        // The empty-state text is built from HTML so that its first line can carry its own color.
        tvEmpty.setText(Html.fromHtml("<font color=\"#000000\">注意:</font><br/><font>输入数字或者字母进行查询时，请核对好上方查询时间以及查询方式，避免查询失败。</font>"));


    }

    @OnClick({R.id.include_header_ll_back, R.id.iv_video_instructions, R.id.fragment_long_search_iv_scan, R.id.btn_filter_search, R.id.tv_filter_all_show, R.id.ll_search_mode, R.id.fragment_long_search_iv_delete, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_header_ll_back:
                finish();
                break;
            case R.id.ll_search_mode:
                takeManagePresenter.showSendRecordGrid(ll_search);
                break;
            case R.id.fragment_long_search_iv_delete:
                // The field is cleared only when it holds text, but the presenter's results are
                // cleared either way.
                if (!StringUtils.isEmpty(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                takeManagePresenter.clearResults();
                return;
            case R.id.tv_search:
                // An empty key stops with a toast; any other text, even spaces alone, is passed on
                // with the current search mode and page 1 is loaded.
                if (etSearchKey.getText().length() < 1) {
                    showToast("请输入查询内容");
                    return;
                }
                takeManagePresenter.setSearchText(etSearchKey.getText().toString(), takeManagePresenter.getSearchModeIndex());
                takeManagePresenter.loadRecords(1, true);
                break;
            case R.id.fragment_long_search_iv_scan:
                Intent intent = new Intent();
                intent.setClass(this, PreviewSMSActivity.class);
                // onActivityResult matches request code 102 to take the scanned number.
                startActivityForResult(intent, 102);
                break;
            case R.id.btn_filter_search:
            case R.id.tv_filter_all_show:
                takeManagePresenter.showFilterPanel(view);
                break;
            case R.id.iv_video_instructions:
                Intent videoIntent = new Intent(this, WebUrlActivity.class);
                videoIntent.putExtra("url", String.format("https://sms.parcel.example/Public/operationVideo/detial.html?id=%d", 6));
                startActivity(videoIntent);
                break;
        }
    }

    @OnClick({R.id.activity_take_manage_btn_send, R.id.activity_take_manage_btn_pullState, R.id.activity_take_manage_tv_total, R.id.iv_check, R.id.activity_take_manage_tv_cancel, R.id.iv_take_closed})
    public void onBottomClick(View view) {
        // The bottom views are found by id on each click rather than bound as fields.
        RelativeLayout rlBottom = findViewById(R.id.activity_take_manage_rl_bottom);
        View tvCancel = findViewById(R.id.activity_take_manage_tv_cancel);
        View tvTotal = findViewById(R.id.activity_take_manage_tv_total);

        switch (view.getId()) {
            case R.id.activity_take_manage_btn_send:
                takeManagePresenter.sendToRepeat();
                break;
            case R.id.activity_take_manage_btn_pullState:
                takeManagePresenter.onSignClick(rlBottom);
                break;
            case R.id.activity_take_manage_tv_cancel:
                tvTotal.setVisibility(View.VISIBLE);
                // Cancel shows the total label again and clears the selection through checkAll(0).
                takeManagePresenter.checkAll(0);
                break;
            case R.id.activity_take_manage_tv_total:
            case R.id.iv_check:
                // The send button's parent is made visible before the toggle, and the check icon's
                // current selected state picks the action; for example, an unselected icon calls
                // checkAll(1).
                View layout = (View) findViewById(R.id.activity_take_manage_btn_send).getParent();
                layout.setVisibility(View.VISIBLE);
                if (!ivCheck.isSelected()) {
                    takeManagePresenter.checkAll(1);
                } else {
                    takeManagePresenter.checkAll(0);
                }
                break;
            case R.id.iv_take_closed:
                rlTakeBottom.setVisibility(View.GONE);
                // commit writes synchronously, so the closed state is stored before initView reads
                // it on a later launch.
                prefs.edit().putBoolean(searchTag, true).commit();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored for every request code, including the camera one, in which
        // case UriHolder.photoUri is not cleared.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 102:
                String smsContent = data.getStringExtra("smsNumber");
                if (!TextUtils.isEmpty(smsContent)) {
                    // A scanned number switches the presenter to search mode index 5 and fills the
                    // key field, with the cursor at its end; it does not start a search.
                    takeManagePresenter.setSelectedIndex(5);
                    takeManagePresenter.applySearchMode(5);
                    etSearchKey.setText(smsContent);
                    etSearchKey.setSelection(smsContent.length());
                }
                break;
            case 24:
                if (data != null && data.hasExtra("pos")) {
                    // Because of the hasExtra check, only a supplied index reaches refreshItem, so
                    // the fallback of -1 is not used.
                    int index = data.getIntExtra("pos", -1);
                    takeManagePresenter.refreshItem(index, null);
                }
                break;
            case 17:
                if (data != null) {
                    // A changed flag reloads page 1; otherwise an index of 1 closes this screen,
                    // and with neither nothing happens.
                    if (data.hasExtra("isChange") && data.getBooleanExtra("isChange", false)) {
                        takeManagePresenter.loadRecords(1, true);
                    } else if (data.hasExtra("index") && data.getIntExtra("index", 0) == 1) {
                        finish();
                    }
                }
                break;
            case 164://相机拍照后处理
                // The photo location is read from the static UriHolder rather than from the
                // returned intent.
                Uri uri = UriHolder.photoUri;
                if (uri == null) {
                    return;
                }
                // The file name is the last path segment of the Uri, looked up under the app's
                // external Pictures directory; for example, a path ending in /a/b.jpg looks for
                // b.jpg there.
                File newFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1, uri.getPath().length()));
                if (newFile.exists()) {
                    // Only a processed path that is non-blank and exists on disk is uploaded.
                    String cmpFile = FileUtils2.processImage(newFile.getAbsolutePath(), true);
                    if (cmpFile != null && !cmpFile.trim().isEmpty()) {
                        File cmpImageFile = new File(cmpFile);
                        if (cmpImageFile.exists() && cmpImageFile.exists()) {
                            takeManagePresenter.uploadImage(cmpImageFile);
                        }
                    }
                }
                // Cleared after handling so that a later result does not reuse the same photo.
                UriHolder.photoUri = null;
                break;
        }
    }
}
