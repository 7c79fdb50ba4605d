package app.post.pull;

import android.annotation.SuppressLint;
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
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.post.bean.AllMobileBean;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

import app.main.core.AppConstants;
import app.main.core.permission.PermissionCallback;
import app.gson.PermissionCallbacks;
import app.main.core.permission.PermissionUtils;
import app.util.PrintCommandBuilder;
import app.main.core.util.misc.ExtraHelper;
import app.main.core.ui.widget.WidgetController;
import app.web.client.CallbackHolder;
import app.view.ComplexFormView;
import app.ui.helper.MobileMatcher;
import app.ui.helper.SoundPlayer;
import app.main.core.ui.post.text.util.NoticeDataManager;
import app.main.core.ui.post.text.util.PhoneUtils;
import app.main.core.ui.post.text.util.StringUtils;
import app.main.core.ui.post.base.BasePresenter;
import app.lib.mvp.BaseView;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;

public class SendNotifyPresenter2 extends BasePresenter<ComplexFormView, BaseView> {

    private List<String> textItems;
    private ExtraHelper extraHelper;
    private String startNo;
    private String endNo;
    private SettingLitepal settings;
    private HttpSendNotifyResult.SendNotifyInfo notifyInfo;
    private MultiTypeAdapter adapter;
    private CallbackHolder.Callback sendCallback;
    private NoticeDataManager dataHelper;
    private UserInfoLitepal userInfo;
    private SoundPlayer dataHelper2;
    private Stack<Map<String, Object>> history;
    private PopupWindow matchPopup;
    private MobileListAdapter listAdapter;
    private boolean lastFourOnly;
    private List<AllMobileBean> mobileList;
    private PopupWindow templatePopup;
    private PopupWindow sendPopup;
    private SendNotifyLiteapl sendNotifyRecord;
    private ModifyTempDialog2 modifyDialog;
    private TextWatcher textWatcher;
    private SendBottomDialog2 bottomDialog;
    private WidgetController widgetController;
    private StringBuilder builder = null;
    private volatile boolean active = true;
    private int page = 1;
    private String placeholder = "无";
    private String defaultPrefix = "无";
    private boolean hasIdExtra = false;
    private String defaultCode = "0";
    private String defaultGroupId = "0";
    private HttpTemplateResult.Templet templet = null;
    private boolean isMarking = false;
    private AMapLocationClient locationClient = null;
    private int connectionId = 0;
    private PrintModel printModel = PrintModel.instance();

    // 打印机连接状态变化及 USB 拔出时更新界面
    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_connect_state".equals(action)) {
                int state = intent.getIntExtra("state", -1);
                int id = intent.getIntExtra("id", -1);
                // State 144 resets the labels only when the broadcast id matches connectionId;
                // 288, 576 and 36864 reset them for any id, 1152 shows connected, and every other
                // state is ignored.
                if (state != 144) {
                    if (state != 288 && state != 576) {
                        if (state == 1152) {
                            if (getView().getPrinterStateView() != null) {
                                getView().getPrinterStateView().setText("已连接");
                            }
                            if (getView().getDialogPrinterStateView() != null) {
                                getView().getDialogPrinterStateView().setText("已连接");
                            }
                            return;
                        }
                        if (state != 36864) {
                            return;
                        }
                    }
                    if (getView().getPrinterStateView() != null) {
                        getView().getPrinterStateView().setText("暂未连接");
                    }
                    if (getView().getDialogPrinterStateView() != null) {
                        getView().getDialogPrinterStateView().setText("暂未连接");
                    }
                } else if (connectionId == id) {
                    if (getView().getPrinterStateView() != null) {
                        getView().getPrinterStateView().setText("暂未连接");
                    }
                    if (getView().getDialogPrinterStateView() != null) {
                        getView().getDialogPrinterStateView().setText("暂未连接");
                    }
                }
            } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                // USB detach goes through printerHandler so the port close and the label updates
                // run on the handler's thread, the same path as what == 5.
                printerHandler.obtainMessage(5).sendToTarget();
            }
        }
    };

    // 3：未连接打印机，4：打印机指令错误，5：断开连接
    @SuppressLint("HandlerLeak")
    private Handler printerHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what != 3) {
                if (what != 4) {
                    // Only what == 5 closes a port, and only when a manager exists at
                    // connectionId; other what values do nothing.
                    if (what == 5 && DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionId] != null) {
                        DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionId].closePort(connectionId);
                        getView().showMessage("成功断开连接", 17);
                        if (getView().getPrinterStateView() != null) {
                            getView().getPrinterStateView().setText("暂未连接");
                        }
                        if (getView().getDialogPrinterStateView() != null) {
                            getView().getDialogPrinterStateView().setText("暂未连接");
                        }
                    }
                } else {
                    getView().showMessage("请选择正确的打印机指令", 17);
                }
            } else {
                getView().showMessage("请先连接打印机", 17);
            }
        }
    };

    public SendNotifyPresenter2(ComplexFormView view, BaseView model) {
        super(view, model);
    }

    public static void callRefreshMobileList(SendNotifyPresenter2 presenter, boolean isFirstLoad) {
        presenter.refreshMobileList(isFirstLoad);
    }

    public static void callRefreshView(SendNotifyPresenter2 presenter) {
        presenter.refreshView();
    }

    // 货号前缀
    private String getStoragePrefix() {
        int noType = notifyInfo.getNo_type();
        String prefix = "";
        String result = null;
        // No types 1, 2 and 3 call buildStorageNo for its side effects before the prefix is built;
        // any type outside 1 to 4 returns null.
        if (noType != 2 && notifyInfo.getNo_type() != 3 && notifyInfo.getNo_type() != 1) {
            if (notifyInfo.getNo_type() != 4) {
                return result;
            }
            if (!hasIdExtra) {
                // Without an "id" extra the prefix is the placeholder with "无" removed, so the
                // default "无" gives "".
                return placeholder.replace("无", "");
            }
            String sendNo;
            // With an "id" extra the prefix comes from the last record's send_no, or from no_start
            // if the list is null or empty.
            if (notifyInfo.getList() != null && notifyInfo.getList().size() > 0) {
                sendNo = ((HttpSendNotifyResult.SendNotify) notifyInfo.getList().get(notifyInfo.getList().size() - 1)).getSend_no();
            } else {
                sendNo = notifyInfo.getNo_start();
            }
            if (!TextUtils.isEmpty(sendNo) && sendNo.contains("-")) {
                // Keeps everything up to and including the first dash, e.g. "12-0005" gives "12-";
                // with no dash the prefix stays "".
                result = sendNo.substring(0, sendNo.indexOf("-") + 1);
            }
            if (result != null) {
                prefix = result;
            }
        } else {
            buildStorageNo();
            if (!hasIdExtra && !StringUtils.isEmpty(placeholder)) {
                prefix = placeholder.replace("无", "");
            }
        }
        result = prefix;
        return result;
    }

    public static SoundPlayer getDataHelper2(SendNotifyPresenter2 presenter) {
        return presenter.dataHelper2;
    }

    public static String callBuildStorageNo(SendNotifyPresenter2 presenter) {
        return presenter.buildStorageNo();
    }

    private void requestLocationPermission() {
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

    private void onTemplateSelected(int value) {

        CharSequence selected = (CharSequence) ((ComplexFormView) getView()).getOptions().get(value);

        getView().getNoTypeView().setText(selected);
        // Option 0 leaves the start-no input untouched; option 4 fills it with fixed text and
        // makes it non-editable; any other option restores no_start and makes it editable.
        if (value != 0) {
            if (value == 4) {
                getView().getStartNoInput().setText("手机后四位");
                getView().getStartNoInput().setFocusable(false);
                getView().getStartNoInput().setFocusableInTouchMode(false);
            } else {
                getView().getStartNoInput().setText(notifyInfo.getNo_start());
                getView().getStartNoInput().setFocusableInTouchMode(true);
                getView().getStartNoInput().setFocusable(true);
            }
        }

    }

    public static List getMobileList(SendNotifyPresenter2 presenter) {
        return presenter.mobileList;
    }

    private void bindMobileInputWatcher() {
        getView().getMobileInput().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any no type other than 0 needs a start no, so focus is sent back to the start-no
                // input while it is empty.
                if (hasFocus && getNotifyInfo(SendNotifyPresenter2.this).getNo_type() != 0
                        && StringUtils.isEmpty(getView().getStartNoInput().getText().toString())) {
                    getView().showTip("您选择的模式需要先输入起始货号");
                    getView().getStartNoInput().requestFocus();
                }
            }
        });

        textWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // Runs before reformatting; matchMobile strips dashes itself, so the result is the
                // same before or after a dash is inserted.
                refreshManualMatch();

                String oldMobileStr = s.toString().replace("-", "");
                StringBuilder sbMobile = new StringBuilder(s.toString());//使用StringBuilder插入分界线
                String resultStr = sbMobile.toString();
                boolean canResult = false;

                // Four digits get a dash after the third, e.g. "1384" becomes "138-4".
                if (oldMobileStr.length() == 4) {
                    if (sbMobile.charAt(3) == '-') {
                        // 已经有横线，不再插入
                    } else {
                        resultStr = sbMobile.insert(3, "-").toString();
                        canResult = true;
                    }
                } else if (oldMobileStr.length() == 8) {
                    // At eight digits a second dash goes at index 8, e.g. "138-12345" becomes
                    // "138-1234-5", but only if the first dash is already there.
                    if (!sbMobile.toString().contains("-") || sbMobile.charAt(8) == '-') {
                        // 没有横线或已经有第二条横线，不再插入
                    } else {
                        resultStr = sbMobile.insert(8, "-").toString();
                        canResult = true;
                    }
                } else if (oldMobileStr.length() == 3) {
                    // Backspacing to three digits drops the dash, e.g. "138-" becomes "138".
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
                    getView().getMobileInput().removeTextChangedListener(textWatcher);
                    getView().getMobileInput().setText(resultStr);
                    // Moves the cursor to the end, because setText would otherwise leave it at the
                    // start.
                    getView().getMobileInput().setSelection(resultStr.length());
                    getView().getMobileInput().addTextChangedListener(textWatcher);
                }

                // Validity is checked on the digits with dashes removed, so formatting does not
                // affect it.
                if (PhoneUtils.isValidMobile(oldMobileStr)) {

                    // The list is capped at 2000 records; at the cap the input is cleared and
                    // nothing is added.
                    if (getNotifyInfo(SendNotifyPresenter2.this).getList().size() < 2000) {

                        HttpSendNotifyResult.SendNotify sendNotify = createNotify(oldMobileStr);

                        getNotifyInfo(SendNotifyPresenter2.this).addSendNotify(sendNotify);

                        // 只有当前页面允许打印时，才打印新建的记录
                        if (isNewRecordPage()) printNotify(sendNotify);

                        // Marking runs after the record is added so the new mobile is included;
                        // the merge switch value 1 selects merge mode.
                        markAllMobiles(getUserInfo(SendNotifyPresenter2.this).getMerge_switch() == 1, sendNotify.getMobile(), true);

                        adapter.notifyDataSetChanged();
                        // 滚动到底端
                        getView().getRecyclerView().scrollToPosition(getNotifyInfo(SendNotifyPresenter2.this).getList().size() - 1);

                        // Clearing the input calls afterTextChanged again with empty text, so
                        // clearing must come after every use of the typed number.
                        getView().getMobileInput().getText().clear();

                        saveNotifyAsync();

                        // 收件人在黑名单里，发出提示
                        CustomerLiteapl customerLiteapl = LitePal.select(new String[]{"group_name,gid"}).where("mobile=?", sendNotify.getMobile()).findFirst(CustomerLiteapl.class);
                        if (sendCallback != null) {
                            // Result priority: a repeat record gives 3, then a "黑名单" group with a
                            // non-empty gid gives 5, and anything else gives 0.
                            if (sendNotify.getRepeat() > 0) {
                                sendCallback.onSendResult(3);
                            } else if (customerLiteapl != null) {
                                if (StringUtils.isEqual("黑名单", customerLiteapl.getGroup_name()) && !StringUtils.isEmpty(customerLiteapl.getGid())) {
                                    sendCallback.onSendResult(5);
                                } else {
                                    sendCallback.onSendResult(0);
                                }
                            } else {
                                sendCallback.onSendResult(0);
                            }
                        }

                    } else {
                        getView().getMobileInput().getText().clear();
                        getView().showTip("一次最多发送2000条通知");
                    }

                }

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {

                // 语音报号：只有增加一个字符时，才播报
                if (getUserInfo(SendNotifyPresenter2.this) != null && getUserInfo(SendNotifyPresenter2.this).getVoice_switch() == 1
                        && start >= 0 && before == 0 && count == 1) {
                    // The spoken value is the text from the insertion point to the end, parsed as
                    // an integer, e.g. typing "7" at the end plays 7.
                    String s = str.subSequence(start, str.length()).toString();
                    if (PhoneUtils.isNumeric(s)) {
                        try {
                            Integer code = Integer.valueOf(s);
                            if (dataHelper2 != null) {
                                dataHelper2.play2(code);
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
        getView().getMobileInput().addTextChangedListener(textWatcher);
    }

    public static PopupWindow getMatchPopup(SendNotifyPresenter2 presenter) {
        return presenter.matchPopup;
    }

    private void startLocationTracking() {
        try {
            // If the client cannot be built, the error is printed and tracking is skipped by the
            // null check below.
            locationClient = new AMapLocationClient(getView().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient == null) {
            return;
        }
        // The user row is read once, here; the listener uses this copy for every fix.
        UserInfoLitepal infoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        AMapLocationListener mapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    // startNo and endNo hold the latitude and longitude here, and these values are
                    // passed on to load a template by location.
                    setStartNo(SendNotifyPresenter2.this, String.valueOf(aMapLocation.getLatitude()));
                    setEndNo(SendNotifyPresenter2.this, String.valueOf(aMapLocation.getLongitude()));

                    // 根据当前位置加载模板
                    if (infoLitepal.getLocatTemp_switch() == 1) {
                        SendNotifyPresenter2 presenter = SendNotifyPresenter2.this;
                        loadLocatedTemplate(presenter, getStartNo(presenter), getEndNo(SendNotifyPresenter2.this));
                    }
                }
            }
        };
        // 设置定位回调监听
        locationClient.setLocationListener(mapLocationListener);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);  //设置定位模式为高精度模式
        option.setHttpTimeOut(9000L);  //设置网络请求超时时间为 9 秒
        // One fresh fix per call: no cached position and no mock locations, so every call of this
        // method is one new request.
        option.setOnceLocation(true); // 设置为单次定位

        option.setOnceLocationLatest(true);  //设置是否等待wifi刷新
        option.setLocationCacheEnable(false);//设置不使用缓存定位
        option.setMockEnable(false);//设置不允许模拟位置
        option.setNeedAddress(false);//设置不返回逆地理地址信息
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    public static PopupWindow getSendPopup(SendNotifyPresenter2 presenter) {
        return presenter.sendPopup;
    }

    public static StringBuilder getBuilder(SendNotifyPresenter2 presenter) {
        return presenter.builder;
    }

    private boolean isManualLastFourOnly() {
        return getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("kKeyManualMobileMatchLastFourOnly", false);
    }

    public static ModifyTempDialog2 getModifyDialog(SendNotifyPresenter2 presenter) {
        return presenter.modifyDialog;
    }

    // 没有传入 id 时为新建发件页面
    private boolean isNewRecordPage() {
        // A missing intent also counts as a new-record page.
        return getView().getActivity().getIntent() == null || !getView().getActivity().getIntent().hasExtra("id");
    }

    public static Stack getHistory(SendNotifyPresenter2 presenter) {
        return presenter.history;
    }

    /**
     * The bottom dialog is closed before sending, whatever the send does next.
     */
    private void sendChosenMobiles(Object data, boolean flag) {
        bottomDialog.dismiss();
        sendNotify(false, (List) data, flag);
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

    public static void callRefreshSendState(SendNotifyPresenter2 presenter) {
        presenter.refreshSendState();
    }

    private void agreeLocationPrivacy() {
        // Records privacy display and consent with the location SDK; the SDK needs this before an
        // AMapLocationClient can be created.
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

    private void refreshManualMatch() {
        matchMobile(isManualLastFourOnly());
    }

    public static HttpSendNotifyResult.SendNotify callCreateNotify(SendNotifyPresenter2 presenter, String mobile) {
        return presenter.createNotify(mobile);
    }

    private void matchMobile(boolean lastFour) {
        // Stores the mode so the popup's adapter can match by last four digits or by the full
        // number.
        lastFourOnly = lastFour;
        String mobile = getView().getMobileInput().getText().toString().replace("-", "");
        if (MobileMatcher.canMatch(mobile, lastFour)) {
            showMatchPopup(mobile, lastFour);
        } else {
            PopupWindow popup = matchPopup;
            // If the input can no longer match, a popup that is still showing is closed.
            if (popup != null && popup.isShowing()) {
                matchPopup.dismiss();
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
        // Before 02:00 nothing happens, so work just after midnight keeps the previous day's
        // storage no.
        if (hour < 2) {
            return;
        }
        long lastReset = getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
                .getLong("resetStorageNoTime", 0L);
        long resetTime;
        // With no stored time the reset happens at once.
        if (lastReset == 0L) {
            // The time is stored in seconds and multiplied by 1000 when it is read back.
            resetTime = now.getTimeInMillis() / 1000L;
        } else {
            Calendar last = Calendar.getInstance();
            last.setTimeInMillis(lastReset * 1000L);
            // Only the day of the month is compared with the last reset, not the month or the
            // year.
            if (day != last.get(Calendar.DAY_OF_MONTH)) {
                resetTime = now.getTimeInMillis() / 1000L;
            } else {
                resetTime = 0L;
            }
        }
        if (resetTime > 0L) {
            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
            // An empty value or "无" means numbering is off, so it is left as is; otherwise it
            // becomes the day plus a dash, e.g. "17-" on the 17th.
            if (!TextUtils.isEmpty(setting.getStorageNo()) && !setting.getStorageNo().equals("无")) {
                setting.setStorageNo(day + "-");
                setting.update(setting.getBaseId());
            }
            // The time is saved even when the storage no was not changed, so the check runs at
            // most once per day; commit writes it before the method returns.
            getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putLong("resetStorageNoTime", resetTime).commit();
        }
    }

    public static CallbackHolder.Callback getSendCallback(SendNotifyPresenter2 presenter) {
        return presenter.sendCallback;
    }

    public static void callStartLocationTracking(SendNotifyPresenter2 presenter) {
        presenter.startLocationTracking();
    }

    private void printLabel(HttpSendNotifyResult.SendNotify notify, PrintPaperStyle style, boolean isShowTime,
            PrinterCommandType type) {
        // Preview type, paper style and command type together choose the byte commands that are
        // built.
        PrintPreviewType previewType = PrintPreviewType.typeOf(settings.getPrintPreviewType());
        printModel.shelfNumber = notify.getStorageNo();
        printModel.name = "快递员示例";
        printModel.number = notify.getStrano();
        printModel.barCodeString = notify.getTicket_no();
        printModel.isShowTime = isShowTime;
        printModel.inviteCode = getView().getInviteInfo().invite_code;
        printModel.QRCodeString3 = getView().getInviteInfo().qrcode;
        // The command bytes are built before the printer check, and with no manager at
        // connectionId they are thrown away without any message.
        Vector<Byte> data = PrintCommandBuilder.build(printModel, previewType, style, type);
        if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionId] == null) {
            return;
        }
        DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[connectionId].sendData(data);
    }
}
