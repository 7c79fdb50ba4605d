/*
 * Drives a screen that sends a list of parcel stages right away, choosing an SMS template, a
 * group-call template, or both. The constructor loads the stages from the cache into a
 * RecyclerView. The current templates live in smsTemplet and callTemplet and are shown in view
 * text items 0/1 and 3/4. getSendMode() (1 SMS, 2 group call, 3 both) and the doubleTemplet flag
 * decide which templates are required, shown and posted. To send, showSendDialog checks the
 * templates and opens SendBottomDialog, whose confirm runs onSendConfirmed and then send; on
 * success the settings are saved to LitePal and the send-record screen opens. Template edits are
 * queued with pushParams and submitted one at a time by submitTemplateChange.
 */
package app.post.pull;

import android.app.Activity;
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
import android.widget.PopupWindow;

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
import com.prinonia.xbd.view.ui.post.bean.HttpStageResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateDetailResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;

import app.AppConstants;
import app.common.CacheAdapter;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.main.core.ui.base.mvp.BaseView;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.ui.main.base.BasePresenter;
import app.net.callback.HttpCallback;
import app.util.SpHelper;
import app.verify.AuthLauncher;
import app.view.SwitchListView2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 立即发送阶段 — 短信/群呼模板管理、发送请求、弹窗管理。
 * 负责：模板获取/选择、多种发送弹窗、群呼和短信双模板切换、
 * 阶段编辑、用户客户关联、网络请求管理。
 */
public class SendStagePresenter extends BasePresenter<SwitchListView2, BaseView> {
    /** 是否是首次短信加载 */
    private boolean firstSmsLoad = true;
    /** 是否是首次群呼加载 */
    private boolean firstCallLoad = true;
    /** 单号类型 */
    private int noType = 2;
    /** 发送方式（传给发送底部弹窗） */
    private int sendType = 1;
    /** 是否为双模板模式 */
    private boolean doubleTemplet = false;
    /** 多步修改类操作的参数暂存栈 */
    private Stack<Map<String, Object>> paramStack;
    /** 阶段列表数据 */
    private List<PostStage> stages;
    /** 数据是否被修改 */
    private boolean dataChanged = false;
    /** 修改模板对话框 */
    private ModifyTempDialog modifyDialog;
    /** 发送底部弹窗 */
    private SendBottomDialog sendDialog;
    /** 多样式 RecyclerView 适配器 */
    private MultiTypeAdapter adapter;
    /** 相同模板判断弹窗 */
    private PopupWindow popupWindow;
    /** 当前短信模板（volatile 保证多线程可见性） */
    private volatile HttpTemplateResult.Templet smsTemplet;
    /** 当前群呼模板（volatile 保证多线程可见性） */
    private volatile HttpTemplateResult.Templet callTemplet;

    /**
     * 解析模板字符串为 LinkedHashMap。
     */
    private LinkedHashMap<String, String> parseTemplateMap(String data, Gson gson) {
        // Returns null for empty input. Otherwise it reads a JSON object of key to CustomerBean
        // list and keeps only keys whose list has entries. Each kept list is written back with the
        // caller's gson, and the LinkedHashMap keeps the key order. For example,
        // {"a":[{…}],"b":[]} yields a map holding only "a".
        if (TextUtils.isEmpty(data)) return null;
        // A separate lenient, null-serializing Gson is used only for reading here; the caller's
        // gson is what produces the stored values.
        Gson safeGson = new GsonBuilder().serializeNulls().setLenient().create();
        LinkedHashMap<String, List<CustomerBean>> tempMap = safeGson.fromJson(data, new TypeToken<LinkedHashMap<String, List<CustomerBean>>>() {
        }.getType());
        // Gson returns null for input such as a JSON null literal, so a non-empty string can still
        // give no map.
        if (tempMap == null) return null;
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (String key : tempMap.keySet()) {
            if (tempMap.get(key) != null && tempMap.get(key).size() > 0)
                map.put(key, gson.toJson(tempMap.get(key)));
        }
        return map;
    }

    /**
     * 初始化：从缓存加载阶段数据并绑定 RecyclerView。
     */
    private void init() {
        // The stage list comes only from the cached JSON string; nothing is fetched from the
        // network during construction.
        String stageData = CacheAdapter.getInstance().getStageData();
        if (!FieldFilter.isEmpty(stageData)) {
            stages = CommonUtils.getLenientGson().fromJson(stageData, new TypeToken<ArrayList<PostStage>>() {}.getType());
            if (stages != null && stages.size() > 0) {
                // The loading indicator brackets only the result-mark pass, which runs just when
                // the cache yielded at least one stage.
                getView().showLoading("加载中...", false, false);
                updateResultMarks();
                getView().hideLoading();
            }
        }

        // Guarantees the adapter receives a list even when the cache was empty or parsed to null,
        // so later code can add to and count the same instance.
        if (stages == null) {
            stages = new ArrayList<>();
        }
        adapter = new MultiTypeAdapter();
        // The adapter holds the stages list itself, so editing an element in place and calling
        // notifyItemChanged is enough to redraw a row.
        adapter.register(PostStage.class, new ListSendStageAdapter());
        adapter.setItems(stages);
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        // Item text 2 carries the stage count in its label; with 5 cached stages it reads 立即发送(5),
        // and with an empty cache it reads 立即发送(0).
        if (stages == null)
            getView().getItemText(2).setText("立即发送(0)");
        else
            getView().getItemText(2).setText("立即发送(" + stages.size() + ")");
    }

    /**
     * 发送确认回调。
     *
     * @param isUseWxFirst 是否优先使用微信
     */
    private void onSendConfirmed(Object value, boolean isUseWxFirst) {
        // The bottom dialog is dismissed before the send starts, so its dismiss listener restores
        // the window alpha before the loading indicator appears; the value argument is not used.
        sendDialog.dismiss();
        send(isUseWxFirst);
    }

    /** 更新阶段结果标记。 */
    private void updateResultMarks() {
        // An empty or missing list is skipped, so PostStage.updateResultMark only ever sees at
        // least one stage.
        if (stages == null || stages.size() == 0) return;
        PostStage.updateResultMark(stages);
    }

    /** 通过 Intent 结果返回父 Activity 并关闭自身。 */
    public void finishWithResult() {
        // The activity's own launch intent is reused as the result, and isChange
        // reports whether a stage was edited or a send succeeded.
        Intent intent = getView().getActivity().getIntent();
        intent.putExtra("isChange", dataChanged);
        getView().getActivity().setResult(Activity.RESULT_OK, intent);
        getView().getActivity().finish();
    }

    /** 取消所有网络请求。 */
    public void cancelRequests() {
        // Each tag matches one setTag used by the request methods; an edit started by editStage
        // uses stage/editInfo and is cancelled only when editStage runs again.
        HttpRequest.cancelByTag("template/getDeft");
        HttpRequest.cancelByTag("send/sendIndex");
        HttpRequest.cancelByTag("template/templateInfoChange");
        HttpRequest.cancelByTag("template/tempChange");
        HttpRequest.cancelByTag("user/info");
    }

    /** 清空网络请求参数暂存栈。 */
    public void clearParamStack() {
        // The stack is cleared and then dropped; pushParams recreates it on the next push. The
        // success and error paths of submitTemplateChange call this, which discards any maps still
        // queued.
        if (paramStack != null) paramStack.clear();
        this.paramStack = null;
    }

    /**
     * 编辑阶段信息（提交到服务器）。
     *
     * @param data 要保存的阶段数据
     */
    public void editStage(PostStage data) {
        // Cancelling the earlier edit first means only the newest edit's response can change the
        // list.
        HttpRequest.cancelByTag("stage/editInfo");
        getView().showLoading("修改中...", false, false);
        HttpCallback requestCallback = new HttpCallback<HttpStageResult<String>>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // The activity may be gone or finishing by the time the response arrives, so the
                // UI is only touched while it is still alive; the same guard opens the other
                // callbacks in this class.
                if (getView() == null || getView().getActivity() == null ||
                        getView().getActivity().isFinishing()) return;
                getView().hideLoading();
            }

            @Override
            public void showError(int httpCode, String msg) {
                if (getView() == null || getView().getActivity() == null ||
                        getView().getActivity().isFinishing()) return;
                getView().hideLoading();
                // A blank server message is replaced by the generic 修改失败 text.
                msg = FieldFilter.isEmpty(msg) ? "修改失败" : msg;
                getView().showToast(msg);
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<String>> result) {
                // A response counts as applied only when it is successful and its data carries a
                // non-empty yid, which is used to find the edited row.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null || FieldFilter.isEmpty(result.getData().getYid())) {
                        getView().showToast(FieldFilter.isEmpty(result.getMessage()) ? "修改失败" : result.getMessage());
                    } else {
                        dataChanged = true;
                        // Linear search by yid: the matching list element receives the dialog's
                        // values through copyPostStage. Its send_no is rebuilt from strack and
                        // strano, so the row shows the new number without reloading.
                        for (int i = 0; i < stages.size(); i++) {
                            if (stages.get(i).getYid().equals(result.getData().getYid())) {
                                PostStage masterData = stages.get(i);
                                masterData.copyPostStage(data);
                                masterData.setSend_no(masterData.getStrack() + masterData.getStrano());
                                // Result marks are recomputed over the whole list before the
                                // single changed row is redrawn.
                                updateResultMarks();
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                // Loading is hidden on every outcome, and the server's message, or the default
                // text when it is blank, is shown.
                getView().hideLoading();
                getView().showToast(result != null && !FieldFilter.isEmpty(result.getMessage()) ?
                        result.getMessage() : "修改失败");
            }

            @Override
            public HttpStageResult<String> parseData(String s) {
                // An empty body yields null data, which showResult treats as a failed edit.
                if (!FieldFilter.isEmpty(s))
                    return CommonUtils.getLenientGson().fromJson(s, new TypeToken<HttpStageResult<String>>() {
                    }.getType());
                return null;
            }
        };
        // type is fixed at 2 here, and the other fields come straight from the edited stage.
        Map<String, Object> params = new HashMap<>();
        params.put("yid", data.getYid());
        params.put("type", 2);
        params.put("mobile", data.getMobile());
        params.put("mtype", data.getMtype());
        params.put("strack", data.getStrack());
        params.put("strano", data.getStrano());
        // The request is bound to the presenter's lifecycle and carries the tag that cancelByTag
        // uses above.
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("stage/editInfo")
                .addParams(params)
                .setPost()
                .setPath("stage/editInfo")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(requestCallback);
    }

    /**
     * 在模板 Map 中查找匹配的 KEY。
     */
    public String findTemplateKey(LinkedHashMap<String, String> map, String content) {
        // Returns the first key, in map order, whose value contains content as a substring. Only
        // the part of the key before the first "%_%" is returned. For example, key "A%_%B" gives
        // "A", and a key without the separator is returned whole. A null or empty map, or empty
        // content, gives null.
        if (map == null || map.size() == 0 || FieldFilter.isEmpty(content)) return null;
        for (String key : map.keySet()) {
            if (map.get(key).contains(content)) {
                String[] str = key.split("%_%");
                return str[0];
            }
        }
        return null;
    }

    /** 从 Litepal 设置中加载本地保存的短信/群呼模板。 */
    public void loadLocalTemplets() {
        // Only the first SettingLitepal row is read; with no row, or with both stored templates
        // empty, the current templates are left unchanged.
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null || (FieldFilter.isEmpty(settingLitepal.getSmsTemp()) &&
                FieldFilter.isEmpty(settingLitepal.getCallTemp())))
            return;
        HttpTemplateResult.Templet tempSms = null;
        HttpTemplateResult.Templet tempCall = null;
        Gson gson = CommonUtils.getLenientGson();
        if (!FieldFilter.isEmpty(settingLitepal.getSmsTemp())) {
            // Each stored template is parsed from JSON and then stamped with its slot type (1 SMS,
            // 2 call), whatever type the stored JSON held.
            tempSms = gson.fromJson(settingLitepal.getSmsTemp(), HttpTemplateResult.Templet.class);
            if (tempSms != null) tempSms.setType(1);
        }
        if (!FieldFilter.isEmpty(settingLitepal.getCallTemp())) {
            tempCall = gson.fromJson(settingLitepal.getCallTemp(), HttpTemplateResult.Templet.class);
            if (tempCall != null) tempCall.setType(2);
        }
        // 短信/群呼模板互相补充，确保两个都有模版显示
        if (tempSms != null && tempCall == null) {
            // When only one template was stored, a copyTemplet of it fills the other slot with its
            // own type, so both slots show a template.
            tempCall = HttpTemplateResult.Templet.copyTemplet(tempSms);
            tempCall.setType(2);
        } else if (tempCall != null && tempSms == null) {
            tempSms = HttpTemplateResult.Templet.copyTemplet(tempCall);
            tempSms.setType(1);
        }
        // The fields are assigned directly rather than through the setters; refreshTemplateViews
        // then writes their texts through refreshTemplateSelection.
        smsTemplet = tempSms;
        callTemplet = tempCall;
        refreshTemplateViews();
    }

    /**
     * 从服务器获取模板详情（用于修改模板弹窗）。
     *
     * @param tids 模板 ID（短信/群呼的 TID 逗号分隔拼接）
     */
    public void fetchTemplets(String tids) {
        // Only one detail request is kept in flight; a newer call cancels the pending one.
        HttpRequest.cancelByTag("template/templateInfoChange");
        getView().showLoading("获取中...", false, true);
        HttpCallback requestCallback = new HttpCallback<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null ||
                        getView().getActivity().isFinishing()) return;
                getView().hideLoading();
            }

            @Override
            public void showError(int httpCode, String msg) {
                if (getView() == null || getView().getActivity() == null ||
                        getView().getActivity().isFinishing()) return;
                getView().hideLoading();
                getView().showToast("短信模板获取失败");
            }

            @Override
            public void showResult(HttpResult<String> result) {
                // Loading is hidden first, so every branch below leaves the indicator closed.
                getView().hideLoading();
                if (result != null && result.isSuccessfully() && !FieldFilter.isEmpty(result.getData())) {
                    try {
                        // The data string must be a JSON object whose "template" entry is a JSON
                        // array of template details.
                        JSONObject json = new JSONObject(result.getData());
                        if (json.has("template")) {
                            Type type = new TypeToken<ArrayList<HttpTemplateDetailResult.TempletDetail>>() {
                            }.getType();
                            List<HttpTemplateDetailResult.TempletDetail> datas = CommonUtils.getLenientGson().fromJson(json.getString("template"), type);
                            if (datas != null && datas.size() > 0) {
                                HttpTemplateResult.Templet cloneSms = null;
                                HttpTemplateResult.Templet cloneCall = null;
                                for (int i = 0; i < datas.size(); i++) {
                                    HttpTemplateDetailResult.TempletDetail detail = datas.get(i);
                                    if (detail == null) continue;
                                    // Each detail is matched by tid against the current SMS
                                    // template first and only then against the call template. If
                                    // both templates share tid "7", the detail fills cloneSms only
                                    // and cloneCall stays null.
                                    if (smsTemplet != null && FieldFilter.isEqual(detail.getTid(), smsTemplet.getTid())) {
                                        cloneSms = HttpTemplateResult.Templet.copyTemplet(detail, 1);
                                    } else if (callTemplet != null && FieldFilter.isEqual(detail.getTid(), callTemplet.getTid())) {
                                        cloneCall = HttpTemplateResult.Templet.copyTemplet(detail, 2);
                                    }
                                }
                                // Nothing is bound when no detail matched either template.
                                // modifyDialog must already exist, which requestSelectedTemplets
                                // ensures before calling here.
                                if (cloneSms != null || cloneCall != null) {
                                    modifyDialog.bindTemplets(cloneSms, cloneCall);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, so the user sees no message in that
                        // case.
                        e.printStackTrace();
                    }
                } else {
                    getView().showToast(result != null && !FieldFilter.isEmpty(result.getMessage()) ?
                            result.getMessage() : "获取详情失败");
                }
            }

            @Override
            public String parseData(String s) {
                // The raw body is handed on unchanged; showResult parses getData() itself.
                return s;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tids); // 一个或两个模板ID，英文逗号分隔
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("template/templateInfoChange")
                .addParams(params)
                .setPost()
                .setPath("template/templateInfoChange")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(requestCallback);
    }

    /** 从服务器获取用户信息并保存。 */
    public void fetchUserInfo() {
        // Runs silently: it shows no loading indicator, no error text and no success text.
        HttpRequest.cancelByTag("user/info");
        HttpCallback requestCallback = new HttpCallback<HttpUserResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
            }

            @Override
            public void showError(int httpCode, String msg) {
            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                // Nothing is stored unless the response carries data with a non-empty token.
                if (result != null && result.getData() != null &&
                        !FieldFilter.isEmpty(result.getData().getToken())) {
                    if (result.getData().getInfo() != null) {
                        // An existing user row is overwritten with copyValue and updated
                        // asynchronously by its base id. With no row, a new UserInfoLitepal is
                        // filled through copyUserInfo.
                        UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
                        if (userInfo == null) {
                            userInfo = new UserInfoLitepal();
                            userInfo.copyUserInfo(result.getData().getInfo());
                        } else {
                            userInfo.copyValue(result.getData().getInfo());
                            userInfo.updateAsync(userInfo.getBaseId()).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                }
                            });
                        }
                    }
                    if (result.getData().getNotice_setting() != null) {
                        // The notice settings are copied into a freshly created
                        // NoticeSettingLitepal through copyNotice.
                        NoticeSettingLitepal notice = new NoticeSettingLitepal();
                        notice.copyNotice(result.getData().getNotice_setting());
                    }
                }
            }

            @Override
            public HttpUserResult parseData(String s) {
                if (!FieldFilter.isEmpty(s)) {
                    Type userResultType = new TypeToken<HttpUserResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(s, userResultType);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // The only request parameter is is_new = 1.
        params.put("is_new", 1);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(params)
                .setPost()
                .setPath("user/info")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(requestCallback);
    }

    /**
     * 显示阶段修改对话框。
     */
    public void showModifyDialog(final int pos) {
        // A position past the end of the list is ignored.
        if (stages == null || stages.size() <= pos) return;
        // The dialog is created in mode 1 and can be cancelled with back but not by touching
        // outside it.
        ModifyPutPostDialog dialog = new ModifyPutPostDialog(getView().getActivity(), 1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // The list is not touched here; editStage changes the row only after the server confirms
        // the edit.
        dialog.showStage("快递修改提醒", stages.get(pos), new ModifyPutPostDialog.StageConfirmListener() {
            @Override
            public void onStageConfirmed(PostStage data) {
                editStage(data);
            }
        });
    }

    /**
     * 提交暂存栈中的模板修改参数；请求完成后若栈中仍有参数，发事件通知。
     */
    public void submitTemplateChange() {
        // An empty or missing stack ends the operation and drops the stack.
        if (paramStack == null || paramStack.isEmpty()) {
            clearParamStack();
            return;
        }
        HttpRequest.cancelByTag("template/tempChange");
        // Stack order is last in, first out. If A then B were pushed, B is submitted now and A
        // stays queued; onComplete then posts SendReminderEvent(2, 1) so a listener can prompt for
        // the next change.
        Map<String, Object> params = paramStack.pop();
        getView().showLoading("提交中...", false, false);
        HttpCallback requestCallback = new HttpCallback<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null ||
                        getView().getActivity().isFinishing()) return;

                clearParamStack();
                getView().hideLoading();
            }

            @Override
            public void showError(int httpCode, String msg) {
                if (getView() == null || getView().getActivity() == null ||
                        getView().getActivity().isFinishing()) return;
                getView().hideLoading();
                clearParamStack();
                if (FieldFilter.isEmpty(msg))
                    getView().showToast("修改失败");
                else
                    getView().showToast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // 如果双模板还有暂存参数，发事件通知可以弹第二个弹窗
                if (paramStack != null && !paramStack.isEmpty())
                    EventBus.getDefault().post(new SendReminderEvent(2, 1));
            }

            @Override
            public void showResult(HttpResult<String> result) {
                if (result != null && !FieldFilter.isEmpty(result.getData())) {
                    try {
                        HttpTemplateResult.Templet templet;
                        JSONObject json = new JSONObject(result.getData());
                        // The send mode is read when the response arrives, not when the request
                        // was made.
                        int currentTempletType = getView().getSendMode();
                        // The response must carry both tid and content. num is read with getInt,
                        // so a missing num raises JSONException and ends in the failure branch.
                        if (json.has("tid") && json.has("content")) { // 更新本地 sms 或 call
                            // Which slot was edited is taken from the isSms or isCall marker that
                            // the caller put into the pushed map.
                            if (params.containsKey("isSms")) {
                                // When both templates are in use (mode 2 with the switch on, or
                                // mode 3) and the two slots share one tid, the other slot is
                                // replaced too, so they stay identical. For example, both slots
                                // hold "9", the SMS text is edited, and the server returns "12";
                                // both slots then hold "12".
                                if ((currentTempletType == 2 && getView().getSwitch().isChecked() || currentTempletType == 3)
                                        && doubleTemplet) { // 非双模板不用更新另外模板
                                    if (callTemplet != null && !FieldFilter.isEmpty(callTemplet.getTid()) &&
                                            FieldFilter.isEqual(callTemplet.getTid(), smsTemplet.getTid())) {
                                        templet = new HttpTemplateResult.Templet();
                                        templet.setTid(json.getString("tid"));
                                        templet.setContent(json.getString("content"));
                                        templet.setNum(json.getInt("num"));
                                        // The title comes from the request map rather than the
                                        // response, so every pushed map needs a title entry.
                                        templet.setTitle(params.get("title").toString());
                                        templet.setType(2);
                                        setCallTemplet(templet);
                                    }
                                }
                                // The edited slot is replaced in every successful case, through
                                // its setter, so its title and content views update at once.
                                templet = new HttpTemplateResult.Templet();
                                templet.setTid(json.getString("tid"));
                                templet.setContent(json.getString("content"));
                                templet.setNum(json.getInt("num"));
                                templet.setTitle(params.get("title").toString());
                                templet.setType(1);
                                setSmsTemplet(templet);
                            } else if (params.containsKey("isCall")) {
                                if ((currentTempletType == 2 && getView().getSwitch().isChecked() || currentTempletType == 3)
                                        && doubleTemplet) { // 非双模板不用更新另外模板
                                    if (callTemplet != null && !FieldFilter.isEmpty(callTemplet.getTid()) &&
                                            FieldFilter.isEqual(callTemplet.getTid(), smsTemplet.getTid())) {
                                        templet = new HttpTemplateResult.Templet();
                                        templet.setTid(json.getString("tid"));
                                        templet.setContent(json.getString("content"));
                                        templet.setNum(json.getInt("num"));
                                        templet.setTitle(params.get("title").toString());
                                        templet.setType(1);
                                        setSmsTemplet(templet);
                                    }
                                }
                                templet = new HttpTemplateResult.Templet();
                                templet.setTid(json.getString("tid"));
                                templet.setContent(json.getString("content"));
                                templet.setNum(json.getInt("num"));
                                templet.setTitle(params.get("title").toString());
                                templet.setType(2);
                                setCallTemplet(templet);
                            }
                            getView().hideLoading();
                            getView().showToast(FieldFilter.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                        } else {
                            clearParamStack();
                            getView().showToast("修改失败");
                            getView().hideLoading();
                        }
                    } catch (JSONException e) {
                        clearParamStack();
                        getView().showToast("修改失败");
                        getView().hideLoading();
                    }
                } else {
                    clearParamStack();
                    getView().hideLoading();
                    String text = null;
                    if (result != null) {
                        text = result.getMessage();
                    }
                    getView().showToast(!TextUtils.isEmpty(text) ? text : "修改失败");
                }
            }

            @Override
            public String parseData(String s) {
                return s;
            }
        };
        // The callback keeps the request map, the same map that addParams sends.
        requestCallback.setParams(params);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("template/tempChange")
                .addParams(params)
                .setPost()
                .setPath("template/tempChange")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(requestCallback);
    }

    /**
     * 打开客户编辑页面。
     *
     * @param mEdtPos 阶段在列表中的位置
     */
    public void openCustomerEdit(int mEdtPos) {
        // Nothing happens for a position past the end of the list or for a stage whose mobile
        // fails PhoneUtils.isMobile.
        if (stages == null || stages.size() <= mEdtPos) return;
        PostStage post = stages.get(mEdtPos);
        if (!PhoneUtils.isMobile(post.getMobile())) return;
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity2.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", mEdtPos);
        intent.putExtra("mobile", post.getMobile());
        // A nick name is passed only together with a cid, and a group name only together with a
        // gid. localId is sent when the role object is already saved locally.
        if (post.getRole() != null) {
            if (!FieldFilter.isEmpty(post.getRole().getCid())) {
                intent.putExtra("cid", post.getRole().getCid());
                if (!FieldFilter.isEmpty(post.getRole().getNick_name()))
                    intent.putExtra("nickName", post.getRole().getNick_name());
            }
            if (!FieldFilter.isEmpty(post.getRole().getGid())) {
                intent.putExtra("gid", post.getRole().getGid());
                if (!FieldFilter.isEmpty(post.getRole().getGroup_name()))
                    intent.putExtra("group_name", post.getRole().getGroup_name());
            }
            if (!FieldFilter.isEmpty(post.getRole().getRemark()))
                intent.putExtra("remark", post.getRole().getRemark());
            if (post.getRole().isSaved())
                intent.putExtra("localId", post.getRole().getBaseId());
        }
        // The editor is started for a result with request code 23.
        getView().getActivity().startActivityForResult(intent, 23);
    }

    /**
     * 将参数 Map 推入暂存栈。
     *
     * @param params 参数 Map
     */
    public void pushParams(Map<String, Object> params) {
        // The stack is created lazily because clearParamStack sets it to null.
        if (paramStack == null) {
            paramStack = new Stack<>();
        }
        paramStack.push(params);
    }

    /** 显示发送方式选择底部弹窗。 */
    public void showSendDialog() {
        // Sending needs at least one stage; this check also protects send, which reads the first
        // stage.
        if (stages == null || stages.size() == 0) {
            getView().showToast("没有要发送的数据");
            return;
        }
        int currentTempletType = getView().getSendMode();
        // In group-call mode, an SMS template is required only when the switch is on and two
        // templates are in use. With the switch on and a single template, a missing SMS template
        // passes, because send reuses the call template's tid for SMS.
        if (currentTempletType == 2) { // 群呼：群呼是必填项，开启补发短信且为双模板时短信也必填
            if (callTemplet == null || FieldFilter.isEmpty(callTemplet.getTid())) {
                getView().showToast("请选择群呼模板");
                return;
            } else if ((getView().getSwitch().isChecked() && doubleTemplet) &&
                    (smsTemplet == null || FieldFilter.isEmpty(smsTemplet.getTid()))) {
                getView().showToast("请选择短信模板");
                return;
            }
        } else if (currentTempletType == 3) { // 短信+群呼：短信必填，双模板时群呼也必填
            if (smsTemplet == null || FieldFilter.isEmpty(smsTemplet.getTid())) {
                getView().showToast("请选择短信模板");
                return;
            } else if (doubleTemplet && (callTemplet == null || FieldFilter.isEmpty(callTemplet.getTid()))) {
                getView().showToast("请选择群呼模板");
                return;
            }
        } else if (currentTempletType == 1) { // 短信：短信是必填项
            if (smsTemplet == null || FieldFilter.isEmpty(smsTemplet.getTid())) {
                getView().showToast("请选择短信模板");
                return;
            }
        }

        // 读取保存的优先级设置
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        if (currentTempletType == 2) { // 群呼
            if (getView().getSwitch().isChecked()) {
                sendType = 4; // 发送失败 补短信
            } else {
                sendType = 3; // 发送失败 不补短信
            }
        } else if (currentTempletType == 3) { // 短信+群呼
            sendType = 0;
        } else if (currentTempletType == 1) { // 短信：按保存的微信优先设置
            // A missing row or a stored priority of -1 both give sendType 1; any other stored
            // value is passed on as is.
            int priorityWx = setting == null ? -1 : setting.getPriority_wx();
            if (priorityWx == -1) {
                sendType = 1;
            } else {
                sendType = priorityWx;
            }
        }
        // A new dialog is built on every call, replacing the earlier reference, and it receives
        // the current stages and both template slots.
        sendDialog = new SendBottomDialog(getView().getActivity(), sendType);
        sendDialog.showTemplate(currentTempletType, stages, smsTemplet, doubleTemplet, callTemplet);
        sendDialog.setOnConfirmListener((value, isUseWxFirst) -> onSendConfirmed(value, isUseWxFirst));
        sendDialog.setOnCancelListener(new SendBottomDialog.CancelListener() {
            @Override
            public void onCancel(int sendType) {
                // The dialog's choice on cancel is kept, so the next dialog opens with it instead
                // of the default for the mode.
                SendStagePresenter.this.sendType = sendType;
            }
        });
        // Undoes the dimming applied at the end of this method; the view check covers a dismiss
        // that happens after the presenter dropped its view.
        sendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() == null) return;
                WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getView().getActivity().getWindow().setAttributes(lp);
            }
        });

        // The activity window is dimmed to half opacity while the dialog is up.
        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 发送阶段数据。
     *
     * @param isUseWxFirst 是否优先使用微信
     */
    public void send(boolean isUseWxFirst) {
        // 防止重复发送
        if (!HttpRequest.isIdle("send/sendIndex")) {
            // A send that is still running blocks a second one, so a double confirm posts only
            // once.
            getView().showToast("正在发送，请稍等...");
            return;
        }
        // The template tids below are read without null checks, so the templates that the mode
        // needs must be set; showSendDialog checks this before its confirm path reaches here.
        Map<String, Object> params = new HashMap<>();
        int currentTempletType = getView().getSendMode();
        if (currentTempletType == 2) { // 群呼
            params.put("call_temp", callTemplet.getTid());  // 群呼模板ID
            if (getView().getSwitch().isChecked()) { // 开启了补发短信
                // With the SMS fallback on, the SMS tid is the separate SMS template when two are
                // in use, and otherwise the call template's own tid.
                if (doubleTemplet) {
                    params.put("sms_temp", smsTemplet.getTid());// 短信模板ID
                } else { // 没有指定短信模板时使用群呼模板
                    params.put("sms_temp", callTemplet.getTid());// 短信模板ID
                }
                params.put("is_sms", 1); // 呼叫失败发短信
            }
        } else if (currentTempletType == 3) { // 短信+群呼
            // In mode 3, call_temp repeats the SMS tid unless two templates are in use.
            params.put("sms_temp", smsTemplet.getTid());// 短信模板ID
            if (doubleTemplet) {  // 要发送两个模板
                params.put("call_temp", callTemplet.getTid());  // 群呼模板ID
            } else { // 短信和群呼需要发送相同的模板
                params.put("call_temp", smsTemplet.getTid());  // 群呼模板ID
            }
        } else { // 短信
            // This branch covers mode 1 and any other mode value. wx_first is sent only here, as 1
            // or 0.
            params.put("sms_temp", smsTemplet.getTid());// 短信模板ID
            params.put("wx_first", isUseWxFirst ? 1 : 0); // 微信优先：0不是，1是
        }
        params.put("no_type", noType);  // 单号类型
        // The starting number is the first stage's send_no, so the list must not be empty.
        params.put("no_start", stages.get(0).getSend_no()); // 起始单号
        // getSendMode() is used throughout this class: 1 is SMS, 2 is group call, 3 is
        // SMS plus group call.
        params.put("send_type", currentTempletType); // 发送方式：1短信、2群呼、3短信+群呼
        params.put("is_draft", 0); // 是否为草稿发送
        // Any earlier finished request under this tag is cancelled before the new one is
        // registered.
        HttpRequest.cancelByTag("send/sendIndex");
        getView().showLoading("发送中,请稍等...", false, false);
        HttpCallback requestCallback = new HttpCallback<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null ||
                        getView().getActivity().isFinishing()) return;
                getView().hideLoading();
            }

            @Override
            public void showError(int httpCode, String msg) {
                if (getView() == null || getView().getActivity() == null ||
                        getView().getActivity().isFinishing()) return;
                getView().hideLoading();
                if (FieldFilter.isEmpty(msg))
                    getView().showToast("发送失败");
                else
                    getView().showToast(msg);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                // A response that asks for verification opens the real-name dialog and skips every
                // other branch.
                if (result != null && result.isNeedVerify()) {
                    AuthLauncher.showRealNameDialog(getView().getActivity(), result.getMessage());
                } else if (result == null || FieldFilter.isEmpty(result.getData())) {
                    getView().showToast(result != null && !FieldFilter.isEmpty(result.getMessage()) ?
                            result.getMessage() : "发送失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(result.getData());
                        // Only a data object containing "id" counts as sent; otherwise its own
                        // "message", or the default text, is shown.
                        if (json.has("id")) {
                            // 记住发送方式
                            SpHelper.getPreferences(AppConstants.PREF_NAME, 0)
                                    .put(AppConstants.KEY_SEND_TYPE, currentTempletType);
                            // 发送成功
                            getView().showToast(FieldFilter.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                            // 保存用户的设置（noType/sendNo、模板、开关状态）
                            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                            // Settings are written only when a stored row already exists; no row
                            // is created here.
                            if (setting != null && setting.isSaved()) {
                                int templetType = getView().getSendMode();
                                if (setting.getNoType() != noType) { // 更新 noType
                                    setting.setNoType(noType);
                                    if (setting.getNoType() == 2)
                                        setting.setToDefault("noType");
                                }
                                // When noType is 0 the stored number is cleared; otherwise the
                                // last stage's send_no is kept. With stages numbered 1001 to 1005,
                                // "1005" is stored.
                                if (noType == 0)
                                    setting.setSendNo("");
                                else if (stages != null && stages.size() > 0)
                                    setting.setSendNo(stages.get(stages.size() - 1).getSend_no());
                                // LitePal's update skips fields holding default values, so
                                // setToDefault is what writes an empty number or a false flag back
                                // to the row.
                                if (FieldFilter.isEmpty(setting.getSendNo()))
                                    setting.setToDefault("sendNo");
                                Gson gson = CommonUtils.getLenientGson();
                                // Group-call mode stores the call template and whether two
                                // templates were in effect. When the SMS fallback is on, it also
                                // stores either the real SMS template or a type-1 copy of the call
                                // template.
                                if (templetType == 2) { // 群呼
                                    setting.setCallTemp(gson.toJson(callTemplet));
                                    setting.setCallDoubleTemp(getView().getSwitch().isChecked() && doubleTemplet);
                                    if (!setting.isCallDoubleTemp())
                                        setting.setToDefault("isCallDoubleTemp");
                                    if (getView().getSwitch().isChecked()) { // 群呼异常补发短信
                                        setting.setCallFailSms(true);
                                        if (doubleTemplet) {
                                            // This sets type 1 on the live smsTemplet object
                                            // before it is serialized.
                                            smsTemplet.setType(1);
                                            setting.setSmsTemp(gson.toJson(smsTemplet));
                                        } else {
                                            HttpTemplateResult.Templet tempSms = HttpTemplateResult.Templet.copyTemplet(callTemplet);
                                            tempSms.setType(1);
                                            setting.setSmsTemp(gson.toJson(tempSms));
                                        }
                                    } else {
                                        setting.setCallFailSms(false);
                                        setting.setToDefault("isCallFailSms");
                                    }
                                } else if (templetType == 1 || templetType == 3) { // 短信和短信+群呼
                                    if (smsTemplet != null && !FieldFilter.isEmpty(smsTemplet.getTid())) {
                                        smsTemplet.setType(1);
                                        setting.setSmsTemp(gson.toJson(smsTemplet));
                                        if (templetType == 3) { // 短信+群呼
                                            setting.setSmsAndCall(true);
                                            setting.setSmsDoubleTemp(doubleTemplet);
                                            if (!setting.isSmsDoubleTemp())
                                                setting.setToDefault("isSmsDoubleTemp");
                                            if (doubleTemplet) {
                                                setting.setCallTemp(gson.toJson(callTemplet));
                                            } else {
                                                HttpTemplateResult.Templet tempCall = HttpTemplateResult.Templet.copyTemplet(smsTemplet);
                                                tempCall.setType(2);
                                                setting.setCallTemp(gson.toJson(tempCall));
                                            }
                                        } else {
                                            setting.setSmsAndCall(false);
                                            setting.setToDefault("isSmsAndCall");
                                        }
                                    }
                                }
                                // All changes are written in one update keyed by the row's base
                                // id.
                                setting.update(setting.getBaseId());
                            }
                            // this.params is the map given through setParams, so the JSON in
                            // send_all is the exact stage list that was posted; it goes out with
                            // PostMainEvent and is then released.
                            if (this.params != null) {
                                if (this.params.containsKey("send_all")) {
                                    // 将发送的数据随事件通知出去
                                    EventBus.getDefault().post(new PostMainEvent(MainActivity.REFRESH_POST_WHAT, this.params.get("send_all")));
                                }
                                this.params.clear();
                                this.params = null;
                            }
                            // The result carries index 1 in the launch intent with RESULT_OK;
                            // isChange is added only by finishWithResult, which this path does not
                            // call.
                            dataChanged = true;
                            // 返回结果并切换到第二页
                            Intent intent = getView().getActivity().getIntent();
                            intent.putExtra("index", 1);
                            getView().getActivity().setResult(Activity.RESULT_OK, intent);
                            // 跳转到发送记录界面
                            Intent intent2 = new Intent(getView().getActivity(), SendRecordActivity2.class);
                            getView().getActivity().startActivity(intent2);
                            getView().getActivity().finish();
                        } else {
                            getView().showToast(json.has("message") ?
                                    json.getString("message") : "发送失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A data string that is not valid JSON is logged and reported with the
                        // server message or the default failure text.
                        getView().showToast(result != null && !FieldFilter.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败");
                    }
                }
            }

            @Override
            public String parseData(String s) {
                return s;
            }
        };
        // This Gson serializes the stages and leaves out fields for which CacheAdapter.isExcluded
        // returns true, given the extra names ytable and yid. A field without a name is always
        // skipped.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f == null || f.getName() == null) return true;
                return CacheAdapter.isExcluded(f.getName(), false, new String[]{"ytable", "yid"});
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        // At most Constant.SEND_MAX_NUM stages go out per request; with N equal to that limit, a
        // list of N + 3 stages posts only the first N. The subList view is serialized at once,
        // before the list can change.
        if (stages.size() > Constant.SEND_MAX_NUM) {
            params.put("send_all", gson.toJson(stages.subList(0, Constant.SEND_MAX_NUM)));
        } else {
            params.put("send_all", gson.toJson(stages));
        }
        // Both flags are sent as 1 on every send.
        params.put("is_new_sms_gateway", 1);
        params.put("is_check_auth", 1);
        requestCallback.setParams(params);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("send/sendIndex")
                .addParams(params)
                .setPost()
                .setPath("send/sendIndex")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(requestCallback);
    }

    /** 请求选中的模板详情（供修改模板弹窗使用）。 */
    public void requestSelectedTemplets() {
        // The modify dialog is created once, cannot be cancelled, and is reused; fetchTemplets
        // binds the fetched details into it.
        if (modifyDialog == null) {
            modifyDialog = new ModifyTempDialog(getView().getActivity());
            modifyDialog.setCancelable(false);
            modifyDialog.setCanceledOnTouchOutside(false);
        }
        // The tids are collected SMS first, then call. fetchTemplets matches details by tid, so
        // the order does not affect which slot each detail fills.
        List<String> tids = new ArrayList<>(2);
        int currentTempletType = getView().getSendMode();
        if (currentTempletType == 2) { // 群呼
            if (getView().getSwitch().isChecked() && doubleTemplet) {
                if (smsTemplet == null || FieldFilter.isEmpty(smsTemplet.getTid())) {
                    getView().showToast("请先选择短信模板");
                    return;
                } else {
                    tids.add(smsTemplet.getTid());
                }
            }
            // In group-call mode the call template is always required, and its tid comes after any
            // SMS tid.
            if (callTemplet == null || FieldFilter.isEmpty(callTemplet.getTid())) {
                getView().showToast("请输入群呼模板");
                return;
            } else {
                tids.add(callTemplet.getTid());
            }
        } else if (currentTempletType == 3) { // 短信+群呼
            if (smsTemplet == null || FieldFilter.isEmpty(smsTemplet.getTid())) {
                getView().showToast("请先选择短信模板");
                return;
            } else {
                tids.add(smsTemplet.getTid());
            }
            if (doubleTemplet) {
                if (callTemplet == null || FieldFilter.isEmpty(callTemplet.getTid())) {
                    getView().showToast("请输入群呼模板");
                    return;
                } else {
                    tids.add(callTemplet.getTid());
                }
            }
        } else if (currentTempletType == 1) { // 短信
            if (smsTemplet == null || FieldFilter.isEmpty(smsTemplet.getTid())) {
                getView().showToast("请先选择短信模板");
                return;
            } else {
                tids.add(smsTemplet.getTid());
            }
        }
        // One tid is sent alone, and two are joined with a comma, for example "5,8". A mode
        // outside 1 to 3 collects none and sends no request.
        if (tids.size() == 1) {
            fetchTemplets(tids.get(0));
        } else if (tids.size() == 2) {
            fetchTemplets(tids.get(0) + "," + tids.get(1));
        }
    }

    /** 显示"相同模板"判断弹窗。 */
    public void showSameTemplatePopup() {
        // The popup and its listeners are built on the first call only; later calls just update
        // which button looks selected.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getView().getActivity());
            popupWindow.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            // Before API 23 a transparent drawable is set as the background, and from API 23 on
            // the background is cleared with null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
                popupWindow.setBackgroundDrawable(drawable);
            } else {
                popupWindow.setBackgroundDrawable(null);
            }
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            View mContentView = LayoutInflater.from(getView().getActivity())
                    .inflate(R.layout.popupwindow_same_template, null, false);
            // Measuring with UNSPECIFIED gives the content's natural height before the popup is
            // shown; that height is used below to place it.
            mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow.setHeight(mContentView.getMeasuredHeight());
            Button button = mContentView.findViewById(R.id.popupwindow_same_template_btn_same);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same button switches to a single shared template and the other button to
                    // two templates. Each redraws the template rows and closes the popup.
                    doubleTemplet = false;
                    refreshTemplateViews();
                    popupWindow.dismiss();
                }
            });
            Button button2 = mContentView.findViewById(R.id.popupwindow_same_template_btn_diff);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doubleTemplet = true;
                    refreshTemplateViews();
                    popupWindow.dismiss();
                }
            });
            // The initial selection follows doubleTemplet at build time; the else branch keeps it
            // current on later calls.
            button.setSelected(!doubleTemplet);
            button2.setSelected(doubleTemplet);
            popupWindow.setContentView(mContentView);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the window alpha that the dimming at the end of this method
                    // lowered.
                    if (getView() == null) return;
                    WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getView().getActivity().getWindow().setAttributes(lp);
                }
            });
        } else { // 刷新状态
            Button button = popupWindow.getContentView().
                    findViewById(R.id.popupwindow_same_template_btn_same);
            Button button2 = popupWindow.getContentView().
                    findViewById(R.id.popupwindow_same_template_btn_diff);
            if (doubleTemplet) {
                button.setSelected(false);
                button2.setSelected(true);
            } else {
                button2.setSelected(false);
                button.setSelected(true);
            }
        }
        // The popup is placed so its bottom edge meets the container's top: with the container at
        // screen y 800 and a popup 120 pixels high, it shows at y 680.
        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);
        int[] location = new int[2];
        getView().getContainer().getLocationOnScreen(location);
        int showHeight = popupWindow.getHeight();
        popupWindow.showAtLocation(getView().getContainer(), Gravity.NO_GRAVITY, location[0], location[1] - showHeight);
    }

    /** 通知列表适配器数据已变更。 */
    public void notifyAdapterChanged() {
        // A full refresh is skipped when the list is empty or the adapter was released in
        // onDestroy.
        if (stages != null && stages.size() > 0 && adapter != null)
            adapter.notifyDataSetChanged();
    }

    /** 设置短信模板（同步更新 UI）。 */
    public void setSmsTemplet(HttpTemplateResult.Templet smsTemplet) {
        // Items 0 and 1 hold the SMS title and content. When the SMS template is null, the
        // placeholder asks for an SMS template only when two templates are in use in mode 2 or 3;
        // otherwise it asks for a send template.
        this.smsTemplet = smsTemplet;
        if (smsTemplet != null) {
            getView().getItemText(0).setText(smsTemplet.getTitle());
            getView().getItemText(1).setText(smsTemplet.getContent());
        } else if (doubleTemplet && (getView().getSendMode() == 3 || getView().getSendMode() == 2)) {
            getView().getItemText(0).setText("选择短信模版");
            getView().getItemText(1).setText("请选择短信模版");
        } else {
            getView().getItemText(0).setText("选择发送模版");
            getView().getItemText(1).setText("请选择发送模版");
        }
    }

    /** 设置群呼模板（同步更新 UI）。 */
    public void setCallTemplet(HttpTemplateResult.Templet callTemplet) {
        // Items 3 and 4 hold the call title and content. When the call template is null, the
        // placeholder asks for a call template only when two templates are in use.
        this.callTemplet = callTemplet;
        if (callTemplet != null) {
            getView().getItemText(3).setText(callTemplet.getTitle());
            getView().getItemText(4).setText(callTemplet.getContent());
        } else if (doubleTemplet) {
            getView().getItemText(3).setText("选择群呼模版");
            getView().getItemText(4).setText("请选择群呼模版");
        } else {
            getView().getItemText(3).setText("选择发送模版");
            getView().getItemText(4).setText("请选择发送模版");
        }
    }

    /** 更新修改模板弹窗中的短信签名。 */
    public void updateModifyDialogSms(String sign, String content) {
        // The text is forwarded to the modify dialog only while it is showing.
        if (modifyDialog != null && modifyDialog.isShowing()) {
            modifyDialog.setCallSign(sign, content);
        }
    }

    /** 根据当前发送方式刷新所有模板视图的可见性和内容。 */
    public void refreshTemplateViews() {
        // Visibility comes from the send mode. The switch row appears only in mode 2, and the
        // container shows only when two templates can be chosen: mode 2 with the switch on, or
        // mode 3. The SMS rows show in modes 1 and 3, and in mode 2 only with the switch on and
        // two templates.
        int currentTempletType = getView().getSendMode();
        if (currentTempletType == 2) { // 群呼模式
            getView().getItemText(3).setVisibility(View.VISIBLE);
            getView().getItemText(4).setVisibility(View.VISIBLE);
            ((View) getView().getSwitch().getParent()).setVisibility(View.VISIBLE);
            // The stored double-template flag for group call is read once, and only after the
            // switch is first seen on. Later choices from the popup stay in memory and are not
            // overwritten.
            if (getView().getSwitch().isChecked() && firstCallLoad) {
                firstCallLoad = false;
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                if (setting != null) {
                    doubleTemplet = setting.isCallDoubleTemp();
                }
            }
            // With the switch off, only the call template rows stay visible.
            if (getView().getSwitch().isChecked()) {
                getView().getContainer().setVisibility(View.VISIBLE);
                if (doubleTemplet) { // 显示两个模板
                    getView().getItemText(0).setVisibility(View.VISIBLE);
                    getView().getItemText(1).setVisibility(View.VISIBLE);
                } else { // 显示一个模板
                    getView().getItemText(0).setVisibility(View.GONE);
                    getView().getItemText(1).setVisibility(View.GONE);
                }
            } else {
                getView().getContainer().setVisibility(View.GONE);
                getView().getItemText(0).setVisibility(View.GONE);
                getView().getItemText(1).setVisibility(View.GONE);
            }
        } else if (currentTempletType == 3) { // 短信+群呼模式
            getView().getItemText(0).setVisibility(View.VISIBLE);
            getView().getItemText(1).setVisibility(View.VISIBLE);
            // The stored double-template flag for mode 3 is read once, the first time this mode is
            // shown.
            if (firstSmsLoad) {
                firstSmsLoad = false;
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                if (setting != null) {
                    doubleTemplet = setting.isSmsDoubleTemp();
                }
            }
            ((View) getView().getSwitch().getParent()).setVisibility(View.GONE);
            getView().getContainer().setVisibility(View.VISIBLE);
            if (doubleTemplet) { // 显示两个模板
                getView().getItemText(3).setVisibility(View.VISIBLE);
                getView().getItemText(4).setVisibility(View.VISIBLE);
            } else { // 显示一个模板
                getView().getItemText(3).setVisibility(View.GONE);
                getView().getItemText(4).setVisibility(View.GONE);
            }
        } else if (currentTempletType == 1) { // 短信模式
            getView().getItemText(0).setVisibility(View.VISIBLE);
            getView().getItemText(1).setVisibility(View.VISIBLE);
            ((View) getView().getSwitch().getParent()).setVisibility(View.GONE);
            getView().getContainer().setVisibility(View.GONE);
            getView().getItemText(3).setVisibility(View.GONE);
            getView().getItemText(4).setVisibility(View.GONE);
        }
        // After visibility is settled, the texts are rewritten for the slots that are now active.
        refreshTemplateSelection();
    }

    /** 更新修改模板弹窗中的群呼签名。 */
    public void updateModifyDialogCall(String sign, String content) {
        // The sign and content are forwarded only while the modify dialog is showing.
        if (modifyDialog != null && modifyDialog.isShowing()) {
            modifyDialog.setSmsSign(sign, content);
        }
    }

    /** 根据当前发送方式显示已选中的模板内容。 */
    public void refreshTemplateSelection() {
        // Only the setters for the active slots are called, so the texts of hidden rows are left
        // as they were.
        int currentTempletType = getView().getSendMode();
        if (currentTempletType == 2) { // 群呼
            setCallTemplet(callTemplet);
            if (getView().getSwitch().isChecked()) {
                if (doubleTemplet) setSmsTemplet(smsTemplet);
            }
        } else if (currentTempletType == 3) { // 短信+群呼
            setSmsTemplet(smsTemplet);
            if (doubleTemplet) setCallTemplet(callTemplet);
        } else if (currentTempletType == 1) { // 短信
            setSmsTemplet(smsTemplet);
        }
    }

    @Override
    public void onDestroy() {
        // 防止对话框窗口泄漏：dismiss 并清除 Dialog 引用
        cancelRequests();
        // Requests are cancelled first, then the dialogs still on screen are closed and released,
        // so no response or window outlives the screen.
        if (modifyDialog != null) {
            if (modifyDialog.isShowing()) modifyDialog.cancel();
            modifyDialog = null;
        }
        if (sendDialog != null) {
            if (sendDialog.isShowing()) sendDialog.dismiss();
            sendDialog = null;
        }
        super.onDestroy();
        // The adapter gets an empty list before the stages are cleared, so it never points at the
        // list being emptied.
        if (adapter != null) {
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        if (stages != null) {
            stages.clear();
            stages = null;
        }
        clearParamStack();
        smsTemplet = null;
        callTemplet = null;
    }

    /**
     * 构造函数。
     *
     * @param view 视图接口
     * @param model 模型接口
     */
    public SendStagePresenter(SwitchListView2 view, BaseView model) {
        // init runs inside the constructor, so the view must already supply its activity, its
        // RecyclerView and item text 2.
        super(view, model);
        init();
    }
}
