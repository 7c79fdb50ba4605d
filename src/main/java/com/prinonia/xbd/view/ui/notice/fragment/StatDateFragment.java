/*
 * Shows date-based statistics fetched through ScanTicketHelper with StatType.DATE, with a date
 * range as the only filter. initListeners hides the express and account rows, seeds a default
 * yesterday-to-today range and the time options with date_type 1 checked, sets up the list and
 * immediately requests date_type 1. Tapping the date row opens a lazily built filter popup.
 * Confirming copies the popup's dates and checked option back into startDate, endDate and
 * timeList, and applySelectedTime turns them into a request map. Each reply is rendered by
 * showStatResult as a header row plus data rows, with a total.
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
import com.prinonia.xbd.view.widget.FilterPopupWindow;

import app.gson.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StatDateFragment extends BaseFragment {

    @BindView(R.id.rl_date)
    public ShapeRelativeLayout rlDate;
    @BindView(R.id.rl_express)
    public ShapeRelativeLayout rlExpress;
    @BindView(R.id.rl_account)
    public ShapeRelativeLayout rlAccount;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;


    /**
     * State shared between the popup and the request builder: startDate and endDate are yyyy-MM-dd
     * strings, and the checked entry of timeList decides date_type.
     */
    private ScanSaveStatAdapter adapter;
    private SimpleDateFormat dateFormat;
    private String todayDate, startDate, endDate;
    private List<TimeList> timeList;
    private FilterPopupWindow filterPopup;

    @Override
    public View createRootView() {
        return View.inflate(getContext(), R.layout.fragment_scan_save_stat, null);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The layout also carries express and account rows for other statistic screens; only the
        // date filter applies here.
        rlExpress.setVisibility(View.GONE);
        rlAccount.setVisibility(View.GONE);
        initDates();
        initTimeList();
        initAdapter();
        //先刷新一下
        requestStat(null);
    }

    private void initAdapter() {
        adapter = new ScanSaveStatAdapter();
        rvDataList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvDataList.setAdapter(adapter);
    }

    private void initDates() {
        // The same format object is later handed to CommonUtils when a custom range is checked and
        // turned into a label.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        //昨天
        Calendar cal = Calendar.getInstance();//日历
        // Calendar.add carries across month and year boundaries, so on the first day of a year
        // startDate becomes the last day of the previous year.
        cal.add(Calendar.DAY_OF_YEAR, -1);//-1 表示前一天
        startDate = dateFormat.format(cal.getTime());
        System.out.println("昨天：" + dateFormat.format(cal.getTime()));
        //今天
        Calendar cDay = Calendar.getInstance();
        todayDate = dateFormat.format(cDay.getTime());
        // The default custom range, yesterday to today, is what the popup shows until the user
        // picks other dates.
        endDate = todayDate;
    }

    private void initTimeList() {
        //时间
        timeList = new ArrayList<>();
        // The order here is the order the popup receives. Only the date_type 1 entry starts
        // checked, which matches the date_type 1 sent by the first request.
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
        // The first row is a fixed column header, so the adapter always receives at least one row.
        // On failure or a null result only that header is shown and the total reads 0.
        int total = 0;
        List<HttpScanSavePicStatResult.DataDto> data = new ArrayList<>();
        HttpScanSavePicStatResult.DataDto dataDto = new HttpScanSavePicStatResult.DataDto();
        dataDto.setDate("日期");
        dataDto.setNumDesc("拍照次数");
        data.add(dataDto);
        if (success && result != null) {
            data.addAll(result.getList());
            total = result.getCount();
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
        // The host activity must be a BaseActivity or the cast throws. Each reply replaces the
        // list contents through showStatResult.
        ScanTicketHelper.fetchPicStat((BaseActivity) getHostActivity(), ScanTicketHelper.StatType.DATE, requestMap,
                (success, result) -> showStatResult(success, result));
    }

    private void applySelectedTime() {
        // The first checked entry wins. If none is checked, the defaults stay: date_type 1 with
        // the today label.
        int dateType = 1;
        String time = "今天";
        for (int i1 = 0; i1 < timeList.size(); i1++) {
            TimeList timeList1 = timeList.get(i1);
            if (timeList1.isCheck()) {
                dateType = timeList1.getDate_type();
                time = timeList1.getName();
                break;
            }
        }
        // For the custom range (date_type 7), an invalid start and end make validateDateRange
        // return false and the method returns early. The label and the list then keep showing the
        // previous filter.
        if (dateType == 7) {
            if (!CommonUtils.validateDateRange((BaseActivity) getHostActivity(),
                    dateFormat, startDate, endDate)) {
                return;
            }
            time = CommonUtils.formatDateRange(dateFormat, startDate, endDate);
        }
        tvDate.setText(time);
        Map<String, Object> applyMap = new HashMap<>();
        applyMap.put("date_type", dateType);
        // Only the custom range sends explicit dates. For example, date_type 7 gives {date_type:
        // 7, time_star: startDate, time_end: endDate}, while any other type sends date_type alone.
        if (dateType == 7) {
            applyMap.put("time_star", startDate);
            applyMap.put("time_end", endDate);
        }
        requestStat(applyMap);
    }

    @OnClick({R.id.rl_date})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_date) {
            showFilterPopup(view, FilterPopupWindow.ShowFilterType.AUTO);
        }
    }

    public void showFilterPopup(View v, FilterPopupWindow.ShowFilterType showFilterType) {
        // The popup is built once and reused. Its listener reads the popup's own state when
        // confirm fires, so it always copies the latest user choices.
        if (filterPopup == null) {
            FilterPopupWindow.FilterConfig config = new FilterPopupWindow.FilterConfig(-1, -1, true, false, FilterPopupWindow.FilterWindowType.TIME);
            filterPopup = new FilterPopupWindow(getHostActivity(), config, new FilterPopupWindow.FilterListener() {
                @Override
                public void onConfirm() {
                    //时间 设置
                    startDate = filterPopup.getStartDate();
                    endDate = filterPopup.getEndDate();
                    timeList.clear();
                    timeList.addAll(filterPopup.getInTimeList());
                    applySelectedTime();
                }
            });
        }

        FilterPopupWindow.FilterParams filterParams = new FilterPopupWindow.FilterParams();
        // Each show passes in the current timeList and dates so the popup opens on the last
        // applied selection. Lists this screen does not use are set to null.
        filterParams.outTime = false;
        filterParams.pickupCode = "0";
        filterParams.inTimeList = timeList;
        //以下属性置空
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
