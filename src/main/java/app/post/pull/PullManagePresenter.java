/*
 * Drives a parcel pickup list. loadPullList posts the current FilterState as request parameters
 * and merges each page into the one shared takeResult, whose list backs the RecyclerView adapter;
 * it then updates the counters, the refresh layout and the buttons. Spinners, the search box, the
 * send-state radio group, the quick filter window and the full FilterPopupWindow all feed
 * FilterState or the shared option lists and then reload page 1; dirty makes a load-more restart
 * at page 1 after any filter change. Row clicks and batch actions change receive states through
 * updatePullThree and the two updatePullFour methods, and each refreshes the list on success. For
 * a camera pickup, scanWithCamera stores pendingRid, uploadPhoto fetches an upload config, and
 * uploadFile sends the image and may then pick the row up. initData must run before everything
 * else, and onDestroy nulls the shared state.
 */
package app.post.pull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.GridBean;
import com.prinonia.xbd.model.TimeList;
import com.prinonia.xbd.view.Dialog.CustomTimeDialog;
import com.prinonia.xbd.view.Dialog.FilterNotTakenDialog;
import com.prinonia.xbd.view.Dialog.FilterRejectReasonDialog;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.PickupDetailsDialog;
import com.prinonia.xbd.view.Dialog.PickupNoteDialog;
import com.prinonia.xbd.view.Dialog.PullStatusDialog2;
import com.prinonia.xbd.view.Dialog.ReasonListDialog;
import com.prinonia.xbd.view.Dialog.SignDialog;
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
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.FilterPopupWindow;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.prinonia.xbd.view.widget.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.AppConstants;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.dialog.ConfirmPhoneDialog;
import app.dialog.ImageViewDialog;
import app.http.HttpRequest;
import app.log.Logger;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.ui.main.base.BasePresenter;
import app.upload.ImageFileUtil;
import app.util.AppUtils;
import app.util.DateFormatter;
import app.util.PermissionHelper;
import app.util.ScreenUtils;
import app.view.OrderEditView;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.common.FieldFilter;
import app.main.core.ui.base.mvp.LifecycleView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Most methods call getView() and use the result without a null check, so they must only run while
 * the view and its activity are attached.
 */
public class PullManagePresenter extends BasePresenter<OrderEditView, LifecycleView> {

    // 列表筛选条件，任一条件变化时 dirty 置为 true
    public static class FilterState {
        /**
         * receiveState selects the list tab. The constructor starts it at 1, and loadPullList only
         * sends receive_state when it is above 1, so 1 fetches every state. The other values used
         * in this class are 2 (not picked up, per the revert prompt), 3 (picked up), 4 and 5; 2
         * and 5 also add the reason filter to the more-actions popup.
         */
        private int receiveState;
        /**
         * dateType is sent as date_type whenever it is above 0. The value 7 marks a custom range:
         * only then are startDate and endDate sent as time_star and time_end, and the start is
         * used as time_change by the state-change requests.
         */
        private int dateType;
        /**
         * notReason and rejectReason are kept mutually exclusive. Each setter zeroes the other, so
         * at most one of not_reason and reject_reason goes out with a request.
         */
        private int notReason;
        /**
         * sendType is sent as send_type only when it is above 0, so the default 0 leaves the send
         * type unrestricted.
         */
        private int sendType;
        private int rejectReason;
        /**
         * sendState is sent as send_state only while the selected tab's tag is "2". applyFilters
         * writes 2 into it whenever another tab is selected.
         */
        private int sendState;
        /**
         * thirdParty is always sent as is_third. It takes the face type of the checked option: 2
         * by default, and 2 or 1 from initFaceTypes.
         */
        private int thirdParty;
        /**
         * mobile, ticketNo, sendNo, searchKey, mobileFour and ticketFour hold the search-box
         * input. Each of their setters stores its value and nulls the other five, and loadPullList
         * sends only the first non-empty one in a fixed order, so one search term is in force at a
         * time.
         */
        private String mobile;
        private String ticketNo;
        private String sendNo;
        private String searchKey;
        private String mobileFour;
        private String ticketFour;
        private String startDate;
        private String endDate;
        /**
         * accountId "-1" means no account restriction and is not sent. Any other non-empty id is
         * sent with the request, including the "0" of the default account option.
         */
        private String accountId;
        /**
         * dirty is set by any setter that changes a value and cleared when a list response
         * arrives. While it is set, a load-more request restarts from page 1 instead of appending
         * a page fetched under different filters.
         */
        private boolean dirty;

        /**
         * Starts dirty, so the first load-more after construction requests page 1. All string
         * fields start as empty strings; the text setters later replace the inactive search terms
         * with null.
         */
        public FilterState() {
            receiveState = 1;
            thirdParty = 2;
            dateType = 5;
            sendType = 0;
            sendState = 0;
            notReason = 0;
            rejectReason = 0;
            mobile = "";
            ticketNo = "";
            sendNo = "";
            searchKey = "";
            mobileFour = "";
            ticketFour = "";
            startDate = "";
            endDate = "";
            accountId = "-1";
            dirty = true;
        }

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public int getDateType() {
            return dateType;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getThirdParty() {
            return thirdParty;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobileFour() {
            return mobileFour;
        }

        public int getNotReason() {
            return notReason;
        }

        public int getReceiveState() {
            return receiveState;
        }

        public int getRejectReason() {
            return rejectReason;
        }

        public String getSearchKey() {
            return searchKey;
        }

        public String getSendNo() {
            return sendNo;
        }

        public int getSendState() {
            return sendState;
        }

        public int getSendType() {
            return sendType;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getTicketFour() {
            return ticketFour;
        }

        public String getTicketNo() {
            return ticketNo;
        }

        public String getAccountId() {
            return accountId;
        }

        /**
         * Like most setters here, this marks the state dirty only on a real change. Choosing a
         * not-taken reason also clears any rejection reason, so a rejectReason of 3 becomes 0.
         */
        public void setNotReason(int reason) {
            if (notReason != reason) {
                notReason = reason;
                rejectReason = 0;
                dirty = true;
            }
        }

        public void setReceiveState(int state) {
            if (receiveState != state) {
                receiveState = state;
                dirty = true;
            }
        }

        /**
         * Mirror of setNotReason: a new rejection reason zeroes notReason, so the two reason
         * filters never combine.
         */
        public void setRejectReason(int reason) {
            if (rejectReason != reason) {
                rejectReason = reason;
                notReason = 0;
                dirty = true;
            }
        }

        public void setSendState(int state) {
            if (sendState != state) {
                sendState = state;
                dirty = true;
            }
        }

        public void setSendType(int sendType) {
            if (this.sendType != sendType) {
                this.sendType = sendType;
                dirty = true;
            }
        }

        /**
         * Unlike the other int setters, this one marks the state dirty even when the value is
         * unchanged. Every applyFilters pass therefore leaves the state dirty until the next
         * response clears it.
         */
        public void setThirdParty(int state) {
            thirdParty = state;
            dirty = true;
        }

        public void setDateType(int dateType) {
            if (this.dateType != dateType) {
                this.dateType = dateType;
                dirty = true;
            }
        }

        /**
         * Keeps only the ticket's last-four term. The other five search fields become null, so a
         * previous mobile or search key stops being sent.
         */
        public void setTicketFour(String input) {
            ticketFour = input;
            mobileFour = null;
            searchKey = null;
            ticketNo = null;
            mobile = null;
            sendNo = null;
            dirty = true;
        }

        /**
         * Used for the last-four-digit phone search. pickUpItem, handleItemAction and uploadFile
         * read this field to decide whether to warn about, or narrow the search to, a full number.
         */
        public void setMobileFour(String input) {
            mobileFour = input;
            searchKey = null;
            ticketNo = null;
            mobile = null;
            sendNo = null;
            ticketFour = null;
            dirty = true;
        }

        public void setMobile(String input) {
            mobile = input;
            sendNo = null;
            ticketNo = null;
            searchKey = null;
            mobileFour = null;
            ticketFour = null;
            dirty = true;
        }

        public void setSendNo(String input) {
            sendNo = input;
            ticketNo = null;
            mobile = null;
            searchKey = null;
            mobileFour = null;
            ticketFour = null;
            dirty = true;
        }

        public void setTicketNo(String input) {
            ticketNo = input;
            sendNo = null;
            mobile = null;
            searchKey = null;
            mobileFour = null;
            ticketFour = null;
            dirty = true;
        }

        public void setSearchKey(String input) {
            searchKey = input;
            ticketNo = null;
            mobile = null;
            sendNo = null;
            mobileFour = null;
            ticketFour = null;
            dirty = true;
        }

        /**
         * Compares both bounds with equals against the current values. A start or end that differs
         * marks the state dirty and forces dateType to 7, the custom-range type that makes
         * loadPullList send the bounds.
         */
        public void setStartDateRange(String start, String end) {
            if (!startDate.equals(start) || !endDate.equals(end)) {
                startDate = start;
                endDate = end;
                dateType = 7;
                dirty = true;
            }
        }

        /**
         * Only a different id marks the state dirty; choosing the same account twice leaves the
         * state clean.
         */
        public void setAccountId(String id) {
            if (!accountId.equals(id)) {
                accountId = id;
                dirty = true;
            }
            accountId = id;
        }
    }

    /**
     * Each request asks for 20 rows as num. finishRefresh compares the returned count with
     * pageSize: 20 rows leave load-more enabled, while 13 rows or an error (size -1) mark the list
     * as having no more data.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int DEFAULT_PAGE_NO = 1;

    /**
     * pageNo holds the last page that returned rows. onLoadMore asks for pageNo + 1, and
     * showResult only advances pageNo when the response is non-empty, so an empty page 3 leaves
     * pageNo at 2.
     */
    private int pageNo = DEFAULT_PAGE_NO;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private boolean pendingOneClick;
    /**
     * Presenter copies of the custom range in yyyy-MM-dd form, separate from the ones in
     * FilterState. initDates sets startDate to yesterday and endDate and todayDate to today. The
     * custom time dialog writes its end into todayDate, and the filter popup writes endDate.
     */
    private String startDate;
    private String endDate;
    private String todayDate;
    private FilterState filterState;
    private SimpleDateFormat dateFormat;
    /**
     * stockTabs are the search-mode tabs. The checked index decides how setFilterValue interprets
     * the search text, and it is persisted as stockManageIndex2 in settings.
     */
    private List<GridBean> stockTabs;
    /**
     * The option lists hold TimeList items with a check flag, and applyFilters and selectSendState
     * take the first checked item in each list. The same list objects are shared with the quick
     * filter adapters and the filter popup, so they are mutated in place rather than replaced.
     */
    private List<TimeList> dateOptions;
    private List<TimeList> sendTypeOptions;
    private List<TimeList> faceTypeOptions;
    private List<TimeList> sendStateOptions;
    /**
     * accountOptions is the list handed to spinner 3 and to the account adapter.
     * rebuildAccountOptions refills it from remoteAccounts, which holds the last account list
     * received.
     */
    private List<AccountList> accountOptions;
    private List<AccountList> remoteAccounts;
    /**
     * moreActionsPopup is nulled by its own dismiss listener, so each showMoreActionsPopup call
     * builds a fresh popup that reflects the current receiveState. filterPopup, filterWindow and
     * sendRecordPopup are instead built once and reused.
     */
    private PopupWindow moreActionsPopup;
    private FilterPopupWindow filterPopup;
    /**
     * pendingRid is the record awaiting a camera photo. It is set when camera permission is
     * granted, cleared on denial, and consumed by uploadPhoto, which restores it only when the
     * config request fails and the user may retry.
     */
    private String pendingRid = null;
    /**
     * searchRequested comes from the activity's search extra. After the first list request ends,
     * whatever the outcome, the flag is cleared and the numeric keyboard is opened once.
     */
    private boolean searchRequested = false;
    /**
     * selectedTabLayout is the receive-state tab the user last tapped. Its tag string supplies
     * receiveState and, when it is "2", enables the send-state filter; while the field is null the
     * tag is treated as "0".
     */
    private LinearLayout selectedTabLayout;
    private MultiTypeAdapter listAdapter;
    private DataTypeAdapter timeAdapter;
    private DataTypeAdapter sendTypeAdapter;
    private AccountAdapter accountAdapter;
    private FilterSendRecordAdapter sendRecordAdapter;
    private PopupWindow sendRecordPopup;
    private PopupWindow filterWindow;
    private SharedPreferences prefs;
    /**
     * takeResult holds the counters and the row list. initTakeList gives that list to the adapter,
     * so responses are merged into this one instance with copyResult and addResult, and takeResult
     * is only reassigned in initData and onDestroy.
     */
    private HttpTakeResult takeResult;
    private LinearLayout timeFilterLayout;
    /**
     * Kept in a field so updateSendStateVisibility can detach it while setting the radio buttons
     * in code and reattach it afterwards. Detaching stops that sync from calling selectSendState
     * and starting a second reload.
     */
    private RadioGroup.OnCheckedChangeListener sendStateListener;
    private LinearLayout otherFilterLayout;
    private RecyclerView otherRecycler;
    private PickupDetailsDialog pickupDetailsDialog;
    private ReasonListDialog reasonDialog;
    private PickupNoteDialog pickupNoteDialog;
    private FilterNotTakenDialog notTakenDialog;
    private ImageViewDialog imageDialog;

    /**
     * settings is the first SettingLitepal row, saved if absent. It supplies the stored
     * search-mode index and the account type passed to the filter popup.
     */
    private SettingLitepal settings;

    public PullManagePresenter(OrderEditView view, LifecycleView baseView) {
        super(view, baseView);
    }

    /**
     * Builds the default custom range: startDate is one day before today, and endDate and
     * todayDate are today, all as yyyy-MM-dd. With today on the 10th of a month the range is the
     * 9th to the 10th; on the 1st, Calendar rolls the start back into the previous month.
     */
    private void initDates() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        startDate = dateFormat.format(calendar.getTime());
        System.out.println("" + dateFormat.format(calendar.getTime()));
        Calendar todayCalendar = Calendar.getInstance();
        endDate = todayDate = dateFormat.format(todayCalendar.getTime());
    }

    /**
     * Creates the five date options in display order with date types 5, 1, 2, 6 and 7. Type 5
     * starts checked to match the FilterState default, and type 7 is the custom range that needs
     * start and end dates. The final setDateType(5) changes nothing on a fresh FilterState, since
     * 5 is already its default.
     */
    private void initTimeOptions() {
        dateOptions = new ArrayList<>();
        TimeList today = new TimeList();
        today.setCheck(true);
        today.setName("");
        today.setDate_type(5);
        dateOptions.add(today);
        TimeList yesterday = new TimeList();
        yesterday.setCheck(false);
        yesterday.setName("");
        yesterday.setDate_type(1);
        dateOptions.add(yesterday);
        TimeList twoDaysAgo = new TimeList();
        twoDaysAgo.setCheck(false);
        twoDaysAgo.setName("");
        twoDaysAgo.setDate_type(2);
        dateOptions.add(twoDaysAgo);
        TimeList week = new TimeList();
        week.setCheck(false);
        week.setName("");
        week.setDate_type(6);
        dateOptions.add(week);
        TimeList custom = new TimeList();
        custom.setCheck(false);
        custom.setName("");
        custom.setDate_type(7);
        dateOptions.add(custom);
        filterState.setDateType(5);
    }

    /**
     * Send type options 0, 1 and 2, with 0 checked. loadPullList omits send_type for 0, so the
     * first option means any send type, and spinner 2 relies on its positions matching these
     * values.
     */
    private void initSendTypes() {
        sendTypeOptions = new ArrayList<>();
        TimeList type0 = new TimeList();
        type0.setCheck(true);
        type0.setSend_type(0);
        type0.setName("");
        sendTypeOptions.add(type0);
        TimeList type1 = new TimeList();
        type1.setCheck(false);
        type1.setSend_type(1);
        type1.setName("");
        sendTypeOptions.add(type1);
        TimeList type2 = new TimeList();
        type2.setCheck(false);
        type2.setSend_type(2);
        type2.setName("");
        sendTypeOptions.add(type2);
    }

    /**
     * Face type options 2 and 1, with 2 checked. applyFilters copies the checked value into
     * thirdParty, which is always sent as is_third.
     */
    private void initFaceTypes() {
        faceTypeOptions = new ArrayList<>();
        TimeList faceMobile = new TimeList();
        faceMobile.setCheck(true);
        faceMobile.setName("");
        faceMobile.setFace_type(2);
        faceTypeOptions.add(faceMobile);
        TimeList faceTicket = new TimeList();
        faceTicket.setCheck(false);
        faceTicket.setName("");
        faceTicket.setFace_type(1);
        faceTypeOptions.add(faceTicket);
    }

    /**
     * Send state options 0 to 3, with 0 checked. The radio listener maps its buttons to 1, 2 and 3
     * and an empty selection to 0, which is sent as send_state 0 on tab "2".
     */
    private void initSendStates() {
        sendStateOptions = new ArrayList<>();
        TimeList all = new TimeList();
        all.setCheck(true);
        all.setSend_state(0);
        all.setName("");
        sendStateOptions.add(all);
        TimeList sending = new TimeList();
        sending.setCheck(false);
        sending.setSend_state(1);
        sending.setName("");
        sendStateOptions.add(sending);
        TimeList success = new TimeList();
        success.setCheck(false);
        success.setSend_state(2);
        success.setName("");
        sendStateOptions.add(success);
        TimeList failed = new TimeList();
        failed.setCheck(false);
        failed.setSend_state(3);
        failed.setName("");
        sendStateOptions.add(failed);
    }

    /**
     * Fetches the account list. Any earlier account request is cancelled by tag first. A
     * successful response replaces remoteAccounts only when it carries a list, and accountOptions
     * is rebuilt either way.
     */
    private void loadAccountList() {
        HttpRequest.cancelByTag("record/getAllAccount");
        HttpSubscriber<HttpAccountResult> subscriber = new HttpSubscriber<HttpAccountResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }

            @Override
            public void showError(int code, String errorData) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(errorData);
                }
            }

            // A success without data still rebuilds the options from the previous remoteAccounts;
            // a failure shows the server message when one is present.
            @Override
            public void showResult(HttpResult<HttpAccountResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        remoteAccounts = result.getData().getList();
                    }
                    rebuildAccountOptions();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("");
                    }
                }
            }

            // Parses with the lenient Gson from CommonUtils; an empty body yields null data.
            @Override
            public HttpAccountResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = CommonUtils.getLenientGson();
                    return gson.fromJson(data, new TypeToken<HttpAccountResult>() {
                    }.getType());
                }
                return null;
            }
        };

        new HttpRequest.Builder()
                .baseUrl("https://api.example/api/mobile/")
                .path("record/getAllAccount")
                .post()
                .tag("record/getAllAccount")
                .lifecycle(getBaseView())
                .build()
                .subscribe(subscriber);
    }

    /**
     * Clears accountOptions in place instead of creating a new list, because spinner 3 and the
     * account adapter hold this same list object. The first entry is a checked default with zid
     * "0", followed by the remote accounts, so applyFilters picks zid "0" until another account is
     * checked. Any entry appended by bindFilterListeners is dropped here.
     */
    private void rebuildAccountOptions() {
        if (accountOptions == null) {
            accountOptions = new ArrayList<>();
        } else {
            accountOptions.clear();
        }
        AccountList defaultAccount = new AccountList();
        defaultAccount.setCheck(true);
        defaultAccount.setNickname("");
        defaultAccount.setZid("0");
        defaultAccount.setUsername("");
        accountOptions.add(defaultAccount);
        if (remoteAccounts != null && remoteAccounts.size() > 0) {
            accountOptions.addAll(remoteAccounts);
        }
    }

    /**
     * Sets up the vertical list. It needs takeResult and its list from initData, because the
     * adapter is given that exact list object and every later load mutates it.
     */
    private void initTakeList() {

        prefs = getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new MultiTypeAdapter();
        TakeManageItemAdapter2 itemAdapter = new TakeManageItemAdapter2();
        listAdapter.register(HttpTakeResult.TakeList.class, itemAdapter);
        listAdapter.setItems(takeResult.getList());
        recyclerView.setAdapter(listAdapter);
        // The spacing is read from the 10dp dimension resource and applied between rows by
        // SpacesItemDecoration.
        int spaces = (int) getView().getActivity().getResources().getDimension(com.chad.library.R.dimen.dp_10);
        SpacesItemDecoration decoration = new SpacesItemDecoration(spaces);
        recyclerView.addItemDecoration(decoration);
        // One listener serves every clickable view in a row, and the row's view id picks the
        // action; a negative position is ignored. The row's state and receive_state are read
        // before the switch, so items is the list as it stands at click time.
        itemAdapter.setOnItemClickListener((viewId, itemPosition) -> {
            if (itemPosition < 0) {
                return;
            }
            List<HttpTakeResult.TakeList> items = takeResult.getList();
            HttpTakeResult.TheState state = items.get(itemPosition).getTheState();
            int reasonType = state.getType();
            int receiveState = items.get(itemPosition).getReceive_state();

            switch (viewId.getId()) {
                case R.id.adapter_list_take_manage_item_ll_check:
                    toggleItemChecked(itemPosition);
                    break;
                case R.id.adapter_list_take_manage_item_ll_camera:
                    // For rows in state 2 or 4, the one-click flag follows the view's pickup
                    // switch; every other state opens the camera with the flag off. Both branches
                    // end in scanWithCamera, which remembers the record for uploadPhoto.
                    if (receiveState == 2 || receiveState == 4) {
                        boolean oneClick = getView().isPickupSwitchOn();
                        if (oneClick) {
                            scanWithCamera(itemPosition, oneClick);
                        } else {
                            scanWithCamera(itemPosition, false);
                        }
                    } else {
                        scanWithCamera(itemPosition, false);
                    }
                    break;
                case R.id.adapter_list_take_manage_item_ll_photo:
                    previewImage(itemPosition);
                    break;
                case R.id.ll_groupName:
                    openCustomerModify(itemPosition);
                    break;
                case R.id.tv_ticketNo:
                    copyTicketNo(itemPosition);
                    break;
                case R.id.ll_callPhone:
                    // CALL_PHONE is requested first because callPhone starts ACTION_CALL, which
                    // dials directly.
                    CommonUtils.requestPermissions(getView().getActivity(), new String[]{"android.permission.CALL_PHONE"}, new PermissionCallback2() {
                        @Override
                        public void onGranted() {
                            callPhone(itemPosition);
                        }
                    });
                    break;
                case R.id.tv_take_phone:
                    openChat(items.get(itemPosition));
                    break;
                // Rows in states 2, 4 and 5 are picked up directly; other states ignore this
                // button.
                case R.id.tv_btn_3:
                    if (receiveState == 2) {
                        pickUpItem(itemPosition, items);
                    } else if (receiveState == 4 || receiveState == 5) {
                        pickUpItem(itemPosition, items);
                    }
                    break;
                case R.id.tv_btn_2:
                    // States 2, 4 and 5 open the reason list. A reason with status 4 goes through
                    // updatePullThree without reason fields; every other status goes through
                    // updatePullFour with the chosen reason id and text.
                    if (receiveState == 2 || receiveState == 4 || receiveState == 5) {
                        reasonDialog = new ReasonListDialog(getView().getActivity());
                        reasonDialog.show();
                        // The dialog is dismissed and released first. The callback then returns if
                        // the activity is going away and checks the list size again, since the
                        // list may have been reloaded while the dialog was open. The rid is read
                        // from the list at confirm time.
                        reasonDialog.setOnStatusClickListener((status, reasonId, reasonText) -> {
                            if (reasonDialog != null) {
                                reasonDialog.dismiss();
                                reasonDialog = null;
                            }
                            if (getView().getActivity() == null || getView().getActivity().isFinishing() || getView().getActivity().isDestroyed()) {
                                return;
                            }
                            if (items.size() <= itemPosition) return;
                            String rid = items.get(itemPosition).getRid();
                            if (status == 4) {
                                updatePullThree(rid, status, false);
                            } else {
                                updatePullFour(rid, status, reasonId, reasonText);
                            }

                        });
                    } else if (receiveState == 3) {
                        // A picked-up row (state 3) asks for confirmation, then goes back to state
                        // 2 through updatePullThree. The dialog cannot be dismissed by touching
                        // outside it or by pressing back.
                        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                        messageDialog.setCanceledOnTouchOutside(false);
                        messageDialog.setCancelable(false);
                        messageDialog.showMessage(
                                "",
                                "是否更改为\"未取件\"状态",
                                "",
                                "",
                                new MessageDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object obj) {
                                        updatePullThree(items.get(itemPosition).getRid(), 2, false);
                                    }
                                },
                                null,
                                null
                        );
                    }
                    break;
                case R.id.tv_btn_1:
                    // Shows the read-only details dialog, which is reused across clicks.
                    showPickupDetailsDialog(itemPosition, items);
                    break;
                case R.id.tv_btn_4:
                    // This button only acts on rows in state 2.
                    if (receiveState == 2) {
                        pickUpItem(itemPosition, items);
                    }
                    break;
                case R.id.iv_reason_edit:
                    // Edits a recorded reason: type 1 reopens the taken-reason list and type 2 the
                    // rejection-reason list, each preselected from the row's subtype and reason
                    // text. The subtype is parsed with Integer.valueOf, which throws
                    // NumberFormatException for non-numeric text. The confirm path matches the
                    // tv_btn_2 case.
                    if (reasonType == 1) {
                        reasonDialog = new ReasonListDialog(getView().getActivity());
                        String reasonTypeString = state.getSubtype();
                        String infoString = state.getReason();
                        reasonDialog.showTakenReason(Integer.valueOf(reasonTypeString), infoString);
                        reasonDialog.setOnStatusClickListener((status, reasonId, reasonText) -> {
                                    if (reasonDialog != null) {
                                        reasonDialog.dismiss();
                                        reasonDialog = null;
                                    }
                                    if (getView().getActivity() == null || getView().getActivity().isFinishing() || getView().getActivity().isDestroyed()) {
                                        return;
                                    }
                                    if (items.size() <= itemPosition) return;
                                    String rid = items.get(itemPosition).getRid();
                                    if (status == 4) {
                                        updatePullThree(rid, status, false);
                                    } else {
                                        updatePullFour(rid, status, reasonId, reasonText);
                                    }
                                }
                        );
                    } else if (reasonType == 2) {
                        reasonDialog = new ReasonListDialog(getView().getActivity());
                        String reasonTypeString = state.getSubtype();
                        String infoString = state.getReason();
                        reasonDialog.showRejectionReason(Integer.valueOf(reasonTypeString), infoString);
                        reasonDialog.setOnStatusClickListener((status, reasonId, reasonText) -> {
                                    if (reasonDialog != null) {
                                        reasonDialog.dismiss();
                                        reasonDialog = null;
                                    }
                                    if (getView().getActivity() == null || getView().getActivity().isFinishing() || getView().getActivity().isDestroyed()) {
                                        return;
                                    }
                                    if (items.size() <= itemPosition) return;
                                    String rid = items.get(itemPosition).getRid();
                                    if (status == 4) {
                                        updatePullThree(rid, status, false);
                                    } else {
                                        updatePullFour(rid, status, reasonId, reasonText);
                                    }

                                }
                        );
                    }
                    break;
            }
        });
    }

    // 取件；同一手机号还有其他未取件时给出提示
    private void pickUpItem(int position, List<HttpTakeResult.TakeList> list) {
        // Counts the loaded rows with the same mobile that are still in state 2, including this
        // row when it is untaken; three such rows give untakenCount 3 and hasOtherUntaken true.
        // Only rows already loaded are counted.
        String mobile = list.get(position).getMobile();
        int untakenCount = 0;
        for (HttpTakeResult.TakeList item : takeResult.getList()) {
            if (item.getMobile().equals(mobile) && item.getReceive_state() == 2) {
                untakenCount++;
            }
        }
        // Applies when a last-four phone search is active and the full number is not masked with
        // "*". The search is narrowed to the complete number, the search box shows it, the first
        // search tab is checked and an immediate warning appears. The later alert in
        // updatePullThree depends only on the count.
        if (!StringUtils.isEmpty(filterState.getMobileFour()) && untakenCount > 1 && !mobile.contains("*")) {
            filterState.setMobileFour(mobile);
            getView().getEditText().setText(mobile);
            setSelectedStockTab(0);
            getView().showWarning("该手机号还有其他未取件，请做处理");
        }
        // Always marks the row picked up (state 3), whether or not the warning branch ran.
        updatePullThree(list.get(position).getRid(), 3, untakenCount > 1);
    }

    /**
     * Wires the spinners, the refresh layout, the search box and the send-state radio group.
     * accountOptions must already exist, since an entry is appended to it and the list is passed
     * to spinner 3.
     */
    private void bindFilterListeners() {
        // Spinner 2 positions equal send type values, so position 1 becomes send type 1; the list
        // reloads from page 1 with the loading overlay.
        getView().getSpinner(2).setOnItemSelectedListener(position -> {
            filterState.setSendType(position);
            loadPullList(DEFAULT_PAGE_NO, true);
        });
        // Spinner 1 maps positions to date types: 0 and 1 become 1 and 2; 2 and 3 become 5 and 6
        // (position 2 plus 3 gives 5); position 4 opens the custom range dialog, preset with
        // startDate and todayDate.
        getView().getSpinner(1).setOnItemSelectedListener(position -> {
            switch (position) {
                case 0:
                case 1:
                    filterState.setDateType(position + 1);
                    loadPullList(DEFAULT_PAGE_NO, true);
                    break;
                case 2:
                case 3:
                    filterState.setDateType(position + 3);
                    loadPullList(DEFAULT_PAGE_NO, true);
                    break;
                case 4:
                    CustomTimeDialog dialog = new CustomTimeDialog(getView().getActivity());
                    dialog.showWithRange(startDate, todayDate);
                    dialog.setOnCancelListener(new CustomTimeDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling reverses that mapping to put the spinner back on the
                            // previous choice: type 6 returns to index 3 and type 1 to index 0. A
                            // previous custom type 7 has no index, so the spinner is left as it
                            // is.
                            dialog.dismiss();
                            if (filterState.getDateType() == 1 || filterState.getDateType() == 2) {
                                getView().getSpinner(1).setSelectIndex(filterState.getDateType() - 1);
                            } else if (filterState.getDateType() == 5 || filterState.getDateType() == 6) {
                                getView().getSpinner(1).setSelectIndex(filterState.getDateType() - 3);
                            }
                        }
                    });
                    dialog.setOnConfirmListener(new CustomTimeDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(String start, String end) {
                            // The chosen end replaces todayDate, not endDate. setStartDateRange
                            // switches filterState to type 7 only if either bound changed, and
                            // then the list reloads.
                            dialog.dismiss();
                            startDate = start;
                            todayDate = end;
                            filterState.setStartDateRange(start, end);
                            loadPullList(DEFAULT_PAGE_NO, true);
                        }
                    });
                    break;
            }
        });
        // Maps the spinner index straight into accountOptions. An empty list or an index past its
        // end falls back to "-1", meaning no account filter.
        getView().getSpinner(3).setOnItemSelectedListener(i -> {
            if (accountOptions == null || accountOptions.size() == 0) {
                filterState.setAccountId("-1");
            } else {
                if (accountOptions.size() > i) {
                    AccountList item = accountOptions.get(i);
                    filterState.setAccountId(item.getZid());
                } else {
                    filterState.setAccountId("-1");
                }
            }
            loadPullList(DEFAULT_PAGE_NO, true);
        });
        // Supplies the label for each index: the account nickname, or the spinner's default text
        // when the index is past the end of the list.
        getView().getSpinner(3).setOnItemValueListener(i -> {
            if (accountOptions != null && accountOptions.size() > i) {
                return accountOptions.get(i).getNickname();
            } else {
                return getView().getSpinner(3).getDefaultText();
            }
        });
        // Appends one more AccountList, built with "-1" as its third argument, and passes this
        // same list object to spinner 3. When the account request succeeds, rebuildAccountOptions
        // clears the list in place and refills it.
        accountOptions.add(new AccountList("", "", "-1"));
        getView().getSpinner(3).setData(accountOptions);
        // 上拉加载下拉刷新
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Requests the page after pageNo. If the filters changed since the last response, page
            // 1 is loaded instead, so rows fetched under old and new filters are not mixed.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int targetPage = pageNo + 1;
                if (filterState.dirty) {
                    targetPage = DEFAULT_PAGE_NO;
                }
                loadPullList(targetPage, true);
            }

            // Pull-to-refresh always reloads page 1. loadPullList shows no overlay here, because
            // the refresh layout is not idle during the gesture.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPullList(DEFAULT_PAGE_NO, true);
            }
        });

        getView().getEditText().setDelayTime(500);
        // Runs when editing finishes, with the search text. Tabs 0 and 4 accept only empty text, 4
        // characters or 11 characters: "1234" filters, while "123" is ignored without a reload.
        // Tab 3 accepts empty text or a valid mobile, and other tabs accept anything. Accepted
        // text goes through setFilterValue and reloads page 1 without the overlay.
        getView().getEditText().setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String text) {
                int index = getCheckedStockIndex();
                if (index == 0 || index == 4) {
                    if (StringUtils.isEmpty(text) || text.length() == 4 || text.length() == 11) {
                        setFilterValue(text, index);
                    } else {
                        return;
                    }
                } else if (index == 3) {
                    if (!StringUtils.isEmpty(text)) {
                        if (!PhoneUtils.isMobile(text)) {
                            return;
                        }
                        setFilterValue(text, index);
                    } else {
                        setFilterValue(text, index);
                    }
                } else {
                    setFilterValue(text, index);
                }
                loadPullList(DEFAULT_PAGE_NO, false);
            }
        });

        getView().getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Shows the clear button only when the text has non-blank content; text of spaces
            // alone keeps it hidden.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() > 0) {
                    getView().getClearView().setVisibility(View.VISIBLE);
                } else {
                    getView().getClearView().setVisibility(View.GONE);
                }

            }
        });

        // Maps the checked radio button to a send state: sent is 1, success 2, failed 3. Any other
        // id, including the -1 reported after clearCheck, selects 0, meaning all states.
        sendStateListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedSendState;
                switch (checkedId) {
                    case R.id.rb_send_fail:
                        selectedSendState = 3;
                        break;
                    case R.id.rb_send_has_send:
                        selectedSendState = 1;
                        break;
                    case R.id.rb_send_success:
                        selectedSendState = 2;
                        break;
                    default:
                        selectedSendState = -1;
                        break;
                }
                if (selectedSendState > 0) {
                    selectSendState(selectedSendState);
                } else {
                    selectSendState(0);
                }
            }
        };
        getView().getRadioGroup().setOnCheckedChangeListener(sendStateListener);
    }

    /**
     * Opens the chat screen for a record, passing its mobile, its rid and its create time
     * formatted by DateFormatter.
     */
    private void openChat(HttpTakeResult.TakeList takeList) {
        Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
        intent.putExtra("mobile", takeList.getMobile());
        intent.putExtra("", takeList.getRid());
        intent.putExtra("create_time", "" + DateFormatter.formatCreateTime(takeList.getCreate_time()));
        getView().getActivity().startActivity(intent);
    }

    /**
     * Waits 200 ms through a Handler on the calling thread's looper. It then sets numeric input,
     * focuses the search box and asks InputMethodManager for the soft keyboard.
     */
    private void showSearchKeyboard() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (getView().getSpinner(0).getSelectIndex() == 0) {
                    getView().getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    getView().getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }
                getView().getEditText().requestFocus();
                InputMethodManager imm = (InputMethodManager) getView().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(getView().getEditText(), 0);
            }
        };
        handler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * Makes state the only checked send state option, stores it in filterState and reloads page 1.
     * A negative state returns before anything changes.
     */
    private void selectSendState(int state) {
        if (state < 0) {
            return;
        }
        for (TimeList item : sendStateOptions) {
            if (item.getSend_state() == state) {
                item.setCheck(true);
            } else {
                item.setCheck(false);
            }
        }
        filterState.setSendState(state);
        loadPullList(DEFAULT_PAGE_NO, true);
        StringBuilder summary = new StringBuilder();
        int dateType = 0;
        // Rebuilds the date part of a summary from the first checked date option. For the custom
        // type 7 the stored range is validated first; an invalid range shows its toast and ends
        // the method there. A valid range is written to filterState, which marks it dirty if the
        // bounds changed.
        for (int i = 0; i < dateOptions.size(); i++) {
            TimeList item = dateOptions.get(i);
            if (item.isCheck()) {
                dateType = item.getDate_type();
                summary.append(item.getName());
                break;
            }
        }
        if (dateType == 7) {
            summary.delete(0, summary.length());
            if (!validateDateRange(startDate, endDate)) {
                return;
            }
            filterState.setStartDateRange(startDate, endDate);
            summary.append(DateFormatter.formatDateText(startDate) + "-" + DateFormatter.formatDateText(endDate));
        }
        // Each of these loops appends ">" and the checked option's name only when that option is
        // not the first, default one; a checked third send type, for example, adds ">" and its
        // name.
        for (int i = 0; i < sendTypeOptions.size(); i++) {
            TimeList item = sendTypeOptions.get(i);
            if (item.isCheck()) {
                if (i != 0) {
                    summary.append(">");
                    summary.append(item.getName());
                }
                break;
            }
        }
        for (int i = 0; i < accountOptions.size(); i++) {
            AccountList item = accountOptions.get(i);
            if (item.isCheck()) {
                if (i != 0) {
                    summary.append(">");
                    summary.append(item.getNickname());
                }
                break;
            }
        }
        for (int i = 0; i < faceTypeOptions.size(); i++) {
            TimeList item = faceTypeOptions.get(i);
            if (item.isCheck()) {
                if (i != 0) {
                    summary.append(">");
                    summary.append(item.getName());
                }
                break;
            }
        }
        // The send-state part applies only while the selected tab's tag is "2".
        String tab = selectedTabLayout == null ? "0" : selectedTabLayout.getTag().toString();
        if (isSendStateTag(tab)) {
            for (int i = 0; i < sendStateOptions.size(); i++) {
                TimeList item = sendStateOptions.get(i);
                if (item.isCheck()) {
                    if (i != 0) {
                        summary.append(">").append(item.getName());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Must run before the other public methods. It creates the account lists, the settings row,
     * stockTabs, takeResult and filterState, then the option lists; it starts the account request
     * and builds the list and the listeners. The order matters: the option initialisers and
     * bindFilterListeners use filterState and accountOptions, and initTakeList needs takeResult's
     * list.
     */
    public void initData() {
        accountOptions = new ArrayList<>();
        remoteAccounts = new ArrayList<>();
        settings = LitePal.findFirst(SettingLitepal.class);
        // A missing or unsaved settings row is saved now, so that onSendRecordItemClick can later
        // update it by its base id.
        if (settings == null || !settings.isSaved()) {
            if (settings == null) {
                settings = new SettingLitepal();
            }
            settings.save();
        }
        stockTabs = new ArrayList<>();
        String[] titles = getView().getOptions();
        for (int i = 0; i < titles.length; i++) {
            GridBean item = new GridBean();
            item.setTitle(titles[i]);
            // The stored index checks one tab. If it is past the end of the titles, no tab is
            // checked and getCheckedStockIndex falls back to 0.
            if (settings.getStockManageIndex2() == i) {
                item.setCheck(true);
            } else {
                item.setCheck(false);
            }
            stockTabs.add(item);
        }
        updateSearchHint(getCheckedStockIndex());
        takeResult = new HttpTakeResult();
        takeResult.setList(new ArrayList<>());

        filterState = new FilterState();
        if (getView().getActivity().getIntent() != null) {
            // The search extra defaults to false; when it is true, the keyboard opens after the
            // first list request completes.
            searchRequested = getView().getActivity().getIntent().getBooleanExtra("search", false);
        }

        initDates();
        initTimeOptions();
        initSendTypes();
        initFaceTypes();
        initSendStates();
        // The account request is asynchronous, so bindFilterListeners runs against the lists
        // before the server answers.
        loadAccountList();
        initTakeList();
        bindFilterListeners();
    }

    /**
     * True unless the activity requested landscape or sensor landscape. Reverse landscape and an
     * unspecified orientation both count as not landscape.
     */
    @SuppressLint("SwitchIntDef")
    public boolean isNotLandscape() {
        int orientation = getView().getActivity().getRequestedOrientation();
        return orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    /**
     * Needs a row in range with a non-empty rid. Camera permission is requested with a rationale;
     * on grant the size is checked again, the rid becomes pendingRid and the camera opens with
     * request code 164. The captured file must later reach uploadPhoto while pendingRid is still
     * set. Denial clears pendingRid.
     */
    private void scanWithCamera(final int position, final boolean isOneClick) {
        if (takeResult != null && takeResult.getList() != null) {
            if (takeResult.getList().size() > position && !StringUtils.isEmpty(takeResult.getList().get(position).getRid())) {
                PermissionHelper.request(getView().getActivity(), "摄像头权限\n用于扫描快递面单，手动拍摄底单等", 1, new String[]{"android.permission.CAMERA"}, new PermissionHelper.PermissionGrantListener() {
                    @Override
                    public void onDenied() {
                        getView().showToast("");
                        pendingRid = null;
                    }

                    @Override
                    public void onGranted() {
                        if (takeResult.getList().size() > position) {
                            pendingOneClick = isOneClick;
                            pendingRid = takeResult.getList().get(position).getRid();
                            Logger.log("" + pendingRid);
                            AppUtils.openCamera(getView().getActivity(), 164);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only numbers that PhoneUtils.isMobile accepts can be called; anything else shows a toast.
     * The confirm dialog dials with ACTION_CALL and a tel: URI, which needs the CALL_PHONE
     * permission its callers request.
     */
    private void callPhone(final int position) {
        if (takeResult != null && takeResult.getList() != null) {
            if (takeResult.getList().size() > position) {
                String number = takeResult.getList().get(position).getMobile();
                if (!PhoneUtils.isMobile(number)) {
                    getView().showToast("请选择联系方式是手机号码进行联系");
                    return;
                }
                final ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
                dialog.setPhone("" + number);
                dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + number));
                        getView().getActivity().startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Copies the row's ticket number to the clipboard as plain text and confirms with a toast;
     * rows without a ticket number do nothing.
     */
    private void copyTicketNo(final int position) {
        if (takeResult != null && takeResult.getList() != null) {
            if (takeResult.getList().size() >= position && !StringUtils.isEmpty(takeResult.getList().get(position).getTicket_no())) {
                ClipboardManager clipboard = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", takeResult.getList().get(position).getTicket_no());
                clipboard.setPrimaryClip(clip);
                getView().showToast("复制单号成功");
            }
        }
    }

    /**
     * Prefers the row's remote image URL. Without one, it looks for a local thumbnail named from
     * the ticket number via ImageFileUtil and shows it only if the file exists; if neither exists,
     * nothing opens. The dialog is created once, reused, and only shown when it is not already
     * visible.
     */
    private void previewImage(final int position) {
        if (takeResult != null && takeResult.getList() != null) {
            if (takeResult.getList().size() > position) {
                String imageUrl = takeResult.getList().get(position).getUrl();
                String ticketNo = takeResult.getList().get(position).getTicket_no();
                if (imageDialog == null) {
                    imageDialog = new ImageViewDialog(getView().getActivity());
                }
                if (StringUtils.isEmpty(imageUrl)) {
                    String thumbName = ImageFileUtil.toThumbName(ticketNo);
                    String localPath = ImageFileUtil.findExistingPicture(getView().getActivity(), thumbName);
                    if (TextUtils.isEmpty(localPath)) {
                        return;
                    }
                    File imageFile = new File(localPath);
                    if (imageFile.exists()) {
                        if (!imageDialog.isShowing()) {
                            imageDialog.show();
                        }
                        imageDialog.showImageFile(imageFile);
                    }
                } else {
                    if (!imageDialog.isShowing()) {
                        imageDialog.show();
                    }
                    imageDialog.showImageUrl(imageUrl);
                }
            }
        }
    }

    /**
     * Flips one row's check flag, shows the cancel button and the send bar, and redraws that row.
     * It then recounts every checked row to update the total and the select-all icon.
     */
    private void toggleItemChecked(final int position) {
        if (takeResult != null && takeResult.getList() != null) {
            if (takeResult.getList().size() > position) {
                takeResult.getList().get(position).setChecked(!takeResult.getList().get(position).isChecked());
                getView().getActivity().findViewById(R.id.activity_take_manage_tv_cancel).setVisibility(View.VISIBLE);
                ((View) getView().getActivity().findViewById(R.id.activity_take_manage_btn_send).getParent()).setVisibility(View.VISIBLE);
                listAdapter.notifyItemChanged(position);
                int checkSize = 0;
                for (int i = 0; i < takeResult.getList().size(); i++) {
                    if (takeResult.getList().get(i).isChecked()) {
                        checkSize++;
                    }
                }
                TextView total = getView().getActivity().findViewById(R.id.activity_take_manage_tv_total);
                TextView cancel = getView().getActivity().findViewById(R.id.activity_take_manage_tv_cancel);
                ImageView check = getView().getActivity().findViewById(R.id.iv_check);
                // There are three outcomes. With no rows checked, the total is cleared and cancel
                // is hidden. With all rows checked, say 10 of 10, the select-all icon is selected
                // and 10 is shown. With a partial count such as 3 of 10, 3 is shown with the icon
                // off.
                if (checkSize == 0) {
                    total.setText("");
                    check.setSelected(false);
                    cancel.setVisibility(View.GONE);
                } else if (checkSize == takeResult.getList().size()) {
                    total.setText("" + takeResult.getList().size() + ")");
                    check.setSelected(true);
                } else {
                    total.setText("" + checkSize + ")");
                    check.setSelected(false);
                }
            }
        }
    }

    /**
     * Validates a custom range given in yyyy-MM-dd form. A string that fails to parse leaves its
     * date null, which yields the empty-time toast, and a start after the end is rejected.
     * Otherwise both dates must fall in the same calendar month per getYearMonth: the 31st of one
     * month to the 1st of the next is rejected although it spans two days, while the 1st to the
     * 31st of one month passes.
     */
    public boolean validateDateRange(String start, String end) {
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = dateFormat.parse(start);
            endDate = dateFormat.parse(end);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        if (startDate == null || endDate == null) {
            getView().showToast("时间不能为空");
            return false;
        } else {
            if (startDate.getTime() > endDate.getTime()) {
                getView().showToast("起始日期不能大于截止日期，请更改起始日期或截止日期");
                return false;
            } else {
                if (getYearMonth(startDate) == getYearMonth(endDate)) {
                    return true;
                } else {
                    getView().showToast("查询跨度不能超过一个月，请更改起始日期或截止日期");
                    return false;
                }
            }
        }
    }

    /**
     * Encodes year and month as year * 100 + month, with Calendar months counted from 0. March of
     * year Y gives Y * 100 + 2, and equal values mean the same calendar month.
     */
    public int getYearMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
    }

    /**
     * Clears each search term through its setter, then drops filterState. It dismisses the image
     * dialog if visible, empties and drops the shared list and takeResult, and releases the
     * adapter, the pending rid and the settings. After this the presenter's shared fields are
     * null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterState != null) {
            filterState.setMobileFour(null);
            filterState.setMobile(null);
            filterState.setTicketNo(null);
            filterState.setSendNo(null);
            filterState.setSearchKey(null);
            filterState = null;
        }
        if (imageDialog != null) {
            if (imageDialog.isShowing()) {
                imageDialog.cancel();
            }
            imageDialog = null;
        }
        if (takeResult != null) {
            if (takeResult.getList() != null) {
                takeResult.getList().clear();
                takeResult.setList(null);
            }
            takeResult = null;
        }
        listAdapter = null;
        pendingRid = null;
        settings = null;
    }

    /**
     * Switches the quick filter window between its panes. Tab 1 shows the time grid; tabs 2 and 3
     * share otherRecycler by swapping in the send type or account adapter; -1 closes the window
     * and opens the full filter popup in AUTO mode. With resetData, the pane's header tab is
     * marked selected and the three header labels copy the current summaries from the view.
     * filterWindow must already exist.
     */
    private void showFilterTab(int tab, boolean resetData) {
        switch (tab) {
            case 1:
                timeFilterLayout.setVisibility(View.VISIBLE);
                otherFilterLayout.setVisibility(View.GONE);
                if (timeAdapter != null) {
                    timeAdapter.setNewData(dateOptions);
                }
                if (resetData) {
                    filterWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(true);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
                }
                break;
            case 2:
                timeFilterLayout.setVisibility(View.GONE);
                otherFilterLayout.setVisibility(View.VISIBLE);
                if (sendTypeAdapter != null) {
                    otherRecycler.setAdapter(sendTypeAdapter);
                    sendTypeAdapter.setNewData(sendTypeOptions);
                }
                if (resetData) {
                    filterWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(true);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
                }
                ((TextView) filterWindow.getContentView().findViewById(R.id.tv_filter_other_title)).setText("");
                break;
            case 3:
                timeFilterLayout.setVisibility(View.GONE);
                otherFilterLayout.setVisibility(View.VISIBLE);
                if (accountAdapter != null) {
                    otherRecycler.setAdapter(accountAdapter);
                    accountAdapter.setNewData(accountOptions);
                }
                if (resetData) {
                    filterWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(true);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                }
                ((TextView) filterWindow.getContentView().findViewById(R.id.tv_filter_other_title)).setText("");
                break;
            case -1:
                filterWindow.dismiss();
                showFilterPopup(getView().getFilterAnchor(), FilterPopupWindow.ShowFilterType.AUTO);
                break;
        }

        if (resetData) {
            ((TextView) filterWindow.getContentView().findViewById(R.id.tv_filter_time)).setText(getView().getTextViews().get(0).getText());
            ((TextView) filterWindow.getContentView().findViewById(R.id.tv_filter_express)).setText(getView().getTextViews().get(1).getText());
            ((TextView) filterWindow.getContentView().findViewById(R.id.tv_filter_account)).setText(getView().getTextViews().get(2).getText());
        }
    }

    /**
     * Switches the receive-state tab. The previous tab is deselected; a numeric tag becomes
     * receiveState, and any other tag resets it to 1, meaning all states. The send-state row is
     * then shown or hidden and page 1 reloads.
     */
    public void showMoreActions(View view) {
        if (selectedTabLayout != null) {
            selectedTabLayout.setSelected(false);
        }
        selectedTabLayout = (LinearLayout) view;
        String tag = selectedTabLayout.getTag().toString();
        if (PhoneUtils.isNumber(tag)) {
            filterState.setReceiveState(Integer.valueOf(tag));
        } else {
            filterState.setReceiveState(1);
        }
        selectedTabLayout.setSelected(true);
        updateSendStateVisibility();
        loadPullList(DEFAULT_PAGE_NO, true);
    }

    /**
     * Shows the send-state row, which is the radio group's grandparent, only for tag "2", and sets
     * its buttons from filterState: 1, 2 and 3 check their buttons, and any other value clears the
     * group. The listener is removed during this, so the check made in code does not call
     * selectSendState.
     */
    private void updateSendStateVisibility() {
        String tag = selectedTabLayout == null ? "0" : selectedTabLayout.getTag().toString();
        View view = (View) getView().getRadioGroup().getParent().getParent();
        if (isSendStateTag(tag)) {
            view.setVisibility(View.VISIBLE);
            getView().getRadioGroup().setOnCheckedChangeListener(null);
            switch (filterState.getSendState()) {
                case 1:
                    ((RadioButton) getView().getRadioGroup().findViewById(R.id.rb_send_has_send)).setChecked(true);
                    break;
                case 2:
                    ((RadioButton) getView().getRadioGroup().findViewById(R.id.rb_send_success)).setChecked(true);
                    break;
                case 3:
                    ((RadioButton) getView().getRadioGroup().findViewById(R.id.rb_send_fail)).setChecked(true);
                    break;
                default:
                    getView().getRadioGroup().clearCheck();
                    break;
            }
            getView().getRadioGroup().setOnCheckedChangeListener(sendStateListener);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private boolean isSupportedTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return tag.equals("1") || tag.equals("2");
    }

    /**
     * The send-state filter applies only to the tab tagged "2"; an empty or missing tag counts as
     * not applying.
     */
    private boolean isSendStateTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return tag.equals("2");
    }

    /**
     * Builds the more-actions popup when none exists. States 2 and 5 get a taller popup, 200dp
     * instead of 150dp, to fit the reason-filter entry and its divider. Before Android M a
     * transparent drawable is set as the background; from M on, none is. While shown the window is
     * dimmed to alpha 0.5; dismissing restores 1.0 and nulls the field, so the next call rebuilds
     * the popup for the current state.
     */
    public void showMoreActionsPopup(View moreActionsView) {
        if (moreActionsPopup == null) {
            moreActionsPopup = new PopupWindow(getView().getActivity());
            moreActionsPopup.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_140));
            if (filterState.receiveState == 2 || filterState.receiveState == 5) {
                moreActionsPopup.setHeight(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_200));
            } else {
                moreActionsPopup.setHeight(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            }
            moreActionsPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
                moreActionsPopup.setBackgroundDrawable(drawable);
            } else {
                moreActionsPopup.setBackgroundDrawable(null);
            }
            moreActionsPopup.setOutsideTouchable(true);
            moreActionsPopup.setFocusable(true);
            View contentView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popularwindow_more_actions, null, false);
            TextView tv_scan_code_pickup = contentView.findViewById(R.id.tv_scan_code_pickup);
            TextView tv_scan_code = contentView.findViewById(R.id.tv_scan_code);
            TextView tv_batch_pickup = contentView.findViewById(R.id.tv_batch_pickup);
            TextView tv_filter_Reason = contentView.findViewById(R.id.tv_filter_Reason);
            View view_1 = contentView.findViewById(R.id.view_1);
            if (filterState.receiveState == 2 || filterState.receiveState == 5) {
                tv_filter_Reason.setVisibility(View.VISIBLE);
                if (filterState.receiveState == 2)
                    tv_filter_Reason.setText("");
                else if (filterState.receiveState == 5)
                    tv_filter_Reason.setText("");
                view_1.setVisibility(View.VISIBLE);
            } else {
                tv_filter_Reason.setVisibility(View.GONE);
                view_1.setVisibility(View.GONE);
            }
            // Scan-code pickup picks up the checked rows, scan opens the scan preview, batch asks
            // for a reason first, and the reason entry opens the filter dialog for the current
            // state.
            tv_scan_code_pickup.setOnClickListener(v -> pullCheckedItems(v));
            tv_scan_code.setOnClickListener(v -> openScanPreview(v));
            tv_batch_pickup.setOnClickListener(v -> pullCheckedWithReason(v));
            tv_filter_Reason.setOnClickListener(v -> onFilterReasonClick(v));
            moreActionsPopup.setContentView(contentView);
            moreActionsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    moreActionsPopup = null;
                    if (getView() != null) {
                        WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
                        params.alpha = 1.0f;
                        getView().getActivity().getWindow().setAttributes(params);
                    }
                }
            });
        }

        WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(params);

        // The popup is anchored to the bottom-right of the window, 50dp above the bottom edge.
        int moreSize = ScreenUtils.dp2px(getView().getActivity(), 50.0f);
        moreActionsPopup.showAtLocation(moreActionsView, Gravity.BOTTOM | Gravity.RIGHT, 0, moreSize);
    }

    // 已取件列表只提供改回未取件，其余状态显示更多操作
    public void showBatchActions(View view) {
        // Picked-up rows (state 3) get a one-item status dialog offering status 2. Confirming
        // joins the rids of checked rows in state 3 into a comma-separated string such as "r1,r2"
        // and sends them in one updatePullThree call; if none qualify, a toast is shown. Every
        // other state opens the more-actions popup.
        if (filterState.receiveState == 3) {
            List<SignBean> list = new ArrayList<>();
            SignBean bean = new SignBean();
            bean.setStatus(2);
            bean.setText("");
            list.add(bean);
            PullStatusDialog2 dialog = new PullStatusDialog2(getView().getActivity());
            dialog.setSigns(list);
            dialog.setListener(selected -> {
                dialog.dismiss();
                StringBuilder sb = new StringBuilder();
                List<HttpTakeResult.TakeList> items = takeResult.getList().subList(0, takeResult.getList().size());
                for (int i = 0, len = items.size(); i < len; i++) {
                    if (items.get(i).isChecked() && items.get(i).getReceive_state() == 3) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(items.get(i).getRid());
                    }
                }
                if (sb.length() > 0) {
                    updatePullThree(sb.toString(), 2, false);
                } else {
                    getView().showToast("没有选中已取件的信息");
                }
            });
        } else {
            showMoreActionsPopup(view);
        }
    }

    /**
     * Returns the size available to the app from Display.getSize, which leaves out areas taken by
     * system decorations such as a navigation bar.
     */
    public Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Returns the full physical size: getRealSize from API 17, the hidden getRawWidth and
     * getRawHeight by reflection on API 14 to 16 (a failure leaves 0), and (0, 0) below API 14.
     */
    public Point getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            }
        }
        return size;
    }


    /**
     * Derives the navigation bar from the gap between the real and usable sizes. A width gap means
     * a side bar: real 2040 x 1080 against usable 1920 x 1080 gives (120, 1080). Otherwise a
     * height gap means a bottom bar, such as (1080, 120), and no gap gives (0, 0).
     */
    public Point getNavigationBarSize(Context context) {
        Point appUsableSize = getScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }
        return new Point();
    }

    public boolean hasNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            View content = getView().getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            if (content != null) {
                ((WindowManager) getView().getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point point = new Point();
                if (isNotLandscape() ? content.getBottom() != point.y : content.getRight() != point.y) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Right-aligns the popup with the screen edge and places it below the anchor, unless the space
     * under the anchor is smaller than the popup's measured height; then it goes above. With
     * screen height 2000, an anchor top of 1700 and an anchor height of 100, 200 pixels remain, so
     * a 300-pixel popup is placed at y = 1400.
     */
    private int[] computePopupPosition(View anchor, View contentView) {
        int[] position = new int[2];
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorHeight = anchor.getHeight();
        int screenHeight = ScreenUtils.getScreenHeight(anchor.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(anchor.getContext());
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        boolean isPopupOutOfScreen = screenHeight - location[1] - anchorHeight < popupHeight;
        if (isPopupOutOfScreen) {
            position[0] = screenWidth - popupWidth;
            position[1] = location[1] - popupHeight;
        } else {
            position[0] = screenWidth - popupWidth;
            position[1] = location[1] + anchorHeight;
        }
        return position;
    }

    /**
     * Checks only the tab at index and unchecks the rest. An out-of-range index leaves none
     * checked, which getCheckedStockIndex reads as 0.
     */
    public void setSelectedStockTab(int index) {
        for (int i = 0; i < stockTabs.size(); i++) {
            if (i == index) {
                stockTabs.get(i).setCheck(true);
            } else {
                stockTabs.get(i).setCheck(false);
            }
        }
    }

    /**
     * Shows the selected tab's title as the mode label and sets a hint for each search mode. Mode
     * 2's hint is sized 11sp on displays narrower than 1080 pixels and 12sp otherwise. The index
     * must be within stockTabs, since its title is read first.
     */
    public void updateSearchHint(int index) {
        getView().getSearchModeText().setText(stockTabs.get(index).getTitle());
        switch (index) {
            case 0: {
                getView().getEditText().setHint("请输入手机号后四位");
                break;
            }
            case 1:
                getView().getEditText().setHint("");
                break;
            case 2:
                SpannableString textSpannable = new SpannableString("请输入任意三位手机号或单号");
                if (ScreenUtils.getDisplayWidth(getView().getActivity()) < 1080) {
                    textSpannable.setSpan(new AbsoluteSizeSpan(11, true), 0, textSpannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    textSpannable.setSpan(new AbsoluteSizeSpan(12, true), 0, textSpannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                getView().getEditText().setHint(textSpannable);
                break;
            case 3:
                getView().getEditText().setHint("请输入手机号");
                break;
            case 4:
                getView().getEditText().setHint("请输入单号后四位");
                break;
            case 5:
                getView().getEditText().setHint("");
                break;
            default:
                getView().getEditText().setHint("");
                break;
        }
    }

    /**
     * Returns the first checked tab, or 0 when none is checked.
     */
    public int getCheckedStockIndex() {
        for (int i = 0; i < stockTabs.size(); i++) {
            if (stockTabs.get(i).isCheck()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Writes the five counters in the order all, not pulled, pulled, unsigned and rejected.
     * resetList sets them to -1 before a page-1 load, so they read 0 until the response arrives;
     * with no takeResult, all show 0. Nothing happens once the activity is finishing.
     */
    public void updateCountTabs() {
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        if (takeResult != null) {
            if (takeResult.getAll_num() == -1) {
                getView().getTextView(0).setText("0");
            } else {
                getView().getTextView(0).setText("" + takeResult.getAll_num());
            }
            if (takeResult.getUnpull_num() == -1) {
                getView().getTextView(1).setText("0");
            } else {
                getView().getTextView(1).setText("" + takeResult.getUnpull_num());
            }
            if (takeResult.getPull_num() == -1) {
                getView().getTextView(2).setText("0");
            } else {
                getView().getTextView(2).setText("" + takeResult.getPull_num());
            }
            if (takeResult.getUnsigned_num() == -1) {
                getView().getTextView(3).setText("0");
            } else {
                getView().getTextView(3).setText("" + takeResult.getUnsigned_num());
            }
            if (takeResult.getRejection_num() == -1) {
                getView().getTextView(4).setText("0");
            } else {
                getView().getTextView(4).setText("" + takeResult.getRejection_num());
            }
        } else {
            getView().getTextView(0).setText("0");
            getView().getTextView(1).setText("0");
            getView().getTextView(2).setText("0");
            getView().getTextView(3).setText("0");
            getView().getTextView(4).setText("0");
        }
    }

    /**
     * Builds the quick filter window once and reuses it. Its adapters are given the shared option
     * lists, so changes from the full popup show up here. The mask, the three header tabs and the
     * send-record button only switch panes or close the window, while item clicks go through
     * applyFilterChange. The window is full width and focusable, with a transparent background.
     */
    public void showFilterWindow(View filterView, int tab) {
        int spaceSize = ScreenUtils.dp2px(getView().getActivity(), 8.0f);
        // A new decoration is created on every call, but it is only attached when the window is
        // first built.
        SpaceDecoration spaceDecoration = new SpaceDecoration(spaceSize);
        if (filterWindow == null) {
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_popup_window_fast, null);
            View maskView = contentView.findViewById(R.id.maskView); // 空视图遮罩
            timeFilterLayout = contentView.findViewById(R.id.ll_filter_content_time);
            otherFilterLayout = contentView.findViewById(R.id.ll_other);
            ((TextView) timeFilterLayout.findViewById(R.id.tv_filter_time_title)).setText("");
            RecyclerView recyclerView = timeFilterLayout.findViewById(R.id.rv_data_time);
            RecyclerView outTimeRecycler = timeFilterLayout.findViewById(R.id.rv_data_out_time);
            ((LinearLayout) timeFilterLayout.findViewById(R.id.ll_out_time)).setVisibility(View.GONE);

            recyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            recyclerView.addItemDecoration(spaceDecoration);
            timeAdapter = new DataTypeAdapter(dateOptions);
            recyclerView.setAdapter(timeAdapter);
            timeAdapter.setOnItemClickListener((adapter, view, position) -> onTimeItemClick(adapter, view, position));

            otherRecycler = otherFilterLayout.findViewById(R.id.rv_data_other);
            otherRecycler.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            otherRecycler.addItemDecoration(spaceDecoration);
            sendTypeAdapter = new DataTypeAdapter(sendTypeOptions);
            accountAdapter = new AccountAdapter(accountOptions);
            sendTypeAdapter.setOnItemClickListener((adapter, view, position) -> onSendTypeItemClick(adapter, view, position));
            accountAdapter.setOnItemClickListener((adapter, view, position) -> onAccountItemClick(adapter, view, position));

            // 空视图点击消除filterWindow
            maskView.setOnClickListener(view -> onDismissFilterClick(view));
            LinearLayout ll_filter_time = contentView.findViewById(R.id.ll_filter_time);
            LinearLayout ll_filter_express = contentView.findViewById(R.id.ll_filter_express);
            LinearLayout ll_filter_account = contentView.findViewById(R.id.ll_filter_account);
            ll_filter_time.setOnClickListener(view -> onTimeTabClick(ll_filter_express, ll_filter_account, view));
            ll_filter_express.setOnClickListener(view -> onExpressTabClick(ll_filter_time, ll_filter_account, view));
            ll_filter_account.setOnClickListener(view -> onAccountTabClick(ll_filter_time, ll_filter_express, view));

            contentView.findViewById(R.id.btn_filter_send_record).setOnClickListener(view -> onSendRecordTabClick(view));

            filterWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            int color = 0;
            ColorDrawable drawable = new ColorDrawable(color);
            filterWindow.setBackgroundDrawable(drawable);
            filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        showFilterTab(tab, true);
        filterWindow.showAsDropDown(filterView);
    }

    private void onTimeTabClick(LinearLayout ll_filter_express, LinearLayout ll_filter_account, View view) {
        ll_filter_express.setSelected(false);
        ll_filter_account.setSelected(false);
        view.setSelected(true);
        showFilterTab(1, false);
    }

    private void onExpressTabClick(LinearLayout ll_filter_time, LinearLayout ll_filter_account, View view) {
        ll_filter_time.setSelected(false);
        ll_filter_account.setSelected(false);
        view.setSelected(true);
        showFilterTab(2, false);
    }

    private void onAccountTabClick(LinearLayout ll_filter_time, LinearLayout ll_filter_express, View view) {
        ll_filter_time.setSelected(false);
        ll_filter_express.setSelected(false);
        view.setSelected(true);
        showFilterTab(3, false);
    }

    private void onSendRecordTabClick(View view) {
        view.setSelected(true);
        showFilterTab(-1, false);
    }

    private void onDismissFilterClick(View view) {
        filterWindow.dismiss();
    }

    /**
     * Makes a non-custom date option the only checked one. The custom option (7) is left unchecked
     * so the full popup can collect the dates first. A scratch FilterState only carries the chosen
     * type to applyFilterChange; the real filterState is updated from the checked options inside
     * applyFilters.
     */
    private void onTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> list = adapter.getData();
        TimeList item = list.get(position);
        // 自定义时间(7)需在筛选弹窗中选择，不直接选中
        if (7 != item.getDate_type()) {
            for (TimeList model : list) {
                model.setCheck(false);
            }
            item.setCheck(true);
            timeAdapter.notifyDataSetChanged();
        }
        FilterState state = new FilterState();
        state.setDateType(item.getDate_type());
        applyFilterChange(1, state);
    }

    /**
     * Checks only the clicked send type and applies it at once through applyFilters; the scratch
     * FilterState only passes the value along.
     */
    private void onSendTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> items = adapter.getData();
        for (TimeList item : items) {
            item.setCheck(false);
        }
        TimeList item = items.get(position);
        item.setCheck(true);
        sendTypeAdapter.notifyDataSetChanged();
        FilterState state = new FilterState();
        state.setSendType(item.getSend_type());
        applyFilterChange(3, state);
    }

    /**
     * Same pattern for accounts: the clicked account becomes the only checked one, and the filters
     * are applied at once.
     */
    private void onAccountItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<AccountList> items = adapter.getData();
        for (AccountList item : items) {
            item.setCheck(false);
        }
        AccountList item = items.get(position);
        item.setCheck(true);
        accountAdapter.notifyDataSetChanged();
        FilterState state = new FilterState();
        state.setAccountId(item.getZid());
        applyFilterChange(4, state);
    }

    /**
     * Always closes the quick window. Only a time change to the custom type 7 opens the full popup
     * in INTIME mode to pick the range; every other change applies the checked options at once.
     */
    private void applyFilterChange(int tab, FilterState state) {
        if (state == null) {
            return;
        }
        FilterPopupWindow.ShowFilterType type = null;
        if (tab == 1) {
            if (7 == state.getDateType()) {
                type = FilterPopupWindow.ShowFilterType.INTIME;
            }
        }
        filterWindow.dismiss();
        if (type != null) {
            showFilterPopup(getView().getFilterAnchor(), type);
        } else {
            applyFilters();
        }
    }

    /**
     * Handles a click in the search-mode grid. It checks that tab, makes sure the settings row is
     * saved and stores the index; for index 0 it also resets the stockManageIndex2 column to its
     * default, so LitePal writes the 0. The update runs asynchronously by base id. The search text
     * is cleared if present and the hint updated before the grid closes.
     */
    private void onSendRecordItemClick(BaseQuickAdapter adapter, View view, int position) {
        setSelectedStockTab(position);
        if (settings == null || !settings.isSaved()) {
            if (settings == null) {
                settings = new SettingLitepal();
            }
            settings.save();
        }
        settings.setStockManageIndex2(position);
        if (position == 0) settings.setToDefault("stockManageIndex2");
        settings.updateAsync(settings.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {

            }
        });
        if (!StringUtils.isEmpty(getView().getEditText().getText().toString())) {
            getView().getEditText().setText("");
        }
        updateSearchHint(position);
        sendRecordPopup.dismiss();
    }

    private void onSendRecordMaskClick(View view) {
        sendRecordPopup.dismiss();
    }

    /**
     * Shows the search-mode grid below totalView. The popup and its adapter are built once over
     * stockTabs. Each call refreshes the adapter so the checked tab is current, then turns the
     * arrow to 180 degrees; dismissing turns it back.
     */
    public void showSendRecordWindow(View totalView) {
        Activity activity = getView().getActivity();
        int spaceSize = ScreenUtils.dp2px(activity, 5.0f);
        SpaceDecoration spaceDecoration = new SpaceDecoration(spaceSize);
        if (sendRecordPopup == null) {
            View contentView = View.inflate(activity, R.layout.filter_send_record_grid, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_send_record_list);
            View maskView = contentView.findViewById(R.id.maskView); // 空视图遮罩
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            sendRecordAdapter = new FilterSendRecordAdapter(stockTabs);
            recyclerView.setAdapter(sendRecordAdapter);
            recyclerView.addItemDecoration(spaceDecoration);
            sendRecordAdapter.setOnItemClickListener((adapter1, view, position) -> onSendRecordItemClick(adapter1, view, position));
            maskView.setOnClickListener(view -> onSendRecordMaskClick(view));

            sendRecordPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            int color = 0;
            ColorDrawable drawable = new ColorDrawable(color);
            sendRecordPopup.setBackgroundDrawable(drawable);
            sendRecordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        rotateArrow(false);
                    }
                }
            });
        }
        if (sendRecordAdapter != null) {
            sendRecordAdapter.notifyDataSetChanged();
        }
        sendRecordPopup.showAsDropDown(totalView);
        rotateArrow(true);
    }

    /**
     * Animates the arrow about its centre over 300 ms: 0 to 180 degrees when opening and back when
     * closing. fillAfter keeps the end angle.
     */
    public void rotateArrow(boolean rotate) {
        ImageView arrow = getView().getImageView();
        if (rotate) {
            RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            arrow.startAnimation(animation);
        } else {
            RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            arrow.startAnimation(animation);
        }
    }

    /**
     * Builds the full filter popup once, enabling the account section when the account type is 1.
     * On confirm, the popup's dates are copied into startDate and endDate, and each shared option
     * list is cleared and refilled from the popup so the same list objects remain; then
     * applyFilters runs. Every call passes the current lists, dates, tab tag and mode.
     */
    public void showFilterPopup(View view, FilterPopupWindow.ShowFilterType type) {
        if (filterPopup == null) {
            FilterPopupWindow.FilterConfig config = new FilterPopupWindow.FilterConfig(-1, -1, true, settings.getAccountType() == 1, FilterPopupWindow.FilterWindowType.PULL_MANAGE);
            filterPopup = new FilterPopupWindow(getView().getActivity(), config, new FilterPopupWindow.FilterListener() {
                @Override
                public void onConfirm() {
                    startDate = filterPopup.getStartDate();
                    endDate = filterPopup.getEndDate();
                    dateOptions.clear();
                    dateOptions.addAll(filterPopup.getInTimeList());
                    sendTypeOptions.clear();
                    sendTypeOptions.addAll(filterPopup.getSendModeList());
                    accountOptions.clear();
                    accountOptions.addAll(filterPopup.getAccountAllList());
                    faceTypeOptions.clear();
                    faceTypeOptions.addAll(filterPopup.getFaceSheetList());
                    sendStateOptions.clear();
                    sendStateOptions.addAll(filterPopup.getPickupStatusList());
                    applyFilters();
                }
            });
        }
        FilterPopupWindow.FilterParams params = new FilterPopupWindow.FilterParams();
        params.outTime = false;
        params.pickupCode = selectedTabLayout == null ? "0" : selectedTabLayout.getTag().toString();
        params.inTimeList = dateOptions;
        params.sendModeList = sendTypeOptions;
        params.accountList = accountOptions;
        params.faceSheetList = faceTypeOptions;
        params.pickupStatusList = sendStateOptions;
        params.startDate = startDate;
        params.endDate = endDate;
        params.mode = type;
        filterPopup.show(params, view, 5, 0, 0);
    }

    /**
     * Turns the checked options into filterState and reloads. When nothing is checked, the
     * fallbacks are date type 0 (not sent), send type 0, account "0", face type 2 and send state
     * 2. A custom range that fails validation returns early, so no other filter changes. Otherwise
     * the three summary labels and the date tag are updated, the send-state row is synced and page
     * 1 is loaded.
     */
    private void applyFilters() {
        int dateType = 0;
        String summary = "";
        for (int i = 0; i < dateOptions.size(); i++) {
            TimeList item = dateOptions.get(i);
            if (item.isCheck()) {
                dateType = item.getDate_type();
                summary = item.getName();
                break;
            }
        }
        if (dateType == 7) {
            if (!validateDateRange(startDate, endDate)) {
                return;
            }
            filterState.setStartDateRange(startDate, endDate);
            summary = getDateRangeText();
        }
        filterState.setDateType(dateType);
        int sendType = 0;
        String sendTypeText = "";
        for (int i = 0; i < sendTypeOptions.size(); i++) {
            TimeList item = sendTypeOptions.get(i);
            if (item.isCheck()) {
                sendType = item.getSend_type();
                sendTypeText = item.getName();
                break;
            }
        }
        filterState.setSendType(sendType);
        String accountId = "0";
        String account = "";
        for (int i = 0; i < accountOptions.size(); i++) {
            AccountList item = accountOptions.get(i);
            if (item.isCheck()) {
                accountId = item.getZid();
                account = item.getNickname();
                break;
            }
        }
        filterState.setAccountId(accountId);
        int faceType = 2;
        for (int i = 0; i < faceTypeOptions.size(); i++) {
            TimeList item = faceTypeOptions.get(i);
            if (item.isCheck()) {
                faceType = item.getFace_type();
                break;
            }
        }
        filterState.setThirdParty(faceType);
        // Outside tab "2", sendState is set to 2, but loadPullList does not send it for other
        // tabs.
        int sendState = 2;
        String tab = selectedTabLayout == null ? "0" : selectedTabLayout.getTag().toString();
        if (isSendStateTag(tab)) {
            for (int i = 0; i < sendStateOptions.size(); i++) {
                TimeList item = sendStateOptions.get(i);
                if (item.isCheck()) {
                    sendState = item.getSend_state();
                    break;
                }
            }
        }
        filterState.setSendState(sendState);
        if (getView() != null) {
            getView().getTextViews().get(0).setText(summary);
            getView().getTextViews().get(0).setTag(dateType);
            getView().getTextViews().get(1).setText(sendTypeText);
            getView().getTextViews().get(2).setText(account);
            updateSendStateVisibility();
            loadPullList(DEFAULT_PAGE_NO, true);
        }
    }

    /**
     * Returns null when either stored date fails to parse; otherwise it formats both dates with
     * DateFormatter.formatTime.
     */
    private String getDateRangeText() {
        Date start = null, end = null;
        try {
            start = dateFormat.parse(startDate);
            end = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (start == null || end == null) {
            return null;
        }
        return String.format("", DateFormatter.formatTime(start.getTime()), DateFormatter.formatTime(end.getTime()));
    }

    /**
     * Offers each of statuses 2 to 5 except the current one, so a row in state 4 gets 2, 3 and 5.
     * The position passed to the callback decides the scope: a negative value means every checked
     * row, joined with commas into one updatePullThree call; otherwise only that row changes, if
     * it is still in range. An empty list does nothing.
     */
    public void showSendStateDialog(int currentState, int position) {
        List<SignBean> stateList = new ArrayList<>();
        SignBean state = new SignBean();
        if (currentState != 2) {
            state.setStatus(2);
            state.setText("");
            stateList.add(state);
        }
        if (currentState != 3) {
            state = new SignBean();
            state.setStatus(3);
            state.setText("");
            stateList.add(state);
        }
        if (currentState != 4) {
            state = new SignBean();
            state.setStatus(4);
            state.setText("");
            stateList.add(state);
        }
        if (currentState != 5) {
            state = new SignBean();
            state.setStatus(5);
            state.setText("");
            stateList.add(state);
        }
        SignDialog signDialog = new SignDialog(getView().getActivity());
        signDialog.showWithItems(stateList, (bean, pos) -> {
            if (takeResult == null || takeResult.getList() == null || takeResult.getList().size() == 0) {
                return;
            }
            if (pos < 0) {
                StringBuilder sb = new StringBuilder();
                List<HttpTakeResult.TakeList> list = takeResult.getList().subList(0, takeResult.getList().size());
                for (int i = 0, len = list.size(); i < len; i++) {
                    if (list.get(i).isChecked()) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(list.get(i).getRid());
                    }
                }
                if (sb.length() > 0) {
                    updatePullThree(sb.toString(), bean.getStatus(), false);
                } else {
                    getView().showToast("没有选中标记的信息");
                }
            } else {
                if (takeResult.getList().size() > pos) {
                    updatePullThree(takeResult.getList().get(pos).getRid(), bean.getStatus(), false);
                }
            }
        }, position);
    }

    /**
     * Picks up every checked row at once through updatePullFour with state 3 and reason code 30,
     * the same code the camera pickup sends. The rids are joined with commas; with none checked,
     * only a toast appears.
     */
    private void pullCheckedItems(View v) {
        moreActionsPopup.dismiss();
        StringBuilder sb = new StringBuilder();
        List<HttpTakeResult.TakeList> list = takeResult.getList().subList(0, takeResult.getList().size());
        for (int i = 0, len = list.size(); i < len; i++) {
            if (list.get(i).isChecked()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(list.get(i).getRid());
            }
        }
        if (sb.length() > 0) {
            updatePullFour(sb.toString(), 3, 30, "");
        } else {
            getView().showToast("没有选中的信息");
        }
    }


    /**
     * Opens the reason filter for the current tab. State 2 reuses the not-taken dialog preset with
     * notReason; state 5 creates a new rejection dialog preset with rejectReason. A choice sets
     * that reason, which zeroes the other, and reloads page 1 without the overlay.
     */
    private void onFilterReasonClick(View view) {
        moreActionsPopup.dismiss();
        if (filterState.receiveState == 2) {
            if (notTakenDialog == null) {
                notTakenDialog = new FilterNotTakenDialog(getView().getActivity());
            }
            notTakenDialog.showChecked(filterState.notReason);
            notTakenDialog.setOnStatusClickListener(new FilterNotTakenDialog.OnStatusClickListener() {
                @Override
                public void onStatusClick(int status) {
                    notTakenDialog.dismiss();
                    filterState.setNotReason(status);
                    loadPullList(DEFAULT_PAGE_NO, false);
                }
            });
        } else if (filterState.receiveState == 5) {
            FilterRejectReasonDialog rejectReasonDialog = new FilterRejectReasonDialog(getView().getActivity());
            rejectReasonDialog.showChecked(filterState.getRejectReason());
            rejectReasonDialog.setOnStatusClickListener(new FilterRejectReasonDialog.OnStatusClickListener() {
                @Override
                public void onStatusClick(int status) {
                    rejectReasonDialog.dismiss();
                    filterState.setRejectReason(status);
                    loadPullList(DEFAULT_PAGE_NO, false);
                }
            });
        }
    }


    /**
     * Collects the checked rids first, and only if there are any does the reason list open. Status
     * 4 is sent through updatePullThree without reasons, other statuses through updatePullFour
     * with the chosen reason; the activity is checked before either request.
     */
    private void pullCheckedWithReason(View v) {
        moreActionsPopup.dismiss();
        StringBuilder sb = new StringBuilder();
        List<HttpTakeResult.TakeList> list = takeResult.getList().subList(0, takeResult.getList().size());
        for (int i = 0, len = list.size(); i < len; i++) {
            if (list.get(i).isChecked()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(list.get(i).getRid());
            }
        }
        if (sb.length() > 0) {
            reasonDialog = new ReasonListDialog(getView().getActivity());
            reasonDialog.show();
            reasonDialog.setOnStatusClickListener((status, reasonId, reasonText) -> {
                if (reasonDialog != null) {
                    reasonDialog.dismiss();
                    reasonDialog = null;
                }
                if (getView().getActivity() == null || getView().getActivity().isFinishing() || getView().getActivity().isDestroyed()) {
                    return;
                }
                if (status == 4) {
                    updatePullThree(sb.toString(), status, false);
                } else {
                    updatePullFour(sb.toString(), status, reasonId, reasonText);
                }
            });
        } else {
            getView().showToast("没有选中的信息");
        }
    }

    /**
     * Opens customer editing only for rows whose mobile passes PhoneUtils.isMobile, with request
     * code 24. The row position travels as the pos extra. Role details are added only when
     * present: a nickname only alongside a non-empty cid, a group name only alongside a non-empty
     * gid, and localId when the role is stored locally.
     */
    public void openCustomerModify(int position) {
        if (takeResult == null || takeResult.getList() == null) {
            return;
        }
        if (takeResult.getList().size() <= position) {
            return;
        }
        HttpTakeResult.TakeList item = takeResult.getList().get(position);
        if (!PhoneUtils.isMobile(item.getMobile())) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity2.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", position);
        intent.putExtra("mobile", item.getMobile());
        if (item.getRole() != null) {
            if (!StringUtils.isEmpty(item.getRole().getCid())) {
                intent.putExtra("", item.getRole().getCid());
                if (!StringUtils.isEmpty(item.getRole().getNick_name())) {
                    intent.putExtra("nickName", item.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(item.getRole().getGid())) {
                intent.putExtra("", item.getRole().getGid());
                if (!StringUtils.isEmpty(item.getRole().getGroup_name())) {
                    intent.putExtra("group_name", item.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(item.getRole().getRemark())) {
                intent.putExtra("remark", item.getRole().getRemark());
            }
            if (item.getRole().isSaved()) {
                intent.putExtra("localId", item.getRole().getBaseId());
            }
        }
        getView().getActivity().startActivityForResult(intent, 24);
    }

    // 单项操作：0勾选 1拍照 2看图 3改状态 4打电话 5客户信息 21展开内容 22回复 23复制单号
    public void handleItemAction(int action, int position) {
        // Case 3 repeats the row-button logic for a position. State 2 picks up with the same
        // untaken count and warning, except that the warning branch sets spinner 1 to index 2
        // instead of checking search tab 0. State 3 confirms a revert to 2, and other states open
        // the status dialog.
        switch (action) {
            case 0:
                toggleItemChecked(position);
                break;
            case 1:
                scanWithCamera(position, false);
                break;
            case 2:
                previewImage(position);
                break;
            case 3:
                if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
                    int receiveState = takeResult.getList().get(position).getReceive_state();
                    String mobile = takeResult.getList().get(position).getMobile();
                    if (receiveState == 2) {
                        int untakenCount = 0;
                        for (HttpTakeResult.TakeList item : takeResult.getList()) {
                            if (item.getMobile().equals(mobile) && item.getReceive_state() == 2) {
                                untakenCount++;
                            }
                        }
                        if (!StringUtils.isEmpty(filterState.getMobileFour()) && untakenCount > 1 && !mobile.contains("*")) {
                            filterState.setMobileFour(mobile);
                            getView().getEditText().setText(mobile);
                            getView().getSpinner(1).setSelectIndex(2);
                            getView().showWarning("该手机号还有其他未取件，请做处理");
                        }
                        updatePullThree(takeResult.getList().get(position).getRid(), 3, untakenCount > 1);
                    } else if (receiveState == 3) {
                        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                        messageDialog.setCanceledOnTouchOutside(false);
                        messageDialog.setCancelable(false);
                        messageDialog.showMessage(
                                "",
                                "是否更改为\"未取件\"状态",
                                "",
                                "",
                                new MessageDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object obj) {
                                        updatePullThree(takeResult.getList().get(position).getRid(), 2, false);
                                    }
                                },
                                null,
                                null
                        );
                    } else {
                        showSendStateDialog(receiveState, position);
                    }
                }
                break;
            case 4:
                CommonUtils.requestPermissions(getView().getActivity(), new String[]{"android.permission.CALL_PHONE"}, new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        callPhone(position);
                    }
                });
                break;
            case 5:
                openCustomerModify(position);
                break;
            // Toggles the row's expanded content and redraws that row.
            case 21:
                if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
                    HttpTakeResult.TakeList item = takeResult.getList().get(position);
                    item.setShowContent(!item.isShowContent());
                    listAdapter.notifyItemChanged(position);
                }
                break;
            // Reply is refused for failed sends (send_state 3). Send type 2 opens chat only when
            // sms_send is 1; other send types open chat directly.
            case 22:
                if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position) {
                    HttpTakeResult.TakeList item = takeResult.getList().get(position);
                    if (item.getSend_state() != 3) {
                        if (item.getSend_type() == 2) {
                            if (item.getSms_send() == 1) {
                                openChat(item);
                                break;
                            }
                            getView().showToast("群呼不能跳转到回复界面");
                            break;
                        }
                        openChat(item);
                        break;
                    }
                    getView().showToast("发送已失败，不能跳转回复界面");
                }
                break;
            case 23:
                copyTicketNo(position);
                break;
            default:
                break;
        }
    }

    /**
     * Delegates to the static TakeList.updateResultMark with true. It is called after each
     * successful load and skipped when no rows exist.
     */
    private void updateResultMark() {
        if (takeResult != null && takeResult.getList().size() != 0) {
            HttpTakeResult.TakeList.updateResultMark(takeResult, true);
        }
    }

    /**
     * Loads page targetPage with the current filters. Any earlier pull request is cancelled by
     * tag, so only the latest response updates the list. The overlay is shown only when
     * showLoading is set and the refresh layout is idle; a pull or load-more gesture in progress
     * skips it.
     */
    public void loadPullList(int targetPage, boolean showLoading) {
        HttpRequest.cancelByTag("record/pull");
        if (showLoading && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, true);
        }
        HttpSubscriber<HttpTakeResult> subscriber = new HttpSubscriber<HttpTakeResult>(getView().getActivity()) {
            // Ends the refresh with size -1, which counts as a short page and disables load-more,
            // and clears the list when page 1 was requested. A pending keyboard request is served
            // here too.
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefresh(targetPage, -1);
                    if (targetPage == DEFAULT_PAGE_NO) {
                        resetList();
                    }
                    if (searchRequested) {
                        searchRequested = false;
                        showSearchKeyboard();
                    }
                }
            }

            // Shows the error text, then ends the refresh and clears page 1 in the same way.
            @Override
            public void showError(int code, String errorData) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    if (StringUtils.isEmpty(errorData)) {
                        getView().showToast("");
                    } else {
                        getView().showToast(errorData);
                    }
                    finishRefresh(targetPage, -1);
                    if (targetPage == DEFAULT_PAGE_NO) {
                        resetList();
                    }
                    if (searchRequested) {
                        searchRequested = false;
                        showSearchKeyboard();
                    }
                }
            }

            // Clears dirty first, so the next load-more continues from pageNo. A page-1 response
            // resets the list and counters and copies in the new data; later pages are appended.
            // The refresh ends with the returned row count, and pageNo advances only when rows
            // came back.
            @Override
            public void showResult(HttpResult<HttpTakeResult> result) {
                filterState.dirty = false;
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        finishRefresh(targetPage, -1);
                    } else {
                        if (targetPage == DEFAULT_PAGE_NO) {
                            resetList();
                            takeResult.copyResult(result.getData());
                            updateCountTabs();
                        } else {
                            takeResult.addResult(result.getData());
                        }
                        listAdapter.notifyDataSetChanged();
                        finishRefresh(targetPage, result.getData().getList() == null ? 0 : result.getData().getList().size());
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            pageNo = targetPage;
                        }
                        updateResultMark();
                        // On the picked-up tab, button 0 is hidden and button 1 shown; other tabs
                        // show both.
                        if (filterState.receiveState == 3) {
                            getView().getButton(1).setVisibility(View.VISIBLE);
                            getView().getButton(1).setText("");
                            getView().getButton(0).setVisibility(View.GONE);
                        } else {
                            getView().getButton(1).setVisibility(View.VISIBLE);
                            getView().getButton(1).setText("");
                            getView().getButton(0).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    finishRefresh(targetPage, -1);
                    if (targetPage == DEFAULT_PAGE_NO) {
                        resetList();
                    }
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                }

                if (searchRequested) {
                    searchRequested = false;
                    showSearchKeyboard();
                }

            }

            @Override
            public HttpTakeResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = CommonUtils.getLenientGson();
                    return gson.fromJson(data, new TypeToken<HttpTakeResult>() {
                    }.getType());
                }
                return null;
            }


        };
        // With FilterState defaults and no tab chosen, the request is page 1, num 20, date_type 5
        // and is_third 2. receive_state 1, send_type 0, the zero reasons and account "-1" are
        // omitted.
        Map<String, Object> params = new HashMap<>();
        params.put("page", targetPage);
        params.put("num", pageSize);
        if (filterState.receiveState > 1) {
            params.put("receive_state", filterState.receiveState);
        }
        if (filterState.dateType > 0) {
            params.put("date_type", filterState.dateType);
            if (filterState.dateType == 7) {
                params.put("time_star", filterState.getStartDate());
                params.put("time_end", filterState.getEndDate());
            }
        }
        if (filterState.notReason != 0) {
            params.put("not_reason", filterState.notReason);
        }
        params.put("is_third", filterState.getThirdParty());
        if (filterState.getRejectReason() != 0) {
            params.put("reject_reason", filterState.getRejectReason());
        }
        if (filterState.sendType > 0) {
            params.put("send_type", filterState.sendType);
        }
        String tab = selectedTabLayout == null ? "0" : selectedTabLayout.getTag().toString();
        if (isSendStateTag(tab)) {
            params.put("send_state", filterState.getSendState());
        }
        // 账号选择，"-1" 表示不限
        if (!StringUtils.isEmpty(filterState.getAccountId()) && !StringUtils.equals("-1", filterState.getAccountId())) {
            params.put("", filterState.getAccountId());
        }

        // Sends only the first non-empty search term, in this order: mobile, ticket_no, send_no,
        // search_key, mobile_four, ticket_four.
        if (!StringUtils.isEmpty(filterState.mobile)) {
            params.put("mobile", filterState.mobile);
        } else if (!StringUtils.isEmpty(filterState.ticketNo)) {
            params.put("ticket_no", filterState.ticketNo);
        } else if (!StringUtils.isEmpty(filterState.sendNo)) {
            params.put("send_no", filterState.sendNo);
        } else if (!StringUtils.isEmpty(filterState.searchKey)) {
            params.put("search_key", filterState.searchKey);
        } else if (!StringUtils.isEmpty(filterState.mobileFour)) {
            params.put("mobile_four", filterState.mobileFour);
        } else if (!StringUtils.isEmpty(filterState.ticketFour)) {
            params.put("ticket_four", filterState.ticketFour);
        }

        new HttpRequest.Builder()
                .baseUrl("https://api.example/newapi/mobile/")
                .path("record/pull")
                .params(params)
                .post()
                .tag("record/pull")
                .lifecycle(getBaseView())
                .build()
                .subscribe(subscriber);
    }

    /**
     * Empties the shared list and sets all counters to -1, so updateCountTabs shows 0, then
     * redraws. When the total view is found, it also resets the total, the select-all icon and the
     * cancel button.
     */
    public void resetList() {
        if (takeResult != null && takeResult.getList() != null) {
            takeResult.getList().clear();
            takeResult.setAll_num(-1);
            takeResult.setPull_num(-1);
            takeResult.setRejection_num(-1);
            takeResult.setUnsigned_num(-1);
            takeResult.setUnpull_num(-1);
            listAdapter.notifyDataSetChanged();
            TextView total = getView().getActivity().findViewById(R.id.activity_take_manage_tv_total);
            TextView cancel = getView().getActivity().findViewById(R.id.activity_take_manage_tv_cancel);
            ImageView check = getView().getActivity().findViewById(R.id.iv_check);
            if (total != null) {
                total.setText("");
                check.setSelected(false);
                cancel.setVisibility(View.GONE);
            }
        }
        updateCountTabs();
    }

    /**
     * With the layout idle, hides the overlay and sets no-more-data when size is below pageSize:
     * 20 rows keep load-more, while -1 or 0 disable it. During a gesture, finishPage ends that
     * gesture instead.
     */
    private void finishRefresh(int targetPage, int size) {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
            if (size < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            finishPage(targetPage, size);
        }
    }

    /**
     * Page 1 ends a pull-to-refresh and scrolls back to the top. Any other page, including the 0
     * passed by the state-change requests, ends a load-more; both paths set no-more-data from the
     * size.
     */
    private void finishPage(int targetPage, int size) {
        if (targetPage == DEFAULT_PAGE_NO) {
            getView().getRefreshLayout().finishRefresh(1);
            if (size < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (size < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * Changes the receive state of one rid or of a comma-separated list of rids; a custom date
     * range adds its start as time_change. On success, a pickup (state 3) sets sound status 4 and,
     * when the phone number has other untaken rows, schedules a delayed alert. Then autoRefresh
     * triggers onRefresh, which reloads page 1.
     */
    public void updatePullThree(String rid, int receiveState, final boolean hasOtherUntaken) {
        HttpRequest.cancelByTag("record/changePullThree");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, false);
        }
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefresh(0, 0);
                    getView().showToast("");
                }
            }

            @Override
            public void showError(int code, String errorData) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(StringUtils.isEmpty(errorData) ? "" : errorData);
                    finishRefresh(0, 0);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                finishRefresh(0, 0);
                if (result != null && result.isSuccessfully()) {
                    if (receiveState == 3) {
                        getView().getSoundHelper().setStatus(4);
                        if (hasOtherUntaken) {  // 延迟提示该手机号还有其他未取件
                            // The two-second wait runs on a new thread, leaving the main thread
                            // free. The alert is posted back with runOnUiThread and skipped if the
                            // view is gone.
                            Thread t = new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        Thread.sleep(2 * 1000);
                                        if (getView() != null) {
                                            getView().getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getView() != null) {
                                                        getView().showAlert("该手机号还有其他未取件，请做处理");
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            t.start();
                        }
                    }
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("receive_state", receiveState);
        params.put("", rid);
        if (filterState.dateType == 7) {
            params.put("time_change", filterState.getStartDate());
        }
        new HttpRequest.Builder()
                .baseUrl("https://api.example/api/mobile/")
                .path("record/changePullThree")
                .params(params)
                .post()
                .tag("record/changePullThree")
                .lifecycle(getBaseView())
                .build()
                .subscribe(subscriber);
    }

    /**
     * Works like updatePullThree, but against the reason endpoint: reason_state and reason_all are
     * added only when reasonState is not 0, and no delayed alert is scheduled.
     */
    public void updatePullFour(String rid, int receiveState, int reasonState, String reasonAll) {
        HttpRequest.cancelByTag("record/changePullFour");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, false);
        }
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefresh(0, 0);
                    getView().showToast("");
                }
            }

            @Override
            public void showError(int code, String errorData) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(StringUtils.isEmpty(errorData) ? "" : errorData);
                    finishRefresh(0, 0);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                finishRefresh(0, 0);
                if (result != null && result.isSuccessfully()) {
                    if (receiveState == 3) {
                        getView().getSoundHelper().setStatus(4);
                    }
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("receive_state", receiveState);
        params.put("", rid);
        if (filterState.dateType == 7) {
            params.put("time_change", filterState.getStartDate());
        }
        if (reasonState != 0) {
            params.put("reason_state", reasonState);
            params.put("reason_all", reasonAll);
        }
        new HttpRequest.Builder()
                .baseUrl("https://api.example/api/mobile/")
                .path("record/changePullFour")
                .params(params)
                .post()
                .tag("record/changePullFour")
                .lifecycle(getBaseView())
                .build()
                .subscribe(subscriber);
    }


    /**
     * Camera variant of updatePullFour, used by uploadFile. It always sends reason code 30 with a
     * fixed auto-pickup text, starts the refresh before setting the sound, and schedules the same
     * delayed alert when hasOtherUntaken is true.
     */
    public void updatePullFourByCamera(String rid, int receiveState, int reasonState, final boolean hasOtherUntaken) {
        HttpRequest.cancelByTag("record/changePullFour");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, false);
        }
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefresh(0, 0);
                    getView().showToast("");
                }
            }

            @Override
            public void showError(int code, String errorData) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(StringUtils.isEmpty(errorData) ? "" : errorData);
                    finishRefresh(0, 0);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                finishRefresh(0, 0);
                if (result != null && result.isSuccessfully()) {
                    getView().getRefreshLayout().autoRefresh();
                    if (receiveState == 3) {
                        getView().getSoundHelper().setStatus(4);
                        if (hasOtherUntaken) {  // 延迟提示该手机号还有其他未取件
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2 * 1000);
                                        if (getView() != null) {
                                            getView().getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getView() != null) {
                                                        getView().showAlert("该手机号还有其他未取件，请做处理");
                                                    }
                                                }
                                            });
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            t.start();
                        }
                    }
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("receive_state", receiveState);
        params.put("", rid);
        if (filterState.dateType == 7) {
            params.put("time_change", filterState.getStartDate());
        }
        params.put("reason_state", 30);
        params.put("reason_all", "拍照自动取件");
        new HttpRequest.Builder()
                .baseUrl("https://api.example/api/mobile/")
                .path("record/changePullFour")
                .params(params)
                .post()
                .tag("record/changePullFour")
                .lifecycle(getBaseView())
                .build()
                .subscribe(subscriber);
    }

    /**
     * Flag 0 unchecks every row and any other value checks them all; the total, the cancel button
     * and the select-all icon follow. An empty list returns early.
     */
    public void checkAll(int flag) {
        if (takeResult == null || takeResult.getList() == null || takeResult.getList().size() == 0) {
            return;
        }
        for (HttpTakeResult.TakeList item : takeResult.getList()) {
            if (flag == 0) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
        }
        listAdapter.notifyDataSetChanged();
        TextView total = getView().getActivity().findViewById(R.id.activity_take_manage_tv_total);
        TextView cancel = getView().getActivity().findViewById(R.id.activity_take_manage_tv_cancel);
        if (flag == 0) {
            total.setText("");
            cancel.setVisibility(View.GONE);
            getView().getIconView().setSelected(false);
        } else {
            getView().getIconView().setSelected(true);
            cancel.setVisibility(View.VISIBLE);
            total.setText("" + takeResult.getList().size() + ")");
        }
    }

    /**
     * A stored boolean preference picks PreviewScanSMS2Activity when true and
     * PreviewScanSMS3Activity otherwise; either starts with index 0.
     */
    private void openScanPreview(View view) {
        moreActionsPopup.dismiss();
        Intent intent;
        if (getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("kKeyIsScanPullUseOldversion", false)) {
            intent = new Intent(getView().getActivity(), PreviewScanSMS2Activity.class);
        } else {
            intent = new Intent(getView().getActivity(), PreviewScanSMS3Activity.class);
        }
        intent.putExtra("index", 0);
        getView().getActivity().startActivity(intent);
    }

    /**
     * Maps the search tab index to a FilterState setter: 0 is the last four of a phone, 1 the send
     * number, 2 a free search key, 3 a full mobile, 4 the last four of a ticket and 5 a full
     * ticket. Unknown indexes use the send number, and each setter clears the other terms.
     */
    public void setFilterValue(String text, int type) {
        switch (type) {
            case 0:
                filterState.setMobileFour(text);
                break;
            case 1:
                filterState.setSendNo(text);
                break;
            case 2:
                filterState.setSearchKey(text);
                break;
            case 3:
                filterState.setMobile(text);
                break;
            case 4:
                filterState.setTicketFour(text);
                break;
            case 5:
                filterState.setTicketNo(text);
                break;
            default:
                filterState.setSendNo(text);
                break;
        }
    }

    /**
     * Returns the part before "%_%" of the first key, in insertion order, whose value contains
     * targetValue: a key "7%_%x" gives "7", and a key with no separator is returned whole. A null
     * map, an empty map, an empty target or no match gives null.
     */
    public String findKeyContaining(LinkedHashMap<String, String> result, String targetValue) {
        if (result == null || result.size() == 0 || StringUtils.isEmpty(targetValue)) {
            return null;
        }
        String indexKey = null;
        for (String key : result.keySet()) {
            if (result.get(key).contains(targetValue)) {
                indexKey = key;
                break;
            }
        }
        if (indexKey == null) {
            return null;
        }
        String[] strs = indexKey.split("%_%");
        return strs[0];
    }


    /**
     * Sends the checked rows to RepeatSendActivity through FieldFilter instead of Intent extras.
     * The rows are serialized without the fields FieldFilter excludes and parsed back into copies,
     * so the edits below leave the list untouched. Each copy gets create_time in seconds and, for
     * third-party rows (is_third "1"), listid from rid; the copies are then serialized again and
     * saved. Request code 17.
     */
    public void openRepeatSend() {
        if (takeResult == null || takeResult.getList() == null || takeResult.getList().size() == 0) {
            return;
        }
        List<HttpTakeResult.TakeList> list = new ArrayList<>();
        for (int i = 0, len = takeResult.getList().size(); i < len; i++) {
            if (takeResult.getList().get(i).isChecked()) {
                list.add(takeResult.getList().get(i));
            }
        }
        if (list.size() == 0) {
            getView().showToast("请先选择需要发送的信息");
            return;
        }
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // A field without a name is skipped.
                        if (f == null || f.getName() == null) {
                            return true;
                        }
                        return FieldFilter.isExcluded(f.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
        String json2 = gson.toJson(list);
        Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
        List<HttpTakeResult.TakeList> objectList = CommonUtils.getLenientGson().fromJson(json2, new TypeToken<List<HttpTakeResult.TakeList>>() {
        }.getType());
        if (objectList != null) {
            for (HttpTakeResult.TakeList next : objectList) {
                next.setCreate_time("" + DateFormatter.parseMinuteToSeconds(next.getCreate_time()));
                if ("1".equals(next.getIs_third())) {
                    next.setListid(next.getRid());
                }
            }
        }
        json2 = gson.toJson(objectList);
        FieldFilter.getInstance().save(json2);
        getView().getActivity().startActivityForResult(intent, 17);
    }

    /**
     * Redraws every row when the item's repeat count is above 0, and only that row otherwise;
     * positions outside the list do nothing.
     */
    public void onCustomerUpdated(int position, CustomerLiteapl customer) {
        if (takeResult != null && takeResult.getList() != null && takeResult.getList().size() > position && position >= 0) {
            if (takeResult.getList().get(position).getRepeat() > 0) {
                listAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Reads the rid when the note is confirmed and sends it with the chosen status and reason
     * through updatePullFour.
     */
    private void showPickupNoteDialog(int position, List<HttpTakeResult.TakeList> list) {
        pickupNoteDialog = new PickupNoteDialog(getView().getActivity());
        pickupNoteDialog.show();
        pickupNoteDialog.setOnStatusClickListener((status, reasonId, reasonText) -> {
            pickupNoteDialog.dismiss();
            pickupNoteDialog = null;
            String rid = list.get(position).getRid();
            updatePullFour(rid, status, reasonId, reasonText);
        });
    }

    /**
     * Creates the details dialog once and reuses it for each row.
     */
    private void showPickupDetailsDialog(int position, List<HttpTakeResult.TakeList> list) {
        if (pickupDetailsDialog == null) {
            pickupDetailsDialog = new PickupDetailsDialog(getView().getActivity());
        }
        HttpTakeResult.TakeList item = list.get(position);
        pickupDetailsDialog.showDetails(item);
    }

    /**
     * 上传图片到 OSS
     *
     * @param rid         单据 id
     * @param configToken 上传配置
     * @param imageFile   图片文件
     */
    public void uploadFile(String rid, HttpOSSResult.OSSConfig configToken, File imageFile) {
        // Uploads the photo as a multipart form with the config's signed fields; the object key is
        // dir + savefile, and requests are tagged by host. The subscriber gets rid and the
        // resulting address host/dir+savefile, so showResult can update the matching row. With
        // host "h", dir "d/" and savefile "f.jpg", the address is "h/d/f.jpg".
        HttpRequest.cancelByTag(configToken.getHost());
        final Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("OSSAccessKeyId", configToken.getAccessid());
        requestParams.put("callback", configToken.getCallback());
        requestParams.put("policy", configToken.getPolicy());
        requestParams.put("signature", configToken.getSignature());
        requestParams.put("key", configToken.getDir() + configToken.getSavefile());
        requestParams.put("auto-orient", "0"); // 取消自动旋转
        Map<String, File> files = new HashMap<>();
        files.put("file", imageFile);
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    getView().showToast("");
                }
            }

            @Override
            public void showError(int code, String errorData) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    Logger.log(configToken.getDir() + configToken.getSavefile() + "");
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errorData)) {
                        getView().showToast("");
                    } else {
                        getView().showToast(errorData);
                    }
                }
            }

            // On success, finds the row by rid, marks it uploaded and sets its url to the new
            // address plus "?" and AppUtils.getUrlSuffix(). One-click pickup is decided here from
            // the row's state (2 or 4) and the pickup switch; the untaken rows for that mobile are
            // then counted and the row is picked up through updatePullFourByCamera. The list is
            // redrawn in every case.
            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    Logger.log(configToken.getDir() + configToken.getSavefile() + "");
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    String rid = "";
                    String url = "";
                    if (this.params != null) {
                        if (this.params.containsKey("")) {
                            rid = this.params.get("").toString();
                        }
                        if (this.params.containsKey("url")) {
                            url = this.params.get("url").toString();
                        }
                    }
                    boolean oneClick = false;
                    String mobile = "";
                    for (int i = 0; i < takeResult.getList().size(); i++) {
                        if (takeResult.getList().get(i).getRid().equals(rid)) {
                            int receiveState = takeResult.getList().get(i).getReceive_state();
                            oneClick = (receiveState == 2 || receiveState == 4) && getView().isPickupSwitchOn();
                            if (oneClick) {
                                mobile = takeResult.getList().get(i).getMobile();
                            }
                            if (!StringUtils.isEmpty(takeResult.getList().get(i).getUrl())) {
                                String suffix = AppUtils.getUrlSuffix();
                                String newSuffix = takeResult.getList().get(i).getUrl().endsWith(suffix) ? AppUtils.getUrlSuffix() : suffix;
                                takeResult.getList().get(i).setIs_upload(1);
                                takeResult.getList().get(i).setUrl(url + "?" + newSuffix);
                            } else {
                                takeResult.getList().get(i).setIs_upload(1);
                                takeResult.getList().get(i).setUrl(url + "?" + AppUtils.getUrlSuffix());
                            }
                            break;
                        }
                    }
                    if (oneClick) {

                        // 统计同一手机号的未取件数量
                        int mobileIsRepet = 0;
                        for (HttpTakeResult.TakeList item : takeResult.getList()) {
                            if (item.getMobile().equals(mobile)) {
                                if (item.getReceive_state() == 2) {
                                    mobileIsRepet = mobileIsRepet + 1;
                                }
                            }
                        }
                        // The immediate warning needs an active last-four phone search and an
                        // unmasked number; the delayed alert depends only on the count.
                        if (!StringUtils.isEmpty(filterState.getMobileFour()) && mobileIsRepet > 1 && !mobile.contains("*")) {
                            getView().showWarning("该手机号还有其他未取件，请做处理");
                        }

                        updatePullFourByCamera(rid, 3, 0, mobileIsRepet > 1);
                    }
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                }
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public String parseData(String data) {
                return data;
            }

            @Override
            public void onProgress(File file, long contentLength, long bytesRead, float progress, int id, int total) {

            }
        };
        Map<String, Object> subParams = new HashMap<>();
        subParams.put("", rid);
        subParams.put("isUpload", Boolean.TRUE);
        subParams.put("url", configToken.getHost() + "/" + configToken.getDir() + configToken.getSavefile());
        subscriber.setParams(subParams);
        new HttpRequest.Builder()
                .baseUrl(configToken.getHost())
                .path("")
                .params(requestParams)
                .files(files)
                .tag(configToken.getHost())
                .lifecycle(getBaseView())
                .build()
                .upload(subscriber);
    }

    /**
     * Asks the server for an upload config for the pending record, then hands over to uploadFile.
     * It needs a pending rid and an existing file, and it clears pendingRid before the request, so
     * a second call without a new camera grant does nothing. The rid and the file travel along as
     * subscriber params.
     */
    public void uploadPhoto(File file) {
        if (!StringUtils.isEmpty(pendingRid) && file != null && file.exists()) {
            Logger.log("获取上传配置:" + pendingRid);
            HttpRequest.cancelByTag("upload/miandan");
            getView().showLoading("获取配置信息中...", false, true);
            final Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("file[name]", file.getName());
            requestParams.put("file[size]", String.valueOf(file.length()));
            requestParams.put("file[type]", "image/jpeg");
            requestParams.put("", pendingRid);
            pendingRid = null;
            HttpSubscriber<HttpOSSResult> subscriber = new HttpSubscriber<HttpOSSResult>(getView().getActivity()) {
                @Override
                public void onSuccessView() {
                    if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        getView().hideLoading();
                        getView().showToast("");
                    }
                }

                // On failure with a known rid and an existing file, the rid becomes pending again
                // and a dialog asks whether to resubmit. The file is passed as the dialog's
                // object, so confirming calls uploadPhoto with it, while cancelling clears
                // pendingRid. Without a rid and file, only the error is shown.
                @Override
                public void showError(int code, String errorData) {
                    if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        getView().hideLoading();
                        if (StringUtils.isEmpty(errorData)) {
                            errorData = "";
                        }
                        String rid = "";
                        File file = null;
                        if (this.params != null) {
                            if (this.params.containsKey("")) {
                                rid = this.params.get("").toString();
                            }
                            if (this.params.containsKey("file")) {
                                file = (File) this.params.get("file");
                            }
                        }
                        Logger.log("" + rid + "");
                        if (!StringUtils.isEmpty(rid) && file != null && file.exists()) {
                            pendingRid = rid;
                            String msg = errorData + ",是否重新提交?";
                            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                            messageDialog.showMessage(
                                    "",
                                    msg,
                                    "",
                                    "",
                                    new MessageDialog.ConfirmCallback() {
                                        @Override
                                        public void onConfirm(Object obj) {
                                            onComplete();
                                            if (obj != null && obj instanceof File) {
                                                File file = (File) obj;
                                                if (file != null && file.exists()) {
                                                    uploadPhoto(file);
                                                }
                                            }
                                        }
                                    },
                                    new MessageDialog.CancelCallback() {
                                        @Override
                                        public void onCancel() {
                                            pendingRid = null;
                                        }
                                    },
                                    file
                            );
                        } else {
                            getView().showToast(errorData);
                        }
                    }
                }

                // Continues only when the response has data and the rid and file are still valid;
                // otherwise the overlay closes with a toast. A valid config switches to a new
                // overlay and starts uploadFile.
                @Override
                public void showResult(HttpResult<HttpOSSResult> result) {
                    if (result != null && result.isSuccessfully()) {
                        String rid = "";
                        File file = null;
                        if (this.params != null) {
                            if (this.params.containsKey("")) {
                                rid = this.params.get("").toString();
                            }
                            if (this.params.containsKey("file")) {
                                file = (File) this.params.get("file");
                            }
                        }
                        if (result.getData() == null || StringUtils.isEmpty(rid) || file == null || !file.exists()) {
                            getView().hideLoading();
                            getView().showToast("");
                            Logger.log("" + rid + "");
                            return;
                        }
                        onComplete();
                        getView().showLoading("", false, false);
                        uploadFile(this.params.get("").toString(), result.getData().getConfig(), file);
                    } else {
                        getView().hideLoading();
                        Logger.log("" + pendingRid + "");
                        getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                    }
                }

                @Override
                public HttpOSSResult parseData(String data) {
                    if (!StringUtils.isEmpty(data)) {
                        Gson gson = CommonUtils.getLenientGson();
                        return gson.fromJson(data, new TypeToken<HttpOSSResult>() {
                        }.getType());
                    }
                    return null;
                }
            };
            Map<String, Object> subParams = new HashMap<>();
            subParams.put("", requestParams.get("").toString());
            subParams.put("file", file);
            subscriber.setParams(subParams);
            new HttpRequest.Builder()
                    .baseUrl("https://api.example/api/mobile/")
                    .path("upload/miandan")
                    .params(requestParams)
                    .post()
                    .tag("upload/miandan")
                    .lifecycle(getBaseView())
                    .build()
                    .subscribe(subscriber);
        }
    }

    /**
     * Delegates to HttpRequest.cancelAll.
     */
    public void cancelAllRequests() {
        HttpRequest.cancelAll();
    }
}
