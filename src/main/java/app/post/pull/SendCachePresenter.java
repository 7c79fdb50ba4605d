package app.post.pull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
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
import com.prinonia.xbd.model.SendCacheSearch;
import com.prinonia.xbd.model.TimeList;
import com.prinonia.xbd.utils.PrivacyMobileUtil;
import com.prinonia.xbd.view.Dialog.DraftBoxTimingDialog;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.MessageTipDialog;
import com.prinonia.xbd.view.Dialog.ModifyPutPostDialog2;
import com.prinonia.xbd.view.Dialog.ModifyTempDialog;
import com.prinonia.xbd.view.Dialog.SendBottomDialog;
import com.prinonia.xbd.view.Dialog.TimingSendDialog;
import com.prinonia.xbd.view.adapters.DataTypeAdapter;
import com.prinonia.xbd.view.adapters.ExpressTypeAdapter;
import com.prinonia.xbd.view.adapters.FilterSendRecordAdapter;
import com.prinonia.xbd.view.adapters.SendListCacheAdapter;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpCacheResult;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpPostExpressResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStageResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateDetailResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.TemplateManageActivity2;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.AppConstants;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.http.json.JsonReader;
import app.ui.main.base.BasePresenter;
import app.ui.helper.ColoredTextBuilder;
import app.util.DateFormatter;
import app.util.DateUtils;
import app.util.ScreenUtils;
import app.util.SpHelper;
import app.verify.AuthLauncher;
import app.view.MixedFormView;
import app.main.core.ui.widget.picker.DateRangePicker;
import app.main.core.ui.base.mvp.BaseView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Acts as the child-click listener for the cache list rows, and keeps all screen state in fields
 * declared throughout the class body. Many methods call getView() without a null check, so they
 * assume the view is still attached. Most request callbacks return early from onCancel and
 * showError when the view is gone or the activity is finishing, but no showResult handler makes
 * that check.
 */
public class SendCachePresenter extends BasePresenter<MixedFormView, BaseView>
        implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * noType is sent as no_type in every doSend request and nothing here assigns it again.
     * sendDialogIndex sets the starting tab of SendBottomDialog in sendOrSchedule; when the dialog
     * is cancelled it takes the index the user last had, and the next scheduled send recomputes it
     * anyway.
     */
    private int noType = 2, sendDialogIndex = 1;
    /**
     * Holds the last SendBottomDialog created by sendOrSchedule so onSendConfirmed can dismiss it
     * before sending.
     */
    private SendBottomDialog sendDialog;
    /**
     * Built once by showDatePicker during initDates; pickStartDate and pickEndDate reuse this
     * instance, so its min and max bounds stay as they were at construction.
     */
    private DateRangePicker datePicker;
    /**
     * smsDoubleLoaded and callDoubleLoaded are one-shot flags. refreshTemplateVisibility reads the
     * saved double-template choice from LitePal only the first time each mode is shown, then
     * clears the flag, so a later choice made in the same-template popup is not overwritten.
     * doubleTemplate true means separate SMS and call templates; false means one template serves
     * both, which doSend shows by reusing the same tid for both parameters.
     */
    private boolean smsDoubleLoaded = true, callDoubleLoaded = true, doubleTemplate = false;

    /**
     * Only hands both views to BasePresenter; no state is built here, so initView has to be called
     * before any other method.
     */
    public SendCachePresenter(MixedFormView formView, BaseView swipeView) {
        super(formView, swipeView);
    }

    /**
     * Routes row child clicks by view id: the content area opens the edit dialog, the customer
     * area opens the customer editor, and the image area starts a delete that first asks for
     * confirmation. Other ids are ignored.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_content:
                editStage(position);
                break;
            case R.id.ll_customer:
                openCustomerEdit(position);
                break;
            case R.id.adapter_list_item_ll_image:
                deleteStage(position, false);
                break;
            default:
                break;
        }
    }

    /**
     * Works in two phases. With delete false it only shows a confirmation built from send_no and
     * mobile; confirming calls this method again with delete true, which posts the row id to the
     * delete endpoint. For example, send_no 12 with an empty mobile gives the message 确定删除货号为[12].
     * A position outside the adapter range returns silently, before any dialog.
     */
    public void deleteStage(int position, boolean delete) {
        if (position < 0 || position >= cacheAdapter.getItemCount()) {
            return;
        }
        PostStage bean = cacheAdapter.getItem(position);
        if (!delete) {
            MessageDialog confirmDialog = new MessageDialog(getView().getActivity());
            StringBuilder agrs = new StringBuilder();
            if (!StringUtils.isEmpty(bean.getSend_no())) {
                agrs.append("货号为[").append(bean.getSend_no()).append("]");
            }

            if (!StringUtils.isEmpty(bean.getMobile())) {
                // The comma is added only when both send_no and mobile are present, so a single
                // value never gets a stray separator.
                if (agrs.length() > 0) {
                    agrs.append(",");
                }
                agrs.append("手机号为[" + bean.getMobile() + "]");
            }
            // position is passed as the dialog argument, but the confirm callback ignores it and
            // uses the captured position. No cancel callback is given, so cancelling leaves the
            // list untouched.
            confirmDialog.showConfirm("提示", "确定删除" + agrs.toString(), "取消", "删除", new MessageDialog.ConfirmCallback() {
                @Override
                public void onConfirm(Object args) {
                    deleteStage(position, true);
                }
            }, null, position);
            return;
        }
        // Any pending request with this tag is dropped, so only the latest delete reports back.
        // removeSentStages uses the same tag, which means a row delete and a batch removal cancel
        // each other if they overlap.
        HttpRequest.cancelByTag("send/delsendlistCache");
        getView().showLoading("删除中...", false, false);
        HttpSubscriber<HttpStageResult<String>> httpSubscriber = new HttpSubscriber<HttpStageResult<String>>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(errorMsg)) {
                    getView().showToast("操作失败");
                } else {
                    getView().showToast(errorMsg);
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void showResult(HttpResult<HttpStageResult<String>> result) {
                getView().hideLoading();
                String toast = "操作失败";
                // Success here requires isSuccessfully and null data. A successful response that
                // carries data only shows its message and leaves the row in place.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            toast = result.getMessage();
                        }
                        getView().showToast(toast);
                        // Removes the row at the index captured when the user confirmed, and
                        // notifies only that position so the list animates a single removal
                        // instead of rebinding every row.
                        cacheAdapter.getData().remove(position);
                        cacheAdapter.notifyItemRemoved(position);
                        // Keeps the header consistent with the list. It is hidden when the list is
                        // empty; otherwise the total and the send-button label are rewritten, so
                        // three remaining rows give 当前共3条 and 立即发送(3).
                        if (cacheAdapter.getData().isEmpty()) {
                            getView().getRelativeLayout().setVisibility(View.GONE);
                        } else {
                            getView().getRelativeLayout().setVisibility(View.VISIBLE);
                            getView().getTextView().setText("当前共" + cacheAdapter.getData().size() + "条");
                            getView().getTextView(2).setText("立即发送(" + cacheAdapter.getData().size() + ")");
                        }
                    } else {
                        getView().showToast(result.getMessage());
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        toast = result.getMessage();
                    }
                    getView().showToast(toast);
                }
            }

            @Override
            public HttpStageResult<String> parseData(String data) {
                // Parses with the shared lenient Gson and returns null for an empty body instead
                // of failing on it.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpStageResult<String>>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };
        // Only the row id is sent; the server identifies the cache entry by it.
        Map<String, Object> params = new HashMap<>();
        params.put("id", bean.getId());
        HttpRequest build = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("send/delsendlistCache")
                .addParams(params)
                .setPost()
                .setPath("send/delsendlistCache")
                .setLifecycle(getLifecycle())
                .build();
        build.execute(httpSubscriber);
    }

    /**
     * position must be a valid index into the adapter data, because getData().get is called
     * without the range check that deleteStage performs. The dialog's cancel listener does
     * nothing, and a confirmed edit is passed on to updateStage.
     */
    public void editStage(int position) {
        PostStage bean = cacheAdapter.getData().get(position);
        final ModifyPutPostDialog2 modifyDialog = new ModifyPutPostDialog2(getView().getActivity(), 1);
        modifyDialog.setCancelable(true);
        modifyDialog.setCanceledOnTouchOutside(false);
        modifyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // The dialog returns the edited stage, which updateStage posts. The row in the adapter is
        // not changed here.
        modifyDialog.showStage("快递修改提醒", bean, new ModifyPutPostDialog2.StageConfirmListener() {
            @Override
            public void onStageConfirmed(PostStage stage) {
                updateStage(position, stage);
            }
        });
    }

    /**
     * Posts the edited id, courier, mobile, ticket and shelf fields. On success with null data it
     * reloads the whole list through loadCacheList instead of patching the row, so the server's
     * copy becomes what is shown.
     */
    private void updateStage(int position, PostStage bean) {
        //发送确认修改单号，手机号，保存到列表缓存表
        HttpRequest.cancelByTag("send/updatesendlistCache");
        getView().showLoading("修改中...", false, false);
        HttpSubscriber<HttpStageResult<String>> httpSubscriber = new HttpSubscriber<HttpStageResult<String>>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(errorMsg)) {
                    getView().showToast("操作失败");
                } else {
                    getView().showToast(errorMsg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<String>> result) {
                getView().hideLoading();
                String toast = "操作失败";
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            toast = result.getMessage();
                        }
                        getView().showToast(toast);
                        loadCacheList(1, false);
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        toast = result.getMessage();
                    }
                    getView().showToast(toast);
                }
            }

            @Override
            public HttpStageResult<String> parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpStageResult<String>>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };
        // Each parameter key maps directly to the PostStage field of the same meaning; eid and
        // ename carry the courier chosen in the edit dialog.
        Map<String, Object> params = new HashMap<>();
        params.put("id", bean.getId());
        params.put("eid", bean.getEid());
        params.put("ename", bean.getEname());
        params.put("mobile", bean.getMobile());
        params.put("ticket_no", bean.getTicket_no());
        params.put("strack", bean.getStrack());
        params.put("strano", bean.getStrano());
        HttpRequest build = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("send/updatesendlistCache")
                .addParams(params)
                .setPost()
                .setPath("send/updatesendlistCache")
                .setLifecycle(getLifecycle())
                .build();
        build.execute(httpSubscriber);
    }

    /**
     * Hides the list header and empties the list; BaseQuickAdapter treats null as an empty list.
     */
    private void clearCacheList() {
        getView().getRelativeLayout().setVisibility(View.GONE);
        cacheAdapter.setNewData(null);
    }

    //获取第一个界面保存号码的分表的列表
    public void loadCacheList(final int type, boolean loading) {
        Map<String, Object> params = new HashMap<>();
        // Cancels an earlier list request so an older, slower response cannot overwrite a newer
        // filter's result.
        HttpRequest.cancelByTag("send/sendlistCache");
        if (loading && getView().getRefreshLayout().getState() == RefreshState.None) {
            //第一次，并且不是下拉刷新的状态，才显示加载中...
            getView().showLoading("获取中...", false, true);
        }
        HttpSubscriber<HttpCacheResult> httpSubscriber = new HttpSubscriber<HttpCacheResult>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // A cancelled load empties the list and hides the header rather than leaving rows
                // from a different filter on screen.
                finishRefresh();
                clearCacheList();
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // An empty error message still produces a toast, with empty text.
                getView().showToast(StringUtils.isEmpty(errorMsg) ? "" : errorMsg);
                finishRefresh();
                clearCacheList();
            }

            @Override
            public void showResult(HttpResult<HttpCacheResult> result) {
                // Marks the current filter as consumed on every response, including failures.
                searchParams.setChange(false);
                String error = "获取失败";
                if (result != null && result.isSuccessfully()) {
                    // Success with null data keeps the previous rows on screen and only shows the
                    // message.
                    if (result.getData() == null) {
                        finishRefresh();
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            error = result.getMessage();
                        }
                        getView().showToast(error);
                    } else {
                        finishRefresh();
                        // cacheResult is replaced wholesale. It also holds send_state,
                        // send_timing, tx_time and the courier list that the send, timing and
                        // filter methods read later.
                        cacheResult = result.getData();
                        List<PostStage> list = result.getData().getList();
                        // Each row's id is copied into cache_id, which doSend sends in send_all.
                        for (PostStage bean : list) {
                            bean.setCache_id(bean.getId());
                        }
                        // replaceData swaps the adapter's backing list; notifyDataSetChanged then
                        // forces a full rebind.
                        cacheAdapter.replaceData(list);
                        cacheAdapter.notifyDataSetChanged();
                        int length = cacheAdapter.getData().size();
                        if (length == 0) {
                            getView().getRelativeLayout().setVisibility(View.GONE);
                        } else {
                            getView().getRelativeLayout().setVisibility(View.VISIBLE);
                            getView().getTextView().setText("当前共" + length + "条");
                        }

                        // These two labels show the server totals for normal and third-party
                        // items. removeSentStages later parses them as integers to decide whether
                        // the other kind still has rows to send.
                        getView().getTextViews().get(0).setText(result.getData().getTotal_nothird());
                        getView().getTextViews().get(1).setText(result.getData().getTotal_isthird());

                        // The label always reads as an immediate send here; updateSendButton
                        // switches it to the timed form once a send time has been set.
                        getView().getTextView(2).setText("立即发送(" + cacheAdapter.getData().size() + ")");

                        //初始化快递公司
                        prepareExpressList();
                    }
                } else {
                    finishRefresh();
                    clearCacheList();
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        error = result.getMessage();
                    }
                    getView().showToast(error);
                }
            }

            @Override
            public HttpCacheResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCacheResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };

        //订单时间类型、开始时间、结束时间
        if (searchParams.getDate_type() > 0) {
            params.put("date_type", searchParams.getDate_type());
            if (searchParams.getDate_type() == 7) {
                params.put("time_star", searchParams.getStartTime());
                params.put("time_end", searchParams.getEndTime());
            }
        }

        // The checks are exclusive: only the first non-empty field among strack, send_no and the
        // last-four values is sent.
        if (!StringUtils.isEmpty(searchParams.getStrack())) {
            params.put("strack", searchParams.getStrack());
        } else if (!StringUtils.isEmpty(searchParams.getSend_no())) {
            params.put("send_no", searchParams.getSend_no());
        } else if (!StringUtils.isEmpty(searchParams.getMobile_four())) {
            params.put("mobile_four", searchParams.getMobile_four());
        } else if (!StringUtils.isEmpty(searchParams.getTicket_four())) {
            params.put("ticket_four", searchParams.getTicket_four());
        }
        // An eid of -1 is the 全部快递 entry and means no courier filter, so it is left out of the
        // request.
        if (!StringUtils.isEmpty(searchParams.getEid()) && !StringUtils.equals("-1", searchParams.getEid())) {
            params.put("eid", searchParams.getEid());
        }

        //0:普通件,1:第三方件
        params.put("is_third", searchParams.getIs_third());

        HttpRequest build = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("send/sendlistCache")
                .addParams(params)
                .setPost()
                .setPath("send/sendlistCache")
                .setLifecycle(getLifecycle())
                .build();
        build.execute(httpSubscriber);
    }

    //用缓存结果中的快递公司填充列表，保证首位为"全部快递"，并选中当前筛选的快递
    public void prepareExpressList() {
        if (expressList == null) {
            expressList = new ArrayList<>();
        }
        HttpCacheResult result = cacheResult;
        if (result != null && result.getExpress() != null) {
            expressList.clear();
            expressList.addAll(cacheResult.getExpress());
        }
        int size = expressList.size();
        boolean hasAll = false;
        for (int i = 0; i < size; i++) {
            if (StringUtils.equals(expressList.get(0).getEid(), "-1")) {
                hasAll = true;
                break;
            }
        }
        if (!hasAll) {
            PostExpress all = new PostExpress();
            all.setEid("-1");
            all.setName("全部快递");
            all.setSelected(true);
            expressList.add(0, all);
        }
        // count is read after the possible insertion, so the selection loop also covers the new -1
        // entry at index 0.
        int count = expressList.size();
        for (int i = 0; i < expressList.size(); i++) {
            expressList.get(i).setSelected(false);
        }
        int selected = -1;
        for (int i = 0; i < count; i++) {
            if (StringUtils.equals(searchParams.getEid(), expressList.get(i).getEid())) {
                expressList.get(i).setSelected(true);
                selected = i;
                break;
            }
        }
        // When no courier matches the stored eid, the first entry (全部快递) is selected, so the grid
        // always shows one selection.
        if (selected < 0) {
            expressList.get(0).setSelected(true);
        }
    }

    /**
     * Empties the pending template edits and drops the stack; pushTemplateChange recreates it
     * lazily.
     */
    public void clearTemplateStack() {
        if (tempChangeStack != null) {
            tempChangeStack.clear();
        }
        tempChangeStack = null;
    }

    private PopupWindow sameTemplatePopup;

    /**
     * An idle refresh layout means the load showed a loading dialog, so that dialog is hidden;
     * otherwise the load came from pull-to-refresh and its animation is finished instead.
     */
    private void finishRefresh() {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            //如果是第一次加载的时候，刷新的
            getView().hideLoading();
        } else {
            getView().getRefreshLayout().finishRefresh();
        }
    }

    /**
     * Created once by modifyTemplate, not cancelable. updateTempDialogSms and updateTempDialogCall
     * forward to it only while it is showing.
     */
    private ModifyTempDialog tempDialog;

    /**
     * filterPopup is built lazily by showCacheFilter and set to null when an outside touch
     * dismisses it, so the next show inflates a fresh layout. recordPopup is built once and
     * reused.
     */
    private PopupWindow filterPopup, recordPopup;
    private FilterSendRecordAdapter recordAdapter;
    /**
     * Null until the first successful load. updateSendButton, showTimingDialog,
     * showTimingDraftDialog and doSend read it without a null check, so they require a list to
     * have been loaded.
     */
    private HttpCacheResult cacheResult;
    private SendListCacheAdapter cacheAdapter;
    /**
     * The current filter and tab, created in initView. Every list request reads it, and the send
     * and template methods read its is_third value.
     */
    private SendCacheSearch searchParams;
    /**
     * Five fixed time entries built by initTimeList; onTimeTypeClick and resetFilter keep exactly
     * one entry checked.
     */
    private ArrayList<TimeList> timeList;
    private SettingLitepal settings;
    private ArrayList<GridBean> typeList;
    /**
     * expressList is the full courier list with the -1 entry first. visibleExpressList is what the
     * filter grid shows: the first 9 entries when collapsed, or all of them when expanded.
     */
    private List<PostExpress> expressList;
    private List<PostExpress> visibleExpressList;
    private ExpressTypeAdapter expressAdapter;
    private TextView startTimeView, endTimeView;
    private SimpleDateFormat dateFormat;
    /**
     * yyyy-MM-dd strings. startDate starts as yesterday and endDate as today; the date picker
     * callbacks overwrite them.
     */
    private String startDate, todayDate, endDate;
    private LinearLayout containerLayout;
    /**
     * Pending template edits as request parameter maps. submitTemplateChange pops one per call, so
     * the most recently pushed edit is posted first.
     */
    private Stack<Map<String, Object>> tempChangeStack;

    /**
     * Bound to the mask view of the record popup, so tapping outside the grid closes it.
     */
    private void dismissRecordPopup(View view) {
        recordPopup.dismiss();
    }

    /**
     * Opens the customer editor only for a mobile that is either valid or masked; anything else
     * returns with no feedback. nickName is added only when a cid exists, group_name only when a
     * gid exists, and localId only when the role is stored locally. With a null role, only notify,
     * pos and mobile are sent.
     */
    public void openCustomerEdit(int position) {
        PostStage bean = cacheAdapter.getItem(position);
        if (!PhoneUtils.isValidMobile(bean.getMobile()) && !PhoneUtils.isMaskedMobile(bean.getMobile())) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity2.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", position);
        intent.putExtra("mobile", bean.getMobile());
        if (bean.getRole() != null) {
            if (!StringUtils.isEmpty(bean.getRole().getCid())) {
                intent.putExtra("cid", bean.getRole().getCid());
                if (!StringUtils.isEmpty(bean.getRole().getNick_name())) {
                    intent.putExtra("nickName", bean.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(bean.getRole().getGid())) {
                intent.putExtra("gid", bean.getRole().getGid());
                if (!StringUtils.isEmpty(bean.getRole().getGroup_name())) {
                    intent.putExtra("group_name", bean.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(bean.getRole().getRemark())) {
                intent.putExtra("remark", bean.getRole().getRemark());
            }

            if (bean.getRole().isSaved()) {
                intent.putExtra("localId", bean.getRole().getBaseId());
            }
        }
        getView().getActivity().startActivityForResult(intent, 23);
    }

    /**
     * Compares the raw touch point with the content view's on-screen bounds. A point outside them
     * (hit is true) dismisses and nulls filterPopup and returns false; a point inside returns
     * true, which the touch listener uses to consume the event. For example, content at x 270 with
     * width 810 treats a touch at raw x 100 as outside.
     */
    private boolean handleTouchOutside(View contentView, MotionEvent event) {
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        boolean hit = event.getRawX() < x ||
                event.getRawX() > x + contentView.getWidth() ||
                event.getRawY() < y ||
                event.getRawY() > y + contentView.getHeight();
        if (hit) {
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterPopup = null;
            }
            return false;
        }
        return true;
    }

    /**
     * Applies the popup's choices to searchParams and reloads. The first checked time entry gives
     * date_type and the label. For the custom entry 7, the label becomes the start and end in
     * month-day form, and an invalid range returns early with the popup still open and
     * searchParams unchanged. The first selected courier gives eid and adds " >> name" to the
     * label unless it is entry 0, so 一周内 with the courier at index 2 reads 一周内 >> name. If no time
     * entry is checked, date_type stays 0 and no date parameters are sent.
     */
    private void confirmFilter(View currentView) {
        int dateTypeId = 0;
        StringBuilder timeTypeName = new StringBuilder();
        for (int i = 0; i < timeList.size(); i++) {
            TimeList bean = timeList.get(i);
            if (bean.isCheck()) {
                dateTypeId = bean.getDate_type();
                timeTypeName.append(bean.getName());
                break;
            }
        }

        String eid = "-1";
        //时间
        if (dateTypeId == 7) {
            //自定义时间
            String start = this.startDate;
            String end = this.endDate;
            // The preset name added earlier is removed, because a custom range is labelled by its
            // dates instead.
            timeTypeName.delete(0, timeTypeName.length());
            boolean isValidDate = validateDateRange(start, end);
            if (!isValidDate) {
                return;
            }
            // The range is stored only after validation, so a rejected range never reaches
            // loadCacheList.
            searchParams.setTime(start, end);
            timeTypeName.append(DateFormatter.formatMonthDayFromString(start) + "-" + DateFormatter.formatMonthDayFromString(end));
        }
        searchParams.setDate_type(dateTypeId);
        for (int i = 0; i < expressList.size(); i++) {
            PostExpress bean = expressList.get(i);
            if (bean.isSelected()) {
                eid = bean.getEid();
                if (i != 0) {
                    timeTypeName.append(" >> ");
                    timeTypeName.append(bean.getName());
                }
                break;
            }
        }
        searchParams.setEid(eid);
        filterPopup.dismiss();
        if (getView() != null) {
            getView().getFilterText().setText(ColoredTextBuilder.buildColoredText(timeTypeName.toString(), ">", getView().getActivity().getResources().getColor(R.color.blue_new), getView().getActivity().getResources().getColor(R.color.default_new), 1.1f));
            loadCacheList(1, false);
        }
    }

    //日期选择
    private void showDatePicker() {
        long minTime = DateUtils.parseDateToMillis("2017-01-01", false);
        long maxTime = DateUtils.parseDateToMillis(endDate, false);
        datePicker = new DateRangePicker(getView().getActivity(), (selectedTime, dateType) -> {
            if (dateType == 1) {
                startDate = DateUtils.formatDateString(selectedTime, false);
                startTimeView.setText(DateUtils.formatDisplayDate(selectedTime));
            } else {
                endDate = DateUtils.formatDateString(selectedTime, false);
                endTimeView.setText(DateUtils.formatDisplayDate(selectedTime));
            }
        }, minTime, maxTime);
        datePicker.setShowYear(false);
        datePicker.setShowMonth(false);
        datePicker.setShowHour(false);
        datePicker.setShowMinute(false);
    }

    /**
     * Turns the dropdown arrow a half-turn around its center over 300 ms: 0 to 180 degrees when
     * opening, 180 to 0 when closing. setFillAfter keeps the final angle after the animation ends.
     */
    public void rotateArrow(boolean isRotate) {
        ImageView arrowView = getView().getImageView();
        if (isRotate) {
            Animation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            arrowView.startAnimation(animation);
        } else {
            Animation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            arrowView.startAnimation(animation);
        }
    }

    /**
     * selectedIndex must be a valid typeList index, because the mode title is read from it before
     * the hint switch. Indexes outside 0 to 3 fall back to the generic hint.
     */
    public void updateInputHint(int selectedIndex) {
        getView().getSearchModeText().setText(typeList.get(selectedIndex).getTitle());
        EditText editText = getView().getEditText();
        //根据不同的条件，改变提示语
        switch (selectedIndex) {
            case 0:
                editText.setHint("请输入手机后四位");
                break;
            case 1:
                editText.setHint("请输入货号");
                break;
            case 2:
                editText.setHint("请输入货架号");
                break;
            case 3:
                editText.setHint("请输入单号后四位");
                break;
            default:
                editText.setHint("查询");
                break;
        }
    }

    /**
     * Checks the tapped search type and saves its index in the LitePal settings row so initView
     * restores it next time. Then it clears any typed text, updates the hint and closes the popup.
     * The async update's result is ignored.
     */
    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {
        setTypeChecked(position);
        // A row is saved first when none is stored, so getBaseId refers to a persisted record
        // before updateAsync runs.
        if (settings == null || !settings.isSaved()) {
            if (settings == null) {
                settings = new SettingLitepal();
            }
            settings.save();
        }
        // The index is stored on the in-memory object and written asynchronously, so the UI does
        // not wait for the database.
        settings.setSendCacheIndex(position);
        settings.updateAsync(settings.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {

            }
        });
        CompleteEditText editText = getView().getEditText();
        if (!StringUtils.isEmpty(editText.getText().toString())) {
            editText.setText("");
        }
        updateInputHint(position);
        recordPopup.dismiss();
    }

    /**
     * Leaves exactly one entry checked, which getSelectedTypeIndex and the grid rely on.
     */
    private void setTypeChecked(int position) {
        for (int i = 0; i < typeList.size(); i++) {
            GridBean bean2 = typeList.get(i);
            if (i == position) {
                bean2.setCheck(true);
            } else {
                bean2.setCheck(false);
            }
        }
    }

    /**
     * Closes the bottom dialog and sends the list that sendOrSchedule passed as a non-draft send.
     * priorWx becomes wx_first, and doSend still caps send_all at SEND_MAX_NUM rows.
     */
    private void onSendConfirmed(List<PostStage> selectedData, Object confirmData, boolean priorWx) {
        this.sendDialog.dismiss();
        doSend(false, selectedData, priorWx);
    }

    /**
     * Single selection: all entries are cleared before the tapped one is checked. The custom date
     * row appears only for date_type 7, and searchParams changes only when the filter is
     * confirmed.
     */
    private void onTimeTypeClick(LinearLayout customTimeLayout, DataTypeAdapter timeTypeAdapter, BaseQuickAdapter adapter, View view, int position) {
        for (TimeList bean : timeList) {
            bean.setCheck(false);
        }
        TimeList bean = timeList.get(position);
        bean.setCheck(true);
        if (bean.getDate_type() == 7) {
            customTimeLayout.setVisibility(View.VISIBLE);
        } else {
            customTimeLayout.setVisibility(View.GONE);
        }
        timeTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the current startDate and tag 1, so the picker callback writes the result back to
     * startDate.
     */
    private void pickStartDate(View v) {
        datePicker.setSelectedDate(startDate, 1);
    }

    /**
     * Tag 2 routes the picker result to endDate.
     */
    private void pickEndDate(View v) {
        datePicker.setSelectedDate(endDate, 2);
    }

    /**
     * A visible list longer than 9 means expanded, so this collapses it to the first 9; otherwise
     * it expands to the full list. The collapse row is visible only when the popup was built with
     * more than 9 couriers.
     */
    private void toggleExpressCollapse(ImageView arrow, View view) {
        if (visibleExpressList.size() > 9) {  // 已经展开，需要收起
            visibleExpressList.clear();
            visibleExpressList.addAll(expressList.subList(0, 9));
            expressAdapter.notifyDataSetChanged();
            arrow.setImageResource(R.drawable.icon_grid_unfold);
        } else {  // 未展开，需要展开
            visibleExpressList.clear();
            visibleExpressList.addAll(expressList);
            expressAdapter.notifyDataSetChanged();
            arrow.setImageResource(R.drawable.icon_grid_fold);
        }
    }

    /**
     * position indexes into expressList although the grid shows visibleExpressList. This holds
     * because the visible list is always a prefix of the full one, either the first 9 or all
     * entries.
     */
    private void onExpressClick(BaseQuickAdapter adapter, View view, int position) {
        for (PostExpress bean : expressList) {
            bean.setSelected(false);
        }
        PostExpress bean = expressList.get(position);
        bean.setSelected(true);
        expressAdapter.notifyDataSetChanged();
    }

    /**
     * Resets only the popup: the first time entry (一周内) and the first courier (全部快递) are checked
     * and the custom date row is hidden. searchParams stays as it was until the user confirms.
     */
    private void resetFilter(LinearLayout customTimeLayout, DataTypeAdapter timeTypeAdapter, RelativeLayout collapseLayout, View view) {
        for (int i = 0; i < timeList.size(); i++) {
            TimeList bean = timeList.get(i);
            if (i == 0) {
                bean.setCheck(true);
            } else {
                bean.setCheck(false);
                customTimeLayout.setVisibility(View.GONE);
            }
        }
        timeTypeAdapter.notifyDataSetChanged();

        for (int i = 0; i < expressList.size(); i++) {
            PostExpress bean = expressList.get(i);
            if (i == 0) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        // performClick runs toggleExpressCollapse through the collapse row's listener, which
        // shrinks the grid back to 9 and updates the arrow icon.
        if (visibleExpressList.size() > 9) {  // 快递列表处于展开状态时，触发折叠箭头的点击事件以折叠列表
            collapseLayout.performClick();//重置快递列表
        }
        expressAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the right-side filter panel. The layout, adapters and listeners are built only when
     * filterPopup is null; after that, each show refreshes visibleExpressList from the current
     * expressList. While the panel is open the activity window is dimmed to 0.5, and the dismiss
     * listener restores 1.0.
     */
    public void showCacheFilter(View currentView) {
        int space = ScreenUtils.dp2px(getView().getActivity(), 5.0f);
        SpaceDecoration spaceDecoration = new SpaceDecoration(space);

        if (filterPopup == null) {
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_send_cache_list, null);
            RecyclerView recyclerViewTime = contentView.findViewById(R.id.rv_data_time);
            LinearLayout customTimeLayout = contentView.findViewById(R.id.ll_time);
            RelativeLayout endLayout = contentView.findViewById(R.id.rl_end_time);
            RelativeLayout startLayout = contentView.findViewById(R.id.rl_start_time);
            startTimeView = contentView.findViewById(R.id.tv_start_time);
            endTimeView = contentView.findViewById(R.id.tv_end_time);
            // The start and end labels are set only when the popup is built; later changes come
            // from the date picker callback.
            startTimeView.setText(DateUtils.formatDisplayDate(DateUtils.parseDateToMillis(startDate, false)));
            endTimeView.setText(DateUtils.formatDisplayDate(DateUtils.parseDateToMillis(endDate, false)));
            GridLayoutManager timeLayoutManager = new GridLayoutManager(getView().getActivity(), 3);
            recyclerViewTime.setLayoutManager(timeLayoutManager);
            recyclerViewTime.addItemDecoration(spaceDecoration);
            DataTypeAdapter timeTypeAdapter = new DataTypeAdapter(timeList);
            recyclerViewTime.setAdapter(timeTypeAdapter);
            timeTypeAdapter.setOnItemClickListener((adapter, view, position) -> onTimeTypeClick(customTimeLayout, timeTypeAdapter, adapter, view, position));
            startLayout.setOnClickListener(v -> pickStartDate(v));
            endLayout.setOnClickListener(v -> pickEndDate(v));

            RecyclerView recyclerViewExpress = contentView.findViewById(R.id.rv_data_express);
            LinearLayout accountLayout = contentView.findViewById(R.id.ll_account);
            RelativeLayout collapseLayout = contentView.findViewById(R.id.rl_send_collapse);
            ImageView arrowView = contentView.findViewById(R.id.iv_account_collapse);
            visibleExpressList = new ArrayList<>();
            // More than 9 couriers starts the grid collapsed to 9 and shows the collapse row;
            // otherwise all are shown and the row is hidden.
            if (expressList.size() > 9) {//如果公司多了9个，那么只显示9个，而且给出折叠状态
                collapseLayout.setVisibility(View.VISIBLE);
                visibleExpressList.addAll(expressList.subList(0, 9));
            } else {
                visibleExpressList.addAll(expressList);
                collapseLayout.setVisibility(View.GONE);
            }

            collapseLayout.setOnClickListener(v -> toggleExpressCollapse(arrowView, v));
            GridLayoutManager expressLayoutManager = new GridLayoutManager(getView().getActivity(), 3);
            recyclerViewExpress.setLayoutManager(expressLayoutManager);
            recyclerViewExpress.addItemDecoration(spaceDecoration);
            expressAdapter = new ExpressTypeAdapter(visibleExpressList);
            recyclerViewExpress.setAdapter(expressAdapter);
            expressAdapter.setOnItemClickListener((adapter, view, position) -> onExpressClick(adapter, view, position));

            TextView resetView = contentView.findViewById(R.id.tv_send_cancel);
            TextView confirmView = contentView.findViewById(R.id.tv_send_confirm);
            resetView.setOnClickListener(v -> resetFilter(customTimeLayout, timeTypeAdapter, collapseLayout, v));
            confirmView.setOnClickListener(v -> confirmFilter(v));

            int screenWidth = ScreenUtils.getScreenWidth(getView().getActivity());
            // Integer division happens before the multiply, so a 1080 px screen gives 3 × 270 =
            // 810 px, and a 1081 px screen gives the same width.
            filterPopup = new PopupWindow(contentView, 3 * (screenWidth / 4), ViewGroup.LayoutParams.MATCH_PARENT, true);
            filterPopup.setAnimationStyle(R.style.AnimationRightFade);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            filterPopup.setBackgroundDrawable(dw);
            // Delegates to handleTouchOutside. Touches inside the panel are consumed; an outside
            // touch closes the panel and is not consumed.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final boolean handleDown = handleTouchOutside(contentView, event);
                    if (handleDown) {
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

        // Runs on every show, including the first, because prepareExpressList may have refilled
        // expressList after a load since the grid was last drawn.
        if (expressAdapter != null) {
            // With more than 9 couriers, a visible size of exactly 9 means the user left the grid
            // collapsed, so that state is kept; any other size is treated as expanded.
            if (expressList.size() > 9) {//如果公司多了9个，保持当前的折叠或展开状态
                if (visibleExpressList.size() == 9) {
                    visibleExpressList.clear();
                    visibleExpressList.addAll(expressList.subList(0, 9));
                } else {
                    visibleExpressList.clear();
                    visibleExpressList.addAll(expressList);
                }
            } else {
                visibleExpressList.clear();
                visibleExpressList.addAll(expressList);
            }
            expressAdapter.notifyDataSetChanged();
        }
        // The panel is shown on the right edge of the window, next to the anchor view.
        filterPopup.showAtLocation(currentView, Gravity.RIGHT, 0, 0);
        setWindowAlpha(0.5f);
    }

    /**
     * Rejects an unparseable or missing value (treated as empty), a start later than the end, and
     * a range that crosses a calendar month boundary. Because monthKey compares calendar months,
     * the 20th of one month to the 5th of the next is rejected even though it spans fewer than 20
     * days, while the 1st to the 31st of one month passes. dateFormat must already exist, so
     * initDates has to have run.
     */
    public boolean validateDateRange(String startDateStr, String endDateStr) {
        Date start = null;
        Date end = null;
        try {
            start = dateFormat.parse(startDateStr);
            end = dateFormat.parse(endDateStr);
        } catch (ParseException e) {
            // A parse error is only logged; the null date it leaves behind is reported as empty by
            // the check below.
            e.printStackTrace();
        }
        if (start == null || end == null) {
            getView().showAlert("时间不能为空");
            return false;
        }
        if (start.getTime() > end.getTime()) {
            getView().showAlert("起始日期不能大于截止日期，请更改起始日期或截止日期");
            return false;
        }
        if (monthKey(start) != monthKey(end)) {
            getView().showAlert("查询跨度不能超过一个月，请更改起始日期或截止日期");
            return false;
        }
        return true;
    }

    /**
     * Calendar.MONTH is zero-based, so a date in March of year Y gives Y × 100 + 2. Each calendar
     * month gets a distinct key, and the keys increase with time.
     */
    public int monthKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
    }

    /**
     * Shows the search-type grid as a dropdown under the anchor and turns the arrow. The popup and
     * adapter are built once and reused; notifyDataSetChanged on each show makes the grid reflect
     * the current checked type. Dismissing turns the arrow back.
     */
    public void showRecordFilter(View currentView) {
        int space = ScreenUtils.dp2px(getView().getActivity(), 5.0f);
        SpaceDecoration spaceDecoration = new SpaceDecoration(space);
        if (recordPopup == null) {
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_send_record_grid, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_send_record_list);
            View maskView = contentView.findViewById(R.id.maskView);
            GridLayoutManager layoutManager = new GridLayoutManager(getView().getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recordAdapter = new FilterSendRecordAdapter(typeList);
            recyclerView.setAdapter(recordAdapter);
            recyclerView.addItemDecoration(spaceDecoration);
            recordAdapter.setOnItemClickListener((adapter, view, position) -> onFilterItemClick(adapter, view, position));
            maskView.setOnClickListener(v -> dismissRecordPopup(v));
            recordPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            recordPopup.setBackgroundDrawable(dw);
            recordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        rotateArrow(false);
                    }
                }
            });
        }
        if (recordAdapter != null) {
            recordAdapter.notifyDataSetChanged();
        }
        recordPopup.showAsDropDown(currentView);
        rotateArrow(true);
    }

    /**
     * Dims or restores the whole activity window behind a popup; the filter panel uses 0.5 when
     * shown and 1.0 when dismissed.
     */
    public void setWindowAlpha(float alpha) {
        if (getView() == null) {
            return;
        }
        Activity activity = getView().getActivity();
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        attr.alpha = alpha;
        activity.getWindow().setAttributes(attr);
    }

    /**
     * Only the field for the chosen type is written; values set earlier for other types are
     * cleared here. The index order must match updateInputHint and the options array: 0 phone last
     * four, 1 send_no, 2 strack, 3 ticket last four.
     */
    public void setSearchValue(String text, int selectedIndex) {
        searchParams.setTicket_four("");
        searchParams.setStrack("");
        searchParams.setSend_no("");
        searchParams.setMobile_four("");
        switch (selectedIndex) {
            case 3:
                searchParams.setTicket_four(text);
                break;
            case 2:
                searchParams.setStrack(text);
                break;
            case 1:
                searchParams.setSend_no(text);
                break;
            case 0://手机后四位
                searchParams.setMobile_four(text);
                break;
            // An index outside 0 to 3 is treated as a phone last-four search.
            default:
                searchParams.setMobile_four(text);
                break;
        }
    }

    /**
     * Builds the fixed time options in display order with the first one (一周内, date_type 5)
     * checked. searchParams gets the same date_type, so the first load matches the initial filter
     * label set in initView. resetFilter relies on index 0 being this default. searchParams must
     * already exist.
     */
    private void initTimeList() {
        timeList = new ArrayList<>();
        TimeList bean2 = new TimeList();
        bean2.setCheck(true);
        bean2.setName("一周内");
        bean2.setDate_type(5);
        timeList.add(bean2);

        bean2 = new TimeList();
        bean2.setCheck(false);
        bean2.setName("今天");
        bean2.setDate_type(1);
        timeList.add(bean2);

        bean2 = new TimeList();
        bean2.setCheck(false);
        bean2.setName("昨天");
        bean2.setDate_type(2);
        timeList.add(bean2);

        bean2 = new TimeList();
        bean2.setCheck(false);
        bean2.setName("一月内");
        bean2.setDate_type(6);
        timeList.add(bean2);

        bean2 = new TimeList();
        bean2.setCheck(false);
        bean2.setName("自定义时间");
        bean2.setDate_type(7);
        timeList.add(bean2);

        searchParams.setDate_type(5);
    }

    /**
     * Prepares dates for the filter: a yyyy-MM-dd format, yesterday as the start and today as both
     * endDate and todayDate. Then it builds the picker. The picker must come last because it reads
     * endDate as its upper bound.
     */
    private void initDates() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.DAY_OF_YEAR, -1);//日期减1
        startDate = dateFormat.format(calendar2.getTime());//新的日期
        // Prints yesterday's date to standard output.
        System.out.println("昨天：" + dateFormat.format(calendar2.getTime()));
        Calendar calendar3 = Calendar.getInstance();
        endDate = todayDate = dateFormat.format(calendar3.getTime());
        showDatePicker();
    }

    /**
     * Sets up the screen. The settings row is loaded or created first, because the saved
     * search-type index decides which option starts checked. typeList must exist before
     * updateInputHint, and searchParams before initTimeList, which writes its date_type. The list,
     * refresh listener and debounced search box are wired last. No data is fetched here.
     */
    public void initView() {
        getView().getTextView(2).setText("立即发送(0)");
        String[] options = getView().getOptions();
        expressList = new ArrayList<>();
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null || !settings.isSaved()) {
            if (settings == null) {
                settings = new SettingLitepal();
            }
            settings.save();
        }

        typeList = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            GridBean grid = new GridBean();
            grid.setTitle(options[i]);
            // A saved index of 2 checks the third option, whose hint is 请输入货架号. A saved index
            // outside the options leaves none checked, and getSelectedTypeIndex then falls back to
            // 0.
            if (settings.getSendCacheIndex() == i) {
                grid.setCheck(true);
            } else {
                grid.setCheck(false);
            }
            typeList.add(grid);
        }

        searchParams = new SendCacheSearch();
        searchParams.setEid("-1");
        updateInputHint(getSelectedTypeIndex());
        initDates();
        initTimeList();
        String timeTypeTitle = "一周内";
        getView().getFilterText().setText(ColoredTextBuilder.buildColoredText(timeTypeTitle, ">", getView().getActivity().getResources().getColor(R.color.blue_new), getView().getActivity().getResources().getColor(R.color.default_new), 1.1f));
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        recyclerView.setLayoutManager(layoutManager);
        cacheAdapter = new SendListCacheAdapter();
        recyclerView.setAdapter(cacheAdapter);
        cacheAdapter.setOnItemChildClickListener(this);
        SmartRefreshLayout layout = getView().getRefreshLayout();
        // Load-more is off because every request returns the whole filtered list; pull-to-refresh
        // simply reloads it.
        layout.setEnableLoadMore(false);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCacheList(1, false);
            }
        });
        CompleteEditText completeEditText = getView().getEditText();
        completeEditText.setDelayTime(500);
        completeEditText.setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String text) {
                // For the last-four searches (indexes 0 and 3), non-empty text must be 4 or 11
                // characters, otherwise the edit is ignored. For example, 123 does nothing and
                // 1234 searches. Empty text clears the search and reloads. Other types search with
                // whatever was typed.
                int selectedIndex = getSelectedTypeIndex();
                if (selectedIndex == 0 || selectedIndex == 3) {
                    if (!StringUtils.isEmpty(text)) {
                        if (text.length() != 4 && text.length() != 11) {
                            return;
                        }
                    }
                    setSearchValue(text, selectedIndex);
                    loadCacheList(1, false);
                } else {
                    setSearchValue(text, selectedIndex);
                    loadCacheList(1, false);
                }
            }
        });
    }

    /**
     * Shows a two-button popup that sets doubleTemplate to false (same template) or true
     * (different templates) and then re-lays out the template views. It is built once. On later
     * shows only the button selection is synced to doubleTemplate. The window is dimmed while it
     * is open, and its dismiss listener restores the alpha.
     */
    public void showSameTemplatePopup() {
        if (sameTemplatePopup == null) {
            sameTemplatePopup = new PopupWindow(getView().getActivity());
            sameTemplatePopup.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            // 设置背景，只有设置之后setOutsideTouchable才会生效
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable dw = getView().getActivity().getResources().getDrawable(R.color.transparent);
                sameTemplatePopup.setBackgroundDrawable(dw);
            } else {
                sameTemplatePopup.setBackgroundDrawable(null);
            }
            sameTemplatePopup.setOutsideTouchable(true);
            sameTemplatePopup.setFocusable(true);
            View contentView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_same_template, null, false);
            // measure(0, 0) uses UNSPECIFIED specs, so the measured height is the content's
            // natural height, which becomes the fixed popup height.
            contentView.measure(0, 0);
            sameTemplatePopup.setHeight(contentView.getMeasuredHeight());
            Button sameBtn = contentView.findViewById(R.id.popupwindow_same_template_btn_same);
            sameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doubleTemplate = false;
                    refreshTemplateVisibility();
                    sameTemplatePopup.dismiss();
                }
            });
            Button diffBtn = contentView.findViewById(R.id.popupwindow_same_template_btn_diff);
            diffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doubleTemplate = true;
                    refreshTemplateVisibility();
                    sameTemplatePopup.dismiss();
                }
            });
            // The initial selection mirrors doubleTemplate at build time; the else branch below
            // keeps it in sync on later shows.
            sameBtn.setSelected(!doubleTemplate);
            diffBtn.setSelected(doubleTemplate);
            sameTemplatePopup.setContentView(contentView);
            sameTemplatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() == null) {
                        return;
                    }
                    WindowManager.LayoutParams attrs = getView().getActivity().getWindow().getAttributes();
                    attrs.alpha = 1f;
                    getView().getActivity().getWindow().setAttributes(attrs);
                }
            });
        } else {
            Button sameBtn = sameTemplatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_same);
            Button diffBtn = sameTemplatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_diff);
            if (doubleTemplate) {
                sameBtn.setSelected(false);
                diffBtn.setSelected(true);
            } else {
                diffBtn.setSelected(false);
                sameBtn.setSelected(true);
            }
        }

        WindowManager.LayoutParams attrs = getView().getActivity().getWindow().getAttributes();
        attrs.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(attrs);

        int positions[] = new int[2];
        this.getView().getContainer().getLocationOnScreen(positions);

        // The popup is placed directly above the container: its y is the container's top minus the
        // popup height. A container top of 1500 and a height of 300 give y 1200.
        int measuredHeight = sameTemplatePopup.getHeight();
        //bottom 的 y 坐标 —弹出窗口的高度
        int offsetY = -measuredHeight;
        sameTemplatePopup.showAtLocation(this.getView().getContainer(), Gravity.NO_GRAVITY, positions[0], positions[1] + offsetY);
    }

    /**
     * Current templates. smsTemplate and callTemplate serve normal items; thirdSmsTemplate and
     * thirdCallTemplate are restored from the third-party settings fields. They are written by the
     * setters, loadTemplatesFromSettings and the template-change response.
     */
    private volatile HttpTemplateResult.Templet smsTemplate;
    private volatile HttpTemplateResult.Templet thirdSmsTemplate;
    private volatile HttpTemplateResult.Templet callTemplate;
    private volatile HttpTemplateResult.Templet thirdCallTemplate;

    /**
     * Stores the call template and shows its title and content in views 3 and 4. A null template
     * shows a placeholder whose wording depends on doubleTemplate.
     */
    public void setCallTemplate(HttpTemplateResult.Templet templet) {
        this.callTemplate = templet;
        if (templet != null) {
            getView().getTextView(3).setText(templet.getTitle());
            getView().getTextView(4).setText(templet.getContent());
        } else {
            if (doubleTemplate) {
                getView().getTextView(3).setText("选择群呼模版");
                getView().getTextView(4).setText("请选择群呼模版");
            } else {
                getView().getTextView(3).setText("选择发送模版");
                getView().getTextView(4).setText("请选择发送模版");
            }
        }
    }

    /**
     * Uses views 0 and 1. For null, the SMS-specific placeholder appears only when doubleTemplate
     * is on and the mode is 2 or 3; otherwise the generic send placeholder appears.
     */
    public void setSmsTemplate(HttpTemplateResult.Templet templet) {
        this.smsTemplate = templet;
        if (templet != null) {
            getView().getTextView(0).setText(templet.getTitle());
            getView().getTextView(1).setText(templet.getContent());
        } else {
            if (doubleTemplate && (getView().getMode() == 3 || getView().getMode() == 2)) {
                getView().getTextView(0).setText("选择短信模版");
                getView().getTextView(1).setText("请选择短信模版");
            } else {
                getView().getTextView(0).setText("选择发送模版");
                getView().getTextView(1).setText("请选择发送模版");
            }
        }
    }

    /**
     * Shares views 0 and 1 with setSmsTemplate, so whichever setter ran last is what shows.
     * syncTemplateViews picks the right one based on is_third.
     */
    public void setThirdSmsTemplate(HttpTemplateResult.Templet templet) {
        this.thirdSmsTemplate = templet;
        if (templet != null) {
            getView().getTextView(0).setText(templet.getTitle());
            getView().getTextView(1).setText(templet.getContent());
        } else {
            if (doubleTemplate && (getView().getMode() == 3 || getView().getMode() == 2)) {
                getView().getTextView(0).setText("选择短信模版");
                getView().getTextView(1).setText("请选择短信模版");
            } else {
                getView().getTextView(0).setText("选择三方模版");
                getView().getTextView(1).setText("请选择三方模版");
            }
        }
    }

    /**
     * Shares views 3 and 4 with setCallTemplate; its null placeholders follow the same
     * doubleTemplate rule.
     */
    public void setThirdCallTemplate(HttpTemplateResult.Templet templet) {
        this.thirdCallTemplate = templet;
        if (templet != null) {
            getView().getTextView(3).setText(templet.getTitle());
            getView().getTextView(4).setText(templet.getContent());
        } else {
            if (doubleTemplate) {
                getView().getTextView(3).setText("选择群呼模版");
                getView().getTextView(4).setText("请选择群呼模版");
            } else {
                getView().getTextView(3).setText("选择发送模版");
                getView().getTextView(4).setText("请选择发送模版");
            }
        }
    }

    public void updateTempDialogCall(String title, String content) {
        if (tempDialog != null && tempDialog.isShowing()) {
            tempDialog.setCallSign(title, content);//来电模板
        }
    }

    public void updateTempDialogSms(String title, String content) {
        if (tempDialog != null && tempDialog.isShowing()) {
            tempDialog.setSmsSign(title, content);//发送短信
        }
    }

    /**
     * Requires cacheResult. The label shows the timed form only when send_state is 3 and a
     * positive send_timing is set; the count always comes from the adapter, not from the server
     * totals.
     */
    public void updateSendButton() {
        int length = cacheAdapter.getData().size();
        if (cacheResult.getSend_state() == 3 && cacheResult.getSend_timing() > 0) {
            getView().getTextView(2).setText("定时发送(" + length + ")");
        } else {
            getView().getTextView(2).setText("立即发送(" + length + ")");
        }
    }

    /**
     * After a successful send, deletes the sent rows from the server cache. It shows no loading of
     * its own, but hides the loading dialog that doSend left open. On success it finishes the
     * activity with an index extra: 0 for a draft, 1 for a timed send, 2 for an immediate send.
     * After an immediate send, it may first offer to send the other kind of item.
     */
    public void removeSentStages(List<PostStage> stages, boolean isDraft, boolean isTimed, boolean usingThirdType) {
        HttpRequest.cancelByTag("send/delsendlistCache");
        HttpSubscriber<HttpStageResult<String>> httpSubscriber = new HttpSubscriber<HttpStageResult<String>>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(errorMsg)) {
                    getView().showToast("操作失败");
                } else {
                    getView().showToast(errorMsg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<String>> result) {
                getView().hideLoading();
                String toast = "操作失败";
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        Intent intent = getView().getActivity().getIntent();
                        if (isDraft) {
                            getView().showToast("草稿保存成功");
                            intent.putExtra("index", 0);
                            getView().getActivity().setResult(Activity.RESULT_OK, intent);
                            getView().getActivity().finish();
                        } else {
                            if (isTimed) {
                                getView().showToast("定时发送成功");
                                intent.putExtra("index", 1);
                                getView().getActivity().setResult(Activity.RESULT_OK, intent);
                                getView().getActivity().finish();
                            } else {
                                getView().showToast("发送成功");
                                // Reads the other kind's total: index 0 holds total_nothird and
                                // index 1 total_isthird, as filled by loadCacheList. After a
                                // third-party send it therefore checks the normal count. Text that
                                // is not a number counts as 0.
                                String text = getView().getTextViews().get(usingThirdType ? 0 : 1).getText().toString();
                                int count = 0;
                                try {
                                    count = Integer.parseInt(text);
                                } catch (NumberFormatException ignored) {
                                }
                                if (count > 0) {
                                    //继续显示发送？

                                    String content = "当前" + (usingThirdType ? "普通件" : "三方件") + "发送列表中还有其他数据未发送，是否立即发送？";
                                    MessageTipDialog tipDialog = new MessageTipDialog(getView().getActivity(), content, "暂不发送", "去发送");
                                    tipDialog.showDialog(new MessageTipDialog.TipCallback() {
                                        @Override
                                        public void onCancel() {
                                            intent.putExtra("index", 2);
                                            getView().getActivity().setResult(Activity.RESULT_OK, intent);
                                            getView().getActivity().finish();
                                        }

                                        @Override
                                        public void onConfirm() {
                                            // Confirming switches to the other kind's tab through
                                            // the view, leaving the activity open; cancelling
                                            // finishes it with index 2.
                                            getView().selectItem(usingThirdType ? 0 : 1);
                                        }
                                    });
                                } else {
                                    intent.putExtra("index", 2);
                                    getView().getActivity().setResult(Activity.RESULT_OK, intent);
                                    getView().getActivity().finish();
                                }
                            }
                        }
                    } else {
                        getView().showToast(result.getMessage());
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        toast = result.getMessage();
                    }
                    getView().showToast(toast);
                }
            }

            @Override
            public HttpStageResult<String> parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpStageResult<String>>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // The ids are joined with a comma after each one, so ids 5 and 9 are sent as 5,9, with a
        // trailing comma.
        StringBuilder tempIds = new StringBuilder();
        for (PostStage stage : stages) {
            tempIds.append(stage.getId());
            tempIds.append(",");
        }
        params.put("id", tempIds.toString());
        HttpRequest build = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("send/delsendlistCache")
                .addParams(params)
                .setPost()
                .setPath("send/delsendlistCache")
                .setLifecycle(getLifecycle())
                .build();
        build.execute(httpSubscriber);
    }

    /**
     * Switches between normal (0) and third-party (1) items and reloads, so the list and totals
     * match the new tab.
     */
    public void switchThirdTab(int type) {
        searchParams.setIs_third(type);
        loadCacheList(1, false);
    }

    /**
     * Refuses an empty list. The existing timed send is passed to the dialog only when send_state
     * is 3; otherwise 0 is passed. This method does not read a result back from the dialog.
     */
    public void showTimingDraftDialog() {
        List<PostStage> stages = cacheAdapter.getData();
        if (stages == null || stages.size() == 0) {
            getView().showToast("请至少录入一个手机号");
            return;
        }
        long sendTime = 0L;
        if (cacheResult.getSend_state() == 3) {
            sendTime = cacheResult.getSend_timing();
        }
        DraftBoxTimingDialog dialog = new DraftBoxTimingDialog(getView().getActivity());
        dialog.showWithTiming(sendTime);
    }

    /**
     * Type 0 edits the timed send and type 1 the draft time; any other type opens the dialog with
     * 0 and type 2. Choosing a timed-send time sets send_state 3 and send_timing and relabels the
     * button. Choosing a positive draft time stores tx_time and calls sendNow at once; a zero
     * draft time clears tx_time. The window is dimmed while the dialog is open and restored on
     * dismiss.
     */
    public void showTimingDialog(int type) {
        TimingSendDialog dialog = new TimingSendDialog(getView().getActivity());
        dialog.setOnSettingTimeListener(new TimingSendDialog.OnSettingTimeListener() {
            @Override
            public void onSettingTime(long time, int timeType) {
                if (timeType == 0) {
                    cacheResult.setSend_state(3);
                    cacheResult.setSend_timing(time);
                    updateSendButton();
                } else if (timeType == 1) {
                    if (time > 0) {
                        cacheResult.setTx_time(time);
                        sendNow();
                    } else {
                        cacheResult.setTx_time(0);
                    }
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() == null) {
                    return;
                }
                WindowManager.LayoutParams attrs = getView().getActivity().getWindow().getAttributes();
                attrs.alpha = 1f;
                getView().getActivity().getWindow().setAttributes(attrs);
            }
        });
        long time = 0;
        if (type == 0) {
            if (cacheResult.getSend_state() == 3) {
                time = cacheResult.getSend_timing();
            }
            dialog.showWithTime(time, type);
        } else if (type == 1) {
            if (cacheResult.getTx_time() > 0) {
                time = cacheResult.getTx_time();
            }
            dialog.showWithTime(time, type);
        } else {
            dialog.showWithTime(0, 2);
        }
        WindowManager.LayoutParams attrs = getView().getActivity().getWindow().getAttributes();
        attrs.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(attrs);
    }

    /**
     * Checks that the templates required by the current mode are chosen, then calls doSend with
     * pulling true. The request is therefore a draft (is_draft 1), carrying tx_time when one is
     * set. Only the first SEND_MAX_NUM rows are taken.
     */
    public void sendNow() {
        List<PostStage> stages = cacheAdapter.getData();
        if (stages == null || stages.size() == 0) {
            getView().showToast("没有要发送的信息");
            return;
        }
        List<PostStage> selectedData = new ArrayList<>();
        if (stages.size() > Constant.SEND_MAX_NUM) {
            selectedData.addAll(stages.subList(0, Constant.SEND_MAX_NUM));
        } else {
            selectedData.addAll(stages.subList(0, stages.size()));
        }
        //判断是否选择了模板
        int mode = getView().getMode();
        // Mode 2 needs a call template, plus a separate SMS template when the switch is on and
        // doubleTemplate is set. Mode 3 needs an SMS template, plus a call template when
        // doubleTemplate is set. Mode 1 needs the SMS or third-party SMS template that matches
        // is_third. Other modes are not checked.
        if (mode == 2) {
            if (callTemplate == null || StringUtils.isEmpty(callTemplate.getTid())) {
                getView().showToast("请选择群呼模板");
                return;
            }
            if (getView().getSwitchButton().isChecked()) {
                if (doubleTemplate) {
                    if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                        getView().showToast("请选择短信模板");
                        return;
                    }
                }
            }
        } else {
            if (mode == 3) {
                if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                    getView().showToast("请选择短信模板");
                    return;
                }
                if (doubleTemplate) {
                    if (callTemplate == null || StringUtils.isEmpty(callTemplate.getTid())) {
                        getView().showToast("请选择群呼模板");
                        return;
                    }
                }
            } else {
                if (mode == 1) {
                    int is_third = searchParams.getIs_third();
                    if (is_third == 0) {
                        if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                            getView().showToast("请选择短信模板");
                            return;
                        }
                    } else {
                        if (thirdSmsTemplate == null || StringUtils.isEmpty(thirdSmsTemplate.getTid())) {
                            getView().showToast("请选择三方模板");
                            return;
                        }
                    }
                }
            }
        }
        doSend(true, selectedData, false);
    }

    /**
     * Runs the same template checks as sendNow, then either opens the bottom send dialog
     * (scheduled true) or sends the first SEND_MAX_NUM rows at once as a non-draft with wx_first
     * 0. The dialog path hands the full list to onSendConfirmed, and doSend applies the same cap
     * later.
     */
    public void sendOrSchedule(boolean scheduled) {
        List<PostStage> stages = cacheAdapter.getData();
        if (stages == null || stages.size() == 0) {
            getView().showToast("没有要发送的信息");
            return;
        }
        //判断是否选择了模板
        int mode = getView().getMode();
        if (mode == 2) {
            if (callTemplate == null || StringUtils.isEmpty(callTemplate.getTid())) {
                getView().showToast("请选择群呼模板");
                return;
            }
            if (getView().getSwitchButton().isChecked()) {
                if (doubleTemplate) {
                    if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                        getView().showToast("请选择短信模板");
                        return;
                    }
                }
            }
        } else {
            if (mode == 3) {
                if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                    getView().showToast("请选择短信模板");
                    return;
                }
                if (doubleTemplate) {
                    if (callTemplate == null || StringUtils.isEmpty(callTemplate.getTid())) {
                        getView().showToast("请选择群呼模板");
                        return;
                    }
                }
            } else {
                if (mode == 1) {
                    int is_third = searchParams.getIs_third();
                    if (is_third == 0) {
                        if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                            getView().showToast("请选择短信模板");
                            return;
                        }
                    } else {
                        if (thirdSmsTemplate == null || StringUtils.isEmpty(thirdSmsTemplate.getTid())) {
                            getView().showToast("请选择三方模板");
                            return;
                        }
                    }
                }
            }
        }

        // A stored settings row is required: priority_wx is read from it without a null check on
        // the mode 1 normal path, and initView saves a row for this.
        SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
        if (scheduled) {
            // The dialog's starting tab depends on the mode: mode 2 uses 4 with the switch on and
            // 3 with it off, mode 3 uses 0, mode 1 normal items use the saved priority_wx (1 when
            // it is -1), and mode 1 third-party items use 5.
            if (mode == 2) {
                if (getView().getSwitchButton().isChecked()) {
                    sendDialogIndex = 4;
                } else {
                    sendDialogIndex = 3;
                }
            } else if (mode == 3) {
                sendDialogIndex = 0;
            } else if (mode == 1) {
                int is_third = searchParams.getIs_third();//0:普通件发送，1:第三方件
                if (is_third == 0) {
                    int defaultIndex = -1;
                    defaultIndex = settings.getPriority_wx();
                    if (defaultIndex == -1) {
                        sendDialogIndex = 1;
                    } else {
                        sendDialogIndex = defaultIndex;
                    }
                } else {
                    sendDialogIndex = 5;
                }
            }

            sendDialog = new SendBottomDialog(getView().getActivity(), sendDialogIndex);
            // The dialog gets the SMS template for the current tab, the third-party one when
            // is_third is not 0, along with the call template and the double-template flag.
            sendDialog.showTemplate(mode, stages, searchParams.getIs_third() == 0 ? smsTemplate : thirdSmsTemplate, doubleTemplate, callTemplate);
            sendDialog.setOnConfirmListener((data, flag) -> onSendConfirmed(stages, data, flag));
            sendDialog.setOnCancelListener(new SendBottomDialog.CancelListener() {
                @Override
                public void onCancel(int index) {
                    sendDialogIndex = index;
                }
            });
            WindowManager.LayoutParams attrs = getView().getActivity().getWindow().getAttributes();
            attrs.alpha = 0.5f;
            getView().getActivity().getWindow().setAttributes(attrs);
        } else {
            List<PostStage> selectedData = new ArrayList<>();
            if (stages.size() > Constant.SEND_MAX_NUM) {
                selectedData.addAll(stages.subList(0, Constant.SEND_MAX_NUM));
            } else {
                selectedData.addAll(stages.subList(0, stages.size()));
            }
            doSend(false, selectedData, false);
        }
    }

    //sending
    public void doSend(boolean pulling, List<PostStage> dataList, boolean wechatPrimary) {
        if (!HttpRequest.isIdle("send/sendIndex")) {
            getView().showToast("正在发送，请稍等...");
            return;
        }
        if (dataList == null || dataList.size() == 0) {
            getView().showToast("没有要发送的信息");
            return;
        }
        if (pulling) {
            // Times in cacheResult are epoch seconds, compared with the clock in whole minutes.
            // With now at 600 s, a tx_time of 630 gives 10 − 10 = 0 and is rejected, while 660
            // gives 1 and passes.
            if (cacheResult.getTx_time() > 0) {
                Calendar calendar = Calendar.getInstance();
                long cha = (cacheResult.getTx_time() / 60) - (calendar.getTimeInMillis() / 1000 / 60);
                if (cha < 1) {
                    getView().showToast("不能小于当前时间的1分钟");
                    return;
                }
            }
        } else {
            if (cacheResult.getSend_state() == 3 && cacheResult.getSend_timing() > 0) {
                Calendar calendar = Calendar.getInstance();
                long cha = (cacheResult.getSend_timing() / 60) - (calendar.getTimeInMillis() / 1000 / 60);
                if (cha < 1) {
                    getView().showToast("不能小于当前时间的1分钟");
                    return;
                }
            }
        }
        HttpRequest.cancelByTag("send/sendIndex");
        if (pulling) {
            if (cacheResult.getTx_time() > 0) {
                getView().showLoading("草稿保存中，请稍等...", false, false);
            }
        } else {
            if (cacheResult.getSend_state() == 3 && cacheResult.getSend_timing() > 0) {
                getView().showLoading("定时发送中，请稍等...", false, false);
            } else {
                getView().showLoading("正在发送，请稍等...", false, false);
            }
        }

        Map<String, Object> params = new HashMap<>();
        int mode = getView().getMode();
        //区分 群发短信 群呼 号码短信
        if (mode == 2) {
            params.put("call_temp", callTemplate.getTid());
            if (getView().getSwitchButton().isChecked()) {//是否群呼失败发送短信
                if (doubleTemplate) {
                    params.put("sms_temp", smsTemplate.getTid());
                } else {
                    params.put("sms_temp", callTemplate.getTid());//相同模板
                }
                params.put("is_sms", 1);
            }
        } else if (mode == 3) {
            params.put("sms_temp", smsTemplate.getTid());
            if (doubleTemplate) {
                params.put("call_temp", callTemplate.getTid());
            } else {
                params.put("call_temp", smsTemplate.getTid());//群呼模板和短信模板为同一个时
            }
        } else {//普通件发送
            int is_third = searchParams.getIs_third();//0:普通件发送，1:第三方件
            if (is_third == 0) {
                params.put("sms_temp", smsTemplate.getTid());//短信模板
                params.put("wx_first", wechatPrimary ? 1 : 0);
            } else {//第三方件发送
                params.put("sms_temp", thirdSmsTemplate.getTid());
                params.put("wx_first", 0);
            }
        }
        params.put("no_type", noType);
        // Scans backwards for the last row with a send_no. Rows numbered 1, 2 and an empty one
        // give no_start 2; if no row has a send_no, no_start is left out.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (!StringUtils.isEmpty(dataList.get(i).getSend_no())) {
                params.put("no_start", dataList.get(i).getSend_no());
                break;
            }
        }
        params.put("send_type", mode);

        // A draft carries is_draft 1 and tx_time when set; a non-draft carries is_draft 0 and
        // send_timing only when send_state is 3 with a positive time.
        if (pulling) {
            params.put("is_draft", 1);//是否草稿
            if (cacheResult.getTx_time() > 0) {
                params.put("tx_time", DateFormatter.formatMinuteFromSeconds(cacheResult.getTx_time()));
            }
        } else {
            if (cacheResult.getSend_state() == 3 && cacheResult.getSend_timing() > 0) {
                params.put("send_timing", DateFormatter.formatMinuteFromSeconds(cacheResult.getSend_timing()));
            }
            params.put("is_draft", 0);
        }

        // The tab is captured before the request so the callback saves templates and picks the
        // totals label for the tab that was actually sent, even if the user switches tabs
        // meanwhile.
        final int isThird = searchParams.getIs_third();
        params.put("is_third", isThird);//0:普通件发送，1:第三方件发送
        params.put("wx_first", wechatPrimary ? 1 : 0);//0:短信优先，1：公众号优先
        // The serializer drops any field without a name; FieldFilter keeps the others, cache_id
        // and ename too, for send_all. cache_id is the copy of id made in loadCacheList.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f == null || f.getName() == null) {
                    return true;
                }
                return FieldFilter.matchesAny(f.getName(), true, new String[]{"cache_id", "ename"});
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        // safeSendList is a new list of at most SEND_MAX_NUM rows. The same object is serialized
        // here and later passed to removeSentStages, so the deleted rows are exactly the ones
        // sent.
        List<PostStage> safeSendList;
        if (dataList.size() > Constant.SEND_MAX_NUM) {
            safeSendList = new ArrayList<>(dataList.subList(0, Constant.SEND_MAX_NUM));
            params.put("send_all", gson.toJson(safeSendList));
        } else {
            safeSendList = new ArrayList<>(dataList);
            params.put("send_all", gson.toJson(safeSendList));
        }

        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                getView().showToast("发送取消");
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(errorMsg)) {
                    getView().showToast("发送失败");
                } else {
                    getView().showToast(errorMsg);
                }
            }

            // Drops the parameter map held by the subscriber once the request has finished.
            @Override
            public void onComplete() {
                super.onComplete();
                if (this.params != null) {
                    this.params.clear();
                    this.params = null;
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                // A verification-required response stops here, hiding the loading and opening the
                // real-name dialog. Anything else needs success and a non-empty JSON body with an
                // id key to count as sent.
                if (result != null && result.isNeedVerify()) {
                    getView().hideLoading();
                    AuthLauncher.showRealNameDialog(getView().getActivity(), result.getMessage());
                } else if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JSONObject object = new JSONObject(result.getData());
                        if (object.has("id")) {
                            if (isThird == 0) {
                                // The send mode is remembered in preferences only for normal
                                // items.
                                SpHelper.edit(AppConstants.PREF_NAME, 0).putInt(AppConstants.SEND_TYPE_KEY, mode);
                            }
                            //存储上次使用的模板
                            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                            Gson gson = CommonUtils.getLenientGson();
                            if (mode == 2) {
                                setting.setCallTemp(gson.toJson(callTemplate));
                                setting.setCallDoubleTemp(getView().getSwitchButton().isChecked() && doubleTemplate);
                                if (!setting.isCallDoubleTemp()) {
                                    // LitePal's update skips fields holding their default value,
                                    // so a false flag has to be marked with setToDefault to be
                                    // written at all.
                                    setting.setToDefault("isCallDoubleTemp");
                                }

                                if (getView().getSwitchButton().isChecked()) {
                                    setting.setCallFailSms(true);
                                    if (doubleTemplate) {
                                        smsTemplate.setType(1);
                                        setting.setSmsTemp(gson.toJson(smsTemplate));
                                    } else {
                                        // In single-template mode the call template is copied as
                                        // an SMS-typed template rather than retyping callTemplate
                                        // itself, which stays typed as a call template.
                                        HttpTemplateResult.Templet temp = HttpTemplateResult.Templet.copyTemplet(callTemplate);
                                        temp.setType(1);
                                        setting.setSmsTemp(gson.toJson(temp));
                                    }
                                } else {
                                    setting.setCallFailSms(false);
                                    setting.setToDefault("isCallFailSms");
                                }
                            } else {
                                if (mode == 1 || mode == 3) {
                                    if (searchParams.getIs_third() == 0) {
                                        if (smsTemplate != null && !StringUtils.isEmpty(smsTemplate.getTid())) {
                                            smsTemplate.setType(1);
                                            setting.setSmsTemp(gson.toJson(smsTemplate));
                                            if (mode == 3) {
                                                setting.setSmsAndCall(true);
                                                setting.setSmsDoubleTemp(doubleTemplate);
                                                if (!setting.isSmsDoubleTemp()) {
                                                    setting.setToDefault("isSmsDoubleTemp");
                                                }
                                                if (doubleTemplate) {
                                                    setting.setCallTemp(gson.toJson(callTemplate));
                                                } else {
                                                    // The SMS template is copied and retyped as a call
                                                    // template, so the saved call slot restores even
                                                    // though one template served both.
                                                    HttpTemplateResult.Templet temp = HttpTemplateResult.Templet.copyTemplet(smsTemplate);
                                                    temp.setType(2);
                                                    setting.setCallTemp(gson.toJson(temp));
                                                }
                                            } else {
                                                setting.setSmsAndCall(false);
                                                setting.setToDefault("isSmsAndCall");
                                            }
                                        }
                                    } else {
                                        if (thirdSmsTemplate != null && !StringUtils.isEmpty(thirdSmsTemplate.getTid())) {
                                            thirdSmsTemplate.setType(3);
                                            setting.setSmsTemp3(gson.toJson(thirdSmsTemplate));
                                        }
                                    }
                                }
                            }
                            setting.update(setting.getBaseId());
                            if (this.params.containsKey("send_all")) {
                                // Broadcasts the serialized rows on the default EventBus with the
                                // main screen's refresh code.
                                EventBus.getDefault().post(new PostMainEvent(MainActivity.REFRESH_POST_WHAT, this.params.get("send_all")));
                            }
                            // The removal mode is chosen from the request parameters: is_draft 1
                            // means a draft, a send_timing key means a timed send, and anything
                            // else an immediate send. The loading dialog stays up until
                            // removeSentStages gets its response.
                            if (this.params != null && this.params.containsKey("is_draft") && this.params.get("is_draft") instanceof Integer && Integer.valueOf(this.params.get("is_draft").toString()) == 1) {
                                //发送成功后，需要将缓存列表中刚发送过的号码全部删除
                                removeSentStages(safeSendList, true, false, isThird == 1);
                            } else if (this.params != null && this.params.containsKey("send_timing")) {
                                removeSentStages(safeSendList, false, true, isThird == 1);
                            } else {
                                removeSentStages(safeSendList, false, false, isThird == 1);
                            }
                        } else {
                            getView().hideLoading();
                            getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "发送失败" : result.getMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().hideLoading();
                        getView().showToast("发送失败");
                    }

                } else {
                    getView().hideLoading();
                    String error = "发送失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        error = result.getMessage();
                    }
                    getView().showToast(error);
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        // These flags are added to every send request after the mode-specific parameters.
        params.put("is_new_sms_gateway", 1);
        params.put("is_new_third_bill", 1);
        params.put("is_check_auth", 1);
        // The map is attached to the subscriber so showResult can check is_draft, send_timing and
        // send_all.
        httpSubscriber.setParams(params);

        HttpRequest build = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("send/sendIndex")
                .addParams(params)
                .setPost()
                .setPath("send/sendIndex")
                .setLifecycle(getLifecycle())
                .build();
        build.execute(httpSubscriber);
    }

    /**
     * Collects the tids of the templates to edit for the current mode and loads their details for
     * the edit dialog. Third-party templates are refused. The SMS tid comes first when both are
     * present, and two tids are joined with a comma. Mode 2 with the switch off, or mode 3 without
     * doubleTemplate, yields only one tid. A mode other than 1, 2 or 3 collects nothing and sends
     * no request.
     */
    public void modifyTemplate() {
        if (searchParams.getIs_third() == 1) {
            getView().showToast("三方模板不能修改");
            return;
        }
        if (tempDialog == null) {
            tempDialog = new ModifyTempDialog(getView().getActivity());
            tempDialog.setCancelable(false);
            tempDialog.setCanceledOnTouchOutside(false);
        }
        List<String> tids = new ArrayList<>(2);
        int mode = getView().getMode();
        if (mode == 2) {
            if (getView().getSwitchButton().isChecked()) {
                if (doubleTemplate) {
                    if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                        getView().showToast("请先选择短信模板");
                        return;
                    }
                    tids.add(smsTemplate.getTid());
                }
            }
            if (callTemplate == null || StringUtils.isEmpty(callTemplate.getTid())) {
                getView().showToast("请输入群呼模板");
                return;
            }
            tids.add(callTemplate.getTid());

        } else if (mode == 3) {
            if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                getView().showToast("请先选择短信模板");
                return;
            }
            tids.add(smsTemplate.getTid());
            if (doubleTemplate) {
                if (callTemplate == null || StringUtils.isEmpty(callTemplate.getTid())) {
                    getView().showToast("请输入群呼模板");
                    return;
                }
                tids.add(callTemplate.getTid());
            }
        } else if (mode == 1) {
            if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                getView().showToast("请先选择短信模板");
                return;
            }
            tids.add(smsTemplate.getTid());
        }
        if (tids.size() == 1) {
            loadTemplateDetail(tids.get(0));
        } else if (tids.size() == 2) {
            loadTemplateDetail(tids.get(0) + "," + tids.get(1));
        }
    }

    /**
     * Requests details for one tid or a comma-joined pair. Each returned entry is matched by tid,
     * first against smsTemplate (copied as type 1) and then against callTemplate (copied as type
     * 2). Because of the continue, an entry whose tid matches both fills only the SMS copy. The
     * dialog is bound only when at least one copy was found.
     */
    public void loadTemplateDetail(String tid) {
        HttpRequest.cancelByTag("template/templateInfoChange");
        getView().showLoading("获取中...", false, true);
        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onCancel() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                getView().showToast("短信模板获取失败");
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JSONObject object = new JSONObject(result.getData());
                        if (object.has("template")) {
                            Type type = new TypeToken<ArrayList<HttpTemplateDetailResult.TempletDetail>>() {
                            }.getType();
                            List<HttpTemplateDetailResult.TempletDetail> templets = CommonUtils.getLenientGson().fromJson(object.getString("template"), type);//模板列表信息
                            if (templets != null && templets.size() > 0) {
                                HttpTemplateResult.Templet copySms = null, copyCall = null;
                                for (int i = 0; i < templets.size(); i++) {
                                    HttpTemplateDetailResult.TempletDetail bean = templets.get(i);//获取当前模板详情
                                    if (bean != null) {
                                        if (smsTemplate != null && StringUtils.equals(bean.getTid(), smsTemplate.getTid())) {  //就是选中的群发短信模板
                                            copySms = HttpTemplateResult.Templet.copyTemplet(bean, 1);
                                            continue;
                                        }
                                        if (callTemplate != null && StringUtils.equals(bean.getTid(), callTemplate.getTid())) {//就是选中的群呼模板
                                            copyCall = HttpTemplateResult.Templet.copyTemplet(bean, 2);
                                        }
                                    }
                                }

                                if (copySms != null || copyCall != null) {
                                    tempDialog.bindTemplets(copySms, copyCall);//渲染模板内容
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String error = "获取详情失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        error = result.getMessage();
                    }
                    getView().showToast(error);
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("template/templateInfoChange")
                .addParams(params)
                .setPost()
                .setPath("template/templateInfoChange")
                .setLifecycle(getLifecycle())
                .build();
        httpRequest.execute(httpSubscriber);
    }

    /**
     * Opens template management for the current tab. Normal items keep type 1 or 2, while
     * third-party items map 1 to 3 and 2 to 4; any other type string adds no type extra. For
     * third-party items, has_zt is added when any loaded row's stype equals the ZT privacy type.
     */
    public void openTemplateManage(String type) {
        int is_third = searchParams.getIs_third();
        Activity activity = getView().getActivity();
        Intent intent2 = new Intent(activity, TemplateManageActivity2.class);
        if (is_third == 0 && type.equals("1")) {
            intent2.putExtra("type", "1");
        } else if (is_third == 0 && type.equals("2")) {
            intent2.putExtra("type", "2");
        } else if (is_third == 1 && type.equals("1")) {
            intent2.putExtra("type", "3");
        } else if (is_third == 1 && type.equals("2")) {
            intent2.putExtra("type", "4");
        }
        if (is_third == 1) {
            if (cacheResult != null) {
                boolean has = false;
                List<PostStage> list = cacheResult.getList();
                for (PostStage stage : list) {
                    if (!TextUtils.isEmpty(stage.getStype())) {
                        if (stage.getStype().equals(PrivacyMobileUtil.PrivacyType.PrivacyTypeZT.getStringPrivacyType())) {
                            has = true;
                            break;
                        }
                    }
                }
                if (has == true) {
                    intent2.putExtra("has_zt", true);
                }
            }
        }
        activity.startActivityForResult(intent2, 17);//进入模板管理页面
        activity.overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
    }

    /**
     * Fetches every courier and replaces expressList with the server list, with a selected 全部快递
     * entry added at the front. A missing list keeps the old one. prepareExpressList replaces this
     * list again after the next successful cache load that carries couriers.
     */
    public void loadExpressList() {
        HttpRequest.cancelByTag("express/index");
        HttpSubscriber<HttpPostExpressResult> httpSubscriber = new HttpSubscriber<HttpPostExpressResult>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                String error = "获取失败";
                if (!StringUtils.isEmpty(errorMsg)) {
                    error = errorMsg;
                }
                getView().showToast(error);
            }

            @Override
            public void showResult(HttpResult<HttpPostExpressResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null || result.getData().getList() == null) {
                        return;
                    } else {
                        // The list from the response is used directly and changed in place when
                        // the -1 entry is inserted.
                        expressList = result.getData().getList();
                        PostExpress all = new PostExpress();
                        all.setEid("-1");
                        all.setSelected(true);
                        all.setName("全部快递");
                        expressList.add(0, all);
                    }
                } else {
                    String error = "快递公司获取失败，请重新获取";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        error = result.getMessage();
                    }
                    getView().showToast(error);
                }
            }

            @Override
            public HttpPostExpressResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpPostExpressResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };
        HttpRequest httpRequest = new HttpRequest.Builder()
                .setPost()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("express/index")
                .setPath("express/index")
                .setLifecycle(getLifecycle())
                .build();
        httpRequest.execute(httpSubscriber);
    }

    /**
     * Restores the last-used templates from the settings row. When only one of the SMS and call
     * templates was saved, the other is made as a copy with the other type, so both fields end up
     * set; the third-party pair is handled the same way with types 3 and 4. If anything was
     * restored, the template views are refreshed and the server is asked whether the templates are
     * still usable.
     */
    public void loadTemplatesFromSettings() {
        SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
        if (settings != null) {
            boolean sms = false, third = false;
            HttpTemplateResult.Templet tempSms = null, tempCall = null, temp3Sms = null, temp3Call = null;
            if (!StringUtils.isEmpty(settings.getSmsTemp()) || !StringUtils.isEmpty(settings.getCallTemp())) {
                sms = true;
                Gson gson = CommonUtils.getLenientGson();
                if (!StringUtils.isEmpty(settings.getSmsTemp())) {
                    tempSms = gson.fromJson(settings.getSmsTemp(), HttpTemplateResult.Templet.class);
                    if (tempSms != null) {
                        tempSms.setType(1);
                    }
                }
                if (!StringUtils.isEmpty(settings.getCallTemp())) {
                    tempCall = gson.fromJson(settings.getCallTemp(), HttpTemplateResult.Templet.class);
                    if (tempCall != null) {
                        tempCall.setType(2);
                    }
                }
                if (tempSms != null && tempCall == null) {
                    tempCall = HttpTemplateResult.Templet.copyTemplet(tempSms);
                    tempCall.setType(2);
                } else if (tempCall != null && tempSms == null) {
                    tempSms = HttpTemplateResult.Templet.copyTemplet(tempCall);
                    tempSms.setType(1);
                }
                // The fields are assigned only when at least one normal template was saved;
                // otherwise their current values stay.
                smsTemplate = tempSms;
                callTemplate = tempCall;
            }
            if (!StringUtils.isEmpty(settings.getSmsTemp3()) || !StringUtils.isEmpty(settings.getCallTemp3())) {
                third = true;
                Gson gson = CommonUtils.getLenientGson();
                if (!StringUtils.isEmpty(settings.getSmsTemp3())) {
                    temp3Sms = gson.fromJson(settings.getSmsTemp3(), HttpTemplateResult.Templet.class);
                    if (temp3Sms != null) {
                        temp3Sms.setType(3);
                    }
                }
                if (!StringUtils.isEmpty(settings.getCallTemp3())) {
                    temp3Call = gson.fromJson(settings.getCallTemp3(), HttpTemplateResult.Templet.class);
                    if (temp3Call != null) {
                        temp3Call.setType(4);
                    }
                }
                if (temp3Sms != null && temp3Call == null) {
                    temp3Call = HttpTemplateResult.Templet.copyTemplet(temp3Sms);
                    temp3Call.setType(4);
                } else if (temp3Call != null && temp3Sms == null) {
                    temp3Sms = HttpTemplateResult.Templet.copyTemplet(temp3Call);
                    temp3Sms.setType(3);
                }
                thirdSmsTemplate = temp3Sms;
                thirdCallTemplate = temp3Call;
            }

            if (sms || third) {
                refreshTemplateVisibility();
                queryTemplateStatus(smsTemplate == null ? null : smsTemplate.getTid(), callTemplate == null ? null : callTemplate.getTid(), thirdSmsTemplate == null ? null : thirdSmsTemplate.getTid());
            }
        }
    }

    /**
     * Returns the first checked search type, or 0 when none is checked, for example after a saved
     * index outside the options.
     */
    public int getSelectedTypeIndex() {
        int selectedIndex = 0;
        for (int i = 0; i < typeList.size(); i++) {
            GridBean bean = typeList.get(i);
            if (bean.isCheck()) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    /**
     * Asks the server whether the SMS, call and third-party SMS templates are still usable; it
     * does nothing when all three tids are empty. A missing tid is sent as an empty string. Each
     * template reported with state 0 is cleared both in the settings row and on screen, so it has
     * to be chosen again before sending.
     */
    public void queryTemplateStatus(String tid1, String tid2, String tid3) {
        if (TextUtils.isEmpty(tid1) && TextUtils.isEmpty(tid2) && TextUtils.isEmpty(tid3)) {
            return;
        }
        HttpRequest.cancelByTag("template/status");
        getView().showLoading("加载中...", false, true);
        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onCancel() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (!StringUtils.isEmpty(errorMsg)) {
                    getView().showToast(errorMsg);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JsonReader object = new JsonReader(result.getData());
                        // Results are applied only when both sms_state and call_state are present;
                        // third_sms_state is read in the same block.
                        if (object.has("sms_state") && object.has("call_state")) {
                            boolean smsBad = object.getInt("sms_state") == 0;
                            boolean callBad = object.getInt("call_state") == 0;//1良好 0 不可用
                            boolean sms3Bad = object.getInt("third_sms_state") == 0;//1良好 0 不可用
                            // A stored settings row is required, since it is updated without a
                            // null check.
                            SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
                            if (smsBad) {
                                settings.setSmsTemp(null);
                                setSmsTemplate(null);
                            }
                            if (callBad) {
                                settings.setCallTemp(null);
                                setCallTemplate(null);
                            }
                            if (sms3Bad) {
                                settings.setSmsTemp3(null);
                                setThirdSmsTemplate(null);
                            }
                            settings.update(settings.getBaseId());
                        }
                    } catch (com.prinonia.xbd.view.mvp.http.util.JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("sms_temp", tid1 == null ? "" : tid1);
        params.put("call_temp", tid2 == null ? "" : tid2);
        params.put("third_sms_temp", tid3 == null ? "" : tid3);
        httpSubscriber.setParams(params);

        HttpRequest build = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("template/status")
                .addParams(params)
                .setPost()
                .setPath("template/status")
                .setLifecycle(getLifecycle())
                .build();
        build.execute(httpSubscriber);
    }

    /**
     * Shows the template slots for the current mode. Mode 2 shows the call slot and the fallback
     * switch; the SMS slot appears only with the switch on and doubleTemplate set, and the saved
     * call double flag is loaded the first time the switch is on. Mode 3 always shows the SMS
     * slot, loads the saved SMS double flag once, hides the switch and shows the call slot only
     * with doubleTemplate. Mode 1 shows only the SMS slot. Texts are refreshed afterwards.
     */
    public void refreshTemplateVisibility() {
        int mode = getView().getMode();
        if (mode == 2) {
            //发送群呼
            getView().getTextView(3).setVisibility(View.VISIBLE);
            getView().getTextView(4).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.VISIBLE);
            if (getView().getSwitchButton().isChecked() && callDoubleLoaded) {
                callDoubleLoaded = false;
                SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
                if (settings != null) {
                    doubleTemplate = settings.isCallDoubleTemp();
                }
            }
            if (getView().getSwitchButton().isChecked()) {
                getView().getContainer().setVisibility(View.VISIBLE);
                if (doubleTemplate) {
                    getView().getTextView(0).setVisibility(View.VISIBLE);
                    getView().getTextView(1).setVisibility(View.VISIBLE);
                } else {
                    getView().getTextView(0).setVisibility(View.GONE);
                    getView().getTextView(1).setVisibility(View.GONE);
                }
            } else {
                getView().getContainer().setVisibility(View.GONE);
                getView().getTextView(0).setVisibility(View.GONE);
                getView().getTextView(1).setVisibility(View.GONE);
            }
        } else if (mode == 3) {
            //独立发送短信
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
            if (smsDoubleLoaded) {
                smsDoubleLoaded = false;
                SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
                if (settings != null) {
                    doubleTemplate = settings.isSmsDoubleTemp();
                }
            }
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);

            getView().getContainer().setVisibility(View.VISIBLE);
            if (doubleTemplate) {
                getView().getTextView(3).setVisibility(View.VISIBLE);
                getView().getTextView(4).setVisibility(View.VISIBLE);
            } else {
                getView().getTextView(3).setVisibility(View.GONE);
                getView().getTextView(4).setVisibility(View.GONE);
            }
        } else if (mode == 1) {
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);
            getView().getContainer().setVisibility(View.GONE);
            getView().getTextView(3).setVisibility(View.GONE);
            getView().getTextView(4).setVisibility(View.GONE);
        }
        syncTemplateViews();
    }

    /**
     * Refills only the visible slots through the setters, passing the current fields. This keeps
     * placeholders in step with doubleTemplate and shows the third-party SMS template in place of
     * the normal one on the third-party tab.
     */
    public void syncTemplateViews() {
        int is_third = searchParams.getIs_third();
        int mode = getView().getMode();
        if (mode == 2) {
            setCallTemplate(callTemplate);
            if (getView().getSwitchButton().isChecked()) {
                if (doubleTemplate) {
                    setSmsTemplate(smsTemplate);
                }
            }
        } else if (mode == 3) {
            setSmsTemplate(smsTemplate);
            if (doubleTemplate) {
                setCallTemplate(callTemplate);
            }
        } else if (mode == 1) {
            if (is_third == 0) {
                setSmsTemplate(smsTemplate);
            } else {
                setThirdSmsTemplate(thirdSmsTemplate);
            }
        }
    }

    //获取用户信息
    public void fetchUserInfo(final PrivacyMobileUtil.ResultCallback callback) {
        HttpRequest.cancelByTag("user/info");
        HttpSubscriber<HttpUserResult> httpSubscriber = new HttpSubscriber<HttpUserResult>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onResult(PrivacyMobileUtil.ResultCallback.ResultStatus.CANCEL, null, null);
                }
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (callback != null) {
                    callback.onResult(PrivacyMobileUtil.ResultCallback.ResultStatus.ERROR, null, null);
                }
            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getToken())) {
                    if (result.getData().getInfo() != null) {
                        UserInfoLitepal info = LitePal.findFirst(UserInfoLitepal.class);
                        if (info == null) {
                            info = new UserInfoLitepal();
                            info.copyUserInfo(result.getData().getInfo());
                            if (callback != null) {
                                callback.onResult(PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS, null, null);
                            }
                        } else {
                            info.copyValue(result.getData().getInfo());
                            info.updateAsync(info.getBaseId()).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    if (callback != null) {
                                        callback.onResult(PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS, null, null);
                                    }
                                }
                            });
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS, null, null);
                        }
                    }
                    if (result.getData().getNotice_setting() != null) {
                        NoticeSettingLitepal notice = new NoticeSettingLitepal();
                        notice.copyNotice(result.getData().getNotice_setting());
                    }
                } else {//没有登录
                    if (callback != null) {
                        callback.onResult(PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS, null, null);
                    }
                }
            }

            @Override
            public HttpUserResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpUserResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("is_new", 1);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(params)
                .setPost()
                .setPath("user/info")
                .setLifecycle(getLifecycle())
                .build();
        httpRequest.execute(httpSubscriber);
    }

    /**
     * Queues one template edit; the stack is created on first use.
     */
    public void pushTemplateChange(Map<String, Object> daoMap) {
        if (tempChangeStack == null) {
            tempChangeStack = new Stack<>();
        }
        tempChangeStack.push(daoMap);
    }

    /**
     * Posts the most recently queued edit and removes it from the stack, one request per call. An
     * empty or missing stack just clears state. Any failure clears the whole stack, so the
     * remaining edits are dropped. After a request finishes with entries still queued, a
     * SendReminderEvent(2, 1) is posted on the default EventBus.
     */
    public void submitTemplateChange() {
        if (tempChangeStack == null || tempChangeStack.isEmpty()) {
            clearTemplateStack();
            return;
        }
        HttpRequest.cancelByTag("template/tempChange");
        Map<String, Object> params = tempChangeStack.pop();
        getView().showLoading("提交中...", false, false);
        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onCancel() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                clearTemplateStack();
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                clearTemplateStack();
                if (StringUtils.isEmpty(errorMsg)) {
                    getView().showToast("修改失败");
                } else {
                    getView().showToast(errorMsg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (tempChangeStack != null && !tempChangeStack.isEmpty()) {
                    EventBus.getDefault().post(new SendReminderEvent(2, 1));
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {

                String error = "修改失败";
                if (result == null || StringUtils.isEmpty(result.getData())) {
                    clearTemplateStack();
                    getView().hideLoading();
                    if (result != null) {
                        error = result.getMessage();
                    }
                    getView().showToast(TextUtils.isEmpty(error) ? "修改失败" : error);
                } else {
                    try {
                        JSONObject object = new JSONObject(result.getData());
                        int mode = getView().getMode();
                        if (object.has("tid") && object.has("content")) {
                            // The isSms or isCall key in the submitted parameters decides which
                            // template the response replaces. The title comes from the parameters,
                            // and tid, content and num come from the response.
                            if (params.containsKey("isSms")) {
                                if (mode == 3 || (mode == 2 && getView().getSwitchButton().isChecked())) {
                                    // When double templates are on in mode 3, or in mode 2 with
                                    // the switch on, and the call and SMS templates share a tid,
                                    // the other slot is also replaced, so both show the edited
                                    // content.
                                    if (doubleTemplate && callTemplate != null && !StringUtils.isEmpty(callTemplate.getTid()) && StringUtils.equals(callTemplate.getTid(), smsTemplate.getTid())) {
                                        //修改了短信模板后，相同的群呼模板也需要变一下值
                                        HttpTemplateResult.Templet c = new HttpTemplateResult.Templet();
                                        c.setTid(object.getString("tid"));
                                        c.setContent(object.getString("content"));
                                        c.setNum(object.getInt("num"));
                                        c.setTitle(params.get("title").toString());
                                        c.setType(2);
                                        setCallTemplate(c);
                                    }
                                }
                                HttpTemplateResult.Templet templet = new HttpTemplateResult.Templet();
                                templet.setTid(object.getString("tid"));
                                templet.setContent(object.getString("content"));
                                templet.setNum(object.getInt("num"));
                                templet.setTitle(params.get("title").toString());
                                templet.setType(1);//短信模板
                                setSmsTemplate(templet);
                            } else if (params.containsKey("isCall")) {
                                if (mode == 3 || (mode == 2 && getView().getSwitchButton().isChecked())) {
                                    if (doubleTemplate && callTemplate != null && !StringUtils.isEmpty(callTemplate.getTid()) && StringUtils.equals(callTemplate.getTid(), smsTemplate.getTid())) {
                                        //修改了群呼模板后，相同的短信模板也需要变一下值
                                        HttpTemplateResult.Templet s = new HttpTemplateResult.Templet();
                                        s.setTid(object.getString("tid"));
                                        s.setContent(object.getString("content"));
                                        s.setNum(object.getInt("num"));
                                        s.setTitle(params.get("title").toString());
                                        s.setType(1);
                                        setSmsTemplate(s);
                                    }
                                }
                                HttpTemplateResult.Templet templet = new HttpTemplateResult.Templet();
                                templet.setTid(object.getString("tid"));
                                templet.setContent(object.getString("content"));
                                templet.setNum(object.getInt("num"));
                                templet.setTitle(params.get("title").toString());
                                templet.setType(2);//群呼模板
                                setCallTemplate(templet);
                            }
                            // Success hides the loading only here; all failure branches clear the
                            // stack as well.
                            getView().hideLoading();
                            getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                        } else {
                            clearTemplateStack();
                            getView().showToast("修改失败");
                            getView().hideLoading();
                        }
                    } catch (JSONException e) {
                        clearTemplateStack();
                        getView().showToast("修改失败");
                        getView().hideLoading();
                    }
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        httpSubscriber.setParams(params);
        HttpRequest build = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("template/tempChange")
                .addParams(params)
                .setPost()
                .setPath("template/tempChange")
                .setLifecycle(getLifecycle())
                .build();
        build.execute(httpSubscriber);
    }
}
