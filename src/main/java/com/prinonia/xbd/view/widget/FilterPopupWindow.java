/*
 * Builds and drives a filter popup that stacks several single-choice chip grids (in-time and
 * out-time ranges, status, express company, send mode, account, face-sheet type, pickup status,
 * customer package) plus start/end date rows. The constructor reads a FilterConfig, fills in
 * default dates and the date picker, inflates the layout and shows or hides blocks according to
 * FilterWindowType. Each show() first pushes a FilterParams snapshot into the grids through
 * applyFilterParams, then dims the host window. Taps change the check flags in place. Reset puts
 * every visible grid back to its first item, and confirm calls FilterListener.onConfirm before
 * dismissing, so the listener can read the chosen state through the public getters.
 */
package com.prinonia.xbd.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.TimeList;
import com.prinonia.xbd.view.adapters.AccountAdapter;
import com.prinonia.xbd.view.adapters.DataTypeAdapter;
import com.prinonia.xbd.view.adapters.DataTypeAdapter2;
import com.prinonia.xbd.view.adapters.ExpressTypeAdapter;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;

import app.util.DateUtils;
import app.util.ScreenUtils;
import app.main.core.ui.widget.picker.DateRangePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 筛选条件弹窗，点击确定时回调 FilterListener
 */
public class FilterPopupWindow {

    private PopupWindow popupWindow;
    /**
     * Decides which blocks createContentView shows and which lists applyFilterParams and reset
     * touch; the block visibility is set only once, in the constructor, so changing this field
     * later affects only those two methods.
     */
    public FilterWindowType windowType;
    private Activity hostActivity;
    private FilterListener listener;
    private TextView titleView;

    private TextView outStartView;
    private TextView inStartView;
    private TextView outEndView;
    private TextView inEndView;

    /**
     * Out-time range bounds in yyyy-MM-dd. The date picker callback writes them when
     * pickingOutTime is true, and applyFilterParams overwrites them from FilterParams.
     */
    private String outStartDate;
    private String outEndDate;

    /**
     * Today's date in yyyy-MM-dd, set once in initDates; endDate and outEndDate start equal to it.
     */
    private String today;
    private String startDate; //格式 yyyy-MM-dd
    private String endDate; //格式 yyyy-MM-dd

    private SimpleDateFormat dateFormat;
    private DateRangePicker dateRangePicker;

    private LinearLayout outTimeBlock;
    private LinearLayout inTimeLayout;
    private LinearLayout outTimeLayout;

    private List<TimeList> inTimeList = new ArrayList<>();
    private List<TimeList> outTimeList = new ArrayList<>();
    private DataTypeAdapter inTimeAdapter;
    private DataTypeAdapter outTimeAdapter;
    /**
     * True when the out-time grid holds the current time choice and false when the in-time grid
     * does; every time tap, reset and applyFilterParams keep it matching the grid that has the
     * checked item.
     */
    private boolean outTimeMode = false;
    /**
     * Set just before the date picker opens so that the shared picker callback knows whether to
     * write the out-time fields or the in-time fields.
     */
    private boolean pickingOutTime = false;

    //状态
    private List<TimeList> statusList = new ArrayList<>();
    private DataTypeAdapter statusAdapter;
    //快递公司
    private List<PostExpress> expressAllList = new ArrayList<>();
    /**
     * The subset of expressAllList the express grid actually shows: either the first 9 entries or
     * all of them, depending on the fold state.
     */
    private List<PostExpress> expressList;
    private RelativeLayout expressCollapse;
    private ExpressTypeAdapter expressAdapter;
    //发货方式
    private List<TimeList> sendModeList = new ArrayList<>();
    private DataTypeAdapter sendModeAdapter;
    //账号
    private List<AccountList> accountAllList = new ArrayList<>();
    /**
     * The subset of accountAllList the account grid shows, folded to 9 entries or expanded to all;
     * the adapter is built on this list object, so it is cleared and refilled rather than
     * replaced.
     */
    private List<AccountList> accountList;
    private RelativeLayout accountCollapse;
    private AccountAdapter accountAdapter;
    /**
     * Copied from FilterConfig; with it, PULL_MANAGE and SEARCH are the cases where the account
     * block is shown and reset.
     */
    private boolean showAccount;

    //面单类型
    private List<TimeList> faceSheetList = new ArrayList<>();
    private DataTypeAdapter faceSheetAdapter;

    //取件状况
    private List<TimeList> pickupStatusList = new ArrayList<>();
    private DataTypeAdapter2 pickupStatusAdapter;

    //取件状况布局
    private LinearLayout pickupStatusLayout;

    //客包标识
    private List<TimeList> customerPackageList = new ArrayList<>();
    private DataTypeAdapter2 customerPackageAdapter;

    //客包布局
    private LinearLayout customerPackageLayout;

    /**
     * Construction-time settings: the popup size and focusable flag go straight to the
     * PopupWindow, while showAccount and type shape the content view. The static getters take the
     * config as an argument instead of being instance methods.
     */
    public static class FilterConfig{
        private int width, height;
        private boolean focusable;
        private boolean showAccount;
        private FilterWindowType type;

        /**
         * @param focusable 如果为true，点击返回按钮和触摸窗口以外的区域是会消失的，反之则不会消失，一般设为true
         */
        public FilterConfig(int width,int height,boolean focusable,boolean showAccount,FilterWindowType type){
            this.width = width;
            this.height = height;
            this.focusable = focusable;
            this.showAccount = showAccount;
            this.type = type;
        }

        public static boolean getShowAccount(FilterConfig config){
            return config.showAccount;
        }

        public static FilterWindowType getType(FilterConfig config){
            return config.type;
        }

        public static int getWidth(FilterConfig config){
            return config.width;
        }

        public static int getHeight(FilterConfig config){
            return config.height;
        }

        public static boolean isFocusable(FilterConfig config){
            return config.focusable;
        }
    }

    /**
     * 点击事件回调接口
     *
     */
    public interface FilterListener{
        void onConfirm();
    }

    /**
     * Snapshot the caller passes to show(). Any list left null keeps the grid's current data. mode
     * must not be null, because applyFilterParams switches on it and a switch on a null enum
     * throws NullPointerException. The date strings are expected in yyyy-MM-dd.
     */
    public static class FilterParams {
        public ShowFilterType mode;
        public boolean outTime;
        public List<TimeList> inTimeList;
        public List<TimeList> outTimeList;
        public List<TimeList> statusList;
        public List<PostExpress> expressList;
        public List<TimeList> sendModeList;
        public List<AccountList> accountList;
        public List<TimeList> faceSheetList;
        public List<TimeList> pickupStatusList;
        public List<TimeList> customerPackageList;
        public String startDate;
        public String endDate;
        public String outStartDate;
        public String outEndDate;
        public String pickupCode;
        public String detailCode;
    }

    public enum FilterWindowType {
        SEARCH,
        PULL_MANAGE,
        SCAN_RECORD,
        SEND_RECORD_DETAIL,
        SEND_RECORD_BATCH,
        TIME,
        TIME_ACCOUNT,
        TIME_EXPRESS
    }

    /**
     * AUTO keeps whatever check flags the passed time lists carry and uses FilterParams.outTime to
     * pick the active grid. INTIME and OUTTIME force the item with date_type 7 in that grid to be
     * checked and open its date row.
     */
    public enum ShowFilterType {
        AUTO,
        INTIME,
        OUTTIME
    }

    /**
     * The listener and activity are stored before validation, and a null activity or config throws
     * IllegalArgumentException. Order matters in what follows: showAccount and windowType must be
     * set before createContentView, which reads both, and initDates must run before the picker is
     * used.
     */
    public FilterPopupWindow(Activity activity, FilterConfig config,FilterListener filterListeners) {
        this.hostActivity = activity;
        this.listener = filterListeners;
        if (activity == null || config == null) {
            throw new IllegalArgumentException("activity or popupInitModel can not be null");
        }
        showAccount = FilterConfig.getShowAccount(config);
        this.windowType = FilterConfig.getType(config);
        initDates();
        View contentView = createContentView();
        popupWindow = new PopupWindow(contentView,
                FilterConfig.getWidth(config),
                FilterConfig.getHeight(config),
                FilterConfig.isFocusable(config));
        // Two animation styles split the eight window types; every enum value is listed, so none
        // is left without a style.
        switch (windowType){
            case SEARCH:
            case SCAN_RECORD:
            case SEND_RECORD_BATCH:
            case TIME:
            case TIME_ACCOUNT:
            case TIME_EXPRESS:
                popupWindow.setAnimationStyle(R.style.AnimationRightFade); // 动画
                break;
            case PULL_MANAGE:
            case SEND_RECORD_DETAIL:
                popupWindow.setAnimationStyle(R.style.PopupAnimation);
                break;
        }
        // A non-null background drawable is set so that the PopupWindow handles outside touches
        // and back presses when it is focusable; the transparent colour keeps the layout's own
        // look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches landing inside the content view are consumed. Touches outside it dismiss the
        // popup through checkTouch and are passed on.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (FilterPopupWindow.dispatchTouch(FilterPopupWindow.this, contentView, event)){
                    return true;
                }
                return false;
            }
        });
        // Undoes the 0.5 alpha that show() applies, however the popup was closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Pickup-status codes depend on the type: "2" for PULL_MANAGE and "3" for SEND_RECORD_DETAIL.
     * Every other type returns false, and so does a null code, because the literal's equals call
     * gets null.
     */
    private boolean isPickupStatusCode(String code) {
        switch (windowType){
            case PULL_MANAGE:
                if("2".equals(code)){
                    return true;
                }
                break;
            case SEND_RECORD_DETAIL:
                if("3".equals(code)){
                    return true;
                }
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * In-time and out-time grids act as one single-choice group: both are unchecked before the
     * tapped item is checked, and outTimeMode records which grid won.
     */
    private void onInTimeClick(BaseQuickAdapter adapter, View view, int position) {
        outTimeMode = false;
        List<TimeList> list = adapter.getData();
        for (TimeList timeList : list) {
            timeList.setCheck(false);
        }
        for (TimeList timeList : outTimeList) {
            timeList.setCheck(false);
        }
        TimeList data = list.get(position);
        data.setCheck(true);
        // Only date_type 7 reveals the in-time start/end row; any other choice hides it. The
        // out-time row is always hidden here because only one grid may be active.
        if (data.getDate_type() == 7) {
            inTimeLayout.setVisibility(View.VISIBLE);
        } else {
            inTimeLayout.setVisibility(View.GONE);
        }
        outTimeLayout.setVisibility(View.GONE);
        inTimeAdapter.notifyDataSetChanged();
        outTimeAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of onInTimeClick for the out-time grid: clears both grids, checks the tapped item,
     * and opens the out-time date row only for date_type 7.
     */
    private void onOutTimeClick(BaseQuickAdapter adapter, View view, int position) {
        outTimeMode = true;
        List<TimeList> list = adapter.getData();
        for (TimeList timeList : inTimeList) {
            timeList.setCheck(false);
        }
        for (TimeList timeList : list) {
            timeList.setCheck(false);
        }
        TimeList data = list.get(position);
        data.setCheck(true);
        if (data.getDate_type() == 7) {
            outTimeLayout.setVisibility(View.VISIBLE);
        } else {
            outTimeLayout.setVisibility(View.GONE);
        }
        inTimeLayout.setVisibility(View.GONE);
        outTimeAdapter.notifyDataSetChanged();
        inTimeAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles on the shown size. More than 9 entries means expanded, so it folds back to the first
     * 9. Otherwise it shows every account. Example: with 14 accounts, the first tap goes from 9 to
     * 14 and the next goes back to 9. The fold control is only visible when accountAllList has
     * more than 9 entries, so subList(0, 9) has enough items.
     */
    private void toggleAccountExpand(ImageView icon, View view) {
        if (accountList.size() > 9) {
            accountList.clear();
            accountList.addAll(accountAllList.subList(0, 9));
            accountAdapter.notifyDataSetChanged();
            icon.setImageResource(R.drawable.icon_grid_unfold);
        } else {
            accountList.clear();
            accountList.addAll(accountAllList);
            accountAdapter.notifyDataSetChanged();
            icon.setImageResource(R.drawable.icon_grid_fold);
        }
    }

    /**
     * Single-select pattern shared by the send-mode, face-sheet, pickup-status, customer-package,
     * status and account handlers: clear every flag in the adapter's data, then check the tapped
     * position.
     */
    private void onSendModeClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> list = adapter.getData();
        for (TimeList data : list) {
            data.setCheck(false);
        }
        TimeList temp = list.get(position);
        temp.setCheck(true);
        sendModeAdapter.notifyDataSetChanged();
    }

    private void onFaceSheetClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> list = adapter.getData();
        for (TimeList data : list) {
            data.setCheck(false);
        }
        TimeList temp = list.get(position);
        temp.setCheck(true);
        faceSheetAdapter.notifyDataSetChanged();
    }

    private void onPickupStatusClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> list = adapter.getData();
        for (TimeList data : list) {
            data.setCheck(false);
        }
        TimeList temp = list.get(position);
        temp.setCheck(true);
        pickupStatusAdapter.notifyDataSetChanged();
    }

    private void onCustomerPackageClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> list = adapter.getData();
        for (TimeList data : list) {
            data.setCheck(false);
        }
        TimeList temp = list.get(position);
        temp.setCheck(true);
        customerPackageAdapter.notifyDataSetChanged();
    }

    /**
     * Reset only restores the check flags; it neither dismisses the popup, calls the listener nor
     * restores the dates.
     */
    private void onResetClick(View view) {
        handleSelection(true);
    }

    /**
     * The listener runs before dismiss, so it can still read the popup's state while the popup is
     * showing.
     */
    private void onConfirmClick(View view) {
        handleSelection(false);
        popupWindow.dismiss();
    }

    private void onInStartClick(View view) {
        openStartDatePicker(inStartView);
    }

    private void onInEndClick(View view) {
        openEndDatePicker(inEndView);
    }

    private void onOutStartClick(View view) {
        openStartDatePicker(outStartView);
    }

    private void onOutEndClick(View view) {
        openEndDatePicker(outEndView);
    }

    private void onStatusClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> list = adapter.getData();
        for (TimeList data : list) {
            data.setCheck(false);
        }
        TimeList temp = list.get(position);
        temp.setCheck(true);
        statusAdapter.notifyDataSetChanged();
    }

    private void onExpressClick(BaseQuickAdapter adapter, View view, int position) {
        List<PostExpress> list = adapter.getData();
        for (PostExpress data : list) {
            data.setSelected(false);
        }
        PostExpress temp = list.get(position);
        temp.setSelected(true);
        expressAdapter.notifyDataSetChanged();
    }

    /**
     * Same fold logic as toggleAccountExpand, but on the express lists: more than 9 shown means
     * fold to the first 9, otherwise show all.
     */
    private void toggleExpressExpand(ImageView icon, View view) {
        if (expressList.size() > 9) {
            expressList.clear();
            expressList.addAll(expressAllList.subList(0, 9));
            expressAdapter.notifyDataSetChanged();
            icon.setImageResource(R.drawable.icon_grid_unfold);
        } else {
            expressList.clear();
            expressList.addAll(expressAllList);
            expressAdapter.notifyDataSetChanged();
            icon.setImageResource(R.drawable.icon_grid_fold);
        }
    }

    /**
     * 计算弹窗相对锚点的显示位置，锚点下方空间不足时显示在锚点上方
     */
    private static int[] calcAnchorLocation(View anchorView, View contentView) {
        // Places the popup flush with the right screen edge, below the anchor when there is room
        // and above it otherwise.
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the content's natural
        // size, even before it has ever been laid out.
        contentView.measure(0, 0);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        // Example: screen height 2000, anchor top 1500, anchor height 100 and popup height 600
        // leave 2000 − 1500 − 100 = 400 pixels below the anchor, which is less than 600, so the
        // popup's y becomes 1500 − 600 = 900.
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    private void onAccountClick(BaseQuickAdapter adapter, View view, int position) {
        List<AccountList> list = adapter.getData();
        for (AccountList data : list) {
            data.setCheck(false);
        }
        AccountList temp = list.get(position);
        temp.setCheck(true);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * 创建PopuopWindow的View
     */
    private View createContentView() {
        // One 10dp SpaceDecoration for a 3-column grid is built once and added to every grid
        // below, so all of them share the same spacing.
        int space = ScreenUtils.dp2px(hostActivity, 10.0F);
        SpaceDecoration decoration = new SpaceDecoration(space, 3, true);
        View contentView = View.inflate(hostActivity, R.layout.filter_popup_window_list, null);
        TextView timeCustomerDesc = contentView.findViewById(R.id.tv_time_customer_desc);
        outTimeBlock = contentView.findViewById(R.id.ll_out_time);
        LinearLayout statusBlock = contentView.findViewById(R.id.ll_filter_status);
        LinearLayout expressBlock = contentView.findViewById(R.id.ll_filter_express);
        LinearLayout sendModeBlock = contentView.findViewById(R.id.ll_filter_send_mode);
        LinearLayout faceSheetTypeBlock = contentView.findViewById(R.id.ll_filter_face_type);
        pickupStatusLayout = contentView.findViewById(R.id.ll_filter_send_pickup_status);
        customerPackageLayout = contentView.findViewById(R.id.ll_filter_customer_package);
        // Blocks a case does not mention keep the visibility the layout gives them. As a result,
        // the express block stays visible only for SCAN_RECORD and TIME_EXPRESS, which matches the
        // types applyFilterParams fills it for.
        switch (windowType){
            case SEARCH:
                outTimeBlock.setVisibility(View.GONE);
                statusBlock.setVisibility(View.VISIBLE);
                expressBlock.setVisibility(View.GONE);
                faceSheetTypeBlock.setVisibility(View.VISIBLE);
                break;
            case SCAN_RECORD:
                outTimeBlock.setVisibility(View.GONE);
                statusBlock.setVisibility(View.GONE);
                faceSheetTypeBlock.setVisibility(View.GONE);
                break;
            case SEND_RECORD_BATCH:
                outTimeBlock.setVisibility(View.GONE);
                expressBlock.setVisibility(View.GONE);
                break;
            case TIME:
                outTimeBlock.setVisibility(View.GONE);
                expressBlock.setVisibility(View.GONE);
                faceSheetTypeBlock.setVisibility(View.GONE);
                timeCustomerDesc.setText("注意:开始和结束时间不能跨月设置，支持查询最近一年");
                break;
            case TIME_EXPRESS:
                outTimeBlock.setVisibility(View.GONE);
                faceSheetTypeBlock.setVisibility(View.GONE);
                timeCustomerDesc.setText("注意:开始和结束时间不能跨月设置，支持查询最近一年");
                break;
            case PULL_MANAGE:
                outTimeBlock.setVisibility(View.GONE);
                sendModeBlock.setVisibility(View.VISIBLE);
                statusBlock.setVisibility(View.GONE);
                expressBlock.setVisibility(View.GONE);
                faceSheetTypeBlock.setVisibility(View.VISIBLE);
                pickupStatusLayout.setVisibility(View.VISIBLE);
                break;
            case SEND_RECORD_DETAIL:
                outTimeBlock.setVisibility(View.GONE);
                expressBlock.setVisibility(View.GONE);
                sendModeBlock.setVisibility(View.VISIBLE);
                pickupStatusLayout.setVisibility(View.VISIBLE);
                customerPackageLayout.setVisibility(View.VISIBLE);
                break;
            case TIME_ACCOUNT:
                outTimeBlock.setVisibility(View.GONE);
                expressBlock.setVisibility(View.GONE);
                faceSheetTypeBlock.setVisibility(View.GONE);
                timeCustomerDesc.setText("注意:开始和结束时间不能跨月设置，支持查询最近一年");
                break;
        }
        // The in-time and out-time views come from separate rows (ll_time and ll_time1) whose
        // children carry distinct ids, so the picker callback can write each row's text
        // independently.
        titleView = contentView.findViewById(R.id.tv_time_title);
        titleView.setText("选择时间");
        RecyclerView timeRecyclerView = contentView.findViewById(R.id.rv_data_time);
        RecyclerView timeRecyclerView1 = contentView.findViewById(R.id.rv_data_out_time);
        inTimeLayout = contentView.findViewById(R.id.ll_time);
        outTimeLayout = contentView.findViewById(R.id.ll_time1);
        RelativeLayout rlInTimeEnd = inTimeLayout.findViewById(R.id.rl_end_time);
        RelativeLayout rlOutTimeEnd = outTimeLayout.findViewById(R.id.rl_end_time1);
        RelativeLayout rlInTimeStart = inTimeLayout.findViewById(R.id.rl_start_time);
        RelativeLayout rlOutTimeStart = outTimeLayout.findViewById(R.id.rl_start_time1);
        inStartView = inTimeLayout.findViewById(R.id.tv_start_time);
        outStartView = outTimeLayout.findViewById(R.id.tv_start_time1);
        inEndView = inTimeLayout.findViewById(R.id.tv_end_time);
        outEndView = outTimeLayout.findViewById(R.id.tv_end_time1);

        timeRecyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 3));
        timeRecyclerView.addItemDecoration(decoration);
        inTimeAdapter = new DataTypeAdapter(inTimeList);
        timeRecyclerView.setAdapter(inTimeAdapter);
        timeRecyclerView1.setLayoutManager(new GridLayoutManager(hostActivity, 3));
        timeRecyclerView1.addItemDecoration(decoration);
        outTimeAdapter = new DataTypeAdapter(outTimeList);
        timeRecyclerView1.setAdapter(outTimeAdapter);
        // Every adapter starts on the empty list field it was built with, and applyFilterParams
        // later supplies the real items.
        inTimeAdapter.setOnItemClickListener((adapter, view, position) -> onInTimeClick(adapter, view, position));
        outTimeAdapter.setOnItemClickListener((adapter, view, position) -> onOutTimeClick(adapter, view, position));
        rlInTimeStart.setOnClickListener(view -> onInStartClick(view));
        rlInTimeEnd.setOnClickListener(view -> onInEndClick(view));
        rlOutTimeStart.setOnClickListener(view -> onOutStartClick(view));
        rlOutTimeEnd.setOnClickListener(view -> onOutEndClick(view));

        RecyclerView statusRecyclerView = statusBlock.findViewById(R.id.rv_data_status);
        statusRecyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 3));
        statusRecyclerView.addItemDecoration(decoration);
        statusAdapter = new DataTypeAdapter(statusList);
        statusRecyclerView.setAdapter(statusAdapter);
        statusAdapter.setOnItemClickListener((adapter, view, position) -> onStatusClick(adapter, view, position));

        RecyclerView expressRecyclerView = expressBlock.findViewById(R.id.rv_data_express);
        expressCollapse = expressBlock.findViewById(R.id.rl_express_collapse);
        ImageView expressCollapseIcon = expressBlock.findViewById(R.id.iv_express_collapse);
        // The adapter is bound to this list object, which later code refills in place;
        // expressAllList keeps the full set that the fold toggle draws from.
        expressList = new ArrayList<>();
        expressRecyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 3));
        expressRecyclerView.addItemDecoration(decoration);
        expressAdapter = new ExpressTypeAdapter(expressList);
        expressRecyclerView.setAdapter(expressAdapter);
        expressAdapter.setOnItemClickListener((adapter, view, position) -> onExpressClick(adapter, view, position));
        expressCollapse.setOnClickListener(view -> toggleExpressExpand(expressCollapseIcon, view));

        LinearLayout accountBlock = contentView.findViewById(R.id.ll_account);
        // The same three-way condition decides whether the account grid is reset in
        // handleSelection, so visibility and reset stay in step.
        if (showAccount || windowType == FilterWindowType.PULL_MANAGE || windowType ==FilterWindowType.SEARCH) {
            accountBlock.setVisibility(View.VISIBLE);
        } else {
            accountBlock.setVisibility(View.GONE);
        }
        RecyclerView accountRecyclerView = accountBlock.findViewById(R.id.rv_data_account);
        accountCollapse = accountBlock.findViewById(R.id.rl_send_collapse);
        ImageView accountCollapseIcon = accountBlock.findViewById(R.id.iv_account_collapse);
        accountList = new ArrayList<>();
        accountRecyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 3));
        accountRecyclerView.addItemDecoration(decoration);
        accountAdapter = new AccountAdapter(accountList);
        accountRecyclerView.setAdapter(accountAdapter);
        accountAdapter.setOnItemClickListener((adapter, view, position) -> onAccountClick(adapter, view, position));
        accountCollapse.setOnClickListener(view -> toggleAccountExpand(accountCollapseIcon, view));

        RecyclerView sendModeRecyclerView = contentView.findViewById(R.id.rv_data_send_mode);
        sendModeRecyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 3));
        sendModeRecyclerView.addItemDecoration(decoration);
        sendModeAdapter = new DataTypeAdapter(sendModeList);
        sendModeRecyclerView.setAdapter(sendModeAdapter);
        sendModeAdapter.setOnItemClickListener((adapter, view, position) -> onSendModeClick(adapter, view, position));

        RecyclerView faceSheetTypeRecyclerView = faceSheetTypeBlock.findViewById(R.id.rv_data_Face_sheet_type);
        faceSheetTypeRecyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 3));
        faceSheetTypeRecyclerView.addItemDecoration(decoration);
        faceSheetAdapter = new DataTypeAdapter(faceSheetList);
        faceSheetTypeRecyclerView.setAdapter(faceSheetAdapter);
        faceSheetAdapter.setOnItemClickListener((adapter, view, position) -> onFaceSheetClick(adapter, view, position));

        RecyclerView pickupStatusRecyclerView = pickupStatusLayout.findViewById(R.id.rv_data_send_pickup_status);
        pickupStatusRecyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 3));
        pickupStatusRecyclerView.addItemDecoration(decoration);
        pickupStatusAdapter = new DataTypeAdapter2(pickupStatusList);
        pickupStatusRecyclerView.setAdapter(pickupStatusAdapter);
        pickupStatusAdapter.setOnItemClickListener((adapter, view, position) -> onPickupStatusClick(adapter, view, position));

        RecyclerView customerPackageRecyclerView = customerPackageLayout.findViewById(R.id.rv_data_customer_package);
        customerPackageRecyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 3));
        customerPackageRecyclerView.addItemDecoration(decoration);
        customerPackageAdapter = new DataTypeAdapter2(customerPackageList);
        customerPackageRecyclerView.setAdapter(customerPackageAdapter);
        customerPackageAdapter.setOnItemClickListener((adapter, view, position) -> onCustomerPackageClick(adapter, view, position));

        // The left button resets and the right confirms; only confirm closes the popup.
        TextView cancel = contentView.findViewById(R.id.tv_send_cancel);
        TextView confirm = contentView.findViewById(R.id.tv_send_confirm);
        cancel.setOnClickListener(view -> onResetClick(view));
        confirm.setOnClickListener(view -> onConfirmClick(view));
        return contentView;
    }

    /**
     * Copies each provided list through cloneWithSelect into a new list and hands it to its
     * adapter. The caller's list object is therefore not the one the grid holds. Type guards limit
     * each group to the windows that show it, except the account list, which is applied for every
     * type.
     */
    private void applyFilterParams(FilterParams params) {
        if (params == null) {
            return;
        }
        if (params.inTimeList != null) {
            inTimeList = new ArrayList<>();
            for (TimeList item : params.inTimeList) {
                inTimeList.add(item.cloneWithSelect());
            }
            inTimeAdapter.setNewData(inTimeList);
        }
        if (params.outTimeList != null) {
            outTimeList = new ArrayList<>();
            for (TimeList item : params.outTimeList) {
                outTimeList.add(item.cloneWithSelect());
            }
            outTimeAdapter.setNewData(outTimeList);
        }

        int selectedType;
        // Sets which time grid is active and whether its date row is open. This step comes after
        // the time lists are replaced so that the loops read the new items.
        switch (params.mode) {
            case AUTO:
                outTimeMode = params.outTime;
                // selectedType stays 0 when nothing is checked. Example: if the first checked
                // out-time item has date_type 7, the out-time row opens; if no item is checked, 0
                // keeps it hidden.
                if (outTimeMode) {
                    selectedType = 0;
                    for (TimeList item : outTimeList) {
                        if (item.isCheck()) {
                            selectedType = item.getDate_type();
                            break;
                        }
                    }
                    if (selectedType == 7) {
                        outTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        outTimeLayout.setVisibility(View.GONE);
                    }
                    inTimeLayout.setVisibility(View.GONE);
                } else {
                    selectedType = 0;
                    for (TimeList item : inTimeList) {
                        if (item.isCheck()) {
                            selectedType = item.getDate_type();
                            break;
                        }
                    }
                    if (selectedType == 7) {
                        inTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        inTimeLayout.setVisibility(View.GONE);
                    }
                    outTimeLayout.setVisibility(View.GONE);
                }
                break;
            // Forcing mode: the out-time grid is cleared, and in the in-time grid only items with
            // date_type 7 stay checked, so the start/end row is shown directly.
            case INTIME:
                outTimeMode = false;
                for (TimeList item : outTimeList) {
                    item.setCheck(false);
                }
                outTimeAdapter.notifyDataSetChanged();
                for (TimeList item : inTimeList) {
                    item.setCheck(7 == item.getDate_type());
                }
                inTimeAdapter.notifyDataSetChanged();
                inTimeLayout.setVisibility(View.VISIBLE);
                outTimeLayout.setVisibility(View.GONE);
                break;
            case OUTTIME:
                outTimeMode = true;
                for (TimeList item : inTimeList) {
                    item.setCheck(false);
                }
                inTimeAdapter.notifyDataSetChanged();
                for (TimeList item : outTimeList) {
                    item.setCheck(7 == item.getDate_type());
                }
                outTimeLayout.setVisibility(View.VISIBLE);
                inTimeLayout.setVisibility(View.GONE);
                break;
        }

        // The status grid is only filled for SEARCH, which is the only type that shows the status
        // block and resets it.
        if (FilterWindowType.SEARCH == windowType && params.statusList != null) {
            statusList = new ArrayList<>();
            for (TimeList item : params.statusList) {
                statusList.add(item.cloneWithSelect());
            }
            statusAdapter.setNewData(statusList);
        }

        if (FilterWindowType.SCAN_RECORD == windowType || FilterWindowType.TIME_EXPRESS == windowType) {
            if (params.expressList != null) {
                expressAllList = new ArrayList<>();
                for (PostExpress item : params.expressList) {
                    expressAllList.add(item.cloneWithSelect());
                }
                // More than 9 companies shows the fold control and starts folded at 9; otherwise
                // all are shown and the control is hidden. Example: 12 entries show 9 plus the
                // control, and 6 entries show 6.
                if (expressAllList.size() > 9) {
                    expressCollapse.setVisibility(View.VISIBLE);
                    expressList.clear();
                    expressList.addAll(expressAllList.subList(0, 9));
                } else {
                    expressCollapse.setVisibility(View.GONE);
                    expressList.clear();
                    expressList.addAll(expressAllList);
                }
                expressAdapter.notifyDataSetChanged();
            }
        }

        if (FilterWindowType.SEND_RECORD_DETAIL == windowType || FilterWindowType.PULL_MANAGE == windowType) {
            if (params.sendModeList != null) {
                sendModeList = new ArrayList<>();
                for (TimeList item : params.sendModeList) {
                    sendModeList.add(item.cloneWithSelect());
                }
                sendModeAdapter.setNewData(sendModeList);
            }
        }

        // Same fold rule as the express grid: more than 9 accounts start folded at 9 behind a
        // visible control.
        if (params.accountList != null) {
            accountAllList = new ArrayList<>();
            for (AccountList item : params.accountList) {
                accountAllList.add(item.cloneWithSelect());
            }
            if (accountAllList.size() > 9) {
                accountCollapse.setVisibility(View.VISIBLE);
                accountList.clear();
                accountList.addAll(accountAllList.subList(0, 9));
            } else {
                accountCollapse.setVisibility(View.GONE);
                accountList.clear();
                accountList.addAll(accountAllList);
            }
            accountAdapter.notifyDataSetChanged();
        }

        if (FilterWindowType.PULL_MANAGE == windowType
                || FilterWindowType.SEARCH == windowType
                ||FilterWindowType.SEND_RECORD_DETAIL ==windowType
                ||FilterWindowType.SEND_RECORD_BATCH ==windowType
        ) {
            if (params.faceSheetList != null) {
                faceSheetList = new ArrayList<>();
                for (TimeList item : params.faceSheetList) {
                    faceSheetList.add(item.cloneWithSelect());
                }
                faceSheetAdapter.setNewData(faceSheetList);
            }
        }

        if (FilterWindowType.PULL_MANAGE == windowType || FilterWindowType.SEND_RECORD_DETAIL == windowType) {
            if (params.pickupStatusList != null) {
                pickupStatusList = new ArrayList<>();
                for (TimeList item : params.pickupStatusList) {
                    pickupStatusList.add(item.cloneWithSelect());
                }
                pickupStatusAdapter.setNewData(pickupStatusList);
            }
        }

        if (FilterWindowType.SEND_RECORD_DETAIL == windowType) {
            if (params.customerPackageList != null) {
                customerPackageList = new ArrayList<>();
                for (TimeList item : params.customerPackageList) {
                    customerPackageList.add(item.cloneWithSelect());
                }
                customerPackageAdapter.setNewData(customerPackageList);
            }
        }

        // Dates are copied unconditionally, so a null in FilterParams clears the field.
        // refreshDateTexts then skips that view and leaves its earlier text.
        startDate = params.startDate;
        endDate = params.endDate;
        outStartDate = params.outStartDate;
        outEndDate = params.outEndDate;
        refreshDateTexts();
        // && binds tighter than ||, so the pickup-status block shows for PULL_MANAGE with
        // pickupCode "2" or for SEND_RECORD_DETAIL with detailCode "3". In every other case it is
        // hidden, overriding the VISIBLE set in createContentView.
        if (isPickupStatusCode(params.pickupCode) && FilterWindowType.PULL_MANAGE == windowType
                || isPickupStatusCode(params.detailCode) && FilterWindowType.SEND_RECORD_DETAIL == windowType) {
            pickupStatusLayout.setVisibility(View.VISIBLE);
        } else {
            pickupStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each non-empty date is split on "-" and rejoined with 年, 月 and 日. A value with fewer than
     * three parts would throw ArrayIndexOutOfBoundsException, so the fields must keep the
     * yyyy-MM-dd form.
     */
    private void refreshDateTexts() {
        if (!TextUtils.isEmpty(startDate)) {
            String[] parts = startDate.split("-");
            inStartView.setText(parts[0] + "年" + parts[1] + "月" + parts[2] + "日");
        }
        if (!TextUtils.isEmpty(endDate)) {
            String[] parts = endDate.split("-");
            inEndView.setText(parts[0] + "年" + parts[1] + "月" + parts[2] + "日");
        }
        if (!TextUtils.isEmpty(outStartDate)) {
            String[] parts = outStartDate.split("-");
            outStartView.setText(parts[0] + "年" + parts[1] + "月" + parts[2] + "日");
        }
        if (!TextUtils.isEmpty(outEndDate)) {
            String[] parts = outEndDate.split("-");
            outEndView.setText(parts[0] + "年" + parts[1] + "月" + parts[2] + "日");
        }
    }

    /**
     * Static entry point the touch listener uses to reach the instance's private hit test.
     */
    public static boolean dispatchTouch(FilterPopupWindow popupWindow, View contentView, MotionEvent event){
        return popupWindow.checkTouch(contentView,event);
    }

    /**
     * Compares raw screen coordinates with the content view's on-screen bounds. A touch outside
     * dismisses a showing popup and returns false; a touch inside returns true.
     */
    private boolean checkTouch(View contentView, MotionEvent event) {
        int[] contentViewLocation = {0, 0};
        contentView.getLocationOnScreen(contentViewLocation);
        int contentViewX = contentViewLocation[0];
        int contentViewY = contentViewLocation[1];
        // Example: with the view at (100, 200) and a size of 500×800, a raw touch at (50, 300)
        // fails the first test because 50 < 100, so it counts as outside.
        if (event.getRawX() < contentViewX
                || event.getRawX() > contentViewX + contentView.getWidth()
                || event.getRawY() < contentViewY
                || event.getRawY() > contentViewY + contentView.getHeight()) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return false;
        }
        return true;
    }

    /**
     * Builds one picker shared by all four date rows. Its range ends at endDate, so initDates must
     * assign endDate before calling this.
     */
    private void initDatePicker() {
        long beginTimestamp = DateUtils.parseDate("2017-01-01", false);
        // The upper bound is fixed when the picker is built and does not follow later changes to
        // endDate.
        long endTimestamp = DateUtils.parseDate(endDate, false);
        dateRangePicker = new DateRangePicker(hostActivity, new DateRangePicker.DateRangeListener() {
            @Override
            public void onDateSelected(long timestamp, int pickType) {
                // pickType 1 is the start date; every other value is treated as the end date. The
                // out-time or in-time fields and views are written, matching the row that was tapped.
                if (pickType == 1) {//开始时间
                    if (pickingOutTime) {
                        outStartDate = DateUtils.formatDate(timestamp, false);
                        outStartView.setText(DateUtils.formatDisplayDate(timestamp));
                    } else {
                        startDate = DateUtils.formatDate(timestamp, false);
                        inStartView.setText(DateUtils.formatDisplayDate(timestamp));
                    }
                } else {//结束时间
                    if (pickingOutTime) {
                        outEndDate = DateUtils.formatDate(timestamp, false);
                        outEndView.setText(DateUtils.formatDisplayDate(timestamp));
                    } else {
                        endDate = DateUtils.formatDate(timestamp, false);
                        inEndView.setText(DateUtils.formatDisplayDate(timestamp));
                    }
                }
            }
        }, beginTimestamp, endTimestamp);
        // Only the date wheels are shown: lunar calendar, title, label and scale are all turned
        // off.
        dateRangePicker.setShowLunar(false);
        dateRangePicker.setShowTitle(false);
        dateRangePicker.setShowLabel(false);
        dateRangePicker.setShowScale(false);
    }


    /**
     * 初始化所有日期
     */
    private void initDates() {
        //初始化格式化工具
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // 初始化Calendar实例为当前时间
        Calendar calendar = Calendar.getInstance();

        // 获取昨天的日期，设置calendar为昨天
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        // Both ranges start at yesterday, computed by moving the calendar back one day, in the
        // yyyy-MM-dd form used by every date field.
        startDate = dateFormat.format(calendar.getTime());
        outStartDate = dateFormat.format(calendar.getTime());
        System.out.println("昨天：" + dateFormat.format(calendar.getTime()));

        // 获取今天的日期，重新设置calendar为今天
        calendar = Calendar.getInstance();
        today = dateFormat.format(calendar.getTime());
        System.out.println("今天：" + dateFormat.format(calendar.getTime()));
        // Both end dates start as today. This assignment has to come before initDatePicker, which
        // reads endDate for its upper bound.
        outEndDate = endDate = today;
        initDatePicker();
    }

    /**
     * 设置背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Dims or restores the host window through its layout params alpha: show() passes 0.5 and
        // the dismiss listener passes 1.
        if (popupWindow != null && hostActivity != null) {
            WindowManager.LayoutParams lp = hostActivity.getWindow()
                    .getAttributes();
            lp.alpha = bgAlpha;
            hostActivity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Returns the full account set held by the popup, including entries hidden while the grid is
     * folded, with their current check flags.
     */
    public List<AccountList> getAccountAllList() {
        return accountAllList;
    }

    /**
     * 获取PopupWindow的内容View
     */
    public View getContentView() {
        if (popupWindow != null) {
            return popupWindow.getContentView();
        } else {
            return null;
        }
    }

    /**
     * 结束时间
     */
    public void openEndDatePicker(TextView view) {
        // pickingOutTime must be set before show(), because the picker callback reads it to choose
        // which end date and view to update. Type 2 marks the end date.
        pickingOutTime = view == outEndView;
        dateRangePicker.show(pickingOutTime ? outEndDate : endDate, 2);
    }

    public List<TimeList> getCustomerPackageList() {
        return customerPackageList;
    }

    /**
     * 开始时间
     */
    public void openStartDatePicker(TextView view) {
        // Opens the shared picker on the current start of the tapped row; pickType 1 makes the
        // callback treat the result as a start date.
        pickingOutTime = view == outStartView;
        dateRangePicker.show(pickingOutTime ? outStartDate : startDate, 1);
    }

    public String getEndDate() {
        return endDate;
    }

    public List<PostExpress> getExpressAllList() {
        return expressAllList;
    }

    /**
     * 显示PopupWindow
     */
    public void show(FilterParams params, View clickView, int gravity, int x, int y) {
        // Params are applied before showing, so the grids appear with the passed state. The window
        // is dimmed only when a popup exists.
        if (popupWindow != null) {
            applyFilterParams(params);
            popupWindow.showAtLocation(clickView, gravity, x, y);
            setBackgroundAlpha(0.5f); // 设置背景透明度
        }
    }

    public List<TimeList> getFaceSheetList() {
        return faceSheetList;
    }

    public String getOutEndDate() {
        return outEndDate;
    }

    public String getOutStartDate() {
        return outStartDate;
    }

    public List<TimeList> getOutTimeList() {
        return outTimeList;
    }

    public List<TimeList> getPickupStatusList() {
        return pickupStatusList;
    }

    public List<TimeList> getSendModeList() {
        return sendModeList;
    }

    public String getStartDate() {
        return startDate;
    }

    public List<TimeList> getStatusList() {
        return statusList;
    }

    public List<TimeList> getInTimeList() {
        return inTimeList;
    }

    public boolean isOutTimeMode() {
        return outTimeMode;
    }

    /**
     * With reset true, every visible group goes back to its first item and the popup stays open;
     * with false, only the listener is notified.
     */
    private void handleSelection(boolean reset) {
        //重置：各列表恢复为默认选中第一项，并刷新对应控件
        if (reset) {
            outTimeMode = false;
            List<TimeList> list = inTimeAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                TimeList data = list.get(i);
                if (0 == i) {
                    data.setCheck(true);
                } else {
                    data.setCheck(false);
                    // The in-time row is hidden inside the loop, so it is hidden only when the
                    // list has at least two items; with one or no item its visibility is left as
                    // it was.
                    inTimeLayout.setVisibility(View.GONE);
                }
            }
            list = outTimeAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                TimeList data = list.get(i);
                // Every out-time item is unchecked, and the out-time row is hidden when the list
                // has any item, leaving the in-time grid as the active one.
                data.setCheck(false);
                outTimeLayout.setVisibility(View.GONE);
            }
            //更新adapter
            inTimeAdapter.notifyDataSetChanged();
            outTimeAdapter.notifyDataSetChanged();
            if (FilterWindowType.SEARCH == windowType) {
                list = statusAdapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    TimeList data = list.get(i);
                    if (0 == i) {
                        data.setCheck(true);
                    } else {
                        data.setCheck(false);
                    }
                }
                //更新adapter
                statusAdapter.notifyDataSetChanged();
            }
            if (FilterWindowType.SCAN_RECORD == windowType || FilterWindowType.TIME_EXPRESS == windowType) {
                List<PostExpress> list1 = expressAdapter.getData();
                for (int i = 0; i < list1.size(); i++) {
                    PostExpress data = list1.get(i);
                    if (0 == i) {
                        data.setSelected(true);
                    } else {
                        data.setSelected(false);
                    }
                }
                // The shown list has more than 9 entries only when expanded, so the simulated tap
                // on the fold control runs toggleExpressExpand and folds it back to 9.
                if (list1.size() > 9) {
                    expressCollapse.performClick();
                }
                //更新adapter
                expressAdapter.notifyDataSetChanged();
            }
            if (FilterWindowType.SEND_RECORD_DETAIL == windowType || FilterWindowType.PULL_MANAGE == windowType) {
                list = sendModeAdapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    TimeList data = list.get(i);
                    if (0 == i) {
                        data.setCheck(true);
                    } else {
                        data.setCheck(false);
                    }
                }
                //更新adapter
                sendModeAdapter.notifyDataSetChanged();
            }
            // Same condition that made the account block visible. An expanded grid is folded back
            // through the fold control's click handler, exactly as the express grid is.
            if (showAccount || windowType == FilterWindowType.PULL_MANAGE || windowType == FilterWindowType.SEARCH) {
                List<AccountList> list2 = accountAdapter.getData();
                for (int i = 0; i < list2.size(); i++) {
                    AccountList data = list2.get(i);
                    if (0 == i) {
                        data.setCheck(true);
                    } else {
                        data.setCheck(false);
                    }
                }
                if (list2.size() > 9) {
                    accountCollapse.performClick();
                }
                //更新adapter
                accountAdapter.notifyDataSetChanged();
            }
            if (FilterWindowType.PULL_MANAGE == windowType
                    || FilterWindowType.SEARCH == windowType
                    || FilterWindowType.SEND_RECORD_DETAIL == windowType
                    || FilterWindowType.SEND_RECORD_BATCH == windowType) {
                List<TimeList> temp = faceSheetAdapter.getData();
                for (int i = 0; i < temp.size(); i++) {
                    TimeList data = temp.get(i);
                    data.setCheck(0 == i);
                }
                faceSheetAdapter.notifyDataSetChanged();
            }
            if (FilterWindowType.PULL_MANAGE == windowType
                    || FilterWindowType.SEND_RECORD_DETAIL == windowType) {
                List<TimeList> temp = pickupStatusAdapter.getData();
                for (int i = 0; i < temp.size(); i++) {
                    TimeList data = temp.get(i);
                    if (0 == i) {
                        data.setCheck(true);
                    } else {
                        data.setCheck(false);
                    }
                }
                pickupStatusAdapter.notifyDataSetChanged();
            }
            if (FilterWindowType.SEND_RECORD_DETAIL == windowType) {
                List<TimeList> temp = customerPackageAdapter.getData();
                for (int i = 0; i < temp.size(); i++) {
                    TimeList data = temp.get(i);
                    if (0 == i) {
                        data.setCheck(true);
                    } else {
                        data.setCheck(false);
                    }
                }
                customerPackageAdapter.notifyDataSetChanged();
            }
        } else {
            //选择确定
            if (null != listener) {
                listener.onConfirm();
            }
        }
    }
}
