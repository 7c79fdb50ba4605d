/*
 * Builds and sends a batch of parcel notifications: it keeps the list of scanned stages, lets the
 * user pick SMS and group-call templates, and posts the batch to the server. initStageList must
 * run first, because it creates the stage list and adapter. queryTicket, deleteStageAt, editStage,
 * restoreStages and sendStages all change that list and then refresh it. Template state lives in
 * smsTemplet, callTemplet and doubleTemplate, and the view's mode (1 SMS, 2 group call, 3 both)
 * plus its switch decide which templates are shown, checked and sent. Each request cancels the
 * earlier one with the same tag, and onDestroy cancels the tagged requests before dropping the
 * list, adapter, dialogs and templates.
 */
package app.post.pull;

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
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.CustomerBean;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.ModifyPutPostDialog;
import com.prinonia.xbd.view.Dialog.ModifyTempDialog;
import com.prinonia.xbd.view.Dialog.SendBottomDialog;
import com.prinonia.xbd.view.adapters.ListScanPullAdapter;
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
import com.prinonia.xbd.view.ui.post.bean.litepal.CachePostStageLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.PostStageLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.verify.AuthLauncher;
import app.view.InputSwitchView;
import app.ui.main.base.BasePresenter;
import app.common.FieldFilter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.base.mvp.BaseView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

//发送列表处理
public class PostSendPresenter extends BasePresenter<InputSwitchView, BaseView> {
    /**
     * Rows shown in the list, newest at the top. The adapter is given this same list object, so
     * every add or remove here must be followed by a notify call on the adapter. The list is null
     * until initStageList runs and again after onDestroy.
     */
    private List<PostStage> stages;
    private MultiTypeAdapter adapter;
    /**
     * Chosen SMS template; whenever one is built here its type is set to 1. A null value or an
     * empty tid blocks sending in modes 1 and 3. It also blocks mode 2 when the switch is on and
     * doubleTemplate is set.
     */
    private volatile HttpTemplateResult.Templet smsTemplet;
    /**
     * Chosen group-call template, built with type 2. Mode 2 always requires it, and mode 3
     * requires it only when doubleTemplate is true.
     */
    private volatile HttpTemplateResult.Templet callTemplet;
    /**
     * Created the first time showSameTemplatePopup runs and reused after that; later calls only
     * refresh which of its two buttons is selected.
     */
    private PopupWindow sameTemplatePopup;
    /**
     * Created by queryTemplates. The fetchTemplateInfo callback binds results into it, so
     * fetchTemplateInfo expects queryTemplates to have run first.
     */
    private ModifyTempDialog tempDialog;
    private SendBottomDialog sendDialog;
    /**
     * Pending template-change parameter maps. pushHistory adds one and submitTemplateChange pops
     * the newest. The field becomes null after clearHistory, and pushHistory creates it again when
     * needed.
     */
    private Stack<Map<String, Object>> historyStack;
    /**
     * Channel type given to SendBottomDialog. prepareSend recomputes it from the mode before every
     * send sheet, and the sheet's cancel callback stores whatever type it reports back.
     */
    private int sendType = 1;
    /**
     * This flag and the next make refreshTemplateViews read the saved double-template flag from
     * SettingLitepal only once per presenter: once for mode 3 (SMS side) and once for mode 2 with
     * the switch on (call side). After that, the user's choice from the popup is not overwritten.
     */
    private boolean smsFirstLoad = true;
    private boolean callFirstLoad = true;
    /**
     * True when SMS and call use separate templates. When false, one template serves both roles,
     * and sendStages sends its tid for both sms_temp and call_temp.
     */
    private boolean doubleTemplate = false;
    /**
     * Sent as no_type with every batch and saved to settings after a successful send. When it is
     * 0, the saved send number is cleared instead of updated.
     */
    private int noType = 2;

    /**
     * These static accessors let the anonymous callbacks below read and write private state
     * through an explicit presenter reference. The two setters return the value they assign.
     */
    public static List getStages(PostSendPresenter presenter) {
        return presenter.stages;
    }

    public static void refreshStageMarks(PostSendPresenter presenter) {
        presenter.updateStageResultMark();
    }

    public static PopupWindow getSameTemplatePopup(PostSendPresenter presenter) {
        return presenter.sameTemplatePopup;
    }

    public static MultiTypeAdapter getAdapter(PostSendPresenter presenter) {
        return presenter.adapter;
    }

    public static HttpTemplateResult.Templet getSmsTemplet(PostSendPresenter presenter) {
        return presenter.smsTemplet;
    }

    public static HttpTemplateResult.Templet getCallTemplet(PostSendPresenter presenter) {
        return presenter.callTemplet;
    }

    public static ModifyTempDialog getTempDialog(PostSendPresenter presenter) {
        return presenter.tempDialog;
    }

    public static boolean isDoubleTemplate(PostSendPresenter presenter) {
        return presenter.doubleTemplate;
    }

    public static boolean setDoubleTemplate(PostSendPresenter presenter, boolean doubleTemplate) {
        return presenter.doubleTemplate = doubleTemplate;
    }

    public static Stack getHistoryStack(PostSendPresenter presenter) {
        return presenter.historyStack;
    }

    public static int setSendType(PostSendPresenter presenter, int sendType) {
        return presenter.sendType = sendType;
    }

    public static int getNoType(PostSendPresenter presenter) {
        return presenter.noType;
    }

    public PostSendPresenter(InputSwitchView ui, BaseView page) {
        super(ui, page);
    }

    //按分组解析客户列表，返回分组名到该组客户列表json的映射
    private LinkedHashMap<String, String> groupCustomersJson(String json, Gson gson) {
        // Parses the JSON as an ordered map of group name to customer list, using a lenient,
        // null-serializing Gson. Each group is then serialized again with the given gson, and
        // groups whose list is null or empty are dropped. For example, {"A":[c1],"B":[]} gives a
        // map holding only "A". Empty input or a null parse result returns null, so callers must
        // check for null.
        if (!TextUtils.isEmpty(json)) {
            LinkedHashMap<String, List<CustomerBean>> groups = new GsonBuilder().serializeNulls().setLenient().create()
                    .fromJson(json, new TypeToken<LinkedHashMap<String, List<CustomerBean>>>() {}.getType());
            if (groups != null) {
                LinkedHashMap<String, String> result = new LinkedHashMap<>();
                for (String key : groups.keySet()) {
                    if (groups.get(key) != null && groups.get(key).size() > 0) {
                        result.put(key, gson.toJson(groups.get(key)));
                    }
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Cancels in-flight requests by the same tags the request builders below use. onDestroy calls
     * this so late responses do not reach a torn-down view.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("stage/scanSendMessage");
        HttpRequest.cancelByTag("template/getDeftInfoTwo");
        HttpRequest.cancelByTag("send/sendIndex");
        HttpRequest.cancelByTag("template/templateInfoChange");
        HttpRequest.cancelByTag("template/tempChange");
        HttpRequest.cancelByTag("user/info");
    }

    public void clearStages() {
        // With nothing to clear, only a toast is shown. Otherwise the user must confirm before the
        // in-memory list is emptied and the saved stages are deleted.
        if (stages == null || stages.size() == 0) {
            getView().showToast("没有快递需要清空");
            return;
        }
        MessageDialog dialog = new MessageDialog(getView().getActivity());
        dialog.showMessage("提醒", "确定要清空快递吗?", "取消", "清空", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object obj) {
                // The list is read again through the accessor here because onDestroy sets it to
                // null, and that may happen while the dialog is still open.
                if (getStages(PostSendPresenter.this) != null) {
                    getStages(PostSendPresenter.this).clear();
                    // The send button label carries the row count. Every change to the list
                    // rewrites it in this same "(n)" form.
                    getView().getTextView(2).setText("立即发送(" + getStages(PostSendPresenter.this).size() + ")");
                }
                // Passes null rather than a yid. sendStages makes the same call when its whole
                // list was sent, and the initStageList cancel path makes it too.
                PostStageLitepal.deleteStage(null);
                if (getAdapter(PostSendPresenter.this) != null) {
                    getAdapter(PostSendPresenter.this).notifyDataSetChanged();
                }
            }
        }, null, null);
    }

    public void clearHistory() {
        // Empties the stack and then drops the reference, so the next pushHistory starts a fresh
        // stack.
        if (historyStack != null) {
            historyStack.clear();
        }
        historyStack = null;
    }

    public void deleteStageAt(int position) {
        // The position also travels as the dialog payload and comes back in onConfirm as obj. That
        // lets the callback check it again against the list size, which may have changed while the
        // dialog was open.
        if (stages != null && stages.size() > position) {
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            // The send number and mobile are shown in red HTML so the user can see which row is
            // about to go.
            dialog.showHtmlMessage("提示", "确认删除货号为<font color=\"#ff0000\">【" + stages.get(position).getSend_no() + "】</font>," +
                    "手机号码为<font color=\"#ff0000\">【"+ stages.get(position).getMobile() + "】</font>的快递吗?", "取消", "删除", new MessageDialog.ConfirmCallback() {
                @Override
                public void onConfirm(Object obj) {
                    if (obj != null && obj instanceof Integer) {
                        int p = Integer.valueOf(obj.toString());
                        if (stages != null && stages.size() > p && p >= 0) {
                            // Saved copies are deleted by yid, so a row without a yid skips the
                            // database step. The row is still removed from the list.
                            if (!StringUtils.isEmpty(stages.get(p).getYid())) {
                                PostStageLitepal.deleteStage(stages.get(p).getYid());
                            }
                            stages.remove(p);
                            // Result marks are recomputed over the whole list before the adapter
                            // is told about the removal, so the remaining rows are drawn with
                            // current marks.
                            refreshStageMarks(PostSendPresenter.this);
                            adapter.notifyItemRemoved(p);
                            getView().getTextView(2).setText("立即发送(" + stages.size() + ")");
                        }
                    }
                }
            }, null, position);
        }
    }

    public void editStage(PostStage stage) {
        // Sends the edited mobile, mtype, strack and strano for the stage's yid, with type fixed
        // at 2. The local row is changed only after the server answers with a yid.
        HttpRequest.cancelByTag("stage/editInfo");
        getView().showLoading("修改中...", false, false);
        HttpSubscriber<HttpStageResult<String>> subscriber = new HttpSubscriber<HttpStageResult<String>>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // A callback can arrive after the activity has started finishing. This guard, and
                // the matching ones in the other subscribers, skip all UI work in that case.
                if(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String errStr) {
                if(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(errStr)) {
                    errStr = "修改失败";
                }
                getView().showToast(errStr);
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<String>> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
                        // Scans the list for the yid the server returned and stops at the first
                        // match, so at most one row is updated. If no row matches, the list stays
                        // as it is.
                        for (int i = 0; i < stages.size(); i ++) {
                            if (StringUtils.isEqual(stages.get(i).getYid(), result.getData().getYid())) {
                                PostStage targetStage = stages.get(i);
                                targetStage.copyPostStage(stage);
                                // The send number is rebuilt from the copied fields as strack
                                // followed by strano. For example, strack "A" and strano "12" give
                                // "A12".
                                targetStage.setSend_no(targetStage.getStrack() + targetStage.getStrano());
                                refreshStageMarks(PostSendPresenter.this);
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    } else {
                        getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "修改失败" : result.getMessage());
                    }
                }
                getView().hideLoading();
                getView().showToast((result == null || StringUtils.isEmpty(result.getMessage())) ? "修改失败" : result.getMessage());
            }

            @Override
            public HttpStageResult<String> parseData(String jsonData) {
                // An empty body gives null. Otherwise the body is parsed leniently into the typed
                // stage result, which showResult then checks for a yid.
                if (!StringUtils.isEmpty(jsonData)) {
                    Type type = new TypeToken<HttpStageResult<String>>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(jsonData, type);
                }
                return null;
            }
        };

        // Only these fields go to the server. The dialog's other stage fields are copied locally
        // on success but are not sent.
        Map<String, Object> params = new HashMap<>();
        params.put("yid", stage.getYid());
        params.put("type", 2);
        params.put("mobile", stage.getMobile());
        params.put("mtype", stage.getMtype());
        params.put("strack", stage.getStrack());
        params.put("strano", stage.getStrano());

        // The tag equals the path; cancelByTag at the top of this method relies on that to drop an
        // earlier edit that is still running.
        HttpRequest hr = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("stage/editInfo")
                .addParams(params).setPost()
                .setPath("stage/editInfo")
                .setLifecycle(getLifecycleProvider())
                .build();
        hr.execute(subscriber);
    }

    public void loadTemplets() {
        // Restores the last-used templates from the first settings row, where sendStages stores
        // them as JSON. If no row exists, or neither string is set, the current templates are left
        // untouched.
        SettingLitepal s = LitePal.findFirst(SettingLitepal.class);
        if (s != null) {
            if (!StringUtils.isEmpty(s.getSmsTemp()) || !StringUtils.isEmpty(s.getCallTemp())) {
                //将字符串解析为模版bean
                Gson gson = CommonUtils.getLenientGson();
                HttpTemplateResult.Templet sms = null;
                HttpTemplateResult.Templet call = null;
                if (!StringUtils.isEmpty(s.getSmsTemp())) {
                    sms = gson.fromJson(s.getSmsTemp(), HttpTemplateResult.Templet.class);
                    if (sms != null) {
                        sms.setType(1);
                    }
                }

                if (!StringUtils.isEmpty(s.getCallTemp())) {
                    call = gson.fromJson(s.getCallTemp(), HttpTemplateResult.Templet.class);
                    if (call != null) {
                        call.setType(2);
                    }
                }

                // When only one kind was saved, a copy of it fills the other slot with its type
                // switched. For example, with only smsTemp saved, callTemplet becomes a copy with
                // type 2. So whenever either one parses, both slots end up non-null.
                if (sms != null && call == null) {
                    call = HttpTemplateResult.Templet.copyTemplet(sms);
                    call.setType(2);
                } else if (call != null && sms == null) {
                    sms = HttpTemplateResult.Templet.copyTemplet(call);
                    sms.setType(1);
                }

                smsTemplet = sms;
                callTemplet = call;
                // The views are redrawn because the mode decides which of the two templates is
                // visible.
                refreshTemplateViews();
            }
        }
    }

    public void queryTicket(String ticketNumber) {
        // A ticket already in the list, compared with isEqual on ticket_no, is rejected before any
        // network call is made.
        if (stages != null && stages.size() > 0) {
            for (int i = 0; i < stages.size(); i ++) {
                if (StringUtils.isEqual(stages.get(i).getTicket_no(), ticketNumber)) {
                    getView().showToast("已存在该运单号");
                    return;
                }
            }
        }
        // Only one lookup runs at a time; a new scan cancels the lookup still waiting for an
        // answer.
        HttpRequest.cancelByTag("stage/scanSendMessage");
        getView().showLoading("查询中...", false, true);
        HttpSubscriber<HttpStageResult<PostStage>> scanCallback = new HttpSubscriber<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void showResult(HttpResult<HttpStageResult<PostStage>> result) {
                // Only a result whose info has a non-empty yid counts as found. Anything else
                // shows the server message or a retry toast.
                if (result != null && result.getData() != null && result.getData().getInfo() != null
                        && !StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                    // Inserted at index 0 so the newest scan appears on top. It is also saved
                    // locally at once, so it survives an exit without the save prompt.
                    stages.add(0, result.getData().getInfo());
                    PostStageLitepal.copyStage(result.getData().getInfo());
                    refreshStageMarks(PostSendPresenter.this);
                    getView().getTextView(2).setText("立即发送(" + stages.size() + ")");
                    // The whole list is redrawn rather than one inserted row, because the marks
                    // were just recomputed across all rows.
                    adapter.notifyDataSetChanged();
                    // The input box is cleared only on success, so a failed lookup leaves the
                    // number for another try.
                    getView().getEditText().setText("");
                } else {
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast("获取失败,请重新获取");
                    } else {
                        getView().showToast(result.getMessage());
                    }
                }
                getView().hideLoading();
            }

            @Override
            public void onSuccessView() {
                if(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int errCode, String msg) {
                if(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("获取失败,请重新获取");
                } else {
                    getView().showToast(msg);
                }
            }

            @Override
            public HttpStageResult<PostStage> parseData(String jsonData) {
                if (!StringUtils.isEmpty(jsonData)) {
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(jsonData, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("ticket_no", ticketNumber);
        HttpRequest hr = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("stage/scanSendMessage")
                .addParams(params).setPost()
                .setPath("stage/scanSendMessage")
                .setLifecycle(getLifecycleProvider())
                .build();
        hr.execute(scanCallback);
    }

    public String findTemplateKey(LinkedHashMap<String, String> params, String s) {
        // Returns the first key, in map order, whose value contains s, cut at the first "%_%"
        // separator. For example, key "7%_%Notice" gives "7". A null or empty map, an empty s, or
        // no match returns null.
        if (params != null && params.size() != 0 && !StringUtils.isEmpty(s)) {
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String tem = params.get(key);
                if (tem.contains(s)) {
                    String[] temp = key.split("%_%");
                    return temp[0];
                }
            }
        }
        return null;
    }

    public void fetchTemplateInfo(String tid) {
        // Takes one tid or two joined by a comma (see queryTemplates). The previous detail request
        // is cancelled, and a cancellable loading indicator is shown.
        HttpRequest.cancelByTag("template/templateInfoChange");
        getView().showLoading("获取中...", false, true);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int errCode, String msg) {
                if(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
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
                        // A response without a template key is ignored without any message.
                        if (object.has("template")) {
                            Type listType = new TypeToken<ArrayList<HttpTemplateDetailResult.TempletDetail>>(){}.getType();
                            List<HttpTemplateDetailResult.TempletDetail> list = CommonUtils.getLenientGson().fromJson(object.getString("template"), listType);
                            if (list != null && list.size() > 0) {
                                HttpTemplateResult.Templet simpleSms = null;
                                HttpTemplateResult.Templet simpleCall = null;
                                for (int i = 0; i < list.size(); i ++) {
                                    HttpTemplateDetailResult.TempletDetail d = list.get(i);
                                    if (d != null) {
                                        // A detail whose tid matches the SMS template is checked
                                        // first, and the call check is an else-if. So when both
                                        // slots share one tid, only simpleSms is filled from that
                                        // entry.
                                        if (getSmsTemplet(PostSendPresenter.this) != null && StringUtils.isEqual(d.getTid(), getSmsTemplet(PostSendPresenter.this).getTid())) {
                                            //短信模板
                                            simpleSms = HttpTemplateResult.Templet.copyTemplet(d, 1);
                                        } else if (getCallTemplet(PostSendPresenter.this) != null && StringUtils.isEqual(d.getTid(), getCallTemplet(PostSendPresenter.this).getTid())) {
                                            //语音模板
                                            simpleCall = HttpTemplateResult.Templet.copyTemplet(d, 2);
                                        }
                                    }
                                }

                                // The dialog is bound only when at least one detail matched.
                                // Either argument may still be null.
                                if (simpleSms != null || simpleCall != null) {
                                    getTempDialog(PostSendPresenter.this).bindTemplets(simpleSms, simpleCall);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showToast("获取详情失败");
                    }
                } else {
                    getView().showToast((result == null || StringUtils.isEmpty(result.getMessage())) ? "获取详情失败" : result.getMessage());
                }
            }

            @Override
            public String parseData(String jsonData) {
                return jsonData;
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tid);

        HttpRequest hr = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("template/templateInfoChange")
                .addParams(params).setPost()
                .setPath("template/templateInfoChange")
                .setLifecycle(getLifecycleProvider())
                .build();
        hr.execute(subscriber);
    }

    public void fetchUserInfo() {
        // Background refresh with no loading indicator and with empty error handlers. A response
        // is used only when it carries a non-empty token.
        HttpRequest.cancelByTag("user/info");
        HttpSubscriber<HttpUserResult> subscriber = new HttpSubscriber<HttpUserResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {

            }

            @Override
            public void showError(int errCode, String msg) {

            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                if (result != null && result.getData() != null
                        && !StringUtils.isEmpty(result.getData().getToken())) {

                    if (result.getData().getInfo() != null) {
                        // If no local user row exists, the info is copied into a new row.
                        // Otherwise the first row takes the new values and is updated
                        // asynchronously by its base id, with a callback that does nothing.
                        UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                        if(userInfoLitepal == null) {
                            new UserInfoLitepal().copyUserInfo(result.getData().getInfo());
                        } else {
                            userInfoLitepal.copyValue(result.getData().getInfo());
                            userInfoLitepal.updateAsync(userInfoLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {

                                }
                            });
                        }
                    }

                    if (result.getData().getNotice_setting() != null) {
                        // Notice settings are copied into a new NoticeSettingLitepal instance on
                        // each successful response that includes them.
                        new NoticeSettingLitepal().copyNotice(result.getData().getNotice_setting());
                    }
                }
            }

            @Override
            public HttpUserResult parseData(String jsonData) {
                if (!StringUtils.isEmpty(jsonData)) {
                    Type type = new TypeToken<HttpUserResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(jsonData, type);
                }
                return null;
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        // is_new is always 1 for this call, and the request goes to the same base path that
        // sendStages uses.
        params.put("is_new", 1);

        HttpRequest hr = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(params).setPost()
                .setPath("user/info")
                .setLifecycle(getLifecycleProvider())
                .build();
        hr.execute(subscriber);
    }

    public void initStageList() {
        // Must run before any other list operation. It creates the list, gives that same instance
        // to the adapter and RecyclerView, and sets the counter to 0.
        stages = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        adapter.register(PostStage.class, new ListScanPullAdapter());
        adapter.setItems(stages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        getView().getTextView(2).setText("立即发送(0)");
        //查询列表缓存
        final List<PostStage> dbList = PostStageLitepal.getListPostStage();
        final List<PostStage> cacheList = CachePostStageLitepal.getListPostStage();
        // The reload dialog appears only when the saved table or the cache table has rows. It
        // cannot be dismissed by touch or the back key, so the user has to choose.
        if ((dbList != null && dbList.size() > 0) || (cacheList != null && cacheList.size() > 0)) {
            // Both lists travel as the dialog payload and return as obj in onConfirm; the callback
            // checks that exactly two entries came back.
            Object[] values = new Object[]{dbList, cacheList};
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.showMessage("提醒", "有缓存的快递信息未加载，是否加载?", "取消", "加载", new MessageDialog.ConfirmCallback() {
                @Override
                public void onConfirm(Object obj) {
                    if (obj != null && obj instanceof Object[]) {
                        Object[] values = (Object[]) obj;
                        if (values == null || values.length != 2) {
                            return;
                        }
                        List<PostStage> dbList = (List<PostStage>) values[0];
                        if (dbList != null && dbList.size() > 0) {
                            // Saved rows go on top first, and cached rows are then inserted above
                            // them. For example, saved [d1] and cache [c1,c2] end up as
                            // [c1,c2,d1].
                            stages.addAll(0, dbList);
                        }
                        List<PostStage> cacheList = (List<PostStage>) values[1];
                        if (cacheList != null && cacheList.size() > 0) {
                            // Walking the cache backwards while inserting at 0 keeps its own
                            // order. Each cached row is also copied into the saved table and
                            // removed from the cache by yid, so it is not offered again next time.
                            for (int i = cacheList.size() - 1; i >= 0; i --) {
                                stages.add(0, cacheList.get(i));
                                PostStageLitepal.copyStage(cacheList.get(i));
                                if (!StringUtils.isEmpty(cacheList.get(i).getYid())) {
                                    CachePostStageLitepal.deleteStage(cacheList.get(i).getYid());
                                }
                            }
                        }
                        refreshStageMarks(PostSendPresenter.this);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        getView().getTextView(2).setText("立即发送(" + stages.size() + ")");
                    }
                }
            }, new MessageDialog.CancelCallback() {
                @Override
                public void onCancel() {
                    // Declining deletes the saved stages, but the cache table is not touched on
                    // this path.
                    PostStageLitepal.deleteStage(null);
                }
            }, values);
        }
    }

    public void modifyStage(int adapterPosition) {
        // Opens the edit dialog on the row at adapterPosition. The stage the dialog returns goes
        // to editStage, which changes the list only after the server accepts the change.
        if (stages != null && stages.size() > adapterPosition) {
            ModifyPutPostDialog dialog = new ModifyPutPostDialog(getView().getActivity(), 1);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    //无操作
                }
            });
            dialog.showStage("快递修改提醒", stages.get(adapterPosition), new ModifyPutPostDialog.StageConfirmListener() {
                @Override
                public void onStageConfirmed(PostStage stage) {
                    editStage(stage);
                }
            });
        }
    }

    public void submitTemplateChange() {
        // With no pending change, the stack is dropped and nothing is sent.
        if (historyStack == null || historyStack.isEmpty()) {
            clearHistory();
            return;
        }
        HttpRequest.cancelByTag("template/tempChange");
        // Pops only the newest change, so older ones stay on the stack. onComplete then posts a
        // SendReminderEvent(2, 1) if any remain.
        Map<String, Object> params = historyStack.pop();
        getView().showLoading("提交中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onComplete() {
                super.onComplete();
                //栈中仍有待提交的修改时发送提醒事件
                if (getHistoryStack(PostSendPresenter.this) != null && !getHistoryStack(PostSendPresenter.this).isEmpty()) {
                    EventBus.getDefault().post(new SendReminderEvent(2, 1));
                }
            }

            @Override
            public void onSuccessView() {
                if(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                clearHistory();
            }

            @Override
            public void showError(int errCode, String msg) {
                if(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                // A network error clears every pending change, not just the one that failed.
                clearHistory();
                if (StringUtils.isEmpty(msg)) {
                    msg = "修改失败";
                }
                getView().showToast(msg);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                if (result == null || !result.isSuccessfully()) {
                    getView().hideLoading();
                    getView().showToast((result == null || StringUtils.isEmpty(result.getMessage())) ? "修改失败" : result.getMessage());
                    return;
                }

                try {
                    JSONObject object = new JSONObject(result.getData());

                    // On success the returned tid, content and num, together with the title from
                    // the popped params, become the new template of the kind that the isSms or
                    // isCall key marks.
                    int mode = getView().getMode();
                    if (object.has("tid") && object.has("content")) {
                        // Both kinds are active in mode 3, and in mode 2 with the switch on. If
                        // doubleTemplate is set there, a call template exists, and its tid equals
                        // the SMS tid, then the edited template backs both slots, so the call slot
                        // gets the same values with type 2.
                        if(params.containsKey("isSms")) {
                            if((mode == 3 || (mode == 2 && getView().getSwitchButton().isChecked()))
                                    && isDoubleTemplate(PostSendPresenter.this)
                                    && getCallTemplet(PostSendPresenter.this) != null
                                    && !StringUtils.isEmpty(getCallTemplet(PostSendPresenter.this).getTid())) {

                                if(StringUtils.isEqual(getCallTemplet(PostSendPresenter.this).getTid(), getSmsTemplet(PostSendPresenter.this).getTid())) {
                                    HttpTemplateResult.Templet simpleT = new HttpTemplateResult.Templet();
                                    simpleT.setTid(object.getString("tid"));
                                    simpleT.setContent(object.getString("content"));
                                    // num is required as well: if that key is missing, getInt
                                    // throws JSONException and control goes to the catch below,
                                    // which clears all pending changes.
                                    simpleT.setNum(object.getInt("num"));
                                    simpleT.setTitle(params.get("title").toString());
                                    simpleT.setType(2);
                                    setCallTemplet(simpleT);
                                }
                            }
                            //修改短信模板成功,是同一模版则一起修改，否则只修改短信模板
                            HttpTemplateResult.Templet simpleT = new HttpTemplateResult.Templet();
                            simpleT.setTid(object.getString("tid"));
                            simpleT.setContent(object.getString("content"));
                            simpleT.setNum(object.getInt("num"));
                            simpleT.setTitle(params.get("title").toString());
                            simpleT.setType(1);
                            setSmsTemplet(simpleT);
                        } else if (params.containsKey("isCall")){
                            // This mirrors the SMS branch. When both kinds share one tid, the SMS
                            // slot is rewritten with type 1 before the call slot is updated.
                            if((mode == 3 || (mode == 2 && getView().getSwitchButton().isChecked()))
                                    && isDoubleTemplate(PostSendPresenter.this)
                                    && getCallTemplet(PostSendPresenter.this) != null
                                    && !StringUtils.isEmpty(getCallTemplet(PostSendPresenter.this).getTid())) {

                                if(StringUtils.isEqual(getCallTemplet(PostSendPresenter.this).getTid(), getSmsTemplet(PostSendPresenter.this).getTid())) {
                                    HttpTemplateResult.Templet simpleT = new HttpTemplateResult.Templet();
                                    simpleT.setTid(object.getString("tid"));
                                    simpleT.setContent(object.getString("content"));
                                    simpleT.setNum(object.getInt("num"));
                                    simpleT.setTitle(params.get("title").toString());
                                    simpleT.setType(1);
                                    setSmsTemplet(simpleT);
                                }
                            }
                            //修改语音模板成功,是同一模版则一起修改，否则只修改语音模板
                            HttpTemplateResult.Templet simpleT = new HttpTemplateResult.Templet();
                            simpleT.setTid(object.getString("tid"));
                            simpleT.setContent(object.getString("content"));
                            simpleT.setNum(object.getInt("num"));
                            simpleT.setTitle(params.get("title").toString());
                            simpleT.setType(2);
                            setCallTemplet(simpleT);
                        }
                        getView().hideLoading();
                        getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                    } else {
                        // A response without tid or content counts as a failure and drops all
                        // pending changes.
                        clearHistory();
                        getView().showToast("修改失败");
                        getView().hideLoading();
                    }
                } catch (JSONException e) {
                    clearHistory();
                    getView().showToast("修改失败");
                    getView().hideLoading();
                }
            }

            @Override
            public String parseData(String jsonData) {
                return jsonData;
            }
        };

        // The popped params are attached to the subscriber as well as to the request, so the
        // callbacks can read the isSms, isCall and title keys.
        subscriber.setParams(params);
        HttpRequest hr = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("template/tempChange")
                .addParams(params).setPost()
                .setPath("template/tempChange")
                .setLifecycle(getLifecycleProvider())
                .build();
        hr.execute(subscriber);
    }

    public void openCustomerEdit(int adapterPosition) {
        if (stages == null || stages.size() <= adapterPosition) {
            return;
        }
        PostStage stage = stages.get(adapterPosition);
        // Only a valid mobile number opens the customer editor. pos carries the row index, and the
        // result comes back to the activity with request code 23.
        if (PhoneUtils.isMobile(stage.getMobile())) {
            Intent intent;
            intent = new Intent(getView().getActivity(), CustomerModifyActivity2.class);
            intent.putExtra("notify", true);
            intent.putExtra("pos", adapterPosition);
            intent.putExtra("mobile", stage.getMobile());
            // Role extras are added only when non-empty. nickName is sent only together with cid,
            // and group_name only together with gid. localId is passed only for a role already
            // saved locally.
            if(stage.getRole() != null) {
                if(!StringUtils.isEmpty(stage.getRole().getCid())) {
                    intent.putExtra("cid", stage.getRole().getCid());
                    if(!StringUtils.isEmpty(stage.getRole().getNick_name())) {
                        intent.putExtra("nickName", stage.getRole().getNick_name());
                    }
                }
                if(!StringUtils.isEmpty(stage.getRole().getGid())) {
                    intent.putExtra("gid", stage.getRole().getGid());
                    if(!StringUtils.isEmpty(stage.getRole().getGroup_name())) {
                        intent.putExtra("group_name", stage.getRole().getGroup_name());
                    }
                }
                if(!StringUtils.isEmpty(stage.getRole().getRemark())) {
                    intent.putExtra("remark", stage.getRole().getRemark());
                }
                if(stage.getRole().isSaved()) {
                    intent.putExtra("localId", stage.getRole().getBaseId());
                }
            }
            getView().getActivity().startActivityForResult(intent, 23);
        }
    }

    public void pushHistory(Map<String, Object> params) {
        // Creates the stack on first use; the map pushed last is the first one submitted.
        if (historyStack == null) {
            historyStack = new Stack<>();
        }
        historyStack.push(params);
    }

    public void confirmExit() {
        // Without an activity, or while it is finishing, no prompt is shown.
        if(getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        //发送列表有未发送的快递时，询问是否保存至本地
        if(stages == null || stages.size() == 0) {
            getView().getActivity().finish();
            return;
        }
        MessageDialog dialog = new MessageDialog(getView().getActivity());
        dialog.showMessage("提醒", "您有通知尚未发送，是否先保存，下次进入后再加载?", "不需要", "保存", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object obj) {
                // For lists longer than 20 rows, a notice is shown before saving. The same 20-row
                // threshold decides whether hideLoading runs afterwards.
                if(stages.size() > 20) {
                    getView().showToast("保存中...");
                }

                // Each row whose yid is not already in the saved table gets copied, so rows loaded
                // earlier are not duplicated.
                for (int i = stages.size() - 1; i >= 0; i--) {
                    if (!LitePal.isExist(PostStageLitepal.class, "yid=?", stages.get(i).getYid())) {
                        PostStageLitepal.copyStage(stages.get(i));
                    }
                }
                if(stages.size() > 20) {
                    getView().hideLoading();
                }
                getView().getActivity().finish();
            }
        }, new MessageDialog.CancelCallback() {
            @Override
            public void onCancel() {
                // Declining deletes every saved stage row before the activity finishes, so nothing
                // is offered on the next start.
                LitePal.deleteAll(PostStageLitepal.class);
                getView().getActivity().finish();
            }
        }, null);
    }

    public void prepareSend() {
        // Checks that the templates the mode needs are set. Mode 2 needs a call template, plus an
        // SMS one when the switch is on and doubleTemplate is set. Mode 3 needs an SMS template,
        // plus a call one when doubleTemplate is set. Mode 1 needs an SMS template.
        if (stages == null || stages.size() == 0) {
            getView().showToast("没有要发送的快递");
            return;
        }
        int mode = getView().getMode();

        //检查各个模式模板是否有效
        if (mode == 2) {
            if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                getView().showToast("请选择群呼模板");
                return;
            }
            if(getView().getSwitchButton().isChecked()) {
                if(doubleTemplate) {
                    if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                        getView().showToast("请选择短信模板");
                        return;
                    }
                }
            }
        } else if (mode == 3) {
            if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                getView().showToast("请选择短信模板");
                return;
            }
            if(doubleTemplate) {
                if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                    getView().showToast("请选择群呼模板");
                    return;
                }
            }
        } else if (mode == 1) {
            if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                getView().showToast("请选择短信模板");
                return;
            }
        }

        // sendType is derived from the mode. Mode 2 gives 4 with the switch on and 3 with it off,
        // and mode 3 gives 0. Mode 1 uses the saved priority_wx unless it is -1, which falls back
        // to 1, so mode 1 expects a settings row to exist.
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        if (mode == 2) {
            if(getView().getSwitchButton().isChecked()) {
                sendType = 4;
            } else {
                sendType = 3;
            }
        } else if(mode == 3) {
            sendType = 0;
        } else if (mode == 1) {
            int wxFirst = setting.getPriority_wx();
            sendType = wxFirst == -1 ? 1 : wxFirst;
        }
        sendDialog = new SendBottomDialog(getView().getActivity(), sendType);
        sendDialog.showTemplate(mode, stages, smsTemplet, doubleTemplate, callTemplet);
        // Confirming closes the sheet and starts sendStages. The sendCall flag becomes wx_first
        // when the mode is neither 2 nor 3.
        sendDialog.setOnConfirmListener((obj, sendCall) -> onSendConfirm(obj, sendCall));
        sendDialog.setOnCancelListener(new SendBottomDialog.CancelListener() {
            @Override
            public void onCancel(int type) {
                sendType = type;
            }
        });
        // The window is dimmed to half alpha while the sheet is up. This dismiss listener restores
        // full alpha however the sheet closes.
        sendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(getView() != null) {
                    WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getView().getActivity().getWindow().setAttributes(params);
                }
            }
        });
        WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(params);
    }

    private void onSendConfirm(Object obj, boolean sendCall) {
        sendDialog.dismiss();
        sendStages(sendCall);
    }

    public void sendStages(boolean sendCall) {
        // Refuses to start while a send/sendIndex request is still running, so a double tap cannot
        // post the batch twice.
        if (HttpRequest.isIdle("send/sendIndex")) {
            HttpRequest.cancelByTag("send/sendIndex");
        } else {
            getView().showToast("正在发送，请稍等...");
            return;
        }

        getView().showLoading("发送中，请稍等...", false, false);
        Map<String, Object> params = new HashMap<>();
        int mode = getView().getMode();  //模式 1-短信，2-群呼，3-群呼加短信

        // Mode 2 sends call_temp as the call tid. With the switch on it adds is_sms 1, with
        // sms_temp set to the SMS tid, or to the call tid again when one template is shared. Mode
        // 3 mirrors this from the SMS side. Any other mode sends sms_temp and wx_first.
        if (mode == 2) {
            //群呼模板
            params.put("call_temp", callTemplet.getTid());
            if (getView().getSwitchButton().isChecked()) {
                if(doubleTemplate) {
                    params.put("sms_temp", smsTemplet.getTid());
                } else {
                    params.put("sms_temp", callTemplet.getTid());
                }
                params.put("is_sms", 1);
            }
        } else if (mode == 3) {
            //短信模板
            params.put("sms_temp", smsTemplet.getTid());

            if(doubleTemplate) {
                params.put("call_temp", callTemplet.getTid());
            } else {
                params.put("call_temp", smsTemplet.getTid());
            }
        } else {
            params.put("sms_temp", smsTemplet.getTid());
            params.put("wx_first", sendCall ? 1 : 0);
        }

        params.put("no_type", noType);
        // no_start is the send number of the top row, which is the row added most recently.
        params.put("no_start", stages.get(0).getSend_no());
        params.put("send_type", mode);
        params.put("is_draft", 0);

        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                getView().showToast("发送取消");
            }

            @Override
            public void showError(int errCode, String msg) {
                if(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(msg)) {
                    msg = "发送失败";
                }
                getView().showToast(msg);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();

                // A result that needs verification opens the real-name dialog and stops there, so
                // no local rows are deleted and no settings are saved.
                if (result != null && result.isNeedVerify()) {
                    AuthLauncher.showRealNameDialog(getView().getActivity(), result.getMessage());
                    return;
                }

                if (result != null && result.isSuccessfully()
                        && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JSONObject object = new JSONObject(result.getData());
                        // Success is judged only by an id key in the returned data. Anything else
                        // shows the message or "发送失败".
                        if (object.has("id")) {
                            // For example, if the limit were 100 and 130 rows were listed, the
                            // saved copies of rows 0 to 99 are deleted by yid, and rows 100 to 129
                            // stay saved for the next load.
                            if (stages != null && stages.size() > Constant.SEND_MAX_NUM) {
                                // Only the sent part is removed; the rest stays saved for the next load.
                                for (int i = 0; i < Constant.SEND_MAX_NUM; i++) {
                                    if (!StringUtils.isEmpty(stages.get(i).getYid())) {
                                        PostStageLitepal.deleteStage(stages.get(i).getYid());
                                    }
                                }
                            } else {
                                PostStageLitepal.deleteStage(null);
                            }
                            getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                            // When the first settings row is saved, it records this send's choices
                            // for next time: noType, the bottom row's send number, and the
                            // templates and flags used.
                            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                            if(setting != null && setting.isSaved()){
                                if(setting.getNoType() != getNoType(PostSendPresenter.this)) {
                                    setting.setNoType(getNoType(PostSendPresenter.this));
                                    if(setting.getNoType() == 2) {
                                        setting.setToDefault("noType");
                                    }
                                }

                                // A noType of 0 stores an empty send number. Otherwise the bottom
                                // row's send number is stored.
                                if(getNoType(PostSendPresenter.this) == 0) {
                                    setting.setSendNo("");
                                } else if(getStages(PostSendPresenter.this) != null && getStages(PostSendPresenter.this).size() > 0) {
                                    setting.setSendNo(((PostStage)getStages(PostSendPresenter.this).get(getStages(PostSendPresenter.this).size() - 1)).getSend_no());
                                }

                                // LitePal's update skips fields that hold their type's default
                                // value, so fields that must become empty or false are marked with
                                // setToDefault.
                                if(StringUtils.isEmpty(setting.getSendNo())) {
                                    setting.setToDefault("sendNo");
                                }

                                Gson gson = CommonUtils.getLenientGson();
                                // Mode 2 saves the call template, the combined switch and
                                // double-template flag, and whether SMS follows a failed call.
                                if(mode == 2) {
                                    setting.setCallTemp(gson.toJson(getCallTemplet(PostSendPresenter.this)));
                                    setting.setCallDoubleTemp(getView().getSwitchButton().isChecked() && isDoubleTemplate(PostSendPresenter.this));
                                    if(!setting.isCallDoubleTemp()) {
                                        setting.setToDefault("isCallDoubleTemp");
                                    }
                                    if(getView().getSwitchButton().isChecked()) {
                                        setting.setCallFailSms(true);
                                        if(isDoubleTemplate(PostSendPresenter.this)) {
                                            getSmsTemplet(PostSendPresenter.this).setType(1);
                                            setting.setSmsTemp(gson.toJson(getSmsTemplet(PostSendPresenter.this)));
                                        } else {
                                            // With a shared template, the SMS slot is saved as a
                                            // copy of the call template with type 1, which matches
                                            // what loadTemplets restores.
                                            HttpTemplateResult.Templet sms = HttpTemplateResult.Templet.copyTemplet(getCallTemplet(PostSendPresenter.this));
                                            sms.setType(1);
                                            setting.setSmsTemp(gson.toJson(sms));
                                        }
                                    } else {
                                        setting.setCallFailSms(false);
                                        setting.setToDefault("isCallFailSms");
                                    }
                                } else {
                                    // Modes 1 and 3 save the SMS template only when it has a tid.
                                    // Mode 3 also saves the call template, or an SMS copy with
                                    // type 2 when the template is shared.
                                    if((mode == 1 || mode == 3) && getSmsTemplet(PostSendPresenter.this) != null && !StringUtils.isEmpty(getSmsTemplet(PostSendPresenter.this).getTid())) {
                                        getSmsTemplet(PostSendPresenter.this).setType(1);
                                        setting.setSmsTemp(gson.toJson(getSmsTemplet(PostSendPresenter.this)));
                                        if (mode == 3) {
                                            setting.setSmsAndCall(true);
                                            setting.setSmsDoubleTemp(isDoubleTemplate(PostSendPresenter.this));
                                            if (!setting.isSmsDoubleTemp()) {
                                                setting.setToDefault("isSmsDoubleTemp");
                                            }
                                            if (isDoubleTemplate(PostSendPresenter.this)) {
                                                setting.setCallTemp(gson.toJson(getCallTemplet(PostSendPresenter.this)));
                                            } else {
                                                HttpTemplateResult.Templet call = HttpTemplateResult.Templet.copyTemplet(getSmsTemplet(PostSendPresenter.this));
                                                call.setType(2);
                                                setting.setCallTemp(gson.toJson(call));
                                            }
                                        } else {
                                            setting.setSmsAndCall(false);
                                            setting.setToDefault("isSmsAndCall");
                                        }
                                    }
                                }
                                setting.update(setting.getBaseId());
                            }
                            // this.params is the map attached with setParams. Its send_all JSON is
                            // broadcast in a PostMainEvent before the map is cleared and released.
                            if(this.params != null) {
                                if(this.params.containsKey("send_all")) {
                                    EventBus.getDefault().post(new PostMainEvent(MainActivity.REFRESH_POST_WHAT, this.params.get("send_all")));
                                }
                                this.params.clear();
                                this.params = null;
                            }
                            // After a successful send, the screen moves to the send record
                            // activity and this one finishes.
                            Intent intent = new Intent(getView().getActivity(), SendRecordActivity2.class);
                            getView().getActivity().startActivity(intent);
                            getView().getActivity().finish();
                        } else {
                            getView().showToast((StringUtils.isEmpty(result.getMessage())) ? "发送失败" : result.getMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showToast("发送失败");
                    }
                } else {
                    getView().showToast((result == null || StringUtils.isEmpty(result.getMessage())) ? "发送失败" : result.getMessage());
                }
            }

            @Override
            public String parseData(String jsonData) {
                return jsonData;
            }
        };

        // Fields with a null attribute or a null name are skipped. For every other field,
        // FieldFilter decides against the names ytable and yid. Only serialization is affected.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if(f == null || f.getName() == null) {
                    return true;
                }
                return FieldFilter.matches(f.getName(), false, new String[]{"ytable", "yid"});
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();

        // subList covers rows 0 to SEND_MAX_NUM-1, the same rows whose saved copies the success
        // handler deletes.
        if(stages.size() > Constant.SEND_MAX_NUM) {
            params.put("send_all", gson.toJson(stages.subList(0,Constant.SEND_MAX_NUM)));
        } else {
            params.put("send_all", gson.toJson(stages));
        }
        params.put("is_new_sms_gateway", 1);   //新短信
        params.put("is_check_auth", 1);
        subscriber.setParams(params);

        HttpRequest hr = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("send/sendIndex")
                .addParams(params).setPost()
                .setPath("send/sendIndex")
                .setLifecycle(getLifecycleProvider())
                .build();
        hr.execute(subscriber);
    }

    public void queryTemplates() {
        // The template dialog is created once and kept, with cancel disabled.
        if (tempDialog == null) {
            tempDialog = new ModifyTempDialog(getView().getActivity());
            tempDialog.setCancelable(false);
            tempDialog.setCanceledOnTouchOutside(false);
        }
        // Tid collection uses the same per-mode rules as prepareSend and stops with a toast when a
        // required tid is missing. In mode 2, the SMS tid, when needed, comes before the call tid.
        List<String> retTids = new ArrayList<>(2);
        int mode = getView().getMode();
        // 1-短信，2-群呼，3-群呼加短信
        if (mode == 2) {
            if(getView().getSwitchButton().isChecked() && doubleTemplate) {
                if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                    getView().showToast("请先选择短信模板");
                    return;
                }
                retTids.add(smsTemplet.getTid());
            }
            if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                getView().showToast("请输入群呼模板");
                return;
            }
            retTids.add(callTemplet.getTid());
        } else if (mode == 3) {
            if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                getView().showToast("请先选择短信模板");
                return;
            }
            retTids.add(smsTemplet.getTid());
            if (doubleTemplate) {
                if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                    getView().showToast("请输入群呼模板");
                    return;
                }
                retTids.add(callTemplet.getTid());
            }
        } else if (mode == 1) {
            if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                getView().showToast("请先选择短信模板");
                return;
            }
            retTids.add(smsTemplet.getTid());
        }

        // One tid is fetched on its own; two are joined with a comma, for example "5,9". With no
        // tids, nothing is fetched.
        if (retTids.size() == 1) {
            fetchTemplateInfo(retTids.get(0));
        } else if (retTids.size() == 2) {
            fetchTemplateInfo(retTids.get(0) + "," + retTids.get(1));
        }
    }

    public void showSameTemplatePopup() {
        // Lets the user choose one shared template or separate ones. The first call builds the
        // popup with a fixed width and the measured content height; later calls only re-sync the
        // button selection.
        if (sameTemplatePopup == null) {
            sameTemplatePopup = new PopupWindow(getView().getActivity());
            sameTemplatePopup.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));

            //设置popwindow的背景图片
            if(Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                Drawable dw = getView().getActivity().getResources().getDrawable(R.color.transparent);
                sameTemplatePopup.setBackgroundDrawable(dw);
            } else {
                sameTemplatePopup.setBackgroundDrawable(null);
            }

            // 设置悬浮式 PopupWindow 可触摸外部的
            sameTemplatePopup.setOutsideTouchable(true);
            sameTemplatePopup.setFocusable(true); //设置PopupWindow可获得焦点
            //实例化popwindow内部视图布局文件
            View contentView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_same_template, null, false);
            // Measured without limits so the content's natural height can size the popup before it
            // is shown.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            sameTemplatePopup.setHeight(contentView.getMeasuredHeight());

            Button same = contentView.findViewById(R.id.popupwindow_same_template_btn_same);
            same.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button sets doubleTemplate, redraws the template views for the new
                    // choice, and closes the popup.
                    doubleTemplate = false;
                    refreshTemplateViews();
                    getSameTemplatePopup(PostSendPresenter.this).dismiss();
                }
            });
            Button diff = contentView.findViewById(R.id.popupwindow_same_template_btn_diff);
            diff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doubleTemplate = true;
                    refreshTemplateViews();
                    getSameTemplatePopup(PostSendPresenter.this).dismiss();
                }
            });
            same.setSelected(!doubleTemplate);
            diff.setSelected(doubleTemplate);
            sameTemplatePopup.setContentView(contentView);
            sameTemplatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(getView() != null) {
                        WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
                        params.alpha = 1f;
                        getView().getActivity().getWindow().setAttributes(params);
                    }
                }
            });
        } else {
            //刷新 Popupwindow
            Button same = sameTemplatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_same);
            Button diff = sameTemplatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_diff);
            if(doubleTemplate) {
                same.setSelected(false);
                diff.setSelected(true);
            } else {
                diff.setSelected(false);
                same.setSelected(true);
            }
        }

        // Dims the window and places the popup just above the container. For example, a container
        // top at y=800 and a popup 200 tall give y=600.
        WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(params);
        int[] location = new int[2];
        getView().getContainer().getLocationOnScreen(location);
        int height = sameTemplatePopup.getHeight();
        sameTemplatePopup.showAtLocation(getView().getContainer(), Gravity.NO_GRAVITY, location[0], location[1] - height);
    }

    public void refreshList() {
        // Redraws all rows. It is skipped when the list is empty or the adapter has already been
        // released.
        if(stages != null && stages.size() > 0) {
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    public void setCallTemplet(HttpTemplateResult.Templet callTemplet) {
        // Stores the call template and shows its title and content in text views 3 and 4. A null
        // template shows a generic prompt when one template is shared, and a call-specific prompt
        // when doubleTemplate is on.
        this.callTemplet = callTemplet;
        if (callTemplet != null) {
            getView().getTextView(3).setText(callTemplet.getTitle());
            getView().getTextView(4).setText(callTemplet.getContent());
        } else {
            if (!doubleTemplate) {
                getView().getTextView(3).setText("选择发送模版");
                getView().getTextView(4).setText("请选择发送模版");
            } else {
                getView().getTextView(3).setText("选择群呼模版");
                getView().getTextView(4).setText("请选择群呼模版");
            }
        }
    }

    public void updateDialogStatus(String errorStr, String tips) {
        // Call-sign status is passed on only while the template dialog is showing; otherwise it is
        // dropped.
        if (tempDialog != null && tempDialog.isShowing()) {
            tempDialog.setCallSign(errorStr, tips);
        }
    }

    public void refreshTemplateViews() {
        // Sets visibility per mode. Text views 0 and 1 carry the SMS template and 3 and 4 the call
        // template. The method ends by rewriting the visible texts through refreshTemplets.
        int mode = getView().getMode();   //1-短信，2-语音，3-短信加语音
        if(mode == 2) {
            //语音模式
            getView().getTextView(3).setVisibility(View.VISIBLE);
            getView().getTextView(4).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.VISIBLE);

            if(getView().getSwitchButton().isChecked()) {
                // The saved call double-template flag is read only on the first mode 2 refresh
                // with the switch on; later refreshes keep the flag as it currently is.
                if (callFirstLoad) {
                    callFirstLoad = false;
                    SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                    if (setting != null) {
                        doubleTemplate = setting.isCallDoubleTemp();
                    }
                }
            }

            // With the switch off, mode 2 hides the container and the SMS texts, so only the call
            // template is shown.
            if(getView().getSwitchButton().isChecked()) {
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
            //语音加短信模式
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
            // The saved SMS double-template flag is read only on the first mode 3 refresh. After
            // that, the popup's choice stands.
            if (smsFirstLoad) {
                smsFirstLoad = false;
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                if (setting != null) {
                    doubleTemplate = setting.isSmsDoubleTemp();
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
            //短信模式
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);
            getView().getContainer().setVisibility(View.GONE);
            getView().getTextView(3).setVisibility(View.GONE);
            getView().getTextView(4).setVisibility(View.GONE);
        }
        refreshTemplets();
    }

    public void updateDialogProgress(String errorStr, String progress) {
        // Progress text is passed on only while the template dialog is showing; otherwise it is
        // dropped.
        if (tempDialog != null && tempDialog.isShowing()) {
            tempDialog.setSmsSign(errorStr, progress);
        }
    }

    public void setSmsTemplet(HttpTemplateResult.Templet smsTemplet) {
        // Stores the SMS template and shows it in text views 0 and 1. A null template shows an
        // SMS-specific prompt only in modes 2 and 3 with doubleTemplate; otherwise it shows the
        // generic prompt.
        this.smsTemplet = smsTemplet;
        if (smsTemplet != null) {
            getView().getTextView(0).setText(smsTemplet.getTitle());
            getView().getTextView(1).setText(smsTemplet.getContent());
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

    public void refreshTemplets() {
        // Re-applies the stored templates to the texts for the current mode, so the prompts follow
        // the current doubleTemplate value.
        int mode = getView().getMode();
        if (mode == 2) {
            setCallTemplet(callTemplet);
            if(getView().getSwitchButton().isChecked() && doubleTemplate) {
                setSmsTemplet(smsTemplet);
            }
        } else if (mode == 3) {
            setSmsTemplet(smsTemplet);
            if (doubleTemplate) {
                setCallTemplet(callTemplet);
            }
        } else if (mode == 1) {
            setSmsTemplet(smsTemplet);
        }
    }

    @Override
    public void onDestroy() {
        // Requests and dialogs are closed before the base teardown. After it, the adapter gets an
        // empty list, and the stage list, history and templates are dropped. stages is cleared
        // without a null check, so initStageList must have run.
        cancelRequests();
        if (tempDialog != null) {
            if (tempDialog.isShowing()) {
                tempDialog.cancel();
            }
            tempDialog = null;
        }
        if (sendDialog != null) {
            if(sendDialog.isShowing()) {
                sendDialog.cancel();
            }
            sendDialog = null;
        }
        super.onDestroy();
        if (adapter != null) {
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        stages.clear();
        stages = null;
        clearHistory();
        smsTemplet = null;
        callTemplet = null;
        System.gc();
    }

    private void updateStageResultMark() {
        // Does nothing for a null or empty list. Otherwise PostStage.updateResultMark works over
        // the whole list at once.
        if (stages == null || stages.size() == 0) {
            return;
        }
        PostStage.updateResultMark(stages);
    }

    public void restoreStages(String jsonStages) {
        // Parses a JSON array of stages and puts them at the top in their original order. For
        // example, [r1,r2] placed ahead of [s1] gives [r1,r2,s1]. Each row is saved and removed
        // from the cache by yid, just as on the initStageList load path. A missing list is
        // created, but the adapter is notified only if it exists.
        if(!StringUtils.isEmpty(jsonStages)) {
            Type listType = new TypeToken<ArrayList<PostStage>>() {
            }.getType();
            List<PostStage> restores = CommonUtils.getLenientGson().fromJson(jsonStages, listType);
            if(restores != null && restores.size() > 0) {
                getView().showLoading("加载中...", false, false);
                if(stages == null) {
                    stages = new ArrayList<>();
                }
                for (int i = restores.size() - 1; i >=0; i--) {
                    stages.add(0, restores.get(i));
                    PostStageLitepal.copyStage(restores.get(i));
                    if(!StringUtils.isEmpty(restores.get(i).getYid())) {
                        CachePostStageLitepal.deleteStage(restores.get(i).getYid());
                    }
                }
                updateStageResultMark();
                getView().hideLoading();
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getView().getTextView(2).setText("立即发送(" + stages.size() + ")");
            }
        }
    }
}
