package app.post.pull;

import android.content.Intent;
import android.text.TextWatcher;
import android.widget.PopupWindow;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinonia.xbd.view.Dialog.ModifyNotifyDialog;
import com.prinonia.xbd.view.Dialog.SendBottomDialog2;
import com.prinonia.xbd.view.ui.notice.DraftBoxActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;

import app.core.main.AppConstants;
import app.verify.AuthLauncher;
import app.util.DateFormatter;
import app.util.SpHelper;
import app.core.main.ui.binder.NotifyBinder;
import app.core.main.ui.home.base.BasePresenter;
import app.core.main.ui.home.kit.util.NoticeDataManager;
import app.core.main.ui.home.kit.util.PhoneUtils;
import app.core.main.ui.home.kit.util.StringUtils;
import app.ui.helper.SoundPlayer;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.ComplexFormView;
import app.gson.CommonUtils;
import app.toolkit.base.BaseView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * 发送通知的presenter类
 */

public class SendNotifyPresenter2 extends BasePresenter<ComplexFormView, BaseView> {
    private String deviceName;
    private HttpSendNotifyResult.SendNotifyInfo notifyInfo;
    private MultiTypeAdapter adapter;
    private NotifyBinder.Listener binderListener;
    private NoticeDataManager dataHelper;
    private SoundPlayer dataHelper2;
    private Stack<Map<String, Object>> history;
    private PopupWindow popupWindow;
    private MobileListAdapter mobileListAdapter;
    private boolean firstLoad;
    private PopupWindow secondPopupWindow;
    private PopupWindow thirdPopupWindow;
    private SendNotifyLiteapl sendNotifyRecord;
    private TextWatcher textWatcher;
    private SendBottomDialog2 bottomDialog;//底部弹窗
    private String placeholder = "无";

    private boolean hasIdExtra = false;

    private String defaultCode = "0";
    private String endNo = "0";

    // 修改手机号
    public void editMobile(final int position) {
        // Does nothing when there is no list or the position is out of range.
        if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() > position) {
            ModifyNotifyDialog dialog = new ModifyNotifyDialog(getView().getBaseActivity());
            dialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {
                @Override
                public boolean onModify(String mobile, int noSend, int newPosition, boolean isFromInput) {
                    // The list is checked again here because it may have changed while the dialog
                    // was open. newPosition comes from the dialog and may differ from position.
                    // Returns false only for an invalid number, and true otherwise, including when
                    // the row is gone.
                    if (getNotifyInfo(SendNotifyPresenter2.this) == null || getNotifyInfo(SendNotifyPresenter2.this).getList() == null || getNotifyInfo(SendNotifyPresenter2.this).getList().size() <= newPosition) {
                        return true;
                    }
                    if (PhoneUtils.isValidMobile(mobile)) {
                        // The last four digits of the new number feed the pickup number. In
                        // custom-number mode they become send_no as they are. Otherwise they
                        // become strano, and send_no is storageNo plus those digits: prefix "B"
                        // and a number ending 1234 give "B1234".
                        String lastFour = mobile.substring(mobile.length() - 4);
                        if (isCustomNoMode(SendNotifyPresenter2.this)) {
                            getNotifyInfo(SendNotifyPresenter2.this).getList().get(newPosition).setMobile(mobile);
                            if (getNotifyInfo(SendNotifyPresenter2.this).getNo_type() == 4) {
                                getNotifyInfo(SendNotifyPresenter2.this).getList().get(newPosition).setSend_no(lastFour);
                            }
                        } else {
                            getNotifyInfo(SendNotifyPresenter2.this).getList().get(newPosition).setMobile(mobile);
                            if (getNotifyInfo(SendNotifyPresenter2.this).getNo_type() == 4) {
                                getNotifyInfo(SendNotifyPresenter2.this).getList().get(newPosition).setStrano(lastFour);
                                String prefix = getNotifyInfo(SendNotifyPresenter2.this).getList().get(newPosition).getStorageNo();
                                getNotifyInfo(SendNotifyPresenter2.this).getList().get(newPosition).setSend_no(prefix + lastFour);
                            }
                        }
                        // Mobile marks are recomputed with the merge setting so duplicate handling
                        // reflects the edited number. The list is then redrawn, and the data is
                        // saved in the background.
                        markAllMobiles(getUserInfo(SendNotifyPresenter2.this).getMerge_switch() == 1, null, false);
                        getNotifyAdapter(SendNotifyPresenter2.this).notifyDataSetChanged();
                        saveNotifyAsync();
                        return true;
                    } else {
                        getView().showToast("请输入手机号");
                        return false;
                    }
                }
            });
            dialog.setupDialog("修改手机号", notifyInfo.getList().get(position).getMobile(), 0, position);
        }
    }


    public void sendNotify(boolean cancelDraft, List<HttpSendNotifyResult.SendNotify> sendNotifyList, final boolean canChaosSend) {
        if (!HttpRequest.hasTag("send/sendIndex")) {
            getView().showToast("正在发送，请稍等...");
            setPaused(false);
            return;
        }
        if (sendNotifyList == null || sendNotifyList.size() == 0) {
            getView().showToast("没有要发送的信息");
            setPaused(false);
            return;
        }

        if (!cancelDraft) {
            if (notifyInfo.getSend_state() == 3) {//定时
                if (notifyInfo.getSend_timing() > 0) {
                    Calendar calendar = Calendar.getInstance();
                    long currentMin = calendar.getTimeInMillis() / 1000 / 60;
                    // send_timing is in seconds and the clock value is in milliseconds, so both
                    // are floored to whole minutes before subtracting. With now at minute 1000000,
                    // a timing of 60000060 s is minute 1000001, which gives 1 and passes. Anything
                    // in the same minute gives 0 and is refused.
                    long min = notifyInfo.getSend_timing() / 60 - currentMin;
                    if (min < 1) {
                        getView().showToast("不能小于当前时间的1分钟");
                        setPaused(false);
                        return;
                    }
                }
            }
        } else {
            if (notifyInfo.getTx_time() > 0) {
                Calendar calendar = Calendar.getInstance();
                long currentMin = calendar.getTimeInMillis() / 1000 / 60;
                // Same one-minute rule for a draft's tx_time. This branch returns without calling
                // setPaused(false).
                long min = notifyInfo.getTx_time() / 60 - currentMin;
                if (min < 1) {
                    getView().showToast("不能小于当前时间的1分钟");
                    return;
                }
            }
        }


        // Any earlier request under this tag is cancelled, so at most one send request is in
        // flight.
        HttpRequest.cancelByTag("send/sendIndex");
        getView().showLoading(cancelDraft ? "正在保存，请稍等..." : "正在发送，请稍等...", false, false);

        final Map<String, Object> params = new HashMap<>();
        // Only when hasIdExtra is set does the request carry the activity's "id" extra.
        if (hasIdExtra) {
            params.put("id", getView().getBaseActivity().getIntent().getStringExtra("id"));
        }

        // Captured once so the result callback stores the send type that was actually requested.
        final int sendType = notifyInfo.getSend_type();
        // With split templates, each channel sends its own id. is_sms goes out only for voice with
        // SMS fallback.
        if (notifyInfo.isSplitTemplate()) {
            if (notifyInfo.getSend_type() == 2) {//语音
                if (notifyInfo.getCall_temp() != null && !StringUtils.isEmpty(notifyInfo.getCall_id())) {
                    params.put("call_temp", notifyInfo.getCall_id());
                }
                if (notifyInfo.getIs_sms() == 1) {//失败转短信
                    if (notifyInfo.getSms_temp() != null && !StringUtils.isEmpty(notifyInfo.getSms_id())) {
                        params.put("sms_temp", notifyInfo.getSms_id());
                    }
                    params.put("is_sms", notifyInfo.getIs_sms());
                }
            } else if (notifyInfo.getSend_type() == 3) {//语音+短信
                if (notifyInfo.getCall_temp() != null && !StringUtils.isEmpty(notifyInfo.getCall_id())) {
                    params.put("call_temp", notifyInfo.getCall_id());
                }
                if (notifyInfo.getSms_temp() != null && !StringUtils.isEmpty(notifyInfo.getSms_id())) {
                    params.put("sms_temp", notifyInfo.getSms_id());
                }

            } else if (notifyInfo.getSend_type() == 1) {//短信
                if (notifyInfo.getSms_temp() != null && !StringUtils.isEmpty(notifyInfo.getSms_id())) {
                    params.put("sms_temp", notifyInfo.getSms_id());
                }
            }
        } else {
            if (notifyInfo.getSend_type() == 2) {//语音
                if (notifyInfo.getCall_temp() != null && !StringUtils.isEmpty(notifyInfo.getCall_id())) {
                    params.put("call_temp", notifyInfo.getCall_id());
                    if (notifyInfo.getIs_sms() == 1) {//失败转短信
                        params.put("sms_temp", notifyInfo.getCall_id());
                        params.put("is_sms", notifyInfo.getIs_sms());
                    }
                }
            } else if (notifyInfo.getSend_type() == 1 || notifyInfo.getSend_type() == 3) {//短信 或 语音+短信
                if (notifyInfo.getSms_temp() != null && !StringUtils.isEmpty(notifyInfo.getSms_id())) {
                    params.put("sms_temp", notifyInfo.getSms_id());
                    if (notifyInfo.getSend_type() == 3) {
                        params.put("call_temp", notifyInfo.getSms_id());
                    }
                }
            }
        }

        // no_start is the first non-empty send_no in the original list order. Because send_all is
        // reversed below, that entry ends up last in the JSON. The value is an empty string when
        // no_type is 0 or no entry has a send_no.
        params.put("no_type", notifyInfo.getNo_type());
        if (notifyInfo.getNo_type() != 0) {
            int size = notifyInfo.getList().size();
            for (int i = 0; i < size; i++) {
                if (!StringUtils.isEmpty(notifyInfo.getList().get(i).getSend_no())) {
                    params.put("no_start", notifyInfo.getList().get(i).getSend_no());
                    break;
                }
            }
            if (!params.containsKey("no_start")) {
                params.put("no_start", "");
            }
        } else {
            params.put("no_start", "");
        }

        params.put("send_type", sendType);


        // A draft sends is_draft 1 and its tx_time. Otherwise send_timing goes out only for a
        // timed send (state 3) with a positive time, and is_draft is 0.
        if (cancelDraft) {
            params.put("is_draft", 1);
            if (notifyInfo.getTx_time() > 0) {
                params.put("tx_time", DateFormatter.formatMinuteFromSeconds(notifyInfo.getTx_time()));
            }
        } else {
            //检查是否定时
            if (notifyInfo.getSend_state() == 3) {
                if (notifyInfo.getSend_timing() > 0) {
                    params.put("send_timing", DateFormatter.formatMinuteFromSeconds(notifyInfo.getSend_timing()));
                }
            }
            params.put("is_draft", 0);
        }

        // wx_first is 1 or 0, following canChaosSend.
        params.put("wx_first", canChaosSend ? 1 : 0);
        final HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                // UI calls are made only while the activity is still alive. The paused flag is
                // always cleared.
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().dismissLoading();
                    getView().showToast("发送取消");
                }

                setPaused(false);
            }

            @Override
            public void showError(int code, String msg) {
                // Returns before setPaused(false) when the activity is gone, so the paused flag is
                // left as it was.
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }
                getView().dismissLoading();
                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("发送失败");
                } else {
                    getView().showToast(msg);
                }
                setPaused(false);
            }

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
                // The real-name prompt takes priority over the success handling. setPaused(false)
                // below still runs.
                if (result != null && result.isNeedVerify()) {
                    getView().dismissLoading();
                    AuthLauncher.showRealNameDialog(getView().getActivity(), result.getMessage());
                } else if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    if (this.params != null) {
                        SettingLitepal baseSetting = LitePal.findFirst(SettingLitepal.class);
                        // Defaults are remembered only when a SettingLitepal row already exists
                        // and custom-number mode is off. No row is created here.
                        if (baseSetting != null && !isCustomNoMode(SendNotifyPresenter2.this)) {
                            // The stored send type is the sendType captured when the request was
                            // built, not whatever notifyInfo holds now.
                            SpHelper.getOrCreate(AppConstants.PREFS_NAME, 0)
                                    .putInt3(AppConstants.KEY_SEND_TYPE, sendType);

                            //发送方式
                            if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 2) {

                                if (getNotifyInfo(SendNotifyPresenter2.this).getIs_sms() == 1) {
                                    baseSetting.setCallFailSms(true);
                                } else {
                                    baseSetting.setCallFailSms(false);
                                    // LitePal's update skips fields that hold the Java default
                                    // (false, 0, null), so every false or empty value below also
                                    // needs setToDefault to reach the stored row.
                                    baseSetting.setToDefault("isCallFailSms");
                                }

                                //是否是双模板
                                baseSetting.setCallDoubleTemp(getNotifyInfo(SendNotifyPresenter2.this).isSplitTemplate());
                                if (!baseSetting.isCallDoubleTemp()) {
                                    baseSetting.setToDefault("isCallDoubleTemp");
                                }

                            } else {
                                if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 1) {
                                    //短信为false
                                    baseSetting.setSmsAndCall(false);
                                    baseSetting.setToDefault("isSmsAndCall");
                                } else {
                                    //短信和语音
                                    baseSetting.setSmsAndCall(true);
                                }
                                //是否是双模板
                                baseSetting.setSmsDoubleTemp(getNotifyInfo(SendNotifyPresenter2.this).isSplitTemplate());
                                if (!baseSetting.isSmsDoubleTemp()) {
                                    baseSetting.setToDefault("isSmsDoubleTemp");
                                }
                            }

                            //排号类型
                            if (!isCustomNoMode(SendNotifyPresenter2.this)) {
                                if (baseSetting.getNoType() != getNotifyInfo(SendNotifyPresenter2.this).getNo_type()) {
                                    baseSetting.setNoType(getNotifyInfo(SendNotifyPresenter2.this).getNo_type());
                                    if (baseSetting.getNoType() == 2) {
                                        baseSetting.setToDefault("noType");
                                    }
                                }
                                if (getNotifyInfo(SendNotifyPresenter2.this).getNo_type() == 0) {
                                    baseSetting.setSendNo("");
                                } else {
                                    if (getNotifyInfo(SendNotifyPresenter2.this).getList() != null && getNotifyInfo(SendNotifyPresenter2.this).getList().size() > 0) {
                                        // The last entry's send_no becomes the next starting
                                        // number once storage prefixes are stripped. replace
                                        // removes every occurrence, not just a leading one: with
                                        // prefix "A", "A0345" becomes "0345", and "A1A2" becomes
                                        // "12".
                                        String no = getNotifyInfo(SendNotifyPresenter2.this).getList().get(getNotifyInfo(SendNotifyPresenter2.this).getList().size() - 1).getSend_no();

                                        String strano = getNotifyInfo(SendNotifyPresenter2.this).getList().get(getNotifyInfo(SendNotifyPresenter2.this).getList().size() - 1).getStorageNo();

                                        // 存储号
                                        String lstrano = baseSetting.getStorageNo();
                                        if (StringUtils.isEmpty(strano) && StringUtils.isEmpty(lstrano)) {
                                            baseSetting.setSendNo(no);
                                        } else {
                                            if (StringUtils.isEmpty(lstrano) && StringUtils.isEmpty(strano)) {
                                                baseSetting.setSendNo(no);
                                            } else {
                                                //移除设置中的存储号
                                                if (!StringUtils.isEmpty(lstrano)) {
                                                    no = no.replace(lstrano, "");
                                                }
                                                //移除该条的存储号
                                                if (!StringUtils.isEmpty(strano)) {
                                                    no = no.replace(strano, "");
                                                }
                                                baseSetting.setSendNo(no);
                                            }
                                        }
                                    }
                                }

                                // An empty sendNo would be ignored by update, so it is reset
                                // explicitly.
                                if (StringUtils.isEmpty(baseSetting.getSendNo())) {
                                    baseSetting.setToDefault("sendNo");
                                }
                            }

                            Gson gson = CommonUtils.getLenientGson();
                            HttpTemplateResult.Templet templet;
                            if (getNotifyInfo(SendNotifyPresenter2.this).isSplitTemplate()) {//分开模板  主要保存模板
                                if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 2) {//语音
                                    //短信
                                    if (getNotifyInfo(SendNotifyPresenter2.this).getIs_sms() == 1) {
                                        if (!StringUtils.isEmpty(getNotifyInfo(SendNotifyPresenter2.this).getSms_id()) && getNotifyInfo(SendNotifyPresenter2.this).getSms_temp() != null) {
                                            templet = HttpTemplateResult.Templet.copyTemplet(getNotifyInfo(SendNotifyPresenter2.this).getSms_id(), getNotifyInfo(SendNotifyPresenter2.this).getSms_temp(), 1);
                                            baseSetting.setSmsTemp(gson.toJson(templet));
                                        }
                                    }

                                    //语音
                                    if (!StringUtils.isEmpty(getNotifyInfo(SendNotifyPresenter2.this).getCall_id()) && getNotifyInfo(SendNotifyPresenter2.this).getCall_temp() != null) {
                                        templet = HttpTemplateResult.Templet.copyTemplet(getNotifyInfo(SendNotifyPresenter2.this).getCall_id(), getNotifyInfo(SendNotifyPresenter2.this).getCall_temp(), 2);
                                        baseSetting.setCallTemp(gson.toJson(templet));
                                    }

                                } else if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 3) {//语音+短信
                                    //短信
                                    if (!StringUtils.isEmpty(getNotifyInfo(SendNotifyPresenter2.this).getSms_id()) && getNotifyInfo(SendNotifyPresenter2.this).getSms_temp() != null) {
                                        templet = HttpTemplateResult.Templet.copyTemplet(getNotifyInfo(SendNotifyPresenter2.this).getSms_id(), getNotifyInfo(SendNotifyPresenter2.this).getSms_temp(), 1);
                                        baseSetting.setSmsTemp(gson.toJson(templet));
                                    }

                                    //语音
                                    if (!StringUtils.isEmpty(getNotifyInfo(SendNotifyPresenter2.this).getCall_id()) && getNotifyInfo(SendNotifyPresenter2.this).getCall_temp() != null) {
                                        templet = HttpTemplateResult.Templet.copyTemplet(getNotifyInfo(SendNotifyPresenter2.this).getCall_id(), getNotifyInfo(SendNotifyPresenter2.this).getCall_temp(), 2);
                                        baseSetting.setCallTemp(gson.toJson(templet));
                                    }

                                } else if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 1) {//短信
                                    if (!StringUtils.isEmpty(getNotifyInfo(SendNotifyPresenter2.this).getSms_id()) && getNotifyInfo(SendNotifyPresenter2.this).getSms_temp() != null) {
                                        templet = HttpTemplateResult.Templet.copyTemplet(getNotifyInfo(SendNotifyPresenter2.this).getSms_id(), getNotifyInfo(SendNotifyPresenter2.this).getSms_temp(), 1);
                                        baseSetting.setSmsTemp(gson.toJson(templet));
                                    }
                                }
                            } else {//统一模板
                                if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 2) {//语音
                                    if (!StringUtils.isEmpty(getNotifyInfo(SendNotifyPresenter2.this).getCall_id()) && getNotifyInfo(SendNotifyPresenter2.this).getCall_temp() != null) {
                                        templet = HttpTemplateResult.Templet.copyTemplet(getNotifyInfo(SendNotifyPresenter2.this).getCall_id(), getNotifyInfo(SendNotifyPresenter2.this).getCall_temp(), 2);
                                        baseSetting.setCallTemp(gson.toJson(templet));

                                        if (getNotifyInfo(SendNotifyPresenter2.this).getIs_sms() == 1) {
                                            // The same Templet object is serialised first as the
                                            // call template and only then switched to type 1 for
                                            // the SMS copy. Swapping these two steps would store
                                            // type 1 under both keys.
                                            templet.setType(1);
                                            baseSetting.setSmsTemp(gson.toJson(templet));
                                        }
                                    }
                                } else if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 3 ||
                                        getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 1) {//语音+短信 或 短信
                                    if (!StringUtils.isEmpty(getNotifyInfo(SendNotifyPresenter2.this).getSms_id()) && getNotifyInfo(SendNotifyPresenter2.this).getSms_temp() != null) {
                                        templet = HttpTemplateResult.Templet.copyTemplet(getNotifyInfo(SendNotifyPresenter2.this).getSms_id(), getNotifyInfo(SendNotifyPresenter2.this).getSms_temp(), 1);
                                        baseSetting.setSmsTemp(gson.toJson(templet));
                                        //语音模板共用短信模板
                                        if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 3) {
                                            // Same rule as the voice case above: serialise as SMS
                                            // first, then change the type to 2 for the call copy.
                                            templet.setType(2);
                                            baseSetting.setCallTemp(gson.toJson(templet));
                                        }
                                    }
                                }
                            }

                            // All setting changes above are written in one update keyed by the
                            // base id.
                            baseSetting.update(baseSetting.getBaseId());
                        }

                        // Other screens receive the exact send_all JSON that was posted, through
                        // event code 102.
                        if (this.params.containsKey("send_all")) {
                            EventBus.getDefault().post(new PostMainEvent(102, this.params.get("send_all")));
                        }
                    }

                    // The locally saved notice is deleted before any navigation, so a later screen
                    // does not find it again.
                    deleteSavedNotify(false);
                    getView().dismissLoading();
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                    // Jumping to the send record after sending is on unless the preference was set
                    // to false.
                    boolean nacToSendRecordAfterSend = getView().getBaseActivity().getSharedPreferences(AppConstants.PREFS_NAME, 0)
                            .getBoolean("kKeyNacToSendRecordAfterSend", true);
                    // A saved draft or a timed send returns to the caller or opens the draft box
                    // with type 0 or 1. An immediate send goes to the record screen or reloads
                    // this one. is_draft was put as an int, so the Integer check holds.
                    if (this.params != null && this.params.containsKey("is_draft") && this.params.get("is_draft") instanceof Integer && Integer.valueOf(this.params.get("is_draft").toString()) == 1) {

                        Intent intent = getView().getBaseActivity().getIntent();
                        if (isCustomNoMode(SendNotifyPresenter2.this)) {
                            intent.putExtra("type", 0);
                            getView().getBaseActivity().setResult(-1, intent);
                        } else {
                            Intent intent2 = new Intent(getView().getBaseActivity(), DraftBoxActivity.class);
                            intent2.putExtra("type", 0);
                            getView().getBaseActivity().startActivity(intent2);
                        }
                        getView().getBaseActivity().finish();
                    } else {
                        if (this.params != null && this.params.containsKey("send_timing")) {
                            //定时发送
                            Intent intent = getView().getBaseActivity().getIntent();
                            if (isCustomNoMode(SendNotifyPresenter2.this)) {
                                intent.putExtra("type", 1);
                                getView().getBaseActivity().setResult(-1, intent);
                            } else {
                                Intent intent2 = new Intent(getView().getBaseActivity(), DraftBoxActivity.class);
                                intent2.putExtra("type", 1);
                                getView().getBaseActivity().startActivity(intent2);
                            }
                            getView().getBaseActivity().finish();
                        } else {
                            if (isCustomNoMode(SendNotifyPresenter2.this)) {
                                Intent intent = getView().getBaseActivity().getIntent();
                                if (nacToSendRecordAfterSend) {
                                    // 0xFFFFFFFF is the int -1. Together with result code -1
                                    // (RESULT_OK), the caller sees type -1 for this case and -2
                                    // when record navigation is off.
                                    intent.putExtra("type", 0xFFFFFFFF);
                                    getView().getBaseActivity().setResult(-1, intent);
                                    //回到发信记录
                                    Intent recordIntent = new Intent(getView().getBaseActivity(), SendRecordActivity2.class);
                                    recordIntent.putExtra("day", 0);
                                    getView().getBaseActivity().startActivity(recordIntent);
                                    getView().getBaseActivity().finish();
                                } else {
                                    intent.putExtra("type", -2);
                                    getView().getBaseActivity().setResult(-1, getView().getBaseActivity().getIntent());
                                    getView().getBaseActivity().finish();
                                }
                            } else {
                                if (nacToSendRecordAfterSend) {
                                    //回到发信记录
                                    Intent intent = new Intent(getView().getBaseActivity(), SendRecordActivity2.class);
                                    intent.putExtra("day", 0);
                                    getView().getBaseActivity().startActivity(intent);
                                    getView().getBaseActivity().finish();
                                } else {
                                    // Without navigation, the same screen is reused: the list is
                                    // emptied and reloaded.
                                    clearNotifyListOf(SendNotifyPresenter2.this);
                                    setCanRefresh(true);
                                    refreshData();
                                }
                            }
                        }
                    }


                } else {
                    getView().dismissLoading();
                    getView().showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "发送失败" : result.getMessage());
                }
                setPaused(false);
                if (this.params != null) {
                    this.params.clear();
                    this.params = null;
                }
            }

            @Override
            public String parseData(String s) {
                return s;
            }
        };

        // This Gson writes only the fields named listid, mobile and ticket_no, plus send_no when
        // no_type is not 0. Every other field is skipped, at any nesting level, and so is a field
        // whose name is null. Adding a field to SendNotify therefore has no effect on the request
        // until it is whitelisted here.
        Gson baseGson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f == null || f.getName() == null) {
                    return true;
                }
                String name = f.getName();

                if (getNotifyInfo(SendNotifyPresenter2.this).getNo_type() == 0) {
                    if (name.equals("listid") || name.equals("mobile") || name.equals("ticket_no")) {
                        return false;
                    }
                } else {
                    if (name.equals("listid") || name.equals("mobile") || name.equals("ticket_no") || name.equals("send_no")) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public boolean shouldSkipClass(Class<?> arg0) {
                return false;
            }
        }).create();
        // Sent as the strings held in defaultCode and endNo, both initialised to "0".
        params.put("latitude", defaultCode);
        params.put("longitude", endNo);

        // Only the first 2000 entries are sent, and the cut happens before the reverse. With 2500
        // entries, indexes 0 to 1999 go out with entry 1999 first, and 2000 to 2499 are left out
        // of this request.
        if (sendNotifyList.size() > 2000) {
            ArrayList<HttpSendNotifyResult.SendNotify> sends = new ArrayList<>(sendNotifyList.subList(0, 2000));
            Collections.reverse(sends);
            params.put("send_all", baseGson.toJson(sends));
        } else {
            ArrayList<HttpSendNotifyResult.SendNotify> sends = new ArrayList<>(sendNotifyList);
            Collections.reverse(sends);
            params.put("send_all", baseGson.toJson(sends));
        }

        // Both flags are always sent as 1.
        params.put("is_new_sms_gateway", 1);
        // 传入is_check_auth值为 1
        params.put("is_check_auth", 1);
        // showResult reads send_all, is_draft and send_timing through these params. onComplete and
        // the end of showResult both clear them, so any check on them in showResult relies on
        // running before onComplete.
        subscriber.setParams(params);
        // The tag must match the one used by hasTag and cancelByTag above. The lifecycle ties the
        // request to this presenter.
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("send/sendIndex")
                .addParams(params)
                .setPost()
                .setPath("send/sendIndex")
                .setLifecycle(this.getLifecycle())
                .build()
                .execute(subscriber);
    }

}
