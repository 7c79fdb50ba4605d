/*
 * Shows statistics fetched with StatType.EXPRESS, filterable by date range and by express company.
 * initListeners hides only the account row, seeds a yesterday-to-today range and the time options,
 * and immediately requests date_type 1. Every reply passes through showStatResult, which fills the
 * list and total and may rebuild expressList from the companies in the reply. Tapping the date or
 * the express row opens one shared popup seeded with timeList and expressList. Confirming copies
 * both lists back, and applySelectedFilters builds the next request, adding eid only for a
 * specific company.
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
import com.prinonia.xbd.view.ui.post.bean.HttpScanSavePicStatResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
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

public class StatExpressFragment extends BaseFragment {
    @BindView(R.id.rl_date)
    public ShapeRelativeLayout rlDate;
    @BindView(R.id.rl_express)
    public ShapeRelativeLayout rlExpress;
    @BindView(R.id.rl_account)
    public ShapeRelativeLayout rlAccount;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_express)
    public TextView tvExpress;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    private ScanSaveStatAdapter adapter;
    private SimpleDateFormat dateFormat;
    private String todayDate, startDate, endDate;
    private List<TimeList> timeList;
    /**
     * Filled from replies by updateExpressList and replaced by the popup's list on confirm. It is
     * null until the first reply or confirm.
     */
    private List<PostExpress> expressList;
    private FilterPopupWindow filterPopup;
    /**
     * Becomes true once a reply supplies a non-empty express list. While it stays true, later
     * successful replies leave expressList untouched.
     */
    public boolean hasExpressResult = false;

    @Override
    public View createRootView() {
        return View.inflate(getContext(), R.layout.fragment_scan_save_stat, null);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        rlAccount.setVisibility(View.GONE);
        initDates();
        initTimeList();
        initAdapter();
        //先刷新一下
        requestStat(null);
    }

    /**
     * A successful reply that arrives after the list is already known returns early, so the user's
     * selected company survives each refresh. Otherwise the list is rebuilt as a leading all entry
     * (eid -1, selected) followed by the reply's companies. A null result, passed on failure,
     * leaves only the all entry and clears hasExpressResult.
     */
    private void updateExpressList(@Nullable HttpScanSavePicStatResult result) {
        if (hasExpressResult && result != null) {
            return;
        }
        if (expressList == null) {
            expressList = new ArrayList<>();
        } else {
            expressList.clear();
        }
        PostExpress all = new PostExpress();
        all.setEid("-1");
        all.setName("全部快递");
        all.setSelected(true);
        expressList.add(all);
        // The flag is reset before the check, so a reply without companies leaves it false and the
        // next reply tries again.
        hasExpressResult = false;
        if (result != null && result.getExpress() != null && !result.getExpress().isEmpty()) {
            hasExpressResult = true;
            expressList.addAll(result.getExpress());
        }
    }

    private void initAdapter() {
        adapter = new ScanSaveStatAdapter();
        rvDataList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvDataList.setAdapter(adapter);
    }

    private void initDates() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        //昨天
        Calendar cal = Calendar.getInstance();//日历
        cal.add(Calendar.DAY_OF_YEAR, -1);//-1 表示前一天
        startDate = dateFormat.format(cal.getTime());
        System.out.println("昨天：" + dateFormat.format(cal.getTime()));
        //今天
        Calendar cDay = Calendar.getInstance();
        todayDate = dateFormat.format(cDay.getTime());
        endDate = todayDate;
    }

    private void initTimeList() {
        //时间
        timeList = new ArrayList<>();
        TimeList time = new TimeList();
        time.setCheck(false);
        time.setName("一周内");
        time.setDate_type(5);
        timeList.add(time);

        time = new TimeList();
        time.setCheck(true);
        time.setName("今天");
        time.setDate_type(1);
        timeList.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setName("昨天");
        time.setDate_type(2);
        timeList.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setName("一月内");
        time.setDate_type(6);
        timeList.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setName("自定义时间");
        time.setDate_type(7);
        timeList.add(time);
    }

    private void showStatResult(boolean success, HttpScanSavePicStatResult result){
        int total = 0;
        List<HttpScanSavePicStatResult.DataDto> data = new ArrayList<>();
        HttpScanSavePicStatResult.DataDto dataDto = new HttpScanSavePicStatResult.DataDto();
        dataDto.setDate("日期");
        // This header has a company column in addition to date and count. updateExpressList runs
        // on every reply, receiving null on failure.
        dataDto.setName("快递公司");
        dataDto.setNumDesc("拍照次数");
        data.add(dataDto);
        if (success && result != null) {
            data.addAll(result.getList());
            total = result.getCount();
            updateExpressList(result);
        } else {
            updateExpressList(null);
        }
        tvTotal.setText(total + "");
        adapter.setNewData(data);
    }

    @SuppressLint("SetTextI18n")
    private void requestStat(@Nullable Map<String, Object> requestMap) {
        // A null map means the default request, date_type 1 only, as sent at startup.
        if (requestMap == null) {
            requestMap = new HashMap<>();
            requestMap.put("date_type", 1);
        }
        // The host activity must be a BaseActivity or the cast throws.
        ScanTicketHelper.fetchPicStat((BaseActivity) getHostActivity(), ScanTicketHelper.StatType.EXPRESS, requestMap,
                (success, result) -> showStatResult(success, result));
    }

    private void applySelectedFilters() {
        int dateType = 1;
        String time = "今天";
        // The first checked entry wins. If none is checked, date_type stays 1 with the today
        // label.
        for (int i1 = 0; i1 < timeList.size(); i1++) {
            TimeList timeList1 = timeList.get(i1);
            if (timeList1.isCheck()) {
                dateType = timeList1.getDate_type();
                time = timeList1.getName();
                break;
            }
        }
        // An invalid custom range returns early, which skips the date label, the express label and
        // the request.
        if (dateType == 7) {
            if (!CommonUtils.validateDateRange((BaseActivity) getHostActivity(),
                    dateFormat, startDate, endDate)) {
                return;
            }
            time = CommonUtils.formatDateRange(dateFormat, startDate, endDate);
        }
        tvDate.setText(time);
        // These defaults, id 0 and the all label, remain when no company entry is selected.
        String expressId = "0";
        String expressName = "全部快递";
        // The first selected entry wins; the all entry carries eid -1.
        for (int i1 = 0; i1 < expressList.size(); i1++) {
            PostExpress postExpress = expressList.get(i1);
            if (postExpress.isSelected()) {
                expressId = postExpress.getEid();
                expressName = postExpress.getName();
                break;
            }
        }
        tvExpress.setText(expressName);

        // eid is added only for a specific company. Empty, 0 and -1 all omit it, so a selected
        // company with eid 12 gives {date_type, eid: 12}, while the all entry sends date_type
        // alone.
        Map<String, Object> applyMap = new HashMap<>();
        applyMap.put("date_type", dateType);
        if (dateType == 7) {
            applyMap.put("time_star", startDate);
            applyMap.put("time_end", endDate);
        }
        //快递
        if (!StringUtils.isEmpty(expressId) && !StringUtils.isEqual("0", expressId) &&
                !StringUtils.isEqual("-1", expressId)) {
            applyMap.put("eid", expressId);
        }

        requestStat(applyMap);
    }

    @OnClick({R.id.rl_date, R.id.rl_express})
    public void onViewClicked(View view) {
        // Both rows open the same popup in AUTO mode. The popup is configured with TIME_EXPRESS,
        // so it offers both filters.
        if (view.getId() == R.id.rl_date || view.getId() == R.id.rl_express) {
            showFilterPopup(view, FilterPopupWindow.ShowFilterType.AUTO);
        }
    }

    public void showFilterPopup(View v, FilterPopupWindow.ShowFilterType showFilterType) {
        // Built once and reused. Its listener reads the popup's state when confirm fires.
        if (filterPopup == null) {
            FilterPopupWindow.FilterConfig config = new FilterPopupWindow.FilterConfig(-1, -1, true, false, FilterPopupWindow.FilterWindowType.TIME_EXPRESS);
            filterPopup = new FilterPopupWindow(getHostActivity(), config, new FilterPopupWindow.FilterListener() {
                @Override
                public void onConfirm() {
                    //时间 设置
                    startDate = filterPopup.getStartDate();
                    endDate = filterPopup.getEndDate();
                    timeList.clear();
                    timeList.addAll(filterPopup.getInTimeList());
                    //快递 设置
                    if (expressList == null) {
                        expressList = new ArrayList<>();
                    }
                    expressList.clear();
                    // The popup's list, including its selection, becomes the source for
                    // applySelectedFilters. updateExpressList does not overwrite it while
                    // hasExpressResult is true.
                    expressList.addAll(filterPopup.getExpressAllList());
                    applySelectedFilters();
                }
            });
        }

        FilterPopupWindow.FilterParams filterParams = new FilterPopupWindow.FilterParams();
        // This is null if no reply has come back yet. The lists this screen does not use are set
        // to null below.
        filterParams.expressList=expressList;
        filterParams.outTime = false;
        filterParams.pickupCode = "0";
        filterParams.inTimeList = timeList;
        filterParams.sendModeList = null;
        filterParams.accountList = null;
        filterParams.faceSheetList = null;
        filterParams.pickupStatusList = null;
        filterParams.startDate = startDate;
        filterParams.endDate = endDate;
        filterParams.mode = showFilterType;
        filterPopup.show(filterParams, v, Gravity.END, 0, 0);
    }
}
