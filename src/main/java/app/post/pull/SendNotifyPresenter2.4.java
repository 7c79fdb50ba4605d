package app.post.pull;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import com.prinonia.xbd.Enum.PrintPaperStyle;
import com.prinonia.xbd.Enum.PrinterCommandType;
import com.prinonia.xbd.R;
import com.prinonia.xbd.utils.thread.DeviceConnFactoryManager2;
import com.prinonia.xbd.utils.thread.PrinterCommand;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.SendBottomDialog2;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.camera.ScanActivity2;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

import app.web.client.CallbackHolder;
import com.courier.app.module.common.base.BasePresenter;
import com.courier.app.module.common.util.tools.PhoneUtils;
import app.dialog.StorageNoDialog;
import com.courier.app.module.common.util.tools.StringUtils;
import app.ui.helper.SerialNumber;
import app.ui.helper.SoundPlayer;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import com.courier.app.module.mvp.network.json.JsonReader;
import app.view.ComplexFormView;
import app.thread.ThreadPoolManager;
import i.t.a.b;
import java.util.Map;
import java.util.Stack;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;

/**
 * Presenter for the send-notify form. It keeps the current notifyInfo, the settings and the queued
 * template edits, and drives the view from them.
 */
public class SendNotifyPresenter2 extends BasePresenter<ComplexFormView, b> {

    private ThreadPoolManager loadingHelper;
    private String deviceName;

    private SettingLitepal settings;
    private HttpSendNotifyResult.SendNotifyInfo notifyInfo;

    private MultiTypeAdapter adapter;

    private CallbackHolder.Callback sendCallback;

    private StorageNoDialog dataHelper;

    private UserInfoLitepal userInfo;

    private SoundPlayer dataHelper2;

    /**
     * 待提交的模板修改参数
     */
    private Stack<Map<String, Object>> history;

    private PopupWindow datePopup;

    private MobileListAdapter listAdapter;

    private boolean firstLoad;

    private PopupWindow sendPopup;

    private PopupWindow templatePopup;

    private SendNotifyLiteapl sendNotifyRecord;

    private TextWatcher textWatcher;

    private SendBottomDialog2 bottomDialog;

    private StringBuilder builder = null;

    private int dialogType = 1;

    /**
     * 是否是草稿
     */
    private boolean hasIdExtra = false;

    public void refreshInputView() {
        if (notifyInfo != null) {
            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
            if (hasIdExtra) {
                getView().getEditText().setHint("货号最多输入9位");
                // Filters are set before any setText further down, so the draft length of 9 and
                // the normal length of 6 also cap the prefilled serial.
                getView().getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            } else {
                setEmptyText(setting.getStorageNo());
                if (StringUtils.isEmpty(setting.getStorageNo())) {
                    getView().getTextView5().setText("无");
                } else {
                    getView().getTextView5().setText(setting.getStorageNo());
                }
                getView().getEditText().setHint("编号最多输入6位");
                getView().getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            }

            // Prefill only runs in a numbered mode (no_type not 0) and only when the list already
            // has entries.
            if (notifyInfo.getNo_type() != 0 && notifyInfo.getList().size() > 0) {
                String storageNo = setting.getStorageNo();
                String lastNo = getLastSendNo();
                // Removes every occurrence of the storage number from the last sent number, not
                // just a leading one. For example, storage "A" and last "A000123" give "000123",
                // which is then formatted as the next serial.
                if (!TextUtils.isEmpty(storageNo) && !TextUtils.isEmpty(lastNo)) {
                    lastNo = lastNo.replace(storageNo, "");
                }
                // no_type 4 shows a fixed placeholder and turns off focus, so nothing can be
                // typed. Every other numbered mode gets a generated serial and keeps focus.
                if (notifyInfo.getNo_type() == 4) {
                    getView().getEditText().setText("手机后四位");
                    getView().getEditText().setFocusableInTouchMode(false);
                    getView().getEditText().setFocusable(false);
                } else {
                    String formattedNo = SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, lastNo);
                    if (hasIdExtra) {
                        getView().getEditText().setText(formattedNo);
                    } else {
                        // TextView.setText runs the LengthFilter(6) set above, which would keep
                        // the first 6 characters. Cutting here keeps the last 6 instead, e.g. a
                        // 9-character "000000123" becomes "000123".
                        if (formattedNo.length() > 6) {
                            getView().getEditText().setText(formattedNo.substring(formattedNo.length() - 6, formattedNo.length()));
                        } else
                            getView().getEditText().setText(formattedNo);
                    }
                    getView().getEditText().requestFocus();
                    getView().getEditText().setFocusableInTouchMode(true);
                    getView().getEditText().setFocusable(true);
                }
            }

            // no_type 0 hides the number input and shows the image row. Options 0, 1, 3 and 4
            // match no_type directly, and any other value uses option 2.
            if (notifyInfo.getNo_type() == 0) {
                getView().getTextView3().setText(((ComplexFormView) getView()).getOptions().get(0));
                ((View) getView().getEditText().getParent()).setVisibility(View.GONE);
                ((View) getView().getImageView().getParent()).setVisibility(View.VISIBLE);
            } else {
                if (notifyInfo.getNo_type() == 4) {
                    getView().getTextView3().setText(((ComplexFormView) getView()).getOptions().get(4));
                    getView().getEditText().setText("手机后四位");
                    getView().getEditText().setFocusableInTouchMode(false);
                    getView().getEditText().setFocusable(false);
                } else if (notifyInfo.getNo_type() == 1) {
                    getView().getTextView3().setText(((ComplexFormView) getView()).getOptions().get(1));
                    getView().getEditText().requestFocus();
                    getView().getEditText().setFocusableInTouchMode(true);
                    getView().getEditText().setFocusable(true);
                } else if (notifyInfo.getNo_type() == 3) {
                    getView().getTextView3().setText(((ComplexFormView) getView()).getOptions().get(3));
                    getView().getEditText().requestFocus();
                    getView().getEditText().setFocusableInTouchMode(true);
                    getView().getEditText().setFocusable(true);
                } else {
                    getView().getTextView3().setText(((ComplexFormView) getView()).getOptions().get(2));
                    getView().getEditText().requestFocus();
                    getView().getEditText().setFocusableInTouchMode(true);
                    getView().getEditText().setFocusable(true);
                }
                ((View) getView().getEditText().getParent()).setVisibility(View.VISIBLE);
                ((View) getView().getImageView().getParent()).setVisibility(View.GONE);
            }

            // send_type 1 and 3 use template layout and switch 0. Every other value uses layout
            // and switch 1, and the unused switch row is hidden.
            if (notifyInfo.getSend_type() != 1 &&
                    notifyInfo.getSend_type() != 3) {
                getView().getTemplateLayout(1).setVisibility(View.VISIBLE);
                getView().getTextView(1).setVisibility(View.VISIBLE);
                // Split templates are honoured only when is_sms is 1. Otherwise the
                // single-template layout is applied.
                boolean sa = notifyInfo.getIs_sms() == 1 ? notifyInfo.isSplitTemplate() : false;
                applySplitTemplate(sa);
                // When the switch is not turned on here, the template texts are refreshed
                // directly.
                if (notifyInfo.getIs_sms() == 1) {
                    getView().getSwitchButton(1).setChecked(true);
                } else refreshTemplateTexts();
                ((View) getView().getSwitchButton(1).getParent()).setVisibility(View.VISIBLE);
                ((View) getView().getSwitchButton(0).getParent()).setVisibility(View.GONE);


            } else {
                getView().getTemplateLayout(0).setVisibility(View.VISIBLE);
                getView().getTextView(0).setVisibility(View.VISIBLE);
                // Split templates are honoured only for send_type 3.
                boolean sa = notifyInfo.getSend_type() == 3 ? notifyInfo.isSplitTemplate() : false;
                applySplitTemplate(sa);
                if (notifyInfo.getSend_type() == 3) {
                    getView().getSwitchButton(0).setChecked(true);
                } else refreshTemplateTexts();
                ((View) getView().getSwitchButton(0).getParent()).setVisibility(View.VISIBLE);
                ((View) getView().getSwitchButton(1).getParent()).setVisibility(View.GONE);


            }
        }

        // Runs even when notifyInfo is null. Everything above it is skipped in that case.
        refreshSendTypeText();
    }

    /**
     * 添加手机号！
     */
    public void onPhoneScan(boolean isPhoneScan) {
        // notifyInfo must be non-null. Numbered modes need a starting number before phones can be
        // added.
        if (notifyInfo.getNo_type() != 0) {
            if (StringUtils.isEmpty(getView().getEditText().getText().toString())) {
                getView().showToast("您选择的模式需要先输入起始货号");
                getView().getEditText().requestFocus();
                return;
            }
        }

        if (isPhoneScan) {
            // The scan screen receives the saved record's base id as cacheId, so an unsaved or
            // missing record does nothing.
            if (sendNotifyRecord == null || !sendNotifyRecord.isSaved()) {
                return;
            }
            Intent intent = new Intent(getView().getBaseActivity(), ScanActivity2.class);
            String huohao = getSendNoPrefix();
            intent.putExtra("cacheId", sendNotifyRecord.getBaseId());
            intent.putExtra("num_model", notifyInfo.getNo_type());
            // Number and storage extras are sent only in numbered modes. Mode 0 passes "无" as the
            // number.
            if (notifyInfo.getNo_type() != 0) {
                intent.putExtra("i_Huohao", getView().getEditText().getText().toString());
                intent.putExtra("currentStorageNo", huohao);
                intent.putExtra("draf", hasIdExtra);
            } else {
                intent.putExtra("i_Huohao", "无");
            }
            intent.putExtra("isPhoneCompare", userInfo.getNewold_switch());
            intent.putExtra("isMobileCompare", userInfo.getCuohao_switch());
            // Result comes back with request code 101.
            getView().getBaseActivity().startActivityForResult(intent, 101);
        } else {
            showPhoneInputDialog();
        }

    }

    public void submitTemplateChange() {
        if (history == null || history.isEmpty()) {
            clearHistory();
            return;
        }
        // Drops any still-running request with the same tag, so a stale response cannot overwrite
        // notifyInfo after a newer edit.
        HttpRequest.cancelByTag("template/tempChange");
        // Only the newest queued change is sent. Older entries stay on the stack until a later
        // call pops them or clearHistory runs.
        Map<String, Object> params = history.pop();
        getView().showLoading("提交中...", false, false);

        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {

            @Override
            public void onSuccessView() {
                // Callbacks can arrive after the screen is finishing, so view work is skipped
                // then.
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int errCode, String errMsg) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                // Every failure path clears the queued changes, so edits still waiting on the
                // stack are dropped, not retried.
                clearHistory();
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showToast("修改失败");
                } else {
                    getView().showToast(errMsg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }
                // Checked after super.onComplete(). When getUndoStack still reports entries,
                // SendReminderEvent(2, 1) is posted.
                if (getUndoStack(SendNotifyPresenter2.this) != null && !getUndoStack(SendNotifyPresenter2.this).isEmpty()) {
                    o.a.a.c.f().q(new SendReminderEvent(2, 1));
                }
            }

            @Override
            public void showResult(HttpResult<String> httpResult) {
                // A response with no data counts as a failure. The server message is shown when
                // present, otherwise the default text.
                if (httpResult == null || StringUtils.isEmpty(httpResult.getData())) {
                    clearHistory();
                    getView().hideLoading();
                    String errMsg = null;
                    if (httpResult != null) {
                        errMsg = httpResult.getMessage();
                    }
                    getView().showToast(TextUtils.isEmpty(errMsg) ? "修改失败" : errMsg);
                    return;
                }
                try {
                    if (requestParams != null) {
                        JsonReader jsonObject = new JsonReader(httpResult.getData());
                        if (jsonObject.hasKey("tid") && jsonObject.hasKey("content")) {
                            // requestParams holds the map given to setParams. Its "isSms" or
                            // "isCall" key decides which template receives the returned tid,
                            // content and num.
                            if (requestParams.containsKey("isSms")) { // 短信发送
                                // 如果为短信+语音分开发送模式，修改短信模板时如果语音模板ID为同一模板ID，进行语音模板的同时修改
                                if (((notifyInfo.getSend_type() == 3) || (notifyInfo.getSend_type() == 2 && notifyInfo.getIs_sms() == 1)) && notifyInfo.isSplitTemplate()
                                        && !StringUtils.isEmpty(notifyInfo.getCall_id()) && notifyInfo.getCall_temp() != null
                                        && StringUtils.isEqual(notifyInfo.getCall_id(), notifyInfo.getSms_id())
                                ) {
                                    notifyInfo.setCall_id(jsonObject.getString("tid"));
                                    notifyInfo.getCall_temp().setContent(jsonObject.getString("content"));
                                    notifyInfo.getCall_temp().setNum(jsonObject.getInt("num"));
                                    notifyInfo.getCall_temp().setTitle(requestParams.get("title").toString());
                                }
                                // Written only after the shared-id check above has run, because
                                // that check compares the old call and SMS ids. Setting sms_id
                                // first would make the ids differ and skip the matching
                                // call-template update.
                                notifyInfo.setSms_id(jsonObject.getString("tid"));
                                notifyInfo.getSms_temp().setContent(jsonObject.getString("content"));
                                notifyInfo.getSms_temp().setNum(jsonObject.getInt("num"));
                                notifyInfo.getSms_temp().setTitle(requestParams.get("title").toString());

                                refreshTemplateTexts();
                            } else if (requestParams.containsKey("isCall")) { // 语音发送
                                // 如果为短信+语音分开发送模式，修改语音模板时如果短信模板ID为同一模板ID，进行短信模板的同时修改
                                if (((notifyInfo.getSend_type() == 3) || (notifyInfo.getSend_type() == 2 && notifyInfo.getIs_sms() == 1)) && notifyInfo.isSplitTemplate()
                                        && !StringUtils.isEmpty(notifyInfo.getCall_id()) && notifyInfo.getCall_temp() != null
                                        && StringUtils.isEqual(notifyInfo.getCall_id(), notifyInfo.getSms_id()) // 语音id与短信id相等时，短信模板修改
                                ) {
                                    notifyInfo.setSms_id(jsonObject.getString("tid"));
                                    notifyInfo.getSms_temp().setContent(jsonObject.getString("content"));
                                    notifyInfo.getSms_temp().setNum(jsonObject.getInt("num"));
                                    notifyInfo.getSms_temp().setTitle(requestParams.get("title").toString());
                                }
                                // Same ordering as the SMS branch: call_id is replaced only after
                                // the shared-id check has compared it with the old sms_id.
                                notifyInfo.setCall_id(jsonObject.getString("tid").toString());
                                notifyInfo.getCall_temp().setTitle(requestParams.get("title").toString());
                                notifyInfo.getCall_temp().setContent(jsonObject.getString("content"));
                                notifyInfo.getCall_temp().setNum(jsonObject.getInt("num"));

                                refreshTemplateTexts();
                            }
                            getView().hideLoading();
                            getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "修改成功" : httpResult.getMessage());
                        } else {
                            clearHistory();
                            getView().showToast("修改失败");
                            getView().hideLoading();
                        }
                    } else {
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
            public String parseData(String data) {
                return data;
            }
        };
        subscriber.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.service.example/api/mobile/")
                .setTag("template/tempChange")
                .addParams(params)
                .setPost()
                .setPath("template/tempChange")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);

    }

    public void confirmCallMode() {
        MessageDialog dialog = new MessageDialog(getView().getBaseActivity());
        dialog.show("提示", "是否开启发送短信同时自动发送群呼模式?", "取消", "确定", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object data) {
                // Only confirming turns switch 0 on. Cancelling leaves it as it was.
                getView().getSwitchButton(0).setChecked(true);
            }
        }, null, null);
    }

    /**
     * 打开客户信息修改页面
     */
    public void openCustomerModify(int groupPosition) {
        // Positions past the end of the list, and rows whose mobile fails PhoneUtils.isMobile, are
        // ignored.
        if (notifyInfo == null || notifyInfo.getList() == null || notifyInfo.getList().size() <= groupPosition) {
            return;
        }
        HttpSendNotifyResult.SendNotify sendNotify = notifyInfo.getList().get(groupPosition);
        if (!PhoneUtils.isMobile(sendNotify.getMobile())) {
            return;
        }
        Intent intent = new Intent(getView().getBaseActivity(), CustomerModifyActivity2.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", groupPosition);
        intent.putExtra("mobile", sendNotify.getMobile());
        // Extras are added only when non-empty. nickName goes only with cid and group_name only
        // with gid. localId is sent only for a saved role.
        if (sendNotify.getRole() != null) {
            if (!StringUtils.isEmpty(sendNotify.getRole().getCid())) {
                intent.putExtra("cid", sendNotify.getRole().getCid());
                if (!StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                    intent.putExtra("nickName", sendNotify.getRole().getNick_name());
                }

            }
            if (!StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                intent.putExtra("gid", sendNotify.getRole().getGid());
                if (!StringUtils.isEmpty(sendNotify.getRole().getGroup_name())) {
                    intent.putExtra("group_name", sendNotify.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(sendNotify.getRole().getRemark())) {
                intent.putExtra("remark", sendNotify.getRole().getRemark());
            }
            if (sendNotify.getRole().isSaved()) {
                intent.putExtra("localId", sendNotify.getRole().getBaseId());
            }
        }
        // Result comes back with request code 23.
        getView().getBaseActivity().startActivityForResult(intent, 23);
    }

    /**
     * 按已连接打印机的指令类型打印通知
     */
    public void printNotify(final HttpSendNotifyResult.SendNotify record) {
        // Printing is skipped when the print setting is 0 or below, or in no-number mode.
        if (settings.getOpenPrint() <= 0) {
            return;
        }
        if (notifyInfo.getNo_type() == 0) {
            return;
        }
        // Paper style and time flag are read before going to the pool thread and captured as
        // finals.
        final PrintPaperStyle paperStyle = PrintPaperStyle.styleOf(settings.getPaperStyle());
        final int showTime = settings.getShowPrintTime();
        loadingHelper = ThreadPoolManager.getInstance();
        loadingHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Prints only on a connected printer. Each PrinterCommand maps to the matching
                // PrinterCommandType, and the time is printed only when showTime is 1.
                if (DeviceConnFactoryManager2.getManagers()[getPrinterId(SendNotifyPresenter2.this)] != null && DeviceConnFactoryManager2.getManagers()[getPrinterId(SendNotifyPresenter2.this)].isConnected()) {
                    if (DeviceConnFactoryManager2.getManagers()[getPrinterId(SendNotifyPresenter2.this)].getCommand() == PrinterCommand.TSC) {
                        printWithCommand(SendNotifyPresenter2.this, record, paperStyle, showTime == 1, PrinterCommandType.PrinterCommandTypeTSPL);
                    } else if (DeviceConnFactoryManager2.getManagers()[getPrinterId(SendNotifyPresenter2.this)].getCommand() == PrinterCommand.TSC_HANYIN) {
                        printWithCommand(SendNotifyPresenter2.this, record, paperStyle, showTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_HanYin);
                    } else if (DeviceConnFactoryManager2.getManagers()[getPrinterId(SendNotifyPresenter2.this)].getCommand() == PrinterCommand.CPCL) {
                        printWithCommand(SendNotifyPresenter2.this, record, paperStyle, showTime == 1, PrinterCommandType.PrinterCommandTypeCPCL);
                    } else if (DeviceConnFactoryManager2.getManagers()[getPrinterId(SendNotifyPresenter2.this)].getCommand() == PrinterCommand.ESC) {
                        printWithCommand(SendNotifyPresenter2.this, record, paperStyle, showTime == 1, PrinterCommandType.PrinterCommandTypeESCPOS);
                    } else if (DeviceConnFactoryManager2.getManagers()[getPrinterId(SendNotifyPresenter2.this)].getCommand() == PrinterCommand.TSC_QIRUI) {
                        printWithCommand(SendNotifyPresenter2.this, record, paperStyle, showTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_QiRui);
                    } else if (DeviceConnFactoryManager2.getManagers()[getPrinterId(SendNotifyPresenter2.this)].getCommand() == PrinterCommand.CPCL_QIRUI) {
                        printWithCommand(SendNotifyPresenter2.this, record, paperStyle, showTime == 1, PrinterCommandType.PrinterCommandTypeCPCL_QiRui);
                    } else {
                        getHandler(SendNotifyPresenter2.this).obtainMessage(4).sendToTarget();
                    }
                } else {
                    // No connected printer sends handler message 3.
                    getHandler(SendNotifyPresenter2.this).obtainMessage(3).sendToTarget();
                }
            }
        });
    }

    /**
     * Creates the stack on first use. submitTemplateChange pops from the top, so the last pushed
     * change is sent first.
     */
    public void pushTemplate(Map<String, Object> params) {
        if (history == null) {
            history = new Stack<>();
        }
        history.push(params);
    }

    public void showPhoneInputDialog() {
        // The dialog is built once and reused on later calls.
        if (dataHelper == null) {
            dataHelper = StorageNoDialog.create(getView().getBaseActivity());
            dataHelper.setStyle(R.style.Loading_Dialog);
        }
        dataHelper.show(new StorageNoDialog.PhonePickerListener() {
                          @Override
                          public void onPhoneSelected(String phone) {
                              // Only a value that passes PhoneUtils.isMobile is written to the
                              // phone field. Anything else shows a toast.
                              if (PhoneUtils.isMobile(phone)) {
                                  getView().getEditText2().setText(phone);
                              } else {
                                  getView().showToast("请说手机号");
                              }
                          }

                          @Override
                          public void onCancel() {

                          }
                      },
                        Gravity.BOTTOM);
    }
}
