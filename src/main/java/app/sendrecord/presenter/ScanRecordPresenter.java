/*
 * Drives a paged list of scan records in a RecyclerView, grouped under sticky date headers, with a
 * popup filter for date range and account. initView must run first: it loads or creates the stored
 * settings, builds the adapter, item list and sticky decoration, sets the default dates and time
 * options, fetches the account list and wires pull-to-refresh and load-more. Filter choices flow
 * from FilterPopupWindow into the option lists, then through applyFilter into QueryState, whose
 * needRefresh flag makes the next load-more restart at page 1. loadScanList posts the query,
 * rebuilds the flat item list and the per-day totals from the response, numbers items within each
 * day and settles the refresh layout.
 */
package app.sendrecord.presenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.ScanList;
import com.prinonia.xbd.model.ScanResult;
import com.prinonia.xbd.model.ScansList;
import com.prinonia.xbd.model.TimeList;
import com.prinonia.xbd.view.adapters.ListSheetRecordItemAdapter2;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.widget.FilterPopupWindow;
import com.prinonia.xbd.view.widget.SpacesItemDecoration;
import com.prinonia.xbd.view.widget.recyclerview.PowerfulStickyDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.ui.listview.ListPageView;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.client.core.ui.widget.sticky.listener.DecorationTextProvider;
import app.util.DateFormatter;
import app.util.ScreenUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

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

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;

public class ScanRecordPresenter extends BasePresenter<ListPageView, LifecycleView<?>> {

    /**
     * Last page number whose response carried records; onLoadMore asks for page + 1.
     */
    private int page = 1;
    /**
     * Sent as the "num" request parameter, so each page asks for 10 records.
     */
    private int pageSize = 10;

    private QueryState queryState;
    /**
     * Filter values last applied to the query; needRefresh starts true and is raised by any setter
     * that changes a value, then cleared when a list response arrives.
     */
    public class QueryState {
        private int dateType = 1;         //1今天 2昨天 5一周内 6一月内 7自定义时间
        private String zid = "-1";           //账号id
        private String timeStart = "";    //开始时间
        private String timeEnd = "";      //结束时间

        private boolean needRefresh = true;

        public boolean isNeedRefresh() {
            return needRefresh;
        }

        public void setNeedRefresh(boolean needRefresh) {
            this.needRefresh = needRefresh;
        }

        public void setDateType(int dateType) {

            // Setting the same type again leaves needRefresh untouched, so re-confirming an
            // unchanged filter does not force a restart at page 1.
            if (this.dateType != dateType) {
                this.needRefresh = true;
                this.dateType = dateType;
            }
        }

        public void setZid(String zid) {

            // Compared before assigning; the default "-1" means no account filter and is left out
            // of the request.
            if (!this.zid.equals(zid)) {
                needRefresh = true;
            }
            this.zid = zid;
        }

        public void setTimeRange(String timeStart, String timeEnd) {

            // A change to either bound stores both and forces the custom type 7; an unchanged
            // range leaves the date type as it is.
            if (!this.timeStart.equals(timeStart) || !this.timeEnd.equals(timeEnd)) {
                this.needRefresh = true;
                this.timeStart = timeStart;
                this.timeEnd = timeEnd;
                this.dateType = 7;
            }
        }

        public int getDateType() {
            return dateType;
        }

        public String getZid() {
            return zid;
        }

        public String getTimeStart() {
            return timeStart;
        }

        public String getTimeEnd() {
            return timeEnd;
        }
    }

    /**
     * Loaded or created in initView; getAccountType() == 1 enables the account filter both in the
     * popup and in applyFilter.
     */
    private  SettingLitepal settings;

    private FilterPopupWindow filterWindow;

    /**
     * Accounts as returned by the server; accountOptions is the list the filter shows, with a
     * synthetic all-accounts entry first.
     */
    private List<AccountList> accountsFromServer;
    private List<AccountList> accountOptions;
    private List<TimeList> timeOptions;

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items;
    private PowerfulStickyDecoration stickyDecoration;
    /**
     * Maps a day's compact date string to that day's total from the server, read by the sticky
     * header to show the count.
     */
    private HashMap scanMap;
    private ScansList scansList;
    private SimpleDateFormat dateFormat;
    /**
     * Both bounds are yyyy-MM-dd strings in dateFormat; they come from initDates and later from
     * the filter window.
     */
    private String startDate;
    private String endDate;
    private String todayDate;

    public ScanRecordPresenter(ListPageView displayView, LifecycleView<?> lifecycleProvider) {
        super(displayView, lifecycleProvider);
    }


    /**
     * Builds a fresh list each call, so earlier check marks are dropped: the all-accounts entry
     * with zid "0" is checked and first, followed by the server accounts; with a null or empty
     * server list it holds just that one entry.
     */
    private void buildAccountOptions() {
        accountOptions = new ArrayList<>();

        AccountList all = new AccountList();
        all.setCheck(true);
        all.setNickname("全部账号");
        all.setZid("0");
        all.setUsername("");

        accountOptions.add(all);

        if (accountsFromServer != null && !accountsFromServer.isEmpty()) {
            accountOptions.addAll(accountsFromServer);
        }

    }

    /**
     * When the refresh layout is idle the load was started from code, for example by a filter, so
     * only the loading dialog is hidden; otherwise the pull or load-more gesture is finished. A
     * total of -1 is never above items.size(), so error paths always mark no more data.
     */
    private void updateLoadState(int page, int total) {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
            if (total <= items.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            updateLoadStateAndScroll(page, total);
        }
    }

    /**
     * Page 1 ends a refresh and scrolls back to the top; any later page ends a load-more. In both
     * cases no-more-data is set once the item count reaches the total, e.g. total 23 with 23 items
     * loaded sets it, with 20 items it clears it.
     */
    private void updateLoadStateAndScroll(int page, int total) {

        if (page == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            // 若加载全部数据则禁止加载跟多
            if (total <= items.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (total <= items.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * Five choices with their date_type codes; "within a week" (5) is checked first and also
     * written to queryState, so the first query covers a week rather than the default 1.
     * queryState must exist before this runs.
     */
    private void buildTimeOptions() {
        timeOptions = new ArrayList<>();

        TimeList item1 = new TimeList();
        item1.setCheck(true);
        item1.setName("一周内");
        item1.setDate_type(5);
        timeOptions.add(item1);

        TimeList item2 = new TimeList();
        item2.setCheck(false);
        item2.setName("今天");
        item2.setDate_type(1);
        timeOptions.add(item2);

        TimeList item3 = new TimeList();
        item3.setCheck(false);
        item3.setName("昨天");
        item3.setDate_type(2);
        timeOptions.add(item3);

        TimeList item4 = new TimeList();
        item4.setCheck(false);
        item4.setName("一月内");
        item4.setDate_type(6);
        timeOptions.add(item4);

        TimeList item5 = new TimeList();
        item5.setCheck(false);
        item5.setName("自定义时间");
        item5.setDate_type(7);
        timeOptions.add(item5);

        queryState.setDateType(5);

    }

    private void requestAccountList() {

        // Any pending account request under the same tag is cancelled before a new one is sent.
        HttpRequest.cancelByTag("record/getAllAccount");

        HttpSubscriber<HttpAccountResult> httpSubscriber = new HttpSubscriber<HttpAccountResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                // Each callback first checks that the view and activity still exist and the
                // activity is not finishing, so nothing touches a closed screen.
                if (getView() == null || getView().getActivity() == null) {
                    return;
                }

                if (getView().getActivity().isFinishing()) {
                    return;
                }

            }

            @Override
            public void showError(int errCode, String msg) {

                if (getView() == null || getView().getActivity() == null) {
                    return;
                }

                if (getView().getActivity().isFinishing()) {
                    return;
                }

                getView().showToast(msg);

            }

            @Override
            public void showResult(HttpResult<HttpAccountResult> result) {

                // On success the server list replaces accountsFromServer only when present, but
                // the options are rebuilt either way; on failure the server message is shown, or a
                // generic failure text when it is empty.
                if (result != null && result.isSuccessfully()) {

                    if (result.getData() != null && result.getData().getList() != null) {

                        accountsFromServer = result.getData().getList();
                    }

                    buildAccountOptions();

                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showToast(result.getMessage());
                } else {
                    getView().showToast("获取失败");
                }
            }

            @Override
            public HttpAccountResult parseData(String result) {
                // An empty body yields null instead of going to Gson; parsing is lenient.
                if (StringUtils.isEmpty(result)) {
                    return null;
                }

                Gson gson = CommonUtils.getLenientGson();
                Type type = new TypeToken<HttpAccountResult>() {
                }.getType();
                return gson.fromJson(result, type);
            }
        };
        HttpRequest httpRequest = new HttpRequest.Builder().setBaseUrl("https://service.example/api/mobile/")
                .setTag("record/getAllAccount")
                .setPost()
                .setPath("record/getAllAccount")
                .setLifecycle(getLifecycle())
                .build();
        httpRequest.execute(httpSubscriber);

    }

    private void setupRefresh() {
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Example: with page 2 this asks for page 3, but if a filter changed since the
                // last response it asks for page 1, so new filters never append onto old results.
                int loadPage = page + 1;

                if (queryState.isNeedRefresh()) {
                    loadPage = 1;
                }

                loadScanList(loadPage, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // 加载最新数据
                loadScanList(1, true);

            }
        });
    }

    private void initDates() {

        // One formatter serves initDates, getDateRangeText and checkDateRange, so all date strings
        // here must be yyyy-MM-dd.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA); // 设置日期格式
        //返回当前日期
        Calendar calendar = Calendar.getInstance();
        // Custom range defaults to yesterday through today.
        calendar.add(Calendar.DAY_OF_YEAR, -1); //设置为前一天
        startDate = dateFormat.format(calendar.getTime());
        System.out.println("昨天：" + dateFormat.format(calendar.getTime()));

        Calendar calendar1 = Calendar.getInstance();
        todayDate = endDate = dateFormat.format(calendar1.getTime());

    }

    /**
     * Parses both bounds and returns null if either fails; otherwise joins the two formatted
     * month-day values with a hyphen.
     */
    private String getDateRangeText() {

        Date sDate = null;
        Date eDate = null;

        try {
            sDate = dateFormat.parse(startDate);
            eDate = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (sDate == null || eDate == null) {
            return null;
        }

        return String.format("%s-%s", DateFormatter.formatMonthDayDot(sDate.getTime()), DateFormatter.formatMonthDayDot(eDate.getTime()));
    }

    private void applyFilter() {

        // Stays 0 if no time option is checked.
        int dateType = 0;

        // 1. 读取时间选项
        for (TimeList time : timeOptions) {
            if (time.isCheck()) {
                dateType = time.getDate_type();
                time.getName();
                break;
            }
        }

        // 1.1 校验自定义开始时间
        if (dateType == 7) {

            // An invalid custom range stops here with a message shown and leaves the query and
            // list unchanged.
            if (!checkDateRange(startDate, endDate)) {
                return;
            }

            queryState.setTimeRange(startDate, endDate);

            getDateRangeText();

        }

        queryState.setDateType(dateType);

        // 2. 读取账号选项
        String zid = "0";
        // Without the account filter zid stays "0", the all-accounts value, so it is sent as a
        // parameter; only the first checked account counts.
        if (settings.getAccountType() == 1) {

            for (AccountList account : accountOptions) {
                if (account.isCheck()) {
                    zid = account.getZid();
                    account.getNickname();
                    break;
                }
            }
        }
        queryState.setZid(zid);

        // 3. 刷新列表
        if (getView() != null) {
            // Applying a filter always reloads from page 1.
            loadScanList(1, true);
        }
    }

    /**
     * Empties the model, flat items, per-day totals and header cache together so the decoration
     * never reads stale groups; returns early and clears nothing when scansList has no list.
     */
    public void clearScanList() {

        if (scansList == null || scansList.getList() == null) {
            return;
        }

        scansList.setExpress(null);
        scansList.getList().clear();

        items.clear();
        scanMap.clear();
        stickyDecoration.clearCache();

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns false with a message for a missing or unparseable bound, a start after the end, or
     * bounds in different calendar months, e.g. the 20th of one month to the 5th of the next fails
     * even though it spans under a month.
     */
    public boolean checkDateRange(String startDate, String endDate) {

        Date sDate = null;
        Date eDate = null;

        try {
            sDate = dateFormat.parse(startDate);
            eDate = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (sDate == null || eDate == null) {
            getView().showMessage("时间不能为空");
            return false;
        }

        if (sDate.getTime() > eDate.getTime()) {
            getView().showMessage("起始日期不能大于截止日期，请更改起始日期或截止日期");
            return false;
        }

        if (monthOf(sDate) != monthOf(eDate)) {
            getView().showMessage("查询跨度不能超过一个月，请更改起始日期或截止日期");
            return false;
        }

        return true;
    }

    /**
     * Combines year and zero-based month into one number, e.g. March of year Y gives Y*100 + 2, so
     * equal values mean the same month of the same year.
     */
    public int monthOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
    }

    public void loadScanList(int loadPage, boolean showProgress) {

        // Cancels any pending list request under the same tag before sending a new one.
        HttpRequest.cancelByTag("record/scanListTwo");

        // The dialog is shown only when the refresh layout is idle, so it is not stacked over a
        // pull-to-refresh or load-more gesture.
        if (showProgress && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("获取中...", false, true);
        }

        HttpSubscriber<ScansList> httpSubscriber = new HttpSubscriber<ScansList>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null) {
                    return;
                }

                if (getView().getActivity().isFinishing()) {
                    return;
                }

                // 更新列表刷新状态
                updateLoadState(loadPage, -1);

                if (loadPage == 1) {
                    clearScanList();
                }

            }

            @Override
            public void showError(int errCode, String msg) {

                if (getView() == null || getView().getActivity() == null) {
                    return;
                }

                if (getView().getActivity().isFinishing()) {
                    return;
                }

                getView().showToast(msg);

                // 更新列表刷新状态
                updateLoadState(loadPage, -1);

                if (loadPage == 1) {
                    clearScanList();
                }

            }

            @Override
            public void showResult(HttpResult<ScansList> result) {

                // Cleared before the result is checked, so even a failed response lets onLoadMore
                // go past page 1 again.
                queryState.setNeedRefresh(false);

                if (result == null || !result.isSuccessfully()) {
                    getView().showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "没有数据" : result.getMessage());

                    // 更新列表刷新状态
                    updateLoadState(loadPage, -1);

                    if (loadPage == 1) {
                        clearScanList();
                    }
                    return;

                }

                // A successful response without data only finishes the gesture and keeps the
                // current list.
                if (result.getData() == null) {

                    // 更新列表刷新状态
                    updateLoadState(loadPage, -1);

                    return;
                }

                // Page 1 clears everything, then hands the response to copyResult; a total of 0
                // also shows a no-more-data toast.
                if (loadPage == 1) {

                    clearScanList();

                    scansList.copyResult(result.getData());
                    if (result.getData().getTotal() == 0) {
                        getView().showToast("无更多数据");
                    }
                } else {

                    // For later pages the flat items, header cache and per-day totals are cleared
                    // and rebuilt after addResult, so the list is rebuilt from whatever scansList
                    // then holds.
                    items.clear();
                    stickyDecoration.clearCache();
                    scanMap.clear();

                    scansList.addResult(result.getData());
                }


                List<ScanList> scanList = scansList.getList();
                if (!scanList.isEmpty() && scanMap.containsKey(scanList.get(scanList.size() - 1).getTime())) {
                    items.addAll(scanList.get(0).getList());
                    scanList.remove(scanList.get(0));
                }

                // Null or empty day groups are skipped; each other group records its total under
                // its time and appends its records to the flat list.
                for (ScanList scans : scanList) {

                    if (scans == null || scans.getList() == null || scans.getList().size() == 0) {
                        continue;
                    }

                    scanMap.put(scans.getTime(), scans.getTotal());
                    items.addAll(scans.getList());
                }

                String lastDate = null;
                int positionInDay = 0;

                // Numbers records from 0 within each day, keyed by the compact date of
                // update_time, which assumes records of one day are adjacent: days A, A, B give
                // positions 0, 1, 0.
                for (int i = 0; i < items.size(); i++) {
                    ScanResult scanResult = (ScanResult) items.get(i);

                    String currentDate = DateFormatter.formatCompactDateFromSeconds(scanResult.getUpdate_time());

                    if (!currentDate.equals(lastDate)) {
                        // 新的一天
                        lastDate = currentDate;
                        positionInDay = 0;
                    }

                    scanResult.setPosition(positionInDay++);
                }

                adapter.notifyDataSetChanged();

                // Uses the server total to decide whether load-more stays enabled.
                updateLoadState(loadPage, result.getData().getTotal());

                // 加载更多时，若服务器未返回更多数据，则重置为原来的页数
                if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                    // A load that returned no records keeps the old page, so the next load-more
                    // asks for the same page number again.
                    page = loadPage;
                }

            }

            @Override
            public ScansList parseData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = CommonUtils.getLenientGson();
                    Type type = new TypeToken<ScansList>() {
                    }.getType();
                    return gson.fromJson(result, type);
                }
                return null;
            }
        };

        // date_type is always sent; the custom bounds only with type 7, and zid only when it is
        // non-empty and not "-1".
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("page", loadPage);
        parameters.put("num", pageSize);

        parameters.put("date_type", queryState.dateType);

        if (queryState.getDateType() == 7) {
            parameters.put("time_star", queryState.getTimeStart());
            parameters.put("time_end", queryState.getTimeEnd());
        }

        if (!StringUtils.isEmpty(queryState.getZid()) && !StringUtils.isEqual("-1", queryState.getZid())) {
            parameters.put("zid", queryState.getZid());
        }


        HttpRequest httpRequest = new HttpRequest.Builder().setBaseUrl("https://service.example/api/mobile/")
                .setTag("record/scanListTwo")
                .addParams(parameters)
                .setPost()
                .setPath("record/scanListTwo")
                .setLifecycle(getLifecycle())
                .build();
        httpRequest.execute(httpSubscriber);
    }

    /**
     * Order matters: settings and queryState come before buildTimeOptions and the filter, and the
     * adapter, items, scanMap and sticky decoration must exist before any load because
     * clearScanList and the load callbacks use them.
     */
    public void initView() {

        accountsFromServer = new ArrayList<>();

        settings = LitePal.findFirst(SettingLitepal.class);

        // If no settings row exists one is created and saved, so later getAccountType calls always
        // have an object.
        if (settings == null || !settings.isSaved()) {

            // 保存设置
            if (settings == null) {
                settings = new SettingLitepal();
            }
            settings.save();
        }

        queryState = new QueryState();

        recyclerView = getView().getRecyclerView();

        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        scansList = new ScansList();
        adapter = new MultiTypeAdapter();

        ListSheetRecordItemAdapter2 provider = new ListSheetRecordItemAdapter2();
        provider.setImageListener(new ListSheetRecordItemAdapter2.ItemListener() {
            @Override
            public void onImageClick(String url, int pos) {
            }

            @Override
            public void onModifyExpress(String id, String eid) {
            }
        });
        items = new Items();
        scanMap = new HashMap();

        adapter.register(ScanResult.class, provider);
        adapter.setItems(items);

        int space = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_6);
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));

        recyclerView.setAdapter(adapter);

        accountOptions = new ArrayList<>();

        stickyDecoration = PowerfulStickyDecoration.Builder.init(new DecorationTextProvider() {

            /**
             * 获取顶吸和浮动悬浮条的字符串
             * @param index
             * @return String 字符串
             */
            @Override
            public String getGroupName(int index) {
                // Header key for a position is the compact date of that record's update_time; null
                // past the end of the list.
                String date = null;
                if (items.size() > index) {
                    ScanResult scan = (ScanResult) items.get(index);
                    date = DateFormatter.formatCompactDateFromSeconds(scan.getUpdate_time());
                }
                return date;
            }

            /**
             * 获取分组悬浮条的视图
             * @param groupPosition
             * @return View
             */
            @Override
            public View getGroupView(int groupPosition) {
                // Inflates a header showing the day's label and its total from scanMap; returns
                // null when the position is out of range or the day has no total.
                if (items.size() > groupPosition) {
                    View view = getView().getActivity().getLayoutInflater().inflate(R.layout.adapter_list_sheet_record_title2, null, false);

                    TextView tv_datetime = view.findViewById(R.id.adapter_list_sheet_record_title_tv_datetime);
                    ScanResult scan = (ScanResult) items.get(groupPosition);
                    String date = DateFormatter.formatCompactDateFromSeconds(scan.getUpdate_time());

                    if (scanMap.containsKey(date)) {
                        tv_datetime.setText(DateFormatter.formatDayLabelMonthDay(date) + "：" + "共" + scanMap.get(date) + "件");
                        return view;
                    }
                }
                return null;
            }
        }).setGroupBackground(0).setGroupHeight(ScreenUtils.dp2px(getView().getActivity(), 38f)).setCacheEnable(true).build();

        recyclerView.addItemDecoration(stickyDecoration);

        initDates();

        buildTimeOptions();

        requestAccountList();
        setupRefresh();

    }

    public void showFilter(View targetView, FilterPopupWindow.ShowFilterType initType) {
        // The popup is built once and reused; its confirm listener copies the chosen dates and
        // options back into this presenter's lists and then applies them.
        if (filterWindow == null) {

            FilterPopupWindow.FilterConfig config = new FilterPopupWindow.FilterConfig(
                    -1,
                    -1,
                    true,
                    settings.getAccountType() == 1,
                    FilterPopupWindow.FilterWindowType.SEND_RECORD_BATCH);

            filterWindow = new FilterPopupWindow(getView().getActivity(), config, new FilterPopupWindow.FilterListener() {

                                                     @Override
                                                     public void onConfirm() {

                                                         startDate = filterWindow.getStartDate();
                                                         endDate = filterWindow.getEndDate();
                                                         timeOptions.clear();
                                                         timeOptions.addAll(filterWindow.getInTimeList());
                                                         // Account choices are copied back only when the
                                                         // account filter is enabled, matching the account
                                                         // list passed to the popup.
                                                         if (settings.getAccountType() == 1) {
                                                             accountOptions.clear();
                                                             accountOptions.addAll(filterWindow.getAccountAllList());
                                                         }

                                                         applyFilter();
                                                     }
                                                 }

            );

            TextView tv_time_customer_desc = filterWindow.getContentView().findViewById(R.id.tv_time_customer_desc);
            tv_time_customer_desc.setText("注意:开始和结束时间不能跨月设置，支持查询最近一年");
        }

        // Each show passes the current option lists and dates, so the popup opens with the last
        // applied choices.
        FilterPopupWindow.FilterParams params = new FilterPopupWindow.FilterParams();
        params.outTime = false;

        params.inTimeList = timeOptions;
        if (settings.getAccountType() == 1) {
            params.accountList = accountOptions;
        }
        params.startDate = startDate;
        params.endDate = endDate;
        params.mode = initType;
        filterWindow.show(params, targetView, 5, 0, 0);

    }

    @Override
    public void onDestroy() {

        // Releases the query, model, flat list, totals and header cache; the adapter is notified
        // before its reference is dropped.
        if (queryState != null) {
            queryState = null;
        }

        if (scansList != null && scansList.getList() != null) {
            scansList.setExpress(null);
            scansList.getList().clear();

            adapter.notifyDataSetChanged();
        }

        if (items != null) {
            items.clear();
            items = null;
        }

        if (scanMap != null) {
            scanMap.clear();
            scanMap = null;
        }

        if (stickyDecoration != null) {
            stickyDecoration.clearCache();
            stickyDecoration = null;
        }

        adapter = null;
        super.onDestroy();
    }
}
