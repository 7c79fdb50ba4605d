/*
 * Drives a screen that shows a list of pending third-party notification items and sends or drafts
 * them. `init` must run first. It builds the shared `repeatSend` model and the adapter over its
 * list, then loads that list with `loadAllInfo`. Row actions (delete, edit customer, edit mobile)
 * change the same list and refresh the send-count button. `showSendDialog` or `saveDraft` end in
 * `sendMessages`, which posts the whole list as JSON and on success finishes the activity with a
 * result. `listCount` remembers how many items the server returned, so `confirmExit` can tell
 * whether rows were deleted before leaving.
 */
package app.post.pull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.ModifyMobileDialog;
import com.prinonia.xbd.view.Dialog.SendBottomDialog;
import com.prinonia.xbd.view.adapters.ListThirdSendNotifyAdapter;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.HttpRepeatSendResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.AppConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import app.ui.main.base.BasePresenter;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.base.mvp.LifecycleView;
import app.verify.AuthLauncher;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.util.DateFormatter;
import app.util.SpHelper;
import app.view.SwitchListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class ThirdSendPresenter extends BasePresenter<SwitchListView, LifecycleView> {

    /**
     * Model shared by every method: its info list is the list the adapter was given in `init`.
     * Methods that touch it assume `init` already ran.
     */
    private HttpRepeatSendResult repeatSend;
    /**
     * Number type sent back to the server as `no_type`. It starts at 2 and is replaced by the
     * value from each successful load.
     */
    private int noType = 2;
    /**
     * Item count from the last successful load. It is reset to 0 after a successful send so
     * `confirmExit` stops asking to save.
     */
    private int listCount;
    private SendBottomDialog sendDialog;
    private MultiTypeAdapter adapter;
    /**
     * 立即 -> 0，定时 -> 1
     */
    private int sendType;

    /**
     * Style code for the bottom send dialog. `showSendDialog` sets it to 5, and the dialog's
     * cancel callback overwrites it with the state it reports.
     */
    private int dialogStyle = 1;
    /**
     * Template sent as `sms_temp` and shown in text views 0 and 1. It is set from the first load,
     * or later by `showTemplet`.
     */
    private volatile HttpTemplateResult.Templet smsTemplet;
    /**
     * Filled only on the first load alongside `smsTemplet`, tagged with type 4.
     */
    private volatile HttpTemplateResult.Templet callTemplet;

    public ThirdSendPresenter(SwitchListView view, LifecycleView baseView) {
        super(view, baseView);
    }

    /**
     * Fetches the item list for the id passed in the activity extras. The loading dialog is shown
     * only when no pull-to-refresh is running. Each callback ends whichever indicator is active:
     * it hides the dialog, or finishes the refresh.
     */
    public void loadAllInfo() {
        // Cancels any earlier request with the same tag, so repeated refreshes leave only the
        // newest response to update the list.
        HttpRequest.cancelByTag("send/allInfo");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("获取中...", false, false);
        }
        HttpSubscriber subscriber = new HttpSubscriber<HttpRepeatSendResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // Returns quietly when the screen is gone, so no view call is made on a finishing
                // activity.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                if (getView().getRefreshLayout().getState() == RefreshState.None) {
                    getView().hideLoading();
                } else {
                    getView().getRefreshLayout().finishRefresh(1);
                }
            }

            @Override
            public void showError(int errorCode, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                if (getView().getRefreshLayout().getState() == RefreshState.None) {
                    getView().hideLoading();
                } else {
                    getView().getRefreshLayout().finishRefresh(1);
                }
                // Falls back to a fixed failure toast when the error carries no message.
                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("获取失败");
                } else {
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpRepeatSendResult> r) {
                if (getView().getRefreshLayout().getState() == RefreshState.None) {
                    getView().hideLoading();
                } else {
                    getView().getRefreshLayout().finishRefresh(1);
                }
                // A missing body, a failed flag or a null list all count as failure. The server
                // message is shown if present, otherwise the generic toast, and the stored model
                // is left untouched.
                if (r == null || !r.isSuccessfully() || r.getData() == null || r.getData().getInfo() == null || r.getData().getInfo().getList() == null) {
                    if (r != null && !StringUtils.isEmpty(r.getMessage())) {
                        getView().showToast(r.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    return;
                }
                noType = r.getData().getInfo().getNo_type();
                repeatSend.copyRepeatSend(r.getData());
                List<HttpRepeatSendResult.ListBean> list = r.getData().getInfo().getList();
                // Saved for `confirmExit`. For example, a load of 5 items followed by 2 deletions
                // leaves 3 < 5, which triggers the save prompt.
                listCount = list == null ? 0 : list.size();
                updateResultMark();
                repeatSend.getInfo();
                // Templates are resolved only while both are still null, so a pull-to-refresh
                // never overrides a template the user has already picked.
                if (smsTemplet == null && callTemplet == null) {
                    HttpTemplateResult.Templet templateSms = null;
                    HttpTemplateResult.Templet templateCall = null;
                    // An SMS template in the response becomes type 3. When no call template comes
                    // with it, the SMS content is also reused as the type 4 call template.
                    if (r.getData().getInfo().getSms_temp() != null && !StringUtils.isEmpty(r.getData().getInfo().getSms_id())) {
                        templateSms = HttpTemplateResult.Templet.copyTemplet(r.getData().getInfo().getSms_id(), r.getData().getInfo().getSms_temp(), 3);
                        if (r.getData().getInfo().getCall_temp() != null && !StringUtils.isEmpty(r.getData().getInfo().getCall_id())) {
                        } else {
                            templateCall = HttpTemplateResult.Templet.copyTemplet(r.getData().getInfo().getSms_id(), r.getData().getInfo().getSms_temp(), 4);
                        }
                    }
                    // A call template in the response always becomes type 4. It also fills the SMS
                    // slot (type 3) when no SMS template was found.
                    if (r.getData().getInfo().getCall_temp() != null && !StringUtils.isEmpty(r.getData().getInfo().getCall_id())) {
                        templateCall = HttpTemplateResult.Templet.copyTemplet(r.getData().getInfo().getCall_id(), r.getData().getInfo().getCall_temp(), 4);
                        if (templateSms == null) {
                            templateSms = HttpTemplateResult.Templet.copyTemplet(r.getData().getInfo().getCall_id(), r.getData().getInfo().getCall_temp(), 3);
                        }
                    }
                    smsTemplet = templateSms;
                    callTemplet = templateCall;
                    refreshTemplet();
                    // A server `send_type` of 1 makes the view select item 1 when the templates
                    // are first set up.
                    if (r.getData().getInfo().getSend_type() == 1) {
                        getView().selectItem(1);
                    }
                }
                adapter.notifyDataSetChanged();
                refreshSendButton();
            }

            @Override
            public HttpRepeatSendResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpRepeatSendResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("id", getView().getStringExtra("id"));
        // Requests items with send state "0" for this record id.
        params.put("send_state", "0");
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("send/allInfo")
                .addParams(params)
                .setPost()
                .setPath("send/allInfo")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * Refreshes the cached user profile. The result is used only when it carries a non-empty
     * token. Errors and the success-view callback are ignored.
     */
    public void loadUserInfo() {
        HttpRequest.cancelByTag("user/info");
        HttpSubscriber<HttpUserResult> subscriber = new HttpSubscriber<HttpUserResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {

            }

            @Override
            public void showResult(HttpResult<HttpUserResult> r) {
                if (null == r || null == r.getData() || StringUtils.isEmpty(r.getData().getToken())) {
                    return;
                }
                // Reuses the first stored user row when one exists, copying values into it and
                // updating it asynchronously by its base id. Otherwise the row is built from the
                // response.
                if (r.getData().getInfo() != null) {
                    UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                    if (userInfoLitepal == null) {
                        userInfoLitepal = new UserInfoLitepal();
                        userInfoLitepal.copyUserInfo(r.getData().getInfo());
                    } else {
                        userInfoLitepal.copyValue(r.getData().getInfo());
                        userInfoLitepal.updateAsync(userInfoLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int i) {

                            }
                        });
                    }
                }
                if (r.getData().getNotice_setting() != null) {
                    NoticeSettingLitepal noticeSettingLitepal = new NoticeSettingLitepal();
                    noticeSettingLitepal.copyNotice(r.getData().getNotice_setting());
                }
            }

            @Override
            public void showError(int errorCode, String msg) {

            }

            @Override
            public HttpUserResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpUserResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("is_new", 1);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(params)
                .setPost()
                .setPath("user/info")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * Sets up the screen and must run before any other method, because it creates `repeatSend` and
     * `adapter`. The adapter is handed the very list object inside `repeatSend`, so changes made
     * through `repeatSend` show up after a notify call. It then starts the first load and makes
     * pull-to-refresh repeat that load.
     */
    public void init(int sendType) {
        this.sendType = sendType;
        repeatSend = new HttpRepeatSendResult();
        HttpRepeatSendResult.RepeatSendResult children = new HttpRepeatSendResult.RepeatSendResult();
        repeatSend.setInfo(children);
        List<HttpRepeatSendResult.ListBean> list = new ArrayList<>();
        repeatSend.getInfo().setList(list);
        adapter = new MultiTypeAdapter();
        adapter.register(HttpRepeatSendResult.ListBean.class, new ListThirdSendNotifyAdapter());
        adapter.setItems(repeatSend.getInfo().getList());
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        // Draws the button label with a count of 0 before any data arrives.
        refreshSendButton();
        getView().getStringExtra("id");
        loadAllInfo();
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadAllInfo();
            }
        });
    }

    /**
     * Ignores a null template or one without a tid, so the current selection stays in place.
     */
    public void selectTemplet(HttpTemplateResult.Templet templet) {
        if (templet == null || StringUtils.isEmpty(templet.getTid())) {
            return;
        }
        showTemplet(templet);
    }

    /**
     * Checks the same rules as the send dialog: the list must be non-empty, and mode 1 requires an
     * SMS template with a tid. It then sends with the draft flag set and WeChat-first off.
     */
    public void saveDraft() {
        if (repeatSend == null || repeatSend.getInfo() == null || repeatSend.getInfo().getList() == null || repeatSend.getInfo().getList().isEmpty()) {
            getView().showToast("没有要发送的数据");
            return;
        }
        if (getView().getMode() == 1 && (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid()))) {
            getView().showToast("请选择短信模板");
            return;
        }
        sendMessages(true, false);
    }

    /**
     * Opens the bottom confirm dialog over the current list. It uses the same empty-list and mode
     * 1 template checks as `saveDraft`.
     */
    public void showSendDialog() {
        if (repeatSend == null || repeatSend.getInfo() == null || repeatSend.getInfo().getList() == null || repeatSend.getInfo().getList().size() == 0) {
            getView().showToast("没有要发送的数据");
            return;
        }
        int mode = getView().getMode();
        if (mode == 1 && (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid()))) {
            getView().showToast("请选择短信模板");
            return;
        }
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        dialogStyle = 5;
        sendDialog = new SendBottomDialog(getView().getActivity(), dialogStyle);
        sendDialog.showRepeatSend(mode, repeatSend.getInfo().getList(), noType, smsTemplet, false, null);
        // Confirming dismisses the dialog and sends for real, passing along the dialog's
        // WeChat-first choice.
        sendDialog.setOnConfirmListener((confirmData, wxFirst) -> onSendConfirmed(confirmData, wxFirst));
        sendDialog.setOnCancelListener(new SendBottomDialog.CancelListener() {
            @Override
            public void onCancel(int state) {
                dialogStyle = state;
            }
        });
        // Restores full window opacity on any dismissal, which undoes the 0.5 dimming set below.
        sendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null) {
                    WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getView().getActivity().getWindow().setAttributes(lp);
                }
            }
        });
        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Only reached from the dialog listener, so `sendDialog` is non-null here.
     */
    private void onSendConfirmed(Object confirmData, boolean wxFirst) {
        sendDialog.dismiss();
        sendMessages(false, wxFirst);
    }

    /**
     * Posts the whole current list to the send endpoint, either as a real send or as a draft.
     * Callers must make sure the list is non-empty, because `no_start` reads item 0.
     */
    public void sendMessages(boolean isDraft, boolean wxFirst) {
        // While a request with this tag is still in flight, a second tap only shows a toast, so no
        // duplicate send is made.
        if (!HttpRequest.isIdle("send/sendIndex")) {
            getView().showToast("正在发送，请稍等...");
            return;
        }
        HttpRequest.cancelByTag("send/sendIndex");
        getView().showLoading(isDraft ? "正在保存，请稍等..." : "发送中，请稍等...", false, false);
        Map<String, Object> params = new HashMap<>();
        // Mode is read once here. The same value is sent as `send_type` and written to preferences
        // on success.
        int mode = getView().getMode();
        if (smsTemplet != null) {
            params.put("sms_temp", smsTemplet.getTid());
        }
        // wxFirst is sent as 1 or 0.
        params.put("wx_first", wxFirst ? 1 : 0);
        params.put("is_third", 1);
        params.put("no_type", noType);
        // Uses the first item's send number as the starting number, or an empty string when it has
        // none.
        if (repeatSend.getInfo().getList().get(0).getSend_no() == null) {
            params.put("no_start", "");
        } else {
            params.put("no_start", repeatSend.getInfo().getList().get(0).getSend_no());
        }
        params.put("send_type", mode );
        params.put("is_repeat", "0");
        // Defaults to a real send. The draft branch below overwrites this with 1.
        params.put("is_draft", 0);
        params.put("is_new_third_bill", 1);
        params.put("is_check_auth", 1);
        // The id comes from the activity intent, which is the same extra that `loadAllInfo` used.
        if (getView().getActivity().getIntent().hasExtra("id")) {
            params.put("id", getView().getActivity().getIntent().getStringExtra("id"));
        }
        if (isDraft) {
            params.put("is_draft", 1);
            // A stored send time is included only when it is positive. It is treated as seconds
            // and formatted to minute precision.
            if (repeatSend.getInfo().getSend_time() > 0) {
                params.put("tx_time", DateFormatter.formatMinuteFromSeconds(repeatSend.getInfo().getSend_time()));
            }
        }
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().hideLoading();
                getView().showToast("发送取消");
            }

            @Override
            public void showError(int errorCode, String msg) {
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
            public void showResult(HttpResult<String> r) {
                getView().hideLoading();
                // A response that needs verification opens the real-name dialog with the server
                // message, and nothing else happens.
                if (r != null && r.isNeedVerify()) {
                    AuthLauncher.showRealNameDialog(getView().getActivity(), r.getMessage());
                    return;
                }
                // An empty data string is a failure. The server message is preferred over the
                // generic toast.
                if (r == null || StringUtils.isEmpty(r.getData())) {
                    if (r != null && !StringUtils.isEmpty(r.getMessage())) {
                        getView().showToast(r.getMessage());
                    } else {
                        getView().showToast("发送失败");
                    }
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(r.getData());
                    // Success is judged by an `id` key in the returned JSON. A body without it
                    // shows its `message`, or the generic failure text.
                    if (jsonObject.has("id")) {
                        // save send type
                        SpHelper.getInstance(AppConstants.SP_FILE_NAME, Context.MODE_PRIVATE).putInt(AppConstants.KEY_SEND_TYPE, mode);
                        listCount = 0;
                        getView().showToast(StringUtils.isEmpty(r.getMessage()) ? "发送成功" : r.getMessage());
                        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                        // The chosen SMS template is saved as type 3 JSON, but only when a
                        // settings row already exists and is saved. No new row is created here.
                        if (settingLitepal != null && settingLitepal.isSaved()) {
                            int mode = getView().getMode();
                            Gson gson = CommonUtils.getLenientGson();
                            if (mode == 1) {
                                if (smsTemplet != null && !StringUtils.isEmpty(smsTemplet.getTid())) {
                                    smsTemplet.setType(3);
                                    settingLitepal.setSmsTemp3(gson.toJson(smsTemplet));
                                }
                            }
                            settingLitepal.update(settingLitepal.getBaseId());
                        }
                        Intent intent = getView().getActivity().getIntent();
                        // Hands the caller a result with `index` 1, plus `thirdDraft` 1 when this
                        // was a draft save, and then closes the screen.
                        if (isDraft) {
                            intent.putExtra("thirdDraft", 1);
                        }
                        intent.putExtra("index", 1);
                        getView().getActivity().setResult(Activity.RESULT_OK, intent);
                        getView().getActivity().finish();
                    } else {
                        String msg = jsonObject.has("message") ? jsonObject.getString("message") : "发送失败";
                        getView().showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().showToast("发送失败");
                }
            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };

        // Builds a serializer for the list that skips fields according to `FieldFilter` with the
        // three listed names. Fields with no name are always skipped.
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        if (f != null && f.getName() != null) {
                            return FieldFilter.isExcluded(f.getName(), new String[]{"ytable", "stype", "listid"});
                        }
                        return true;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .create();
        // The full list travels as one JSON string under `send_all`.
        params.put("send_all", gson.toJson(repeatSend.getInfo().getList()));
        // Attaches the same params to the subscriber as are sent in the request.
        subscriber.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("send/sendIndex")
                .addParams(params)
                .setPost()
                .setPath("send/sendIndex")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * 确认退出
     */
    public void confirmExit() {
        // Asks whether to save only when rows were removed since the last load. Saving runs
        // `saveDraft`, and declining just finishes the activity.
        if (repeatSend.getInfo().getList().size() < listCount) {
            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
            messageDialog.show("保存草稿", "您已经修改草稿，是否保存更改后的草稿？",
                    "不保存", "保存",
                    new MessageDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object data) {
                            saveDraft();
                        }
                    },
                    new MessageDialog.CancelCallback() {
                        @Override
                        public void onCancel() {
                            getView().getActivity().finish();
                        }
                    },
                    null);
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * Asks before deleting a row. The position is passed as the dialog's data and comes back to
     * `removeItem` on confirm.
     */
    public void deleteItem(int position) {
        // Out-of-range positions, negative ones included, are ignored without a dialog.
        if (repeatSend == null || repeatSend.getInfo() == null || repeatSend.getInfo().getList() == null || repeatSend.getInfo().getList().size() <= position || position < 0)
            return;
        HttpRepeatSendResult.ListBean item = (HttpRepeatSendResult.ListBean) adapter.getItems().get(position);
        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
        StringBuilder textBuilder = new StringBuilder();
        // The prompt names the send number and the mobile when present, joined by a comma. With
        // both it reads like `货号为[A1],手机号为[138...]`, and with neither it is just the bare
        // question.
        if (!StringUtils.isEmpty(item.getSend_no())) {
            textBuilder.append("货号为[");
            textBuilder.append(item.getSend_no());
            textBuilder.append("]");
        }
        if (!StringUtils.isEmpty(item.getMobile())) {
            if (textBuilder.length() > 0) {
                textBuilder.append(",");
            }
            textBuilder.append("手机号为[");
            textBuilder.append(item.getMobile());
            textBuilder.append("]");
        }
        messageDialog.show("提示", "确定删除" + textBuilder.toString(), "取消", "删除",
                (MessageDialog.ConfirmCallback) data -> removeItem(data),
                null,
                position);
    }

    /**
     * Acts only when the dialog returns an Integer position. It removes from the shared list,
     * animates that one row out, then updates the count on the button.
     */
    private void removeItem(Object data) {
        if (data instanceof Integer) {
            int position = Integer.parseInt(data.toString());
            repeatSend.getInfo().getList().remove(position);
            adapter.notifyItemRemoved(position);
            refreshSendButton();
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshSendButton() {
        // `sendType` 0 picks the first label and any other value picks the second. Both show the
        // current list size.
        if (sendType == 0) {
            getView().getTextView(2).setText("立即发送(" + repeatSend.getInfo().getList().size() + ")");
        } else {
            getView().getTextView(2).setText("定时发送(" + repeatSend.getInfo().getList().size() + ")");
        }
    }

    /**
     * Opens the customer editor for a row, for result with request code 23. Rows whose number is
     * neither a mobile nor a landline are skipped.
     */
    public void modifyCustomer(int pos) {
        if (repeatSend == null || repeatSend.getInfo() == null || repeatSend.getInfo().getList() == null || repeatSend.getInfo().getList().size() <= pos)
            return;
        HttpRepeatSendResult.ListBean listBean = repeatSend.getInfo().getList().get(pos);
        if (!PhoneUtils.isMobile(listBean.getMobile()) && !PhoneUtils.isLandline(listBean.getMobile()))
            return;
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity2.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", pos);
        intent.putExtra("mobile", listBean.getMobile());
        // A nickname is passed only together with a cid, and a group name only together with a
        // gid. The local id is passed only for a role that has been saved locally.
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
     * Rows marked third-party (`is_third` equal to "1") cannot have their number changed. Others
     * open the mobile dialog with the current number and the row position.
     */
    public void modifyMobile(int pos) {
        if (repeatSend == null || repeatSend.getInfo() == null || repeatSend.getInfo().getList() == null || repeatSend.getInfo().getList().size() <= pos)
            return;
        HttpRepeatSendResult.ListBean listBean = repeatSend.getInfo().getList().get(pos);
        if (listBean.getIs_third().equals("1")) {
            getView().showToast("三方手机号不能修改");
            return;
        }
        ModifyMobileDialog dialog = new ModifyMobileDialog(getView().getActivity());
        dialog.show(listBean.getMobile(), pos);
    }

    public void showThirdTemplateLocked() {
        getView().showToast("三方模板不允许修改");
    }

    /**
     * Mode 1 shows the template title and content views and hides the switch row, the container
     * and text views 3 and 4. Other modes leave visibility as it is. Either way the template text
     * is redrawn.
     */
    public void applyMode() {
        if (getView().getMode() == 1) {
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);
            getView().getContainer().setVisibility(View.GONE);
            getView().getTextView(3).setVisibility(View.GONE);
            getView().getTextView(4).setVisibility(View.GONE);
        }
        refreshTemplet();
    }

    /**
     * Always replaces the stored SMS template, even with null. Null shows placeholder text: modes
     * 2 and 3 get the SMS wording, and every other mode gets the third-party wording.
     */
    public void showTemplet(HttpTemplateResult.Templet templet) {
        this.smsTemplet = templet;
        if (templet != null) {
            getView().getTextView(0).setText(templet.getTitle());
            getView().getTextView(1).setText(templet.getContent());
        } else {
            if (getView().getMode() == 3 || getView().getMode() == 2) {
                getView().getTextView(0).setText("选择短信模版");
                getView().getTextView(1).setText("请选择短信模版");
            } else {
                getView().getTextView(0).setText("选择三方模版");
                getView().getTextView(1).setText("请选择三方模版");
            }
        }
    }

    /**
     * Redraws the view from the template already stored, without changing it.
     */
    public void refreshTemplet() {
        getView().getMode();
        showTemplet(smsTemplet);
    }

    /**
     * Writes the new number into the row, recomputes the result marks over the whole list, then
     * redraws only that row.
     */
    public void updateMobile(String newMobile, int pos) {
        if (repeatSend == null || repeatSend.getInfo() == null || repeatSend.getInfo().getList() == null || repeatSend.getInfo().getList().size() <= pos)
            return;
        repeatSend.getInfo().getList().get(pos).setMobile(newMobile);
        updateResultMark();
        adapter.notifyItemChanged(pos);
    }

    /**
     * Skips empty lists. Otherwise the `ListBean` helper recomputes the marks across all rows,
     * with its flag set to true.
     */
    private void updateResultMark() {
        if (repeatSend == null || repeatSend.getInfo() == null || repeatSend.getInfo().getList() == null || repeatSend.getInfo().getList().size() == 0)
            return;
        HttpRepeatSendResult.ListBean.updateResultMark(repeatSend.getInfo().getList(), true);
    }

    /**
     * Walks the map in insertion order and takes the first entry whose value contains the search
     * text. It returns the part of that key before the first `%_%`. For example, key `12%_%a` with
     * value `abc` and search `b` gives `12`. A null or empty map, an empty search or no match all
     * give null.
     */
    public String findKeyByValue(LinkedHashMap<String, String> map, String searchValue) {
        if (map == null || map.size() == 0 || StringUtils.isEmpty(searchValue)) return null;
        String foundKey = null;

        for (String key : map.keySet()) {

            if (map.get(key).contains(searchValue)) {
                foundKey = key.split("%_%")[0];
                break;
            }

        }
        return foundKey;
    }
}
