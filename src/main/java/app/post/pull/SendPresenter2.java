/*
 * Drives a resend screen. It loads recipient rows from one of three sources and splits them into
 * normal, third-party and combined lists, then shows the selected one through a RecyclerView
 * adapter. Each tab switch copies one list into displayList, which the adapter and
 * repeatSendResult share, so marks, edits and sending act on the rows on screen. A normal SMS/call
 * template pair and a third-party pair are filled from local settings, the server or the user. The
 * view refreshers, the checks in onSendClick and the request built in doSend all read these pairs.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.CustomerBean;
import com.prinonia.xbd.utils.PrivacyMobileUtil;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.ModifyMobileDialog;
import com.prinonia.xbd.view.Dialog.ModifyTempDialog;
import com.prinonia.xbd.view.Dialog.SendBottomDialog;
import com.prinonia.xbd.view.adapters.ListSendDetailAdapter;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.HttpRepeatSendResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateDetailResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.TemplateManageActivity2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.AppConstants;
import app.verify.AuthLauncher;
import app.gson.CommonUtils;
import app.util.SpHelper;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.RadioListView;
import app.ui.main.base.BasePresenter;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.base.mvp.BaseView;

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

/**
 * Keeps all screen state between calls. initView must run before the loaders, tab handling or
 * sending, because it creates the lists and the adapter that those methods dereference.
 */
public class SendPresenter2 extends BasePresenter<RadioListView, BaseView> {

    /**
     * Wrapper whose info list is set to displayList in initView, so updateResultMarks and
     * openCustomerModify always work on the rows currently shown.
     */
    private HttpRepeatSendResult repeatSendResult;
    /**
     * Rows of the selected tab and the adapter's item list. refreshTabList clears and refills it
     * in place, so this one list object stays bound to the adapter and to repeatSendResult for the
     * whole screen.
     */
    private List<HttpRepeatSendResult.ListBean> displayList;

    private MultiTypeAdapter adapter;
    /**
     * Raw rows from the last load. normalList takes rows whose is_third is "0", thirdPartyList
     * those with "1", and allList every row, including any with another value. For example, rows
     * marked 0, 1, 0 give counts 2, 1 and 3.
     */
    private List<HttpRepeatSendResult.ListBean> sendList;
    private List<HttpRepeatSendResult.ListBean> normalList;
    private List<HttpRepeatSendResult.ListBean> thirdPartyList;
    private List<HttpRepeatSendResult.ListBean> allList;

    /**
     * Normal-tab templates use type 1 for SMS and 2 for call, and third-party ones use types 3 and
     * 4, the same numbering openTemplateManage sends as its type extra. volatile makes each write
     * visible to other threads that read the field.
     */
    private volatile HttpTemplateResult.Templet smsTemplet;
    private volatile HttpTemplateResult.Templet thirdSmsTemplet;
    private volatile HttpTemplateResult.Templet callTemplet;
    private volatile HttpTemplateResult.Templet thirdCallTemplet;
    /**
     * One-shot flags. The first time updateTemplateVisibility runs in mode 3, or in mode 2 with
     * the switch on, it loads diffTemplate from the stored setting and clears the flag, so later
     * choices made in the popup are not overwritten by the setting.
     */
    private boolean smsDoubleInit = true;
    private boolean callDoubleInit = true;
    private ModifyTempDialog modifyTempDialog;
    private SendBottomDialog sendDialog;
    private LinearLayout selectedTab; //当前选中的Tab
    /**
     * Numbering type sent as no_type. It starts at 2 and is replaced only by the send/allInfo
     * response; doSend sends 0 instead when no shown row has a send number.
     */
    private int noType = 2;
    /**
     * True when SMS and call use separate templates. It is set by the popup buttons or the stored
     * setting; when false, doSend sends one template id for both sides.
     */
    private boolean diffTemplate = false;
    /**
     * Channel handed to SendBottomDialog. onSendClick works it out from mode and tab, and it is
     * replaced by whatever value the dialog reports on cancel.
     */
    private int sendChannel = 1;
    /**
     * pushPendingEdit adds entries and submitTemplateChange posts only the top one, so the newest
     * edit goes first. onSuccessView and every failure path of that post clear whatever is left.
     */
    private Stack<Map<String, Object>> pendingEdits; // 未提交的修改模板请求记录
    private PopupWindow sameTemplatePopup;
    /**
     * Only when this is true does a successful send write the templates and numbering type back to
     * the stored SettingLitepal row.
     */
    private boolean fromSendId = false; //是否通过 sendId 加载

    public SendPresenter2(RadioListView view, BaseView view2) {
        super(view, view2);
    }

    /**
     * Cancels in-flight requests under these four tags. The merge-again, template-info and
     * user-info requests run under other tags and are not touched here.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("send/allInfo");
        HttpRequest.cancelByTag("send/sendIndex");
        HttpRequest.cancelByTag("template/getDeftInfoTwo");
        HttpRequest.cancelByTag("template/tempChange");
    }

    /**
     * Moves the selected state from the old tab container to the given one, which must be a
     * LinearLayout tagged "0", "1" or "2". It then rebuilds displayList and the panels for that
     * tab through refreshTabList.
     */
    public void onTabSelected(View view) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = (LinearLayout) view;
        selectedTab.setSelected(true);
        refreshTabList();
    }

    /**
     * Empties and drops the stack; pushPendingEdit creates a new one on its next call.
     */
    public void clearPendingEdits() {
        if (pendingEdits != null) {
            pendingEdits.clear();
        }
        pendingEdits = null;
    }

    /**
     * Parses JSON that maps group keys to CustomerBean lists with a lenient Gson. It returns a map
     * from each group key to the JSON of that group's list, serialized with the caller's gson.
     * Empty groups are left out and LinkedHashMap keeps the input key order. Empty input or a null
     * parse gives null. For example, {"A":[one customer],"B":[]} yields only A, mapped to a
     * one-item array.
     */
    private LinkedHashMap<String, String> toGroupJsonMap(String str, Gson gson) {
        if (TextUtils.isEmpty(str)) return null;
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.setLenient();
        Gson gson2 = builder.create();
        LinkedHashMap<String, List<CustomerBean>> linkedHashMap = gson2.fromJson(str, new TypeToken<LinkedHashMap<String, List<CustomerBean>>>() {
        }.getType());
        if (linkedHashMap == null) return null;
        LinkedHashMap<String, String> mapType = new LinkedHashMap<>();
        Set<String> it1 = linkedHashMap.keySet();
        for (String key : it1) {
            if (linkedHashMap.get(key) != null && linkedHashMap.get(key).size() > 0) {
                mapType.put(key, gson.toJson(linkedHashMap.get(key)));//非空组的内容转为json
            }
        }
        return mapType;
    }


    /**
     * 根据号码查询组名
     */
    public String findGroupKey(LinkedHashMap<String, String> returnTempValue, String mobile) {
        // Returns the part of the first matching key before "%_%", in the map's iteration order.
        // The match is a substring test on the stored JSON text, so any value containing the
        // number counts. For example, a key "Family%_%3" whose value contains the mobile returns
        // "Family". A null or empty map or mobile, or no match, returns null.
        if (returnTempValue == null || returnTempValue.size() == 0 ||
                StringUtils.isEmpty(mobile))
            return null;
        Set<String> it1 = returnTempValue.keySet();
        for (String key : it1) {
            String value = returnTempValue.get(key);
            if (value.contains(mobile)) {
                String[] name = key.split("%_%");
                return name[0];
            }
        }
        return null;
    }


    /**
     * Skips when there are no shown rows; otherwise ListBean.updateResultMark works over
     * displayList, because repeatSendResult wraps it.
     */
    private void updateResultMarks() {
        if (repeatSendResult == null || repeatSendResult.getInfo() == null || repeatSendResult.getInfo().getList() == null || repeatSendResult.getInfo().getList().size() == 0)
            return;
        HttpRepeatSendResult.ListBean.updateResultMark(repeatSendResult.getInfo().getList(), true);
    }

    /*二次发送更新*/
    public void loadMergeAgain() {
        // Reloads rows for the id extra from send/mergeAgain. A new call first cancels any request
        // still running under this tag, so only the latest response updates the lists.
        HttpRequest.cancelByTag("send/mergeAgain");
        // The blocking loading dialog is shown only when the refresh layout is idle. During
        // pull-to-refresh the layout's own indicator shows progress, and each callback ends
        // whichever of the two was started.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("获取中...", false, false);
        }
        HttpSubscriber<HttpRepeatSendResult> callback = new HttpSubscriber<HttpRepeatSendResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                // Callbacks can arrive after the activity is finishing or gone. In that case they
                // return early instead of touching its views.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                if (getView().getRefreshLayout().getState() == RefreshState.None) {
                    getView().hideLoading();
                } else {
                    getView().getRefreshLayout().finishRefresh(1);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                if (getView().getRefreshLayout().getState() == RefreshState.None) {
                    getView().hideLoading();
                } else {
                    getView().getRefreshLayout().finishRefresh(1);
                }

                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("获取失败");
                } else {
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpRepeatSendResult> result) {
                if (getView().getRefreshLayout().getState() == RefreshState.None) {
                    getView().hideLoading();
                } else {
                    getView().getRefreshLayout().finishRefresh(1);
                }
                // Any missing level of the response ends here with the server message or a default
                // toast. The previous lists and counts stay as they were.
                if (result == null || !result.isSuccessfully() || result.getData() == null || result.getData().getInfo() == null || result.getData().getInfo().getList() == null) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    return;
                }

                // Unlike loadSendAllInfo, this path leaves noType and all four template fields
                // unchanged.
                sendList = result.getData().getInfo().getList();
                allList.clear();
                normalList.clear();
                thirdPartyList.clear();
                for (HttpRepeatSendResult.ListBean listBean : sendList) {
                    if (listBean.getIs_third().equals("0")) {
                        normalList.add(listBean);
                    } else if (listBean.getIs_third().equals("1")) {
                        thirdPartyList.add(listBean);
                    }

                    allList.add(listBean);
                }
                // Text views 0, 1 and 2 show the normal, third-party and total counts.
                getView().getTextViews().get(0).setText(normalList.size() + "");
                getView().getTextViews().get(1).setText(thirdPartyList.size() + "");
                getView().getTextViews().get(2).setText(allList.size() + "");

                // Opens the normal tab when it has rows, otherwise the third-party tab. With both
                // lists empty no tab is clicked, so displayList keeps its previous rows.
                if (normalList.size() > 0) {
                    getView().getContainers().get(0).performClick();
                } else if (thirdPartyList.size() > 0) {
                    getView().getContainers().get(1).performClick();
                }

                // Runs after the tab click so the marks apply to the freshly filled displayList.
                updateResultMarks();
            }

            @Override
            public HttpRepeatSendResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    // Parses with the shared lenient Gson; an empty body yields null.
                    return CommonUtils.getLenientGson().fromJson(json, new TypeToken<HttpRepeatSendResult>() {
                    }.getType());
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        // The server key is the same id extra that made initView choose this loader.
        params.put("id", getView().getStringExtra("id"));
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.host.example/newapi/mobile/")
                .setTag("send/mergeAgain")
                .addParams(params)
                .setPost()
                .setPath("send/mergeAgain")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(callback);
    }

    /**
     * Restores templates saved after earlier sends. Each pair is filled on its own. If only one
     * side of a pair was stored, the other side is a copy with the partner type: a stored SMS
     * template alone gives smsTemplet type 1 and a copied callTemplet type 2. A pair is replaced
     * only when at least one of its stored strings is non-empty.
     */
    public void loadSettingTemplates() {
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null) return;
        boolean needUpdate = false;
        if (!StringUtils.isEmpty(setting.getSmsTemp()) || !StringUtils.isEmpty(setting.getCallTemp())) {

            needUpdate = true;
            Gson gson = CommonUtils.getLenientGson();
            HttpTemplateResult.Templet sms = null;
            HttpTemplateResult.Templet call = null;
            if (!StringUtils.isEmpty(setting.getSmsTemp())) {
                sms = gson.fromJson(setting.getSmsTemp(), HttpTemplateResult.Templet.class);
                if (sms != null) {
                    sms.setType(1);
                }
            }
            if (!StringUtils.isEmpty(setting.getCallTemp())) {
                call = gson.fromJson(setting.getCallTemp(), HttpTemplateResult.Templet.class);
                if (call != null) {
                    call.setType(2);
                }
            }

            // If both stored strings parse to null, both fields of the pair are set to null.
            if (sms != null && call == null) {
                call = HttpTemplateResult.Templet.copyTemplet(sms);
                call.setType(2);
            } else if (call != null && sms == null) {
                sms = HttpTemplateResult.Templet.copyTemplet(call);
                sms.setType(1);
            }

            smsTemplet = sms;
            callTemplet = call;
        }
        // Same rule for the third-party pair, using types 3 and 4 and the fields ending in 3.
        if (!StringUtils.isEmpty(setting.getSmsTemp3()) || (!StringUtils.isEmpty(setting.getCallTemp3()))) {
            needUpdate = true;
            Gson gson = CommonUtils.getLenientGson();
            HttpTemplateResult.Templet sms3 = null;
            HttpTemplateResult.Templet call3 = null;
            if (!StringUtils.isEmpty(setting.getSmsTemp3())) {
                sms3 = gson.fromJson(setting.getSmsTemp3(), HttpTemplateResult.Templet.class);
                if (sms3 != null) {
                    sms3.setType(3);
                }
            }
            if (!StringUtils.isEmpty(setting.getCallTemp3())) {
                call3 = gson.fromJson(setting.getCallTemp3(), HttpTemplateResult.Templet.class);
                if (call3 != null) {
                    call3.setType(4);
                }
            }

            if (sms3 != null && call3 == null) {
                call3 = HttpTemplateResult.Templet.copyTemplet(sms3);
                call3.setType(4);
            } else if (call3 != null && sms3 == null) {
                sms3 = HttpTemplateResult.Templet.copyTemplet(call3);
                sms3.setType(3);
            }

            thirdSmsTemplet = sms3;
            thirdCallTemplet = call3;
        }

        // The template views are refreshed only if at least one pair was replaced.
        if (needUpdate) {
            updateTemplateVisibility();
        }
    }

    /**
     * Loads rows and the last send settings for the sendId extra, with send_state taken from the
     * status extra. Besides filling the lists, it sets noType and picks the tab from the
     * response's is_third. Only when that tab has no templates yet does it build them from the
     * response and select the send mode.
     */
    public void loadSendAllInfo() {
        HttpRequest.cancelByTag("send/allInfo");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("获取中...", false, false);
        }
        HttpSubscriber<HttpRepeatSendResult> callback = new HttpSubscriber<HttpRepeatSendResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                if (getView().getRefreshLayout().getState() == RefreshState.None) {
                    getView().hideLoading();
                } else {
                    getView().getRefreshLayout().finishRefresh(1);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                if (getView().getRefreshLayout().getState() == RefreshState.None) {
                    getView().hideLoading();
                } else {
                    getView().getRefreshLayout().finishRefresh(1);
                }

                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("获取失败");
                } else {
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpRepeatSendResult> result) {
                if (getView().getRefreshLayout().getState() == RefreshState.None) {
                    getView().hideLoading();
                } else {
                    getView().getRefreshLayout().finishRefresh(1);
                }
                if (result == null || !result.isSuccessfully() || result.getData() == null || result.getData().getInfo() == null || result.getData().getInfo().getList() == null) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    return;
                }
                // noType comes only from this response; doSend sends it as no_type.
                noType = result.getData().getInfo().getNo_type();
                sendList = result.getData().getInfo().getList();

                allList.clear();
                normalList.clear();
                thirdPartyList.clear();
                for (HttpRepeatSendResult.ListBean listBean : sendList) {
                    if (listBean.getIs_third().equals("0")) {
                        normalList.add(listBean);
                    } else if (listBean.getIs_third().equals("1")) {
                        thirdPartyList.add(listBean);
                    }

                    allList.add(listBean);
                }
                getView().getTextViews().get(0).setText(normalList.size() + "");
                getView().getTextViews().get(1).setText(thirdPartyList.size() + "");
                getView().getTextViews().get(2).setText(allList.size() + "");
                // Here the marks are applied before the tab click, and refreshTabList applies them
                // again for the normal and third-party tabs.
                updateResultMarks();
                HttpRepeatSendResult.RepeatSendResult info = result.getData().getInfo();
                // Any is_third other than "0" opens the third-party tab, even when that tab's list
                // is empty.
                if (info.getIs_third().equals("0")) {
                    getView().getContainers().get(0).performClick();
                } else {
                    getView().getContainers().get(1).performClick();
                }

                HttpTemplateResult.Templet sms = null;
                HttpTemplateResult.Templet call = null;
                if (info.getIs_third().equals("0")) {//普通仓的模板赋值
                    // Templates restored by loadSettingTemplates take priority: the response is
                    // used only when both normal fields are still null. A side counts as present
                    // only with both a template body and a non-empty id, and a missing side is
                    // copied from the other. For example, with only the call fields present,
                    // callTemplet gets type 2 and smsTemplet is a copy with type 1.
                    if (smsTemplet == null && callTemplet == null) {
                        if (result.getData().getInfo().getSms_temp() != null && !StringUtils.isEmpty(result.getData().getInfo().getSms_id())) {
                            sms = HttpTemplateResult.Templet.copyTemplet(result.getData().getInfo().getSms_id(), result.getData().getInfo().getSms_temp(), 1);
                            if (result.getData().getInfo().getCall_temp() == null || StringUtils.isEmpty(result.getData().getInfo().getCall_id())) {
                                call = HttpTemplateResult.Templet.copyTemplet(result.getData().getInfo().getSms_id(), result.getData().getInfo().getSms_temp(), 2);
                            }
                        }
                        if (result.getData().getInfo().getCall_temp() != null && !StringUtils.isEmpty(result.getData().getInfo().getCall_id())) {
                            call = HttpTemplateResult.Templet.copyTemplet(result.getData().getInfo().getCall_id(), result.getData().getInfo().getCall_temp(), 2);
                            if (sms == null) {
                                sms = HttpTemplateResult.Templet.copyTemplet(result.getData().getInfo().getCall_id(), result.getData().getInfo().getCall_temp(), 1);
                            }
                        }
                        smsTemplet = sms;
                        callTemplet = call;
                        refreshTemplateViews();
                        // send_type 1 selects item 1 and send_type 3 selects item 3. send_type 2
                        // selects item 4 when both templates exist with different ids, otherwise
                        // item 2. For example, SMS id "5" and call id "8" select item 4.
                        if (info.getSend_type() == 1) {
                            getView().selectItem(1);
                        } else if (info.getSend_type() == 2) {
                            if (smsTemplet != null && callTemplet != null && !StringUtils.isEqual(smsTemplet.getTid(), callTemplet.getTid())) {
                                getView().selectItem(4);
                            } else {
                                getView().selectItem(2);
                            }
                        } else if (info.getSend_type() == 3) {
                            getView().selectItem(3);
                        }
                    }
                } else {//三方仓的模板赋值
                    // Same building rule for the third-party pair, with types 3 and 4 and the same
                    // item selection by send_type.
                    if (thirdSmsTemplet == null && thirdCallTemplet == null) {
                        if (result.getData().getInfo().getSms_temp() != null && !StringUtils.isEmpty(result.getData().getInfo().getSms_id())) {
                            sms = HttpTemplateResult.Templet.copyTemplet(result.getData().getInfo().getSms_id(), result.getData().getInfo().getSms_temp(), 3);
                            if (result.getData().getInfo().getCall_temp() == null || StringUtils.isEmpty(result.getData().getInfo().getCall_id())) {
                                call = HttpTemplateResult.Templet.copyTemplet(result.getData().getInfo().getSms_id(), result.getData().getInfo().getSms_temp(), 4);
                            }
                        }
                        if (result.getData().getInfo().getCall_temp() != null && !StringUtils.isEmpty(result.getData().getInfo().getCall_id())) {
                            call = HttpTemplateResult.Templet.copyTemplet(result.getData().getInfo().getCall_id(), result.getData().getInfo().getCall_temp(), 4);
                            if (sms == null) {
                                sms = HttpTemplateResult.Templet.copyTemplet(result.getData().getInfo().getCall_id(), result.getData().getInfo().getCall_temp(), 3);
                            }
                        }
                        thirdSmsTemplet = sms;
                        thirdCallTemplet = call;
                        refreshTemplateViews();
                        if (result.getData().getInfo().getSend_type() == 1) {
                            getView().selectItem(1);
                        } else if (result.getData().getInfo().getSend_type() == 2) {
                            // Compares the SMS template just built with thirdCallTemplet, which at
                            // this point holds the call template assigned two lines above.
                            if (sms != null && thirdCallTemplet != null && !StringUtils.isEqual(sms.getTid(), thirdCallTemplet.getTid())) {
                                getView().selectItem(4);
                            } else {
                                getView().selectItem(2);
                            }
                        } else if (result.getData().getInfo().getSend_type() == 3) {
                            getView().selectItem(3);
                        }
                    }
                }

                // The send button label shows how many rows are on the current tab.
                getView().getTextView(2).setText("立即发送(" + displayList.size() + ")");
                adapter.notifyDataSetChanged();
            }

            @Override
            public HttpRepeatSendResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    return CommonUtils.getLenientGson().fromJson(json, new TypeToken<HttpRepeatSendResult>() {
                    }.getType());
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("id", getView().getStringExtra("sendId"));
        params.put("send_state", getView().getStringExtra("status"));
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.host.example/api/mobile/")
                .setTag("send/allInfo")
                .addParams(params)
                .setPost()
                .setPath("send/allInfo")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(callback);
    }

    /**
     * Fetches details for one template id or two comma-joined ids and passes the matches to
     * modifyTempDialog. showModifyTemplate creates that dialog before calling here. Unlike the
     * list loaders, this passes true as the third showLoading argument.
     */
    public void loadTemplateInfo(String tids) {
        HttpRequest.cancelByTag("template/templateInfoChange");
        getView().showLoading("获取中...", false, true);

        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().hideLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().hideLoading();
                getView().showToast("短信模板获取失败");
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                // The data arrives as a raw JSON string (see parseData) and is read with org.json;
                // the template array inside it is then parsed with Gson.
                if (result == null || !result.isSuccessfully() || StringUtils.isEmpty(result.getData())) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取详情失败");
                    }
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result.getData());
                    if (jsonObject.has("template")) {
                        Type type = new TypeToken<ArrayList<HttpTemplateDetailResult.TempletDetail>>() {
                        }.getType();
                        List<HttpTemplateDetailResult.TempletDetail> detailList = CommonUtils.getLenientGson().fromJson(jsonObject.getString("template"), type);
                        if (detailList != null && detailList.size() > 0) {
                            HttpTemplateResult.Templet smsResult = null;
                            HttpTemplateResult.Templet callResult = null;
                            for (int i = 0; i < detailList.size(); i++) {
                                if (detailList.get(i) == null)
                                    continue;
                                // Each detail is matched to the SMS template first and to the call
                                // template only otherwise. When both share an id, only the SMS
                                // slot is filled: SMS and call both "7" give smsResult set and
                                // callResult null. A null template is compared against an empty
                                // id.
                                if (StringUtils.isEqual(detailList.get(i).getTid(), smsTemplet == null ? "" : smsTemplet.getTid())) {
                                    smsResult = HttpTemplateResult.Templet.copyTemplet(detailList.get(i), 1);
                                } else if (StringUtils.isEqual(detailList.get(i).getTid(), callTemplet == null ? "" : callTemplet.getTid())) {
                                    callResult = HttpTemplateResult.Templet.copyTemplet(detailList.get(i), 2);
                                }
                            }
                            // The dialog is updated only if at least one detail matched.
                            if (smsResult != null || callResult != null) {
                                modifyTempDialog.bindTemplets(smsResult, callResult);
                            }

                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the loading dialog was already hidden
                    // above, and no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("tid", tids);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.host.example/api/mobile/")
                .setTag("template/templateInfoChange")
                .addParams(params)
                .setPost()
                .setPath("template/templateInfoChange")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(callback);
    }

    /**
     * Refreshes the stored user record in the background. Every failure is silent and nothing here
     * touches the view.
     */
    public void loadUserInfo() {
        HttpRequest.cancelByTag("user/info");

        HttpSubscriber<HttpUserResult> userCallback = new HttpSubscriber<HttpUserResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                // A response without a token is ignored entirely, even when it carries info.
                if (result == null || result.getData() == null || StringUtils.isEmpty(result.getData().getToken())) {
                    return;
                }

                if (result.getData().getInfo() != null) {
                    // An existing record is updated in place, asynchronously, by its base id;
                    // otherwise a fresh record is filled through copyUserInfo.
                    UserInfoLitepal info = LitePal.findFirst(UserInfoLitepal.class);
                    if (info == null) {
                        info = new UserInfoLitepal();
                        info.copyUserInfo(result.getData().getInfo());
                    } else {
                        info.copyValue(result.getData().getInfo());
                        info.updateAsync(info.getBaseId()).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int i) {

                            }
                        });
                    }
                }

                // Notice settings are copied into a new NoticeSettingLitepal through copyNotice.
                if (result.getData().getNotice_setting() != null) {
                    NoticeSettingLitepal noticeSettingLitepal = new NoticeSettingLitepal();
                    noticeSettingLitepal.copyNotice(result.getData().getNotice_setting());
                }
            }

            @Override
            public HttpUserResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type userRestype = new TypeToken<HttpUserResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(json, userRestype);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> userParams = new HashMap<>();
        // is_new is always sent as 1.
        userParams.put("is_new", 1);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.host.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(userParams)
                .setPost()
                .setPath("user/info")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(userCallback);
    }

    /**
     * Builds the shared lists and the adapter, then picks the row source. A sendId extra loads
     * send/allInfo, an id extra loads send/mergeAgain, and otherwise the cached list from
     * FieldFilter is used; with none of these the activity finishes. sendId wins when both extras
     * are set.
     */
    public void initView() {
        // repeatSendResult wraps displayList itself rather than a copy, so both always see the
        // same rows after each tab change.
        repeatSendResult = new HttpRepeatSendResult();
        displayList = new ArrayList<>();
        repeatSendResult.setInfo(new HttpRepeatSendResult.RepeatSendResult());
        repeatSendResult.getInfo().setList(displayList);
        normalList = new ArrayList<>();
        allList = new ArrayList<>();
        thirdPartyList = new ArrayList<>();

        adapter = new MultiTypeAdapter();
        adapter.register(HttpRepeatSendResult.ListBean.class, new ListSendDetailAdapter());
        // setItems binds this same displayList, so refreshTabList only has to call
        // notifyDataSetChanged after refilling it.
        adapter.setItems(displayList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        getView().getTextView(2).setText("立即发送(" + displayList.size() + ")");

        String sendId = getView().getStringExtra("sendId");
        String id = getView().getStringExtra("id");
        if (!StringUtils.isEmpty(sendId)) {
            fromSendId = true;
            loadSendAllInfo();
            // Pull-to-refresh repeats the same loader as the first load.
            getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    loadSendAllInfo();
                }
            });
        } else if (!StringUtils.isEmpty(id)) {
            loadMergeAgain();
            getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    loadMergeAgain();
                }
            });
        } else if (!StringUtils.isEmpty(FieldFilter.getInstance().getCachedSendList())) {
            String cache = FieldFilter.getInstance().getCachedSendList();
            Type type = new TypeToken<ArrayList<HttpRepeatSendResult.ListBean>>() {
            }.getType();
            // A cache that parses to null or to an empty list closes the screen.
            sendList = CommonUtils.getLenientGson().fromJson(cache, type);
            if (sendList == null || sendList.size() <= 0) {
                getView().getActivity().finish();
                return;
            }
            allList.clear();
            normalList.clear();
            thirdPartyList.clear();
            for (HttpRepeatSendResult.ListBean listBean : sendList) {
                if (listBean.getIs_third().equals("0")) {
                    normalList.add(listBean);
                } else if (listBean.getIs_third().equals("1")) {
                    thirdPartyList.add(listBean);
                }

                allList.add(listBean);
            }
            getView().getTextViews().get(0).setText(normalList.size() + "");
            getView().getTextViews().get(1).setText(thirdPartyList.size() + "");
            getView().getTextViews().get(2).setText(allList.size() + "");
            // A cached list has no server source to reload from, so refresh and load-more are
            // turned off.
            getView().getRefreshLayout().setEnableLoadMore(false);
            getView().getRefreshLayout().setEnableRefresh(false);

            if (normalList.size() > 0) {
                getView().getContainers().get(0).performClick();
            } else if (thirdPartyList.size() > 0) {
                getView().getContainers().get(1).performClick();
            }
            updateResultMarks();
        } else {
            getView().getActivity().finish();
        }


    }

    /**
     * Posts the newest pending template edit. Its params map must hold sid, name and title plus an
     * isSms or isCall key. The response data must be JSON with tid, content and num. A null or
     * empty stack is simply reset.
     */
    public void submitTemplateChange() {
        if (pendingEdits == null || pendingEdits.isEmpty()) {
            clearPendingEdits();
            return;
        }

        // Only one template change request runs at a time.
        HttpRequest.cancelByTag("template/tempChange");

        // pop takes the most recently pushed edit; older entries stay until a callback clears
        // them.
        Map<String, Object> params = pendingEdits.pop();

        getView().showLoading("提交中...", false, false);

        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                clearPendingEdits();
                getView().hideLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().hideLoading();
                clearPendingEdits();
                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("修改失败");
                } else {
                    getView().showToast(msg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // 还有未提交的修改时发出事件
                if (pendingEdits != null && !pendingEdits.isEmpty()) {
                    EventBus.getDefault().post(new SendReminderEvent(2, 1));
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                // A missing body clears all pending edits and reports failure.
                if (result == null || StringUtils.isEmpty(result.getData())) {
                    clearPendingEdits();
                    getView().hideLoading();
                    getView().showToast(result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result.getData());
                    // Both tid and content must be present. num is read with getInt, so a missing
                    // num raises JSONException and takes the catch path below, which clears the
                    // edits.
                    if (!jsonObject.has("tid") || !jsonObject.has("content")) {
                        clearPendingEdits();
                        getView().showToast("修改失败");
                        getView().hideLoading();
                        return;
                    }
                    // In mode 3, or in mode 2 with the switch on, a call template that shares the
                    // SMS template's id is updated too. It is updated first, while smsTemplet
                    // still holds the old id; otherwise the ids would already differ and the
                    // mirror would be skipped. For example, both ids "3" with a returned tid "9"
                    // leave both templates at "9".
                    if (params.containsKey("isSms")) {
                        if ((getView().getMode() == 3
                                || getView().getMode() == 2 && getView().getSwitchButton().isChecked())
                                && callTemplet != null && !StringUtils.isEmpty(callTemplet.getTid())
                                && StringUtils.isEqual(callTemplet.getTid(), smsTemplet.getTid())//如果是相同模板的情况下判断是同一组件，同时更改
                        ) {
                            // The name param becomes the signtag; sid and title are copied as
                            // given, and tid, content and num come from the response.
                            callTemplet.setSid(params.get("sid").toString());
                            callTemplet.setSigntag(params.get("name").toString());
                            callTemplet.setTitle(params.get("title").toString());
                            callTemplet.setTid(jsonObject.getString("tid"));
                            callTemplet.setContent(jsonObject.getString("content"));
                            callTemplet.setNum(jsonObject.getInt("num"));
                            applyCallTemplet(callTemplet);
                        }
                        smsTemplet.setSid(params.get("sid").toString());
                        smsTemplet.setSigntag(params.get("name").toString());
                        smsTemplet.setTitle(params.get("title").toString());
                        smsTemplet.setTid(jsonObject.getString("tid"));
                        smsTemplet.setContent(jsonObject.getString("content"));
                        smsTemplet.setNum(jsonObject.getInt("num"));
                        applySmsTemplet(smsTemplet);
                    } else if (params.containsKey("isCall")) {
                        if ((getView().getMode() == 3
                                || getView().getMode() == 2 && getView().getSwitchButton().isChecked())
                                && smsTemplet != null && !StringUtils.isEmpty(smsTemplet.getTid())
                                &&
                                StringUtils.isEqual(callTemplet.getTid(), smsTemplet.getTid())) {
                            smsTemplet.setSid(params.get("sid").toString());
                            smsTemplet.setSigntag(params.get("name").toString());
                            smsTemplet.setTitle(params.get("title").toString());
                            smsTemplet.setTid(jsonObject.getString("tid"));
                            smsTemplet.setContent(jsonObject.getString("content"));
                            smsTemplet.setNum(jsonObject.getInt("num"));
                            applySmsTemplet(smsTemplet);
                        }
                        callTemplet.setSid(params.get("sid").toString());
                        callTemplet.setSigntag(params.get("name").toString());
                        callTemplet.setTitle(params.get("title").toString());
                        callTemplet.setTid(jsonObject.getString("tid"));
                        callTemplet.setContent(jsonObject.getString("content"));
                        callTemplet.setNum(jsonObject.getInt("num"));
                        applyCallTemplet(callTemplet);
                    }
                    getView().hideLoading();
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                } catch (JSONException e) {
                    clearPendingEdits();
                    getView().showToast("修改失败");
                    getView().hideLoading();
                }
            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.host.example/api/mobile/")
                .setTag("template/tempChange")
                .addParams(params)
                .setPost()
                .setPath("template/tempChange")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(callback);
    }


    /**
     * position indexes repeatSendResult's list, which is displayList. Only numbers passing the
     * mobile or telephone check open the editor, with request code 23. nickName is added only with
     * a cid, group_name only with a gid, and localId only when the role is saved.
     */
    public void openCustomerModify(int position) {
        if (repeatSendResult == null || repeatSendResult.getInfo() == null || repeatSendResult.getInfo().getList() == null)
            return;
        if (repeatSendResult.getInfo().getList().size() <= position)
            return;
        HttpRepeatSendResult.ListBean listBean = repeatSendResult.getInfo().getList().get(position);
        if (!PhoneUtils.isMobile(listBean.getMobile()) && !PhoneUtils.isTelephone(listBean.getMobile()))
            return;
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity2.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", position);
        intent.putExtra("mobile", listBean.getMobile());
        // Without a role, only notify, pos and mobile go into the intent.
        if (listBean.getRole() != null) {
            if (!StringUtils.isEmpty(listBean.getRole().getCid())) {
                intent.putExtra("cid", listBean.getRole().getCid());
                if (!StringUtils.isEmpty(listBean.getRole().getNick_name())) {
                    intent.putExtra("nickName", listBean.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(listBean.getRole().getGid())) {
                intent.putExtra("gid", listBean.getRole().getGid());
                if (!StringUtils.isEmpty(listBean.getRole().getGroup_name())) {
                    intent.putExtra("group_name", listBean.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(listBean.getRole().getRemark())) {
                intent.putExtra("remark", listBean.getRole().getRemark());
            }

            if (listBean.getRole().isSaved()) {
                intent.putExtra("localId", listBean.getRole().getBaseId());
            }
        }
        getView().getActivity().startActivityForResult(intent, 23);
    }


    /**
     * Creates the stack on first use. Entries are later submitted newest first by
     * submitTemplateChange.
     */
    public void pushPendingEdit(Map<String, Object> params) {
        if (pendingEdits == null) {
            pendingEdits = new Stack<>();
        }
        pendingEdits.push(params);
    }

    /**
     * Checks the templates that the chosen mode needs, works out sendChannel, then opens
     * SendBottomDialog; the request itself waits for the dialog's confirm. selectedTab must
     * already be set, because its tag is read here.
     */
    public void onSendClick() {
        if (displayList == null || displayList.size() == 0) {
            getView().showToast("没有要发送的数据");
            return;
        }

        int mode = getView().getMode();
        String tag = selectedTab.getTag().toString();
        // Mode 2 needs a call template. It needs a separate SMS template only when the switch is
        // on and diffTemplate is set; with one template, doSend reuses the call id for SMS.
        if (mode == 2) {
            if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                getView().showToast("请选择群呼模板");
                return;
            }

            if (getView().getSwitchButton().isChecked() && diffTemplate && (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid()))) {
                getView().showToast("请选择短信模板");
                return;
            }
        } else if (mode == 3) {
            if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                getView().showToast("请选择短信模板");
                return;
            }

            if (diffTemplate && (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid()))) {
                getView().showToast("请选择群呼模板");
                return;
            }
        } else if (mode == 1) {
            if (tag.equals("0")) {
                if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                    getView().showToast("请选择短信模板");
                    return;
                }
            } else {
                if (thirdSmsTemplet == null || StringUtils.isEmpty(thirdSmsTemplet.getTid())) {
                    getView().showToast("请选择短信模板");
                    return;
                }
            }
        }

        // May be null; the mode 1 normal-tab branch then treats the priority as not set.
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);

        // Mode 2 gives channel 4 with the switch on and 3 without, and mode 3 gives 0. Mode 1 on
        // the normal tab uses the stored priority_wx, or 1 when it is -1 or there is no setting.
        // Mode 1 on any other tab gives 5. For example, mode 1, tag "0" and priority_wx 2 give
        // channel 2.
        if (mode == 2) {
            if (getView().getSwitchButton().isChecked()) {
                sendChannel = 4;
            } else {
                sendChannel = 3;
            }
        } else if (mode == 3) {
            sendChannel = 0;
        } else if (mode == 1) {
            if (tag.equals("0")) {
                int picePort = setting == null ? -1 : setting.getPriority_wx();
                if (picePort == -1) {
                    sendChannel = 1;
                } else {
                    sendChannel = picePort;
                }
            } else {
                sendChannel = 5;
            }
        }

        sendDialog = new SendBottomDialog(getView().getActivity(), sendChannel);
        sendDialog.showRepeatSend(mode, displayList, noType, smsTemplet, diffTemplate, callTemplet);
        // Confirm closes the dialog and sends with the wxfirst flag that the dialog reports.
        sendDialog.setOnConfirmListener((has, wxfirst) -> {
            sendDialog.dismiss();
            doSend(wxfirst);
        });
        sendDialog.setOnCancelListener(new SendBottomDialog.CancelListener() {
            @Override
            public void onCancel(int newChannel) {
                // Cancel stores the channel the dialog reports in sendChannel.
                sendChannel = newChannel;
            }
        });
        sendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null) {
                    android.view.WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getView().getActivity().getWindow().setAttributes(params);
                }
            }
        });
        // Dims the window to half opacity while the dialog is up; the dismiss listener restores
        // full opacity.
        android.view.WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(params);
    }

    /**
     * Builds and posts the send request from the current mode, tab, templates and rows. It relies
     * on onSendClick having checked the templates this mode reads. A call made while a send is
     * still in flight only shows a wait toast.
     */
    public void doSend(boolean wxfirst) {
        if (!HttpRequest.isIdle("send/sendIndex")) {
            getView().showToast("正在发送，请稍等...");
            return;
        }
        HttpRequest.cancelByTag("send/sendIndex");
        getView().showLoading("发送中，请稍等...", false, false);
        Map<String, Object> params = new HashMap<>();
        int mode = getView().getMode();
        String tag = selectedTab.getTag().toString();
        // Mode 2 example: with the switch on and one shared template with id "9", it sends
        // call_temp 9, sms_temp 9 and is_sms 1. With the switch off, only call_temp is sent.
        if (mode == 2) {
            params.put("call_temp", callTemplet.getTid());
            if (getView().getSwitchButton().isChecked()) {
                if (diffTemplate) {
                    params.put("sms_temp", smsTemplet.getTid());
                } else {
                    params.put("sms_temp", callTemplet.getTid());
                }
                params.put("is_sms", 1);
            }
        } else if (mode == 3) {//群呼加短信
            // Without diffTemplate, the SMS id is sent as call_temp too.
            params.put("sms_temp", smsTemplet.getTid());
            if (diffTemplate) {
                params.put("call_temp", callTemplet.getTid());
            } else {
                params.put("call_temp", smsTemplet.getTid());
            }
        } else {
            if (tag.equals("0")) {
                params.put("sms_temp", smsTemplet.getTid());
            } else {
                params.put("sms_temp", thirdSmsTemplet.getTid());
            }
            params.put("wx_first", wxfirst ? 1 : 0);
        }

        // is_third is 0 only for the normal tab; the third-party tab and the all tab both send 1.
        if (tag.equals("0")) {
            params.put("is_third", 0);
        } else {
            params.put("is_third", 1);
        }

        // no_start is the first non-empty send number among the shown rows, and no_type falls back
        // to 0 when there is none. For example, send numbers "", "A12", "A13" give no_start "A12"
        // and no_type equal to noType. All empty give no_start "" and no_type 0.
        int finalType = noType;
        String noStart = "";
        boolean isCanSortable = false;
        for (HttpRepeatSendResult.ListBean bean : displayList) {
            if (!TextUtils.isEmpty(bean.getSend_no())) {
                isCanSortable = true;
                noStart = bean.getSend_no();
                break;
            }
        }
        if (!isCanSortable) {
            finalType = 0;
        }
        params.put("no_type", finalType);
        params.put("no_start", noStart);
        // send_type carries the mode as read from the view.
        params.put("send_type", mode);
        params.put("is_repeat", "1");
        params.put("is_draft", 0);

        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().hideLoading();
                getView().showToast("发送取消");
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().hideLoading();
                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("发送失败");
                } else {
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                // A response flagged for verification opens the real-name dialog with the server
                // message and skips all other handling.
                if (result != null && result.isNeedVerify()) {
                    AuthLauncher.showRealNameDialog(getView().getActivity(), result.getMessage());
                    return;
                }
                if (result == null || StringUtils.isEmpty(result.getData())) {
                    getView().showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "发送失败" : result.getMessage());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result.getData());
                    // Success needs a JSON body with an id; otherwise the body's message, if any,
                    // is shown. On success the mode is stored, and refreshTabList preselects it
                    // the next time the normal tab opens.
                    if (!jsonObject.has("id")) {
                        getView().showToast(jsonObject.has("message") ? jsonObject.getString("message") : "发送失败");
                        return;
                    }
                    // 提交成功之后缓存发送方式
                    SpHelper.getInstance(AppConstants.SP_NAME_SEND, Context.MODE_PRIVATE).putInt(AppConstants.SP_KEY_SEND_TYPE, mode);
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                    if (fromSendId) {//号段、模板等设置存本地
                        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                        // Only a stored row that is already saved is updated; none is created
                        // here. LitePal's update does not write fields left at their Java default,
                        // so false flags are marked with setToDefault to get written. A noType of
                        // 2 also goes through setToDefault.
                        if (setting != null && setting.isSaved()) {
                            if (setting.getNoType() != noType) {
                                setting.setNoType(noType);
                                if (setting.getNoType() == 2) {
                                    setting.setToDefault("noType");
                                }
                            }

                            Gson gson = CommonUtils.getLenientGson();
                            // Mode 2 stores the call template and the double-template flag. With
                            // the switch on it also stores the SMS template, or a type-1 copy of
                            // the call template when both sides share one.
                            if (mode == 2) {
                                setting.setCallTemp(gson.toJson(callTemplet));
                                setting.setCallDoubleTemp(getView().getSwitchButton().isChecked() && diffTemplate);
                                if (!setting.isCallDoubleTemp()) {
                                    setting.setToDefault("isCallDoubleTemp");
                                }

                                if (getView().getSwitchButton().isChecked()) {
                                    setting.setCallFailSms(true);
                                    if (diffTemplate) {
                                        smsTemplet.setType(1);
                                        setting.setSmsTemp(gson.toJson(smsTemplet));
                                    } else {
                                        HttpTemplateResult.Templet templet = HttpTemplateResult.Templet.copyTemplet(callTemplet);
                                        templet.setType(1);
                                        setting.setSmsTemp(gson.toJson(templet));
                                    }
                                } else {
                                    setting.setCallFailSms(false);
                                    setting.setToDefault("isCallFailSms");
                                }
                            } else if (mode == 1 || mode == 3) {
                                if (tag.equals("0")) {
                                    if (smsTemplet != null && !StringUtils.isEmpty(smsTemplet.getTid())) {
                                        smsTemplet.setType(1);
                                        setting.setSmsTemp(gson.toJson(smsTemplet));
                                        if (mode == 3) {
                                            setting.setSmsAndCall(true);
                                            setting.setSmsDoubleTemp(diffTemplate);
                                            if (!setting.isSmsDoubleTemp()) {
                                                setting.setToDefault("isSmsDoubleTemp");
                                            }
                                            if (diffTemplate) {
                                                setting.setCallTemp(gson.toJson(callTemplet));
                                            } else {
                                                HttpTemplateResult.Templet templet = HttpTemplateResult.Templet.copyTemplet(smsTemplet);
                                                templet.setType(2);
                                                setting.setCallTemp(gson.toJson(templet));
                                            }

                                        } else {
                                            setting.setSmsAndCall(false);
                                            setting.setToDefault("isSmsAndCall");
                                        }
                                    }
                                } else {//三方模板
                                    if (thirdSmsTemplet != null && !StringUtils.isEmpty(thirdSmsTemplet.getTid())) {
                                        thirdSmsTemplet.setType(3);
                                        setting.setSmsTemp3(gson.toJson(thirdSmsTemplet));
                                    }
                                }

                            }

                            // All changes are written in one update by base id.
                            setting.update(setting.getBaseId());
                        }
                    }

                    // 另一个仓还有数据时询问是否继续发送
                    if (!(tag.equals("0") && thirdPartyList.isEmpty() || tag.equals("1") && normalList.isEmpty())) {
                        // On the all tab neither condition holds, so the question is shown there
                        // too.
                        MessageDialog message = new MessageDialog(getView().getActivity());
                        message.setCanceledOnTouchOutside(false);
                        message.setCancelable(false);
                        message.show(tag.equals("0") ? "普通件发送成功" : "三方件发送成功", tag.equals("0") ? "还有三方件尚未发送，是否发送？" : "还有普通件尚未发送，是否发送？", "取消", "确认", new MessageDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object object) {
                                message.dismiss();
                                object.toString();
                                if (String.valueOf(object).equals("0")) {//继续发未发送的
                                    // To send the other tab, the sent tab's list is emptied and
                                    // the other tab is selected, which refills displayList.
                                    // allList keeps every row, so the total count does not drop.
                                    normalList.clear();
                                    onTabSelected(getView().getContainers().get(1));
                                } else {
                                    thirdPartyList.clear();
                                    onTabSelected(getView().getContainers().get(0));
                                }
                                getView().getTextViews().get(0).setText(normalList.size() + "");
                                getView().getTextViews().get(1).setText(thirdPartyList.size() + "");
                                getView().getTextViews().get(2).setText(allList.size() + "");
                            }
                        }, new MessageDialog.CancelCallback() {
                            @Override
                            public void onCancel() {
                                // Cancel returns RESULT_OK with index 1 on the intent that started
                                // the activity and closes the screen, the same as when nothing is
                                // left to send.
                                Intent returnIntent = getView().getActivity().getIntent();
                                returnIntent.putExtra("index", 1);
                                getView().getActivity().setResult(Activity.RESULT_OK, returnIntent);
                                getView().getActivity().finish();
                            }
                        }, tag);
                        return;
                    }

                    Intent returnIntent = getView().getActivity().getIntent();
                    returnIntent.putExtra("index", 1);
                    getView().getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getView().getActivity().finish();
                } catch (JSONException e) {
                    // A body that is not JSON is logged and reported as a failed send.
                    e.printStackTrace();
                    getView().showToast("发送失败");
                }

            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };
        // send_all is the shown rows as JSON. It is built with a Gson that skips unnamed fields
        // and every field FieldFilter.shouldExclude rejects for the names ytable, stype and
        // listid.
        params.put("send_all", new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        if (f == null || f.getName() == null) return true;
                        return FieldFilter.shouldExclude(f.getName(), new String[]{"ytable", "stype", "listid"});
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create().toJson(displayList));
        params.put("is_new_sms_gateway", 1);//是否使用新网关 0否 1是
        params.put("is_new_third_bill", 1);//三方计费是否新版 0否 1是

        params.put("is_check_auth", 1);
        // The same map is handed to the callback and to the request.
        callback.setParams(params);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.host.example/newapi/mobile/")
                .setTag("send/sendIndex")
                .addParams(params)
                .setPost()
                .setPath("send/sendIndex")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(callback);
    }

    /**
     * Opens the mobile editor for a shown row. An out-of-range position does nothing, and rows
     * marked third-party are refused with a toast.
     */
    public void showModifyMobile(int position) {
        if (displayList == null || displayList.size() <= position)
            return;
        ModifyMobileDialog dialog = new ModifyMobileDialog(getView().getActivity());
        HttpRepeatSendResult.ListBean bean = displayList.get(position);
        if (bean.getIs_third().equals("1")) {
            getView().showToast("三方手机号不能修改");
            return;
        }
        dialog.show(bean.getMobile(), position);
    }

    /**
     * Collects the template ids the current mode uses and fetches their details for the edit
     * dialog; only the third-party tab is refused. The dialog is created once, cannot be closed by
     * back or an outside touch, and is reused.
     */
    public void showModifyTemplate() {
        if (selectedTab != null && selectedTab.getTag().toString().equals("1")) {
            getView().showToast("三方模板不允许修改");
            return;
        }
        if (modifyTempDialog == null) {
            modifyTempDialog = new ModifyTempDialog(getView().getActivity());
            modifyTempDialog.setCancelable(false);
            modifyTempDialog.setCanceledOnTouchOutside(false);
        }
        // Up to two ids are joined with a comma, SMS first in both mode 2 and mode 3. For example,
        // mode 3 with diffTemplate and ids "12" and "34" requests "12,34". Any mode other than 1,
        // 2 or 3 leaves the list empty, and nothing is requested.
        List<String> tids = new ArrayList<>(2);
        int mode = getView().getMode();
        if (mode == 2) {
            if (getView().getSwitchButton().isChecked() && diffTemplate) {
                if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                    getView().showToast("请先选择短信模板");
                    return;
                }
                tids.add(smsTemplet.getTid());
            }
            if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                getView().showToast("请输入群呼模板");
                return;
            }
            tids.add(callTemplet.getTid());

        } else if (mode == 3) {
            if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                getView().showToast("请先选择短信模板");
                return;
            }
            tids.add(smsTemplet.getTid());
            if (diffTemplate) {
                if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                    getView().showToast("请输入群呼模板");
                    return;
                }
                tids.add(callTemplet.getTid());
            }
        } else if (mode == 1) {
            if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                getView().showToast("请先选择短信模板");
                return;
            }
            tids.add(smsTemplet.getTid());
        }

        if (tids.size() == 1) {
            loadTemplateInfo(tids.get(0));
        } else if (tids.size() == 2) {
            loadTemplateInfo(tids.get(0) + "," + tids.get(1));
        }
    }

    /**
     * Shows the same/different template chooser just above container 3. The popup is built once;
     * later calls only sync the two buttons' selected state with diffTemplate. Either button sets
     * diffTemplate, runs updateTemplateVisibility again and closes the popup.
     */
    public void showSameTemplatePopup() {
        if (sameTemplatePopup == null) {
            sameTemplatePopup = new PopupWindow(getView().getActivity());
            sameTemplatePopup.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
                sameTemplatePopup.setBackgroundDrawable(drawable);
            } else {
                sameTemplatePopup.setBackgroundDrawable(null);
            }
            sameTemplatePopup.setOutsideTouchable(true);
            sameTemplatePopup.setFocusable(true);
            View popContentView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_same_template, null, false);
            // Measuring with 0, 0 passes unspecified specs, so the content reports its natural
            // height, which then becomes the popup height.
            popContentView.measure(0, 0);
            sameTemplatePopup.setHeight(popContentView.getMeasuredHeight());
            Button button1 = popContentView.findViewById(R.id.popupwindow_same_template_btn_same);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diffTemplate = false;
                    updateTemplateVisibility();
                    sameTemplatePopup.dismiss();
                }
            });
            Button button2 = popContentView.findViewById(R.id.popupwindow_same_template_btn_diff);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diffTemplate = true;
                    updateTemplateVisibility();
                    sameTemplatePopup.dismiss();
                }
            });
            // The initial selection follows diffTemplate at the time the popup is built.
            button1.setSelected(!diffTemplate);
            button2.setSelected(diffTemplate);
            sameTemplatePopup.setContentView(popContentView);
            sameTemplatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        android.view.WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
                        params.alpha = 1f;
                        getView().getActivity().getWindow().setAttributes(params);
                    }
                }
            });
        } else {
            Button button1 = sameTemplatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_same);
            Button button2 = sameTemplatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_diff);
            if (diffTemplate) {
                button1.setSelected(false);
                button2.setSelected(true);
            } else {
                button2.setSelected(false);
                button1.setSelected(true);
            }
        }
        // Dims the window to half opacity; the dismiss listener sets it back to 1.
        android.view.WindowManager.LayoutParams params2 = getView().getActivity().getWindow().getAttributes();
        params2.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(params2);
        // The popup's top is placed its own height above container 3's top edge. For example, a
        // container at y 1200 and a popup 300 px tall give y 900.
        int[] position = new int[2];
        getView().getContainer3().getLocationOnScreen(position);
        int popheight = sameTemplatePopup.getHeight();
        sameTemplatePopup.showAtLocation(getView().getContainer3(), Gravity.NO_GRAVITY, position[0], position[1] - popheight);
    }

    /**
     * Opens template management with request code 17. type is "1" or "2" on the normal tab and "3"
     * or "4" on the third-party tab, the same numbering as the Templet types. For example, tag "1"
     * with templateType "2" sends "4". On the all tab no type extra is set.
     */
    public void openTemplateManage(String templateType) {
        String tag = "0";
        if (selectedTab != null) {
            tag = selectedTab.getTag().toString();
        }
        Activity activity = getView().getActivity();
        Intent intent = new Intent(activity, TemplateManageActivity2.class);
        if (tag.equals("0") && templateType.equals("1")) {
            intent.putExtra("type", "1");
        } else if (tag.equals("0") && templateType.equals("2")) {
            intent.putExtra("type", "2");
        } else if (tag.equals("1") && templateType.equals("1")) {
            intent.putExtra("type", "3");
        } else if (tag.equals("1") && templateType.equals("2")) {
            intent.putExtra("type", "4");
        }

        // has_zt is added only when some third-party row's stype equals the ZT privacy type
        // string.
        if (tag.equals("1") && thirdPartyList != null) {
            boolean has_zt = false;
            for (HttpRepeatSendResult.ListBean listBean : thirdPartyList) {
                if (!TextUtils.isEmpty(listBean.getStype()) && listBean.getStype().equals(PrivacyMobileUtil.PrivacyType.PrivacyTypeZT.getStringPrivacyType())) {
                    has_zt = true;
                    break;
                }
            }
            if (has_zt) {
                intent.putExtra("has_zt", true);
            }
        }

        activity.startActivityForResult(intent, 17);
        activity.overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
    }

    /**
     * Redraws the list only when rows exist and the adapter has been built.
     */
    public void notifyListChanged() {
        if (repeatSendResult == null || repeatSendResult.getInfo() == null || repeatSendResult.getInfo().getList() == null || repeatSendResult.getInfo().getList().size() <= 0 || adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the normal call template and shows its title and content in text views 3 and 4. With
     * null it shows a placeholder instead, whose text depends on diffTemplate.
     */
    public void applyCallTemplet(HttpTemplateResult.Templet templet) {
        callTemplet = templet;
        if (templet != null) {
            getView().getTextView(3).setText(templet.getTitle());
            getView().getTextView(4).setText(templet.getContent());
        } else if (diffTemplate) {
            getView().getTextView(3).setText("选择群呼模版");
            getView().getTextView(4).setText("请选择群呼模版");
        } else {
            getView().getTextView(3).setText("选择发送模版");
            getView().getTextView(4).setText("请选择发送模版");
        }
    }

    /**
     * Uses the same two views as applyCallTemplet, so whichever ran last decides what they show.
     * refreshTemplateViews calls the one that matches the selected tab.
     */
    public void applyThirdCallTemplet(HttpTemplateResult.Templet templet) {
        thirdCallTemplet = templet;
        if (templet != null) {
            getView().getTextView(3).setText(templet.getTitle());
            getView().getTextView(4).setText(templet.getContent());
        } else if (diffTemplate) {
            getView().getTextView(3).setText("选择群呼模版");
            getView().getTextView(4).setText("请选择群呼模版");
        } else {
            getView().getTextView(3).setText("选择发送模版");
            getView().getTextView(4).setText("请选择发送模版");
        }
    }

    /**
     * Forwarded only while the edit dialog is showing; otherwise the call is ignored.
     */
    public void updateModifyTempContent(String callTitle, String content) {
        if (modifyTempDialog == null || !modifyTempDialog.isShowing())
            return;
        modifyTempDialog.setCallSign(callTitle, content);
    }

    /**
     * Sets which template views are visible for the current mode, then refreshes their text. Views
     * 0 and 1 hold the SMS template and views 3 and 4 the call template. Container 3 is also the
     * anchor of the chooser popup.
     */
    public void updateTemplateVisibility() {
        int mode = getView().getMode();
        if (mode == 2) {
            getView().getTextView(3).setVisibility(View.VISIBLE);
            getView().getTextView(4).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.VISIBLE);
            // In mode 2 the stored call-double setting is loaded once, on the first pass made with
            // the switch on.
            if (getView().getSwitchButton().isChecked() && callDoubleInit) {
                callDoubleInit = false;
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                if (setting != null) {
                    diffTemplate = setting.isCallDoubleTemp();
                }
            }

            // With the switch off only the call template shows; with it on, the SMS views follow
            // diffTemplate.
            if (getView().getSwitchButton().isChecked()) {
                getView().getContainer3().setVisibility(View.VISIBLE);
                if (diffTemplate) {
                    getView().getTextView(0).setVisibility(View.VISIBLE);
                    getView().getTextView(1).setVisibility(View.VISIBLE);
                } else {
                    getView().getTextView(0).setVisibility(View.GONE);
                    getView().getTextView(1).setVisibility(View.GONE);
                }
            } else {
                getView().getContainer3().setVisibility(View.GONE);
                getView().getTextView(0).setVisibility(View.GONE);
                getView().getTextView(1).setVisibility(View.GONE);
            }

        } else if (mode == 3) {
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
            // Mode 3 always shows the SMS views and shows the call views only when diffTemplate is
            // set.
            if (smsDoubleInit) {
                smsDoubleInit = false;
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                if (setting != null) {
                    diffTemplate = setting.isSmsDoubleTemp();
                }
            }
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);
            getView().getContainer3().setVisibility(View.VISIBLE);

            if (diffTemplate) {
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
            getView().getContainer3().setVisibility(View.GONE);
            getView().getTextView(3).setVisibility(View.GONE);
            getView().getTextView(4).setVisibility(View.GONE);
        }
        refreshTemplateViews();
    }

    /**
     * Cancels any open dialogs and drops the pending edits and the normal templates before the
     * base presenter tears down.
     */
    @Override
    public void onDestroy() {
        if (modifyTempDialog != null) {
            if (modifyTempDialog.isShowing()) {
                modifyTempDialog.cancel();
            }
            modifyTempDialog = null;
        }
        if (sendDialog != null) {
            if (sendDialog.isShowing()) {
                sendDialog.cancel();
            }
            sendDialog = null;
        }
        clearPendingEdits();
        callTemplet = null;
        smsTemplet = null;
        super.onDestroy();
    }

    /**
     * Same rule as updateModifyTempContent, but for the SMS side of the dialog.
     */
    public void updateModifyTempHint(String smsTitle, String content) {
        if (modifyTempDialog == null || !modifyTempDialog.isShowing())
            return;
        modifyTempDialog.setSmsSign(smsTitle, content);
    }

    /**
     * Stores the normal SMS template and shows it in text views 0 and 1. The null placeholder
     * names SMS only when diffTemplate is set in mode 2 or 3.
     */
    public void applySmsTemplet(HttpTemplateResult.Templet templet) {
        smsTemplet = templet;
        if (templet != null) {
            getView().getTextView(0).setText(templet.getTitle());
            getView().getTextView(1).setText(templet.getContent());
        } else if (diffTemplate && (getView().getMode() == 3 || getView().getMode() == 2)) {
            getView().getTextView(0).setText("选择短信模版");
            getView().getTextView(1).setText("请选择短信模版");
        } else {
            getView().getTextView(0).setText("选择发送模版");
            getView().getTextView(1).setText("请选择发送模版");
        }
    }

    /**
     * Third-party counterpart of applySmsTemplet; its null placeholder otherwise names third-party
     * templates.
     */
    public void applyThirdSmsTemplet(HttpTemplateResult.Templet templet) {
        thirdSmsTemplet = templet;
        if (templet != null) {
            getView().getTextView(0).setText(templet.getTitle());
            getView().getTextView(1).setText(templet.getContent());
        } else if (diffTemplate && (getView().getMode() == 3 || getView().getMode() == 2)) {
            getView().getTextView(0).setText("选择短信模版");
            getView().getTextView(1).setText("请选择短信模版");
        } else {
            getView().getTextView(0).setText("选择三方模版");
            getView().getTextView(1).setText("请选择三方模版");
        }
    }

    /*刷新发送内容栏*/
    public void refreshTemplateViews() {
        // Pushes the selected tab's templates into the views, choosing normal or third-party
        // fields by tag, with "0" used when no tab is selected yet. The call side shows in mode 2,
        // and in mode 3 only with diffTemplate. The SMS side shows in modes 1 and 3, and in mode 2
        // only with the switch on and diffTemplate.
        String tag = "0";
        if (selectedTab != null) {
            tag = selectedTab.getTag().toString();
        }
        int mode = getView().getMode();
        if (mode == 2) {
            if (tag.equals("0")) {
                applyCallTemplet(callTemplet);
            } else {
                applyThirdCallTemplet(thirdCallTemplet);
            }
            if (getView().getSwitchButton().isChecked() && diffTemplate) {
                if (tag.equals("0")) {
                    applySmsTemplet(smsTemplet);
                } else {
                    applyThirdSmsTemplet(thirdSmsTemplet);
                }
            }
        } else if (mode == 3) {
            if (tag.equals("0")) {
                applySmsTemplet(smsTemplet);
            } else {
                applyThirdSmsTemplet(thirdSmsTemplet);
            }
            if (diffTemplate) {
                if (tag.equals("0")) {
                    applyCallTemplet(callTemplet);
                } else {
                    applyThirdCallTemplet(thirdCallTemplet);
                }
            }
        } else if (mode == 1) {
            if (tag.equals("0")) {
                applySmsTemplet(smsTemplet);
            } else {
                applyThirdSmsTemplet(thirdSmsTemplet);
            }
        }


    }

    /*刷新TabView*/
    private void refreshTabList() {
        // Refills displayList from the list for the selected tab and sets up the panels. The all
        // tab hides both panels. The normal tab restores the last send mode saved by doSend. The
        // third-party tab hides radio buttons 1 and 2, leaving only the first, which is checked.
        String tag = "0";
        if (selectedTab != null) {
            tag = selectedTab.getTag().toString();
        }

        if (tag.equals("2")) {
            displayList.clear();
            displayList.addAll(allList);
            adapter.notifyDataSetChanged();
            getView().getContainer().setVisibility(View.GONE);
            getView().getContainer2().setVisibility(View.GONE);
        } else if (tag.equals("0")) {
            displayList.clear();
            displayList.addAll(normalList);
            adapter.notifyDataSetChanged();
            getView().getContainer().setVisibility(View.VISIBLE);
            getView().getRadioButtons().get(0).setChecked(true);
            getView().getRadioButtons().get(1).setVisibility(View.VISIBLE);
            getView().getRadioButtons().get(2).setVisibility(View.VISIBLE);

            // A missing or non-positive stored value falls back to mode 1.
            int modeFromSP = SpHelper.getInstance(AppConstants.SP_NAME_SEND, Context.MODE_PRIVATE).getInt(AppConstants.SP_KEY_SEND_TYPE);
            if (modeFromSP <= 0) {
                modeFromSP = 1;
            }

            getView().selectItem(modeFromSP);

            getView().getContainer2().setVisibility(View.VISIBLE);
            getView().getImageView().setImageResource(R.drawable.icon_modifytemp);
            refreshTemplateViews();
            updateResultMarks();
            getView().getTextView(2).setText("立即发送(" + displayList.size() + ")");
        } else if (tag.equals("1")) {
            displayList.clear();
            displayList.addAll(thirdPartyList);
            adapter.notifyDataSetChanged();
            getView().getContainer().setVisibility(View.VISIBLE);
            getView().getRadioButtons().get(0).setChecked(true);
            getView().getRadioButtons().get(1).setVisibility(View.GONE);
            getView().getRadioButtons().get(2).setVisibility(View.GONE);

            getView().getContainer2().setVisibility(View.VISIBLE);
            getView().getImageView().setImageResource(R.drawable.ic_tripartite_temp);
            refreshTemplateViews();
            updateResultMarks();
            getView().getTextView(2).setText("立即发送(" + displayList.size() + ")");
        }
    }

    /**
     * Changes the number on a shown row and redraws only that item. displayList holds the same
     * objects as the source lists, because addAll copies references, so the change is also seen in
     * normalList and allList.
     */
    public void updateMobile(String mobile, int index) {
        if (displayList == null || displayList.size() <= index) {
            return;
        }
        HttpRepeatSendResult.ListBean bean = displayList.get(index);
        bean.setMobile(mobile);
        updateResultMarks();
        adapter.notifyItemChanged(index);
    }
}
