/*
 * Drives a screen that lists pending send rows, lets the user pick an SMS template or fix a
 * recipient, and submits the whole list in one POST. setupList must run first: it builds the
 * sendResult holder, gives the adapter that holder's list, and calls loadSendInfo. loadSendInfo
 * fills the holder through copyRepeatSend and picks default templates from the reply.
 * showSendDialog checks that there are rows and a template, then opens a bottom dialog. Its
 * confirm callback calls sendMessages, which serializes the list into one parameter and finishes
 * the activity when the reply carries an id. Requests are keyed by tags: the load methods cancel
 * an earlier call with the same tag, while sendMessages refuses to start while one is still
 * running.
 */
package app.post.pull;

import android.app.Activity;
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
import com.prinonia.xbd.view.Dialog.ModifyMobileDialog;
import com.prinonia.xbd.view.Dialog.SendBottomDialog;
import com.prinonia.xbd.view.adapters.ListSendDetailAdapter;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.HttpRepeatSendResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.AppConstants;
import app.gson.CommonUtils;
import app.ui.main.base.BasePresenter;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.SwitchListView;
import app.util.SpHelper;
import app.verify.AuthLauncher;
import app.main.core.ui.base.mvp.BaseView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Widgets come from the SwitchListView through getView(): the recycler, the refresh layout, text
 * views picked by index, and the current mode. Methods other than setupList expect sendResult and
 * adapter to exist already.
 */
public class SendPresenter3 extends BasePresenter<SwitchListView, BaseView>{
    /**
     * Kept as a field so the confirm callback can dismiss the same dialog it came from.
     */
    private SendBottomDialog bottomDialog;

    /**
     * Holder for every row shown and sent. Reloads copy into it with copyRepeatSend instead of
     * replacing it, and setupList handed its list to the adapter.
     */
    private HttpRepeatSendResult sendResult;
    private MultiTypeAdapter adapter;
    /**
     * smsTemplet is what sendMessages sends as sms_temp. Both templates are written only on the
     * main flows here. loadSendInfo applies server defaults only while both are null.
     */
    private volatile HttpTemplateResult.Templet smsTemplet;
    private volatile HttpTemplateResult.Templet callTemplet;

    private int mode;
    /**
     * Starts at 2 and is replaced by the no_type of each successful load. It is passed to the
     * dialog and sent as no_type.
     */
    private int noType = 2; //单号类型
    /**
     * Set to 5 just before the dialog opens; the cancel listener then stores whatever type the
     * dialog reports.
     */
    private int dialogType = 1;

    public SendPresenter3(SwitchListView view, BaseView baseView) {
        super(view, baseView);
    }

    public void onSelected(int index) {
    }

    /**
     * 初始化
     */
    public void setupList(int mode) {
        // Creates an empty holder with an empty list so that guards elsewhere see size 0 rather
        // than null before the first load returns.
        this.mode = mode;
        sendResult = new HttpRepeatSendResult();
        sendResult.setInfo(new HttpRepeatSendResult.RepeatSendResult());
        sendResult.getInfo().setList(new ArrayList<>());
        adapter = new MultiTypeAdapter();
        adapter.register(HttpRepeatSendResult.ListBean.class, new ListSendDetailAdapter());
        // The adapter receives the holder's list object, so rows appear once the load fills it and
        // notifyDataSetChanged runs.
        adapter.setItems(sendResult.getInfo().getList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(
                getView().getActivity(), DividerItemDecoration.VERTICAL));

        // The send button starts with a count of 0. Each successful load rewrites it with the real
        // row count.
        getView().getTextView(2).setText("立即发送(0)");
        getView().getStringExtra("id");
        loadSendInfo();

        // Pull-to-refresh reruns the same load. loadSendInfo reads the refresh state to choose
        // between its own spinner and finishRefresh.
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSendInfo();
            }
        });
    }

    /**
     * 进入编辑
     */
    public void editCustomer(int pos) {
        // Returns silently when the list is missing or pos is at or past its end, so stale
        // positions do nothing.
        if (sendResult == null || sendResult.getInfo() == null
                || sendResult.getInfo().getList() == null || sendResult.getInfo().getList().size() <= pos) {
            return;
        }
        HttpRepeatSendResult.ListBean listBean = sendResult.getInfo().getList().get(pos);
        // Only rows whose number passes the mobile check or the landline check open the editor;
        // any other number is ignored.
        if (!(PhoneUtils.isMobile(listBean.getMobile()) || PhoneUtils.isPhone(listBean.getMobile()))) {
            return;
        }
        // Opens the customer editor for request code 23, marked as a notify edit and carrying the
        // row position and number.
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity2.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", pos);
        intent.putExtra("mobile", listBean.getMobile());
        if (listBean.getRole() != null) {
            // nickName is sent only together with a non-empty cid, and group_name only with a
            // non-empty gid, so the editor never gets a name without its id.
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
            // localId is added only when the role reports it is saved locally.
            if (listBean.getRole().isSaved())//表示该客户为本地的客户
                intent.putExtra("localId", listBean.getRole().getBaseId());
        }
        getView().getActivity().startActivityForResult(intent, 23);
    }

    public void onTempletSelected(HttpTemplateResult.Templet templet) {
        // A null template, or one with an empty tid, leaves the current selection unchanged.
        if (templet == null || StringUtils.isEmpty(templet.getTid())) return;
        showTemplet(templet);
    }

    public void showSendDialog() {
        if (sendResult == null || sendResult.getInfo() == null
                || sendResult.getInfo().getList() == null || sendResult.getInfo().getList().size() == 0) {
            getView().showToast("没有要发送的数据");
            return;
        }
        // Reads the live mode from the view, not the value stored in setupList.
        int mode = getView().getMode();
        // Every mode needs a chosen SMS template before the dialog opens; mode 1 also needs its tid.
        if (smsTemplet == null || (mode == 1 && StringUtils.isEmpty(smsTemplet.getTid()))) {
            getView().showToast("请选择短信模板");
            return;
        }
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        // Opens the dialog as type 5 with the current rows, noType and template.
        dialogType = 5;
        bottomDialog = new SendBottomDialog(getView().getActivity(), dialogType);
        bottomDialog.showRepeatSend(mode, sendResult.getInfo().getList(), noType, smsTemplet,
                false, null);
        bottomDialog.setOnConfirmListener(this::onSendConfirmed);
        bottomDialog.setOnCancelListener(new SendBottomDialog.CancelListener() {
            @Override
            public void onCancel(int type) {
                dialogType = type;
            }
        });
        // Dismissing the dialog in any way restores full window opacity. The null check covers a
        // dismiss that arrives after the view has detached.
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null) {
                    WindowManager.LayoutParams wl = getView()
                            .getActivity().getWindow().getAttributes();
                    wl.alpha = 1f;
                    getView()
                            .getActivity().getWindow().setAttributes(wl);
                }
            }
        });
        // Dims the activity to half opacity while the dialog is up; the dismiss listener above
        // undoes this.
        WindowManager.LayoutParams wl = getView().getActivity().getWindow().getAttributes();
        wl.alpha = 0.5f;//这句就是设置窗口里控件的透明度的．０.０全明１.０不明
        getView().getActivity().getWindow().setAttributes(wl);
    }

    /**
     * 点击立即发送
     *
     * @param wxFirst  是否选择微信优先
     */
    private void onSendConfirmed(Object sData, boolean wxFirst) {
        // The dialog is dismissed first, which also restores opacity, before the request starts.
        // sData is not used.
        bottomDialog.dismiss();
        sendMessages(false, wxFirst);
    }

    /**
     * 发送
     */
    public void sendMessages(boolean isSave, boolean wxFirst) {
        // If a send with this tag is still in flight, shows a wait toast and returns, so a double
        // tap cannot submit twice. When the tag is idle, cancelByTag clears anything left under
        // it.
        if (HttpRequest.isIdle("send/sendIndex")) {
            HttpRequest.cancelByTag("send/sendIndex");
        } else {
            getView().showToast("正在发送，请稍等...");
            return;
        }
        // The same method serves saving and sending; isSave changes only the loading text, and
        // this path always sends is_draft 0.
        getView().showLoading(isSave ? "正在保存，请稍等..." : "发送中，请稍等...", false, false);
        Map<String, Object> param = new HashMap<String, Object>();
        // The mode is captured now, so the success handler stores the mode that was submitted even
        // if the view changes afterwards.
        int type_ = getView().getMode();
        if (getView().getActivity().getIntent().hasExtra("id"))
            param.put("id", getView().getActivity().getIntent().getStringExtra("id"));
        // Precondition: smsTemplet is non-null and the list has at least one row. showSendDialog
        // checks both before reaching here.
        param.put("sms_temp", smsTemplet.getTid());
        param.put("wx_first", wxFirst ? 1 : 0);
        param.put("is_third", 1);
        param.put("no_type", noType);
        // no_start is the first row's send_no, or an empty string when that is null.
        if (sendResult.getInfo().getList().get(0).getSend_no() == null)
            param.put("no_start", "");
        else
            param.put("no_start", sendResult.getInfo().getList().get(0).getSend_no());
        param.put("send_type", type_);
        param.put("is_repeat", "0");
        param.put("is_draft", 0);
        param.put("is_new_third_bill", 1);//新三方账单形式
        param.put("is_check_auth", 1);
        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                // Callbacks may arrive after the activity closes; each UI path bails out when the
                // view or activity is gone or finishing.
                if (getView() == null || getView().getActivity() == null
                        || getView().getActivity().isFinishing())
                    return;
                getView().hideLoading();
                getView().showToast("发送取消");
            }

            @Override
            public void showError(int statusCode, String errorMsg) {
                if (getView() == null || getView().getActivity() == null
                        || getView().getActivity().isFinishing())
                    return;
                getView().hideLoading();
                if (StringUtils.isEmpty(errorMsg))
                    getView().showToast("发送失败");
                else
                    getView().showToast(errorMsg);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                // A reply that asks for verification opens the real-name dialog instead of
                // reporting success or failure.
                if (result != null && result.isNeedVerify()) {
                    AuthLauncher.showRealNameDialog(getView().getActivity(), result.getMessage());
                } else if (result == null || StringUtils.isEmpty(result.getData())) {
                    if (result == null || StringUtils.isEmpty(result.getMessage()))
                        getView().showToast("发送失败");
                    else
                        getView().showToast(result.getMessage());
                } else {
                    JSONObject object;
                    try {
                        // data is parsed as a JSON object, and the presence of an id key is the
                        // success test. For example, {"id":...} finishes the screen, while
                        // {"message":"x"} only shows "x". Unparseable data shows the failure
                        // toast.
                        object = new JSONObject(result.getData());
                        if (object.has("id")) {
                            // Stores the submitted mode in shared preferences under the send-type
                            // key.
                            SpHelper.getSp(AppConstants.spName, 0).put(
                                    AppConstants.sendType, type_);
                            getView().showToast(StringUtils.isEmpty(result.getMessage()) ?
                                    "发送成功" : result.getMessage());
                            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                            // For a saved settings row in mode 1 with a non-empty tid, the
                            // template is marked type 3 and stored as JSON in smsTemp3. The row is
                            // then updated by its base id whenever it is saved, even if nothing
                            // changed.
                            if (setting != null && setting.isSaved()) {
                                int dataType = getView().getMode();
                                Gson gson = CommonUtils.getLenientGson();
                                if (dataType == 1 && smsTemplet != null &&
                                        !StringUtils.isEmpty(smsTemplet.getTid())) {
                                    smsTemplet.setType(3);
                                    setting.setSmsTemp3(gson.toJson(smsTemplet));
                                }
                                setting.update(setting.getBaseId());//更新数据库
                            }
                            // Returns the launching intent with index 1 and RESULT_OK, then closes
                            // the screen.
                            Intent intent = getView().getActivity().getIntent();
                            intent.putExtra("index", 1);
                            getView().getActivity().setResult(Activity.RESULT_OK, intent);
                            getView().getActivity().finish();
                        } else {
                            getView().showToast(object.has("message") ?
                                    object.getString("message") : "发送失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showToast("发送失败");
                    }
                }
            }

            @Override
            public String parseData(String data) {
                // The reply body is passed through as a raw string; showResult does the JSON
                // parsing itself.
                return data;
            }
        };
        GsonBuilder gsonBuilder = new GsonBuilder();
        // This strategy applies to serialization only. A field is dropped when
        // FieldFilter.matchesAny finds its name among the three listed names, and also when its
        // attributes or name are null. Parsing elsewhere uses a separate lenient Gson.
        gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategy() {
            // 是否跳过指定的字段
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f != null && f.getName() != null)
                    return FieldFilter.matchesAny(f.getName(), new String[]{"ytable", "stype", "listid"});
                return true;
            }

            // 是否跳过指定的类类型
            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No class is excluded as a whole; filtering works by field name only.
                return false;
            }
        });
        Gson gson = gsonBuilder.create();

        // The whole row list travels as one JSON string in the send_all parameter, next to the
        // flat fields above.
        String bodyStr = gson.toJson(sendResult.getInfo().getList());
        param.put("send_all", bodyStr);
        // The same map is given to the subscriber and to the request builder.
        httpSubscriber.setParams(param);
        // The tag must match the one tested by isIdle above, or the double-submit guard stops
        // working. setLifecycle binds the call to the presenter's lifecycle.
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("send/sendIndex")
                .addParams(param)
                .setPost() //设置POST请求
                .setPath("send/sendIndex")
                .setLifecycle(getLifecycle())
                .build()
                .execute(httpSubscriber);
    }

    /**
     * 修改手机号
     */
    public void modifyMobile(int position) {
        if (sendResult == null || sendResult.getInfo() == null
                || sendResult.getInfo().getList() == null || sendResult.getInfo().getList().size() <= position) {
            return;
        }
        HttpRepeatSendResult.ListBean bean = sendResult.getInfo().getList().get(position);
        // Rows flagged is_third "1" keep their number; only the other rows open the edit dialog.
        if (bean.getIs_third().equals("1")) {
            getView().showToast("三方手机号不能修改");
            return;
        }
        ModifyMobileDialog modifyDialog =
                new ModifyMobileDialog(getView().getActivity());
        // The dialog receives the row position with the number. updateMobile takes the same
        // position to write a new number back.
        modifyDialog.show(bean.getMobile(), position);
    }

    /**
     * 提示三方模板不能修改
     */
    public void warnThirdPartyTemplateLocked() {
        getView().showToast("三方模板不允许修改");
    }

    /**
     * 应用界面状态
     */
    public void applyViewMode() {
        // Mode 1 shows the template title and body views and hides the switch row, the container
        // and text views 3 and 4. Other modes leave visibility as it is. Every mode then redraws
        // the template text.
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

    public void showTemplet(HttpTemplateResult.Templet templet) {
        // Stores the argument even when it is null, so passing null clears the selection.
        smsTemplet = templet;
        if (templet != null) {
            getView().getTextView(0).setText(templet.getTitle());
            getView().getTextView(1).setText(templet.getContent());
        } else {
            // With no template, modes 2 and 3 get the SMS-template prompt and every other mode
            // gets the third-party prompt.
            if (getView().getMode() == 3 || getView().getMode() == 2) {
                getView().getTextView(0).setText("选择短信模版");
                getView().getTextView(1).setText("请选择短信模版");
            } else {
                getView().getTextView(0).setText("选择三方模版");
                getView().getTextView(1).setText("请选择三方模版");
            }
        }
    }

    public void refreshTemplet() {
        int dataType = getView().getMode();
        // Redraws the text for the current smsTemplet and does not change the selection.
        showTemplet(smsTemplet);
    }

    public void updateMobile(String mobile, int position) {
        if (sendResult == null || sendResult.getInfo() == null
                || sendResult.getInfo().getList() == null || sendResult.getInfo().getList().size() <= position) {
            return;
        }
        // Writes the number, then recomputes marks over the whole list before redrawing only the
        // changed row.
        sendResult.getInfo().getList().get(position).setMobile(mobile);
        refreshResultMarks();
        adapter.notifyItemChanged(position);
    }

    /**
     * 列表不为空时刷新结果标记
     */
    private void refreshResultMarks() {
        if (sendResult == null || sendResult.getInfo() == null
                || sendResult.getInfo().getList() == null || sendResult.getInfo().getList().size() == 0) {
            return;
        }
        // The list is passed with true so updateResultMark can work over all rows at once; empty
        // or missing lists are skipped above.
        HttpRepeatSendResult.ListBean.updateResultMark(sendResult.getInfo().getList(), true);
    }

    /* 根据value获取key */
    public String findKeyByValue(LinkedHashMap<String, String> map, String value) {
        if (map == null || map.size() == 0 || StringUtils.isEmpty(value)) return null;
        for (String key : map.keySet()) {
            if (map.get(key).contains(value))
                return key.split("%_%")[0];
        }
        return null;
    }

    public void loadSendInfo() {
        // A new load cancels any earlier one still pending, so only the latest reply fills the
        // list.
        HttpRequest.cancelByTag("send/allInfo");
        // The spinner shows only when the user did not pull to refresh. Every callback checks the
        // same state to hide the spinner or end the refresh.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("获取中...", false, false);
        }
        HttpSubscriber<HttpRepeatSendResult> httpSubscriber = new HttpSubscriber<HttpRepeatSendResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null
                        || getView().getActivity().isFinishing())
                    return;
                if (getView().getRefreshLayout().getState() == RefreshState.None)
                    getView().hideLoading();
                else
                    getView().getRefreshLayout().finishRefresh(1);
            }

            @Override
            public void showError(int statusCode, String errorMsg) {
                if (getView() == null || getView().getActivity() == null
                        || getView().getActivity().isFinishing())
                    return;
                if (getView().getRefreshLayout().getState() == RefreshState.None)
                    getView().hideLoading();
                else
                    getView().getRefreshLayout().finishRefresh(1);
                if (StringUtils.isEmpty(errorMsg))
                    getView().showToast("获取失败");
                else
                    getView().showToast(errorMsg);
            }

            @Override
            public void showResult(HttpResult<HttpRepeatSendResult> result) {
                if (getView().getRefreshLayout().getState() == RefreshState.None)
                    getView().hideLoading();
                else
                    getView().getRefreshLayout().finishRefresh(1);
                // A failed flag or any missing level down to the list counts as failure and leaves
                // the current rows unchanged.
                if (result == null || !result.isSuccessfully()
                        || result.getData() == null
                        || result.getData().getInfo() == null
                        || result.getData().getInfo().getList() == null) {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "获取失败");
                } else {
                    // noType follows each successful load, so the next send uses the server's
                    // numbering type.
                    noType = result.getData().getInfo().getNo_type();
                    sendResult.copyRepeatSend(result.getData());
                    refreshResultMarks();
                    sendResult.getInfo();
                    // Defaults are applied only while neither template is set, so a user's pick
                    // survives a refresh.
                    if (smsTemplet == null && callTemplet == null) {
                        HttpRepeatSendResult.SmsTempBean smsBean = result.getData().getInfo().getSms_temp();
                        HttpTemplateResult.Templet smsTemplet0 = null;
                        HttpTemplateResult.Templet callTemplet0 = null;
                        // The SMS template is built from sms_id and sms_temp as type 3. When there
                        // is no usable call template, the same SMS data also becomes the call
                        // template as type 4.
                        if (smsBean != null && !StringUtils.isEmpty(result.getData().getInfo().getSms_id())) {
                            smsTemplet0 = HttpTemplateResult.Templet.copyTemplet(
                                    result.getData().getInfo().getSms_id(),
                                    result.getData().getInfo().getSms_temp(), 3);
                            if (result.getData().getInfo().getCall_temp() == null
                                    || StringUtils.isEmpty(result.getData().getInfo().getCall_id())) {
                                callTemplet0 = HttpTemplateResult.Templet.copyTemplet(
                                        result.getData().getInfo().getSms_id(),
                                        result.getData().getInfo().getSms_temp(), 4);
                            }
                        }
                        // A usable call template becomes type 4, and fills the SMS slot as type 3
                        // when no SMS template was found. For example, a reply with only call data
                        // sets both slots from call_id.
                        if (result.getData().getInfo().getCall_temp() != null
                                && !StringUtils.isEmpty(result.getData().getInfo().getCall_id())) {
                            callTemplet0 = HttpTemplateResult.Templet.copyTemplet(
                                    result.getData().getInfo().getCall_id(),
                                    result.getData().getInfo().getCall_temp(), 4);
                            if (smsTemplet0 == null) {
                                smsTemplet0 = HttpTemplateResult.Templet.copyTemplet(
                                        result.getData().getInfo().getCall_id(),
                                        result.getData().getInfo().getCall_temp(), 3);
                            }
                        }
                        smsTemplet = smsTemplet0;
                        callTemplet = callTemplet0;
                        refreshTemplet();

                        // A send_type of 1 in the reply selects item 1 in the view, but only on
                        // this first defaults pass.
                        if (result.getData().getInfo().getSend_type() == 1) {
                            getView().selectItem(1);
                        }
                    }
                    // The button count follows the list size after the copy.
                    getView().getTextView(2).setText("立即发送(" + sendResult.getInfo().getList().size() + ")");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public HttpRepeatSendResult parseData(String data) {
                // An empty body parses to null, and showResult treats that as a failed load.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpRepeatSendResult>() {}.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> param = new HashMap<>();
        // The list is requested by the screen's id extra with send_state "0".
        param.put("id", getView().getStringExtra("id"));
        param.put("send_state", "0");
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("send/allInfo")
                .addParams(param)
                .setPost() //设置POST请求
                .setPath("send/allInfo")
                .setLifecycle(getLifecycle())
                .build()
                .execute(httpSubscriber);
    }

    /**
     * 获取用户个人信息
     */
    public void loadUserInfo() {
        // Cancels a pending user-info call before starting a new one. Errors and completion are
        // silent: the callbacks below have empty bodies.
        HttpRequest.cancelByTag("user/info");
        HttpSubscriber<HttpUserResult> httpSubscriber = new HttpSubscriber<HttpUserResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                // Only a reply with a non-empty token updates local data.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getToken())) {
                    if (result.getData().getInfo() != null) {
                        UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
                        // With no stored user row a new object is filled from the reply; otherwise
                        // the existing row is copied over and updated asynchronously by its base
                        // id.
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
                    // Notice settings are copied into a new NoticeSettingLitepal only when the
                    // reply includes them.
                    if (result.getData().getNotice_setting() != null) {
                        NoticeSettingLitepal notifySetting = new NoticeSettingLitepal();
                        notifySetting.copyNotice(result.getData().getNotice_setting());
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

            @Override
            public void showError(int statusCode, String errorMsg) {
            }
        };
        Map<String, Object> param = new HashMap<>();
        param.put("is_new", 1);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(param)
                .setPost() //设置POST请求
                .setPath("user/info")
                .setLifecycle(getLifecycle())
                .build()
                .execute(httpSubscriber);
    }
}
