package app.post.pull;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.SendBottomDialog2;
import com.prinonia.xbd.view.adapters.ListSendNotifyAdapter;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

import app.gson.CommonUtils;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.NoticeDataManager;
import app.ui.main.common.util.StringUtils;
import app.ui.helper.SoundPlayer;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.post.http.json.JsonReader;
import app.view.ComplexFormView;
import app.web.client.CallbackHolder;
import mvp.BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 发通知页面的Presenter类
 */
public class SendNotifyPresenter2 extends BasePresenter<ComplexFormView, BaseView> {
    private UserInfoLitepal userInfo;
    private boolean firstLoad;
    private  boolean hasIdExtra = false;
    private int dialogType = 1;
    private MultiTypeAdapter adapter;
    private MobileListAdapter listAdapter;
    private SendNotifyLiteapl sendNotifyRecord;
    private HttpSendNotifyResult.SendNotifyInfo notifyInfo;
    private NoticeDataManager dataHelper;
    private SoundPlayer dataHelper2;

    private PopupWindow templatePopup, sendPopup, datePopup;
    private SendBottomDialog2 bottomDialog;
    /**
     * True until the first refreshData finishes.
     */
    private volatile boolean canRefresh = true;

    private String endNo = "0";
    private String placeholder = "无";
    private CallbackHolder.Callback sendCallback;

    public void mergeSend(HttpSendNotifyResult.SendNotifyInfo bean, boolean isDelDouble, SendBottomDialog2 bottomDialog2) {
        // Cancels any earlier count request with the same tag, so only the latest reply can open
        // the dialog.
        HttpRequest.cancelByTag("send/mergeNum");
        getView().showLoading("加载中...", false, false);
        Map<String, Object> params = new HashMap<>();
        HttpTemplateResult.Templet smsTemplet = null, callTemplet = null;
        if (bean.isSplitTemplate()) {
            if (bean.getSend_type() == 2) {
                callTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getCall_id(), bean.getCall_temp(), 0);
                if (bean.getIs_sms() == 1) {
                    smsTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getSms_id(), bean.getSms_temp(), 0);
                }
            } else if (bean.getSend_type() == 3) {
                smsTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getSms_id(), bean.getSms_temp(), 0);
                callTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getCall_id(), bean.getCall_temp(), 0);
            } else if (bean.getSend_type() == 1) {
                smsTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getSms_id(), bean.getSms_temp(), 0);
            }
        } else {
            if (bean.getSend_type() == 2) {
                callTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getCall_id(), bean.getCall_temp(), 0);
                if (bean.getIs_sms() == 1) {
                    // In non-split mode one template serves both channels, so the SMS fallback
                    // reuses the call template's id and text.
                    smsTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getCall_id(), bean.getCall_temp(), 0);
                }
            } else {
                if (bean.getSend_type() == 1) {
                    smsTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getSms_id(), bean.getSms_temp(), 0);
                } else if (bean.getSend_type() == 3) {
                    smsTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getSms_id(), bean.getSms_temp(), 0);
                    // In non-split mode the SMS template also stands in for the call template when
                    // sending both.
                    callTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getSms_id(), bean.getSms_temp(), 0);
                }

            }
        }
        if (smsTemplet != null && !StringUtils.isEmpty(smsTemplet.getTid()))
            params.put("sms_temp", smsTemplet.getTid());
        if (callTemplet != null && !StringUtils.isEmpty(callTemplet.getTid()))
            params.put("call_temp", callTemplet.getTid());
        params.put("is_sms", bean.getIs_sms());
        params.put("send_type", bean.getSend_type());
        params.put("no_type", bean.getNo_type());
        // del_repeat comes from the on-screen toggle, not from isDelDouble, which only reaches the
        // dialog.
        params.put("del_repeat", getView().getRemoveDuplicateView().isSelected() ? 1 : 0);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // The reply can arrive after the screen has closed, so the UI is touched only
                // while the activity is alive.
                if (SendNotifyPresenter2.this.getView() == null || SendNotifyPresenter2.this.getView().getActivity() == null
                        || SendNotifyPresenter2.this.getView().getActivity().isFinishing())
                    return;
                SendNotifyPresenter2.this.getView().hideLoading();
                SendNotifyPresenter2.this.getView().showToast("取消获取条数");
                SendNotifyPresenter2.this.setPaused(false);
            }

            @Override
            public void showError(int code, String msg) {
                if (SendNotifyPresenter2.this.getView() == null || SendNotifyPresenter2.this.getView().getActivity() == null
                        || SendNotifyPresenter2.this.getView().getActivity().isFinishing())
                    return;
                SendNotifyPresenter2.this.getView().hideLoading();
                if (StringUtils.isEmpty(msg))
                    SendNotifyPresenter2.this.getView().showToast("条数获取失败");
                else
                    SendNotifyPresenter2.this.getView().showToast(msg);
                SendNotifyPresenter2.this.setPaused(false);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                SendNotifyPresenter2.this.getView().hideLoading();
                if (result == null || !result.isSuccessfully() || StringUtils.isEmpty(result.getData())) {
                    SendNotifyPresenter2.this.getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : "条数获取失败");
                    SendNotifyPresenter2.this.setPaused(false);
                    return;
                }
                try {
                    JsonReader jr = new JsonReader(result.getData());
                    // If either count is missing, sending resumes and nothing is shown.
                    if (!jr.has("sms_num") || !jr.has("call_num")) {
                        SendNotifyPresenter2.this.setPaused(false);
                        return;
                    }
                    // The merged count model must be set before showSendInfo so the dialog shows
                    // the server counts.
                    getSendBottomDialog(SendNotifyPresenter2.this).setPendingModel(new SendBottomDialog2.ItemNumberModel(bean.getSend_type(),
                            jr.getInt("sms_num"), jr.getInt("call_num")));
                    getSendBottomDialog(SendNotifyPresenter2.this).setMerged(true);
                    getSendBottomDialog(SendNotifyPresenter2.this).showSendInfo(bean, isDelDouble);
                    // Dims the activity window behind the bottom dialog; the same 0.5 alpha is
                    // used on the non-merge path.
                    WindowManager.LayoutParams lay = SendNotifyPresenter2.this.getView().getActivity().getWindow().getAttributes();
                    lay.alpha = 0.5f;
                    SendNotifyPresenter2.this.getView().getActivity().getWindow().setAttributes(lay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String parseData(String jsonData) {
                return jsonData;
            }
        };
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f == null || f.getName() == null)
                    return true;
                // Serializes only listid, mobile and ticket_no for each entry, plus send_no when
                // no_type is not 0; every other field is left out of send_all.
                if (bean.getNo_type() == 0) {
                    if (!f.getName().equals("listid") && !f.getName().equals("mobile") && !f.getName().equals("ticket_no"))
                        return true;
                } else {
                    if (!f.getName().equals("listid") && !f.getName().equals("mobile") && !f.getName().equals("ticket_no") && !f.getName().equals("send_no"))
                        return true;
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        List<HttpSendNotifyResult.SendNotify> sends = bean.getList();
        // At most 2000 entries are counted, taken from the head of the list; confirmSend and
        // showSendDialog use the same limit, so keep all three in step.
        if (sends.size() > 2000) {
            List<HttpSendNotifyResult.SendNotify> temp = new ArrayList<>(sends.subList(0, 2000));
            // The slice is reversed after capping. With 2500 entries, items 0 to 1999 are sent in
            // the order 1999 down to 0.
            Collections.reverse(temp);
            params.put("send_all", gson.toJson(temp));
        } else {
            List<HttpSendNotifyResult.SendNotify> temp = new ArrayList<>(sends);
            Collections.reverse(temp);
            params.put("send_all", gson.toJson(temp));
        }
        subscriber.setParams(params);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("send/mergeNum")
                .addParams(params)
                .setPost()
                .setPath("send/mergeNum")
                .setLifecycle(getLifecycleProvider())
                .build()
                .execute(subscriber);
    }

    public void refreshData() {
        hasIdExtra = !isNewRecord();
        UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
        // The fresh record replaces the cached one only when both exist and have the same mobile.
        if (userInfo != null && this.userInfo != null && StringUtils.isEqual(userInfo.getMobile(), this.userInfo.getMobile()))
            this.userInfo = userInfo;
        if (this.userInfo.getVoice_switch() == 1) {
            if (dataHelper2 == null) {
                dataHelper2 = SoundPlayer.getInstance(getView().getActivity());
            }
        } else {
            if (dataHelper2 != null) {
                dataHelper2.release();
                dataHelper2 = null;
            }
        }
        if (this.userInfo.getMerge_switch() == 1) {
            getView().getMergeSwitchView().setText("（去关闭）");
        } else {
            getView().getMergeSwitchView().setText("（去开启）");
        }
        // Only the first call reloads the record and applies defaults; later calls just refresh
        // the send type text and marks.
        if (canRefresh) {
            // When this is true, the restored values are kept and the defaults below are not
            // applied again.
            boolean isCrashResume = loadOrCreateRecord();
            if (!StringUtils.isEmpty(sendNotifyRecord.getText())) {
                Gson gson = CommonUtils.getLenientGson();
                notifyInfo.copySendNotifyList(gson.fromJson(sendNotifyRecord.getText(), HttpSendNotifyResult.SendNotifyInfo.class));
                int len = notifyInfo.getList().size();
                if (len > 0) {
                    // A last entry with an empty mobile is dropped before scrolling to the final
                    // row.
                    if (StringUtils.isEmpty(notifyInfo.getList().get(len - 1).getMobile()))
                        notifyInfo.getList().remove(len - 1);
                    getView().getRecyclerView().scrollToPosition(notifyInfo.getList().size() - 1);
                }
            }

            ((ListSendNotifyAdapter) adapter.getTypePool().getItemViewBinder(0)).setSendNoMode(notifyInfo.getNo_type());
            markAllMobiles(this.userInfo.getMerge_switch() == 1, null, false);
            adapter.notifyDataSetChanged();

            if (StringUtils.isEmpty(sendNotifyRecord.getSendId())) {
                SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
                if (!isCrashResume) {
                    // Defaults for a new notice: start number "0" and the send type from the
                    // intent, falling back to 1.
                    notifyInfo.setNo_type(settings.getNoType());
                    notifyInfo.setNo_start("0");
                    notifyInfo.setSend_type(getView().getActivity().getIntent().getIntExtra("sendType", 1));
                    resetUi();
                    if (settings != null) {
                        getView().getStorageNoView().setText(settings.getStorageNo());
                        // For calls, the call-fail SMS setting turns on is_sms; for any other
                        // type, the SMS-and-call setting turns it into type 3.
                        if (notifyInfo.getSend_type() == 2) {
                            if (settings.isCallFailSms()) {
                                notifyInfo.setIs_sms(1);
                                notifyInfo.setSplitTemplate(settings.isCallDoubleTemp());
                            }
                        } else {
                            if (settings.isSmsAndCall()) {
                                notifyInfo.setSend_type(3);
                                notifyInfo.setSplitTemplate(settings.isSmsDoubleTemp());
                            }
                        }
                    }
                    // Calls always clear wx_first; other types set it to "1" only when
                    // getPriority_wx is 2.
                    if (notifyInfo.getSend_type() == 2) {
                        notifyInfo.setWx_first("0");
                    } else {
                        if (settings != null) {
                            if (settings.getPriority_wx() == 2)
                                notifyInfo.setWx_first("1");
                        }
                    }
                    loadSettings();
                }
                if (notifyInfo.getSend_type() == 2) getView().getTitleView().setText("群呼通知");
                else getView().getTitleView().setText("短信通知");
                getView().getNoStartView().setText(notifyInfo.getNo_start());
                ((LinearLayout) getView().getActivity().findViewById(R.id.ll_storage_no)).setVisibility(View.VISIBLE);
                // This reads the record just loaded from LitePal, not the cached field.
                if (userInfo.getLocatTemp_switch() != 1) {
                    loadTemplateStatus(notifyInfo.getSms_id(), notifyInfo.getCall_id());
                }
            } else {
                // A non-empty send id means an existing draft, which is loaded by id and hides the
                // storage number row.
                getView().getTitleView().setText("草稿箱");
                if (!isCrashResume) {
                    requestSendInfo(sendNotifyRecord.getSendId());
                    ((View) getView().getStorageNoView().getParent()).setVisibility(View.GONE);
                    placeholder = "无";
                }
            }
            refreshInputView();
        } else {
            refreshSendTypeText();
            markAllMobiles(this.userInfo.getMerge_switch() == 1, null, false);
            adapter.notifyDataSetChanged();
        }
        // Cleared last so a later refreshData takes the light path.
        canRefresh = false;

    }

    public void confirmSend() {

        // The validation below must match showSendDialog.
        if (notifyInfo == null || notifyInfo.getList() == null || notifyInfo.getList().size() == 0) {
            getView().showToast("没有要发送的信息");
            return;
        }
        // Split mode needs a template for each channel used: call for type 2, plus SMS when is_sms
        // is 1; both for type 3; SMS for type 1.
        if (notifyInfo.isSplitTemplate()) {
            if (notifyInfo.getSend_type() == 2) {
                if (notifyInfo.getCall_temp() == null || StringUtils.isEmpty(notifyInfo.getCall_id())) {
                    getView().showToast("请选择群呼模版");
                    return;
                }
                if (notifyInfo.getIs_sms() == 1) {
                    if (notifyInfo.getSms_temp() == null || StringUtils.isEmpty(notifyInfo.getSms_id())) {
                        getView().showToast("请选择短信模版");
                        return;
                    }
                }
            } else if (notifyInfo.getSend_type() == 3) {
                if (notifyInfo.getCall_temp() == null || StringUtils.isEmpty(notifyInfo.getCall_id())) {
                    getView().showToast("请选择群呼模版");
                    return;
                }
                if (notifyInfo.getSms_temp() == null || StringUtils.isEmpty(notifyInfo.getSms_id())) {
                    getView().showToast("请选择短信模版");
                    return;
                }
            } else if (notifyInfo.getSend_type() == 1) {
                if (notifyInfo.getSms_temp() == null || StringUtils.isEmpty(notifyInfo.getSms_id())) {
                    getView().showToast("请选择短信模版");
                    return;
                }
            }
        } else {
            if (notifyInfo.getSend_type() == 2) {
                if (notifyInfo.getCall_temp() == null || StringUtils.isEmpty(notifyInfo.getCall_id())) {
                    getView().showToast("请选择发送模版");
                    return;
                }
            } else if (notifyInfo.getSend_type() == 1 || notifyInfo.getSend_type() == 3) {
                if (notifyInfo.getSms_temp() == null || StringUtils.isEmpty(notifyInfo.getSms_id())) {
                    getView().showToast("请选择发送模版");
                    return;
                }
            }
        }
        // A new list, so removing duplicates does not change the stored entries.
        List<HttpSendNotifyResult.SendNotify> realList = new ArrayList<>();
        if (notifyInfo.getList().size() > 2000) {
            //超过2000条时只取前2000条
            realList.addAll(notifyInfo.getList().subList(0, 2000));
        } else {
            realList.addAll(notifyInfo.getList().subList(0, notifyInfo.getList().size()));
        }
        // Duplicates are removed only in no_type 0 and only when the toggle is on.
        if (notifyInfo.getNo_type() == 0 && getView().getRemoveDuplicateView().isSelected()) {
            removeDuplicateMobiles(realList);
        }
        sendNotify(true, realList, "1".equals(notifyInfo.getWx_first()));
    }

    public void handleBack() {
        // Existing records ask before leaving; new records are saved without asking.
        if (hasIdExtra) {
            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
            // A timed notice that is pending gets the timing prompt. Confirming resends without
            // the bottom dialog, and declining deletes the saved notice and closes.
            if (notifyInfo.getSend_state() == 3 && notifyInfo.getSend_timing() > 0) {
                messageDialog.show("保存草稿",
                        "您已经修改定时发送，是否保存更改后的定时发送？", "不设置", "设置",
                        new MessageDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object arg) {
                                showSendDialog(false);
                            }
                        },
                        new MessageDialog.CancelCallback() {
                            @Override
                            public void onCancel() {
                                deleteSavedNotify(false);
                                getView().getActivity().finish();
                            }
                        }, null);
            } else {
                messageDialog.show("保存草稿",
                        "您已经修改草稿，是否保存更改后的草稿？", "不保存", "保存",
                        new MessageDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object arg) {
                                // Saving a changed draft goes through the full send validation and
                                // send.
                                confirmSend();
                            }
                        },
                        new MessageDialog.CancelCallback() {
                            @Override
                            public void onCancel() {
                                deleteSavedNotify(false);
                                getView().getActivity().finish();
                            }
                        }, null);
            }
            return;
        }
        // An empty new notice closes without saving.
        if (notifyInfo == null || notifyInfo.getList() == null || notifyInfo.getList().size() == 0) {
            getView().getActivity().finish();
            return;
        }
        // The screen closes only after at least one row was written; the view may be gone by the
        // time the callback runs.
        saveNotifyAsync(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                if (rowsAffected > 0) {
                    if (getView() != null && getView().getActivity() != null) {
                        getView().getActivity().finish();
                    }
                } else {
                    if (getView() != null) {
                        getView().showToast("保存失败");
                    }
                }
            }
        });
    }

    public void showSendDialog(boolean isShowDialog) {

        if (notifyInfo == null || notifyInfo.getList() == null || notifyInfo.getList().size() == 0) {
            getView().showToast("没有要发送的信息");
            return;
        }

        // The send type is read once here and picks the dialog layout below.
        int sendType = notifyInfo.getSend_type();
        if (notifyInfo.isSplitTemplate()) {
            if (notifyInfo.getSend_type() == 2) {
                if (notifyInfo.getCall_temp() == null || StringUtils.isEmpty(notifyInfo.getCall_id())) {
                    getView().showToast("请选择群呼模版");
                    return;
                }
                if (notifyInfo.getIs_sms() == 1) {
                    if (notifyInfo.getSms_temp() == null || StringUtils.isEmpty(notifyInfo.getSms_id())) {
                        getView().showToast("请选择短信模版");
                        return;
                    }
                }
            } else if (notifyInfo.getSend_type() == 3) {
                if (notifyInfo.getCall_temp() == null || StringUtils.isEmpty(notifyInfo.getCall_id())) {
                    getView().showToast("请选择群呼模版");
                    return;
                }
                if (notifyInfo.getSms_temp() == null || StringUtils.isEmpty(notifyInfo.getSms_id())) {
                    getView().showToast("请选择短信模版");
                    return;
                }
            } else if (notifyInfo.getSend_type() == 1) {
                if (notifyInfo.getSms_temp() == null || StringUtils.isEmpty(notifyInfo.getSms_id())) {
                    getView().showToast("请选择短信模版");
                    return;
                }
            }
        } else {
            if (notifyInfo.getSend_type() == 2) {
                if (notifyInfo.getCall_temp() == null || StringUtils.isEmpty(notifyInfo.getCall_id())) {
                    getView().showToast("请选择发送模版");
                    return;
                }
            } else if (notifyInfo.getSend_type() == 1 || notifyInfo.getSend_type() == 3) {
                if (notifyInfo.getSms_temp() == null || StringUtils.isEmpty(notifyInfo.getSms_id())) {
                    getView().showToast("请选择发送模版");
                    return;
                }
            }
        }
        if (isShowDialog) {
            // Sending stays paused while the dialog is open; dismissing it resumes sending.
            setPaused(true);

            boolean defaultUnique = getView().getRemoveDuplicateView().isSelected();
            // Dialog types: 4 is call with SMS, 3 is call only, 0 is SMS and call, 2 is SMS with
            // wx_first "1", and 1 is plain SMS.
            if (sendType == 2) {
                if (notifyInfo.getIs_sms() == 1)
                    dialogType = 4;
                else
                    dialogType = 3;
            } else if (sendType == 3) {
                dialogType = 0;
            } else {
                if ("1".equals(notifyInfo.getWx_first())) {
                    dialogType = 2;
                } else {
                    dialogType = 1;
                }
            }
            bottomDialog = new SendBottomDialog2(getView().getActivity(), dialogType);
            bottomDialog.setOnConfirmListener((realList, withSMS) -> {
                onMobileListLoaded(realList, withSMS);
            });
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setPaused(false);
                }
            });
            // With merge on, the dialog is shown only after mergeSend gets the counts back.
            if (userInfo.getMerge_switch() == 1) {
                mergeSend(notifyInfo, defaultUnique, bottomDialog);
            } else {
                bottomDialog.showSendInfo(notifyInfo, defaultUnique);
                WindowManager.LayoutParams lay = getView().getActivity().getWindow().getAttributes();
                lay.alpha = 0.5f;
                getView().getActivity().getWindow().setAttributes(lay);
            }
        } else {
            // This path sends the first 2000 entries without removing duplicates, unlike
            // confirmSend.
            List<HttpSendNotifyResult.SendNotify> realList = new ArrayList<>();
            if (notifyInfo.getList().size() > 2000) {
                realList.addAll(notifyInfo.getList().subList(0, 2000));
            } else {
                realList.addAll(notifyInfo.getList().subList(0, notifyInfo.getList().size()));
            }
            sendNotify(false, realList, "1".equals(notifyInfo.getWx_first()));
        }


    }

    public void releaseResources() {
        // Also drops any pending send/mergeNum request, so its callbacks do not run after release.
        HttpRequest.cancelAll();

    }
}
