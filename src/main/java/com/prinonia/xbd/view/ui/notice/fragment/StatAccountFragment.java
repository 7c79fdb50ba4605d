/*
 * Shows a table of photo counts per account, with a date filter and, when the stored setting's
 * account type is 1, an account filter. initListeners loads or creates the stored settings, sets
 * defaults (yesterday to today, with "今天" selected) and requests today's figures. The filter popup
 * writes the chosen dates, time options and accounts back into this fragment's fields, and its
 * confirm runs refreshData, which turns those choices into a query map for fetchStat. Each reply
 * reaches onStatLoaded, which fills the list with a header row plus the returned rows, shows the
 * total and rebuilds the account choices when needed.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.TimeList;
import com.prinonia.xbd.view.adapters.ScanSaveStatAdapter;
import com.prinonia.xbd.view.mvp.help.ScanTicketHelper;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpScanSavePicStatResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.widget.FilterPopupWindow;

import app.gson.CommonUtils;
import app.ui.main.common.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePal;

public class StatAccountFragment extends BaseFragment {

    @BindView(R.id.rl_express)
    public ShapeRelativeLayout rlExpress;

    @BindView(R.id.rl_date)
    public ShapeRelativeLayout rlDate;

    @BindView(R.id.rl_account)
    public ShapeRelativeLayout rlAccount;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.tv_account)
    public TextView tvAccount;

    @BindView(R.id.tv_total)
    public TextView tvTotal;

    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;

    private SettingLitepal settings;  // 操作：设置项
    private List<TimeList> timeList;  // 时间筛选列表
    private String startDate, endDate; // 时间筛选
    /**
     * Today's date in yyyy-MM-dd form, set by initDates.
     */
    private String today;
    private List<AccountList> accountList;  // 账号筛选
    /**
     * True once a reply has supplied sub-accounts. While it is true, later successful replies do
     * not rebuild accountList, so the user's checked account survives refreshes.
     */
    public boolean accountLoaded = false;

    /**
     * Created in initDates; refreshData passes it to the date-range helpers, so initDates must run
     * first.
     */
    private SimpleDateFormat df;
    /**
     * Built on the first showFilterPopup call and reused afterwards.
     */
    private FilterPopupWindow filterPopup;

    private ScanSaveStatAdapter statAdapter;

    @Override
    public View createRootView() {
        return View.inflate(getContext(), R.layout.fragment_scan_save_stat, null);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // 统计页不显示快递公司
        rlExpress.setVisibility(View.GONE);
        // Uses the first stored SettingLitepal row. With none, a default row is created and saved,
        // so settings is non-null afterwards.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null || !settings.isSaved()) {
            if (settings == null) {
                settings = new SettingLitepal();
            }
            settings.save();
        }

        // The account filter row is shown only for account type 1; the popup config and
        // refreshData check the same value.
        if (settings.getAccountType() == 1) {
            rlAccount.setVisibility(View.VISIBLE);
        } else {
            rlAccount.setVisibility(View.GONE);
        }

        // Dates and the time list must exist before any filter is shown, and the adapter must
        // exist before onStatLoaded calls setNewData.
        initDates();
        initTimeList();
        initAdapter();
        // Null args make fetchStat ask for date_type 1, which matches the "今天" entry that
        // initTimeList checks.
        fetchStat(null);
    }

    /**
     * 下拉筛选项View
     *
     * @param view   显示的父View
     */
    public void showFilterPopup(View view, FilterPopupWindow.ShowFilterType showFilterType) {
        // The popup and its listener are created once. On confirm, the listener copies the popup's
        // start and end dates, time list and, for account type 1, account list into this fragment,
        // then refreshes.
        if (null == filterPopup) {
            FilterPopupWindow.FilterConfig filterConfig;
            filterConfig = new FilterPopupWindow.FilterConfig(-1,
                    -1, true, settings.getAccountType() == 1,
                    FilterPopupWindow.FilterWindowType.TIME);
            filterPopup = new FilterPopupWindow(getHostActivity(), filterConfig, new FilterPopupWindow.FilterListener() {
                @Override
                public void onConfirm() {
                    startDate = filterPopup.getStartDate();
                    endDate = filterPopup.getEndDate();
                    timeList.clear();
                    timeList.addAll(filterPopup.getInTimeList());
                    if (settings.getAccountType() == 1) {
                        if (accountList == null) {
                            accountList = new ArrayList<>();
                        }
                        accountList.clear();
                        accountList.addAll(filterPopup.getAccountAllList());
                    }
                    refreshData();
                }
            });
        }

        // Parameters are rebuilt on every show from the current timeList, accountList and date
        // range; the express, face-sheet and pickup-status filters are passed as null.
        FilterPopupWindow.FilterParams filterParams = new FilterPopupWindow.FilterParams();
        filterParams.outTime = false;
        filterParams.pickupCode = "0";
        filterParams.inTimeList = timeList;
        filterParams.expressList = null;
        // accountList is passed only for account type 1.
        if (settings.getAccountType() == 1) {
            filterParams.accountList = accountList;
        }
        filterParams.faceSheetList = null;
        filterParams.pickupStatusList = null;
        filterParams.startDate = startDate;
        filterParams.endDate = endDate;
        filterParams.mode = showFilterType;

        filterPopup.show(filterParams, view, Gravity.END, 0, 0);
    }

    // 更新账号筛选列表数据
    private void updateAccountList(@Nullable HttpScanSavePicStatResult data) {
        // Once sub-accounts are loaded, a successful reply keeps the existing list and its check
        // marks. Null data, as after a failed fetch, always resets the list.
        if (accountLoaded && data != null) return;
        accountLoaded = false;

        if (accountList == null) {
            accountList = new ArrayList<>();
        } else {
            accountList.clear();
        }
        // The first entry stands for all accounts, has zid "0" and is checked by default;
        // refreshData sends no account filter for zid "0".
        AccountList totalAccount = new AccountList();
        totalAccount.setCheck(true);
        totalAccount.setNickname("全部账号");
        totalAccount.setZid("0");
        totalAccount.setUsername("");
        accountList.add(totalAccount);

        // Example: a reply with three sub-accounts gives four entries and sets accountLoaded. A
        // reply with none leaves only the all-accounts entry and accountLoaded false, so the next
        // reply tries again.
        if (data != null && data.getSubList() != null && !data.getSubList().isEmpty()) {
            accountLoaded = true;
            accountList.addAll(data.getSubList());
        }
    }

    private void initAdapter() {
        statAdapter = new ScanSaveStatAdapter();
        rvDataList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvDataList.setAdapter(statAdapter);
    }

    private void initDates() {
        // The start and end dates hold this yyyy-MM-dd form, and the range helpers in refreshData
        // parse with the same formatter.
        df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA); // 设置日期格式
        Calendar calendar = Calendar.getInstance();     // 得到日历
        // 昨天
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        // startDate defaults to one day before today, and endDate is set to today from a fresh
        // Calendar.
        startDate = df.format(calendar.getTime());
        System.out.println("昨天：" + df.format(calendar.getTime()));
        calendar = Calendar.getInstance();     //得到日历
        today = df.format(calendar.getTime());
        endDate = today;
    }

    private void initTimeList() {
        // Five options with date_type codes 5, 1, 2, 6 and 7; only "今天" (1) starts checked.
        // refreshData uses the first checked entry, so if several are checked, list order decides.
        timeList = new ArrayList<>();
        TimeList timeListBean = new TimeList();
        timeListBean.setCheck(false);
        timeListBean.setName("一周内");
        timeListBean.setDate_type(5);  //一周内
        timeList.add(timeListBean);

        TimeList todayTime = new TimeList();
        todayTime.setCheck(true);
        todayTime.setName("今天");
        todayTime.setDate_type(1);  //今天
        timeList.add(todayTime);

        TimeList yesterdayTime = new TimeList();
        yesterdayTime.setCheck(false);
        yesterdayTime.setName("昨天");
        yesterdayTime.setDate_type(2); //昨天
        timeList.add(yesterdayTime);

        TimeList monthTimeBen = new TimeList();
        monthTimeBen.setCheck(false);
        monthTimeBen.setName("一月内");
        monthTimeBen.setDate_type(6); //一月内
        timeList.add(monthTimeBen);

        TimeList customTime = new TimeList();
        customTime.setCheck(false);
        customTime.setName("自定义时间");
        customTime.setDate_type(7); //自定义时间
        timeList.add(customTime);
    }

    // 统计结果回调
    private void onStatLoaded(boolean isSuccess, HttpScanSavePicStatResult data) {
        // The header row is the first list item, so the column titles appear as row 0, and a
        // failed fetch still shows the header alone.
        List<HttpScanSavePicStatResult.DataDto> stats = new ArrayList<>();
        // 表头也放到列表中
        HttpScanSavePicStatResult.DataDto statTitle = new HttpScanSavePicStatResult.DataDto();
        statTitle.setDate("日期");
        statTitle.setName("员工");
        statTitle.setNumDesc("拍照次数");
        stats.add(statTitle);
        int totalShootNum = 0;
        // On failure or null data the total shows 0 and the account list is reset to the
        // all-accounts entry.
        if (isSuccess && data != null) {
            stats.addAll(data.getList());
            totalShootNum = data.getCount();
            updateAccountList(data);
        } else {
            updateAccountList(null);
        }

        tvTotal.setText("" + totalShootNum);
        statAdapter.setNewData(stats);
    }

    @SuppressLint("SetTextI18n")
    private void fetchStat(@Nullable Map<String, Object> args) {
        // Without args, only date_type 1 is sent.
        if (args == null) {
            args = new HashMap<>();
            args.put("date_type", 1);
        }
        // Requests per-account statistics; the result comes back through onStatLoaded.
        ScanTicketHelper.fetchPicStat((BaseActivity) getHostActivity(), ScanTicketHelper.StatType.ACCOUNT, args,
                this::onStatLoaded);
    }

    private void refreshData() {
        // 时间处理
        int dateType = 1;
        String dateStr = "今天";
        // The first checked option sets date_type and the label; with none checked, the defaults 1
        // and "今天" apply.
        for (int i = 0; i < timeList.size(); i++) {
            TimeList timeBean = timeList.get(i);
            if (timeBean.isCheck()) {
                dateType = timeBean.getDate_type();
                dateStr = timeBean.getName();
                break;
            }
        }
        // For custom time (7), an invalid range returns before touching the labels or fetching. A
        // valid range labels the date row through formatDateRange.
        if (dateType == 7) { // 自定义时间
            boolean resume = CommonUtils.validateDateRange((BaseActivity) getHostActivity(), df, startDate, endDate);
            if (!resume) return;
            // 自定义时间特殊处理
            dateStr = CommonUtils.formatDateRange(df, startDate, endDate);
        }
        tvDate.setText(dateStr);

        // 账号处理
        String nickname = "全部账号", zid = "0";
        // The account choice is read only for account type 1; otherwise the label stays "全部账号" and
        // no zid is sent.
        if (settings.getAccountType() == 1) {
            for (int i = 0; i < accountList.size(); i++) {
                AccountList account = accountList.get(i);
                if (account.isCheck()) {
                    zid = account.getZid();
                    nickname = account.getNickname();
                    break;
                }
            }
        }
        tvAccount.setText(nickname);

        // 统计处理
        HashMap<String, Object> map = new HashMap<>();
        map.put("date_type", dateType);
        if (dateType == 7) {
            map.put("time_star", startDate);
            map.put("time_end", endDate);
        }
        // 账号处理
        if (!StringUtils.isEmpty(zid) && !StringUtils.isEqual("0", zid) && !StringUtils.isEqual("-1", zid)) {
            map.put("zid", zid);
        }
        fetchStat(map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // showFilterPopup and refreshData both read settings, so neither may run after this clears
        // it.
        settings = null;
    }

    @OnClick({R.id.rl_date, R.id.rl_account})
    public void onViewClicked(View view) {
        // The date row and the account row both open the same popup in AUTO mode.
        switch (view.getId()) {
            case R.id.rl_date:
            case R.id.rl_account:
                showFilterPopup(view, FilterPopupWindow.ShowFilterType.AUTO);
                break;
        }
    }

}
