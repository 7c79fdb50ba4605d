/*
 * A parcel or pickup search screen that serves as the view for TakeManagePresenter2: the presenter
 * does the querying and list handling and reaches this screen's widgets and flags through the
 * ListPageView getters. The activity keeps the search box, five mode tabs, filter entries and a
 * history of past queries (StockQueryCache, shown in a FlowLayout) in step with the presenter. A
 * voice-tip switch is stored in SharedPreferences and mirrored in voiceTipsEnabled for the
 * presenter to read. Results from the scan, photo, settings and edit screens come back through
 * onActivityResult and are routed into presenter calls. initView must run first, because it
 * creates the presenter that every click handler uses.
 */
package com.prinonia.xbd.view.ui.notice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prinonia.xbd.Enum.Enums;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.StockQueryEntity;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS2Activity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS3Activity;
import com.prinonia.xbd.view.ui.Preview.PreviewSheetRecordActivity2;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.CustomServiceActivity;
import com.prinonia.xbd.view.widget.FilterPopupWindow;
import com.prinonia.xbd.view.widget.flowlayout.FlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.AppConstants;
import app.log.Logger;
import app.util.StockQueryCache;
import app.util.PermissionHelper;
import app.util.FileUtils2;
import app.util.AppUtils;
import app.post.pull.TakeManagePresenter2;
import app.view.ListPageView;
import app.main.core.ui.base.widget.filter.SoundHelper;
import app.ui.main.common.util.StringUtils;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

/**
 * The getters below let the presenter work on this screen's widgets directly, so renaming or
 * removing a bound view changes what the presenter can drive. Two getters return null, so anything
 * the presenter does with them must allow for null.
 */
public class LongSearchActivity2 extends BaseActivity implements ListPageView {

    @BindView(R.id.include_head)
    public RelativeLayout includeHead;
    @BindView(R.id.include_header_ll_title)
    public TextView tvTitle;
    @BindView(R.id.fragment_long_search_et_key)
    public EditText etSearchKey;
    @BindView(R.id.fragment_long_search_iv_delete)
    public ImageView iv_delete;
    @BindView(R.id.ns_long_search_empty)
    public NestedScrollView ns_long_search_empty;
    @BindView(R.id.ll_clear)
    public LinearLayout llClear;
    @BindView(R.id.ll_delete)
    public LinearLayout llDelete;
    @BindView(R.id.fl_query)
    public FlowLayout flQuery;
    @BindView(R.id.ll_query)
    public LinearLayout llQuery;
    @BindView(R.id.ll_long_search_list)
    public LinearLayout llLongSearchList;
    /**
     * Returned unchanged by getOptionNames, so the presenter takes its option labels from this
     * resource array.
     */
    @BindArray(R.array.search_record_header)
    public String[] searchModes;
    @BindView(R.id.iv_voiceSwitch)
    public ImageView iv_voiceSwitch;
    @BindView(R.id.tv_voiceSwitch)
    public TextView tv_voiceSwitch;
    /**
     * Null until getSoundHelper first runs, which creates it once and reuses it afterwards.
     */
    private SoundHelper.Player soundHelper;
    /**
     * Read each time a history row is bound, to decide whether its delete icon shows. It is set by
     * ll_clear and cleared by tv_finish.
     */
    private boolean isQueryDeleteMode = false;
    @BindViews({R.id.tv_search_mode1, R.id.tv_search_mode2, R.id.tv_search_mode3, R.id.tv_search_mode4, R.id.tv_search_mode5})
    public List<TextView> tvSearchTypes;
    private String searchTag = "MonthSearch";
    @BindViews({R.id.tv_filter_time, R.id.tv_filter_express, R.id.tv_filter_account})
    public List<TextView> tvFilter;
    @BindView(R.id.ll_filter_account)
    public LinearLayout llFilterAccount;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;
    @BindViews({R.id.tv_search_empty_tips, R.id.tv_search_empty_other_condition})
    public List<TextView> tvSearchEmptyDesc;
    @BindView(R.id.btn_filter_search)
    public LinearLayout llFilter;
    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;
    @BindView(R.id.ll_search)
    public LinearLayout ll_search;
    /**
     * The order follows the BindViews list, so getButton(0) is the send button and getButton(1) is
     * the pull-state button. Any other index throws IndexOutOfBoundsException.
     */
    @BindViews({R.id.activity_take_manage_btn_send, R.id.activity_take_manage_btn_pullState})
    public List<Button> buttons;
    @BindView(R.id.ll_take_manage_bottom)
    public LinearLayout ll_take_manage_bottom;
    @BindView(R.id.activity_take_manage_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_take_manage_sv_dataList)
    public RecyclerView svDataList;
    /**
     * Assigned in initView. Until then every handler and onActivityResult path that uses it would
     * hit a null reference.
     */
    private TakeManagePresenter2 takeManagePresenter;

    /**
     * Assigned in initView and read by the tv_scan_pull handler to pick which scan screen to open.
     */
    private SharedPreferences prefs;
    private UserInfoLitepal userInfo;
    private boolean hasPendingSearch = false;
    /**
     * True only when the first stored UserInfoLitepal row has its pickup flag equal to 1. It stays
     * false when no row exists.
     */
    private boolean pickupSwitchOn = false;
    /**
     * Always the inverse of the stored preference once updateVoiceSwitch has run. The initial true
     * only holds before initView.
     */
    private boolean voiceTipsEnabled = true; // 默认开启语音提示

    /**
     * Registers the row binder and click handling on the FlowLayout, then fills it from the cache.
     * The binder must be set before the list is loaded.
     */
    private void setupQueryHistory() {
        flQuery.setItemLayout(R.layout.item_stock_query_history_list, (holder, data) -> {
            // Items of any other type are left unbound, so only cached queries get text and click
            // handling.
            if (!(data instanceof StockQueryEntity)) return;

            StockQueryEntity stockQuery = (StockQueryEntity) data;
            // The delete icon's visibility is fixed when the row is bound, so changing
            // isQueryDeleteMode needs refreshQueryHistory() to take effect.
            holder.setText(R.id.tv_type, stockQuery.getQueryTypeDesc())
                    .setText(R.id.tv_title, stockQuery.getValue())
                    .setVisibility(R.id.iv_delete, isQueryDeleteMode ? View.VISIBLE : View.GONE);

            // Both the row and its delete icon are registered, and one listener tells them apart
            // by view id.
            holder.addClickableView(R.id.ll_item);
            holder.addClickableView(R.id.iv_delete);
            holder.setOnClickListener(viewInner -> {
                if (R.id.ll_item == viewInner.getId()) {

                    // Tapping a row adds it to the cache again, puts its text in the search box
                    // and tells the presenter which query type to use. It then searches from page
                    // 1 with a reset. The search runs at once, with no length check such as the
                    // one for the search button.
                    Enums.QueryType queryType = Enums.QueryType.typeOf(stockQuery.getQueryType());
                    StockQueryCache.addStockQuery(queryType, stockQuery.getValue());
                    etSearchKey.setText(stockQuery.getValue());
                    takeManagePresenter.applyQueryType(queryType, stockQuery.getValue());

                    // 直接触发搜索
                    takeManagePresenter.queryPickups(1, true);

                } else if (R.id.iv_delete == viewInner.getId()) {
                    // Deleting removes only this type-and-value pair from the cache. The whole
                    // list is then reloaded so that the row disappears.
                    Enums.QueryType queryType = Enums.QueryType.typeOf(stockQuery.getQueryType());
                    StockQueryCache.removeStockQuery(queryType, stockQuery.getValue());
                    refreshQueryHistory();
                }
            });

        });

        refreshQueryHistory();
    }

    @Override
    public ImageView getCheckIcon() {
        return ivCheck;
    }

    @Override
    public LinearLayout getAccountFilterView() {
        return llFilterAccount;
    }

    /**
     * Created lazily from the BaseActivity context, so callers that never need sound never build a
     * player.
     */
    @Override
    public SoundHelper.Player getSoundHelper() {
        if (soundHelper == null) {
            soundHelper = SoundHelper.create(mContext);
        }
        return soundHelper;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return svDataList;
    }

    @Override
    public Button getButton(int index) {
        return buttons.get(index);
    }

    @Override
    public boolean isVoiceTipsEnabled() {
        return voiceTipsEnabled;
    }

    @Override
    public LinearLayout getBottomBarLayout() {
        return ll_take_manage_bottom;
    }

    @Override
    public boolean isPickupSwitchOn() {
        return pickupSwitchOn;
    }


    @Override
    public LinearLayout getFilterAnchor() {
        return llFilter;
    }

    @Override
    public LinearLayout getSearchListLayout() {
        return llLongSearchList;
    }

    @Override
    public LinearLayout getQueryHistoryLayout() {
        return llQuery;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public List<TextView> getTextViews() {
        return tvSearchTypes;
    }

    @Override
    public List<TextView> getFilterTextViews() {
        return tvFilter;
    }

    @Override
    public TextView getSearchModeText() {
        return tvSearchMode;
    }

    @Override
    public List<TextView> getSearchEmptyTextViews() {
        return tvSearchEmptyDesc;
    }

    @Override
    public NestedScrollView getScrollView() {
        return ns_long_search_empty;
    }

    /**
     * This layout binds no single empty-result text view, so callers receive null here and must
     * use getSearchEmptyTextViews instead.
     */
    @Override
    public TextView getEmptyTextView() {
        return null;
    }

    @Override
    public ImageView getArrowIcon() {
        return ivDownArrow;
    }

    @Override
    public TextView getFilterText() {
        // This screen has no filter summary text; callers receive null.
        return null;
    }

    @Override
    public EditText getInputEdit() {
        return etSearchKey;
    }

    @Override
    public String[] getOptionNames() {
        return searchModes;
    }

    /**
     * Any result code other than RESULT_OK is dropped before the switch, so none of the cases
     * below run for a cancelled screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) return;

        switch (requestCode) {

            // Request 17 reloads page 1 in two cases: when the returned extras report isChange as
            // true, or when they carry index 1. Any other result from that screen leaves the list
            // as it is.
            case 17: {
                if (data == null) break;

                if (data.hasExtra("isChange")
                        && data.getBooleanExtra("isChange", false)) {

                    takeManagePresenter.queryPickups(1, true);

                } else if (data.hasExtra("index")
                        && data.getIntExtra("index", 0) == 1) {

                    takeManagePresenter.queryPickups(1, true);
                }
                break;
            }


            // 扫码结果
            case 102: {
                // A non-empty scanned number switches both the grid selection and the search mode
                // to index 5 and fills the box. With "1234567890", for example, the cursor is
                // placed at 10, the end of the text. No query starts here; the user still has to
                // press search.
                String sms = data.getStringExtra("smsNumber");
                if (!TextUtils.isEmpty(sms)) {
                    takeManagePresenter.selectGridItemAt(5);
                    takeManagePresenter.applySearchMode(5);
                    etSearchKey.setText(sms);
                    etSearchKey.setSelection(sms.length());
                }
                break;
            }

            // 图片处理
            case 164: {
                Logger.debug("拍照返回");
                // The photo is found by name in the app's external Pictures directory. A photoUri
                // path ending in "/a/b/IMG_1.jpg" gives the file name "IMG_1.jpg".
                if (AppUtils.photoUri == null) break;

                File temp = new File(
                        getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        AppUtils.photoUri.getPath().substring(AppUtils.photoUri.getPath().lastIndexOf("/") + 1)
                );

                if (temp.exists()) {
                    Logger.debug("返回准备压缩");
                    // The image is uploaded only if compression returns a non-blank path and that
                    // file exists. A missing source file or a failed compression skips the upload
                    // without any message.
                    String compressed = FileUtils2.compressImage(temp.getAbsolutePath(), true);
                    Logger.debug("压缩成功");

                    if (compressed != null && !compressed.trim().isEmpty()) {
                        File compressedFile = new File(compressed);
                        if (compressedFile.exists()) {
                            takeManagePresenter.uploadImage(compressedFile);
                        }
                    }
                }
                // The shared photo URI is cleared whether or not anything was uploaded, so a later
                // result cannot pick up the same capture again.
                AppUtils.photoUri = null;
                break;
            }

            // Only a result that carries "pos" is passed to the presenter, with null as the second
            // argument. The voice switch is re-read either way.
            case 24: {
                if (data != null && data.hasExtra("pos")) {
                    int pos = data.getIntExtra("pos", -1);
                    takeManagePresenter.onCustomerModified(pos, null);
                }
                updateVoiceSwitch(true);
                break;
            }

            // 搜索设置返回
            case SearchSettingActivity.REQUEST_CODE:
                updateVoiceSwitch(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        takeManagePresenter.stopTts();
    }

    // 优化语音开关交互
    private void updateVoiceSwitch(boolean initCall) {
        SharedPreferences prefs = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        String key = "kKeyNotInquireUseVoiceTips";
        boolean current = prefs.getBoolean(key, false);

        if (!initCall) {
            current = !current;
            // commit() writes synchronously, so a later read of the same preference, for example
            // after the settings screen returns, sees the new value.
            prefs.edit().putBoolean(key, current).commit();
        }

        this.voiceTipsEnabled = !current;

        iv_voiceSwitch.setBackgroundResource(current ?
                R.drawable.icon_long_search_voice_open :
                R.drawable.icon_long_search_voice_close);

        tv_voiceSwitch.setText(current ? "打开语音" : "关闭语音");

        // Turning tips off also stops speech that is already playing, not just future tips.
        if (current) {
            takeManagePresenter.stopSpeech();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_long_search3;
    }

    @Override
    public void initView() {
        tvTitle.setText("查件");

        prefs = getActivity().getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);

        // Reads the first stored user record. Without one, pickupSwitchOn keeps its default of
        // false.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo != null) {
            this.pickupSwitchOn = (userInfo.getPpickup_switch() == 1);
        }

        // The presenter must exist before updateVoiceSwitch, which may call stopSpeech, and before
        // setupQueryHistory, whose click handlers use it.
        takeManagePresenter = new TakeManagePresenter2(this, this);
        takeManagePresenter.init();

        updateVoiceSwitch(true);
        takeManagePresenter.getQueryType();
        setupQueryHistory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to PermissionHelper first, then to the base class.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public ImageView getCloseIcon() {
        return iv_delete;
    }

    /**
     * Loads the full cached list and replaces the FlowLayout's items. Rebinding every row is what
     * makes a change to isQueryDeleteMode or to the cache visible.
     */
    @Override
    public void refreshQueryHistory() {
        List<StockQueryEntity> cachedList = StockQueryCache.loadStockQueries();
        flQuery.setList(cachedList);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @OnClick({R.id.activity_take_manage_btn_send, R.id.activity_take_manage_btn_pullState, R.id.activity_take_manage_tv_cancel, R.id.activity_take_manage_tv_total, R.id.iv_check, R.id.tv_tutorial})
    public void onBottomClick(View view) {
        View tvCancel = findViewById(R.id.activity_take_manage_tv_cancel);
        View tvTotal = findViewById(R.id.activity_take_manage_tv_total);
        switch (view.getId()) {
            default:
                break;
            case R.id.activity_take_manage_btn_send:
                takeManagePresenter.repeatSend();
                break;
            case R.id.activity_take_manage_btn_pullState:
                LinearLayout left = findViewById(R.id.activity_take_manage_ll_bottom);
                takeManagePresenter.showMorePopup(left);
                break;
            // Cancel shows the total view again and passes 0 to setAllChecked, which clears every
            // selection.
            case R.id.activity_take_manage_tv_cancel:
                // 取消全选
                tvTotal.setVisibility(View.VISIBLE);
                takeManagePresenter.setAllChecked(0);
                break;
            case R.id.activity_take_manage_tv_total:
            case R.id.iv_check:
                // 全选或取消全选
                View llSend2 = (View) findViewById(R.id.activity_take_manage_btn_send).getParent();
                llSend2.setVisibility(View.VISIBLE);

                // The current selected state of the check icon decides the direction: 1 selects
                // all and 0 clears all. Tapping either the total text or the icon toggles from the
                // state shown.
                if (!ivCheck.isSelected()) {
                    takeManagePresenter.setAllChecked(1);
                } else {
                    takeManagePresenter.setAllChecked(0);
                }
                break;
            case R.id.tv_tutorial:
                Intent intent = new Intent(this, WebUrlActivity.class);
                // The tutorial link is a fixed address with the id 6 filled in. The same address
                // is built again in onClick for iv_video_instructions.
                String videoUrl = String.format("https://video.example/Public/operationVideo/detial.html?id=%d", 6);
                intent.putExtra("url", videoUrl);
                startActivity(intent);
                break;
        }
    }

    @OnClick({R.id.tv_search_mode1, R.id.tv_search_mode2, R.id.tv_search_mode3, R.id.tv_search_mode4, R.id.tv_search_mode5})
    public void onChangeClick(View view) {
        int modeIndex = -1;
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_search_mode1:
                modeIndex = 1;
                break;
            case R.id.tv_search_mode2:
                modeIndex = 2;
                break;
            case R.id.tv_search_mode3:
                modeIndex = 3;
                break;
            case R.id.tv_search_mode4:
                modeIndex = 4;
                break;
            case R.id.tv_search_mode5:
                modeIndex = 5;
                break;
        }

        // modeIndex only guards against IDs outside the five mode views; the presenter receives the
        // tab's label text, not the 1–5 index.
        if (modeIndex > 0 && view instanceof TextView) {
            takeManagePresenter.selectGridByTitle(((TextView) view).getText().toString());
        }
    }

    @OnClick({R.id.btn_filter_search, R.id.ll_customeService, R.id.ll_setting, R.id.fragment_long_search_iv_delete, R.id.fragment_long_search_iv_scan, R.id.iv_video_instructions, R.id.ll_clear, R.id.tv_delete_all, R.id.tv_finish, R.id.tv_scan_pull, R.id.tv_scan_record, R.id.ll_filter_time, R.id.ll_filter_express, R.id.ll_filter_account, R.id.ll_search_mode, R.id.include_header_ll_back, R.id.tv_search})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.include_header_ll_back:
                finish();
                break;
            case R.id.tv_scan_record:
                Intent intent = new Intent(this, PreviewSheetRecordActivity2.class);
                startActivity(intent);
                break;
            case R.id.tv_scan_pull:
                Intent intent1;
                if (prefs.getBoolean("kKeyIsScanPullUseOldversion", false)) {
                    intent1 = new Intent(getActivity(), PreviewScanSMS2Activity.class);
                } else {
                    intent1 = new Intent(getActivity(), PreviewScanSMS3Activity.class);
                }

                intent1.putExtra("index", 0);
                startActivity(intent1);
                break;
            case R.id.tv_search:
                // An empty box shows a toast and returns before anything is cached or queried.
                if (etSearchKey.getText().length() < 1) {
                    showToast("请输入查询内容");
                    return;
                }

                String temp = getSearchModeText().getText().toString();
                // In the "手机后四位" mode only length is checked: "12345" is rejected, while "123" or
                // four letters pass. The mode is judged by the label text currently shown, so
                // changing that label's wording would switch this check off.
                if (temp.equals("手机后四位") && etSearchKey.getText().toString().length() > 4) {
                    showToast("搜索模式为手机后四位，请输入4位数字");
                    return;
                }

                // The query is saved to history under the presenter's current type before the
                // search runs. The text is then handed over with the selected tab index, and page
                // 1 is queried with a reset.
                StockQueryCache.addStockQuery(takeManagePresenter.getQueryType(), etSearchKey.getText().toString());
                takeManagePresenter.setSearchText(etSearchKey.getText().toString(), takeManagePresenter.getSelectedIndex());
                takeManagePresenter.queryPickups(1, true);
                break;
            case R.id.ll_clear:
                // Delete mode swaps the clear bar for the delete bar. It then rebinds the rows,
                // because the icon visibility is decided only when a row is bound.
                isQueryDeleteMode = true;
                llDelete.setVisibility(View.VISIBLE);
                llClear.setVisibility(View.GONE);
                refreshQueryHistory();
                break;
            case R.id.tv_finish:
                isQueryDeleteMode = false;
                llDelete.setVisibility(View.GONE);
                llClear.setVisibility(View.VISIBLE);
                refreshQueryHistory();
                break;
            case R.id.tv_delete_all:
                // Empties the whole history cache, and the reload then shows no rows.
                StockQueryCache.clearStockQueries();
                refreshQueryHistory();
                break;

            case R.id.fragment_long_search_iv_delete:
                // Clearing returns the screen to its start state. Results are cleared in the
                // presenter, the empty and history area is shown, and the result list and bottom
                // bar are hidden, even when the box was already empty.
                if (!StringUtils.isEmpty(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                takeManagePresenter.clearResults();
                ns_long_search_empty.setVisibility(View.VISIBLE);
                llLongSearchList.setVisibility(View.GONE);
                llQuery.setVisibility(View.VISIBLE);
                ll_take_manage_bottom.setVisibility(View.GONE);
                refreshQueryHistory();
                break;

            case R.id.fragment_long_search_iv_scan:
                Intent scanIntent = new Intent();
                scanIntent.setClass(this, PreviewSMSActivity.class);
                // The result comes back as request 102 in onActivityResult, which fills the box
                // but does not search.
                startActivityForResult(scanIntent, 102);
                break;

            case R.id.iv_video_instructions:
                Intent intent2 = new Intent(this, WebUrlActivity.class);
                String videoUrl = String.format("https://video.example/Public/operationVideo/detial.html?id=%d", 6);
                intent2.putExtra("url", videoUrl);
                startActivity(intent2);
                break;
            case R.id.ll_setting:
                Intent intent3 = new Intent(this, SearchSettingActivity.class);
                // This request code makes the return refresh the voice switch.
                startActivityForResult(intent3, SearchSettingActivity.REQUEST_CODE);
                break;
            case R.id.ll_customeService:
                // 点击客服按钮逻辑
                startActivity(new Intent(this, CustomServiceActivity.class));
                break;
            case R.id.ll_filter_time:
                Object act = tvFilter.get(0).getTag();
                // Only an Integer tag equal to 7 on the time filter text opens the advanced
                // filter, anchored at the filter button. A null tag, any other type or any other
                // number opens the plain time popup under the header.
                if (act != null && act instanceof Integer && 7 == Integer.parseInt(act.toString())) {
                    takeManagePresenter.showAdvancedFilter(getFilterAnchor(), FilterPopupWindow.ShowFilterType.AUTO);
                } else {
                    takeManagePresenter.showFilterPopup(includeHead, 1);
                }
                break;
            case R.id.ll_filter_express:
                // The showFilterPopup codes are 1 for time, 2 for express and 3 for account.
                takeManagePresenter.showFilterPopup(includeHead, 2);
                break;
            case R.id.btn_filter_search:
                takeManagePresenter.showAdvancedFilter(view, FilterPopupWindow.ShowFilterType.AUTO);
                break;
            case R.id.ll_filter_account:
                takeManagePresenter.showFilterPopup(includeHead, 3);
                break;
            case R.id.ll_search_mode:
                // The search-mode choice opens as a popup anchored to the search row.
                takeManagePresenter.showSendRecordPopup(ll_search);
                break;

        }
    }
}
