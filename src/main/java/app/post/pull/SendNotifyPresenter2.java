/*
 * Runs the batch notify screen. It keeps a SendNotifyInfo holding the recipient entries (mobile,
 * send number, storage prefix, ticket number), the numbering type, the send type and the template
 * choices. Every change is written as JSON into a LitePal SendNotifyLiteapl row and shown through
 * a MultiTypeAdapter. Typed, spoken, scanned or imported mobiles go through the text watcher or
 * createNotify, which number each entry, mark repeats and may print a label through
 * DeviceConnFactoryManager2. initData must run before refreshData, because refreshData uses the
 * adapter and userInfo that initData sets up; refreshData then restores the local record, sets up
 * a new notice from settings, or loads a draft from the server. sendNotify and mergeSend post a
 * capped, reversed and trimmed copy of the list, and a successful send saves the choices made as
 * the next defaults.
 */
package app.post.pull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prinonia.xbd.Enum.PrintPaperStyle;
import com.prinonia.xbd.Enum.PrintPreviewType;
import com.prinonia.xbd.Enum.PrinterCommandType;
import com.prinonia.xbd.model.PrintModel;
import com.prinonia.xbd.utils.thread.DeviceConnFactoryManager2;
import com.prinonia.xbd.view.Dialog.ModifyTempDialog2;
import com.prinonia.xbd.view.Dialog.SendBottomDialog2;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.notice.SendNotifyActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.post.bean.AllMobileBean;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

import app.AppConstants;
import lib.xbd.core.permission.PermissionCallback;
import app.gson.PermissionCallbacks;
import com.prinonia.xbd.permission2.PermissionUtils;
import app.util.PrintCommandBuilder;
import app.main.core.util.misc.ExtraHelper;
import app.main.core.ui.widget.WidgetController;
import app.web.client.PromptSound;
import app.view.ComplexFormView;
import app.ui.helper.MobileMatcher;
import app.ui.helper.SoundPlayer;
import app.ui.main.common.util.SpeechHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.ui.main.base.BasePresenter;
import app.main.core.ui.base.mvp.BaseView;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.utils.thread.PrinterCommand;
import com.prinonia.xbd.view.Dialog.DraftBoxTimingDialog2;
import com.prinonia.xbd.view.Dialog.ImportPhoneDialog;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.ModifyNotifyDialog2;
import com.prinonia.xbd.view.Dialog.ModifyNotifyDialog;
import com.prinonia.xbd.view.Dialog.TimingSendDialog;
import com.prinonia.xbd.view.adapters.ListSendNotifyAdapter;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.camera.ScanActivity2;
import com.prinonia.xbd.view.ui.notice.DraftBoxActivity;
import com.prinonia.xbd.view.ui.notice.SendNotifySettingActivity;
import com.prinonia.xbd.view.ui.notice.bean.event.SendNotifyEvent;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateDetailResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.SettingActivity;
import com.prinonia.xbd.view.ui.printer.SettingPrintActivity;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;
import app.core.main.ui.binder.NotifyBinder;
import app.dialog.RepeatPhoneDialog;
import app.dialog.StorageNoDialog;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.http.json.JsonReader;
import app.net.callback.HttpSubscriber;
import app.thread.ThreadPoolManager;
import app.ui.helper.CustomerHelper;
import app.ui.helper.SerialNumber;
import app.util.BluetoothEnabler;
import app.util.DateFormatter;
import app.util.GsonHelper;
import app.util.SpHelper;
import app.verify.AuthLauncher;
import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This presenter keeps the list of notify entries and their send numbers in step with the form
 * view, and loads entries and templates from the mobile API.
 */
// Presenter for the send-notify screen: loads template and user data, switches between split
// and single templates, handles sending-type changes, detects repeated numbers and applies a
// chosen template.
/**
 * 发通知页面的Presenter类
 */
/**
 * 批量发通知
 */
// Presenter of the send-notify screen: popups, dialogs, printer connection and template checks.
public class SendNotifyPresenter2 extends BasePresenter<ComplexFormView, BaseView> {

    private List<String> textItems;
    private ExtraHelper extraHelper;
    /**
     * Receives the latitude from the location callback in startLocationTracking, which then passes
     * it to the location-template request. requestSendInfo later puts this value into the number
     * field.
     */
    private String startNo;
    /**
     * Receives the longitude from the location callback. sendNotify posts it as the "longitude"
     * parameter, next to defaultCode as "latitude".
     */
    private String endNo = "0";
    /**
     * Setting row loaded by initPrinterConnection or reconnectPrinter. printNotify and printLabel
     * read the print switch, paper style, time flag and preview type from it, so one of those
     * loaders must have run before anything is printed.
     */
    private SettingLitepal settings;
    /**
     * Working state of the screen: numbering type and start, send type, is_sms, wx_first, split
     * flag, template ids and objects, timing values and the entry list. saveNotifyAsync serializes
     * the whole object into sendNotifyRecord, and onDestroy clears it.
     */
    private HttpSendNotifyResult.SendNotifyInfo notifyInfo;
    /**
     * Adapter created in initData over notifyInfo's list. Item view binder 0 is the
     * ListSendNotifyAdapter, and its send-number mode is reset to notifyInfo's numbering type
     * whenever that type or the list source changes.
     */
    private MultiTypeAdapter adapter;
    /**
     * Prompt player created in initData. The text watcher plays a result code on it after each
     * added mobile, and addPhoneNumbers plays code 0 after a batch import.
     */
    private PromptSound.Player voiceHelper;
    /**
     * Speech helper created on first use by showPhoneInputDialog with the loading dialog theme,
     * reused afterwards, and destroyed in onDestroy.
     */
    private SpeechHelper speechHelper;
    /**
     * Local user row. Its voice, merge and location-template switches steer much of the flow.
     * refreshData swaps in a freshly read row only when both rows have the same mobile.
     */
    private UserInfoLitepal userInfo;
    /**
     * Exists only while the user's voice switch is 1. refreshData creates or releases it to match
     * the switch, and onTextChanged plays each typed digit on it.
     */
    private SoundPlayer soundPlayer;

    /**
     * 待提交的模板修改参数
     */
    private Stack<Map<String, Object>> history;
    private PopupWindow matchPopup;
    /**
     * Backs the suggestion ListView. It is created together with mobilePopup and notified when the
     * popup is shown again with new rows.
     */
    private MobileListAdapter listAdapter;
    /**
     * Last matching mode that matchMobile was called with.
     */
    private boolean lastFourOnly;
    /**
     * Suggestions returned by CustomerHelper.searchMobiles. refreshMobileList empties and refills
     * this same list, so MobileListAdapter keeps reading the current rows without being rebuilt.
     */
    private List<AllMobileBean> mobileList;
    //弹出设置菜单settingPopup
    private PopupWindow settingPopup;
    //相同or不同短信模板Popupwindow
    private PopupWindow sameTemplatePopup;
    /**
     * LitePal row holding notifyInfo as JSON. loadOrCreateRecord finds or creates it,
     * saveNotifyAsync and normalizeSendNos write through it, and deleteSavedNotify removes it
     * after a send or a discard.
     */
    private SendNotifyLiteapl sendNotifyRecord;
    /**
     * Template edit dialog, created lazily by validateTemplates as not cancelable.
     * fetchTemplateInfo binds the fetched SMS and call details to it, and refreshTempDialog and
     * updateDialogText forward sign text while it is showing.
     */
    private ModifyTempDialog2 modifyDialog;
    /**
     * Kept in a field so the watcher can detach itself while it rewrites the text, and so
     * onDestroy can remove it.
     */
    private TextWatcher textWatcher;
    /**
     * Send dialog built by showSendDialog. mergeSend fills its counts when the merge switch is on,
     * and sendChosenMobiles dismisses it on confirm.
     */
    private SendBottomDialog2 bottomDialog;
    private WidgetController widgetController;
    /**
     * Filled in initData from the KEY_SEND_NO_TEXT preference. The non-draft batch renumbering for
     * last-four mode in showModifySendNo clears it and reuses it as scratch space.
     */
    private StringBuilder builder = null;
    private volatile boolean active = true;
    private int page = 1;//底部弹窗
    /**
     * Storage prefix chosen by the user, with "无" meaning none. Every use strips "无", so "15-"
     * stays "15-" while "无" gives an empty prefix. setStorageNo keeps the field non-empty.
     */
    private String placeholder = "无";
    /**
     * Prefix that normalizeSendNos strips from every send number before putting placeholder in
     * front. It starts as "无" and is changed only through setDefaultPrefix.
     */
    private String defaultPrefix = "无";

    /**
     * 是否是草稿
     */
    private boolean hasIdExtra = false;


    /**
     * 不为空且不为"0"时不再自动定位
     */
    private String defaultCode = "0";
    private String defaultGroupId = "0";
    /**
     * Template fetched for the current location. applyTemplet copies it into notifyInfo, and
     * setPaused applies it again each time the screen leaves the paused state.
     */
    private HttpTemplateResult.Templet templet = null;
    private boolean isMarking = false;
    /**
     * Single-fix location client made in startLocationTracking. onDestroy stops and destroys it
     * when it exists.
     */
    private AMapLocationClient locationClient = null;
    //打印设备连接的id
    private int connectionId = 0;
    /**
     * Shared print model instance. printLabel overwrites its fields before each build on the print
     * executor's thread, so two labels built at once would share it.
     */
    private PrintModel printModel = PrintModel.instance();

    // 打印机连接状态变化及 USB 拔出时更新界面
    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onStart also covers the query-state action, which matches
            // neither branch here and is ignored.
            String action = intent.getAction();
            if ("action_connect_state".equals(action)) {
                // Missing extras read as -1, which the id check against connectionId treats as no
                // match.
                int state = intent.getIntExtra("state", -1);
                int id = intent.getIntExtra("id", -1);
                // CONN_STATE_DISCONNECT resets the labels only when the broadcast id matches
                // connectionId; CONNECTING, FAILED and NO_COMMAND reset them for any id, CONNECTED
                // shows connected, and every other state is ignored.
                if (state != DeviceConnFactoryManager2.CONN_STATE_DISCONNECT) {
                    if (state != DeviceConnFactoryManager2.CONN_STATE_CONNECTING && state != DeviceConnFactoryManager2.CONN_STATE_FAILED) {
                        if (state == DeviceConnFactoryManager2.CONN_STATE_CONNECTED) {
                            if (getView().getButton() != null) {
                                getView().getButton().setText("已连接");
                            }
                            if (getView().getSecondPrinterButton() != null) {
                                getView().getSecondPrinterButton().setText("已连接");
                            }
                            return;
                        }
                        if (state != DeviceConnFactoryManager2.CONN_STATE_NO_COMMAND) {
                            return;
                        }
                    }
                    if (getView().getButton() != null) {
                        getView().getButton().setText("暂未连接");
                    }
                    if (getView().getSecondPrinterButton() != null) {
                        getView().getSecondPrinterButton().setText("暂未连接");
                    }
                } else if (connectionId == id) {
                    if (getView().getButton() != null) {
                        getView().getButton().setText("暂未连接");
                    }
                    if (getView().getSecondPrinterButton() != null) {
                        getView().getSecondPrinterButton().setText("暂未连接");
                    }
                }
            } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                // USB detach goes through printerHandler so the port close and the label updates
                // run on the handler's thread.
                printerHandler.obtainMessage(Constant.CONN_STATE_DISCONN).sendToTarget();
            }
        }
    };

    // 3：未连接打印机，4：打印机指令错误，5：断开连接
    @SuppressLint("HandlerLeak")
    private Handler printerHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // A Handler built with no arguments uses the looper of the thread that created the
            // presenter. Messages that printNotify posts from its pool thread are therefore
            // handled there, where the view can be touched.
            int what = message.what;
            if (what != Constant.CONN_PRINTER) {
                if (what != Constant.PRINTER_COMMAND_ERROR) {
                    // Only CONN_STATE_DISCONN closes a port, and only when a manager exists at
                    // connectionId; other what values do nothing.
                    if (what == Constant.CONN_STATE_DISCONN && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionId] != null) {
                        // The port is closed under the same index used to look up the manager.
                        DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionId].closePort(connectionId);
                        getView().showMessage("成功断开连接", Gravity.CENTER);
                        if (getView().getButton() != null) {
                            getView().getButton().setText("暂未连接");
                        }
                        if (getView().getSecondPrinterButton() != null) {
                            getView().getSecondPrinterButton().setText("暂未连接");
                        }
                    }
                } else {
                    getView().showMessage("请选择正确的打印机指令", Gravity.CENTER);
                }
            } else {
                getView().showMessage("请先连接打印机", Gravity.CENTER);
            }
        }
    };
    //设备的物理编号 [蓝牙设备的mac地址]
    private String bluetoothMac;
    /**
     * Value of the last-four matching preference read in initData. onResume compares the current
     * preference against it to decide whether matching runs again.
     */
    private boolean firstLoad;
    /**
     * Created on the first showStorageNoDialog call and reused afterwards.
     */
    private StorageNoDialog storageDialog;
    /**
     * Mode handed to SendBottomDialog2. showSendDialog picks it from the send type, is_sms and
     * wx_first before building the dialog.
     */
    private int dialogType = 1;
    private List<String> textList;
    //匹配手机号列表Popupwindow
    private PopupWindow mobilePopup;
    /**
     * Allows one full load in refreshData, which clears it at the end. A successful send that
     * stays on the screen sets it again before reloading, so a new record gets set up.
     */
    private volatile boolean canRefresh = true;
    private List<String> mobileNumbers;
    /**
     * Pool handle used for the Bluetooth connect task and label printing. It is shut down when
     * printing is switched off in settings.
     */
    private ThreadPoolManager printExecutor;
    //设备的名字
    private String deviceName;
    private NotifyBinder.Listener binderListener;
    private PopupWindow popupWindow;
    private MobileListAdapter mobileListAdapter;
    private PopupWindow secondPopupWindow;
    private PopupWindow thirdPopupWindow;
    /**
     * True while the send dialog is open. Going from true to false through setPaused applies
     * templet again.
     */
    private boolean isPaused = false;
    private MultiTypeAdapter notifyAdapter;
    private PromptSound.Player callback;
    private boolean stateFlag;
    private SendBottomDialog2 sendBottomDialog;
    private StringBuilder inputBuilder = null;
    private int mode = 1;
    private HttpTemplateResult.Templet selectedTemplet = null;

    /**
     * Only forwards the view and base view to BasePresenter. initData does the real setup and must
     * be called before the other public methods.
     */
    public SendNotifyPresenter2(ComplexFormView view, BaseView model) {
        super(view, model);
    }

    /**
     * This and the other static call, get and set helpers below only forward to, or return, the
     * private member they name, so anonymous classes and other classes reach this state through
     * them.
     */
    public static void callRefreshMobileList(SendNotifyPresenter2 presenter, boolean lastFour) {
        presenter.matchMobile(lastFour);
    }

    public static void callRefreshView(SendNotifyPresenter2 presenter) {
        presenter.refreshInputView();
    }

    // 货号前缀
    private String getStoragePrefix() {
        int noType = notifyInfo.getNo_type();
        String prefix = "";
        String result = null;
        // No types 1, 2 and 3 call resolveSendNo for its side effects before the prefix is built;
        // any type outside 1 to 4 returns null.
        if (noType != 2 && notifyInfo.getNo_type() != 3 && notifyInfo.getNo_type() != 1) {
            if (notifyInfo.getNo_type() != 4) {
                return result;
            }
            // Last-four mode on a new record uses the chosen prefix: placeholder "15-" gives
            // "15-", and "无" gives "".
            if (!hasIdExtra) {
                return placeholder.replace("无", "");
            }
            // A draft has no chosen prefix, so this takes the text up to and including the first
            // '-' of the last entry's number, or of no_start when the list is empty. For example
            // "15-0823" gives "15-", and a number without '-' gives "".
            String sendNo;
            if (notifyInfo.getList() != null && notifyInfo.getList().size() > 0) {
                sendNo = notifyInfo.getList().get(notifyInfo.getList().size() - 1).getSend_no();
            } else {
                sendNo = notifyInfo.getNo_start();
            }
            if (!TextUtils.isEmpty(sendNo) && sendNo.contains("-")) {
                result = sendNo.substring(0, sendNo.indexOf("-") + 1);
            }
            if (result != null) {
                prefix = result;
            }
        } else {
            resolveSendNo();
            // Typed numbering modes add the chosen prefix only on new records; a draft gets ""
            // here because drafts store their numbers whole.
            if (!hasIdExtra && !StringUtils.isEmpty(placeholder)) {
                prefix = placeholder.replace("无", "");
            }
        }
        return prefix;
    }

    public static SoundPlayer getSoundPlayer(SendNotifyPresenter2 presenter) {
        return presenter.soundPlayer;
    }

    public static String callResolveSendNo(SendNotifyPresenter2 presenter) {
        return presenter.resolveSendNo();
    }

    private void requestLocationPermission() {
        // Asks for fine and coarse location together. A grant starts one location fix, and a
        // denial is passed to PermissionCallbacks.onDenied with the callback itself.
        PermissionUtils.request(getView().getActivity(),
                new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startLocationTracking();
                    }

                    @Override
                    public void onDenied(List permissions, String message, boolean forever) {
                        PermissionCallbacks.onDenied(this, permissions, message, forever);
                    }
                });
    }

    public static SendBottomDialog2 getBottomDialog(SendNotifyPresenter2 presenter) {
        return presenter.bottomDialog;
    }

    /**
     * Shows the option for the chosen numbering type and prepares the number field. Type 0 leaves
     * the field as it is, type 4 locks it to the "手机后四位" label because numbers come from the
     * mobile, and types 1 to 3 load no_start and make the field editable.
     */
    private void onTemplateSelected(int value) {

        CharSequence selected = getView().getOptions().get(value);

        getView().getModeView().setText(selected);
        if (value != 0) {
            if (value == 4) {
                getView().getEditText().setText("手机后四位");
                getView().getEditText().setFocusable(false);
                getView().getEditText().setFocusableInTouchMode(false);
            } else {
                getView().getEditText().setText(notifyInfo.getNo_start());
                getView().getEditText().setFocusableInTouchMode(true);
                getView().getEditText().setFocusable(true);
            }
        }

    }

    public static List getMobileList(SendNotifyPresenter2 presenter) {
        return presenter.mobileList;
    }

    /**
     * Installs the focus guard and the text watcher on the mobile field. The watcher is the main
     * path by which a typed, spoken or picked mobile becomes a list entry.
     */
    private void bindMobileInputWatcher() {
        getView().getMobileEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // In any numbered mode the mobile field turns focus back to the number field until
                // a start number is typed, so an entry is never created without a number to give
                // it.
                if (hasFocus && getNotifyInfo(SendNotifyPresenter2.this).getNo_type() != 0
                        && StringUtils.isEmpty(getView().getEditText().getText().toString())) {
                    getView().showToast("您选择的模式需要先输入起始货号");
                    getView().getEditText().requestFocus();
                }
            }
        });

        textWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // Suggestions are matched on every change, before any dash is inserted or removed.
                refreshManualMatch();

                // oldMobileStr holds only the digits. Its length decides whether a separator goes
                // in or comes out, giving the 3-4-4 layout such as "138-1234-5678".
                String oldMobileStr = s.toString().replace("-", "");
                StringBuilder sbMobile = new StringBuilder(s.toString());//使用StringBuilder插入分界线
                String resultStr = sbMobile.toString();
                boolean canResult = false;

                // Typing the fourth digit turns "1381" into "138-1"; a text that already has the
                // dash at index 3 is left alone.
                if (oldMobileStr.length() == 4) {
                    if (sbMobile.charAt(3) == '-') {
                        // 已经有横线，不再插入
                    } else {
                        resultStr = sbMobile.insert(3, "-").toString();
                        canResult = true;
                    }
                } else if (oldMobileStr.length() == 8) {
                    // Typing the eighth digit turns "138-12345" into "138-1234-5", because index 8
                    // does not hold a dash yet; a text with no dash at all is not changed here.
                    if (!sbMobile.toString().contains("-") || sbMobile.charAt(8) == '-') {
                        // 没有横线或已经有第二条横线，不再插入
                    } else {
                        resultStr = sbMobile.insert(8, "-").toString();
                        canResult = true;
                    }
                } else if (oldMobileStr.length() == 3) {
                    if (sbMobile.toString().contains("-")) {
                        resultStr = sbMobile.toString().replace("-", "");
                        canResult = true;
                    } else {
                        // 没有横线，不再删除
                    }
                } else if (oldMobileStr.length() == 7 && sbMobile.toString().length() >= 9) {
                    if (sbMobile.charAt(8) == ('-')) {
                        //当字符串长度为9位时候 直接删除
                        if (sbMobile.toString().length() == 9) {
                            resultStr = sbMobile.deleteCharAt(8).toString();
                        } else {
                            resultStr = sbMobile.delete(8, sbMobile.length() - 1).toString();
                        }
                        canResult = true;
                    } else {
                        // 没有横线，不再删除
                    }
                }

                if (canResult) {
                    // 先移除文本改变监听器，设置做修改后，重新设置监听器
                    getView().getMobileEditText().removeTextChangedListener(textWatcher);
                    getView().getMobileEditText().setText(resultStr);
                    // The cursor is put back at the end because setting new text moves it.
                    getView().getMobileEditText().setSelection(resultStr.length());
                    getView().getMobileEditText().addTextChangedListener(textWatcher);
                }

                // Validation uses the digits captured before any rewrite, so the entry is built as
                // soon as the digits form a valid mobile, whatever the dashes look like.
                if (PhoneUtils.isValidMobile(oldMobileStr)) {

                    // Entries are capped at Constant.SEND_MAX_NUM; past the cap the field is
                    // cleared and a toast shown instead of adding.
                    if (getNotifyInfo(SendNotifyPresenter2.this).getList().size() < Constant.SEND_MAX_NUM) {

                        // For typed numbering modes createNotify also moves the number field on,
                        // so the next mobile gets the next number without further input.
                        HttpSendNotifyResult.SendNotify sendNotify = createNotify(oldMobileStr);

                        getNotifyInfo(SendNotifyPresenter2.this).addSendNotify(sendNotify);

                        // 只有当前页面允许打印时，才打印新建的记录
                        if (isNewRecordPage()) printNotify(sendNotify);

                        // Repeats are marked across the whole list with the new mobile, and the
                        // repeat dialog may appear, merged or plain according to the user's merge
                        // switch.
                        markAllMobiles(getUserInfo(SendNotifyPresenter2.this).getMerge_switch() == 1, sendNotify.getMobile(), true);

                        adapter.notifyDataSetChanged();
                        // 滚动到底端
                        getView().getRecyclerView().scrollToPosition(getNotifyInfo(SendNotifyPresenter2.this).getList().size() - 1);

                        // Clearing the field runs this watcher again with empty text, which none
                        // of the dash cases match.
                        getView().getMobileEditText().getText().clear();

                        // The list is saved right after each addition, so a crash keeps the new
                        // entry in the local record.
                        saveNotifyAsync();

                        // 收件人在黑名单里，发出提示
                        CustomerLiteapl customerLiteapl = LitePal.select(new String[]{"group_name,gid"}).where("mobile=?", sendNotify.getMobile()).findFirst(CustomerLiteapl.class);
                        // The prompt code depends on the entry: 3 when it was marked as a repeat,
                        // 5 when its customer row is in the "黑名单" group and has a gid, 0
                        // otherwise.
                        if (voiceHelper != null) {
                            if (sendNotify.getRepeat() > 0) {
                                voiceHelper.onSendResult(3);
                            } else if (customerLiteapl != null) {
                                if (StringUtils.isEqual("黑名单", customerLiteapl.getGroup_name()) && !StringUtils.isEmpty(customerLiteapl.getGid())) {
                                    voiceHelper.onSendResult(5);
                                } else {
                                    voiceHelper.onSendResult(0);
                                }
                            } else {
                                voiceHelper.onSendResult(0);
                            }
                        }

                    } else {
                        getView().getMobileEditText().getText().clear();
                        getView().showToast("一次最多发送2000条通知");
                    }

                }

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {

                // 语音报号：只有增加一个字符时，才播报
                if (getUserInfo(SendNotifyPresenter2.this) != null && getUserInfo(SendNotifyPresenter2.this).getVoice_switch() == 1
                        && start >= 0 && before == 0 && count == 1) {
                    // Reads from the insertion point to the end of the text, which is just the new
                    // digit when typing at the end.
                    String s = str.subSequence(start, str.length()).toString();
                    if (PhoneUtils.isNumeric(s)) {
                        try {
                            // The digit is played as an integer code, so typing 7 plays code 7.
                            Integer code = Integer.valueOf(s);
                            if (soundPlayer != null) {
                                soundPlayer.play2(code);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        };
        getView().getMobileEditText().addTextChangedListener(textWatcher);
    }

    public static PopupWindow getMatchPopup(SendNotifyPresenter2 presenter) {
        return presenter.mobilePopup;
    }

    private void startLocationTracking() {
        // The constructor is wrapped because it can throw. The method then goes on only when
        // locationClient is set.
        try {
            locationClient = new AMapLocationClient(getView().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient == null) {
            return;
        }
        // The user row is read once here and captured by the listener, so its location-template
        // switch is the value at start time.
        UserInfoLitepal infoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        AMapLocationListener mapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only a successful fix stores coordinates and, with the location-template switch
                // on, asks the server for the template that fits them.
                if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    setStartNo(SendNotifyPresenter2.this, String.valueOf(aMapLocation.getLatitude()));
                    setEndNo(SendNotifyPresenter2.this, String.valueOf(aMapLocation.getLongitude()));

                    // 根据当前位置加载模板
                    if (infoLitepal.getLocatTemp_switch() == 1) {
                        SendNotifyPresenter2 presenter = SendNotifyPresenter2.this;
                        fetchLocationTemplate(presenter, getStartNo(presenter), getEndNo(SendNotifyPresenter2.this));
                    }
                }
            }
        };
        // 设置定位回调监听
        locationClient.setLocationListener(mapLocationListener);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);  //设置定位模式为高精度模式
        option.setHttpTimeOut(9000L);  //设置网络请求超时时间为 9 秒
        option.setOnceLocation(true); // 设置为单次定位

        option.setOnceLocationLatest(true);  //设置是否等待wifi刷新
        option.setLocationCacheEnable(false);//设置不使用缓存定位
        option.setMockEnable(false);//设置不允许模拟位置
        option.setNeedAddress(false);//设置不返回逆地理地址信息
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    public static PopupWindow getSameTemplatePopup(SendNotifyPresenter2 presenter) {
        return presenter.sameTemplatePopup;
    }

    public static StringBuilder getBuilder(SendNotifyPresenter2 presenter) {
        return presenter.builder;
    }

    /**
     * Reads the manual matching preference; its value is passed as the lastFour flag to
     * MobileMatcher and CustomerHelper.
     */
    private boolean isManualLastFourOnly() {
        return getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("kKeyManualMobileMatchLastFourOnly", false);
    }

    public static ModifyTempDialog2 getModifyDialog(SendNotifyPresenter2 presenter) {
        return presenter.modifyDialog;
    }

    // 没有传入 id 时为新建发件页面
    private boolean isNewRecordPage() {
        return getView().getActivity().getIntent() == null || !getView().getActivity().getIntent().hasExtra("id");
    }

    public static Stack getHistory(SendNotifyPresenter2 presenter) {
        return presenter.history;
    }

    /**
     * Handles the send dialog's confirm: dismisses it and posts the chosen list as a real send
     * (cancelDraft false) with the wx_first choice made in the dialog.
     */
    private void sendChosenMobiles(Object data, boolean wxFirst) {
        bottomDialog.dismiss();
        sendNotify(false, (List) data, wxFirst);
    }

    public static HttpTemplateResult.Templet getTemplet(SendNotifyPresenter2 presenter) {
        return presenter.templet;
    }

    public static HttpTemplateResult.Templet setTemplet(SendNotifyPresenter2 presenter, HttpTemplateResult.Templet templet) {
        presenter.templet = templet;
        return templet;
    }

    public static boolean isMarking(SendNotifyPresenter2 presenter) {
        return presenter.isMarking;
    }

    public static void callRefreshManualMatch(SendNotifyPresenter2 presenter) {
        presenter.refreshManualMatch();
    }

    public static void callRefreshTemplateTexts(SendNotifyPresenter2 presenter) {
        presenter.refreshTemplateTexts();
    }

    /**
     * Records privacy display and consent for the location client. initData and autoLocateIfNeeded
     * call it before a location client is created.
     */
    private void agreeLocationPrivacy() {
        AMapLocationClient.updatePrivacyShow(getView().getActivity(), true, true);
        AMapLocationClient.updatePrivacyAgree(getView().getActivity(), true);
    }

    public static int getConnectionId(SendNotifyPresenter2 presenter) {
        return presenter.connectionId;
    }

    public static Handler getPrinterHandler(SendNotifyPresenter2 presenter) {
        return presenter.printerHandler;
    }

    public static void callPrintLabel(SendNotifyPresenter2 presenter, HttpSendNotifyResult.SendNotify notify, PrintPaperStyle style,
            boolean isShowTime, PrinterCommandType type) {
        presenter.printLabel(notify, style, isShowTime, type);
    }

    public static TextWatcher getTextWatcher(SendNotifyPresenter2 presenter) {
        return presenter.textWatcher;
    }

    /**
     * Matches again with the stored last-four preference.
     */
    private void refreshManualMatch() {
        matchMobile(isManualLastFourOnly());
    }

    public static HttpSendNotifyResult.SendNotify callCreateNotify(SendNotifyPresenter2 presenter, String mobile) {
        return presenter.createNotify(mobile);
    }

    private void matchMobile(boolean lastFour) {
        // Stores the mode, then shows suggestions when the dash-free text has a length
        // MobileMatcher accepts for that mode, and hides an open popup otherwise.
        lastFourOnly = lastFour;
        String mobile = getView().getMobileEditText().getText().toString().replace("-", "");
        if (MobileMatcher.isValidLength(mobile, lastFour)) {
            refreshMobileList(mobile, lastFour);
        } else {
            PopupWindow popup = mobilePopup;
            if (popup != null && popup.isShowing()) {
                mobilePopup.dismiss();
            }
        }
    }

    public static boolean callIsNewRecordPage(SendNotifyPresenter2 presenter) {
        return presenter.isNewRecordPage();
    }

    public static MultiTypeAdapter getAdapter(SendNotifyPresenter2 presenter) {
        return presenter.adapter;
    }

    // 每天 2 点之后首次进入时，将货号重置为 "日期-"
    private void resetStorageNoDaily() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int day = now.get(Calendar.DAY_OF_MONTH);
        // Before 02:00 nothing changes, so the reset waits for the first visit after that hour.
        if (hour < 2) {
            return;
        }
        long lastReset = getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
                .getLong("resetStorageNoTime", 0L);
        long resetTime;
        // A first run, with no stored time, resets at once. Later runs reset only when today's day
        // of month differs from the stored one: last reset on the 14th and now the 15th at 09:00
        // gives storage number "15-".
        if (lastReset == 0L) {
            resetTime = now.getTimeInMillis() / 1000L;
        } else {
            Calendar last = Calendar.getInstance();
            last.setTimeInMillis(lastReset * 1000L);
            if (day != last.get(Calendar.DAY_OF_MONTH)) {
                resetTime = now.getTimeInMillis() / 1000L;
            } else {
                resetTime = 0L;
            }
        }
        if (resetTime > 0L) {
            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
            // A storage number that is empty or "无" is left as it is; only the stored time moves
            // on.
            if (!TextUtils.isEmpty(setting.getStorageNo()) && !setting.getStorageNo().equals("无")) {
                setting.setStorageNo(day + "-");
                setting.update(setting.getBaseId());
            }
            // The time is stored in seconds even when the storage number is untouched, so a second
            // visit on the same day does nothing.
            getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putLong("resetStorageNoTime", resetTime).commit();
        }
    }

    public static PromptSound.Player getVoiceHelper(SendNotifyPresenter2 presenter) {
        return presenter.voiceHelper;
    }

    public static void callStartLocationTracking(SendNotifyPresenter2 presenter) {
        presenter.startLocationTracking();
    }

    private void printLabel(HttpSendNotifyResult.SendNotify notify, PrintPaperStyle style, boolean isShowTime,
            PrinterCommandType type) {
        // Runs on the print executor thread through printNotify. Storage prefix, number and ticket
        // number come from the entry, the invite and QR codes from the view's user info.
        PrintPreviewType previewType = PrintPreviewType.typeOf(settings.getPrintPreviewType());
        printModel.shelfNumber = notify.getStorageNo();
        printModel.name = "快递员示例";
        printModel.number = notify.getStrano();
        printModel.barCodeString = notify.getTicket_no();
        printModel.isShowTime = isShowTime;
        printModel.inviteCode = getView().getUserInfo().invite_code;
        printModel.QRCodeString3 = getView().getUserInfo().qrcode;
        // The bytes are built before the manager check, so without a manager at connectionId the
        // built data is dropped.
        Vector<Byte> data = PrintCommandBuilder.build(printModel, previewType, style, type);
        if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionId] == null) {
            return;
        }
        DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionId].sendData(data);
    }

    // Renumbers every entry of the list according to the current numbering type
    private void updateSendNos(int mode) {
        ((ListSendNotifyAdapter) adapter.getTypePool().getItemViewBinder(0)).setSendNoMode(notifyInfo.getNo_type());
        // Moving to type 0: the first numbered entry's number, minus its storage prefix, is kept
        // in no_start so a later switch back can start from it, and every send number is cleared.
        if (notifyInfo.getNo_type() == 0) {
            int size = notifyInfo.getList().size();
            boolean startFound = false;
            for (int i = 0; i < size; i++) {
                HttpSendNotifyResult.SendNotify sendNotify = notifyInfo.getList().get(i);
                if (!startFound && !StringUtils.isEmpty(sendNotify.getSend_no())) {
                    String storageNo = sendNotify.getStorageNo();
                    if (!StringUtils.isEmpty(storageNo)) {
                        notifyInfo.setNo_start(sendNotify.getSend_no().replace(storageNo, ""));
                    } else {
                        notifyInfo.setNo_start(sendNotify.getSend_no());
                    }
                    startFound = true;
                }
                sendNotify.setSend_no(null);
            }
        } else if (notifyInfo.getNo_type() == 4) {
            // Type 4: no_start keeps the first number the same way (with its prefix on drafts).
            // Every entry then takes its mobile's last four digits, with the chosen prefix on new
            // records; prefix "15-" and mobile 13812345678 give "15-5678".
            int size = notifyInfo.getList().size();
            boolean startFound = false;
            for (int i = 0; i < size; i++) {
                HttpSendNotifyResult.SendNotify sendNotify = notifyInfo.getList().get(i);
                if (!startFound && !StringUtils.isEmpty(sendNotify.getSend_no())) {
                    if (hasIdExtra) {
                        notifyInfo.setNo_start(sendNotify.getSend_no());
                    } else {
                        String storageNo = sendNotify.getStorageNo();
                        if (!StringUtils.isEmpty(storageNo)) {
                            notifyInfo.setNo_start(sendNotify.getSend_no().replace(storageNo, ""));
                        } else {
                            notifyInfo.setNo_start(sendNotify.getSend_no());
                        }
                    }
                    startFound = true;
                }
                // the last four digits of the mobile number serve as the send number
                String mobile = sendNotify.getMobile();
                String lastFour = mobile.substring(mobile.length() - 4, mobile.length());
                if (hasIdExtra) {
                    sendNotify.setSend_no(lastFour);
                } else {
                    sendNotify.setSend_no(placeholder.replace("无", "") + lastFour);
                    sendNotify.setStrano(lastFour);
                    sendNotify.setStorageNo(placeholder.replace("无", ""));
                }
            }
            getView().getStorageNoView().setText(placeholder);
            getView().getEditText().setText("手机后四位");
            getView().getEditText().setFocusable(false);
            getView().getEditText().setFocusableInTouchMode(false);
        } else {
            // Types 1 to 3: the seed is no_start when mode is 0, else the first numbered entry's
            // number (prefix removed unless a draft), else the value formatSerial derives from an
            // empty string.
            int size = notifyInfo.getList().size();
            StringBuilder sendNoBuilder = new StringBuilder();
            if (mode == 0 && !StringUtils.isEmpty(notifyInfo.getNo_start())) {
                sendNoBuilder.append(notifyInfo.getNo_start());
            }
            String prefix = placeholder.replace("无", "");
            defaultPrefix.replace("无", "");
            if (sendNoBuilder.length() == 0) {
                for (int i = 0; i < size; i++) {
                    String sendNo = notifyInfo.getList().get(i).getSend_no();
                    String storageNo = notifyInfo.getList().get(i).getStorageNo();
                    if (!StringUtils.isEmpty(sendNo)) {
                        if (hasIdExtra) {
                            sendNoBuilder.append(sendNo);
                            break;
                        }
                        if (!StringUtils.isEmpty(storageNo)) {
                            sendNoBuilder.append(sendNo.replace(storageNo, ""));
                            break;
                        }
                        sendNoBuilder.append(sendNo);
                        break;
                    }
                }
            }
            if (sendNoBuilder.length() == 0) {
                sendNoBuilder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9,
                        sendNoBuilder.toString().replace(prefix, "")));
            }
            if (!StringUtils.isEmpty(prefix)) {
                // no_start stores the seed without the chosen prefix, so it can be reused whatever
                // prefix is chosen later.
                notifyInfo.setNo_start(sendNoBuilder.toString().replace(prefix, ""));
            } else {
                notifyInfo.setNo_start(sendNoBuilder.toString());
            }
            // Each entry takes the current value and the next one comes from formatSerial, so the
            // list is renumbered in a row from the seed. After the loop the builder holds the
            // value for the next new entry, which the number field shows.
            for (int i = 0; i < size; i++) {
                String current = sendNoBuilder.toString();
                HttpSendNotifyResult.SendNotify sendNotify = notifyInfo.getList().get(i);
                if (hasIdExtra) {
                    sendNotify.setSend_no(current);
                } else {
                    sendNotify.setSend_no(prefix + current);
                    sendNotify.setStorageNo(prefix);
                    sendNotify.setStrano(current);
                }
                if (sendNoBuilder.length() > 0) {
                    sendNoBuilder.delete(0, sendNoBuilder.length());
                }
                if (hasIdExtra) {
                    sendNoBuilder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, current));
                } else {
                    sendNoBuilder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, current).replace(prefix, ""));
                }
            }
            getView().getEditText().setText(sendNoBuilder.toString());
        }
        // All three branches end by redrawing the whole list and saving the new numbers.
        adapter.notifyDataSetChanged();
        saveNotifyAsync();
    }

    /**
     * Builds an entry for the mobile. The numbering type decides its send number and how the
     * number field is left afterwards; type 0 gives an entry with only the mobile.
     */
    private HttpSendNotifyResult.SendNotify createNotify(String mobile) {
        HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();

        sendNotify.setMobile(mobile);
        String sendNo;
        // Computed before the branch. Type 4 uses it as the prefix, and on a draft that is the '-'
        // prefix of the last entry.
        String no = getStoragePrefix();
        if (notifyInfo.getNo_type() == 2 || notifyInfo.getNo_type() == 3 || notifyInfo.getNo_type() == 1) {
            // The typed number, or the value derived from the last numbered entry when the field
            // is empty.
            sendNo = resolveSendNo();

            // A draft stores the number as typed, with storageNo beside it. A new record stores
            // prefix plus number: "15-" and "000123" give "15-000123" with strano "000123".
            if (hasIdExtra) {
                sendNotify.setSend_no(sendNo);
                sendNotify.setStorageNo(no);
            } else {
                if (!StringUtils.isEmpty(placeholder)) {
                    sendNotify.setSend_no(no + sendNo);
                } else {
                    sendNotify.setSend_no(sendNo);
                }
                sendNotify.setStorageNo(no);
                sendNotify.setStrano(sendNo);
            }

            // The field gets the value derived from this number, ready for the next mobile, and
            // stays editable.
            CharSequence charSequence = SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, sendNo);
            getView().getEditText().setText(charSequence);
            getView().getEditText().setFocusableInTouchMode(true);
            getView().getEditText().setFocusable(true);

        } else if (notifyInfo.getNo_type() == 4) {
            // Last four digits of the mobile; 13812345678 gives "5678".
            sendNo = mobile.substring(mobile.length() - 4);

            sendNotify.setSend_no(no + sendNo);
            sendNotify.setStorageNo(no);
            sendNotify.setStrano(sendNo);

            getView().getEditText().setText("手机后四位");
            getView().getEditText().setFocusable(false);
            getView().getEditText().setFocusableInTouchMode(false);
        }

        return sendNotify;
    }

    /**
     * Empties the list in place, redraws it and posts WHAT_REFRESH_LIST. It does not save, so
     * callers save afterwards.
     */
    private void clearNotifyItems() {
        if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() > 0) {
            notifyInfo.getList().clear();
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new SendNotifyEvent(SendNotifyActivity.WHAT_REFRESH_LIST, 0));
        }
    }

    private void reconnectDevice() {
        // With no manager, port or connect method at connectionId both printer buttons read
        // "暂未连接"; otherwise the manager is asked to update its status for that id.
        if (DeviceConnFactoryManager2.getManagers()[connectionId] == null || DeviceConnFactoryManager2.getManagers()[connectionId].port == null || DeviceConnFactoryManager2.getManagers()[connectionId].connectMethod == null) {
            getView().getButton().setText("暂未连接");
            getView().getSecondPrinterButton().setText("暂未连接");
            return;
        }
        DeviceConnFactoryManager2.getManagers()[connectionId].updateStatus(connectionId);
    }

    public static HttpSendNotifyResult.SendNotifyInfo getNotifyInfo(SendNotifyPresenter2 presenter) {
        return presenter.notifyInfo;
    }

    public static UserInfoLitepal getUserInfo(SendNotifyPresenter2 presenter) {
        return presenter.userInfo;
    }

    /**
     * The success flag is not read; every call just hides the loading view.
     */
    private void dismissLoading(boolean success) {
        getView().hideLoading();
    }

    public static String getDefaultCode(SendNotifyPresenter2 presenter) {
        return presenter.defaultCode;
    }

    public static String setDefaultCode(SendNotifyPresenter2 presenter, String code) {
        presenter.defaultCode = code;
        return code;
    }

    // First send number of the list, else the typed one, else a generated one
    private String getFirstSendNo() {
        // Type 0 has no numbers, so the answer is empty.
        if (notifyInfo.getNo_type() == 0) {
            return "";
        }
        StringBuilder sendNoBuilder = new StringBuilder();
        if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() > 0) {
            int size = notifyInfo.getList().size();
            for (int i = 0; i < size; i++) {
                if (!StringUtils.isEmpty(notifyInfo.getList().get(i).getSend_no())) {
                    sendNoBuilder.append(notifyInfo.getList().get(i).getSend_no());
                    break;
                }
            }
        }
        if (sendNoBuilder.length() == 0) {
            // Unlike entry numbers, the typed text is taken as it stands.
            sendNoBuilder.append(getView().getEditText().getText().toString());
        }
        if (sendNoBuilder.length() == 0 && notifyInfo.getNo_type() != 0) {
            sendNoBuilder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, sendNoBuilder.toString()));
        }
        return sendNoBuilder.toString();
    }

    public static String getEndNo(SendNotifyPresenter2 presenter) {
        return presenter.endNo;
    }

    // Typed send number, or the one following the last numbered entry
    private String resolveSendNo() {
        String sendNo = getView().getEditText().getText().toString();
        // When the field is empty, the list is scanned from the end for the last numbered entry,
        // and formatSerial derives the value from it; with no such entry it works from the empty
        // text.
        if (StringUtils.isEmpty(sendNo)) {
            if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() > 0) {
                for (int i = notifyInfo.getList().size() - 1; i >= 0; i--) {
                    if (!StringUtils.isEmpty(notifyInfo.getList().get(i).getSend_no())) {
                        sendNo = notifyInfo.getList().get(i).getSend_no();
                        break;
                    }
                }
            }
            sendNo = SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, sendNo);
        }
        return sendNo;
    }

    public static String setEndNo(SendNotifyPresenter2 presenter, String no) {
        presenter.endNo = no;
        return no;
    }

    public static String getStartNo(SendNotifyPresenter2 presenter) {
        return presenter.startNo;
    }

    public static String setStartNo(SendNotifyPresenter2 presenter, String no) {
        presenter.startNo = no;
        return no;
    }

    public static void fetchLocationTemplate(SendNotifyPresenter2 presenter, String latitude, String longitude) {
        presenter.requestLocationTemplate(latitude, longitude);
    }

    private void requestLocationTemplate(String latitude, String longitude) {
        // A running request with the same tag is cancelled first, so only the latest coordinates
        // get an answer.
        HttpRequest.cancelByTag("template/locatTemp");
        getView().showLoading("获取中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // Each callback checks that the view and activity still exist and are not
                // finishing before touching them.
                if (SendNotifyPresenter2.this.getView() != null && SendNotifyPresenter2.this.getView().getActivity() != null
                        && !SendNotifyPresenter2.this.getView().getActivity().isFinishing()) {
                    SendNotifyPresenter2.this.getView().hideLoading();
                }
            }

            @Override
            public void showError(int code, String message) {
                if (SendNotifyPresenter2.this.getView() != null && SendNotifyPresenter2.this.getView().getActivity() != null
                        && !SendNotifyPresenter2.this.getView().getActivity().isFinishing()) {
                    SendNotifyPresenter2.this.getView().hideLoading();
                    if (StringUtils.isEmpty(message)) {
                        SendNotifyPresenter2.this.getView().showToast("获取失败");
                    } else {
                        SendNotifyPresenter2.this.getView().showToast(message);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                SendNotifyPresenter2.this.getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    if (TextUtils.isEmpty(result.getData())) {
                        return;
                    }
                    try {
                        // The template sits under "info" in the data string and is parsed with the
                        // shared Gson into a Templet.
                        JsonReader reader = new JsonReader(result.getData());
                        if (reader.has("info")) {
                            String info = reader.getString("info");
                            if (info != null) {
                                Gson gson = GsonHelper.getGson();
                                Type type = new TypeToken<HttpTemplateResult.Templet>() {}.getType();
                                setTemplet(SendNotifyPresenter2.this, gson.fromJson(info, type));
                                // A fetched template replaces the current one only when
                                // getHasIdExtra says there is no id extra.
                                if (getTemplet(SendNotifyPresenter2.this) != null
                                        && !getHasIdExtra(SendNotifyPresenter2.this)) {
                                    applyTemplet();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // The send type of the launching intent goes along, defaulting to 1.
        params.put("type", getView().getActivity().getIntent().getIntExtra("sendType", 1));
        new HttpRequest.Builder().setBaseUrl("https://mobile-api.example/newapi/mobile/").setPath("template/locatTemp")
                .addParams(params).setPost().setTag("template/locatTemp").setLifecycle(getLifecycleProvider()).build()
                .execute(subscriber);
    }

    public static boolean getHasIdExtra(SendNotifyPresenter2 presenter) {
        return presenter.hasIdExtra;
    }

    /**
     * Maps the numbering type to an option index: 1 to 4 map to themselves and anything else to 0.
     */
    private int getNoTypeCode() {
        int noType = notifyInfo.getNo_type();
        if (noType == 4) {
            return 4;
        }
        if (noType == 1) {
            return 1;
        }
        if (noType == 3) {
            return 3;
        }
        if (noType == 2) {
            return 2;
        }
        return 0;
    }

    public static PopupWindow getSettingPopup(SendNotifyPresenter2 presenter) {
        return presenter.settingPopup;
    }

    public static String setDefaultPrefix(SendNotifyPresenter2 presenter, String prefix) {
        presenter.defaultPrefix = prefix;
        return prefix;
    }

    /**
     * Loads a draft by id from the server into notifyInfo and redraws the screen. refreshData
     * calls it for drafts that have no local record yet.
     */
    private void requestSendInfo(String id) {
        HttpRequest.cancelByTag("send/info");
        getView().showLoading("获取中...", false, false);
        HttpSubscriber<HttpSendNotifyResult> subscriber = new HttpSubscriber<HttpSendNotifyResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (SendNotifyPresenter2.this.getView() != null && SendNotifyPresenter2.this.getView().getActivity() != null
                        && !SendNotifyPresenter2.this.getView().getActivity().isFinishing()) {
                    dismissLoading(false);
                }
            }

            @Override
            public void showError(int code, String message) {
                if (SendNotifyPresenter2.this.getView() != null && SendNotifyPresenter2.this.getView().getActivity() != null
                        && !SendNotifyPresenter2.this.getView().getActivity().isFinishing()) {
                    dismissLoading(false);
                    if (StringUtils.isEmpty(message)) {
                        SendNotifyPresenter2.this.getView().showToast("获取失败");
                    } else {
                        SendNotifyPresenter2.this.getView().showToast(message);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpSendNotifyResult> result) {
                if (result != null && result.isSuccessfully()) {
                    dismissLoading(true);
                    // A draft without entries closes the screen.
                    if (result.getData() == null || result.getData().getInfo() == null
                            || result.getData().getInfo().getList() == null
                            || result.getData().getInfo().getList().size() == 0) {
                        SendNotifyPresenter2.this.getView().getActivity().finish();
                        return;
                    }
                    // for send type 3 only the entries of send type 1 are kept
                    if (result.getData().getInfo().getSend_type() == 3) {
                        Iterator<HttpSendNotifyResult.SendNotify> iterator = result.getData().getInfo().getList()
                                .iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getSend_type() != 1) {
                                iterator.remove();
                            }
                        }
                    }
                    // Reversed because sendNotify reverses the list before posting, so a loaded
                    // draft gets back the order it was posted from.
                    Collections.reverse(result.getData().getInfo().getList());
                    getNotifyInfo(SendNotifyPresenter2.this).copySendNotifyList(result.getData().getInfo());
                    // For send type 2, is_sms is set when an SMS template and id are both present,
                    // and a template without an id is dropped. Split mode then follows whether the
                    // SMS and call ids differ; equal ids mean one shared template.
                    if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 2) {
                        if (getNotifyInfo(SendNotifyPresenter2.this).getSms_temp() != null
                                && !StringUtils.isEmpty(getNotifyInfo(SendNotifyPresenter2.this).getSms_id())) {
                            getNotifyInfo(SendNotifyPresenter2.this).setIs_sms(1);
                        } else {
                            getNotifyInfo(SendNotifyPresenter2.this).setSms_temp(null);
                            getNotifyInfo(SendNotifyPresenter2.this).setSms_id(null);
                        }
                        if (getNotifyInfo(SendNotifyPresenter2.this).getIs_sms() == 1) {
                            if (StringUtils.isEqual(getNotifyInfo(SendNotifyPresenter2.this).getSms_id(),
                                    getNotifyInfo(SendNotifyPresenter2.this).getCall_id())) {
                                getNotifyInfo(SendNotifyPresenter2.this).setSplitTemplate(false);
                            } else {
                                getNotifyInfo(SendNotifyPresenter2.this).setSplitTemplate(true);
                            }
                        }
                    } else if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 3) {
                        // Send type 3 always decides split mode from the two ids.
                        if (StringUtils.isEqual(getNotifyInfo(SendNotifyPresenter2.this).getSms_id(),
                                getNotifyInfo(SendNotifyPresenter2.this).getCall_id())) {
                            getNotifyInfo(SendNotifyPresenter2.this).setSplitTemplate(false);
                        } else {
                            getNotifyInfo(SendNotifyPresenter2.this).setSplitTemplate(true);
                        }
                    }
                    SendNotifyPresenter2 presenter = SendNotifyPresenter2.this;
                    // Repeat marks are worked out again without any prompt.
                    presenter.markAllMobiles(getUserInfo(presenter).getMerge_switch() == 1, null, false);
                    ((ListSendNotifyAdapter) getAdapter(SendNotifyPresenter2.this).getTypePool().getItemViewBinder(0))
                            .setSendNoMode(getNotifyInfo(SendNotifyPresenter2.this).getNo_type());
                    getAdapter(SendNotifyPresenter2.this).notifyDataSetChanged();
                    SendNotifyPresenter2.this.updateCountLabels();
                    callRefreshTemplateTexts(SendNotifyPresenter2.this);
                    SendNotifyPresenter2.this.refreshSendTypeText();
                    // With numbered entries the field is cleared, then shows the last-four label
                    // for type 4, or startNo with focus otherwise.
                    if (getNotifyInfo(SendNotifyPresenter2.this).getList().size() > 0
                            && getNotifyInfo(SendNotifyPresenter2.this).getNo_type() != 0) {
                        SendNotifyPresenter2.this.getView().getEditText().setText("");
                        if (getNotifyInfo(SendNotifyPresenter2.this).getNo_type() == 4) {
                            SendNotifyPresenter2.this.getView().getEditText().setText("手机后四位");
                            SendNotifyPresenter2.this.getView().getEditText().setFocusable(false);
                            SendNotifyPresenter2.this.getView().getEditText().setFocusableInTouchMode(false);
                        } else {
                            String startNo = getStartNo(SendNotifyPresenter2.this);
                            SendNotifyPresenter2.this.getView().getEditText().setText(startNo);
                            SendNotifyPresenter2.this.getView().getEditText().requestFocus();
                            SendNotifyPresenter2.this.getView().getEditText().setFocusable(true);
                            SendNotifyPresenter2.this.getView().getEditText().setFocusableInTouchMode(true);
                        }
                    }
                } else {
                    dismissLoading(false);
                    SendNotifyPresenter2.this.getView()
                            .showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage()
                            : "获取失败");
                    // On failure the screen closes only when there is no info object at all.
                    if (getNotifyInfo(SendNotifyPresenter2.this) == null) {
                        SendNotifyPresenter2.this.getView().getActivity().finish();
                    }
                }
            }

            @Override
            public HttpSendNotifyResult parseData(String data) {
                // Empty bodies parse to null, which showResult treats as a missing list and closes
                // the screen.
                if (!StringUtils.isEmpty(data)) {
                    return GsonHelper.getGson().fromJson(data, HttpSendNotifyResult.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        new HttpRequest.Builder().setBaseUrl("https://mobile-api.example/newapi/mobile/").setPath("send/info").addParams(params)
                .setPost().setTag("send/info").setLifecycle(getLifecycleProvider()).build().execute(subscriber);
    }

    public static StorageNoDialog getStorageDialog(SendNotifyPresenter2 presenter) {
        return presenter.storageDialog;
    }

    public static void clearNotifyListOf(SendNotifyPresenter2 presenter) {
        presenter.clearNotifyItems();
    }

    private void refreshMobileList(String key, boolean flags) {
        // Refills the same mobileList so the adapter keeps its backing list.
        if (mobileList == null) {
            mobileList = new ArrayList<>();
        } else {
            mobileList.clear();
        }

        List<AllMobileBean> beans = CustomerHelper.searchMobiles(key, flags);
        // The popup is hidden when nothing matches, or when the field no longer contains the key,
        // which keeps a slow search from showing rows for old text.
        if (beans == null || beans.size() == 0 || !getView().getMobileEditText().getText().toString().replace("-", "").contains(key)) {
            if (mobilePopup != null && mobilePopup.isShowing()) {
                mobilePopup.dismiss();
            }
            return;
        }
        mobileList.addAll(beans);
        // The popup is shown only while the activity is not finishing.
        if (!getView().getBaseActivity().isFinishing()) {
            showMobileListPopup();
        }
    }

    private void applyTemplet() {
        // Copies the fetched template into notifyInfo for the intent's send type and redraws the
        // template rows; a null templet changes nothing.
        if (templet == null) return;

        int sendType = getView().getActivity().getIntent().getIntExtra("sendType", 1);
        notifyInfo.copyTemplet(templet, sendType);

        refreshTemplateTexts();
    }

    public void fetchTemplateInfo(String str) {
        // Fetches details for one id or a comma-joined pair and hands the SMS and call matches to
        // the template dialog. validateTemplates creates that dialog before calling this.
        HttpRequest.cancelByTag("template/templateInfoChange");
        getView().showLoading("获取中...", false, true);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void showError(int i, String str) {
                if (getView() != null && getView().getBaseActivity() != null &&
                        !getView().getBaseActivity().isFinishing()) {

                    getView().hideLoading();
                    getView().showToast("模板获取失败");
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();

                if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JsonReader jsonReader = new JsonReader(result.getData());

                        // Details are matched by tid: a match with sms_id becomes type 1,
                        // otherwise a match with call_id becomes type 2. When both ids are the
                        // same, only the SMS slot is filled.
                        if (jsonReader.has("template")) {
                            List templetDetails = CommonUtils.getLenientGson().fromJson(jsonReader.getString("template"), new TypeToken<ArrayList<HttpTemplateDetailResult.TempletDetail>>() {
                            }.getType());

                            if (templetDetails != null && templetDetails.size() > 0) {
                                HttpTemplateResult.Templet smsTemplet = null;
                                HttpTemplateResult.Templet callTemplet = null;

                                for (int i = 0; i < templetDetails.size(); i++) {
                                    HttpTemplateDetailResult.TempletDetail templetDetail = (HttpTemplateDetailResult.TempletDetail) templetDetails.get(i);

                                    if (templetDetail != null) {
                                        if (StringUtils.isEqual(templetDetail.getTid(), getNotifyInfo(SendNotifyPresenter2.this).getSms_id())) {
                                            smsTemplet = HttpTemplateResult.Templet.copyTemplet(templetDetail, 1);
                                        } else if (StringUtils.isEqual(templetDetail.getTid(), getNotifyInfo(SendNotifyPresenter2.this).getCall_id())) {
                                            callTemplet = HttpTemplateResult.Templet.copyTemplet(templetDetail, 2);
                                        }
                                    }
                                }

                                // The dialog is bound when at least one match was found.
                                if (smsTemplet != null || callTemplet != null) {
                                    getModifyDialog(SendNotifyPresenter2.this).bindTemplets(smsTemplet, callTemplet);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取详情失败");
                }
            }

            @Override
            public String parseData(String str) {
                return str;
            }

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null &&
                        !getView().getBaseActivity().isFinishing()) {

                    getView().hideLoading();
                }
            }
        };
        HashMap hashMap = new HashMap();
        hashMap.put("tid", str);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("template/templateInfoChange")
                .addParams(hashMap)
                .setPost()
                .setPath("template/templateInfoChange")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    public void refreshTempDialog(String str, String str2) {
        // Passes an SMS sign update to the template dialog only while it is showing.
        if (modifyDialog != null && modifyDialog.isShowing()) {
            modifyDialog.setSmsSign(str, str2);
        }
    }

    /**
     * Numbers groups of repeats among valid mobiles: every repeat flag is reset to 0, then each
     * run of equal mobiles in sorted order gets the next group number, 1, 2 and so on. If str
     * belongs to a group, that group is shown in RepeatPhoneDialog.
     */
    @Deprecated
    public void showRepeatedNumbers(String str) {
        if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() != 0) {
            int size = this.notifyInfo.getList().size();
            ArrayList<HttpSendNotifyResult.SendNotify> mobileList = new ArrayList<>();

            int i = 0;

            for (int i2 = 0; i2 < size; i2++) {
                HttpSendNotifyResult.SendNotify sendNotify = this.notifyInfo.getList().get(i2);
                sendNotify.setRepeat(0);

                if (PhoneUtils.isMobile(sendNotify.getMobile())) {
                    mobileList.add(sendNotify);
                }
            }

            // Sorted by mobile, so equal numbers end up next to each other as one repeat group.
            Collections.sort(mobileList, new Comparator<HttpSendNotifyResult.SendNotify>() {
                public int compare(HttpSendNotifyResult.SendNotify o1, HttpSendNotifyResult.SendNotify o2) {
                    return o1.getMobile().compareTo(o2.getMobile());
                }
            });

            int size2 = mobileList.size();

            ArrayList repeatList = null;

            for (int i3 = 0; i3 < size2; i3++) {
                HttpSendNotifyResult.SendNotify current = mobileList.get(i3);
                int lastIndexOf = mobileList.lastIndexOf(current);

                if (lastIndexOf > i3) {
                    i++;

                    for (int i4 = i3; i4 <= lastIndexOf; i4++) {
                        mobileList.get(i4).setRepeat(i);
                    }

                    if (!StringUtils.isEmpty(str) && StringUtils.isEqual(current.getMobile(), str)) {
                        repeatList = new ArrayList();
                        repeatList.addAll(mobileList.subList(i3, lastIndexOf + 1));
                    }

                    // Jumps to the end of the run, and the loop's increment moves on to the next
                    // mobile.
                    i3 = lastIndexOf;
                }
            }

            if (repeatList != null && repeatList.size() > 0) {
                RepeatPhoneDialog dialog = new RepeatPhoneDialog(getView().getBaseActivity(), R.style.Loading_Dialog);
                dialog.show();
                dialog.showRepeatHint(repeatList);
            }
        }
    }

    /**
     * Refreshes the local user row and notice settings from the server. Errors are ignored, and
     * only a response carrying a token is applied.
     */
    public void fetchUserInfo() {
        HttpRequest.cancelByTag("user/info");

        HttpSubscriber<HttpUserResult> subscriber = new HttpSubscriber<HttpUserResult>(getView().getBaseActivity()) {
            @Override
            public void showError(int i, String str) {
            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getToken())) {
                    if (result.getData().getInfo() != null) {
                        // Copies the server fields onto the held user row and writes it back
                        // asynchronously; the completion result is not used.
                        getUserInfo(SendNotifyPresenter2.this).copyValue(result.getData().getInfo());

                        getUserInfo(SendNotifyPresenter2.this).updateAsync(getUserInfo(SendNotifyPresenter2.this).getBaseId()).listen(new UpdateOrDeleteCallback() {
                            public void onFinish(int i) {
                            }
                        });
                    }

                    if (result.getData().getNotice_setting() != null) {
                        NoticeSettingLitepal litepal = LitePal.findFirst(NoticeSettingLitepal.class);

                        (litepal != null ? litepal : new NoticeSettingLitepal()).copyNotice(result.getData().getNotice_setting());
                    }
                }
            }

            @Override
            public HttpUserResult parseData(String str) {
                if (!StringUtils.isEmpty(str)) {
                    return CommonUtils.getLenientGson().fromJson(str, new TypeToken<HttpUserResult>() {
                    }.getType());
                }

                return null;
            }

            @Override
            public void onSuccessView() {
            }
        };

        HashMap hashMap = new HashMap();
        hashMap.put("is_new", 1);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(hashMap)
                .setPost()
                .setPath("user/info")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    public void refreshSplitTemplate() {
        // Applies the current split flag again, which redraws the rows and saves.
        applySplitTemplate(notifyInfo.isSplitTemplate());
    }

    public void applySplitTemplate(boolean bool) {
        // Row 0 is the SMS template and row 1 the call template. Split mode shows both, send types
        // 1 and 3 show only SMS, send type 2 shows only call; the row texts are redrawn and the
        // state saved.
        notifyInfo.setSplitTemplate(bool);

        if (notifyInfo.isSplitTemplate()) {
            getView().getTemplateNameView(0).setVisibility(View.VISIBLE);
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTemplateNameView(1).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
        } else if (notifyInfo.getSend_type() == 1 || notifyInfo.getSend_type() == 3) {
            getView().getTemplateNameView(0).setVisibility(View.VISIBLE);
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTemplateNameView(1).setVisibility(View.GONE);
            getView().getTextView(1).setVisibility(View.GONE);
        } else if (notifyInfo.getSend_type() == 2) {
            getView().getTemplateNameView(0).setVisibility(View.GONE);
            getView().getTextView(0).setVisibility(View.GONE);
            getView().getTemplateNameView(1).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
        }

        refreshTemplateTexts();
        saveNotifyAsync();
    }

    public void addPhoneNumbers(String str) {
        // Adds each valid mobile from an imported batch through createNotify, so the entries get
        // numbers just like typed ones. Items that are not valid mobiles are skipped, and the loop
        // stops with a toast once the list reaches Constant.SEND_MAX_NUM.
        SettingLitepal litepal = LitePal.findFirst(SettingLitepal.class);

        str = PhoneUtils.normalizeNumbers(str);
        String[] split = str.split(",");

        if (split != null && split.length > 0) {
            int length = split.length;
            int size = notifyInfo.getList().size();

            for (int i = 0; i < length; i++) {
                if (notifyInfo.getList().size() >= Constant.SEND_MAX_NUM) {
                    getView().showToast("一次最多发送2000条通知");
                    break;
                } else if (PhoneUtils.isMobile(split[i])) {
                    HttpSendNotifyResult.SendNotify sendNotify = createNotify(split[i]);
                    // Entries are appended straight to the list, so unlike typed ones they are not
                    // printed.
                    notifyInfo.getList().add(sendNotify);
                }
            }

            // Only a batch that added something updates marks, scroll position and counts and
            // plays prompt code 0; the list is saved either way.
            if ((notifyInfo.getList().size() - size) > 0) {
                markAllMobiles(userInfo.getMerge_switch() == 1, null, false);
                adapter.notifyDataSetChanged();
                getView().getRecyclerView().scrollToPosition(notifyInfo.getList().size() - 1);
                updateCountLabels();

                if (voiceHelper != null) {
                    voiceHelper.onSendTypeChanged(0);
                }
            }

            saveNotifyAsync();
        }
    }

    public void updateCountLabels() {
        // Puts the entry count on the send button, labelled timed when send_state is 3 with a
        // positive send_timing, and on the count label.
        if (notifyInfo != null) {
            int num = 0;

            if (notifyInfo.getList() != null) {
                num = notifyInfo.getList().size();
            }

            if (notifyInfo.getSend_state() == 3 && notifyInfo.getSend_timing() > 0) {
                getView().getTextView().setText("定时\n发送\n(" + num + ")");
            } else {
                getView().getTextView().setText("立即\n发送\n(" + num + ")");
            }

            getView().getNumberView().setText("已录入号码（" + num + "条）");
        }
    }

    public void setSendType(int i) {
        // Stores the send type and saves; redrawing is left to the caller.
        if (notifyInfo != null) {
            notifyInfo.setSend_type(i);
        }

        saveNotifyAsync();
    }

    public void initData() {
        // Sets up the screen once: user row, adapter, watcher and printer. It must run before
        // refreshData, and a missing user row closes the activity.
        mobileNumbers = Arrays.asList(getView().getBaseActivity().getResources().getStringArray(R.array.shelf_num));
        userInfo = LitePal.findFirst(UserInfoLitepal.class);

        if (userInfo == null) {
            getView().getBaseActivity().finish();
            return;
        }

        // Location privacy is recorded before any location client is created later in this method.
        if (isNewRecordPage() && userInfo.getLocatTemp_switch() == 1) {
            agreeLocationPrivacy();
        }

        // A fresh info object with an empty list; refreshData later fills it from the saved record
        // or the server.
        notifyInfo = new HttpSendNotifyResult.SendNotifyInfo();

        SettingLitepal user_setting = LitePal.findFirst(SettingLitepal.class);

        // A stored numbering type of 8 is changed to 2 in both notifyInfo and settings.
        if (user_setting.getNoType() == 8) {
            notifyInfo.setNo_type(2);
            user_setting.setNoType(2);
            user_setting.getBaseId();
            user_setting.save();
        }

        notifyInfo.setList(new ArrayList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getBaseActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list is laid out reversed and stacked from the end; calls to scrollToPosition(size -
        // 1) elsewhere bring the last entry into view.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter();

        ListSendNotifyAdapter notifyAdapter = new ListSendNotifyAdapter();
        notifyAdapter.setSendNoMode(notifyInfo.getNo_type());

        adapter.register(HttpSendNotifyResult.SendNotify.class, notifyAdapter);
        // The adapter shares notifyInfo's list object, so changes made in place only need a notify
        // call.
        adapter.setItems(notifyInfo.getList());
        getView().getRecyclerView().setAdapter(adapter);
        updateCountLabels();
        voiceHelper = PromptSound.create(getView().getBaseActivity());
        // Matching preference at setup time; onResume compares against it.
        firstLoad = isManualLastFourOnly();
        bindMobileInputWatcher();
        SharedPreferences sharedPreferences = getView().getBaseActivity().getSharedPreferences(AppConstants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        builder = new StringBuilder();
        // builder starts with the stored send-number text preference.
        builder.append(sharedPreferences.getString(AppConstants.KEY_SEND_NO_TEXT, ""));

        // Only new records get the daily storage reset, the location template and the printer
        // setup; drafts hide both printer buttons.
        if (isNewRecordPage()) {
            resetStorageNoDaily();
        }

        if (isNewRecordPage() && userInfo.getLocatTemp_switch() == 1) {
            requestLocationPermission();
        }

        if (isNewRecordPage()) {
            initPrinterConnection();
        } else {
            getView().getButton().setVisibility(View.GONE);
            getView().getSecondPrinterButton().setVisibility(View.GONE);
        }
    }

    public void setSmsEnabled(int i) {
        // Stores the is_sms flag and saves.
        if (notifyInfo != null) {
            notifyInfo.setIs_sms(i);
        }

        saveNotifyAsync();
    }

    public void refreshTemplateTexts() {
        // Redraws the template rows for the current mode. A template whose id is empty, whose
        // object is missing or whose num is 0 is cleared from notifyInfo, and its row shows the
        // pick prompt. The state is saved at the end.
        if (notifyInfo != null) {
            if (notifyInfo.isSplitTemplate()) {
                // Split call mode fills the call row, and fills the SMS row only when is_sms is 1.
                if (notifyInfo.getSend_type() == 2) {
                    if (StringUtils.isEmpty(notifyInfo.getCall_id()) || notifyInfo.getCall_temp() == null || notifyInfo.getCall_temp().getNum() == 0) {
                        notifyInfo.setCall_id(null);
                        notifyInfo.setCall_temp(null);
                        getView().getTemplateNameView(1).setText("群呼");
                        getView().getTextView(1).setText("点击选择发送模板");
                    } else {
                        getView().getTemplateNameView(1).setText(notifyInfo.getCall_temp().getTitle());
                        getView().getTextView(1).setText(notifyInfo.getCall_temp().getContent());
                    }

                    if (notifyInfo.getIs_sms() == 1) {
                        if (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null || notifyInfo.getSms_temp().getNum() == 0) {
                            notifyInfo.setSms_id(null);
                            notifyInfo.setSms_temp(null);
                            getView().getTemplateNameView(0).setText("短信");
                            getView().getTextView(0).setText("点击选择发送模板");
                        } else {
                            getView().getTemplateNameView(0).setText(notifyInfo.getSms_temp().getTitle());
                            getView().getTextView(0).setText(notifyInfo.getSms_temp().getContent());
                        }
                    }
                } else if (notifyInfo.getSend_type() == 3) {
                    if (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null || notifyInfo.getSms_temp().getNum() == 0) {
                        notifyInfo.setSms_id(null);
                        notifyInfo.setSms_temp(null);
                        getView().getTemplateNameView(0).setText("短信");
                        getView().getTextView(0).setText("点击选择发送模板");
                    } else {
                        getView().getTemplateNameView(0).setText(notifyInfo.getSms_temp().getTitle());
                        getView().getTextView(0).setText(notifyInfo.getSms_temp().getContent());
                    }

                    if (StringUtils.isEmpty(notifyInfo.getCall_id()) || notifyInfo.getCall_temp() == null || notifyInfo.getCall_temp().getNum() == 0) {
                        notifyInfo.setCall_id(null);
                        notifyInfo.setCall_temp(null);
                        getView().getTemplateNameView(1).setText("群呼");
                        getView().getTextView(1).setText("点击选择发送模板");
                    } else {
                        getView().getTemplateNameView(1).setText(notifyInfo.getCall_temp().getTitle());
                        getView().getTextView(1).setText(notifyInfo.getCall_temp().getContent());
                    }
                } else if (notifyInfo.getSend_type() == 1) {
                    if (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null || notifyInfo.getSms_temp().getNum() == 0) {
                        notifyInfo.setSms_id(null);
                        notifyInfo.setSms_temp(null);
                        getView().getTemplateNameView(0).setText("短信");
                        getView().getTextView(0).setText("点击选择发送模板");
                    } else {
                        getView().getTemplateNameView(0).setText(notifyInfo.getSms_temp().getTitle());
                        getView().getTextView(0).setText(notifyInfo.getSms_temp().getContent());
                    }
                }
            } else if (notifyInfo.getSend_type() == 2) {
                // Unsplit call mode uses the call template for both channels, so only row 1 is
                // drawn.
                if (StringUtils.isEmpty(notifyInfo.getCall_id()) || notifyInfo.getCall_temp() == null || notifyInfo.getCall_temp().getNum() == 0) {
                    notifyInfo.setCall_id(null);
                    notifyInfo.setCall_temp(null);
                    getView().getTemplateNameView(1).setText("群呼");
                    getView().getTextView(1).setText("点击选择发送模板");
                } else {
                    getView().getTemplateNameView(1).setText(notifyInfo.getCall_temp().getTitle());
                    getView().getTextView(1).setText(notifyInfo.getCall_temp().getContent());
                }
            } else if (notifyInfo.getSend_type() == 3 || notifyInfo.getSend_type() == 1) {
                // Unsplit SMS or SMS-plus-call uses the SMS template for both channels, so only
                // row 0 is drawn.
                if (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null || notifyInfo.getSms_temp().getNum() == 0) {
                    notifyInfo.setSms_id(null);
                    notifyInfo.setSms_temp(null);
                    getView().getTemplateNameView(0).setText("短信");
                    getView().getTextView(0).setText("点击选择发送模板");
                } else {
                    getView().getTemplateNameView(0).setText(notifyInfo.getSms_temp().getTitle());
                    getView().getTextView(0).setText(notifyInfo.getSms_temp().getContent());
                }
            }

            saveNotifyAsync();
        }
    }

    public void applyTemplate(HttpTemplateResult.Templet templet) {
        // Wraps a picked template into a SendTemp and stores it as SMS for type 1 or call for type
        // 2, then redraws and saves. A template without a tid is ignored.
        if (templet != null && !StringUtils.isEmpty(templet.getTid())) {
            HttpSendNotifyResult.SendTemp sendTemp = new HttpSendNotifyResult.SendTemp();
            sendTemp.setTitle(templet.getTitle());
            sendTemp.setContent(templet.getContent());
            sendTemp.setNum(templet.getNum());

            if (templet.getType() == 1) {
                notifyInfo.setSms_id(templet.getTid());
                notifyInfo.setSms_temp(sendTemp);
            } else if (templet.getType() == 2) {
                notifyInfo.setCall_id(templet.getTid());
                notifyInfo.setCall_temp(sendTemp);
            }

            refreshTemplateTexts();
            saveNotifyAsync();
        }
    }

    public void refreshInputView() {
        // Rebuilds the numbering and template area from notifyInfo and settings. It runs after
        // loads and after loadTemplateStatus clears a template.
        if (notifyInfo != null) {
            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
            // Drafts allow numbers up to Constant.SEND_NO_MAX_LEN characters; new records keep the
            // storage prefix apart and cap the typed part at 6 characters.
            if (hasIdExtra) {
                getView().getEditText().setHint("货号最多输入9位");
                getView().getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constant.SEND_NO_MAX_LEN)});
            } else {
                setStorageNo(setting.getStorageNo());
                if (StringUtils.isEmpty(setting.getStorageNo())) {
                    getView().getStorageNoView().setText("无");
                } else {
                    getView().getStorageNoView().setText(setting.getStorageNo());
                }
                getView().getEditText().setHint("编号最多输入6位");
                getView().getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            }

            // With entries present the field shows the value after the last number. For example, a
            // last number "15-000123" with storage number "15-" gives the value formatSerial
            // derives from "000123".
            if (notifyInfo.getNo_type() != 0 && notifyInfo.getList().size() > 0) {
                String storageNo = setting.getStorageNo();
                String lastNo = getLastSendNo();
                if (!TextUtils.isEmpty(storageNo) && !TextUtils.isEmpty(lastNo)) {
                    lastNo = lastNo.replace(storageNo, "");
                }
                if (notifyInfo.getNo_type() == 4) {
                    getView().getEditText().setText("手机后四位");
                    getView().getEditText().setFocusableInTouchMode(false);
                    getView().getEditText().setFocusable(false);
                } else {
                    String formattedNo = SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, lastNo);
                    if (hasIdExtra) {
                        getView().getEditText().setText(formattedNo);
                    } else {
                        // A new record shows at most the last 6 characters, so "0000124" becomes
                        // "000124".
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

            // Type 0 hides the number row and shows the repeat-toggle row instead.
            if (notifyInfo.getNo_type() == 0) {
                getView().getModeView().setText(getView().getOptions().get(0));
                ((View) getView().getEditText().getParent()).setVisibility(View.GONE);
                ((View) getView().getImageView().getParent()).setVisibility(View.VISIBLE);
            } else {
                if (notifyInfo.getNo_type() == 4) {
                    getView().getModeView().setText(getView().getOptions().get(4));
                    getView().getEditText().setText("手机后四位");
                    getView().getEditText().setFocusableInTouchMode(false);
                    getView().getEditText().setFocusable(false);
                } else if (notifyInfo.getNo_type() == 1) {
                    getView().getModeView().setText(getView().getOptions().get(1));
                    getView().getEditText().requestFocus();
                    getView().getEditText().setFocusableInTouchMode(true);
                    getView().getEditText().setFocusable(true);
                } else if (notifyInfo.getNo_type() == 3) {
                    getView().getModeView().setText(getView().getOptions().get(3));
                    getView().getEditText().requestFocus();
                    getView().getEditText().setFocusableInTouchMode(true);
                    getView().getEditText().setFocusable(true);
                } else {
                    getView().getModeView().setText(getView().getOptions().get(2));
                    getView().getEditText().requestFocus();
                    getView().getEditText().setFocusableInTouchMode(true);
                    getView().getEditText().setFocusable(true);
                }
                ((View) getView().getEditText().getParent()).setVisibility(View.VISIBLE);
                ((View) getView().getImageView().getParent()).setVisibility(View.GONE);
            }

            // Call mode shows the call template switch, with split mode kept only when is_sms is
            // 1. Other send types show the SMS switch, with split mode kept only for send type 3.
            if (notifyInfo.getSend_type() != 1 &&
                    notifyInfo.getSend_type() != 3) {
                ((View) getView().getTemplateNameView(1).getParent()).setVisibility(View.VISIBLE);
                getView().getTextView(1).setVisibility(View.VISIBLE);
                boolean sa = notifyInfo.getIs_sms() == 1 ? notifyInfo.isSplitTemplate() : false;
                applySplitTemplate(sa);
                if (notifyInfo.getIs_sms() == 1) {
                    getView().getSwitchButton(1).setChecked(true);
                } else refreshTemplateTexts();
                ((View) getView().getSwitchButton(1).getParent()).setVisibility(View.VISIBLE);
                ((View) getView().getSwitchButton(0).getParent()).setVisibility(View.GONE);


            } else {
                ((View) getView().getTemplateNameView(0).getParent()).setVisibility(View.VISIBLE);
                getView().getTextView(0).setVisibility(View.VISIBLE);
                boolean sa = notifyInfo.getSend_type() == 3 ? notifyInfo.isSplitTemplate() : false;
                applySplitTemplate(sa);
                if (notifyInfo.getSend_type() == 3) {
                    getView().getSwitchButton(0).setChecked(true);
                } else refreshTemplateTexts();
                ((View) getView().getSwitchButton(0).getParent()).setVisibility(View.VISIBLE);
                ((View) getView().getSwitchButton(1).getParent()).setVisibility(View.GONE);


            }
        }

        // The send-mode text is redrawn even when notifyInfo is null; it then returns at once.
        refreshSendTypeText();
    }

    /**
     * 添加手机号！
     */
    public void onPhoneScan(boolean isPhoneScan) {
        // Typed numbering modes need a start number before any mobile is added.
        if (notifyInfo.getNo_type() != 0) {
            if (StringUtils.isEmpty(getView().getEditText().getText().toString())) {
                getView().showToast("您选择的模式需要先输入起始货号");
                getView().getEditText().requestFocus();
                return;
            }
        }

        if (isPhoneScan) {
            // Scanning needs a saved local record, whose id goes to the scanner as cacheId
            // together with the numbering type and prefix.
            if (sendNotifyRecord == null || !sendNotifyRecord.isSaved()) {
                return;
            }
            Intent intent = new Intent(getView().getBaseActivity(), ScanActivity2.class);
            String huohao = getStoragePrefix();
            intent.putExtra("cacheId", sendNotifyRecord.getBaseId());
            intent.putExtra("num_model", notifyInfo.getNo_type());
            if (notifyInfo.getNo_type() != 0) {
                intent.putExtra("i_Huohao", getView().getEditText().getText().toString());
                intent.putExtra("currentStorageNo", huohao);
                intent.putExtra("draf", hasIdExtra);
            } else {
                intent.putExtra("i_Huohao", "无");
            }
            intent.putExtra("isPhoneCompare", userInfo.getNewold_switch());
            intent.putExtra("isMobileCompare", userInfo.getCuohao_switch());
            // The result comes back to the activity under request code 101.
            getView().getBaseActivity().startActivityForResult(intent, 101);
        } else {
            showPhoneInputDialog();
        }

    }

    public void submitTemplateChange() {
        // Posts the latest queued template change. An empty or missing stack is cleared and
        // nothing is sent.
        if (history == null || history.isEmpty()) {
            clearHistory();
            return;
        }
        HttpRequest.cancelByTag("template/tempChange");
        // pop removes the most recent entry, so queued changes go out newest first.
        Map<String, Object> params = history.pop();
        getView().showLoading("提交中...", false, false);

        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {

            @Override
            public void onSuccessView() {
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
                // Checked after super.onComplete(). When getHistory still reports entries,
                // SendReminderEvent(2, 1) is posted.
                if (getHistory(SendNotifyPresenter2.this) != null && !getHistory(SendNotifyPresenter2.this).isEmpty()) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SendReminderEvent(2, 1));
                }
            }

            @Override
            public void showResult(HttpResult<String> httpResult) {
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
                    if (this.params != null) {
                        JsonReader jsonObject = new JsonReader(httpResult.getData());
                        // The reply must carry tid and content; the title comes from the posted
                        // params. In split modes where the SMS and call ids are equal, editing one
                        // template updates the other as well.
                        if (jsonObject.hasKey("tid") && jsonObject.hasKey("content")) {
                            if (this.params.containsKey("isSms")) { // 短信发送
                                // 如果为短信+语音分开发送模式，修改短信模板时如果语音模板ID为同一模板ID，进行语音模板的同时修改
                                if (((notifyInfo.getSend_type() == 3) || (notifyInfo.getSend_type() == 2 && notifyInfo.getIs_sms() == 1)) && notifyInfo.isSplitTemplate()
                                        && !StringUtils.isEmpty(notifyInfo.getCall_id()) && notifyInfo.getCall_temp() != null
                                        && StringUtils.isEqual(notifyInfo.getCall_id(), notifyInfo.getSms_id())
                                ) {
                                    notifyInfo.setCall_id(jsonObject.getString("tid"));
                                    notifyInfo.getCall_temp().setContent(jsonObject.getString("content"));
                                    notifyInfo.getCall_temp().setNum(jsonObject.getInt("num"));
                                    notifyInfo.getCall_temp().setTitle(this.params.get("title").toString());
                                }
                                notifyInfo.setSms_id(jsonObject.getString("tid"));
                                notifyInfo.getSms_temp().setContent(jsonObject.getString("content"));
                                notifyInfo.getSms_temp().setNum(jsonObject.getInt("num"));
                                notifyInfo.getSms_temp().setTitle(this.params.get("title").toString());

                                refreshTemplateTexts();
                            } else if (this.params.containsKey("isCall")) { // 语音发送
                                // 如果为短信+语音分开发送模式，修改语音模板时如果短信模板ID为同一模板ID，进行短信模板的同时修改
                                if (((notifyInfo.getSend_type() == 3) || (notifyInfo.getSend_type() == 2 && notifyInfo.getIs_sms() == 1)) && notifyInfo.isSplitTemplate()
                                        && !StringUtils.isEmpty(notifyInfo.getCall_id()) && notifyInfo.getCall_temp() != null
                                        && StringUtils.isEqual(notifyInfo.getCall_id(), notifyInfo.getSms_id()) // 语音id与短信id相等时，短信模板修改
                                ) {
                                    notifyInfo.setSms_id(jsonObject.getString("tid"));
                                    notifyInfo.getSms_temp().setContent(jsonObject.getString("content"));
                                    notifyInfo.getSms_temp().setNum(jsonObject.getInt("num"));
                                    notifyInfo.getSms_temp().setTitle(this.params.get("title").toString());
                                }
                                notifyInfo.setCall_id(jsonObject.getString("tid").toString());
                                notifyInfo.getCall_temp().setTitle(this.params.get("title").toString());
                                notifyInfo.getCall_temp().setContent(jsonObject.getString("content"));
                                notifyInfo.getCall_temp().setNum(jsonObject.getInt("num"));

                                refreshTemplateTexts();
                            }
                            getView().hideLoading();
                            getView().showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "修改成功" : httpResult.getMessage());
                        } else {
                            // Any failed or malformed reply clears the rest of the queue, so no
                            // further queued change is sent.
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
        // Asks whether to turn on automatic calls with SMS; confirming only checks switch 0.
        MessageDialog dialog = new MessageDialog(getView().getBaseActivity());
        dialog.show("提示", "是否开启发送短信同时自动发送群呼模式?", "取消", "确定", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object data) {
                getView().getSwitchButton(0).setChecked(true);
            }
        }, null, null);
    }

    /**
     * 打开客户信息修改页面
     */
    public void openCustomerModify(int groupPosition) {
        // Opens the customer editor for an entry with a valid mobile, passing the role fields that
        // are set. The result comes back under request code 23.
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
        getView().getBaseActivity().startActivityForResult(intent, 23);
    }

    /**
     * 按已连接打印机的指令类型打印通知
     */
    public void printNotify(final HttpSendNotifyResult.SendNotify record) {
        // Printing needs the print switch on and a numbered mode.
        if (settings.getOpenPrint() <= 0) {
            return;
        }
        if (notifyInfo.getNo_type() == 0) {
            return;
        }
        final PrintPaperStyle paperStyle = PrintPaperStyle.styleOf(settings.getPaperStyle());
        final int showTime = settings.getShowPrintTime();
        // The printer check and byte building run on the pool; errors are posted to printerHandler
        // so their messages show on that handler's thread.
        printExecutor = ThreadPoolManager.getInstance();
        printExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The manager's command set picks the PrinterCommandType. An unknown set posts
                // PRINTER_COMMAND_ERROR, and a missing or disconnected manager posts CONN_PRINTER.
                if (DeviceConnFactoryManager2.getManagers()[getConnectionId(SendNotifyPresenter2.this)] != null && DeviceConnFactoryManager2.getManagers()[getConnectionId(SendNotifyPresenter2.this)].isConnected()) {
                    if (DeviceConnFactoryManager2.getManagers()[getConnectionId(SendNotifyPresenter2.this)].getCommand() == PrinterCommand.TSC) {
                        callPrintLabel(SendNotifyPresenter2.this, record, paperStyle, showTime == 1, PrinterCommandType.PrinterCommandTypeTSPL);
                    } else if (DeviceConnFactoryManager2.getManagers()[getConnectionId(SendNotifyPresenter2.this)].getCommand() == PrinterCommand.TSC_HANYIN) {
                        callPrintLabel(SendNotifyPresenter2.this, record, paperStyle, showTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_HanYin);
                    } else if (DeviceConnFactoryManager2.getManagers()[getConnectionId(SendNotifyPresenter2.this)].getCommand() == PrinterCommand.CPCL) {
                        callPrintLabel(SendNotifyPresenter2.this, record, paperStyle, showTime == 1, PrinterCommandType.PrinterCommandTypeCPCL);
                    } else if (DeviceConnFactoryManager2.getManagers()[getConnectionId(SendNotifyPresenter2.this)].getCommand() == PrinterCommand.ESC) {
                        callPrintLabel(SendNotifyPresenter2.this, record, paperStyle, showTime == 1, PrinterCommandType.PrinterCommandTypeESCPOS);
                    } else if (DeviceConnFactoryManager2.getManagers()[getConnectionId(SendNotifyPresenter2.this)].getCommand() == PrinterCommand.TSC_QIRUI) {
                        callPrintLabel(SendNotifyPresenter2.this, record, paperStyle, showTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_QiRui);
                    } else if (DeviceConnFactoryManager2.getManagers()[getConnectionId(SendNotifyPresenter2.this)].getCommand() == PrinterCommand.CPCL_QIRUI) {
                        callPrintLabel(SendNotifyPresenter2.this, record, paperStyle, showTime == 1, PrinterCommandType.PrinterCommandTypeCPCL_QiRui);
                    } else {
                        getPrinterHandler(SendNotifyPresenter2.this).obtainMessage(Constant.PRINTER_COMMAND_ERROR).sendToTarget();
                    }
                } else {
                    getPrinterHandler(SendNotifyPresenter2.this).obtainMessage(Constant.CONN_PRINTER).sendToTarget();
                }
            }
        });
    }

    public void pushTemplate(Map<String, Object> params) {
        // Queues a template change for submitTemplateChange, creating the stack on first use.
        if (history == null) {
            history = new Stack<>();
        }
        history.push(params);
    }

    public void showPhoneInputDialog() {
        if (speechHelper == null) {
            speechHelper = SpeechHelper.create(getView().getBaseActivity());
            speechHelper.setTheme(R.style.Loading_Dialog);
        }
        speechHelper.showPicker(new SpeechHelper.PhonePickerListener() {
                          @Override
                          public void onPhoneSelected(String phone) {
                              // A recognised mobile is written into the mobile field, where the
                              // text watcher turns it into an entry.
                              if (PhoneUtils.isMobile(phone)) {
                                  getView().getMobileEditText().setText(phone);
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

    public void mergeSend(HttpSendNotifyResult.SendNotifyInfo bean, boolean isDelDouble, SendBottomDialog2 bottomDialog2) {
        // Asks the server for sms_num and call_num for the list with repeat merging, then opens
        // the send dialog with those counts.
        HttpRequest.cancelByTag("send/mergeNum");
        getView().showLoading("加载中...", false, false);
        Map<String, Object> params = new HashMap<>();
        HttpTemplateResult.Templet smsTemplet = null, callTemplet = null;
        // Template ids follow the same rules as in sendNotify: unsplit call mode sends the call
        // template as the SMS template too, and unsplit send type 3 sends the SMS template as the
        // call template.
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
                    smsTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getCall_id(), bean.getCall_temp(), 0);
                }
            } else {
                if (bean.getSend_type() == 1) {
                    smsTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getSms_id(), bean.getSms_temp(), 0);
                } else if (bean.getSend_type() == 3) {
                    smsTemplet = HttpTemplateResult.Templet.copyTemplet(bean.getSms_id(), bean.getSms_temp(), 0);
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
        // del_repeat follows the repeat toggle.
        params.put("del_repeat", getView().getImageView().isSelected() ? 1 : 0);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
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
                    // A reply missing either count only clears the paused state.
                    if (!jr.has("sms_num") || !jr.has("call_num")) {
                        SendNotifyPresenter2.this.setPaused(false);
                        return;
                    }
                    getBottomDialog(SendNotifyPresenter2.this).setPendingModel(new SendBottomDialog2.ItemNumberModel(bean.getSend_type(),
                            jr.getInt("sms_num"), jr.getInt("call_num")));
                    getBottomDialog(SendNotifyPresenter2.this).setMerged(true);
                    getBottomDialog(SendNotifyPresenter2.this).showSendInfo(bean, isDelDouble);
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
        // Serialization keeps only listid, mobile and ticket_no, plus send_no in numbered modes.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f == null || f.getName() == null)
                    return true;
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
        // Only the first Constant.SEND_MAX_NUM entries are sent, in reverse, so A, B, C is posted
        // as C, B, A.
        List<HttpSendNotifyResult.SendNotify> sends = bean.getList();
        if (sends.size() > Constant.SEND_MAX_NUM) {
            List<HttpSendNotifyResult.SendNotify> temp = new ArrayList<>(sends.subList(0, Constant.SEND_MAX_NUM));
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
        // Reloads the screen after initData: it settles hasIdExtra, the user row and sound, then
        // on its first call restores the local record and either sets up a new record from
        // settings or loads a draft. Later calls only redraw labels and marks.
        hasIdExtra = !isNewRecordPage();
        UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
        // The freshly read row replaces the held one only when both exist and their mobiles match.
        if (userInfo != null && this.userInfo != null && StringUtils.isEqual(userInfo.getMobile(), this.userInfo.getMobile()))
            this.userInfo = userInfo;
        if (this.userInfo.getVoice_switch() == 1) {
            if (soundPlayer == null) {
                soundPlayer = SoundPlayer.getInstance(getView().getActivity());
            }
        } else {
            if (soundPlayer != null) {
                soundPlayer.release();
                soundPlayer = null;
            }
        }
        if (this.userInfo.getMerge_switch() == 1) {
            getView().getMergeSmsOpenView().setText("（去关闭）");
        } else {
            getView().getMergeSmsOpenView().setText("（去开启）");
        }
        if (canRefresh) {
            // True when a local record already existed. Its JSON is then the source, and settings
            // are not applied again.
            boolean isCrashResume = loadOrCreateRecord();
            if (!StringUtils.isEmpty(sendNotifyRecord.getText())) {
                Gson gson = CommonUtils.getLenientGson();
                notifyInfo.copySendNotifyList(gson.fromJson(sendNotifyRecord.getText(), HttpSendNotifyResult.SendNotifyInfo.class));
                int len = notifyInfo.getList().size();
                // A trailing entry without a mobile is dropped before display.
                if (len > 0) {
                    if (StringUtils.isEmpty(notifyInfo.getList().get(len - 1).getMobile()))
                        notifyInfo.getList().remove(len - 1);
                    getView().getRecyclerView().scrollToPosition(notifyInfo.getList().size() - 1);
                }
            }

            ((ListSendNotifyAdapter) adapter.getTypePool().getItemViewBinder(0)).setSendNoMode(notifyInfo.getNo_type());
            markAllMobiles(this.userInfo.getMerge_switch() == 1, null, false);
            adapter.notifyDataSetChanged();

            // A record without a sendId is a new notice.
            if (StringUtils.isEmpty(sendNotifyRecord.getSendId())) {
                SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
                if (!isCrashResume) {
                    // Fresh new record: numbering type from settings, start "0" and send type from
                    // the intent. Then the saved preferences apply: call with failed-to-SMS sets
                    // is_sms 1, and SMS-and-call turns send type 1 into 3, each with its saved
                    // split flag.
                    notifyInfo.setNo_type(settings.getNoType());
                    notifyInfo.setNo_start("0");
                    notifyInfo.setSend_type(getView().getActivity().getIntent().getIntExtra("sendType", 1));
                    resetUi();
                    if (settings != null) {
                        getView().getStorageNoView().setText(settings.getStorageNo());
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
                    // wx_first is forced to "0" for calls and set to "1" only when priority_wx is
                    // 2.
                    if (notifyInfo.getSend_type() == 2) {
                        notifyInfo.setWx_first("0");
                    } else {
                        if (settings != null) {
                            if (settings.getPriority_wx() == 2)
                                notifyInfo.setWx_first("1");
                        }
                    }
                    // loadSettings then sets numbering and templates from settings, replacing the
                    // start of "0".
                    loadSettings();
                }
                if (notifyInfo.getSend_type() == 2) getView().getTitleView().setText("群呼通知");
                else getView().getTitleView().setText("短信通知");
                getView().getEditText().setText(notifyInfo.getNo_start());
                ((LinearLayout) getView().getActivity().findViewById(R.id.ll_storage_no)).setVisibility(View.VISIBLE);
                // With location templates off, the saved template ids are checked with the server
                // now; otherwise the location result supplies the template.
                if (userInfo.getLocatTemp_switch() != 1) {
                    loadTemplateStatus(notifyInfo.getSms_id(), notifyInfo.getCall_id());
                }
            } else {
                getView().getTitleView().setText("草稿箱");
                // A draft without a local record is loaded from the server. The storage row is
                // hidden and placeholder reset to "无", so no prefix is added to its numbers.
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
        canRefresh = false;

    }

    public void confirmSend() {

        // Checks the list and the required templates, then posts the list as a draft (is_draft 1)
        // through sendNotify. handleBack and the tx_time dialog use it.
        if (notifyInfo == null || notifyInfo.getList() == null || notifyInfo.getList().size() == 0) {
            getView().showToast("没有要发送的信息");
            return;
        }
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
        // The list is copied so the removal below does not touch notifyInfo's own list.
        List<HttpSendNotifyResult.SendNotify> realList = new ArrayList<>();
        if (notifyInfo.getList().size() > Constant.SEND_MAX_NUM) {
            //超过2000条时只取前2000条
            realList.addAll(notifyInfo.getList().subList(0, Constant.SEND_MAX_NUM));
        } else {
            realList.addAll(notifyInfo.getList().subList(0, notifyInfo.getList().size()));
        }
        // Repeats are removed only in unnumbered mode with the toggle selected.
        if (notifyInfo.getNo_type() == 0 && getView().getImageView().isSelected()) {
            removeDuplicateMobiles(realList);
        }
        sendNotify(true, realList, "1".equals(notifyInfo.getWx_first()));
    }

    public void handleBack() {
        // Drafts ask whether to keep changes. For a timed draft, keeping posts it again with its
        // timing; for others it saves the draft. Discarding deletes the local record and leaves.
        if (hasIdExtra) {
            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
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
        if (notifyInfo == null || notifyInfo.getList() == null || notifyInfo.getList().size() == 0) {
            getView().getActivity().finish();
            return;
        }
        // New records are saved locally and the screen closes only after the write reports rows;
        // zero rows shows "保存失败".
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

        // Validates like confirmSend. With isShowDialog it opens the send dialog; otherwise it
        // posts a real send at once.
        if (notifyInfo == null || notifyInfo.getList() == null || notifyInfo.getList().size() == 0) {
            getView().showToast("没有要发送的信息");
            return;
        }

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
            // Paused while the dialog is open. Dismissing it unpauses, which applies templet
            // again.
            setPaused(true);

            boolean defaultUnique = getView().getImageView().isSelected();
            // Dialog type: 4 for call with SMS on failure, 3 for call only, 0 for send type 3, 2
            // when wx_first is "1", and 1 otherwise.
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
            bottomDialog.setOnConfirmListener((realList, wxFirst) -> {
                sendChosenMobiles(realList, wxFirst);
            });
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setPaused(false);
                }
            });
            // With merging on, counts are fetched first and mergeSend opens the dialog; otherwise
            // it opens now over a dimmed window.
            if (userInfo.getMerge_switch() == 1) {
                mergeSend(notifyInfo, defaultUnique, bottomDialog);
            } else {
                bottomDialog.showSendInfo(notifyInfo, defaultUnique);
                WindowManager.LayoutParams lay = getView().getActivity().getWindow().getAttributes();
                lay.alpha = 0.5f;
                getView().getActivity().getWindow().setAttributes(lay);
            }
        } else {
            List<HttpSendNotifyResult.SendNotify> realList = new ArrayList<>();
            if (notifyInfo.getList().size() > Constant.SEND_MAX_NUM) {
                realList.addAll(notifyInfo.getList().subList(0, Constant.SEND_MAX_NUM));
            } else {
                realList.addAll(notifyInfo.getList().subList(0, notifyInfo.getList().size()));
            }
            sendNotify(false, realList, "1".equals(notifyInfo.getWx_first()));
        }


    }

    public void releaseResources() {
        // Cancels requests through HttpRequest.cancelAll.
        HttpRequest.cancelAll();

    }

    // 修改手机号
    public void editMobile(final int position) {
        // Opens a mobile edit dialog for one entry. A valid replacement refreshes the last-four
        // number in type 4, marks repeats again and saves; an invalid one shows a toast and
        // returns false.
        if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() > position) {
            ModifyNotifyDialog dialog = new ModifyNotifyDialog(getView().getBaseActivity());
            dialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {
                @Override
                public boolean onModify(String mobile, int noSend, int newPosition, boolean isFromInput) {
                    if (getNotifyInfo(SendNotifyPresenter2.this) == null || getNotifyInfo(SendNotifyPresenter2.this).getList() == null || getNotifyInfo(SendNotifyPresenter2.this).getList().size() <= newPosition) {
                        return true;
                    }
                    if (PhoneUtils.isValidMobile(mobile)) {
                        String lastFour = mobile.substring(mobile.length() - 4);
                        if (getHasIdExtra(SendNotifyPresenter2.this)) {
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
                        markAllMobiles(getUserInfo(SendNotifyPresenter2.this).getMerge_switch() == 1, null, false);
                        getAdapter(SendNotifyPresenter2.this).notifyDataSetChanged();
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


    /**
     * Builds and posts the send request: timing checks, template ids for the mode, the numbering
     * start, draft or timing flags, and the capped, reversed and trimmed list. cancelDraft true
     * posts a draft.
     */
    public void sendNotify(boolean cancelDraft, List<HttpSendNotifyResult.SendNotify> sendNotifyList, final boolean wxFirst) {
        // Only one send runs at a time, tracked by its tag.
        if (!HttpRequest.isIdle("send/sendIndex")) {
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
            // A real timed send must be at least one whole minute ahead. Current minute 1000 and
            // send_timing 60030 seconds give 60030 / 60 = 1000, minus 1000, so 0, which is
            // refused.
            if (notifyInfo.getSend_state() == 3) {//定时
                if (notifyInfo.getSend_timing() > 0) {
                    Calendar calendar = Calendar.getInstance();
                    long currentMin = calendar.getTimeInMillis() / 1000 / 60;
                    long min = notifyInfo.getSend_timing() / 60 - currentMin;
                    if (min < 1) {
                        getView().showToast("不能小于当前时间的1分钟");
                        setPaused(false);
                        return;
                    }
                }
            }
        } else {
            // A draft's tx_time gets the same one-minute check.
            if (notifyInfo.getTx_time() > 0) {
                Calendar calendar = Calendar.getInstance();
                long currentMin = calendar.getTimeInMillis() / 1000 / 60;
                long min = notifyInfo.getTx_time() / 60 - currentMin;
                if (min < 1) {
                    getView().showToast("不能小于当前时间的1分钟");
                    return;
                }
            }
        }


        HttpRequest.cancelByTag("send/sendIndex");
        getView().showLoading(cancelDraft ? "正在保存，请稍等..." : "正在发送，请稍等...", false, false);

        final Map<String, Object> params = new HashMap<>();
        // Drafts include their intent id.
        if (hasIdExtra) {
            params.put("id", getView().getBaseActivity().getIntent().getStringExtra("id"));
        }

        final int sendType = notifyInfo.getSend_type();
        // Template params per mode. Unsplit call mode with SMS sends the call id as sms_temp, and
        // unsplit send type 3 sends the SMS id as call_temp.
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

        params.put("no_type", notifyInfo.getNo_type());
        // no_start is the first non-empty send number in the list, or "" when there is none or the
        // type is 0.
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


        // Drafts send tx_time and real sends send send_timing only when timed, both as formatted
        // minutes.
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

        // wx_first is 1 or 0, following wxFirst.
        params.put("wx_first", wxFirst ? 1 : 0);
        final HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null && !getView().getBaseActivity().isFinishing()) {
                    getView().dismissLoading();
                    getView().showToast("发送取消");
                }

                setPaused(false);
            }

            @Override
            public void showError(int code, String msg) {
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
                // A reply that needs verification stops here with the real-name dialog.
                if (result != null && result.isNeedVerify()) {
                    getView().dismissLoading();
                    AuthLauncher.showRealNameDialog(getView().getActivity(), result.getMessage());
                } else if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    if (this.params != null) {
                        SettingLitepal baseSetting = LitePal.findFirst(SettingLitepal.class);
                        // After a successful new-record send, the choices made are stored as the
                        // next defaults. setToDefault is used for false or empty values because
                        // LitePal's update skips fields that hold default values.
                        if (baseSetting != null && !getHasIdExtra(SendNotifyPresenter2.this)) {
                            SpHelper.getOrCreate(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
                                    .putInt3(AppConstants.KEY_SEND_TYPE, sendType);

                            //发送方式
                            if (getNotifyInfo(SendNotifyPresenter2.this).getSend_type() == 2) {

                                if (getNotifyInfo(SendNotifyPresenter2.this).getIs_sms() == 1) {
                                    baseSetting.setCallFailSms(true);
                                } else {
                                    baseSetting.setCallFailSms(false);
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
                            if (!getHasIdExtra(SendNotifyPresenter2.this)) {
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
                                        // The stored start is the last entry's number with the
                                        // settings and entry storage prefixes removed; "15-000123"
                                        // with "15-" becomes "000123".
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

                                if (StringUtils.isEmpty(baseSetting.getSendNo())) {
                                    baseSetting.setToDefault("sendNo");
                                }
                            }

                            Gson gson = CommonUtils.getLenientGson();
                            HttpTemplateResult.Templet templet;
                            // Templates are stored as JSON. In unshared mode the one template is
                            // saved for both channels with its type switched.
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
                                            templet.setType(2);
                                            baseSetting.setCallTemp(gson.toJson(templet));
                                        }
                                    }
                                }
                            }

                            baseSetting.update(baseSetting.getBaseId());
                        }

                        // The posted send_all JSON is posted on EventBus to the main screen.
                        if (this.params.containsKey("send_all")) {
                            EventBus.getDefault().post(new PostMainEvent(MainActivity.REFRESH_POST_WHAT, this.params.get("send_all")));
                        }
                    }

                    // The local record is deleted once the server accepted the send.
                    deleteSavedNotify(false);
                    getView().dismissLoading();
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "发送成功" : result.getMessage());
                    boolean nacToSendRecordAfterSend = getView().getBaseActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
                            .getBoolean("kKeyNacToSendRecordAfterSend", true);
                    // Drafts and timed sends go to the draft box, or return to it for an existing
                    // draft. Immediate sends go to the send records, or, with that preference off
                    // on a new record, the screen clears and reloads itself.
                    if (this.params != null && this.params.containsKey("is_draft") && this.params.get("is_draft") instanceof Integer && Integer.valueOf(this.params.get("is_draft").toString()) == 1) {

                        Intent intent = getView().getBaseActivity().getIntent();
                        if (getHasIdExtra(SendNotifyPresenter2.this)) {
                            intent.putExtra("type", DraftBoxActivity.TYPE_DRAFT);
                            getView().getBaseActivity().setResult(Activity.RESULT_OK, intent);
                        } else {
                            Intent intent2 = new Intent(getView().getBaseActivity(), DraftBoxActivity.class);
                            intent2.putExtra("type", DraftBoxActivity.TYPE_DRAFT);
                            getView().getBaseActivity().startActivity(intent2);
                        }
                        getView().getBaseActivity().finish();
                    } else {
                        if (this.params != null && this.params.containsKey("send_timing")) {
                            //定时发送
                            Intent intent = getView().getBaseActivity().getIntent();
                            if (getHasIdExtra(SendNotifyPresenter2.this)) {
                                intent.putExtra("type", DraftBoxActivity.TYPE_TIMING);
                                getView().getBaseActivity().setResult(Activity.RESULT_OK, intent);
                            } else {
                                Intent intent2 = new Intent(getView().getBaseActivity(), DraftBoxActivity.class);
                                intent2.putExtra("type", DraftBoxActivity.TYPE_TIMING);
                                getView().getBaseActivity().startActivity(intent2);
                            }
                            getView().getBaseActivity().finish();
                        } else {
                            if (getHasIdExtra(SendNotifyPresenter2.this)) {
                                Intent intent = getView().getBaseActivity().getIntent();
                                if (nacToSendRecordAfterSend) {
                                    // Together with RESULT_OK, the caller sees TYPE_DELAYED_REFRESH
                                    // for this case and TYPE_REFRESH_ALL when record navigation is
                                    // off.
                                    intent.putExtra("type", DraftBoxActivity.TYPE_DELAYED_REFRESH);
                                    getView().getBaseActivity().setResult(Activity.RESULT_OK, intent);
                                    //回到发信记录
                                    Intent recordIntent = new Intent(getView().getBaseActivity(), SendRecordActivity2.class);
                                    recordIntent.putExtra("day", 0);
                                    getView().getBaseActivity().startActivity(recordIntent);
                                    getView().getBaseActivity().finish();
                                } else {
                                    intent.putExtra("type", DraftBoxActivity.TYPE_REFRESH_ALL);
                                    getView().getBaseActivity().setResult(Activity.RESULT_OK, getView().getBaseActivity().getIntent());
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
                                    // Clearing, allowing a refresh and reloading in this order
                                    // makes refreshData set up the next record from scratch.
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

        // Same trimming as mergeSend; the rule reads notifyInfo's numbering type when the list is
        // serialized.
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
        // defaultCode goes out as latitude and endNo as longitude.
        params.put("latitude", defaultCode);
        params.put("longitude", endNo);

        if (sendNotifyList.size() > Constant.SEND_MAX_NUM) {
            ArrayList<HttpSendNotifyResult.SendNotify> sends = new ArrayList<>(sendNotifyList.subList(0, Constant.SEND_MAX_NUM));
            Collections.reverse(sends);
            params.put("send_all", baseGson.toJson(sends));
        } else {
            ArrayList<HttpSendNotifyResult.SendNotify> sends = new ArrayList<>(sendNotifyList);
            Collections.reverse(sends);
            params.put("send_all", baseGson.toJson(sends));
        }

        params.put("is_new_sms_gateway", 1);
        // 传入is_check_auth值为 1
        params.put("is_check_auth", 1);
        subscriber.setParams(params);
        // The tag must match the one used by isIdle and cancelByTag above. The lifecycle ties the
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


    public void setPaused(boolean paused) {
        // Leaving the paused state applies templet again through applyTemplet.
        if (isPaused && !paused) {
            // 只有在之前是暂停状态且现在不暂停时才刷新
            applyTemplet();
        }
        this.isPaused = paused;
    }

    public void setNoType(int type) {
        // Changes the numbering type: saves it for new records, with printer buttons hidden for
        // type 0, updates the number field, then renumbers.
        if (notifyInfo.getNo_type() != type) {
            notifyInfo.setNo_type(type);
            if (hasIdExtra == false) {
                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                settingLitepal.setNoType(type);
                settingLitepal.update(settingLitepal.getBaseId());
                settingLitepal.save();
                // 根据货号模式显示或隐藏按钮
                if (settingLitepal.getNoType() == 0) {
                    getView().getButton().setVisibility(View.GONE);
                    getView().getSecondPrinterButton().setVisibility(View.GONE);
                } else {
                    getView().getButton().setVisibility(View.VISIBLE);
                    getView().getSecondPrinterButton().setVisibility(View.VISIBLE);
                }
            }
            onTemplateSelected(type);
            if (notifyInfo.getList() != null && notifyInfo.getList().size() != 0) {
                // Renumbering starts from no_start (mode 0) when moving to type 0 or when the
                // first entry has no number, as after a stay in type 0; otherwise it starts from
                // the existing numbers (mode 2).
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
                ((ListSendNotifyAdapter) adapter.getTypePool().getItemViewBinder(0)).setSendNoMode(notifyInfo.getNo_type());
            }
        }
    }

    public void saveNotifyAsync(UpdateOrDeleteCallback... callbacks) {
        // 根据列表是否为空切换显示
        if (adapter != null && adapter.getItemCount() > 0) {
            if (getView().getContainer().getVisibility() != View.VISIBLE) {
                getView().getContainer().setVisibility(View.VISIBLE);
            }
            if (getView().getEmptyContainer().getVisibility() != View.GONE) {
                getView().getEmptyContainer().setVisibility(View.GONE);
            }
        } else {
            if (getView().getEmptyContainer().getVisibility() != View.VISIBLE) {
                getView().getEmptyContainer().setVisibility(View.VISIBLE);
            }
            if (getView().getContainer().getVisibility() != View.GONE) {
                getView().getContainer().setVisibility(View.GONE);
            }
        }
        if (notifyInfo != null && sendNotifyRecord != null) {
            Gson gson = CommonUtils.getLenientGson();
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


    public void showModifySendNo(int position) {
        // Edits a send number. Drafts use ModifyNotifyDialog on the whole number, and new records
        // use ModifyNotifyDialog2 with the prefix and middle part apart. Type 0 has no numbers to
        // edit.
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
                        if (notifyInfo == null
                                || notifyInfo.getList() == null
                                || notifyInfo.getList().size() <= index) {
                            return true;
                        }
                        // Batch change from index onwards: the entry's prefix is split off when
                        // present, then each entry gets prefix plus a running value advanced by
                        // formatSerial. "15-000200" at index 2 numbers entries 2, 3 and so on from
                        // "000200".
                        if (isAllChange) {
                            if (notifyInfo.getNo_type() == 4) {
                                getView().showMessage("货号模式为手机后四位时，不允许批量修改");

                            } else {
                                StringBuilder stringBuilder = new StringBuilder();
                                String prefix = notifyInfo.getList().get(index).getStorageNo();
                                String suffix = sendNo;
                                if (!StringUtils.isEmpty(prefix)) {
                                    if (suffix.contains(prefix)) {
                                        suffix = suffix.replace(prefix, "");
                                        stringBuilder.append(suffix);
                                    } else {
                                        // If the number does not contain the entry's prefix, no
                                        // prefix is used.
                                        stringBuilder.append(suffix);
                                        prefix = "";
                                    }
                                } else {
                                    stringBuilder.append(suffix);
                                }
                                int count = notifyInfo.getList().size();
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
                                    // The field keeps the last 9 characters.
                                    if (str.length() > 9) {
                                        getView().getEditText().setText(str.substring(str.length() - (9), str.length()));
                                    } else {
                                        getView().getEditText().setText(str);
                                    }
                                }
                                adapter.notifyItemRangeChanged(index, notifyInfo.getList().size() - index);
                            }
                        } else {
                            notifyInfo.getList().get(index).setSend_no(sendNo);
                            adapter.notifyItemChanged(index);
                            // Editing the last entry also moves the number field on from it.
                            if (index == notifyInfo.getList().size() - 1
                                    && notifyInfo.getNo_type() != 4) {
                                String storageNo = notifyInfo.getList().get(index).getStorageNo();
                                if (!StringUtils.isEmpty(storageNo)) {
                                    String present = SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, sendNo.replace(storageNo, ""));
                                    if (present.length() > 9) {
                                        getView().getEditText().setText(present.substring(present.length() - (9), present.length()));
                                    } else {
                                        getView().getEditText().setText(present);
                                    }
                                } else {
                                    String present = SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, sendNo);
                                    if (present.length() > 9) {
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


                        if (isAllChange) {
                            // Type 4 batch: the prefix changes but each number stays the mobile's
                            // last four digits, and the prefix is saved as the storage number.
                            if (notifyInfo.getNo_type() == 4) {
                                int count = notifyInfo.getList().size();
                                for (int i = index; i < count; i++) {
                                    String mobile = notifyInfo.getList().get(i).getMobile();
                                    String strano = mobile.substring(mobile.length() - 4, mobile.length());
                                    notifyInfo.getList().get(i).setSend_no(prefix + strano);
                                    notifyInfo.getList().get(i).setStorageNo(prefix);
                                    notifyInfo.getList().get(i).setStrano(strano);

                                    // 更新传递变量:
                                    if (builder.length() > 0) {
                                        builder.delete(0, builder.length());
                                    }
                                    String send_no = notifyInfo.getList().get(i).getStrano();
                                    builder.append(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, send_no));
                                }
                                settingLitepal.setStorageNo(prefix);
                                settingLitepal.update(settingLitepal.getBaseId());

                                setStorageNo(settingLitepal.getStorageNo());
                                getView().getStorageNoView().setText(TextUtils.isEmpty(settingLitepal.getStorageNo()) ? "无" : settingLitepal.getStorageNo());
                                adapter.notifyItemRangeChanged(index, notifyInfo.getList().size() - index);
                            } else {
                                // Other types renumber from mid. The field keeps the last 6
                                // characters, and the prefix becomes the storage number.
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

                                setStorageNo(settingLitepal.getStorageNo());
                                getView().getStorageNoView().setText(TextUtils.isEmpty(settingLitepal.getStorageNo()) ? "无" : settingLitepal.getStorageNo());
                                adapter.notifyItemRangeChanged(index, notifyInfo.getList().size() - index);
                            }

                        } else {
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

                // The dialog gets the prefix and the middle part: strano, or else the send number
                // with the prefix removed.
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

    public void normalizeSendNos(UpdateOrDeleteCallback... callbacks) {
        // Like saveNotifyAsync, but each send number is rewritten first: defaultPrefix is removed
        // and placeholder put in front unless already contained. defaultPrefix "无", placeholder
        // "15-" and "000123" give "15-000123".
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // 根据列表是否为空切换显示
        if (adapter != null && adapter.getItemCount() > 0) {
            if (getView().getContainer().getVisibility() != View.VISIBLE) {
                getView().getContainer().setVisibility(View.VISIBLE);
            }
            if (getView().getEmptyContainer().getVisibility() != View.GONE) {
                getView().getEmptyContainer().setVisibility(View.GONE);
            }
        } else {
            if (getView().getEmptyContainer().getVisibility() != View.VISIBLE) {
                getView().getEmptyContainer().setVisibility(View.VISIBLE);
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

    public void showModifyTicketNo(int position) {
        // Edits one ticket number. Non-empty input must be between Constant.TICKET_NO_MIN_LEN and
        // TICKET_NO_MAX_LEN characters long and not used by another entry; empty input clears it.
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
                    if (!StringUtils.isEmpty(sendNo)) {
                        if (sendNo.length() < Constant.TICKET_NO_MIN_LEN || sendNo.length() > Constant.TICKET_NO_MAX_LEN) {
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
        // Nothing is asked when both ids are empty.
        if (TextUtils.isEmpty(smsTempId) && TextUtils.isEmpty(callTempId)) {
            return;
        }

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
                if (result == null || !result.isSuccessfully() || StringUtils.isEmpty(result.getData())) {
                    return;
                }

                try {
                    JsonReader jsonObject = new JsonReader(result.getData());
                    // A flag of 0 means the template is not enabled. refreshInputView runs only
                    // after the save completes, so the cleared rows are drawn from the saved
                    // state.
                    if (jsonObject.has("sms_state") && jsonObject.has("call_state")) {
                        boolean smsState = jsonObject.getInt("sms_state") != 0;
                        boolean callState = jsonObject.getInt("call_state") != 0;
                        // 短信模板未启用时清除短信模板选择
                        if (!smsState) { notifyInfo.setSms_id(null); notifyInfo.setSms_temp(null); }
                        // 语音模板未启用时清除语音模板选择
                        if (!callState) { notifyInfo.setCall_id(null); notifyInfo.setCall_temp(null); }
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

    public void initPrinterConnection() {
        // settings loaded here are also read by printNotify.
        settings = LitePal.findFirst(SettingLitepal.class);

        // Type 0 never prints, so both printer buttons are hidden.
        if (settings.getNoType() == 0) {
            getView().getButton().setVisibility(View.GONE);
            getView().getSecondPrinterButton().setVisibility(View.GONE);
            return;
        }
        //没有开启打印
        if (settings.getOpenPrint() <= 0) {
            reconnectDevice();
            if (printExecutor != null) {
                printExecutor.shutdown();
            }
        } else if (BluetoothEnabler.isEnabled()) {//蓝牙开关开着
            deviceName = settings.getDeviceName();
            bluetoothMac = settings.getMacAddress();
            // reconnectDevice runs before the Builder registers a new manager under connectionId.
            // The background task then connects the entry at getConnectionId, so that entry must
            // already exist when the task runs.
            reconnectDevice();
            //再次链接
            new DeviceConnFactoryManager2.Builder()
                .setId(connectionId)
                .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                .setMacAddress(bluetoothMac)
                .setName(deviceName).build();

            String message = "onActivityResult: 连接蓝牙" + connectionId;
            printExecutor = ThreadPoolManager.getInstance();
            printExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceConnFactoryManager2[] deviceConnFactoryManagers = DeviceConnFactoryManager2.getDeviceConnFactoryManagers();
                    deviceConnFactoryManagers[getConnectionId(SendNotifyPresenter2.this)].connect();
                }
            });
        }
    }

    public void clearNotifyList() {
        // Asks before clearing; the list is checked again on confirm and saved after.
        if(notifyInfo != null){
            if(notifyInfo.getList() != null && notifyInfo.getList().size() > 0){
                new MessageDialog(getView().getBaseActivity()).showDialog("清空列表", "点击清空则会清除列表", "取消", "清空", new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object param) {
                        if(getNotifyInfo(SendNotifyPresenter2.this) != null && getNotifyInfo(SendNotifyPresenter2.this).getList() != null && getNotifyInfo(SendNotifyPresenter2.this).getList().size() > 0){
                            clearNotifyListOf(SendNotifyPresenter2.this);
                            saveNotifyAsync();
                        }
                    }
                }, null, null);
            }
        }
    }

    public void setStorageNo(String text){
        // Empty input stores "无", so placeholder is never empty.
        if(TextUtils.isEmpty(text)){
            this.placeholder = "无";
        }else{
            this.placeholder = text;
        }
    }

    //按时发送弹窗
    public void showTimingDialog(){
        // Opens the timing dialog with the current send_timing when send_state is 3, else 0; at
        // least one entry is needed.
        if(notifyInfo == null){
            return;
        }
        if(notifyInfo.getList() == null || notifyInfo.getList().size() == 0){
            getView().showToast("请至少录入一个手机号");
            return;
        }

        DraftBoxTimingDialog2 bottomTimingDialog = new DraftBoxTimingDialog2(getView().getBaseActivity());
        long time = 0;
        if(notifyInfo.getSend_state() == 3){
            time = notifyInfo.getSend_timing();
        }
        bottomTimingDialog.showWithTiming(time);
    }

    public void clearHistory(){
        // Drops all queued changes; pushTemplate creates the stack again.
        if(history != null){
            history.clear();
        }
        history = null;
    }

    public void validateTemplates() {

        // Checks the chosen templates and fetches their details for editing; ids are collected SMS
        // first, then call.
        if(modifyDialog == null){
            modifyDialog = new ModifyTempDialog2(getView().getBaseActivity());
            modifyDialog.setCancelable(false);
            modifyDialog.setCanceledOnTouchOutside(false);
        }
        List<String> codes = new ArrayList<>(2);

        if (notifyInfo.isSplitTemplate()) {
            if (notifyInfo.getSend_type() == 2) {
                //群呼
                if (notifyInfo.getIs_sms() == 1 && (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null)) {
                    getView().showToast("请先选择短信模板");
                    return;
                }
                if (notifyInfo.getIs_sms() == 1) {
                    codes.add(notifyInfo.getSms_id());
                }

                if (StringUtils.isEmpty(notifyInfo.getCall_id()) || notifyInfo.getCall_temp() == null) {
                    getView().showToast("请先选择群呼模板");
                    return;
                }
                codes.add(notifyInfo.getCall_id());
            } else if (notifyInfo.getSend_type() == 3) {
                //短信和群呼
                if (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null) {
                    getView().showToast("请先选择短信模板");
                    return;
                }
                codes.add(notifyInfo.getSms_id());
                if (StringUtils.isEmpty(notifyInfo.getCall_id()) || notifyInfo.getCall_temp() == null) {
                    getView().showToast("请先选择群呼模板");
                    return;
                }
                codes.add(notifyInfo.getCall_id());
            } else if (notifyInfo.getSend_type() == 1) {
                //短信
                if (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null) {
                    getView().showToast("请先选择短信模板");
                    return;
                }
                codes.add(notifyInfo.getSms_id());
            }
        } else {
            if (notifyInfo.getSend_type() == 2) {
                //群呼
                if (StringUtils.isEmpty(notifyInfo.getCall_id()) || notifyInfo.getCall_temp() == null) {
                    getView().showToast("请先选择发送模板");
                    return;
                }
                codes.add(notifyInfo.getCall_id());
                if(notifyInfo.getIs_sms() == 1){
                    // Unshared call mode with SMS puts the call id in both slots, giving "id,id".
                    codes.add(0, notifyInfo.getCall_id());
                }
            } else if (notifyInfo.getSend_type() == 1 || notifyInfo.getSend_type() == 3) {
                if (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null) {
                    getView().showToast("请先选择发送模板");
                    return;
                }
                codes.add(notifyInfo.getSms_id());

            }
        }

        // One id, or a comma-joined pair, goes to fetchTemplateInfo.
        if (codes.size() == 1) {
            fetchTemplateInfo(codes.get(0));
        } else if (codes.size() == 2) {
            fetchTemplateInfo(codes.get(0) + "," + codes.get(1));
        }
    }

    /**
     * 显示相同或不同短信模板的选择popwindow
     */
    public void showSameTemplatePopup() {

        // The popup is built once; later calls only update which button is selected.
        if (sameTemplatePopup == null) {
            sameTemplatePopup = new PopupWindow(getView().getBaseActivity());
            sameTemplatePopup.setWidth(getView().getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getBaseActivity().getResources().getDrawable(R.color.transparent);
                sameTemplatePopup.setBackgroundDrawable(drawable);
            } else {
                sameTemplatePopup.setBackgroundDrawable(null);
            }

            sameTemplatePopup.setOutsideTouchable(true);
            sameTemplatePopup.setFocusable(true);

            View view = LayoutInflater.from(getView().getBaseActivity()).inflate(R.layout.popupwindow_same_template, null, false);
            // Measured without limits so its height can be used to place it above the container.
            view.measure(0, 0);
            sameTemplatePopup.setHeight(view.getMeasuredHeight());

            Button mBtnSameTemplate = view.findViewById(R.id.popupwindow_same_template_btn_same);
            mBtnSameTemplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //相同短信模板
                    applySplitTemplate(false);
                    getSameTemplatePopup(SendNotifyPresenter2.this).dismiss();
                }
            });

            Button mBtnDiffTemplate = view.findViewById(R.id.popupwindow_same_template_btn_diff);
            mBtnDiffTemplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //不同短信模板
                    applySplitTemplate(true);
                    getSameTemplatePopup(SendNotifyPresenter2.this).dismiss();
                }
            });


            //设置相同短信模板按钮的选中情况
            if (notifyInfo.isSplitTemplate()) {
                mBtnSameTemplate.setSelected(false);
                mBtnDiffTemplate.setSelected(true);
            } else {
                mBtnDiffTemplate.setSelected(false);
                mBtnSameTemplate.setSelected(true);
            }

            sameTemplatePopup.setContentView(view);
            sameTemplatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        WindowManager.LayoutParams lp = getView().getBaseActivity().getWindow().getAttributes();
                        lp.alpha = 1.0f;//0.0-1.0
                        getView().getBaseActivity().getWindow().setAttributes(lp);
                    }
                }
            });
        } else {
            Button mBtnSameTemplate = sameTemplatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_same);
            Button mBtnDiffTemplate = sameTemplatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_diff);

            //设置相同短信模板按钮的选中情况
            if (notifyInfo.isSplitTemplate()) {
                mBtnSameTemplate.setSelected(false);
                mBtnDiffTemplate.setSelected(true);
            } else {
                mBtnDiffTemplate.setSelected(false);
                mBtnSameTemplate.setSelected(true);
            }
        }

        // The window dims to 0.5 while the popup shows, and the dismiss listener restores 1.0.
        WindowManager.LayoutParams lp = getView().getBaseActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;//0.0-1.0
        getView().getBaseActivity().getWindow().setAttributes(lp);

        //获取需要在其上方显示的view的位置
        int[] outLocation = new int[2];
        getView().getSameTemplateContainer().getLocationOnScreen(outLocation);

        // Shown above the container by subtracting the popup height from the container's y
        // position.
        int mPopWindowHeight = sameTemplatePopup.getHeight();

        //在指定位置的上方显示
        sameTemplatePopup.showAtLocation(getView().getSameTemplateContainer(), Gravity.NO_GRAVITY, outLocation[0], outLocation[1] - mPopWindowHeight);
    }

    /**
     * 根据是否只删除空单来删除已保存的数据
     *
     * @param deleteWhenEmpty 为true时只在列表为空时删除
     */
    public void deleteSavedNotify(boolean deleteWhenEmpty) {
        // deleteWhenEmpty deletes only a record whose text is empty or contains "list":[] , so a
        // record with entries survives.
        LitePalSupport record = sendNotifyRecord;
        if (record != null && record.isSaved()) {
            if (deleteWhenEmpty) {
                SendNotifyLiteapl sendNotify = LitePal.find(SendNotifyLiteapl.class, sendNotifyRecord.getBaseId());
                if (sendNotify == null) {
                    return;
                }
                if (StringUtils.isEmpty(sendNotify.getText()) || sendNotify.getText().contains("\"list\":[]")) {
                    LitePal.delete(SendNotifyLiteapl.class, sendNotify.getBaseId());
                }
            } else {
                LitePal.delete(SendNotifyLiteapl.class, sendNotifyRecord.getBaseId());
            }
        }
    }

    /**
     * 显示匹配的手机号列表
     */
    public void showMobileListPopup() {

        // Built once with a ListView over mobileList; later calls only notify the adapter.
        if (mobilePopup == null) {
            mobilePopup = new PopupWindow(getView().getBaseActivity());
            mobilePopup.setWidth(getView().getBaseActivity().getResources().getDimensionPixelSize(R.dimen.dp_250));
            mobilePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mobilePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mobilePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getBaseActivity().getResources().getDrawable(R.color.transparent);
                mobilePopup.setBackgroundDrawable(drawable);
            } else {
                mobilePopup.setBackgroundDrawable(null);
            }
            mobilePopup.setOutsideTouchable(true);
            listAdapter = new MobileListAdapter();
            ListView listView = new ListView(getView().getBaseActivity());
            listView.setBackgroundColor(Color.WHITE);
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.setVerticalScrollBarEnabled(false);
            listView.setHorizontalScrollBarEnabled(false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a row writes its mobile into the field, which the text watcher then
                    // handles.
                    if (getMobileList(SendNotifyPresenter2.this) != null && getMobileList(SendNotifyPresenter2.this).size() > position) {
                        String winNumber = ((AllMobileBean) getMobileList(SendNotifyPresenter2.this).get(position)).getMobile();
                        getView().getMobileEditText().setText(winNumber);
                    }
                    //关闭弹窗
                    if (getMatchPopup(SendNotifyPresenter2.this) != null && getMatchPopup(SendNotifyPresenter2.this).isShowing()) {
                        getMatchPopup(SendNotifyPresenter2.this).dismiss();
                    }
                }
            });
            listView.setAdapter(listAdapter);
            mobilePopup.setContentView(listView);
        } else {
            listAdapter.notifyDataSetChanged();
        }

        if (getView().getBaseActivity() != null) {
            // Without window focus the show is posted to the decor view and runs later.
            if (getView().getBaseActivity().hasWindowFocus()) {
                mobilePopup.showAsDropDown(getView().getMobileEditText(), 0, 0);
            } else {
                View view = getView().getBaseActivity().getWindow().getDecorView();
                if(view != null){
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            getMatchPopup(SendNotifyPresenter2.this).showAsDropDown(getView().getMobileEditText(), 0, 0);
                        }
                    });
                }
            }
        }
    }

    public void deleteNotify(final int position) {
        // Asks before deleting and passes the position as the dialog data. On confirm the entry is
        // removed, repeats are marked again and, if it was the last entry, the number field moves
        // back to the new last entry.
        if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() > position) {
            HttpSendNotifyResult.SendNotify notify = notifyInfo.getList().get(position);
            MessageDialog messageDialog = new MessageDialog(getView().getBaseActivity());
            StringBuilder sb = new StringBuilder();
            if (!StringUtils.isEmpty(notify.getSend_no())) {
                sb.append("货号为[" + notify.getSend_no() + "]");
            }
            if (!StringUtils.isEmpty(notify.getMobile())) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append("手机号为[" + notify.getMobile() + "]");
            }
            messageDialog.showDialog("提示", "确定删除" + sb.toString(), "取消", "删除", new MessageDialog.ConfirmCallback() {
                @Override
                public void onConfirm(Object o) {
                    if (o != null && o instanceof Integer) {
                        int p = Integer.valueOf(o.toString());
                        getNotifyInfo(SendNotifyPresenter2.this).removeSendNotify(p);
                        markAllMobiles(getUserInfo(SendNotifyPresenter2.this).getMerge_switch() == 1,null, false);
                        getAdapter(SendNotifyPresenter2.this).notifyDataSetChanged();
                        //删除的是最后一项时重设货号
                        if (getNotifyInfo(SendNotifyPresenter2.this).getNo_type() != 0 && getNotifyInfo(SendNotifyPresenter2.this).getList().size() > 0
                                && getNotifyInfo(SendNotifyPresenter2.this).getList().size() == p) {
                            // size == p means the removed entry was the last one: 5 entries,
                            // delete index 4, size 4, so entry 3 drives the field.
                            if (getNotifyInfo(SendNotifyPresenter2.this).getNo_type() == 4) {
                                //以手机后四位作货号
                                getView().getEditText().setText("手机后四位");
                                getView().getEditText().setFocusable(false);
                                getView().getEditText().setFocusableInTouchMode(false);
                            } else {
                                if (getHasIdExtra(SendNotifyPresenter2.this)) {
                                    String send_no = getNotifyInfo(SendNotifyPresenter2.this).getList().get(p - 1).getSend_no();
                                    getView().getEditText().setText(SerialNumber.formatSerial(getNotifyInfo(SendNotifyPresenter2.this).getNo_type(), 9, send_no));
                                } else {
                                    String send_no = getNotifyInfo(SendNotifyPresenter2.this).getList().get(p - 1).getSend_no();
                                    String storageNo = getNotifyInfo(SendNotifyPresenter2.this).getList().get(p - 1).getStorageNo();
                                    if (!StringUtils.isEmpty(storageNo)) {
                                        getView().getEditText().setText(SerialNumber.formatSerial(getNotifyInfo(SendNotifyPresenter2.this).getNo_type(), 9, send_no.replace(storageNo, "")));
                                    } else {
                                        getView().getEditText().setText(SerialNumber.formatSerial(getNotifyInfo(SendNotifyPresenter2.this).getNo_type(), 9, send_no));
                                    }
                                }
                                getView().getEditText().setFocusableInTouchMode(true);
                                getView().getEditText().setFocusable(true);
                            }
                        }
                        saveNotifyAsync();
                    }
                }
            }, null, position);
        }
    }

    /**
     * 显示 设置菜单 PopupWindow
     */
    public void showSettingPopup(View view) {
        // Built once; its items clear the list, open a tutorial page, import numbers and open
        // settings.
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

            View popupView = LayoutInflater.from(getView().getBaseActivity()).inflate(R.layout.popularwindow_sendnotify_setting, null, false);

            //清空列表
            popupView.findViewById(R.id.popupwindow_sendnotify_setting_tv_clear).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getSettingPopup(SendNotifyPresenter2.this).dismiss();
                            clearNotifyList();
                        }
                    });
            popupView.findViewById(R.id.popupwindow_sendnotify_setting_tv_number_video)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getSettingPopup(SendNotifyPresenter2.this).dismiss();
                            Intent intent = new Intent(getView().getBaseActivity(), WebUrlActivity.class);
                            intent.putExtra("url", String.format(
                                    "https://video.example/Public/operationVideo/detial.html?id=%d", 14));
                            getView().getBaseActivity().startActivity(intent);
                        }
                    });
            //导入手机号码
            popupView.findViewById(R.id.popupwindow_sendnotify_setting_tv_importPhone)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImportPhoneDialog importPhoneDialog = new ImportPhoneDialog(getView().getBaseActivity());
                            importPhoneDialog.setOnReturnPhonesListener(new ImportPhoneDialog.PhonesReturnListener() {
                                @Override
                                public void onPhonesReturned(String phones) {
                                    addPhoneNumbers(phones);
                                }
                            });
                            importPhoneDialog.show();
                            getSettingPopup(SendNotifyPresenter2.this).dismiss();
                        }
                    });

            //设置
            popupView.findViewById(R.id.popupwindow_sendnotify_setting_tv_setting).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent settingIntent = new Intent(getView().getBaseActivity(), SettingActivity.class);
                            settingIntent.putExtra("setting", 18);
                            settingIntent.putExtra("type", 1);
                            settingIntent.putExtra("is_use_voice", true);
                            // The result returns to the activity's onActivityResult.
                            getView().getBaseActivity().startActivityForResult(settingIntent, SendNotifyActivity.REQUEST_LOCATION);
                            getView().getBaseActivity().overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                            getSettingPopup(SendNotifyPresenter2.this).dismiss();
                        }
                    });
            settingPopup.setContentView(popupView);
            settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        WindowManager.LayoutParams lp = getView().getBaseActivity().getWindow().getAttributes();
                        lp.alpha = 1.0f;//0.0-1.0
                        getView().getBaseActivity().getWindow().setAttributes(lp);
                    }
                }
            });
        }

        WindowManager.LayoutParams lp = getView().getBaseActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;//0.0-1.0
        getView().getBaseActivity().getWindow().setAttributes(lp);
        settingPopup.showAsDropDown(view, 0, 0);
    }

    /**
     * 连接打印机
     *
     * @param data 选中的蓝牙设备，可为null
     */
    public void reconnectPrinter(Intent data) {
        // Like initPrinterConnection, but a device picked in data replaces the stored one; a
        // missing name or address falls back to settings.
        settings = LitePal.findFirst(SettingLitepal.class);

        //没有开启打印
        if (settings.getOpenPrint() <= 0) {
            reconnectDevice();
            if(printExecutor != null){
                printExecutor.shutdown();
            }
        } else {
            if (BluetoothEnabler.isEnabled()) {//蓝牙开关开着
                if (data != null) {
                    bluetoothMac = data.getStringExtra("address");
                    deviceName = data.getStringExtra("name");
                }
                if (TextUtils.isEmpty(bluetoothMac) || TextUtils.isEmpty(deviceName)) {
                    bluetoothMac = settings.getMacAddress();
                    deviceName = settings.getDeviceName();
                }
                reconnectDevice();
                //再次链接
                new DeviceConnFactoryManager2.Builder()
                    .setId(connectionId)
                    .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                    .setMacAddress(bluetoothMac)
                    .setName(deviceName).build();

                String message = "onActivityResult: 连接蓝牙" + connectionId;

                printExecutor = ThreadPoolManager.getInstance();
                printExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceConnFactoryManager2[] deviceConnFactoryManagers = DeviceConnFactoryManager2.getDeviceConnFactoryManagers();
                        deviceConnFactoryManagers[getConnectionId(SendNotifyPresenter2.this)].connect();
                    }
                });

            }
        }
    }
    //去掉列表中重复的手机号
    public void removeDuplicateMobiles(List<HttpSendNotifyResult.SendNotify> list){
        // Works only on the given list. Valid mobiles are sorted by number, and for each adjacent
        // equal pair the first is removed, leaving one entry per number.
        int size = list.size();
        Map<Integer,HttpSendNotifyResult.SendNotify> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String mobile = list.get(i).getMobile();
            if (PhoneUtils.isMobile(mobile)) {
                map.put(i,list.get(i));
            }
        }
        if(map.size()>0){
            List<Map.Entry<Integer,HttpSendNotifyResult.SendNotify>> entries = new ArrayList<>(map.entrySet());
            Collections.sort(entries, new Comparator<Map.Entry<Integer,HttpSendNotifyResult.SendNotify>>() {
                @Override
                public int compare(Map.Entry<Integer,HttpSendNotifyResult.SendNotify> o1, Map.Entry<Integer,HttpSendNotifyResult.SendNotify> o2) {
                    return o1.getValue().getMobile().compareTo(o2.getValue().getMobile());
                }
            });

            for (int i = 0; i < entries.size() - 1; i++) {
                HttpSendNotifyResult.SendNotify t1 = entries.get(i).getValue();
                HttpSendNotifyResult.SendNotify t2  = entries.get(i + 1).getValue();
                String str1 = t1.getMobile();
                String str2 = t2.getMobile();
                if (StringUtils.isEqual(str1, str2)) {
                    list.remove(t1);
                }
            }
        }
    }

    public void showStorageNoDialog(){
        // Preselects placeholder; confirming stores the text in settings and in placeholder.
        SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
        if(storageDialog==null){
            storageDialog = new StorageNoDialog(getMvpView().getActivity());
        }
        String storageNo = settings.getStorageNo();
        storageDialog.selectStorageNo(StringUtils.isEmpty(placeholder)? "无":placeholder);
        storageDialog.setOnConfirmListener(new StorageNoDialog.ConfirmListener() {
            @Override
            public void onConfirm(String text) {
                settings.setStorageNo(text);
                settings.update(settings.getBaseId());

                getMvpView().getStorageNoView().setText(text);
                setStorageNo(text);
                storageDialog.dismiss();
            }
        });
    }

    /**
     * 查询条件并加载存档
     * @return 是否已存在存档
     */
    public boolean loadOrCreateRecord(){
        if(sendNotifyRecord !=null && sendNotifyRecord.isSaved()){
            //已保存过则按id重新查询最新数据
            sendNotifyRecord = LitePal.where("id=?", "" + sendNotifyRecord.getBaseId()).findLast(SendNotifyLiteapl.class);
        }else{
            //查询数据库中已有的存档
            if(hasIdExtra) {
                // A draft's record is found by user mobile and send id; a new record's by user
                // mobile, send type and an empty send id.
                String id = getMvpView().getActivity().getIntent().getStringExtra("id");
                sendNotifyRecord = LitePal.where("userId=? and sendId=?", userInfo.getMobile(), id).findLast(SendNotifyLiteapl.class);
            }else{
                int sendType = getMvpView().getActivity().getIntent().getIntExtra("sendType", 1);
                sendNotifyRecord = LitePal.where("userId=? and sendType=? and (sendId is null or length(trim(sendId))=0)", userInfo.getMobile(), "" + sendType).findLast(SendNotifyLiteapl.class);
            }
        }
        //如果没有存档则创建一个
        if(sendNotifyRecord ==null || !sendNotifyRecord.isSaved()){
            // A new record is saved asynchronously and the method reports false, so refreshData
            // sets it up from settings.
            sendNotifyRecord = new SendNotifyLiteapl();
            sendNotifyRecord.setUserId(userInfo.getMobile());
            if(hasIdExtra){
                String id = getMvpView().getActivity().getIntent().getStringExtra("id");
                sendNotifyRecord.setSendId(id);
            }else{
                int sendType = getMvpView().getActivity().getIntent().getIntExtra("sendType", 1);
                sendNotifyRecord.setSendType(sendType);
            }
            sendNotifyRecord.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {

                }
            });
            return false;
        }else{
            return true;
        }
    }

    /**
     * 显示定时设置对话框
     * @param state                 对话框类型，0 或 1，其他按 2 处理
     * */
    public void showTimingDialog(final int state) {

        // State 0 sets send_state 3 and send_timing. State 1 with a positive time stores tx_time
        // and saves the draft through confirmSend; a time of zero clears tx_time.
        TimingSendDialog dialog = new TimingSendDialog(getMvpView().getActivity());
        dialog.setOnSettingTimeListener(new TimingSendDialog.OnSettingTimeListener() {
            @Override
            public void onSettingTime(long time, int state) {
                if (state == 0){
                    notifyInfo.setSend_state(3);
                    notifyInfo.setSend_timing(time);//设置定时时间

                    updateCountLabels();
                    saveNotifyAsync();

                } else if (state == 1) {
                    if(time>0){
                        notifyInfo.setTx_time(time);
                        confirmSend();
                    }else{
                        notifyInfo.setTx_time(0);
                    }
                }

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //使用完成后关闭背景阴暗
                if(getMvpView()!=null) {
                    WindowManager.LayoutParams lp = getMvpView().getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getMvpView().getActivity().getWindow().setAttributes(lp);
                }
            }
        });

        if (state == 0) {
            long timing_stamp = 0;
            if (notifyInfo.getSend_state() == 3) {
                timing_stamp = notifyInfo.getSend_timing();
            }
            dialog.showWithTime(timing_stamp, state);
        }else if(state==1){
            long timing_stamp = 0;
            if (notifyInfo.getTx_time() > 0) {
                timing_stamp = notifyInfo.getTx_time();
            }
            dialog.showWithTime(timing_stamp, state);
        }else{
            dialog.showWithTime(0, 2);
        }
        //后面的背景变阴暗点
        WindowManager.LayoutParams lp = getMvpView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getMvpView().getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the views and data are torn down.
        getMvpView().getMobileEditText().setOnFocusChangeListener(null);
        getMvpView().getMobileEditText().removeTextChangedListener(textWatcher);
        textWatcher = null;

        if(locationClient !=null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }

        // New records keep the last numbering type in settings.
        if(!hasIdExtra) {
            SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
            settings.setNoType(notifyInfo.getNo_type());
            settings.update(settings.getBaseId());
            settings.save();
        }
        if(voiceHelper!=null) {
            voiceHelper.release();
            voiceHelper = null;
        }
        if(settingPopup!=null){
            if(settingPopup.isShowing()){
                settingPopup.dismiss();
            }
            settingPopup.setContentView(null);
            settingPopup = null;
        }
        clearHistory();
        if(mobilePopup!=null){
            if(mobilePopup.isShowing()){
                mobilePopup.dismiss();
            }
            mobilePopup.setContentView(null);
            mobilePopup = null;
        }
        if(sameTemplatePopup!=null){
            if(sameTemplatePopup.isShowing()){
                sameTemplatePopup.dismiss();
            }
            sameTemplatePopup.setContentView(null);
            sameTemplatePopup = null;
        }
        if(mobileList!=null) {
            mobileList.clear();
            mobileList = null;
        }
        getMvpView().getRecyclerView().removeAllViews();
        getMvpView().getRecyclerView().setAdapter(null);

        if(notifyInfo!=null){
            notifyInfo.setNo_start(null);
            notifyInfo.setSms_id(null);
            notifyInfo.setCall_id(null);
            if(notifyInfo.getList()!=null){
                notifyInfo.getList().clear();
                notifyInfo.setList(null);
            }
            notifyInfo.setSms_temp(null);
            notifyInfo.setCall_temp(null);
            notifyInfo = null;
        }
        if(adapter!=null) {
            if(adapter.getItemCount()>0) {
                adapter.notifyItemRangeRemoved(0, adapter.getItemCount() - 1);
            }
            adapter.getTypePool().unregister(ListSendNotifyAdapter.class);
            adapter.setItems(java.util.Collections.emptyList());
            adapter.setTypePool(new me.drakeet.multitype.MultiTypePool());
            adapter = null;
        }
        if(this.soundPlayer!=null){
            this.soundPlayer.release();
            this.soundPlayer = null;
        }
        if(speechHelper!=null){
            speechHelper.destroy();
            speechHelper = null;
        }
        if(modifyDialog!=null){
            if(modifyDialog.isShowing()){
                modifyDialog.cancel();
            }
            modifyDialog = null;
        }
        if(bottomDialog!=null){
            if(bottomDialog.isShowing()){
                bottomDialog.cancel();
            }
            bottomDialog = null;
        }
        builder = null;
        super.onDestroy();
        sendNotifyRecord = null;
        userInfo = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean lastFourOnly = isManualLastFourOnly();
        if(lastFourOnly != firstLoad){
            matchMobile(lastFourOnly);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the printer labels update only
        // while the screen is visible.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        getMvpView().getActivity().registerReceiver(connectReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpView().getActivity().unregisterReceiver(connectReceiver);
    }

    public void openVideoTutorial(){
        int send_type = notifyInfo.getSend_type();
        Intent intent = new Intent(getMvpView().getActivity(), WebUrlActivity.class);
        if(send_type == 2){
            intent.putExtra("url", String.format("https://help.example/Public/operationVideo/detial.html?id=%d", 2));
        }else {
            intent.putExtra("url", String.format("https://help.example/Public/operationVideo/detial.html?id=%d", 1));
        }
        getMvpView().getActivity().startActivity(intent);
    }

    public void openSendSettings(){
        Intent intent = new Intent(getMvpView().getActivity(), SendNotifySettingActivity.class);
        Bundle bundle = new Bundle();
        AppInfoLitepal infoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        String wx_money_text = null;
        // A wx_first_money of "0.05" is shown as 5, by multiplying by 100 and casting to int.
        if(infoLitepal != null && !StringUtils.isEmpty(infoLitepal.getWx_first_money())) {
            wx_money_text = "(活动价低至" + (int) (Float.valueOf(infoLitepal.getWx_first_money()) * 100.0F) + "分)";
        }
        bundle.putString("send_mode_wx", wx_money_text);
        bundle.putBoolean("wx_first", "1".equals(notifyInfo.getWx_first()));
        bundle.putBoolean("is_sms", notifyInfo.getIs_sms() == 1);
        bundle.putInt("send_type", notifyInfo.getSend_type());
        bundle.putInt("no_type", notifyInfo.getNo_type());
        bundle.putBoolean("is_temp_diff", notifyInfo.isSplitTemplate());
        intent.putExtra("extra", bundle);
        getMvpView().getActivity().startActivityForResult(intent, SendNotifyActivity.REQUEST_SEND_SETTING);
    }

    public void openPrintSettings(){
        Intent intent = new Intent(getMvpView().getActivity(), SettingPrintActivity.class);
        int no_type = notifyInfo.getNo_type();
        //1到4以外的类型统一按2处理
        no_type = (no_type == 1 || no_type == 2 ||
                no_type == 3 || no_type == 4) ? no_type :
                2;
        // The prefix comes from getStoragePrefix, which also runs resolveSendNo.
        String storage_no1 = getStoragePrefix();
        String storage_no2 = "";
        String number = getMvpView().getEditText().getText().toString();
        intent.putExtra("storageNo1", storage_no1);
        intent.putExtra("storageNo2", storage_no2);
        intent.putExtra("number", number);
        intent.putExtra("numberTypePosInArray", no_type);
        getMvpView().getActivity().startActivityForResult(intent, Constant.SETTING_PRINT);
    }

    public void updateDialogText(String text1,String text2){
        // Call-sign counterpart of refreshTempDialog.
        if(modifyDialog!=null&&modifyDialog.isShowing()){
            modifyDialog.setCallSign(text1,text2);
        }
    }

    public String getLastSendNo(){
        // Number of the last numbered entry without its storage prefix: "15-000123" with "15-"
        // gives "000123". Returns null when no entry has a number.
        if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() > 0) {
            for (int i = notifyInfo.getList().size() - 1; i >= 0; i--) {
                if (!StringUtils.isEmpty(notifyInfo.getList().get(i).getSend_no())) {
                    //找到最后一条有单号的记录
                    String temp_storage_no = notifyInfo.getList().get(i).getStorageNo();
                    String send_no = notifyInfo.getList().get(i).getSend_no();
                    if(StringUtils.isEmpty(temp_storage_no)){
                        return send_no;
                    }else {
                        return send_no.replace(temp_storage_no, "");
                    }
                }
            }
        }
        return null;
    }

    public void refreshSendTypeText(){
        // Labels the send mode from the send type, is_sms and wx_first.
        if(notifyInfo==null){
            return;
        }
        if (notifyInfo.getSend_type() == 2) {
            if(notifyInfo.getIs_sms()==1) {
                getMvpView().getSendModeView().setText("群呼失败转短信");
            }else{
                getMvpView().getSendModeView().setText("群呼+微信通知");
            }
        }else if(notifyInfo.getSend_type() == 3){
            getMvpView().getSendModeView().setText("短信+群呼+微信");
        } else {
            if ("1".equals(notifyInfo.getWx_first())) {
                getMvpView().getSendModeView().setText("优先微信通知");
            } else {
                getMvpView().getSendModeView().setText("短信+微信通知");
            }
        }
        // The merge hint and the 去除重复 toggle are only updated for number type 0.
        if(notifyInfo.getNo_type()==0){
            if (userInfo.getMerge_switch() == 1) {
                //已开启重号发送合并
                getMvpView().getDeleteTipsView().setText("已开启重号发送合并");
                getMvpView().getDeleteTipsView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getMvpView().getActivity().getResources().getDimension(R.dimen.sp_18));
                getMvpView().setDelRepeatHidden(true);
            } else {
                getMvpView().getDeleteTipsView().setText("若选中只会保留重复的第一条");
                getMvpView().getDeleteTipsView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getMvpView().getActivity().getResources().getDimension(R.dimen.sp_15));
                getMvpView().setDelRepeatHidden(false);
            }
        }
        // The option index is the numbering type itself.
        getMvpView().getModeView().setText((CharSequence) getMvpView().getOptions().get(notifyInfo.getNo_type()));
    }

    /**监听某条item发生改动*/
    public void refreshItem(int position, CustomerLiteapl item){
        //触发更新列表
        if(notifyInfo!=null&& notifyInfo.getList()!=null&& notifyInfo.getList().size()>position&&position>=0) {
            // An entry in a repeat group redraws the whole list, since the other entries of its
            // group change too.
            if (notifyInfo.getList().get(position).getRepeat() > 0) {
                //存在重复号码时刷新整个列表
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }
            //更新数据
            saveNotifyAsync();
        }
    }

    /**
     * 从本地设置加载编号类型、起始编号和通知模板
     * */
    public void loadSettings() {
        // Applies stored defaults: numbering type, a start derived from sendNo, and templates. A
        // template stored for only one channel is copied to the other.
        SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
        if(settings!=null) {
            notifyInfo.setNo_type(settings.getNoType());
            notifyInfo.setNo_start(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, settings.getSendNo()));

            if (notifyInfo.getNo_type() == 0) {
                //0对应列表第一项
                getMvpView().getModeView().setText((CharSequence) getMvpView().getOptions().get(0));
            } else {
                int noTypeCode = getNoTypeCode();
                getMvpView().getModeView().setText((CharSequence) getMvpView().getOptions().get(noTypeCode));
            }
            getMvpView().getEditText().setText(notifyInfo.getNo_start());
            ((ListSendNotifyAdapter) adapter.getTypePool().getItemViewBinder(0)).setSendNoMode(notifyInfo.getNo_type());

            if (!StringUtils.isEmpty(settings.getSmsTemp()) || !StringUtils.isEmpty(settings.getCallTemp())) {
                Gson gson = CommonUtils.getLenientGson();
                HttpTemplateResult.Templet msg_temp = null;
                if (!StringUtils.isEmpty(settings.getSmsTemp())) {
                    msg_temp = gson.fromJson(settings.getSmsTemp(), HttpTemplateResult.Templet.class);
                }
                HttpTemplateResult.Templet call_temp = null;
                if (!StringUtils.isEmpty(settings.getCallTemp())) {
                    call_temp = gson.fromJson(settings.getCallTemp(), HttpTemplateResult.Templet.class);
                }
                //只设置过一种的，则两种通知内容都一样
                if (msg_temp == null && call_temp != null) {
                    msg_temp = HttpTemplateResult.Templet.copyTemplet(call_temp);
                } else if (call_temp == null && msg_temp != null) {
                    call_temp = HttpTemplateResult.Templet.copyTemplet(msg_temp);
                }
                if (msg_temp != null && !StringUtils.isEmpty(msg_temp.getTid())) {
                    notifyInfo.setSms_id(msg_temp.getTid());
                    HttpSendNotifyResult.SendTemp sms_temp = new HttpSendNotifyResult.SendTemp();
                    sms_temp.setTitle(msg_temp.getTitle());
                    sms_temp.setContent(msg_temp.getContent());
                    sms_temp.setNum(msg_temp.getNum());
                    notifyInfo.setSms_temp(sms_temp);
                }
                if (call_temp != null && !StringUtils.isEmpty(call_temp.getTid())) {
                    notifyInfo.setCall_id(call_temp.getTid());
                    HttpSendNotifyResult.SendTemp call_temp1 = new HttpSendNotifyResult.SendTemp();
                    call_temp1.setTitle(call_temp.getTitle());
                    call_temp1.setContent(call_temp.getContent());
                    call_temp1.setNum(call_temp.getNum());
                    notifyInfo.setCall_temp(call_temp1);
                }
                refreshTemplateTexts();
            }
        }
    }

    /**
     * 设置是否微信优先
     * */
    public void setWxFirst(boolean wx_first) {
        if(notifyInfo!=null) {
            notifyInfo.setWx_first(wx_first ? "1" : "0");
        }
        saveNotifyAsync();
    }

    /**
     * 标记重复的电话号码，需要时弹框提示
     * */
    public void markAllMobiles(boolean merge, String newMobile, boolean promptRepeat) {
        // An empty list skips marking.
        if(notifyInfo==null||notifyInfo.getList()==null||notifyInfo.getList().size()==0){
            return;
        }
        // updateListMark updates the marks on the list and returns the entries to report.
        List<HttpSendNotifyResult.SendNotify> messages = HttpSendNotifyResult.SendNotify.updateListMark(notifyInfo.getList(), merge, newMobile);
        // Marks are always updated on the list; the dialog only appears if promptRepeat is set and
        // marked entries come back.
        if(promptRepeat){
            if(messages!=null&&messages.size()>0) {
                if (merge) {
                    RepeatPhoneDialog dialog = new RepeatPhoneDialog(getMvpView().getActivity(), R.style.Loading_Dialog);
                    dialog.show();
                    dialog.showMergeHint(messages);
                } else {
                    RepeatPhoneDialog dialog = new RepeatPhoneDialog(getMvpView().getActivity(), R.style.Loading_Dialog);
                    dialog.show();
                    dialog.showRepeatHint(messages);
                }
            }
        }
    }

    public void searchMobile(String mobile){
        // Searches suggestions for the given text with the stored matching mode.
        refreshMobileList(mobile,isManualLastFourOnly());
    }

    /**自动定位*/
    public void autoLocateIfNeeded(){
        // Runs only on new records with the location-template switch on.
        UserInfoLitepal settings = LitePal.findFirst(UserInfoLitepal.class);
        if(isNewRecordPage() && settings.getLocatTemp_switch() == 1){
            if(!TextUtils.isEmpty(defaultCode) && !"0".equals(defaultCode)){
                //已经定位过一次了
                return;
            }
            agreeLocationPrivacy();
            requestLocationPermission();
        }
    }

    private void resetUi() {}

    /**
     * Adapter over mobileList for the suggestion popup; each row shows the mobile and the user
     * name.
     */
    public class MobileListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mobileList == null ? 0 : mobileList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Rows are inflated once and reused through ItemHolder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getMvpView().getActivity()).inflate(R.layout.adapter_listview_textview, null, false);
                holder = new ItemHolder();
                holder.textView = (TextView) convertView;
                int paddingLeft = holder.textView.getContext().getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_10);
                holder.textView.setPadding(paddingLeft, 0, 0, 0);
                holder.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            AllMobileBean item = mobileList.get(position);
            holder.textView.setText(item.getMobile() + " " + item.getUserName());
            return convertView;
        }

        public class ItemHolder {
            public TextView textView;
        }
    }
}
