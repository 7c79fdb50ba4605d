/*
 * Drives the sent-record list screen: it keeps the search parameters, the cached record page and
 * the filter choice lists, posts queries to record/send and fills a RecyclerView through a
 * MultiTypeAdapter with sticky headers grouped by send_id. init must run first, since it creates
 * the settings, sendRecord, searchParams, the choice lists and the adapter that later calls read.
 * Filters are picked in a quick tab popup or the full FilterPopupWindow; both end in
 * applyFilterSelection, which copies the checked items into searchParams and reloads page 1.
 */
package app.post.pull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.TimeList;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.AccountAdapter;
import com.prinonia.xbd.view.adapters.DataTypeAdapter;
import com.prinonia.xbd.view.adapters.RecordDetailsListAdapter2;
import com.prinonia.xbd.view.ui.notice.DetailListMergeInfoActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.notice.bean.SendRecordSearch;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSendRecordResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.ChatActivity;
import com.prinonia.xbd.view.ui.post.ui.RepeatSendActivity;
import com.prinonia.xbd.view.widget.FilterPopupWindow;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.prinonia.xbd.view.widget.recyclerview.PowerfulStickyDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.main.core.ui.base.mvp.BaseView;
import app.dialog.ConfirmPhoneDialog;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.client.core.ui.widget.sticky.listener.DecorationClickListener;
import app.client.core.ui.widget.sticky.listener.DecorationTextProvider;
import app.ui.main.base.BasePresenter;
import app.ui.main.util.JsonFieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.widget.picker.DateRangePicker;
import app.util.DateFormatter;
import app.util.ScreenUtils;
import app.view.RadioSuspendView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;

public class SendRecordDetailPresenter2 extends BasePresenter<RadioSuspendView, BaseView> {

    /**
     * Holds every value loadRecords turns into request parameters; filter and search methods write
     * it, and its change flag makes load-more restart at page 1.
     */
    private SendRecordSearch searchParams;//查询参数
    /**
     * Cached result whose list object is the one handed to recordAdapter.setItems in
     * initRecyclerView, so page-1 loads clear and refill that list rather than replacing it.
     */
    private HttpSendRecordResult sendRecord;//本地缓存记录
    /**
     * Settings row loaded or created in init; an accountType of 1 enables the account filter in
     * both popups and in applyFilterSelection.
     */
    private SettingLitepal settings;
    private SimpleDateFormat dateFormat;
    /**
     * Page number of the last load that returned rows; load-more asks for page + 1.
     */
    private int page = 1;//当前加载页数
    /**
     * Rows per request; a reply with fewer rows than this marks the list as having no more data.
     */
    private int pageSize = 10;//分页条数
    /**
     * Both dates are strings in dateFormat's yyyy-MM-dd pattern, defaulting to yesterday and
     * today.
     */
    private String startDate;//记录查询开始时间
    private String endDate;//记录查询结束时间
    private String todayDate;
    /**
     * These five counters keep the totals from the last page-1 load and are written back onto
     * sendRecord when later pages arrive, so the tab counts stay fixed while paging.
     */
    private int sendNum;//已发送
    private int receiveNum;//待接收
    private int receivedNum;//已接收
    private int failNum;//发送失败
    private int replyNum;//回复
    private LinearLayout timeLayout;
    /**
     * Selected status tab; its tag string is the send state, and only the tag "3" enables the
     * pickup-state filter.
     */
    private LinearLayout statusView;//当前选中的tab
    private LinearLayout otherLayout;
    /**
     * Each choice list below is single-select through its check flag, and applyFilterSelection
     * reads the first checked entry of each.
     */
    private List<TimeList> timeList; // 时间选择弹窗数据
    private DataTypeAdapter timeAdapter;
    private List<TimeList> expressList; // 发送类型选择弹窗数据
    private DataTypeAdapter expressAdapter;
    private List<AccountList> accountList; // 账号选择弹窗数据
    private List<AccountList> fetchedAccounts; // API获取的账号列表（用于构建accountList）
    private AccountAdapter accountAdapter;
    private List<TimeList> faceTypeList;
    private List<TimeList> receiveStateList;
    private List<TimeList> packageStateList;
    /**
     * Quick tab popup, inflated on the first showFilterPopup and reused afterwards.
     */
    private PopupWindow filterPopup;
    /**
     * Full filter window, created once in showFilterWindow and reused afterwards.
     */
    private FilterPopupWindow filterWindow;
    // 取件状态单选监听
    private RadioGroup.OnCheckedChangeListener receiveStateListener;
    // 记录列表Adapter
    private MultiTypeAdapter recordAdapter;
    /**
     * Shared by the send-type and account tabs; switchFilterTab swaps its adapter when the tab
     * changes.
     */
    private RecyclerView otherRecycler;
    // 按发送批次分组的粘性头部
    private PowerfulStickyDecoration stickyDecoration;
    private DateRangePicker datePicker;

    public SendRecordDetailPresenter2(RadioSuspendView view, BaseView activity) {
        super(view, activity);
    }

    /**
     * Tapping the custom-range entry (date type 7) leaves the check flags alone, because that
     * range is chosen in the full window; any other entry becomes the only checked one. The
     * FilterState then decides whether to open the full window or apply at once.
     */
    private void onTimeItemClick(BaseQuickAdapter adapter, View view, int i) {
        List<TimeList> list = adapter.getData();
        TimeList moduleListBean = list.get(i);
        if (7 != moduleListBean.getDate_type()) {
            for (TimeList timeList : list) {
                timeList.setCheck(false);
            }
            moduleListBean.setCheck(true);
            timeAdapter.notifyDataSetChanged();
        }
        PullManagePresenter.FilterState filterState = new PullManagePresenter.FilterState();
        filterState.setDateType(moduleListBean.getDate_type());
        showFilterOrApply(1, filterState);

    }

    /**
     * Makes the tapped send type the only checked entry and applies at once, since
     * showFilterOrApply opens the full window only for a tab-1 choice of date type 7.
     */
    private void onExpressItemClick(BaseQuickAdapter adapter, View view, int i) {
        List<TimeList> moduleList = adapter.getData();
        for (TimeList timeList : moduleList) {
            timeList.setCheck(false);
        }
        TimeList moduleListBean = moduleList.get(i);
        moduleListBean.setCheck(true);
        expressAdapter.notifyDataSetChanged();
        PullManagePresenter.FilterState filterState = new PullManagePresenter.FilterState();
        filterState.setSendType(moduleListBean.getSend_type());
        showFilterOrApply(3, filterState);
    }

    /**
     * Same single-select pattern for accounts; the zid placed in the FilterState is not what gets
     * applied, because applyFilterSelection rereads the checked entry from accountList.
     */
    private void onAccountItemClick(BaseQuickAdapter adapter, View view, int i) {
        List<AccountList> moduleList = adapter.getData();
        for (AccountList timeList : moduleList) {
            timeList.setCheck(false);
        }
        AccountList moduleListBean = moduleList.get(i);
        moduleListBean.setCheck(true);
        accountAdapter.notifyDataSetChanged();
        PullManagePresenter.FilterState filterState = new PullManagePresenter.FilterState();
        filterState.setAccountId(moduleListBean.getZid());
        showFilterOrApply(4, filterState);
    }

    private void onMaskClick(View view) {
        filterPopup.dismiss();
    }

    /**
     * Tab clicks set the highlight by hand, so switchFilterTab is called with syncTabs false and
     * does not touch the tab views again.
     */
    private void onTimeFilterClick(LinearLayout tabExpress, LinearLayout tabOther, View tabTime) {
        tabExpress.setSelected(false);
        tabOther.setSelected(false);
        tabTime.setSelected(true);
        switchFilterTab(1, false);
    }

    private void onExpressFilterClick(LinearLayout tabTime, LinearLayout tabOther, View tabExpress) {
        tabTime.setSelected(false);
        tabOther.setSelected(false);
        tabExpress.setSelected(true);
        switchFilterTab(2, false);
    }

    private void onAccountFilterClick(LinearLayout tabTime, LinearLayout tabExpress, View tabOther) {
        tabTime.setSelected(false);
        tabExpress.setSelected(false);
        tabOther.setSelected(true);
        switchFilterTab(3, false);
    }

    /**
     * The popup's apply button closes the quick popup and opens the full window in AUTO mode
     * through tab -1.
     */
    private void onSendRecordFilterClick(View applyButton) {
        applyButton.setSelected(true);
        switchFilterTab(-1, false);
    }

    /**
     * Only a tab-1 choice of date type 7 opens the full window on its INTIME page; every other
     * choice closes the quick popup and calls applyFilterSelection, which reads the check flags
     * the item click already set.
     */
    private void showFilterOrApply(int tabType, PullManagePresenter.FilterState filterState) {
        if (filterState == null) return;
        FilterPopupWindow.ShowFilterType showFilterType = null;
        // 自定义时间需要打开完整筛选弹窗
        if (tabType == 1 && 7 == filterState.getDateType()) {
            showFilterType = FilterPopupWindow.ShowFilterType.INTIME;
        }
        // The quick popup is closed before either branch, so the full window does not open on top
        // of it.
        filterPopup.dismiss();
        if (showFilterType != null) {
            showFilterWindow(getView().getFilterAnchor(), showFilterType);
        } else {
            applyFilterSelection();
        }
    }

    /**
     * Shows the quick filter popup under filterAnchor on the given tab (1 time, 2 send type, 3
     * account). The first call inflates the layout, wires adapters to timeList, expressList and
     * accountList and creates the PopupWindow; later calls reuse it and only switch tab and show.
     */
    public void showFilterPopup(View filterAnchor, int tabType) {
        // An 8 dp gap between grid cells, converted to pixels for the item decoration.
        int tabGap = ScreenUtils.dpToPx(getView().getActivity(), 8.0F);
        SpaceDecoration dividerItemDecoration = new SpaceDecoration(tabGap);

        if (filterPopup == null) {
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_popup_window_fast, null);

            View viewMask = contentView.findViewById(R.id.maskView);
            timeLayout = contentView.findViewById(R.id.ll_filter_content_time);
            otherLayout = contentView.findViewById(R.id.ll_other);
            ((TextView) timeLayout.findViewById(R.id.tv_filter_time_title)).setText("");

            RecyclerView timeRecycler = timeLayout.findViewById(R.id.rv_data_time);
            RecyclerView outRecycler = timeLayout.findViewById(R.id.rv_data_out_time);
            LinearLayout outContainer = timeLayout.findViewById(R.id.ll_out_time);
            outContainer.setVisibility(View.GONE);

            // Three choices per row in the time grid, and the same below for the shared send-type
            // and account grid.
            timeRecycler.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            timeRecycler.addItemDecoration(dividerItemDecoration);
            timeAdapter = new DataTypeAdapter(timeList);
            timeRecycler.setAdapter(timeAdapter);
            timeAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onTimeItemClick(baseQuickAdapter, view, i));

            otherRecycler = otherLayout.findViewById(R.id.rv_data_other);
            otherRecycler.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            otherRecycler.addItemDecoration(dividerItemDecoration);
            expressAdapter = new DataTypeAdapter(expressList);
            accountAdapter = new AccountAdapter(accountList);
            expressAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onExpressItemClick(baseQuickAdapter, view, i));
            accountAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onAccountItemClick(baseQuickAdapter, view, i));

            // Touching the mask area closes the popup without applying anything.
            viewMask.setOnClickListener(view -> onMaskClick(view));

            LinearLayout filterTime = contentView.findViewById(R.id.ll_filter_time);
            LinearLayout filterExpress = contentView.findViewById(R.id.ll_filter_express);
            LinearLayout filterAccount = contentView.findViewById(R.id.ll_filter_account);

            // Each tab click receives the other two tab views so it can clear their highlight and
            // keep exactly one tab selected.
            filterTime.setOnClickListener(v -> onTimeFilterClick(filterExpress, filterAccount, v));
            filterExpress.setOnClickListener(v -> onExpressFilterClick(filterTime, filterAccount, v));
            filterAccount.setOnClickListener(v -> onAccountFilterClick(filterTime, filterExpress, v));

            contentView.findViewById(R.id.btn_filter_send_record).setOnClickListener(v -> onSendRecordFilterClick(v));

            // Full-width, content-height and focusable; the transparent background drawable leaves
            // only the inflated content visible.
            filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            filterPopup.setBackgroundDrawable(dw);
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        // Opens on the requested tab with highlights synced and the tab labels copied from the
        // screen's filter labels.
        switchFilterTab(tabType, true);
        // Without accountType 1 there is no account choice, so its tab is hidden each time the
        // popup is shown.
        if (settings.getAccountType() != 1) {
            filterPopup.getContentView().findViewById(R.id.ll_filter_account).setVisibility(View.GONE);
        }
        filterPopup.showAsDropDown(filterAnchor);
    }

    /**
     * 切换筛选弹窗的分页；-1 时关闭弹窗并打开完整筛选窗口
     */
    private void switchFilterTab(int tabType, boolean syncTabs) {
        // Tabs 2 and 3 share otherLayout and otherRecycler; each swaps in its own adapter and
        // hands it the current list, which the full window's onConfirm may have refilled.
        if (tabType == -1) {
            filterPopup.dismiss();
            showFilterWindow(getView().getFilterAnchor(), FilterPopupWindow.ShowFilterType.AUTO);
        } else if (tabType == 1) {
            timeLayout.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.GONE);
            if (timeAdapter != null) {
                timeAdapter.setNewData(timeList);
            }
            // syncTabs is true when opening from showFilterPopup; tab clicks pass false because
            // they already set the highlights.
            if (syncTabs) {
                filterPopup.getContentView().findViewById(R.id.ll_filter_time).setSelected(true);
                filterPopup.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                filterPopup.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
            }
        } else if (tabType == 2) {
            timeLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);
            if (expressAdapter != null) {
                otherRecycler.setAdapter(expressAdapter);
                expressAdapter.setNewData(expressList);
            }
            if (syncTabs) {
                filterPopup.getContentView().findViewById(R.id.ll_filter_express).setSelected(true);
                filterPopup.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                filterPopup.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
            }
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_other_title)).setText("");
        } else if (tabType == 3) {
            timeLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);
            if (accountAdapter != null) {
                otherRecycler.setAdapter(accountAdapter);
                accountAdapter.setNewData(accountList);
            }
            if (syncTabs) {
                filterPopup.getContentView().findViewById(R.id.ll_filter_account).setSelected(true);
                filterPopup.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                filterPopup.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
            }
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_other_title)).setText("");
        }
        // Label texts come from filter labels 0, 1 and 2 of the screen, the same ones
        // applyFilterSelection writes.
        if (syncTabs) {
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_time))
                    .setText(getView().getFilterLabels().get(0).getText());
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_express))
                    .setText(getView().getFilterLabels().get(1).getText());
            ((TextView) filterPopup.getContentView().findViewById(R.id.tv_filter_account))
                    .setText(getView().getFilterLabels().get(2).getText());
        }
    }

    /**
     * Turns the check flags of every choice list into searchParams, updates the three filter
     * labels and reloads page 1. For each list the first checked entry wins; with none checked the
     * defaults are date type 0, send type 0, zid "0", face type 2, receive state 0 and package
     * state -1.
     */
    private void applyFilterSelection() {
        String timeNameResult = "";
        int dateType = 0;
        // 查找选中的时间类型
        for (int i = 0; i < timeList.size(); i++) {
            TimeList timeItem = timeList.get(i);
            if (timeItem.isCheck()) {
                dateType = timeItem.getDate_type();
                timeNameResult = timeItem.getName();
                break;
            }
        }

        // 验证时间范围
        if (dateType == 7) {
            // A custom range must pass validateDateRange; when it fails the method returns before
            // writing anything, so searchParams and the labels keep the previous filter.
            if (!validateDateRange(startDate, endDate)) {
                return;
            }
            // 保存自定义时间
            searchParams.setTime(startDate, endDate);
            // For a custom range the label shows the two dates as formatted by formatTimeRange
            // instead of the entry's name.
            timeNameResult = formatTimeRange();
        }
        searchParams.setDate_type(dateType);

        // 更新发送类型
        String expressNameResult = "";
        int sendType = 0;
        for (int i = 0; i < expressList.size(); i++) {
            TimeList expressItem = expressList.get(i);
            if (expressItem.isCheck()) {
                sendType = expressItem.getSend_type();
                expressNameResult = expressItem.getName();
                break;
            }
        }
        searchParams.setSend_type(sendType);

        // 更新账号
        String accountNameResult = "";
        String accountZidResult = "0";

        // 账号选择
        if (settings.getAccountType() == 1) {
            for (int i = 0; i < accountList.size(); i++) {
                AccountList account = accountList.get(i);
                if (account.isCheck()) {
                    accountNameResult = account.getNickname();
                    accountZidResult = account.getZid();
                    break;
                }
            }
        }
        searchParams.setZid(accountZidResult);

        // 更新人脸识别类型
        int faceTypeResult = 2;
        for (int i = 0; i < faceTypeList.size(); i++) {
            TimeList faceItem = faceTypeList.get(i);
            if (faceItem.isCheck()) {
                faceTypeResult = faceItem.getFace_type();
                break;
            }
        }
        // Face type defaults to 2, the value of the entry initFaceList checks first.
        searchParams.setIs_third(faceTypeResult);

        // 取件状态
        int receiveStateResult = 0;
        // Pickup state is read only on the tab tagged "3"; on any other tab 0 is stored.
        String tag = statusView != null ? statusView.getTag().toString() : "0";
        if (isPickUpStatus(tag)) {
            for (int i = 0; i < receiveStateList.size(); i++) {
                TimeList receiveItem = receiveStateList.get(i);
                if (receiveItem.isCheck()) {
                    receiveStateResult = receiveItem.getReceive_state();
                    break;
                }
            }
        }
        searchParams.setReceive_state(receiveStateResult);

        // 合包状态
        int packageStateResult = -1;
        for (int i = 0; i < packageStateList.size(); i++) {
            TimeList packageItem = packageStateList.get(i);
            if (packageItem.isCheck()) {
                packageStateResult = packageItem.getPackage_state();
                break;
            }
        }
        searchParams.setPackage_state(packageStateResult);

        // Without a view nothing is shown or reloaded, though searchParams has already been
        // updated.
        if (getView() != null) {
            getView().getFilterLabels().get(0).setText(timeNameResult);
            // The date type is also stored as the tag of label 0, next to its text.
            getView().getFilterLabels().get(0).setTag(Integer.valueOf(dateType));
            getView().getFilterLabels().get(1).setText(expressNameResult);
            getView().getFilterLabels().get(2).setText(accountNameResult);

            // Syncs the pickup radio group with the new receive state before the reload starts.
            updateReceiveStateRadio();

            // 加载数据
            loadRecords(1, true);
        }
    }

    /**
     * 根据当前 statusTab 显隐待取件/已取件 RadioGroup，并从查询参数回填选中态。
     */
    private void updateReceiveStateRadio() {
        String tag = statusView == null ? "0" : statusView.getTag().toString();
        View rbParentParent = (View) getView().getReceiveStateGroup().getParent().getParent();
        if (isPickUpStatus(tag)) {
            rbParentParent.setVisibility(View.VISIBLE);
            // The listener is detached while the radio is set from searchParams and attached again
            // afterwards, so this programmatic change does not call applyReceiveState and start a
            // second reload.
            getView().getReceiveStateGroup().setOnCheckedChangeListener(null);
            int receiveState = searchParams.getReceive_state();
            // Receive state 2 maps to the not-picked-up button and 3 to the picked-up button; any
            // other value, such as 0 for all, leaves no button checked.
            if (receiveState == 2) {
                RadioButton radioButton = getView().getReceiveStateGroup().findViewById(R.id.rb_not_pick_up);
                radioButton.setChecked(true);
            } else if (receiveState == 3) {
                RadioButton radioButton = getView().getReceiveStateGroup().findViewById(R.id.rb_has_pick_up);
                radioButton.setChecked(true);
            } else {
                getView().getReceiveStateGroup().clearCheck();
            }
            getView().getReceiveStateGroup().setOnCheckedChangeListener(receiveStateListener);
        } else {
            rbParentParent.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the entry with the given receive state the only checked one in receiveStateList,
     * stores the state in searchParams and reloads page 1; a negative state does nothing.
     */
    private void applyReceiveState(int receiveState) {

        if (receiveState >= 0) {
            for (TimeList bean : receiveStateList) {
                if (bean.getReceive_state() == receiveState)
                    bean.setCheck(true);
                else
                    bean.setCheck(false);
            }
            searchParams.setReceive_state(receiveState);
            loadRecords(1, true);
            StringBuilder timeNameBuilder = new StringBuilder();
            int timeType = 0;
            for (int i = 0; i < timeList.size(); i++) {
                TimeList time = timeList.get(i);
                if (time.isCheck()) {
                    timeType = time.getDate_type();
                    timeNameBuilder.append(time.getName());
                    break;
                }
            }
            if (timeType == 7) {
                timeNameBuilder.delete(0, timeNameBuilder.length());
                if (!validateDateRange(startDate, endDate))
                    return;
                searchParams.setTime(startDate, endDate);
                timeNameBuilder.append(DateFormatter.formatMonthDayFromString(startDate) + "-" + DateFormatter.formatMonthDayFromString(endDate));
            }
            for (int i = 0; i < expressList.size(); i++) {
                TimeList send = expressList.get(i);
                if (send.isCheck()) {
                    if (i != 0) {
                        timeNameBuilder.append(">");
                        timeNameBuilder.append(send.getName());
                    }
                    break;
                }
            }
            if (settings.getAccountType() == 1)
                for (int i = 0; i < accountList.size(); i++) {
                    AccountList send = accountList.get(i);
                    if (send.isCheck()) {
                        if (i != 0) {
                            timeNameBuilder.append(">");
                            timeNameBuilder.append(send.getNickname());
                        }
                        break;
                    }
                }
            for (int i = 0; i < faceTypeList.size(); i++) {
                TimeList send = faceTypeList.get(i);
                if (send.isCheck()) {
                    if (i != 0) {
                        timeNameBuilder.append(">");
                        timeNameBuilder.append(send.getName());
                    }
                    break;
                }
            }
            String tag = statusView == null ? "0" : statusView.getTag().toString();
            if (isPickUpStatus(tag)) {
                for (int i = 0; i < receiveStateList.size(); i++) {
                    TimeList send = receiveStateList.get(i);
                    if (send.isCheck()) {
                        if (i != 0) {
                            timeNameBuilder.append(">");
                            timeNameBuilder.append(send.getName());
                        }
                        break;
                    }
                }
            }
            for (int i = 0; i < packageStateList.size(); i++) {
                TimeList send = packageStateList.get(i);
                if (send.isCheck()) {
                    if (i != 0)
                        timeNameBuilder.append(">").append(send.getName());
                    break;
                }
            }
        }
    }

    /**
     * Marks every cached row checked and updates the select-all view and counter; returns false
     * without touching the view when there are no rows, so callers can tell nothing was selected.
     */
    public boolean checkAll() {

        if (sendRecord == null || sendRecord.getList() == null || sendRecord.getList().size() == 0) {
            return false;
        }

        // 全选
        for (int i = 0; i < sendRecord.getList().size(); i++) {
            sendRecord.getList().get(i).setChecked(true);
        }
        // 更新列表
        if (recordAdapter != null)
            recordAdapter.notifyDataSetChanged();

        getView().getCheckAllView().setSelected(true);
        getView().getCheckedCountText().setText("" + sendRecord.getList().size() + ")");
        return true;
    }

    /**
     * Unchecks every row, hides the checked bar and clears the counter; returns false when the
     * list is missing or empty.
     */
    public boolean clearAllChecked() {
        if (sendRecord == null || sendRecord.getList() == null || sendRecord.getList().size() == 0) {
            return false;
        }

        // 取消全选
        for (int i = 0; i < sendRecord.getList().size(); i++) {
            sendRecord.getList().get(i).setChecked(false);
        }
        // 更新列表
        if (recordAdapter != null)
            recordAdapter.notifyDataSetChanged();
        getView().getCheckedBar().setVisibility(View.GONE);
        getView().getCheckAllView().setSelected(false);
        getView().getCheckedCountText().setText("");
        return true;
    }

    /**
     * Accepts a range only when both strings parse with dateFormat, the start is not after the
     * end, and both dates fall in the same calendar month; each failure shows its own message and
     * returns false. A parse error leaves a date null and is reported as an empty time.
     */
    public boolean validateDateRange(String startDateStr, String endDateStr) {
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = dateFormat.parse(startDateStr);
            endDate = dateFormat.parse(endDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startDate == null || endDate == null) {
            getView().showMessage("时间不能为空");
            return false;
        }

        //错误提示
        if (startDate.getTime() > endDate.getTime()) {
            getView().showMessage("起始日期不能大于截止日期，请更改起始日期或截止日期");
            return false;
        }

        // This is a same-month test, not a day count: the last day of one month and the first of
        // the next are rejected though one day apart, while the first and last day of one month
        // pass.
        if (getYearMonthKey(startDate) != getYearMonthKey(endDate)) {
            getView().showMessage("查询跨度不能超过一个月，请更改起始日期或截止日期");
            return false;
        }

        return true;
    }


    /**
     * Packs year and month into one int as year * 100 + month, with Calendar months counted from
     * 0, so two dates share a key only when both year and month match; March of a year Y gives Y *
     * 100 + 2.
     */
    public int getYearMonthKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        return year * 100 + month;
    }

    /**
     * Returns the current start and end dates, each formatted by DateFormatter.formatMonthDayDot,
     * or null when either fails to parse.
     */
    private String formatTimeRange() {
        Date sessionDate = null;
        Date sessionEndDate = null;
        try {
            sessionDate = dateFormat.parse(startDate);
            sessionEndDate = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (sessionDate == null || sessionEndDate == null) {
            return null;
        }
        return String.format("", DateFormatter.formatMonthDayDot(sessionDate.getTime()), DateFormatter.formatMonthDayDot(sessionEndDate.getTime()));
    }

    /**
     * Empties the cached rows and puts -1 into every counter; updateCountLabels shows -1 as 0, so
     * the tabs read zero until the next page-1 load. The sticky header cache is dropped first so
     * no old group header stays drawn.
     */
    public void clearRecords() {
        if (stickyDecoration != null)
            stickyDecoration.clearCache();
        if (sendRecord != null && sendRecord.getList() != null) {
            sendRecord.setReply_num(-1);
            sendRecord.setTotal(-1);
            sendRecord.setFail_num(-1);
            sendRecord.setReceived_num(-1);
            sendRecord.setReceive_num(-1);
            sendRecord.setSend_num(-1);
            sendRecord.getList().clear();
            recordAdapter.notifyDataSetChanged();
        }
        updateCountLabels();
    }


    /*
     * 回填 searchParams 的搜索字段
     * type=0:mobile_four, type=1:send_no, type=2:search_key,
     * type=3:mobile, type=4:ticket_four, type=5:ticket_no, 其他:send_no
     * */
    public void setSearchKeyword(String sendInfo, int type) {
        // Every search field is blanked first so only the one chosen by type is set; loadRecords
        // still sends just the first non-empty field in its own order.
        searchParams.setMobile_four("");
        searchParams.setMobile("");
        searchParams.setSearch_key("");
        searchParams.setTicket_no("");
        searchParams.setSend_no("");
        searchParams.setTicket_four("");
        switch (type) {
            case 0:
                searchParams.setMobile_four(sendInfo);
                break;
            case 1:
                searchParams.setSend_no(sendInfo);
                break;
            case 2:
                searchParams.setSearch_key(sendInfo);
                break;
            case 3:
                searchParams.setMobile(sendInfo);
                break;
            case 4:
                searchParams.setTicket_four(sendInfo);
                break;
            case 5:
                searchParams.setTicket_no(sendInfo);
                break;
            default:
                searchParams.setSend_no(sendInfo);
                break;
        }
    }

    public void resendSelected() {
        // With nothing checked getCheckedRids has already shown a toast and returns null, so no
        // screen opens.
        String msgId = getCheckedRids();
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
        intent.putExtra("", msgId);
        // Request code 17 is also used by the repeat-send header button for the same activity.
        getView().getActivity().startActivityForResult(intent, 17);
    }


    //查询收发件记录
    //刷新加载数据
    public void loadRecords(int refreshType, boolean showLoading) {

        // refreshType is the page number to request: 1 replaces the list and resets the checked
        // state, higher values load that page. Without a view the call ends before anything is
        // cancelled.
        if (getView() == null) {
            return;
        }
        // Cancels the record/send request still pending, if any, before the new query starts.
        HttpRequest.cancelByTag("record/send");
        // The blocking dialog is shown only when the refresh layout is idle; during
        // pull-to-refresh or load-more the layout's own indicator runs, and finishLoadWithCount
        // ends whichever one is active.
        if (showLoading && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, true);
        }
        HttpSubscriber<HttpSendRecordResult> httpSendRecord = new HttpSubscriber<HttpSendRecordResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // A size of -1 is below pageSize, so the list is marked as having no more
                    // data; on page 1 the cached rows and counters are cleared too.
                    finishLoadWithCount(refreshType, -1);
                    if (refreshType == 1) {
                        clearRecords();
                    }
                }
            }

            @Override
            public void showError(int errcode, String message) {
                // Errors show the server message, end paging as for an empty reply and clear page
                // 1.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(message);
                    finishLoadWithCount(refreshType, -1);
                    if (refreshType == 1) {
                        clearRecords();
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpSendRecordResult> result) {
                // Clearing the change flag lets the next load-more ask for page + 1 instead of
                // restarting at 1.
                searchParams.setChange(false);
                // The row binder registered in initRecyclerView; the page-1 paths call
                // toggleSelection(null) on it before the rows are replaced.
                RecordDetailsListAdapter2 accountGroupAdapter = (RecordDetailsListAdapter2) recordAdapter.getTypePool().getItemViewBinder(0);
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        finishLoadWithCount(refreshType, -1);
                        if (refreshType == 1) {
                            accountGroupAdapter.toggleSelection(null);
                            clearRecords();
                        }
                    } else {
                        // Page 1: the existing lists are cleared in place or created if missing,
                        // the response is copied in, and its counters become the cached values
                        // later pages reuse.
                        if (refreshType == 1) {
                            accountGroupAdapter.toggleSelection(null);
                            if (stickyDecoration != null)
                                stickyDecoration.clearCache();
                            if (sendRecord.getList() != null) {
                                sendRecord.getList().clear();
                            } else {
                                sendRecord.setList(new ArrayList<>());
                            }
                            if (sendRecord.getSubList() != null) {
                                sendRecord.getSubList().clear();
                            } else {
                                sendRecord.setSubList(new ArrayList<>());
                            }
                            sendRecord.copySendRecord(result.getData());
                            updateCountLabels();
                            setReceiveNum(SendRecordDetailPresenter2.this, sendRecord.getReceive_num());
                            setReceivedNum(SendRecordDetailPresenter2.this, sendRecord.getReceived_num());
                            setFailNum(SendRecordDetailPresenter2.this, sendRecord.getFail_num());
                            setSendNum(SendRecordDetailPresenter2.this, sendRecord.getSend_num());
                            setReplyNum(SendRecordDetailPresenter2.this, sendRecord.getReply_num());
                        } else {
                            // Later pages: after copying the response, the counters are reset from
                            // the cached page-1 values so the tab counts do not change while
                            // scrolling.
                            sendRecord.copySendRecord(result.getData());
                            //数字不变
                            sendRecord.setReceive_num(getReceiveNum(SendRecordDetailPresenter2.this));
                            sendRecord.setReceived_num(getReceivedNum(SendRecordDetailPresenter2.this));
                            sendRecord.setFail_num(getFailNumOf(SendRecordDetailPresenter2.this));
                            sendRecord.setSend_num(getSendNum(SendRecordDetailPresenter2.this));
                            sendRecord.setReply_num(getReplyNum(SendRecordDetailPresenter2.this));
                        }

                        // Passes the current send-state status to the row binder through setMode,
                        // after checking the binder at index 0 exists and is a
                        // RecordDetailsListAdapter2.
                        if (recordAdapter != null && recordAdapter.getTypePool() != null
                                && recordAdapter.getTypePool().size() > 0
                                && recordAdapter.getTypePool().getItemViewBinder(0) != null
                                && recordAdapter.getTypePool().getItemViewBinder(0) instanceof RecordDetailsListAdapter2) {
                            ((RecordDetailsListAdapter2) recordAdapter.getTypePool().getItemViewBinder(0))
                                    .setMode(searchParams.getStatus());
                        }

                        // One full redraw covers both the page-1 and the later-page path.
                        recordAdapter.notifyDataSetChanged();

                        // A missing list counts as 0 rows; e.g. 10 rows leave more data possible,
                        // while 7 rows or 0 mark the end.
                        finishLoadWithCount(refreshType, result.getData().getList() == null ? 0 : result.getData().getList().size());

                        // page advances only when rows came back, so after an empty reply the next
                        // load-more asks for the same page number again.
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            page = refreshType;
                        }

                        // A fresh page 1 starts with nothing checked, so the checked bar,
                        // select-all view and counter are reset.
                        if (refreshType == 1) {
                            getView().getCheckedBar().setVisibility(View.GONE);
                            getView().getCheckAllView().setSelected(false);
                            getView().getCheckedCountText().setText("");
                        }
                    }
                } else {
                    // Unsuccessful result: paging ends as for an error and page 1 is cleared
                    // before the server message is shown.
                    finishLoadWithCount(refreshType, -1);
                    if (refreshType == 1) {
                        accountGroupAdapter.toggleSelection(null);
                        clearRecords();
                    }
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                }
            }

            @Override
            public HttpSendRecordResult parseData(String body) {
                // Non-empty bodies are parsed with the lenient Gson into HttpSendRecordResult; an
                // empty body yields null.
                if (!StringUtils.isEmpty(body)) {
                    Gson gson = CommonUtils.getLenientGson();
                    Type type = new TypeToken<HttpSendRecordResult>() {
                    }.getType();
                    return gson.fromJson(body, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // The requested page is refreshType itself, and num is the fixed page size.
        params.put("page", refreshType);
        params.put("num", pageSize);
        // Optional filters are sent only when set: send_state for a non-zero status, the time
        // range only for date type 7, send_type when not 0, receive_state only on the pickup tab
        // and merge only for a package state above 0.
        if (searchParams.getStatus() != 0) params.put("send_state", searchParams.getStatus());
        params.put("date_type", searchParams.getDate_type());
        if (searchParams.getDate_type() == 7) {
            params.put("time_star", searchParams.getStartTime());
            params.put("time_end", searchParams.getEndTime());
        }
        if (searchParams.getSend_type() != 0) params.put("send_type", searchParams.getSend_type());
        String tag = statusView == null ? "0" : statusView.getTag().toString();
        if (isPickUpStatus(tag)) {
            params.put("receive_state", searchParams.getReceive_state());
        }
        if (searchParams.getPackage_state() > 0) {
            params.put("merge", searchParams.getPackage_state());
        }
        // The account id is left out when empty or "-1".
        if (!StringUtils.isEmpty(searchParams.getZid()) && !StringUtils.isEqual("-1", searchParams.getZid()))
            params.put("", searchParams.getZid());
        params.put("is_third", searchParams.getIs_third());
        // Only one search field is sent, taken in this order: mobile, ticket_no, send_no,
        // search_key, mobile_four, ticket_four.
        if (!StringUtils.isEmpty(searchParams.getMobile())) {
            params.put("mobile", searchParams.getMobile());
        } else if (!StringUtils.isEmpty(searchParams.getTicket_no())) {
            params.put("ticket_no", searchParams.getTicket_no());
        } else if (!StringUtils.isEmpty(searchParams.getSend_no())) {
            params.put("send_no", searchParams.getSend_no());
        } else if (!StringUtils.isEmpty(searchParams.getSearch_key())) {
            params.put("search_key", searchParams.getSearch_key());
        } else if (!StringUtils.isEmpty(searchParams.getMobile_four())) {
            params.put("mobile_four", searchParams.getMobile_four());
        } else if (!StringUtils.isEmpty(searchParams.getTicket_four())) {
            params.put("ticket_four", searchParams.getTicket_four());
        }

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("record/send")
                .addParams(params)
                .setPost()
                .setPath("record/send")
                .setLifecycle(getBaseView())
                .build()
                .execute(httpSendRecord);
    }

    /**
     * 取消网络请求
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("record/send");
        HttpRequest.cancelByTag("send/again");
    }

    private void resendRecords(String sendAll) {
        HttpRequest.cancelByTag("send/again");
        getView().showLoading("", false, false);
        HttpSubscriber<String> httpSendAgain = new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errcode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(message)) {
                        getView().showToast("");
                    } else {
                        getView().showToast(message);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                }
            }

            @Override
            public String parseData(String body) {
                return body;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("send_all", sendAll);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("send/again")
                .addParams(params)
                .setPost()
                .setPath("send/again")
                .setLifecycle(getBaseView())
                .build()
                .execute(httpSendAgain);
    }

    /**
     * 更新状态栏数字
     */
    public void updateCountLabels() {
        // Writes the cached counters into count labels 0 to 4 in the order sent, to receive,
        // received, failed, reply; -1 is the cleared sentinel from clearRecords and shows as 0.
        // Nothing happens without a live activity or before init creates sendRecord.
        if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing() && sendRecord != null) {
            if (sendRecord.getSend_num() == -1) {
                getView().getCountLabel(0).setText("0");
            } else {
                getView().getCountLabel(0).setText("" + sendRecord.getSend_num());
            }
            if (sendRecord.getReceive_num() == -1) {
                getView().getCountLabel(1).setText("0");
            } else {
                getView().getCountLabel(1).setText("" + sendRecord.getReceive_num());
            }
            if (sendRecord.getReceived_num() == -1) {
                getView().getCountLabel(2).setText("0");
            } else {
                getView().getCountLabel(2).setText("" + sendRecord.getReceived_num());
            }
            if (sendRecord.getFail_num() == -1) {
                getView().getCountLabel(3).setText("0");
            } else {
                getView().getCountLabel(3).setText("" + sendRecord.getFail_num());
            }
            if (sendRecord.getReply_num() == -1) {
                getView().getCountLabel(4).setText("0");
            } else {
                getView().getCountLabel(4).setText("" + sendRecord.getReply_num());
            }
        }
    }

    /**
     * 切换状态Tab，更新高亮状态，根据已取件tab显隐取件状态Radio，并重新加载
     */
    public void onStatusTabClick(View tabView) {
        // The old tab loses its highlight before the new one is stored, and a tag that is not
        // numeric falls back to status 0.
        if (statusView != null) {
            statusView.setSelected(false);
        }
        statusView = (LinearLayout) tabView;
        String status = statusView.getTag().toString();
        int send_state = 0;
        if (PhoneUtils.isNumeric(status)) {
            send_state = Integer.valueOf(status);
        }
        searchParams.setStatus(send_state);

        statusView.setSelected(true);
        if (send_state != 0 || send_state != 3) {
            getView().getCheckedBar().setVisibility(View.GONE);
        }
        // updateReceiveStateRadio and loadRecords both read the tag of the tab just stored, so
        // statusView has to be set before either runs.
        updateReceiveStateRadio();
        loadRecords(1, true);
    }

    // 初始化控件，获取待处理数据
    public void init() {
        // A settings row is read from LitePal; when none exists, or the one found reports it is
        // not saved, it is saved so later reads find it.
        settings = LitePal.findFirst(SettingLitepal.class);

        if (settings == null || !settings.isSaved()) {
            if (settings == null) {
                settings = new SettingLitepal();
            }
            settings.save();//保存到数据库
        }
        // Creation order matters: sendRecord and searchParams come before the choice lists and the
        // RecyclerView, which read them, and the lists come before initListeners.
        sendRecord = new HttpSendRecordResult();
        sendRecord.setList(new ArrayList<>());
        searchParams = new SendRecordSearch();

        accountList = new ArrayList<>();
        fetchedAccounts = new ArrayList<>();
        initDateDefaults();
        initTimeList();
        initExpressList();
        initFaceList();
        // Accounts load asynchronously; until the reply arrives accountList stays empty, and
        // buildAccountList fills it afterwards.
        fetchAllAccounts();
        initReceiveStateList();
        initPackageStateList();
        initRecyclerView();
        initListeners();
        if (settings.getAccountType() != 1) {
            getView().getAccountFilterView().setVisibility(View.GONE);
        }
    }

    /**
     * Opens the chat screen for a row, except that failed rows (send_state 3) and send type 2 rows
     * whose sms_send is not 1 only show a toast.
     */
    private void handleItemClick(int position) {
        if (sendRecord == null || sendRecord.getList() == null || sendRecord.getList().size() < position) {
            return;
        }
        if (sendRecord.getList().get(position).getSend_state() == 3) {
            getView().showToast("发送已失败，不能跳转回复界面");
        } else {
            if (sendRecord.getList().get(position).getSend_type() == 2) {
                if (sendRecord.getList().get(position).getSms_send() == 1) {
                    Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
                    intent.putExtra("mobile", sendRecord.getList().get(position).getMobile());
                    intent.putExtra("", sendRecord.getList().get(position).getRid());
                    intent.putExtra("create_time", "" + sendRecord.getList().get(position).getCreate_time());
                    getView().getActivity().startActivity(intent);
                } else {
                    getView().showToast("群呼不能跳转到回复界面");
                }
            } else {
                // On status tab 4, opening a row with see_reply 1 clears that flag first and
                // redraws the row.
                if (searchParams.getStatus() == 4 && sendRecord.getList().get(position).getSee_reply() == 1) {
                    sendRecord.getList().get(position).setSee_reply(0);
                    recordAdapter.notifyItemChanged(position);
                }
                Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
                intent.putExtra("mobile", sendRecord.getList().get(position).getMobile());
                intent.putExtra("", sendRecord.getList().get(position).getRid());
                intent.putExtra("create_time", "" + sendRecord.getList().get(position).getCreate_time());
                getView().getActivity().startActivity(intent);
            }

        }
    }

    /**
     * Dials through ACTION_CALL after a confirmation dialog, and only when PhoneUtils.isMobile
     * accepts the number; the item click requests the CALL_PHONE permission before this runs.
     */
    private void callCustomer(int position) {
        if (sendRecord == null || sendRecord.getList() == null || sendRecord.getList().size() <= position) {
            return;
        } else {
            String mobile = sendRecord.getList().get(position).getMobile();
            if (PhoneUtils.isMobile(mobile)) {
                ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
                dialog.setPhone("" + mobile);
                dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mobile));
                        getView().getActivity().startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                getView().showToast("请选择联系方式是手机号码进行联系");
            }
        }
    }

    /**
     * 构建账号列表：头部占位项 + 接口返回的账号
     */
    private void buildAccountList() {
        // Rebuilds accountList in place rather than replacing it, keeping the same list object.
        if (accountList == null) {
            accountList = new ArrayList<>();
        } else {
            accountList.clear();
        }

        // 第一个为默认选中的占位项
        AccountList account = new AccountList();
        // The placeholder's zid "0" matches the default that applyFilterSelection uses, so leaving
        // it checked means no account filter.
        account.setCheck(true);
        account.setNickname("");
        account.setZid("0");
        account.setUsername("");
        accountList.add(account);

        if (fetchedAccounts != null && fetchedAccounts.size() > 0) {
            accountList.addAll(fetchedAccounts);
        }
    }

    // 更新当前选中的数量
    private void updateCheckedCount() {
        // Counts checked rows: none hides the checked bar; otherwise the bar shows the count, and
        // the select-all view is on only when every row is checked, e.g. 5 of 5 turns it on and 4
        // of 5 turns it off.
        int checkedNum = 0;
        for (HttpSendRecordResult.SendDetail sendDetail : sendRecord.getList()) {
            if (sendDetail.isChecked()) {
                checkedNum += 1;
            }
        }
        if (checkedNum == 0) {
            getView().getCheckedBar().setVisibility(View.GONE);
        } else {
            getView().getCheckedBar().setVisibility(View.VISIBLE);
            if (checkedNum == sendRecord.getList().size()) {
                getView().getCheckAllView().setSelected(true);
                getView().getCheckedCountText().setText("" + checkedNum + ")");
            } else {
                getView().getCheckAllView().setSelected(false);
                getView().getCheckedCountText().setText("" + checkedNum + ")");
            }
        }
    }

    private void copyTicketNo(int position) {
        if (sendRecord == null || sendRecord.getList() == null || sendRecord.getList().size() < position) {
            return;
        } else {
            // Copies the row's ticket number to the system clipboard and confirms with a toast; an
            // empty ticket number does nothing.
            if (!StringUtils.isEmpty(sendRecord.getList().get(position).getTicket_no())) {
                ClipboardManager cmb = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText("", sendRecord.getList().get(position).getTicket_no()));

                getView().showToast("复制单号成功");
            }
        }

    }


    private void initRecyclerView() {
        // Vertical list backed by a MultiTypeAdapter with one binder for SendDetail rows; its
        // items are sendRecord's list, which the load and delete paths change in place.
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recordAdapter = new MultiTypeAdapter();
        RecordDetailsListAdapter2 contentAdapter = new RecordDetailsListAdapter2(searchParams.getStatus());
        recordAdapter.register(HttpSendRecordResult.SendDetail.class, contentAdapter);
        recordAdapter.setItems(sendRecord.getList());
        recyclerView.setAdapter(recordAdapter);

        // 按发送批次分组的悬停头部
        stickyDecoration = PowerfulStickyDecoration.Builder.init(new DecorationTextProvider() {
            @Override
            public String getGroupName(int position) {
                if (sendRecord != null && sendRecord.getList() != null && sendRecord.getList().size() > position) {
                    return sendRecord.getList().get(position).getSend_id();
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (sendRecord != null && sendRecord.getList() != null && sendRecord.getList().size() > position) {
                    // Each header is freshly inflated, showing the row's create time and a toggle
                    // text chosen by the row's showing flag.
                    View header = LayoutInflater.from(getView().getActivity())
                            .inflate(R.layout.item_send_record_title2, null, false);
                    TextView sendTimeView = header.findViewById(R.id.tv_sendTime);
                    HttpSendRecordResult.SendDetail detail = sendRecord.getList().get(position);
                    sendTimeView.setText(DateFormatter.formatCreateTime(detail.getCreate_time()));
                    TextView toggleView = header.findViewById(R.id.tv_hideOrShow);
                    if (detail.isShowing()) {
                        toggleView.setText("");
                    } else {
                        toggleView.setText("");
                    }
                    return header;
                }
                return null;
            }
        }).setGroupBackground(getView().getActivity().getResources().getColor(R.color.main_bg2))
                .setGroupHeight(ScreenUtils.dpToPx(getView().getActivity(), 45.0F))
                .setOnClickListener(new DecorationClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                        // Toggle click: the showing flag is flipped on the group's first row and
                        // copied to every following row with the same send_id, then the header is
                        // rebuilt and that row range refreshed; e.g. a group at positions 4 to 6
                        // gives firstPosition 4, lastPosition 6 and a range of 3 rows.
                        if (id == R.id.tv_hideOrShow) {
                            if (sendRecord == null || sendRecord.getList() == null || sendRecord.getList().size() <= position) {
                                return;
                            }
                            // 展开/收起同一批次的全部记录
                            String sendId = sendRecord.getList().get(position).getSend_id();
                            int firstPosition = stickyDecoration.getFirstInGroupPosition(position);
                            boolean showing = !sendRecord.getList().get(firstPosition).isShowing();
                            sendRecord.getList().get(firstPosition).setShowing(showing);
                            int index = firstPosition;
                            int lastPosition = index;
                            // The loop stops at the first row with another send_id, so it covers a
                            // batch only as far as its rows sit next to each other.
                            for (; index < sendRecord.getList().size()
                                    && StringUtils.isEqual(sendRecord.getList().get(index).getSend_id(), sendId); index++) {
                                sendRecord.getList().get(index).setShowing(showing);
                                lastPosition = index;
                            }
                            View header = LayoutInflater.from(getView().getActivity())
                                    .inflate(R.layout.item_send_record_title2, null, false);
                            ((TextView) header.findViewById(R.id.tv_sendTime))
                                    .setText(DateFormatter.formatCreateTime(sendRecord.getList().get(position).getCreate_time()));
                            TextView toggleView = header.findViewById(R.id.tv_hideOrShow);
                            if (showing) {
                                toggleView.setText("");
                            } else {
                                toggleView.setText("");
                            }
                            // The header view rebuilt for the new state is passed to notifyRedraw
                            // for this position.
                            stickyDecoration.notifyRedraw(getView().getRecyclerView(), header, position);
                            if (recordAdapter != null) {
                                ((RecordDetailsListAdapter2) recordAdapter.getTypePool().getItemViewBinder(0)).toggleSelection(sendId);
                                recordAdapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1);
                            }
                        } else if (id == R.id.tv_repeatSend && sendRecord != null && sendRecord.getList() != null
                                && sendRecord.getList().size() > position) {
                            // Repeat-send opens RepeatSendActivity with the batch's send_id and
                            // the current status tag, under request code 17.
                            String sendId = sendRecord.getList().get(position).getSend_id();
                            String status = statusView == null ? "0" : statusView.getTag().toString();
                            Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
                            intent.putExtra("sendId", sendId);
                            intent.putExtra("status", status);
                            getView().getActivity().startActivityForResult(intent, 17);
                        }
                    }
                }).build();
        getView().getRecyclerView().addItemDecoration(stickyDecoration);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        contentAdapter.setOnItemClickListener(new RecordDetailsListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A negative position is ignored before any list access.
                if (position < 0) {
                    return;
                }
                // Dispatch by the id of the clicked child view: delete icon, merge details, call,
                // check box, phone text or ticket number.
                switch (itemView.getId()) {
                    case R.id.adapter_list_item_ll_image:
                        confirmDelete(position);
                        break;
                    case R.id.btn_merge_desc: {
                        Intent intent = new Intent(getView().getActivity(), DetailListMergeInfoActivity.class);
                        intent.putExtra("send_id", sendRecord.getList().get(position).getSend_id());
                        intent.putExtra("mobile", sendRecord.getList().get(position).getMobile());
                        intent.putExtra("send_type", sendRecord.getList().get(position).getSend_type());
                        getView().getActivity().startActivity(intent);
                        break;
                    }
                    case R.id.ll_callPhone:
                        // Calling needs CALL_PHONE at runtime, so callCustomer runs only from the
                        // granted callback.
                        CommonUtils.requestPermissions(getView().getActivity(), new String[]{"android.permission.CALL_PHONE"}, new PermissionCallbacks() {
                            @Override
                            public void onGranted() {
                                callCustomer(position);
                            }

                            @Override
                            public void onDenied(List list, String message, boolean permanently) {
                                PermissionCallback2.onDenied(this, list, message, permanently);
                            }
                        });
                        break;
                    case R.id.ll_check:
                        if (sendRecord != null && sendRecord.getList() != null
                                && sendRecord.getList().size() >= position) {
                            // Flips the row's check flag, redraws that row and recomputes the
                            // checked bar.
                            boolean checked = !sendRecord.getList().get(position).isChecked();
                            sendRecord.getList().get(position).setChecked(checked);
                            recordAdapter.notifyItemChanged(position);
                            updateCheckedCount();
                            break;
                        }
                        return;
                    case R.id.tv_client_phone:
                        handleItemClick(position);
                        break;
                    case R.id.tv_ticketNo:
                        copyTicketNo(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initListeners() {
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for page + 1, or for page 1 when the search parameters changed
                // since the last successful load, so paging does not continue an earlier query.
                int pages = page + 1;
                if (searchParams.isChange()) pages = 1;
                loadRecords(pages, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1.
                loadRecords(1, true);
            }
        });
        // 取件状态筛选事件监听
        receiveStateListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Picked-up maps to receive state 3 and not-picked-up to 2; any other id becomes
                // 0, meaning all.
                int receiveState = -1;
                switch (checkedId) {
                    case R.id.rb_has_pick_up:
                        receiveState = 3;
                        break;
                    case R.id.rb_not_pick_up:
                        receiveState = 2;
                        break;
                }
                if (receiveState > 0) {
                    applyReceiveState(receiveState);
                } else {
                    applyReceiveState(0);
                }
            }
        };
        getView().getReceiveStateGroup().setOnCheckedChangeListener(receiveStateListener);

    }

    private void initTimeList() {
        // A non-zero "day" extra in the launching intent preselects date type 1 instead of 5. Both
        // branches build the list in the order 5, 1, 2, 6, 7, where 7 is the custom range handled
        // by the full window.
        Intent intent = getView().getActivity().getIntent();
        int day = 0;
        if (intent != null && intent.hasExtra("day"))
            day = intent.getIntExtra("day", 0);
        if (day == 0) {

            timeList = new ArrayList<TimeList>();
            TimeList date5 = new TimeList();
            date5.setCheck(true);
            date5.setName("");
            date5.setDate_type(5);
            timeList.add(date5);
            TimeList date1 = new TimeList();
            date1.setCheck(false);
            date1.setName("");
            date1.setDate_type(1);
            timeList.add(date1);

            // searchParams must already exist here, because the default date type is written into
            // it.
            searchParams.setDate_type(5);
        } else {
            timeList = new ArrayList<TimeList>();
            TimeList date5 = new TimeList();
            date5.setCheck(false);
            date5.setName("");
            date5.setDate_type(5);
            timeList.add(date5);
            TimeList date1 = new TimeList();
            date1.setCheck(true);
            date1.setName("");
            date1.setDate_type(1);
            timeList.add(date1);
            searchParams.setDate_type(1);
        }

        TimeList date2 = new TimeList();
        date2.setCheck(false);
        date2.setName("");
        date2.setDate_type(2);
        timeList.add(date2);
        TimeList date6 = new TimeList();
        date6.setCheck(false);
        date6.setName("");
        date6.setDate_type(6);
        timeList.add(date6);
        TimeList date7 = new TimeList();
        date7.setCheck(false);
        date7.setName("");
        date7.setDate_type(7);
        timeList.add(date7);
    }

    private void initExpressList() {
        // Send types 0, 1 and 2 with 0 checked; loadRecords leaves send type 0 out of the request.
        expressList = new ArrayList<>();
        TimeList all = new TimeList();
        all.setCheck(true);
        all.setSend_type(0);
        all.setName("");
        expressList.add(all);
        TimeList normal = new TimeList();
        normal.setCheck(false);
        normal.setSend_type(1);
        normal.setName("");
        expressList.add(normal);
        TimeList group = new TimeList();
        group.setCheck(false);
        group.setSend_type(2);
        group.setName("");
        expressList.add(group);
    }

    private void initFaceList() {
        // Face types 2, checked by default, and 1; the chosen value reaches the request as
        // is_third.
        faceTypeList = new ArrayList<>();
        TimeList all = new TimeList();
        all.setCheck(true);
        all.setName("");
        all.setFace_type(2);
        faceTypeList.add(all);
        TimeList normal = new TimeList();
        normal.setCheck(false);
        normal.setName("");
        normal.setFace_type(1);
        faceTypeList.add(normal);
    }

    private void initDateDefaults() {
        // The default custom range is yesterday to today. On the first day of a month these dates
        // fall in different months, so validateDateRange rejects the default range until the user
        // changes it.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        startDate = dateFormat.format(calendar.getTime());
        System.out.println("" + dateFormat.format(calendar.getTime()));

        calendar = Calendar.getInstance();
        todayDate = dateFormat.format(calendar.getTime());
        endDate = todayDate;
    }


    // 取件状态列表初始化
    private void initReceiveStateList() {
        // Receive states 0 for all (checked), 2 and 3, the same values the pickup radio buttons
        // map to.
        receiveStateList = new ArrayList<>();

        TimeList all = new TimeList();
        all.setCheck(true);
        all.setReceive_state(0);
        all.setName("");
        receiveStateList.add(all);

        TimeList not_pick_up = new TimeList();
        not_pick_up.setCheck(false);
        not_pick_up.setReceive_state(2);
        not_pick_up.setName("");
        receiveStateList.add(not_pick_up);

        TimeList has_pick_up = new TimeList();
        has_pick_up.setCheck(false);
        has_pick_up.setReceive_state(3);
        has_pick_up.setName("");
        receiveStateList.add(has_pick_up);

    }

    // 合包筛选列表初始化
    private void initPackageStateList() {
        // Package states 0, checked by default, and 1; only 1 reaches the request as merge.
        packageStateList = new ArrayList<>();

        TimeList not_merge = new TimeList();
        not_merge.setCheck(true);
        not_merge.setPackage_state(0);
        not_merge.setName("");
        packageStateList.add(not_merge);

        TimeList merge = new TimeList();
        merge.setCheck(false);
        merge.setPackage_state(1);
        merge.setName("");
        packageStateList.add(merge);
    }

    private void fetchAllAccounts() {
        // Loads all accounts from record/getAllAccount without parameters; on success the returned
        // list becomes fetchedAccounts and accountList is rebuilt with the placeholder first, even
        // when no list came back.
        HttpRequest.cancelByTag("record/getAllAccount");
        HttpSubscriber<HttpAccountResult> httpAllAccount = new HttpSubscriber<HttpAccountResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }

            @Override
            public void showError(int errcode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(message);
                }
            }

            @Override
            public void showResult(HttpResult<HttpAccountResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        setFetchedAccounts(SendRecordDetailPresenter2.this, result.getData().getList());
                    }
                    buildAccountList();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("");
                    }
                }
            }

            @Override
            public HttpAccountResult parseData(String body) {
                if (!StringUtils.isEmpty(body)) {
                    Gson gson = CommonUtils.getLenientGson();
                    Type type = new TypeToken<HttpAccountResult>() {
                    }.getType();
                    return gson.fromJson(body, type);
                }
                return null;
            }
        };
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("record/getAllAccount")
                .setPost()
                .setPath("record/getAllAccount")
                .setLifecycle(getBaseView())
                .build()
                .execute(httpAllAccount);
    }

    /**
     * Opens the full filter window at anchorView in the given mode. The window is created once,
     * with its account section enabled only for accountType 1; its onConfirm copies the window's
     * dates and choice lists back into this presenter and then applies them.
     */
    public void showFilterWindow(View anchorView, FilterPopupWindow.ShowFilterType showFilterType) {

        // 使用自定义的筛选弹窗
        if (filterWindow == null) {
            FilterPopupWindow.FilterConfig config = new FilterPopupWindow.FilterConfig(-1, -1, true, settings.getAccountType() == 1, FilterPopupWindow.FilterWindowType.SEND_RECORD_DETAIL);

            filterWindow = new FilterPopupWindow(getView().getActivity(), config, new FilterPopupWindow.FilterListener() {
                @Override
                public void onConfirm() {

                    // 更新日期范围
                    startDate = filterWindow.getStartDate();
                    endDate = filterWindow.getEndDate();

                    // 更新筛选数据
                    timeList.clear();
                    timeList.addAll(filterWindow.getInTimeList());
                    expressList.clear();
                    expressList.addAll(filterWindow.getSendModeList());
                    if (settings.getAccountType() == 1) {
                        accountList.clear();
                        accountList.addAll(filterWindow.getAccountAllList());
                    }
                    faceTypeList.clear();
                    faceTypeList.addAll(filterWindow.getFaceSheetList());
                    receiveStateList.clear();
                    receiveStateList.addAll(filterWindow.getPickupStatusList());
                    packageStateList.clear();
                    packageStateList.addAll(filterWindow.getCustomerPackageList());

                    applyFilterSelection();
                }
            });
        }

        // 准备参数
        FilterPopupWindow.FilterParams params = new FilterPopupWindow.FilterParams();
        // Each show passes the current lists and dates, so the window opens on the present
        // selection; the account list is passed only for accountType 1, and detailCode carries the
        // status tab tag.
        params.outTime = false;
        String tag = statusView == null ? "0" : statusView.getTag().toString();
        params.detailCode = tag;
        params.inTimeList = timeList;
        params.sendModeList = expressList;
        if (settings.getAccountType() == 1) {
            params.accountList = accountList;
        }
        params.faceSheetList = faceTypeList;
        params.pickupStatusList = receiveStateList;
        params.customerPackageList = packageStateList;
        params.startDate = startDate;
        params.endDate = endDate;
        params.mode = showFilterType;

        filterWindow.show(params, anchorView, 5, 0, 0);
    }

    private boolean isNormalStatus(String status) {
        if (TextUtils.isEmpty(status))
            return false;
        return status.equals("0") || status.equals("3");
    }

    /**
     * True only for the tag "3"; a null or empty tag gives false.
     */
    private boolean isPickUpStatus(String status) {
        if (TextUtils.isEmpty(status))
            return false;
        return status.equals("3");
    }

    private void finishLoadWithCount(int currentPage, int listSize) {
        // An idle refresh layout means the load was started in code with the loading dialog, so
        // the dialog is hidden; otherwise the pull-to-refresh or load-more indicator is finished.
        // Either way fewer rows than pageSize, including -1 for errors, marks no more data.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
            if (listSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            finishRefreshOrLoadMore(currentPage, listSize);
        }
    }

    /**
     * 结束下拉刷新或上拉加载；第一页刷新后滚到顶
     */
    private void finishRefreshOrLoadMore(int currentPage, int listSize) {
        // Page 1 ends the refresh and scrolls back to the top; later pages end the load-more
        // instead.
        if (currentPage == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (listSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (listSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    private String buildCheckedJson() {
        List checkedList = new ArrayList<>();
        int total = sendRecord.getList().size();
        for (int j = 0; j < total; j++) {
            if (sendRecord.getList().get(j).isChecked()) {
                checkedList.add(sendRecord.getList().get(j));
            }
        }
        if (checkedList.size() == 0) {
            getView().showToast("请先选择需要发送的信息");
            return null;
        }
        return new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes attributes) {
                if (attributes != null && attributes.getName() != null) {
                    return JsonFieldFilter.isExcluded(attributes.getName());
                }
                return true;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create().toJson(checkedList);
    }

    /**
     * Joins the rids of checked rows with commas, e.g. checked rows a and c give "a,c"; a comma is
     * added only between entries. With none checked it shows a toast and returns null.
     */
    private String getCheckedRids() {
        StringBuilder ridBuilder = new StringBuilder();
        int total = sendRecord.getList().size();
        for (int j = 0; j < total; j++) {
            if (sendRecord.getList().get(j).isChecked()) {
                if (ridBuilder.length() > 0
                        && ridBuilder.charAt(ridBuilder.length() - 1) != ',') {
                    ridBuilder.append(",");
                }
                ridBuilder.append(sendRecord.getList().get(j).getRid());
            }
        }
        if (ridBuilder.length() == 0) {
            getView().showToast("请先选择需要发送的信息");
            return null;
        }
        return ridBuilder.toString();
    }

    public void confirmDelete(int position) {
        // Only failed rows (send_state 3) can be deleted. A negative position collects every
        // checked failed row; any other position takes that row if it failed. With nothing
        // deletable a toast replaces the dialog.
        if (sendRecord == null || sendRecord.getList() == null || sendRecord.getList().size() < position) return;

        String r = null;
        List rList = new ArrayList();
        if (position < 0) {
            // 批量删除：只删除选中且发送失败的记录
            StringBuffer rString = new StringBuffer();
            if (sendRecord != null && sendRecord.getList() != null) {
                for (int i = 0; i < sendRecord.getList().size(); i++) {
                    if (sendRecord.getList().get(i).isChecked() && sendRecord.getList().get(i).getSend_state() == 3) {
                        rList.add(sendRecord.getList().get(i).getRid());
                        rString.append(sendRecord.getList().get(i).getRid()).append(",");
                    }
                }
            }
            if (rList.size() > 0) {
                // Drops the trailing comma, e.g. "a,b," becomes "a,b".
                r = rString.substring(0, rString.length() - 1);
            }
        } else if (sendRecord.getList().get(position).getSend_state() == 3) {
            r = sendRecord.getList().get(position).getRid();
        }
        if (TextUtils.isEmpty(r)) {
            getView().showToast("");
            return;
        }
        MessageDialog dialog = new MessageDialog(getView().getActivity());
        // The listener keeps the position, the rid list and the joined rid text, so
        // DeleteRecordCallback can remove the same rows once the server confirms.
        dialog.show(String.format("", position >= 0 ? "" : ""), "删除后无法恢复，请确认", "", "", new DeleteRecordListener(this, position, rList, r), null, null);
    }

    // ===================== 内部回调使用的静态访问器 =====================

    public static int setReceivedNum(SendRecordDetailPresenter2 p, int v) {
        // Static accessors let classes such as DeleteRecordCallback read and set this presenter's
        // private state; each setter returns the value it stored.
        p.receivedNum = v;
        return v;
    }

    public static int getReplyNum(SendRecordDetailPresenter2 p) {
        return p.replyNum;
    }

    public static int setReplyNum(SendRecordDetailPresenter2 p, int v) {
        p.replyNum = v;
        return v;
    }

    public static String setStartDate(SendRecordDetailPresenter2 p, String s) {
        p.startDate = s;
        return s;
    }

    public static int getPage(SendRecordDetailPresenter2 p) {
        return p.page;
    }

    public static FilterPopupWindow getFilterWindow(SendRecordDetailPresenter2 p) {
        return p.filterWindow;
    }

    public static int setPage(SendRecordDetailPresenter2 p, int v) {
        p.page = v;
        return v;
    }

    public static String setEndDate(SendRecordDetailPresenter2 p, String s) {
        p.endDate = s;
        return s;
    }

    public static List getTimeList(SendRecordDetailPresenter2 p) {
        return p.timeList;
    }

    public static List getExpressList(SendRecordDetailPresenter2 p) {
        return p.expressList;
    }

    public static SettingLitepal getSettings(SendRecordDetailPresenter2 p) {
        return p.settings;
    }

    public static List getAccountList(SendRecordDetailPresenter2 p) {
        return p.accountList;
    }

    public static List getFaceList(SendRecordDetailPresenter2 p) {
        return p.faceTypeList;
    }

    public static List getReceiveStateList(SendRecordDetailPresenter2 p) {
        return p.receiveStateList;
    }

    public static List getPackageStateList(SendRecordDetailPresenter2 p) {
        return p.packageStateList;
    }

    public static void triggerApplyFilter(SendRecordDetailPresenter2 p) {
        p.applyFilterSelection();
    }

    public static SendRecordSearch getSearchParams(SendRecordDetailPresenter2 p) {
        return p.searchParams;
    }

    public static void applyReceiveStateFor(SendRecordDetailPresenter2 p, int receiveState) {
        p.applyReceiveState(receiveState);
    }

    public static HttpSendRecordResult getSendRecord(SendRecordDetailPresenter2 p) {
        return p.sendRecord;
    }

    public static PowerfulStickyDecoration getStickyDecoration(SendRecordDetailPresenter2 p) {
        return p.stickyDecoration;
    }

    public static MultiTypeAdapter getRecordAdapter(SendRecordDetailPresenter2 p) {
        return p.recordAdapter;
    }

    public static LinearLayout getSelectedStatusView(SendRecordDetailPresenter2 p) {
        return p.statusView;
    }

    public static void refreshCheckedCount(SendRecordDetailPresenter2 p) {
        p.updateCheckedCount();
    }

    /**
     * Stores the given list itself as fetchedAccounts; buildAccountList then copies its items
     * after the placeholder.
     */
    public static List setFetchedAccounts(SendRecordDetailPresenter2 p, List extModels) {
        p.fetchedAccounts = extModels;
        return extModels;
    }

    public static void rebuildAccountList(SendRecordDetailPresenter2 p) {
        p.buildAccountList();
    }

    public static void openChat(SendRecordDetailPresenter2 p, int i) {
        p.handleItemClick(i);
    }

    public static void dialCustomer(SendRecordDetailPresenter2 p, int i) {
        p.callCustomer(i);
    }

    public static void copyTicketNoStatic(SendRecordDetailPresenter2 p, int i) {
        p.copyTicketNo(i);
    }

    public static int getSendNum(SendRecordDetailPresenter2 p) {
        return p.sendNum;
    }

    public static int setSendNum(SendRecordDetailPresenter2 p, int v) {
        p.sendNum = v;
        return v;
    }

    public static int getFailNumOf(SendRecordDetailPresenter2 p) {
        return p.failNum;
    }

    public static int setFailNum(SendRecordDetailPresenter2 p, int v) {
        p.failNum = v;
        return v;
    }

    /**
     * Static form of finishLoadWithCount, where child is the page number.
     */
    public static void finishLoadWithCount(SendRecordDetailPresenter2 p, int child, int listSize) {
        p.finishLoadWithCount(child, listSize);
    }

    public static int getReceiveNum(SendRecordDetailPresenter2 p) {
        return p.receiveNum;
    }

    public static int setReceiveNum(SendRecordDetailPresenter2 p, int v) {
        p.receiveNum = v;
        return v;
    }

    public static int getReceivedNum(SendRecordDetailPresenter2 p) {
        return p.receivedNum;
    }
}
