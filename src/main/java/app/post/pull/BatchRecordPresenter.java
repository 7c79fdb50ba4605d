/*
 * Presenter for a paged, filterable list of batch send records shown in a RecyclerView.
 * initPresenter loads the stored setting, builds the time, account and face-sheet option lists,
 * requests the account list and wires the spinners, refresh layout and item clicks. Every filter
 * path (spinners, pull gestures, the quick tab popup from showFilterWindow and the full
 * FilterPopupWindow from showFilterPopup) writes into the shared BatchRecordSearch and then calls
 * loadBatchList. loadBatchList posts the query and merges the response into batchList, whose list
 * backs the adapter. finishRefresh then closes the refresh UI and sets no-more-data whenever a
 * page returns fewer than pageSize items. initPresenter must run first, because it creates the
 * objects every other method uses.
 */
package app.post.pull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.TimeList;
import com.prinonia.xbd.view.Dialog.CustomTimeDialog;
import com.prinonia.xbd.view.adapters.AccountAdapter;
import com.prinonia.xbd.view.adapters.BatchListAdapter;
import com.prinonia.xbd.view.adapters.DataTypeAdapter;
import com.prinonia.xbd.view.ui.notice.bean.BatchRecordSearch;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.notice.bean.HttpBatchListResult;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.send.ui.BatchMobileActivity;
import com.prinonia.xbd.view.widget.FilterPopupWindow;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.ui.main.base.BasePresenter;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.main.core.ui.base.mvp.BaseView;
import app.net.callback.HttpSubscriber;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.ui.main.common.util.StringUtils;
import app.util.DateFormatter;
import app.util.ScreenUtils;
import app.view.ListScreenView;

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

/**
 * The view supplies the spinners, RecyclerView, refresh layout, card and filter anchor, and a list
 * of label TextViews that both filter UIs read and write by index 0 to 2.
 */
public class BatchRecordPresenter extends BasePresenter<ListScreenView, BaseView> {

    /**
     * Its items are the same list object as batchList.getList(), so changes to that list show up
     * after notifyDataSetChanged without calling setItems again.
     */
    private MultiTypeAdapter adapter;

    /**
     * Holds every page loaded so far; it is cleared in place on a first-page load so the adapter
     * stays bound to the same list.
     */
    private HttpBatchListResult batchList;

    /**
     * Current query state: date type, account zid, face-sheet type (is_third), custom start and
     * end, and a change flag that load-more checks.
     */
    private BatchRecordSearch search;

    /**
     * Start of the custom range; it starts as yesterday and is overwritten by the custom-time
     * dialog and by the full filter window.
     */
    private String yesterdayDate;
    /**
     * End date offered to the spinner's custom-time dialog; the filter window keeps its end date
     * separately in endDate.
     */
    private String todayDate;
    /**
     * yyyy-MM-dd format used to build the default dates and to parse them back in checkDateRange
     * and buildDateRangeText.
     */
    private SimpleDateFormat dateFormat;
    //筛选
    private PopupWindow popupWindow;
    /**
     * Content panes of the quick popup; switchFilterTab shows one and hides the other.
     */
    private LinearLayout timeContent;
    private LinearLayout otherContent;
    /**
     * Grid used by both the express tab and the account tab; switchFilterTab attaches
     * accountAdapter to it.
     */
    private RecyclerView otherRecycler;

    private DataTypeAdapter timeAdapter;
    private AccountAdapter accountAdapter;
    //筛选数据
    private List<AccountList> allAccounts;
    /**
     * Time options; applyFilter uses the first checked entry, so one checked entry means one
     * active range.
     */
    private ArrayList<TimeList> timeList;
    /**
     * One list object shared by spinner 1, AccountAdapter and the filter window; it is refilled in
     * place so every holder sees the same entries.
     */
    private ArrayList<AccountList> accountList;
    /**
     * Face-sheet options stored as TimeList entries; only face_type is used from them.
     */
    private ArrayList<TimeList> faceTypeList;
    private SettingLitepal setting;

    /**
     * End of the custom range used by the full filter window and applyFilter.
     */
    private String endDate;

    //分页
    private int pageIndex = 1;
    /**
     * Page size sent as num and used as the threshold for no-more-data.
     */
    private int pageSize = 10;
    /**
     * Created on the first showFilterPopup call and reused after that.
     */
    private FilterPopupWindow filterWindow;

    public BatchRecordPresenter(ListScreenView view, BaseView baseView) {
        super(view, baseView);
    }

    /**
     * Order matters here: search must exist before buildTimeList sets its date type, accountList
     * before bindListeners adds its first entry, and batchList before initBatchList hands its list
     * to the adapter. requestAccounts is asynchronous, so the account list is rebuilt later,
     * whenever its response arrives.
     */
    public void initPresenter() {
        setting = LitePal.findFirst(SettingLitepal.class);
        // Makes sure a stored settings row exists: a missing row is created with defaults and
        // saved, and an existing unsaved one is saved.
        if (setting == null || !setting.isSaved()) {
            if (setting == null)
                setting = new SettingLitepal();
            setting.save();
        }
        allAccounts = new ArrayList<>();
        batchList = new HttpBatchListResult();
        batchList.setList(new java.util.ArrayList<>());
        batchList.setSubList(new java.util.ArrayList<>());
        accountList = new java.util.ArrayList<>();
        search = new BatchRecordSearch();
        initDates();
        buildTimeList();
        buildFaceTypeList();
        requestAccounts();
        initBatchList();
        bindListeners();
        // The container stays visible only when the account type is 1, the same condition that
        // enables account filtering elsewhere.
        if (setting.getAccountType() != 1)
            getView().getContainer().setVisibility(View.GONE);
    }

    /**
     * Sets up a vertical list with dividers, in which each BatchList item is drawn by
     * BatchListAdapter.
     */
    private void initBatchList() {
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        BatchListAdapter totalItemAdapter = new BatchListAdapter();
        adapter.register(HttpBatchListResult.BatchList.class, totalItemAdapter);
        adapter.setItems(batchList.getList());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(),
                LinearLayoutManager.VERTICAL));
        totalItemAdapter.setOnItemClickListener(new BatchListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Negative indexes, such as clicks on a row that is being removed, are ignored.
                if (index < 0) return;
                switch (view.getId()) {
                    case R.id.rl_list:
                        if (batchList == null || batchList.getList() == null || batchList.getList().size() < index)
                            return;
                        Intent intent = new Intent(getView().getActivity(), BatchMobileActivity.class);
                        // Opens the detail screen with the clicked record's id under the extra key
                        // "id".
                        intent.putExtra("id", batchList.getList().get(index).getId());
                        getView().getActivity().startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Calendar.add rolls DAY_OF_YEAR back across month and year boundaries, so on the first day of
     * a year yesterdayDate is the last day of the previous year.
     */
    private void initDates() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -1);
        yesterdayDate = dateFormat.format(c.getTime());
        System.out.println("昨天：" + dateFormat.format(c.getTime()));
        Calendar c1 = Calendar.getInstance();
        todayDate = dateFormat.format(c1.getTime());
        System.out.println("今天：" + dateFormat.format(c1.getTime()));
        // The filter window's end date starts as today, matching todayDate.
        endDate = todayDate;
    }

    private void bindListeners() {
        // Spinner 0 positions map to date types as 0→1 and 1→2 (position + 1), and 2→5 and 3→6
        // (position + 3). For example, picking position 3 sends date_type 6. Position 4 opens the
        // custom-time dialog.
        getView().getSpinner(0).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:     //今日
                    case 1:
                        search.setDate_type(position + 1);
                        loadBatchList(1, true);
                        break;
                    case 2:     //本周
                    case 3:     //本月
                        search.setDate_type(position + 3);
                        loadBatchList(1, true);
                        break;
                    case 4:     //自定义
                        final CustomTimeDialog dialog = new CustomTimeDialog(getView().getActivity());
                        dialog.showWithRange(yesterdayDate, todayDate);
                        dialog.setOnCancelListener(new CustomTimeDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                                // Cancelling restores the spinner to the current date type with
                                // the inverse mapping, so date_type 5 selects index 2. Any other
                                // type, such as 7, leaves the selection unchanged.
                                if (search.getDate_type() == 1 || search.getDate_type() == 2)
                                    getView().getSpinner(0).setSelectIndex(search.getDate_type() - 1);
                                else if (search.getDate_type() == 5 || search.getDate_type() == 6)
                                    getView().getSpinner(0).setSelectIndex(search.getDate_type() - 3);
                            }
                        });
                        dialog.setOnConfirmListener(new CustomTimeDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(String yesterdayDate, String todayDate) {
                                dialog.dismiss();
                                // The confirmed range replaces the presenter fields, so the next
                                // dialog opens with this range.
                                BatchRecordPresenter.this.yesterdayDate = yesterdayDate;
                                BatchRecordPresenter.this.todayDate = todayDate;
                                search.setTime(yesterdayDate, todayDate);
                                loadBatchList(1, true);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        //账号
        getView().getSpinner(1).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // An empty account list or an out-of-range position falls back to "-1", which
                // loadBatchList treats as all accounts and leaves out of the request.
                if (accountList == null || accountList.size() == 0)
                    search.setZid("-1");      //查全部
                else if (accountList.size() > position) {
                    AccountList accountData = accountList.get(position);
                    search.setZid(accountData.getZid());
                } else
                    search.setZid("-1");    //查全部
                loadBatchList(1, true);
            }
        });
        getView().getSpinner(1).setOnItemValueListener(new NiceSpinner.OnItemValueListener() {
            @Override
            public String getItem(int position) {
                // The label comes from the account's nickname; positions beyond the list show the
                // spinner's default text.
                if (accountList != null && accountList.size() > position)
                    return accountList.get(position).getNickname();
                return getView().getSpinner(1).getDefaultText();
            }
        });
        // Seeds an all-accounts entry with zid "-1" so the spinner has an item before the account
        // request returns; buildAccountList later replaces it with an entry whose zid is "0".
        accountList.add(new AccountList("全部账号", "","-1"));
        getView().getSpinner(1).setItems(accountList);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the page after the last one that returned data, so pageIndex
                // 3 asks for page 4. If the search changed since the last response, it restarts at
                // page 1.
                int page = pageIndex + 1;
                if (search.isChange())
                    page = 1;
                loadBatchList(page, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always reloads from the first page.
                int page = 1;
                loadBatchList(page, true);
            }
        });
    }

    /**
     * Refills the list in place, so the spinner and adapters that hold this object see the new
     * entries. The list starts with a checked all-accounts entry (zid "0"), followed by the server
     * accounts, if any.
     */
    private void buildAccountList() {
        if (accountList == null)
            accountList = new ArrayList<>();
        else
            accountList.clear();
        AccountList accountData = new AccountList();
        accountData.setCheck(true);
        accountData.setNickname("全部账号");
        accountData.setZid("0");
        accountData.setUsername("");
        accountList.add(accountData);
        if (allAccounts != null && allAccounts.size() > 0) {
            accountList.addAll(allAccounts);
        }
    }

    /**
     * Builds the time options in the order week, today, yesterday, month, custom. A nonzero "day"
     * intent extra preselects today (date type 1); otherwise the week (date type 5) is
     * preselected. The same choice is written to search so the first query matches the checked
     * option.
     */
    private void buildTimeList() {
        // 获取Intent
        Intent intent = getView().getActivity().getIntent();
        int day = 0;
        if (intent != null && intent.hasExtra("day"))
            day = intent.getIntExtra("day", 0);
        if (day == 0) {
            timeList = new java.util.ArrayList<>();
            TimeList timeData1 = new TimeList();
            timeData1.setCheck(true);
            timeData1.setName("一周内");
            timeData1.setDate_type(5);
            timeList.add(timeData1);
            TimeList timeData = new TimeList();
            timeData.setCheck(false);
            timeData.setName("今天");
            timeData.setDate_type(1);
            timeList.add(timeData);
            search.setDate_type(5);
        } else {
            timeList = new java.util.ArrayList<>();
            TimeList timeData1 = new TimeList();
            timeData1.setCheck(false);
            timeData1.setName("一周内");
            timeData1.setDate_type(5);
            timeList.add(timeData1);
            TimeList timeData = new TimeList();
            timeData.setCheck(true);
            timeData.setName("今天");
            timeData.setDate_type(1);
            timeList.add(timeData);
            search.setDate_type(1);
        }
        // The trailing options are the same in both branches: yesterday (2), month (6) and custom
        // (7). Date type 7 is what triggers the custom-range handling elsewhere.
        TimeList timeData = new TimeList();
        timeData.setCheck(false);
        timeData.setName("昨天");
        timeData.setDate_type(2);
        timeList.add(timeData);
        TimeList timeData2 = new TimeList();
        timeData2.setCheck(false);
        timeData2.setName("一月内");
        timeData2.setDate_type(6);
        timeList.add(timeData2);
        TimeList timeData3 = new TimeList();
        timeData3.setCheck(false);
        timeData3.setName("自定义时间");
        timeData3.setDate_type(7);
        timeList.add(timeData3);
    }

    /**
     * Face type 2 (all sheets) is checked by default and face type 1 is the privacy sheet.
     * applyFilter sends the checked value as is_third.
     */
    private void buildFaceTypeList() {
        faceTypeList = new ArrayList<>();
        TimeList timeData = new TimeList();
        timeData.setCheck(true);
        timeData.setName("全部面单");
        timeData.setFace_type(2);
        faceTypeList.add(timeData);
        TimeList timeData1 = new TimeList();
        timeData1.setCheck(false);
        timeData1.setName("隐私面单");
        timeData1.setFace_type(1);
        faceTypeList.add(timeData1);
    }

    private void requestAccounts() {
        // Cancels any pending account request with the same tag, so only the latest response
        // rebuilds the list.
        HttpRequest.cancelByTag("record/getAllAccount");
        HttpSubscriber<HttpAccountResult> subscriber = new HttpSubscriber<HttpAccountResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // onSuccessView only checks that the screen is still alive; the list is handled in
                // showResult.
                if (null == getView() || null == getView().getActivity() || getView().getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void showError(int code, String msg) {
                if (null == getView() || null == getView().getActivity() || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showToast(msg);
            }

            @Override
            public void showResult(HttpResult<HttpAccountResult> result) {
                // On failure the server message is shown if there is one, otherwise a generic
                // failure toast.
                if (result == null || !result.isSuccessfully()) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage()))
                        getView().showToast(result.getMessage());
                    else
                        getView().showToast("获取失败");
                } else {
                    // allAccounts is replaced only when the response has a list. buildAccountList
                    // runs in either case, so a response without data still leaves the
                    // all-accounts entry.
                    if (result.getData() != null && result.getData().getList() != null)
                        allAccounts = result.getData().getList();
                    buildAccountList();
                }
            }

            @Override
            public HttpAccountResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Gson gson = CommonUtils.getLenientGson();
                    return gson.fromJson(json, new TypeToken<HttpAccountResult>() {
                    }.getType());
                }
                return null;
            }
        };
        HttpRequest request = new HttpRequest.Builder().setBaseUrl("https://service.example/api/mobile/").setTag("record/getAllAccount").setPost().setPath("record/getAllAccount").setLifecycle(getLifecycle()).build();
        request.execute(subscriber);
    }

    public void loadBatchList(int page, boolean showLoading) {
        // Cancelling the previous list request stops a slower, older response from overwriting the
        // results of a newer filter.
        HttpRequest.cancelByTag("send/list");
        // The blocking loading dialog is shown only when the refresh layout is idle. During a pull
        // or load-more gesture the layout's own indicator is already visible.
        if (showLoading && getView().getRefreshLayout().getState() == RefreshState.None)
            getView().showLoading("获取中...", false, true);
        HttpSubscriber<HttpBatchListResult> subscriber = new HttpSubscriber<HttpBatchListResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (null == getView() || null == getView().getActivity() || getView().getActivity().isFinishing()) {
                    return;
                }
                // A count of -1 is always below pageSize, so finishRefresh marks the list as
                // having no more data.
                finishRefresh(page, -1);
                if (page == 1)
                    clearBatchList();
            }

            @Override
            public void showError(int code, String msg) {
                if (null == getView() || null == getView().getActivity() || getView().getActivity().isFinishing()) {
                    return;
                }
                // Errors show the message, close the refresh UI and, for page 1, empty the list so
                // old results don't look like the answer to the new filter.
                getView().showToast(msg);
                finishRefresh(page, -1);
                if (page == 1)
                    clearBatchList();
            }

            @Override
            public void showResult(HttpResult<HttpBatchListResult> result) {
                // Clearing the change flag lets the next load-more continue from pageIndex instead
                // of restarting at page 1.
                search.setChange(false); //搜索后，刷新结束
                if (result == null || !result.isSuccessfully()) {
                    finishRefresh(page, -1);
                    if (page == 1)
                        clearBatchList();
                    // A null result or one without a message falls back to a "no data" toast.
                    getView().showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "没有数据" : result.getMessage());
                } else if (result.getData() == null) {
                    finishRefresh(page, -1);
                    if (page == 1)
                        clearBatchList();
                } else {
                    // Page 1 empties the list and sublist in place, keeping the adapter's list
                    // object, before copySendRecord takes the response. Later pages hand the
                    // response to copySendRecord without clearing.
                    if (page == 1) {
                        if (batchList.getList() != null) {
                            batchList.getList().clear();
                        } else
                            batchList.setList(new java.util.ArrayList<>());

                        if (batchList.getSubList() != null)
                            batchList.getSubList().clear();
                        else
                            batchList.setSubList(new java.util.ArrayList<>());
                        batchList.copySendRecord(result.getData());
                    } else {
                        batchList.copySendRecord(result.getData());
                    }
                    getView().getCardView().setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    // The returned item count decides whether more pages exist. With pageSize 10,
                    // a page of 10 items keeps load-more enabled and a page of 4 disables it.
                    finishRefresh(page, result.getData().getList() == null ? 0 : result.getData().getList().size());
                    // pageIndex advances only when the page returned items, so an empty load-more
                    // does not skip a page on the next attempt.
                    if (result.getData().getList() != null && result.getData().getList().size() > 0)
                        pageIndex = page;   //只有有新增数据时才更新页码
                }
            }

            @Override
            public HttpBatchListResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Gson gson = CommonUtils.getLenientGson();
                    return gson.fromJson(json, new TypeToken<HttpBatchListResult>() {
                    }.getType());
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // Fixed fields go in first: page, num (the page size), type "1" and the date type.
        params.put("page", page);
        params.put("num", pageSize);
        params.put("type", "1");
        params.put("date_type", search.getDate_type());
        // Custom start and end are sent only for date type 7.
        if (search.getDate_type() == 7) {
            //自定义时间
            params.put("time_star", search.getStartTime());
            params.put("time_end", search.getEndTime());
        }
        // zid is left out when it is empty or "-1". The "0" that buildAccountList gives the
        // all-accounts entry is still sent.
        if (!StringUtils.isEmpty(search.getZid()) && !StringUtils.equals("-1", search.getZid()))
            params.put("zid", search.getZid());
        params.put("is_third", search.getIs_third());
        HttpRequest request = new HttpRequest.Builder().setBaseUrl("https://service.example/newapi/mobile/").setTag("send/list").addParams(params).setPost().setPath("send/list").setLifecycle(getLifecycle()).build();
        request.execute(subscriber);
    }

    /**
     * Empties the shown list and hides the card that holds it; does nothing if the list is
     * missing.
     */
    public void clearBatchList() {
        if (batchList == null || batchList.getList() == null) return;
        batchList.getList().clear();
        getView().getCardView().setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * An idle layout means the load was started by code rather than by a gesture, so only the
     * loading dialog needs closing. Otherwise the gesture is finished in finishLoadMore.
     */
    private void finishRefresh(int page, int count) {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
            if (count < pageSize) //空或已是最后一页
                getView().getRefreshLayout().setNoMoreData(true);
            else
                getView().getRefreshLayout().setNoMoreData(false);
        } else {
            finishLoadMore(page, count);
        }
    }

    /**
     * Page 1 ends a pull-to-refresh and scrolls back to the top; later pages end a load-more. Both
     * end with a 1 ms delay and update no-more-data by the same count < pageSize rule.
     */
    private void finishLoadMore(int page, int count) {
        if (page == 1) {    //下拉刷新
            getView().getRefreshLayout().finishRefresh(1);
            if (count < pageSize) //空或已是最后一页
                getView().getRefreshLayout().setNoMoreData(true);
            else
                getView().getRefreshLayout().setNoMoreData(false);
            getView().getRecyclerView().smoothScrollToPosition(0);  //回到顶部
        } else {                    //上拉加载更多
            getView().getRefreshLayout().finishLoadMore(1);
            if (count < pageSize) //空或已是最后一页
                getView().getRefreshLayout().setNoMoreData(true);
            else
                getView().getRefreshLayout().setNoMoreData(false);
        }
    }

    /**
     * Both dates must parse as yyyy-MM-dd; a parse failure leaves a null date and produces the
     * empty-time warning. The start may not be after the end, and both must fall in the same
     * calendar month. So the 30th of one month to the 1st of the next is rejected even though it
     * spans only two days, while the 1st to the 31st of one month passes.
     */
    public boolean checkDateRange(String startDate, String endDate) {
        Date date1 = null, date2 = null;
        try {
            date1 = dateFormat.parse(startDate);
            date2 = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1 != null && date2 != null) {
            if (date1.getTime() > date2.getTime()) {
                getView().showWarning("起始日期不能大于截止日期，请更改起始日期或截止日期");
                return false;
            } else if (getYearMonth(date1) != getYearMonth(date2)) {
                getView().showWarning("查询跨度不能超过一个月，请更改起始日期或截止日期");
                return false;
            } else
                return true;
        } else {
            getView().showWarning("时间不能为空");
            return false;
        }
    }

    /**
     * Key formula: year * 100 + Calendar.MONTH, with MONTH running from 0 to 11. For example,
     * December gives year * 100 + 11. The key differs whenever the year or the month differs,
     * which is what checkDateRange compares.
     */
    public int getYearMonth(Date first) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(first);
        return cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH);
    }

    /**
     * The quick popup is inflated only once and reused on later calls; the item decoration built
     * on each call is added only during that first build. The time grid has three columns and is
     * bound to timeList. The account grid gets its adapter in switchFilterTab.
     */
    public void showFilterWindow(View anchor, int position) {
        int spacingInPixels = ScreenUtils.dpToPx(getView().getActivity(), 8.0F);
        SpaceDecoration itemDecoration = new SpaceDecoration(spacingInPixels);
        if (popupWindow == null) {
            // 填充自定义布局
            View view = View.inflate(getView().getActivity(), R.layout.filter_popup_window_fast, null);
            View maskView = view.findViewById(R.id.maskView);
            // 初始化列表和按钮
            timeContent = view.findViewById(R.id.ll_filter_content_time);
            otherContent = view.findViewById(R.id.ll_other);
            TextView tvFilterTimeTitle = timeContent.findViewById(R.id.tv_filter_time_title);
            tvFilterTimeTitle.setText("选择时间");
            RecyclerView rvDataTime = timeContent.findViewById(R.id.rv_data_time);
            RecyclerView rvDataOutTime = timeContent.findViewById(R.id.rv_data_out_time);
            LinearLayout llOutTime = timeContent.findViewById(R.id.ll_out_time);
            // The out-time section is always hidden in this popup.
            llOutTime.setVisibility(View.GONE);
            rvDataTime.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvDataTime.addItemDecoration(itemDecoration);
            timeAdapter = new DataTypeAdapter(timeList);
            rvDataTime.setAdapter(timeAdapter);
            timeAdapter.setOnItemClickListener((adapter, view1, position1) -> {
                onTimeItemClick(adapter, view1, position1);
            });
            otherRecycler = otherContent.findViewById(R.id.rv_data_other);
            otherRecycler.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            otherRecycler.addItemDecoration(itemDecoration);
            accountAdapter = new AccountAdapter(accountList);
            accountAdapter.setOnItemClickListener((adapter, view1, position1) -> {
                onAccountItemClick(adapter, view1, position1);
            });
            //蒙板
            maskView.setOnClickListener(v -> onMaskClick(v));
            LinearLayout llFilterTime = view.findViewById(R.id.ll_filter_time);
            LinearLayout llFilterExpress = view.findViewById(R.id.ll_filter_express);
            LinearLayout llFilterAccount = view.findViewById(R.id.ll_filter_account);
            llFilterTime.setOnClickListener(v -> onTimeTabClick(llFilterExpress, llFilterAccount, v));
            llFilterExpress.setOnClickListener(v -> onExpressTabClick(llFilterTime, llFilterAccount, v));
            llFilterAccount.setOnClickListener(v -> onAccountTabClick(llFilterTime, llFilterExpress, v));
            View btnFilter = view.findViewById(R.id.btn_filter_send_record);
            btnFilter.setOnClickListener(v -> onSendRecordClick(v));
            // Focusable, together with the transparent background set next, lets a touch outside
            // close the popup.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 允许用户点击空白处关闭 PopupWindow
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popupWindow.setBackgroundDrawable(dw);

            //监听窗口的消失事件
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
        }
        // Syncs the chosen tab and copies the current filter labels into the tab headers before
        // the popup is shown.
        switchFilterTab(position, true);
        if (setting.getAccountType() != 1) {
            popupWindow.getContentView().findViewById(R.id.ll_filter_account).setVisibility(View.GONE);
        }
        // The express tab is always hidden here, and the account tab is hidden unless the account
        // type is 1.
        popupWindow.getContentView().findViewById(R.id.ll_filter_express).setVisibility(View.GONE);
        popupWindow.showAsDropDown(anchor);
    }

    public void showFilterPopup(View anchor, FilterPopupWindow.ShowFilterType showFilterType) {
        // The window is created once with full-screen size. Its account section is enabled only
        // for account type 1.
        if (filterWindow == null) {
            FilterPopupWindow.FilterConfig config;
            config = new FilterPopupWindow.FilterConfig(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    true,
                    setting.getAccountType() == 1,
                    FilterPopupWindow.FilterWindowType.SEND_RECORD_BATCH
            );
            filterWindow = new FilterPopupWindow(getView().getActivity(), config, new FilterPopupWindow.FilterListener() {

                @Override
                public void onConfirm() {
                    // Confirm copies the window's dates and selections back into the presenter's
                    // own list objects, so the spinner and quick popup see them too. Accounts are
                    // copied only for account type 1. applyFilter then builds the query from the
                    // checked entries.
                    yesterdayDate = filterWindow.getStartDate();
                    endDate = filterWindow.getEndDate();
                    timeList.clear();
                    timeList.addAll(filterWindow.getInTimeList());
                    if (setting.getAccountType() == 1) {
                        accountList.clear();
                        accountList.addAll(filterWindow.getAccountAllList());
                    }
                    faceTypeList.clear();
                    faceTypeList.addAll(filterWindow.getFaceSheetList());
                    applyFilter();
                }
            });
        }
        // Each show passes the current lists and dates, so the window opens with the presenter's
        // present selections.
        FilterPopupWindow.FilterParams params = new FilterPopupWindow.FilterParams();
        params.outTime = false;
        params.inTimeList = timeList;
        if (setting.getAccountType() == 1)
            params.accountList = accountList;
        params.faceSheetList = faceTypeList;
        params.startDate = yesterdayDate;
        params.endDate = endDate;
        params.mode = showFilterType;
        filterWindow.show(params, anchor, 5, 0, 0);

    }

    private void onMaskClick(View v) {
        popupWindow.dismiss();
    }

    /**
     * Tab clicks select their own tab and clear the other two by hand, so switchFilterTab is
     * called with isOnlyRefresh false. Position 1 is time, 2 is express and 3 is account.
     */
    private void onTimeTabClick(LinearLayout llFilterExpress, LinearLayout llFilterAccount, View v) {
        llFilterExpress.setSelected(false);
        llFilterAccount.setSelected(false);
        v.setSelected(true);
        int position = 1;
        switchFilterTab(position, false);
    }

    private void onExpressTabClick(LinearLayout llFilterTime, LinearLayout llFilterAccount, View v) {
        llFilterTime.setSelected(false);
        llFilterAccount.setSelected(false);
        v.setSelected(true);
        int position = 2;
        switchFilterTab(position, false);
    }

    private void onAccountTabClick(LinearLayout llFilterTime, LinearLayout llFilterExpress, View v) {
        llFilterTime.setSelected(false);
        llFilterExpress.setSelected(false);
        v.setSelected(true);
        int position = 3;
        switchFilterTab(position, false);
    }

    /**
     * The filter button closes the quick popup and opens the full filter window in AUTO mode.
     */
    private void onSendRecordClick(View v) {
        v.setSelected(true);
        int position = -1;
        switchFilterTab(position, false);
    }

    /**
     * Cases 2 and 3 both show the account grid and differ only in the title. When isOnlyRefresh is
     * true (called from showFilterWindow), the method also sets tab selection and copies labels 0
     * to 2 from the view, so the view must expose at least three text views. Any other position
     * changes only those labels.
     */
    private void switchFilterTab(int position, boolean isOnlyRefresh) {
        switch (position) {
            case 1:
                timeContent.setVisibility(View.VISIBLE);
                otherContent.setVisibility(View.GONE);
                if (timeAdapter != null) {
                    timeAdapter.setNewData(timeList);
                }
                if (isOnlyRefresh) {
                    popupWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(true);
                    popupWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                    popupWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
                }
                break;
            case 2:
                timeContent.setVisibility(View.GONE);
                otherContent.setVisibility(View.VISIBLE);
                if (accountAdapter != null) {
                    otherRecycler.setAdapter(accountAdapter);
                    accountAdapter.setNewData(accountList);
                }
                if (isOnlyRefresh) {
                    popupWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(true);
                    popupWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                    popupWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
                }
                TextView textView = popupWindow.getContentView().findViewById(R.id.tv_filter_other_title);
                textView.setText("发送方式");
                break;
            case 3:
                timeContent.setVisibility(View.GONE);
                otherContent.setVisibility(View.VISIBLE);
                if (accountAdapter != null) {
                    otherRecycler.setAdapter(accountAdapter);
                    accountAdapter.setNewData(accountList);
                }
                if (isOnlyRefresh) {
                    popupWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(true);
                    popupWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                    popupWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                }
                TextView textView1 = popupWindow.getContentView().findViewById(R.id.tv_filter_other_title);
                textView1.setText("账号");
                break;
            case -1:
                popupWindow.dismiss();
                showFilterPopup(getView().getFilterAnchor(), FilterPopupWindow.ShowFilterType.AUTO);
                break;
        }
        if (isOnlyRefresh) {
            ((TextView) popupWindow.getContentView().findViewById(R.id.tv_filter_time)).setText(getView().getTextViews().get(0).getText());
            ((TextView) popupWindow.getContentView().findViewById(R.id.tv_filter_express)).setText(getView().getTextViews().get(1).getText());
            ((TextView) popupWindow.getContentView().findViewById(R.id.tv_filter_account)).setText(getView().getTextViews().get(2).getText());
        }
    }

    /**
     * Non-custom options become the only checked entry. Custom (7) leaves the checks as they are,
     * because applySearch opens the full window in INTIME mode so a range can be picked first. The
     * record carries only the date type, since applyFilter reads the checked entries directly.
     */
    private void onTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> data = adapter.getData();
        TimeList timeData = data.get(position);
        if (7 != timeData.getDate_type()) {
            for (TimeList timeData2 : data) {
                timeData2.setCheck(false);
            }
            timeData.setCheck(true);
            timeAdapter.notifyDataSetChanged();
        }
        BatchRecordSearch record = new BatchRecordSearch();
        record.setDate_type(timeData.getDate_type());
        applySearch(1, record);
    }

    /**
     * Account choice is single-select: every entry is unchecked before the clicked one is checked.
     */
    private void onAccountItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<AccountList> accounts = adapter.getData();
        for (AccountList account : accounts) {
            account.setCheck(false);
        }
        AccountList account = accounts.get(position);
        account.setCheck(true);
        accountAdapter.notifyDataSetChanged();
        BatchRecordSearch record = new BatchRecordSearch();
        record.setZid(account.getZid());
        applySearch(4, record);
    }

    /**
     * Type 1 with date type 7 reopens the full window to choose a range; every other choice closes
     * the quick popup and applies the checked entries at once.
     */
    private void applySearch(int type, BatchRecordSearch record) {
        if (record == null)
            return;
        FilterPopupWindow.ShowFilterType showFilterType = null;
        if (type == 1) {
            if (7 == record.getDate_type())
                showFilterType = FilterPopupWindow.ShowFilterType.INTIME;
        }
        popupWindow.dismiss();
        if (showFilterType != null)
            showFilterPopup(getView().getFilterAnchor(), showFilterType);
        else
            applyFilter();
    }

    /**
     * Takes the first checked time option. If none is checked, dateType stays 0 and the default
     * week label remains.
     */
    private void applyFilter() {
        //时间
        int dateType = 0;
        String textType = "一周内";
        for (int i = 0; i < timeList.size(); i++) {
            TimeList timeList = this.timeList.get(i);
            if (timeList.isCheck()) {
                dateType = timeList.getDate_type();
                textType = timeList.getName();
                break;
            }
        }
        // A custom range is checked first; an invalid range shows a warning and returns without
        // loading. A valid range is stored in search and labelled as start-end.
        if (dateType == 7) {
            if (!checkDateRange(yesterdayDate, this.endDate))
                return;
            search.setTime(yesterdayDate, this.endDate);
            textType = buildDateRangeText();
        }
        search.setDate_type(dateType);
        //账号
        String accountId = "0";
        String accountNickname = "全部账号";
        // For accounts other than type 1, the query always uses zid "0" and the all-accounts
        // label.
        if (setting.getAccountType() == 1) {
            for (int i = 0; i < accountList.size(); i++) {
                AccountList account = accountList.get(i);
                if (account.isCheck()) {
                    accountId = account.getZid();
                    accountNickname = account.getNickname();
                    break;
                }
            }
        }
        search.setZid(accountId);
        //面单
        int faceType = 2;
        for (int i = 0; i < faceTypeList.size(); i++) {
            TimeList typeList = faceTypeList.get(i);
            if (typeList.isCheck()) {
                faceType = typeList.getFace_type();
                break;
            }
        }
        search.setIs_third(faceType);
        // Writes the time and account labels back to the view, tags label 0 with the date type,
        // and reloads from page 1.
        if (getView() != null) {
            getView().getTextViews().get(0).setText(textType);
            getView().getTextViews().get(0).setTag(dateType);
            getView().getTextViews().get(2).setText(accountNickname);
            loadBatchList(1, true);
        }
    }

    /**
     * Returns null if either date fails to parse. Otherwise it returns both dates, each formatted
     * by formatMonthDayDot, joined with "-".
     */
    private String buildDateRangeText() {
        Date start = null;
        Date end = null;
        try {
            start = dateFormat.parse(yesterdayDate);
            end = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (start == null || end == null) {
            return null;
        }
        return String.format(
                "%s-%s",
                DateFormatter.formatMonthDayDot(start.getTime()),
                DateFormatter.formatMonthDayDot(end.getTime())
        );
    }
}
