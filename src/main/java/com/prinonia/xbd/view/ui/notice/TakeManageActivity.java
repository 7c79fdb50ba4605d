/*
 * Runs a pickup-management screen. ButterKnife binds its header, filter spinners, status tabs and
 * bottom action bar, and the OrderEditView getters hand those views to PullManagePresenter, which
 * does the loading, filtering, selection and popup work. initView reads the first LitePal user and
 * setting rows and the shared preferences to set the pickup flag, floating menu, tip bar and
 * account spinner. It then builds the presenter, calls initData and clicks the starting tab. Click
 * handlers, onActivityResult and the EventBus subscriber pass user actions and returned results to
 * the presenter.
 */
package com.prinonia.xbd.view.ui.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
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
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.AppConstants;
import app.util.FileUtils2;
import app.util.AppUtils;
import app.post.pull.PullManagePresenter;
import com.prinonia.xbd.view.widget.FilterPopupWindow;
import app.view.OrderEditView;
import app.ui.main.common.utils.PhoneUtils;
import app.main.core.ui.base.widget.filter.SoundHelper;
import app.ui.main.common.util.StringUtils;
import app.common.core.module.widget.MoveMenuView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 取件管理
 */
@Deprecated
public class TakeManageActivity extends BaseActivity implements OrderEditView {
    /**
     * ButterKnife fills these view fields from the layout given by getLayoutId; they stay null
     * until binding has run.
     */
    @BindView(R.id.activity_take_manage_sv_dataList)
    public RecyclerView svDataList;
    @BindView(R.id.activity_take_manage_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.sv_searchAccount)
    public NiceSpinner svSearchAccount;
    @BindView(R.id.activity_take_manage_sv_sendMode)
    public NiceSpinner svSendType;
    @BindView(R.id.activity_take_manage_sv_sendDate)
    public NiceSpinner svSearchDate;
    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;
    @BindView(R.id.include_search_header_et_key)
    public CompleteEditText etSearchKey;
    @BindView(R.id.rl_take_bottom)
    public RelativeLayout rlTakeBottom;
    @BindView(R.id.include_search_header_rl_title)
    public RelativeLayout rl_header;
    @BindView(R.id.include_search_header_rl_search)
    public RelativeLayout rl_search;
    @BindView(R.id.include_search_header_ll_title)//标题
    public TextView tv_title;
    @BindView(R.id.tv_filter_all_show)
    public TextView tvFilterAllShow;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.iv_delete)//清除输入文字
    public ImageView iv_delete;
    /**
     * Resource arrays: sendTypes fills svSendType, searchDateList fills svSearchDate, and
     * getOptions returns searchModeList.
     */
    @BindArray(R.array.send_mode)
    public String[] sendTypes;
    @BindArray(R.array.search_date2)
    public String[] searchDateList;
    @BindArray(R.array.search_record_header)
    public String[] searchModeList;

    /**
     * The five status counters in tab order: all, not taken, taken, replace, refuse. getTextView
     * indexes this list with the same numbering as llHeaderStates.
     */
    @BindViews({R.id.include_take_manage_status_tv_all, R.id.include_take_manage_status_tv_no_take, R.id.include_take_manage_status_tv_take, R.id.include_take_manage_status_tv_replace, R.id.include_take_manage_status_tv_refuse})
    public List<TextView> tvNumbers;
    /**
     * The five status tab containers, in the same order as tvNumbers. The "index" extra in
     * initView picks one to click, and each click goes to onStateClick.
     */
    @BindViews({R.id.include_take_manage_status_ll_all, R.id.include_take_manage_status_ll_no_take, R.id.include_take_manage_status_ll_take, R.id.include_take_manage_status_ll_replace, R.id.include_take_manage_status_ll_refuse})
    public List<LinearLayout> llHeaderStates;

    /**
     * getButton uses this order: index 0 is the send button, index 1 is the pull-state button.
     */
    @BindViews({R.id.activity_take_manage_btn_send, R.id.activity_take_manage_btn_pullState})
    public List<Button> buttons;

    /**
     * Assigned in initView. Every handler except cancelRequest uses it without a null check.
     */
    private PullManagePresenter pullManagePresenter;
    /**
     * Holds the "quick_entrance" setting and the tip-bar flag stored under bottomTipsKey.
     */
    private SharedPreferences preferences;
   private SoundHelper.Player soundHelper;
    private UserInfoLitepal userInfo;
    /**
     * Becomes true once the user closes the tip bar. The value is saved in preferences so later
     * launches keep the bar hidden.
     */
    private boolean bottomHidden = false;
    private boolean pickupSwitchOn = false;
    /**
     * Preference key for the tip bar's closed state, read in initView and written in
     * onBottomClick.
     */
    public String bottomTipsKey = "take_manage";
    public final static int REQUEST_CODE_21 = 21;
    public final static int REQUEST_CODE_22 = 22;
    public final static int REQUEST_CODE_23 = 23;
    /**
     * Request code that onActivityResult handles by passing the returned "pos" to the presenter.
     */
    public final static int REQUEST_EDIT_CUSTOMER = 24;
    @Override
    public SoundHelper.Player getSoundHelper() {
        // Created on the first call and reused after that, so one player serves the whole
        // activity.
        if (soundHelper == null) {
            soundHelper = SoundHelper.create(mContext);
        }
        return soundHelper;
    }
    /**
     * This screen has no container, radio group, text list or filter anchor to offer, so these
     * four getters return null.
     */
    @Override
    public LinearLayout getContainer() {
           return null;
    }
    @Override
    public RadioGroup getRadioGroup() {
        return null;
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
    public void showMessage(String message) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_manage;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public TextView getSearchModeText() {
        return tvSearchMode;
    }
    @Override
    public String[] getOptions() {
        return searchModeList;
    }

    @Override
    public ImageView getIconView() {
        return ivCheck;
    }

    /**
     * Valid indexes run from 0 to 4 and follow the tab order of tvNumbers; any other index throws
     * IndexOutOfBoundsException.
     */
    @Override
    public TextView getTextView(int index) {
        return tvNumbers.get(index);
    }

    @Override
    public LinearLayout getItemContainer(int index) {
        return llHeaderStates.get(index);
    }

    @Override
    public Button getButton(int index) {
        return buttons.get(index);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return svDataList;
    }

    @Override
    public void initView() {
        tv_title.setText("取件管理");

        // LitePal.findFirst returns null when the table has no rows, which is why the flag is only
        // read inside the null check.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo != null) {
            // Only a stored value of 1 turns the switch on. With no user row it stays false, and
            // isPickupSwitchOn reports this flag.
            pickupSwitchOn = (userInfo.getPpickup_switch() == 1 ? true : false);
        }
        // The default of -1 means a missing "quick_entrance" key still shows the menu; only a
        // stored 0 hides it.
        preferences = getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        // 未关闭快捷入口时显示悬浮菜单
        if (preferences.getInt("quick_entrance", -1) != 0) {
            MoveMenuView moveMenuView = new MoveMenuView(this, null);
            moveMenuView.setTag("movemenu");
            moveMenuView.initLayout();
            moveMenuView.initListener();
            // Any menu already attached with the same tag is removed first, so repeated calls
            // leave exactly one floating menu in the content view.
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View viewByTag = viewGroup.findViewWithTag("movemenu");
            if (viewByTag != null) {
                viewGroup.removeView(viewByTag);
            }
            moveMenuView.attachTo(viewGroup);
        }

        // With no saved key, bottomHidden keeps its false default and the tip bar is shown.
        if (preferences.contains(bottomTipsKey)) {
            bottomHidden=preferences.getBoolean(bottomTipsKey,false);
        }
        if (bottomHidden){
            rlTakeBottom.setVisibility(View.GONE);
        }else{
            rlTakeBottom.setVisibility(View.VISIBLE);
            tv_tips.setSelected(true);
        }
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // Only account type 1 shows the account spinner; any other value hides it.
        if (settingLitepal.getAccountType()== 1) {
            svSearchAccount.setVisibility(View.VISIBLE);
        } else {
            svSearchAccount.setVisibility(View.GONE);
        }
        final List<String> strings = Arrays.asList(searchDateList);
        svSearchDate.setItems(strings);
        // Preselects the third entry (index 2) of the search_date2 list.
        svSearchDate.setSelectIndex(2);
        final List<String> strings2 = Arrays.asList(sendTypes);
        svSendType.setItems(strings2);
        // Created before the tab click below and before any click handler can run, since all of
        // them call pullManagePresenter without a null check.
        pullManagePresenter = new PullManagePresenter(this, this);
        //请求数据(取件管理列表)
        pullManagePresenter.initData();
        int index = getIntent().getIntExtra("index", 0);
        // The index extra picks the starting tab from the five status headers (0 to 4, default 0);
        // any other value throws. performClick goes through onStateClick, so pullManagePresenter must
        // already exist here.
        llHeaderStates.get(index).performClick();

        // A true "search" extra opens the screen in search mode with the title header hidden;
        // otherwise the title header shows.
        if (getIntent().getBooleanExtra("search", false)) {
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
        return pickupSwitchOn;
    }

    @Override
    public CompleteEditText getEditText() {
        return etSearchKey;
    }

    @Override
    public NiceSpinner getSpinner(int type) {
        NiceSpinner niceSpinner = null;

        // Type 1 maps to the date spinner, 2 to the send-mode spinner and 3 to the account
        // spinner. Any other type returns null.
        switch (type) {
            case 1:  //时间
                niceSpinner = svSearchDate;
                break;
            case 2: // 发送方式
                niceSpinner = svSendType;
                break;
            case 3: //账号列表
                niceSpinner = svSearchAccount;
                break;
            default:
                break;
        }
        return niceSpinner;
    }

    @Override
    public ImageView getClearView() {
        return iv_delete;
    }

    @Override
    public ImageView getImageView() {
        return ivDownArrow;
    }

    @Override
    public TextView getFilterText() {
        return tvFilterAllShow;
    }

    @OnClick({R.id.include_search_header_rl_showSearch, R.id.include_search_header_iv_scan,
            R.id.include_search_header_ll_cancel, R.id.include_search_header_ll_back,
            R.id.ll_search_mode, R.id.iv_delete, R.id.iv_video_instructions})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_video_instructions:
                // The number 7 is formatted into the tutorial URL through %d, which gives a query
                // ending in "?id=7".
                String id = String.valueOf(7);//取件管理
                Intent it = new Intent(this, WebUrlActivity.class);
                it.putExtra("url", String.format("https://tutorial.example/Public/operationVideo/detial.html?id=%d", Integer.valueOf(id)));
                startActivity(it);
                break;
            case R.id.include_search_header_rl_showSearch:
                rl_header.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
                if (pullManagePresenter.getCheckedStockIndex() == 0) {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);//数字键盘
                } else {
                    etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);//数字键盘
                }
                // Focus is requested first, then the soft keyboard is asked to open on the search
                // field.
                etSearchKey.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearchKey, 0);
                break;
            case R.id.include_search_header_iv_scan:
                //预览扫描短信
                intent = new Intent();
                intent.setClass(this, PreviewSMSActivity.class);
                // The chosen number comes back through onActivityResult under request code 102.
                startActivityForResult(intent, 102);
                break;
            // Leaving search mode shows the header again, empties the key and resets the
            // presenter's filter to "" for the current stock tab.
            case R.id.include_search_header_ll_cancel:
                rl_header.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                //清除上次输入的内容
                if (!StringUtils.isEmpty(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                pullManagePresenter.setFilterValue("", pullManagePresenter.getCheckedStockIndex());
                break;
            case R.id.include_search_header_ll_back:
                finish();
                break;
            case R.id.iv_delete:
                if (!StringUtils.isEmpty(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                break;
            case R.id.ll_search_mode:  //搜索模式
                pullManagePresenter.showSendRecordWindow(rl_search);
                break;
        }

    }

    @OnClick({ R.id.activity_take_manage_tv_total, R.id.activity_take_manage_btn_send,
            R.id.activity_take_manage_btn_pullState, R.id.iv_check,R.id.iv_take_closed,
            R.id.activity_take_manage_tv_cancel})
    public void onBottomClick(View v) {
        // These views are looked up on every click rather than kept as fields; footerView is cast
        // to RelativeLayout for the pull-state popup.
        View cancelView = findViewById(R.id.activity_take_manage_tv_cancel);
        View totalView = findViewById(R.id.activity_take_manage_tv_total);
        View footerView = findViewById(R.id.activity_take_manage_rl_bottom);
        switch (v.getId()) {
            case R.id.activity_take_manage_btn_send:
                pullManagePresenter.openRepeatSend();
                break;
            case R.id.activity_take_manage_btn_pullState:
                pullManagePresenter.showMoreActionsPopup((RelativeLayout) footerView);
                break;
            case R.id.activity_take_manage_tv_cancel:
                // Cancel shows the total view again, and checkAll(0) clears the selection.
                totalView.setVisibility(View.VISIBLE);
                pullManagePresenter.checkAll(0);
                break;
            case R.id.iv_check:
            case R.id.activity_take_manage_tv_total:
                // The send button's parent holds the action buttons, so it is made visible as soon
                // as selection starts.
                View actionLayout = (View) findViewById(R.id.activity_take_manage_btn_send).getParent();
                actionLayout.setVisibility(View.VISIBLE);

                // Toggles on ivCheck's selected state. When unselected, checkAll(1) selects all;
                // when selected, checkAll(0) clears.
                if (!ivCheck.isSelected()) {
                    pullManagePresenter.checkAll(1);
                } else {
                    pullManagePresenter.checkAll(0);
                }
                break;
            case R.id.iv_take_closed://关闭底部提示
                rlTakeBottom.setVisibility(View.GONE);
                // commit writes the flag synchronously, so the next initView reads true and hides
                // the bar.
                preferences.edit().putBoolean(bottomTipsKey,true).commit();
                break;

        }
    }

    @OnClick({R.id.btn_filter_take_manage, R.id.tv_filter_all_show})
    public void onClickFilter(View v) {
        switch (v.getId()) {
            case R.id.btn_filter_take_manage:
            case R.id.tv_filter_all_show:
                //弹出筛选popup
                pullManagePresenter.showFilterPopup(v, FilterPopupWindow.ShowFilterType.AUTO);
                break;
        }
    }

    @OnClick({R.id.include_take_manage_status_ll_all, R.id.include_take_manage_status_ll_no_take,
            R.id.include_take_manage_status_ll_take,
            R.id.include_take_manage_status_ll_replace,
            R.id.include_take_manage_status_ll_refuse})
    public void onStateClick(View v) {
        // Each status tab click, including the performClick from initView, hands the tab view to
        // the presenter.
        pullManagePresenter.showMoreActions(v);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled results are ignored for every request
        // code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_CUSTOMER:
                    if (data != null && data.hasExtra("pos")) {
                        // The hasExtra check means -1 is never passed here; the presenter gets the
                        // list position of the edited customer.
                        int itemPos = data.getIntExtra("pos", -1);
                        pullManagePresenter.onCustomerUpdated(itemPos, null);
                    }
                    break;
                case 102:
                    // A non-empty number switches the presenter to stock tab 5 and its hint, then
                    // fills the search key. For "12345" the cursor is placed at index 5, the end
                    // of the text.
                    String searchValue = data.getStringExtra("smsNumber");
                    if (!TextUtils.isEmpty(searchValue)) {
                        pullManagePresenter.setSelectedStockTab(5);
                        pullManagePresenter.updateSearchHint(5);
                        etSearchKey.setText(searchValue);
                        etSearchKey.setSelection(searchValue.length());
                    }
                    break;
                case 17:
                    if (data != null) {
                        // A true "isChange" reloads page 1 of the list. Failing that, an "index"
                        // extra equal to 1 closes this screen.
                        if (data.hasExtra("isChange") && data.getBooleanExtra("isChange", false)) {
                            pullManagePresenter.loadPullList(1, true);//重新请求列表数据
                        } else if (data.hasExtra("index") && data.getIntExtra("index", 0) == 1) {
                            finish();
                        }

                    }
                    break;
                case 164:
                    if (AppUtils.photoUri == null) return;
                    // The file name is the last segment of photoUri's path: a path ending in
                    // "/a/b/img.jpg" gives "img.jpg" inside the app's external Pictures directory.
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), AppUtils.photoUri.getPath().substring(AppUtils.photoUri.getPath().lastIndexOf("/") + 1, AppUtils.photoUri.getPath().length()));
                    if (file.exists()) {
                        String src = file.getAbsolutePath();
                        // The photo is uploaded only when compressImage returns a non-blank path
                        // whose file exists.
                        String compPath = FileUtils2.compressImage(src, true);
                        if (compPath != null && !compPath.trim().isEmpty()) {
                            file = new File(compPath);
                            if (file.exists()) {
                                if (file.exists())
                                    pullManagePresenter.uploadPhoto(file);
                            }
                        }
                    }
                    // photoUri is cleared after handling so the next camera result cannot reuse
                    // it. When it is already null, the early return above skips all of this.
                    AppUtils.photoUri = null;//赋值为null

                    break;
                default:
                    break;
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StockManageEvent event) {
        // Runs on the main thread. Only what 0 is acted on, and every other value is ignored.
        if (event == null) return;
        switch (event.getWhat()) {
            case 0:
                Object obj = event.getObject();
                if (null == obj || !(obj instanceof Object[])) return;
                Object[] array = (Object[]) obj;
                // The payload must be an Object[] of exactly two numeric strings. For example,
                // {"3","1"} calls handleItemAction(3, 1); anything else is dropped.
                if (null != array && array.length == 2 && PhoneUtils.isNumeric(array[0].toString()) && PhoneUtils.isNumeric(array[1].toString())) {
                    pullManagePresenter.handleItemAction(Integer.valueOf(array[0].toString()), Integer.valueOf(array[1].toString()));
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void cancelRequest() {
        // The null check covers calls that arrive before initView has created the presenter.
        if (pullManagePresenter!= null){
            pullManagePresenter.cancelAllRequests();
        }
    }
}
