/*
 * Drives the stock-management list screen: loadStockList posts the StockFilter state to
 * stage/getAll and merges each page into stockResult, whose list is the same object the
 * MultiTypeAdapter shows. Tabs, the three spinners, pull-to-refresh and the search box change the
 * filter and reload, while onItemAction sends row actions to selection, camera, photo preview,
 * status change, phone call or detail screens. Status changes go through editPull, and removeStage
 * patches a single row in place from the server reply. A photo upload takes two requests:
 * uploadImage asks for an upload config for pendingYid, then uploadToOss posts the file and
 * rewrites that row's URL. initView must run first, because it creates stockResult, filter and the
 * adapter that every other method uses.
 */
package app.post.pull;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.ExitPullRemarksDialog;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.PullStatusDialog;
import com.prinonia.xbd.view.adapters.ListStockPostItemAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpOSSResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStageResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStockManageResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.StockInfo;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.SendReminderActivity;
import com.prinonia.xbd.view.ui.post.ui.StockDetailActivity;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.log.Logger;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.util.AppUtils;
import app.util.PermissionHelper;
import app.util.ScreenUtils;
import app.dialog.ConfirmPhoneDialog;
import app.dialog.ImageViewDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.view.ImageRecyclerFormView;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.common.FieldFilter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class StockManagePresenter extends BasePresenter<ImageRecyclerFormView, LifecycleView> {

    private ExitPullRemarksDialog remarksDialog;         // 备注
    /**
     * Created once in initView, and its list object is handed to the adapter in initRecyclerView,
     * so page loads change this list in place through copyResult and addResult and then notify the
     * adapter rather than replacing it.
     */
    private HttpStockManageResult stockResult;           // 库存列表数据
    /**
     * Created in initView and set to null in onDestroy; every reload reads its fields to build the
     * request parameters.
     */
    private StockFilter filter;                         // 筛选条件
    private MultiTypeAdapter adapter;                    // RecyclerView 适配器
    private LinearLayout selectedTab;                    // 当前选中的 Tab
    /**
     * Data source for spinner 2. After refreshExpressSpinner runs, index 0 holds the "-1" entry
     * that stands for all couriers.
     */
    private List<PostExpress> expressList;               // 快递公司列表
    private ImageViewDialog photoDialog;                 // 照片预览弹窗
    private SettingLitepal setting;                      // 本地设置
    /**
     * Also the threshold for paging: any total below 10 passed to updateRefreshState or
     * finishLoading switches load-more off.
     */
    private int pageSize = 10;                           // 每页加载数量
    /**
     * Last page number that returned rows; load-more asks for pageIndex + 1 unless the filter
     * needs a reload.
     */
    private int pageIndex = 1;                           // 当前页码
    /**
     * Set when camera permission is granted for a row, then read and cleared by uploadImage; while
     * it is null or empty, uploadImage does nothing.
     */
    private String pendingYid;                           // 待上传图片的 yid
    /**
     * Read from the launching intent's "search" extra; the first list result or error resets it
     * and opens the soft keyboard once.
     */
    private boolean searchMode = false;                  // 是否处于搜索模式

    public StockManagePresenter(ImageRecyclerFormView imageRecyclerFormView, LifecycleView provider) {
        super(imageRecyclerFormView, provider);
    }

    /**
     * 刷新快递公司下拉列表（保留当前选中项）
     */
    public void refreshExpressSpinner() {
        if (expressList == null) expressList = new ArrayList<>();
        // The courier list is replaced by the server's couriers only while the filter is on the
        // "-1" entry. With a specific courier chosen, the current list is kept, so the chosen
        // position stays valid.
        if (filter.getExpressId().equals("-1")) {
            if (stockResult != null && stockResult.getExpress() != null) {
                expressList.clear();
                expressList.addAll(stockResult.getExpress());
            }
        }
        // 是否需要添加全部项目,先判断是否已经添加了全部项目
        boolean setAllItem = false;
        // Each pass looks at the first entry, so setAllItem ends true exactly when the list is
        // non-empty and starts with eid "-1". An empty list skips the loop and leaves it false.
        for (int i = 0, j = expressList.size(); i < j; i++) {
            if (StringUtils.isEqual(expressList.get(0).getEid(), "-1")) {
                setAllItem = true;
                break;
            } else {
                setAllItem = false;
            }
        }
        // Adds the all-couriers entry at index 0, labelled with spinner 2's default text, so
        // position 0 always means no courier filter.
        if (!setAllItem) {
            PostExpress item = new PostExpress();
            item.setEid("-1");
            item.setName(getView().getSpinner(2).getDefaultText());
            expressList.add(0, item);
        }

        // Finds the position of the filter's current courier id, so the spinner can show what the
        // filter actually holds.
        int selectIndex = -1;
        for (int i = 0, j = expressList.size(); i < j; i++) {
            PostExpress item = expressList.get(i);
            // 与当前选中的项目id相同
            if (StringUtils.isEqual(filter.getExpressId(), item.getEid())) {
                selectIndex = i;
                break;
            }
        }
        // When the chosen courier is not in the list, an entry is built from the filter's id and
        // name and appended. For example, with [all, eid 5, eid 7] and filter id 9, that entry
        // becomes index 3 and is selected.
        if (selectIndex < 0) {
            PostExpress item = new PostExpress();
            item.setEid(filter.getExpressId());
            item.setName(filter.getExpressName());
            expressList.add(item);
            selectIndex = expressList.size() - 1;
        }
        // The data is set before the index, because selectIndex refers to positions in this new
        // list.
        getView().getSpinner(2).setData(expressList);
        getView().getSpinner(2).setSelectIndex(selectIndex);
    }

    public void cancelRequests() {
        HttpRequest.cancelAll();
    }

    /**
     * 编辑拉取状态
     *
     * @param yid  单号
     * @param type 拉取状态
     */
    public void editPull(String yid, int type) {
        // Cancels any editPull still running under the same tag, so only the latest status change
        // is in flight.
        HttpRequest.cancelByTag("stage/editPull");
        // The blocking loading dialog is shown only when the refresh layout is idle, so it is not
        // stacked over a pull-to-refresh or load-more indicator.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, false);
        }
        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // Callbacks can arrive after the activity has closed; every view call below is
                // skipped in that case.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // Page 0 and total 0 are passed. If the layout is idle, this hides the loading
                // dialog and turns on no-more-data (0 < 10); otherwise it goes to the
                // finishLoadMore branch of finishLoading.
                updateRefreshState(0, 0);
                getView().showMessage("");
            }

            @Override
            public void showError(int errorCode, String state) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showMessage(StringUtils.isEmpty(state) ? "" : state);
                updateRefreshState(0, 0);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                updateRefreshState(0, 0);
                if (result != null && result.isSuccessfully()) {
                    //成功
                    getView().showMessage(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    // On success, autoRefresh fires the layout's onRefresh listener, which reloads
                    // page 1, so the rows show their new pull status.
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    //失败
                    getView().showMessage(result == null || StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        // The yid value is either a single row's yid or a comma-joined list built in
        // showStatusDialog; type is the status picked in PullStatusDialog.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("", yid);
        // A POST to stage/editPull on the shared API base, tied to the view's lifecycle provider
        // and cancellable by its tag.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.station.example/api/mobile/")
                .setTag("stage/editPull")
                .addParams(map)
                .setPost()
                .setPath("stage/editPull")
                .setLifecycle(getProvider())
                .build()
                .execute(httpSubscriber);

    }

    /**
     * Tab 切换
     */
    public void onTabSelected(View view) {
        // Only one tab is selected at a time; the previous one is cleared before the new one is
        // stored.
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = (LinearLayout) view;
        // The tab view's tag carries the status code. A non-numeric tag falls back to status 0.
        String status = selectedTab.getTag().toString();
        if (PhoneUtils.isNumeric(status)) {
            // setStatus raises needReload only when the value actually changes.
            filter.setStatus(Integer.valueOf(status));
        } else {
            filter.setStatus(0);
        }
        selectedTab.setSelected(true);
        // Page 1 is reloaded with the progress dialog even when the same tab is tapped again.
        loadStockList(1, true);
    }

    /**
     * 清空列表
     */
    public void clearStockList() {
        // Only acts when a list exists. Dropping the count makes updateStatCounts show "*" in
        // every count label.
        if (stockResult != null && stockResult.getList() != null) {
            stockResult.setCount(null);
            stockResult.getList().clear();
            adapter.notifyDataSetChanged();
            TextView mTvTotal = ((TextView) getView().getActivity().findViewById(R.id.activity_stock_manage_tv_total));
            if (mTvTotal != null) {
                // The total label is the list size followed by ")", so after clearing it reads
                // "0)".
                mTvTotal.setText(stockResult != null && stockResult.getList() != null ? ("" + stockResult.getList().size() + ")") : "");
            }
        }
        // Runs after the clear so the count labels reflect the missing count object.
        updateStatCounts();
    }

    /**
     * 加载库存列表
     *
     * @param page      页码
     * @param showProgress 是否显示进度条
     */
    public void loadStockList(final int page, boolean showProgress) {
        // Cancels the previous list request, so quick filter or tab changes leave only the latest
        // load running.
        HttpRequest.cancelByTag("stage/getAll");
        // Search-box loads pass false and get no dialog. Pull gestures already show their own
        // indicator, which is why the dialog also needs an idle layout.
        if (showProgress && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, true);
        }
        HttpSubscriber<HttpStockManageResult> httpSubscriber = new HttpSubscriber<HttpStockManageResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // Total -1 is below pageSize, so updateRefreshState turns on no-more-data here.
                updateRefreshState(page, -1);

                if (page == 1) {
                    // A failed or emptied first page must not leave rows from an earlier filter on
                    // screen.
                    clearStockList();
                }

                if (searchMode) {
                    searchMode = false;
                    showKeyboard();
                }
            }

            @Override
            public void showError(int errorCode, String state) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showMessage(state);
                // Errors are handled like an empty result: the refresh state is closed with total
                // -1, and page 1 is cleared.
                updateRefreshState(page, -1);

                if (page == 1) {
                    clearStockList();
                }

                if (searchMode) {
                    searchMode = false;
                    showKeyboard();
                }
            }

            @Override
            public void showResult(HttpResult<HttpStockManageResult> result) {
                //是否需要重新加载
                filter.setNeedReload(false);
                if (result != null && result.isSuccessfully()) {
                    //成功
                    if (result.getData() == null) {
                        updateRefreshState(page, -1);
                    } else {
                        // Page 1 replaces the rows and the count block through copyResult, then
                        // refreshes the count labels; later pages are appended through addResult.
                        if (page == 1) { //刷新
                            stockResult.copyResult(result.getData());
                            updateStatCounts();
                        } else {
                            stockResult.addResult(result.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // The server total decides whether load-more stays on. For example, total
                        // 8 with pageSize 10 turns on no-more-data, while total 25 leaves
                        // load-more enabled.
                        updateRefreshState(page, result.getData().getTotal());
                        // pageIndex only advances when the page brought rows. An empty page leaves
                        // it unchanged, so the next load-more asks for the same page number again.
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            pageIndex = page;
                        }
                    }
                    // Runs on every successful reply, even with null data, so the courier spinner
                    // follows stockResult's express list.
                    refreshExpressSpinner();
                } else {
                    //失败
                    updateRefreshState(page, -1);
                    // A failed reply for page 1 empties the list, the same as in showError.
                    if (page == 1) {
                        clearStockList();
                    }

                }
                // The total label is rewritten after every result, whatever the outcome.
                TextView mTvTotal = ((TextView) getView().getActivity().findViewById(R.id.activity_stock_manage_tv_total));
                if (mTvTotal != null) {
                    mTvTotal.setText(stockResult != null && stockResult.getList() != null ? ("" + stockResult.getList().size() + ")") : "");
                }
                // 搜索模式
                if (searchMode) {
                    searchMode = false;
                    showKeyboard();
                }
            }

            @Override
            public HttpStockManageResult parseData(String data) {
                // The body is parsed with CommonUtils' lenient Gson through a TypeToken; an empty
                // body gives null instead of a parse attempt.
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, new TypeToken<HttpStockManageResult>() {
                    }.getType());
                }
                return null;
            }
        };
        // page, num, status and date_type are always sent; the fields below are sent only when
        // they apply.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("num", pageSize);
        map.put("status", filter.getStatus());
        map.put("date_type", filter.getDateType());
        // The courier id is sent only for a real courier; "-1" (all) leaves the courier parameter
        // out.
        if (!StringUtils.isEmpty(filter.getExpressId()) && !StringUtils.isEqual("-1", filter.getExpressId())) {
            map.put("", filter.getExpressId());
        }
        // At most one search field is sent, checked in this fixed order. The StockFilter search
        // setters also clear the other fields, so normally only one is set.
        if (!StringUtils.isEmpty(filter.getMobile3())) {
            map.put("mobile", filter.getMobile3());
        } else if (!StringUtils.isEmpty(filter.getTicketNo())) {
            map.put("ticket_no", filter.getTicketNo());
        } else if (!StringUtils.isEmpty(filter.getSendNo())) {
            map.put("send_no", filter.getSendNo());
        } else if (!StringUtils.isEmpty(filter.getSearchKey())) {
            map.put("search_key", filter.getSearchKey());
        } else if (!StringUtils.isEmpty(filter.getMobileFour())) {
            map.put("mobile_four", filter.getMobileFour());
        } else if (!StringUtils.isEmpty(filter.getTicketFour())) {
            map.put("ticket_four", filter.getTicketFour());
        }
        new HttpRequest.Builder()
                .setBaseUrl("https://api.station.example/api/mobile/")
                .setTag("stage/getAll")
                .addParams(map)
                .setPost()
                .setPath("stage/getAll")
                .setLifecycle(getProvider())
                .build()
                .execute(httpSubscriber);
    }

    /**
     * 初始化页面
     */
    public void initView() {
        // Takes the first SettingLitepal row, creating and saving one if none exists or it was
        // never saved, so the later updateAsync by base id has a stored row to update.
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null || !setting.isSaved()) {
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }

        // Restores the last chosen search type into spinner 0. bindListeners attaches the spinner
        // listeners only afterwards.
        getView().getSpinner(0).setSelectIndex(setting.getStockManageIndex());
        // The empty list must exist before initRecyclerView, which binds the adapter to this exact
        // list object.
        stockResult = new HttpStockManageResult();
        stockResult.setList(new ArrayList<PostStage>());

        filter = new StockFilter();
        // The date type is the spinner's index plus one, so index 0 gives date_type 1.
        filter.setDateType(getView().getSpinner(1).getSelectIndex() + 1);

        // Order matters: initRecyclerView needs stockResult, and the listeners in bindListeners
        // need filter.
        initRecyclerView();
        bindListeners();
    }

    /**
     * 绑定各项监听器
     */
    private void bindListeners() {
        if (expressList == null) expressList = new ArrayList<>();

        // Picking a courier updates the filter and reloads page 1. An empty list, or a position
        // past its end, falls back to the all entry "-1" with the default text.
        getView().getSpinner(2).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                if (expressList == null || expressList.size() == 0) {
                    filter.setExpress("-1", getView().getSpinner(2).getDefaultText());
                    loadStockList(1, true);
                    return;
                }
                if (expressList.size() > pos) {
                    PostExpress item = expressList.get(pos);
                    filter.setExpress(item.getEid(), item.getName());
                } else {
                    //全部
                    filter.setExpress("-1", getView().getSpinner(2).getDefaultText());
                }
                loadStockList(1, true);
            }
        });
        // Gives the spinner a label per position, using the default text for positions the list
        // does not cover.
        getView().getSpinner(2).setOnItemValueListener(new NiceSpinner.OnItemValueListener() {
            @Override
            public String getItem(int position) {
                if (expressList != null && expressList.size() > position) {
                    return expressList.get(position).getName();
                }
                return getView().getSpinner(2).getDefaultText();
            }
        });

        // Seeds a "-1" entry at index 0, so before the first load refreshExpressSpinner finds the
        // all entry already in place and adds no second one.
        expressList.add(new PostExpress("-1", ""));
        getView().getSpinner(2).setData(expressList);

        // The date spinner feeds position + 1 into the filter, and a change raises needReload
        // before page 1 is requested.
        getView().getSpinner(1).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                filter.setDateType(pos + 1);
                loadStockList(1, true);
            }
        });

        // The search-type spinner persists its choice, clears any typed text and updates the hint;
        // by itself it starts no reload.
        getView().getSpinner(0).setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                // The settings row is saved first if needed, because updateAsync below updates by
                // that row's base id.
                if (setting == null || !setting.isSaved()) {
                    if (setting == null) {
                        setting = new SettingLitepal();
                    }
                    setting.save();
                }
                setting.setStockManageIndex(pos);
                // The update runs asynchronously and its result is ignored.
                setting.updateAsync(setting.getBaseId())
                        .listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {
                            }
                        });
                if (!StringUtils.isEmpty(getView().getInputField().getText().toString())) {
                    getView().getInputField().setText("");
                }
                updateSearchHint(pos);
            }
        });

        // Pull-to-refresh always reloads page 1. Load-more asks for pageIndex + 1, unless the
        // filter changed since the last reply; for example, pageIndex 3 gives page 4, but after a
        // search change not yet answered it gives page 1.
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadStockList(1, true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int page = pageIndex + 1;
                if (filter.isNeedReload()) {
                    page = 1;
                }
                loadStockList(page, true);
            }
        });

        // The input field calls onComplete only after 500 ms without edits, so each keystroke does
        // not start its own request.
        getView().getInputField().setDelayTime(500);//搜索完成后延迟执行搜索
        getView().getInputField().setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String value) {
                // Input is checked against the search type from spinner 0. Types 2 and 4 accept an
                // empty value or exactly 4 characters, so "123" does nothing and "1234" searches.
                // Type 3 needs an empty value or one PhoneUtils accepts as a mobile number. Every
                // other type searches at once. All of these loads run without the progress dialog.
                int select = getView().getSpinner(0).getSelectIndex();
                switch (select) {
                    case 2:
                        if (StringUtils.isEmpty(value) || value.length() == 4) {
                            applySearchKey(value, select);
                            loadStockList(1, false);
                        }
                        break;
                    case 4:
                        if (StringUtils.isEmpty(value) || value.length() == 4) {
                            applySearchKey(value, select);
                            loadStockList(1, false);
                        }
                        break;
                    case 3:
                        if (StringUtils.isEmpty(value) || PhoneUtils.isMobile(value)) {
                            applySearchKey(value, select);
                            loadStockList(1, false);
                        }
                        break;
                    default:
                        applySearchKey(value, select);
                        loadStockList(1, false);
                        break;
                }
            }
        });
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        // A vertical linear layout; only PostStage items are registered, each drawn by
        // ListStockPostItemAdapter.
        RecyclerView mRv = getView().getImageList();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getView().getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(mLayoutManager);

        adapter = new MultiTypeAdapter();
        ListStockPostItemAdapter itemBinder = new ListStockPostItemAdapter();
        adapter.register(PostStage.class, itemBinder);
        // The adapter keeps stockResult's list object, which is why the rest of the presenter
        // mutates that list in place.
        adapter.setItems(stockResult.getList());
        mRv.setAdapter(adapter);

        mRv.addItemDecoration(new SpaceDecoration(0, 10, 0, 0));

        // searchMode comes from the launching intent, so a screen opened for searching shows the
        // keyboard after its first load.
        Intent mIntent = getView().getActivity().getIntent();
        if (mIntent != null) {
            searchMode = mIntent.getBooleanExtra("search", false);
        }
    }

    /**
     * 更新刷新状态
     *
     * @param page  页码
     * @param total 总数
     */
    private void updateRefreshState(int page, int total) {
        // If the layout is in no refresh state, the load used the loading dialog, so the dialog is
        // hidden and no-more-data is set from the total. Otherwise the pull or load-more gesture
        // is finished instead.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
            if (total < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            finishLoading(page, total);
        }
    }

    /**
     * 根据页码和总数完成加载
     *
     * @param page  页码
     * @param total 总数
     */
    private void finishLoading(int page, int total) {
        // Page 1 ends a refresh and scrolls back to the top. Any other page, including the page 0
        // that editPull passes, ends a load-more. Both paths set no-more-data when total is below
        // pageSize.
        if (page == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (total < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getImageList().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (total < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * RecyclerView 某项操作
     *
     * @param action   操作类型（0-切换选中,1-抓拍，2-显示图片，3-改状态，4-打电话，32/33-打开详情）
     * @param position 位置
     */
    public void onItemAction(final int action, final int position) {
        // Action codes come from the row binder; any code not listed is ignored.
        switch (action) {
            case 0:
                togglePitchOn(position);
                break;
            case 1:
                requestCameraPermission(position);
                break;
            case 2:
                openUrlPage(position);
                break;
            case 3:
                openStatusDialog(position);
                break;
            case 4:
                // Calls need CALL_PHONE, which is requested before callMobile. Only the granted
                // path is handled here.
                CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        callMobile(position);
                    }
                });
                break;
            case 32:
                openStockDetail(position, 1);
                break;
            case 33:
                openStockDetail(position, 2);
                break;
            default:
                break;
        }
    }

    /**
     * 切换选中状态
     */
    private void togglePitchOn(int position) {
        // Positions past the end of the list are ignored, since the list can change between a tap
        // and this call.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position)
            return;
        // 选中
        stockResult.getList().get(position).setPitchOn(!stockResult.getList().get(position).isPitchOn());
        // Toggling any row makes the cancel action and the send button's parent visible.
        getView().getActivity().findViewById(R.id.activity_stock_manage_tv_cancel).setVisibility(View.VISIBLE);
        ((View) getView().getActivity().findViewById(R.id.activity_stock_manage_btn_send).getParent()).setVisibility(View.VISIBLE);

        // Only the changed row is rebound.
        adapter.notifyItemChanged(position);
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission(int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position)
            return;

        // Rows without a yid cannot receive an uploaded photo, so no permission is requested for
        // them.
        if (StringUtils.isEmpty(stockResult.getList().get(position).getYid()))
            return;

        // PermissionHelper shows the rationale text, then reports back through the listener below.
        PermissionHelper.request(getView().getActivity(),
                "摄像头权限\n用于扫描快递面单，手动拍摄底单等",
                1,
                new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionGrantListener() {
                    @Override
                    public void onDenied() {
                        // A denial clears pendingYid, so a later uploadImage cannot attach a photo
                        // to an earlier row.
                        pendingYid = null;
                    }

                    @Override
                    public void onGranted() {
                        // The list may have been reloaded while the permission prompt was open, so
                        // the position is checked again.
                        if (stockResult.getList().size() > position) {
                            // The row's yid is remembered for uploadImage, which reads it and
                            // clears it before sending.
                            pendingYid = stockResult.getList().get(position).getYid();

                            Logger.log("" + pendingYid);

                            AppUtils.openCamera(getView().getActivity(), 164);
                        }
                    }
                });
    }

    /**
     * 显示照片预览
     */
    private void openUrlPage(int position) {
        // Rows outside the list, or rows without a photo URL, open nothing.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position)
            return;
        String imgUrl = stockResult.getList().get(position).getUrl();
        if (StringUtils.isEmpty(imgUrl)) {
            return;
        }
        // One preview dialog is reused across taps; it is shown only if not already visible, then
        // given the new URL.
        if (photoDialog == null) {
            photoDialog = new ImageViewDialog(getView().getActivity());
        }
        if (!photoDialog.isShowing()) {
            photoDialog.show();
        }
        photoDialog.showImageUrl(imgUrl);
    }

    /**
     * 调用电话
     */
    private void callMobile(int position) {
        // Only numbers PhoneUtils accepts as mobile numbers are dialled; anything else shows a
        // prompt instead.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position)
            return;
        final String mobile = stockResult.getList().get(position).getMobile();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showMessage("请选择联系方式是手机号码进行联系");
            return;
        }
        final ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        dialog.setPhone("" + mobile);
        dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // ACTION_CALL dials straight away, which is why the CALL_PHONE permission is
                // requested before this method is reached.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mobile));
                getView().getActivity().startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 打开状态对话框
     */
    private void openStatusDialog(int position) {
        showStatusDialog(position);
    }

    /**
     * 搜索模式时显示键盘
     */
    private void showKeyboard() {
        // The Handler is created on the calling thread's looper, and the message is sent with a
        // 200 ms delay, so focusing and opening the keyboard run after the current callback has
        // finished.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (getView().getSpinner(0).getSelectIndex() == 0) {
                    getView().getInputField().setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    getView().getInputField().setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }
                getView().getInputField().requestFocus();
                // Focus is requested first, so showSoftInput targets the input field.
                InputMethodManager imm = (InputMethodManager) getView().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(getView().getInputField(), 0);
            }
        };

        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * 显示状态对话框
     *
     * @param pos 待点击的项目位置(-1表示所有)
     */
    public void showStatusDialog(int pos) {
        // The dialog reports back with its own position and the chosen status; the listener's pos
        // is the dialog's, not this method's parameter.
        PullStatusDialog dialog = new PullStatusDialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatusDialog.OnStatusClickListener() {
            @Override
            public void onStatusClick(int pos, int type) {
                //判断是否有选中和库存管理项目
                if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0 || stockResult.getList().size() <= pos) {
                    return;
                }
                // Position -1 means a batch change over every row with pitchOn set; a valid index
                // changes only that row.
                if (pos == -1 || (pos < stockResult.getList().size() && pos >= 0)) {
                    StringBuilder code = new StringBuilder();
                    if (pos == -1) {
                        //选中多少个项目
                        for (PostStage info : stockResult.getList()) {
                            if (info.isPitchOn()) {
                                code.append(info.getYid() + ",");
                            }
                        }
                        if (code.length() > 0) {
                            if (code.lastIndexOf(",") + 1 == code.length()) {
                                code.deleteCharAt(code.lastIndexOf(","));

                                editPull(code.toString(), type);
                            }
                        } else {
                            // A batch change with nothing selected only shows a prompt.
                            getView().showMessage("请先选择需要标记的出库件");
                        }
                    } else {
                        code.append(stockResult.getList().get(pos).getYid());
                        editPull(code.toString(), type);
                    }
                }
            }
        });
        // The dialog starts from the current tab's status. For a single row with a numeric type
        // other than 1, the row's own type is used instead. For example, with status 0, row type
        // "3" gives updateStatus(3, pos, 3) and row type "1" gives updateStatus(1, pos, 0).
        // itemType stays -1 for batch use.
        int type = filter.getStatus();
        int itemType = -1;
        // 传递pos是-1表示点击的多选
        if (pos >= 0 && stockResult != null && stockResult.getList() != null && stockResult.getList().size() > pos) {
            if (PhoneUtils.isNumeric(stockResult.getList().get(pos).getType())) {
                itemType = Integer.valueOf(stockResult.getList().get(pos).getType());
                if (itemType != 1) {
                    type = itemType;
                }
            }
        }
        dialog.updateStatus(itemType, pos, type);
    }

    /**
     * 打开备注对话框
     */
    public void showRemarksDialog(int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position)
            return;

        // A new remarks dialog is made only when none is showing, so repeated taps do not stack
        // dialogs.
        if (remarksDialog == null || !remarksDialog.isShowing()) {
            remarksDialog = new ExitPullRemarksDialog(getView().getActivity());
            remarksDialog.showWithRemark(stockResult.getList().get(position).getYid(), stockResult.getList().get(position).getRemark(), position);
        }
    }


    /**
     * 打开库存详情
     *
     * @param position 位置
     * @param m_type   类型
     */
    public void openStockDetail(int position, int m_type) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position)
            return;

        // While the remarks dialog is open, tapping a row does not open the detail screen.
        if (remarksDialog != null && remarksDialog.isShowing()) {
            return;
        }

        Intent mIntent = new Intent(getView().getActivity(), StockDetailActivity.class);
        // m_type is 1 or 2, matching actions 32 and 33 in onItemAction; the row's mobile,
        // create_time and yid travel as extras.
        mIntent.putExtra("title", m_type == 1 ? "" : "");
        mIntent.putExtra("type", m_type);
        mIntent.putExtra("mobile", stockResult.getList().get(position).getMobile());
        mIntent.putExtra("create_time", stockResult.getList().get(position).getCreate_time());
        mIntent.putExtra("", stockResult.getList().get(position).getYid());
        getView().getActivity().startActivity(mIntent);
    }

    /**
     * 发送短信提醒
     */
    public void sendReminder() {
        // With no rows at all, only a message is shown.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0) {
            getView().showMessage("");
        } else {
            List<PostStage> l = new ArrayList<>();
            for (int i = 0; i < stockResult.getList().size(); i++) {
                //选中并且 mtype 不为 1
                if (stockResult.getList().get(i).isPitchOn() && stockResult.getList().get(i).getMtype() != 1) {
                    l.add(stockResult.getList().get(i));
                }
            }
            if (l.size() < 1) {
                getView().showMessage("请先选择需要发送的库存");
                return;
            }
            // Fields whose names FieldFilter.shouldSkip rejects are left out of the JSON; fields
            // without a name are always skipped.
            Gson mGson = new GsonBuilder()
                    .addSerializationExclusionStrategy(new ExclusionStrategy() {
                        //返回true 则忽略该类
                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }

                        //返回true 则忽略某些字段
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            if (f != null && f.getName() != null) {
                                return FieldFilter.shouldSkip(f.getName());
                            }
                            return true;
                        }
                    }).create();
            String resultStagelist = mGson.toJson(l);
            Intent intent = new Intent(getView().getActivity(), SendReminderActivity.class);
            // The JSON goes through the FieldFilter singleton instead of an intent extra, and the
            // activity's result comes back with request code 17.
            FieldFilter.getInstance().setData(resultStagelist);
            getView().getActivity().startActivityForResult(intent, 17);
        }
    }

    /**
     * 保存搜索字段
     */
    public void applySearchKey(String value, int select) {
        // The spinner 0 index picks which filter field holds the text. Every one of these setters
        // clears the other search fields and raises needReload; for example, index 5 stores a
        // ticket number and empties the rest. Unknown indexes use the sendNo field.
        switch (select) {
            case 0:
                this.filter.setSendNo(value);
                break;
            case 1:
                this.filter.setSearchKey(value);
                break;
            case 2:
                this.filter.setMobileFour(value);
                break;
            case 3:
                this.filter.setMobile(value);
                break;
            case 4:
                this.filter.setTicketFour(value);
                break;
            case 5:
                this.filter.setTicketNo(value);
                break;
            default:
                this.filter.setSendNo(value);
                break;
        }
    }

    /**
     * 更新搜索提示
     */
    public void updateSearchHint(int select) {
        // The hint follows the search-type index used by applySearchKey and onComplete.
        switch (select) {
            case 0:
                getView().getInputField().setHint("");
                break;
            case 1:
                SpannableString ss = new SpannableString("请输入任意三位手机号或单号");
                AbsoluteSizeSpan indexSpanSize;
                // The long hint for index 1 is drawn at 11 dp when ScreenUtils reports a width
                // under 1080, and at 12 dp otherwise, across the whole text.
                if (ScreenUtils.getScreenWidth(getView().getActivity()) < 1080) {
                    indexSpanSize = new AbsoluteSizeSpan(11, true);
                } else {
                    indexSpanSize = new AbsoluteSizeSpan(12, true);
                }
                ss.setSpan(indexSpanSize, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getInputField().setHint(ss);
                break;
            case 2:
                getView().getInputField().setHint("请输入手机号后四位");
                break;
            case 3:
                getView().getInputField().setHint("请输入手机号");
                break;
            case 4:
                getView().getInputField().setHint("请输入单号后四位");
                break;
            case 5:
                getView().getInputField().setHint("");
                break;
            default:
                getView().getInputField().setHint("");
                break;
        }
    }

    /**
     * 全选或取消全选
     */
    public void selectAll(int state) {
        // State 0 clears pitchOn on every row, and any other value sets it; the whole list is
        // redrawn.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0)
            return;
        for (PostStage info : stockResult.getList()) {
            if (state == 0) { //取消全选
                info.setPitchOn(false);
            } else {
                info.setPitchOn(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Out-of-range positions return before any request starts.
     */
    public void removeStage(final int position, String mContent) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position)
            return;
        // Cancels an earlier removePull under the same tag, so only the latest one is in flight.
        HttpRequest.cancelByTag("stage/removePull");
        getView().showLoading("", false, false);
        HttpSubscriber<HttpStageResult<PostStage>> httpSubscriber = new HttpSubscriber<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int errorCode, String state) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(state)) {
                    getView().showMessage("");
                } else {
                    getView().showMessage(state);
                }
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<PostStage>> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    //成功
                    if (result.getData() != null && result.getData().getInfo() != null && !StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                        //更新列表
                        int pos = -1;
                        // The position comes back through the subscriber params set below; if it
                        // is missing or not an Integer, no row is updated.
                        if (params != null && params.containsKey("pos") && params.get("pos") instanceof Integer) {
                            pos = Integer.valueOf(params.get("pos").toString());
                        }
                        if (pos >= 0) {
                            // The changed row is patched in place from the server's copy and
                            // rebound alone, so a full reload is not needed.
                            stockResult.getList().get(pos).copyPostStage(result.getData().getInfo());
                            adapter.notifyItemChanged(pos);
                        }
                        getView().showMessage(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                        // After a successful reply the remarks dialog is closed and dropped, so
                        // showRemarksDialog builds a fresh one next time.
                        if (remarksDialog != null) {
                            if (remarksDialog.isShowing()) {
                                remarksDialog.dismiss();
                            }
                            remarksDialog = null;
                        }
                    } else {
                        // A success flag with no info or no yid in the reply is treated like a
                        // failure: only the message is shown.
                        getView().showMessage(result == null || StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    }
                } else {
                    //失败
                    getView().showMessage(result == null || StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                }
            }

            @Override
            public HttpStageResult<PostStage> parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType());
                }
                return null;
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        // type 2 is fixed. The same map goes both to setParams and addParams, so pos is also sent
        // as a request parameter.
        map.put("type", 2);
        map.put("", stockResult.getList().get(position).getYid());
        map.put("remark", mContent);
        map.put("pos", position);
        httpSubscriber.setParams(map);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.station.example/api/mobile/")
                .setTag("stage/removePull")
                .addParams(map)
                .setPost()
                .setPath("stage/removePull")
                .setLifecycle(getProvider())
                .build()
                .execute(httpSubscriber);
    }

    /**
     * 更新各状态统计数量
     */
    public void updateStatCounts() {
        // Skipped once the activity is closing, because the labels may no longer be usable.
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        // Labels 0 to 4 show all_num, unpull_num, qpull_num, tpull_num and pro_num. Without a
        // count object, every label shows "*".
        StockInfo countObj = stockResult.getCount();
        if (countObj != null) {
            getView().getItemText(0).setText("" + countObj.getAll_num());
            getView().getItemText(1).setText("" + countObj.getUnpull_num());
            getView().getItemText(2).setText("" + countObj.getQpull_num());
            getView().getItemText(3).setText("" + countObj.getTpull_num());
            getView().getItemText(4).setText("" + countObj.getPro_num());
        } else {
            getView().getItemText(0).setText("*");
            getView().getItemText(1).setText("*");
            getView().getItemText(2).setText("*");
            getView().getItemText(3).setText("*");
            getView().getItemText(4).setText("*");
        }
    }

    /**
     * 上传图片到 OSS
     */
    public void uploadImage(final File file) {
        // Nothing happens unless a yid is pending and the file exists; if the file is missing,
        // pendingYid is kept.
        if (!StringUtils.isEmpty(pendingYid)) {
            if (file != null && file.exists()) {
                Logger.log("获取上传配置:" + pendingYid);
                HttpRequest.cancelByTag("upload/ymiandan");
                getView().showLoading("获取配置信息中...", false, true);
                // m is the request body: file name, size in bytes as text, the JPEG MIME type, and
                // the pending yid.
                final Map m = new HashMap<>();
                m.put("name", file.getName());
                m.put("size", String.valueOf(file.length()));
                m.put("type", "image/jpeg");
                m.put("", pendingYid);
                // pendingYid is single-use and is cleared before the request; the error path below
                // sets it again only when it offers a retry.
                pendingYid = null;
                HttpSubscriber<HttpOSSResult> callback = new HttpSubscriber<HttpOSSResult>(getView().getActivity()) {
                    @Override
                    public void onSuccessView() {
                        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showMessage("");
                    }

                    // 请求失败
                    @Override
                    public void showError(int errorCode, final String state) {
                        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                            return;
                        }
                        getView().hideLoading();
                        String errMsg = StringUtils.isEmpty(state) ? "" : state;
                        final String yid;
                        final File file;
                        // The yid and the File are read back from params, because pendingYid has
                        // already been cleared.
                        if (params != null) {
                            yid = params.containsKey("") ? params.get("").toString() : "";
                            file = params.containsKey("file") ? (File) params.get("file") : null;
                        } else {
                            yid = "";
                            file = null;
                        }
                        Logger.log("" + yid + "");
                        // A retry is offered only while the yid and the file are still available.
                        // Confirming calls uploadImage again with the File the dialog carries, and
                        // cancelling clears pendingYid.
                        if (!StringUtils.isEmpty(yid) && file != null && file.exists()) {
                            String pendingMessage = yid;
                            pendingYid = pendingMessage;
                            errMsg = errMsg + ",是否重新提交?";
                            new MessageDialog(getView().getActivity()).showConfirm("", errMsg, "", "", new MessageDialog.ConfirmCallback() {
                                        @Override
                                        public void onConfirm(Object obj) {
                                            onComplete();
                                            if (obj != null && (obj instanceof File)) {
                                                File tmp = (File) obj;
                                                if (tmp != null && tmp.exists()) {
                                                    uploadImage(tmp);
                                                }
                                            }
                                        }
                                    }, new MessageDialog.CancelCallback() {
                                        @Override
                                        public void onCancel() {
                                            pendingYid = null;
                                        }
                                    },
                                    file);
                        } else {
                            getView().showMessage(errMsg);
                        }
                    }

                    // 请求成功
                    @Override
                    public void showResult(HttpResult<HttpOSSResult> result) {
                        // The loading dialog stays up through the second request; it is hidden
                        // only if the chain stops here.
                        if (result != null && result.isSuccessfully()) {
                            final String yid;
                            final File file;
                            if (params != null) {
                                yid = params.containsKey("") ? params.get("").toString() : "";
                                file = params.containsKey("file") ? (File) params.get("file") : null;
                            } else {
                                yid = "";
                                file = null;
                            }
                            // The config, the yid and the file are all needed to continue; if any
                            // is missing, only a message is shown.
                            if (result.getData() != null && !StringUtils.isEmpty(yid) && file != null && file.exists()) {
                                onComplete();
                                getView().showLoading("", false, false);
                                uploadToOss(params.get("").toString(), result.getData().getConfig(), file);
                            } else {
                                getView().hideLoading();
                                getView().showMessage("");
                                Logger.log("" + yid + "");
                            }
                        } else {
                            getView().hideLoading();
                            Logger.log("" + pendingYid + "");
                            getView().showMessage(result == null || StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                        }
                    }

                    @Override
                    public HttpOSSResult parseData(String data) {
                        if (!StringUtils.isEmpty(data)) {
                            return CommonUtils.getLenientGson().fromJson(data, new TypeToken<HttpOSSResult>() {
                            }.getType());
                        }
                        return null;
                    }
                };
                // These params are separate from the request body, so the callbacks can recover
                // the yid and the File object.
                Map<String, Object> params = new HashMap<>();
                params.put("", m.get("").toString());
                params.put("file", file);
                callback.setParams(params);
                new HttpRequest.Builder()
                        .setBaseUrl("https://api.station.example/api/mobile/")
                        .setTag("upload/ymiandan")
                        .addParams(m)
                        .setPost()
                        .setPath("upload/ymiandan")
                        .setLifecycle(getProvider())
                        .build()
                        .execute(callback);
            }
        }
    }

    /**
     * 上传图片到OSS
     *
     * @param yid
     * @param config
     * @param file
     */
    public void uploadToOss(String yid, HttpOSSResult.OSSConfig config, File file) {

        HttpRequest.cancelByTag(config.getHost());
        // Form fields for the direct upload come from the config. key is dir plus savefile, so dir
        // "img/" with savefile "a.jpg" gives "img/a.jpg". auto-orient is sent as "0".
        Map m = new HashMap<>();
        m.put("OSSAccessKeyId", config.getAccessid());
        m.put("callback", config.getCallback());
        m.put("policy", config.getPolicy());
        m.put("signature", config.getSignature());
        m.put("key", config.getDir() + config.getSavefile());
        m.put("auto-orient", "0");
        // The image goes as a multipart part named "file".
        Map<String, File> file_params = new HashMap<String, File>();
        final File tmp_file = file;
        file_params.put("file", tmp_file);
        ProgressSubscriber<String> callback = new ProgressSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                getView().showMessage("");
            }

            @Override
            public void showError(int errorCode, String state) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                Logger.log(config.getDir() + config.getSavefile() + "");
                getView().hideLoading();
                if (StringUtils.isEmpty(state)) {
                    getView().showMessage("");
                } else {
                    getView().showMessage(state);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    // 更新状态
                    Logger.log(config.getDir() + config.getSavefile() + "");
                    getView().showMessage(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    String yid = "";
                    String url = "";
                    if (params != null) {
                        yid = params.containsKey("") ? params.get("").toString() : "";
                        url = params.containsKey("url") ? params.get("url").toString() : "";

                    }
                    // The first row with this yid gets is_upload 1 and the final URL plus "?" and
                    // a random string. If the old URL already ends with the drawn string, a new
                    // one is drawn, so the stored URL text always changes.
                    for (int i = 0; i < stockResult.getList().size(); i++) {
                        if (stockResult.getList().get(i).getYid().equals(yid)) {
                            if (!StringUtils.isEmpty(stockResult.getList().get(i).getUrl())) {
                                String rand = AppUtils.getRandomString();
                                if (stockResult.getList().get(i).getUrl().endsWith(rand))
                                    rand = AppUtils.getRandomString();
                                stockResult.getList().get(i).setIs_upload(1);
                                stockResult.getList().get(i).setUrl(url + "?" + rand);
                                break;
                            } else {
                                stockResult.getList().get(i).setIs_upload(1);
                                stockResult.getList().get(i).setUrl(url + "?" + AppUtils.getRandomString());
                                break;
                            }
                        }
                    }
                } else {
                    getView().showMessage(result == null || StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                }
                // The whole list is redrawn after any reply, successful or not.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onProgress(File file, long current, long total, float progress, int numRequest, int allRequest) {
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        // params carry the yid, the isUpload flag and the final file URL, built as host + "/" +
        // dir + savefile, for showResult to read.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("", yid);
        params.put("isUpload", true);
        params.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        callback.setParams(params);
        // The config host is both base URL and path, and upload() posts the form and file as a
        // multipart request.
        new HttpRequest.Builder()
                .setBaseUrl(config.getHost())
                .setTag("")
                .addParams(m)
                .setFiles(file_params)
                .setPath(config.getHost())
                .setLifecycle(getProvider())
                .build()
                .upload(callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the search fields, dismisses both dialogs and empties the lists, then drops every
        // reference the presenter holds.
        if (filter != null) {
            filter.setMobileFour(null);
            filter.setMobile(null);
            filter.setExpress(null, null);
            filter.setTicketNo(null);
            filter.setSendNo(null);
            filter.setSearchKey(null);
            filter = null;
        }
        if (photoDialog != null) {
            if (photoDialog.isShowing()) {
                photoDialog.cancel();
            }
            photoDialog = null;
        }
        if (remarksDialog != null) {
            if (remarksDialog.isShowing()) {
                remarksDialog.dismiss();
            }
            remarksDialog = null;
        }
        if (stockResult != null) {
            if (stockResult.getList() != null) {
                stockResult.getList().clear();
                stockResult.setList(null);
            }
            if (stockResult.getExpress() != null) {
                stockResult.getExpress().clear();
                stockResult.setExpress(null);
            }
            stockResult = null;
        }
        if (expressList != null) {
            expressList.clear();
            expressList = null;
        }
        adapter = null;
        pendingYid = null;
        setting = null;
    }

    /**
     * Holds the list query. Every change sets needReload, showResult clears it, and load-more
     * checks it to decide between the next page and page 1.
     */
    public class StockFilter {
        private int status = 0;
        private String mobile = "";
        private String ticketNo = "";
        private String sendNo = "";
        private String searchKey = "";
        private String mobileFour = "";
        private String ticketFour = "";
        /**
         * Starts at 1, matching spinner index 0 plus one in initView.
         */
        private int dateType = 1;
        /**
         * "-1" means no courier filter; loadStockList leaves it out of the request.
         */
        private String expressId = "-1";
        private String expressName = "";
        /**
         * Starts true, so a load-more before the first reply asks for page 1.
         */
        private boolean needReload = true;

        public int getStatus() {
            return status;
        }

        /**
         * Returns the full mobile number field; loadStockList sends it as "mobile".
         */
        public String getMobile3() {
            return mobile;
        }

        public String getTicketNo() {
            return ticketNo;
        }

        public String getSearchKey() {
            return searchKey;
        }

        public String getMobileFour() {
            return mobileFour;
        }

        public String getTicketFour() {
            return ticketFour;
        }

        public String getSendNo() {
            return sendNo;
        }

        public int getDateType() {
            return dateType;
        }

        public String getExpressId() {
            return expressId;
        }

        public String getExpressName() {
            return expressName;
        }

        public boolean isNeedReload() {
            return needReload;
        }

        public void setNeedReload(boolean need) {
            this.needReload = need;
        }

        /**
         * 设置状态，如果和之前不同则自动需要重新加载
         *
         * @param s 状态
         */
        public void setStatus(int s) {
            // A repeated value leaves needReload unchanged.
            if (this.status != s) {
                this.status = s;
                needReload = true;
            }
        }

        /**
         * 设置日期类型，如果和之前不同则自动需要重新加载
         *
         * @param n 日期类型
         */
        public void setDateType(int n) {
            if (this.dateType != n) {
                this.dateType = n;
                needReload = true;
            }
        }

        /**
         * 设置快递公司id
         *
         * @param e 快递公司id
         */
        public void setExpressId(String e) {
            this.expressId = e;
        }

        /**
         * 设置快递公司信息
         *
         * @param e 快递公司id
         * @param n 快递公司名称
         */
        public void setExpress(String e, String n) {
            // Only the id is compared, so setExpress("5", "B") on id "5" named "A" keeps the name
            // "A" and does not raise needReload.
            if (!StringUtils.isEqual(this.expressId, e)) {
                this.expressId = e;
                this.expressName = n;
                needReload = true;
            }
        }

        /**
         * 设置快递公司名称
         *
         * @param e 快递公司名称
         */
        public void setExpressName(String e) {
            this.expressName = e;
        }

        /**
         * 设置手机号搜索条件（设置该字段会清空其他字段）
         *
         * @param m 手机号
         */
        public void setMobile(String m) {
            // Like every search setter, this nulls the other five search fields and always raises
            // needReload, even when the value is the same.
            this.mobile = m;
            this.sendNo = null;
            this.ticketNo = null;
            this.searchKey = null;
            this.mobileFour = null;
            this.ticketFour = null;
            needReload = true;
        }

        /**
         * 设置手机号搜索条件（设置该字段会清空其他字段）
         *
         * @param mf 手机号后4位
         */
        public void setMobileFour(String mf) {
            this.mobileFour = mf;
            this.searchKey = null;
            this.ticketNo = null;
            this.mobile = null;
            this.sendNo = null;
            this.ticketFour = null;
            needReload = true;
        }

        /**
         * 设置搜索关键字（设置该字段会清空其他字段）
         *
         * @param k 关键字 手机和单号
         */
        public void setSearchKey(String k) {
            this.searchKey = k;
            this.ticketNo = null;
            this.mobile = null;
            this.sendNo = null;
            this.mobileFour = null;
            this.ticketFour = null;
            needReload = true;
        }

        /**
         * 设置订单号搜索条件（设置该字段会清空其他字段）
         *
         * @param q 订单号
         */
        public void setTicketNo(String q) {
            this.ticketNo = q;
            this.sendNo = null;
            this.mobile = null;
            this.searchKey = null;
            this.mobileFour = null;
            this.ticketFour = null;
            needReload = true;
        }

        /**
         * 设置订单号搜索条件（设置该字段会清空其他字段）
         *
         * @param qf 订单号后4位
         */
        public void setTicketFour(String qf) {
            this.ticketFour = qf;
            this.mobileFour = null;
            this.searchKey = null;
            this.ticketNo = null;
            this.mobile = null;
            this.sendNo = null;
            needReload = true;
        }

        /**
         * 设置单号搜索条件（设置该字段会清空其他字段）
         *
         * @param q 单号
         */
        public void setSendNo(String q) {
            // Also the fallback field for unknown search types in applySearchKey.
            this.sendNo = q;
            this.ticketNo = null;
            this.mobile = null;
            this.searchKey = null;
            this.mobileFour = null;
            this.ticketFour = null;
            needReload = true;
        }
    }
}
