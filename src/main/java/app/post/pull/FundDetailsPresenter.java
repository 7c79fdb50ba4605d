/*
 * Loads a paged list of fund records for a date range into a RecyclerView and keeps the
 * pull-to-refresh layout in step with each response. setupList wires the adapter, seeds the range
 * to yesterday through today, builds the date picker and installs the gesture listeners. It must
 * run before loadData or either select method, because those read startDate, endDate and
 * datePicker. Each load posts page, page size, a fixed type and the range under one tag, so a new
 * load cancels the one in flight. Page 1 replaces the list, later pages append to it, and the
 * shared page counter is stepped back when a later page fails.
 */
package app.post.pull;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.adapters.PayHistoryAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpFundDetailsBean;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.ui.main.common.util.StringUtils;
import app.ui.main.base.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.SmartRefreshTextView;
import app.main.core.ui.widget.picker.DateRangePicker;
import app.util.DateUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FundDetailsPresenter extends BasePresenter<SmartRefreshTextView, LifecycleView> {

    /**
     * The 1-based page the next request asks for. A refresh or a date pick resets it to 1,
     * load-more increments it before the request, and a failed later page steps it back by one.
     */
    private int page = 1;
    /**
     * Sent as num and also used as the end-of-data threshold: a response with fewer rows than this
     * switches load-more off.
     */
    private int pageSize = 10;

    /**
     * yyyy-MM-dd strings sent as time_start and time_end. initDates seeds them and the picker
     * callback overwrites them.
     */
    private String startDate;
    private String endDate;
    private PayHistoryAdapter historyAdapter;
    private SimpleDateFormat dateFormat;
    private String today;
    private DateRangePicker datePicker;

    public FundDetailsPresenter(SmartRefreshTextView SmartRefreshTextView, LifecycleView baseView) {
        super(SmartRefreshTextView, baseView);
    }

    /**
     * The start-time text shows the start date and the end-time text shows the end date. The picker
     * callback writes the same two views.
     */
    private void updateDateLabels() {
        getView().getStartTimeText().setText(startDate);
        getView().getEndTimeText().setText(endDate);
    }

    /**
     * Builds the picker from a fixed lower bound up to endDate, which is today at this point, so
     * it must run after initDates assigns endDate. In the callback, type 1 sets the start field
     * and any other value sets the end field, matching the 1 and 2 passed by selectStartDate and
     * selectEndDate.
     */
    private void initDatePicker() {
        long minDate = DateUtils.parseDate("2017-01-01", false);
        long maxDate = DateUtils.parseDate(endDate, false);
        datePicker = new DateRangePicker(getView().getActivity(), new DateRangePicker.DateRangeListener() {
            @Override
            public void onDateSelected(long timestamp, int type) {
                if (type == 1) {
                    startDate = DateUtils.formatDate(timestamp, false);
                    getView().getStartTimeText().setText(startDate);
                } else {
                    endDate = DateUtils.formatDate(timestamp, false);
                    getView().getEndTimeText().setText(endDate);
                }
                // Each pick reloads straight away with the new range, starting from page 1.
                page = 1;
                loadData();
            }
        }, minDate, maxDate);
        datePicker.setEnableToday(false);
        datePicker.setEnableFuture(false);
        datePicker.setEnablePast(false);
        datePicker.setEnableRange(false);
    }

    private void initDates() {
        // A fixed pattern gives the seeded dates the same yyyy-MM-dd shape as the literal lower
        // bound used by the picker and as the values sent to the server.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // 设置为昨天
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        startDate = dateFormat.format(calendar.getTime());
        System.out.println("昨天：" + dateFormat.format(calendar.getTime()));
        // 获取今天的日期
        Calendar todayCalendar = Calendar.getInstance();
        today = dateFormat.format(todayCalendar.getTime());
        System.out.println("今天：" + dateFormat.format(todayCalendar.getTime()));
        endDate = today;
        // initDatePicker reads endDate for its upper bound, so it is called only after endDate has
        // been assigned.
        initDatePicker();
    }

    public void setupList() {
        RecyclerView recyclerView = getView().getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        historyAdapter = new PayHistoryAdapter();
        recyclerView.setAdapter(historyAdapter);
        // bindToRecyclerView ties the adapter to this list in addition to setAdapter; the adapter
        // must exist before any response arrives, because showResult writes to it.
        historyAdapter.bindToRecyclerView(recyclerView);
        DividerItemDecoration decoration = new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        // initDates runs before updateDateLabels so the labels show the seeded range rather than
        // unset values.
        initDates();
        updateDateLabels();
        // Pull-down restarts at page 1, while pull-up advances page before loading, so loadData
        // always sends the page it should fetch.
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
    }

    /**
     * The second argument tells the picker callback which field to update: 2 lands in the end-date
     * branch and 1 in the start-date branch.
     */
    public void selectEndDate() {
        datePicker.show(endDate, 2);
    }

    public void selectStartDate() {
        datePicker.show(startDate, 1);
    }

    /**
     * Ends whichever indicator started the load. The refresh header closes when the layout is
     * Refreshing, the load-more footer when it is Loading, and otherwise the dialog shown by
     * loadData is hidden. hasMoreData is passed straight to the layout's finish call.
     */
    public void finishRefresh(boolean hasMoreData) {
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(hasMoreData);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(hasMoreData);
        } else {
            getView().hideLoading();
        }
    }

    public void loadData() {
        // Cancels any earlier request under this tag before starting a new one, so quick date
        // picks or gestures don't leave several loads running against the same list.
        HttpRequest.cancelByTag("order/moneyList");
        RefreshState state = getView().getRefreshLayout().getState();
        // A gesture already shows its own header or footer. The dialog appears only for loads
        // started from code, such as a date pick.
        if (state != RefreshState.Refreshing && state != RefreshState.Loading) {
            getView().showLoading("获取中...", false, true);
        }
        HttpSubscriber<HttpFundDetailsBean> subscriber = new HttpSubscriber<HttpFundDetailsBean>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // 检查视图和Activity是否仍然有效
                if (getView() == null ||
                        getView().getActivity() == null ||
                        getView().getActivity().isFinishing()) {
                    return;
                }

                finishRefresh(false);
            }

            @Override
            public void showError(int error_code, String error_msg) {
                // Every step below touches views, so the callback stops when the view or its
                // activity is gone or finishing.
                if (getView() == null ||
                        getView().getActivity() == null ||
                        getView().getActivity().isFinishing()) {
                    return;
                }

                finishRefresh(false);
                // Undoes the increment made by onLoadMore. If page 3 fails, page returns to 2 and
                // the next pull-up asks for 3 again. Page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                if (StringUtils.isEmpty(error_msg))
                    getView().showMessage("获取失败");
                else
                    getView().showMessage(error_msg);
            }

            @Override
            public void showResult(HttpResult<HttpFundDetailsBean> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    if (result.getData() != null) {
                        // params here resolves to a member of the subscriber, not to the local map
                        // declared further down. Without an Integer page entry, the list is
                        // cleared and the response is ignored.
                        if (params != null && params.containsKey("page")) {
                            if (!(params.get("page") instanceof Integer)) {
                                historyAdapter.setNewData(null);
                                return;
                            }
                        } else {
                            historyAdapter.setNewData(null);
                            return;
                        }
                        // 处理分页相关逻辑
                        if (result.getData().getList() != null && result.getData().getList().size() >= pageSize) {
                            getView().getRefreshLayout().setNoMoreData(false);
                        } else {
                            getView().getRefreshLayout().setNoMoreData(true);
                        }
                        // A null list on a later page leaves the shown rows untouched; on page 1
                        // it empties the adapter.
                        if (result.getData().getList() == null) {
                            if (page == 1) {
                                historyAdapter.setNewData(null);
                            }
                            return;
                        }
                        // Page 1 replaces every row, and later pages append only when they carry
                        // at least one row.
                        if (page == 1) {
                            historyAdapter.replaceData(result.getData().getList());
                        } else {
                            int s = result.getData().getList().size();
                            if (s > 0) {
                                historyAdapter.addData(result.getData().getList());
                            }
                        }
                        // Once the adapter holds total rows, setNoMoreData(true) is set even after a full
                        // page. For example, three full pages of 10 with total 30 give 30 == 30.
                        int listSize = historyAdapter.getData().size();
                        if (listSize == Integer.valueOf(result.getData().getTotal())) {
                            getView().getRefreshLayout().setNoMoreData(true);
                        }
                    } else {
                        historyAdapter.setNewData(null);
                    }
                } else {
                    // On a failed result, page 1 clears the list while a later page rolls page
                    // back by one, the same rule showError uses. The message falls back to a fixed
                    // text when the server gives none.
                    getView().hideLoading();
                    // 处理错误情况
                    String errorMessage = (result == null) ? "获取失败" :
                            (StringUtils.isEmpty(result.getMessage())) ? "获取失败" : result.getMessage();
                    getView().showMessage(errorMessage);
                    if (page == 1) {
                        historyAdapter.setNewData(null);
                    } else {
                        page--;
                    }
                }
            }

            @Override
            public HttpFundDetailsBean parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    // The lenient Gson instance parses the body; an empty body yields null, which
                    // showResult treats as missing data.
                    return CommonUtils.getLenientGson().fromJson(data, HttpFundDetailsBean.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("num", pageSize);
        params.put("page", page);
        params.put("type", 0);
        // Requires setupList to have run, since startDate and endDate are null before initDates.
        // Any slashes are turned into dashes before sending.
        params.put("time_start", startDate.replaceAll("/", "-"));
        params.put("time_end", endDate.replaceAll("/", "-"));
        subscriber.setParams(params);
        // Uses the same tag that loadData cancels at its start. setLifecycle binds the request to
        // the presenter's lifecycle provider.
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("order/moneyList")
                .addParams(params)
                .setPost()
                .setPath("order/moneyList")
                .setLifecycle(getProvider())
                .build().execute(subscriber);
    }
}
