package app.post.pull;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import com.google.gson.Gson;
import com.prinonia.xbd.view.Dialog.ModifyNotifyDialog;
import com.prinonia.xbd.view.Dialog.ModifyNotifyDialog2;
import com.prinonia.xbd.view.adapters.ListSendNotifyAdapter;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;

import app.web.client.CallbackHolder;
import app.client.core.ui.common.mvp.BasePresenter;
import app.ui.helper.SerialNumber;
import app.ui.helper.SoundPlayer;
import app.client.core.ui.common.tools.util.NoticeDataManager;
import app.client.core.ui.common.tools.util.StringUtils;
import app.http.HttpRequest;
import app.client.core.ui.notify.http.json.JsonReader;
import app.net.callback.HttpSubscriber;
import app.view.ComplexFormView;
import app.gson.CommonUtils;
import app.lifecycle.core.BaseView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 批量发通知
 */
public class SendNotifyPresenter2 extends BasePresenter<ComplexFormView, BaseView> {

    private SoundPlayer dataHelper2;
    private boolean firstLoad;
    private int connectionId = 0;
    private NoticeDataManager dataHelper;
    private boolean isPaused = false;
    private SendNotifyLiteapl sendNotifyRecord;
    private MobileListAdapter listAdapter;
    private MultiTypeAdapter adapter;
    private HttpSendNotifyResult.SendNotifyInfo notifyInfo;


    private CallbackHolder.Callback sendCallback;


    private PopupWindow sendPopup;
    private PopupWindow templatePopup;
    private PopupWindow datePopup;
    private boolean hasIdExtra = false;

    private String placeholder = "无";
    private String defaultPrefix = "无";
    /**
     * volatile makes a write from setCanRefresh visible to any thread that reads the flag.
     */
    private volatile boolean canRefresh = true;


    /**
     * Refreshes only on the change from paused to running, so repeated calls with the same value
     * do nothing. The flag is stored after applyTemplet runs, so isPaused still reads true during
     * that call.
     */
    public void setPaused(boolean paused) {
        if (isPaused && !paused) {
            // 只有在之前是暂停状态且现在不暂停时才刷新
            applyTemplet();
        }
        this.isPaused = paused;
    }

    /**
     * Does nothing when the mode is unchanged, so nothing is renumbered, saved or persisted twice.
     */
    public void setNoType(int type) {
        if (notifyInfo.getNo_type() != type) {
            notifyInfo.setNo_type(type);
            // The mode is written to the settings row and the two buttons are toggled only when
            // hasIdExtra is false. Mode 0 hides both buttons and any other mode shows them.
            if (hasIdExtra == false) {
                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                settingLitepal.setNoType(type);
                settingLitepal.update(settingLitepal.getBaseId());
                settingLitepal.save();
                // 根据货号模式显示或隐藏按钮
                if (settingLitepal.getNoType() == 0) {
                    getView().getButton().setVisibility(View.GONE);
                    getView().getButton2().setVisibility(View.GONE);
                } else {
                    getView().getButton().setVisibility(View.VISIBLE);
                    getView().getButton2().setVisibility(View.VISIBLE);
                }
            }
            onTemplateSelected(type);
            // With items present, the numbers are rebuilt: mode 0, or a first item whose send_no
            // is null, uses updateSendNos(0), and otherwise updateSendNos(2). With an empty list
            // there is nothing to renumber, so only the mode is saved and pushed to the adapter.
            if (notifyInfo.getList() != null && notifyInfo.getList().size() != 0) {
                if (notifyInfo.getNo_type() == 0) {
                    updateSendNos(0);
                } else {
                    if (notifyInfo.getList().get(0).getSend_no() == null) {
                        updateSendNos(0);
                    } else {
                        updateSendNos(2);
                    }
                }
            } else {
                // 保存最新数据
                saveNotifyAsync();
                // 通知该列表项刷新自身
                ((ListSendNotifyAdapter) adapter.d().a(0)).setNoType(notifyInfo.getNo_type());
            }
        }
    }

    /**
     * Shows container when the adapter has rows and container3 when it has none; a null adapter
     * counts as empty. notifyInfo is stored as JSON only when both notifyInfo and the record
     * exist.
     */
    public void saveNotifyAsync(UpdateOrDeleteCallback... callbacks) {
        // 根据列表是否为空切换显示
        if (adapter != null && adapter.getItemCount() > 0) {
            if (getView().getContainer().getVisibility() != View.VISIBLE) {
                getView().getContainer().setVisibility(View.VISIBLE);
            }
            if (getView().getContainer3().getVisibility() != View.GONE) {
                getView().getContainer3().setVisibility(View.GONE);
            }
        } else {
            if (getView().getContainer3().getVisibility() != View.VISIBLE) {
                getView().getContainer3().setVisibility(View.VISIBLE);
            }
            if (getView().getContainer().getVisibility() != View.GONE) {
                getView().getContainer().setVisibility(View.GONE);
            }
        }
        if (notifyInfo != null && sendNotifyRecord != null) {
            Gson gson = CommonUtils.getLenientGson();
            String json = gson.toJson(notifyInfo);
            sendNotifyRecord.setText(json);
            // Exactly one callback is passed on to the update. None, or more than one, falls back
            // to a listener that ignores the row count.
            if (callbacks == null || callbacks.length == 0 || callbacks.length > 1) {
                sendNotifyRecord.updateAsync(sendNotifyRecord.getBaseId()).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        String res = rowsAffected + "";
                    }
                });
            } else {
                sendNotifyRecord.updateAsync(sendNotifyRecord.getBaseId()).listen(callbacks[0]);
            }
        }
    }


    /**
     * Mode 0 has no editable send number, so no dialog opens for it. With hasIdExtra the whole
     * number is edited; otherwise the storage prefix and the middle part are edited separately.
     */
    public void showModifySendNo(int position) {
        if (notifyInfo == null
                || notifyInfo.getList() == null
                || notifyInfo.getList().size() <= position
                || notifyInfo.getNo_type() == 0) {
            return;
        }
        if (hasIdExtra) {
            ModifyNotifyDialog modifyNotifyDialog = new ModifyNotifyDialog(getView().getActivity());
                modifyNotifyDialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {

                    @Override
                    public boolean onModify(String sendNo, int no_type, int index, boolean isAllChange) {
                        // The listener runs when the dialog is confirmed, so the list is checked
                        // again before index is used.
                        if (notifyInfo == null
                                || notifyInfo.getList() == null
                                || notifyInfo.getList().size() <= index) {
                            return true;
                        }
                        if (isAllChange) {
                            // In mode 4 (last four phone digits) this dialog refuses a batch
                            // change, but the save below still runs.
                            if (notifyInfo.getNo_type() == 4) {
                                getView().showMessage("货号模式为手机后四位时，不允许批量修改");

                            } else {
                                StringBuilder stringBuilder = new StringBuilder();
                                String prefix = notifyInfo.getList().get(index).getStorageNo();
                                String suffix = sendNo;
                                // The storage prefix is removed from the entered number before the
                                // numbers are chained. If the entry does not contain the prefix,
                                // the prefix is dropped for every row. Example: storageNo "A" and
                                // entry "A0005" give "0005", and row index gets "A0005".
                                if (!StringUtils.isEmpty(prefix)) {
                                    if (suffix.contains(prefix)) {
                                        suffix = suffix.replace(prefix, "");
                                        stringBuilder.append(suffix);
                                    } else {
                                        stringBuilder.append(suffix);
                                        prefix = "";
                                    }
                                } else {
                                    stringBuilder.append(suffix);
                                }
                                int count = notifyInfo.getList().size();
                                // Each row from index to the end gets the current value. The value
                                // for the next row is then built by formatSerial from the number
                                // just assigned, without its prefix, padded to width 9.
                                for (int i = index; i < count; i++) {
                                    if (!StringUtils.isEmpty(prefix)) {
                                        notifyInfo.getList().get(i).setSend_no(prefix + stringBuilder.toString());
                                    } else {
                                        notifyInfo.getList().get(i).setSend_no(stringBuilder.toString());
                                    }
                                    // 更新传递变量:
                                    if (stringBuilder.length() > 0) {
                                        stringBuilder.delete(0, stringBuilder.length());
                                    }
                                    String send_no = notifyInfo.getList().get(i).getSend_no();
                                    if (!StringUtils.isEmpty(prefix)) {
                                        stringBuilder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, send_no.replace(prefix, "")));
                                    } else {
                                        stringBuilder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, send_no));
                                    }
                                }
                                if (stringBuilder.length() > 0) {
                                    String str = stringBuilder.toString();
                                    if (str.length() > 9) {
                                        getView().getEditText().setText(str.substring(str.length() - (9), sendNo.length()));
                                    } else {
                                        getView().getEditText().setText(str);
                                    }
                                }
                                // Only the rows from index to the end were rewritten, so only that
                                // range is redrawn.
                                adapter.notifyItemRangeChanged(index, notifyInfo.getList().size() - index);
                            }
                        } else {
                            notifyInfo.getList().get(index).setSend_no(sendNo);
                            adapter.notifyItemChanged(index);
                            // Only editing the last row refills the edit text, and not in mode 4.
                            // The refill is the formatted number without the storage prefix.
                            if (index == notifyInfo.getList().size() - 1
                                    && notifyInfo.getNo_type() != 4) {
                                String storageNo = notifyInfo.getList().get(index).getStorageNo();
                                if (!StringUtils.isEmpty(storageNo)) {
                                    String present = SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, sendNo.replace(storageNo, ""));
                                    if (present.length() > 9) {
                                        getView().getEditText().setText(present.substring(present.length() - (9), sendNo.length()));
                                    } else {
                                        getView().getEditText().setText(present);
                                    }
                                } else {
                                    String present = SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, sendNo);
                                    if (present.length() > 9) {
                                        // Keeps at most the last 9 characters.
                                        getView().getEditText().setText(present.substring(present.length() - (9), present.length()));
                                    } else {
                                        getView().getEditText().setText(present);
                                    }
                                }
                            }
                        }
                        saveNotifyAsync();
                        return true;
                    }


                });

                modifyNotifyDialog.showAllChange("修改货号", notifyInfo.getList().get(position).getSend_no(), 1, position);
        } else {
            // The settings row is loaded once and captured by the listener, which writes the new
            // storage prefix into it.
            SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);

            ModifyNotifyDialog2 modifyNotifyDialog = new ModifyNotifyDialog2(getView().getActivity());
                modifyNotifyDialog.setOnModifyNotifyListener(new ModifyNotifyDialog2.OnModifyNotifyListener2() {

                    @Override
                    public boolean onModify(String prefix, String mid, int index, boolean isAllChange) {
                        if (notifyInfo == null
                                || notifyInfo.getList() == null
                                || notifyInfo.getList().size() <= index) {
                            return true;
                        }


                        // In mode 4, each row from index onward gets prefix plus the last 4 digits
                        // of its own mobile. A mobile shorter than 4 characters makes substring
                        // throw.
                        if (isAllChange) {
                            if (notifyInfo.getNo_type() == 4) {
                                int count = notifyInfo.getList().size();
                                for (int i = index; i < count; i++) {
                                    String mobile = notifyInfo.getList().get(i).getMobile();
                                    String strano = mobile.substring(mobile.length() - 4, mobile.length());
                                    notifyInfo.getList().get(i).setSend_no(prefix + strano);
                                    notifyInfo.getList().get(i).setStorageNo(prefix);
                                    notifyInfo.getList().get(i).setStrano(strano);

                                    // 更新传递变量:
                                    if (sendNoBuilder.length() > 0) {
                                        sendNoBuilder.delete(0, sendNoBuilder.length());
                                    }
                                    String send_no = notifyInfo.getList().get(i).getStrano();
                                    sendNoBuilder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, send_no));
                                }
                                // The prefix becomes the stored default and is shown in the view,
                                // with "无" when it is empty.
                                settingLitepal.setStorageNo(prefix);
                                settingLitepal.update(settingLitepal.getBaseId());

                                setEmptyText(settingLitepal.getStorageNo());
                                getView().getTextView5().setText(TextUtils.isEmpty(settingLitepal.getStorageNo()) ? "无" : settingLitepal.getStorageNo());
                                adapter.notifyItemRangeChanged(index, notifyInfo.getList().size() - index);
                            } else {
                                // For other modes the first row gets mid, and each later row gets
                                // the formatSerial value of the previous row's strano. This dialog
                                // keeps only the last 6 characters in the edit text.
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(mid);
                                int count = notifyInfo.getList().size();
                                for (int i = index; i < count; i++) {
                                    notifyInfo.getList().get(i).setSend_no(prefix + stringBuilder.toString());
                                    notifyInfo.getList().get(i).setStorageNo(prefix);
                                    notifyInfo.getList().get(i).setStrano(stringBuilder.toString());
                                    // 更新传递变量:
                                    if (stringBuilder.length() > 0) {
                                        stringBuilder.delete(0, stringBuilder.length());
                                    }
                                    String send_no = notifyInfo.getList().get(i).getStrano();
                                    stringBuilder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, send_no));
                                }
                                if (stringBuilder.length() > 0) {
                                    String str = stringBuilder.toString();
                                    if (str.length() > 6) {
                                        getView().getEditText().setText(str.substring(str.length() - (6), str.length()));
                                    } else {
                                        getView().getEditText().setText(str);
                                    }
                                    settingLitepal.setStorageNo(prefix);
                                    settingLitepal.update(settingLitepal.getBaseId());
                                }

                                setEmptyText(settingLitepal.getStorageNo());
                                getView().getTextView5().setText(TextUtils.isEmpty(settingLitepal.getStorageNo()) ? "无" : settingLitepal.getStorageNo());
                                adapter.notifyItemRangeChanged(index, notifyInfo.getList().size() - index);
                            }

                        } else {
                            // A single change in modes other than 4 stores prefix and mid
                            // separately and joins them as send_no.
                            if (notifyInfo.getNo_type() != 4) {
                                notifyInfo.getList().get(index).setStrano(mid);
                                notifyInfo.getList().get(index).setStorageNo(prefix);
                                notifyInfo.getList().get(index).setSend_no(prefix + mid);
                                adapter.notifyItemChanged(index);
                                if (index == notifyInfo.getList().size() - 1
                                        && notifyInfo.getNo_type() != 4) {
                                    String present = SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, mid);
                                    if (present.length() > 6) {
                                        getView().getEditText().setText(present.substring(present.length() - (6), present.length()));
                                    } else {
                                        getView().getEditText().setText(present);
                                    }
                                }
                            } else {
                                // Mode 4 ignores mid and always derives the suffix from the mobile
                                // number.
                                String mobile = notifyInfo.getList().get(index).getMobile();
                                String strano = mobile.substring(mobile.length() - 4, mobile.length());
                                notifyInfo.getList().get(index).setStrano(strano);
                                notifyInfo.getList().get(index).setStorageNo(prefix);
                                notifyInfo.getList().get(index).setSend_no(prefix + strano);
                                adapter.notifyItemChanged(index);
                            }

                        }
                        saveNotifyAsync();
                        return true;
                    }
                });

                // The dialog is prefilled with strano when it is set. Otherwise the send number
                // with storageNo removed is used, or the whole send number when there is no
                // storageNo. Example: storageNo "B", send_no "B12" and empty strano give "12".
                String storageNo = notifyInfo.getList().get(position).getStorageNo();
                String sendNo = notifyInfo.getList().get(position).getSend_no();
                String strano = notifyInfo.getList().get(position).getStrano();
                int noType = notifyInfo.getNo_type();
                if (StringUtils.isEmpty(strano)) {
                    if (!StringUtils.isEmpty(storageNo)) {
                        modifyNotifyDialog.showWithAllChange("修改货号", storageNo, sendNo.replace(storageNo, ""), noType, position);
                    } else {
                        modifyNotifyDialog.showWithAllChange("修改货号", storageNo, sendNo, noType, position);
                    }
                } else {
                    modifyNotifyDialog.showWithAllChange("修改货号", storageNo, strano, noType, position);
                }
        }

    }

    /**
     * Applies the same visibility toggle as saveNotifyAsync, then rewrites every send_no before
     * saving. Each send_no and no_start must be non-null or replace throws.
     */
    public void normalizeSendNos(UpdateOrDeleteCallback... callbacks) {
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // 根据列表是否为空切换显示
        if (adapter != null && adapter.getItemCount() > 0) {
            if (getView().getContainer().getVisibility() != View.VISIBLE) {
                getView().getContainer().setVisibility(View.VISIBLE);
            }
            if (getView().getContainer3().getVisibility() != View.GONE) {
                getView().getContainer3().setVisibility(View.GONE);
            }
        } else {
            if (getView().getContainer3().getVisibility() != View.VISIBLE) {
                getView().getContainer3().setVisibility(View.VISIBLE);
            }
            if (getView().getContainer().getVisibility() != View.GONE) {
                getView().getContainer().setVisibility(View.GONE);
            }
        }
        if (notifyInfo != null && sendNotifyRecord != null) {
            Gson gson = CommonUtils.getLenientGson();
            List<HttpSendNotifyResult.SendNotify> notifies = notifyInfo.getList();
            String no_start = notifyInfo.getNo_start();
            no_start = no_start.replace(defaultPrefix, "");
            // Every occurrence of defaultPrefix is removed, and placeholder is then prepended
            // unless it is still present. With both set to "无", "12" and "无12" both end up as
            // "无12".
            for (HttpSendNotifyResult.SendNotify sendNotify : notifies) {
                String send_no = sendNotify.getSend_no();
                send_no = send_no.replace(defaultPrefix, "");
                if (send_no.contains(placeholder)) {
                    sendNotify.setSend_no(send_no);
                } else {
                    sendNotify.setSend_no(placeholder + send_no);
                }
            }

            String json = gson.toJson(notifyInfo);
            sendNotifyRecord.setText(json);
            if (callbacks == null || callbacks.length == 0 || callbacks.length > 1) {
                sendNotifyRecord.updateAsync(sendNotifyRecord.getBaseId()).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        String res = rowsAffected + "";
                    }
                });
            } else {
                sendNotifyRecord.updateAsync(sendNotifyRecord.getBaseId()).listen(callbacks[0]);
            }
        }
    }

    /**
     * Unlike showModifySendNo, a negative position is also rejected here.
     */
    public void showModifyTicketNo(int position) {
        if (notifyInfo == null
                || notifyInfo.getList() == null
                || notifyInfo.getList().size() <= position
                || position < 0) {
            return;
        }
        ModifyNotifyDialog modifyNotifyDialog = new ModifyNotifyDialog(getView().getActivity());
            modifyNotifyDialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {

                @Override
                public boolean onModify(String sendNo, int no_type, int index, boolean isAllChange) {
                    if (notifyInfo == null
                            || notifyInfo.getList() == null
                            || notifyInfo.getList().size() <= index) {
                        return true;
                    }
                    // A non-empty ticket number must have 7 to 24 characters. It must also differ
                    // from every other row's ticket; the row's own ticket is skipped, so saving
                    // the same value again passes. Returning false after a message rejects the
                    // entry.
                    if (!StringUtils.isEmpty(sendNo)) {
                        if (sendNo.length() < 7 || sendNo.length() > 24) {
                            getView().showMessage("请输入长度在7~24之间的运单号");
                            return false;
                        }
                        boolean isExist = false;

                        for (int i = 0, count = notifyInfo.getList().size(); i < count; i++) {
                            if (i != index) {
                                if (!StringUtils.isEmpty(notifyInfo.getList().get(i).getTicket_no())
                                        && StringUtils.isEqual(notifyInfo.getList().get(i).getTicket_no(), sendNo)) {
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                        if (!isExist) {
                            notifyInfo.getList().get(index).setTicket_no(sendNo);
                            adapter.notifyItemChanged(index);
                            saveNotifyAsync();
                        } else {
                            getView().showMessage("已经存在该运单号,请重新输入");
                            return false;
                        }
                    } else {
                        // Empty input clears the ticket number instead of being validated.
                        notifyInfo.getList().get(index).setTicket_no("");
                        adapter.notifyItemChanged(index);
                        saveNotifyAsync();
                    }

                    return true;
                }


            });

        modifyNotifyDialog.setupDialog("修改运单号", notifyInfo.getList().get(position).getTicket_no(), 2, position);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * 加载短信/语音模板启用状态
     *
     * @param smsTempId  短信模板 id
     * @param callTempId 语音模板 id
     */
    public void loadTemplateStatus(String smsTempId, String callTempId) {
        // Nothing is requested when neither template id is set.
        if (TextUtils.isEmpty(smsTempId) && TextUtils.isEmpty(callTempId)) {
            return;
        }

        // Cancels an earlier request with the same tag so that only one status request is in
        // flight.
        HttpRequest.cancelByTag("template/status");

        getView().showLoading("加载中...", false, true);

        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public String parseData(String response) { return response; }

            @Override
            public void onSuccessView() {
                // 关闭加载框
                if (SendNotifyPresenter2.this.getView() != null && SendNotifyPresenter2.this.getView().getActivity() != null
                        && !SendNotifyPresenter2.this.getView().getActivity().isFinishing()) {
                    SendNotifyPresenter2.this.getView().hideLoading();

                }
            }

            @Override
            public void showError(int code, String msg) {
                if (SendNotifyPresenter2.this.getView() != null && SendNotifyPresenter2.this.getView().getActivity() != null
                        && !SendNotifyPresenter2.this.getView().getActivity().isFinishing()) {
                    SendNotifyPresenter2.this.getView().hideLoading();
                    if (!StringUtils.isEmpty(msg)) {
                        SendNotifyPresenter2.this.getView().showMessage(msg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                SendNotifyPresenter2.this.getView().hideLoading();
                // Failed or empty responses leave the current template selection unchanged.
                if (result == null || !result.isSuccessfully() || StringUtils.isEmpty(result.getData())) {
                    return;
                }

                try {
                    JsonReader jsonObject = new JsonReader(result.getData());
                    // Both states are required. A nonzero value means the template is enabled, and
                    // a disabled one has its id and text cleared.
                    if (jsonObject.has("sms_state") && jsonObject.has("call_state")) {
                        boolean smsState = jsonObject.getInt("sms_state") != 0;
                        boolean callState = jsonObject.getInt("call_state") != 0;
                        // 短信模板未启用时清除短信模板选择
                        if (!smsState) { notifyInfo.setSms_id(null); notifyInfo.setSms_temp(null); }
                        // 语音模板未启用时清除语音模板选择
                        if (!callState) { notifyInfo.setCall_id(null); notifyInfo.setCall_temp(null); }
                        // Saves only when something was cleared. The input view is refreshed after
                        // the write finishes so it shows the stored state.
                        if (!smsState || !callState) {
                            saveNotifyAsync(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) { refreshInputView(); }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        // Null ids are sent as empty strings, so both keys are always present.
        params.put("sms_temp",  smsTempId  != null ? smsTempId  : "");
        params.put("call_temp", callTempId != null ? callTempId : "");
        subscriber.setParams(params);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("template/status")
                .addParams(params)
                .setPost()
                .setPath("template/status")
                .setLifecycle(getBaseView())
                .build()
                .execute(subscriber);
    }
}
