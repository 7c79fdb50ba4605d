/*
 * Drives a scan-record list screen. It builds a FilterState from a search box and a filter popup,
 * posts paged list requests, and flattens the grouped response into one item list shown with
 * sticky per-date headers. initView has to run first, because it creates the filter state, item
 * list, count map, sticky decoration and date formatter that the other methods read; it then
 * fetches the account list and binds refresh and load-more. Pull-to-refresh, search and filter
 * confirmation all call loadRecords with page 1, while load-more asks for the next page unless the
 * filter changed since the last response. Each list response path that gets past the activity
 * checks ends in finishLoading, which closes the refresh or load-more state and compares the
 * server total with the number of shown items to decide whether more can be loaded.
 */
package app.post.pull;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.GridBean;
import com.prinonia.xbd.model.ScanList;
import com.prinonia.xbd.model.ScanResult;
import com.prinonia.xbd.model.ScansList;
import com.prinonia.xbd.model.TimeList;
import com.prinonia.xbd.view.adapters.AccountAdapter;
import com.prinonia.xbd.view.adapters.DataTypeAdapter;
import com.prinonia.xbd.view.adapters.ExpressTypeAdapter;
import com.prinonia.xbd.view.adapters.FilterSendRecordAdapter;
import com.prinonia.xbd.view.adapters.ListSheetRecordItemAdapter;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.prinonia.xbd.view.widget.recyclerview.PowerfulStickyDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.util.DateFormatter;
import app.util.DateUtils;
import app.util.ScreenUtils;
import app.ui.main.common.util.StringUtils;
import app.dialog.ExpressesDialog;
import app.dialog.ImageViewDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.ImageListView;
import app.ui.main.base.BasePresenter;
import app.ui.helper.ColoredTextBuilder;
import app.main.core.ui.widget.picker.DateRangePicker;
import app.client.core.ui.widget.sticky.listener.DecorationTextProvider;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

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
import com.bumptech.glide.Glide;

public class ScanRecordPresenter extends BasePresenter<ImageListView, LifecycleView> {
    //获取分页数据
    private int pageNum = 1;
    /**
     * Sent as the "num" parameter of every list request. finishLoading compares the server total
     * with the accumulated item count, not with this size, to decide whether another page exists.
     */
    private int pageSize = 10;
    //数据对象
    private ScansList scansData;
    /**
     * Five date options built by initTimeList. The first checked entry decides the date type in
     * onConfirmFilter, and type 7 switches to the custom start and end dates.
     */
    private ArrayList<TimeList> timeList;
    /**
     * Search types taken from the view's string array. Their index chooses both the hint in
     * updateSearchHint and which ticket field searchByType fills, so the order of that array
     * matters.
     */
    private List<GridBean> dateTypes;
    /**
     * Full express option list shown in the filter popup. initView and initExpressList put an
     * "all" entry with eid "-1" at index 0, so onConfirmFilter treats index 0 as "no express
     * filter" and leaves its name out of the label.
     */
    private List<PostExpress> expressList;
    // 账号列表的全集数据（只作缓存用）
    private List<AccountList> allAccounts;
    // 账号列表（含全部账号选项）
    private List<AccountList> accounts;
    // 筛选状态
    private FilterState filterState;
    /**
     * Read from LitePal in initView. Only an account type of 1 shows the account section of the
     * filter popup and lets onConfirmFilter read the account selection; any other type sends zid
     * "0".
     */
    private SettingLitepal setting;

    /**
     * Taken from the view in initView; bindListeners attaches the scroll-state listener to it, so
     * initView must assign it before bindListeners runs.
     */
    private ImageRecyclerView recyclerView;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Flat list of ScanResult items shared by the MultiTypeAdapter and the sticky header provider,
     * which casts entries to ScanResult. Whenever it is emptied or rebuilt, stickyDecoration's
     * cache and dateCountMap are cleared alongside it so headers never point at stale positions.
     */
    private Items scanItems;
    /**
     * Maps a group's time string to that group's record total. A sticky header is drawn only for
     * dates found here, so a date with no entry gets no header view.
     */
    private HashMap dateCountMap;
    /**
     * Sticky date headers built in initView. Its cache is cleared every time scanItems is rebuilt.
     */
    private PowerfulStickyDecoration stickyDecoration;
    /**
     * Adapter of the search-type grid, created once with the popup and notified on every show so
     * the checked type is current.
     */
    private FilterSendRecordAdapter filterRecordAdapter;
    /**
     * Created on the first showFilterTypePopup call and reused; its dismiss listener turns the
     * arrow back.
     */
    private PopupWindow filterTypePopup;//查询按钮弹出的框
    /**
     * Right-hand filter popup. It is built lazily in showFilterPopup and reused, but
     * isTouchOutside dismisses it and sets it to null, so the next open inflates fresh views and
     * adapters.
     */
    private PopupWindow filterPopup;//筛选按钮弹出的框


    //筛选框内部
    private DateRangePicker datePicker;
    /**
     * Custom range start as a "yyyy-MM-dd" string; initDates sets it to yesterday and the date
     * picker callback overwrites it.
     */
    private String startDate;
    /**
     * Today's date in the same format, captured once in initDates.
     */
    private String todayDate;

    /**
     * Subset of expressList actually handed to expressAdapter: either its first 9 entries
     * (collapsed) or all of it (expanded). Because it is always a prefix, adapter positions match
     * expressList indices.
     */
    private List<PostExpress> visibleExpresses;
    /**
     * Created with the filter popup; it renders visibleExpresses, not expressList.
     */
    private ExpressTypeAdapter expressAdapter;
    //账号列表
    private List<AccountList> visibleAccounts;
    /**
     * Created with the filter popup; it renders visibleAccounts, whose positions match indices in
     * accounts for the same prefix reason as the express list.
     */
    private AccountAdapter accountAdapter;
    /**
     * Custom range end, starting at today; initDatePicker also uses it as the latest selectable
     * date, so initDates sets it before building the picker.
     */
    private String endDate;
    /**
     * Assigned when the filter popup is built. The date picker callback writes to these, and the
     * picker is opened only from that popup's start and end rows.
     */
    private TextView startTimeView;
    /**
     * Paired with startTimeView; shows the formatted custom end date.
     */
    private TextView endTimeView;
    //日期格式
    private SimpleDateFormat dateFormat;
    /**
     * Created on the first image click and reused for later previews.
     */
    private ImageViewDialog previewDialog;
    /**
     * Recreated for each modify-express click with that record's current eid.
     */
    private ExpressesDialog expressDialog;


    /**
     * Nothing is initialised here; every field stays null until initView runs.
     */
    public ScanRecordPresenter(ImageListView imageListView, LifecycleView lifecycleProvider) {
        super(imageListView, lifecycleProvider);
    }

    /**
     * 加入全部账号选项
     */
    private void addAllAccountOption() {
        // A new list is assigned instead of clearing the old one, so visibleAccounts keeps the
        // previous entries until showFilterPopup resyncs it on the next open. The first entry is a
        // checked "all accounts" option with zid "0", followed by every cached account.
        accounts = new ArrayList<>();
        AccountList accountListt = new AccountList();
        accountListt.setCheck(true);
        accountListt.setNickname("全部账号");
        accountListt.setZid("0");
        accountListt.setUsername("");
        accounts.add(accountListt);
        // allAccounts starts as an empty list in initView and is replaced only when a response
        // carries a list, so a failed or empty fetch leaves just the "all" option.
        if (allAccounts != null && allAccounts.size() > 0) {
            accounts.addAll(allAccounts);
        }
    }

    /**
     * 同步账号选择
     */
    private void syncAccountSelection() {
        // A null accounts list becomes empty so the checks below can run.
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        // While no account filter is chosen (zid "-1"), the account list is replaced with the
        // sub-accounts carried by the latest list response.
        if (filterState.getZid().equals("-1") && scansData != null && scansData.getSubList() != null) {
            accounts.clear();
            accounts.addAll(scansData.getSubList());
        }
        // The check reads only index 0 on each pass, so an "all" entry with zid "-1" counts as
        // present only when it is first; an empty list skips the loop and gets one inserted at the
        // front.
        boolean hasAll = false;
        for (int i = 0, size = accounts.size(); i < size; i++) {
            if (StringUtils.isEqual(accounts.get(0).getZid(), "-1")) {
                hasAll = true;
                break;
            }
        }
        if (!hasAll) {
            AccountList list = new AccountList("全部账号", "", "-1");
            accounts.add(0, list);
        }
        for (int i2 = 0, size = accounts.size(); i2 < size; i2++) {
            if (StringUtils.isEqual(filterState.getZid(), accounts.get(i2).getZid())) {
                break;
            }
        }
    }

    /**
     * 完成刷新/加载
     * @param pageNum 页数
     * @param total 总数
     */
    private void finishLoading(int pageNum, int total) {
        // An idle refresh layout means the request was started without a pull gesture, so only the
        // loading dialog needs closing. The no-more-data flag is set when total does not exceed
        // the shown item count: a total of 25 with 20 items shown allows another page, while the
        // -1 passed on failures always stops further loading.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
            if (total <= scanItems.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            // A pull-to-refresh or load-more gesture is still running, so that gesture has to be
            // finished instead.
            onRefreshFinished(pageNum, total);
        }
    }

    /**
     * 刷新/加载完成处理
     * @param pageNum 页数
     * @param total 总数
     */
    private void onRefreshFinished(int pageNum, int total) {
        // Page 1 means a refresh: it finishes the refresh (with a 1 ms delay), sets the
        // no-more-data flag with the same total-versus-count rule, and scrolls back to the top so
        // the first record is visible.
        if (pageNum == 1) {// 刷新数据
            getView().getRefreshLayout().finishRefresh(1);
            if (total <= scanItems.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {// 加载更多
            // Any other page value, including the 0 that updateScanStatus passes, finishes a
            // load-more.
            getView().getRefreshLayout().finishLoadMore(1);
            if (total <= scanItems.size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * 初始化时间列表
     */
    private void initTimeList(){
        // Builds the five fixed date options in display order with type codes 5, 1, 2, 6 and 7.
        // The first one is checked, so the date type is set to 5 to match; FilterState itself
        // starts at 1. filterState must already exist when this runs.
        timeList = new ArrayList<>();
        TimeList timeRecord = new TimeList();
        timeRecord.setCheck(true);
        timeRecord.setName("一周内");
        timeRecord.setDate_type(5);
        timeList.add(timeRecord);

        TimeList timeRecord2 = new TimeList();
        timeRecord2.setCheck(false);
        timeRecord2.setName("今天");
        timeRecord2.setDate_type(1);
        timeList.add(timeRecord2);

        TimeList timeRecord3 = new TimeList();
        timeRecord3.setCheck(false);
        timeRecord3.setName("昨天");
        timeRecord3.setDate_type(2);
        timeList.add(timeRecord3);

        TimeList timeRecord4 = new TimeList();
        timeRecord4.setCheck(false);
        timeRecord4.setName("一月内");
        timeRecord4.setDate_type(6);
        timeList.add(timeRecord4);

        TimeList timeRecord5 = new TimeList();
        timeRecord5.setCheck(false);
        timeRecord5.setName("自定义时间");
        timeRecord5.setDate_type(7);
        timeList.add(timeRecord5);
        // Goes through setDateType, which marks the filter dirty because the value changes from
        // its default.
        filterState.setDateType(5);
    }

    //获取账号列表
    private void requestAccounts() {
        // Cancelling the pending account request by its tag keeps an older response from
        // overwriting allAccounts after a newer one.
        HttpRequest.cancelByTag("record/getAllAccount");

        HttpSubscriber<HttpAccountResult> mSubscriber = new HttpSubscriber<HttpAccountResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                // Only the lifecycle guard runs here; all list handling happens in showResult.
                if (getView() ==null || getView().getActivity() ==null || getView().getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void showError(int code, String msg) {
                // Errors arriving after the activity is finishing are dropped instead of shown as
                // a toast.
                if (getView() ==null || getView().getActivity() ==null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showToast(msg);
            }

            @Override
            public void showResult(HttpResult<HttpAccountResult> data) {
                // On success the cached accounts are replaced only when a list is present; the
                // "all" option is rebuilt in either case, so accounts always holds at least that
                // entry afterwards.
                if (data != null && data.isSuccessfully()) {
                    if (data.getData() != null && data.getData().getList() != null) {
                        allAccounts = data.getData().getList();
                    }
                    addAllAccountOption();
                } else {
                    // A failure without a server message falls back to a fixed toast text.
                    if (data == null || StringUtils.isEmpty(data.getMessage())) {
                        getView().showToast("获取失败");
                    } else {
                        getView().showToast(data.getMessage());
                    }
                }
            }

            @Override
            public HttpAccountResult parseData(String result) {
                // An empty body parses to null, which reaches showResult as missing data;
                // otherwise the lenient Gson from CommonUtils decodes the whole response.
                if (StringUtils.isEmpty(result)) return null;
                return CommonUtils.getLenientGson().fromJson(result, new TypeToken<HttpAccountResult>() {
                }.getType());
            }
        };

        // A POST without parameters; the tag is the one cancelled at the top, and the lifecycle
        // provider ties the request to the screen's lifecycle.
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("record/getAllAccount")
                .setPost()
                .setPath("record/getAllAccount")
                .setLifecycle(getLifecycleProvider());

        HttpRequest request = builder.build();
        request.execute(mSubscriber);
    }

    /**
     * 判断触摸是否在指定视图之内
     * <p>
     * 如果触摸点不在视图内，则在筛选弹窗显示状态下关闭它。
     *
     * @param view   需要检测的目标视图，通常是筛选界面
     * @param event  触摸事件对象，包含了触摸点的坐标信息
     * @return       如果触摸点在视图之内返回true；否则返回false
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        // 获取目标视图在屏幕中的位置信息
        int[] location = new int[2];
        // Compares the raw screen coordinates of the touch with the view's on-screen rectangle;
        // points on the edges count as inside. For a view at x 270 with width 810, a touch at raw
        // x 100 is outside.
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        // 判断触摸点是否在目标视图之外
        if (event.getRawX() < x || event.getRawX() > (x + view.getWidth())
                || event.getRawY() < y || event.getRawY() > (y + view.getHeight())) {
            // 如果筛选弹窗正在显示，则隐藏它
            if (filterPopup != null && filterPopup.isShowing()) {
                // Dismissing runs the popup's dismiss listener, which restores full window alpha;
                // nulling the field then forces showFilterPopup to build a new popup next time.
                filterPopup.dismiss();
                filterPopup = null;
            }
            // false means the touch was outside; the popup's touch listener then returns false and
            // does not consume the event.
            return false;
        }
        return true;
    }

    /**
     * 初始化日期选择器
     */
    private void initDatePicker() {
        // 可选的开始时间
        long beginTimestamp = DateUtils.parseTime("2017-01-01", false);
        // 可选的结束时间
        long endTimestamp = DateUtils.parseTime(endDate, false);
        // The selectable span runs from a fixed earliest date to endDate, which is today at init
        // time. The callback flag tells which end was picked: 1 stores the start, anything else
        // the end, each as a "yyyy-MM-dd" string for validateDateRange plus a display string for
        // the popup label.
        datePicker = new DateRangePicker(getView().getActivity(), new DateRangePicker.DateRangeListener() {
            @Override
            public void onDateSelected(long callbackTimestamp, int flag) {
                // 1是开始 2是结束
                if(flag==1){
                    startDate = DateUtils.formatTime(callbackTimestamp, false);
                    startTimeView.setText(DateUtils.formatDisplayTime(callbackTimestamp));
                }else {
                    endDate = DateUtils.formatTime(callbackTimestamp, false);
                    endTimeView.setText(DateUtils.formatDisplayTime(callbackTimestamp));
                }
            }
        }, beginTimestamp, endTimestamp);
        // One picker serves both ends; the flag passed to show selects which field the callback
        // updates.
        datePicker.setCancelable(false);
        datePicker.setShowTime(false);
        datePicker.setShowDay(false);
        datePicker.setScrollLoop(false);
    }

    private void bindListeners() {
        // Load-more normally requests the page after the last one that returned data, for example
        // 4 after page 3. If the filter changed since the last response (dirty), it restarts at
        // page 1 so pages from different filters are not mixed.
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int pageNum2=pageNum + 1;
                if (filterState.isDirty()) {
                    pageNum2 = 1;
                }
                loadRecords(pageNum2, true);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always reloads from page 1, and loadRecords clears the list when
                // that page returns.
                loadRecords(1, true);
            }
        });

        recyclerView.setOnScrollStateListener(new ImageRecyclerView.OnScrollStateListener() {
            @Override
            public void onScrollStateChanged(int newState) {
                // Scroll events can still arrive after the view or activity is gone, so it returns
                // before touching Glide.
                if (getView() == null || getView().getActivity() == null) {
                    return;
                }

                if (newState == 0) {
                    if (!getView().getActivity().isFinishing()) {
                        Glide.with(getView().getActivity()).resumeRequests();
                    }
                } else {
                    if (!getView().getActivity().isFinishing()) {
                        Glide.with(getView().getActivity()).resumeRequests();
                    }
                }
            }
        });
    }

    /*
    * 初始化开始日期（昨天）和截止日期（今天）
    * */
    private void initDates() {
        // This formatter is shared with validateDateRange, so initDates must run before any custom
        // range is validated.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        // Moves the calendar back one day so the default custom start is yesterday.
        calendar.add(Calendar.DAY_OF_YEAR, -1); // 将日期减少一天，获取昨天的日期
        startDate = dateFormat.format(calendar.getTime());
        System.out.println("昨天：" + dateFormat.format(calendar.getTime()));

        // A fresh instance is needed because the previous one was shifted back a day.
        calendar = Calendar.getInstance(); // 重置日历实例
        // 截止时间设为今天
        todayDate = dateFormat.format(calendar.getTime());
        // endDate must be set before initDatePicker, which parses it as the latest selectable
        // date.
        endDate = todayDate;

        //初始化选择时间框
        initDatePicker();

    }

    /**
     * 处理查询类型选择事件
     * @param adapter 查询类型适配器
     * @param view 点击的视图
     * @param position 点击位置
     */
    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Marks the tapped search type as the only checked one; the ticket filter in filterState
        // changes only on the next search click.
        selectDateType(position);
        // 清空搜索框
        if (!StringUtils.isEmpty(getView().getSearchEditText().getText().toString())) {
            // The old query is cleared because its text may not suit the newly chosen search type.
            getView().getSearchEditText().setText("");
        }

        updateSearchHint(position);
        //关闭弹窗
        filterTypePopup.dismiss();
    }

    /**
     * 处理蒙层点击事件
     * @param view 点击的视图
     */
    private void onMaskClick(View view) {
        // Dismissing runs the popup's dismiss listener, which rotates the arrow back.
        filterTypePopup.dismiss();
    }

    /**
     * 处理筛选确认事件，根据选择的条件构建筛选器状态并更新UI和数据。
     *
     * @param view 触发事件的视图
     */
    private void onConfirmFilter(View view) {
        // Collects the text label for the filter bar while the selections are read: the date
        // option name, then " >> " and the express or account name for non-default choices.
        StringBuilder ab = new StringBuilder();
        //时间
        int dateType = 0;
        // Takes the first checked date option; if none is checked dateType stays 0 and no date
        // name is added.
        for (int i = 0; i < timeList.size(); i++) {
            TimeList sendList = timeList.get(i);
            if (sendList.isCheck()) {
                dateType = sendList.getDate_type();
                ab.append(sendList.getName());
                break;
            }
        }
        // For a custom range the option name is replaced by the formatted start and end. An
        // invalid range returns before dismissing, so the popup stays open and filterState is
        // unchanged.
        if (dateType == 7) {
            ab.delete(0, ab.length());
            //自定义时间
            boolean isValid = validateDateRange(startDate, endDate);
            if (!isValid) {
                return;
            }
            // setTimeRange sets the date type to 7 and marks the filter dirty only when the range
            // differs from the stored one.
            filterState.setTimeRange(startDate, endDate);
            ab.append(DateFormatter.formatShortDate(startDate) + "-" + DateFormatter.formatShortDate(endDate));
        }
        // setDateType marks the filter dirty only if the type changed.
        filterState.setDateType(dateType);
        //快递
        String eid = "-1";
        // Finds the first selected express. Index 0 is the "all" entry, so its eid is used but its
        // name is not added to the label; with nothing selected eid stays "-1".
        for (int i = 0; i < expressList.size(); i++) {
            PostExpress sendExpress = expressList.get(i);
            if (sendExpress.isSelected()) {
                eid = sendExpress.getEid();
                if (i != 0) {
                    ab.append(" >> "); // 循环分隔符
                    ab.append(sendExpress.getName());
                }
                break;
            }
        }
        filterState.setEid(eid);
        //账户
        String zid = "0";
        // Accounts are read only for account type 1; otherwise zid stays "0". Index 0 is the "all
        // accounts" option, whose name is likewise left out of the label.
        if (setting.getAccountType() == 1) {
            for (int i = 0; i < accounts.size(); i++) {
                AccountList accountList = accounts.get(i);
                if (accountList.isCheck()) {
                    zid = accountList.getZid();
                    if (i != 0) {
                        ab.append(" >> "); // 循环分隔符
                        ab.append(accountList.getNickname());
                    }
                    break;
                }
            }
        }
        // setZid marks the filter dirty only when the id changed.
        filterState.setZid(zid);
        //执行筛选
        filterPopup.dismiss();
        // The label is built and the list reloaded only while the view is still attached; the
        // popup is dismissed before this check either way.
        if (getView() != null) {
            String filterText = ab.toString();
            // 使用 ColoredTextBuilder 来处理颜色
            CharSequence coloredText = ColoredTextBuilder.buildColoredText(
                    filterText,
                    ">>",
                    getView().getActivity().getResources().getColor(R.color.blue_new),
                    getView().getActivity().getResources().getColor(R.color.default_new),
                    1.1f
            );
            // 设置到 TextView 或其他地方
            getView().getFilterText().setText(coloredText);
            // Reloads from page 1 with the new criteria, which also clears the dirty flag when a
            // response arrives.
            loadRecords(1, true);//执行筛选,加载数据
        }
    }

    /**
     * 处理时间类型选择事件，更新时间选项状态并调整自定义时间布局的可见性。
     *
     * @param callbackTime 自定义时间布局
     * @param timeAdapter  时间类型列表适配器
     * @param adapter      基础适配器（未使用）
     * @param view         触发事件的视图（未使用）
     * @param position     被选中时间类型的索引位置
     */
    private void onTimeItemClick(LinearLayout callbackTime, DataTypeAdapter timeAdapter, BaseQuickAdapter adapter, View view, int position) {
        // Single selection: every option is unchecked, then the tapped one is checked. The loop
        // variable shadows the field name, but the lookup after the loop uses the field list.
        for (TimeList timeList : timeList) {
            timeList.setCheck(false);
        }
        TimeList timeList1 = timeList.get(position);
        timeList1.setCheck(true);
        // Only the custom type 7 shows the start/end date row.
        if (timeList1.getDate_type() == 7) {
            callbackTime.setVisibility(View.VISIBLE);//选择自定义时间
        }else {
            callbackTime.setVisibility(View.GONE);
        }
        timeAdapter.notifyDataSetChanged();
    }

    // 弹出开始/截止日期选择
    private void onStartTimeClick(View view) {
        // Opens the picker at the current start date with flag 1, so the callback writes
        // startDate.
        datePicker.show(startDate, 1);
    }
    private void onEndTimeClick(View view) {
        // Flag 2 makes the callback write endDate.
        datePicker.show(endDate, 2);
    }

    /**
     * 处理快递列表折叠/展开点击事件，切换显示前9项或全部快递，并更新折叠图标。
     *
     * @param imageView 折叠图标
     * @param view      点击的视图（未使用）
     */
    private void onExpressCollapseClick(ImageView imageView, View view) {
        // More than 9 visible entries means the list is expanded, so it collapses to the first 9;
        // otherwise it expands to the whole list. With 12 expresses, a click while 9 are shown
        // shows all 12. The button is hidden when there are 9 or fewer entries.
        if (visibleExpresses.size() > 9) {
            visibleExpresses.clear();
            visibleExpresses.addAll(expressList.subList(0, 9));
            expressAdapter.notifyDataSetChanged();
            imageView.setImageResource(R.drawable.icon_grid_unfold);
        } else {
            visibleExpresses.clear();
            visibleExpresses.addAll(expressList);
            expressAdapter.notifyDataSetChanged();
            imageView.setImageResource(R.drawable.icon_grid_fold);
        }
    }
    /**
     * 处理快递类型项点击事件，更新选中状态并刷新列表显示。
     * 当快递列表项被点击时，此方法会将所有快递项的选中状态设置为false，
     * 然后将点击位置的快递项设置为选中状态。随后通知适配器数据已更改，
     * 以便UI可以更新以反映最新的选中状态。
     *
     * @param adapter   基础适配器（未使用）
     * @param view      点击的视图（未使用）
     * @param position  被点击项的位置索引
     */
    private void onExpressItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes expressList directly; this holds because visibleExpresses is always a
        // prefix of expressList. Exactly one entry stays selected, and nothing is applied until
        // the filter is confirmed.
        for (PostExpress expressRecord : expressList) {
            expressRecord.setSelected(false);
        }
        PostExpress expressRecord = expressList.get(position);
        expressRecord.setSelected(true);
        expressAdapter.notifyDataSetChanged();
    }


    // 处理账号列表折叠事件
    private void onAccountCollapseClick(ImageView imageView, View view) {
        // Same collapse toggle as the express list, driven by the account list and its own icon.
        if (visibleAccounts.size() > 9) {
            visibleAccounts.clear();
            visibleAccounts.addAll(accounts.subList(0, 9));
            accountAdapter.notifyDataSetChanged();
            imageView.setImageResource(R.drawable.icon_grid_unfold);
        } else {
            visibleAccounts.clear();
            visibleAccounts.addAll(accounts);
            accountAdapter.notifyDataSetChanged();
            imageView.setImageResource(R.drawable.icon_grid_fold);
        }
    }

    /**
     * 函数用于处理账户项的点击事件。当用户点击某个账户时，将更新账户列表中的选中状态，
     * 并通知适配器数据已更改，以便UI可以更新以反映新的选中状态。
     *
     * @param adapter  基础适配器（未使用）
     * @param view     被点击的视图
     * @param position 用户点击的账户项的位置
     */
    private void onAccountItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions map straight into accounts because visibleAccounts is a prefix of it; the
        // selection takes effect only on confirm.
        for (AccountList sendAccount : accounts) {
            sendAccount.setCheck(false);
        }
        AccountList sendAccount = accounts.get(position);
        sendAccount.setCheck(true);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * 处理筛选器重置事件，根据当前设置重置筛选条件和UI状态。
     *
     * @param callbackTime    自定义时间布局
     * @param timeAdapter     时间类型列表适配器
     * @param expressLayout   快递选项的折叠布局容器
     * @param accountLayout   账户选项的折叠布局容器（仅在账户类型为1时有效）
     * @param view            触发事件的视图（未使用）
     */
    private void onCancelFilter(LinearLayout callbackTime, DataTypeAdapter timeAdapter, RelativeLayout expressLayout, RelativeLayout accountLayout, View view) {
        //时间只选中第一项
        for (int i = 0; i < timeList.size(); i++) {
            // Resets only the checked flags of the date options; filterState and the list are
            // untouched until the user confirms. The custom date row is hidden while the later
            // options are unchecked.
            TimeList dataTime = timeList.get(i);
            if (i == 0) {
                dataTime.setCheck(true);
            } else {
                dataTime.setCheck(false);
                callbackTime.setVisibility(View.GONE);
            }
        }
        timeAdapter.notifyDataSetChanged();
        //快递只选中第一项
        for (int i = 0; i < expressList.size(); i++) {
            // Index 0 is the "all" express entry, so the reset selects no express filter.
            PostExpress dataExpress = expressList.get(i);
            if (i == 0) {
                dataExpress.setSelected(true);
            } else {
                dataExpress.setSelected(false);
            }
        }
        //如果折叠展开的框现在是展开的，重置点击展开，否则不处理
        if(visibleExpresses.size()>9){
            // Clicking the collapse row runs onExpressCollapseClick, which shrinks an expanded
            // list back to 9 entries.
            expressLayout.performClick();
        }
        expressAdapter.notifyDataSetChanged();
        // 更新账户选择状态
        if (setting.getAccountType() == 1) {
            // Accounts are reset only for account type 1, matching the only case in which the
            // account section is shown and read.
            for (int i = 0; i < accounts.size(); i++) {
                AccountList sendAccount = accounts.get(i);
                if (i == 0) {
                    sendAccount.setCheck(true);
                } else {
                    sendAccount.setCheck(false);
                }
            }
            //如果折叠展开的框现在是展开的，重置点击展开，否则不处理
            if(visibleAccounts.size()>9){
                // Collapses an expanded account list the same way as the express list.
                accountLayout.performClick();
            }
            accountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化快递列表。如果列表为空，则创建一个新的ArrayList。然后尝试从scansData中加载快递数据。
     * 如果没有找到"全部快递"（eid为"-1"），则添加一个默认的"全部快递"选项。最后，根据当前过滤状态设置快递项的选中状态。
     */
    public void initExpressList() {
        // Runs after every successful list response. The server's express list replaces the
        // current one when present; otherwise the existing entries are kept.
        if (expressList == null) {
            expressList = new ArrayList<>();
        }
        if (scansData != null && scansData.getExpress() != null) {
            expressList.clear();
            expressList.addAll(scansData.getExpress());
        }
        // 没有全部快递选项时补上
        boolean hasAll = false;
        // The check reads only index 0 on each pass, so an "all" entry with eid "-1" counts only
        // when it is first; an empty list skips the loop and gets one inserted.
        for (int i = 0, size = expressList.size(); i < size; i++) {
            if (StringUtils.isEqual(expressList.get(0).getEid(), "-1")) {
                hasAll = true;
                break;
            }
        }
        if (!hasAll) {
            PostExpress expressRecord = new PostExpress();
            expressRecord.setEid("-1");
            expressRecord.setName("全部快递");
            expressRecord.setSelected(true);
            expressList.add(0, expressRecord);
        }
        int selIndex = -1;
        int size = expressList.size();
        // All flags are cleared first, including the freshly inserted "all" entry, so exactly one
        // entry ends up selected below.
        for (int i = 0; i < expressList.size(); i++) {
            expressList.get(i).setSelected(false);
        }
        // 按筛选条件中的快递设置选中项
        for (int i2 = 0; i2 < size; i2++) {
            // Selects the first entry whose eid equals the filter's eid; the default filter eid
            // "-1" matches the "all" entry.
            if (StringUtils.isEqual(filterState.getEid(), expressList.get(i2).getEid())) {
                expressList.get(i2).setSelected(true);
                selIndex = i2;
                break;
            }
        }

        // When the filtered express is missing from the server list, a selected entry with the
        // filter's eid and expressName is appended so the current choice stays visible.
        // expressName changes only through setExpress or setExpressName.
        if (selIndex < 0) {
            // 筛选条件中的快递不在列表中时补上该选项
            PostExpress expressRecord = new PostExpress();
            expressRecord.setEid(filterState.getEid());
            expressRecord.setName(filterState.getExpressName());
            expressRecord.setSelected(true);
            expressList.add(expressRecord);
        }
    }

    /**
     * 设置窗口的透明度。
     * 如果presenter的View已经被销毁（即getView()返回null），则直接返回。
     * 获取当前活动并调整其窗口属性中的透明度值，然后应用这些更改。
     *
     * @param alpha 透明度值，范围通常是0.0f（完全透明）到1.0f（完全不透明）。
     */
    public void setWindowAlpha(float alpha) {
        if (getView() == null) {
            return;
        }

        // Dims the whole activity window behind the filter popup: showFilterPopup sets 0.5 and the
        // popup's dismiss listener restores 1.0.
        Activity activity = getView().getActivity();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    // 取消列表相关请求
    public void requestRecordLists() {
        // Only cancels any in-flight modify and list requests by their tags; it starts no request.
        HttpRequest.cancelByTag("record/scanUpdate");
        HttpRequest.cancelByTag("record/scanListTwo"); // 取消之前的 tag 请求

    }

    /**
     * 修改扫描记录的快递。
     *
     * @param eid 快递ID
     * @param id  扫描记录ID
     */
    public void updateScanStatus(String eid, String id) {
        // A newer modify request replaces any one still pending.
        HttpRequest.cancelByTag("record/scanUpdate");
        // The dialog is shown only when no refresh gesture is running; a running gesture already
        // shows its own progress.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("修改中...", false, false);
        }

        HttpSubscriber<String> mSubscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // finishLoading with 0 and 0: a total of 0 never exceeds the item count, so
                // no-more-data is set; while idle this also hides the loading dialog.
                finishLoading(0, 0);
                getView().showToast("已取消标记");

            }

            @Override
            public void showError(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                if (StringUtils.isEmpty(msg)) {
                    msg = "操作失败";
                }
                getView().showToast(msg);
                finishLoading(0, 0);
            }

            @Override
            public void showResult(HttpResult<String> data) {
                // The loading state ends first; on success autoRefresh then starts a
                // pull-to-refresh, whose listener reloads page 1 so the changed record is shown.
                finishLoading(0, 0);
                if (data != null && data.isSuccessfully()) {
                    if (StringUtils.isEmpty(data.getMessage())) {
                        getView().showToast("修改成功");
                    } else {
                        getView().showToast(data.getMessage());
                    }
                    // 刷新数据
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    String msg = "修改失败";
                    if (data != null && !StringUtils.isEmpty(data.getMessage())) {
                        msg = data.getMessage();
                    }
                    getView().showToast(msg);
                }
            }

            @Override
            public String parseData(String result) {
                // The raw body is passed on unparsed; only the wrapper's success flag and message
                // are read.
                return result;
            }
        };

        // Sends the record id and the newly chosen express id.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("eid", eid);

        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("record/scanUpdate")
                .addParams(params)
                .setPost()
                .setPath("record/scanUpdate")
                .setLifecycle(getLifecycleProvider());
        HttpRequest request = builder.build();
        request.execute(mSubscriber);
    }

    /**
     * 清空扫描数据的方法。
     * 该方法仅在scansData不为空且其list属性也不为空时执行实际的清空操作。
     * 清空时，会将scansData的express属性设置为null，清空list集合中的所有元素，
     * 同时清空scanItems集合、dateCountMap、stickyDecoration，并通知适配器数据集已更改。
     */
    public void clearScanData() {
        // Nothing is cleared when scansData or its list is null. Otherwise every structure that
        // list positions depend on (items, date counts, header cache) is cleared together before
        // the adapter is told.
        if (scansData != null && scansData.getList() != null) {
            scansData.setExpress(null);
            scansData.getList().clear();
            scanItems.clear();
            dateCountMap.clear();
            stickyDecoration.clearCache();
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 函数用于验证日期范围的合法性。它接受两个日期字符串（起始日期和结束日期），
     * 并尝试将其转换为Date对象。如果成功转换，则进行以下验证：
     * 1. 确保起始日期不晚于结束日期。
     * 2. 确保起始日期与结束日期在同一个月内。
     *
     * @param beginDateString 起始日期的字符串表示
     * @param endDateString   结束日期的字符串表示
     * @return 如果日期范围合法，返回true；否则，弹出错误对话框并返回false。
     */
    public boolean validateDateRange(String beginDateString, String endDateString) {
        // 定义日期对象
        Date beginDate = null;
        // A parse failure leaves a date null and falls through to the "time cannot be empty"
        // dialog instead of throwing.
        Date endDate = null;
        try {
            // 尝试将输入的字符串日期转换为Date对象
            beginDate = dateFormat.parse(beginDateString);
            endDate = dateFormat.parse(endDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 检查日期是否有效
        if (beginDate != null && endDate != null) {
            // A start later than the end is rejected; equal dates pass.
            long beginTimestamp = beginDate.getTime();
            long endTimestamp = endDate.getTime();
            // 检查起始日期是否大于结束日期
            if (beginTimestamp > endTimestamp) {
                getView().showTipDialog("起始日期不能大于截止日期，请更改起始日期或截止日期");
                return false;
            }
            // 检查起始日期和结束日期是否在同一个月内
            int beginYearMonth = getYearMonth(beginDate);
            // Both dates must share a calendar month, not just lie within 31 days: a range from
            // the last day of one month to the first day of the next gives two different keys and
            // is rejected.
            int endYearMonth = getYearMonth(endDate);
            if (beginYearMonth != endYearMonth) {
                getView().showTipDialog("查询跨度不能超过一个月，请更改起始日期或截止日期");
                return false;
            }
            // 如果所有检查都通过，则返回true
            return true;
        } else {
            // 当日期为空时，显示空值提示对话框
            getView().showTipDialog("时间不能为空");
            return false;
        }

    }

    /**
     * 根据给定的日期获取年份和月份。
     *
     * @param date 要处理的日期，类型为Date
     * @return 返回一个整数，表示日期的年份和月份，格式为（年份 * 100 + 月份），以便于比较和查找
     */
    public int getYearMonth(Date date) {
        // Calendar.MONTH is zero-based, so January of year Y gives Y*100 and December Y*100 + 11.
        // Since the month is below 100 the key is unique per year-month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
    }

    /**
     * 加载扫描记录。
     *
     * @param page        要加载的页数。
     * @param showLoading 是否显示加载对话框。
     */
    public void loadRecords(int page, boolean showLoading) {
        // Cancels the previous list request so a stale page cannot land on top of the new filter
        // or page.
        HttpRequest.cancelByTag("record/scanListTwo"); // 取消之前的 tag 请求

        // showLoading is ignored during a refresh or load-more gesture, which has its own
        // indicator.
        if (showLoading && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("获取中...", false, true);
        }
        HttpSubscriber<ScansList> mSubscriber = new HttpSubscriber<ScansList>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // A total of -1 never exceeds the item count, so no further page is offered; a
                // first-page failure also empties the list.
                finishLoading(page, -1);
                // 刷新数据
                if (page == 1) {
                    clearScanData();
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showToast(msg);
                finishLoading(page, -1);
                // 刷新数据
                if (page == 1) {
                    clearScanData();
                }

            }

            @Override
            public void showResult(HttpResult<ScansList> data) {
                // The dirty flag is cleared for every response that reaches here, success or not,
                // so the next load-more continues from pageNum.
                filterState.setDirty(false);
                String msg = "没有数据";
                if (data != null && data.isSuccessfully()) {
                    // A successful response without data only ends the loading state; the shown
                    // list stays as it was.
                    if (data.getData() == null) {
                        finishLoading(page, -1);
                    } else {
                        // Page 1 replaces everything: the old list is cleared, then copyResult
                        // fills scansData with the new result.
                        if (page == 1) {
                            clearScanData();
                            scansData.copyResult(data.getData());
                            if (data.getData().getTotal() == 0) {
                                getView().showToast("无更多数据");
                            }
                        } else {
                            // Later pages rebuild the flat list from scratch: items, header cache
                            // and counts are cleared, addResult merges the new page into
                            // scansData, and the whole accumulated list is flattened again below.
                            scanItems.clear();
                            stickyDecoration.clearCache();//清除悬浮标题
                            dateCountMap.clear();
                            scansData.addResult(data.getData());
                        }
                        List<ScanList> lists = scansData.getList();
                        // 最后一组的日期已有记录时，把首组数据直接并入并移除首组
                        if (!lists.isEmpty() && dateCountMap.containsKey(lists.get(lists.size() - 1).getTime())) {
                            scanItems.addAll(lists.get(0).getList());
                            //移除
                            lists.remove(lists.get(0));
                        }
                        // Each non-null, non-empty group records its total under its time key and
                        // appends its items in order; empty groups add no items and no count.
                        for (ScanList list : lists) {
                            if (list != null && list.getList() != null && list.getList().size() != 0) {
                                dateCountMap.put(list.getTime(), list.getTotal());
                                scanItems.addAll(list.getList());
                            }
                        }
                        multiTypeAdapter.notifyDataSetChanged();
                        // For example, a total of 23 with 23 items after the third page of 10 sets
                        // no-more-data, while 22 items would still allow another page.
                        finishLoading(page, data.getData().getTotal());
                        // 有数据则更新页数
                        if (data.getData().getList() != null) {
                            // pageNum advances only when this response's own list is non-empty, so
                            // an empty page leaves the cursor where it was.
                            if (data.getData().getList().size() > 0) {
                                pageNum = page;
                            }
                        }
                    }
                    // 快递列表需要总是执行
                    initExpressList();
                } else {
                    // Failure: show the server message or the default text, end loading with -1,
                    // and empty the list if this was page 1.
                    if (data != null && !StringUtils.isEmpty(data.getMessage())) {
                        msg = data.getMessage();
                    }
                    getView().showToast(msg);
                    finishLoading(page, -1);
                    // 刷新数据
                    if (page == 1) {
                        clearScanData();
                    }
                }
            }


            @Override
            public ScansList parseData(String result) {
                // An empty body parses to null, which showResult treats as a missing response.
                if (StringUtils.isEmpty(result)) return null;
                return CommonUtils.getLenientGson().fromJson(result, new TypeToken<ScansList>() {
                }.getType());
            }
        };

        // page, num and date_type are always sent; the custom start and end only for date type 7.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("num", pageSize);
        params.put("date_type", filterState.dateType);
        if (filterState.getDateType() == 7) {
            params.put("time_star", filterState.getTimeStart());
            params.put("time_end", filterState.getTimeEnd());
        }
        // An empty or "-1" express id means no express filter, so the parameter is left out.
        if (!StringUtils.isEmpty(filterState.getEid()) && !StringUtils.isEqual("-1", filterState.getEid())) {
            params.put("eid", filterState.getEid());
        }
        // The "-1" default is left out, but the "0" set for the all-accounts option in
        // onConfirmFilter is not, so it is sent as zid 0.
        if (!StringUtils.isEmpty(filterState.getZid()) && !StringUtils.isEqual("-1", filterState.getZid())) {
            params.put("zid", filterState.getZid());
        }

        // At most one ticket parameter is sent, checked in the order full number, last four, then
        // prefix; the setters also null the other two fields.
        if (!StringUtils.isEmpty(filterState.ticketNo)) {
            params.put("ticket_no", filterState.ticketNo);
        } else if (!StringUtils.isEmpty(filterState.ticketFour)) {
            params.put("ticket_four", filterState.ticketFour);
        } else if (!StringUtils.isEmpty(filterState.ticketStr)) {
            params.put("ticket_str", filterState.ticketStr);
        }

        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("record/scanListTwo")
                .addParams(params)
                .setPost()
                .setPath("record/scanListTwo")
                .setLifecycle(getLifecycleProvider());
        HttpRequest request = builder.build();
        request.execute(mSubscriber);

    }

    //初始化
    public void initView(){
        // Order matters: filterState, dateTypes, the adapter structures and the sticky decoration
        // must exist before initDates, initTimeList, requestAccounts and bindListeners run below.
        dateTypes = new ArrayList<>();
        allAccounts = new ArrayList<>();
        // 初始化过滤器状态
        filterState = new FilterState();

        // 获取设置信息
        setting = LitePal.findFirst(SettingLitepal.class);
        // 判断是否已保存
        if (setting == null || !setting.isSaved()) {
            // The settings row is created and saved when none is stored, so later reads of the
            // account type have a persisted record.
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }
        // 初始化查询类型
        String[] dateRange = getView().getSearchTypes();
        // Builds the search types from the view's array with the first one checked.
        for (int i = 0; i < dateRange.length; i++) {
            GridBean gridBean = new GridBean();
            gridBean.setTitle(dateRange[i]);
            if (i == 0) {
                gridBean.setCheck(true);
            } else {
                gridBean.setCheck(false);
            }
            dateTypes.add(gridBean);
        }
        // Sets the label and hint for the checked type, which is index 0 at this point.
        updateSearchHint(getSelectedDateTypeIndex());
        recyclerView = getView().getRecyclerView();
        LinearLayoutManager llm = new LinearLayoutManager(getView().getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        scansData = new ScansList();
        multiTypeAdapter = new MultiTypeAdapter();
        ListSheetRecordItemAdapter itemAdapter = new ListSheetRecordItemAdapter();
        // Handles the two actions of a record row: changing its express and previewing its image.
        itemAdapter.setImageListener(new ListSheetRecordItemAdapter.ItemListener() {
            @Override
            public void onModifyExpress(String id,String eid) {
                // A new dialog is created for each click, starting at the record's current eid.
                expressDialog = new ExpressesDialog(getView().getActivity(),eid);
                expressDialog.setOnExpressesListener((selectedEid, selectedName) -> submitExpress(id, selectedEid,selectedName));
                if (!expressDialog.isShowing()) {
                    expressDialog.show();
                }
            }
            private void submitExpress(String id, String eid, String expressName) {
                // Argument order is eid first, then record id.
                updateScanStatus(eid,id);
                expressDialog.dismiss();
            }

            // 处理点击事件
            @Override
            public void onImageClick(String imageUrl) {
                // 显示大图
                if(previewDialog==null){
                    // Created once and reused; it is shown first and then given the new image
                    // address.
                    previewDialog = new ImageViewDialog(getView().getActivity());
                }
                if (!previewDialog.isShowing()) {
                    previewDialog.show();
                }
                previewDialog.showImageUrl(imageUrl);

            }
        });
        scanItems = new Items();
        dateCountMap = new HashMap<>();
        // Only ScanResult items are registered, matching the cast in the sticky header provider.
        multiTypeAdapter.register(ScanResult.class, itemAdapter);
        multiTypeAdapter.setItems(scanItems);
        recyclerView.setAdapter(multiTypeAdapter);

        // 初始化账号列表和快递列表
        accounts = new ArrayList<>();
        // Starts with one selected "all express" entry so the filter popup has a default option
        // before the first response arrives.
        expressList = new ArrayList<>();
        // 新增一条全部快递选项
        PostExpress expressRecord = new PostExpress();
        expressRecord.setEid("-1");
        expressRecord.setName("全部快递");
        expressRecord.setSelected(true);
        expressList.add(expressRecord);
        stickyDecoration = PowerfulStickyDecoration.Builder.init(new DecorationTextProvider() {
            @Override
            public String getGroupName(int pos) {
                // The group name is the date part of the item's update time; positions past the
                // end of scanItems have no group.
                if(scanItems.size()>pos) {
                return DateFormatter.getDatePart(((ScanResult) scanItems.get(pos)).getUpdate_time());
                }
                return null;
            }

            @Override
            public View getGroupView(int pos) {
                // A new header view is inflated on each call. It is returned only when that date
                // has a count in dateCountMap; otherwise null, so no header is drawn for that
                // date.
                if(scanItems.size()>pos) {
                View view = getView().getActivity().getLayoutInflater().inflate(R.layout.adapter_list_sheet_record_title, null, false);
                TextView tvDatetime = view.findViewById(R.id.adapter_list_sheet_record_title_tv_datetime);
                TextView tvTotal = view.findViewById(R.id.adapter_list_sheet_record_title_tv_total);
                String viewTimeDate = DateFormatter.getDatePart(((ScanResult) scanItems.get(pos)).getUpdate_time());
                if (dateCountMap.containsKey(viewTimeDate)) {
                    tvDatetime.setText(DateFormatter.formatGroupTitle(viewTimeDate));
                    tvTotal.setText("共" + dateCountMap.get(viewTimeDate) + "单");
                    return view;
                }
                }
                return null;
            }
        }).setGroupBackground(-1).setGroupHeight(ScreenUtils.dp2px(getView().getActivity(), 45f)).build();
        // -1 as the background is the ARGB int for opaque white, and each header is 45dp high.
        recyclerView.addItemDecoration(stickyDecoration);

        // initDates must come before initTimeList and the first list load: it builds the date
        // formatter and sets the end date the picker needs.
        initDates();
        initTimeList();
        // Asynchronous; the accounts list holds nothing until this response arrives.
        requestAccounts();

        // The initial filter label matches the default one-week option checked in initTimeList.
        String leftString = "一周内";
        // 使用 ColoredTextBuilder 来处理颜色
        CharSequence leftText = ColoredTextBuilder.buildColoredText(
                leftString,
                ">",
                getView().getActivity().getResources().getColor(R.color.blue_new),
                getView().getActivity().getResources().getColor(R.color.default_new),
                1f
        );
        // 设置到 TextView 或其他地方
        getView().getFilterText().setText(leftText);
        // Refresh, load-more and scroll listeners are attached last, once every field they read
        // has been set.
        bindListeners();//刷新加载更多监听

    }

    @Override
    public void onDestroy() {
        // filterState, scanItems, dateCountMap, stickyDecoration, expressList and multiTypeAdapter
        // are nulled here, so initView must run again before the presenter is used.
        if (filterState != null) {
            filterState.setTicketNo(null);
            filterState.setTicketFour(null);
            filterState = null;
        }

        // The adapter is notified while it still exists, before it is nulled further down.
        if (scansData != null && scansData.getList() != null) {
            scansData.setExpress(null);
            scansData.getList().clear();
            multiTypeAdapter.notifyDataSetChanged();
        }
        if (scanItems != null) {
            scanItems.clear();
            scanItems = null;
        }
        if (dateCountMap != null) {
            dateCountMap.clear();
            dateCountMap = null;
        }
        if (stickyDecoration != null) {
            stickyDecoration.clearCache();
            stickyDecoration = null;
        }
        // Open dialogs are cancelled before their references are dropped.
        if (previewDialog != null) {
            if (previewDialog.isShowing()) {
                previewDialog.cancel();
            }
            previewDialog = null;
        }
        if (expressDialog != null) {
            if (expressDialog.isShowing()) {
                expressDialog.cancel();
            }
            expressDialog = null;
        }

        if (expressList != null) {
            expressList.clear();
            expressList = null;
        }
        multiTypeAdapter = null;
        super.onDestroy();
    }

    /**
     * 搜索点击
     */
    public void onSearchClick() {
        // The search type is the checked index in dateTypes, the same index searchByType uses.
        String search = getView().getSearchEditText().getText().toString().trim();
        int type = getSelectedDateTypeIndex();
        // 单号后四位
        if (type == 0) {
            // For the last-four search (type 0) a query runs only when the box is empty, which
            // clears the ticket filter, or holds exactly 4 characters; "12345" does nothing.
            // Searches load page 1 without a loading dialog.
            if (StringUtils.isEmpty(search) || search.length() == 4) {
                searchByType(search, type);
                loadRecords(1, false);
            }
        } else {
            searchByType(search, type);
            loadRecords(1, false);
        }
    }

    /**
     * 按查询类型设置单号筛选条件
     * @param search
     * @param type
     */
    public void searchByType(String search, int type) {
        // Index 1 fills the full ticket number, index 2 the prefix, and any other index the last
        // four digits. Each setter nulls the other two and marks the filter dirty, even when the
        // text is unchanged.
        switch (type) {
            case 1:
                filterState.setTicketNo(search);
                break;
            case 2:
                filterState.setTicketStr(search);
                break;
            default:
                filterState.setTicketFour(search);
        }
    }

    /**
     * 更新搜索框的提示文本。
     *
     * @param position 所选查询类型的索引位置
     */
    public void updateSearchHint(int position) {
        // dateTypes must already hold the position, otherwise the lookup throws; indexes beyond 2
        // get a generic hint.
        getView().getSearchTypeView().setText(dateTypes.get(position).getTitle());
        switch (position) {
            case 0:
                getView().getSearchEditText().setHint("请输入单号后四位");
                break;
            case 1:
                getView().getSearchEditText().setHint("请输入运单号");
                break;
            case 2:
                getView().getSearchEditText().setHint("请输入从单号第一位开始的任意前几位查询");
                break;
            default:
                getView().getSearchEditText().setHint("查询");
        }
    }

    /**
     * 显示筛选类型弹框
     *
     * @param anchorView 锚点视图，用于确定弹框的位置
     */
    public void showFilterTypePopup(View anchorView) {
        // The spacing decoration is created on every call, but it is only added when the popup is
        // first built.
        final Activity activity = getView().getActivity();
        int spacing = ScreenUtils.dp2px(activity, 5.0F);
        SpaceDecoration itemDecoration = new SpaceDecoration(spacing);

        if (filterTypePopup == null) {
            final View contentView = View.inflate(activity, R.layout.filter_send_record_grid, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_send_record_list);
            View maskView = contentView.findViewById(R.id.maskView);

            // Three-column grid of search types backed by dateTypes itself, so checked flags set
            // by selectDateType show directly.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            filterRecordAdapter = new FilterSendRecordAdapter(dateTypes);
            recyclerView.setAdapter(filterRecordAdapter);
            recyclerView.addItemDecoration(itemDecoration);

            filterRecordAdapter.setOnItemClickListener((adapter, view, position) -> onFilterItemClick(adapter, view, position));
            maskView.setOnClickListener(this::onMaskClick);

            // Full width, with height wrapping the content.
            filterTypePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            filterTypePopup.setBackgroundDrawable(dw);
            // The arrow is turned back only while the view still exists.
            filterTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener(){

                @Override
                public void onDismiss() {
                    if(getView()!=null){
                        rotateArrow(false);
                    }
                }
            });
        }

        // Refreshes the checked state, which may have changed through selectDateType since the
        // last open.
        if (filterRecordAdapter != null) {
            filterRecordAdapter.notifyDataSetChanged();
        }

        // Shows the popup below the anchor and turns the arrow to its open position.
        filterTypePopup.showAsDropDown(anchorView);
        rotateArrow(true);
    }
    /**
     * 获取当前选中的查询类型的索引，没有选中项时返回0。
     */
    public int getSelectedDateTypeIndex() {
        for (int i = 0; i < dateTypes.size(); i++) {
            if (dateTypes.get(i).isCheck()) {
                return i;
            }
        }
        return 0;
    }
    /**
     * 选择查询类型。
     *
     * @param position 被选中的查询类型的位置索引
     */
    public void selectDateType(int position) {
        // Single selection; a position outside the list leaves nothing checked, and
        // getSelectedDateTypeIndex then falls back to 0.
        for (int i = 0; i < dateTypes.size(); i++) {
            if (i == position) {
                dateTypes.get(i).setCheck(true);
            } else {
                dateTypes.get(i).setCheck(false);
            }
        }
    }

    /**
     * 显示筛选弹窗。
     *
     * @param anchor 弹窗的锚点视图
     */
    public void showFilterPopup(View anchor) {
        // The spacing decoration is added only to grids built in this call.
        int recyclerSize = ScreenUtils.dp2px(getView().getActivity(), 5.0F);
        SpaceDecoration decoration = new SpaceDecoration(recyclerSize);

        // Built only when no popup exists; a popup discarded by isTouchOutside is rebuilt here
        // with fresh adapters.
        if (filterPopup == null) {
            // 加载布局文件并设置监听器
            final View sendView = View.inflate(getView().getActivity(), R.layout.filter_preview_sheet_record_list, null);

            // 时间选择相关
            RecyclerView rvDataTime = sendView.findViewById(R.id.rv_data_time);
            LinearLayout cardTime = sendView.findViewById(R.id.ll_time);
            RelativeLayout rlEndTime = sendView.findViewById(R.id.rl_end_time);
            RelativeLayout rlStartTime = sendView.findViewById(R.id.rl_start_time);
            startTimeView = sendView.findViewById(R.id.tv_start_time);
            endTimeView = sendView.findViewById(R.id.tv_end_time);
            // The labels start from the current custom start and end strings.
            startTimeView.setText(DateUtils.formatDisplayTime(DateUtils.parseTime(startDate, false)));
            endTimeView.setText(DateUtils.formatDisplayTime(DateUtils.parseTime(endDate, false)));
            // 设置 RecyclerView 的布局管理器为3列的网格布局
            rvDataTime.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            // 添加装饰器来设置列表项之间的间距
            rvDataTime.addItemDecoration(decoration);
            // 创建适配器并设置到 RecyclerView
            DataTypeAdapter timeAdapter = new DataTypeAdapter(timeList);
            rvDataTime.setAdapter(timeAdapter);
            // 设置列表项的点击监听器
            timeAdapter.setOnItemClickListener((adapter, view, position) -> onTimeItemClick(cardTime, timeAdapter, adapter, view, position));
            rlStartTime.setOnClickListener(v -> onStartTimeClick(v));
            rlEndTime.setOnClickListener(v -> onEndTimeClick(v));

            //快递选择相关
            // 获取 RecyclerView 控件实例
            RecyclerView rvDataExpress = sendView.findViewById(R.id.rv_data_express);
            RelativeLayout rlExpressCollapse = sendView.findViewById(R.id.rl_express_collapse);
            ImageView ivExpressCollapse = sendView.findViewById(R.id.iv_express_collapse);

            // 初始化适配器数据源
            visibleExpresses = new ArrayList<>();
            // More than 9 expresses start collapsed to the first 9 with the toggle shown; 9 or
            // fewer are all shown with the toggle hidden.
            if (expressList.size() > 9) {// 超过9条显示折叠按钮
                rlExpressCollapse.setVisibility(View.VISIBLE);
                visibleExpresses.addAll(expressList.subList(0,9));
            } else {
                //否则显示全部，隐藏展开按钮
                visibleExpresses.addAll(expressList);
                rlExpressCollapse.setVisibility(View.GONE);
            }

            rlExpressCollapse.setOnClickListener(v -> onExpressCollapseClick(ivExpressCollapse, v));
            // 设置 RecyclerView 的布局管理器
            rvDataExpress.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            // 添加项目间距装饰
            rvDataExpress.addItemDecoration(decoration);
            // 初始化并设置适配器
            expressAdapter = new ExpressTypeAdapter(visibleExpresses);
            rvDataExpress.setAdapter(expressAdapter);
            // 设置点击事件监听器
            expressAdapter.setOnItemClickListener((adapter, v, position) -> onExpressItemClick(adapter, v, position));

            //账户
            LinearLayout cardSender = sendView.findViewById(R.id.ll_account);
            // The account grid is built in either case but shown only for account type 1.
            if (setting.getAccountType() == 1) {
                // 多账户
                cardSender.setVisibility(View.VISIBLE);
            } else {
                cardSender.setVisibility(View.GONE);
            }
            RecyclerView rvDataSender=sendView.findViewById(R.id.rv_data_account);
            RelativeLayout rlSendCollapse = sendView.findViewById(R.id.rl_send_collapse);

            ImageView ivSendCollapse = sendView.findViewById(R.id.iv_account_collapse);
            // 初始化
            visibleAccounts = new ArrayList<>();
            // Same collapse rule as expresses: more than 9 accounts start collapsed to 9.
            if (accounts.size() > 9) {// 超过9条显示折叠按钮
                rlSendCollapse.setVisibility(View.VISIBLE);
                visibleAccounts.addAll(accounts.subList(0,9));
            } else {
                //否则显示全部，隐藏展开按钮
                visibleAccounts.addAll(accounts);
                rlSendCollapse.setVisibility(View.GONE);
            }

            rvDataSender.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvDataSender.addItemDecoration(decoration);
            accountAdapter = new AccountAdapter(visibleAccounts);
            rvDataSender.setAdapter(accountAdapter);
            rlSendCollapse.setOnClickListener(v -> onAccountCollapseClick(ivSendCollapse, v));
            accountAdapter.setOnItemClickListener((adapter, v, position) -> onAccountItemClick(adapter, v, position));

            TextView tvSendCancel = sendView.findViewById(R.id.tv_send_cancel);
            TextView tvSendConfirm = sendView.findViewById(R.id.tv_send_confirm);
            // Cancel gets the collapse rows so it can fold expanded lists back through
            // performClick.
            tvSendCancel.setOnClickListener(viewIn -> onCancelFilter(cardTime, timeAdapter, rlExpressCollapse, rlSendCollapse, viewIn));
            tvSendConfirm.setOnClickListener(v -> onConfirmFilter(v));
            PopupWindow mPopWindow;
            // 创建宽度为屏幕宽度四分之三的 PopupWindow
            int width = ScreenUtils.getScreenWidth(getView().getActivity());
            // Integer division happens first: a screen width of 1080 gives 270 * 3 = 810, and so
            // does 1081.
            mPopWindow = new PopupWindow(sendView, width / 4 * 3, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 设置动画效果
            mPopWindow.setAnimationStyle(R.style.AnimationRightFade);
            // 设置背景为透明
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            mPopWindow.setBackgroundDrawable(dw);
            // 触摸弹窗内容之外时关闭弹窗
            sendView.setOnTouchListener(new View.OnTouchListener() {
                // Returning true consumes touches inside the content; touches outside dismiss the
                // popup and are not consumed.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 点击在弹窗内部是 true，点击在弹窗外面是 false
                    if (isTouchOutside(sendView, event)) {
                        return true;
                    }
                    return false;
                }
            });
            // 添加 Popup 消失回调监听器，恢复背景亮度
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // Restores full brightness after setWindowAlpha(0.5f) dimmed the window on show.
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        setWindowAlpha(1.0f);
                    }
                }
            });
            filterPopup = mPopWindow;
        }
        // 表示数据变化了
        if (expressAdapter != null) {
            // Resyncs the visible lists from the full lists, which may have been replaced by later
            // responses. Exactly 9 visible with more than 9 available means collapsed, so it stays
            // collapsed; any other state shows everything.
            if (expressList.size() > 9) {
                if (visibleExpresses.size() == 9) {
                    visibleExpresses.clear();
                    visibleExpresses.addAll(expressList.subList(0, 9));
                } else {
                    visibleExpresses.clear();
                    visibleExpresses.addAll(expressList);
                }
            }else {
                visibleExpresses.clear();
                visibleExpresses.addAll(expressList);
            }
            expressAdapter.notifyDataSetChanged();
        }

        if (accountAdapter != null) {
            // accounts may be a new list object after addAllAccountOption, so visibleAccounts is
            // refilled from it the same way.
            if (accounts.size() > 9) {
                if (visibleAccounts.size() == 9) {
                    visibleAccounts.clear();
                    visibleAccounts.addAll(accounts.subList(0, 9));
                } else {
                    visibleAccounts.clear();
                    visibleAccounts.addAll(accounts);
                }
            }else {
                visibleAccounts.clear();
                visibleAccounts.addAll(accounts);
            }
            accountAdapter.notifyDataSetChanged();
        }
        // 显示筛选 PopupWindow
        filterPopup.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
        // 背景变半透明
        setWindowAlpha(0.5f);
    }

    /**
     * 页面上箭头旋转。
     *
     * @param isOpen 是否打开，true为展开状态，false为收起状态
     */
    public void rotateArrow(boolean isOpen) {
        //页面上箭头旋转
        ImageView imageView = getView().getArrowView();
        // Opening rotates the arrow from 0 to 180 degrees about its centre over 300 ms; closing
        // rotates it back. setFillAfter keeps the final angle after the animation ends.
        if (isOpen) {
            RotateAnimation animation = new RotateAnimation(0f, 180f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
        } else {
            RotateAnimation animation = new RotateAnimation(180f, 0f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
        }
    }

    /**
     * Holds the current query criteria shared by the filter popup, the search box and loadRecords.
     * dirty marks a change since the last list response; load-more restarts at page 1 while it is
     * set.
     */
    public class FilterState {
        private String ticketNo = "";// 单号
        private String ticketFour = "";// 单号后四位
        private String ticketStr = "";// 单号任意前几位
        /**
         * Starts at 1, but initTimeList sets it to 5 to match the checked one-week option.
         */
        private int dateType = 1;// 日期类型（1：今天，2：昨天，5：一周内，6：一月内，7：自定义）
        /**
         * "-1" means no account filter, and loadRecords leaves it out of the request.
         */
        private String zid = "-1";// 账号
        private String timeStart = "";// 开始时间（格式 yyyy-MM-dd）
        private String timeEnd = "";// 结束时间
        /**
         * "-1" means no express filter and is likewise left out of the request.
         */
        private String eid = "-1";// 快递编号
        private String expressName = "";// 快递名称
        /**
         * Starts true, so a load-more before the first response requests page 1.
         */
        private boolean dirty = true;// 是否有改变

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public String getTicketNo() {
            return ticketNo;
        }

        /**
         * The three ticket searches exclude each other: setting one nulls the other two and always
         * marks the filter dirty.
         */
        public void setTicketNo(String ticketNo) {
            this.ticketNo = ticketNo;
            this.ticketFour = null;
            this.ticketStr = null;
            this.dirty = true;
        }

        public String getTicketFour() {
            return ticketFour;
        }

        public void setTicketFour(String ticketFour) {
            this.ticketFour = ticketFour;
            this.ticketStr = null;
            this.ticketNo = null;
            this.dirty = true;
        }
        public void setTicketStr(String ticketStr) {
            this.ticketStr = ticketStr;
            this.ticketNo = null;
            this.ticketFour = null;
            this.dirty = true;
        }

        public String getTicketStr() {
            return ticketStr;
        }
        public String getZid() {
            return zid;
        }

        public void setZid(String zid) {
            // The current zid must not be null here, because equals is called on it; dirty is set
            // only when the id changes.
            if (!this.zid.equals(zid)) {
                this.zid = zid;
                this.dirty = true;
            }
            this.zid = zid;
        }

        public int getDateType() {
            return dateType;
        }

        /**
         * Marks dirty only when the type actually changes.
         */
        public void setDateType(int dateType) {
            if (this.dateType != dateType) {
                this.dateType = dateType;
                this.dirty = true;
            }
        }

        public String getTimeStart() {
            return timeStart;
        }

        public String getTimeEnd() {
            return timeEnd;
        }

        /**
         * A changed range also forces the date type to 7 and marks dirty; an identical range
         * leaves the date type as it was.
         */
        public void setTimeRange(String timeStart, String timeEnd) {
            if (!this.timeStart.equals(timeStart) || !this.timeEnd.equals(timeEnd)) {
                this.timeStart = timeStart;
                this.timeEnd = timeEnd;
                this.dateType = 7;
                this.dirty = true;
            }
        }

        public String getEid() {
            return eid;
        }

        /**
         * Stores the id without touching dirty or the express name.
         */
        public void setEid(String eid) {
            this.eid = eid;
        }

        /**
         * Updates the name and marks dirty only when the eid differs; the same eid with a new name
         * keeps the old name.
         */
        public void setExpress(String eid, String expressName) {
            if (!StringUtils.isEqual(this.eid, eid)) {
                this.eid = eid;
                this.expressName = expressName;
                this.dirty = true;
            }
        }

        public String getExpressName() {
            return expressName;
        }

        public void setExpressName(String expressName) {
            this.expressName = expressName;
        }

    }
}
