/*
 * Runs the pickup management screen. ButterKnife binds its widgets and it acts as the
 * OrderEditView for a PullManagePresenter, which drives the list, status tabs, filters and batch
 * actions. The presenter reaches the widgets through the getter methods here, and the click
 * handlers and activity results pass user input back to it. initView must run first. It starts
 * text-to-speech, reads the stored user and setting records, fills the spinners, then builds the
 * presenter and loads its data before clicking the requested status tab. Messages from the
 * presenter are spoken aloud through a TextToSpeech engine that is released in onDestroy.
 */
package com.prinonia.xbd.view.ui.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.event.StockManageEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.FilterPopupWindow;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.AppConstants;
import app.log.Logger;
import app.util.FileUtils2;
import app.util.AppUtils;
import app.util.PermissionHelper;
import app.post.pull.PullManagePresenter;
import app.view.OrderEditView;
import app.ui.main.common.utils.PhoneUtils;
import app.main.core.ui.base.widget.filter.SoundHelper;
import app.ui.main.common.util.StringUtils;
import app.common.core.module.widget.MoveMenuView;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Implements OrderEditView so the presenter can work with this screen's widgets, and
 * TextToSpeech.OnInitListener so the engine created in initTextToSpeech reports back through
 * onInit.
 */
public class TakeManageActivity2 extends BaseActivity implements OrderEditView, TextToSpeech.OnInitListener {
    public static final int REQUEST_CODE_21 = 21;
    public static final int REQUEST_CODE_22 = 22;
    public static final int REQUEST_CODE_23 = 23;
    /**
     * Request code handled in onActivityResult: a returned "pos" extra tells the presenter which
     * customer row changed.
     */
    public static final int REQUEST_EDIT_CUSTOMER = 24;
    @BindView(R.id.include_search_header_rl_title)
    public RelativeLayout rl_header; //标题
    @BindView(R.id.include_search_header_rl_search)
    public RelativeLayout rl_search; //搜索栏
    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.rg_send)
    public RadioGroup rgSend;
    @BindView(R.id.sv_searchAccount)
    public NiceSpinner svSearchAccount;
    @BindArray(R.array.search_date2)
    public String[] searchDateList;
    @BindView(R.id.activity_take_manage_sv_sendDate)
    public NiceSpinner svSearchDate;
    @BindArray(R.array.send_mode)
    public String[] sendTypes;
    @BindView(R.id.activity_take_manage_sv_sendMode)
    public NiceSpinner svSendType;
    @BindView(R.id.activity_take_manage_sv_dataList)
    public RecyclerView svDataList;
    @BindView(R.id.activity_take_manage_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.include_search_header_ll_title)
    public TextView tv_title;
    /**
     * Index 0 is the time filter label; onClick reads its tag to choose between the filter popup
     * and the header filter window.
     */
    @BindViews({R.id.tv_filter_time, R.id.tv_filter_express, R.id.tv_filter_account})
    public List<TextView> tvFilter;
    /**
     * Index 0 is the resend button and index 1 the status action button; the presenter gets them
     * by index through getButton.
     */
    @BindViews({R.id.activity_take_manage_btn_send, R.id.activity_take_manage_btn_pullState})
    public List<Button> buttons;
    @BindView(R.id.include_search_header_et_key)
    public CompleteEditText etSearchKey;
    @BindView(R.id.include_head)
    public RelativeLayout includeHead;
    /**
     * Five status tab labels in the order all, not taken, taken, replaced, refused; the same
     * indexes apply to llHeaderStates below.
     */
    @BindViews({R.id.include_take_manage_status_tv_all, R.id.include_take_manage_status_tv_no_take, R.id.include_take_manage_status_tv_take, R.id.include_take_manage_status_tv_replace, R.id.include_take_manage_status_tv_refuse})
    public List<TextView> tvNumbers;
    /**
     * Clicking one of these runs onStateClick, and initView clicks the one chosen by the "index"
     * intent extra.
     */
    @BindViews({R.id.include_take_manage_status_ll_all, R.id.include_take_manage_status_ll_no_take, R.id.include_take_manage_status_ll_take, R.id.include_take_manage_status_ll_replace, R.id.include_take_manage_status_ll_refuse})
    public List<LinearLayout> llHeaderStates;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;
    @BindView(R.id.ll_filter_account)
    public LinearLayout llFilterAccount;
    @BindView(R.id.btn_filter_take_manage)
    public LinearLayout llFilter;
    @BindView(R.id.iv_delete)
    public ImageView iv_delete;
    /**
     * Null until initView builds it, which is why cancelRequest checks it before use.
     */
    private PullManagePresenter takeController;
    private UserInfoLitepal userInfo;
    /**
     * Becomes true only when a stored user record exists and its pickup switch equals 1; otherwise
     * it stays false.
     */
    private boolean pickupSwitchOn = false;
    private SharedPreferences prefs;
    private SoundHelper.Player soundHelper;
    //文字转语音
    private TextToSpeech tts;

    /**
     * 当EventBus有数据更新时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StockManageEvent event) {
        // Only events with what code 0 carrying a two-element array of numeric strings are
        // handled. Element 0 is the action type and element 1 the item id, so {"3","15"} calls
        // handleItemAction(3, 15). Any other shape is ignored.
        if (event != null && event.getWhat() == 0) {
            Object object = event.getObject();
            if (object != null && object instanceof Object[]) {
                Object[] parameter = (Object[]) object;
                if (parameter != null && parameter.length == 2 &&
                        PhoneUtils.isNumeric(parameter[0].toString()) &&
                        PhoneUtils.isNumeric(parameter[1].toString())) {
                    int type = Integer.valueOf(parameter[0].toString());
                    int id = Integer.valueOf(parameter[1].toString());
                    takeController.handleItemAction(type, id);
                }
            }
        }
    }

    private void initTextToSpeech() {
        // Passing this as the listener means onInit runs once the engine is ready; the language is
        // set there rather than here.
        tts = new TextToSpeech(this, this);
        tts.setPitch(1.0f);//方法用来控制音调
        tts.setSpeechRate(2.0f);//2.0是正常语速的两倍
    }

    @Override
    public SoundHelper.Player getSoundHelper() {
        // Created lazily on first request and reused afterwards.
        if (soundHelper == null)
            soundHelper = SoundHelper.create(mContext);
        return soundHelper;
    }

    @Override
    public String[] getOptions() {
        // searchModeList is declared below and filled by ButterKnife from the search_record_header
        // array when views are bound.
        return this.searchModeList;
    }

    @BindArray(R.array.search_record_header)
    public String[] searchModeList;

    @Override
    public LinearLayout getContainer() {
        return llFilterAccount;
    }

    @Override
    public ImageView getIconView() {
        return ivCheck;
    }

    @Override
    public RadioGroup getRadioGroup() {
        return rgSend;
    }

    @Override
    public void showMessage(String str) {
        if (tts != null) {
            // QUEUE_FLUSH drops any utterance still playing, so only the newest message is heard.
            tts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public TextView getTextView(int i) {
        // i must be a status tab index from 0 to 4; any other value makes List.get throw
        // IndexOutOfBoundsException.
        return tvNumbers.get(i);
    }

    @Override
    public LinearLayout getItemContainer(int i) {
        return llHeaderStates.get(i);
    }

    @Override
    public Button getButton(int i) {
        return buttons.get(i);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return svDataList;
    }

    @Override
    public void initView() {
        // Started first so the speech engine can initialise while the rest of the screen is set
        // up.
        initTextToSpeech();
        tv_title.setText("取件管理");
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo != null)
            pickupSwitchOn = userInfo.getPpickup_switch() == 1;
        prefs = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        // A missing key reads as -1, which counts as enabled, so only a stored 0 turns the
        // floating menu off.
        boolean isQuickMenu = prefs.getInt("quick_entrance", -1) != 0;
        if (isQuickMenu) {
            MoveMenuView view = new MoveMenuView(this, null);
            view.setTag("movemenu");
            view.init();
            view.refresh();
            ViewGroup decorView = findViewById(android.R.id.content);
            // Removing any view already tagged "movemenu" keeps a second floating menu from being
            // stacked on the content view.
            if (decorView.findViewWithTag("movemenu") != null) {
                decorView.removeView(decorView.findViewWithTag("movemenu"));
            }
            view.attachTo(decorView);
        }
        // Account type 1 shows the account spinner and any other value hides it; findFirst is used
        // directly, so a SettingLitepal row must exist.
        if (LitePal.findFirst(SettingLitepal.class).getAccountType() == 1) {
            svSearchAccount.setVisibility(View.VISIBLE);
        } else {
            svSearchAccount.setVisibility(View.GONE);
        }
        svSearchDate.attachDataSource(Arrays.asList(searchDateList));
        // Preselects the third entry of the search_date2 array.
        svSearchDate.setSelectIndex(2);
        svSendType.attachDataSource(Arrays.asList(sendTypes));
        // The presenter must exist and have loaded its data before the tab click below, because
        // that click goes through onStateClick into takeController.
        takeController = new PullManagePresenter(this, this);
        takeController.initData();
        // Defaults to 0, the "all" tab; a caller must pass a value from 0 to 4.
        int index = getIntent().getIntExtra("index", 0);
        llHeaderStates.get(index).performClick();
        // Callers can open the screen with the search bar already showing in place of the title
        // bar.
        boolean showSearch = getIntent().getBooleanExtra("search", false);
        if (showSearch) {
            rl_search.setVisibility(View.VISIBLE);
            rl_header.setVisibility(View.GONE);
        } else {
            rl_search.setVisibility(View.GONE);
            rl_header.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public boolean isPickupSwitchOn() {
        return this.pickupSwitchOn;
    }


    @Override
    public CompleteEditText getEditText() {
        return etSearchKey;
    }

    @Override
    public ImageView getImageView() {
        return ivDownArrow;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case below depends on a successful result, so cancelled or failed results are
        // dropped before any extra is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 164:
                Logger.debug("拍照返回");
                // The camera output location is kept in the static AppUtils.photoUri. Only its
                // last path segment is used, looked up in the app's external pictures directory: a
                // path ending in /abc.jpg checks for abc.jpg there.
                Uri fileUri = AppUtils.photoUri;
                if (fileUri == null) {
                    return;
                }
                String fileName = fileUri.getPath().substring(fileUri.getPath().lastIndexOf("/") + 1, fileUri.getPath().length());
                File image = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                if (image.exists()) {
                    Logger.debug("返回准备压缩");
                    // compressImage returns the path of the compressed copy; a null or blank path,
                    // or a file that does not exist, skips the upload.
                    String izipPath = FileUtils2.compressImage(image.getAbsolutePath(), true);
                    Logger.debug("压缩成功");
                    if (izipPath != null && !izipPath.trim().isEmpty()) {
                        File izipFile = new File(izipPath);
                        if (izipFile != null && izipFile.exists()) {
                            if (izipFile != null && izipFile.exists()) {
                                //上传照片
                                takeController.uploadPhoto(izipFile);
                            }
                        }
                    }
                }
                // Cleared after handling so a later result cannot pick up the same photo again.
                AppUtils.photoUri = null;
                break;
            case 102:
                // Result of the PreviewSMSActivity started by the scan icon. A non-empty number
                // switches the presenter to tab 5, updates the search hint, and fills the search
                // box with the cursor placed after the last character.
                String smsNumber = data.getStringExtra("smsNumber");
                if (!TextUtils.isEmpty(smsNumber)) {
                    takeController.setSelectedStockTab(5);
                    takeController.updateSearchHint(5);
                    etSearchKey.setText(smsNumber);
                    etSearchKey.setSelection(smsNumber.length());
                }
                break;
            case REQUEST_EDIT_CUSTOMER:
                // The hasExtra check makes sure a real position, not the -1 default, reaches
                // onCustomerUpdated; null is passed as the second argument.
                if (data != null && data.hasExtra("pos")) {
                    int pos = data.getIntExtra("pos", -1);
                    takeController.onCustomerUpdated(pos, null);
                }
                break;
            case 17:
                // A true "isChange" flag or an "index" extra of 1 both reload the list through
                // loadPullList(1, true); anything else leaves the list as it is.
                if (data != null) {
                    if (data.hasExtra("isChange") && data.getBooleanExtra("isChange", false)) {
                        takeController.loadPullList(1, true);
                    } else if (data.hasExtra("index") && data.getIntExtra("index", 0) == 1) {
                        takeController.loadPullList(1, true);
                    }
                }
                break;
        }
    }

    @OnClick({R.id.include_search_header_iv_scan, R.id.include_search_header_ll_cancel, R.id.include_search_header_rl_showSearch, R.id.iv_video_instructions, R.id.iv_delete, R.id.include_search_header_ll_back, R.id.ll_filter_time, R.id.ll_filter_account, R.id.ll_filter_express, R.id.ll_search_mode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_search_header_ll_cancel:
                //取消搜索
                rl_header.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                takeController.setFilterValue("", takeController.getCheckedStockIndex());
                break;
            case R.id.include_search_header_rl_showSearch:
                //显示搜索栏
                rl_header.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
                if (takeController.getCheckedStockIndex() == 0) {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // The field needs focus first; showSoftInput with flag 0 then opens the keyboard
                // on it.
                etSearchKey.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(etSearchKey, 0); //显示软键盘
                break;
            case R.id.include_search_header_ll_back:
                //退出页面
                finish();
                break;
            case R.id.ll_filter_time:
                // A time-filter tag of 7 opens the filter popup at the 筛选 row llFilter instead of the
                // header filter window.
                Object tag = tvFilter.get(0).getTag(); // 获取时间设置按钮的类型
                // A tag that is null or not an Integer falls through to the header filter window
                // with type 1.
                if (tag != null && tag instanceof Integer && 7 == Integer.parseInt(tag.toString())) {
                    takeController.showFilterPopup(getFilterAnchor(), FilterPopupWindow.ShowFilterType.AUTO);
                    break;
                }
                // Types 1, 2 and 3 for time, express and account are the same numbers getSpinner
                // maps to the date, send-mode and account spinners.
                takeController.showFilterWindow(includeHead, 1);
                break;
            case R.id.ll_filter_express:
                takeController.showFilterWindow(includeHead, 2);
                break;
            case R.id.ll_filter_account:
                takeController.showFilterWindow(includeHead, 3);
                break;
            case R.id.iv_video_instructions:
                Intent intent1 = new Intent(this, WebUrlActivity.class);
                // Opens the help video page in WebUrlActivity, with id 7 formatted into the "url"
                // extra.
                intent1.putExtra("url", String.format("https://help.example/Public/operationVideo/detial.html?id=%d", 7));
                startActivity(intent1);
                break;
            case R.id.include_search_header_iv_scan:
                Intent intent = new Intent();
                intent.setClass(this, PreviewSMSActivity.class);
                // The scanned number comes back under code 102 and is handled in onActivityResult.
                startActivityForResult(intent, 102);
                break;
            case R.id.ll_search_mode:
                takeController.showSendRecordWindow(rl_search);
                break;
            case R.id.iv_delete:
                if (!StringUtils.isEmpty(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                break;
        }
    }

    @OnClick({R.id.btn_filter_take_manage})
    public void onClickFilter(View view) {
        switch (view.getId()) {
            case R.id.btn_filter_take_manage:
                // The popup is anchored to the tapped filter button itself, while the tag-7 time
                // filter anchors it to the same row through getFilterAnchor.
                takeController.showFilterPopup(view, FilterPopupWindow.ShowFilterType.AUTO);
                break;
        }
    }

    @Override
    public ImageView getClearView() {
        return iv_delete;
    }

    @Override
    public void cancelRequest() {
        // May run before initView has built the presenter, hence the null check.
        if (takeController != null)
            takeController.cancelAllRequests();
    }

    @Override
    public TextView getSearchModeText() {
        return tvSearchMode;
    }

    @Override
    public TextView getFilterText() {
        // Always null; this screen has no filter summary label.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            // stop ends any speech in progress, then shutdown releases the engine.
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public List<TextView> getTextViews() {
        return tvFilter;
    }

    @Override
    public LinearLayout getFilterAnchor() {
        return llFilter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_manage2;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.handlePermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @OnClick({R.id.include_take_manage_status_ll_all, R.id.include_take_manage_status_ll_no_take, R.id.include_take_manage_status_ll_take, R.id.include_take_manage_status_ll_replace, R.id.include_take_manage_status_ll_refuse})
    public void onStateClick(View view) {
        takeController.showMoreActions(view);
    }

    @Override
    public NiceSpinner getSpinner(int i) {
        switch (i) {
            // Indexes match the filter window types used in onClick; any other index returns null.
            case 3:
                return svSearchAccount;
            case 2:
                return svSendType;
            case 1:
                return svSearchDate;
        }
        return null;
    }

    @OnClick({R.id.activity_take_manage_tv_total, R.id.iv_check, R.id.activity_take_manage_tv_cancel, R.id.activity_take_manage_btn_send, R.id.activity_take_manage_btn_pullState, 2131299112})
    public void onBottomClick(View view) {
        View tvCancel = findViewById(R.id.activity_take_manage_tv_cancel);
        View tvTotal = findViewById(R.id.activity_take_manage_tv_total);
        switch (view.getId()) {
            // Cancel shows the total label again and clears every selection with checkAll(0).
            case R.id.activity_take_manage_tv_cancel:
                tvTotal.setVisibility(View.VISIBLE);
                takeController.checkAll(0);
                break;
            case R.id.activity_take_manage_tv_total:
            case R.id.iv_check:
                // The container of the resend button is made visible whenever select-all is
                // toggled.
                View linearLayout2 = (View) findViewById(R.id.activity_take_manage_btn_send).getParent();
                linearLayout2.setVisibility(View.VISIBLE);
                // ivCheck's selected state acts as the toggle: when unselected, checkAll(1)
                // selects everything; when selected, checkAll(0) clears it.
                if (!ivCheck.isSelected()) {
                    takeController.checkAll(1);
                } else {
                    takeController.checkAll(0);
                }
                break;
            case R.id.activity_take_manage_btn_send:
                takeController.openRepeatSend();
                break;
            case R.id.activity_take_manage_btn_pullState:
                LinearLayout bottom = findViewById(R.id.activity_take_manage_ll_bottom);
                // The actions popup is anchored to the bottom bar instead of the tapped button.
                takeController.showMoreActionsPopup(bottom);
                break;
        }
    }

    //文字转语音的回调
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Speech is set to simplified Chinese. If the language data is missing or not
            // supported, a toast tells the user, and speaking is still attempted in later
            // showMessage calls.
            int result = tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                showToast("语言数据丢失或不支持中文语音引擎");
            }
        }
    }
}
