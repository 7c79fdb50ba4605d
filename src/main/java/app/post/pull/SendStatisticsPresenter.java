/*
 * Runs a sending-statistics screen: a date range, an account filter and a pull-to-refresh list
 * whose rows open a detail screen. setupPage must run first, because it loads settings, creates
 * the account lists, computes a default range from yesterday to today, builds the date picker and
 * starts the account request. loadStatistics posts the dates from the two time fields, plus the
 * selected account id when it isn't "0", and fills the adapter. finishRefreshing then closes
 * whichever progress indicator was shown. The filter popup and the spinner share the accounts list
 * and write the chosen id into selectedZid, which every later statistics request reads.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.AccountAdapter2;
import com.prinonia.xbd.view.adapters.SendStatisticsAdapter2;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSendStatisticsBean;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.SendStatisticsDetailActivity;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.prinonia.xbd.view.widget.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.helper.ColoredTextBuilder;
import app.util.DateUtils;
import app.util.ScreenUtils;
import app.view.SmartRefreshView;

import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.widget.picker.DateRangePicker;
import app.main.core.ui.base.mvp.BaseView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePal;

public class SendStatisticsPresenter extends BasePresenter<SmartRefreshView, BaseView> {

    /**
     * Adapter for the statistics rows; created in setupPage and refilled by loadStatistics.
     */
    private SendStatisticsAdapter2 statisticsAdapter;
    /**
     * Grid adapter inside the filter popup; it exists only after showFilterPopup has built the
     * popup once.
     */
    private AccountAdapter2 accountAdapter;
    /**
     * Built lazily by showFilterPopup and kept for reuse. It is set back to null only when an
     * outside touch dismisses it, which forces a rebuild on the next show.
     */
    private PopupWindow filterPopup;

    /**
     * Account id used as the statistics filter; "0" stands for all accounts, and loadStatistics
     * omits the zid parameter in that case.
     */
    private String selectedZid = "0";

    private DateRangePicker datePicker;

    private String todayDate;      // yyyy-MM-dd
    private String startDate;
    /**
     * Defaults to today in setupPage. It also caps the date picker's range.
     */
    private String endDate;

    /**
     * Accounts offered for selection. After resetAccounts, index 0 is the checked "全部账号" entry
     * with id "0", followed by the server list.
     */
    private ArrayList<AccountList> accounts;

    /**
     * Account list as received from record/getAllAccount, without the all-accounts entry.
     */
    private List<AccountList> accountList;
    /**
     * First stored settings row; account type 1 turns on the account switching and filtering
     * paths.
     */
    private SettingLitepal settings;


    public SendStatisticsPresenter(SmartRefreshView smartRefreshView, BaseView baseView) {
        super(smartRefreshView, baseView);
    }


    /**
     * Compares raw screen coordinates with the view's bounds. For a view at (100, 200) sized
     * 300x400, a touch at rawX 50 is outside, so the popup is dismissed and false is returned; a
     * touch at (150, 300) is inside and returns true.
     */
    private boolean dismissPopupOnOutsideTouch(View view, MotionEvent motionEvent) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int viewX = location[0];
        int viewY = location[1];

        if (motionEvent.getRawX() < viewX || motionEvent.getRawX() > (viewX + view.getWidth()) || motionEvent.getRawY() < viewY || motionEvent.getRawY() > (viewY + view.getHeight())) {
            if (null != filterPopup && filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterPopup = null;
            }
            return false;
        } else {
            return true;
        }
    }

    private void initDatePicker() {
        // The picker's selectable range runs from a fixed start up to endDate, so this must run
        // after endDate is set.
        long beginTimestamp = DateUtils.parseMillis("2017-01-01", false);
        long endTimestamp = DateUtils.parseMillis(endDate, false);

        datePicker = new DateRangePicker(getView().getActivity(), new DateRangePicker.DateRangeListener() {
            @Override
            public void onDateSelected(long timestamp, int type) {
                // Type 1 comes from showStartDatePicker and writes the start field; any other type
                // writes the end field.
                if (type == 1) {
                    getView().getStartTimeText().setText(DateUtils.formatMillis(timestamp, false));
                } else {
                    getView().getEndTimeText().setText(DateUtils.formatMillis(timestamp, false));
                }
            }
        }, beginTimestamp, endTimestamp);

        datePicker.setShowYear(false);
        datePicker.setShowMonth(false);
        datePicker.setShowDay(false);
        datePicker.setShowTime(false);
    }

    /**
     * list is the same instance the popup adapter displays. More than nine items means it is
     * expanded, so it shrinks back to the first nine accounts; otherwise it grows to all accounts.
     * The icon is swapped to match.
     */
    private void toggleAccountExpand(List list, ImageView iv, View view) {
        if (list.size() > 9) {
            list.clear();
            list.addAll(accounts.subList(0, 9));
            accountAdapter.notifyDataSetChanged();
            iv.setImageResource(R.drawable.icon_grid_unfold);
        } else {
            list.clear();
            list.addAll(accounts);
            accountAdapter.notifyDataSetChanged();
            iv.setImageResource(R.drawable.icon_grid_fold);
        }
    }

    /**
     * Keeps exactly one account checked. Positions map straight onto accounts, because the
     * displayed list is always a prefix of it.
     */
    private void selectAccount(BaseQuickAdapter adapter, View view, int position) {
        for (AccountList accountList : accounts) {
            accountList.setCheck(false);
        }
        accounts.get(position).setCheck(true);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * The cancel button only resets checks for account type 1: the first entry (all accounts) is
     * checked and the rest unchecked. selectedZid stays untouched until confirm.
     */
    private void resetAccountSelection(List list, RelativeLayout rlCollapse, View view) {
        if (settings.getAccountType() == 1) {
            for (int i = 0; i < accounts.size(); i++) {
                AccountList accountList = accounts.get(i);
                if (i == 0) {
                    accountList.setCheck(true);
                } else {
                    accountList.setCheck(false);
                }
            }
            if (list.size() > 9) {
                // Clicking the collapse control runs toggleAccountExpand, which folds an expanded
                // grid back to nine items.
                rlCollapse.performClick();
            }
            accountAdapter.notifyDataSetChanged();
        }
    }

    private void confirmAccountFilter(View view) {
        String checkAccount = "0";
        StringBuilder exceptAccountlist = new StringBuilder();
        // The first checked entry wins. If nothing is checked, or the account type isn't 1, the
        // filter falls back to "0" with an empty label.
        if (settings.getAccountType() == 1) {
            for (int i = 0; i < accounts.size(); i++) {
                AccountList accountList = accounts.get(i);
                if (accountList.isCheck()) {
                    checkAccount = accountList.getZid();
                    exceptAccountlist.append(accountList.getNickname());
                    break;
                }
            }
        }
        selectedZid = checkAccount;
        filterPopup.dismiss();
        if (getView() != null) {
            // The chosen nickname becomes the filter label, with the two resource colours applied
            // by ColoredTextBuilder. The data then reloads with the new selectedZid.
            getView().getFilterText().setText(ColoredTextBuilder.build(exceptAccountlist.toString(), ">", getView().getActivity().getResources().getColor(R.color.blue_new),
                    getView().getActivity().getResources().getColor(R.color.default_new), 1.0f));
            loadStatistics(true);
        }
    }


    private void showDateRange() {
        getView().getStartTimeText().setText(startDate);
        getView().getEndTimeText().setText(endDate);
    }

    @Deprecated
    private void updateSpinnerAccounts() {
        if (accounts == null) {
            accounts = new ArrayList();   //初始化分拣员列表
        }
        // The list is refilled from the server copy only while the filter is "all accounts", so a
        // specific selection keeps its current list.
        if (selectedZid.equals("0")) {
            if (accountList != null) {
                accounts.clear();
                accounts.addAll(accountList);
            }
        }

        boolean isEmpty = false;        //是否已有"全部账号"项（只检查第一项）
        for (int i = 0, size = accounts.size(); i < size; i++) {
            AccountList accountList = accounts.get(0);
            if (StringUtils.isEqual(accountList.getZid(), "0")) {
                isEmpty = true;
                break;
            }
        }

        // The all-accounts entry is inserted at index 0 when it is missing. An empty list skips
        // the loop, so the entry is always added then.
        if (isEmpty == false) {
            accounts.add(0, new AccountList("全部账号", "", "0"));
        }

        // Stays -1 if selectedZid matches no entry, and that -1 is passed to the spinner
        // unchanged.
        int defaultSelect = -1;
        for (int i = 0, size = accounts.size(); i < size; i++) {
            AccountList accountList = accounts.get(i);
            if (StringUtils.isEqual(selectedZid, accountList.getZid())) {
                defaultSelect = i;
                break;
            }
        }

        getView().getAccountSpinner().attachDataSource(accounts);
        getView().getAccountSpinner().setSelectIndex(defaultSelect);
    }

    /**
     * Rebuilds accounts in place rather than replacing the object, so holders of the same list see
     * the new contents. A popup grid built earlier keeps its own copy, though, and won't change
     * until it is toggled.
     */
    private void resetAccounts() {
        if (accounts == null) {
            accounts = new ArrayList<>();
        } else {
            accounts.clear();
        }
        AccountList accountList = new AccountList();
        accountList.setCheck(true);
        accountList.setNickname("全部账号");
        accountList.setZid("0");
        accountList.setUsername("");
        accounts.add(accountList);
        if (this.accountList != null && this.accountList.size() > 0) {
            accounts.addAll(this.accountList);
        }
    }

    private void initSpinner() {
        getView().getAccountSpinner().setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int position) {
                // Positions outside the list, and an empty list, fall back to all accounts before
                // the reload.
                if (accounts == null || accounts.size() == 0) {
                    selectedZid = "0";
                } else {
                    if (accounts.size() > position) {
                        AccountList accountList = accounts.get(position);
                        selectedZid = accountList.getZid();
                    } else {
                        selectedZid = "0";
                    }
                }

                loadStatistics(true);
            }

        });

        getView().getAccountSpinner().setOnItemValueListener(new NiceSpinner.OnItemValueListener() {

            @Override
            public String getItem(int position) {
                String value;
                if (accounts != null && accounts.size() > position) {
                    AccountList accountList = accounts.get(position);
                    value = accountList.getNickname();
                } else {
                    // Without a matching account, the spinner's own default text is shown.
                    value = getView().getAccountSpinner().getDefaultText();
                }
                return value;
            }

        });

        // Appends to accounts, so accounts must already exist, as setupPage ensures.
        accounts.add(new AccountList("全部账号", "", "0"));
        getView().getAccountSpinner().attachDataSource(accounts);
    }

    private void loadAccounts() {
        // Cancelling the previous account request stops an older response from overwriting a newer
        // one.
        HttpRequest.cancelByTag("record/getAllAccount");
        HttpSubscriber<HttpAccountResult> callback = new HttpSubscriber<HttpAccountResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(errorMsg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpAccountResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        HttpAccountResult data = result.getData();
                        // A missing list keeps the previous accountList. resetAccounts still runs,
                        // so accounts always ends up with the all-accounts entry first.
                        if (data.getList() != null) {
                            accountList = data.getList();
                        }
                    }
                    resetAccounts();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                }
            }

            @Override
            public HttpAccountResult parseData(String value) {
                HttpAccountResult localData = null;
                if (!StringUtils.isEmpty(value)) {
                    Gson gson = CommonUtils.getGson();
                    // The anonymous TypeToken subclass captures the full type for Gson to parse
                    // the body.
                    TypeToken<HttpAccountResult> typeToken = new TypeToken<HttpAccountResult>() {
                    };
                    localData = gson.fromJson(value, typeToken.getType());
                }
                return localData;
            }

        };
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("record/getAllAccount")
                .setPost()
                .setPath("record/getAllAccount")
                .setLifecycle(getLifecycleOwner())
                .build()
                .execute(callback);
    }

    public void setupPage() {
        // Expects a settings row to exist, since getAccountType is called on the result straight
        // away.
        settings = LitePal.findFirst(SettingLitepal.class);
        //获取当前登录用户,判断是否显示切换账号入口
        if (settings.getAccountType() == 1) {
            getView().getSwitchAccountView().setVisibility(View.VISIBLE);
        } else {
            getView().getSwitchAccountView().setVisibility(View.GONE);
        }
        accountList = new ArrayList<>();
        accounts = new ArrayList<>();
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        int spacesItem = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacesItem));
        statisticsAdapter = new SendStatisticsAdapter2();
        View headView = View.inflate(getView().getActivity(), R.layout.send_statistics_header2, null);
        statisticsAdapter.addHeaderView(headView);
        // Opening a row passes only that row's time to the detail screen, under the extra key
        // "time_star".
        statisticsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getView().getActivity(), SendStatisticsDetailActivity.class);
                HttpSendStatisticsBean.SendStatisticsBean item = (HttpSendStatisticsBean.SendStatisticsBean) adapter.getData().get(position);
                intent.putExtra("time_star", item.getTime());
                getView().getActivity().startActivity(intent);
            }
        });
        recyclerView.setAdapter(statisticsAdapter);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        //开始时间 结束时间
        Calendar calendar = Calendar.getInstance();
        // Start defaults to one day before today and end to today, both formatted as yyyy-MM-dd.
        calendar.add(Calendar.DAY_OF_YEAR, -1); //减法
        startDate = dateFormat.format(calendar.getTime());
        System.out.println("昨天：" + dateFormat.format(calendar.getTime()));
        endDate = dateFormat.format(Calendar.getInstance().getTime());
        todayDate = endDate;

        // The two fields have to be filled here, because loadStatistics reads its dates from them
        // rather than from startDate and endDate.
        showDateRange();
        initDatePicker();
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadStatistics(true);
            }
        });
        // Only accounts are requested here; statistics load on refresh or when a filter changes.
        loadAccounts();
    }

    /**
     * Type 2 tells the shared picker to write the end field. The current text is passed so the
     * picker opens at that date, and setupPage must have created datePicker.
     */
    public void showEndDatePicker() {
        DateRangePicker picker = datePicker;
        String formattedDate = getView().getEndTimeText().getText().toString();
        int type = 2;
        picker.show(formattedDate, type);
    }

    /**
     * Type 1 routes the picked date into the start field; the current start text is passed so the
     * picker opens at that date.
     */
    public void showStartDatePicker() {
        DateRangePicker picker = datePicker;
        String formattedDate = getView().getStartTimeText().getText().toString();
        int type = 1;
        picker.show(formattedDate, type);
    }

    public void showFilterPopup(View clickedView) {
        int spaceSize = (int) getView().getActivity().getResources().getDimension(com.chad.library.R.dimen.dp_10);
        SpaceDecoration mRecyclerViewSpace = new SpaceDecoration(spaceSize, 3, true);
        // The popup's views and listeners are created only once and reused on later shows until an
        // outside touch clears filterPopup.
        if (filterPopup == null) {
            int layoutId = R.layout.filter_send_details_list2;
            View mPopupGroup = View.inflate(getView().getActivity(), layoutId, null);
            mPopupGroup.findViewById(R.id.ll_data_time).setVisibility(View.GONE); //取件日期
            mPopupGroup.findViewById(R.id.ll_data_send_mode).setVisibility(View.GONE); //发件方式

            //分拣员
            RecyclerView mRvAccounts = mPopupGroup.findViewById(R.id.rv_data_account);
            RelativeLayout accountCollapse = mPopupGroup.findViewById(R.id.rl_send_collapse);
            ImageView ivAccountCollapse = mPopupGroup.findViewById(R.id.iv_account_collapse);
            List accountList = new ArrayList<AccountList>();
            // More than nine accounts shows the first nine and reveals the collapse control;
            // otherwise all are listed and the control is hidden.
            if (accounts.size() > 9) {
                accountCollapse.setVisibility(View.VISIBLE);
                accountList.addAll(accounts.subList(0, 9));
            } else {
                accountList.addAll(accounts);
                accountCollapse.setVisibility(View.GONE);
            }
            mRvAccounts.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            mRvAccounts.addItemDecoration(mRecyclerViewSpace);
            accountAdapter = new AccountAdapter2(accountList);
            mRvAccounts.setAdapter(accountAdapter);
            accountCollapse.setOnClickListener(view -> toggleAccountExpand(accountList, ivAccountCollapse, view));
            accountAdapter.setOnItemClickListener((adapter, view, position) -> selectAccount(adapter, view, position));

            mPopupGroup.findViewById(R.id.ll_data_Face_sheet_type).setVisibility(View.GONE); //单据类型

            TextView cancel = mPopupGroup.findViewById(R.id.tv_send_cancel);
            TextView confirm = mPopupGroup.findViewById(R.id.tv_send_confirm);
            cancel.setOnClickListener(view -> resetAccountSelection(accountList, accountCollapse, view));
            confirm.setOnClickListener(view -> confirmAccountFilter(view));

            int screenWidth = ScreenUtils.getScreenWidth(getView().getActivity());
            // Width is three quarters of the screen using integer division first: a width of 1080
            // gives 1080/4*3 = 810.
            filterPopup = new PopupWindow(mPopupGroup, screenWidth / 4 * 3, ViewGroup.LayoutParams.MATCH_PARENT, true);
            filterPopup.setAnimationStyle(R.style.AnimationRightFade);

            int color = 0x00000000;
            // A transparent drawable is set as the popup background.
            Drawable background = new ColorDrawable(color);

            filterPopup.setBackgroundDrawable(background);
            mPopupGroup.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Touches inside the content are consumed. Touches outside fall through after
                    // dismissPopupOnOutsideTouch has closed the popup.
                    if (dismissPopupOnOutsideTouch(mPopupGroup, event)) {
                        return true;
                    } else {
                        return false;
                    }
                }

            });

            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        // Restores full window opacity, undoing the dimming applied when the popup
                        // was shown.
                        setWindowAlpha(1f);
                    }
                }

            });

        }
        filterPopup.showAtLocation(clickedView, Gravity.RIGHT, 0, 0);
        // Dims the activity window behind the popup; the dismiss listener sets it back to 1.
        setWindowAlpha(0.5f);
    }


    /**
     * 释放所持有的引用，避免内存泄漏
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (datePicker != null) {
            datePicker.release();
        }
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        if (getView() == null) {
            return;
        }
        Activity activity = getView().getActivity();
        // Changes the alpha of the whole activity window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Ends the pull-to-refresh or load-more animation if one is running; otherwise hides the
     * loading dialog that loadStatistics showed.
     */
    public void finishRefreshing(boolean success) {
        SmartRefreshLayout refreshLayout = getView().getRefreshLayout();
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(success);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(success);
        } else {
            getView().hideLoading();
        }
    }


    public void loadStatistics(boolean isShowLoading) {
        // Any earlier statistics request is cancelled so a slow response can't replace newer
        // results.
        HttpRequest.cancelByTag("record/conDetails");
        RefreshState state = getView().getRefreshLayout().getState();
        // The loading dialog appears only when no pull or load-more gesture is running, matching
        // how finishRefreshing chooses what to close.
        if (state != RefreshState.Refreshing && state != RefreshState.Loading) {
            getView().showLoading("获取中...", false, true);
        }
        HttpSubscriber<HttpSendStatisticsBean> callback = new HttpSubscriber<HttpSendStatisticsBean>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefreshing(false);
                    if (StringUtils.isEmpty(errorMsg)) {
                        getView().showToast("获取失败");
                    } else {
                        getView().showToast(errorMsg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpSendStatisticsBean> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefreshing(true);
                    if (result.getData() != null) {
                        List<HttpSendStatisticsBean.SendStatisticsBean> list = result.getData().getList();
                        // A non-empty list replaces the rows and shows the all-success text. An
                        // empty list clears the rows, toasts "没有数据！" and hides that text.
                        if (list != null && list.size() != 0) {
                            statisticsAdapter.replaceData(list);
                            getView().getAllSuccessText().setVisibility(View.VISIBLE);

                        } else {
                            statisticsAdapter.setNewData(null);

                            getView().showToast("没有数据！");
                            getView().getAllSuccessText().setVisibility(View.GONE);
                        }

                    } else {
                        // A success without data clears the rows but leaves the all-success text
                        // as it was.
                        statisticsAdapter.setNewData(null);
                    }
                } else {
                    finishRefreshing(false);
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    // On failure the rows are cleared and the all-success text hidden, so stale
                    // results aren't shown beside an error.
                    statisticsAdapter.setNewData(null);
                    getView().getAllSuccessText().setVisibility(View.GONE);
                }
            }

            @Override
            public HttpSendStatisticsBean parseData(String value) {
                HttpSendStatisticsBean localData = null;
                if (!StringUtils.isEmpty(value)) {
                    localData = CommonUtils.getGson().fromJson(value, HttpSendStatisticsBean.class);
                }
                return localData;
            }

        };

        Map<String, Object> params = new HashMap<>();
        // Dates come from the visible fields, so picker choices apply without touching startDate
        // or endDate.
        params.put("time_star", getView().getStartTimeText().getText().toString().trim());
        params.put("time_end", getView().getEndTimeText().getText().toString().trim());
        if (!selectedZid.equals("0")) {
            params.put("zid", selectedZid);
        }

        callback.setParams(params);
        // Statistics use the newapi base path, unlike the other requests here.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("record/conDetails")
                .addParams(params)
                .setPost()
                .setPath("record/conDetails")
                .setLifecycle(getLifecycleOwner())
                .build()
                .execute(callback);
    }

}
