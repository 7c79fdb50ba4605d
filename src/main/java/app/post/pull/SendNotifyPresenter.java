/*
 * Runs a form where the user builds a list of mobile numbers to notify by SMS, group call or both,
 * gives each row an optional pickup number ("send no") with an optional storage prefix, picks
 * templates, and submits the list to the send/sendIndex endpoint. All form state lives in
 * sendInfo, whose list is also the item list of the MultiTypeAdapter, so rows are changed in place
 * and then refreshed with notify calls. After most edits, updateSendButtonState serializes
 * sendInfo into the LitePal draft row sendRecord, which is how a half-built list survives a
 * restart. The host must call initView first (it creates sendInfo, the adapter, userInfo and
 * shelfNums), then restoreRecord, which loads or creates the draft and, for a server draft,
 * fetches it through loadSendInfo. onDestroy writes the current number mode back to settings
 * before it tears everything down.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.ArticleNumberModeDialog;
import com.prinonia.xbd.view.Dialog.DraftBoxTimingDialog;
import com.prinonia.xbd.view.Dialog.ImportPhoneDialog;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.ModifyNotifyDialog;
import com.prinonia.xbd.view.Dialog.ModifyNotifyDialog2;
import com.prinonia.xbd.view.Dialog.ModifyTempDialog;
import com.prinonia.xbd.view.Dialog.SendBottomDialog;
import com.prinonia.xbd.view.Dialog.TimingSendDialog;
import com.prinonia.xbd.view.adapters.ListSendNotifyAdapter;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.notice.DraftBoxActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.event.SendNotifyEvent;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateDetailResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.MobileListLitpal;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.SettingActivity;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;
import com.prinonia.xbd.view.widget.NiceSpinner;

import app.AppConstants;
import app.gson.CommonUtils;
import app.dialog.RepeatPhoneDialog;
import app.dialog.StorageNoDialog;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.SpeechHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.ui.helper.SerialNumber;
import app.ui.helper.SoundPlayer;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.http.json.JsonReader;
import app.view.ComplexFormView;
import app.web.client.PromptSound;
import app.util.DateFormatter;
import app.util.DateUtils;
import app.verify.AuthLauncher;
import app.main.core.ui.base.mvp.BaseView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

@Deprecated
public class SendNotifyPresenter extends BasePresenter<ComplexFormView, BaseView> {

    /**
     * Its item list is the same List object as sendInfo.getList() (set in initView), so a change
     * to the list shows up only after a notify call; the binder at index 0 is the
     * ListSendNotifyAdapter cast in several methods.
     */
    private MultiTypeAdapter adapter;
    /**
     * All state of the form: rows, number mode, templates, send type, timing. Created in initView
     * and set to null in onDestroy; updateSendButtonState serializes it as the draft JSON.
     */
    private HttpSendNotifyResult.SendNotifyInfo sendInfo;
    /**
     * Plays prompt sounds after a row is added: id 0 for a new number, 3 for a repeated number, 5
     * for a customer in the group named 黑名单 that has a gid.
     */
    private PromptSound.Player voiceHelper;
    /**
     * Kept in a field so onDestroy can detach this exact watcher from the mobile input.
     */
    private TextWatcher mobileWatcher;
    /**
     * The three popups are built on first use and reused afterwards; onDestroy dismisses them and
     * drops their content views.
     */
    private PopupWindow settingPopup;
    private PopupWindow mobilePopup;
    private PopupWindow sameTemplatePopup;
    /**
     * The local draft row. loadOrCreateRecord finds or creates it; its text column holds the JSON
     * of sendInfo, and deleteDraft removes it after a successful send or when the user discards.
     */
    private SendNotifyLiteapl sendRecord;
    /**
     * First UserInfoLitepal row. initView finishes the activity when it is missing; its mobile
     * scopes draft lookups, merge_switch chooses merge or repeat marking, and voice_switch turns
     * digit read-out on or off.
     */
    private UserInfoLitepal userInfo;
    /**
     * Mobile suggestions filled in place by searchMobile and read by MobileSuggestAdapter and the
     * suggestion click handler.
     */
    private List<String> suggestions;
    /**
     * The shelf_num string array. restoreSettingsUi and initFromSettings compare entries 1 to 31
     * with the stored prefix and read the entry at dayOfMonth, so the array needs at least 32
     * entries.
     */
    private List<String> shelfNums;
    /**
     * Reads typed digits aloud; restoreRecord creates it when voice_switch is 1 and releases it
     * when it is not.
     */
    private SoundPlayer voiceBroadcaster;
    private MobileSuggestAdapter suggestAdapter;
    private SpeechHelper speechHelper;
    /**
     * Template edit dialog, created by modifyTemplate before loadTemplateInfo runs, because
     * loadTemplateInfo's response binds into it.
     */
    private ModifyTempDialog tempDialog;
    private SendBottomDialog sendDialog;
    private StorageNoDialog storageDialog;
    /**
     * Scratch buffer seeded in initView from shared preferences; modifySendNo's batch phone-tail
     * branch reuses it.
     */
    private StringBuilder noBuilder = null;
    /**
     * Cached settings row, re-read in restoreSettingsUi and initFromSettings; onDestroy writes the
     * final number mode back into it.
     */
    private SettingLitepal settings;
    /**
     * Pending template-change parameter maps; pushParam pushes and submitTemplateChange pops the
     * newest, so they are sent last in, first out.
     */
    private Stack<Map<String, Object>> paramStack;
    /**
     * restoreRecord runs the draft load only while this is true and then sets it to false, so
     * later resumes leave the list as it is unless setFirstLoad(true) is called.
     */
    private volatile boolean firstLoad = true;
    /**
     * Priority handed to SendBottomDialog, set by sendNotifications and by the dialog's cancel
     * callback. onNoModeChecked also passes it to refreshNoDisplay, where a value of 0 makes
     * numbering restart from no_start.
     */
    private int wxPriority = 1;
    /**
     * Day of month (1 to 31) captured in initView; it indexes shelfNums for the daily prefix
     * change.
     */
    private int dayOfMonth;
    /**
     * The value 无 stands for no prefix; every place that builds a number calls replace("无", "")
     * before joining it to the serial.
     */
    private String storageNo = "无";//仓库前缀
    /**
     * Prefix that was active before the last storage dialog confirm; saveRecordWithSendNo strips
     * it from rows before it adds the current prefix.
     */
    private String storageNoCache = "无";//可能存在的【缓存】仓库前缀
    /**
     * True for drafts loaded from the server. In this mode send_no holds the bare serial, with no
     * storage prefix and no separate strano value.
     */
    private boolean simpleMode = false;

    /**
     * Reads the settings row up front because initView checks settings.getNoType() before any
     * other code reloads it.
     */
    public SendNotifyPresenter(ComplexFormView view, BaseView model) {
        super(view, model);
        settings = LitePal.findFirst(SettingLitepal.class);
    }

    /**
     * Only tip 4 differs by send_type: type 2 describes falling back to SMS when a call fails,
     * other types describe combined SMS and call. Html.fromHtml turns the <br/> tags into line
     * breaks.
     */
    private void updateTipText() {
        if (sendInfo.getSend_type() == 2) {
            getView().getEmptyTextView().setText(Html.fromHtml("<font color=\"#000000\">提示:</font><br/>1、货号模式分为递增、递减、固定、手机后四位和无货号模式，您可以根据需要选择使用<br/>" +
                    "2、货架号可以实现日期、货架、快递公司等分类和自定义编号依次排序，方便高效取件<br/>" +
                    "3、支持草稿定时实现预存发送，方便对时间进行合理分配<br/>" +
                    "4、支持群呼失败自动转短信模式可在下方开启，短信和群呼支持相同和不同模板"));
        } else {
            getView().getEmptyTextView().setText(Html.fromHtml("<font color=\"#000000\">提示:</font><br/>1、货号模式分为递增、递减、固定、手机后四位和无货号模式，您可以根据需要选择使用<br/>" +
                    "2、货架号可以实现日期、货架、快递公司等分类和自定义编号依次排序，方便高效取件<br/>" +
                    "3、支持草稿定时实现预存发送，方便对时间进行合理分配<br/>" +
                    "4、支持短信+群呼模式可在下方开启，短信和群呼支持相同和不同模板"));
        }
    }

    /**
     * Re-derives every row's number after a mode change. wx_first is 0 when numbering should
     * restart from the saved no_start; any other value makes it continue from the first numbered
     * row. Mode 0 clears the numbers, mode 4 uses phone tails, and the other modes hand out a
     * running sequence.
     */
    private void refreshNoDisplay(int wx_first) {
        ((ListSendNotifyAdapter) adapter.getTypePool().getItemViewBinder(0)).setSendNoMode(sendInfo.getNo_type());
        // Before clearing, the first non-empty number, with its row prefix removed, is kept as
        // no_start, so switching back to a numbering mode can continue from it.
        if (sendInfo.getNo_type() == 0) {
            int j = sendInfo.getList().size();
            boolean flag = false;
            for (int index = 0; index < j; ++index) {
                if (!flag && !StringUtils.isEmpty(sendInfo.getList().get(index).getSend_no())) {
                    String no = sendInfo.getList().get(index).getStorageNo();
                    if(StringUtils.isEmpty(no)) {
                        sendInfo.setNo_start(sendInfo.getList().get(index).getSend_no());
                    }else {
                        sendInfo.setNo_start(sendInfo.getList().get(index).getSend_no().replace(no,""));
                    }
                    flag = true;
                }
                // Runs for every row, numbered or not, so after this loop no row carries a number.
                sendInfo.getList().get(index).setSend_no(null);
            }
        } else if (sendInfo.getNo_type() == 4) {
            int j = sendInfo.getList().size();
            boolean flag = false;
            for (int index = 0; index < j; ++index) {
                if (!flag && !StringUtils.isEmpty(sendInfo.getList().get(index).getSend_no())) {
                    // The first numbered row's serial is kept in no_start here too, so leaving
                    // phone-tail mode can continue from where the list was.
                    if (simpleMode) {
                        sendInfo.setNo_start(sendInfo.getList().get(index).getSend_no());
                    } else {
                        String no = sendInfo.getList().get(index).getStorageNo();
                        if(StringUtils.isEmpty(no)) {
                            sendInfo.setNo_start(sendInfo.getList().get(index).getSend_no());
                        }else {
                            sendInfo.setNo_start(sendInfo.getList().get(index).getSend_no().replace(no,""));
                        }
                    }
                    flag = true;
                }
                // Each row's number is the last four characters of its own mobile; substring
                // throws if a mobile is shorter than four characters.
                String mobile = sendInfo.getList().get(index).getMobile();
                if (simpleMode) {
                    sendInfo.getList().get(index).setSend_no(mobile.substring(mobile.length() - 4, mobile.length()));
                } else {
                    // In prefixed mode three fields move together: send_no is prefix plus tail,
                    // strano is the tail, and storageNo is the prefix with 无 removed.
                    sendInfo.getList().get(index).setSend_no(storageNo.replace("无","") + mobile.substring(mobile.length() - 4, mobile.length()));
                    sendInfo.getList().get(index).setStrano(mobile.substring(mobile.length() - 4, mobile.length()));
                    sendInfo.getList().get(index).setStorageNo(storageNo.replace("无",""));
                }
            }
            // The edit box is locked and shows a label because phone-tail numbers come from the
            // mobiles, not from typed input.
            getView().getStorageNoView().setText(storageNo);
            getView().getEditText().setText("手机后四位");
            getView().getEditText().setFocusable(false);
            getView().getEditText().setFocusableInTouchMode(false);
        } else {
            int j = sendInfo.getList().size();
            StringBuilder number = new StringBuilder();
            // Only a caller that passes 0 has the run restart from the saved no_start; any other
            // value skips to the first row's own number.
            if(wx_first == 0 ) {
                if (!StringUtils.isEmpty(sendInfo.getNo_start())) {
                    number.append(sendInfo.getNo_start());
                }
            }
            // localNo is the current prefix used for new numbers; cacheNo is read but no later
            // line uses it.
            String localNo = storageNo.replace("无","");
            String cacheNo = storageNoCache.replace("无","");
            // Falls back to the first row that has a number, with that row's prefix removed. For
            // example, a row with send_no "B0012" and storageNo "B" seeds "0012".
            if (number.length() == 0) {
                for (int index = 0; index < j; ++index) {
                    String no = sendInfo.getList().get(index).getSend_no();
                    String storageNo = sendInfo.getList().get(index).getStorageNo();
                    if (!StringUtils.isEmpty(no)) {
                        if (simpleMode) {
                            number.append(no);
                        } else {
                            if(!StringUtils.isEmpty(storageNo)) {
                                String curNo = no.replace(storageNo,"");
                                number.append(curNo);
                            }else {
                                number.append(no);
                            }
                        }
                        break;
                    }
                }
            }
            if (number.length() == 0) {
                // Nothing was found, so the buffer is still empty and formatSerial receives "" to
                // produce the first number of the current mode.
                number.append(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, number.toString().replace(localNo, "")));
            }
            // no_start is stored without the prefix, so it can seed a later run under a different
            // prefix.
            if(!StringUtils.isEmpty(localNo)) {
                sendInfo.setNo_start(number.toString().replace(localNo, ""));
            }else {
                sendInfo.setNo_start(number.toString());
            }
            // number acts as a rolling buffer: the current value is given to the row, then the
            // buffer is replaced with formatSerial of that value, so after the loop it holds the
            // number the next new row will get.
            for (int index = 0; index < j; ++index) {
                String snumber = number.toString();
                if (simpleMode) {
                    sendInfo.getList().get(index).setSend_no(snumber);
                } else {
                    sendInfo.getList().get(index).setSend_no(localNo + snumber);
                    sendInfo.getList().get(index).setStorageNo(localNo);
                    sendInfo.getList().get(index).setStrano(snumber);
                }
                if (number.length() > 0) {
                    number.delete(0, number.length());
                }
                // In prefixed mode any prefix text that formatSerial's output contains is removed,
                // so the buffer holds only the serial part.
                if (simpleMode) {
                    number.append(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, snumber));
                }else {
                    number.append(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, snumber).replace(localNo,""));
                }
            }
            // The number after the last row goes into the edit box, where the mobile watcher's
            // currentSendNo reads it for the next entry.
            getView().getEditText().setText(number.toString());
        }
        // A full refresh is needed because every row may have changed; the draft is then saved
        // through updateSendButtonState.
        adapter.notifyDataSetChanged();
        updateSendButtonState();
    }

    /**
     * Hides the loading indicator whatever flag is passed.
     */
    private void setLoading(boolean loading) {
        getView().hideLoading();
    }

    /**
     * Returns "" for mode 0. Otherwise returns the first non-empty row number from the top of the
     * list, else the edit box text, else a fresh formatSerial start.
     */
    private String buildSendNoFromList() {
        if (sendInfo.getNo_type() == 0) return "";//無货号不返回
        StringBuilder sb = new StringBuilder();
        if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > 0) {
            int j = sendInfo.getList().size();
            for (int i = 0; i < j; ++i) {
                if (!StringUtils.isEmpty(sendInfo.getList().get(i).getSend_no())) {
                    sb.append(sendInfo.getList().get(i).getSend_no());
                    break;
                }
            }
        }
        // This step runs only when no row has a number, so the typed start number is used next.
        if (sb.length() == 0) {//取编辑框货号
            sb.append(getView().getEditText().getText().toString());
        }
        if (sb.length() == 0 && sendInfo.getNo_type() != 0) {//自动生成货号
            sb.append(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, sb.toString()));
        }
        return sb.toString();
    }

    /**
     * The number for the next row. It is "" unless the numbering radio (index 0) is checked. It is
     * the edit box text when that is set; otherwise it is derived from the last numbered row.
     */
    private String currentSendNo() {
        String serial = "";
        if (getView().getRadioButton(0).isChecked()) {
            serial = getView().getEditText().getText().toString();
            if (StringUtils.isEmpty(serial)) {
                if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > 0) {
                    // Scans from the end so the most recently added numbered row supplies the
                    // base.
                    for (int i = sendInfo.getList().size() - 1; i >= 0; --i) {
                        if (!StringUtils.isEmpty(sendInfo.getList().get(i).getSend_no())) {
                            serial = sendInfo.getList().get(i).getSend_no();
                            break;
                        }
                    }
                }
                // Runs even when no row had a number, in which case formatSerial gets "" and
                // produces the mode's first value.
                serial = SerialNumber.formatSerial(sendInfo.getNo_type(), 9, serial);
            }
        }
        return serial;
    }

    /**
     * Maps the spinner position to a stored mode: 0→2, 1→3, 2→1, 3→4, anything else→0.
     */
    private int currentNoType() {
        int noType;
        int index = getView().getSpinner().getSelectIndex();
        if (index == 3) noType = 4;
        else if (index == 2) noType = 1;
        else if (index == 1) noType = 3;
        else if (index == 0) noType = 2;
        else noType = 0;
        return noType;
    }

    /**
     * Inverse of currentNoType for the spinner: mode 4→3, 1→2, 3→1, and any other mode, 0 and 2
     * included, →0.
     */
    private int noTypeToSpinnerIndex() {
        int index;
        int noType = sendInfo.getNo_type();
        if (noType == 4) index = 3;
        else if (noType == 1) index = 2;
        else if (noType == 3) index = 1;
        else index = 0;
        return index;
    }

    /**
     * A second mapping used only by initFromSettings: mode 4→4, 1→1, 3→3, others→2; for mode 2 it
     * gives index 2, where noTypeToSpinnerIndex gives 0.
     */
    private int noTypeToSpinnerIndexDefault() {
        int index;
        int noType = sendInfo.getNo_type();
        if (noType == 4) index = 4;
        else if (noType == 1) index = 1;
        else if (noType == 3) index = 3;
        else index = 2;
        return index;
    }


    /**
     * Fetches a server-side draft by id and replaces the form with it. On success with rows it
     * switches to simpleMode, copies the data into sendInfo, sets the template flags, then
     * rebuilds the list, settings UI, tip text and button label.
     */
    private void loadSendInfo(String id) {
        // Cancels any earlier fetch with the same tag so an older response cannot overwrite a
        // newer one.
        HttpRequest.cancelByTag("send/info");
        getView().showLoading("获取中...", false, false);
        HttpSubscriber<HttpSendNotifyResult> callback = new HttpSubscriber<HttpSendNotifyResult>(getView().getBaseActivity()) {
            @Override
            public HttpSendNotifyResult parseData(String data) {
                // Empty bodies yield null, which showResult treats as having no rows.
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, HttpSendNotifyResult.class);
                }
                return null;
            }

            @Override
            public void showResult(HttpResult<HttpSendNotifyResult> result) {
                // setLoading(true) hides the indicator like setLoading(false); the progress view
                // is removed on both paths.
                if (result != null && result.isSuccessfully()) {
                    setLoading(true);
                    // Only a response with a non-empty list fills the form; anything else ends the
                    // activity at the else branch below.
                    if (result.getData() != null && result.getData().getInfo() != null && result.getData().getInfo().getList() != null && result.getData().getInfo().getList().size() != 0) {
                        // For send_type 3 every row whose own send_type is not 1 is removed; the
                        // iterator's remove avoids a ConcurrentModificationException.
                        if (result.getData().getInfo().getSend_type() == 3) {//过滤无效的数据
                            Iterator<HttpSendNotifyResult.SendNotify> iterator = result.getData().getInfo().getList().iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getSend_type() != 1)
                                    iterator.remove();
                            }
                        }
                        // Server drafts carry plain numbers, so the prefix handling used elsewhere
                        // in this class is switched off from here on.
                        simpleMode = true;
                        // The list is reversed before it is copied, so rows end up in the opposite
                        // of the response order.
                        Collections.reverse(result.getData().getInfo().getList());
                        sendInfo.copySendNotifyList(result.getData().getInfo());
                        // For group calls, SMS stays on only when both an SMS template and its id
                        // came back; otherwise both are cleared so later checks do not see half a
                        // template.
                        if (sendInfo.getSend_type() == 2) {
                            if ((sendInfo.getSms_temp() != null && !StringUtils.isEmpty(sendInfo.getSms_id()))) {
                                sendInfo.setIs_sms(1);
                            } else {
                                sendInfo.setSms_temp(null);
                                sendInfo.setSms_id(null);
                            }
                            // Templates count as split when the SMS and call ids differ. For
                            // example, sms_id "11" with call_id "11" is one shared template, while
                            // "11" with "22" is two separate ones.
                            if (sendInfo.getIs_sms() == 1) {
                                if (StringUtils.isEqual(sendInfo.getSms_id(), sendInfo.getCall_id())) {
                                    sendInfo.setSplitTemplate(false);
                                } else {
                                    sendInfo.setSplitTemplate(true);
                                }
                            }
                        } else if (sendInfo.getSend_type() == 3) {
                            // Send type 3 always sends both channels, so only the split flag needs
                            // deciding.
                            if (StringUtils.isEqual(sendInfo.getSms_id(), sendInfo.getCall_id())) {
                                sendInfo.setSplitTemplate(false);
                            } else {
                                sendInfo.setSplitTemplate(true);
                            }
                        }
                        // Recomputes repeat and merge marks on the new rows without showing the
                        // repeat dialog.
                        updateMarksAndPrompt(userInfo.getMerge_switch() == 1, null, false);
                        ((ListSendNotifyAdapter) adapter.getTypePool().getItemViewBinder(0)).setSendNoMode(sendInfo.getNo_type());
                        adapter.notifyDataSetChanged();
                        // restoreSettingsUi reloads no_type from the settings row, so the number
                        // mode shown afterwards is the stored one, not the one in the server
                        // response.
                        restoreSettingsUi();
                        updateTipText();
                        refreshSendButton();
                        // Places the next number into the edit box so the next typed mobile
                        // continues the run: a fixed label in phone-tail mode, otherwise
                        // currentSendNo.
                        if (sendInfo.getList().size() > 0 && sendInfo.getNo_type() != 0) {
                            getView().getEditText().setText("");
                            if (sendInfo.getNo_type() == 4) {
                                getView().getEditText().setText("手机后四位");
                                getView().getEditText().setFocusable(false);
                                getView().getEditText().setFocusableInTouchMode(false);
                            } else {
                                String curNo = currentSendNo();
                                getView().getEditText().setText(curNo);
                                getView().getEditText().requestFocus();
                                getView().getEditText().setFocusable(true);
                                getView().getEditText().setFocusableInTouchMode(true);
                            }
                        }
                    } else {//没有数据 退出
                        // A draft with no rows cannot be edited, so the screen closes.
                        getView().getBaseActivity().finish();
                    }
                } else {
                    // On a failed response the activity closes only if no form state exists yet;
                    // otherwise the user keeps the list already loaded.
                    setLoading(false);
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                    if (sendInfo == null) {
                        getView().getBaseActivity().finish();
                    }
                }
            }

            @Override
            public void onSuccessView() {
                // Skips UI work once the activity is finishing, because its views may already be
                // gone.
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                setLoading(false);
            }

            @Override
            public void showError(int code, String message) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                setLoading(false);
                if (StringUtils.isEmpty(message)) {
                    getView().showToast("获取失败");
                } else {
                    getView().showToast(message);
                }
            }
        };
        // The draft id from the intent is the only request field.
        Map<String, Object> params;
        params = new HashMap<>();
        params.put("id", id);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("send/info")
                .addParams(params)
                .setPost()
                .setPath("send/info")
                .setLifecycle(getLifecycle())
                .build()
                .execute(callback);
    }


    /**
     * Attaches the focus rule for the mobile input, the number-mode spinner handler, and the text
     * watcher that turns a complete mobile number into a new row.
     */
    private void bindListeners() {
        getView().getMobileEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // In a numbering mode a start number must exist before mobiles are typed, so focus
                // is sent back to the number box while it is empty.
                if (hasFocus && sendInfo.getNo_type() != 0 && StringUtils.isEmpty(getView().getEditText().getText().toString())) {
                    getView().showToast("您选择的模式需要先输入起始货号");
                    getView().getEditText().requestFocus();
                }
            }
        });

        // Changing the spinner takes effect right away while the list is empty; with rows present
        // it goes through a confirm dialog.
        getView().getSpinner().setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                if (sendInfo.getNo_type() != currentNoType()) {
                    // With no rows nothing needs renumbering, so the mode is applied and stored in
                    // settings at once.
                    if (sendInfo.getList() == null || sendInfo.getList().size() == 0) {
                        sendInfo.setNo_type(currentNoType());
                        settings.setNoType(currentNoType());
                        settings.update(settings.getBaseId());
                        settings.save();
                        // Mode 0 checks radio 1 (no numbers), mode 4 locks the box with the
                        // phone-tail label, and other modes unlock it and show no_start.
                        if (sendInfo.getNo_type() == 0) {
                            if (!getView().getRadioButton(1).isChecked())
                                getView().getRadioButton(1).setChecked(true);
                        } else if (sendInfo.getNo_type() == 4) {
                            getView().getEditText().setText("手机后四位");
                            getView().getEditText().setFocusable(false);
                            getView().getEditText().setFocusableInTouchMode(false);
                            if (!getView().getRadioButton(0).isChecked())
                                getView().getRadioButton(0).setChecked(true);
                        } else {
                            if (!getView().getRadioButton(0).isChecked())
                                getView().getRadioButton(0).setChecked(true);
                            getView().getEditText().setText(sendInfo.getNo_start());
                            getView().getEditText().setFocusableInTouchMode(true);
                            getView().getEditText().setFocusable(true);
                        }
                    } else {
                        // With rows present the dialog's confirm only changes no_type; this
                        // handler does not renumber rows.
                        MessageDialog dialog =
                                new MessageDialog(getView().getBaseActivity());
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        dialog.showConfirm("更改货号模式", "点击更改则按照货号模式改变货号", "取消",
                                "更改", new MessageDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object arg) {
                                        sendInfo.setNo_type(currentNoType());
                                    }
                                }, null, null);
                    }
                }
            }
        });
        // Handles each edit of the mobile input: reads single digits aloud, shows suggestions
        // while the input is partial, and creates a row once the text is a valid mobile.
        mobileWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Read-out is active only when voice_switch is 1 and voiceBroadcaster exists,
                // which restoreRecord ensures.
                if (userInfo != null && userInfo.getVoice_switch() == 1) {
                    // A single inserted character (before 0, count 1) is typed input; paste and
                    // delete events are skipped.
                    if (start >= 0 && before == 0 && count == 1) {
                        // Takes the text from the insert point to the end; typing 7 at the end of
                        // "13" gives start 2 and the string "7", so playNumber(7) is called.
                        String ms = s.subSequence(start, s.length()).toString();
                        if (PhoneUtils.isNumeric(ms)) {
                            Integer voiceId;
                            try {
                                voiceId = Integer.valueOf(ms);
                                if (voiceBroadcaster != null) {
                                    voiceBroadcaster.playNumber(voiceId);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions are looked up for 3 to 10 characters; shorter or longer input closes
                // the popup.
                if (s.length() > 2 && s.length() < 11) {
                    searchMobile(s.toString());
                } else {
                    if (mobilePopup != null && mobilePopup.isShowing()) {
                        mobilePopup.dismiss();
                    }
                }
                // A valid mobile becomes a row right away, with no separate add action.
                if (PhoneUtils.isMobileNumber(s.toString())) {
                    // At SEND_MAX_NUM rows the input is cleared and nothing is added.
                    if (sendInfo.getList().size() >= Constant.SEND_MAX_NUM) {
                        getView().getMobileEditText().getText().clear();
                        getView().showToast("一次最多发送2000条通知");
                        return;
                    }
                    HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();
                    sendNotify.setMobile(s.toString());
                    if (sendInfo.getNo_type() != 0) {
                        // Modes 1, 2 and 3 take the number shown in the box (or one derived by
                        // currentSendNo) and then advance the box with formatSerial, so
                        // consecutive entries get consecutive numbers.
                        if (sendInfo.getNo_type() == 2 || sendInfo.getNo_type() == 3 || sendInfo.getNo_type() == 1) {
                            String no = currentSendNo();
                            if (simpleMode) {
                                sendNotify.setSend_no(no);
                                sendNotify.setStorageNo("");
                            } else {
                                sendNotify.setSend_no(storageNo.replace("无","") + no);
                                sendNotify.setStorageNo(storageNo.replace("无",""));
                                sendNotify.setStrano(no);
                            }
                            // The box now shows the following number, which the next row will use.
                            getView().getEditText().setText(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, no));
                            getView().getEditText().setFocusableInTouchMode(true);
                            getView().getEditText().setFocusable(true);
                        } else if (sendInfo.getNo_type() == 4) {
                            // Phone-tail mode takes the last four digits of the number just
                            // entered, e.g. "13812345678" gives "5678".
                            String no = s.toString().substring(s.length() - 4, s.length());
                            if (simpleMode) {
                                sendNotify.setSend_no(no);
                                sendNotify.setStorageNo("");
                            } else {
                                sendNotify.setSend_no(storageNo.replace("无","") + no);
                                sendNotify.setStorageNo(storageNo.replace("无",""));
                                sendNotify.setStrano(no);
                            }
                            getView().getEditText().setText("手机后四位");
                            getView().getEditText().setFocusable(false);
                            getView().getEditText().setFocusableInTouchMode(false);
                        }
                    }
                    // The row is added before the marks are recomputed, so a duplicate of an
                    // existing mobile is detected on this same entry.
                    sendInfo.addSendNotify(sendNotify);
                    // Passing the new mobile and true makes updateMarksAndPrompt show the repeat
                    // or merge dialog if this entry collides with an earlier one.
                    updateMarksAndPrompt(userInfo.getMerge_switch() == 1, sendNotify.getMobile(), true);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the newest row, which is the last index.
                    getView().getRecyclerView().scrollToPosition(sendInfo.getList().size() - 1);
                    // Clearing the input runs this watcher again with empty text, which only
                    // closes the suggestion popup.
                    getView().getMobileEditText().getText().clear();
                    // Persists the draft with the new row.
                    updateSendButtonState();
                    // Only group_name and gid are loaded, the two fields the blacklist sound check
                    // below needs.
                    CustomerLiteapl customerLiteapl = LitePal.select("group_name,gid").where("mobile=?", sendNotify.getMobile()).findFirst(CustomerLiteapl.class);
                    if (voiceHelper != null) {
                        // getRepeat is read after the marks were recomputed above, so it reflects
                        // duplicates including this row.
                        if (sendNotify.getRepeat() > 0) {
                            voiceHelper.playSound(3);
                        } else if (customerLiteapl != null) {
                            if (StringUtils.isEqual("黑名单", customerLiteapl.getGroup_name()) && !StringUtils.isEmpty(customerLiteapl.getGid())) {
                                voiceHelper.playSound(5);
                            } else {
                                voiceHelper.playSound(0);
                            }
                        } else {
                            voiceHelper.playSound(0);
                        }
                    }
                }
            }
        };
        // Registered after the other listeners are in place; onDestroy removes it through the
        // mobileWatcher field.
        getView().getMobileEditText().addTextChangedListener(mobileWatcher);
    }

    /**
     * Cancels every pending request made through HttpRequest, not only this screen's tags.
     */
    public void cancelAllRequests() {
        HttpRequest.cancelAll();
    }

    /**
     * Closes the confirm sheet and submits a real send (not a draft) using the row list the sheet
     * handed back.
     */
    private void onSendConfirmed(Object arg, boolean wxFirst) {
        sendDialog.dismiss();
        submitSend(false, (List<HttpSendNotifyResult.SendNotify>) arg, wxFirst);
    }

    /**
     * Setting true makes the next restoreRecord reload the draft from the database.
     */
    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    /**
     * Needs at least one row; an existing timed send (send_state 3) is offered as the preset time.
     */
    public void showDraftTimingDialog() {
        if (sendInfo == null) return;
        if (sendInfo.getList() == null || sendInfo.getList().size() == 0) {
            getView().showToast("请至少录入一个手机号");
            return;
        }
        DraftBoxTimingDialog draftBoxTimingDialog = new DraftBoxTimingDialog(getView().getBaseActivity());
        draftBoxTimingDialog.showWithTiming(sendInfo.getSend_state() == 3 ? sendInfo.getSend_timing() : 0L);
    }

    /**
     * Works out which template ids the edit dialog needs, then fetches their details. One id is
     * requested as-is; two are joined by a comma, e.g. SMS "11" and call "22" become "11,22".
     */
    public void modifyTemplate() {
        // The dialog is built once and kept, so loadTemplateInfo can bind into it when its
        // response arrives.
        if (tempDialog == null) {
            tempDialog = new ModifyTempDialog(getView().getBaseActivity());
            tempDialog.setCancelable(false);
            tempDialog.setCanceledOnTouchOutside(false);
        }
        List<String> ids = new ArrayList<>(2);
        // Split templates: each channel that will be used must have its own template selected, and
        // the toasts stop the flow before any request.
        if (sendInfo.isSplitTemplate()) {//分开模板
            if (sendInfo.getSend_type() == 2) {
                // For group call with SMS on, the SMS template is checked first and its id goes
                // first in the list.
                if (sendInfo.getIs_sms() == 1 && (StringUtils.isEmpty(sendInfo.getSms_id()) || sendInfo.getSms_temp() == null)) {
                    getView().showToast("请先选择短信模板");
                    return;
                }
                if (sendInfo.getIs_sms() == 1) {
                    ids.add(sendInfo.getSms_id());//短信模板
                }
                if (StringUtils.isEmpty(sendInfo.getCall_id()) || sendInfo.getCall_temp() == null) {
                    getView().showToast("请先选择群呼模板");
                    return;
                }
                ids.add(sendInfo.getCall_id());//群呼模板
            } else if (sendInfo.getSend_type() == 3) {
                if (StringUtils.isEmpty(sendInfo.getSms_id()) || sendInfo.getSms_temp() == null) {
                    getView().showToast("请先选择短信模板");
                    return;
                }
                ids.add(sendInfo.getSms_id());//短信模板
                if (StringUtils.isEmpty(sendInfo.getCall_id()) || sendInfo.getCall_temp() == null) {
                    getView().showToast("请先选择群呼模板");
                    return;
                }
                ids.add(sendInfo.getCall_id());//群呼模板
            } else if (sendInfo.getSend_type() == 1) {
                if (StringUtils.isEmpty(sendInfo.getSms_id()) || sendInfo.getSms_temp() == null) {
                    getView().showToast("请先选择短信模板");
                    return;
                }
                ids.add(sendInfo.getSms_id());//短信模板
            }
        } else {//相同模板
            // Shared template: group call uses the call template for both channels, SMS and
            // combined types use the SMS template.
            if (sendInfo.getSend_type() == 2) {
                if (StringUtils.isEmpty(sendInfo.getCall_id()) || sendInfo.getCall_temp() == null) {
                    getView().showToast("请先选择发送模板");
                    return;
                }
                ids.add(sendInfo.getCall_id());
                // With SMS on, the call id is inserted a second time at the front, so the request
                // asks for "id,id".
                if (sendInfo.getIs_sms() == 1)//开启短信
                    ids.add(0, sendInfo.getCall_id());//短信开启相同模板
            } else if (sendInfo.getSend_type() == 1 || sendInfo.getSend_type() == 3) {
                if (StringUtils.isEmpty(sendInfo.getSms_id()) || sendInfo.getSms_temp() == null) {
                    getView().showToast("请先选择发送模板");
                    return;
                }
                ids.add(sendInfo.getSms_id());
            }
        }
        // An empty id list (a send_type outside 1 to 3) sends no request.
        if (ids.size() == 1) {
            loadTemplateInfo(ids.get(0));
        } else if (ids.size() == 2) {
            String id = ids.get(0) + "," + ids.get(1);
            loadTemplateInfo(id);
        }
    }

    /**
     * Builds the same/different template chooser once, marks the button that matches the current
     * split flag, dims the activity and shows the popup above the template container.
     */
    public void showSameTemplatePopup() {
        if (sameTemplatePopup == null) {
            sameTemplatePopup = new PopupWindow(getView().getBaseActivity());
            sameTemplatePopup.setWidth(getView().getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));//设置弹窗的宽
            // Below Android M a transparent drawable is set as the background; from M on the
            // background is cleared with null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getBaseActivity().getResources().getDrawable(R.color.transparent);
                sameTemplatePopup.setBackgroundDrawable(drawable);
            } else {
                sameTemplatePopup.setBackgroundDrawable(null);
            }
            sameTemplatePopup.setOutsideTouchable(true);
            sameTemplatePopup.setFocusable(true);
            View view = LayoutInflater.from(getView().getBaseActivity()).inflate(R.layout.popupwindow_same_template, null, false);
            // Measuring with unspecified specs (0, 0) gives the content's natural height, which is
            // then used as the popup height.
            view.measure(0, 0);
            sameTemplatePopup.setHeight(view.getMeasuredHeight());//设置弹窗的高
            Button btnSame = view.findViewById(R.id.popupwindow_same_template_btn_same);
            btnSame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applySplitTemplate(false);
                    sameTemplatePopup.dismiss();
                }
            });
            Button btnDiff = view.findViewById(R.id.popupwindow_same_template_btn_diff);
            btnDiff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applySplitTemplate(true);
                    sameTemplatePopup.dismiss();
                }
            });
            // The selected button reflects sendInfo.isSplitTemplate when the popup is first built;
            // the else branch below refreshes it for later showings.
            if (sendInfo.isSplitTemplate()) {//分开模板
                btnSame.setSelected(false);
                btnDiff.setSelected(true);
            } else {//同一模板
                btnDiff.setSelected(false);
                btnSame.setSelected(true);
            }
            sameTemplatePopup.setContentView(view);
            // Restores full window alpha when the popup closes, undoing the dimming done before it
            // is shown.
            sameTemplatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        WindowManager.LayoutParams windowParams = getView().getBaseActivity().getWindow().getAttributes();
                        windowParams.alpha = 1f;
                        getView().getBaseActivity().getWindow().setAttributes(windowParams);
                    }
                }
            });
        } else {
            Button btnSame = sameTemplatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_same);
            Button btnDiff = sameTemplatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_diff);
            if (sendInfo.isSplitTemplate()) {//分开模板
                btnSame.setSelected(false);
                btnDiff.setSelected(true);
            } else {//同一模板
                btnDiff.setSelected(false);
                btnSame.setSelected(true);
            }
        }
        // Dims the activity to half alpha while the popup is open.
        WindowManager.LayoutParams windowParams = getView().getBaseActivity().getWindow().getAttributes();
        windowParams.alpha = 0.5f;
        getView().getBaseActivity().getWindow().setAttributes(windowParams);
        // The popup is drawn above the container: y is the container's top on screen minus the
        // popup height.
        int[] locations = new int[2];
        getView().getSameTemplateContainer().getLocationOnScreen(locations);
        int height = sameTemplatePopup.getHeight();
        sameTemplatePopup.showAtLocation(getView().getSameTemplateContainer(), Gravity.NO_GRAVITY, locations[0], locations[1] - height);
    }

    /**
     * Shows the suggestion dropdown under the mobile input, building the ListView and adapter on
     * first use.
     */
    public void showMobilePopup() {
        if (mobilePopup == null) {
            mobilePopup = new PopupWindow(getView().getBaseActivity());
            mobilePopup.setWidth(getView().getBaseActivity().getResources().getDimensionPixelSize(R.dimen.dp_250));//设置弹窗的宽
            mobilePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);//设置弹窗的高
            // INPUT_METHOD_NEEDED lets the keyboard stay usable while the dropdown is open.
            mobilePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mobilePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getBaseActivity().getResources().getDrawable(R.color.transparent);
                mobilePopup.setBackgroundDrawable(drawable);
            } else {
                mobilePopup.setBackgroundDrawable(null);
            }
            mobilePopup.setOutsideTouchable(true);
            suggestAdapter = new MobileSuggestAdapter();
            ListView listView = new ListView(getView().getBaseActivity());
            listView.setBackgroundColor(Color.WHITE);
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.setVerticalScrollBarEnabled(false);
            listView.setHorizontalScrollBarEnabled(false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Filling the input with a suggestion runs the mobile watcher, so a valid
                    // suggestion becomes a row at once.
                    if (suggestions != null && suggestions.size() > position) {
                        getView().getMobileEditText().setText(suggestions.get(position));
                    }
                    if (mobilePopup != null && mobilePopup.isShowing()) {
                        mobilePopup.dismiss();
                    }
                }
            });
            listView.setAdapter(suggestAdapter);
            mobilePopup.setContentView(listView);
        } else {
            // On later calls the adapter is notified so it shows the list searchMobile just
            // refilled.
            suggestAdapter.notifyDataSetChanged();
        }
        mobilePopup.showAsDropDown(getView().getMobileEditText(), 0, 0);
    }


    /**
     * Shows the number-mode chooser dialog. With no rows the mode is applied and stored at once;
     * with rows a confirm dialog decides, and its dismiss handler renumbers the list only if
     * no_type now equals the chosen mode.
     */
    public void showNoModeDialog() {
        ArticleNumberModeDialog modeDialog = new ArticleNumberModeDialog(getView().getBaseActivity());
        modeDialog.showWithMode(sendInfo.getNo_type());
        modeDialog.setOnStatusClickListener(new ArticleNumberModeDialog.OnStatusClickListener() {
            @Override
            public void onStatusClick(final int mode) {
                modeDialog.dismiss();
                // Picking the current mode again does nothing.
                if (sendInfo.getNo_type() != mode) {
                    if (sendInfo.getList() == null || sendInfo.getList().size() == 0) {
                        // A fresh settings row is read and updated here, separate from the cached
                        // settings field.
                        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                        sendInfo.setNo_type(mode);
                        settingLitepal.setNoType(mode);
                        settingLitepal.update(settingLitepal.getBaseId());
                        if (sendInfo.getNo_type() == 0) {
                            // getOptions is indexed by the mode number itself (0 to 4) here, not
                            // by the spinner mapping.
                            getView().getModeView().setText(getView().getOptions().get(0));
                            if (!getView().getRadioButton(1).isChecked())
                                getView().getRadioButton(1).setChecked(true);
                        } else if (sendInfo.getNo_type() == 4) {
                            if (!getView().getRadioButton(0).isChecked())
                                getView().getRadioButton(0).setChecked(true);
                            getView().getEditText().setText("手机后四位");
                            getView().getEditText().setFocusable(false);
                            getView().getEditText().setFocusableInTouchMode(false);
                            getView().getModeView().setText(getView().getOptions().get(4));
                        } else {
                            if (!getView().getRadioButton(0).isChecked())
                                getView().getRadioButton(0).setChecked(true);
                            getView().getModeView().setText(getView().getOptions().get(sendInfo.getNo_type()));
                            getView().getEditText().setText(sendInfo.getNo_start());
                            getView().getEditText().setFocusableInTouchMode(true);
                            getView().getEditText().setFocusable(true);
                        }
                    } else {
                        // The dismiss listener tells confirm from cancel by comparing no_type with
                        // the chosen mode, since only onConfirm changes no_type.
                        MessageDialog dialog =
                                new MessageDialog(getView().getBaseActivity());
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The dialog can outlive the screen, so a null view ends the
                                // handler.
                                if (getView() == null) return;
                                // Mode changed: mode 0 clears the numbers through
                                // refreshNoDisplay(0); other modes renumber the rows.
                                if (sendInfo.getNo_type() == mode) {//修改成功
                                    if (sendInfo.getNo_type() == 0) {//無货号
                                        if (!getView().getRadioButton(1).isChecked())
                                            getView().getRadioButton(1).setChecked(true);
                                        getView().getModeView().setText(getView().getOptions().get(mode));
                                        refreshNoDisplay(0);
                                    } else {
                                        if (!getView().getRadioButton(0).isChecked())
                                            getView().getRadioButton(0).setChecked(true);
                                        getView().getModeView().setText(getView().getOptions().get(mode));
                                        // If the first row has no number (the list came from mode
                                        // 0), renumbering restarts from no_start; otherwise
                                        // refreshNoDisplay(2) continues from the first row's
                                        // existing number.
                                        if (sendInfo.getList().get(0).getSend_no() == null)
                                            refreshNoDisplay(0);
                                        else {
                                            if (sendInfo.getNo_type() == 4) {
                                                getView().getEditText().setFocusable(false);
                                                getView().getEditText().setFocusableInTouchMode(false);
                                            } else {
                                                getView().getEditText().setFocusableInTouchMode(true);
                                                getView().getEditText().setFocusable(true);
                                            }
                                            refreshNoDisplay(2);
                                        }
                                    }
                                } else {
                                    // Mode not changed: the radio buttons and the edit box's
                                    // focusability are set to match the unchanged no_type.
                                    getView().getModeView().setText(getView().getOptions().get(mode));
                                    if (sendInfo.getNo_type() == 0) {//無货号
                                        if (!getView().getRadioButton(1).isChecked())
                                            getView().getRadioButton(1).setChecked(true);
                                    } else if (sendInfo.getNo_type() == 4) {//后四位
                                        if (!getView().getRadioButton(0).isChecked())
                                            getView().getRadioButton(0).setChecked(true);
                                        getView().getEditText().setFocusable(false);
                                        getView().getEditText().setFocusableInTouchMode(false);
                                    } else {
                                        if (!getView().getRadioButton(0).isChecked())
                                            getView().getRadioButton(0).setChecked(true);
                                        getView().getEditText().setFocusableInTouchMode(true);
                                        getView().getEditText().setFocusable(true);
                                    }
                                }
                            }
                        });
                        // onConfirm only records the new mode; the renumbering happens in the
                        // dismiss listener above.
                        dialog.showConfirm("更改货号模式", "点击更改则按照货号模式改变货号", "取消",
                                "更改", new MessageDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object arg) {
                                        sendInfo.setNo_type(mode);
                                    }
                                }, null, null);
                    }
                }
            }
        });
    }

    /**
     * Builds the overflow menu once (clear list, import phones, open settings), then dims the
     * activity and drops the menu under the anchor.
     */
    public void showSettingPopup(View anchor) {
        if (settingPopup == null) {
            settingPopup = new PopupWindow(getView().getBaseActivity());
            settingPopup.setWidth(getView().getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.dp_140));
            settingPopup.setHeight(getView().getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.dp_170));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getBaseActivity().getResources().getDrawable(R.color.transparent);
                settingPopup.setBackgroundDrawable(drawable);
            } else {
                settingPopup.setBackgroundDrawable(null);
            }
            settingPopup.setOutsideTouchable(true);
            settingPopup.setFocusable(true);

            View view = LayoutInflater.from(getView().getBaseActivity()).inflate(R.layout.popularwindow_sendnotify_setting, null, false);
            // Clearing asks first and does nothing when the list is already empty.
            view.findViewById(R.id.popupwindow_sendnotify_setting_tv_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingPopup.dismiss();
                    if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > 0) {
                        MessageDialog dialog =
                                new MessageDialog(getView().getBaseActivity());
                        dialog.showConfirm("清空列表", "点击清空则会清除列表", "取消",
                                "清空", new MessageDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object arg) {
                                        // The list is checked again inside the confirm, because it
                                        // can change while the dialog is open.
                                        if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > 0) {
                                            sendInfo.getList().clear();
                                            adapter.notifyDataSetChanged();
                                            updateSendButtonState();
                                            // After clearing, the emptied draft is saved and a
                                            // SendNotifyEvent(4, 0) is posted on the default
                                            // EventBus.
                                            EventBus.getDefault().post(new SendNotifyEvent(4, 0));
                                        }
                                    }
                                }, null, null);
                    }
                }
            });
            view.findViewById(R.id.popupwindow_sendnotify_setting_tv_importPhone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImportPhoneDialog importPhoneDialog = new ImportPhoneDialog(getView().getBaseActivity());
                    importPhoneDialog.setOnReturnPhonesListener(new ImportPhoneDialog.PhonesReturnListener() {
                        @Override
                        public void onPhonesReturned(String phones) {
                            // Imported text goes through importPhones, which validates, numbers
                            // and adds each phone.
                            importPhones(phones);
                        }
                    });
                    importPhoneDialog.show();
                    settingPopup.dismiss();
                }
            });
            view.findViewById(R.id.popupwindow_sendnotify_setting_tv_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getView().getBaseActivity(), SettingActivity.class);
                    // Extras passed to the settings screen: setting 18, type 1 and is_use_voice
                    // true.
                    intent.putExtra("setting", 18);
                    intent.putExtra("type", 1);
                    intent.putExtra("is_use_voice", true);
                    getView().getBaseActivity().startActivity(intent);
                    getView().getBaseActivity().overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                    settingPopup.dismiss();
                }
            });
            settingPopup.setContentView(view);
            settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        WindowManager.LayoutParams windowParams = getView().getBaseActivity().getWindow().getAttributes();
                        windowParams.alpha = 1f;
                        getView().getBaseActivity().getWindow().setAttributes(windowParams);
                    }
                }
            });
        }
        // Dimming happens on every showing; the dismiss listener above restores alpha 1.
        WindowManager.LayoutParams windowParams = getView().getBaseActivity().getWindow().getAttributes();
        windowParams.alpha = 0.5f;
        getView().getBaseActivity().getWindow().setAttributes(windowParams);
        settingPopup.showAsDropDown(anchor, 0, 0);
    }

    /**
     * Lets the user pick a storage prefix. On confirm the prefix is stored in settings, shown, and
     * becomes storageNo, while the previous stored value goes to storageNoCache for
     * saveRecordWithSendNo.
     */
    public void showStorageNoDialog() {
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (storageDialog == null) {
            storageDialog = new StorageNoDialog(getView().getBaseActivity());
        }
        // Read before the listener is set, so the cache receives the value from before this
        // change.
        String oldNo = settingLitepal.getStorageNo();
        // An empty prefix is shown as 无, the same value used for no prefix elsewhere.
        storageDialog.selectStorageNo(StringUtils.isEmpty(storageNo)?"无":storageNo);
        // The listener is replaced on each call, since the dialog is reused.
        storageDialog.setOnConfirmListener(new StorageNoDialog.ConfirmListener() {
            @Override
            public void onConfirm(String no) {
                settingLitepal.setStorageNo(no);
                settingLitepal.update(settingLitepal.getBaseId());
                getView().getStorageNoView().setText(no);
                // Existing rows are not rewritten here; only rows numbered later use the new
                // prefix.
                storageNo = no;
                storageNoCache = oldNo;
                storageDialog.dismiss();
            }
        });
    }

    /**
     * Shows the time picker. Type 0 sets a timed send, type 1 a timed draft, and any other type
     * opens it in mode 2 with no preset.
     */
    public void showTimingDialog(final int type) {
        TimingSendDialog timingSendDialog = new TimingSendDialog(getView().getBaseActivity());
        timingSendDialog.setOnSettingTimeListener(new TimingSendDialog.OnSettingTimeListener() {
            @Override
            public void onSettingTime(long time, int type) {
                // The callback's own type parameter shadows the method's and tells which mode the
                // user finished in.
                if (type == 0) {//定时发送
                    sendInfo.setSend_state(3);
                    sendInfo.setSend_timing(time);
                    refreshSendButton();
                    updateSendButtonState();
                } else if (type == 1) {//草稿定时发送
                    // A positive draft time is stored and the draft is submitted right away
                    // through saveDraft; zero or less clears the draft time.
                    if (time > 0) {
                        sendInfo.setTx_time(time);
                        saveDraft();
                    } else {
                        sendInfo.setTx_time(0L);
                    }
                }
            }
        });
        // Restores full window alpha when the picker closes.
        timingSendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null) {
                    WindowManager.LayoutParams windowParams = getView().getBaseActivity().getWindow().getAttributes();
                    windowParams.alpha = 1f;
                    getView().getBaseActivity().getWindow().setAttributes(windowParams);
                }
            }
        });
        // A timed send shows its current time only when send_state is 3; otherwise the picker
        // starts from 0.
        if (type == 0) {
            timingSendDialog.showWithTime(sendInfo.getSend_state() == 3 ? sendInfo.getSend_timing() : 0L, type);
        } else if (type == 1) {
            timingSendDialog.showWithTime(sendInfo.getTx_time() > 0L ? sendInfo.getTx_time() : 0, type);
        } else {
            timingSendDialog.showWithTime(0L, 2);
        }
        // Dims the activity after the picker is shown; the dismiss listener above reverses it.
        WindowManager.LayoutParams windowParams = getView().getBaseActivity().getWindow().getAttributes();
        windowParams.alpha = 0.5f;
        getView().getBaseActivity().getWindow().setAttributes(windowParams);
    }

    /**
     * Opens the how-to page: page id 2 for group call (send_type 2), id 1 for every other type.
     */
    public void openOperationVideo() {
        int send_type = sendInfo.getSend_type();
        Intent intent = new Intent(getView().getBaseActivity(), WebUrlActivity.class);
        if (send_type == 2) {
            intent.putExtra("url", String.format("https://api.example/Public/operationVideo/detial.html?id=%d", Integer.valueOf(2)));
        } else {
            intent.putExtra("url", String.format("https://api.example/Public/operationVideo/detial.html?id=%d", Integer.valueOf(1)));
        }
        getView().getBaseActivity().startActivity(intent);
    }

    /**
     * Forwards a signature to the template dialog only while it is on screen.
     */
    public void setTempDialogCall(String title, String content) {
        if (tempDialog != null && tempDialog.isShowing()) {
            tempDialog.setCallSign(title, content);
        }
    }

    /**
     * Refreshes the display after a customer record was edited. A row that belongs to a repeat
     * group redraws the whole list, since its group mates may change too; otherwise only that row
     * is redrawn.
     */
    public void onCustomerModified(final int position, CustomerLiteapl dataLitepal) {
        // Positions outside the list are ignored.
        if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > position && position >= 0) {
            if(sendInfo.getList().get(position).getRepeat() > 0){
                adapter.notifyDataSetChanged();
            }else {
                adapter.notifyItemChanged(position);
            }
            updateSendButtonState();
        }
    }

    /**
     * Handles the numbered/unnumbered radio buttons. With no rows the change is immediate; with
     * rows it goes through a non-cancellable confirm that receives the tapped button as its
     * argument.
     */
    public void onNoModeChecked(RadioButton view) {
        if (sendInfo == null) return;
        // With an empty list, refreshNoDisplay gets wxPriority; it restarts from no_start only
        // when that field is 0.
        if (sendInfo.getList() == null || sendInfo.getList().size() == 0) {
            if (view.getId() == R.id.activity_send_notify_rb_noSendNo) {
                sendInfo.setNo_type(0);
                getView().getRadioButton(1).setChecked(true);
                refreshNoDisplay(wxPriority);
            } else if (view.getId() == R.id.activity_send_notify_rb_sendNo) {
                sendInfo.setNo_type(currentNoType());
                getView().getRadioButton(0).setChecked(true);
                refreshNoDisplay(wxPriority);
            }
        } else {
            // Outside taps and back are disabled so the user must choose, because confirming
            // rewrites every row's number.
            MessageDialog dialog =
                    new MessageDialog(getView().getBaseActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.showConfirm("更改货号模式", "点击更改则按照货号模式改变货号", "取消",
                    "更改", new MessageDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object arg) {
                            // The tapped RadioButton comes back as the confirm argument, so the
                            // handler knows which option was chosen.
                            if (arg != null && arg instanceof RadioButton) {
                                RadioButton view = (RadioButton) arg;
                                // The previous mode is passed as wx_first. Coming from mode 0 it
                                // is 0, so numbering restarts from the no_start saved when numbers
                                // were cleared; from any other mode it continues from the first
                                // row's number.
                                int wx_first = sendInfo.getNo_type();
                                if (view.getId() == R.id.activity_send_notify_rb_noSendNo) {
                                    sendInfo.setNo_type(0);
                                    getView().getRadioButton(1).setChecked(true);
                                    refreshNoDisplay(wx_first);
                                } else if (view.getId() == R.id.activity_send_notify_rb_sendNo) {
                                    sendInfo.setNo_type(currentNoType());
                                    getView().getRadioButton(0).setChecked(true);
                                    refreshNoDisplay(wx_first);
                                }
                            }
                        }
                    }, null, view);
        }
    }

    /**
     * Decides what happens to the draft when the user leaves. An edited server draft (intent
     * carries id) asks whether to keep the changes. A new list is saved locally, or its record is
     * deleted when it is empty.
     */
    public void onExitRequested() {
        if (getView().getBaseActivity().getIntent().hasExtra("id")) {
            MessageDialog dialog =
                    new MessageDialog(getView().getBaseActivity());
            // A server draft with a timed send asks whether to keep the timing; confirming
            // resubmits it directly through sendNotifications(false).
            if (sendInfo.getSend_state() == 3 && sendInfo.getSend_timing() > 0L) {
                dialog.showConfirm("保存草稿", "您已经修改定时发送，是否保存更改后的定时发送？", "不设置",
                        "设置", new MessageDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object arg) {
                                sendNotifications(false);
                            }
                        }, new MessageDialog.CancelCallback() {
                            @Override
                            public void onCancel() {
                                // Declining deletes the local record without the empty-only check
                                // and closes the screen.
                                deleteDraft(false);
                                getView().getBaseActivity().finish();
                            }
                        }, null);
            } else {
                dialog.showConfirm("保存草稿", "您已经修改草稿，是否保存更改后的草稿？", "不保存",
                        "保存", new MessageDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object arg) {
                                // saveDraft submits to the server as a draft; the screen closes in
                                // submitSend's success path.
                                saveDraft();
                            }
                        }, new MessageDialog.CancelCallback() {
                            @Override
                            public void onCancel() {
                                deleteDraft(false);
                                getView().getBaseActivity().finish();
                            }
                        }, null);
            }
        } else {
            // An empty new list removes its record only if the stored JSON is empty or has an
            // empty list.
            if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() == 0) {
                deleteDraft(true);
                getView().getBaseActivity().finish();
            } else {
                // Exactly one callback is passed, so updateSendButtonState hands it to the async
                // update; the screen closes only if a row was written.
                updateSendButtonState(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        if (rowsAffected > 0) {
                            getView().getBaseActivity().finish();
                        } else {
                            getView().showToast("保存失败");
                        }
                    }
                });
            }
        }

    }

    /**
     * Delegates marking of repeated or merged mobiles to SendNotify.updateListMark, and shows the
     * dialog only when promptRepeat is true and the returned list has entries.
     */
    public void updateMarksAndPrompt(boolean merge, String newMobile, boolean promptRepeat){
        // With no rows there is nothing to mark.
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() == 0) return;
        List<HttpSendNotifyResult.SendNotify> repeatList = HttpSendNotifyResult.SendNotify.updateListMark(sendInfo.getList(), merge, newMobile);
        if(promptRepeat && repeatList != null && repeatList.size() > 0) {
            // Merge mode lists the merged entries; otherwise the repeated entries are listed.
            if (merge) {
                RepeatPhoneDialog dialog =
                        new RepeatPhoneDialog(getView().getBaseActivity(), R.style.Loading_Dialog);
                dialog.show();
                dialog.showMergeHint(repeatList);
            } else  {
                RepeatPhoneDialog dialog =
                        new RepeatPhoneDialog(getView().getBaseActivity(), R.style.Loading_Dialog);
                dialog.show();
                dialog.showRepeatHint(repeatList);
            }
        }
    }

    public void cancelAllRequestsPlaceholderRemoved() {
    }

    /**
     * Forwards an SMS signature to the template dialog only while it is showing.
     */
    public void setTempDialogSms(String title, String content) {
        if (tempDialog != null && tempDialog.isShowing()) {
            tempDialog.setSmsSign(title, content);
        }
    }

    /**
     * Edits one row's mobile. In phone-tail mode the number is recomputed from the new mobile; in
     * prefixed mode the row's existing prefix is kept.
     */
    public void modifyMobile(final int pos) {
        if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > pos) {
            ModifyNotifyDialog modifyNotifyDialog = new ModifyNotifyDialog(getView().getBaseActivity());
            modifyNotifyDialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {
                @Override
                public boolean onModify(String mobile, int curService, int modifyPos, boolean modifyAll) {
                    if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > modifyPos) {
                        // Returning false after the toast reports the input as rejected; a valid
                        // mobile returns true.
                        if (PhoneUtils.isMobileNumber(mobile)) {
                            // In simpleMode the number is just the last four digits, with no
                            // prefix.
                            if (simpleMode) {
                                sendInfo.getList().get(modifyPos).setMobile(mobile);
                                if (sendInfo.getNo_type() == 4) {
                                    String tail = mobile.substring(mobile.length() - 4, mobile.length());
                                    sendInfo.getList().get(modifyPos).setSend_no(tail);
                                }
                            } else {
                                sendInfo.getList().get(modifyPos).setMobile(mobile);
                                if (sendInfo.getNo_type() == 4) {
                                    String tail = mobile.substring(mobile.length() - 4, mobile.length());
                                    sendInfo.getList().get(modifyPos).setStrano(tail);
                                    String no = sendInfo.getList().get(modifyPos).getStorageNo();
                                    // The prefix stays and only the tail changes, e.g. prefix "B"
                                    // and mobile ending 5678 give "B5678".
                                    sendInfo.getList().get(modifyPos).setSend_no(no + tail);
                                }
                            }
                            // Marks are recomputed because the new mobile may create or break a
                            // repeat.
                            updateMarksAndPrompt(userInfo.getMerge_switch() == 1, null, false);
                            adapter.notifyDataSetChanged();
                            updateSendButtonState();
                            return true;
                        }
                        getView().showToast("请输入手机号");
                        return false;
                    }
                    return true;
                }
            });
            modifyNotifyDialog.setupDialog("修改手机号", sendInfo.getList().get(pos).getMobile(), 0, pos);
        }
    }

    /**
     * Radio 0 shows the number entry row; radio 1 shows the image toggle row instead.
     */
    public void updateNoInputVisibility() {
        if (getView().getRadioButton(0).isChecked()) {
            ((View) (getView().getEditText().getParent())).setVisibility(View.VISIBLE);
            ((View) (getView().getImageView().getParent())).setVisibility(View.GONE);
        } else {
            ((View) (getView().getImageView().getParent())).setVisibility(View.VISIBLE);
            ((View) (getView().getEditText().getParent())).setVisibility(View.GONE);
        }
        updateSendButtonState();
    }

    /**
     * Recomputes repeat groups by sorting the valid rows by mobile and giving each run of equal
     * entries a group number 1, 2, 3 and so on; rows outside any group end with repeat 0.
     */
    @Deprecated
    public void markRepeats(String waitScanMobile) {
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() == 0)
            return;
        int j = sendInfo.getList().size();
        List<HttpSendNotifyResult.SendNotify> sendNotifyList = new ArrayList<>();
        for (int i = 0; i < j; i++) {
            HttpSendNotifyResult.SendNotify sendNotify = sendInfo.getList().get(i);
            // Every row is reset first, so stale group numbers do not survive.
            sendNotify.setRepeat(0);
            if (PhoneUtils.isMobileNumber(sendNotify.getMobile()))
                sendNotifyList.add(sendNotify);
        }
        // Sorting by mobile string places equal mobiles next to each other.
        Collections.sort(sendNotifyList, new Comparator<HttpSendNotifyResult.SendNotify>() {
            @Override
            public int compare(HttpSendNotifyResult.SendNotify obj1, HttpSendNotifyResult.SendNotify obj2) {
                return obj1.getMobile().compareTo(obj2.getMobile());
            }
        });

        j = sendNotifyList.size();
        int repeat = 0;
        List<HttpSendNotifyResult.SendNotify> removeList = null;
        for (int i = 0; i < j; i++) {
            HttpSendNotifyResult.SendNotify curResult = sendNotifyList.get(i);
            // lastIndexOf matches by SendNotify.equals; the last index equal to the current row
            // marks the end of its run.
            int last = sendNotifyList.lastIndexOf(curResult);
            if (last > i) {
                repeat++;
                // Every row from i to last inclusive gets the same group number.
                for (int k = i; k <= last; k++) {
                    sendNotifyList.get(k).setRepeat(repeat);
                }
                // If the run matches waitScanMobile, those rows are kept for the repeat dialog.
                if (!StringUtils.isEmpty(waitScanMobile)) {
                    if (StringUtils.isEqual(curResult.getMobile(), waitScanMobile)) {
                        removeList = new ArrayList<>();
                        removeList.addAll(sendNotifyList.subList(i, last + 1));
                    }
                }
                // Jumps to the end of the run so its rows are not counted again.
                i = last;
            }
        }
        if (removeList != null && removeList.size() > 0) {
            RepeatPhoneDialog dialog =
                    new RepeatPhoneDialog(getView().getBaseActivity(), R.style.Loading_Dialog);
            dialog.show();
            dialog.showRepeatHint(removeList);
        }
    }

    /**
     * Edits a row's number. simpleMode uses the one-field dialog; prefixed mode uses
     * ModifyNotifyDialog2, which returns prefix and serial separately. Either can renumber from
     * this row to the end of the list.
     */
    public void modifySendNo(final int pos) {
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() <= pos) return;
        if (sendInfo.getNo_type() != 0) {
            HttpSendNotifyResult.SendNotify sendNotify = sendInfo.getList().get(pos);
            // simpleMode: the entered text is the whole number.
            if (simpleMode) {
                final ModifyNotifyDialog modifyNotifyDialog = new ModifyNotifyDialog(getView().getBaseActivity());
                modifyNotifyDialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {
                    @Override
                    public boolean onModify(String send_no, int curService, int modifyPos, boolean modifyAll) {
                        if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > modifyPos) {
                            // Batch change: rows from modifyPos onward get consecutive numbers
                            // starting from the entered value.
                            if (modifyAll) {
                                // Phone-tail numbers cannot form a sequence, so batch edits are
                                // refused in mode 4.
                                if (sendInfo.getNo_type() != 4) {
                                    StringBuilder ms = new StringBuilder();
                                    String no = sendInfo.getList().get(modifyPos).getStorageNo();
                                    // If the entry contains the row's prefix, the prefix is
                                    // removed from the serial and kept; otherwise the entry is
                                    // used whole and the prefix is dropped.
                                    if (!StringUtils.isEmpty(no)) {
                                        if (send_no.contains(no)) {
                                            ms.append(send_no.replace(no, ""));
                                        } else {
                                            ms.append(send_no);
                                            // An empty prefix makes the loop write numbers without
                                            // any prefix.
                                            no = "";//清除原仓库号
                                        }
                                    } else {
                                        ms.append(send_no);
                                    }
                                    // ms plays the rolling role: write the current value, then
                                    // replace it with formatSerial of the number just written,
                                    // minus its prefix.
                                    int j = sendInfo.getList().size();
                                    for (int i = modifyPos; i < j; ++i) {
                                        if (!StringUtils.isEmpty(no)) {
                                            // The prefix is written again in front of the serial;
                                            // e.g. prefix "B" and serial "0012" give "B0012".
                                            sendInfo.getList().get(i).setSend_no(no + ms.toString());
                                        } else {
                                            sendInfo.getList().get(i).setSend_no(ms.toString());
                                        }
                                        if (ms.length() > 0) {
                                            ms.delete(0, ms.length());
                                        }
                                        String noTemp = sendInfo.getList().get(i).getSend_no();
                                        if (!StringUtils.isEmpty(no)) {
                                            ms.append(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, noTemp.replace(no, "")));
                                        } else {
                                            ms.append(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, noTemp));
                                        }
                                    }
                                    // After the loop ms holds the number after the last row; only
                                    // its last six characters go into the box, e.g. "000000124"
                                    // shows "000124".
                                    if (ms.length() > 0) {
                                        String number = ms.toString();
                                        if (number.length() > 6) {
                                            getView().getEditText().setText(number.substring(number.length() - 6, number.length()));
                                        } else {
                                            getView().getEditText().setText(number);
                                        }
                                    }
                                    // Only rows from modifyPos onward changed, so only that range
                                    // is redrawn.
                                    adapter.notifyItemRangeChanged(modifyPos, sendInfo.getList().size() - modifyPos);
                                } else {
                                    getView().showToast("货号模式为手机后四位时，不允许批量修改");
                                }
                            } else {
                                // A single edit stores the text as entered; the following rows
                                // keep their numbers.
                                sendInfo.getList().get(modifyPos).setSend_no(send_no);
                                adapter.notifyItemChanged(modifyPos);
                                // Editing the last row moves the box's next number on from it;
                                // editing any other row leaves the box unchanged.
                                if ((modifyPos == sendInfo.getList().size() - 1)
                                        && sendInfo.getNo_type() != 4) {
                                    String no = sendInfo.getList().get(modifyPos).getStorageNo();
                                    if (!StringUtils.isEmpty(no)) {
                                        // The prefix is removed before the next serial is
                                        // computed, then the result is cut to its last six
                                        // characters like the batch path.
                                        String number = SerialNumber.formatSerial(sendInfo.getNo_type(), 9, send_no.replace(no, ""));
                                        if(number.length() > 6) {
                                            getView().getEditText().setText(number.substring(number.length() - 6, number.length()));
                                        }else {
                                            getView().getEditText().setText(number);
                                        }
                                    } else {
                                        String number = SerialNumber.formatSerial(sendInfo.getNo_type(), 9, send_no);
                                        if(number.length() > 6) {
                                            getView().getEditText().setText(number.substring(number.length() - 6, number.length()));
                                        }else {
                                            getView().getEditText().setText(number);
                                        }
                                    }
                                }
                            }
                            updateSendButtonState();
                        }
                        return true;
                    }
                });
                modifyNotifyDialog.showAllChange("修改货号", sendNotify.getSend_no(), 1, pos);
            } else {
                // Prefixed mode: a settings row is loaded so a batch change can store the chosen
                // prefix as the new default.
                SettingLitepal litepal = LitePal.findFirst(SettingLitepal.class);
                ModifyNotifyDialog2 modifyNotifyDialog = new ModifyNotifyDialog2(getView().getBaseActivity());
                modifyNotifyDialog.setOnModifyNotifyListener(new ModifyNotifyDialog2.OnModifyNotifyListener2() {
                    // The dialog returns the prefix (no) and the serial (number) separately.
                    @Override
                    public boolean onModify(String no, String number, int modifyPos, boolean modifyAll) {
                        if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > modifyPos) {
                            // Batch change in prefixed mode rewrites send_no, storageNo and strano
                            // together on every row from modifyPos.
                            if (modifyAll) {
                                if (sendInfo.getNo_type() != 4) {
                                    StringBuilder ms = new StringBuilder();
                                    // Same rolling scheme as simpleMode, but strano keeps the bare
                                    // serial, so no prefix needs removing.
                                    ms.append(number);
                                    int j = sendInfo.getList().size();
                                    for (int i = modifyPos; i < j; ++i) {
                                        sendInfo.getList().get(i).setSend_no(no + ms.toString());
                                        sendInfo.getList().get(i).setStorageNo(no);
                                        sendInfo.getList().get(i).setStrano(ms.toString());
                                        if (ms.length() > 0) {
                                            ms.delete(0, ms.length());
                                        }
                                        String numberTemp = sendInfo.getList().get(i).getStrano();
                                        ms.append(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, numberTemp));
                                    }
                                    // The prefix is stored in settings only when the loop produced
                                    // a next value, so an empty range leaves settings as they
                                    // were.
                                    if (ms.length() > 0) {
                                        String temp = ms.toString();
                                        if (temp.length() > 6) {
                                            getView().getEditText().setText(temp.substring(temp.length() - 6, temp.length()));
                                        } else {
                                            getView().getEditText().setText(temp);
                                        }
                                        // Later rows and new entries use this prefix because
                                        // storageNo is reloaded from settings below.
                                        litepal.setStorageNo(no);
                                        litepal.update(litepal.getBaseId());
                                    }
                                    storageNo = litepal.getStorageNo();
                                    getView().getStorageNoView().setText(litepal.getStorageNo());
                                } else {
                                    // Batch change in phone-tail mode only swaps the prefix; each
                                    // row keeps its own four-digit tail.
                                    int j = sendInfo.getList().size();
                                    for (int i = modifyPos; i < j; ++i) {
                                        String strano = sendInfo.getList().get(i).getMobile();
                                        // Tail of each row's own mobile, e.g. "13812345678" gives
                                        // "5678".
                                        String temp = strano.substring(strano.length() - 4, strano.length());
                                        sendInfo.getList().get(i).setSend_no(no + temp);
                                        sendInfo.getList().get(i).setStorageNo(no);
                                        sendInfo.getList().get(i).setStrano(temp);
                                        // noBuilder is cleared and refilled on each pass, so it
                                        // ends holding formatSerial of the last tail.
                                        if (noBuilder.length() > 0)
                                            noBuilder.delete(0, noBuilder.length());
                                        String numberTemp = sendInfo.getList().get(i).getStrano();
                                        noBuilder.append(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, numberTemp));
                                    }
                                    // Mode 4 batch edits also make the chosen prefix the new
                                    // default.
                                    litepal.setStorageNo(no);
                                    litepal.update(litepal.getBaseId());
                                    storageNo = litepal.getStorageNo();
                                    getView().getStorageNoView().setText(litepal.getStorageNo());
                                }
                                // Only the changed range from modifyPos is redrawn.
                                adapter.notifyItemRangeChanged(modifyPos, sendInfo.getList().size() - modifyPos);
                            } else {
                                // Single edit in prefixed mode: prefix, serial and the joined
                                // number are set together so the three fields stay consistent.
                                if (sendInfo.getNo_type() != 4) {
                                    sendInfo.getList().get(modifyPos).setStrano(number);
                                    sendInfo.getList().get(modifyPos).setStorageNo(no);
                                    sendInfo.getList().get(modifyPos).setSend_no(no + number);
                                    adapter.notifyItemChanged(modifyPos);
                                    if ((modifyPos == sendInfo.getList().size() - 1)
                                            && sendInfo.getNo_type() != 4) {
                                        String temp = SerialNumber.formatSerial(sendInfo.getNo_type(), 9, number);
                                        if (temp.length() > 6) {
                                            getView().getEditText().setText(temp.substring(temp.length() - 6, temp.length()));
                                        } else {
                                            getView().getEditText().setText(temp);
                                        }
                                    }
                                } else {
                                    // In phone-tail mode the entered serial is ignored; the tail
                                    // comes from the row's mobile and only the prefix changes.
                                    String strano = sendInfo.getList().get(modifyPos).getMobile();
                                    String temp = strano.substring(strano.length() - 4, strano.length());
                                    sendInfo.getList().get(modifyPos).setStrano(temp);
                                    sendInfo.getList().get(modifyPos).setStorageNo(no);
                                    sendInfo.getList().get(modifyPos).setSend_no(no + temp);
                                    adapter.notifyItemChanged(modifyPos);
                                }
                            }
                        }
                        return true;
                    }
                });
                // These locals (storageNo shadows the field) fill the dialog with the row's prefix
                // and serial.
                String storageNo = sendInfo.getList().get(pos).getStorageNo();
                String originNo = sendInfo.getList().get(pos).getSend_no();
                String strano = sendInfo.getList().get(pos).getStrano();
                int no_type = sendInfo.getNo_type();
                // Rows without strano (e.g. added in simpleMode) get their serial by removing the
                // prefix from send_no.
                if (StringUtils.isEmpty(strano)) {
                    if (!StringUtils.isEmpty(storageNo)) {
                        String number = originNo.replace(storageNo, "");
                        modifyNotifyDialog.showWithAllChange("修改货号", storageNo, number, no_type, pos);
                    } else {
                        modifyNotifyDialog.showWithAllChange("修改货号", storageNo, originNo, no_type, pos);
                    }
                } else {
                    // strano already holds the bare serial, so it is shown as-is.
                    modifyNotifyDialog.showWithAllChange("修改货号", storageNo, strano, no_type, pos);
                }
            }
        }
    }

    /**
     * Re-applies the current split flag so template visibility and texts are refreshed.
     */
    public void refreshSplitTemplate() {
        applySplitTemplate(sendInfo.isSplitTemplate());
    }

    /**
     * Edits one row's tracking number; non-empty values must be within the length limits and must
     * not match another row's number.
     */
    public void modifyTicketNo(final int pos) {
        // Negative or out-of-range positions return before the dialog opens.
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() <= pos || pos < 0) return;
        final ModifyNotifyDialog modifyNotifyDialog = new ModifyNotifyDialog(getView().getBaseActivity());
        modifyNotifyDialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {
            @Override
            public boolean onModify(String trackingNo, int curService, int modifyPos, boolean modifyAll) {
                // Returning false keeps the dialog's entry rejected after a toast; true accepts
                // it.
                if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > modifyPos) {//校验重复
                    boolean found = false;
                    if (!StringUtils.isEmpty(trackingNo)) {
                        // The length bounds come from Constant.TICKET_NO_MIN_LEN and
                        // TICKET_NO_MAX_LEN.
                        if (trackingNo.length() < Constant.TICKET_NO_MIN_LEN || trackingNo.length() > Constant.TICKET_NO_MAX_LEN) {
                            getView().showToast("请输入长度在7~24之间的运单号");
                            return false;
                        }
                        // Rows with empty tracking numbers are skipped, so several rows can have
                        // none.
                        int j = sendInfo.getList().size();
                        for (int i = 0; i < j; ++i) {
                            // The row being edited is skipped, so saving its own unchanged value
                            // is not reported as a duplicate.
                            if (i != modifyPos) {
                                if (!StringUtils.isEmpty(sendInfo.getList().get(i).getTicket_no())) {
                                    if (StringUtils.isEqual(sendInfo.getList().get(i).getTicket_no(), trackingNo)) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (found) {
                            getView().showToast("已经存在该运单号,请重新输入");
                            return false;
                        }
                        sendInfo.getList().get(modifyPos).setTicket_no(trackingNo);
                        adapter.notifyItemChanged(modifyPos);
                        updateSendButtonState();
                    } else {
                        // An empty entry clears the tracking number.
                        sendInfo.getList().get(modifyPos).setTicket_no("");
                        adapter.notifyItemChanged(modifyPos);
                        updateSendButtonState();
                    }
                }
                return true;
            }
        });
        modifyNotifyDialog.setupDialog("修改运单号", sendInfo.getList().get(pos).getTicket_no(), 2, pos);
    }

    /**
     * Stores the split flag and shows the template panels that apply. Index 0 is the SMS panel and
     * index 1 the call panel, as refreshTemplateTexts writes them.
     */
    public void applySplitTemplate(boolean splitTemplate) {
        sendInfo.setSplitTemplate(splitTemplate);
        // Split templates need both panels.
        if (sendInfo.isSplitTemplate()) {
            getView().getTemplateNameView(0).setVisibility(View.VISIBLE);
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTemplateNameView(1).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
        } else {
            // With one shared template, SMS and combined types show only the SMS panel and group
            // call shows only the call panel.
            if (sendInfo.getSend_type() == 1 || sendInfo.getSend_type() == 3) {
                getView().getTemplateNameView(0).setVisibility(View.VISIBLE);
                getView().getTextView(0).setVisibility(View.VISIBLE);
                getView().getTemplateNameView(1).setVisibility(View.GONE);
                getView().getTextView(1).setVisibility(View.GONE);
            } else if (sendInfo.getSend_type() == 2) {
                getView().getTemplateNameView(0).setVisibility(View.GONE);
                getView().getTextView(0).setVisibility(View.GONE);
                getView().getTemplateNameView(1).setVisibility(View.VISIBLE);
                getView().getTextView(1).setVisibility(View.VISIBLE);
            }
        }
        // Panel texts are refreshed and the draft is saved after each change.
        refreshTemplateTexts();
        updateSendButtonState();
    }

    /**
     * Drops all queued template changes; submitTemplateChange calls this after any failure.
     */
    public void clearParamStack() {
        if (paramStack != null)
            paramStack.clear();
        paramStack = null;
    }

    /**
     * Sets the send button label to the row count, e.g. three rows with a timed send show
     * "定时发送(3)", otherwise "立即发送(3)".
     */
    public void refreshSendButton() {
        int size = 0;
        if (sendInfo != null) {
            if (sendInfo.getList() != null) {
                size = sendInfo.getList().size();
            }
            // A timed label requires both send_state 3 and a positive timing.
            if (sendInfo.getSend_state() == 3 && sendInfo.getSend_timing() > 0) {
                getView().getTextView().setText("定时发送" + "(" + size + ")");
            } else {
                getView().getTextView().setText("立即发送" + "(" + size + ")");
            }
        }
    }

    /**
     * Deletes the local draft row. With onlyIfEmpty the current database row is read back and
     * deleted only when its text is empty or contains an empty "list" array.
     */
    public void deleteDraft(boolean onlyIfEmpty) {
        // An unsaved record has no database row, so there is nothing to delete.
        if (sendRecord != null && sendRecord.isSaved()) {
            if (onlyIfEmpty) {
                SendNotifyLiteapl record = LitePal.find(SendNotifyLiteapl.class, sendRecord.getBaseId());
                if (record == null)
                    return;
                // Matches the literal "list":[] that the lenient Gson writes for an empty list.
                if (StringUtils.isEmpty(record.getText()) || (record.getText().contains("\"list\":[]"))) {
                    LitePal.delete(SendNotifyLiteapl.class, record.getBaseId());
                }
            } else {
                LitePal.delete(SendNotifyLiteapl.class, sendRecord.getBaseId());
            }
        }
    }

    /**
     * Stores the send type and saves the draft.
     */
    public void setSendType(int send_type) {
        if (sendInfo != null)
            sendInfo.setSend_type(send_type);
        updateSendButtonState();
    }

    /**
     * Asks before removing a row; the prompt names its number and mobile where present.
     */
    public void confirmDelete(final int pos) {
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() <= pos) return;

        final HttpSendNotifyResult.SendNotify sendNotify = sendInfo.getList().get(pos);
        MessageDialog dialog =
                new MessageDialog(getView().getBaseActivity());
        // Builds the description only from non-empty fields, with a comma between them when both
        // exist.
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(sendNotify.getSend_no())) {
            sb.append("货号为[" + sendNotify.getSend_no() + "]");
        }
        if (!StringUtils.isEmpty(sendNotify.getMobile())) {
            if (sb.length() > 0) sb.append(",");
            sb.append("手机号为[" + sendNotify.getMobile() + "]");
        }
        // The position is passed as the confirm argument and read back in onConfirm.
        dialog.showConfirm("提示", "确定删除" + sb.toString(), "取消",
                "删除", new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object arg) {
                        // size holds the deleted position, not a count.
                        if (arg != null && arg instanceof Integer) {
                            int size = Integer.valueOf(arg.toString());
                            // Removal goes through removeSendNotify on sendInfo rather than the
                            // raw list.
                            sendInfo.removeSendNotify(size);
                            // Marks are recomputed because removing one copy can end a repeat
                            // group.
                            updateMarksAndPrompt(userInfo.getMerge_switch() == 1, null, false);
                            adapter.notifyDataSetChanged();
                            if (sendInfo.getNo_type() != 0) {
                                // If the removed row was the last one (the list now has exactly
                                // pos rows), the box's next number is recomputed from the new last
                                // row; e.g. deleting index 4 of 5 rows leaves 4 rows and the
                                // number is taken from index 3.
                                if (sendInfo.getList().size() > 0 && sendInfo.getList().size() == size) {
                                    // Phone-tail mode only needs the fixed label and a locked box.
                                    if (sendInfo.getNo_type() == 4) {
                                        getView().getEditText().setText("手机后四位");
                                        getView().getEditText().setFocusable(false);
                                        getView().getEditText().setFocusableInTouchMode(false);
                                    } else if (simpleMode) {
                                        // simpleMode numbers have no prefix, so the next number
                                        // comes straight from send_no.
                                        String no = sendInfo.getList().get(size - 1).getSend_no();
                                        getView().getEditText().setText(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, no));
                                        getView().getEditText().setFocusableInTouchMode(true);
                                        getView().getEditText().setFocusable(true);
                                    } else {
                                        // In prefixed mode the row's prefix is removed before the
                                        // next serial is computed.
                                        String no = sendInfo.getList().get(size - 1).getSend_no();
                                        String availNo = sendInfo.getList().get(size - 1).getStorageNo();
                                        if(!StringUtils.isEmpty(availNo)) {
                                            getView().getEditText().setText(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, no.replace(availNo, "")));
                                        }else {
                                            getView().getEditText().setText(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, no));
                                        }
                                        getView().getEditText().setFocusableInTouchMode(true);
                                        getView().getEditText().setFocusable(true);
                                    }
                                }
                            }
                            // Saves the draft without the removed row.
                            updateSendButtonState();
                        }
                    }
                }, null, pos);
    }

    /**
     * Stores the SMS flag and saves the draft.
     */
    public void setIsSms(int is_sms) {
        if (sendInfo != null)
            sendInfo.setIs_sms(is_sms);
        updateSendButtonState();
    }

    /**
     * Removes repeated mobiles from the given list in place. Valid rows are keyed by their index,
     * sorted by mobile, and for each pair of neighbours with the same mobile the earlier one is
     * removed, so a mobile present k times gets k-1 remove calls.
     */
    public void removeDuplicateMobiles(List<HttpSendNotifyResult.SendNotify> sendNotifyList) {
        int j = sendNotifyList.size();
        // Rows with invalid mobiles are never keyed, so they stay in the list.
        Map<Integer, HttpSendNotifyResult.SendNotify> map = new HashMap<>();
        for (int i = 0; i < j; ++i) {
            if (PhoneUtils.isMobileNumber(sendNotifyList.get(i).getMobile())) {//有效手机号
                map.put(i, sendNotifyList.get(i));
            }
        }
        if (map.size() > 0) {
            // The map is copied to a list because HashMap has no order to sort.
            List<Map.Entry<Integer, HttpSendNotifyResult.SendNotify>> sendNotifies = new ArrayList<>(map.entrySet());
            Collections.sort(sendNotifies, new Comparator<Map.Entry<Integer, HttpSendNotifyResult.SendNotify>>() {
                @Override
                public int compare(Map.Entry<Integer, HttpSendNotifyResult.SendNotify> obj1, Map.Entry<Integer, HttpSendNotifyResult.SendNotify> obj2) {
                    return obj1.getValue().getMobile().compareTo(obj2.getValue().getMobile());
                }
            });
            int size = sendNotifies.size();
            // Compares each entry with the next; runs work because equal mobiles are adjacent
            // after sorting.
            for (int i = 0; i < size - 1; ++i) {
                HttpSendNotifyResult.SendNotify sendNotify = sendNotifies.get(i).getValue();
                HttpSendNotifyResult.SendNotify sendNotifyNext = sendNotifies.get(i + 1).getValue();
                // remove(Object) removes the first element that equals this row.
                if (StringUtils.isEqual(sendNotify.getMobile(), sendNotifyNext.getMobile()))
                    sendNotifyList.remove(sendNotify);
            }
        }
    }

    /**
     * Writes the chosen template titles and contents into the panels, or placeholder texts when
     * none is usable. A template whose num is 0 counts as none, and its id and body are cleared.
     */
    public void refreshTemplateTexts() {
        if (sendInfo == null) return;
        // Split: each channel the send type uses gets its own panel.
        if (sendInfo.isSplitTemplate()) {
            if (sendInfo.getSend_type() == 2) {
                // A missing id, a missing body or num 0 clears the call template, so later checks
                // see it as not selected.
                if (StringUtils.isEmpty(sendInfo.getCall_id()) || sendInfo.getCall_temp() == null || sendInfo.getCall_temp().getNum() == 0) {
                    sendInfo.setCall_id(null);
                    sendInfo.setCall_temp(null);
                    getView().getTemplateNameView(1).setText("选择群呼模板");
                    getView().getTextView(1).setText("请选择群呼模板");
                } else {
                    getView().getTemplateNameView(1).setText(sendInfo.getCall_temp().getTitle());
                    getView().getTextView(1).setText(sendInfo.getCall_temp().getContent());
                }
                // The SMS panel of a group call is updated only when SMS is switched on.
                if (sendInfo.getIs_sms() == 1) {
                    if (StringUtils.isEmpty(sendInfo.getSms_id()) || sendInfo.getSms_temp() == null || sendInfo.getSms_temp().getNum() == 0) {
                        sendInfo.setSms_id(null);
                        sendInfo.setSms_temp(null);
                        getView().getTemplateNameView(0).setText("选择短信模板");
                        getView().getTextView(0).setText("请选择短信模板");
                    } else {
                        getView().getTemplateNameView(0).setText(sendInfo.getSms_temp().getTitle());
                        getView().getTextView(0).setText(sendInfo.getSms_temp().getContent());
                    }
                }
            } else if (sendInfo.getSend_type() == 3) {
                if (StringUtils.isEmpty(sendInfo.getSms_id()) || sendInfo.getSms_temp() == null || sendInfo.getSms_temp().getNum() == 0) {
                    sendInfo.setSms_id(null);
                    sendInfo.setSms_temp(null);
                    getView().getTemplateNameView(0).setText("选择短信模板");
                    getView().getTextView(0).setText("请选择短信模板");
                } else {
                    getView().getTemplateNameView(0).setText(sendInfo.getSms_temp().getTitle());
                    getView().getTextView(0).setText(sendInfo.getSms_temp().getContent());
                }
                if (StringUtils.isEmpty(sendInfo.getCall_id()) || sendInfo.getCall_temp() == null || sendInfo.getCall_temp().getNum() == 0) {
                    sendInfo.setCall_id(null);
                    sendInfo.setCall_temp(null);
                    getView().getTemplateNameView(1).setText("选择群呼模板");
                    getView().getTextView(1).setText("请选择群呼模板");
                } else {
                    getView().getTemplateNameView(1).setText(sendInfo.getCall_temp().getTitle());
                    getView().getTextView(1).setText(sendInfo.getCall_temp().getContent());
                }
            } else if (sendInfo.getSend_type() == 1) {
                if (StringUtils.isEmpty(sendInfo.getSms_id()) || sendInfo.getSms_temp() == null || sendInfo.getSms_temp().getNum() == 0) {
                    sendInfo.setSms_id(null);
                    sendInfo.setSms_temp(null);
                    getView().getTemplateNameView(0).setText("选择发送模板");
                    getView().getTextView(0).setText("请选择发送模板");
                } else {
                    getView().getTemplateNameView(0).setText(sendInfo.getSms_temp().getTitle());
                    getView().getTextView(0).setText(sendInfo.getSms_temp().getContent());
                }
            }
        } else {
            // Shared template for group call: panel 1 holds it, and its placeholder changes with
            // the SMS switch.
            if (sendInfo.getSend_type() == 2) {
                if (StringUtils.isEmpty(sendInfo.getCall_id()) || sendInfo.getCall_temp() == null || sendInfo.getCall_temp().getNum() == 0) {
                    sendInfo.setCall_id(null);
                    sendInfo.setCall_temp(null);
                    if (sendInfo.getIs_sms() == 1) {//开启短信
                        getView().getTemplateNameView(1).setText("选择发送模板");
                        getView().getTextView(1).setText("请选择发送模板");
                    } else {
                        getView().getTemplateNameView(1).setText("选择群呼模板");
                        getView().getTextView(1).setText("请选择群呼模板");
                    }
                } else {
                    getView().getTemplateNameView(1).setText(sendInfo.getCall_temp().getTitle());
                    getView().getTextView(1).setText(sendInfo.getCall_temp().getContent());
                }
            } else if (sendInfo.getSend_type() == 3 || sendInfo.getSend_type() == 1) {
                if (StringUtils.isEmpty(sendInfo.getSms_id()) || sendInfo.getSms_temp() == null || sendInfo.getSms_temp().getNum() == 0) {
                    sendInfo.setSms_id(null);
                    sendInfo.setSms_temp(null);
                    // SMS and combined types share panel 0.
                    getView().getTemplateNameView(0).setText("选择模板");
                    getView().getTextView(0).setText("请选择发送模板");
                } else {
                    getView().getTemplateNameView(0).setText(sendInfo.getSms_temp().getTitle());
                    getView().getTextView(0).setText(sendInfo.getSms_temp().getContent());
                }
            }
        }
        updateSendButtonState();
    }

    /**
     * Finds the draft row for this screen or creates it, and returns whether one already existed.
     * A saved record is reloaded by id; an edited server draft is matched by user and sendId; a
     * new list by user, sendType and an empty sendId.
     */
    public boolean loadOrCreateRecord() {
        // A record that is already saved is re-read so its text matches the database.
        if (sendRecord != null && sendRecord.isSaved()) {
            sendRecord = LitePal.where("id=?", sendRecord.getBaseId() + "").findLast(SendNotifyLiteapl.class);
        } else {
            if (getView().getBaseActivity().getIntent().hasExtra("id")) {
                String id = getView().getBaseActivity().getIntent().getStringExtra("id");
                // findLast returns the last matching row if several exist.
                sendRecord = LitePal.where("userId=? and sendId=?", userInfo.getMobile(), id).findLast(SendNotifyLiteapl.class);
            } else {
                int type = getView().getBaseActivity().getIntent().getIntExtra("sendType", 1);
                // New-list drafts are those whose sendId is null or blank, kept apart per send
                // type (default 1).
                sendRecord = LitePal.where("userId=? and sendType=? and (sendId is null or length(trim(sendId))=0)", userInfo.getMobile(), "" + type).findLast(SendNotifyLiteapl.class);
            }
        }
        // Only a saved record counts as existing; restoreRecord uses false to apply first-use
        // defaults.
        boolean exist = sendRecord != null && sendRecord.isSaved();
        // A new record gets the user's mobile and either the server draft id or the send type,
        // mirroring the lookup keys above.
        if (!exist) {//如果这里不存在 创建
            sendRecord = new SendNotifyLiteapl();
            sendRecord.setUserId(userInfo.getMobile());
            if (getView().getBaseActivity().getIntent().hasExtra("id")) {
                String id = getView().getBaseActivity().getIntent().getStringExtra("id");
                sendRecord.setSendId(id);
            } else {
                int type = getView().getBaseActivity().getIntent().getIntExtra("sendType", 1);
                sendRecord.setSendType(type);
            }
            // The insert runs asynchronously, so the record may not have an id yet when this
            // method returns.
            sendRecord.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    String message = success + "";
                }
            });
        }
        return exist;
    }

    /**
     * Applies a picked template to the SMS slot (type 1) or the call slot (type 2); other types
     * leave both slots as they are. Null or id-less templates are ignored.
     */
    public void applyTemplet(HttpTemplateResult.Templet templet) {
        if (templet == null || StringUtils.isEmpty(templet.getTid()))
            return;
        HttpSendNotifyResult.SendTemp temp = new HttpSendNotifyResult.SendTemp();
        temp.setTitle(templet.getTitle());
        temp.setContent(templet.getContent());
        temp.setNum(templet.getNum());
        // Only title, content and num are copied into a new SendTemp.
        if (templet.getType() == 1) {
            sendInfo.setSms_id(templet.getTid());
            sendInfo.setSms_temp(temp);
        } else if (templet.getType() == 2) {
            sendInfo.setCall_id(templet.getTid());
            sendInfo.setCall_temp(temp);
        }
        refreshTemplateTexts();
        updateSendButtonState();
    }

    /**
     * Brings the controls back in line with sendInfo and the settings row: number mode, the next
     * number in the box, the daily storage prefix, radio buttons, spinner and the template area
     * for the send type.
     */
    public void restoreSettingsUi() {
        if (sendInfo != null) {
            int i = 0;
            // Re-reading settings here makes the stored mode replace whatever mode sendInfo had.
            settings = LitePal.findFirst(SettingLitepal.class);
            sendInfo.setNo_type(settings.getNoType());
            // The next number and the prefix are recomputed only when numbering is on and rows
            // exist.
            if (sendInfo.getNo_type() != 0 && sendInfo.getList().size() > 0) {
                String storage_no = settings.getStorageNo();
                String no;
                // lastSendNo already removes the row's own prefix; the settings prefix is removed
                // again here.
                if(!StringUtils.isEmpty(storage_no)) {
                    no = lastSendNo().replace(storage_no,"");
                }else {
                    no = lastSendNo();
                }
                // Phone-tail mode shows the fixed label and locks the box.
                if (sendInfo.getNo_type() == 4) {
                    getView().getEditText().setText("手机后四位");
                    getView().getEditText().setFocusableInTouchMode(false);
                    getView().getEditText().setFocusable(false);
                } else {
                    // The next number after the last row; outside simpleMode only its last six
                    // characters are shown, matching the six-character input limit.
                    String snumber = SerialNumber.formatSerial(sendInfo.getNo_type(), 9, no);
                    if (simpleMode) {
                        getView().getEditText().setText(snumber);
                    } else {
                        if(snumber.length() > 6) {
                            getView().getEditText().setText(snumber.substring(snumber.length() - 6, snumber.length()));
                        }else {
                            getView().getEditText().setText(snumber);
                        }
                    }
                    getView().getEditText().requestFocus();
                    getView().getEditText().setFocusableInTouchMode(true);
                    getView().getEditText().setFocusable(true);
                }
                if (settings != null) {
                    // The last prefix change time is read from shared preferences; 0 means none
                    // was recorded.
                    SharedPreferences sharedPreferences = getView().getBaseActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
                    long laseTime = sharedPreferences.getLong(AppConstants.KEY_SHELF_UPDATE_TIME, 0L);
                    Calendar calendar1 = Calendar.getInstance();
                    long time = calendar1.getTimeInMillis();
                    boolean isChecked = false;
                    // Daily prefix: if the stored prefix is one of shelfNums 1 to 31 and the last
                    // change was on a different day, it becomes the entry for today's dayOfMonth.
                    if(!StringUtils.isEmpty(storage_no)) {
                        // Index 0 is skipped; a match on any of 1 to 31 counts.
                        for (i = 1; i < 32; i++) {
                            if (shelfNums.get(i).equals(storage_no)) {
                                isChecked = true;
                                break;
                            }
                        }
                        // Both times are formatted with DateUtils and compared as strings; a
                        // difference means a new day.
                        String updateTime = DateUtils.formatDateOrTime(laseTime,false);
                        String curUpdateTime = DateUtils.formatDateOrTime(time,false);
                        boolean ischang = true;
                        if(updateTime.equals(curUpdateTime)) {
                            ischang = false;
                        }
                        // For example, prefix shelfNums[5] last set on an earlier day with
                        // dayOfMonth 6 switches to shelfNums[6].
                        if (isChecked && ischang) {//autoSet
                            settings.setStorageNo(shelfNums.get(dayOfMonth));
                            sharedPreferences.edit().putLong(AppConstants.KEY_SHELF_UPDATE_TIME, time).commit();
                        }else {
                            // A custom prefix, or one already changed today, is kept; the
                            // timestamp is still refreshed.
                            settings.setStorageNo(storage_no);
                            sharedPreferences.edit().putLong(AppConstants.KEY_SHELF_UPDATE_TIME, time).commit();
                        }
                    }else {
                        // An empty prefix is stored as 无; the timestamp is written only if none
                        // was recorded before.
                        settings.setStorageNo("无");
                        if(laseTime == 0 || laseTime == 0.0f) {
                            sharedPreferences.edit().putLong(AppConstants.KEY_SHELF_UPDATE_TIME, time).commit();
                        }
                    }
                    // The prefix is persisted and copied into storageNo, so new rows use it.
                    settings.update(settings.getBaseId());
                    // Label shows 无 when the stored prefix is empty.
                    storageNo = settings.getStorageNo();
                    if(StringUtils.isEmpty(settings.getStorageNo())){
                        getView().getStorageNoView().setText("无");
                    }else {
                        getView().getStorageNoView().setText(settings.getStorageNo());
                    }
                }
            }

            // Mode 0: radio 1 is checked, the number row is hidden and the image toggle row shown.
            if (sendInfo.getNo_type() == 0) {
                getView().getRadioButton(1).setChecked(true);
                getView().getModeView().setText(getView().getOptions().get(0));
                ((View) (getView().getEditText().getParent())).setVisibility(View.GONE);
                ((View) (getView().getImageView().getParent())).setVisibility(View.VISIBLE);
                storageNo = settings.getStorageNo();
                if(StringUtils.isEmpty(settings.getStorageNo())){
                    getView().getStorageNoView().setText("无");
                }else {
                    getView().getStorageNoView().setText(settings.getStorageNo());
                }
            } else {
                // Numbering modes: the spinner uses the inverse of currentNoType, e.g. mode 1
                // selects index 2.
                getView().getRadioButton(0).setChecked(true);
                // Phone-tail mode locks the box; the other modes unlock it and give it focus.
                if (sendInfo.getNo_type() == 4) {
                    getView().getSpinner().setSelectIndex(3);
                    getView().getModeView().setText(getView().getOptions().get(4));
                    getView().getEditText().setText("手机后四位");
                    getView().getEditText().setFocusableInTouchMode(false);
                    getView().getEditText().setFocusable(false);
                } else if (sendInfo.getNo_type() == 1) {
                    getView().getSpinner().setSelectIndex(2);
                    getView().getModeView().setText(getView().getOptions().get(1));
                    getView().getEditText().requestFocus();
                    getView().getEditText().setFocusableInTouchMode(true);
                    getView().getEditText().setFocusable(true);
                } else if (sendInfo.getNo_type() == 3) {
                    getView().getSpinner().setSelectIndex(1);
                    getView().getModeView().setText(getView().getOptions().get(3));
                    getView().getEditText().requestFocus();
                    getView().getEditText().setFocusableInTouchMode(true);
                    getView().getEditText().setFocusable(true);
                } else {
                    getView().getModeView().setText(getView().getOptions().get(2));
                    getView().getSpinner().setSelectIndex(0);
                    getView().getEditText().requestFocus();
                    getView().getEditText().setFocusableInTouchMode(true);
                    getView().getEditText().setFocusable(true);
                }
                ((View) (getView().getEditText().getParent())).setVisibility(View.VISIBLE);
                ((View) (getView().getImageView().getParent())).setVisibility(View.GONE);
            }
            // SMS and combined types: split only applies to type 3, and switch 0 is checked for
            // type 3; type 1 refreshes the texts directly.
            if (sendInfo.getSend_type() == 1 || sendInfo.getSend_type() == 3) {
                getView().getTemplateNameView(0).setVisibility(View.VISIBLE);
                getView().getTextView(0).setVisibility(View.VISIBLE);
                // Type 1 is forced to a shared template because it uses only one channel.
                applySplitTemplate(sendInfo.getSend_type() == 3 ? sendInfo.isSplitTemplate() : false);
                // Checking switch 0 for type 3 replaces the direct text refresh done for type 1.
                if (sendInfo.getSend_type() == 3) {
                    getView().getSwitchButton(0).setChecked(true);
                } else {
                    refreshTemplateTexts();
                }
                ((View) (getView().getSwitchButton(0).getParent())).setVisibility(View.VISIBLE);
                ((View) (getView().getSwitchButton(1).getParent())).setVisibility(View.GONE);
            } else {

                getView().getTemplateNameView(1).setVisibility(View.VISIBLE);
                getView().getTextView(1).setVisibility(View.VISIBLE);
                // Group call: split only applies with SMS on, switch 1 mirrors is_sms, and only
                // that switch's row is shown.
                applySplitTemplate(sendInfo.getIs_sms() == 1 ? sendInfo.isSplitTemplate() : false);
                if (sendInfo.getIs_sms() == 1) {
                    getView().getSwitchButton(1).setChecked(true);
                } else {
                    refreshTemplateTexts();
                }

                ((View) (getView().getSwitchButton(1).getParent())).setVisibility(View.VISIBLE);
                ((View) (getView().getSwitchButton(0).getParent())).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the last non-empty row number with that row's prefix removed, or null when no row
     * has a number.
     */
    public String lastSendNo() {
        if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > 0) {
            int j = sendInfo.getList().size();
            // Scans from the end so the newest numbered row wins.
            for (int i = j - 1; i >= 0; --i) {
                if (!StringUtils.isEmpty(sendInfo.getList().get(i).getSend_no())) {
                    String storage_no = sendInfo.getList().get(i).getStorageNo();
                    String snumber = sendInfo.getList().get(i).getSend_no();
                    // e.g. send_no "B0012" with storageNo "B" returns "0012".
                    if(StringUtils.isEmpty(storage_no)) {
                        return snumber;
                    }else {
                        return snumber.replace(storage_no,"");
                    }
                }
            }
        }
        return null;
    }

    /**
     * First-use setup for a new list: applies the stored mode, the next number after the stored
     * one, the daily prefix rule, the spinner index and the saved templates.
     */
    public void initFromSettings() {
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings != null) {
            sendInfo.setNo_type(settings.getNoType());
            // no_start is formatSerial of the stored last number, so a new list goes on from the
            // previous send.
            sendInfo.setNo_start(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, settings.getSendNo()));
            int i = 0;
            String storage_no = settings.getStorageNo();
            SharedPreferences sharedPreferences = getView().getBaseActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
            long laseTime = sharedPreferences.getLong(AppConstants.KEY_SHELF_UPDATE_TIME, 0L);
            Calendar calendar1 = Calendar.getInstance();
            long time = calendar1.getTimeInMillis();
            boolean isChecked = false;
            // Same daily prefix rule as restoreSettingsUi: a shelf prefix set on an earlier day is
            // replaced by today's entry.
            if(!StringUtils.isEmpty(storage_no)) {
                for (i = 1; i < 32; i++) {
                    if (shelfNums.get(i).equals(storage_no)) {
                        isChecked = true;
                        break;
                    }
                }
                String updateTime = DateUtils.formatDateOrTime(laseTime,false);
                String curUpdateTime = DateUtils.formatDateOrTime(time,false);
                boolean ischang = true;
                if(updateTime.equals(curUpdateTime)) {
                    ischang = false;
                }
                // e.g. shelfNums[5] from an earlier day with dayOfMonth 6 becomes shelfNums[6].
                if (isChecked && ischang) {//autoSet
                    settings.setStorageNo(shelfNums.get(dayOfMonth));
                    sharedPreferences.edit().putLong(AppConstants.KEY_SHELF_UPDATE_TIME, time).commit();
                }else {
                    settings.setStorageNo(storage_no);
                    sharedPreferences.edit().putLong(AppConstants.KEY_SHELF_UPDATE_TIME, time).commit();
                }
            }else {
                // An empty prefix becomes 无; the timestamp is only written when none was stored.
                settings.setStorageNo("无");
                if(laseTime == 0 || laseTime == 0.0f) {
                    sharedPreferences.edit().putLong(AppConstants.KEY_SHELF_UPDATE_TIME, time).commit();
                }
            }
            settings.update(settings.getBaseId());
            if (sendInfo.getNo_type() == 0) {
                getView().getModeView().setText(getView().getOptions().get(0));
            } else {
                // Spinner index comes from noTypeToSpinnerIndexDefault, not the mapping
                // restoreSettingsUi uses.
                int defaultIndex = noTypeToSpinnerIndexDefault();
                getView().getSpinner().setSelectIndex(defaultIndex);
            }
            getView().getEditText().setText(sendInfo.getNo_start());
            storageNo = settings.getStorageNo();
            getView().getStorageNoView().setText(settings.getStorageNo());

            ((ListSendNotifyAdapter) adapter.getTypePool().getItemViewBinder(0)).setSendNoMode(sendInfo.getNo_type());

            // Templates are restored only if at least one was stored.
            if (!(StringUtils.isEmpty(settings.getSmsTemp()) && StringUtils.isEmpty(settings.getCallTemp()))) {
                Gson gson = CommonUtils.getLenientGson();
                HttpTemplateResult.Templet smsTemp = null;
                HttpTemplateResult.Templet callTemp = null;
                if (!StringUtils.isEmpty(settings.getSmsTemp()))
                    smsTemp = gson.fromJson(settings.getSmsTemp(), HttpTemplateResult.Templet.class);
                if (!StringUtils.isEmpty(settings.getCallTemp()))
                    callTemp = gson.fromJson(settings.getCallTemp(), HttpTemplateResult.Templet.class);
                // With only one stored template it is copied to the other slot, so both channels
                // have one.
                if (smsTemp == null && callTemp != null) {
                    smsTemp = HttpTemplateResult.Templet.copyTemplet(callTemp);
                } else if (callTemp == null && smsTemp != null) {
                    callTemp = HttpTemplateResult.Templet.copyTemplet(smsTemp);
                }
                // A template is applied only if it has an id.
                if (smsTemp != null && !StringUtils.isEmpty(smsTemp.getTid())) {//使用短信模板
                    sendInfo.setSms_id(smsTemp.getTid());
                    HttpSendNotifyResult.SendTemp temp = new HttpSendNotifyResult.SendTemp();
                    temp.setTitle(smsTemp.getTitle());
                    temp.setContent(smsTemp.getContent());
                    temp.setNum(smsTemp.getNum());
                    sendInfo.setSms_temp(temp);
                }
                if (callTemp != null && !StringUtils.isEmpty(callTemp.getTid())) {//使用语音模板
                    sendInfo.setCall_id(callTemp.getTid());
                    HttpSendNotifyResult.SendTemp temp = new HttpSendNotifyResult.SendTemp();
                    temp.setTitle(callTemp.getTitle());
                    temp.setContent(callTemp.getContent());
                    temp.setNum(callTemp.getNum());
                    sendInfo.setCall_temp(temp);
                }
                refreshTemplateTexts();
            }
        }
    }

    /**
     * Fills suggestions with stored mobiles containing the input (SQL LIKE with % on both sides),
     * then shows or hides the dropdown.
     */
    public void searchMobile(String mobile) {
        // The input is placed in the pattern as a bound argument; "138" matches any stored mobile
        // containing 138.
        List<MobileListLitpal> list = LitePal.where("mobile like ?", "%" + mobile + "%").find(MobileListLitpal.class);
        if (suggestions == null) {
            suggestions = new ArrayList<>();
        } else {
            suggestions.clear();
        }
        if (list != null && list.size() != 0) {
            for (MobileListLitpal litpal : list) {
                suggestions.add(litpal.mobile);
            }
            // The popup shows only if the input still contains the query, since the user may have
            // typed on.
            if (suggestions.size() > 0 && getView().getMobileEditText().getText().toString().contains(mobile)) {
                showMobilePopup();
            } else {
                if (mobilePopup != null && mobilePopup.isShowing()) {
                    mobilePopup.dismiss();
                }
            }
        } else {
            if (mobilePopup != null && mobilePopup.isShowing()) {
                mobilePopup.dismiss();
            }
        }
    }

    /**
     * Fetches template details for one id or a comma-joined pair and binds the matches into
     * tempDialog as SMS and call templates.
     */
    public void loadTemplateInfo(String tid) {
        // Any earlier detail request is cancelled before a new one starts.
        HttpRequest.cancelByTag("template/templateInfoChange");
        getView().showLoading("获取中...", false, true);
        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public String parseData(String data) {
                return data;
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JsonReader reader = new JsonReader(result.getData());
                        // Responses without a template key are ignored silently.
                        if (reader.hasKey("template")) {
                            // The TypeToken keeps the element type so Gson builds TempletDetail
                            // objects.
                            Type type = new TypeToken<ArrayList<HttpTemplateDetailResult.TempletDetail>>() {}.getType();
                            List<HttpTemplateDetailResult.TempletDetail> details = CommonUtils.getLenientGson().fromJson(reader.getString("template"), type);
                            if (details != null && details.size() > 0) {
                                HttpTemplateResult.Templet smsTemplet = null;
                                HttpTemplateResult.Templet callTemplet = null;
                                for (int i = 0; i < details.size(); i++) {
                                    HttpTemplateDetailResult.TempletDetail detail = details.get(i);
                                    if (detail != null) {
                                        // Matching tries the SMS id first; if both ids are equal
                                        // every match goes to the SMS side and callTemplet stays
                                        // null.
                                        if (StringUtils.isEqual(detail.getTid(), sendInfo.getSms_id())) {
                                            smsTemplet = HttpTemplateResult.Templet.copyTemplet(detail, 1);
                                        } else if (StringUtils.isEqual(detail.getTid(), sendInfo.getCall_id())) {
                                            // Type 2 marks the detail as a call template.
                                            callTemplet = HttpTemplateResult.Templet.copyTemplet(detail, 2);
                                        }
                                    }
                                }
                                // The dialog is bound if at least one slot matched.
                                if (smsTemplet != null || callTemplet != null) {
                                    tempDialog.bindTemplets(smsTemplet, callTemplet);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A server message is preferred; otherwise a generic failure text is shown.
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取详情失败");
                }
            }

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String message) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                getView().hideLoading();
                getView().showToast("模板获取失败");
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("template/templateInfoChange")
                .addParams(params)
                .setPost()
                .setPath("template/templateInfoChange")
                .setLifecycle(getLifecycle())
                .build()
                .execute(callback);
    }

    /**
     * Refreshes the local user and notice settings from the server when the response carries a
     * token; errors are ignored.
     */
    public void loadUserInfo() {
        HttpRequest.cancelByTag("user/info");
        HttpSubscriber<HttpUserResult> callback = new HttpSubscriber<HttpUserResult>(getView().getBaseActivity()) {
            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                // A response without a token changes nothing.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getToken())) {
                    if (result.getData().getInfo() != null) {
                        // Copies into the existing local user and updates it asynchronously.
                        userInfo.copyValue(result.getData().getInfo());
                        userInfo.updateAsync(userInfo.getBaseId()).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {
                            }
                        });
                    }
                    // Notice settings are copied into the stored row, or into a new one if none
                    // exists.
                    if (result.getData().getNotice_setting() != null) {
                        NoticeSettingLitepal noticeSetting = LitePal.findFirst(NoticeSettingLitepal.class);
                        (noticeSetting == null ? new NoticeSettingLitepal() : noticeSetting)
                                .copyNotice(result.getData().getNotice_setting());
                    }
                }
            }

            @Override
            public HttpUserResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpUserResult>() {}.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }

            @Override
            public void onSuccessView() {
            }

            @Override
            public void showError(int code, String message) {
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("is_new", 1);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(params)
                .setPost()
                .setPath("user/info")
                .setLifecycle(getLifecycle())
                .build()
                .execute(callback);
    }

    /**
     * Adds a block of pasted phones. The text is normalized and split on commas, invalid entries
     * are skipped, each valid one is numbered like a typed entry, and adding stops at SEND_MAX_NUM
     * rows.
     */
    public void importPhones(String phones) {
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // normalizePhones is expected to return comma-separated numbers.
        String[] mobiles = PhoneUtils.normalizePhones(phones).split(",");
        if (mobiles != null && mobiles.length > 0) {
            int length = mobiles.length;
            // Size before the import; the later check compares against it to see if anything was
            // added.
            int size = sendInfo.getList().size();
            for (int i = 0; i < length; i++) {
                // Adding stops at the cap with a toast; entries after that point are dropped.
                if (sendInfo.getList().size() >= Constant.SEND_MAX_NUM) {
                    getView().showToast("一次最多发送2000条通知");
                    break;
                }
                if (PhoneUtils.isMobileNumber(mobiles[i])) {
                    HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();
                    sendNotify.setMobile(mobiles[i]);
                    if (sendInfo.getNo_type() != 0) {
                        // The number shown in the box is used, or the mode's first value if the
                        // box is empty.
                        String no = getView().getEditText().getText().toString();
                        if (StringUtils.isEmpty(no)) {
                            // formatSerial of "" gives the start value.
                            no = SerialNumber.formatSerial(sendInfo.getNo_type(), 9, no);
                        }
                        if (simpleMode) {
                            sendNotify.setSend_no(no);
                        } else {
                            // The prefix is read from settings rather than the storageNo field,
                            // with 无 removed before joining.
                            String storage_no = settingLitepal.getStorageNo();
                            if (!StringUtils.isEmpty(storage_no)) {
                                sendNotify.setSend_no(storage_no.replace("无", "") + no);
                                sendNotify.setStorageNo(storage_no.replace("无", ""));
                                sendNotify.setStrano(no);
                            } else {
                                sendNotify.setSend_no(no);
                                sendNotify.setStorageNo("");
                                sendNotify.setStrano(no);
                            }
                        }
                        // The box moves to the next number after each import, so imported rows get
                        // consecutive numbers.
                        getView().getEditText().setText(SerialNumber.formatSerial(sendInfo.getNo_type(), 9, no));
                    }
                    // Rows go straight into the list; marks are recomputed once after the loop.
                    sendInfo.getList().add(sendNotify);
                }
            }
            // Marks, redraw, scroll, label and sound run only when at least one phone was added.
            if (sendInfo.getList().size() - size > 0) {
                updateMarksAndPrompt(userInfo.getMerge_switch() == 1, null, false);
                adapter.notifyDataSetChanged();
                getView().getRecyclerView().scrollToPosition(sendInfo.getList().size() - 1);
                refreshSendButton();
                if (voiceHelper != null) {
                    voiceHelper.playSound(0);
                }
            }
            // The draft is saved even if nothing was added.
            updateSendButtonState();
        }
    }

    /**
     * Builds the screen's state: date, shelf list, user, an empty sendInfo, the reverse-ordered
     * list view, the adapter and listeners. Must run before restoreRecord and the restore methods
     * that read shelfNums and dayOfMonth.
     */
    public void initView() {
        Calendar cal = Calendar.getInstance();
        // Captured once; the daily prefix rule compares against this day.
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        shelfNums = Arrays.asList(getView().getBaseActivity().getResources().getStringArray(R.array.shelf_num));
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        // Without a local user the screen closes, since drafts are keyed by the user's mobile.
        if (userInfo == null) {
            getView().getBaseActivity().finish();
            return;
        }
        sendInfo = new HttpSendNotifyResult.SendNotifyInfo();
        // A stored mode of 8 is replaced by 2 and saved.
        if (settings.getNoType() == 8) {
            sendInfo.setNo_type(2);
            settings.setNoType(2);
            settings.getBaseId();
            settings.save();
        }
        // The list created here is the one handed to the adapter below.
        sendInfo.setList(new ArrayList<HttpSendNotifyResult.SendNotify>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getBaseActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout, index 0 sits at the bottom, so newly added rows appear above older
        // ones.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getBaseActivity(), DividerItemDecoration.VERTICAL));
        // User info is refreshed from the server in the background while the screen builds.
        loadUserInfo();
        adapter = new MultiTypeAdapter();
        ListSendNotifyAdapter itemViewBinder = new ListSendNotifyAdapter();
        itemViewBinder.setSendNoMode(sendInfo.getNo_type());
        // One binder is registered for SendNotify; other code reaches it with
        // getItemViewBinder(0).
        adapter.register(HttpSendNotifyResult.SendNotify.class, itemViewBinder);
        // The adapter shares sendInfo's list.
        adapter.setItems(sendInfo.getList());
        getView().getRecyclerView().setAdapter(adapter);
        refreshSendButton();
        voiceHelper = PromptSound.create(getView().getBaseActivity());
        // Listeners are bound after sendInfo and the adapter exist, since they use both.
        bindListeners();

        SharedPreferences sharedPreferences = getView().getBaseActivity().getSharedPreferences(
                AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // noBuilder is seeded from shared preferences.
        noBuilder = new StringBuilder();
        noBuilder.append(sharedPreferences.getString(AppConstants.KEY_SEND_NO_TEXT, ""));
    }

    /**
     * Detaches listeners, saves the number mode, releases players and popups, and clears the list
     * and adapter before the base cleanup.
     */
    @Override
    public void onDestroy() {
        // Listeners are removed first so no callback runs against the half-cleared state below.
        getView().getSpinner().setOnItemSelectedListener(null);
        getView().getMobileEditText().setOnFocusChangeListener(null);
        getView().getMobileEditText().removeTextChangedListener(mobileWatcher);
        // The mode is written back before sendInfo is cleared and nulled below.
        settings.setNoType(sendInfo.getNo_type());
        settings.update(settings.getBaseId());
        mobileWatcher = null;
        if (voiceHelper != null) {
            voiceHelper.release();
            voiceHelper = null;
        }
        if (settingPopup != null) {
            if (settingPopup.isShowing()) {
                settingPopup.dismiss();
            }
            settingPopup.setContentView(null);
            settingPopup = null;
        }
        clearParamStack();
        if (mobilePopup != null) {
            if (mobilePopup.isShowing()) {
                mobilePopup.dismiss();
            }
            mobilePopup.setContentView(null);
            mobilePopup = null;
        }
        if (sameTemplatePopup != null) {
            if (sameTemplatePopup.isShowing()) {
                sameTemplatePopup.dismiss();
            }
            sameTemplatePopup.setContentView(null);
            sameTemplatePopup = null;
        }
        if(suggestions != null) {
            suggestions.clear();
            suggestions = null;
        }
        // Views and the adapter are detached before the list they show is cleared.
        getView().getRecyclerView().removeAllViews();
        getView().getRecyclerView().setAdapter(null);
        // The list is cleared before the reference is dropped.
        if (sendInfo != null) {
            sendInfo.setNo_start(null);
            sendInfo.setSms_id(null);
            sendInfo.setCall_id(null);
            if (sendInfo.getList() != null) {
                sendInfo.getList().clear();
                sendInfo.setList(null);
            }
            sendInfo.setSms_temp(null);
            sendInfo.setCall_temp(null);
            sendInfo.setNo_start(getView().getEditText().getText().toString());
            sendInfo = null;
        }
        // The adapter is emptied and gets a fresh type pool before the reference is dropped.
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                adapter.notifyItemRangeRemoved(0, adapter.getItemCount() - 1);
            }
            adapter.getTypePool().unregister(ListSendNotifyAdapter.class);
            adapter.setItems(java.util.Collections.emptyList());
            adapter.setTypePool(new me.drakeet.multitype.MultiTypePool());
            adapter = null;
        }
        if (voiceBroadcaster != null) {
            voiceBroadcaster.release();
            voiceBroadcaster = null;
        }
        if (speechHelper != null) {
            speechHelper.release();
            speechHelper = null;
        }
        if (tempDialog != null && tempDialog.isShowing())
            tempDialog.cancel();
        if (sendDialog != null) {
            if (sendDialog.isShowing())
                sendDialog.cancel();
            sendDialog = null;
        }
        noBuilder = null;
        // Base cleanup runs before sendRecord and userInfo are nulled.
        super.onDestroy();
        sendRecord = null;
        userInfo = null;
    }

    /**
     * Nothing beyond the base resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Sends the newest queued template change. On a response with tid and content it updates the
     * SMS or call slot named by the params; on any failure it clears the whole queue.
     */
    public void submitTemplateChange() {
        // An empty or missing queue is cleared and nothing is sent.
        if (paramStack != null && !paramStack.isEmpty()) {
            HttpRequest.cancelByTag("template/tempChange");
            // Pop takes the most recent push.
            final Map<String, Object> params = paramStack.pop();
            getView().showLoading("提交中...", false, false);
            HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getBaseActivity()) {
                @Override
                public String parseData(String data) {
                    return data;
                }

                @Override
                public void showResult(HttpResult<String> result) {
                    if (result != null && !StringUtils.isEmpty(result.getData())) {
                        try {
                            // params is the map popped above, captured in the callback.
                            if (params != null) {
                                JsonReader reader = new JsonReader(result.getData());
                                // The response must contain both tid and content; otherwise it
                                // counts as a failure.
                                if (reader.hasKey("tid") && reader.hasKey("content")) {
                                    // isSms means the SMS template was edited.
                                    if (params.containsKey("isSms")) {
                                        // The other slot only matters when both channels are used:
                                        // combined type 3, or group call with SMS on.
                                        if ((sendInfo.getSend_type() == 3) || (sendInfo.getSend_type() == 2 && sendInfo.getIs_sms() == 1)) {
                                            // When split and both slots hold the same id, the call
                                            // slot is moved to the new id too so they stay one
                                            // template.
                                            if (sendInfo.isSplitTemplate() && !StringUtils.isEmpty(sendInfo.getCall_id()) && sendInfo.getCall_temp() != null && StringUtils.isEqual(sendInfo.getCall_id(), sendInfo.getSms_id())) {
                                                sendInfo.setCall_id(reader.getString("tid"));
                                                sendInfo.getCall_temp().setContent(reader.getString("content"));
                                                sendInfo.getCall_temp().setNum(reader.getInt("num"));
                                                sendInfo.getCall_temp().setTitle(params.get("title").toString());
                                            }
                                        }
                                        // The SMS slot takes the new tid, content and num, and the
                                        // title from params.
                                        sendInfo.setSms_id(reader.getString("tid"));
                                        sendInfo.getSms_temp().setContent(reader.getString("content"));
                                        sendInfo.getSms_temp().setNum(reader.getInt("num"));
                                        sendInfo.getSms_temp().setTitle(params.get("title").toString());
                                        refreshTemplateTexts();
                                    } else if (params.containsKey("isCall")) {
                                        // Mirror of the SMS branch: a shared id also moves the SMS
                                        // slot.
                                        if ((sendInfo.getSend_type() == 3) || (sendInfo.getSend_type() == 2 && sendInfo.getIs_sms() == 1)) {
                                            if (sendInfo.isSplitTemplate() && !StringUtils.isEmpty(sendInfo.getCall_id()) && sendInfo.getCall_temp() != null && StringUtils.isEqual(sendInfo.getCall_id(), sendInfo.getSms_id())) {
                                                sendInfo.setSms_id(reader.getString("tid"));
                                                sendInfo.getSms_temp().setContent(reader.getString("content"));
                                                sendInfo.getSms_temp().setNum(reader.getInt("num"));
                                                sendInfo.getSms_temp().setTitle(params.get("title").toString());
                                            }
                                        }
                                        // The call slot takes the new values and the title from
                                        // params.
                                        sendInfo.setCall_id(reader.getString("tid").toString());
                                        sendInfo.getCall_temp().setTitle(params.get("title").toString());
                                        sendInfo.getCall_temp().setContent(reader.getString("content"));
                                        sendInfo.getCall_temp().setNum(reader.getInt("num"));
                                        refreshTemplateTexts();
                                    }
                                    getView().hideLoading();
                                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                                } else {
                                    // Missing keys count as failure and drop every queued change.
                                    clearParamStack();
                                    getView().showToast("修改失败");
                                    getView().hideLoading();
                                }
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
                        getView().showToast(result.getMessage());
                        getView().hideLoading();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                        return;
                    }
                    // When more changes remain after this one, a SendReminderEvent(2, 1) is posted
                    // on the default EventBus.
                    if (paramStack != null && !paramStack.isEmpty()) {
                        EventBus.getDefault().post(new SendReminderEvent(2, Integer.valueOf(1)));
                    }
                }

                @Override
                public void onSuccessView() {
                    if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                        return;
                    getView().hideLoading();
                }

                @Override
                public void showError(int code, String message) {
                    if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                        return;
                    getView().hideLoading();
                    // A transport error drops the rest of the queue as well.
                    clearParamStack();
                    if (StringUtils.isEmpty(message)) {
                        getView().showToast("修改失败");
                    } else {
                        getView().showToast(message);
                    }
                }
            };
            // The params are given to the subscriber as well as to the request.
            callback.setParams(params);
            new HttpRequest.Builder()
                    .setBaseUrl("https://api.example/api/mobile/")
                    .setTag("template/tempChange")
                    .addParams(params)
                    .setPost()
                    .setPath("template/tempChange")
                    .setLifecycle(getLifecycle())
                    .build()
                    .execute(callback);
        } else
            clearParamStack();
    }

    /**
     * Asks whether to turn on combined SMS and call; confirming checks switch 0.
     */
    public void askCallSwitch() {
        MessageDialog dialog =
                new MessageDialog(getView().getBaseActivity());
        dialog.showConfirm("提示", "是否开启发送短信同时自动发送群呼模式?", "取消",
                "确定", new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object arg) {
                        getView().getSwitchButton(0).setChecked(true);
                    }
                }, null, null);
    }

    /**
     * Opens customer editing for a row with a valid mobile, passing its known customer and group
     * fields; request code 23.
     */
    public void openCustomerEdit(int pos) {
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() <= pos)
            return;
        HttpSendNotifyResult.SendNotify sendNotify = sendInfo.getList().get(pos);
        // Rows without a valid mobile cannot be linked to a customer.
        if (!PhoneUtils.isMobileNumber(sendNotify.getMobile()))
            return;
        Intent intent = new Intent(getView().getBaseActivity(), CustomerModifyActivity2.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", pos);
        intent.putExtra("mobile", sendNotify.getMobile());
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
        // Opened for a result with request code 23.
        getView().getBaseActivity().startActivityForResult(intent, 23);
    }

    /**
     * Queues a template change for submitTemplateChange, creating the stack on first use.
     */
    public void pushParam(Map<String, Object> params) {
        if (paramStack == null)
            paramStack = new Stack<>();
        paramStack.push(params);
    }

    /**
     * Opens the voice picker; a recognized valid mobile is placed in the input, where the watcher
     * adds it as a row.
     */
    public void showPhonePicker() {
        if (speechHelper == null) {
            speechHelper = SpeechHelper.create(getView().getBaseActivity());
            speechHelper.setTheme(R.style.Loading_Dialog);
        }
        speechHelper.showPicker(new SpeechHelper.PhonePickerListener() {
            @Override
            public void onPhoneSelected(String mobile) {
                // Non-mobile speech gives a toast.
                if (PhoneUtils.isMobileNumber(mobile)) {
                    getView().getMobileEditText().setText(mobile);
                } else {
                    getView().showToast("请说手机号");
                }
            }

            @Override
            public void onCancel() {
            }
        }, Gravity.BOTTOM);
    }

    /**
     * Refreshes the user and the voice player on every call. On the first call it also loads the
     * draft, applies first-use defaults for a new list or fetches a server draft, and then syncs
     * the controls.
     */
    public void restoreRecord() {
        UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        // The user is replaced only if the stored row still has the same mobile.
        if (userInfoLitepal != null && userInfo != null && StringUtils.isEqual(userInfoLitepal.getMobile(), userInfo.getMobile())) {
            userInfo = userInfoLitepal;
        }
        // The digit player follows voice_switch: created when on, released when off.
        if (userInfo.getVoice_switch() == 1) {
            if (voiceBroadcaster == null)
                voiceBroadcaster = SoundPlayer.getInstance(getView().getBaseActivity());
        } else {
            if (voiceBroadcaster != null) {
                voiceBroadcaster.release();
                voiceBroadcaster = null;
            }
        }
        // Only the first call restores; later resumes keep the current list.
        if (firstLoad) {
            // Records whether a draft existed before this call; false means first use.
            boolean exist = loadOrCreateRecord();
            // A stored JSON draft is copied into sendInfo.
            if (!StringUtils.isEmpty(sendRecord.getText())) {
                Gson gson = CommonUtils.getLenientGson();
                sendInfo.copySendNotifyList(gson.fromJson(sendRecord.getText(), HttpSendNotifyResult.SendNotifyInfo.class));
                int j = sendInfo.getList().size();
                if (j > 0) {
                    // A trailing row with an empty mobile is removed before display.
                    if (StringUtils.isEmpty(sendInfo.getList().get(j - 1).getMobile())) {//草稿箱保存了值 但是手机号为空
                        sendInfo.getList().remove(j - 1);
                    }
                    getView().getRecyclerView().scrollToPosition(sendInfo.getList().size() - 1);
                }
            }
            ((ListSendNotifyAdapter) adapter.getTypePool().getItemViewBinder(0)).setSendNoMode(sendInfo.getNo_type());
            updateMarksAndPrompt(userInfo.getMerge_switch() == 1, null, false);
            adapter.notifyDataSetChanged();
            // An empty sendId means a new list; otherwise it is a server draft.
            if (StringUtils.isEmpty(sendRecord.getSendId())) {//新的通知
                // First use of a new list: mode 2, start "0" and the intent's send type, then
                // flags from settings.
                if (!exist) {//第一次使用 恢复设置参数
                    sendInfo.setNo_type(2);
                    sendInfo.setNo_start("0");
                    sendInfo.setSend_type(getView().getBaseActivity().getIntent().getIntExtra("sendType", 1));
                    updateTipText();
                    SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                    getView().getEditText().setText(sendInfo.getNo_start());
                    if(settingLitepal != null) {
                        getView().getStorageNoView().setText(settingLitepal.getStorageNo());
                        // Group call turns SMS on and takes the split flag if call-failure SMS was
                        // enabled last time.
                        if (sendInfo.getSend_type() == 2) {
                            if (settingLitepal.isCallFailSms()) {
                                sendInfo.setIs_sms(1);
                                sendInfo.setSplitTemplate(settingLitepal.isCallDoubleTemp());
                            }
                        } else {
                            // A type 1 send becomes type 3 if SMS plus call was used last time.
                            if (settingLitepal.isSmsAndCall()) {
                                sendInfo.setSend_type(3);
                                sendInfo.setSplitTemplate(settingLitepal.isSmsDoubleTemp());
                            }
                        }
                    }
                    getView().getEditText().setHint("编号最多输入6位");
                    // initFromSettings then applies the stored mode, number, prefix and templates
                    // over these defaults.
                    initFromSettings();
                }
                if (sendInfo.getSend_type() == 2) {
                    getView().getTitleView().setText("群呼通知");
                } else {
                    getView().getTitleView().setText("短信通知");
                }
                // New lists limit the number to six characters.
                getView().getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                ((LinearLayout) getView().getBaseActivity().findViewById(R.id.ll_storage_no)).setVisibility(View.VISIBLE);
            }else {
                // Server draft: titled 草稿箱.
                getView().getTitleView().setText("草稿箱");
                // For a draft not yet stored locally, simpleMode is set, the data is fetched from
                // the server and the prefix is hidden and set to 无.
                if (!exist) {
                    getView().getEditText().setHint("编号最多输入6位");
                    getView().getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    // Set before the fetch, so rows added while it runs are numbered without a
                    // prefix.
                    simpleMode = true;
                    // The fetch runs asynchronously; its response rebuilds the UI again when it
                    // arrives.
                    loadSendInfo(sendRecord.getSendId());
                    ((View) (getView().getStorageNoView().getParent())).setVisibility(View.GONE);
                    storageNo = "无";
                }
            }
            // Visibility and settings UI are synced right away, before any server response.
            updateNoInputVisibility();
            restoreSettingsUi();
        }
        // Set after the branch, so a later call skips the restore.
        firstLoad = false;
    }

    /**
     * Submits the list as a server draft: caps it at SEND_MAX_NUM rows, removes repeated mobiles
     * in mode 0 when the image toggle is selected, then calls submitSend with isDraft true.
     */
    public void saveDraft() {
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() == 0) {
            getView().showToast("没有要发送的信息");
            return;
        }
        List<HttpSendNotifyResult.SendNotify> sendNotifies = new ArrayList<>();
        // Only the first SEND_MAX_NUM rows are sent.
        if (sendInfo.getList().size() > Constant.SEND_MAX_NUM) {
            sendNotifies.addAll(sendInfo.getList().subList(0, Constant.SEND_MAX_NUM));
        } else {
            sendNotifies.addAll(sendInfo.getList().subList(0, sendInfo.getList().size()));
        }
        // Repeats are removed from the copy only, not from the visible list.
        if (sendInfo.getNo_type() == 0 && getView().getImageView().isSelected())
            removeDuplicateMobiles(sendNotifies);
        // wx_first is 0 for drafts.
        submitSend(true, sendNotifies, false);
    }

    /**
     * Checks the needed templates, then either shows the confirm sheet (needConfirm) or submits
     * right away with at most SEND_MAX_NUM rows.
     */
    public void sendNotifications(boolean needConfirm) {
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() == 0) {
            getView().showToast("没有要发送的信息");
            return;
        }

        int send_type = sendInfo.getSend_type();
        // Template checks mirror modifyTemplate: each channel in use needs a template selected.
        if (sendInfo.isSplitTemplate()) {
            if (sendInfo.getSend_type() == 2) {
                if (sendInfo.getCall_temp() == null || StringUtils.isEmpty(sendInfo.getCall_id())) {
                    getView().showToast("请选择群呼模版");
                    return;
                } else {
                    if (sendInfo.getIs_sms() == 1 && (sendInfo.getSms_temp() == null || StringUtils.isEmpty(sendInfo.getSms_id()))) {
                        getView().showToast("请选择短信模版");
                        return;
                    }
                }
            } else if (sendInfo.getSend_type() == 3) {
                if (sendInfo.getCall_temp() == null || StringUtils.isEmpty(sendInfo.getCall_id())) {
                    getView().showToast("请选择群呼模版");
                    return;
                }
                if (sendInfo.getSms_temp() == null || StringUtils.isEmpty(sendInfo.getSms_id())) {
                    getView().showToast("请选择短信模版");
                    return;
                }
            } else if (sendInfo.getSend_type() == 1) {
                if (sendInfo.getSms_temp() == null || StringUtils.isEmpty(sendInfo.getSms_id())) {
                    getView().showToast("请选择短信模版");
                    return;
                }
            }
        } else {
            if (sendInfo.getSend_type() == 2) {
                if (sendInfo.getCall_temp() == null || StringUtils.isEmpty(sendInfo.getCall_id())) {
                    getView().showToast("请选择发送模版");
                    return;
                }
            } else if (sendInfo.getSend_type() == 1 || sendInfo.getSend_type() == 3) {
                if (sendInfo.getSms_temp() == null || StringUtils.isEmpty(sendInfo.getSms_id())) {
                    getView().showToast("请选择发送模版");
                    return;
                }
            }
        }
        // Settings supply the default priority when the combined switch is off.
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // The confirm sheet gets a priority computed from the switches.
        if (needConfirm) {
            // Selection state of the image toggle goes to the sheet.
            boolean isWxFirst = getView().getImageView().isSelected();
            // Group call: 4 with the SMS switch on, 3 otherwise.
            if (send_type == 2) {
                boolean smsSwitch = getView().getSwitchButton(1).isChecked();
                if (smsSwitch) {
                    wxPriority = 4;
                } else {
                    wxPriority = 3;
                }
            } else {
                // Other types: 0 when switch 0 is on, else the stored priority_wx, with -1 meaning
                // 1.
                boolean isFirst = getView().getSwitchButton(0).isChecked();
                if (isFirst) wxPriority = 0;
                else {
                    int priority_wx = settingLitepal.getPriority_wx();
                    if (priority_wx == -1) {
                        wxPriority = 1;
                    } else {
                        wxPriority = priority_wx;
                    }
                }
            }
            // A new sheet is created on each call.
            sendDialog = new SendBottomDialog(getView().getBaseActivity(), wxPriority);
            sendDialog.showSendNotify(sendInfo, isWxFirst);
            // Confirm submits the list handed back by the sheet.
            sendDialog.setOnConfirmListener((arg, wxFirst) -> onSendConfirmed(arg, wxFirst));
            // Cancel stores the chosen priority and sets wx_first to "1" only for priority 2.
            sendDialog.setOnCancelListener(new SendBottomDialog.CancelListener() {
                @Override
                public void onCancel(int priority) {
                    wxPriority = priority;
                    if (priority == 2) {
                        sendInfo.setWx_first("1");
                    } else {
                        sendInfo.setWx_first("0");
                    }
                }
            });
            // Dims the window while the sheet is open.
            WindowManager.LayoutParams windowParams = getView().getBaseActivity().getWindow().getAttributes();
            windowParams.alpha = 0.5f;
            getView().getBaseActivity().getWindow().setAttributes(windowParams);
        } else {
            // Without confirmation the first SEND_MAX_NUM rows are sent with wx_first 0.
            List<HttpSendNotifyResult.SendNotify> sendNotifies = new ArrayList<>();
            if (sendInfo.getList().size() > Constant.SEND_MAX_NUM) {
                sendNotifies.addAll(sendInfo.getList().subList(0, Constant.SEND_MAX_NUM));
            } else {
                sendNotifies.addAll(sendInfo.getList().subList(0, sendInfo.getList().size()));
            }
            submitSend(false, sendNotifies, false);
        }
    }

    /**
     * Builds and posts the send or save request; on success stores the choices as new defaults,
     * deletes the local draft and opens the screen that matches the outcome.
     */
    public void submitSend(final boolean isDraft, List<HttpSendNotifyResult.SendNotify> sendNotifies, boolean wxFirst) {
        // A second submit while one is in flight is refused.
        if (!HttpRequest.isIdle("send/sendIndex")) {
            getView().showToast("正在发送，请稍等...");
            return;
        }
        if (sendNotifies == null || sendNotifies.size() == 0) {
            getView().showToast("没有要发送的信息");
            return;
        }
        // A timed draft or timed send must be at least one whole minute ahead; times are seconds,
        // compared in whole minutes.
        if (isDraft) {
            // Example: now 1,000,020 s is minute 16,667; tx_time 1,000,080 s is minute 16,668,
            // diff 1, allowed; 1,000,050 s is also minute 16,667, diff 0, refused.
            if (sendInfo.getTx_time() > 0) {
                Calendar calendar = Calendar.getInstance();
                // Milliseconds to seconds, then to minutes in the comparison below.
                long local = calendar.getTimeInMillis() / 1000;
                long tx_time = sendInfo.getTx_time() / 60;
                if (tx_time - local / 60 < 1) {
                    getView().showToast("不能小于当前时间的1分钟");
                    return;
                }
            }
        } else {
            // Timed sends use the same one-minute rule on send_timing.
            if (sendInfo.getSend_state() == 3 && sendInfo.getSend_timing() > 0) {
                Calendar calendar = Calendar.getInstance();
                long local = calendar.getTimeInMillis() / 1000;
                long tx_time = sendInfo.getSend_timing() / 60;
                if (tx_time - local / 60 < 1) {
                    getView().showToast("不能小于当前时间的1分钟");
                    return;
                }
            }
        }
        // The tag is cancelled before the new request; the idle check above already blocks a
        // running one.
        HttpRequest.cancelByTag("send/sendIndex");
        getView().showLoading(isDraft ? "正在保存，请稍等..." : "正在发送，请稍等...", false, false);
        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public String parseData(String data) {
                return data;
            }

            @Override
            public void showResult(HttpResult<String> result) {
                // A verification response opens the real-name dialog and nothing is saved.
                if (result != null && result.isNeedVerify()) {
                    getView().hideLoading();
                    AuthLauncher.showRealNameDialog(getView().getActivity(), result.getMessage());
                } else if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    // params here is the subscriber's own field, filled by callback.setParams
                    // before the request runs, not the local map declared further down.
                    if (params != null) {
                        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                        if (settingLitepal != null) {
                            // Choices made for this send become the defaults for the next one.
                            if (sendInfo.getSend_type() == 2) {
                                if (sendInfo.getIs_sms() == 1) {
                                    settingLitepal.setCallFailSms(true);
                                } else {
                                    settingLitepal.setCallFailSms(false);
                                    // LitePal's update skips fields set to their default value, so
                                    // setToDefault is needed to write false.
                                    settingLitepal.setToDefault("isCallFailSms");
                                }
                                settingLitepal.setCallDoubleTemp(sendInfo.isSplitTemplate());
                                if (!settingLitepal.isCallDoubleTemp()) {
                                    settingLitepal.setToDefault("isCallDoubleTemp");
                                }
                            } else {
                                if (sendInfo.getSend_type() == 1) {
                                    settingLitepal.setSmsAndCall(false);
                                    settingLitepal.setToDefault("isSmsAndCall");
                                } else {
                                    settingLitepal.setSmsAndCall(true);
                                }
                                settingLitepal.setSmsDoubleTemp(sendInfo.isSplitTemplate());
                                if (!settingLitepal.isSmsDoubleTemp()) {
                                    settingLitepal.setToDefault("isSmsDoubleTemp");
                                }
                            }
                            // Number defaults are saved only for new lists, not for server drafts
                            // in simpleMode.
                            if (!simpleMode) {
                                if (settingLitepal.getNoType() != sendInfo.getNo_type()) {
                                    settingLitepal.setNoType(sendInfo.getNo_type());
                                    // Mode 2 is the default value, so it too needs setToDefault to
                                    // be written.
                                    if (settingLitepal.getNoType() == 2) {
                                        settingLitepal.setToDefault("noType");
                                    }
                                }
                                // Mode 0 clears the stored last number.
                                if (sendInfo.getNo_type() == 0) {//无货号
                                    settingLitepal.setSendNo("");
                                } else if (sendInfo.getList() != null && sendInfo.getList().size() > 0) {

                                    // The last row's number is stored so the next list continues
                                    // after it.
                                    String no = sendInfo.getList().get(sendInfo.getList().size() - 1).getSend_no();
                                    String storageNo1 = sendInfo.getList().get(sendInfo.getList().size() - 1).getStorageNo();
                                    String storageNo2 = settingLitepal.getStorageNo();
                                    if (StringUtils.isEmpty(storageNo1) && StringUtils.isEmpty(storageNo2)) {
                                        settingLitepal.setSendNo(no);
                                    } else {
                                        if(StringUtils.isEmpty(storageNo2) && StringUtils.isEmpty(storageNo1)) {
                                            settingLitepal.setSendNo(no);
                                        }else {

                                            // Both the settings prefix and the row's own prefix
                                            // are removed, e.g. "B0012" with prefix "B" stores
                                            // "0012".
                                            if (!StringUtils.isEmpty(storageNo2)) {
                                                no = no.replace(storageNo2, "");
                                            }
                                            if (!StringUtils.isEmpty(storageNo1)) {
                                                no = no.replace(storageNo1, "");
                                            }
                                            settingLitepal.setSendNo(no);
                                        }
                                    }
                                }
                                // An empty number needs setToDefault to be written.
                                if (StringUtils.isEmpty(settingLitepal.getSendNo())) {
                                    settingLitepal.setToDefault("sendNo");
                                }
                            }
                            // Used templates are stored as JSON so initFromSettings can restore
                            // them.
                            Gson gson = CommonUtils.getLenientGson();
                            if (sendInfo.isSplitTemplate()) {
                                if (sendInfo.getSend_type() == 2) {
                                    if (sendInfo.getIs_sms() == 1 && !StringUtils.isEmpty(sendInfo.getSms_id()) && sendInfo.getSms_temp() != null) {
                                        settingLitepal.setSmsTemp(gson.toJson(HttpTemplateResult.Templet.copyTemplet(sendInfo.getSms_id(), sendInfo.getSms_temp(), 1)));
                                    }
                                    if (!StringUtils.isEmpty(sendInfo.getCall_id()) && sendInfo.getCall_temp() != null) {
                                        settingLitepal.setCallTemp(gson.toJson(HttpTemplateResult.Templet.copyTemplet(sendInfo.getCall_id(), sendInfo.getCall_temp(), 2)));
                                    }
                                } else if (sendInfo.getSend_type() == 3) {
                                    if (!StringUtils.isEmpty(sendInfo.getSms_id()) && sendInfo.getSms_temp() != null) {
                                        settingLitepal.setSmsTemp(gson.toJson(HttpTemplateResult.Templet.copyTemplet(sendInfo.getSms_id(), sendInfo.getSms_temp(), 1)));
                                    }
                                    if (!StringUtils.isEmpty(sendInfo.getCall_id()) && sendInfo.getCall_temp() != null) {
                                        settingLitepal.setCallTemp(gson.toJson(HttpTemplateResult.Templet.copyTemplet(sendInfo.getCall_id(), sendInfo.getCall_temp(), 2)));
                                    }
                                } else if (sendInfo.getSend_type() == 1) {
                                    if (!StringUtils.isEmpty(sendInfo.getSms_id()) && sendInfo.getSms_temp() != null) {
                                        settingLitepal.setSmsTemp(gson.toJson(HttpTemplateResult.Templet.copyTemplet(sendInfo.getSms_id(), sendInfo.getSms_temp(), 1)));
                                    }
                                }
                            } else {//同一模板
                                if (sendInfo.getSend_type() == 2) {
                                    if (!StringUtils.isEmpty(sendInfo.getCall_id()) && sendInfo.getCall_temp() != null) {
                                        HttpTemplateResult.Templet templet = HttpTemplateResult.Templet.copyTemplet(sendInfo.getCall_id(), sendInfo.getCall_temp(), 2);
                                        settingLitepal.setCallTemp(gson.toJson(templet));
                                        // Shared call template with SMS: a copy typed 1 is also
                                        // stored as the SMS template.
                                        if (sendInfo.getIs_sms() == 1) {
                                            templet.setType(1);
                                            settingLitepal.setSmsTemp(gson.toJson(templet));
                                        }
                                    }
                                } else if (sendInfo.getSend_type() == 3 || sendInfo.getSend_type() == 1) {
                                    if (!StringUtils.isEmpty(sendInfo.getSms_id()) && sendInfo.getSms_temp() != null) {
                                        HttpTemplateResult.Templet templet = HttpTemplateResult.Templet.copyTemplet(sendInfo.getSms_id(), sendInfo.getSms_temp(), 1);
                                        settingLitepal.setSmsTemp(gson.toJson(templet));
                                        // Combined type 3 stores the shared template as the call
                                        // template too, typed 2.
                                        if (sendInfo.getSend_type() == 3) {
                                            templet.setType(2);
                                            settingLitepal.setCallTemp(gson.toJson(templet));
                                        }
                                    }
                                }
                            }
                            // One update writes every change above.
                            settingLitepal.update(settingLitepal.getBaseId());
                        }
                        // The sent rows are posted on EventBus as a PostMainEvent.
                        if (params.containsKey("send_all")) {
                            EventBus.getDefault().post(new PostMainEvent(MainActivity.REFRESH_POST_WHAT, params.get("send_all")));
                        }
                    }
                    // The local draft row is deleted once the server has the list.
                    deleteDraft(false);
                    getView().hideLoading();
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                    // Draft saves return to or open the draft box on its draft tab.
                    if (params != null && params.containsKey("is_draft") && params.get("is_draft") instanceof Integer && Integer.valueOf(params.get("is_draft").toString()) == 1) {//草稿箱修改发送成功
                        Intent intent = getView().getBaseActivity().getIntent();
                        if (intent != null && intent.hasExtra("id")) {
                            intent.putExtra("type", DraftBoxActivity.TYPE_DRAFT);
                            getView().getBaseActivity().setResult(Activity.RESULT_OK, intent);
                            getView().getBaseActivity().finish();
                        } else {
                            intent = new Intent(getView().getBaseActivity(), DraftBoxActivity.class);
                            intent.putExtra("type", DraftBoxActivity.TYPE_DRAFT);
                            getView().getBaseActivity().startActivity(intent);
                            getView().getBaseActivity().finish();
                        }
                    } else if (params != null && params.containsKey("send_timing")) {//草稿箱保存到定时发送
                        // Timed sends return to or open the draft box on its timing tab.
                        Intent intent = getView().getBaseActivity().getIntent();
                        if (intent != null && intent.hasExtra("id")) {
                            intent.putExtra("type", DraftBoxActivity.TYPE_TIMING);
                            getView().getBaseActivity().setResult(Activity.RESULT_OK, intent);
                            getView().getBaseActivity().finish();
                        } else {
                            intent = new Intent(getView().getBaseActivity(), DraftBoxActivity.class);
                            intent.putExtra("type", DraftBoxActivity.TYPE_TIMING);
                            getView().getBaseActivity().startActivity(intent);
                            getView().getBaseActivity().finish();
                        }
                    } else {//直接发送或者保存草稿
                        // Direct sends report RESULT_OK to an opener that passed an id, then open
                        // the send records at day 0.
                        Intent intent = getView().getBaseActivity().getIntent();
                        if (intent != null && intent.hasExtra("id")) {
                            getView().getBaseActivity().setResult(Activity.RESULT_OK, getView().getBaseActivity().getIntent());
                        }
                        // The records screen is started even when the screen was opened with an
                        // id.
                        intent = new Intent(getView().getBaseActivity(), SendRecordActivity2.class);
                        intent.putExtra("day",0);
                        getView().getBaseActivity().startActivity(intent);
                        getView().getBaseActivity().finish();
                    }
                } else {
                    getView().hideLoading();
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "发送失败");
                }
                // Params are cleared after use; onComplete does the same for other endings.
                if (params != null) {//清除参数
                    params.clear();
                    params = null;
                }
            }

            // Reports the send as cancelled after hiding the loader.
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                getView().hideLoading();
                getView().showToast("发送取消");
            }

            @Override
            public void showError(int code, String message) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing())
                    return;
                getView().hideLoading();
                if (StringUtils.isEmpty(message)) {
                    getView().showToast("发送失败");
                } else {
                    getView().showToast(message);
                }
            }

            // Clears params once the request completes, whatever the result.
            @Override
            public void onComplete() {
                super.onComplete();
                if (params != null) {//清除参数
                    params.clear();
                    params = null;
                }
            }
        };
        // Request map; its contents are also copied to the callback through setParams below.
        Map<String, Object> params;
        params = new HashMap<>();
        // An edited server draft sends its id.
        if (getView().getBaseActivity().getIntent().hasExtra("id")) {
            params.put("id", getView().getBaseActivity().getIntent().getStringExtra("id"));
        }
        int send_type = sendInfo.getSend_type();
        // Template ids sent follow the same split and type rules as the local checks.
        if (sendInfo.isSplitTemplate()) {
            if (sendInfo.getSend_type() == 2) {
                if (sendInfo.getCall_temp() != null && !StringUtils.isEmpty(sendInfo.getCall_id())) {
                    params.put("call_temp", sendInfo.getCall_id());//群呼模板
                }
                if (sendInfo.getIs_sms() == 1) {
                    if (sendInfo.getSms_temp() != null && !StringUtils.isEmpty(sendInfo.getSms_id())) {
                        params.put("sms_temp", sendInfo.getSms_id());
                    }
                    params.put("is_sms", sendInfo.getIs_sms());
                }
            } else if (sendInfo.getSend_type() == 3) {
                if (sendInfo.getCall_temp() != null && !StringUtils.isEmpty(sendInfo.getCall_id())) {
                    params.put("call_temp", sendInfo.getCall_id());//群呼模板
                }
                if (sendInfo.getSms_temp() != null && !StringUtils.isEmpty(sendInfo.getSms_id())) {
                    params.put("sms_temp", sendInfo.getSms_id());
                }
            } else if (sendInfo.getSend_type() == 1) {
                if (sendInfo.getSms_temp() != null && !StringUtils.isEmpty(sendInfo.getSms_id())) {
                    params.put("sms_temp", sendInfo.getSms_id());
                }
            }
        } else {
            // With a shared call template, SMS reuses the call id when it is on.
            if (sendInfo.getSend_type() == 2) {
                if (sendInfo.getCall_temp() != null && !StringUtils.isEmpty(sendInfo.getCall_id())) {
                    params.put("call_temp", sendInfo.getCall_id());
                    // is_sms is sent only when SMS is on.
                    if (sendInfo.getIs_sms() == 1) {
                        params.put("sms_temp", sendInfo.getCall_id());
                        params.put("is_sms", sendInfo.getIs_sms());
                    }
                }
            } else if (sendInfo.getSend_type() == 1 || sendInfo.getSend_type() == 3) {
                if (sendInfo.getSms_temp() != null && !StringUtils.isEmpty(sendInfo.getSms_id())) {
                    params.put("sms_temp", sendInfo.getSms_id());
                    // Combined type 3 sends the SMS template id as the call template too.
                    if (sendInfo.getSend_type() == 3) {
                        params.put("call_temp", sendInfo.getSms_id());
                    }
                }
            }
        }
        // The first non-empty row number is sent as no_start, "" if none or in mode 0.
        params.put("no_type", sendInfo.getNo_type());
        // Rows are scanned from index 0 and the first non-empty number is used.
        if (sendInfo.getNo_type() != 0) {
            int j = sendInfo.getList().size();
            for (int i = 0; i < j; ++i) {
                if (!StringUtils.isEmpty(sendInfo.getList().get(i).getSend_no())) {
                    params.put("no_start", sendInfo.getList().get(i).getSend_no());
                    break;
                }
            }
            if (!params.containsKey("no_start"))
                params.put("no_start", "");
        } else {
            params.put("no_start", "");
        }
        // The send type captured earlier is sent.
        params.put("send_type", send_type);
        // Drafts carry is_draft 1 and an optional tx_time in minute format; sends carry is_draft 0
        // and optional send_timing.
        if (isDraft) {//保存草稿
            params.put("is_draft", 1);
            if (sendInfo.getTx_time() > 0)
                params.put("tx_time", DateFormatter.formatMinuteFromSeconds(sendInfo.getTx_time()));
        } else {
            // Timing is sent only for state 3 with a positive value.
            if (sendInfo.getSend_state() == 3 && sendInfo.getSend_timing() > 0) {
                params.put("send_timing", DateFormatter.formatMinuteFromSeconds(sendInfo.getSend_timing()));
            }
            params.put("is_draft", 0);
        }
        // wx_first carries the WeChat-first flag from the confirm dialog.
        params.put("wx_first", wxFirst ? 1 : 0);
        // The exclusion strategy writes only listid, mobile and ticket_no, plus send_no in
        // numbering modes; every other field is dropped.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f != null && f.getName() != null) {
                    String fieldName = f.getName();
                    // Mode 0 leaves send_no out.
                    if (sendInfo.getNo_type() == 0) {//无货号
                        if (fieldName.equals("listid") || fieldName.equals("mobile") || fieldName.equals("ticket_no")) {
                            return false;
                        }
                    } else {
                        if (fieldName.equals("listid") || fieldName.equals("mobile") || fieldName.equals("ticket_no") || fieldName.equals("send_no")) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    return true;
                }
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        // The list is capped at SEND_MAX_NUM and reversed before it is serialized, so rows go out
        // in reverse list order.
        if (sendNotifies.size() > Constant.SEND_MAX_NUM) {
            List<HttpSendNotifyResult.SendNotify> sendList = new ArrayList<>(sendNotifies.subList(0, Constant.SEND_MAX_NUM));
            // A copy is reversed so the caller's list keeps its order.
            Collections.reverse(sendList);
            params.put("send_all", gson.toJson(sendList));
        } else {
            List<HttpSendNotifyResult.SendNotify> sendList = new ArrayList<>(sendNotifies);
            Collections.reverse(sendList);
            params.put("send_all", gson.toJson(sendList));
        }
        // Both flags are sent as 1.
        params.put("is_new_sms_gateway", 1);
        params.put("is_check_auth",1);
        // Gives the subscriber the same map it reads in showResult.
        callback.setParams(params);
        // Sends to send/sendIndex; the tag matches the idle check at the top.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("send/sendIndex")
                .addParams(params)
                .setPost()
                .setPath("send/sendIndex")
                .setLifecycle(getLifecycle())
                .build()
                .execute(callback);
    }

    /**
     * Shows the list or the empty tip, then saves sendInfo as JSON in the draft row. Exactly one
     * callback is passed to the async update; zero or several get a listener that does nothing.
     */
    public void updateSendButtonState(UpdateOrDeleteCallback... callbacks) {
        // A non-empty adapter shows the list and hides the tip.
        if (adapter != null && adapter.getItemCount() > 0) {
            if (getView().getRecyclerView().getVisibility() != View.VISIBLE)
                getView().getRecyclerView().setVisibility(View.VISIBLE);
            if (getView().getEmptyTextView().getVisibility() != View.GONE)
                getView().getEmptyTextView().setVisibility(View.GONE);
        } else {
            if (getView().getEmptyTextView().getVisibility() != View.VISIBLE)
                getView().getEmptyTextView().setVisibility(View.VISIBLE);
            if (getView().getRecyclerView().getVisibility() != View.GONE)
                getView().getRecyclerView().setVisibility(View.GONE);
        }
        // Without sendInfo or a record, only visibility changes.
        if (sendInfo == null || sendRecord == null) return;
        Gson gson = CommonUtils.getLenientGson();
        // The whole sendInfo becomes the draft text, restored later by restoreRecord.
        String json = gson.toJson(sendInfo);
        sendRecord.setText(json);
        // Only a single callback is forwarded; onExitRequested relies on this to close after the
        // write.
        if (callbacks == null || callbacks.length == 0 || callbacks.length > 1) {
            sendRecord.updateAsync(sendRecord.getBaseId()).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    String message = rowsAffected + "";
                }
            });
        } else {
            sendRecord.updateAsync(sendRecord.getBaseId()).listen(callbacks[0]);
        }
    }

    /**
     * Same as updateSendButtonState, but first moves every row's number from the previous prefix
     * (storageNoCache) to the current one (storageNo).
     */
    public void saveRecordWithSendNo(UpdateOrDeleteCallback... callbacks) {
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (adapter != null && adapter.getItemCount() > 0) {
            if (getView().getRecyclerView().getVisibility() != View.VISIBLE)
                getView().getRecyclerView().setVisibility(View.VISIBLE);
            if (getView().getEmptyTextView().getVisibility() != View.GONE)
                getView().getEmptyTextView().setVisibility(View.GONE);
        } else {
            if (getView().getEmptyTextView().getVisibility() != View.VISIBLE)
                getView().getEmptyTextView().setVisibility(View.VISIBLE);
            if (getView().getRecyclerView().getVisibility() != View.GONE)
                getView().getRecyclerView().setVisibility(View.GONE);
        }
        // Without sendInfo or a record, only visibility changes.
        if (sendInfo == null || sendRecord == null) return;
        Gson gson = CommonUtils.getLenientGson();
        List<HttpSendNotifyResult.SendNotify> list = sendInfo.getList();
        sendInfo.getNo_start().replace(storageNoCache,"");
        // Each row's number is rewritten in place before saving.
        for (HttpSendNotifyResult.SendNotify sendNotify : list) {
            // e.g. cache "A" and row "A0007" leave "0007".
            String no = sendNotify.getSend_no().replace(storageNoCache,"");//去仓库号
            // If the number already contains the current prefix it is kept as is; otherwise the
            // prefix is added, giving "B0007" for prefix "B".
            if(no.contains(storageNo)) {
                sendNotify.setSend_no(no);
            }else {
                sendNotify.setSend_no(storageNo + no);// 去除之前的仓库号 添加新的仓库号
            }
        }
        String json = gson.toJson(sendInfo);
        sendRecord.setText(json);
        // The callback rules are the same as in updateSendButtonState.
        if (callbacks == null || callbacks.length == 0 || callbacks.length > 1) {
            sendRecord.updateAsync(sendRecord.getBaseId()).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    String message = rowsAffected + "";
                }
            });
        } else {
            sendRecord.updateAsync(sendRecord.getBaseId()).listen(callbacks[0]);
        }
    }


    /**
     * Dropdown adapter that reads the outer suggestions list directly, so searchMobile's refill
     * followed by notifyDataSetChanged shows the new entries.
     */
    public class MobileSuggestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty.
            return suggestions == null ? 0 : suggestions.size();
        }

        /**
         * getItem and getItemId return null and 0; the click handler reads suggestions by position
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Standard ViewHolder reuse: inflate once, then keep the holder in the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SuggestViewHolder viewHolder = null;
            // The layout's root is a TextView, so the view is cast directly.
            if (convertView == null) {
                convertView = LayoutInflater.from(SendNotifyPresenter.this.getView().getBaseActivity()).inflate(R.layout.adapter_listview_textview, null, false);
                viewHolder = new SuggestViewHolder();
                viewHolder.textView = (TextView) convertView;
                viewHolder.textView.setPadding(viewHolder.textView.getContext().getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_10), 0, 0, 0);
                viewHolder.textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SuggestViewHolder) convertView.getTag();
            }
            // Position is within bounds because getCount uses the same list.
            viewHolder.textView.setText(suggestions.get(position));
            return convertView;
        }

        /**
         * Holds the row's TextView for reuse.
         */
        public class SuggestViewHolder {
            public TextView textView;
        }
    }
}
