/*
 * Drives a pickup-management list screen. It turns the input box, the selected search mode and the
 * filter choices into query parameters, posts them to a paged endpoint, and fills a RecyclerView
 * whose rows offer calling, chatting, photographing, copying and status-change actions. State is
 * shared through presenter fields that every callback reads and writes: takeResult's list backs
 * the adapter, search holds the criteria sent with each query, and the checked flags in gridItems,
 * dateTypes, receiveStates, faceTypes and accounts record the current choices. init must run
 * first, because it creates those objects before the recycler, listeners and speech engine that
 * use them. Status changes go to separate endpoints and end in an automatic refresh, while a row
 * photo passes through uploadImage for an upload config, then uploadToOss, which may mark the
 * parcel as picked up.
 */
package app.post.pull;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.Enum.Enums;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.GridBean;
import com.prinonia.xbd.model.LongSearch;
import com.prinonia.xbd.model.TimeList;
import com.prinonia.xbd.view.Dialog.FilterNotTakenDialog;
import com.prinonia.xbd.view.Dialog.FilterRejectReasonDialog;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.PickupDetailsDialog;
import com.prinonia.xbd.view.Dialog.PullStatusDialog2;
import com.prinonia.xbd.view.Dialog.ReasonListDialog;
import com.prinonia.xbd.view.adapters.AccountAdapter;
import com.prinonia.xbd.view.adapters.DataTypeAdapter;
import com.prinonia.xbd.view.adapters.FilterSendRecordAdapter;
import com.prinonia.xbd.view.adapters.TakeManageItemAdapter2;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS2Activity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS3Activity;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;
import com.prinonia.xbd.view.ui.notice.bean.SignBean;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpOSSResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.ChatActivity;
import com.prinonia.xbd.view.ui.post.ui.RepeatSendActivity;
import com.prinonia.xbd.view.widget.FilterPopupWindow;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.prinonia.xbd.view.widget.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.AppConstants;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.log.Logger;
import app.ui.main.base.BasePresenter;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.dialog.ConfirmPhoneDialog;
import app.dialog.ImageViewDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.view.ListPageView;
import app.util.AppUtils;
import app.util.DateFormatter;
import app.util.ScreenUtils;
import app.util.SpHelper;
import app.util.StockQueryCache;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * @des 取件管理：联网实现
 */
public class TakeManagePresenter2 extends BasePresenter<ListPageView, LifecycleView> {
    /**
     * Holds the rows and counters shown on screen. Its list object is the one handed to the
     * adapter in initRecycler, so code here empties it with clear() rather than assigning a new
     * list.
     */
    private HttpTakeResult takeResult;
    /**
     * Multi-type adapter registered in initRecycler for TakeList rows. It is notified after every
     * change to takeResult's list or to a row's flags.
     */
    private MultiTypeAdapter multiAdapter;

    /**
     * Last page number that returned at least one row. onLoadMore requests this plus one, and
     * empty or failed pages do not advance it.
     */
    private int page = 1;
    /**
     * Sent as the num parameter and also used as the no-more-data threshold: a page with fewer
     * than 20 rows disables load-more, as does the -1 passed on errors.
     */
    private int pageSize = 20;           //分页
    private TextToSpeech speech;
    /**
     * Index of the search mode whose hint was spoken last. Starting at -1 lets the first mode
     * speak; choosing the same mode again stays silent.
     */
    private int lastSpokenIndex = -1;    //防止重复语音播报
    private ReasonListDialog reasonDialog;   //原因列表对话框
    private ImageViewDialog receiptImageDialog;  //图片查看对话框
    private PickupDetailsDialog pickupDialog;  //取件信息对话框
    private FilterSendRecordAdapter sendRecordAdapter;
    /**
     * One entry per title from getOptionNames, in the same order. The checked entry is the current
     * search mode, and its position is the index used by setSearchText, applySearchMode,
     * showKeyboard and the input validation in queryPickups.
     */
    private ArrayList<GridBean> gridItems;
    private FilterPopupWindow filterPopup;
    /**
     * Criteria sent with every query. setSearchText fills at most one text field, and the filter
     * popups set the date type, receive state, account and face type.
     */
    private LongSearch search;
    /**
     * Dates in yyyy-MM-dd form. startDate and endDate feed the custom range (date type 7), and the
     * advanced filter overwrites them with its picks.
     */
    private String today, startDate, endDate;//当前日期、开始日期、结束日期
    private SimpleDateFormat dateFormat;
    /**
     * Date-type options for the filters. The checked item decides date_type, and 7 means a custom
     * range between startDate and endDate.
     */
    private List<TimeList> dateTypes;
    private List<TimeList> receiveStates, faceTypes;
    /**
     * accounts is the list the filters show. Once initAccountList has run, it starts with the
     * default zid "0" entry. fetchedAccounts holds the list returned by the server.
     */
    private List<AccountList> accounts = new ArrayList<>(), fetchedAccounts;
    /**
     * Persisted settings row. Its stockManageIndex2 remembers the chosen search mode across
     * launches.
     */
    private SettingLitepal settings;
    /**
     * Built lazily in showMorePopup and set back to null on dismiss, so each opening is rebuilt
     * for the receive state current at that time.
     */
    private PopupWindow morePopup;
    private PopupWindow filterWindow, sendRecordPopup;
    private LinearLayout timeContainer;
    private LinearLayout otherContainer;
    private FilterNotTakenDialog notTakenDialog;
    private DataTypeAdapter timeAdapter, otherAdapter;
    private AccountAdapter accountAdapter;
    private RecyclerView otherRecycler;
    /**
     * Auto-pickup flag captured in requestCameraAt when the camera is opened for a row.
     */
    private boolean cameraPending;
    /**
     * Record id of the row being photographed. It is set when the camera opens, read and cleared
     * by uploadImage, and restored only when a failed config request offers a retry.
     */
    private String pendingRid;
    /**
     * App shared preferences. Assigned in initRecycler and openScanPreview, and read for the
     * last-four auto-search switch after pickups.
     */
    private SharedPreferences prefs;

    public TakeManagePresenter2(ListPageView view, LifecycleView provider) {
        super(view, provider);
    }

    /**
     * 开始初始化取件管理界面获取数据
     */
    public void init() {
        // Loads the first stored settings row. A missing or unsaved one is saved first, so
        // saveStockIndex can later update it by its base id.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null || !settings.isSaved()) {
            if (settings == null) settings = new SettingLitepal();
            settings.save();
        }

        // Builds the search-mode options from the view's titles and checks the one stored in
        // settings. With a stored index of 2, the third title starts checked and all others
        // unchecked.
        gridItems = new ArrayList<>();
        fetchedAccounts = new ArrayList<>();
        String s[] = getView().getOptionNames();
        for (int i = 0; i < s.length; i++) {
            GridBean g = new GridBean();
            g.setTitle(s[i]);
            if (settings.getStockManageIndex2() == i)
                g.setCheck(true);
            else
                g.setCheck(false);
            gridItems.add(g);
        }

        // search must exist before initDateTypes and initReceiveStates run, because both write
        // their defaults into it.
        search = new LongSearch();

        // The empty list is created before initRecycler binds it to the adapter. Later clears then
        // show up without rebinding.
        takeResult = new HttpTakeResult();
        takeResult.setList(new ArrayList<HttpTakeResult.TakeList>());   //非空初始化
        initDates();  //获取开始日期和结束日期
        initDateTypes();  //初始化日期类型
        initReceiveStates(); //初始化取件状态
        initFaceTypes();   //初始化取件方式
        // The account request is asynchronous. Until it succeeds, accounts stays empty, the
        // account filter tab lists nothing, and applyFilters falls back to zid "0".
        loadAllAccounts();  //获取所有账号
        initRecycler();     //初始化列表
        initListeners();    //初始化刷新与输入监听
        showKeyboardDelayed();  //输入框获取焦点：展示键盘
        // initTts comes last because the engine's init callback applies the search mode and tab
        // layout, and those depend on gridItems and the views prepared above.
        initTts();   //初始化语音播报

        // Restores the remembered date type. applyFilters stores only 5 or 6, so a stored 6
        // selects the fourth option (date type 6). Anything else, including the default 5, selects
        // the first option (date type 5).
        if (SpHelper.getInstance().getInt("LONG_SEARCH_SELECTED_TIME_TYPE", 5) != 6) {
            dateTypes.get(0).setCheck(true);
            search.setDate_type(dateTypes.get(0).getDate_type());
            getView().getFilterTextViews().get(0).setText("");
        } else {
            dateTypes.get(0).setCheck(false);
            dateTypes.get(3).setCheck(true);
            search.setDate_type(dateTypes.get(3).getDate_type());
            getView().getFilterTextViews().get(0).setText("");
        }
    }

    /**
     * 停止语音
     */
    public void stopSpeech() {
        // Cuts off the current utterance but keeps the engine alive; stopTts also shuts it down.
        if (speech != null) {
            speech.stop();
        }
    }

    /**
     * 全选/取消全选
     *
     * @param flag 0 取消全选
     */
    public void setAllChecked(int flag) {
        // Returns at once on an empty list, so the check icon and counters keep their current
        // state.
        if (takeResult == null || takeResult.getList() == null || takeResult.getList().size() == 0) {
            return;
        }

        // flag 0 unchecks every row; any other value checks every row.
        for (HttpTakeResult.TakeList t : takeResult.getList()) {
            if (flag == 0)
                t.setChecked(false);
            else
                t.setChecked(true);
        }
        multiAdapter.notifyDataSetChanged();

        // Brings the selection bar in line with the rows. With flag 0 the count clears, the cancel
        // link hides and the check icon is deselected. Otherwise the full list size is shown as
        // the selected count.
        TextView t1 = getView().getActivity().findViewById(R.id.activity_take_manage_tv_total);
        TextView t2 = getView().getActivity().findViewById(R.id.activity_take_manage_tv_cancel);
        if (flag == 0) {
            t1.setText("");
            t2.setVisibility(View.GONE);
            getView().getCheckIcon().setSelected(false);
        } else {
            getView().getCheckIcon().setSelected(true);
            t2.setVisibility(View.VISIBLE);
            t1.setText("" + takeResult.getList().size() + ")");
        }
    }

    /**
     * 联网查询数据
     */
    public void queryPickups(final int page, final boolean showLoading) {
        // Validates the raw input for the current mode before anything is sent. Mode 0 needs at
        // least 4 characters and mode 3 at least 11. When either check fails, a message is toasted
        // and the method returns without touching the list.
        String originalKeyboard = getView().getInputEdit().getText().toString();
        final int index = getSelectedIndex();
        String error = null;

        switch (index) {
            case 0:
                if (TextUtils.isEmpty(originalKeyboard) || originalKeyboard.length() < 4) {
                    error = "搜索模式为手机后四位，请输入4位数字。";
                }
                break;
            case 3:
                if (TextUtils.isEmpty(originalKeyboard) || originalKeyboard.length() < 11) {
                    error = "搜索模式为手机号，请输入11位数字。";
                }
                break;
            case 4:
                if (TextUtils.isEmpty(originalKeyboard) || originalKeyboard.length() < 4) {
                    error = "";
                }
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(error)) {
            getView().showToast(error);
            return;
        }

        // Only one text criterion is sent, chosen in this priority order. handleMobileCheck and
        // uploadToOss set the full mobile while mobile_four is still filled, and this order makes
        // the full number win.
        final Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(search.getMobile())) {
            params.put("mobile", search.getMobile());
        } else if (!StringUtils.isEmpty(search.getTicket_no())) {
            params.put("ticket_no", search.getTicket_no());
        } else if (!StringUtils.isEmpty(search.getSend_no())) {
            params.put("send_no", search.getSend_no());
        } else if (!StringUtils.isEmpty(search.getSearch_key())) {
            params.put("search_key", search.getSearch_key());
        } else if (!StringUtils.isEmpty(search.getMobile_four())) {
            params.put("mobile_four", search.getMobile_four());
        } else if (!StringUtils.isEmpty(search.getTicket_four())) {
            params.put("ticket_four", search.getTicket_four());
        } else {
            // With no criterion at all, a first-page request empties the list. The indicator is
            // then closed with zero results, which also disables load-more.
            getView().showToast("");
            if (page == 1) {
                clearResults();
            }
            refreshList(page, 0);
            return;
        }

        //记录搜索历史
        StockQueryCache.addStockQuery(Enums.QueryType.typeOf(index), originalKeyboard);

        // The path doubles as the request tag. cancelByTag is asked to drop an earlier query still
        // pending under it before the new one starts.
        final String url = "record/pull";
        HttpRequest.cancelByTag(url);
        // The blocking loading dialog is shown only when the refresh layout is idle. A
        // pull-to-refresh or load-more already shows its own indicator and is closed through
        // refreshList.
        if (showLoading && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, true);
        }

        // onSuccessView and showError first check that the activity still exists and is not
        // finishing before they touch any view.
        HttpSubscriber<HttpTakeResult> callback = new HttpSubscriber<HttpTakeResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // A result size of -1 is below pageSize, so closing the indicator here also
                    // disables load-more.
                    refreshList(page, -1);
                    if (page == 1) clearResults();
                    updateEmptyView();
                }
            }

            @Override
            public void showError(int errorType, String errorMessage) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    if (StringUtils.isEmpty(errorMessage)) {
                        getView().showToast("");
                    } else {
                        getView().showToast(errorMessage);
                    }
                    refreshList(page, -1);
                    if (page == 1) clearResults();
                    updateEmptyView();
                }
            }

            @Override
            public void showResult(HttpResult<HttpTakeResult> t) {
                // Any answer clears the change flag. The next load-more then continues from the
                // stored page instead of restarting at page 1.
                search.setChange(false);
                // A missing or failed response closes the indicator, empties the list for page 1
                // and toasts the server message if there is one.
                if (t == null || !t.isSuccessfully()) {
                    refreshList(page, -1);
                    if (page == 1) clearResults();
                    getView().showToast(t == null || StringUtils.isEmpty(t.getMessage()) ? "" : t.getMessage());
                } else {
                    if (t.getData() == null) {
                        refreshList(page, -1);
                    } else {
                        // A first page replaces everything: the selection count and check icon are
                        // reset, the old rows are cleared and the new data is copied in. Later
                        // pages are appended through addResult.
                        if (page == 1) {
                            final TextView t1 = getView().getActivity().findViewById(R.id.activity_take_manage_tv_total);
                            getView().getCheckIcon().setSelected(false);
                            t1.setText("");
                            clearResults();
                            List<HttpTakeResult.TakeList> results = t.getData().getList();
                            if (results == null || results.size() == 0) {
                                getView().showToast("未查询到数据！");
                            }
                            takeResult.copyResult(t.getData());
                        } else {
                            takeResult.addResult(t.getData());
                        }
                        multiAdapter.notifyDataSetChanged();
                        // The returned row count decides load-more: 20 rows keep it enabled, while
                        // 7 rows or a null list disable it.
                        refreshList(page, t.getData().getList() == null ? 0 : t.getData().getList().size());

                        // The stored page advances only when rows came back. If page 3 returns
                        // nothing, page stays 2 and the next load-more asks for page 3 again.
                        if (t.getData().getList() != null && t.getData().getList().size() > 0) {
                            TakeManagePresenter2.this.page = page;
                        }

                        markResultsRead();  //标记已查看
                        // For receive state 3 the first action button is hidden and the second
                        // kept; every other state shows both.
                        if (search.getReceive_state() == 3) {
                            getView().getButton(1).setVisibility(View.VISIBLE);
                            getView().getButton(1).setText("");
                            getView().getButton(0).setVisibility(View.GONE);
                        } else {
                            getView().getButton(1).setVisibility(View.VISIBLE);
                            getView().getButton(1).setText("");
                            getView().getButton(0).setVisibility(View.VISIBLE);
                        }
                    }
                }
                updateEmptyView();

                // With no rows, the search history is shown and refreshed and the bottom action
                // bar is hidden; with rows it is the reverse.
                final boolean hasData = !takeResult.getList().isEmpty();
                getView().getQueryHistoryLayout().setVisibility(hasData ? View.GONE : View.VISIBLE);
                if (!hasData) getView().refreshQueryHistory();
                getView().getBottomBarLayout().setVisibility(hasData ? View.VISIBLE : View.GONE);   //底部操作栏
            }

            @Override
            public HttpTakeResult parseData(String data) {
                // An empty body yields null without a parse attempt; otherwise lenient Gson maps
                // the JSON onto HttpTakeResult.
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, new TypeToken<HttpTakeResult>() {
                    }.getType());
                }
                return null;
            }
        };

        // page and num are always sent. The filters below are added only when they differ from
        // their defaults: receive_state above 1, date_type above 0, non-zero reasons and send_type
        // above 0.
        params.put("page", page);
        params.put("num", pageSize);
        if (search.getReceive_state() > 1) {
            params.put("receive_state", search.getReceive_state());
        }
        if (search.getDate_type() > 0) {
            params.put("date_type", search.getDate_type());
            // Date type 7 is the custom range, so its start and end are sent along with it.
            if (search.getDate_type() == 7) {
                params.put("time_star", search.getStartTime());
                params.put("time_end", search.getEndTime());
            }
        }
        if (search.getNot_reason() != 0)
            params.put("not_reason", search.getNot_reason());
        // is_third is always sent. applyFilters defaults it to 2 when no face type is checked.
        params.put("is_third", search.getIs_third());
        if (search.getReject_reason() != 0)
            params.put("reject_reason", search.getReject_reason());
        if (search.getSend_type() > 0) {
            params.put("send_type", search.getSend_type());
        }

        // The default account entry carries zid "0", so choosing it, or having no zid at all,
        // sends no account parameter.
        if (!StringUtils.isEmpty(search.getZid()) && !StringUtils.isEqual("0", search.getZid())) {
            params.put("", search.getZid());
        }

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setPath(url)
                .addParams(params)
                .setPost()
                .setTag(url)
                .setLifecycle(getProvider())
                .build()
                .execute(callback);
    }

    /**
     * 清空列表、重置各种状态为默认
     */
    public void clearResults() {
        // Acts only when the list exists. The five counters are set to -1 and the list is emptied
        // in place, so the adapter, which holds this same list, sees the change on notify.
        if (takeResult != null && takeResult.getList() != null) {
            takeResult.getList().clear();

            takeResult.setAll_num(-1);
            takeResult.setPull_num(-1);
            takeResult.setRejection_num(-1);
            takeResult.setUnsigned_num(-1);
            takeResult.setUnpull_num(-1);
            multiAdapter.notifyDataSetChanged();

            TextView t1 = getView().getActivity().findViewById(R.id.activity_take_manage_tv_total);
            TextView t2 = getView().getActivity().findViewById(R.id.activity_take_manage_tv_cancel);
            ImageView iv = getView().getActivity().findViewById(R.id.iv_check);
            // The selection views are looked up by id, and the three of them are updated only when
            // the total view exists in the current layout.
            if (t1 != null) {
                t1.setText("");
                iv.setSelected(false);
                t2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 下拉刷新、上拉加载与输入框监听
     */
    private void initListeners() {
        // Load-more starts disabled until a query returns a full page.
        getView().getRefreshLayout().setNoMoreData(true);
        // Pull-to-refresh re-reads the input into search for the current mode and reloads page 1.
        // Load-more asks for the page after the last one that returned rows, or for page 1 if the
        // criteria changed since then.
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 刷新当前搜索条件
                setSearchText(getView().getInputEdit().getText().toString(), getSelectedIndex());
                queryPickups(1, true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int page = TakeManagePresenter2.this.page + 1;
                if (search.isChange())  //搜索条件已改变时从第一页开始
                    page = 1;
                queryPickups(page, true);
            }
        });
        getView().getInputEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the input holds non-blank text; spaces alone
                // keep it hidden.
                if (s.toString().trim().length() > 0) {
                    getView().getCloseIcon().setVisibility(View.VISIBLE);
                } else {
                    getView().getCloseIcon().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 判断展示列表还是空图
     */
    public void updateEmptyView() {
        // Shows the result list when the adapter has items and the empty-state scroll view
        // otherwise. Visibility is changed only when it differs, and the empty state also sets its
        // guidance text.
        if (multiAdapter != null && multiAdapter.getItemCount() > 0) {
            if (getView().getSearchListLayout().getVisibility() != View.VISIBLE) {
                getView().getSearchListLayout().setVisibility(View.VISIBLE);
            }
            if (getView().getScrollView().getVisibility() != View.GONE) {
                getView().getScrollView().setVisibility(View.GONE);
            }
        } else {
            if (getView().getSearchListLayout().getVisibility() != View.GONE) {
                getView().getSearchListLayout().setVisibility(View.GONE);
            }
            if (getView().getScrollView().getVisibility() != View.VISIBLE) {
                getView().getScrollView().setVisibility(View.VISIBLE);
            }

            getView().getSearchEmptyTextViews().get(1).setText("搜索不到？尝试按以下方式搜索：");
        }
    }

    /**
     * 结束刷新或加载
     *
     * @param page       页数
     * @param resultSize 结果长度
     */
    private void refreshList(int page, int resultSize) {
        // With the refresh layout idle, only the loading dialog needs closing, and load-more is
        // set from the size: anything below 20, such as 0 or -1, disables it. While a refresh or
        // load-more is running, updateListState finishes that gesture instead.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
            if (resultSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);  //没有更多数据
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            updateListState(page, resultSize);
        }
    }

    /**
     * 更新列表状态
     *
     * @param page
     * @param resultSize
     */
    private void updateListState(int page, int resultSize) {
        // Page 1 ends a refresh and scrolls back to the top. Any other page, including the 0 used
        // after status changes, ends a load-more. In both cases fewer than 20 rows disables
        // further loading.
        if (page == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (resultSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);  //没有更多数据
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (resultSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);  //没有更多数据
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * 打开拨号页面
     *
     * @param index
     */
    private void dialPhone(final int index) {
        // The index is bounds-checked against the current list, and only numbers that PhoneUtils
        // accepts as mobile numbers can be dialed; others get a toast.
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > index) {
            final String mobile = takeResult.getList().get(index).getMobile();

            if (!PhoneUtils.isMobile(mobile)) {
                getView().showToast("请选择联系方式是手机号码进行联系");
                return;
            }

            ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);

            dialog.setPhone("" + mobile);
            dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    // ACTION_CALL dials directly and needs the CALL_PHONE permission, which the
                    // row click requests before it calls dialPhone.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mobile));
                    getView().getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 查看图片
     *
     * @param index
     */
    private void showReceiptImage(final int index) {
        // Rows without an image URL are ignored. The viewer dialog is created once and reused: it
        // is shown if hidden and then pointed at the row's URL.
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > index) {
            final String url = takeResult.getList().get(index).getUrl();

            if (StringUtils.isEmpty(url)) {
                return;
            }
            if (receiptImageDialog == null) receiptImageDialog = new ImageViewDialog(getView().getActivity());

            if (!receiptImageDialog.isShowing()) {
                receiptImageDialog.show();
            }

            receiptImageDialog.showImageUrl(url);
        }
    }

    /**
     * 打开会话页面
     *
     * @param bean
     */
    private void openChat(HttpTakeResult.TakeList bean) {
        // Passes the row's mobile, record id and a formatted creation time to the chat screen.
        Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
        intent.putExtra("mobile", bean.getMobile());
        intent.putExtra("", bean.getRid());
        intent.putExtra("create_time", "" + DateFormatter.formatDateTime(bean.getCreate_time()));
        getView().getActivity().startActivity(intent);
    }

    /**
     * 复制单号
     *
     * @param index
     */
    private void copyTicket(final int index) {
        // Copies the row's ticket number to the clipboard as plain text. Rows without a ticket
        // number, or indexes past the end, are skipped silently.
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > index) {
            if (!StringUtils.isEmpty(takeResult.getList().get(index).getTicket_no())) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                String text = takeResult.getList().get(index).getTicket_no();
                myClip = ClipData.newPlainText("", text);
                myClipboard.setPrimaryClip(myClip);
                getView().showToast("复制单号成功");
            }
        }
    }

    /**
     * 根据选中的筛选条件执行查询并更新筛选文字
     */
    private void applyFilters() {
        // Each filter group is read from its first checked item. With none checked, the date type
        // stays 0 and queryPickups leaves it out.
        int dateType = 0;
        String type = "";
        for (int i = 0; i < dateTypes.size(); i++) {
            if (dateTypes.get(i).isCheck()) {
                dateType = dateTypes.get(i).getDate_type();
                type = dateTypes.get(i).getName();
                break;
            }
        }
        //自定义时间需校验
        if (dateType == 7) {
            // A custom range is validated first. An invalid range shows an alert inside
            // validateDateRange and returns here before any search field changes.
            if (validateDateRange(startDate, endDate)) {
                search.setTime(startDate, endDate);
                type = formatDateRange();
            } else {

                return;
            }
        }
        search.setDate_type(dateType);

        // Only date types 5 and 6 are remembered for the next launch, where init restores the
        // matching option.
        if (dateType == 5 || dateType == 6) {
            SpHelper.getInstance().putInt("LONG_SEARCH_SELECTED_TIME_TYPE", dateType);
        }

        int statusType = 0;
        String typeState = "";
        for (int i = 0; i < receiveStates.size(); i++) {
            if (receiveStates.get(i).isCheck()) {
                statusType = receiveStates.get(i).getReceive_state();
                typeState = receiveStates.get(i).getName();
                break;
            }
        }
        search.setReceive_state(statusType);

        // Without a checked account, id stays "0", which queryPickups treats as no account filter.
        String account = "";
        String id = "0";
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).isCheck()) {
                id = accounts.get(i).getZid();
                account = accounts.get(i).getNickname();
                break;
            }
        }
        search.setZid(id);

        // Face type defaults to 2, the value the first option carries in initFaceTypes.
        int faceId = 2;
        for (int i = 0; i < faceTypes.size(); i++) {
            if (faceTypes.get(i).isCheck()) {
                faceId = faceTypes.get(i).getFace_type();
                break;
            }
        }
        search.setIs_third(faceId);

        if (getView() != null) {
            // The summary views get the chosen labels, and the first one also keeps the date type
            // as its tag.
            getView().getFilterTextViews().get(0).setText(type);
            getView().getFilterTextViews().get(0).setTag(dateType);
            getView().getFilterTextViews().get(1).setText(typeState);
            getView().getFilterTextViews().get(2).setText(account);

            String s = getView().getInputEdit().getText().toString();
            // With an empty input nothing is sent: the list is cleared and load-more disabled.
            // Otherwise the text is written into search for the current mode and page 1 is queried
            // with the loading dialog.
            if (StringUtils.isEmpty(s)) {
                getView().showToast("");
                clearResults();
                refreshList(1, 0);
            } else {
                setSearchText(s, getSelectedIndex());
                queryPickups(1, true);   //拉取最新数据
            }
        }
    }

    /**
     * 选择搜索模式
     *
     * @param view
     * @param position
     */
    private void onSendRecordItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Checks the tapped mode, then saveStockIndex persists it, clears the input, applies the
        // mode and reopens the keyboard. Finally the mode popup closes.
        selectGridItemAt(position);
        saveStockIndex(position, false);
        sendRecordPopup.dismiss();
    }

    /**
     * 单选时间
     *
     * @param view
     * @param position
     */
    private void onTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> data = adapter.getData();

        TimeList item = data.get(position);
        // The custom option (7) is not checked here. Picking it opens the advanced filter in date
        // mode, and its check arrives from that popup's lists on confirm.
        if (7 != item.getDate_type()) {   //非自定义项
            for (TimeList temp : data) {
                temp.setCheck(false);
            }
            item.setCheck(true);
            timeAdapter.notifyDataSetChanged();
        }

        // This throwaway LongSearch only tells applyFilterSearch which date type was tapped;
        // applyFilters reads the real choices from the checked flags.
        LongSearch s = new LongSearch();
        s.setDate_type(item.getDate_type());
        applyFilterSearch(1, s);
    }

    /**
     * 取件状态的单选
     *
     * @param view
     * @param position
     */
    private void onExpressItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Single choice: every state is unchecked before the tapped one is checked, so exactly one
        // state stays selected.
        List<TimeList> data = adapter.getData();
        for (TimeList temp : data) {
            temp.setCheck(false);
        }

        //选中的值
        TimeList item = data.get(position);
        item.setCheck(true);
        otherAdapter.notifyDataSetChanged();

        LongSearch s = new LongSearch();
        s.setReceive_state(item.getReceive_state());
        // Category 3 never opens the custom date picker, so this always leads straight to
        // applyFilters.
        applyFilterSearch(3, s);
    }

    /**
     * 点击遮罩关闭
     *
     * @param v
     */
    private void dismissFilterWindow(View v) {
        // Tapping the mask closes the fast filter without applying anything.
        filterWindow.dismiss();
    }

    /**
     * 关闭筛选弹窗后执行查询
     *
     * @param index 筛选类别
     * @param s     选中的条件
     */
    private void applyFilterSearch(int index, LongSearch s) {
        // Only category 1 with date type 7 opens the advanced filter in date mode. Every other
        // pick closes the fast filter and applies the checked choices immediately.
        if (s == null) return;

        //选中自定义时间时，打开自定义选择
        FilterPopupWindow.ShowFilterType type = null;
        if (index == 1 && 7 == s.getDate_type()) {
            type = FilterPopupWindow.ShowFilterType.INTIME;
        }
        filterWindow.dismiss();
        if (type != null) {
            showAdvancedFilter(getView().getFilterAnchor(), type);
        } else {
            applyFilters();
        }
    }

    /**
     * 未取件原因、拒收原因筛选
     *
     * @param v
     */
    private void showReasonFilter(View v) {
        // Does something only for receive states 2 and 5, the states for which showMorePopup shows
        // this entry; other states just close the menu.
        morePopup.dismiss();
        if (search.getReceive_state() == 2) {
            // The not-taken dialog is kept and reused, while the rejection dialog is built anew
            // each time. Both preselect the stored reason. On a choice, they store it in search
            // and requery page 1 without the loading dialog.
            if (notTakenDialog == null) {
                notTakenDialog = new FilterNotTakenDialog(getView().getActivity());
            }
            notTakenDialog.showChecked(search.getNot_reason());

            notTakenDialog.setOnStatusClickListener(new FilterNotTakenDialog.OnStatusClickListener() {
                @Override
                public void onStatusClick(int state) {
                    notTakenDialog.dismiss();
                    search.setNot_reason(state);
                    queryPickups(1, false);
                }
            });
        } else if (search.getReceive_state() == 5) {
            final FilterRejectReasonDialog rejectionDialog = new FilterRejectReasonDialog(getView().getActivity());
            rejectionDialog.showChecked(search.getReject_reason());

            rejectionDialog.setOnStatusClickListener(new FilterRejectReasonDialog.OnStatusClickListener() {
                @Override
                public void onStatusClick(int state) {
                    rejectionDialog.dismiss();
                    search.setReject_reason(state);
                    queryPickups(1, false);
                }
            });
        }
    }

    /**
     * 已取件状态下改回未取件，其它状态展示更多功能
     *
     * @param v
     */
    public void onStatusClick(View v) {
        // In receive state 3 this offers one option, target status 2. Choosing it sends only rows
        // that are both checked and in state 3, joined with commas: if rows r1 and r3 qualify,
        // "r1,r3" is sent. If none qualify, a toast is shown. Other states open the more-actions
        // menu.
        if (search.getReceive_state() == 3) {
            List<SignBean> signs = new ArrayList<>();
            SignBean bean = new SignBean();
            bean.setStatus(2);
            bean.setText("");
            signs.add(bean);

            final PullStatusDialog2 accountDialog = new PullStatusDialog2(getView().getActivity());
            accountDialog.setSigns(signs);

            accountDialog.setListener(new PullStatusDialog2.OnSignClickListener() {
                @Override
                public void onSignSelected(SignBean item) {
                    accountDialog.dismiss();

                    StringBuilder sb = new StringBuilder();
                    // subList over the full range is a view of the whole list, so the loop sees
                    // every row.
                    List<HttpTakeResult.TakeList> list = takeResult.getList().subList(
                            0, takeResult.getList().size());
                    for (int i = 0, size = list.size(); i < size; i++) {
                        if (list.get(i).isChecked() && list.get(i).getReceive_state() == 3) {
                            if (sb.length() > 0) sb.append(",");
                            sb.append(list.get(i).getRid());
                        }
                    }
                    if (sb.length() > 0) {
                        changeState(sb.toString(), 2, false);
                    } else {
                        getView().showToast("没有选中已取件的信息");
                    }
                }
            });

        } else {
            showMorePopup(v);
        }
    }

    /**
     * 停止并释放语音引擎
     */
    public void stopTts() {
        // Unlike stopSpeech, this also shuts the engine down and releases its resources.
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
    }

    /**
     * 按标题选中搜索模式
     *
     * @param text
     */
    public void selectGridByTitle(String text) {
        // Looks for the text among the view's option names. On the first exact match it saves and
        // applies that mode, checks it and refreshes the mode popup if one exists. An empty or
        // unknown title changes nothing.
        if (TextUtils.isEmpty(text)) return;

        String[] newTitles = getView().getOptionNames();
        for (int i = 0; i < newTitles.length; i++) {
            if (!text.equals(newTitles[i])) {
                continue;
            }

            saveStockIndex(i, false);
            selectGridItem(i);
            if (sendRecordAdapter != null) {
                sendRecordAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * 选中搜索模式
     *
     * @param position
     */
    public void selectGridItemAt(int position) {
        // Checks only the given position. A position outside the list leaves nothing checked, and
        // getSelectedIndex then falls back to 0.
        for (int i = 0; i < gridItems.size(); i++) {
            if (i == position) {
                gridItems.get(position).setCheck(true);
            } else {
                gridItems.get(i).setCheck(false);
            }
        }
    }

    /**
     * 选中搜索模式
     */
    private void selectGridItem(int position) {
        // Same single-check rule as selectGridItemAt, used by selectGridByTitle after the mode is
        // saved.
        for (int i = 0; i < gridItems.size(); i++) {
            if (i == position)
                gridItems.get(i).setCheck(true);
            else
                gridItems.get(i).setCheck(false);
        }
    }

    /**
     * 获取选中的搜索模式位置
     *
     * @return
     */
    public int getSelectedIndex() {
        // Returns the first checked mode, or 0 when none is checked.
        for (int i = 0; i < gridItems.size(); i++) {
            if (gridItems.get(i).isCheck())
                return i;
        }
        return 0;
    }

    /**
     * 选中搜索模式对应的查询类型
     */
    public Enums.QueryType getQueryType() {
        // Maps the selected mode position to its query type through typeOf.
        return Enums.QueryType.typeOf(getSelectedIndex());
    }

    /**
     * 订单状态变更
     *
     * @param rids         多个用","分割
     * @param receiveState 目标状态
     * @param has_third    成功后是否语音提醒该手机号还有其他未取件
     */
    public void changeState(final String rids, final int receiveState, final boolean has_third) {
        // Changes the status of one or more comma-separated records. The loading dialog appears
        // only when no pull gesture is active, and every outcome ends with refreshList(0, 0).
        final String url = "record/changePullThree";
        HttpRequest.cancelByTag(url);
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, false);
        }

        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // Page 0 is not 1, so a running gesture finishes as a load-more. A size of 0
                    // disables load-more until the next query.
                    refreshList(0, 0);
                    getView().showToast("");
                }
            }

            @Override
            public void showError(int errorType, String errorMessage) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(StringUtils.isEmpty(errorMessage) ? "" : errorMessage);
                    refreshList(0, 0);
                }
            }

            @Override
            public void showResult(HttpResult<String> t) {
                // refreshList runs first on every answer, so the dialog or gesture is closed
                // before success handling starts.
                refreshList(0, 0);
                if (t != null && t.isSuccessfully()) {
                    // For target state 3 the sound helper gets status 4. When has_third is set, a
                    // background thread waits two seconds and then speaks the reminder on the UI
                    // thread, provided the view and engine still exist.
                    if (receiveState == 3) {
                        getView().getSoundHelper().setStatus(4);
                        if (has_third) {  //延时语音提醒
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        if (getView() != null) {
                                            getView().getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getView() != null && speech != null) {
                                                        speech.speak("该手机号还有其他未取件，请做处理", TextToSpeech.QUEUE_FLUSH, null);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                    // A successful change triggers autoRefresh, whose listener reloads page 1 with
                    // the current input, so the list shows the new states.
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showToast(t == null || StringUtils.isEmpty(t.getMessage()) ? "" : t.getMessage());
                }
            }

            @Override
            public String parseData(String data) {
                // The response body is passed on as a plain string without parsing.
                return data;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("receive_state", receiveState);
        params.put("", rids);
        // With a custom date range, the range start goes along as time_change.
        if (search.getDate_type() == 7) {
            params.put("time_change", search.getStartTime());
        }
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath(url)
                .addParams(params)
                .setPost()
                .setTag(url)
                .setLifecycle(getProvider())
                .build()
                .execute(callback);
    }

    /**
     * 订单状态变更
     *
     * @param rids         多个用","分割
     * @param receiveState 目标状态
     * @param reason_state 原因代号
     * @param reason_all   原因文字
     */
    public void changeStateWithReason(final String rids, final int receiveState,
                                      final int reason_state, final String reason_all) {
        // Same flow as changeState but on the reason endpoint. A success refreshes the list and,
        // for state 3, sets sound status 4 without any spoken reminder.
        final String url = "record/changePullFour";
        HttpRequest.cancelByTag(url);
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, false);
        }

        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    refreshList(0, 0);
                    getView().showToast("");
                }
            }

            @Override
            public void showError(int errorType, String errorMessage) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(StringUtils.isEmpty(errorMessage) ? "" : errorMessage);
                    refreshList(0, 0);
                }
            }

            @Override
            public void showResult(HttpResult<String> t) {
                refreshList(0, 0);
                if (t != null && t.isSuccessfully()) {
                    if (receiveState == 3) {
                        getView().getSoundHelper().setStatus(4);
                    }
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showToast(t == null || StringUtils.isEmpty(t.getMessage()) ? "" : t.getMessage());
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("receive_state", receiveState);
        params.put("", rids);
        if (search.getDate_type() == 7) {
            params.put("time_change", search.getStartTime());
        }
        // A reason code of 0 means no reason, so neither the code nor its text is sent.
        if (reason_state != 0) {
            params.put("reason_state", reason_state);
            params.put("reason_all", reason_all);
        }
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath(url)
                .addParams(params)
                .setPost()
                .setTag(url)
                .setLifecycle(getProvider())
                .build()
                .execute(callback);
    }

    /**
     * 拍照后自动取件的状态变更
     *
     * @param rids         多个用","分割
     * @param receiveState 目标状态
     * @param reason_state 未使用，原因固定为拍照自动取件
     * @param has_third    成功后是否语音提醒该手机号还有其他未取件
     */
    public void changeStateByPhoto(final String rids, final int receiveState,
                                   final int reason_state, final boolean has_third) {
        // Called after a photo upload. The reason_state argument is ignored, and the fixed code 30
        // with its fixed text is always sent.
        final String url = "record/changePullFour";
        HttpRequest.cancelByTag(url);
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, false);
        }

        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    refreshList(0, 0);
                    getView().showToast("");
                }
            }

            @Override
            public void showError(int errorType, String errorMessage) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(StringUtils.isEmpty(errorMessage) ? "" : errorMessage);
                    refreshList(0, 0);
                }
            }

            @Override
            public void showResult(HttpResult<String> t) {
                refreshList(0, 0);
                if (t != null && t.isSuccessfully()) {
                    // Here autoRefresh starts before the state-3 sound and the delayed reminder
                    // are set up, the reverse of the order in changeState.
                    getView().getRefreshLayout().autoRefresh();
                    if (receiveState == 3) {
                        getView().getSoundHelper().setStatus(4);
                        if (has_third) {  //延时语音提醒
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        if (getView() != null) {
                                            getView().getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getView() != null && speech != null) {
                                                        speech.speak("该手机号还有其他未取件，请做处理", TextToSpeech.QUEUE_FLUSH, null);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                } else {
                    getView().showToast(t == null || StringUtils.isEmpty(t.getMessage()) ? "" : t.getMessage());
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("receive_state", receiveState);
        params.put("", rids);
        if (search.getDate_type() == 7) {
            params.put("time_change", search.getStartTime());
        }
        // Code 30 is also what batchPickup sends for its pickups.
        params.put("reason_state", 30);
        params.put("reason_all", "拍照自动取件");
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath(url)
                .addParams(params)
                .setPost()
                .setTag(url)
                .setLifecycle(getProvider())
                .build()
                .execute(callback);
    }

    /**
     * 打开高级筛选界面
     *
     * @param view 弹窗锚点
     */
    public void showAdvancedFilter(View view, FilterPopupWindow.ShowFilterType data) {
        // The advanced filter is created once, and whether it has an account section depends on
        // the settings' account type being 1 at that moment. On confirm, it copies the popup's
        // dates and lists back into the presenter's lists in place, keeping the references that
        // adapters and later calls hold, then applies the filters.
        if (filterPopup == null) {
            final FilterPopupWindow.FilterConfig settings = new FilterPopupWindow.FilterConfig(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    true, this.settings.getAccountType() == 1,
                    FilterPopupWindow.FilterWindowType.SEARCH);

            filterPopup = new FilterPopupWindow(getView().getActivity(), settings, new FilterPopupWindow.FilterListener() {
                @Override
                public void onConfirm() {
                    startDate = filterPopup.getStartDate();
                    endDate = filterPopup.getEndDate();
                    dateTypes.clear();
                    dateTypes.addAll(filterPopup.getInTimeList());
                    receiveStates.clear();
                    receiveStates.addAll(filterPopup.getStatusList());
                    accounts.clear();
                    accounts.addAll(filterPopup.getAccountAllList());
                    faceTypes.clear();
                    faceTypes.addAll(filterPopup.getFaceSheetList());
                    applyFilters();
                }
            });

            TextView v = filterPopup.getContentView().findViewById(R.id.tv_filter_status);
            v.setText("");
        }

        // Every opening passes the current lists and dates, and mode picks which section the popup
        // starts in.
        final FilterPopupWindow.FilterParams params = new FilterPopupWindow.FilterParams();
        params.outTime = false;
        params.inTimeList = dateTypes;
        params.statusList = receiveStates;
        params.accountList = accounts;
        params.faceSheetList = faceTypes;
        params.startDate = startDate;
        params.endDate = endDate;
        params.mode = data;
        filterPopup.show(params, view, Gravity.RIGHT, 0, 0);
    }

    /**
     * 校验起止日期
     *
     * @param startTimeStr 起始时间
     * @param endTimeStr   结束时间
     * @return
     */
    public boolean validateDateRange(String startTimeStr, String endTimeStr) {
        // A parse failure leaves a date null and produces the empty-time alert. Otherwise the
        // start must not be after the end, and both dates must fall in the same calendar month of
        // the same year, as compared by monthKey.
        Date start = null;
        Date end = null;
        try {
            start = dateFormat.parse(startTimeStr);
            end = dateFormat.parse(endTimeStr);
        } catch (ParseException p) {
            p.printStackTrace();
        }

        if (start == null || end == null) {
            getView().showAlert("时间不能为空");
            return false;
        } else if (start.getTime() > end.getTime()) {
            getView().showAlert("起始日期不能大于截止日期，请更改起始日期或截止日期");
            return false;
        } else if (monthKey(start) != monthKey(end)) {
            // A range from the last day of one month to the first day of the next is rejected
            // here, although it spans only two days.
            getView().showAlert("查询跨度不能超过一个月，请更改起始日期或截止日期");
            return false;
        }
        return true;
    }

    /**
     * 开始初始化日期
     */
    private void initDates() {
        // The start defaults to yesterday and both end and today to the current day, formatted
        // yyyy-MM-dd in the China locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.DAY_OF_YEAR, -1);
        startDate = dateFormat.format(calendar2.getTime());
        System.out.println("" + dateFormat.format(calendar2.getTime()));

        calendar2 = Calendar.getInstance();
        endDate = today = dateFormat.format(calendar2.getTime());
    }

    /**
     * 开始初始化取件方式
     */
    private void initFaceTypes() {
        // Two face types: 2, checked by default, and 1. applyFilters falls back to 2 as well.
        faceTypes = new ArrayList<>();

        TimeList time = new TimeList();
        time.setCheck(true);
        time.setName("");
        time.setFace_type(2);
        faceTypes.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setName("");
        time.setFace_type(1);

        faceTypes.add(time);
    }

    /**
     * 开始初始化日期类型
     */
    private void initDateTypes() {
        // Options in display order 5, 1, 2, 6, 7. init relies on 5 being first and 6 fourth when
        // restoring the remembered type, and 7 is the custom range.
        dateTypes = new ArrayList<>();

        TimeList time = new TimeList();
        time.setCheck(true);
        time.setName("");
        time.setDate_type(5);
        dateTypes.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setName("");
        time.setDate_type(1);
        dateTypes.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setName("");
        time.setDate_type(2);
        dateTypes.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setName("");
        time.setDate_type(6);
        dateTypes.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setName("");
        time.setDate_type(7);
        dateTypes.add(time);

        search.setDate_type(5);
    }

    /**
     * 初始化取件状态
     */
    private void initReceiveStates() {
        // States 1 to 5, with 1 checked. State 1 is also set on search, and queryPickups only
        // sends receive_state above 1.
        receiveStates = new ArrayList<>();

        TimeList time = new TimeList();
        time.setCheck(true);
        time.setReceive_state(1);
        time.setName("");
        receiveStates.add(time);
        search.setReceive_state(1);

        time = new TimeList();
        time.setCheck(false);
        time.setReceive_state(2);
        time.setName("");
        receiveStates.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setReceive_state(3);
        time.setName("");
        receiveStates.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setReceive_state(4);
        time.setName("");
        receiveStates.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setReceive_state(5);
        time.setName("");
        receiveStates.add(time);
    }

    /**
     * 账号筛选列表：默认选中项在前，后接获取到的账号
     */
    private void initAccountList() {
        // Rebuilds the filter list with the checked default entry (zid "0") first, followed by any
        // accounts fetched from the server.
        if (accounts == null) {
            accounts = new ArrayList<>();
        } else {
            accounts.clear();
        }
        AccountList a = new AccountList();
        a.setCheck(true);
        a.setNickname("");
        a.setZid("0");
        a.setUsername("");
        accounts.add(a);

        if (fetchedAccounts != null && fetchedAccounts.size() > 0) {
            accounts.addAll(fetchedAccounts);
        }
    }

    /**
     * 日期转换为 年*100+月，用于比较是否同月
     *
     * @param d
     * @return
     */
    public int monthKey(Date d) {
        // Year times 100 plus the zero-based month, so two dates give equal keys only within the
        // same month of the same year. The value is only compared, never shown.
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH);
    }

    /**
     * 格式化 startDate-endDate
     *
     * @return
     */
    private String formatDateRange() {
        // Returns null when either stored date fails to parse; applyFilters calls this only after
        // validateDateRange succeeds.
        Date start = null;
        Date end = null;
        try {
            start = dateFormat.parse(startDate);
            end = dateFormat.parse(endDate);
        } catch (ParseException p) {
            p.printStackTrace();
        }
        return (start == null || end == null) ? null : String.format("", DateFormatter.formatDay(start.getTime()), DateFormatter.formatDay(end.getTime()));
    }

    /**
     * 按搜索模式写入搜索条件
     */
    public void setSearchText(String text, int index) {
        // All text fields are cleared first, so at most one criterion is set: mode 5 sets the
        // ticket number, 1 and any unknown mode send_no, 2 search_key, 3 mobile, 4 ticket_four and
        // 0 mobile_four.
        search.setMobile_four("");
        search.setMobile("");
        search.setSearch_key("");
        search.setTicket_no("");
        search.setSend_no("");
        search.setTicket_four("");
        switch (index) {
            case 5:   //单号
                search.setTicket_no(text);
                break;
            case 1:
                search.setSend_no(text);
                break;
            case 2:
                search.setSearch_key(text);  //模糊
                break;
            case 3:
                search.setMobile(text);   //手机号
                break;
            case 4:         //单号后四位
                search.setTicket_four(text);
                break;
            case 0:
                search.setMobile_four(text);  //手机后四位
                break;
            default:
                search.setSend_no(text);
                break;
        }
    }

    /**
     * 切换搜索模式：提示文字、输入长度与语音提示
     *
     * @param index
     */
    public void applySearchMode(int index) {
        // Each mode sets its label, hint, maximum input length and spoken hint. The criteria and
        // the list are both cleared, so switching modes always starts a fresh search.
        getView().getSearchModeText().setText(gridItems.get(index).getTitle());
        setSearchText("", index);
        String hint = null;
        final int width = ScreenUtils.getScreenWidth(getView().getActivity());
        switch (index) {
            case 3:  // 手机
                getView().getInputEdit().setHint("请输入手机号");
                // Length filters cap typing per mode: 11 for mobile, 25 for mode 5, 10 for mode 1,
                // 4 for both last-four modes and 3 for the fuzzy mode.
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                hint = "搜索模式为手机号，请输入11位数字。";
                break;
            case 5:  // 单号
                getView().getInputEdit().setHint("");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                hint = "";
                break;
            case 1: // 货号
                getView().getInputEdit().setHint("");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                hint = "搜索模式为货号，请输入有效货号。";
                break;
            case 0: // 手机号码后四位
                // On screens narrower than 1400 pixels the hint is drawn at 12 dip through a span;
                // wider screens use the default hint size.
                if (width < 1400) {
                    SpannableString spannableString = new SpannableString("请输入手机号后四位");
                    AbsoluteSizeSpan widthSpan = new AbsoluteSizeSpan(12, true);
                    spannableString.setSpan(widthSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getView().getInputEdit().setHint(spannableString);
                } else {
                    getView().getInputEdit().setHint("请输入手机号后四位");
                }
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                hint = "搜索模式为手机后四位，请输入4位数字。";
                break;
            case 4: // 单号后4位
                getView().getInputEdit().setHint("请输入单号后四位");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                hint = "";
                break;
            case 2:
                SpannableString spannableString = new SpannableString("请输入任意三位手机号或单号");
                // The fuzzy-mode hint uses 11 dip below 1080 pixels of width and 12 dip otherwise.
                AbsoluteSizeSpan widthSpan = width < 1080 ? new AbsoluteSizeSpan(11, true) : new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(widthSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getInputEdit().setHint(spannableString);
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                hint = "搜索方式为模糊查询，请输入连续的3位数字。";
                break;
            default:
                // Unknown modes leave the length filter unchanged, so the previous limit stays in
                // force.
                getView().getInputEdit().setHint("");
                hint = null;
                break;
        }
        clearResults();
        // The hint is spoken only when voice tips are on, the engine exists, the hint is non-empty
        // and the mode differs from the last one spoken. QUEUE_FLUSH cuts off any earlier speech.
        if (getView().isVoiceTipsEnabled() && lastSpokenIndex != index && speech != null && !TextUtils.isEmpty(hint)) {
            speech.speak(hint, TextToSpeech.QUEUE_FLUSH, null);
            lastSpokenIndex = index;    //防止重复语音播报
        }
    }

    /**
     * 开始显示输入法
     */
    public void showKeyboard() {
        if (getView() == null) return;
        // Modes 0 and 4 get a numeric keyboard and all others a text keyboard. The input then
        // takes focus and the soft keyboard is toggled.
        final int selectIndex = getSelectedIndex();
        int type = InputType.TYPE_CLASS_TEXT;
        if (selectIndex == 0 || selectIndex == 4) {
            type = InputType.TYPE_CLASS_NUMBER;
        }
        getView().getInputEdit().setRawInputType(type);
        getView().getInputEdit().requestFocus();
        ((InputMethodManager) getView().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 输入框先失去焦点，延时后弹出输入法
     */
    public void showKeyboardDelayed() {
        // Focus is cleared first, then showKeyboard runs 200 ms later from a Handler on the
        // calling thread's looper, where it requests focus again.
        getView().getInputEdit().clearFocus();
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                showKeyboard();
                return false;
            }
        }).sendEmptyMessageDelayed(1, 200L);
    }

    /**
     * 初始化语音播报
     */
    private void initTts() {
        // The engine reports readiness through onTtsInit. Pitch stays normal and the speech rate
        // is doubled.
        speech = new TextToSpeech(getView().getActivity(), status -> onTtsInit(status));
        speech.setPitch(1.0F);
        speech.setSpeechRate(2.0F);
    }

    /**
     * 显示取件管理的更多功能
     *
     * @param view 更多功能view
     */
    public void showMorePopup(View view) {
        // The menu is built fresh after each dismissal. The taller size and the reason entry
        // appear only for receive states 2 and 5, read at build time.
        if (morePopup == null) {
            morePopup = new PopupWindow(getView().getActivity());
            morePopup.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_140));
            //未取件、拒收才展示过滤原因
            if (search.getReceive_state() == 2 || search.getReceive_state() == 5) {
                morePopup.setHeight(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_200));
            } else {
                morePopup.setHeight(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            }
            morePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Older PopupWindow versions handle outside touches only with a background drawable,
            // so below Android M a transparent one is set; from M on the background stays null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable background = getView().getActivity().getResources().getDrawable(R.color.transparent);
                morePopup.setBackgroundDrawable(background);
            } else {
                morePopup.setBackgroundDrawable(null);
            }
            morePopup.setOutsideTouchable(true);
            morePopup.setFocusable(true);
            View popupView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popularwindow_more_actions, null, false);
            final TextView tv_scan_code_pickup = popupView.findViewById(R.id.tv_scan_code_pickup);
            final TextView tv_scan_code = popupView.findViewById(R.id.tv_scan_code);
            final TextView tv_batch_pickup = popupView.findViewById(R.id.tv_batch_pickup);
            final TextView tv_filter_Reason = popupView.findViewById(R.id.tv_filter_Reason);
            final View view_1 = popupView.findViewById(R.id.view_1);
            if (search.getReceive_state() == 2 || search.getReceive_state() == 5) {
                tv_filter_Reason.setVisibility(View.VISIBLE);
                if (search.getReceive_state() == 2) {
                    tv_filter_Reason.setText("");
                } else if (search.getReceive_state() == 5) {
                    tv_filter_Reason.setText("");
                }
                view_1.setVisibility(View.VISIBLE);
            } else {
                tv_filter_Reason.setVisibility(View.GONE);
                view_1.setVisibility(View.GONE);
            }
            // The first entry runs batchPickup, the second openScanPreview, the third
            // batchSetReason, and the reason entry showReasonFilter.
            tv_scan_code_pickup.setOnClickListener(v -> batchPickup(v));
            tv_scan_code.setOnClickListener(v -> openScanPreview(v));
            tv_batch_pickup.setOnClickListener(v -> batchSetReason(v));
            tv_filter_Reason.setOnClickListener(v -> showReasonFilter(v));
            morePopup.setContentView(popupView);
            // Dismissal nulls the popup so the next opening rebuilds it, and restores full window
            // opacity.
            morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    morePopup = null;
                    if (getView() != null) {
                        WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
                        params.alpha = 1f;
                        getView().getActivity().getWindow().setAttributes(params);
                    }
                }
            });
        }
        // The window dims to half opacity while the menu shows, anchored bottom-right 50 dp above
        // the bottom edge.
        WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(params);
        //弹窗到底部的距离
        int vertiSpace = ScreenUtils.dp2px(getView().getActivity(), 50.0F);
        morePopup.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, vertiSpace);
    }


    /**
     * 显示筛选pop
     *
     * @param view
     */
    public void showFilterPopup(View view, int filterType) {
        // The popup view and adapters are created once. The spacing decoration is built on every
        // call but attached only during that first creation.
        int offset = ScreenUtils.dp2px(getView().getActivity(), 8.0F);
        final SpaceDecoration decoration = new SpaceDecoration(offset);
        if (filterWindow == null) {
            View popView = View.inflate(getView().getActivity(), R.layout.filter_popup_window_fast, null);
            View maskView = popView.findViewById(R.id.maskView);
            timeContainer = popView.findViewById(R.id.ll_filter_content_time);
            otherContainer = popView.findViewById(R.id.ll_other);
            TextView tv = timeContainer.findViewById(R.id.tv_filter_time_title);
            tv.setText("");

            RecyclerView timeRecycler = timeContainer.findViewById(R.id.rv_data_time);
            RecyclerView timeRecycler2 = timeContainer.findViewById(R.id.rv_data_out_time);
            LinearLayout recordLayout = timeContainer.findViewById(R.id.ll_out_time);
            recordLayout.setVisibility(View.GONE);
            timeRecycler.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            timeRecycler.addItemDecoration(decoration);
            timeRecycler.setAdapter(timeAdapter = new DataTypeAdapter(dateTypes));
            // Time, state and account grids share one filter window. Times use their own recycler,
            // while states and accounts swap adapters on otherRecycler.
            timeAdapter.setOnItemClickListener((adapter, view1, position) -> onTimeItemClick(adapter, view1, position));

            otherRecycler = otherContainer.findViewById(R.id.rv_data_other);
            otherRecycler.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            otherRecycler.addItemDecoration(decoration);
            otherAdapter = new DataTypeAdapter(receiveStates);
            accountAdapter = new AccountAdapter(accounts);
            otherAdapter.setOnItemClickListener((adapter, view1, position) -> onExpressItemClick(adapter, view1, position));
            accountAdapter.setOnItemClickListener((adapter, view1, position) -> onAccountItemClick(adapter, view1, position));
            maskView.setOnClickListener(v -> dismissFilterWindow(v));

            LinearLayout ll_filter_time = popView.findViewById(R.id.ll_filter_time);
            LinearLayout ll_filter_express = popView.findViewById(R.id.ll_filter_express);
            LinearLayout ll_filter_account = popView.findViewById(R.id.ll_filter_account);
            ll_filter_time.setOnClickListener(v -> onTimeTabClick(ll_filter_express, ll_filter_account, v));
            ll_filter_express.setOnClickListener(v -> onExpressTabClick(ll_filter_time, ll_filter_account, v));
            ll_filter_account.setOnClickListener(v -> onAccountTabClick(ll_filter_time, ll_filter_express, v));

            popView.findViewById(R.id.btn_filter_send_record)
                    .setOnClickListener(v -> onSendRecordTabClick(v));

            filterWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            filterWindow.setBackgroundDrawable(dw);
            filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        //每次弹出时选中对应选项卡
        switchFilterTab(filterType, true);
        filterWindow.showAsDropDown(view);
    }

    /**
     * 时间选项卡
     *
     * @param v
     */
    private void onTimeTabClick(LinearLayout ll_filter_express,
                                LinearLayout ll_filter_account, View v) {
        // Tab clicks select only the tapped tab and show its content. Passing false skips
        // re-marking the tabs and copying the summary labels.
        ll_filter_express.setSelected(false);
        ll_filter_account.setSelected(false);
        v.setSelected(true);
        switchFilterTab(1, false);
    }

    /**
     * 取件状态选项卡
     *
     * @param v
     */
    private void onExpressTabClick(LinearLayout ll_filter_time,
                                   LinearLayout ll_filter_account, View v) {
        ll_filter_time.setSelected(false);
        ll_filter_account.setSelected(false);
        v.setSelected(true);
        switchFilterTab(2, false);
    }

    /**
     * 账号选项卡
     *
     * @param v
     */
    private void onAccountTabClick(LinearLayout ll_filter_time,
                                   LinearLayout ll_filter_express, View v) {
        ll_filter_time.setSelected(false);
        ll_filter_express.setSelected(false);
        v.setSelected(true);
        switchFilterTab(3, false);
    }

    /**
     * 搜索模式选择弹窗
     *
     * @param v
     */
    public void showSendRecordPopup(View v) {
        // The mode popup is built once around gridItems. Each show refreshes it so the current
        // check is visible and rotates the arrow open; dismissal turns it back.
        Activity activity = getView().getActivity();
        int offset = ScreenUtils.dp2px(activity, 5.0F);
        final SpaceDecoration decoration = new SpaceDecoration(offset);
        if (sendRecordPopup == null) {
            View popView = View.inflate(activity, R.layout.filter_send_record_grid, null);
            RecyclerView sendRecord = popView.findViewById(R.id.rv_send_record_list);
            View maskView = popView.findViewById(R.id.maskView);

            sendRecord.setLayoutManager(new GridLayoutManager(activity, 3));
            sendRecordAdapter = new FilterSendRecordAdapter(gridItems);
            sendRecord.setAdapter(sendRecordAdapter);
            sendRecord.addItemDecoration(decoration);

            sendRecordAdapter.setOnItemClickListener((adapter, view, position) -> onSendRecordItemClick(adapter, view, position));
            maskView.setOnClickListener(view -> dismissSendRecordPopup(view));
            sendRecordPopup = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            sendRecordPopup.setBackgroundDrawable(colorDrawable);
            sendRecordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        rotateArrow(false);
                    }
                }
            });
        }
        if (sendRecordAdapter != null)
            sendRecordAdapter.notifyDataSetChanged();

        sendRecordPopup.showAsDropDown(v);
        rotateArrow(true);
    }

    /**
     * 切换筛选选项卡
     *
     * @param index
     * @param init
     */
    private void switchFilterTab(int index, boolean init) {
        // Tabs 1 to 3 show times, states or accounts, reloading each adapter with the presenter's
        // current list. -1 closes the window and opens the advanced filter in its automatic mode.
        // With init true, the tab highlights are set here and the three summary labels are copied
        // from the screen.
        switch (index) {
            case 1://时间
                timeContainer.setVisibility(View.VISIBLE);
                otherContainer.setVisibility(View.GONE);
                if (timeAdapter != null) {
                    timeAdapter.setNewData(dateTypes);
                }
                if (init) {
                    filterWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(true);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
                }
                break;
            case 2: //取件状态
                timeContainer.setVisibility(View.GONE);
                otherContainer.setVisibility(View.VISIBLE);
                if (otherAdapter != null) {
                    otherRecycler.setAdapter(otherAdapter);
                    otherAdapter.setNewData(receiveStates);
                }
                if (init) {
                    filterWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(true);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
                }
                TextView tv = filterWindow.getContentView().findViewById(R.id.tv_filter_other_title);
                tv.setText("");
                break;
            case 3: //账号
                timeContainer.setVisibility(View.GONE);
                otherContainer.setVisibility(View.VISIBLE);
                if (accountAdapter != null) {
                    otherRecycler.setAdapter(accountAdapter);
                    accountAdapter.setNewData(accounts);
                }
                if (init) {
                    filterWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(true);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                }
                TextView tv2 = filterWindow.getContentView().findViewById(R.id.tv_filter_other_title);
                tv2.setText("");
                break;
            case -1: //高级筛选
                filterWindow.dismiss();
                showAdvancedFilter(getView().getFilterAnchor(), FilterPopupWindow.ShowFilterType.AUTO);
                break;
            default:
                break;
        }

        if (init) {
            TextView tv = filterWindow.getContentView().findViewById(R.id.tv_filter_time);
            tv.setText(getView().getFilterTextViews().get(0).getText());

            TextView tv2 = filterWindow.getContentView().findViewById(R.id.tv_filter_express);
            tv2.setText(getView().getFilterTextViews().get(1).getText());

            TextView tv3 = filterWindow.getContentView().findViewById(R.id.tv_filter_account);
            tv3.setText(getView().getFilterTextViews().get(2).getText());
        }
    }

    /**
     * 打开高级筛选
     *
     * @param v
     */
    private void onSendRecordTabClick(View v) {
        v.setSelected(true);
        switchFilterTab(-1, false);
    }

    /**
     * 取消sendRecordPopup
     *
     * @param v
     */
    private void dismissSendRecordPopup(View v) {
        sendRecordPopup.dismiss();
    }

    /**
     * 选择账号搜索
     *
     * @param view
     * @param position
     */
    private void onAccountItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Unchecks every account and checks the tapped one. Category 4 then applies the filters at
        // once.
        List<AccountList> data = adapter.getData();
        for (AccountList temp : data) {
            temp.setCheck(false);
        }

        AccountList item = data.get(position);
        item.setCheck(true);
        accountAdapter.notifyDataSetChanged();

        LongSearch search = new LongSearch();
        search.setZid(item.getZid());
        applyFilterSearch(4, search);
    }

    /**
     * 加载登录帐号下所有账号信息
     */
    private void loadAllAccounts() {
        // Fetches all accounts for the logged-in user, with no parameters. On success, a present
        // list replaces fetchedAccounts and initAccountList rebuilds the filter list; if the data
        // has no list, the previous fetched list is reused.
        String url = "record/getAllAccount";
        HttpRequest.cancelByTag(url);

        HttpSubscriber<HttpAccountResult> callback = new HttpSubscriber<HttpAccountResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }

            @Override
            public void showError(int errorType, String errorMessage) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(errorMessage);
                }
            }

            @Override
            public void showResult(HttpResult<HttpAccountResult> t) {
                if (t != null && t.isSuccessfully()) {
                    if (t.getData() != null && t.getData().getList() != null) {
                        fetchedAccounts = t.getData().getList();
                    }
                    initAccountList();
                } else if (t != null && !StringUtils.isEmpty(t.getMessage())) {
                    getView().showToast(t.getMessage());
                } else {
                    getView().showToast("");
                }
            }

            @Override
            public HttpAccountResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, new TypeToken<HttpAccountResult>() {
                    }.getType());
                }
                return null;
            }
        };

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath(url)
                .setPost()
                .setTag(url)
                .setLifecycle(getProvider())
                .build()
                .execute(callback);
    }

    /**
     * 查看取件详情
     *
     * @param index 第几个item
     */
    private void showPickupDetailsAt(final int index, final List<HttpTakeResult.TakeList> list) {
        // The details dialog is created once and reused for any row.
        if (pickupDialog == null) pickupDialog = new PickupDetailsDialog(getView().getActivity());
        pickupDialog.showDetails(list.get(index));
    }

    /**
     * 选中项批量设置状态与原因
     *
     * @param v
     */
    private void batchSetReason(View v) {
        // Collects the record ids of checked rows into a comma-separated string; with none
        // checked, a toast is shown instead. In the dialog, state 4 uses the plain change, and any
        // other state sends the chosen reason index and text.
        morePopup.dismiss();

        StringBuilder sb = new StringBuilder();
        List<HttpTakeResult.TakeList> list = takeResult.getList().subList(
                0, takeResult.getList().size());
        for (int i = 0, size = list.size(); i < size; i++) {
            if (list.get(i).isChecked()) {
                if (sb.length() > 0) sb.append(",");
                sb.append(list.get(i).getRid());
            }
        }
        // sb is fully built before the dialog opens, so the ids sent are those checked at that
        // moment, even if checks change while the dialog is showing.
        if (sb.length() > 0) {
            reasonDialog = new ReasonListDialog(getView().getActivity());
            reasonDialog.show();
            reasonDialog.setOnStatusClickListener(new ReasonListDialog.OnStatusListener() {
                @Override
                public void onStatusChanged(int state, int index, String text) {
                    if (reasonDialog != null && reasonDialog.isShowing()) {
                        reasonDialog.dismiss();
                    }
                    reasonDialog = null;
                    if (state == 4) {
                        changeState(sb.toString(), state, false);
                    } else {
                        changeStateWithReason(sb.toString(), state, index, text);
                    }
                }
            });

        } else {
            getView().showToast("没有选中的信息");
        }
    }

    /**
     * 选中项批量取件
     *
     * @param v
     */
    private void batchPickup(View v) {
        // Marks every checked row as picked up (state 3) with reason 30 in a single request.
        morePopup.dismiss();
        StringBuilder sb = new StringBuilder();
        List<HttpTakeResult.TakeList> list = takeResult.getList().subList(
                0, takeResult.getList().size());
        for (int i = 0, size = list.size(); i < size; i++) {
            if (list.get(i).isChecked()) {
                if (sb.length() > 0) sb.append(",");
                sb.append(list.get(i).getRid());
            }
        }
        if (sb.length() > 0) {
            changeStateWithReason(sb.toString(), 3, 30, "");
        } else {
            getView().showToast("没有选中的信息");
        }
    }

    /**
     * 跳转到扫码页面
     *
     * @param v
     */
    private void openScanPreview(View v) {
        // A stored preference chooses which scanner screen opens; both are started with index 0.
        morePopup.dismiss();
        Intent intent;
        prefs = getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean("kKeyIsScanPullUseOldversion", false)) {
            intent = new Intent(getView().getActivity(), PreviewScanSMS2Activity.class);  //旧版本
        } else {
            intent = new Intent(getView().getActivity(), PreviewScanSMS3Activity.class);  //新版本
        }
        intent.putExtra("index", 0);
        getView().getActivity().startActivity(intent);
    }

    /**
     * 获取上传配置后上传图片
     */
    public void uploadImage(File imageFile) {
        // Runs only with a pending record id and an existing file. The id is copied into the
        // request and cleared at once, so a second call for the same photo does nothing unless a
        // retry restores the id.
        if (StringUtils.isEmpty(pendingRid)) return;
        if (imageFile == null || !imageFile.exists()) {
            return;
        }

        Logger.log("获取上传配置:" + pendingRid);
        String url = "upload/miandan";
        HttpRequest.cancelByTag(url);
        getView().showLoading("获取配置信息中...", false, true);

        final Map<String, Object> params = new HashMap<>();
        // The config request describes the file by name, size in bytes and JPEG type.
        params.put("file[name]", imageFile.getName());
        params.put("file[size]", String.valueOf(imageFile.length()));
        params.put("file[type]", "image/jpeg");
        params.put("", pendingRid);
        pendingRid = null;

        // Second half of the flow: a successful config hands the file to uploadToOss, while a
        // failure can offer to resubmit.
        HttpSubscriber<HttpOSSResult> callback = new HttpSubscriber<HttpOSSResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    getView().showToast("");
                }
            }

            @Override
            public void showError(int errorType, String errorMessage) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errorMessage)) errorMessage = "";

                    //询问是否重新提交
                    String rid = "";
                    File file = null;
                    // extras holds the record id and file set through setParams below; both are
                    // needed to offer a retry.
                    Map<String, Object> extras = this.extras;
                    if (extras != null) {
                        if (extras.containsKey("")) {
                            rid = extras.get("").toString();
                        }
                        if (extras.containsKey("file")) {
                            file = (File) extras.get("file");
                        }
                    }

                    Logger.log("" + rid + "");

                    // With both present, the id is restored as pending and a dialog offers to
                    // resubmit. Confirming re-runs uploadImage with the file passed as the dialog
                    // data; cancelling clears the pending id.
                    if (!StringUtils.isEmpty(rid) && file != null && file.exists()) {
                        pendingRid = rid;

                        String text = errorMessage + ",是否重新提交?";
                        new MessageDialog(getView().getActivity())
                                .showMessage("", text, "", "", new MessageDialog.ConfirmCallback() {
                                            @Override
                                            public void onConfirm(Object data) {
                                                onComplete();

                                                if (data != null && data instanceof File) {
                                                    File file = (File) data;
                                                    if (file != null && file.exists()) {
                                                        uploadImage(file);
                                                    }
                                                }
                                            }
                                        },
                                        new MessageDialog.CancelCallback() {
                                            @Override
                                            public void onCancel() {
                                                pendingRid = null;
                                            }
                                        }, file);

                    } else {
                        getView().showToast(errorMessage);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpOSSResult> t) {
                if (t != null && t.isSuccessfully()) {
                    String rid = "";
                    File file = null;
                    Map<String, Object> extras = this.extras;
                    if (extras != null) {
                        if (extras.containsKey("")) {
                            rid = this.extras.get("").toString();
                        }
                        if (this.extras.containsKey("file")) {
                            file = (File) this.extras.get("file");
                        }
                    }

                    // A usable config together with the original id and an existing file moves on
                    // to the real upload. Anything missing ends with a toast and a log line.
                    if (t.getData() != null && !StringUtils.isEmpty(rid) && file != null && file.exists()) {
                        onComplete();

                        getView().showLoading("", false, false);

                        //上传文件
                        uploadToOss(this.extras.get("").toString(), t.getData().getConfig(), file);
                    } else {
                        getView().hideLoading();
                        getView().showToast("");

                        Logger.log("" + rid + "");
                    }
                } else {
                    getView().hideLoading();
                    getView().showToast((t != null && !StringUtils.isEmpty(t.getMessage())) ? t.getMessage() : "");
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

        // Only the id and the file travel as callback extras; the request itself carries the file
        // description and id.
        final Map<String, Object> params2 = new HashMap<>();
        params2.put("", params.get("").toString());
        params2.put("file", imageFile);
        callback.setParams(params2);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath(url)
                .addParams(params)
                .setPost()
                .setTag(url)
                .setLifecycle(getProvider())
                .build()
                .execute(callback);
    }

    /**
     * 上传文件到OSS
     *
     * @param rid
     * @param data
     * @param file
     */
    public void uploadToOss(final String rid, final HttpOSSResult.OSSConfig data, final File file) {
        // Posts the file as a form to the host named in the config, with access id, policy,
        // signature, callback and an object key made of dir plus savefile. The final image
        // address, host/dir plus savefile, goes into the extras for the success handler.
        Logger.log("" + rid);
        final String url = data.getHost();
        HttpRequest.cancelByTag(url);

        final Map<String, Object> params2 = new HashMap<>();
        params2.put("OSSAccessKeyId", data.getAccessid());
        params2.put("callback", data.getCallback());
        params2.put("policy", data.getPolicy());
        params2.put("signature", data.getSignature());
        params2.put("key", data.getDir() + data.getSavefile());
        params2.put("auto-orient", "0");

        Map<String, File> files2 = new HashMap<>();
        files2.put("file", file);

        ProgressSubscriber<String> callback = new ProgressSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    getView().showToast("");
                }
            }

            @Override
            public void onProgress(File file, long total, long current, float percent,
                                   int count, int index) {
            }

            @Override
            public void showError(int errorType, String errorMessage) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    Logger.log(rid + "");
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errorMessage)) {
                        getView().showToast("");
                    } else {
                        getView().showToast(errorMessage);
                    }
                }
            }

            // The loading dialog closes on any answer. A successful upload updates the matching
            // row and may trigger auto-pickup, and the adapter is notified either way.
            @Override
            public void showResult(HttpResult<String> t) {
                getView().hideLoading();
                if (t != null && t.isSuccessfully()) {
                    Logger.log(rid + "");
                    getView().showToast(StringUtils.isEmpty(t.getMessage()) ? "" : t.getMessage());

                    String mobile = "";
                    String recordRid;
                    String imageUrl;
                    Map<String, Object> extras = this.extras;
                    if (extras != null) {
                        if (extras.containsKey("")) {
                            recordRid = this.extras.get("").toString();
                        } else {
                            recordRid = "";
                        }
                        if (this.extras.containsKey("url")) {
                            imageUrl = this.extras.get("url").toString();
                        } else {
                            imageUrl = "";
                        }
                    } else {
                        recordRid = "";
                        imageUrl = "";
                    }

                    //更新对应记录的图片地址
                    boolean hasThree = false;
                    // Finds the uploaded row by id, marks it uploaded and stores the new address
                    // with "?" plus a timestamp. If the old URL already ends with that timestamp,
                    // a second one is taken, so the address differs from the previous one.
                    for (int index = 0, size = takeResult.getList().size(); index < size; index++) {
                        if (takeResult.getList().get(index).getRid().equals(recordRid)) {
                            int receiveState = takeResult.getList().get(index).getReceive_state();
                            // Auto-pickup applies only to rows in state 2 or 4 while the view's
                            // pickup switch is on.
                            if ((receiveState == 2 || receiveState == 4)
                                    && getView().isPickupSwitchOn()) {
                                hasThree = true;
                                mobile = takeResult.getList().get(index).getMobile();
                            }

                            if (!StringUtils.isEmpty(takeResult.getList().get(index).getUrl())) {
                                String suffix = AppUtils.getTimestamp();
                                if (takeResult.getList().get(index).getUrl().endsWith(suffix)) {
                                    suffix = AppUtils.getTimestamp();
                                }
                                takeResult.getList().get(index).setIs_upload(1);
                                takeResult.getList().get(index).setUrl(imageUrl + "?" + suffix);
                            } else {
                                takeResult.getList().get(index).setIs_upload(1);
                                takeResult.getList().get(index).setUrl(imageUrl + "?" + AppUtils.getTimestamp());
                            }
                            break;
                        }
                    }
                    if (hasThree) {
                        // Counts state-2 rows with the same mobile. The photographed row is
                        // included when it is itself in state 2, so a count of 3 means two others
                        // are still waiting, and the reminder flag becomes true.
                        int count = 0;
                        for (HttpTakeResult.TakeList item : takeResult.getList()) {
                            if (item.getMobile().equals(mobile) && item.getReceive_state() == 2) {
                                count++;
                            }
                        }

                        //同一手机号还有其他未取件时切换为该手机号搜索
                        if (!StringUtils.isEmpty(search.getMobile_four()) &&
                                count > 1 && !mobile.contains("*") &&
                                prefs.getBoolean("LAST_FOUR_AUTO_SEARCH", false)) {
                            search.setMobile(mobile);
                            // The limit is widened to 11 so setText can place the full number,
                            // then put back to 4 for further typing; filters act only on new text,
                            // so the number stays in full.
                            getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                            getView().getInputEdit().setText(mobile);
                            getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                            getView().showWarning("该手机号还有其他未取件，请做处理");
                        }

                        // The reminder flag is passed on only when more than one state-2 row
                        // shares the mobile.
                        changeStateByPhoto(recordRid, 3, 0, count > 1);
                    }
                } else {
                    getView().showToast(t != null && !StringUtils.isEmpty(t.getMessage()) ? t.getMessage() : "");
                }

                //更新列表状态
                multiAdapter.notifyDataSetChanged();
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        // Extras for the success handler: the record id, an upload flag and the final image
        // address.
        final Map<String, Object> params = new HashMap<>();
        params.put("", rid);
        params.put("isUpload", Boolean.TRUE);
        params.put("url", data.getHost() + "/" + data.getDir() + data.getSavefile());
        callback.setParams(params);

        // The host itself serves as both base URL and tag, with an empty path; the form fields and
        // file are sent through upload.
        new HttpRequest.Builder()
                .setBaseUrl(url)
                .setPath("")
                .addParams(params2)
                .setFiles(files2)
                .setTag(url)
                .setLifecycle(getProvider())
                .build()
                .upload(callback);
    }

    /**
     * 打开客户信息修改页面
     */
    public void openCustomerModify(final int index) {
        // Only rows whose mobile PhoneUtils accepts open the editor. Customer id, group id,
        // nickname, group name, remark and local id are added when present, and the result comes
        // back under request code 24.
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > index) {
            HttpTakeResult.TakeList takeList = takeResult.getList().get(index);

            if (!PhoneUtils.isMobile(takeList.getMobile())) {
                return;
            }

            final Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity2.class);
            intent.putExtra("notify", true);
            intent.putExtra("pos", index);
            intent.putExtra("mobile", takeList.getMobile());
            if (takeList.getRole() != null) {
                if (!StringUtils.isEmpty(takeList.getRole().getCid())) {
                    intent.putExtra("", takeList.getRole().getCid());
                    if (!StringUtils.isEmpty(takeList.getRole().getNick_name())) {
                        intent.putExtra("nickName", takeList.getRole().getNick_name());
                    }
                }

                if (!StringUtils.isEmpty(takeList.getRole().getGid())) {
                    intent.putExtra("", takeList.getRole().getGid());
                    if (!StringUtils.isEmpty(takeList.getRole().getGroup_name())) {
                        intent.putExtra("group_name", takeList.getRole().getGroup_name());
                    }
                }

                if (!StringUtils.isEmpty(takeList.getRole().getRemark())) {
                    intent.putExtra("remark", takeList.getRole().getRemark());
                }

                if (takeList.getRole().isSaved()) {
                    intent.putExtra("localId", takeList.getRole().getBaseId());  //本地id
                }
            }

            getView().getActivity().startActivityForResult(intent, 24);
        }
    }

    /**
     * 客户信息修改后刷新对应项
     *
     * @param index
     * @param customer
     */
    public void onCustomerModified(int index, CustomerLiteapl customer) {
        // Rows with a repeat count above zero refresh the whole list, other rows only themselves.
        // Negative or out-of-range indexes are ignored.
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > index && index >= 0) {
            if (takeResult.getList().get(index).getRepeat() > 0) {
                multiAdapter.notifyDataSetChanged();
            } else {
                multiAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * 取件：同一手机号还有其他未取件时提示
     *
     * @param index
     * @param list
     */
    private void handleMobileCheck(final int index, final List<HttpTakeResult.TakeList> list) {
        // Same same-mobile check as after a photo upload, but the change goes through changeState
        // with the reminder flag count > 1, and the warning is a toast.
        final String mobile = list.get(index).getMobile();

        int count = 0;
        for (HttpTakeResult.TakeList item : takeResult.getList()) {
            if (item.getMobile().equals(mobile) && item.getReceive_state() == 2) {
                count++;
            }
        }

        if (!StringUtils.isEmpty(search.getMobile_four()) &&
                count > 1 && !mobile.contains("*") &&
                prefs.getBoolean("LAST_FOUR_AUTO_SEARCH", false)) {     //切换为手机号搜索
            // Same widen, set, narrow sequence as in uploadToOss, so the full 11-digit number
            // survives in a box limited to 4.
            search.setMobile(mobile);
            getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            getView().getInputEdit().setText(mobile);
            getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            getView().showToast("该手机号还有其他未取件，请做处理");
        }

        changeState(list.get(index).getRid(), 3, count > 1);
    }

    /**
     * 重发选中的信息
     */
    public void repeatSend() {
        // Copies the checked rows through JSON. Gson drops the fields FieldFilter excludes, and
        // re-parsing creates new objects, so the edits below never touch the rows on screen. The
        // final JSON goes to FieldFilter's shared instance, not the intent, before the send screen
        // opens with request code 17.
        if (takeResult == null || takeResult.getList() == null ||
                takeResult.getList().size() == 0) {
            return;
        }

        List<HttpTakeResult.TakeList> list = new ArrayList<>();
        for (int i = 0, size = takeResult.getList().size(); i < size; i++) {
            if (takeResult.getList().get(i).isChecked()) {
                list.add(takeResult.getList().get(i));
            }
        }
        if (list.size() == 0) {  //没有选中项
            getView().showToast("请先选择需要发送的信息");
            return;
        }

        final ExclusionStrategy str = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // A field without a name is skipped as well.
                if (f != null && f.getName() != null) {
                    return FieldFilter.isExcluded(f.getName());
                }
                return true;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };

        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(str).create();
        String json = gson.toJson(list);

        Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);

        List<HttpTakeResult.TakeList> items = CommonUtils.getLenientGson().fromJson(json,
                new TypeToken<List<HttpTakeResult.TakeList>>() {
                }.getType());
        if (items != null) {
            for (HttpTakeResult.TakeList item : items) {
                // Creation time is rewritten through parseMinuteToSeconds, and rows whose is_third
                // is "1" get their rid as listid.
                item.setCreate_time("" + DateFormatter.parseMinuteToSeconds(item.getCreate_time()));
                if ("1".equals(item.getIs_third())) {
                    item.setListid(item.getRid());
                }
            }
        }
        String oldJson = gson.toJson(items);

        FieldFilter.getInstance().setJson(oldJson);
        getView().getActivity().startActivityForResult(intent, 17);
    }

    /**
     * 标记已读
     */
    private void markResultsRead() {
        // Rows are marked read only when the list has any.
        if (takeResult != null && takeResult.getList().size() != 0) {
            HttpTakeResult.TakeList.updateResultMark(takeResult, true);
        }
    }

    /**
     * 切换某条记录的选中状态并更新选中数量
     *
     * @param index 列表下标
     */
    private void toggleItemCheckAt(final int index) {
        // Flips one row's check and recounts. With 3 of 10 checked, the count shows 3 and the
        // all-check icon stays off; with 10 of 10 it turns on; with 0 the count clears and the
        // cancel link hides.
        if (takeResult == null || takeResult.getList() == null || takeResult.getList().size() <= index) {
            return;
        }

        //切换选中状态
        takeResult.getList().get(index).setChecked(!takeResult.getList().get(index).isChecked());

        // Any toggle first shows the cancel link and the send button's container; the count below
        // then decides again.
        getView().getActivity().findViewById(R.id.activity_take_manage_tv_cancel).setVisibility(View.VISIBLE);
        ((View) getView().getActivity().findViewById(R.id.activity_take_manage_btn_send).getParent()).setVisibility(View.VISIBLE);

        multiAdapter.notifyItemChanged(index);

        int total = 0;
        for (int i = 0; i < takeResult.getList().size(); i++) {
            if (takeResult.getList().get(i).isChecked()) {
                total += 1;
            }
        }
        TextView total1 = getView().getActivity().findViewById(R.id.activity_take_manage_tv_total);
        TextView total2 = getView().getActivity().findViewById(R.id.activity_take_manage_tv_cancel);
        ImageView totalImg = getView().getActivity().findViewById(R.id.iv_check);

        if (total == 0) {
            total1.setText("");
            totalImg.setSelected(false);
            total2.setVisibility(View.GONE);
        } else if (total == takeResult.getList().size()) {
            total1.setText("" + takeResult.getList().size() + ")");
            totalImg.setSelected(true);
        } else {
            total1.setText("" + total + ")");
            totalImg.setSelected(false);
        }
    }

    /**
     * 箭头旋转动画
     *
     * @param opened
     */
    public void rotateArrow(boolean opened) {
        // Rotates the arrow from 0 to 180 degrees when opened and back when closed, over 300 ms;
        // fillAfter keeps the final angle.
        ImageView v = getView().getArrowIcon();
        if (opened) {
            RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            v.startAnimation(animation);
        } else {
            RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            v.startAnimation(animation);
        }
    }

    /**
     * 初始化列表及条目内控件点击
     */
    private void initRecycler() {
        // The adapter is given takeResult's list itself, so every later change goes through that
        // list followed by a notify call.
        prefs = getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);  //纵向分布
        recyclerView.setLayoutManager(manager);
        multiAdapter = new MultiTypeAdapter();

        TakeManageItemAdapter2 adapter = new TakeManageItemAdapter2();
        multiAdapter.register(HttpTakeResult.TakeList.class, adapter);
        multiAdapter.setItems(takeResult.getList());
        recyclerView.setAdapter(multiAdapter);

        int spacingInPixels = (int) getView().getActivity().getResources().getDimension(com.chad.library.R.dimen.dp_10);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        //设置item中控件的点击事件
        adapter.setOnItemClickListener(new TakeManageItemAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int index) {
                // Negative positions are ignored. The row's state object, its type and its receive
                // state drive the dispatch on the clicked view id.
                if (index < 0) return;
                final List<HttpTakeResult.TakeList> list = takeResult.getList();
                final HttpTakeResult.TheState theState = list.get(index).getTheState();
                final int type = theState.getType();
                final int receiveState = list.get(index).getReceive_state();

                switch (v.getId()) {
                    case R.id.adapter_list_take_manage_item_ll_camera:  //点击拍照
                        // The auto-pickup flag from the view is used only for rows in state 2 or
                        // 4; other rows open the camera without it.
                        if (receiveState == 2 || receiveState == 4) {
                            boolean flag = getView().isPickupSwitchOn();   //拍照后自动取件
                            if (flag) {
                                requestCameraAt(index, flag);
                            } else {
                                requestCameraAt(index, false);
                            }
                        } else {
                            requestCameraAt(index, false);
                        }
                        break;
                    case R.id.adapter_list_take_manage_item_ll_check:
                        toggleItemCheckAt(index);
                        break;
                    case R.id.adapter_list_take_manage_item_ll_photo:
                        showReceiptImage(index);
                        break;
                    case R.id.iv_reason_edit: //更改原因
                        // Type 1 shows the taken-reason list and type 2 the rejection list, both
                        // preset from the stored subtype and reason. The choice changes only this
                        // row.
                        if (type == 1) {
                            reasonDialog = new ReasonListDialog(getView().getActivity());
                            String subtype = theState.getSubtype();
                            String reason = theState.getReason();
                            reasonDialog.showTakenReason(Integer.valueOf(subtype), reason);

                            reasonDialog.setOnStatusClickListener(new ReasonListDialog.OnStatusListener() {
                                @Override
                                public void onStatusChanged(int state, int index2, String text) {
                                    if (reasonDialog != null && reasonDialog.isShowing()) {
                                        reasonDialog.dismiss();
                                    }
                                    String rid = list.get(index).getRid();
                                    if (state == 4) {
                                        changeState(rid, state, false);
                                    } else {
                                        changeStateWithReason(rid, state, index2, text);
                                    }
                                }
                            });
                        } else if (type == 2) {
                            reasonDialog = new ReasonListDialog(getView().getActivity());
                            String subtype = theState.getSubtype();
                            String reason = theState.getReason();
                            reasonDialog.showRejectionReason(Integer.valueOf(subtype), reason);

                            reasonDialog.setOnStatusClickListener(new ReasonListDialog.OnStatusListener() {
                                @Override
                                public void onStatusChanged(int state, int index2, String text) {
                                    if (reasonDialog != null && reasonDialog.isShowing()) {
                                        reasonDialog.dismiss();
                                    }
                                    String rid = list.get(index).getRid();
                                    if (state == 4) {
                                        changeState(rid, state, false);
                                    } else {
                                        changeStateWithReason(rid, state, index2, text);
                                    }
                                }
                            });
                        }

                        break;
                    // The call permission is requested first, and dialing starts only once it is
                    // granted.
                    case R.id.ll_callPhone:
                        CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE},
                                new PermissionCallback2() {
                                    @Override
                                    public void onGranted() {
                                        dialPhone(index);
                                    }
                                });
                        break;
                    case R.id.ll_groupName:
                        openCustomerModify(index);
                        break;
                    case R.id.tv_btn_1:   //查看取件详情
                        showPickupDetailsAt(index, list);
                        break;
                    case R.id.tv_btn_2:
                        // States 2, 4 and 5 pick a new status, with a reason unless the state is
                        // 4. State 3 asks for confirmation before reverting to state 2.
                        if (receiveState == 2 || receiveState == 4 || receiveState == 5) {
                            reasonDialog = new ReasonListDialog(getView().getActivity());
                            reasonDialog.show();
                            reasonDialog.setOnStatusClickListener(new ReasonListDialog.OnStatusListener() {
                                @Override
                                public void onStatusChanged(int state, int index2, String text) {
                                    if (reasonDialog != null && reasonDialog.isShowing()) {
                                        reasonDialog.dismiss();
                                    }
                                    reasonDialog = null;
                                    String rid = list.get(index).getRid();
                                    if (state == 4) {
                                        changeState(rid, state, false);
                                    } else {
                                        changeStateWithReason(rid, state, index2, text);
                                    }

                                }
                            });
                        } else if (receiveState == 3) {   //已取件改回未取件
                            final MessageDialog dialog = new MessageDialog(getView().getActivity());
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.showMessage("", "是否更改为\"未取件\"状态", "", "", new MessageDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm(Object data) {
                                    changeState(list.get(index).getRid(), 2, false);
                                }
                            }, null, null);
                        }
                        break;
                    case R.id.tv_btn_3:
                        // States 2, 4 and 5 go through the same-mobile check before being marked
                        // picked up.
                        if (receiveState == 2) {
                            handleMobileCheck(index, list);
                        } else if (receiveState == 4 || receiveState == 5) {
                            handleMobileCheck(index, list);
                        }
                        break;
                    case R.id.tv_btn_4:
                        // This button marks only state-2 rows.
                        if (receiveState == 2) {
                            handleMobileCheck(index, list);
                        }
                        break;
                    case R.id.tv_take_phone:
                        openChat(list.get(index));
                        break;
                    case R.id.tv_ticketNo:
                        copyTicket(index);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 语音引擎初始化完成
     *
     * @param status
     */
    private void onTtsInit(int status) {
        // Handling ends if the view is gone. A failed language setup only toasts, and the mode is
        // still applied.
        if (getView() == null) return;

        if (status == TextToSpeech.SUCCESS) {
            int result = speech.setLanguage(Locale.SIMPLIFIED_CHINESE);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                getView().showToast("语言数据丢失或不支持中文语音引擎");
            }
        }

        final int index = getSelectedIndex();
        // Mode and tab layout are applied from a post on the decor view; layoutTabs reads parent
        // widths, which stay zero until the views have been laid out.
        getView().getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    applySearchMode(index);
                    layoutTabs(index);
                }
            }
        });
    }

    /**
     * 请求相机权限后拍照
     *
     * @param index   列表下标
     * @param isScane 拍照后是否自动取件
     */
    private void requestCameraAt(final int index, final boolean isScane) {
        // Only rows with a record id can be photographed. The list size is checked again after the
        // permission grant, because rows may have changed meanwhile. Then the id and flag are
        // stored and the camera opens with request code 164.
        if (takeResult != null && takeResult.getList() != null
                && takeResult.getList().size() > index &&
                !StringUtils.isEmpty(takeResult.getList().get(index).getRid())) {
            CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
                @Override
                public void onGranted() {
                    if (takeResult.getList().size() > index) {
                        cameraPending = isScane;
                        pendingRid = takeResult.getList().get(index).getRid();
                        Logger.log("" + pendingRid);

                        AppUtils.openCamera(getView().getActivity(), 164);
                    }
                }
            });
        }
    }

    /**
     * 保存选中的搜索模式并切换
     *
     * @param index
     * @param keepText true 保留输入框内容
     */
    private void saveStockIndex(int index, boolean keepText) {
        // Makes sure the settings row exists in the database before it is updated by base id.
        if (settings == null || !settings.isSaved()) {
            if (settings == null) {
                settings = new SettingLitepal();
            }
            settings.save();
        }
        settings.setStockManageIndex2(index);
        // LitePal skips fields holding default values on update, so index 0 is written through
        // setToDefault.
        if (index == 0) settings.setToDefault("stockManageIndex2");
        settings.updateAsync(settings.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
            }
        });
        // With keepText true, the mode is only reapplied. Otherwise the input is emptied first and
        // the keyboard reopened. Either way the tabs are laid out again.
        if (keepText) {
            applySearchMode(index);
        } else {
            if (!StringUtils.isEmpty(getView().getInputEdit().getText().toString())) {
                getView().getInputEdit().setText("");
            }
            applySearchMode(index);
            showKeyboardDelayed();
        }
        layoutTabs(index);
    }

    /**
     * 按查询类型切换搜索模式并写入搜索内容
     *
     * @param type
     * @param text
     */
    public void applyQueryType(Enums.QueryType type, String text) {
        if (type == null) {
            return;
        }
        // Checks the mode for the type's value, saves it while keeping the typed text, and writes
        // that text into search for the newly selected mode.
        selectGridItemAt(type.getValue());
        saveStockIndex(type.getValue(), true);
        setSearchText(text, getSelectedIndex());
    }

    /**
     * 查找值包含指定文字的键，返回 "%_%" 之前的部分
     *
     * @param map
     * @param value
     * @return
     */
    public String findKeyByValue(LinkedHashMap<String, String> map, String value) {
        // Scans keys in insertion order and returns the part before "%_%" of the first key whose
        // value contains the text; for example, key "A%_%B" gives "A". Returns null for an empty
        // map, empty text or no match.
        if (map != null && map.size() != 0 && !StringUtils.isEmpty(value)) {
            for (String key : map.keySet()) {
                if (map.get(key).contains(value)) {
                    return key.split("%_%")[0];
                }
            }
        }
        return null;
    }

    /**
     * 排列搜索模式标签：宽度足够时把第四个标签移到第一行
     *
     * @param index 当前选中的搜索模式
     */
    public void layoutTabs(int index) {
        // The tab views show every title except the selected one, so there is one fewer tab than
        // titles. With six titles and mode 2 selected, they show titles 0, 1, 3, 4 and 5.
        String[] titles = getView().getOptionNames();
        if (index >= 0 && index < titles.length) {
            List<TextView> tabs = getView().getTextViews();
            int marginLarge = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_24);
            int marginSmall = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_16);
            int padding = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_8);
            TextView firstTab = tabs.get(0);
            TextView movableTab = tabs.get(3);
            TextView lastTab = tabs.get(4);
            int usedWidth;
            int rowWidth;
            if (tabs != null && titles.length - 1 == tabs.size()) {
                Iterator<TextView> iterator = tabs.iterator();
                usedWidth = marginLarge;
                rowWidth = 0;
                int titleIndex = 0;
                int count = 0;
                // The row width comes from the first tab's parent. The used width starts at the
                // large margin and adds, for each of the first three tabs, its text width plus the
                // small margin and two paddings.
                while (iterator.hasNext()) {
                    TextView tab = iterator.next();
                    //跳过当前选中的模式
                    if (titleIndex == index) {
                        titleIndex++;
                    }
                    int next = titleIndex + 1;
                    tab.setText(titles[titleIndex]);
                    if (count == 0) {
                        rowWidth = ((ViewGroup) tab.getParent()).getWidth();
                    }
                    if (count < 3) {
                        usedWidth = (int) (usedWidth + (tab.getPaint().measureText(tab.getText().toString()) + marginSmall + padding * 2));
                    }
                    count++;
                    titleIndex = next;
                }
            } else {
                usedWidth = marginLarge;
                rowWidth = 0;
            }
            double movableWidth = movableTab.getPaint().measureText(movableTab.getText().toString()) + marginSmall + padding * 2;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) movableTab.getLayoutParams();
            double used = usedWidth;
            // Tab 3 moves into the first row only if it fits: with a 1000 px row, 700 px used and
            // 250 px needed, 950 fits. It moves only when its tag exists and is not 1. Once moved,
            // its tag becomes 1 and the last tab takes the large left margin.
            if (rowWidth >= used + movableWidth && movableTab != null) {
                if (movableTab.getTag() != null && Integer.parseInt(movableTab.getTag().toString()) != 1) {
                    ((ViewGroup) movableTab.getParent()).removeView(movableTab);
                    layoutParams.leftMargin = marginSmall;
                    movableTab.setLayoutParams(layoutParams);
                    ((ViewGroup) firstTab.getParent()).addView(movableTab);
                    movableTab.setTag(Integer.valueOf(1));
                    LinearLayout.LayoutParams lastParams = (LinearLayout.LayoutParams) lastTab.getLayoutParams();
                    lastParams.leftMargin = marginLarge;
                    lastTab.setLayoutParams(lastParams);
                }
            } else if (movableTab.getTag() != null && Integer.parseInt(movableTab.getTag().toString()) == 1) {
                ((ViewGroup) movableTab.getParent()).removeView(movableTab);
                // When it no longer fits and its tag is 1, it returns to the start of the last
                // tab's row with the large margin and tag 0, and the last tab goes back to the
                // small margin.
                layoutParams.leftMargin = marginLarge;
                movableTab.setLayoutParams(layoutParams);
                ((ViewGroup) lastTab.getParent()).addView(movableTab, 0);
                movableTab.setTag(Integer.valueOf(0));
                LinearLayout.LayoutParams lastParams = (LinearLayout.LayoutParams) lastTab.getLayoutParams();
                lastParams.leftMargin = marginSmall;
                lastTab.setLayoutParams(lastParams);
            }
        }
    }
}
