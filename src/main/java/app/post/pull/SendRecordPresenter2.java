/*
 * Drives the send-record list screen. It builds a filter side panel, turns the chosen options into
 * a SendRecordSearch, and pages records from record/send into one shared HttpSendRecordResult. It
 * also handles row actions: delete, resend, call, copy ticket number and open chat. initData must
 * run first, because it creates sendRecordResult, searchParams and the option lists and then wires
 * the RecyclerView and refresh listeners. The list inside sendRecordResult is the list handed to
 * the adapter, so in-place changes are followed by adapter notifications. DeleteRequestCallback
 * also changes mAdapter, sendRecordResult and the package-private counters.
 */
package app.post.pull;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.TimeList;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.AccountAdapter;
import com.prinonia.xbd.view.adapters.DataTypeAdapter;
import com.prinonia.xbd.view.adapters.RecordDetailsListAdapter;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.notice.bean.SendRecordSearch;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSendRecordResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.ChatActivity;
import com.prinonia.xbd.view.ui.post.ui.RepeatSendActivity;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.prinonia.xbd.view.widget.recyclerview.PowerfulStickyDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.util.DateFormatter;
import app.util.DateUtils;
import app.util.ScreenUtils;
import app.dialog.ConfirmPhoneDialog;
import app.net.callback.HttpSubscriber;
import app.http.HttpRequest;
import app.view.RadioSuspendView;
import app.ui.main.base.BasePresenter;
import app.main.core.ui.base.mvp.BaseView;
import app.ui.helper.ColoredTextBuilder;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.widget.picker.DateRangePicker;
import app.client.core.ui.widget.sticky.listener.DecorationClickListener;
import app.client.core.ui.widget.sticky.listener.DecorationTextProvider;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Every screen access goes through getView(). Several network callbacks, and updateStatistics,
 * return early when the view or its activity is gone or finishing.
 */
@Deprecated
public class SendRecordPresenter2 extends BasePresenter<RadioSuspendView, BaseView> {
    /**
     * loadRecords turns these filters and search terms into request parameters. The change flag is
     * cleared on every record/send result and, while set, makes load-more restart at page one.
     */
    private SendRecordSearch searchParams; //搜索条件数据源
    /**
     * The four option lists share one model: the click handlers keep one entry checked per list.
     * Index 0 is the default that resetFilters restores and that applyFilters leaves out of the
     * summary text.
     */
    private ArrayList<TimeList> dayTypes; //时间段列表
    private ArrayList<TimeList> sendTypes;//发送方式数据源
    private ArrayList<TimeList> receiveStates;//接收状态数据源
    private ArrayList<TimeList> faceTypes;//面单类型数据源
    /**
     * Accounts from the last successful record/getAllAccount reply; initAccountList appends them
     * after a leading entry.
     */
    private List<AccountList> accounts;
    /**
     * Account options for the filter panel, rebuilt in place by initAccountList. Its first entry
     * has zid "0" and starts checked.
     */
    private ArrayList<AccountList>  accountList; //账号集合数据源
    /**
     * A yyyy-MM-dd formatter created in initDefaultDates; validateDateRange parses with it, so it
     * must exist before a custom range is applied.
     */
    private SimpleDateFormat dateFormat;
    /**
     * The last page that returned at least one row; load-more asks for the page after it.
     */
    private int pageIndex = 1;//页码
    /**
     * Rows per request. A reply with fewer rows than this turns off load-more.
     */
    private int pageSize = 10;//单页条目数
    /**
     * Header counters cached from the page-one reply. Later pages copy them back into
     * sendRecordResult, and DeleteRequestCallback lowers sendNum and failNum.
     */
    int receivedNum,receiveNum,sendNum,failNum,replyNum;
    /**
     * Built by initDatePicker. Its listener writes the chosen day into startDate or endDate and
     * into the panel's date labels.
     */
    private DateRangePicker datePicker;
    private ArrayList<String> filterZids = null;  //筛选字段zid
    /**
     * The selected status tab. Its view tag holds the status code as text, and null is read as
     * status "0" throughout.
     */
    private LinearLayout statusTab;//当前选中的状态选项卡
    /**
     * Built lazily by showFilterPopup and reused on later opens. An outside touch sets it to null,
     * so the next open builds it again.
     */
    private PopupWindow filterWindow;//筛选项弹窗
    /**
     * Date labels inside the filter panel, assigned when the panel is built and updated by the
     * date picker listener.
     */
    private TextView tvStartTime, tvEndTime; // 显示开始、结束日期的TextView
    /**
     * Adapter over the panel's visible account list, which may be a nine-item copy; item clicks
     * and reset refresh it.
     */
    private AccountAdapter accountAdapter;// 账号列表
    /**
     * Sticky group headers keyed by send_id; its cache is cleared whenever the list is emptied for
     * a first page.
     */
    private PowerfulStickyDecoration decoration;//悬浮效果
    /**
     * Shared with DeleteRequestCallback, which reports row removals through it.
     */
    MultiTypeAdapter mAdapter;//列表适配器
    /**
     * Created in initData with an empty list; its counters feed the statistic views, and -1 in a
     * counter means reset and is shown as 0.
     */
    HttpSendRecordResult sendRecordResult;

    /**
     * startDate and endDate are yyyy-MM-dd strings for the custom range and default to yesterday
     * and today.
     */
    private String startDate, endDate, today;
    /**
     * The first stored settings row, created and saved by initData if none exists; account type 1
     * turns on the account filter.
     */
    private SettingLitepal settingLitepal;
    /**
     * Only stores the views; initData sets up the state that the other methods rely on.
     */
    public SendRecordPresenter2(RadioSuspendView currentView, BaseView firstView) {
        super(currentView, firstView);
    }
    /**
     * 账号列表点击事件处理
     * @param adapter
     * @param view
     * @param position
     */
    private void onAccountItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The panel's visible list holds the same AccountList objects as accountList, in the same
        // order for its first nine, so the tapped index and the checked flag line up with what the
        // grid draws.
        for (AccountList accountCell : accountList) {
            accountCell.setCheck(false);
        }
        accountList.get(position).setCheck(true);
        // 通知适配器数据已更改，刷新整个RecyclerView的视图。
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * 面单类型列表点击事件处理
     * @param adapter
     * @param view
     * @param position
     */
    private void onFaceTypeItemClick(DataTypeAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {

        // Single choice: every face type is cleared before the tapped one is checked, and
        // applyFilters later reads whichever is checked.
        for (TimeList accountCell : faceTypes) {
            accountCell.setCheck(false);
        }

        faceTypes.get(position).setCheck(true);
        // 通知适配器数据已更改，刷新整个RecyclerView的视图。
        adapter.notifyDataSetChanged();
    }


    /**
     * Same single-choice handling for receive states, which applyFilters reads only on status tabs
     * 0 and 3.
     */
    private void onReceiveStateItemClick(DataTypeAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {

        for (TimeList accountCell : receiveStates) {
            accountCell.setCheck(false);
        }

        receiveStates.get(position).setCheck(true);
        // 通知适配器数据已更改，刷新整个RecyclerView的视图。
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts every option group back on its first entry and hides the custom date row; the account
     * group is reset only when account type is 1. Nothing reaches searchParams until the confirm
     * button runs applyFilters.
     */
    private void resetFilters(LinearLayout ll_timeContainer, DataTypeAdapter timeAdapter, DataTypeAdapter sendRecordTypeAdapter,
                              List<AccountList> datas, RelativeLayout rl_collapseContainer, DataTypeAdapter faceTypeAdapter, DataTypeAdapter DataReceiveStateAdapter, View v) {
        // 重置时间段选择
        for (int i = 0; i < dayTypes.size(); i++) {
            TimeList timeCell1 = dayTypes.get(i);
            // Every entry past index 0 hides the custom date row, so the row ends hidden once the
            // loop passes the first option.
            if (i == 0) { // 默认选中第一个选项
                timeCell1.setCheck(true);
            } else {
                timeCell1.setCheck(false);
                // 隐藏自定义时间容器
                ll_timeContainer.setVisibility(View.GONE);
            }
        }
        timeAdapter.notifyDataSetChanged();

        // 重置发送方式选择
        for (int i = 0; i < sendTypes.size(); i++) {
            TimeList sendRecordType = sendTypes.get(i);
            if (i == 0) {
                sendRecordType.setCheck(true);
            } else {
                sendRecordType.setCheck(false);
            }
        }
        sendRecordTypeAdapter.notifyDataSetChanged();

        // 重置账号类型选择
        if (settingLitepal.getAccountType() == 1) {
            // Only account type 1 shows the account group, so only then are its choices reset to
            // the leading zid "0" entry.
            for (int i = 0; i < accountList.size(); i++) {
                AccountList accountCell1 = accountList.get(i);
                if (i == 0) { // 根据索引，默认选中第一个选项
                    accountCell1.setCheck(true);
                } else {
                    accountCell1.setCheck(false);
                }
            }
            // With more than nine accounts shown, the simulated click runs toggleAccountExpand,
            // which trims the grid back to nine.
            if (datas.size() > 9) {
                rl_collapseContainer.performClick(); // 模拟点击，收起区域
            }
            // 通知适配器数据已更改，刷新整个RecyclerView的视图。
            accountAdapter.notifyDataSetChanged();
        }

        // 重置面单类型选择
        for (int i = 0; i < faceTypes.size(); i++) {
            TimeList faceCell = faceTypes.get(i);
            if (i == 0) { // 根据索引，默认选中第一个选项
                faceCell.setCheck(true);
            } else {
                faceCell.setCheck(false);
            }
        }
        faceTypeAdapter.notifyDataSetChanged();


        for (int i = 0; i < receiveStates.size(); i++) {
            TimeList stateCell = receiveStates.get(i);
            if (i == 0) { // 根据索引，默认选中第一个选项
                stateCell.setCheck(true);
            } else {
                stateCell.setCheck(false);
            }
        }
        DataReceiveStateAdapter.notifyDataSetChanged();
    }
    /**
     * Copies the checked entry of each group into searchParams and builds a summary joined with "
     * >> ", leaving out each group's first entry. Example: the second day option, send type 1 and
     * defaults elsewhere give the day name, " >> " and that send type's name. It then closes the
     * panel and reloads page one.
     */
    private void applyFilters(View v) {
        // 获取选项卡界面中选中的时间范围
        StringBuilder sb = new StringBuilder();
        int dateType = 0;
        for (int i = 0; i < dayTypes.size(); i++) {
            TimeList timeCell = dayTypes.get(i);
            if (timeCell.isCheck()) {
                dateType = timeCell.getDate_type();
                // Only the first checked day option counts, and its name opens the summary text.
                sb.append(timeCell.getName());
                if (sb.length() > 0)
                    sb.length();
                break;
            }
        }
        // date_type 7 is the custom range. The summary is replaced by the short start and end
        // dates, and an invalid range returns before anything is stored or the panel closes.
        if (dateType == 7) { //自定义时间段
            sb.delete(0, sb.length());
            //判断时间是否合法
            if (!validateDateRange(startDate, endDate)) {
                return;
            }
            // The validated strings are stored here; loadRecords sends them only while date_type
            // is 7.
            searchParams.setTime(startDate, endDate);
            sb.append(DateFormatter.formatShortDate(startDate) + "-" + DateFormatter.formatShortDate(endDate));
            if (sb.length() > 0)
                sb.length();
        }
        // date_type is stored after the range check, so a rejected custom range leaves the
        // previous filter in place.
        searchParams.setDate_type(dateType);
        //选中的发送方式
        int sendStatus = 0;
        for (int i = 0; i < sendTypes.size(); i++) {
            TimeList sendTypeCell = sendTypes.get(i);
            if (sendTypeCell.isCheck()) {
                sendStatus = sendTypeCell.getSend_type();
                if (i != 0) {//第一项不拼接
                    sb.append(" >> ");
                    sb.append(sendTypeCell.getName());
                }
                break;
            }
        }
        searchParams.setSend_type(sendStatus);

        //选中的账号
        String zidChoice = "0"; //默认账号为0
        // The account group is read only for account type 1; otherwise, or when no account is
        // checked, zid keeps its default.
        if (settingLitepal.getAccountType() == 1) {
            for (int i = 0; i < accountList.size(); i++) {
                AccountList accountCell = accountList.get(i);
                if (accountCell.isCheck()) {
                    zidChoice = accountCell.getZid();
                    if (i != 0) {//第一项不拼接
                        sb.append(" >> ");
                        sb.append(accountCell.getNickname());
                    }
                    break;
                }
            }
        }
        searchParams.setZid(zidChoice);
        //选中的面单类型
        int faceType = 2; //默认面单类型为2
        // The fallback 2 matches the face type of the first option built by initFaceTypes.
        for (int i = 0; i < faceTypes.size(); i++) {
            TimeList faceCell = faceTypes.get(i);
            if (faceCell.isCheck()) {
                faceType = faceCell.getFace_type();
                if (i != 0) {
                    sb.append(" >> ");
                    sb.append(faceCell.getName());
                }
                break;
            }
        }
        searchParams.setIs_third(faceType);


        // The receive state is read only on status tabs 0 and 3; any other tab stores 0.
        String currentStatus;
        if (statusTab == null)
            currentStatus = "0";
        else
            currentStatus = statusTab.getTag().toString();
        int receiveState = 0;
        if (currentStatus.equals("0") || currentStatus.equals("3")) {//只有这两个状态才有的字段
            for (int i = 0; i < receiveStates.size(); i++) {
                TimeList stateCell = receiveStates.get(i);
                if (stateCell.isCheck()) {
                    receiveState = stateCell.getReceive_state();
                    if (i != 0) {
                        sb.append(" >> ");
                        sb.append(stateCell.getName());
                    }
                    break;
                }
            }
        }
        searchParams.setReceive_state(receiveState);
        // Dismissing here also restores full window alpha through the dismiss listener set in
        // showFilterPopup.
        filterWindow.dismiss();
        if (getView() != null) {
            getView().getFilterText().setText(ColoredTextBuilder.buildColoredText(sb.toString(), ">", getView().getActivity().getResources().getColor(R.color.blue_new), getView().getActivity().getResources().getColor(R.color.default_new), 1.1f));
            // Passing false reloads page one without the loading dialog, which loadRecords shows
            // only for refresh calls.
            loadRecords(1, false);
        }
    }
    //重发-全部
    private void resendAll(String isSendAll) {
        // Resends records with send_all set to the argument. The send/again tag also lets
        // cancelRequests drop this request. The loading dialog shown next is hidden again by each
        // of the three callbacks.
        HttpRequest.cancelByTag("send/again");
        getView().showLoading("", false, false);
        HttpSubscriber httpSubscriber1 = new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }
            @Override
            public void showError(int errorCode, String errorMessage) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(errorMessage)) errorMessage = "";
                getView().showToast(errorMessage);
            }
            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    //提交成功
                    String msg = result.getMessage();
                    if (StringUtils.isEmpty(msg)) msg = "";
                    getView().showToast(msg);
                    // autoRefresh fires the onRefresh listener set in initRefresh, which reloads
                    // page one with the resent records.
                    getView().getRefreshLayout().autoRefresh(); //请求刷新数据
                } else {
                    String msg = result != null ? result.getMessage() : null;
                    if (StringUtils.isEmpty(msg)) msg = "";
                    getView().showToast(msg);
                }
            }
            @Override
            public String parseData(String result) {
                // The body string is returned unchanged; showResult reads only the result's status
                // and message.
                return result;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("send_all", isSendAll);

        HttpRequest httpRequest = new HttpRequest.Builder()
                .setBaseUrl("https://sms.example/api/mobile/")
                .setTag("send/again")
                .addParams(params)
                .setPost()
                .setPath("send/again")
                .setLifecycle(getBaseView()) //管理网络请求的生命周期
                .build();
        httpRequest.execute(httpSubscriber1); //请求执行
    }

    /**
     * Opens ChatActivity with the row's mobile, rid and creation time. Rows with send_state 3 are
     * refused, and send_type 2 rows open only when sms_send is 1.
     */
    private void openChat(int position) {
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() < position)
            return;
        if (sendRecordResult.getList().get(position).getSend_state() == 3) { //发送失败
            getView().showToast("发送已失败，不能跳转回复界面");
            return;
        }

        if (sendRecordResult.getList().get(position).getSend_type() == 2) { //群呼记录
            if (sendRecordResult.getList().get(position).getSms_send() == 1) {
                Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
                intent.putExtra("mobile", sendRecordResult.getList().get(position).getMobile());
                intent.putExtra("", sendRecordResult.getList().get(position).getRid());
                intent.putExtra("create_time", "" + sendRecordResult.getList().get(position).getCreate_time());
                getView().getActivity().startActivity(intent);
            } else {
                getView().showToast("群呼不能跳转到回复界面");
            }
        } else {
            // On status 4, a row still flagged see_reply 1 has the flag cleared and is redrawn
            // before the chat opens.
            if (searchParams.getStatus() == 4 && sendRecordResult.getList().get(position).getSee_reply() == 1) {
                sendRecordResult.getList().get(position).setSee_reply(0);
                mAdapter.notifyItemChanged(position);
            }
            Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
            intent.putExtra("mobile", sendRecordResult.getList().get(position).getMobile());
            intent.putExtra("", sendRecordResult.getList().get(position).getRid());
            intent.putExtra("create_time", "" + sendRecordResult.getList().get(position).getCreate_time());
            getView().getActivity().startActivity(intent);
        }
    }
    /*列表全选状态*/
    void updateSelectedCount() {
        // Counts the checked rows to drive the footer: it is hidden at zero, otherwise shown with
        // the count. The select-all image is selected only when every row is checked. Example: 3
        // of 10 checked shows "3)" with the image unselected.
        int selectCount = 0;

        for (HttpSendRecordResult.SendDetail messageItem : sendRecordResult.getList()) {
            if (messageItem.isChecked()) {
                selectCount++;
            }
        }

        if (selectCount == 0) {
            getView().getFooterContainer().setVisibility(View.GONE);
        } else {
            getView().getFooterContainer().setVisibility(View.VISIBLE);
            if (selectCount == sendRecordResult.getList().size()) { //全选状态
                getView().getImageView().setSelected(true);
                getView().getFirstTextView().setText("" + selectCount + ")");
            } else {//非全选状态
                getView().getImageView().setSelected(false);
                getView().getFirstTextView().setText("" + selectCount + ")");
            }
        }
    }
    /**
     * Rebuilds accountList in place when it already exists, so the same list object stays in use.
     * It holds a checked entry with zid "0" first, then the fetched accounts. A null or empty
     * accounts list leaves only that entry.
     */
    private void initAccountList() {
        if (accountList == null) {
            accountList = new ArrayList<>();
        } else {
            accountList.clear();
        }
        AccountList accountList1 = new AccountList();
        accountList1.setCheck(true);
        accountList1.setNickname("");
        accountList1.setZid("0");
        accountList1.setUsername("");
        accountList.add(accountList1);
        if (accounts != null && accounts.size() > 0) {
            accountList.addAll(accounts);
        }
    }
    /**
     * 根据position呼出电话
     *
     * @param position
     */
    private void callMobile(int position) {
        // Needs a row inside the list and a mobile number that PhoneUtils.isMobile accepts. It
        // then asks for confirmation in a dialog before dialling.
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() <= position)
            return;
        String mMobile = sendRecordResult.getList().get(position).getMobile();
        if (!PhoneUtils.isMobile(mMobile)) {//联系方式不是手机号码时
            getView().showToast("请选择联系方式是手机号码进行联系");
            return;
        }
        final ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        dialog.setPhone("" + mMobile);
        dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL with a tel: URI places the call straight away, which is why the row
                // click first asks for the CALL_PHONE permission.
                intent.setData(Uri.parse("tel:" + mMobile));
                getView().getActivity().startActivity(intent);

                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Copies the row's ticket number as plain text to the system clipboard; a row without one is
     * skipped with no message.
     */
    private void copyTicketNo(int position) {
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() < position)
            return;
        if (StringUtils.isEmpty(sendRecordResult.getList().get(position).getTicket_no())) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", sendRecordResult.getList().get(position).getTicket_no());
        clipboardManager.setPrimaryClip(clipData);
        getView().showToast("复制单号成功");
    }
    /**
     * 刷新状态操作
     *
     * @param page  拉取页数
     * @param total 本次返回的条目数，失败时为-1
     */
    private void applyRefreshState(int page, int total) {
        // When neither refreshing nor loading, it only hides the dialog and sets the no-more-data
        // flag; otherwise applyLoadState ends the running gesture. A failure passes -1, which is
        // below pageSize, so it also turns load-more off.
        if (getView().getRefreshLayout().getState() == RefreshState.None) { //未处于刷新或加载状态
            getView().hideLoading();
            // Example: with pageSize 10, a page of 7 rows sets no more data, while 10 rows keeps
            // load-more enabled.
            if (total < pageSize) { //不足一页，没有更多数据
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {//刷新或加载中
            applyLoadState(page, total);
        }
    }

    /**
     * 结束刷新或加载，并设置是否还有更多数据
     *
     * @param page  拉取页数
     * @param total 本次返回的条目数，失败时为-1
     */
    private void applyLoadState(int page, int total) {
        // Page 1 ends a pull-to-refresh and any other page ends a load-more, each with a 1 ms
        // delay; the no-more-data rule is the same in both branches.
        if (page == 1) { //第一页
            getView().getRefreshLayout().finishRefresh(1);
            if (total < pageSize) { //不足一页，没有更多数据
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            // A new first page scrolls back to the top, so the fresh results start in view.
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (total < pageSize) { //不足一页，没有更多数据
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }


    /**
     * Builds the five date options. The activity's int extra "day" picks the default: 0 or absent
     * checks date_type 5, and any other value checks date_type 1. searchParams gets the same
     * date_type, so searchParams must already exist.
     */
    private void initDayTypes() {
        Intent intent = getView().getActivity().getIntent();
        int day = 0;
        if (intent != null) {
            if (intent.hasExtra("day")) {
                day = intent.getIntExtra("day", 0);
            }
        }
        //根据传入的day决定默认选中的时间段
        if (day == 0) {
            dayTypes = new ArrayList<>();
            TimeList time1 = new TimeList();
            time1.setCheck(true);
            time1.setName("");
            time1.setDate_type(5);
            dayTypes.add(time1);
            TimeList time2 = new TimeList();
            time2.setCheck(false);
            time2.setName("");
            time2.setDate_type(1);
            dayTypes.add(time2);
            searchParams.setDate_type(5);
        } else {
            dayTypes = new ArrayList<>();
            TimeList time1 = new TimeList();
            time1.setCheck(false);
            time1.setName("");
            time1.setDate_type(5);
            dayTypes.add(time1);
            TimeList time2 = new TimeList();
            time2.setCheck(true);
            time2.setName("");
            time2.setDate_type(1);
            dayTypes.add(time2);
            searchParams.setDate_type(1);
        }
        // These three options follow whichever default was chosen, so the list always has five
        // entries with the custom range, date_type 7, last.
        TimeList time1 = new TimeList();
        time1.setCheck(false);
        time1.setName("");
        time1.setDate_type(2);
        dayTypes.add(time1);
        TimeList time2 = new TimeList();
        time2.setCheck(false);
        time2.setName("");
        time2.setDate_type(6);
        dayTypes.add(time2);
        TimeList time3 = new TimeList();
        time3.setCheck(false);
        time3.setName("");
        time3.setDate_type(7);
        dayTypes.add(time3);
    }

    /**
     * 初始化面单类型
     */
    private void initFaceTypes() {

        // Two face type options: 2, checked by default, then 1. applyFilters stores the checked
        // one through setIs_third.
        faceTypes = new ArrayList<>();

        TimeList time1 = new TimeList();
        time1.setCheck(true);
        time1.setName("");
        time1.setFace_type(2);
        faceTypes.add(time1);

        TimeList time2 = new TimeList();
        time2.setCheck(false);
        time2.setName("");
        time2.setFace_type(1);
        faceTypes.add(time2);

    }
    /**
     * Three receive state options with values 0, 2 and 3, the first checked; they take effect only
     * on status tabs 0 and 3.
     */
    private void initReceiveStates() {

        receiveStates = new ArrayList<>();

        TimeList time1 = new TimeList();
        time1.setCheck(true);
        time1.setReceive_state(0);
        time1.setName("");
        receiveStates.add(time1);

        TimeList time2 = new TimeList();
        time2.setCheck(false);
        time2.setReceive_state(2);
        time2.setName("");
        receiveStates.add(time2);

        TimeList time3 = new TimeList();
        time3.setCheck(false);
        time3.setReceive_state(3);
        time3.setName("");
        receiveStates.add(time3);
    }

    /**
     * 初始化发送方式
     */
    private void initSendTypes() {
        // Three send modes, 0, 1 and 2, with 0 checked; loadRecords sends send_type only when it
        // is not 0.
        sendTypes = new ArrayList<>();
        TimeList time1 = new TimeList();
        time1.setCheck(true);
        time1.setSend_type(0);
        time1.setName("");
        sendTypes.add(time1);

        TimeList time2 = new TimeList();
        time2.setCheck(false);
        time2.setSend_type(1);
        time2.setName("");
        sendTypes.add(time2);

        TimeList time3 = new TimeList();
        time3.setCheck(false);
        time3.setSend_type(2);
        time3.setName("");
        sendTypes.add(time3);
    }

    /**
     * Fetches the account list with no parameters. A successful reply keeps its list when one is
     * present and rebuilds accountList; a failed one shows the server message.
     */
    private void loadAccounts() {

        HttpRequest.cancelByTag("record/getAllAccount");
        HttpSubscriber httpSubscriber1 = new HttpSubscriber<HttpAccountResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }

            @Override
            public void showError(int errorCode, String errorMessage) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showToast(errorMessage);
            }

            @Override
            public void showResult(HttpResult<HttpAccountResult> result) {
                // A missing data object or list keeps the previous accounts, and the option list
                // is rebuilt either way.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        if (result.getData().getList() != null) {
                            accounts = result.getData().getList();
                        }
                    }
                    initAccountList();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("");
                    }
                }
            }

            @Override
            public HttpAccountResult parseData(String result) {
                // An empty body gives a null result without reaching Gson.
                if (!StringUtils.isEmpty(result)) {
                    return CommonUtils.getLenientGson().fromJson(result, new TypeToken<HttpAccountResult>() {
                    }.getType());
                }
                return null;
            }
        };

        HttpRequest httpRequest = new HttpRequest.Builder()
                .setBaseUrl("https://sms.example/api/mobile/")
                .setTag("record/getAllAccount")
                .setPost()
                .setPath("record/getAllAccount")
                .setLifecycle(getBaseView())
                .build();
        httpRequest.execute(httpSubscriber1);
    }

    /**
     * 判断点击区域是否在弹窗内，不在则关闭弹窗
     */
    private boolean dismissPopupOnOutsideTouch(View anchorView, MotionEvent event) {

        // Compares the touch's raw screen coordinates with the anchor's on-screen bounds. Example:
        // an anchor at x 270 with width 810 covers 270 to 1080, so a touch at raw x 100 is
        // outside. An outside touch dismisses the window, drops it so the next open rebuilds it,
        // and returns false.
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        boolean touchXOutside = event.getRawX() < x || event.getRawX() > x + anchorView.getWidth();
        boolean touchYOutside = event.getRawY() < y || event.getRawY() > y + anchorView.getHeight();

        if (touchXOutside || touchYOutside) {
            if (filterWindow != null) {
                if (filterWindow.isShowing()) {
                    filterWindow.dismiss();
                    filterWindow = null;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 初始化时间选择器，把默认时间传进去
     */
    private void initDatePicker() {

        // The picker gets its bounds once at construction, and the end bound comes from endDate,
        // so initDefaultDates sets endDate before calling this.
        long dateStart = DateUtils.parseDate("", false);
        long dateEnd = DateUtils.parseDate(endDate, false);
        datePicker = new DateRangePicker(getView().getActivity(), new DateRangePicker.DateRangeListener() {
            @Override
            public void onDateSelected(long timeInMillis, int type) {
                // Type 1 updates startDate and any other type updates endDate, each in storage
                // form and in the panel label.
                if (type == 1) { //开始日期
                    startDate = DateUtils.formatDate(timeInMillis, false);
                    tvStartTime.setText(DateUtils.formatDisplayDate(timeInMillis));
                } else {
                    endDate = DateUtils.formatDate(timeInMillis, false);
                    tvEndTime.setText(DateUtils.formatDisplayDate(timeInMillis));
                }
            }
        }, dateStart, dateEnd);


        // pickStartDate and pickEndDate pass type 1 or 2 to show, which the listener uses to
        // choose the field it updates.
        datePicker.setDismissible(false);
        datePicker.setShowTime(false);
        datePicker.setLoopScroll(false);
        datePicker.setShowAnim(false);
    }

    /**
     * 初始化下拉刷新界面效果
     */
    private void initRefresh() {
        // Creates accountList if the account fetch has not answered yet, so the filter panel can
        // read its size and copy it.
        if (accountList == null) {
            accountList = new ArrayList<>();
        }

        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载
                int page = pageIndex + 1;
                //搜索条件已改变时重新拉取第一页
                if (searchParams.isChange()) {

                    // Example: after page 3 has loaded, load-more asks for page 4, but a changed
                    // search asks for page 1 so rows from the old search are not followed by rows
                    // from the new one. Pull-down always asks for page 1.
                    page = 1;
                }
                loadRecords(page, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
                loadRecords(1, true);
            }
        });
    }

    /**
     * 初始化RecyclerView的内容布局，初始化HeadView，初始化分割布局
     */
    private void initRecyclerView() {
        // The list inside sendRecordResult becomes the adapter's items, so initData must create it
        // and searchParams first. RecordDetailsListAdapter is the only registered binder, and the
        // rest of the class finds it again as binder 0 of the type pool.
        RecyclerView mRecyclerView = getView().getRecyclerView();
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getView().getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //垂直排列
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MultiTypeAdapter();
        RecordDetailsListAdapter sendRecordAdapter = new RecordDetailsListAdapter(searchParams.getStatus());
        mAdapter.register(HttpSendRecordResult.SendDetail.class, sendRecordAdapter);
        mAdapter.setItems(sendRecordResult.getList());
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        // The decoration asks for a group name and a header view per position. The name is the
        // row's send_id, and both return null past the end of the list.
        decoration = PowerfulStickyDecoration.Builder.init(new DecorationTextProvider() {
                    @Override
                    public String getGroupName(int position) {
                        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() <= position)
                            return null;
                        return sendRecordResult.getList().get(position).getSend_id();
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() <= position)
                            return null;

                        // A header view is inflated on each call, showing the row's creation time
                        // and a toggle text that follows its isShowing flag.
                        View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.item_send_record_title, null, false);
                        TextView sendTime = view.findViewById(R.id.tv_sendTime);
                        HttpSendRecordResult.SendDetail item = sendRecordResult.getList().get(position);
                        sendTime.setText(DateFormatter.formatSendTime(item.getCreate_time()));

                        TextView hideOrShow = view.findViewById(R.id.tv_hideOrShow);
                        if (item.isShowing()) {
                            hideOrShow.setText("");
                        } else {
                            hideOrShow.setText("");
                        }
                        return view;
                    }

                }).setGroupBackground(Color.WHITE)
                .setGroupHeight(ScreenUtils.dp2px(getView().getActivity(), 45f))
                .setOnClickListener(new DecorationClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                        // Tapping the show or hide text flips isShowing on the group's first row
                        // and copies it to each following row with the same send_id. It then
                        // rebuilds the header, toggles the binder's selection for that send_id and
                        // redraws only that range.
                        if (id == R.id.tv_hideOrShow) {
                            if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() <= position)
                                return;
                            String oldSendId = sendRecordResult.getList().get(position).getSend_id();
                            // firstPosition comes from the decoration, so the loop starts at the
                            // group's first row even when the header was tapped at a later
                            // position.
                            int firstPosition = decoration.getFirstInGroupPosition(position);
                            //取反
                            boolean isShowing = !sendRecordResult.getList().get(firstPosition).isShowing();
                            sendRecordResult.getList().get(firstPosition).setShowing(isShowing);
                            int startPosition = firstPosition;
                            int endPosition = firstPosition;
                            for (int i = firstPosition; i < sendRecordResult.getList().size(); i++) {
                                if (!StringUtils.isEqual(sendRecordResult.getList().get(i).getSend_id(), oldSendId)) {
                                    break;
                                }
                                sendRecordResult.getList().get(i).setShowing(isShowing);
                                endPosition = i;
                            }
                            //更新HeadView
                            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.item_send_record_title, null, false);
                            TextView sendTime = view.findViewById(R.id.tv_sendTime);
                            HttpSendRecordResult.SendDetail item = sendRecordResult.getList().get(position);
                            sendTime.setText(DateFormatter.formatSendTime(item.getCreate_time()));
                            TextView hideOrShow = view.findViewById(R.id.tv_hideOrShow);
                            if (isShowing) {
                                hideOrShow.setText("");
                            } else {
                                hideOrShow.setText("");
                            }

                            decoration.updateHeader(getView().getRecyclerView(), view, position);
                            if (mAdapter != null) {
                                RecordDetailsListAdapter sendRecordAdapter = (RecordDetailsListAdapter) mAdapter.getTypePool().getItemViewBinder(0);
                                sendRecordAdapter.toggleSelection(oldSendId);
                                // Example: a group covering rows 4 to 6 gives endPosition 6 and
                                // redraws 6 - 4 + 1 = 3 items starting at 4.
                                mAdapter.notifyItemRangeChanged(startPosition, (endPosition - startPosition) + 1);
                            }
                        } else if (id == R.id.tv_repeatSend) {
                            if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() <= position)
                                return;
                            // Repeat send opens RepeatSendActivity for this group's send_id and
                            // the current status tab.
                            String oldSendId = sendRecordResult.getList().get(position).getSend_id();
                            String mStatus;
                            if (statusTab == null)
                                mStatus = "0";
                            else
                                mStatus = statusTab.getTag().toString();

                            Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
                            intent.putExtra("sendId", oldSendId); //当前点击的发送记录sendid
                            intent.putExtra("status", mStatus); //当前发送状态

                            // Request code 17 is also used by resendSelected.
                            getView().getActivity().startActivityForResult(intent, 17);
                        }
                    }
                })
                .build();

        getView().getRecyclerView().addItemDecoration(decoration);

        // 去掉动画效果，不去掉的话，是会闪的
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Row clicks are routed by the clicked child view's id, and negative positions are
        // ignored.
        sendRecordAdapter.setOnItemClickListener(new RecordDetailsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0)
                    return;
                boolean ischeck = true;
                switch (view.getId()) {
                    case R.id.adapter_list_item_ll_image:
                        // A single delete; deleteRecords goes on only for rows whose send_state is
                        // 3.
                        deleteRecords(position);
                        break;
                    case R.id.tv_ticketNo:
                        //复制单号信息
                        copyTicketNo(position);
                        break;
                    // Toggling a checkbox flips that row's flag, redraws only that row and
                    // recounts the footer.
                    case R.id.iv_check:
                        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() < position)
                            return;
                        ischeck = !sendRecordResult.getList().get(position).isChecked();
                        sendRecordResult.getList().get(position).setChecked(ischeck);
                        mAdapter.notifyItemChanged(position);
                        updateSelectedCount();
                        break;
                    case R.id.ll_callPhone:
                        //呼出电话
                        CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                callMobile(position);
                            }
                        });

                        break;
                    case R.id.ll_send_content:
                        // Tapping the content opens the chat under openChat's rules.
                        openChat(position);
                        break;
                }
            }
        });
    }
    /**
     * Sets startDate to yesterday and endDate and today to today, as yyyy-MM-dd in the CHINA
     * locale, then builds the date picker.
     */
    private void initDefaultDates() {
        // 定义日期格式
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        // 获取昨天日期
        Calendar calendar = Calendar.getInstance();
        // Calendar.add on DAY_OF_YEAR rolls across month and year ends, so on the first of a month
        // the start falls on the last day of the previous month.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        startDate = dateFormat.format(calendar.getTime());

        System.out.println(dateFormat.format(calendar.getTime()));


        Calendar calendar1 = Calendar.getInstance();
        // 获取今天日期
        endDate = today = dateFormat.format(calendar1.getTime());
        // The picker is built last because it reads endDate.
        initDatePicker();
    }
    /**
     * 点击，选中时间段内容
     * @param ll_timeContainer
     * @param timeAdapter
     * @param adapter
     * @param view
     * @param position
     */
    private void onDayItemClick(LinearLayout ll_timeContainer, DataTypeAdapter timeAdapter,
                                BaseQuickAdapter adapter, View view, int position) {

        // 重置状态为未选中
        for (TimeList dayType : dayTypes) {
            // Single choice over the date options; choosing date_type 7 shows the custom date row
            // and any other option hides it.
            dayType.setCheck(false);
        }

        // 设置选中的时间段为已选中
        TimeList selectedType = dayTypes.get(position);
        selectedType.setCheck(true);

        // 如果选中的时间段是自定义查询，则显示时间容器
        if (selectedType.getDate_type() == 7) {
            ll_timeContainer.setVisibility(View.VISIBLE);
        } else {
            ll_timeContainer.setVisibility(View.GONE);
        }

        // 刷新时间段列表以反映选中状态的更改
        timeAdapter.notifyDataSetChanged();
    }

    /**
     * 选择开始时间
     *
     * @param v
     */
    private void pickStartDate(View v) {
        // Opens the shared picker on the current start date with type 1, which its listener maps
        // to startDate.
        datePicker.show(startDate, 1);
    }

    /**
     * 选择结束时间
     *
     * @param v
     */
    private void pickEndDate(View v) {
        // Type 2 makes the picker's listener update endDate.
        datePicker.show(endDate, 2);
    }
    /**
     * Single choice over the send modes, read later by applyFilters.
     */
    private void onSendModeItemClick(DataTypeAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {

        for (TimeList timeCell : sendTypes) {
            timeCell.setCheck(false);
        }

        sendTypes.get(position).setCheck(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 展开或收起账号列表，收起时只显示前9个。
     *
     * @param datas 当前 RecyclerView 的数据集合。
     * @param ivImage 用于显示展开/收起图标的 ImageView。
     * @param v 点击事件触发的视图。
     */
    private void toggleAccountExpand(List<AccountList> datas, ImageView ivImage, View v) {
        // 如果当前显示的项多于 9 个，则只显示前 9 个，并更新图标为“展开”状态
        if (datas.size() > 9) {
            // datas is the adapter's own list, so it is refilled in place. Over nine entries it
            // collapses to accountList's first nine; otherwise it expands to all. Example: 12
            // accounts switch between 9 and 12 shown.
            datas.clear();
            // 使用 subList 方法来获取集合的前 9 个元素
            datas.addAll(accountList.subList(0, 9));
            // 通知适配器数据集已更改，刷新视图
            accountAdapter.notifyDataSetChanged();
            // 更改图标为“展开”样式
            ivImage.setImageResource(R.drawable.icon_grid_unfold);
        } else {
            datas.clear();
            datas.addAll(accountList);
            // 通知适配器数据集已更改，刷新视图
            accountAdapter.notifyDataSetChanged();
            // 更改图标为“收起”样式
            ivImage.setImageResource(R.drawable.icon_grid_fold);
        }
    }

    /**
     * 重发选中的记录
     */
    public void resendSelected() {

        // Collects the checked rows and serialises them with Gson, skipping fields that
        // FieldFilter.isExcludedField names. It starts RepeatSendActivity with request code 17, or
        // shows a toast when nothing is checked.
        List<HttpSendRecordResult.SendDetail> selectedList = new ArrayList<>();
        int size = sendRecordResult.getList().size();
        for (int i = 0; i < size; i++) {
            HttpSendRecordResult.SendDetail messageItem = sendRecordResult.getList().get(i);
            if (messageItem.isChecked()) {
                selectedList.add(sendRecordResult.getList().get(i));
            }
        }
        if (selectedList.size() == 0) {
            getView().showToast("请先选择需要发送的信息");
            return;
        }

        //创建GsonBuilder对象用于构造Gson实例
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // 字段信息为空时跳过，否则按字段名过滤
                        if (f != null && f.getName() != null) {
                            // Fields with no attributes or no name are skipped as well.
                            return FieldFilter.isExcludedField(f.getName());
                        }
                        return true;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        //返回true表示要过滤掉的类
                        return false;
                    }
                })
                .create(); //创建Gson实例
        String str = gson.toJson(selectedList);
        Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
        // The intent carries no extra here; the JSON is stored on the FieldFilter singleton before
        // the activity starts.
        FieldFilter.getInstance().setJson(str);
        getView().getActivity().startActivityForResult(intent, 17); //点击重发
    }

    /**
     * Stores the keyword in the field that matches type 0 to 5, and any other type falls back to
     * send_no. loadRecords sends only one of these fields, chosen by a fixed order.
     */
    public void applySearchField(String search_key, int type) {
        switch (type) {
            case 0:
                searchParams.setMobile_four(search_key);
                break;
            case 1:
                searchParams.setSend_no(search_key);
                break;
            case 2:
                searchParams.setSearch_key(search_key);
                break;
            case 3:
                searchParams.setMobile(search_key);
                break;
            case 4:
                searchParams.setTicket_four(search_key);
                break;
            case 5:
                searchParams.setTicket_no(search_key);
                break;
            default:
                searchParams.setSend_no(search_key);
                break;
        }
    }

    /**
     * Builds the panel on the first call and reuses it afterwards; only the receive state section
     * is checked again on each call. The panel takes three quarters of the screen width, opens at
     * the right edge, and dims the activity window to half alpha until it is dismissed.
     */
    public void showFilterPopup(View anchorView) {

        //所有列表公共使用的间距
        int space = ScreenUtils.dp2px(getView().getActivity(), 5f);
        // One SpaceDecoration instance is shared by every grid in a single build.
        SpaceDecoration spaceDecoration = new SpaceDecoration(space);

        if (filterWindow == null) {

            // Everything up to the dismiss listener runs only on the first open or after an
            // outside touch has dropped the window.
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_send_details_list, null);

            //初始化时间列表
            RecyclerView rvTime = contentView.findViewById(R.id.rv_data_time);
            LinearLayout ll_timeContainer = contentView.findViewById(R.id.ll_time);
            RelativeLayout rl_endContainer = contentView.findViewById(R.id.rl_end_time);
            RelativeLayout rl_startContainer = contentView.findViewById(R.id.rl_start_time);
            tvStartTime = contentView.findViewById(R.id.tv_start_time);
            tvEndTime = contentView.findViewById(R.id.tv_end_time);
            //显示默认的开始、结束日期
            tvStartTime.setText(DateUtils.formatDisplayDate(DateUtils.parseDate(startDate, false)));
            tvEndTime.setText(DateUtils.formatDisplayDate(DateUtils.parseDate(endDate, false)));
            rvTime.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            //添加间距
            rvTime.addItemDecoration(spaceDecoration);
            // Each option list goes to its adapter directly, so the click handlers change checked
            // flags on the same objects the grid draws.
            DataTypeAdapter timeAdapter = new DataTypeAdapter(dayTypes);
            //绑定适配器到RecyclerView
            rvTime.setAdapter(timeAdapter);

            //RecyclerView的条目点击监听事件
            timeAdapter.setOnItemClickListener((adapter, v, position) -> onDayItemClick(ll_timeContainer, timeAdapter, adapter, v, position));
            // Tapping the start or end row opens the shared date picker on that field.
            rl_startContainer.setOnClickListener(v -> pickStartDate(v));
            rl_endContainer.setOnClickListener(v -> pickEndDate(v));


            //初始化发送方式
            RecyclerView rvSendMode = contentView.findViewById(R.id.rv_data_send_mode);
            rvSendMode.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvSendMode.addItemDecoration(spaceDecoration);

            DataTypeAdapter sendRecordTypeAdapter = new DataTypeAdapter(sendTypes);
            rvSendMode.setAdapter(sendRecordTypeAdapter);
            sendRecordTypeAdapter.setOnItemClickListener((adapter, v, position) -> onSendModeItemClick(sendRecordTypeAdapter, adapter, v, position));

            //初始化账号列表view
            LinearLayout ll_accountContainer = contentView.findViewById(R.id.ll_account);
            //账号类型为1时才显示
            if (settingLitepal.getAccountType() == 1) {
                ll_accountContainer.setVisibility(View.VISIBLE);
            } else {
                ll_accountContainer.setVisibility(View.GONE);
            }
            RecyclerView rvAccount = contentView.findViewById(R.id.rv_data_account);
            RelativeLayout rl_sendCollapse = contentView.findViewById(R.id.rl_send_collapse);
            ImageView ivSendICollapse = contentView.findViewById(R.id.iv_account_collapse);
            // datas is a separate list for the account grid. With more than nine accounts it
            // starts with the first nine and shows the collapse row. Example: 14 accounts show 9
            // with the toggle, and 6 accounts show all without it.
            List<AccountList> datas = new ArrayList<>();

            if (accountList.size() > 9) {
                rl_sendCollapse.setVisibility(View.VISIBLE);
                datas.addAll(accountList.subList(0, 9));
            } else {
                datas.addAll(accountList);
                rl_sendCollapse.setVisibility(View.GONE);
            }
            rvAccount.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvAccount.addItemDecoration(spaceDecoration);
            accountAdapter = new AccountAdapter(datas);
            rvAccount.setAdapter(accountAdapter);

            //展开/收起账号列表
            rl_sendCollapse.setOnClickListener(v -> toggleAccountExpand(datas, ivSendICollapse, v));
            //账号类型点击事件
            accountAdapter.setOnItemClickListener((adapter, v, position) -> onAccountItemClick(adapter, v, position));

            //初始化面单类型
            RecyclerView rvFaceType = contentView.findViewById(R.id.rv_data_Face_sheet_type);
            rvFaceType.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvFaceType.addItemDecoration(spaceDecoration);

            DataTypeAdapter faceTypeAdapter = new DataTypeAdapter(faceTypes);
            rvFaceType.setAdapter(faceTypeAdapter);
            faceTypeAdapter.setOnItemClickListener((adapter, v, position) -> onFaceTypeItemClick(faceTypeAdapter, adapter, v, position));

            //初始化接收状态
            RecyclerView rvReceiveState = contentView.findViewById(R.id.rv_data_send_fail_receive_state);
            rvReceiveState.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));

            rvReceiveState.addItemDecoration(spaceDecoration);

            DataTypeAdapter DataReceiveStateAdapter = new DataTypeAdapter(receiveStates);
            rvReceiveState.setAdapter(DataReceiveStateAdapter);
            DataReceiveStateAdapter.setOnItemClickListener((adapter, v, position) -> onReceiveStateItemClick(DataReceiveStateAdapter, adapter, v, position));




            //初始化按钮的点击事件
            TextView tvCancel = contentView.findViewById(R.id.tv_send_cancel);
            // Reset only restores the defaults inside the panel; confirm stores them, closes the
            // panel and reloads page one.
            TextView tvConfirm = contentView.findViewById(R.id.tv_send_confirm);
            //点击重置
            tvCancel.setOnClickListener(v -> resetFilters(ll_timeContainer, timeAdapter, sendRecordTypeAdapter, datas, rl_sendCollapse, faceTypeAdapter, DataReceiveStateAdapter, v));
            //点击确定
            tvConfirm.setOnClickListener(v -> applyFilters(v));
            // Example: a 1080 px screen gives 1080 / 4 * 3 = 810 px. Integer division happens
            // first, so a 1082 px screen also gives 810.
            int screenWidth = ScreenUtils.getScreenWidth(getView().getActivity());
            //创建弹窗，宽度为屏幕的四分之三
            filterWindow = new PopupWindow(
                    contentView,
                    screenWidth / 4 * 3,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    true //能否获取焦点
            );
            // 设置动画效果
            filterWindow.setAnimationStyle(R.style.AnimationRightFade);
            // 设置背景颜色为无色，以便触发点击空白处自动消失
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            filterWindow.setBackgroundDrawable(dw);

            // Touches on the content view are checked against its own bounds: inside touches are
            // consumed, and outside ones dismiss the panel.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //点击在弹窗区域内时返回true，否则关闭弹窗
                    if (dismissPopupOnOutsideTouch(contentView, event)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            //PopupWindow的消失事件监听
            filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // Dismissal by any path restores full window alpha, undoing the dimming applied
                // when the panel opened.
                @Override
                public void onDismiss() {
                    //还原对于窗口的透明设置
                    if (getView() != null) {
                        setWindowAlpha(1f);
                    }
                }
            });
        }

        String currentStatus;
        if (statusTab == null)
            currentStatus = "0";
        else
            currentStatus = statusTab.getTag().toString();
        // The receive state section is shown only for status tabs 0 and 3, matching the tabs where
        // applyFilters and loadRecords use that value.
        LinearLayout ll_receiveStateContainer = filterWindow.getContentView().findViewById(R.id.ll_send_fail_receive_state);
        if (currentStatus.equals("0") || currentStatus.equals("3")) {//只有这两个状态才有的字段
            ll_receiveStateContainer.setVisibility(View.VISIBLE);
        } else {
            ll_receiveStateContainer.setVisibility(View.GONE);
        }
        //在屏幕右侧显示
        filterWindow.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        //设置对于窗口的透明设置
        setWindowAlpha(0.5f);

    }

    /*更新统计数量*/
    public void updateStatistics() {
        // Writes the five counters into text views 0 to 4 in the order send, receive, received,
        // fail, reply. A value of -1, set by resetListState, is shown as 0.
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        if (sendRecordResult != null) {
            if (sendRecordResult.getSend_num() == -1)
                getView().getTextView(0).setText("0");
            else
                getView().getTextView(0).setText("" + sendRecordResult.getSend_num());
            if (sendRecordResult.getReceive_num() == -1)
                getView().getTextView(1).setText("0");
            else
                getView().getTextView(1).setText("" + sendRecordResult.getReceive_num());
            if (sendRecordResult.getReceived_num() == -1)
                getView().getTextView(2).setText("0");
            else
                getView().getTextView(2).setText("" + sendRecordResult.getReceived_num());
            if (sendRecordResult.getFail_num() == -1)
                getView().getTextView(3).setText("0");
            else
                getView().getTextView(3).setText("" + sendRecordResult.getFail_num());
            if (sendRecordResult.getReply_num() == -1)
                getView().getTextView(4).setText("0");
            else
                getView().getTextView(4).setText("" + sendRecordResult.getReply_num());

        }

    }
    /**
     * 透明度
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window; the filter panel uses it to dim the
        // screen behind it.
        if (getView() == null)
            return;
        Activity activity = getView().getActivity();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;   //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Unchecks every row, redraws the list, then hides the footer and clears its count. It returns
     * false with no change when the list is missing or empty.
     */
    public boolean clearSelection() {
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() == 0)
            return false;
        //初始化选择框状态
        for (int i = 0; i < sendRecordResult.getList().size(); i++) {
            sendRecordResult.getList().get(i).setChecked(false);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

        }
        getView().getFooterContainer().setVisibility(View.GONE);
        getView().getImageView().setSelected(false);
        getView().getFirstTextView().setText("");
        return true;
    }
    /**
     * Cancels only the list and resend requests by their tags; delete and account requests are not
     * cancelled here.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("record/send");
        HttpRequest.cancelByTag("send/again");
    }
    /**
     * The tapped tab's tag becomes the status: a numeric tag is parsed and anything else counts as
     * 0. Example: tag "3" keeps the footer and tag "2" hides it. The previous tab is deselected,
     * and page one reloads with the loading dialog.
     */
    public void onStatusTabClick(View v) {
        if (statusTab != null) {
            statusTab.setSelected(false);
        }
        statusTab = (LinearLayout) v;
        String status = statusTab.getTag().toString();
        int pos = 0;
        if (PhoneUtils.isNumeric(status)) {
            pos = Integer.valueOf(status);
        }
        searchParams.setStatus(pos);
        statusTab.setSelected(true);
        if (pos != 0 && pos != 3) {//状态0和3不隐藏底部栏
            getView().getFooterContainer().setVisibility(View.GONE);
        }
        loadRecords(1, true);
    }
    /**
     * Checks every row and selects the select-all image with the full count. Footer visibility is
     * left as it is, and it returns false when there is nothing to select.
     */
    public boolean selectAll() {
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() == 0)
            return false;
        for (int i = 0; i < sendRecordResult.getList().size(); i++) {
            sendRecordResult.getList().get(i).setChecked(true);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        getView().getImageView().setSelected(true);
        getView().getFirstTextView().setText("" + sendRecordResult.getList().size() + ")");
        return true;
    }
    public void resetListState() {
        // The header cache is cleared before the list so no group header outlives its rows.
        if (decoration != null)
            decoration.clearCache();
        // Every counter becomes -1, which updateStatistics shows as 0. The list is cleared in
        // place, so the adapter's items empty too.
        if (sendRecordResult != null && sendRecordResult.getList() != null) {
            sendRecordResult.setReply_num(-1);
            sendRecordResult.setTotal(-1);
            sendRecordResult.setFail_num(-1);
            sendRecordResult.setReceived_num(-1);
            sendRecordResult.setReceive_num(-1);
            sendRecordResult.setSend_num(-1);
            sendRecordResult.getList().clear();
            mAdapter.notifyDataSetChanged();
        }
        updateStatistics();
    }
    /**
     * 判断是否都在一个月的时间里面
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public boolean validateDateRange(String startDate, String endDate) {
        // Accepts a range only when both strings parse as yyyy-MM-dd, the start is not after the
        // end, and both fall in the same calendar month; each rejection shows its own tip.
        // Example: the 5th to the 28th of one month passes, but the 28th to the 2nd of the next
        // month fails.
        Date dateStart = null;
        Date dateEnd = null;
        try {
            dateStart = dateFormat.parse(startDate);
            dateEnd = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure leaves a date null and is reported as a missing time.
        if (dateStart == null || dateEnd == null) {
            getView().showTip("时间不能为空");
            return false;
        } else {
            if (dateStart.getTime() > dateEnd.getTime()) {
                getView().showTip("起始日期不能大于截止日期，请更改起始日期或截止日期");
                return false;
            } else {
                // Equal year-month codes mean the same calendar month, which is how the one-month
                // span is enforced.
                if (getYearMonth(dateStart) != getYearMonth(dateEnd)) {
                    getView().showTip("查询跨度不能超过一个月，请更改起始日期或截止日期");
                    return false;
                }
            }
        }
        return true;
    }
    public void deleteRecords(int position) {
        // A negative position means a batch delete of checked rows whose send_state is 3; a
        // non-negative position deletes that row only if its send_state is 3. With nothing
        // eligible a toast is shown and no dialog opens.
        if (sendRecordResult == null || sendRecordResult.getList() == null || sendRecordResult.getList().size() < position)
            return;
        String rid = null;
        List<String> sids = new ArrayList<>();
        if (position < 0) { //批量删除
            StringBuffer sb = new StringBuffer();
            if (sendRecordResult != null && sendRecordResult.getList() != null) {
                for (int i = 0; i < sendRecordResult.getList().size(); i++) {
                    if (sendRecordResult.getList().get(i).isChecked() && sendRecordResult.getList().get(i).getSend_state() == 3) {
                        sids.add(sendRecordResult.getList().get(i).getRid());
                        sb.append("" + sendRecordResult.getList().get(i).getRid() + ",");
                    }
                }
            }
            if (sids.size() > 0) { //有选择项
                // Example: rids r1 and r2 build "r1,r2," and the substring drops the final comma,
                // giving "r1,r2".
                rid = sb.substring(0, sb.length() - 1);
            }
        } else { //单条删除
            if (sendRecordResult.getList().get(position).getSend_state() == 3) {
                rid = sendRecordResult.getList().get(position).getRid();
            }
        }

        if (TextUtils.isEmpty(rid)) {
            getView().showToast("");
            return;
        }
        final String ridText = rid;
        MessageDialog confirmDialog = new MessageDialog(getView().getActivity());
        // DeleteConfirmCallback, whose onConfirm starts the delete request, is passed as the
        // dialog's confirm action together with the position, the rid list and the joined text.
        confirmDialog.showDialog(String.format("", position >= 0 ? "" : ""), "删除后无法恢复，请确认", "", "", new DeleteConfirmCallback(this, position, sids, ridText), null, null);
    }
    /**
     * Posts record/send for one page. Page 1 replaces the list and caches the header counters. A
     * later page goes through copySendRecord and then gets the cached counters back, so the header
     * keeps the numbers from page one.
     */
    public void loadRecords(int page, boolean isRefresh) {
        if (getView() == null) return;
        // Any earlier list request under the same tag is cancelled, so only the latest page
        // request runs.
        HttpRequest.cancelByTag("record/send");
        // The loading dialog appears only when the refresh layout is idle, since a pull gesture
        // already shows its own indicator.
        if (isRefresh) {
            if (getView().getRefreshLayout().getState() == RefreshState.None) { //未处于刷新或加载状态
                getView().showLoading("", false, true);
            }
        }
        HttpSubscriber httpSubscriber2 = new HttpSubscriber<HttpSendRecordResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // This hook treats the call as carrying no rows: the refresh state ends with total
                // -1, and a first page empties the list.
                applyRefreshState(page, -1);
                if (page == 1) {
                    //清空列表
                    resetListState();
                }
            }

            @Override
            public void showError(int errorCode, String errorMessage) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showToast(errorMessage);
                applyRefreshState(page, -1);
                if (page == 1) {
                    //清空列表
                    resetListState();
                }
            }

            @Override
            public void showResult(HttpResult<HttpSendRecordResult> result) {
                // The change flag is cleared on any result, so the next load-more carries on from
                // pageIndex.
                searchParams.setChange(false);
                if (result != null && result.isSuccessfully()) {
                    //提交成功
                    if (result.getData() == null) {
                        applyRefreshState(page, -1);
                        if (page == 1) {
                            // Empty first pages reset the binder's selection with null and then
                            // clear the list and counters.
                            RecordDetailsListAdapter sendRecordAdapter = (RecordDetailsListAdapter) mAdapter.getTypePool().getItemViewBinder(0);
                            sendRecordAdapter.toggleSelection(null);

                            //清空列表
                            resetListState();
                        }
                    } else {
                        // A first page clears the existing list and sub-list, or creates them when
                        // missing, before copying the reply in.
                        if (page == 1) {
                            RecordDetailsListAdapter sendRecordAdapter = (RecordDetailsListAdapter) mAdapter.getTypePool().getItemViewBinder(0);
                            sendRecordAdapter.toggleSelection(null);
                            if (decoration != null)
                                decoration.clearCache();
                            if (sendRecordResult.getList() != null) {
                                sendRecordResult.getList().clear(); //第一页情况下，清空原来的数据
                            } else {
                                sendRecordResult.setList(new ArrayList<>());
                            }
                            if (sendRecordResult.getSubList() != null) {
                                sendRecordResult.getSubList().clear(); //第一页情况下，清空原来的数据
                            } else {
                                sendRecordResult.setSubList(new ArrayList<>());
                            }
                            sendRecordResult.copySendRecord(result.getData());
                            updateStatistics();
                            // The first page's counters are cached here so later pages can restore
                            // them after copySendRecord.
                            receiveNum = sendRecordResult.getReceive_num();
                            receivedNum = sendRecordResult.getReceived_num();
                            failNum = sendRecordResult.getFail_num();
                            sendNum = sendRecordResult.getSend_num();
                            replyNum = sendRecordResult.getReply_num();
                        } else {
                            // Later pages restore the cached counters over whatever copySendRecord
                            // copied.
                            sendRecordResult.copySendRecord(result.getData());
                            sendRecordResult.setReceive_num(receiveNum);
                            sendRecordResult.setReceived_num(receivedNum);
                            sendRecordResult.setFail_num(failNum);
                            sendRecordResult.setSend_num(sendNum);
                            sendRecordResult.setReply_num(replyNum);
                        }

                        // The binder's mode follows the current status, so rows are drawn for the
                        // selected tab.
                        if (mAdapter != null && mAdapter.getTypePool() != null && mAdapter.getTypePool().size() > 0 && mAdapter.getTypePool().getItemViewBinder(0) != null && mAdapter.getTypePool().getItemViewBinder(0) instanceof RecordDetailsListAdapter) {
                            RecordDetailsListAdapter sendRecordAdapter = (RecordDetailsListAdapter) mAdapter.getTypePool().getItemViewBinder(0);
                            sendRecordAdapter.setMode(searchParams.getStatus());
                        }
                        mAdapter.notifyDataSetChanged();
                        // The number of rows returned drives the no-more-data flag. pageIndex
                        // moves on only when rows came back, so an empty page is asked for again
                        // on the next load-more.
                        applyRefreshState(page, result.getData().getList() == null ? 0 : result.getData().getList().size());
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            pageIndex = page;
                        }
                        // A fresh first page also hides the selection footer and clears its text
                        // and image.
                        if (page == 1) {
                            getView().getFooterContainer().setVisibility(View.GONE);
                            getView().getImageView().setSelected(false);
                            getView().getFirstTextView().setText("");
                        }
                    }

                } else {
                    applyRefreshState(page, -1);
                    if (page == 1) {
                        RecordDetailsListAdapter sendRecordAdapter = (RecordDetailsListAdapter) mAdapter.getTypePool().getItemViewBinder(0);
                        sendRecordAdapter.toggleSelection(null);

                        //清空列表
                        resetListState();
                    }
                    String msg = result.getMessage();
                    if (StringUtils.isEmpty(msg)) msg = "";
                    getView().showToast(msg);
                }
            }

            @Override
            public HttpSendRecordResult parseData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    return CommonUtils.getLenientGson().fromJson(result, new TypeToken<HttpSendRecordResult>() {
                    }.getType());
                }
                return null;
            }
        };

        // Parameters are read from searchParams when the request is made, not when the filters
        // were chosen.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page); // 添加页码
        params.put("num", pageSize); //添加每页条目
        if (searchParams.getStatus() != 0) { //状态为0时不传
            params.put("send_state", searchParams.getStatus());
        }
        params.put("date_type", searchParams.getDate_type());
        if (searchParams.getDate_type() == 7) { //自定义时间段
            params.put("time_star", searchParams.getStartTime());
            params.put("time_end", searchParams.getEndTime());
        }
        if (searchParams.getSend_type() != 0) {//为0时不传
            params.put("send_type", searchParams.getSend_type());
        }

        String currentStatus;
        if (statusTab == null)
            currentStatus = "0";
        else
            currentStatus = statusTab.getTag().toString();
        if (currentStatus.equals("0") || currentStatus.equals("3")) {//只有这两个状态才有的字段
            params.put("receive_state", searchParams.getReceive_state());
        }

        // A zid that is empty or "-1" is not sent, while the default "0" is.
        if (!StringUtils.isEmpty(searchParams.getZid()) && !StringUtils.isEqual("-1", searchParams.getZid()))
            params.put("", searchParams.getZid());
        params.put("is_third", searchParams.getIs_third());
        // Only one search field is sent, the first non-empty one in this order, so a value left
        // from an earlier search can decide which one it is.
        if (!StringUtils.isEmpty(searchParams.getMobile())) {
            params.put("mobile", searchParams.getMobile());
        } else if (!StringUtils.isEmpty(searchParams.getTicket_no())) {
            params.put("ticket_no", searchParams.getTicket_no());
        } else if (!StringUtils.isEmpty(searchParams.getSend_no())) {
            params.put("send_no", searchParams.getSend_no());
        } else if (!StringUtils.isEmpty(searchParams.getSearch_key())) {
            params.put("search_key", searchParams.getSearch_key());
        } else if (!StringUtils.isEmpty(searchParams.getMobile_four())) {
            params.put("mobile_four", searchParams.getMobile_four());
        } else if (!StringUtils.isEmpty(searchParams.getTicket_four())) {
            params.put("ticket_four", searchParams.getTicket_four());
        }
        HttpRequest httpRequest = new HttpRequest.Builder()
                .setBaseUrl("https://sms.example/newapi/mobile/")
                .setTag("record/send")
                .addParams(params)
                .setPost()
                .setPath("record/send")
                .setLifecycle(getBaseView()) //管理网络请求的生命周期
                .build();
        httpRequest.execute(httpSubscriber2); //请求执行
    }
    public int getYearMonth(Date date) {
        // Encodes the year and zero-based month as year * 100 + month. Example: the third month of
        // year Y gives Y * 100 + 2, so two dates match only within one calendar month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
    }
    public void initData() {
        // Loads or creates the settings row, which resetFilters, applyFilters and showFilterPopup
        // read.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // When no settings row exists, a new one is saved, so settingLitepal is not null
        // afterwards.
        if (settingLitepal == null || !settingLitepal.isSaved()) {
            if (settingLitepal == null)
                settingLitepal = new SettingLitepal();
            settingLitepal.save();
        }
        // The list is created empty here and later filled in place by loadRecords.
        sendRecordResult = new HttpSendRecordResult();
        sendRecordResult.setList(new ArrayList<>());
        searchParams = new SendRecordSearch();
        accounts = new ArrayList<>();
        initDefaultDates();

        initDayTypes();

        initSendTypes();

        initFaceTypes();

        // The account fetch is asynchronous; accountList is rebuilt only when it succeeds.
        loadAccounts();

        initReceiveStates();

        String currentStatus = "";
        getView().getFilterText().setText(ColoredTextBuilder.buildColoredText(currentStatus + "", ">", getView().getActivity().getResources().getColor(R.color.blue_new), getView().getActivity().getResources().getColor(R.color.default_new), 1.1f));
        // initRecyclerView must follow the creation of sendRecordResult and searchParams, and the
        // refresh listeners are attached last.
        initRecyclerView();

        initRefresh();
    }
}
