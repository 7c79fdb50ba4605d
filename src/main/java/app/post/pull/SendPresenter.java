/*
 * Drives a send screen: it loads pending parcel rows from the server, filtered by date range, tab
 * type and express company, shows them in a RecyclerView with four summary counters, and posts a
 * send request for them. It also keeps an SMS template and a call template, loaded from the stored
 * LitePal settings and edited through dialogs. Which of these the screen needs and shows depends
 * on the view's send mode (1, 2 or 3) and on doubleTemp. initView must run first, because it
 * creates filter, sendResult and adapter, which the other methods read. After onDestroy these
 * fields are null and must not be used. Requests are tagged by path, so cancelByTag stops an older
 * call before each new one.
 */
package app.post.pull;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.CustomerBean;
import com.prinonia.xbd.view.Dialog.ModifyPutPostDialog;
import com.prinonia.xbd.view.Dialog.ModifyTempDialog;
import com.prinonia.xbd.view.Dialog.SendBottomDialog;
import com.prinonia.xbd.view.adapters.ListSendStageAdapter;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSendResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStageResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateDetailResult.TempletDetail;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult.Templet;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.NoNoticeActivity;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.AppConstants;
import app.gson.CommonUtils;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.ui.main.base.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.SpinnerSwitchView;
import app.util.SpHelper;
import app.verify.AuthLauncher;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import app.main.core.ui.base.mvp.LifecycleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class SendPresenter extends BasePresenter<SpinnerSwitchView, LifecycleView> {
    /**
     * SMS template. It is sent as sms_temp and always carries type 1 when built here.
     * loadTemplates, setSmsTemplate and the template-change response write it; the send, dialog
     * and visibility code read it.
     */
    private volatile Templet smsTemplate;
    /**
     * Call template. It is sent as call_temp and carries type 2 when built here. If only one
     * template is stored, loadTemplates fills this slot with a copy of the SMS template.
     */
    private volatile Templet callTemplet;
    /**
     * When false, one template serves both channels: sendMessages puts the same tid into sms_temp
     * and call_temp. When true, the two slots are chosen and checked separately. loadTemplates
     * sets it, updateTemplateVisibility sets it once per mode, and the same/different popup sets
     * it.
     */
    private boolean doubleTemp = false;
    private PopupWindow popupWindow;
    private ModifyTempDialog modifyTempDialog;
    /**
     * Holds the fetched rows, counts and express list. Its list is given to the adapter once in
     * initView, and later code only notifies the adapter, so rows must be changed inside that same
     * list object.
     */
    private HttpSendResult sendResult;
    private MultiTypeAdapter adapter;
    /**
     * The tab view that is currently selected. Its tag, parsed as an int, becomes the type filter.
     */
    private LinearLayout checkedView;
    /**
     * doubleTemp is read from the stored isCallDoubleTemp only the first time mode 2 is shown with
     * the switch on. Later choices made in the popup are then not overwritten.
     */
    private boolean isFirstCall = true;
    /**
     * Same one-time guard for mode 3, which reads the stored isSmsDoubleTemp.
     */
    private boolean isFirstSms = true;
    /**
     * Parameter maps waiting for submitTemplateChange. It is last-in first-out, is created lazily
     * by pushPendingParams and is set to null by clearPendingParams.
     */
    private Stack<Map<String, Object>> cacheStack;
    /**
     * Items of the express spinner. The entry with eid "-1" stands for no company filter and is
     * kept at index 0 by fillExpressSpinner.
     */
    private List<PostExpress> expressList;
    private FilterState filter;
    /**
     * Option passed to SendBottomDialog. showSendDialog computes it per mode, and the dialog's
     * cancel listener overwrites it.
     */
    private int sendWay = 1;
    /**
     * Sent as no_type and copied into the stored settings after a successful send. Nothing in this
     * class assigns it after this initial 2.
     */
    private int noType = 2;
    private SendBottomDialog sendBottomDialog;

    public SendPresenter(SpinnerSwitchView view, LifecycleView baseView) {
        super(view, baseView);
    }

    /**
     * Stops every tagged request this class starts (sendMessage, templateInfoChange, tempChange,
     * sendIndex, editInfo, user/info), plus template/getDeftInfoTwo. onDestroy calls it first.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("stage/sendMessage");
        HttpRequest.cancelByTag("template/getDeftInfoTwo");
        HttpRequest.cancelByTag("send/sendIndex");
        HttpRequest.cancelByTag("template/templateInfoChange");
        HttpRequest.cancelByTag("template/tempChange");
        HttpRequest.cancelByTag("stage/editInfo");
        HttpRequest.cancelByTag("user/info");
    }

    /**
     * Moves the selection highlight to the tapped tab and reloads the list even when the type did
     * not change. The tag must hold an integer string, or Integer.valueOf throws. filter must
     * already exist from initView.
     */
    public void onTabSelected(View v) {
        if (checkedView != null) {
            checkedView.setSelected(false);
        }
        checkedView = (LinearLayout) v;
        checkedView.setSelected(true);
        filter.setType(Integer.valueOf(checkedView.getTag().toString()));
        loadSendList();
    }

    /**
     * loadSendList shows a blocking loading dialog only when no pull-to-refresh is running, so
     * this closes whichever indicator was used. finishRefresh(1) ends the refresh animation after
     * 1 ms.
     */
    private void resetRefreshState() {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
        } else {
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    /**
     * Parses a JSON object that maps each key to a list of CustomerBean, using a lenient,
     * null-serializing Gson. It returns a new ordered map from each key to the JSON of that list,
     * re-serialized with the given gson. Keys whose list is null or empty are dropped. For
     * example, {"a":[{…}],"b":[]} gives {"a":"[{…}]"}. Empty input, or JSON that parses to null,
     * returns null.
     */
    private LinkedHashMap<String, String> parseCustomerMap(String jsonStr, Gson gson) {
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson1 = new GsonBuilder().serializeNulls().setLenient().create();
            LinkedHashMap<String, List<CustomerBean>> data = gson1.fromJson(jsonStr, new TypeToken<LinkedHashMap<String, List<CustomerBean>>>() {
            }.getType());
            if (data != null) {
                LinkedHashMap<String, String> cMap = new LinkedHashMap<>();
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    if (data.get(key) != null && data.get(key).size() > 0) {
                        cMap.put(key, gson.toJson(data.get(key)));
                    }
                }
                return cMap;
            }
        }
        return null;
    }

    /**
     * Cancelling the previous list request first means a slower, older response cannot replace
     * rows for a newer filter.
     */
    public void loadSendList() {
        HttpRequest.cancelByTag("stage/sendMessage");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("获取中...", false, false);
        }
        HttpSubscriber<HttpSendResult> subscriber = new HttpSubscriber<HttpSendResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // The callback can arrive after the screen closed; touching views of a finishing
                // activity is skipped.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                resetRefreshState();
                // This path clears the rows and counters as well as the indicator, so the label
                // and counters fall back to 0 and "*".
                clearSendSelection();
            }

            @Override
            public void showError(int errNo, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                resetRefreshState();
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showToast("获取失败");
                } else {
                    getView().showToast(errMsg);
                }
                clearSendSelection();
            }

            @Override
            public void showResult(HttpResult<HttpSendResult> result) {
                // The rows are used only when the data and its list are both present. A successful
                // response without a list empties the screen.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        // Gives the copied result a non-null express list, which
                        // fillExpressSpinner then puts into the spinner while no company filter is
                        // active.
                        if (result.getData().getExpress() == null) {
                            result.getData().setExpress(new ArrayList<>());
                        }
                        // The order matters: the data is copied into sendResult first, and then
                        // the counters, marks, adapter refresh and spinner all read the copied
                        // values.
                        sendResult.copyResult(result.getData());
                        updateSendCounts();
                        updateResultMarks();
                        adapter.notifyDataSetChanged();
                        fillExpressSpinner();
                        // Item 6 is the send button label. It shows the number of rows returned,
                        // e.g. 35 rows gives "立即发送(35)".
                        getView().getItemText(6).setText("立即发送(" + result.getData().getList().size() + ")");
                        getView().getRecyclerView().scrollToPosition(0);
                    } else {
                        clearSendSelection();
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    clearSendSelection();
                }
                resetRefreshState();
            }

            @Override
            public HttpSendResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, new TypeToken<HttpSendResult>() {
                    }.getType());
                }
                return null;
            }
        };
        // date_type is the spinner index plus 1, and type comes from the tab tag. eid is added
        // only when a real company is chosen.
        Map<String, Object> map = new HashMap<>();
        map.put("date_type", filter.getDateType());
        map.put("type", filter.getType());
        // "-1" stands for no express company filter
        if (!StringUtils.isEmpty(filter.getEid()) && !StringUtils.equals("-1", filter.getEid())) {
            map.put("eid", filter.getEid());
        }
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("stage/sendMessage")
                .addParams(map)
                .setPost()
                .setPath("stage/sendMessage")
                .setLifecycle(getBaseView())
                .build();
        request.execute(subscriber);
    }

    /**
     * Lets PostStage recompute its per-row result marks over the whole list. An empty or missing
     * list is skipped.
     */
    private void updateResultMarks() {
        if (sendResult != null && sendResult.getList() != null) {
            if (sendResult.getList().size() != 0)
                PostStage.updateResultMark(sendResult.getList());
        }
    }

    /**
     * Reads the first stored settings row. Without a row, the templates and doubleTemp stay as
     * they were. When neither template string is stored, the method returns after setting
     * doubleTemp and does not refresh the views.
     */
    public void loadTemplates() {
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal != null) {
            doubleTemp = settingLitepal.isSmsDoubleTemp();
            if (StringUtils.isEmpty(settingLitepal.getSmsTemp()) && StringUtils.isEmpty(settingLitepal.getCallTemp())) {
                return;
            }
            Gson gson = CommonUtils.getLenientGson();
            Templet smsT = null;
            Templet callT = null;
            if (!StringUtils.isEmpty(settingLitepal.getSmsTemp())) {
                smsT = gson.fromJson(settingLitepal.getSmsTemp(), Templet.class);
                if (smsT != null) {
                    smsT.setType(1);
                }
            }
            if (!StringUtils.isEmpty(settingLitepal.getCallTemp())) {
                callT = gson.fromJson(settingLitepal.getCallTemp(), Templet.class);
                if (callT != null) {
                    callT.setType(2);
                }
            }
            // Only one template was stored, so the other slot gets a copy with its type switched.
            // For example, a stored SMS template with tid A makes the call slot a copy with tid A
            // and type 2.
            if (smsT != null && callT == null) {
                callT = Templet.copyTemplet(smsT);
                callT.setType(2);
            }
            if (callT != null && smsT == null) {
                smsT = Templet.copyTemplet(callT);
                smsT.setType(1);
            }
            smsTemplate = smsT;
            callTemplet = callT;
            // Shows or hides the template rows for the current mode and refills their texts from
            // the two fields just set.
            updateTemplateVisibility();
        }
    }

    /**
     * Walks the values in insertion order and returns the key part before "%_%" for the first
     * value whose text contains gid. For example, key "12%_%Friends" whose value contains gid
     * gives "12". Matching is a plain substring test. Returns null for a null or empty map, an
     * empty gid, or no match.
     */
    public String findGroupKey(LinkedHashMap<String, String> map, String gid) {
        if (map == null || map.size() == 0 || StringUtils.isEmpty(gid)) {
            return null;
        }
        Set<String> keys = map.keySet();
        for (String key : keys) {
            String value = map.get(key);
            if (value.contains(gid)) {
                return key.split("%_%")[0];
            }
        }
        return null;
    }

    /**
     * tid is one id or two ids joined by a comma, as built by showModifyTempDialog. The response
     * data is a raw JSON string, parsed by hand below.
     */
    public void loadTemplateDetail(String tid) {
        HttpRequest.cancelByTag("template/templateInfoChange");
        getView().showLoading("获取中...", false, true);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int errNo, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                getView().showToast("模板获取失败");
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getData());
                        if (jsonObject.has("template")) {
                            Gson gson = CommonUtils.getLenientGson();
                            Type jsonType = new TypeToken<ArrayList<TempletDetail>>() {
                            }.getType();
                            List<TempletDetail> list = gson.fromJson(jsonObject.getString("template"), jsonType);
                            if (list != null && list.size() > 0) {
                                Templet smsTemplet = null;
                                Templet newCallTemplet = null;
                                TempletDetail detail;
                                for (int i = 0; i < list.size(); i++) {
                                    detail = list.get(i);
                                    if (detail == null) continue;
                                    // Each detail is matched against the SMS template first. When
                                    // both templates share a tid, the detail fills only the SMS
                                    // slot: with SMS A and call A, a detail A gives smsTemplet set
                                    // and newCallTemplet null.
                                    if (smsTemplate != null && StringUtils.equals(detail.getTid(), smsTemplate.getTid())) {
                                        smsTemplet = Templet.copyTemplet(detail, 1);
                                    } else if (callTemplet != null && StringUtils.equals(detail.getTid(), callTemplet.getTid())) {
                                        newCallTemplet = Templet.copyTemplet(detail, 2);
                                    }
                                }
                                // The dialog is bound only when at least one detail matched a
                                // current template. modifyTempDialog exists here because
                                // showModifyTempDialog creates it before calling this method.
                                if (smsTemplet != null || newCallTemplet != null) {
                                    modifyTempDialog.bindTemplets(smsTemplet, newCallTemplet);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    getView().showToast((result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "获取详情失败");
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("template/templateInfoChange")
                .addParams(map)
                .setPost()
                .setPath("template/templateInfoChange")
                .setLifecycle(getBaseView())
                .build();
        request.execute(subscriber);
    }

    /**
     * Runs when the bottom dialog is confirmed. addWx becomes the wx_first flag for mode-1 sends.
     */
    private void onSendConfirmed(Object o, boolean addWx) {
        sendBottomDialog.dismiss();
        sendMessages(addWx);
    }

    /**
     * Refreshes the cached user info in the background. It shows no loading UI and leaves the
     * error and success-view callbacks empty.
     */
    public void loadUserInfo() {
        HttpRequest.cancelByTag("user/info");
        HttpSubscriber<HttpUserResult> subscriber = new HttpSubscriber<HttpUserResult>(getView().getActivity()) {
            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                // The response is used only when it carries a non-empty token.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getToken())) {
                    if (result.getData().getInfo() != null) {
                        UserInfoLitepal infoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                        // Without a stored row, a new object is filled from the response. An
                        // existing row is copied into and updated asynchronously by its base id,
                        // and the row count from that update is not used.
                        if (infoLitepal == null) {
                            infoLitepal = new UserInfoLitepal();
                            infoLitepal.copyUserInfo(result.getData().getInfo());
                        } else {
                            infoLitepal.copyValue(result.getData().getInfo());
                            infoLitepal.updateAsync(infoLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                }
                            });
                        }
                    }
                    if (result.getData().getNotice_setting() != null) {
                        NoticeSettingLitepal noticeSettingLitepal = new NoticeSettingLitepal();
                        noticeSettingLitepal.copyNotice(result.getData().getNotice_setting());
                    }
                }
            }

            @Override
            public void onSuccessView() {

            }

            @Override
            public void showError(int errNo, String errMsg) {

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
        Map<String, Object> map = new HashMap<>();
        // is_new is always 1. This request and the send request use the newapi base path; the
        // others use the api path.
        map.put("is_new", 1);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(map)
                .setPost()
                .setPath("user/info")
                .setLifecycle(getBaseView())
                .build();
        request.execute(subscriber);
    }

    /**
     * Builds the filter, result holder and adapter that every other method relies on, wires the
     * list, pull-to-refresh and both spinners, and loads nothing itself. Date type is the spinner
     * index plus 1, so index 0 gives 1, the FilterState default. Load-more is turned off because
     * each reload replaces the whole list.
     */
    public void initView() {
        filter = new FilterState();
        filter.setDateType(getView().getDateSpinner().getSelectIndex() + 1);
        sendResult = new HttpSendResult();
        adapter = new MultiTypeAdapter();
        adapter.register(PostStage.class, new ListSendStageAdapter());
        adapter.setItems(sendResult.getList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSendList();
            }
        });
        getView().getDateSpinner().setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                filter.setDateType(position + 1);
                loadSendList();
            }
        });
        // FilterState already starts with eid "-1", and setEid stores a name only when the id
        // changes, so this call leaves eName at "".
        filter.setEid("-1", getView().getExpressSpinner().getDefaultText());
        getView().getExpressSpinner().setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // An empty list, or a position past its end, falls back to the "-1" no-filter
                // entry. Every selection reloads the list.
                if (expressList == null || expressList.size() == 0) {
                    filter.setEid("-1", getView().getExpressSpinner().getDefaultText());
                } else {
                    if (expressList.size() > position) {
                        PostExpress express = expressList.get(position);
                        filter.setEid(express.getEid(), express.getName());
                    } else {
                        filter.setEid("-1", getView().getExpressSpinner().getDefaultText());
                    }
                }
                loadSendList();
            }
        });
        // Supplies the spinner's label for a position. Positions outside expressList show the
        // spinner's default text.
        getView().getExpressSpinner().setOnItemValueListener(new NiceSpinner.OnItemValueListener() {
            @Override
            public String getItem(int position) {
                if (expressList == null || expressList.size() <= position) {
                    return getView().getExpressSpinner().getDefaultText();
                }
                return expressList.get(position).getName();
            }
        });
        if (expressList == null) {
            expressList = new ArrayList<>();
        }
        // Seeds the spinner with a single placeholder entry with eid "-1" until the first response
        // brings real companies.
        expressList.add(new PostExpress("-1", "快递公司"));
        getView().getExpressSpinner().setItems(expressList);
    }

    /**
     * Rebuilds the express spinner after each load. While no company is filtered, the list is
     * replaced by the server's companies. While one is filtered, the current entries are kept, so
     * the chosen company stays visible even if the response lists fewer.
     */
    public void fillExpressSpinner() {
        if (expressList == null) {
            expressList = new ArrayList<>();
        }
        if (filter.getEid().equals("-1")) {
            if (sendResult != null) {
                if (sendResult.getExpress() != null) {
                    expressList.clear();
                    expressList.addAll(sendResult.getExpress());
                }
            }
        }
        // Whether the placeholder is present is decided by the first entry alone, and the loop
        // breaks or repeats that same test. An empty list skips the loop, so a placeholder is
        // inserted at index 0.
        boolean containDefault = false;
        for (int i = 0, size = expressList.size(); i < size; i++) {
            if (StringUtils.equals(expressList.get(0).getEid(), "-1")) {
                containDefault = true;
                break;
            }
        }
        if (!containDefault) {
            PostExpress u = new PostExpress();
            u.setEid("-1");
            u.setName(getView().getExpressSpinner().getDefaultText());
            expressList.add(0, u);
        }
        // Selects the entry matching the current eid. If it is absent, an entry built from the
        // filter's id and name is appended and selected. For example, with filter eid "5" and list
        // [-1, 3], "5" is appended and index 2 is selected.
        int select = -1;
        for (int i = 0, size = expressList.size(); i < size; i++) {
            if (StringUtils.equals(filter.getEid(), expressList.get(i).getEid())) {
                select = i;
                break;
            }
        }
        if (select < 0) {
            PostExpress express = new PostExpress();
            express.setEid(filter.getEid());
            express.setName(filter.getEName());
            expressList.add(express);
            select = expressList.size() - 1;
        }
        getView().getExpressSpinner().setItems(expressList);
        getView().getExpressSpinner().setSelectIndex(select);
    }

    /**
     * Empties the row list in place, drops the counts and refreshes the adapter. The label count
     * is therefore 0. The counters are reset to "*" afterwards in every case.
     */
    public void clearSendSelection() {
        if (sendResult != null && sendResult.getList() != null) {
            sendResult.setCount(null);
            sendResult.getList().clear();
            adapter.notifyDataSetChanged();
            if (sendResult != null && sendResult.getList() != null) {
                getView().getItemText(6).setText("全选(" + sendResult.getList().size() + ")");
            } else {
                getView().getItemText(6).setText("立即发送(0)");
            }
        }
        updateSendCounts();
    }


    /**
     * The dialog is created once and reused, and it cannot be dismissed by back or outside touch.
     * The method collects the template ids the current mode needs, in order: for mode 2, SMS
     * (switch on with separate templates) then call; for mode 3, SMS then call when separate; for
     * mode 1, SMS only. The first missing template shows a toast and stops. Any other mode leaves
     * the list empty and requests nothing.
     */
    public void showModifyTempDialog() {
        if (modifyTempDialog == null) {
            modifyTempDialog = new ModifyTempDialog(getView().getActivity());
            modifyTempDialog.setCancelable(false);
            modifyTempDialog.setCanceledOnTouchOutside(false);
        }
        List<String> tempLst = new ArrayList<>(2);
        int sendMode = getView().getSendMode();
        if (sendMode == 2) {
            if (getView().getSwitch().isChecked() && doubleTemp) {
                if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                    getView().showToast("请先选择短信模板");
                    return;
                }
                tempLst.add(smsTemplate.getTid());
            }
            if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                getView().showToast("请输入群呼模板");
                return;
            }
            tempLst.add(callTemplet.getTid());
        } else if (sendMode == 3) {
            if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                getView().showToast("请先选择短信模板");
                return;
            }
            tempLst.add(smsTemplate.getTid());
            if (doubleTemp) {
                if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                    getView().showToast("请输入群呼模板");
                    return;
                }
                tempLst.add(callTemplet.getTid());
            }
        } else if (sendMode == 1) {
            if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                getView().showToast("请先选择短信模板");
                return;
            }
            tempLst.add(smsTemplate.getTid());
        }
        // One id is sent as is; two are joined, e.g. "A,B".
        if (tempLst.size() == 1) {
            loadTemplateDetail(tempLst.get(0));
        } else if (tempLst.size() == 2) {
            loadTemplateDetail(tempLst.get(0) + "," + tempLst.get(1));
        }
    }

    /**
     * Ignores positions past the end of the list. Confirming the edit dialog sends the edited
     * stage through editStage.
     */
    public void showModifyDialog(int pos) {
        if (sendResult == null || sendResult.getList() == null || sendResult.getList().size() <= pos) {
            return;
        }
        ModifyPutPostDialog dialog = new ModifyPutPostDialog(getView().getActivity(), 1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.showStage("快递修改提醒", sendResult.getList().get(pos), new ModifyPutPostDialog.StageConfirmListener() {
            @Override
            public void onStageConfirmed(PostStage stage) {
                editStage(stage);
            }
        });
    }

    /**
     * Posts the edited mobile and numbering fields for one row. On success, the first row with the
     * returned yid takes the edited values, its send_no is recomputed from strack and strano, and
     * only that item is redrawn.
     */
    public void editStage(PostStage stage) {
        HttpRequest.cancelByTag("stage/editInfo");
        getView().showLoading("修改中...", false, false);
        HttpSubscriber<HttpStageResult<String>> subscriber = new HttpSubscriber<HttpStageResult<String>>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int errNo, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(errMsg)) {
                    errMsg = "修改失败";
                }
                getView().showToast(errMsg);
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<String>> result) {
                if (result != null && result.isSuccessfully()) {
                    // A successful response without a yid is treated as a failure, because the row
                    // to update cannot be found.
                    if (result.getData() == null || StringUtils.isEmpty(result.getData().getYid())) {
                        getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "修改失败" : result.getMessage());
                    } else {
                        for (int i = 0; i < sendResult.getList().size(); i++) {
                            if (sendResult.getList().get(i).getYid().equals(result.getData().getYid())) {
                                PostStage s = sendResult.getList().get(i);
                                s.copyPostStage(stage);
                                s.setSend_no(s.getStrack() + s.getStrano());
                                updateResultMarks();
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                // Every result, matched or not, ends by hiding the loading dialog and showing the
                // server message or a failure text.
                getView().hideLoading();
                getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败");
            }

            @Override
            public HttpStageResult<String> parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, new TypeToken<HttpStageResult<String>>() {
                    }.getType());
                }
                return null;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("yid", stage.getYid());
        // type is always 2 for this edit.
        map.put("type", 2);
        map.put("mobile", stage.getMobile());
        map.put("mtype", stage.getMtype());
        map.put("strack", stage.getStrack());
        map.put("strano", stage.getStrano());
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("stage/editInfo")
                .addParams(map)
                .setPost()
                .setPath("stage/editInfo")
                .setLifecycle(getBaseView())
                .build();
        request.execute(subscriber);
    }

    /**
     * Queues a template-change request. Because the stack is last-in first-out, the most recently
     * pushed map is submitted first.
     */
    public void pushPendingParams(Map<String, Object> params) {
        if (cacheStack == null) {
            cacheStack = new Stack<>();
        }
        cacheStack.push(params);
    }

    /**
     * Opens the customer editor only for rows whose mobile passes PhoneUtils.isMobile. nickName is
     * added only together with cid, and group_name only together with gid. localId is added only
     * when the role is saved locally. Request code 23 identifies the result in the activity.
     */
    public void openCustomerEdit(int pos) {
        if (sendResult == null || sendResult.getList() == null || sendResult.getList().size() <= pos) {
            return;
        }
        PostStage stage = sendResult.getList().get(pos);
        if (!PhoneUtils.isMobile(stage.getMobile())) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity2.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", pos);
        intent.putExtra("mobile", stage.getMobile());
        if (stage.getRole() != null) {
            if (!StringUtils.isEmpty(stage.getRole().getCid())) {
                intent.putExtra("cid", stage.getRole().getCid());
                if (!StringUtils.isEmpty(stage.getRole().getNick_name())) {
                    intent.putExtra("nickName", stage.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(stage.getRole().getGid())) {
                intent.putExtra("gid", stage.getRole().getGid());
                if (!StringUtils.isEmpty(stage.getRole().getGroup_name())) {
                    intent.putExtra("group_name", stage.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(stage.getRole().getRemark())) {
                intent.putExtra("remark", stage.getRole().getRemark());
            }
            if (stage.getRole().isSaved()) {
                intent.putExtra("localId", stage.getRole().getBaseId());
            }
        }
        getView().getActivity().startActivityForResult(intent, 23);
    }

    /**
     * Pops the newest pending parameter map and posts it. With no stack, or an empty one, it only
     * resets the stack. The map must carry "title" and one of "isSms" or "isCall", which choose
     * the slot that takes the returned template.
     */
    public void submitTemplateChange() {
        if (cacheStack == null || cacheStack.isEmpty()) {
            clearPendingParams();
            return;
        }
        HttpRequest.cancelByTag("template/tempChange");
        Map<String, Object> params = cacheStack.pop();
        getView().showLoading("提交中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                clearPendingParams();
                getView().hideLoading();
            }

            @Override
            public void showError(int errNo, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                clearPendingParams();
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showToast("修改失败");
                } else {
                    getView().showToast(errMsg);
                }
            }

            // Posts SendReminderEvent(2, 1) when entries are still pending after this request
            // completes.
            @Override
            public void onComplete() {
                super.onComplete();
                if (cacheStack != null && !cacheStack.isEmpty()) {
                    EventBus.getDefault().post(new SendReminderEvent(2, 1));
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                if (result != null && !StringUtils.isEmpty(result.getData())) {
                    try {
                        Templet templet;
                        JSONObject jsonObject = new JSONObject(result.getData());
                        int sendMode = getView().getSendMode();
                        // The response must contain tid and content. num is read with getInt, so a
                        // missing num raises JSONException and takes the failure path.
                        if (jsonObject.has("tid") && jsonObject.has("content")) {
                            if (params.containsKey("isSms")) {
                                // When both channels are in use, templates are chosen separately
                                // and the two slots currently share a tid, the call slot is
                                // replaced as well. For example, in mode 3 with SMS A and call A,
                                // changing SMS to B sets both slots to B.
                                if (sendMode == 3 || (sendMode == 2 && getView().getSwitch().isChecked())) {
                                    if (doubleTemp && callTemplet != null && !StringUtils.isEmpty(
                                            callTemplet.getTid()) && StringUtils.equals(callTemplet.getTid(), smsTemplate.getTid())) {
                                        templet = new Templet();
                                        templet.setTid(jsonObject.getString("tid"));
                                        templet.setContent(jsonObject.getString("content"));
                                        templet.setNum(jsonObject.getInt("num"));
                                        templet.setTitle(params.get("title").toString());
                                        templet.setType(2);
                                        setCallTemplate(templet);
                                    }
                                }
                                templet = new Templet();
                                templet.setTid(jsonObject.getString("tid"));
                                templet.setContent(jsonObject.getString("content"));
                                templet.setNum(jsonObject.getInt("num"));
                                templet.setTitle(params.get("title").toString());
                                templet.setType(1);
                                setSmsTemplate(templet);
                            } else if (params.containsKey("isCall")) {
                                // Mirror of the SMS branch: a shared tid in the same situation
                                // makes the SMS slot follow the new call template.
                                if (sendMode == 3 || (sendMode == 2 && getView().getSwitch().isChecked())) {
                                    if (doubleTemp && callTemplet != null && !StringUtils.isEmpty(
                                            callTemplet.getTid()) && StringUtils.equals(callTemplet.getTid(), smsTemplate.getTid())) {
                                        templet = new Templet();
                                        templet.setTid(jsonObject.getString("tid"));
                                        templet.setContent(jsonObject.getString("content"));
                                        templet.setNum(jsonObject.getInt("num"));
                                        templet.setTitle(params.get("title").toString());
                                        templet.setType(1);
                                        setSmsTemplate(templet);
                                    }
                                }
                                templet = new Templet();
                                templet.setTid(jsonObject.getString("tid"));
                                templet.setContent(jsonObject.getString("content"));
                                templet.setNum(jsonObject.getInt("num"));
                                templet.setTitle(params.get("title").toString());
                                templet.setType(2);
                                setCallTemplate(templet);
                            }
                            getView().hideLoading();
                            getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                        } else {
                            // A response missing tid or content drops all pending changes and
                            // reports failure.
                            clearPendingParams();
                            getView().showToast("修改失败");
                            getView().hideLoading();
                        }
                    } catch (JSONException e) {
                        clearPendingParams();
                        getView().showToast("修改失败");
                        getView().hideLoading();
                    }
                } else {
                    clearPendingParams();
                    getView().hideLoading();
                    getView().showToast((result != null && !TextUtils.isEmpty(result.getMessage())) ? result.getMessage() : "修改失败");
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        // The map is kept on the subscriber as well as sent as request parameters.
        subscriber.setParams(params);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("template/tempChange")
                .addParams(params)
                .setPost()
                .setPath("template/tempChange")
                .setLifecycle(getBaseView())
                .build();
        request.execute(subscriber);
    }

    /**
     * Builds and posts the send request for the listed rows. It relies on showSendDialog having
     * checked that the list is non-empty and that the mode's templates are set: no_start reads row
     * 0, and the tids are read without null checks.
     */
    public void sendMessages(boolean isWxSend) {
        // A second tap while a send is still running is refused rather than cancelling the running
        // request.
        if (!HttpRequest.isIdle("send/sendIndex")) {
            getView().showToast("正在发送，请稍等...");
            return;
        }
        HttpRequest.cancelByTag("send/sendIndex");
        getView().showLoading("正在发送，请稍等...", false, false);
        Map<String, Object> map = new HashMap<>();
        int sendMode = getView().getSendMode();
        // Mode 2 always sends call_temp. With the switch on it adds is_sms=1 and an sms_temp,
        // which is the call tid when templates are not separate. Mode 3 sends both, reusing the
        // SMS tid for call_temp when they are not separate. Every other mode sends sms_temp and
        // wx_first.
        if (sendMode == 2) {
            map.put("call_temp", callTemplet.getTid());
            if (getView().getSwitch().isChecked()) {
                if (doubleTemp) {
                    map.put("sms_temp", smsTemplate.getTid());
                } else {
                    map.put("sms_temp", callTemplet.getTid());
                }
                map.put("is_sms", 1);
            }
        } else if (sendMode == 3) {
            map.put("sms_temp", smsTemplate.getTid());
            if (doubleTemp) {
                map.put("call_temp", callTemplet.getTid());
            } else {
                map.put("call_temp", smsTemplate.getTid());
            }
        } else {
            map.put("sms_temp", smsTemplate.getTid());
            map.put("wx_first", isWxSend ? 1 : 0);
        }
        map.put("no_type", noType);
        // The numbering starts from the first row's send_no.
        map.put("no_start", sendResult.getList().get(0).getSend_no());
        map.put("send_type", sendMode);
        map.put("is_draft", 0);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                this.params = null;
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                getView().showToast("发送取消");
            }

            @Override
            public void showError(int errNo, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showToast("发送失败");
                } else {
                    getView().showToast(errMsg);
                }
                this.params = null;
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                // A response that needs verification opens the real-name dialog and skips all
                // success handling.
                if (result != null && result.isNeedVerify()) {
                    AuthLauncher.showRealNameDialog(getView().getActivity(), result.getMessage());
                } else {
                    if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.getData());
                            // The send counts as successful only when the data JSON has an id.
                            if (jsonObject.has("id")) {
                                // Remembers the mode used, in shared preferences.
                                SpHelper.open(AppConstants.PREF_NAME, Context.MODE_PRIVATE)
                                        .put(AppConstants.KEY_SEND_TYPE, sendMode);
                                getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                                if (settingLitepal != null && settingLitepal.isSaved()) {
                                    int sendMode = getView().getSendMode();
                                    if (settingLitepal.getNoType() != noType) {
                                        settingLitepal.setNoType(noType);
                                        // LitePal's update() skips fields that hold their type's
                                        // default value, so false, empty or default values are
                                        // written through setToDefault to take effect.
                                        if (settingLitepal.getNoType() == 2) {
                                            settingLitepal.setToDefault("noType");
                                        }
                                    }
                                    // With noType 0 the stored start number is cleared. Otherwise
                                    // it becomes the last row's send_no.
                                    if (noType == 0) {
                                        settingLitepal.setSendNo("");
                                    } else {
                                        if (sendResult != null) {
                                            if (sendResult.getList() != null && sendResult.getList().size() > 0) {
                                                settingLitepal.setSendNo(sendResult.getList().get(sendResult.getList().size() - 1).getSend_no());
                                            }
                                        }
                                    }
                                    if (StringUtils.isEmpty(settingLitepal.getSendNo())) {
                                        settingLitepal.setToDefault("sendNo");
                                    }
                                    Gson gson = CommonUtils.getLenientGson();
                                    // The templates just used are saved for next time. When a
                                    // single template served both channels, a copy with the other
                                    // type is stored in the second slot, so loadTemplates restores
                                    // both.
                                    if (sendMode == 2) {
                                        settingLitepal.setCallTemp(gson.toJson(callTemplet));
                                        settingLitepal.setCallDoubleTemp(getView().getSwitch().isChecked() && doubleTemp);
                                        if (!settingLitepal.isCallDoubleTemp()) {
                                            settingLitepal.setToDefault("isCallDoubleTemp");
                                        }
                                        if (getView().getSwitch().isChecked()) {
                                            settingLitepal.setCallFailSms(true);
                                            if (doubleTemp) {
                                                smsTemplate.setType(1);
                                                settingLitepal.setSmsTemp(gson.toJson(smsTemplate));
                                            } else {
                                                Templet temp = Templet.copyTemplet(callTemplet);
                                                temp.setType(1);
                                                settingLitepal.setSmsTemp(gson.toJson(temp));
                                            }
                                        } else {
                                            settingLitepal.setCallFailSms(false);
                                            settingLitepal.setToDefault("isCallFailSms");
                                        }
                                    } else if (sendMode == 1 || sendMode == 3) {
                                        if (smsTemplate != null && !StringUtils.isEmpty(smsTemplate.getTid())) {
                                            smsTemplate.setType(1);
                                            settingLitepal.setSmsTemp(gson.toJson(smsTemplate));
                                            if (sendMode == 3) {
                                                settingLitepal.setSmsAndCall(true);
                                                settingLitepal.setSmsDoubleTemp(doubleTemp);
                                                if (!settingLitepal.isSmsDoubleTemp()) {
                                                    settingLitepal.setToDefault("isSmsDoubleTemp");
                                                }
                                                if (doubleTemp) {
                                                    settingLitepal.setCallTemp(gson.toJson(callTemplet));
                                                } else {
                                                    Templet temp = Templet.copyTemplet(smsTemplate);
                                                    temp.setType(2);
                                                    settingLitepal.setCallTemp(gson.toJson(temp));
                                                }
                                            } else {
                                                settingLitepal.setSmsAndCall(false);
                                                settingLitepal.setToDefault("isSmsAndCall");
                                            }
                                        }
                                    }
                                    settingLitepal.update(settingLitepal.getBaseId());
                                }
                                // The sent rows' JSON is broadcast over EventBus so the main
                                // screen can refresh. The params are then dropped, and the screen
                                // opens the send records and finishes itself.
                                if (this.params != null) {
                                    if (this.params.containsKey("send_all")) {
                                        EventBus.getDefault().post(new PostMainEvent(MainActivity.REFRESH_POST_WHAT, this.params.get("send_all")));
                                    }
                                    this.params.clear();
                                    this.params = null;
                                }
                                Intent intent = new Intent(getView().getActivity(), SendRecordActivity2.class);
                                getView().getActivity().startActivity(intent);
                                getView().getActivity().finish();
                            } else {
                                getView().showToast(!StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showToast("发送失败");
                        }
                    } else {
                        getView().showToast((result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "发送失败");
                    }
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        // The list is serialized with an exclusion strategy. Fields with no attributes or no name
        // are skipped; the rest are decided by FieldFilter.isExcluded.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f == null || f.getName() == null) {
                    return true;
                }
                return FieldFilter.isExcluded(f.getName(), false, new String[]{"ytable", "yid",});
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        // at most the first 2000 items are sent in one request
        if (sendResult.getList().size() > Constant.SEND_MAX_NUM) {
            // Example: with 2500 rows only rows 0..1999 go into send_all, while no_start above
            // still comes from row 0. FieldFilter.isExcluded keeps every field, ytable and yid too:
            // by them the backend marks each parcel notified.
            map.put("send_all", gson.toJson(sendResult.getList().subList(0, Constant.SEND_MAX_NUM)));
        } else {
            // A list no longer than SEND_MAX_NUM is sent whole.
            map.put("send_all", gson.toJson(sendResult.getList()));
        }
        // Both flags are always 1 for this request.
        map.put("is_new_sms_gateway", 1);
        map.put("is_check_auth", 1);
        // The map is kept on the subscriber so showResult can read send_all from this.params.
        subscriber.setParams(map);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("send/sendIndex")
                .addParams(map)
                .setPost()
                .setPath("send/sendIndex")
                .setLifecycle(getBaseView())
                .build();
        request.execute(subscriber);
    }

    /**
     * Empties the visible rows first, so old data is not shown while the new request runs.
     */
    public void refreshSendList() {
        if (sendResult != null) {
            if (sendResult.getList() != null) {
                sendResult.getList().clear();
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadSendList();
    }

    /**
     * Refuses an empty list. Otherwise the rows are serialized and stored in the FieldFilter
     * singleton, and the screen is opened for request code 19.
     */
    public void openNoticeSettings() {
        if (sendResult == null || sendResult.getList() == null || sendResult.getList().size() == 0) {
            getView().showToast("没有要设置的快递");
            return;
        }
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f == null || f.getName() == null) {
                    return true;
                }
                return FieldFilter.isExcluded(f.getName(), false, new String[]{"ytable", "yid", "ename"});
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        // The list is handed over through the FieldFilter singleton rather than as an intent
        // extra; every field is kept, and NoNoticeActivity sends the ticked rows' yid.
        String json = gson.toJson(sendResult.getList());
        Intent intent = new Intent(getView().getActivity(), NoNoticeActivity.class);
        FieldFilter.getInstance().saveJson(json);
        getView().getActivity().startActivityForResult(intent, 19);
    }

    /**
     * Drops every pending template change. pushPendingParams creates a new stack on the next push.
     */
    public void clearPendingParams() {
        if (cacheStack != null) {
            cacheStack.clear();
        }
        cacheStack = null;
    }

    /**
     * Items 0 to 3 show the unsent, sent, not-sent and yun-send counts in that order. When the
     * counts are null, as after clearSendSelection, each shows "*".
     */
    public void updateSendCounts() {
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        HttpSendResult.SendInfo info = sendResult.getCount();
        String text = "*";
        if (info == null) {
            getView().getItemText(0).setText("" + text);
            getView().getItemText(1).setText("" + text);
            getView().getItemText(2).setText("" + text);
            getView().getItemText(3).setText("" + text);
        } else {
            getView().getItemText(0).setText("" + info.getUnsend_num());
            getView().getItemText(1).setText("" + info.getSend_num());
            getView().getItemText(2).setText("" + info.getNosend_num());
            getView().getItemText(3).setText("" + info.getYunsend_num());
        }
    }

    /**
     * Refreshes the adapter only when there are rows to show.
     */
    public void notifyListChanged() {
        if (sendResult != null && sendResult.getList() != null) {
            if (sendResult.getList().size() > 0) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Checks the same templates per mode as showModifyTempDialog, then chooses the bottom dialog's
     * initial option. Mode 2 gives 4 with the switch on and 3 with it off. Mode 3 gives 0. Mode 1
     * gives the stored priority_wx, or 1 when it is -1 or no settings row exists. Other modes keep
     * the previous sendWay.
     */
    public void showSendDialog() {
        if (sendResult == null || sendResult.getList() == null || sendResult.getList().size() == 0) {
            getView().showToast("没有要发送的快递");
            return;
        }
        int sendMode = getView().getSendMode();
        if (sendMode == 2) {
            if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                getView().showToast("请选择群呼模板");
                return;
            }
            if (getView().getSwitch().isChecked() && doubleTemp) {
                if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                    getView().showToast("请选择短信模板");
                    return;
                }
            }
        } else if (sendMode == 3) {
            if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                getView().showToast("请选择短信模板");
                return;
            }
            if (doubleTemp) {
                if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                    getView().showToast("请选择群呼模板");
                    return;
                }
            }
        } else if (sendMode == 1) {
            if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                getView().showToast("请选择短信模板");
                return;
            }
        }
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (sendMode == 2) {
            if (getView().getSwitch().isChecked()) {
                sendWay = 4;
            } else {
                sendWay = 3;
            }
        } else if (sendMode == 3) {
            sendWay = 0;
        } else if (sendMode == 1) {
            int priority = settingLitepal == null ? -1 : settingLitepal.getPriority_wx();
            if (priority == -1) {
                sendWay = 1;
            } else {
                sendWay = priority;
            }
        }
        sendBottomDialog = new SendBottomDialog(getView().getActivity(), sendWay);
        sendBottomDialog.showTemplate(sendMode, sendResult.getList(), smsTemplate, doubleTemp, callTemplet);
        sendBottomDialog.setOnConfirmListener((o, b) -> onSendConfirmed(o, b));
        sendBottomDialog.setOnCancelListener(new SendBottomDialog.CancelListener() {
            @Override
            public void onCancel(int position) {
                // Stores the position the dialog reports when it is cancelled.
                sendWay = position;
            }
        });
        // The window is dimmed to 50% below while the dialog is up, and this restores full opacity
        // when it closes.
        sendBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (getView() != null) {
                    WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getView().getActivity().getWindow().setAttributes(lp);
                }
            }
        });
        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Builds the same/different template popup once and reuses it, only syncing the two buttons'
     * selected state on later calls. Each button sets doubleTemp, refreshes the template rows and
     * closes the popup.
     */
    public void showSameTemplatePopup() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getView().getActivity());
            popupWindow.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            // Below API 23 a transparent drawable is set, with outside touch on; from API 23 a
            // null background is set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
                popupWindow.setBackgroundDrawable(drawable);
            } else {
                popupWindow.setBackgroundDrawable(null);
            }
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            View v = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_same_template, null, false);
            // measure(0, 0) passes UNSPECIFIED for both axes, so the measured height is the
            // layout's natural height, which sizes the popup.
            v.measure(0, 0);
            popupWindow.setHeight(v.getMeasuredHeight());
            Button same = v.findViewById(R.id.popupwindow_same_template_btn_same);
            same.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doubleTemp = false;
                    updateTemplateVisibility();
                    popupWindow.dismiss();
                }
            });
            Button diff = v.findViewById(R.id.popupwindow_same_template_btn_diff);
            diff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doubleTemp = true;
                    updateTemplateVisibility();
                    popupWindow.dismiss();
                }
            });
            same.setSelected(!doubleTemp);
            diff.setSelected(doubleTemp);
            popupWindow.setContentView(v);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getView().getActivity().getWindow().setAttributes(lp);
                    }
                }
            });
        } else {
            Button same = popupWindow.getContentView().findViewById(R.id.popupwindow_same_template_btn_same);
            Button diff = popupWindow.getContentView().findViewById(R.id.popupwindow_same_template_btn_diff);
            if (doubleTemp) {
                same.setSelected(false);
                diff.setSelected(true);
            } else {
                diff.setSelected(false);
                same.setSelected(true);
            }
        }
        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);
        int[] location = new int[2];
        // The popup sits directly above the container: y is the container's top minus the popup
        // height. For example, a top of 1200 with height 300 places it at 900.
        getView().getContainer().getLocationOnScreen(location);
        int ph = popupWindow.getHeight();
        popupWindow.showAtLocation(getView().getContainer(), Gravity.NO_GRAVITY, location[0], location[1] - ph);

    }

    /**
     * Shows the template rows for the current mode. Items 4 and 5 are the SMS title and content,
     * items 7 and 8 the call title and content, and the switch row and container appear only in
     * some modes. It then refills the row texts. Modes other than 1 to 3 change no visibility.
     */
    public void updateTemplateVisibility() {
        int sendMode = getView().getSendMode();
        if (sendMode == 2) {
            getView().getItemText(7).setVisibility(View.VISIBLE);
            getView().getItemText(8).setVisibility(View.VISIBLE);
            ((View) getView().getSwitch().getParent()).setVisibility(View.VISIBLE);
            // doubleTemp is read from storage only the first time mode 2 is shown with the switch
            // on. Later popup choices are kept.
            if (getView().getSwitch().isChecked()) {
                if (isFirstCall) {
                    isFirstCall = false;
                    SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                    if (settingLitepal != null) {
                        doubleTemp = settingLitepal.isCallDoubleTemp();
                    }
                }
            }
            // In mode 2 the SMS rows appear only with the switch on and separate templates. The
            // call rows are always shown.
            if (getView().getSwitch().isChecked()) {
                getView().getContainer().setVisibility(View.VISIBLE);
                if (doubleTemp) {
                    getView().getItemText(4).setVisibility(View.VISIBLE);
                    getView().getItemText(5).setVisibility(View.VISIBLE);
                } else {
                    getView().getItemText(4).setVisibility(View.GONE);
                    getView().getItemText(5).setVisibility(View.GONE);
                }
            } else {
                getView().getContainer().setVisibility(View.GONE);
                getView().getItemText(4).setVisibility(View.GONE);
                getView().getItemText(5).setVisibility(View.GONE);
            }
        } else if (sendMode == 3) {
            getView().getItemText(4).setVisibility(View.VISIBLE);
            getView().getItemText(5).setVisibility(View.VISIBLE);
            // Mode 3 takes doubleTemp from the stored isSmsDoubleTemp once. The call rows appear
            // only when templates are separate.
            if (isFirstSms) {
                isFirstSms = false;
                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                if (settingLitepal != null) {
                    doubleTemp = settingLitepal.isSmsDoubleTemp();
                }
            }
            ((View) getView().getSwitch().getParent()).setVisibility(View.GONE);
            getView().getContainer().setVisibility(View.VISIBLE);
            if (doubleTemp) {
                getView().getItemText(7).setVisibility(View.VISIBLE);
                getView().getItemText(8).setVisibility(View.VISIBLE);
            } else {
                getView().getItemText(7).setVisibility(View.GONE);
                getView().getItemText(8).setVisibility(View.GONE);
            }
        } else if (sendMode == 1) {
            getView().getItemText(4).setVisibility(View.VISIBLE);
            getView().getItemText(5).setVisibility(View.VISIBLE);
            ((View) getView().getSwitch().getParent()).setVisibility(View.GONE);
            getView().getContainer().setVisibility(View.GONE);
            getView().getItemText(7).setVisibility(View.GONE);
            getView().getItemText(8).setVisibility(View.GONE);
        }
        refreshTemplateViews();
    }

    /**
     * Stores the template and fills items 4 and 5 with its title and content. A null template
     * shows placeholder text, worded for an SMS template only when templates are separate in mode
     * 2 or 3, and as a generic send template otherwise.
     */
    public void setSmsTemplate(Templet sms) {
        smsTemplate = sms;
        if (sms != null) {
            getView().getItemText(4).setText(sms.getTitle());
            getView().getItemText(5).setText(sms.getContent());
        } else {
            if (doubleTemp && (getView().getSendMode() == 3 || getView().getSendMode() == 2)) {
                getView().getItemText(4).setText("选择短信模版");
                getView().getItemText(5).setText("请选择短信模版");
            } else {
                getView().getItemText(4).setText("选择发送模版");
                getView().getItemText(5).setText("请选择发送模版");
            }
        }
    }

    /**
     * Call-slot version of setSmsTemplate for items 7 and 8. The placeholder wording depends on
     * doubleTemp alone, not on the mode.
     */
    public void setCallTemplate(Templet callTemp) {
        callTemplet = callTemp;
        if (callTemp != null) {
            getView().getItemText(7).setText(callTemp.getTitle());
            getView().getItemText(8).setText(callTemp.getContent());
        } else {
            if (doubleTemp) {
                getView().getItemText(7).setText("选择群呼模版");
                getView().getItemText(8).setText("请选择群呼模版");
            } else {
                getView().getItemText(7).setText("选择发送模版");
                getView().getItemText(8).setText("请选择发送模版");
            }
        }
    }

    /**
     * Re-applies the current templates only to the slots this mode shows, so their placeholders
     * follow the latest doubleTemp. In mode 2 without separate templates the SMS rows are left as
     * they are.
     */
    public void refreshTemplateViews() {
        int sendMode = getView().getSendMode();
        if (sendMode == 2) {
            setCallTemplate(callTemplet);
            if (getView().getSwitch().isChecked()) {
                if (doubleTemp) {
                    setSmsTemplate(smsTemplate);
                }
            }
        } else if (sendMode == 3) {
            setSmsTemplate(smsTemplate);
            if (doubleTemp) {
                setCallTemplate(callTemplet);
            }
        } else if (sendMode == 1) {
            setSmsTemplate(smsTemplate);
        }
    }

    /**
     * Forwards the tid and content to the edit dialog only while it is showing; otherwise the
     * update is dropped.
     */
    public void updateDialogCallTemplate(String tid, String content) {
        if (modifyTempDialog != null && modifyTempDialog.isShowing()) {
            modifyTempDialog.setCallSign(tid, content);
        }
    }

    /**
     * SMS counterpart of updateDialogCallTemplate, with the same showing check.
     */
    public void updateDialogSmsTemplate(String tid, String content) {
        if (modifyTempDialog != null && modifyTempDialog.isShowing()) {
            modifyTempDialog.setSmsSign(tid, content);
        }
    }

    /**
     * Cancels requests first, so no response callback runs against the cleared state below. It
     * then closes and drops the dialogs and popup and the pending changes. The adapter gets an
     * empty list before it and sendResult are released, and filter is nulled last, so only
     * initView can make the presenter usable again.
     */
    @Override
    public void onDestroy() {
        cancelRequests();
        if (modifyTempDialog != null) {
            if (modifyTempDialog.isShowing()) {
                modifyTempDialog.cancel();
            }
            modifyTempDialog = null;
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow.setContentView(null);
            popupWindow = null;
        }
        if (sendBottomDialog != null) {
            if (sendBottomDialog.isShowing()) {
                sendBottomDialog.cancel();
            }
            sendBottomDialog = null;
        }
        clearPendingParams();
        super.onDestroy();
        adapter.setItems(java.util.Collections.emptyList());
        adapter = null;
        if (sendResult != null) {
            sendResult.setExpress(null);
            sendResult.setCount(null);
            sendResult.setList(null);
            sendResult.setMessage(null);
            sendResult = null;
        }
        if (expressList != null) {
            expressList.clear();
            expressList = null;
        }
        smsTemplate = null;
        callTemplet = null;
        filter = null;
        System.gc();
    }

    /**
     * Holds the list request's filters. Each setter writes only when the value differs and then
     * marks the filter changed. setEid therefore keeps the old name when given the same id with a
     * new name.
     */
    public class FilterState {
        /**
         * 0 until a tab is selected.
         */
        private int type = 0;
        /**
         * 1 matches date spinner index 0, because initView uses index plus 1.
         */
        private int dateType = 1;
        /**
         * "-1" means no company filter. fillExpressSpinner replaces the spinner list only while it
         * holds this value.
         */
        private String eid = "-1";
        private String eName = "";
        private boolean changed = true;

        public int getDateType() {
            return dateType;
        }

        public String getEid() {
            return eid;
        }

        public String getEName() {
            return eName;
        }

        public int getType() {
            return type;
        }

        public boolean isChanged() {
            return changed;
        }

        public void setChanged(boolean changed) {
            this.changed = changed;
        }

        public void setDateType(int dateType) {
            if (this.dateType != dateType) {
                this.dateType = dateType;
                this.changed = true;
            }
        }

        public void setEid(String eid, String eName) {
            if (!StringUtils.equals(this.eid, eid)) {
                this.eid = eid;
                this.eName = eName;
                this.changed = true;
            }
        }

        public void setType(int type) {
            if (this.type != type) {
                this.type = type;
                this.changed = true;
            }
        }
    }

}
