/*
 * Drives a paged parcel-pickup record list: it turns a chosen search mode, a typed keyword and a
 * filter panel into one LongSearch condition, posts it to the record/pull endpoint, and merges
 * each page into the shared HttpTakeResult that backs the RecyclerView adapter. Row buttons and
 * the "more" menu post status changes through changeReceiveState3 or changeReceiveState4, and a
 * successful change triggers autoRefresh, which reloads page 1. The photo flow runs in order:
 * openCamera stores pendingRid, uploadImage fetches an upload config for that rid, and uploadToOss
 * sends the file and may then mark the parcel picked up. initData must run first, because it
 * creates setting, gridBeans, searchCondition, result and the option lists that every other method
 * reads.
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
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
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
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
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
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.prinonia.xbd.view.widget.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.AppConstants;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;
import app.util.DateFormatter;
import app.util.PermissionHelper;
import app.util.DateUtils;
import app.util.ScreenUtils;
import app.util.AppUtils;
import app.dialog.ImageViewDialog;
import app.dialog.ConfirmPhoneDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.view.ListPageView;
import app.ui.main.base.BasePresenter;
import app.ui.helper.ColoredTextBuilder;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.widget.picker.DateRangePicker;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * @deprecated
 */
@Deprecated
public class TakeManagePresenter extends BasePresenter<ListPageView, LifecycleView> {

    /**
     * Search-mode options built in initData from the view's option names, with at most one
     * checked; the checked index chooses the keyword field in setSearchText and the keyboard type
     * in showKeyboard.
     */
    private ArrayList<GridBean> gridBeans;
    /**
     * Search-mode grid popup, built lazily in showSendRecordGrid and reused; it is closed either
     * by tapping its mask or by picking a mode.
     */
    private PopupWindow sendRecordPopup;
    /**
     * Row adapter. initRecyclerView gives it result's list, and every change to that list here is
     * followed by a notify call so the rows redraw.
     */
    private MultiTypeAdapter adapter;
    private FilterSendRecordAdapter sendRecordAdapter;
    /**
     * Loaded or created in initData; it supplies the account type that turns on account filtering
     * and the saved search-mode index.
     */
    private SettingLitepal setting;//公共区缓存对象
    /**
     * Last page that actually returned rows; onLoadMore asks for pageIndex + 1. After page 1
     * returns 20 rows it is 1 and the next load asks for page 2; if page 2 comes back empty it
     * stays 1.
     */
    private int pageIndex = 1;
    /**
     * Sent as "num"; a page with fewer rows than this is treated as the last one, so 13 rows on a
     * page sets no-more-data.
     */
    private int pageSize = 20;
    /**
     * Current rows plus their counters; created empty in initData, replaced on page 1 and appended
     * to on later pages, and reset by clearResults.
     */
    private HttpTakeResult result;//响应结果
    private SharedPreferences prefs;
    /**
     * Every query parameter for record/pull lives here; setSearchText keeps only one of its six
     * keyword fields filled at a time.
     */
    private LongSearch searchCondition;
    /**
     * Nulled in its own dismiss listener, so showMoreActions rebuilds it on each open with the
     * height and reason entry for the current receive state.
     */
    private PopupWindow morePopup;
    /**
     * Built once in showFilterPanel; handleOutsideTouch nulls it, which makes the next
     * showFilterPanel rebuild the panel and its adapters over the same option lists.
     */
    private PopupWindow filterPopup;
    /**
     * Five date options created in initDateTypes; the one with date_type 7 is the custom range
     * that uses startDate and endDate.
     */
    private ArrayList<TimeList> dateTypeList;
    /**
     * yyyy-MM-dd formatter set in initDates; validateDateRange parses with it, so initDates must
     * run before any filter confirm.
     */
    private SimpleDateFormat dateFormat;
    /**
     * yyyy-MM-dd strings that default to yesterday and today and are rewritten by the date picker
     * callback.
     */
    private String startDate, endDate;
    /**
     * Labels inside the filter panel; they exist only after showFilterPanel has built it, and the
     * picker callback writes into them.
     */
    private TextView startTimeView, endTimeView;
    private String today;
    private DateRangePicker datePicker;
    /**
     * Five states with values 1 to 5; state 1 is checked by default and is never sent, since
     * loadRecords only sends receive_state above 1.
     */
    private ArrayList<TimeList> receiveStateList;//待取件和异常件的筛选

    /**
     * Filled by loadAccounts and merged into accountItems behind a synthetic first entry.
     */
    private List<AccountList> accountList;// 账号列表
    /**
     * Two options with face_type 2 (the default) and 1; the checked value is sent as is_third.
     */
    private ArrayList<TimeList> faceTypeList;//面单类型
    /**
     * Full account option list: a synthetic entry with zid "0" followed by accountList; the check
     * flags on these objects are the source of truth for the account filter.
     */
    private ArrayList<AccountList> accountItems = new ArrayList<>();
    /**
     * Shows a possibly shortened copy of accountItems that holds the same AccountList objects, so
     * check flags set on the full list show up here.
     */
    private AccountAdapter accountAdapter;
    private FilterNotTakenDialog notTakenDialog;// 未取件原因过滤弹框
    private ImageViewDialog receiptImageDialog;//单号图片查看弹框
    private ReasonListDialog reasonDialog;// 异常/拒收弹框
    private PickupDetailsDialog pickupDetailsDialog;// 配送信息弹框
    /**
     * Records the auto-pickup flag passed to openCamera once the camera permission is granted.
     */
    private boolean cameraPending;
    /**
     * Read by uploadImage, which clears it as soon as the request is built; it is also cleared
     * when permission is denied or a retry is cancelled.
     */
    private String pendingRid;//摄像头拍照时选择的RID

    public TakeManagePresenter(ListPageView view, LifecycleView baseView) {
        super(view, baseView);
    }

    /**
     * 取消发送记录弹窗
     */
    private void dismissSendRecordPopup(View v) {
        // Dismissing fires the listener set in showSendRecordGrid, which rotates the arrow back.
        sendRecordPopup.dismiss();
    }

    /**
     * Reads the checked option of each filter list in turn, writes it into searchCondition and
     * builds a summary such as "A >> B >> C", where an option at index 0 (the default) adds no
     * segment except for the date. Then it closes the panel and either searches with the current
     * keyword or clears the list.
     */
    private void confirmFilter(View v) {
        StringBuilder str = new StringBuilder();
        // Stays 0 if no date option is checked; loadRecords sends date_type only when it is above
        // 0.
        int dataType = 0;
        for (int i = 0; i < dateTypeList.size(); i++) {
            TimeList timeList = dateTypeList.get(i);
            if (timeList.isCheck()) {
                dataType = timeList.getDate_type();
                str.append(timeList.getName());
                str.length();
                break;
            }
        }
        // For a custom range the summary becomes "MM-DD-MM-DD". An invalid range returns here
        // before any other condition field is updated, and the panel stays open.
        if (dataType == 7) {
            str.delete(0, str.length());
            if (!validateDateRange(startDate, endDate)) {
                return;
            }
            searchCondition.setTime(startDate, endDate);
            str.append(DateFormatter.formatMonthDayFromString(startDate) + "-" + DateFormatter.formatMonthDayFromString(endDate));
            str.length();
        }
        // Only the date option always starts the summary; the sections below append " >> name" for
        // non-default choices.
        searchCondition.setDate_type(dataType);
        //取件状态筛选
        int receiveState = 0;
        // The first receive state is the default, so choosing it changes the condition but adds
        // nothing to the summary text.
        for (int i = 0; i < receiveStateList.size(); i++) {
            TimeList timeList = receiveStateList.get(i);
            if (timeList.isCheck()) {
                receiveState = timeList.getReceive_state();
                if (i != 0) {
                    str.append(" >> ");
                    str.append(timeList.getName());
                }
                break;
            }
        }
        searchCondition.setReceive_state(receiveState);
        // Account filtering only applies when the account type is 1; in every other case zid stays
        // "0", which loadRecords leaves out of the request.
        String zid = "0";
        if (setting.getAccountType() == 1) {
            for (int i = 0; i < accountItems.size(); i++) {
                AccountList accountList = accountItems.get(i);
                if (accountList.isCheck()) {
                    zid = accountList.getZid();
                    if (i != 0) {
                        str.append(" >> ");
                        str.append(accountList.getNickname());
                    }
                    break;
                }

            }
        }
        searchCondition.setZid(zid);
        //面单类型筛选
        int faceType = 2;
        for (int i = 0; i < faceTypeList.size(); i++) {
            TimeList timeList = faceTypeList.get(i);
            if (timeList.isCheck()) {
                faceType = timeList.getFace_type();
                if (i != 0) {
                    str.append(" >> ");
                    str.append(timeList.getName());
                }
                break;
            }
        }
        searchCondition.setIs_third(faceType);
        filterPopup.dismiss();
        if (getView() != null) {
            // buildColoredText splits the summary on ">>" and uses the two colours for the parts.
            getView().getFilterText().setText(ColoredTextBuilder.buildColoredText(str.toString(), ">>", getView().getActivity().getResources().getColor(R.color.blue_new), getView().getActivity().getResources().getColor(R.color.default_new), 1.1f));
            // 搜索框没有内容时弹出提示并清空列表，不执行搜索
            String keyword = getView().getInputEdit().getText().toString();
            // An empty keyword never reaches the server: the list is cleared and
            // updateLoadState(1, 0) ends any refresh and sets no-more-data because 0 < pageSize.
            if (StringUtils.isEmpty(keyword)) {
                getView().showToast("");
                clearResults();
                updateLoadState(1, 0);
            } else {
                // The keyword is re-stored under the current mode before page 1 loads, so the new
                // filters and the keyword go out together.
                setSearchText(keyword, getSearchModeIndex());
                loadRecords(1, true);
            }
        }

    }

    /**
     * 日期类型选择
     */
    private void onDateTypeSelected(LinearLayout ll, DataTypeAdapter dataTypeAdapter, BaseQuickAdapter adapter, View view, int position) {
        // Single selection: every option is unchecked, then the tapped one is checked; the
        // start/end date row is shown only for date_type 7.
        for (TimeList time : dateTypeList) {
            time.setCheck(false);
        }
        TimeList timeList = dateTypeList.get(position);
        timeList.setCheck(true);
        if (timeList.getDate_type() == 7) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
        dataTypeAdapter.notifyDataSetChanged();
    }

    private void pickStartDate(View v) {
        // Type 1 tells the picker callback in initDatePicker to update the start date; pickEndDate
        // passes 2 for the end date.
        datePicker.showPicker(startDate, 1);
    }

    private void pickEndDate(View v) {
        datePicker.showPicker(endDate, 2);
    }

    /**
     * 取件状态筛选选择
     */
    private void onReceiveStateSelected(DataTypeAdapter timeListAdapter, BaseQuickAdapter adapter, View view, int position) {
        // Single selection over receiveStateList; the value is only copied into searchCondition
        // when the panel is confirmed.
        for (TimeList list : receiveStateList) {
            list.setCheck(false);
        }
        receiveStateList.get(position).setCheck(true);
        timeListAdapter.notifyDataSetChanged();
    }

    /**
     * 切换账号展开状态
     *
     * @param accountItems   展开列表
     * @param arrowImageView 切换icon
     * @param accountBtnView 切换按钮
     */
    private void toggleAccountExpand(List<AccountList> accountItems, ImageView arrowImageView, View accountBtnView) {
        // The parameter is the adapter's displayed list and this.accountItems is the full one.
        // More than 9 displayed means it is expanded, so it collapses to the first 9. With 15
        // accounts plus the synthetic entry (16 items), taps alternate between 9 and 16.
        if (accountItems.size() > 9) {
            accountItems.clear();
            accountItems.addAll(this.accountItems.subList(0, 9));
            accountAdapter.notifyDataSetChanged();
            arrowImageView.setImageResource(R.drawable.icon_grid_unfold);

        } else {
            accountItems.clear();
            accountItems.addAll(this.accountItems);
            accountAdapter.notifyDataSetChanged();
            arrowImageView.setImageResource(R.drawable.icon_grid_fold);
        }
    }

    /**
     * 筛选框账号选择
     */
    private void onAccountSelected(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes the full list. This works because the displayed list is always a prefix
        // of it in the same order and holds the same objects.
        for (AccountList list : accountItems) {
            list.setCheck(false);
        }
        accountItems.get(position).setCheck(true);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the full account list with a checked entry whose zid is "0" at index 0. Any earlier
     * account choice is lost whenever accounts reload.
     */
    private void buildAccountItems() {
        if (accountItems == null) {
            accountItems = new ArrayList<>();
        } else {
            accountItems.clear();
        }
        AccountList allAccount = new AccountList();
        allAccount.setCheck(true);
        allAccount.setNickname("");
        allAccount.setZid("0");
        allAccount.setUsername("");
        accountItems.add(allAccount);
        // When the account request returns no list, only the synthetic entry remains.
        if (accountList != null && accountList.size() > 0) {
            accountItems.addAll(accountList);
        }
    }

    /**
     * 面单类别筛选的选择
     */
    private void onFaceTypeSelected(DataTypeAdapter dataTypeAdapter, BaseQuickAdapter adapter, View view, int position) {
        // Single selection over faceTypeList; the value is applied on confirm.
        for (TimeList timeList : faceTypeList) {
            timeList.setCheck(false);
        }
        faceTypeList.get(position).setCheck(true);
        dataTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Needs an in-range row whose number passes the mobile check. The dialog's confirm starts
     * ACTION_CALL, which needs the CALL_PHONE permission that the row click requests before
     * calling this.
     */
    private void callCustomer(int p) {
        if (result != null && result.getList() != null && result.getList().size() > p) {
            String phone = result.getList().get(p).getMobile();
            if (!PhoneUtils.isMobile(phone)) {
                getView().showToast("请选择联系方式是手机号码进行联系");
                return;
            }
            ConfirmPhoneDialog confirmPhoneDialog = new ConfirmPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
            confirmPhoneDialog.setPhone("" + phone);
            confirmPhoneDialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    confirmPhoneDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    getView().getActivity().startActivity(intent);
                    confirmPhoneDialog.dismiss();
                }
            });

            confirmPhoneDialog.show();
        }
    }

    /**
     * 筛选框重置按钮点击
     */
    private void resetFilterSelections(LinearLayout ll, DataTypeAdapter timeListAdapter, DataTypeAdapter statusListAdapter,
                                       List<AccountList> accountItems, RelativeLayout accountBtnItem, DataTypeAdapter faceTypeAdapter, View arrowImage) {
        // Checks the first option of every list again. The custom-range row is hidden whenever
        // there is more than one date option.
        for (int i = 0; i < dateTypeList.size(); i++) {
            TimeList timeList = dateTypeList.get(i);
            if (i == 0) {
                timeList.setCheck(true);
            } else {
                timeList.setCheck(false);
                ll.setVisibility(View.GONE);
            }
        }
        timeListAdapter.notifyDataSetChanged();
        //重置取件状态过滤状态
        for (int i = 0; i < receiveStateList.size(); i++) {
            TimeList timeList = receiveStateList.get(i);
            if (i == 0) {
                timeList.setCheck(true);
            } else {
                timeList.setCheck(false);
            }
        }
        statusListAdapter.notifyDataSetChanged();
        // Clears the account choice on the full list. If the displayed list is expanded (more than
        // 9), the simulated click on the toggle collapses it through toggleAccountExpand.
        if (setting.getAccountType() == 1) {
            for (int i = 0; i < this.accountItems.size(); i++) {
                AccountList accountList = this.accountItems.get(i);
                if (i == 0) {
                    accountList.setCheck(true);
                } else {
                    accountList.setCheck(false);
                }
            }
            if (accountItems.size() > 9) {
                accountBtnItem.performClick();
            }
            accountAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < faceTypeList.size(); i++) {
            TimeList timeList = faceTypeList.get(i);
            if (i == 0) {
                timeList.setCheck(true);
            } else {
                timeList.setCheck(false);
            }
        }
        faceTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 查看单号图片
     */
    private void showReceiptImage(int p) {
        // Rows without an image URL do nothing. The dialog is created once and reused, and a
        // dialog that is already open just switches to the new URL.
        if (result != null && result.getList() != null && result.getList().size() > p) {
            String picPath = result.getList().get(p).getUrl();
            if (StringUtils.isEmpty(picPath)) {//没有单号图片直接不显示
                return;
            }
            if (receiptImageDialog == null) {
                receiptImageDialog = new ImageViewDialog(getView().getActivity());
            }
            if (!receiptImageDialog.isShowing()) {
                receiptImageDialog.show();
            }
            receiptImageDialog.showImageUrl(picPath);
        }
    }

    /**
     * 复制单号
     *
     * @param p 位置下标
     */
    private void copyTicketNo(int p) {
        // Copies the row's ticket number to the clipboard under an empty label; rows without a
        // number are skipped.
        if (result != null && result.getList() != null && result.getList().size() >= p) {
            if (StringUtils.isEmpty(result.getList().get(p).getTicket_no())) {
                return;
            }
            ClipboardManager cm = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("", result.getList().get(p).getTicket_no()));
            getView().showToast("复制单号成功");
        }
    }

    /**
     * When the refresh layout is idle, the load came from code rather than a pull gesture, so only
     * the loading dialog needs hiding. Otherwise the pull or load-more animation must be finished.
     * Error paths pass -1 rows, which is below pageSize and so also sets no-more-data.
     */
    private void updateLoadState(int refreshType, int gotRecords) {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
            if (gotRecords < pageSize) {
                // 这是最后一页
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                // 这是中间的页
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            finishRefreshOrLoad(refreshType, gotRecords);
        }
    }

    /**
     * 切换列表是否选中
     */
    private void toggleItemCheck(int p) {
        // Flips one row's check, shows the cancel text and the send bar, then recounts every
        // checked row to update the total text and the select-all icon.
        if (result != null && result.getList() != null && result.getList().size() > p) {
            HttpTakeResult.TakeList item = result.getList().get(p);
            item.setChecked(!item.isChecked());
            ((TextView) getView().getActivity().findViewById(R.id.activity_take_manage_tv_cancel)).setVisibility(View.VISIBLE);
            View btnParent = (View) getView().getActivity().findViewById(R.id.activity_take_manage_btn_send).getParent();
            btnParent.setVisibility(View.VISIBLE);
            adapter.notifyItemChanged(p);
            // With 3 of 20 rows checked the total reads "3)" and select-all is off; with 20 of 20
            // checked it reads "20)" and select-all is on; with 0 checked the text is cleared and
            // the cancel text hidden.
            int count = 0;
            for (int i = 0; i < result.getList().size(); i++) {
                if (result.getList().get(i).isChecked()) {
                    count++;
                }
            }
            TextView totalTv = getView().getActivity().findViewById(R.id.activity_take_manage_tv_total);
            TextView tvCancel = getView().getActivity().findViewById(R.id.activity_take_manage_tv_cancel);
            ImageView checkAll = ((ImageView) getView().getActivity().findViewById(R.id.iv_check));
            if (count == 0) {
                totalTv.setText("");
                checkAll.setSelected(false);
                tvCancel.setVisibility(View.GONE);
            } else if (count == result.getList().size()) {
                totalTv.setText("" + result.getList().size() + ")");
                checkAll.setSelected(true);

            } else {
                totalTv.setText("" + count + ")");
                checkAll.setSelected(false);

            }

        }
    }

    /**
     * listView结束刷新和加载更多
     *
     * @param refreshType 刷新类型
     * @param gotRecords  本次获取的数据条数
     */
    private void finishRefreshOrLoad(int refreshType, int gotRecords) {
        // refreshType 1 means the first page, which came from a pull-to-refresh: the refresh is
        // finished, paging is set from the row count and the list scrolls back to the top. Any
        // other page finishes load-more.
        if (refreshType == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (gotRecords < pageSize) {
                // 这是最后一页
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                // 这是中间的页
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (gotRecords < pageSize) {
                // 这是最后一页
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                // 这是中间的页
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * 初始化日期类型数据
     */
    private void initDateTypes() {
        // Five options in display order, with date_type 5 checked by default and 7 (custom range)
        // last. searchCondition must already exist, which initData makes sure of.
        dateTypeList = new ArrayList<>();
        TimeList timeList1 = new TimeList();
        timeList1.setCheck(true);
        timeList1.setName("");
        timeList1.setDate_type(5);
        dateTypeList.add(timeList1);

        TimeList timeList2 = new TimeList();
        timeList2.setCheck(false);
        timeList2.setName("");
        timeList2.setDate_type(1);
        dateTypeList.add(timeList2);

        TimeList timeList3 = new TimeList();
        timeList3.setCheck(false);
        timeList3.setName("");
        timeList3.setDate_type(2);
        dateTypeList.add(timeList3);

        TimeList timeList4 = new TimeList();
        timeList4.setCheck(false);
        timeList4.setName("");
        timeList4.setDate_type(6);
        dateTypeList.add(timeList4);

        TimeList timeList5 = new TimeList();
        timeList5.setCheck(false);
        timeList5.setName("");
        timeList5.setDate_type(7);
        dateTypeList.add(timeList5);

        searchCondition.setDate_type(5);
    }

    /**
     * 初始化面单类型
     */
    private void initFaceTypes() {
        // Default face_type 2 first, then 1; searchCondition keeps its own default until the
        // filter is confirmed.
        faceTypeList = new ArrayList<>();
        TimeList timeList1 = new TimeList();
        timeList1.setCheck(true);
        timeList1.setName("");
        timeList1.setFace_type(2);
        faceTypeList.add(timeList1);

        TimeList timeList2 = new TimeList();
        timeList2.setCheck(false);
        timeList2.setName("");
        timeList2.setFace_type(1);
        faceTypeList.add(timeList2);
    }

    /**
     * 查看快递配送详情
     */
    private void showPickupDetail(int position, List<HttpTakeResult.TakeList> pullList) {
        // The details dialog is created once and reused for each row shown.
        if (pickupDetailsDialog == null) {
            pickupDetailsDialog = new PickupDetailsDialog(getView().getActivity());
        }
        pickupDetailsDialog.showDetails(pullList.get(position));
    }

    /**
     * 初始化取件状态
     */
    private void initReceiveStates() {
        // States 1 to 5 in display order, with 1 checked and copied into searchCondition right
        // away.
        receiveStateList = new ArrayList<>();

        TimeList timeList1 = new TimeList();
        timeList1.setCheck(true);
        timeList1.setReceive_state(1);
        timeList1.setName("");
        receiveStateList.add(timeList1);
        searchCondition.setReceive_state(1);

        TimeList timeList2 = new TimeList();
        timeList2.setCheck(false);
        timeList2.setReceive_state(2);
        timeList2.setName("");
        receiveStateList.add(timeList2);

        TimeList timeList3 = new TimeList();
        timeList3.setCheck(false);
        timeList3.setReceive_state(3);
        timeList3.setName("");
        receiveStateList.add(timeList3);

        TimeList timeList4 = new TimeList();
        timeList4.setCheck(false);
        timeList4.setReceive_state(4);
        timeList4.setName("");
        receiveStateList.add(timeList4);

        TimeList timeList5 = new TimeList();
        timeList5.setCheck(false);
        timeList5.setReceive_state(5);
        timeList5.setName("");
        receiveStateList.add(timeList5);
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        // Modes 0 and 4 (the two "last four digits" modes, going by their hints in
        // applySearchMode) get a numeric keyboard; every other mode gets text. Focus is requested
        // first so the soft keyboard has a target.
        if (getView() == null) {
            return;
        }
        int index = getSearchModeIndex();
        if (index != 0 && index != 4) {
            getView().getInputEdit().setRawInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            getView().getInputEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        getView().getInputEdit().requestFocus();
        InputMethodManager imm = (InputMethodManager) getView().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 加载账号列表
     */
    private void loadAccounts() {
        // Any earlier account request with the same tag is cancelled so that only the latest
        // response rebuilds the list.
        HttpRequest.cancelByTag("record/getAllAccount");
        HttpSubscriber<HttpAccountResult> mSubscriber = new HttpSubscriber<HttpAccountResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showToast(error);
            }

            @Override
            public void showResult(HttpResult<HttpAccountResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        accountList = result.getData().getList();
                    }
                    buildAccountItems();
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showToast(result.getMessage());
                } else {
                    getView().showToast("");
                }
            }

            @Override
            public HttpAccountResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    return CommonUtils.getLenientGson().fromJson(json, new TypeToken<HttpAccountResult>() {
                    }.getType());
                }
                return null;
            }
        };
        // POST bound to the presenter lifecycle through setLifecycle.
        HttpRequest httpRequest = new HttpRequest.Builder().setBaseUrl("https://api.courier.example/api/mobile/").setTag("record/getAllAccount").setPost().setPath("record/getAllAccount").setLifecycle(getLifecycle()).build();
        httpRequest.execute(mSubscriber);
    }

    /**
     * 打开聊天界面
     */
    private void openChat(HttpTakeResult.TakeList takeList) {
        // Opens the chat screen for this row, passing its mobile number, rid and creation time;
        // the time is converted by parseMinuteToSeconds before being sent as a string.
        Intent i = new Intent(getView().getActivity(), ChatActivity.class);
        i.putExtra("mobile", takeList.getMobile());
        i.putExtra("", takeList.getRid());
        i.putExtra("create_time", "" + DateFormatter.parseMinuteToSeconds(takeList.getCreate_time()));
        getView().getActivity().startActivity(i);
    }

    /**
     * 处理点击事件是否在弹窗区域
     */
    private boolean handleOutsideTouch(View v, MotionEvent event) {
        // Compares the raw screen coordinates of the touch with the view's on-screen bounds. With
        // the view at x 270 and 810 wide, a touch at raw x 100 is outside. In that case the panel
        // is dismissed and nulled and false is returned, so the touch is not consumed.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int startX = location[0];
        int startY = location[1];
        if (event.getRawX() < startX || event.getRawX() > (startX + v.getWidth())
                || event.getRawY() < startY || event.getRawY() > (startY + v.getHeight())) {
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterPopup = null;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 拍照扫描面单
     */
    private void openCamera(int p, boolean cameraPending) {
        // Only rows with a rid can take a photo. After permission is granted the row count is
        // checked again, since the list may have reloaded while the prompt was showing, and the
        // rid that uploadImage will read is stored before the camera opens with request code 164.
        if (result != null && result.getList() != null && result.getList().size() > p && !StringUtils.isEmpty(result.getList().get(p).getRid())) {
            PermissionHelper.requestPermission(getView().getActivity(), "摄像头权限\n用于扫描快递面单，手动拍摄底单等", 1, new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionGrantListener() {
                @Override
                public void onDenied() {
                    pendingRid = null;
                }

                @Override
                public void onGranted() {
                    if (result.getList().size() > p) {
                        TakeManagePresenter.this.cameraPending = cameraPending;
                        pendingRid = result.getList().get(p).getRid();
                        AppUtils.openCameraForResult(getView().getActivity(), 164);
                    }

                }
            });

        }
    }

    /**
     * 初始化日期选择器
     */
    private void initDatePicker() {
        // The upper bound comes from endDate, which initDates sets to today just before calling
        // this.
        long startTime = DateUtils.toMillis("", false);
        long endTime = DateUtils.toMillis(endDate, false);
        datePicker = new DateRangePicker(getView().getActivity(), new DateRangePicker.DateRangeListener() {
            @Override
            public void onDateSelected(long timestamp, int type) {
                // Type 1 comes from pickStartDate and any other type from pickEndDate. Each
                // updates both the stored string and the panel label, so the panel must already
                // exist.
                if (type == 1) {
                    startDate = DateUtils.formatDate(timestamp, false);
                    startTimeView.setText(DateUtils.formatDateTime(timestamp));
                } else {
                    endDate = DateUtils.formatDate(timestamp, false);
                    endTimeView.setText(DateUtils.formatDateTime(timestamp));
                }
            }
        }, startTime, endTime);
        // Hides the quick-range shortcuts so only explicit dates can be picked.
        datePicker.setShowToday(false);
        datePicker.setShowWeek(false);
        datePicker.setShowMonth(false);
        datePicker.setShowYear(false);
    }

    /**
     * 标记我已取件
     */
    private void confirmPickup(int p, List<HttpTakeResult.TakeList> pullList) {
        // Counts rows in the whole result with the same mobile number still in state 2, the tapped
        // row included. Searching "1234" by last four digits with two such rows gives 2, so an
        // unmasked number gets the warning toast. The row is marked state 3 either way.
        String phone = pullList.get(p).getMobile();
        //统计该手机号的其他未取件数量
        int hasPickupNum = 0;
        for (HttpTakeResult.TakeList take : result.getList()) {
            if (take.getMobile().equals(phone) && take.getReceive_state() == 2) {
                hasPickupNum++;
            }
        }
        if (!StringUtils.isEmpty(searchCondition.getMobile_four()) && hasPickupNum > 1 && !phone.contains("*")) {
            //数量大于1，且为后四位搜索，且手机号未隐藏时给出提示
            getView().showToast("该手机号还有其他未取件，请做处理");
        }
        this.changeReceiveState3(pullList.get(p).getRid(), 3);
    }

    private void initListeners() {
        // Load-more stays off until the first page reports a full page.
        getView().getRefreshLayout().setNoMoreData(true);
        //监听刷新和加载更多
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If the condition changed since the last response, load-more restarts at page 1
                // rather than continuing the old paging.
                int page = pageIndex + 1;
                if (searchCondition.isChange()) {
                    page = 1;
                }
                loadRecords(page, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh re-reads the typed keyword under the current mode, then
                // reloads page 1.
                setSearchText(getView().getInputEdit().getText().toString(), getSearchModeIndex());
                loadRecords(1, true);
            }
        });
        //监听文本输入框变化，处理显示和隐藏清空按钮
        getView().getInputEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only when the input holds non-blank text.
                if (s.toString().trim().length() > 0) {
                    getView().getCloseIcon().setVisibility(View.VISIBLE);
                } else {
                    getView().getCloseIcon().setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRecyclerView() {
        // Requires result to exist, because the adapter is given result's list; initData creates
        // result before calling this.
        prefs = getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        TakeManageItemAdapter2 itemAdapter2 = new TakeManageItemAdapter2();
        adapter.register(HttpTakeResult.TakeList.class, itemAdapter2);
        adapter.setItems(result.getList());
        recyclerView.setAdapter(adapter);
        int space = (int) getView().getActivity().getResources().getDimension(com.chad.library.R.dimen.dp_10);
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
        itemAdapter2.setOnItemClickListener(new TakeManageItemAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int p) {
                // A negative position, such as a row that is no longer bound, is ignored.
                if (p < 0) {
                    return;
                }
                List<HttpTakeResult.TakeList> list = result.getList();
                // The state object and its type are used only by the reason-edit branch.
                final HttpTakeResult.TheState theState = list.get(p).getTheState();
                int type = theState.getType();
                int received = list.get(p).getReceive_state();
                switch (view.getId()) {
                    case R.id.adapter_list_take_manage_item_ll_camera:
                        // Auto-pickup is requested only for rows in state 2 or 4 while the view's
                        // switch is on; every other case opens the camera with false.
                        if (received == 2 || received == 4) {
                            boolean autoPickup = getView().isPickupSwitchOn();
                            if (autoPickup) {
                                openCamera(p, autoPickup);
                            } else {
                                openCamera(p, false);
                            }
                        } else {
                            openCamera(p, false);
                        }
                        break;
                    case R.id.adapter_list_take_manage_item_iv_check:
                        toggleItemCheck(p);
                        break;
                    case R.id.iv_reason_edit:
                        // Type 1 opens the taken-reason list and type 2 the rejection list, each
                        // preset from the row's subtype (parsed as an int) and reason; any other
                        // type returns without a dialog.
                        if (type == 1) {
                            reasonDialog = new ReasonListDialog(getView().getActivity());
                            String sub_type = theState.getSubtype();
                            String typeContent = theState.getReason();
                            reasonDialog.showTakenReason(Integer.valueOf(sub_type), typeContent);
                        } else if (type == 2) {
                            reasonDialog = new ReasonListDialog(getView().getActivity());
                            String sub_type = theState.getSubtype();
                            String typeContent = theState.getReason();
                            reasonDialog.showRejectionReason(Integer.valueOf(sub_type), typeContent);
                        } else {
                            return;
                        }
                        // Status 4 goes through changeReceiveState3, which sends no reason; every
                        // other status sends subtype and content through changeReceiveState4.
                        reasonDialog.setOnStatusClickListener(new ReasonListDialog.OnStatusListener() {
                            @Override
                            public void onStatusChanged(int status, int subType, String content) {
                                reasonDialog.dismiss();
                                String rid = list.get(p).getRid();
                                if (status == 4) {
                                    changeReceiveState3(rid, status);
                                } else {
                                    changeReceiveState4(rid, status, subType, content);
                                }
                            }
                        });
                        break;
                    case R.id.ll_callPhone:
                        // The call permission is requested first; callCustomer runs only after it
                        // is granted.
                        CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                callCustomer(p);
                            }

                            @Override
                            public void onDenied(List deniedPermissions, String message, boolean neverAskAgain) {
                                PermissionCallbacks.handleDenied(this, deniedPermissions, message, neverAskAgain);
                            }
                        });
                        break;
                    case R.id.ll_groupName:
                        openCustomerModify(p);
                        break;
                    case R.id.tv_btn_1:
                        showPickupDetail(p, list);
                        break;
                    case R.id.tv_btn_2:
                        // States 2, 4 and 5 open the reason list for a new status. State 3 instead
                        // asks for confirmation and then moves the row back to state 2.
                        if (received == 2 || received == 4 || received == 5) {
                            reasonDialog = new ReasonListDialog(getView().getActivity());
                            reasonDialog.show();
                            reasonDialog.setOnStatusClickListener(new ReasonListDialog.OnStatusListener() {
                                @Override
                                public void onStatusChanged(int status, int subType, String content) {
                                    reasonDialog.dismiss();
                                    reasonDialog = null;
                                    String rid = list.get(p).getRid();
                                    if (status == 4) {
                                        changeReceiveState3(rid, status);
                                    } else {
                                        changeReceiveState4(rid, status, subType, content);
                                    }
                                }
                            });
                        } else if (received == 3) {
                            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                            messageDialog.setCanceledOnTouchOutside(false);
                            messageDialog.setCancelable(false);
                            messageDialog.showMessage("", "是否更改为\"未取件\"状态", "", "", new MessageDialog.ConfirmCallback() {
                                        @Override
                                        public void onConfirm(Object obj) {
                                            changeReceiveState3(list.get(p).getRid(), 2);
                                        }
                                    },
                                    null,
                                    null);
                        }
                        break;
                    case R.id.tv_btn_3:
                        // Both branches mark the row picked up, so this button acts for states 2,
                        // 4 and 5; tv_btn_4 acts only for state 2.
                        if (received == 2) {
                            confirmPickup(p, list);
                        } else if (received == 4 || received == 5) {
                            confirmPickup(p, list);
                        }
                        break;
                    case R.id.tv_btn_4:
                        if (received == 2) {
                            confirmPickup(p, list);
                        }
                        break;
                    case R.id.tv_look_image:
                        showReceiptImage(p);
                        break;
                    case R.id.tv_take_phone:
                        openChat(list.get(p));
                        break;
                    case R.id.tv_ticketNo:
                        copyTicketNo(p);
                        break;
                }
            }
        });
    }

    private void markResultRead() {
        // Nothing to mark when the list is empty; otherwise the whole result is passed to
        // updateResultMark with true.
        if (result == null || result.getList().size() == 0) {
            return;
        }
        HttpTakeResult.TakeList.updateResultMark(result, true);
    }

    /**
     * 初始化日期数据，默认开始日期为昨天，结束日期为今天
     */
    private void initDates() {
        // Start is yesterday and end is today. On the first day of a month Calendar rolls the
        // start back into the previous month, so this default custom range fails the same-month
        // rule in validateDateRange until one date is changed.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        startDate = dateFormat.format(cal.getTime());
        System.out.println("" + dateFormat.format(cal.getTime()));
        Calendar cl = Calendar.getInstance();
        endDate = today = dateFormat.format(cl.getTime());
        // The picker is built here because its upper bound needs endDate.
        initDatePicker();
    }

    /**
     * 更多操作---批量取件
     */
    private void onBatchPickupClick(View v) {
        // Joins the rids of checked rows with commas, for example "r1,r3", and moves them all to
        // state 3 with reason subtype 30 and empty content; with none checked it only shows a
        // toast.
        morePopup.dismiss();
        StringBuilder rids = new StringBuilder();
        List<HttpTakeResult.TakeList> list = result.getList().subList(0, result.getList().size());
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i).isChecked()) {
                if (rids.length() > 0) {
                    rids.append(",");
                }
                rids.append(list.get(i).getRid());
            }
        }
        //批量信息
        if (rids.length() > 0) {
            changeReceiveState4(rids.toString(), 3, 30, "");
        } else {
            getView().showToast("没有选中的信息");
        }
    }

    /**
     * 扫码预览
     */
    private void onScanPreviewClick(View v) {
        // A stored preference chooses between the two preview screens; both are opened with index
        // 0.
        morePopup.dismiss();
        boolean oldversion = getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("kKeyIsScanPullUseOldversion", false);
        Intent intent;
        if (oldversion) {
            intent = new Intent(getView().getActivity(), PreviewScanSMS2Activity.class);
        } else {
            intent = new Intent(getView().getActivity(), PreviewScanSMS3Activity.class);
        }
        intent.putExtra("index", 0);
        getView().getActivity().startActivity(intent);
    }

    /**
     * 批量设置原因
     */
    private void onBatchReasonClick(View v) {
        // Collects checked rids like onBatchPickupClick but asks for a status first, then sends
        // status 4 without a reason or any other status with its reason, for all selected rows in
        // one request.
        morePopup.dismiss();
        StringBuilder rids = new StringBuilder();
        List<HttpTakeResult.TakeList> list = result.getList().subList(0, result.getList().size());
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i).isChecked()) {
                if (rids.length() > 0) {
                    rids.append(",");
                }
                rids.append(list.get(i).getRid());
            }
        }
        //批量信息
        if (rids.length() > 0) {
            reasonDialog = new ReasonListDialog(getView().getActivity());
            reasonDialog.show();
            reasonDialog.setOnStatusClickListener(new ReasonListDialog.OnStatusListener() {
                @Override
                public void onStatusChanged(int status, int bySubType, String content) {
                    reasonDialog.dismiss();
                    reasonDialog = null;
                    if (status == 4) {
                        changeReceiveState3(rids.toString(), status);
                    } else {
                        changeReceiveState4(rids.toString(), status, bySubType, content);
                    }
                }
            });
        } else {
            getView().showToast("没有选中的信息");
        }
    }

    /**
     * 点击筛选
     */
    private void onFilterClick(View v) {
        // The reason filter exists only for state 2 (not-taken reasons) and state 5 (rejection
        // reasons); picking one stores it and reloads page 1 without the loading dialog.
        morePopup.dismiss();
        if (searchCondition.getReceive_state() == 2) {
            if (notTakenDialog == null) {
                notTakenDialog = new FilterNotTakenDialog(getView().getActivity());
            }
            notTakenDialog.showChecked(searchCondition.getNot_reason());
            notTakenDialog.setOnStatusClickListener(new FilterNotTakenDialog.OnStatusClickListener() {
                @Override
                public void onStatusClick(int status) {
                    notTakenDialog.dismiss();
                    searchCondition.setNot_reason(status);
                    loadRecords(1, false);
                }
            });
        } else if (searchCondition.getReceive_state() == 5) {
            FilterRejectReasonDialog FilterRejectReasonDialog = new FilterRejectReasonDialog(getView().getActivity());
            FilterRejectReasonDialog.showChecked(searchCondition.getReject_reason());
            FilterRejectReasonDialog.setOnStatusClickListener(new FilterRejectReasonDialog.OnStatusClickListener() {
                @Override
                public void onStatusClick(int status) {
                    FilterRejectReasonDialog.dismiss();
                    searchCondition.setReject_reason(status);
                    loadRecords(1, false);
                }
            });
        }
    }

    /**
     * 选择搜索方式
     */
    private void onSettingSelected(BaseQuickAdapter adapter, View v, int p) {
        // Marks the mode, saves its index, clears any typed text, resets the keyword fields and
        // list through applySearchMode, brings the keyboard back after a delay and closes the
        // grid.
        setSelectedIndex(p);
        //点击菜单则判断对象是否保存到本地
        if (setting == null || !setting.isSaved()) {
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }
        //保存选中的搜索方式
        setting.setStockManageIndex2(p);
        setting.updateAsync(setting.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int i) {
            }
        });
        if (!StringUtils.isEmpty(getView().getInputEdit().getText().toString())) {
            getView().getInputEdit().setText("");
        }
        applySearchMode(p);
        hideKeyboardDelayed();
        sendRecordPopup.dismiss();
    }

    /**
     * 设置弹窗透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Dims or restores the whole activity window; the filter panel sets 0.5 when shown and 1.0
        // when dismissed.
        if (getView() == null) {
            return;
        }
        Activity activity = getView().getActivity();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 修改包裹状态并提交原因
     */
    public void changeReceiveState4(String rid, int receiveState, int subType, String content) {
        // A newer change request with this tag cancels the pending one, and a loading dialog is
        // shown only when no pull animation is running.
        HttpRequest.cancelByTag("record/changePullFour");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, false);
        }
        HttpSubscriber<String> mSubscrber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                updateLoadState(0, 0);
                getView().showToast("");
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showToast(StringUtils.isEmpty(error) ? "" : error);
                updateLoadState(0, 0);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                // Loading ends first. On success, state 3 sets sound status 4, and autoRefresh
                // goes through onRefresh to reload page 1 so the row shows its new state.
                updateLoadState(0, 0);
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
            public String parseData(String json) {
                return json;
            }
        };
        // rid may hold one id or a comma-joined list from the batch actions. time_change is sent
        // only for the custom range, and the reason fields only when subType is not 0.
        Map<String, Object> params = new HashMap<>();
        params.put("receive_state", receiveState);
        params.put("", rid);
        if (searchCondition.getDate_type() == 7) {
            params.put("time_change", searchCondition.getStartTime());
        }
        if (subType != 0) {
            params.put("reason_state", subType);
            params.put("reason_all", content);
        }
        HttpRequest httpRequest = new HttpRequest.Builder().setBaseUrl("https://api.courier.example/api/mobile/").setTag("record/changePullFour").addParams(params).setPost().setPath("record/changePullFour").setLifecycle(getLifecycle()).build();
        httpRequest.execute(mSubscrber);
    }

    /**
     * 修改包裹状态
     */
    public void changeReceiveState3(String rid, int receiveState) {
        // Same flow as changeReceiveState4 but on its own tag and endpoint, without reason fields.
        HttpRequest.cancelByTag("record/changePullThree");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, false);
        }
        HttpSubscriber<String> mSubscrber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                updateLoadState(0, 0);
                getView().showToast("");
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showToast(StringUtils.isEmpty(error) ? "" : error);
                updateLoadState(0, 0);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                updateLoadState(0, 0);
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
            public String parseData(String json) {
                return json;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("receive_state", receiveState);
        params.put("", rid);
        if (searchCondition.getDate_type() == 7) {
            params.put("time_change", searchCondition.getStartTime());
        }
        HttpRequest httpRequest = new HttpRequest.Builder().setBaseUrl("https://api.courier.example/api/mobile/").setTag("record/changePullThree").addParams(params).setPost().setPath("record/changePullThree").setLifecycle(getLifecycle()).build();
        httpRequest.execute(mSubscrber);
    }

    /**
     * Shares the changePullFour tag with changeReceiveState4, so either request cancels a pending
     * one of the other, and always sends reason subtype 30 with a fixed text.
     */
    public void changeStateAutoPickup(String rid, int receiveState, int subType) {
        HttpRequest.cancelByTag("record/changePullFour");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, false);
        }
        HttpSubscriber<String> mSubscrber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                updateLoadState(0, 0);
                getView().showToast("");
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showToast(StringUtils.isEmpty(error) ? "" : error);
                updateLoadState(0, 0);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                updateLoadState(0, 0);
                if (result != null && result.isSuccessfully()) {
                    getView().getRefreshLayout().autoRefresh();
                    if (receiveState == 3) {
                        getView().getSoundHelper().setStatus(4);
                    }
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                }
            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("receive_state", receiveState);
        params.put("", rid);
        if (searchCondition.getDate_type() == 7) {
            params.put("time_change", searchCondition.getStartTime());
        }
        params.put("reason_state", 30);
        params.put("reason_all", "拍照自动取件");
        HttpRequest httpRequest = new HttpRequest.Builder().setBaseUrl("https://api.courier.example/api/mobile/").setTag("record/changePullFour").addParams(params).setPost().setPath("record/changePullFour").setLifecycle(getLifecycle()).build();
        httpRequest.execute(mSubscrber);
    }

    /**
     * 展示更多操作
     */
    public void showMoreActions(View v) {
        // Each open builds a new popup, since dismissing nulls it. States 2 and 5 get the taller
        // 200dp size because the reason-filter entry and its divider are shown.
        if (morePopup == null) {
            morePopup = new PopupWindow(getView().getActivity());
            morePopup.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_140));
            if (searchCondition.getReceive_state() == 2 || searchCondition.getReceive_state() == 5) {
                morePopup.setHeight(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_200));
            } else {
                morePopup.setHeight(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            }
            morePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Below Android M a transparent drawable is set as the background; from M on the
            // background is null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable tran = getView().getActivity().getResources().getDrawable(R.color.transparent);
                morePopup.setBackgroundDrawable(tran);
            } else {
                morePopup.setBackgroundDrawable(null);
            }
            morePopup.setOutsideTouchable(true);
            morePopup.setFocusable(true);
            View main = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popularwindow_more_actions, null, false);
            TextView tv_scan_code_pickup = main.findViewById(R.id.tv_scan_code_pickup);
            TextView tv_scan = main.findViewById(R.id.tv_scan_code);
            TextView tv_batch_pickup = main.findViewById(R.id.tv_batch_pickup);
            TextView tvFilterReason = main.findViewById(R.id.tv_filter_Reason);
            View v1 = main.findViewById(R.id.view_1);
            if (searchCondition.getReceive_state() != 2 && searchCondition.getReceive_state() != 5) {
                tvFilterReason.setVisibility(View.GONE);
                v1.setVisibility(View.GONE);
            } else {
                tvFilterReason.setVisibility(View.VISIBLE);
                if (searchCondition.getReceive_state() == 2) {
                    tvFilterReason.setText("");
                } else if (searchCondition.getReceive_state() == 5) {
                    tvFilterReason.setText("");
                }
                v1.setVisibility(View.VISIBLE);
            }
            tv_scan_code_pickup.setOnClickListener(v2 -> onBatchPickupClick(v2));
            tv_scan.setOnClickListener(v2 -> onScanPreviewClick(v2));
            tv_batch_pickup.setOnClickListener(v2 -> onBatchReasonClick(v2));
            tvFilterReason.setOnClickListener(v2 -> onFilterClick(v2));
            morePopup.setContentView(main);
            morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    morePopup = null;
                    if (getView() != null) {
                        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getView().getActivity().getWindow().setAttributes(lp);
                    }
                }
            });
        }
        // Dims the window to half; the dismiss listener puts it back to 1. The popup sits at the
        // bottom right, raised 50dp.
        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);
        int marginBottom = ScreenUtils.dpToPx(getView().getActivity(), 50);
        morePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, marginBottom);
    }

    /**
     * 清空结果数据并通知adapter刷新数据
     */
    public void clearResults() {
        // Empties the shared list in place, sets every counter to -1, then resets the select-all
        // total, icon and cancel text. The null check on the total view guards calls made before
        // those views exist.
        if (result != null && result.getList() != null) {
            result.getList().clear();
            result.setAll_num(-1);
            result.setPull_num(-1);
            result.setRejection_num(-1);
            result.setUnsigned_num(-1);
            result.setUnpull_num(-1);
            adapter.notifyDataSetChanged();
            //设置全选统计为空，全选图标不选中
            TextView totalTv = getView().getActivity().findViewById(R.id.activity_take_manage_tv_total);
            TextView tvCancel = getView().getActivity().findViewById(R.id.activity_take_manage_tv_cancel);
            ImageView ivCheck = getView().getActivity().findViewById(R.id.iv_check);
            if (totalTv != null) {
                totalTv.setText("");
                ivCheck.setSelected(false);
                tvCancel.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 点击签字是，批量已取件
     */
    public void onSignClick(View v) {
        // In state 3 a one-option dialog lets the user move every checked row that is still in
        // state 3 back to state 2 in one request; in any other state this opens the "more" menu.
        if (searchCondition.getReceive_state() == 3) {
            List<com.prinonia.xbd.view.ui.notice.bean.SignBean> signs = new ArrayList<>();
            SignBean signBean = new SignBean();
            signBean.setStatus(2);
            signBean.setText("");
            signs.add(signBean);
            PullStatusDialog2 pullStatusDialog = new PullStatusDialog2(getView().getActivity());
            pullStatusDialog.setSigns(signs);
            pullStatusDialog.setListener(new PullStatusDialog2.OnSignClickListener() {
                @Override
                public void onSignSelected(com.prinonia.xbd.view.ui.notice.bean.SignBean signBean) {
                    pullStatusDialog.dismiss();
                    StringBuilder rids = new StringBuilder();
                    List<HttpTakeResult.TakeList> list = result.getList().subList(0, result.getList().size());
                    int count = list.size();
                    for (int i = 0; i < count; i++) {
                        if (list.get(i).isChecked() && list.get(i).getReceive_state() == 3) {
                            if (rids.length() > 0) {
                                rids.append(",");
                            }
                            rids.append(list.get(i).getRid());
                        }
                    }
                    //批量信息
                    if (rids.length() > 0) {
                        changeReceiveState3(rids.toString(), 2);
                    } else {
                        getView().showToast("没有选中已取件的信息");
                    }
                }
            });
        } else {
            showMoreActions(v);
        }
    }

    /**
     * 校验时间范围
     *
     * @return true有效 false无效
     */
    public boolean validateDateRange(String startDateStr, String endDateStr) {
        // A parse failure leaves a date null and ends in the "empty" warning. Otherwise the start
        // must not be after the end and both must share yearMonthKey: the 1st to the 31st of one
        // month passes, while the 28th to the 2nd of the next month fails.
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = dateFormat.parse(startDateStr);
            endDate = dateFormat.parse(endDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startDate != null && endDate != null) {
            if (startDate.getTime() > endDate.getTime()) {
                //起始时间大于终止时间
                getView().showWarning("起始日期不能大于截止日期，请更改起始日期或截止日期");
                return false;
            } else {
                //起止日期不在同一个月给出提示
                int startYearMonth = yearMonthKey(startDate);
                int endYearMonth = yearMonthKey(endDate);
                if (startYearMonth == endYearMonth) {
                    return true;
                } else {
                    getView().showWarning("查询跨度不能超过一个月，请更改起始日期或截止日期");
                    return false;
                }
            }
        } else {
            getView().showWarning("时间不能为空");
            return false;
        }
    }

    public void setSelectedIndex(int p) {
        // Exactly index p is checked. An out-of-range p unchecks every option, and
        // getSearchModeIndex then falls back to 0.
        int size = gridBeans.size();
        for (int i = 0; i < size; i++) {
            if (i == p) {
                gridBeans.get(i).setCheck(true);
            } else {
                gridBeans.get(i).setCheck(false);
            }
        }
    }

    public void openCustomerModify(int p) {
        // Only rows with a valid mobile number open the editor. Customer id, group id, names and
        // remark are added only when non-empty, plus the local id when the role is saved. Request
        // code 24 carries the row position as "pos", which matches refreshItem's index.
        if (result != null && result.getList() != null && result.getList().size() > p) {
            HttpTakeResult.TakeList item = result.getList().get(p);
            String mobile = item.getMobile();
            if (!PhoneUtils.isMobile(mobile)) {
                return;
            }
            Intent i = new Intent(getView().getActivity(), CustomerModifyActivity2.class);
            i.putExtra("notify", true);
            i.putExtra("pos", p);
            i.putExtra("mobile", mobile);
            if (item.getRole() != null) {
                if (!StringUtils.isEmpty(item.getRole().getCid())) {
                    i.putExtra("", item.getRole().getCid());
                    if (!StringUtils.isEmpty(item.getRole().getNick_name())) {
                        i.putExtra("nickName", item.getRole().getNick_name());
                    }
                }
                if (!StringUtils.isEmpty(item.getRole().getGid())) {
                    i.putExtra("", item.getRole().getGid());
                    if (!StringUtils.isEmpty(item.getRole().getGroup_name())) {
                        i.putExtra("group_name", item.getRole().getGroup_name());
                    }
                }
                if (!StringUtils.isEmpty(item.getRole().getRemark())) {
                    i.putExtra("remark", item.getRole().getRemark());
                }
                if (item.getRole().isSaved()) {
                    i.putExtra("localId", item.getRole().getBaseId());
                }
            }
            getView().getActivity().startActivityForResult(i, 24);
        }
    }

    /**
     * 重发选中的信息
     */
    public void sendToRepeat() {
        // Collects checked rows and round-trips them through Gson with excluded fields, which
        // yields separate copies. The copies get create_time converted and, when is_third is "1",
        // listid set to their rid. The JSON is stored through FieldFilter rather than in the
        // intent, and RepeatSendActivity starts with request code 17.
        if (result == null || result.getList() == null || result.getList().size() == 0) {
            return;
        }
        List<HttpTakeResult.TakeList> selectedList = new ArrayList<>();
        int count = result.getList().size();
        for (int i = 0; i < count; i++) {
            if (result.getList().get(i).isChecked()) {
                selectedList.add(result.getList().get(i));
            }
        }
        if (selectedList.size() == 0) {
            getView().showToast("请先选择需要发送的信息");
            return;
        }
        ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Fields without a name are skipped; the rest are left out when FieldFilter lists
                // their name.
                if (f == null || f.getName() == null) {
                    return true;
                }
                return FieldFilter.isExcluded(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };
        Gson mGson = new GsonBuilder().addSerializationExclusionStrategy(strategy).create();
        String json = mGson.toJson(selectedList);
        Intent i = new Intent(getView().getActivity(), RepeatSendActivity.class);
        List<HttpTakeResult.TakeList> takeRecords = CommonUtils.getLenientGson().fromJson(json, new TypeToken<List<HttpTakeResult.TakeList>>() {
        }.getType());
        if (takeRecords != null) {
            for (HttpTakeResult.TakeList take : takeRecords) {
                take.setCreate_time("" + DateFormatter.parseMinuteToSeconds(take.getCreate_time()));
                if ("1".equals(take.getIs_third())) {
                    take.setListid(take.getRid());
                }
            }
        }
        String content = mGson.toJson(takeRecords);
        FieldFilter.getInstance().save(content);

        getView().getActivity().startActivityForResult(i, 17);
    }

    /**
     * 加载取件记录
     *
     * @param refreshType 页数
     * @param isRefresh   是否显示加载框
     */
    public void loadRecords(final int refreshType, final boolean isRefresh) {
        // Exactly one keyword field is used: the first non-empty one in the order mobile,
        // ticket_no, send_no, search_key, mobile_four, ticket_four. It is echoed back into the
        // input. With none, no request is made, page 1 is cleared and the refresh state ends as if
        // 0 rows came back.
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(searchCondition.getMobile())) {
            params.put("mobile", searchCondition.getMobile());
            getView().getInputEdit().setText(params.get("mobile").toString());
        } else if (!StringUtils.isEmpty(searchCondition.getTicket_no())) {
            params.put("ticket_no", searchCondition.getTicket_no());
            getView().getInputEdit().setText(params.get("ticket_no").toString());
        } else if (!StringUtils.isEmpty(searchCondition.getSend_no())) {
            params.put("send_no", searchCondition.getSend_no());
            getView().getInputEdit().setText(params.get("send_no").toString());
        } else if (!StringUtils.isEmpty(searchCondition.getSearch_key())) {
            params.put("search_key", searchCondition.getSearch_key());
            getView().getInputEdit().setText(params.get("search_key").toString());
        } else if (!StringUtils.isEmpty(searchCondition.getMobile_four())) {
            params.put("mobile_four", searchCondition.getMobile_four());
            getView().getInputEdit().setText(params.get("mobile_four").toString());
        } else if (!StringUtils.isEmpty(searchCondition.getTicket_four())) {
            params.put("ticket_four", searchCondition.getTicket_four());
            getView().getInputEdit().setText(params.get("ticket_four").toString());
        } else {
            getView().showToast("");
            if (refreshType == 1) {
                clearResults();
            }
            updateLoadState(refreshType, 0);
            return;
        }
        HttpRequest.cancelByTag("record/pull");
        // refreshType is the page number, so 1 means the first page. The loading dialog shows only
        // when asked for and no pull animation is running.
        if (isRefresh && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, true);
        }
        HttpSubscriber<HttpTakeResult> mSubscriber = new HttpSubscriber<HttpTakeResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // This path and the error path report -1 rows, which is below pageSize, so paging
                // stops until the next refresh.
                updateLoadState(refreshType, -1);
                if (refreshType == 1) {
                    //如果第一页加载数据,清空数据
                    clearResults();
                }
                updateEmptyView();
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                if (StringUtils.isEmpty(error)) {
                    getView().showToast("");
                } else {
                    getView().showToast(error);
                }
                updateLoadState(refreshType, -1);
                if (refreshType == 1) {
                    clearResults();
                }
                updateEmptyView();
            }

            @Override
            public void showResult(HttpResult<HttpTakeResult> result) {
                // Any response clears the changed flag, so onLoadMore goes back to pageIndex + 1.
                searchCondition.setChange(false);
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        updateLoadState(refreshType, -1);
                    } else {
                        if (refreshType == 1) {
                            //如果第一页加载数据,清空数据
                            clearResults();
                            List<HttpTakeResult.TakeList> pullList = result.getData().getList();
                            if (pullList == null || pullList.size() == 0) {
                                getView().showToast("未查询到数据！");
                            }
                            // Page 1 replaces the held result with the response; later pages are
                            // appended to it.
                            TakeManagePresenter.this.result.copyResult(result.getData());
                        } else {
                            TakeManagePresenter.this.result.addResult(result.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 20 keeps load-more on, while 7 rows sets no-more-data.
                        updateLoadState(refreshType, result.getData().getList() == null ? 0 : result.getData().getList().size());
                        // pageIndex moves only when rows arrived, so an empty later page is asked
                        // for again on the next load-more.
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            //只有在成功加载到数据的时候才更新页数
                            pageIndex = refreshType;
                        }
                        markResultRead();
                        // Button 0 is hidden only while state 3 is filtered; button 1 is always
                        // shown.
                        if (searchCondition.getReceive_state() == 3) {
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
                    updateLoadState(refreshType, -1);
                    if (refreshType == 1) {
                        clearResults();
                    }
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                }
                updateEmptyView();
            }

            @Override
            public HttpTakeResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    return CommonUtils.getLenientGson().fromJson(json, new TypeToken<HttpTakeResult>() {
                    }.getType());
                }
                return null;
            }
        };
        // page and num are always sent, as is is_third. receive_state goes only above 1, date_type
        // above 0 with its range only for 7, and the reason and send-type filters when non-zero.
        // zid is sent unless it is empty or "0".
        params.put("page", refreshType);
        params.put("num", pageSize);
        if (searchCondition.getReceive_state() > 1) {
            params.put("receive_state", searchCondition.getReceive_state());
        }
        if (searchCondition.getDate_type() > 0) {
            params.put("date_type", searchCondition.getDate_type());
            if (searchCondition.getDate_type() == 7) {
                params.put("time_star", searchCondition.getStartTime());
                params.put("time_end", searchCondition.getEndTime());
            }
        }
        if (searchCondition.getNot_reason() != 0) {
            params.put("not_reason", searchCondition.getNot_reason());
        }
        params.put("is_third", searchCondition.getIs_third());
        if (searchCondition.getReject_reason() != 0) {
            params.put("reject_reason", searchCondition.getReject_reason());
        }
        if (searchCondition.getSend_type() > 0) {
            params.put("send_type", searchCondition.getSend_type());
        }
        if (!StringUtils.isEmpty(searchCondition.getZid()) && !StringUtils.isEqual("0", searchCondition.getZid())) {
            params.put("", searchCondition.getZid());
        }
        HttpRequest httpRequest = new HttpRequest.Builder().setBaseUrl("https://api.courier.example/newapi/mobile/").setTag("record/pull").addParams(params).setPost().setPath("record/pull").setLifecycle(getLifecycle()).build();
        httpRequest.execute(mSubscriber);
    }

    /**
     * 箭头动画
     *
     * @param hidden true 弹窗显示 箭头应该旋转到180度
     */
    public void rotateArrow(boolean hidden) {
        // Turns from 0 to 180 degrees when the popup opens and back when it closes, over 300 ms;
        // fill-after keeps the final angle after the animation ends.
        ImageView arrowIcon = getView().getArrowIcon();
        if (hidden) {
            // 设置旋转动画
            RotateAnimation rotateAnim = new RotateAnimation(0, 180,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setFillAfter(true);
            rotateAnim.setDuration(300);
            arrowIcon.startAnimation(rotateAnim);
        } else {
            RotateAnimation rotateAnim = new RotateAnimation(180, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setFillAfter(true);
            rotateAnim.setDuration(300);
            arrowIcon.startAnimation(rotateAnim);
        }
    }

    /**
     * 更新搜索位置的内容
     */
    public void setSearchText(String input, int p) {
        // Every keyword field is cleared first, so only one is ever sent. Indexes map as 0
        // mobile_four, 1 send_no, 2 search_key, 3 mobile, 4 ticket_four, 5 ticket_no, and any
        // other index is treated as send_no.
        searchCondition.setMobile_four("");
        searchCondition.setMobile("");
        searchCondition.setSearch_key("");
        searchCondition.setTicket_no("");
        searchCondition.setSend_no("");
        searchCondition.setTicket_four("");
        switch (p) {
            case 0:
                searchCondition.setMobile_four(input);
                break;
            case 3:
                searchCondition.setMobile(input);
                break;
            case 2:
                searchCondition.setSearch_key(input);
                break;
            case 5:
                searchCondition.setTicket_no(input);
                break;
            case 1:
                searchCondition.setSend_no(input);
                break;
            case 4:
                searchCondition.setTicket_four(input);
                break;
            default:
                searchCondition.setSend_no(input);
                break;
        }
    }

    /**
     * 页面选中的区域变化，设置界面上文字的变化
     */
    public void applySearchMode(int p) {
        // Shows the mode title, clears the keyword fields, sets the hint and empties the list.
        // Hint size depends on screen width in pixels: on a 1080-wide screen mode 0 gets a 12sp
        // span (1080 < 1400) and mode 2 also gets 12sp (not below 1080).
        getView().getSearchModeText().setText(gridBeans.get(p).getTitle());
        setSearchText("", p);
        int screenWidth = ScreenUtils.getScreenWidth(getView().getActivity());
        switch (p) {
            case 0://后四位手机号
                if (screenWidth < 1400) {
                    SpannableString spannableString = new SpannableString("请输入手机号后四位");
                    AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(12, true);
                    spannableString.setSpan(textSize, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getView().getInputEdit().setHint(spannableString);
                } else {
                    getView().getInputEdit().setHint("请输入手机号后四位");
                }
                break;
            case 3://手机号

                getView().getInputEdit().setHint("请输入手机号");
                break;
            case 2://搜索
                SpannableString spannableString = new SpannableString("请输入任意三位手机号或单号");
                AbsoluteSizeSpan textSize;
                if (screenWidth < 1080) {
                    textSize = new AbsoluteSizeSpan(11, true);
                } else {
                    textSize = new AbsoluteSizeSpan(12, true);
                }
                spannableString.setSpan(textSize, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getInputEdit().setHint(spannableString);
                break;
            case 5://单号
                getView().getInputEdit().setHint("");
                break;
            case 1://编号
                getView().getInputEdit().setHint("");
                break;
            case 4://单号后四位
                getView().getInputEdit().setHint("请输入单号后四位");
                break;
            default:
                getView().getInputEdit().setHint("");
                break;
        }
        // When called from initData before result exists, clearResults finds result null and does
        // nothing.
        clearResults();
    }

    /**
     * 上传图片
     *
     * @param file 本地文件
     */
    public void uploadImage(File file) {
        // Needs a stored rid and an existing file. This first request sends the file name, size,
        // JPEG type and rid to fetch an upload config, and clears pendingRid at once so a later
        // camera result without a new row choice is ignored.
        if (StringUtils.isEmpty(pendingRid) || (file == null || !file.exists())) {
            return;
        }
        HttpRequest.cancelByTag("upload/miandan");
        getView().showLoading("获取配置信息中...", false, true);

        Map<String, Object> params = new HashMap<>();
        params.put("file[name]", file.getName());
        params.put("file[size]", String.valueOf(file.length()));
        params.put("file[type]", "image/jpeg");
        params.put("", pendingRid);
        pendingRid = null;

        HttpSubscriber<HttpOSSResult> mSubscriber = new HttpSubscriber<HttpOSSResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                getView().showToast("");
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(error)) {
                    error = "";
                }
                // rid and the File are read back from the params attached to this subscriber. When
                // both are usable, pendingRid is restored so that confirming the retry dialog
                // re-enters uploadImage with the same file; cancelling clears it again.
                String rid = "";
                File file = null;
                if (params != null) {
                    if (params.containsKey("")) {
                        rid = params.get("").toString();
                    }
                    if (params.containsKey("file")) {
                        file = (File) params.get("file");
                    }
                }
                if (StringUtils.isEmpty(rid) || file == null || !file.exists()) {
                    getView().showToast(error);
                    return;
                }
                pendingRid = rid;
                String confirmMessage = error + ",是否重新提交?";
                new MessageDialog(getView().getActivity()).showMessage("", confirmMessage, "", "", new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object invalide) {
                        onComplete();
                        if (invalide != null && invalide instanceof File) {
                            File file = (File) invalide;
                            if (file != null && file.exists()) {
                                uploadImage(file);
                            }
                        }
                    }
                }, new MessageDialog.CancelCallback() {
                    @Override
                    public void onCancel() {
                        pendingRid = null;
                    }
                }, file);
            }

            @Override
            public void showResult(HttpResult<HttpOSSResult> result) {
                // On success the config, rid and file must all be present before uploadToOss runs;
                // if any is missing the loading dialog is hidden and a toast is shown.
                if (result != null && result.isSuccessfully()) {
                    //判断result是否可用，以及params是否和预期的参数一致，包括类型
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
                        return;
                    }
                    onComplete();
                    getView().showLoading("", false, false);
                    uploadToOss(this.params.get("").toString(), result.getData().getConfig(), file);
                } else {
                    getView().hideLoading();
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                }
            }

            @Override
            public HttpOSSResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    return CommonUtils.getLenientGson().fromJson(json, new TypeToken<HttpOSSResult>() {
                    }.getType());
                }
                return null;
            }
        };
        // Attached to the subscriber so that every callback can recover the rid and file without
        // reading fields that may have changed since the request started.
        Map<String, Object> userParams = new HashMap<>();
        userParams.put("", params.get("").toString());
        userParams.put("file", file);
        mSubscriber.setParams(userParams);
        HttpRequest httpRequest = new HttpRequest.Builder().setBaseUrl("https://api.courier.example/api/mobile/").setTag("upload/miandan").addParams(params).setPost().setPath("upload/miandan").setLifecycle(getLifecycle()).build();
        httpRequest.execute(mSubscriber);
    }

    /**
     * 根据设置名称找到设置数据的key值
     */
    public String findKeyByValue(LinkedHashMap<String, String> map, String val) {
        // Returns the key prefix before "%_%" of the first entry, in insertion order, whose value
        // contains val. Key "k1%_%x" with value "abc" and val "b" gives "k1". It returns null for
        // an empty map, an empty val or no match.
        if (map == null || map.size() == 0) {
            return null;
        }
        if (StringUtils.isEmpty(val)) {
            return null;
        }
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (map.get(key).contains(val)) {
                String[] splity = key.split("%_%");
                return splity[0];
            }
        }
        return null;
    }

    /**
     * 展示搜索方式弹窗
     */
    public void showSendRecordGrid(View v) {
        // The popup is built once as a three-column grid and reused; the item decoration is added
        // only when it is built, and the adapter is refreshed on every open so check marks follow
        // gridBeans.
        Activity activity = getView().getActivity();
        int space = ScreenUtils.dpToPx(activity, 5);
        SpaceDecoration spaceGridItemDeco = new SpaceDecoration(space);
        if (sendRecordPopup == null) {
            View mainView = View.inflate(activity, R.layout.filter_send_record_grid, null);
            RecyclerView recyclerView = mainView.findViewById(R.id.rv_send_record_list);
            View maskView = mainView.findViewById(R.id.maskView);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
            recyclerView.setLayoutManager(layoutManager);
            sendRecordAdapter = new FilterSendRecordAdapter(gridBeans);
            recyclerView.setAdapter(sendRecordAdapter);
            recyclerView.addItemDecoration(spaceGridItemDeco);
            sendRecordAdapter.setOnItemClickListener((adapter, v1, p) -> onSettingSelected(adapter, v1, p));
            maskView.setOnClickListener(v1 -> dismissSendRecordPopup(v1));
            sendRecordPopup = new PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            sendRecordPopup.setBackgroundDrawable(dw);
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
        sendRecordPopup.showAsDropDown(v);
        rotateArrow(true);
    }

    /**
     * 获取选中的搜索条件
     */
    public int getSearchModeIndex() {
        // Returns the first checked mode, or 0 when none is checked.
        for (int i = 0; i < gridBeans.size(); i++) {
            if (gridBeans.get(i).isCheck()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 展示筛选框
     */
    public void showFilterPanel(View v) {
        // The panel and its adapters are built only while filterPopup is null. Selections live in
        // the shared option lists, so a rebuilt panel shows the same choices.
        int space = ScreenUtils.dpToPx(getView().getActivity(), 5);
        SpaceDecoration spaceGridItemDeco = new SpaceDecoration(space);
        if (filterPopup == null) {
            View main = View.inflate(getView().getActivity(), R.layout.filter_long_search_list, null);
            //日期选择控件赋值
            RecyclerView timeListRecyclerView = main.findViewById(R.id.rv_data_time);
            LinearLayout ll = main.findViewById(R.id.ll_time);
            RelativeLayout rlEndTime = main.findViewById(R.id.rl_end_time);
            RelativeLayout rlStartTime = main.findViewById(R.id.rl_start_time);
            startTimeView = main.findViewById(R.id.tv_start_time);
            endTimeView = main.findViewById(R.id.tv_end_time);
            startTimeView.setText(DateUtils.formatDateTime(DateUtils.toMillis(startDate, false)));
            endTimeView.setText(DateUtils.formatDateTime(DateUtils.toMillis(endDate, false)));
            timeListRecyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            timeListRecyclerView.addItemDecoration(spaceGridItemDeco);
            //待选日期列表
            DataTypeAdapter dataTypeAdapter = new DataTypeAdapter(dateTypeList);
            timeListRecyclerView.setAdapter(dataTypeAdapter);
            dataTypeAdapter.setOnItemClickListener((adapter1, view, position) -> onDateTypeSelected(ll, dataTypeAdapter, adapter1, view, position));
            //选择开始日期和结束日期
            rlStartTime.setOnClickListener(v1 -> pickStartDate(v1));
            rlEndTime.setOnClickListener(v1 -> pickEndDate(v1));
            //筛选条件列表选择
            RecyclerView gridDataTypeRecyclerView = main.findViewById(R.id.rv_data_status);
            GridLayoutManager layoutManager2 = new GridLayoutManager(getView().getActivity(), 3);
            gridDataTypeRecyclerView.setLayoutManager(layoutManager2);
            gridDataTypeRecyclerView.addItemDecoration(spaceGridItemDeco);
            //待选取件状态列表
            DataTypeAdapter statusListAdapter = new DataTypeAdapter(receiveStateList);
            gridDataTypeRecyclerView.setAdapter(statusListAdapter);
            statusListAdapter.setOnItemClickListener((adapter12, view, position) -> onReceiveStateSelected(statusListAdapter, adapter12, view, position));
            LinearLayout accountLin = main.findViewById(R.id.ll_account);
            // The account section shows only for account type 1, matching the check in
            // confirmFilter.
            if (setting.getAccountType() == 1) {
                accountLin.setVisibility(View.VISIBLE);
            } else {
                accountLin.setVisibility(View.GONE);
            }
            RecyclerView accountRecyclerView = main.findViewById(R.id.rv_data_account);
            RelativeLayout accountBtnItem = main.findViewById(R.id.rl_send_collapse);
            ImageView arrowImageView = main.findViewById(R.id.iv_account_collapse);
            // Display list for the account grid: the first 9 entries plus a visible expand toggle
            // when there are more than 9, otherwise all entries with the toggle hidden.
            List<AccountList> accountItems1 = new ArrayList<>();
            if (accountItems != null) {
                if (accountItems.size() > 9) {
                    accountBtnItem.setVisibility(View.VISIBLE);
                    accountItems1.addAll(accountItems.subList(0, 9));
                } else {
                    accountItems1.addAll(accountItems);
                    accountBtnItem.setVisibility(View.GONE);
                }
            }
            accountRecyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            accountRecyclerView.addItemDecoration(spaceGridItemDeco);
            accountAdapter = new AccountAdapter(accountItems1);
            accountRecyclerView.setAdapter(accountAdapter);
            accountBtnItem.setOnClickListener(v1 -> toggleAccountExpand(accountItems1, arrowImageView, v1));
            accountAdapter.setOnItemClickListener((BaseQuickAdapter adapter13, View view14, int position) -> onAccountSelected(adapter13, view14, position));
            //筛选面单类型
            RecyclerView faceTypeRecyclerView = main.findViewById(R.id.rv_data_Face_sheet_type);
            GridLayoutManager layoutManager3 = new GridLayoutManager(getView().getActivity(), 3);
            faceTypeRecyclerView.setLayoutManager(layoutManager3);
            faceTypeRecyclerView.addItemDecoration(spaceGridItemDeco);
            //待选面单类型列表
            DataTypeAdapter faceTypeAdapter = new DataTypeAdapter(faceTypeList);
            faceTypeRecyclerView.setAdapter(faceTypeAdapter);
            faceTypeAdapter.setOnItemClickListener((adapter14, view, position) -> onFaceTypeSelected(faceTypeAdapter, adapter14, view, position));
            //取消和确认按钮
            TextView tv_send_cancel = main.findViewById(R.id.tv_send_cancel);
            TextView tv_send_confirm = main.findViewById(R.id.tv_send_confirm);
            tv_send_cancel.setOnClickListener(v1 -> resetFilters(ll, dataTypeAdapter, statusListAdapter, accountItems1, accountBtnItem, faceTypeAdapter, v1));
            tv_send_confirm.setOnClickListener(v1 -> confirmFilter(v1));

            int minusWidth = ScreenUtils.getScreenSize(getView().getActivity());
            // Width is three quarters of the screen-size value, rounded down by integer division:
            // 1080 gives 1080 / 4 = 270, times 3 = 810.
            filterPopup = new PopupWindow(main, minusWidth / 4 * 3, ViewGroup.LayoutParams.MATCH_PARENT, true);
            filterPopup.setAnimationStyle(R.style.AnimationRightFade);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            filterPopup.setBackgroundDrawable(dw);
            // Touches on the panel's own root view go to handleOutsideTouch, which consumes them
            // when inside and dismisses the panel when outside.
            main.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (handleOutsideTouch(main, event)) {
                        return true;
                    }
                    return false;
                }
            });

            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        setWindowAlpha(1.0f);
                    }
                }
            });
        }
        filterPopup.showAtLocation(v, Gravity.RIGHT, 0, 0);
        setWindowAlpha(0.5f);
    }

    /**
     * 延迟显示键盘
     */
    public void hideKeyboardDelayed() {
        // Clears focus now and, 200 ms later on this thread's looper, calls showKeyboard, which
        // picks the input type for the current mode and toggles the soft keyboard.
        getView().getInputEdit().clearFocus();
        Handler delayHandle = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                showKeyboard();
                return false;
            }
        });
        delayHandle.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * 获取年月key
     */
    public int yearMonthKey(Date date) {
        // Year times 100 plus the zero-based month, so a March date in year Y gives Y*100 + 2.
        // Equal keys mean the same calendar month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        return year * 100 + month;
    }

    /**
     * 全选取消全选
     * @param position 0取消全选，其他全选
     */
    public void checkAll(int position) {
        // Position 0 unchecks every row and clears the total text; any other value checks every
        // row and shows the row count followed by ")".
        if (result == null || result.getList() == null || result.getList().size() == 0) {
            return;
        }
        for (HttpTakeResult.TakeList takeList : result.getList()) {
            if (position == 0) {
                //取消全选
                takeList.setChecked(false);
            } else {
                //全选
                takeList.setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();
        TextView totalTv = getView().getActivity().findViewById(R.id.activity_take_manage_tv_total);
        TextView tvCancel = getView().getActivity().findViewById(R.id.activity_take_manage_tv_cancel);
        if (position == 0) {
            totalTv.setText("");
            tvCancel.setVisibility(View.GONE);
            getView().getCheckIcon().setSelected(false);
        } else {
            getView().getCheckIcon().setSelected(true);
            //取消按钮变成显示
            tvCancel.setVisibility(View.VISIBLE);
            totalTv.setText("" + result.getList().size() + ")");
        }
    }

    /**
     * 客户信息变化，通知刷新数据
     */
    public void refreshItem(int p, CustomerLiteapl role) {
        // Rows whose repeat count is above 0 redraw the whole list; otherwise only row p is
        // redrawn. Out-of-range positions do nothing.
        if (result != null && result.getList() != null && result.getList().size() > p && p >= 0) {
            boolean allRefresh = result.getList().get(p).getRepeat() > 0;
            if (allRefresh) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(p);
            }
        }
    }

    public void updateEmptyView() {
        // Shows the list when the adapter has rows and the empty text otherwise, changing
        // visibility only when it differs.
        if (adapter != null && adapter.getItemCount() > 0) {
            if (getView().getRecyclerView().getVisibility() != View.VISIBLE) {
                getView().getRecyclerView().setVisibility(View.VISIBLE);
            }
            if (getView().getEmptyTextView().getVisibility() != View.GONE) {
                getView().getEmptyTextView().setVisibility(View.GONE);
            }
        } else {
            if (getView().getEmptyTextView().getVisibility() != View.VISIBLE) {
                getView().getEmptyTextView().setVisibility(View.VISIBLE);
            }
            if (getView().getRecyclerView().getVisibility() != View.GONE) {
                getView().getRecyclerView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化查询条件
     */
    public void initData() {
        // Order matters here: setting supplies the saved mode index, searchCondition must exist
        // before applySearchMode and the init lists, and result before initRecyclerView;
        // loadAccounts returns asynchronously.
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null || !setting.isSaved()) {
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }
        gridBeans = new ArrayList<>();
        accountList = new ArrayList<>();
        // One option per name, with the saved index checked. If the saved index is out of range
        // nothing is checked, and getSearchModeIndex falls back to mode 0.
        String[] optionNames = getView().getOptionNames();
        for (int i = 0; i < optionNames.length; i++) {
            GridBean gridBean = new GridBean();
            String optionName = optionNames[i];
            gridBean.setTitle(optionName);
            if (setting.getStockManageIndex2() == i) {
                gridBean.setCheck(true);
            } else {
                gridBean.setCheck(false);
            }
            gridBeans.add(gridBean);
        }
        searchCondition = new LongSearch();
        applySearchMode(getSearchModeIndex());
        result = new HttpTakeResult();
        result.setList(new ArrayList<>());
        initDates();
        initDateTypes();
        initReceiveStates();
        initFaceTypes();
        loadAccounts();
        String all = "";
        getView().getFilterText().setText(ColoredTextBuilder.buildColoredText("" + all, ">", getView().getActivity().getResources().getColor(R.color.blue_new), getView().getActivity().getResources().getColor(R.color.default_new), 1.1f));
        initRecyclerView();
        initListeners();
        hideKeyboardDelayed();
    }

    /**
     * 上传阿里云
     *
     * @param configs 配置信息
     */
    public void uploadToOss(String rid, HttpOSSResult.OSSConfig configs, File file) {
        // Builds a multipart upload to the configured host with the signed form fields and the
        // file under "file". The object key is dir plus savefile, and the subscriber params carry
        // the rid and the final URL host/dir+savefile.
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", configs.getAccessid());
        params.put("callback", configs.getCallback());
        params.put("policy", configs.getPolicy());
        params.put("signature", configs.getSignature());
        params.put("key", configs.getDir() + configs.getSavefile());
        params.put("auto-orient", "0");
        HttpRequest.cancelByTag(configs.getHost());
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("file", file);
        ProgressSubscriber<String> mSubscriber = new ProgressSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                getView().showToast("");
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(error)) {
                    error = "";
                    getView().showToast(error);
                } else {
                    getView().showToast(error);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                boolean autoPickup = false;
                if (result != null && result.isSuccessfully()) {
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    String rid = "";
                    String url = "";
                    if (params != null) {
                        if (params.containsKey("")) {
                            rid = params.get("").toString();
                        }
                        if (params.containsKey("url")) {
                            url = params.get("url").toString();
                        }
                    }
                    // Finds the uploaded row by rid, marks it uploaded and sets its URL to the
                    // final address plus "?" and a name from getPhotoFileName. The name is fetched
                    // again if the old URL already ends with it, so the new URL always differs
                    // from the old one.
                    for (int i = 0; i < TakeManagePresenter.this.result.getList().size(); i++) {
                        if (TakeManagePresenter.this.result.getList().get(i).getRid().equals(rid)) {
                            int receive_state = TakeManagePresenter.this.result.getList().get(i).getReceive_state();
                            // Auto-pickup follows only for rows in state 2 or 4 while the switch
                            // is on.
                            if ((receive_state == 2 || receive_state == 4) && getView().isPickupSwitchOn()) {
                                autoPickup = true;
                            }
                            if (!StringUtils.isEmpty(TakeManagePresenter.this.result.getList().get(i).getUrl())) {
                                String fileName = AppUtils.getPhotoFileName();
                                if (TakeManagePresenter.this.result.getList().get(i).getUrl().endsWith(fileName)) {
                                    fileName = AppUtils.getPhotoFileName();
                                }
                                TakeManagePresenter.this.result.getList().get(i).setIs_upload(1);
                                TakeManagePresenter.this.result.getList().get(i).setUrl(url + "?" + fileName);
                            } else {
                                TakeManagePresenter.this.result.getList().get(i).setIs_upload(1);
                                TakeManagePresenter.this.result.getList().get(i).setUrl(url + "?" + AppUtils.getPhotoFileName());
                            }
                            break;
                        }
                    }
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
                }
                adapter.notifyDataSetChanged();
                if (autoPickup) {
                    // The rid here is this method's argument, because the local rid above only
                    // exists inside the success branch.
                    changeStateAutoPickup(rid, 3, 0);
                }
            }

            @Override
            public void onProgress(File file, long total, long current, float rate, int networkSpeed, int percent) {
            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };
        Map<String, Object> userParams = new HashMap<>();
        userParams.put("", rid);
        userParams.put("isUpload", Boolean.TRUE);
        userParams.put("url", configs.getHost() + "/" + configs.getDir() + configs.getSavefile());
        mSubscriber.setParams(userParams);
        HttpRequest httpRequest = new HttpRequest.Builder().setBaseUrl(configs.getHost()).setTag("").addParams(params).addFiles(fileMap).setPath(configs.getHost()).setLifecycle(getLifecycle()).build();
        httpRequest.upload(mSubscriber);
    }


    /**
     * Public entry point for the panel's reset button; it passes its arguments straight to
     * resetFilterSelections.
     */
    public void resetFilters(LinearLayout ll, DataTypeAdapter timeListAdapter, DataTypeAdapter statusListAdapter, List<AccountList> accountItems, RelativeLayout accountBtnItem, DataTypeAdapter faceTypeAdapter, View arrowImageView) {
        resetFilterSelections(ll, timeListAdapter, statusListAdapter, accountItems, accountBtnItem, faceTypeAdapter, arrowImageView);
    }
}
