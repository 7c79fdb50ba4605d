package app.post.pull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.amap.api.location.AMapLocationClient;
import com.prinonia.xbd.R;
import com.prinonia.xbd.utils.thread.DeviceConnFactoryManager2;
import com.prinonia.xbd.view.Dialog.DraftBoxTimingDialog2;
import com.prinonia.xbd.view.Dialog.ImportPhoneDialog;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.ModifyTempDialog2;
import com.prinonia.xbd.view.Dialog.SendBottomDialog2;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.post.bean.AllMobileBean;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.SettingActivity;

import app.util.BluetoothEnabler;
import app.thread.ThreadPoolManager;
import app.web.client.CallbackHolder;
import app.view.ComplexFormView;
import app.ui.main.presenter.BasePresenter;
import app.ui.helper.SoundPlayer;
import app.ui.helper.SerialNumber;
import app.ui.main.common.NoticeDataManager;
import app.ui.main.common.StringUtils;
import i.t.a.b;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

// Presenter of the send-notify screen: popups, dialogs, printer connection and template checks.
public class SendNotifyPresenter2 extends BasePresenter<ComplexFormView, b> {

    private ThreadPoolManager loadingHelper;
    //设备的名字
    private String deviceName;
    //设备的物理编号 [蓝牙设备的mac地址]
    private String lastNo;
    private SettingLitepal settings;
    private HttpSendNotifyResult.SendNotifyInfo notifyInfo;
    private MultiTypeAdapter notifyAdapter;
    private CallbackHolder.Callback callback;
    private NoticeDataManager dataHelper;
    private SoundPlayer dataHelper2;
    private Stack<Map<String, Object>> history;
    //匹配手机号列表Popupwindow
    private PopupWindow datePopup;
    private MobileListAdapter listAdapter;
    private boolean stateFlag;
    //弹出设置菜单itemPopup
    private PopupWindow templatePopup;
    //相同or不同短信模板Popupwindow
    private PopupWindow sendPopup;
    private SendNotifyLiteapl sendNotifyRecord;
    private ModifyTempDialog2 modifyDialog;
    private TextWatcher textWatcher;
    private SendBottomDialog2 sendBottomDialog;
    private StringBuilder inputBuilder = null;
    private int mode = 1;
    private String placeholder = "无";
    private String defaultCode = "0";
    private HttpTemplateResult.Templet selectedTemplet = null;
    private boolean isPaused = false;
    private AMapLocationClient locationClient = null;
    //打印设备连接的id
    private int connectionId = 0;

    public void initPrinterConnection() {
        settings = LitePal.findFirst(SettingLitepal.class);

        // When numbering is off (noType 0), both buttons are hidden and the method returns before
        // any printer setup, so no connection is attempted in that mode. This assumes a
        // SettingLitepal row exists, because the value returned by findFirst is used without a
        // null check.
        if (settings.getNoType() == 0) {
            getView().getButton().setVisibility(View.GONE);
            getView().getButton2().setVisibility(View.GONE);
            return;
        }
        //没有开启打印
        if (settings.getOpenPrint() <= 0) {
            reconnectDevice();
            if (loadingHelper != null) {
                loadingHelper.shutdown();
            }
        } else if (BluetoothEnabler.isEnabled()) {//蓝牙开关开着
            // Here the device always comes from stored settings. reconnectPrinter, by contrast,
            // prefers the device picked in the returned Intent.
            deviceName = settings.getDeviceName();
            lastNo = settings.getMacAddress();
            // reconnectDevice runs before the Builder registers a new manager under connectionId.
            // The background task then connects the entry at getPrinterId, so that entry must
            // already exist when the task runs.
            reconnectDevice();
            //再次链接
            new DeviceConnFactoryManager2.Builder()
                .setId(connectionId)
                .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                .setMacAddress(lastNo)
                .setName(deviceName).build();

            String message = "onActivityResult: 连接蓝牙" + connectionId;
            loadingHelper = ThreadPoolManager.getInstance();
            // The Bluetooth connect runs on the pool thread because a socket connect blocks.
            // Running it on the UI thread would freeze the screen.
            loadingHelper.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceConnFactoryManager2[] deviceConnFactoryManagers = DeviceConnFactoryManager2.getDeviceConnFactoryManagers();
                    deviceConnFactoryManagers[getPrinterId(SendNotifyPresenter2.this)].connect();
                }
            });
        }
    }

    public void clearNotifyList() {
        // Nothing is shown when the list is null or empty, so clearing is only offered when there
        // is something to clear.
        if(notifyInfo != null){
            if(notifyInfo.getList() != null && notifyInfo.getList().size() > 0){
                new MessageDialog(getView().getBaseActivity()).showDialog("清空列表", "点击清空则会清除列表", "取消", "清空", new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object param) {
                        // This re-checks the list inside the callback because it may have changed
                        // while the dialog was open. The list is cleared before saveNotifyAsync,
                        // so the saved copy is the empty one.
                        if(getNotifyInfo(SendNotifyPresenter2.this) != null && getNotifyInfo(SendNotifyPresenter2.this).getList() != null && getNotifyInfo(SendNotifyPresenter2.this).getList().size() > 0){
                            clearNotifyListOf(SendNotifyPresenter2.this);
                            saveNotifyAsync();
                        }
                    }
                }, null, null);
            }
        }
    }

    public void setEmptyText(String text){
        // Null or empty text resets the placeholder to "无", so placeholder is never empty.
        if(TextUtils.isEmpty(text)){
            this.placeholder = "无";
        }else{
            this.placeholder = text;
        }
    }

    //按时发送弹窗
    public void showTimingDialog(){
        if(notifyInfo == null){
            return;
        }
        // The timing dialog needs at least one phone number, and an empty list only shows a toast.
        if(notifyInfo.getList() == null || notifyInfo.getList().size() == 0){
            getView().showToast("请至少录入一个手机号");
            return;
        }

        DraftBoxTimingDialog2 bottomTimingDialog = new DraftBoxTimingDialog2(getView().getBaseActivity());
        long time = 0;
        // Only send_state 3 pre-fills the stored send_timing. Every other state opens the dialog
        // with 0.
        if(notifyInfo.getSend_state() == 3){
            time = notifyInfo.getSend_timing();
        }
        bottomTimingDialog.showWithTiming(time);
    }

    public void clearHistory(){
        if(history != null){
            history.clear();
        }
        // history is left null rather than empty, so any later use must check for null.
        history = null;
    }

    /**
     * This gathers the one or two template ids the current send type needs and fetches them joined
     * by a comma, for example "12,34". A failed check shows a toast and returns, so nothing is
     * fetched. notifyInfo must be non-null because it is read without a check.
     */
    public void validateTemplates() {

        // The dialog is built once and reused. It cannot be dismissed by back or an outside touch.
        if(modifyDialog == null){
            modifyDialog = new ModifyTempDialog2(getView().getBaseActivity());
            modifyDialog.setCancelable(false);
            modifyDialog.setCanceledOnTouchOutside(false);
        }
        List<String> codes = new ArrayList<>(2);

        // With split templates the SMS and group-call templates are checked separately, and each
        // has its own toast.
        if (notifyInfo.isSplitTemplate()) {
            if (notifyInfo.getSend_type() == 2) {
                //群呼
                if (notifyInfo.getIs_sms() == 1 && (StringUtils.isEmpty(notifyInfo.getSms_id()) || notifyInfo.getSms_temp() == null)) {
                    getView().showToast("请先选择短信模板");
                    return;
                }
                codes.add(notifyInfo.getSms_id());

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
            // With one shared template only the template matching the send type is required. Types
            // 1 and 3 both use the SMS template.
            if (notifyInfo.getSend_type() == 2) {
                //群呼
                if (StringUtils.isEmpty(notifyInfo.getCall_id()) || notifyInfo.getCall_temp() == null) {
                    getView().showToast("请先选择发送模板");
                    return;
                }
                codes.add(notifyInfo.getCall_id());
                if(notifyInfo.getIs_sms() == 1){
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

        // An unknown send_type leaves codes empty, and then no fetch happens at all.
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

        // The popup and its listeners are built only on the first call. Later calls reuse them and
        // only refresh which button is selected.
        if (sendPopup == null) {
            sendPopup = new PopupWindow(getView().getBaseActivity());
            sendPopup.setWidth(getView().getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            // Before API 23 a PopupWindow only dismisses on an outside touch when it has a
            // background, so a transparent one is set there.
            if (Build.VERSION.SDK_INT < 23) {
                Drawable drawable = getView().getBaseActivity().getResources().getDrawable(R.color.transparent);
                sendPopup.setBackgroundDrawable(drawable);
            } else {
                sendPopup.setBackgroundDrawable(null);
            }

            sendPopup.setOutsideTouchable(true);
            sendPopup.setFocusable(true);

            View view = LayoutInflater.from(getView().getBaseActivity()).inflate(R.layout.popupwindow_same_template, null, false);
            // A measure spec of 0 is UNSPECIFIED, so this yields the layout's natural height. That
            // height sizes the popup and is later used to place it above the container.
            view.measure(0, 0);
            sendPopup.setHeight(view.getMeasuredHeight());

            Button mBtnSameTemplate = view.findViewById(R.id.popupwindow_same_template_btn_same);
            mBtnSameTemplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //相同短信模板
                    applySplitTemplate(false);
                    getTipPopup(SendNotifyPresenter2.this).dismiss();
                }
            });

            Button mBtnDiffTemplate = view.findViewById(R.id.popupwindow_same_template_btn_diff);
            mBtnDiffTemplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //不同短信模板
                    applySplitTemplate(true);
                    getTipPopup(SendNotifyPresenter2.this).dismiss();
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

            sendPopup.setContentView(view);
            sendPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismiss can happen after the view has detached, so the alpha reset is
                    // skipped when getView() is null.
                    if (getView() != null) {
                        WindowManager.LayoutParams lp = getView().getBaseActivity().getWindow().getAttributes();
                        lp.alpha = 1.0f;//0.0-1.0
                        getView().getBaseActivity().getWindow().setAttributes(lp);
                    }
                }
            });
        } else {
            // The buttons are looked up again on the reused content view so the selection matches
            // the current isSplitTemplate.
            Button mBtnSameTemplate = sendPopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_same);
            Button mBtnDiffTemplate = sendPopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_diff);

            //设置相同短信模板按钮的选中情况
            if (notifyInfo.isSplitTemplate()) {
                mBtnSameTemplate.setSelected(false);
                mBtnDiffTemplate.setSelected(true);
            } else {
                mBtnDiffTemplate.setSelected(false);
                mBtnSameTemplate.setSelected(true);
            }
        }

        // This dims the window while the popup shows. The dismiss listener sets alpha back to 1.0,
        // so every show path must go through that popup to undo the dimming.
        WindowManager.LayoutParams lp = getView().getBaseActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;//0.0-1.0
        getView().getBaseActivity().getWindow().setAttributes(lp);

        //获取需要在其上方显示的view的位置
        int[] outLocation = new int[2];
        getView().getContainer2().getLocationOnScreen(outLocation);

        // The popup's top is placed at the container's screen y minus the popup height. With the
        // container at y=1500 and a 300 px popup, it shows at y=1200, directly above the
        // container.
        int mPopWindowHeight = sendPopup.getHeight();

        //在指定位置的上方显示
        sendPopup.showAtLocation(getView().getContainer2(), Gravity.NO_GRAVITY, outLocation[0], outLocation[1] - mPopWindowHeight);
    }

    /**
     * 根据是否只删除空单来删除已保存的数据
     *
     * @param deleteWhenEmpty 为true时只在列表为空时删除
     */
    public void deleteSavedNotify(boolean deleteWhenEmpty) {
        // Nothing is deleted unless the record has been saved before.
        LitePalSupport record = sendNotifyRecord;
        if (record != null && record.isSaved()) {
            if (deleteWhenEmpty) {
                // The row is reloaded so the check uses the stored text, not the in-memory copy.
                SendNotifyLiteapl sendNotify = LitePal.find(SendNotifyLiteapl.class, sendNotifyRecord.getBaseId());
                if (sendNotify == null) {
                    return;
                }
                // An empty list is detected by the exact substring "list":[] in the stored JSON,
                // so a differently spaced serialization would not match.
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

        // The popup is built once. Later calls only tell the adapter to redraw with the current
        // match list.
        if (datePopup == null) {
            datePopup = new PopupWindow(getView().getBaseActivity());
            datePopup.setWidth(getView().getBaseActivity().getResources().getDimensionPixelSize(R.dimen.dp_250));
            datePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // INPUT_METHOD_NEEDED with ADJUST_RESIZE keeps the soft keyboard usable while the list
            // drops down under the input field.
            datePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            datePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            if (Build.VERSION.SDK_INT < 23) {
                Drawable drawable = getView().getBaseActivity().getResources().getDrawable(R.color.transparent);
                datePopup.setBackgroundDrawable(drawable);
            } else {
                datePopup.setBackgroundDrawable(null);
            }
            datePopup.setOutsideTouchable(true);
            listAdapter = new MobileListAdapter();
            ListView listView = new ListView(getView().getBaseActivity());
            listView.setBackgroundColor(Color.WHITE);
            listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            listView.setVerticalScrollBarEnabled(false);
            listView.setHorizontalScrollBarEnabled(false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The bounds check guards against the match list shrinking between the layout
                    // pass and the tap.
                    if (getMobileMatchList(SendNotifyPresenter2.this) != null && getMobileMatchList(SendNotifyPresenter2.this).size() > position) {
                        String winNumber = ((AllMobileBean) getMobileMatchList(SendNotifyPresenter2.this).get(position)).getMobile();
                        getView().getEditText2().setText(winNumber);
                    }
                    //关闭弹窗
                    if (getMatchPopup(SendNotifyPresenter2.this) != null && getMatchPopup(SendNotifyPresenter2.this).isShowing()) {
                        getMatchPopup(SendNotifyPresenter2.this).dismiss();
                    }
                }
            });
            listView.setAdapter(listAdapter);
            datePopup.setContentView(listView);
        } else {
            listAdapter.notifyDataSetChanged();
        }

        if (getView().getBaseActivity() != null) {
            // Showing a popup before the activity window has focus can fail, so the show is posted
            // to the decor view to run after its pending layout.
            if (getView().getBaseActivity().hasWindowFocus()) {
                datePopup.showAsDropDown(getView().getEditText2(), 0, 0);
            } else {
                View view = getView().getBaseActivity().getWindow().getDecorView();
                if(view != null){
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            getMatchPopup(SendNotifyPresenter2.this).showAsDropDown(getView().getEditText2(), 0, 0);
                        }
                    });
                }
            }
        }
    }

    public void deleteNotify(final int position) {
        // Out-of-range positions are ignored. The position is also passed as the dialog parameter
        // and read back in onConfirm.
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
                    // The removed index comes from the dialog parameter, not from the captured
                    // position. A non-Integer parameter does nothing.
                    if (o != null && o instanceof Integer) {
                        int p = Integer.valueOf(o.toString());
                        getNotifyInfo(SendNotifyPresenter2.this).removeSendNotify(p);
                        // Mobile marks are recomputed after the removal, with merging decided by
                        // the merge switch.
                        markAllMobiles(getUserInfo(SendNotifyPresenter2.this).getMerge_switch() == 1,null, false);
                        getNotifyAdapter(SendNotifyPresenter2.this).notifyDataSetChanged();
                        //删除的是最后一项时重设货号
                        if (getNotifyInfo(SendNotifyPresenter2.this).getNo_type() != 0 && getNotifyInfo(SendNotifyPresenter2.this).getList().size() > 0
                                && getNotifyInfo(SendNotifyPresenter2.this).getList().size() == p) {
                            if (getNotifyInfo(SendNotifyPresenter2.this).getNo_type() == 4) {
                                //以手机后四位作货号
                                getView().getEditText().setText("手机后四位");
                                getView().getEditText().setFocusable(false);
                                getView().getEditText().setFocusableInTouchMode(false);
                            } else {
                                if (isCustomNoMode(SendNotifyPresenter2.this)) {
                                    String send_no = getNotifyInfo(SendNotifyPresenter2.this).getList().get(p - 1).getSend_no();
                                    getView().getEditText().setText(SerialNumber.formatSerial(getNotifyInfo(SendNotifyPresenter2.this).getNo_type(), 9, send_no));
                                } else {
                                    String send_no = getNotifyInfo(SendNotifyPresenter2.this).getList().get(p - 1).getSend_no();
                                    // When storageNo is set it is removed from send_no before
                                    // formatting, so only the serial part is continued.
                                    String storageNo = getNotifyInfo(SendNotifyPresenter2.this).getList().get(p - 1).getStorageNo();
                                    if (!StringUtils.isEmpty(storageNo)) {
                                        getView().getEditText().setText(SerialNumber.formatSerial(getNotifyInfo(SendNotifyPresenter2.this).getNo_type(), 9, send_no.replace(storageNo, "")));
                                    } else {
                                        getView().getEditText().setText(SerialNumber.formatSerial(getNotifyInfo(SendNotifyPresenter2.this).getNo_type(), 9, send_no));
                                    }
                                }
                                // Other number types make the field editable again, which undoes
                                // the no_type 4 lock.
                                getView().getEditText().setFocusableInTouchMode(true);
                                getView().getEditText().setFocusable(true);
                            }
                        }
                        // The list is saved only after a confirmed removal. Cancelling changes
                        // nothing.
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
        // The menu popup and its click listeners are created once and reused on later calls.
        if (templatePopup == null) {
            templatePopup = new PopupWindow(getView().getBaseActivity());
            templatePopup.setWidth(getView().getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.dp_140));
            templatePopup.setHeight(getView().getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.dp_170));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getBaseActivity().getResources().getDrawable(R.color.transparent);
                templatePopup.setBackgroundDrawable(drawable);
            } else {
                templatePopup.setBackgroundDrawable(null);
            }
            templatePopup.setOutsideTouchable(true);
            templatePopup.setFocusable(true);

            View popupView = LayoutInflater.from(getView().getBaseActivity()).inflate(R.layout.popularwindow_sendnotify_setting, null, false);

            //清空列表
            popupView.findViewById(R.id.popupwindow_sendnotify_setting_tv_clear).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each item dismisses the menu, which restores window alpha through
                            // the dismiss listener, before or right after starting its action.
                            getTemplatePopup(SendNotifyPresenter2.this).dismiss();
                            clearNotifyList();
                        }
                    });
            popupView.findViewById(R.id.popupwindow_sendnotify_setting_tv_number_video)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getTemplatePopup(SendNotifyPresenter2.this).dismiss();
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
                            getTemplatePopup(SendNotifyPresenter2.this).dismiss();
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
                            // The result returns to the activity's onActivityResult with request
                            // code 64, so that code must match there.
                            getView().getBaseActivity().startActivityForResult(settingIntent, 64);
                            getView().getBaseActivity().overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                            getTemplatePopup(SendNotifyPresenter2.this).dismiss();
                        }
                    });
            templatePopup.setContentView(popupView);
            templatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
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

        // The window is dimmed on every show, and the dismiss listener reverses it.
        WindowManager.LayoutParams lp = getView().getBaseActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;//0.0-1.0
        getView().getBaseActivity().getWindow().setAttributes(lp);
        templatePopup.showAsDropDown(view, 0, 0);
    }

    /**
     * 连接打印机
     *
     * @param data 选中的蓝牙设备，可为null
     */
    public void reconnectPrinter(Intent data) {
        // Settings are re-read on each call so that changes made on the settings screen take
        // effect. A row must exist, since the value is used without a null check.
        settings = LitePal.findFirst(SettingLitepal.class);

        //没有开启打印
        if (settings.getOpenPrint() <= 0) {
            reconnectDevice();
            if(loadingHelper != null){
                loadingHelper.shutdown();
            }
        } else {
            if (BluetoothEnabler.isEnabled()) {//蓝牙开关开着
                // A device picked in the returned Intent replaces the remembered one. A null
                // Intent keeps the values from an earlier call.
                if (data != null) {
                    lastNo = data.getStringExtra("address");
                    deviceName = data.getStringExtra("name");
                }
                // If either the address or the name is missing, both fall back to the stored
                // settings, so a half-filled pair is never used.
                if (TextUtils.isEmpty(lastNo) || TextUtils.isEmpty(deviceName)) {
                    lastNo = settings.getMacAddress();
                    deviceName = settings.getDeviceName();
                }
                // The same order as in initPrinterConnection applies: reconnectDevice first, then
                // the Builder registers under connectionId, then the pool thread connects.
                reconnectDevice();
                //再次链接
                new DeviceConnFactoryManager2.Builder()
                    .setId(connectionId)
                    .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                    .setMacAddress(lastNo)
                    .setName(deviceName).build();

                String message = "onActivityResult: 连接蓝牙" + connectionId;

                loadingHelper = ThreadPoolManager.getInstance();
                loadingHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceConnFactoryManager2[] deviceConnFactoryManagers = DeviceConnFactoryManager2.getDeviceConnFactoryManagers();
                        deviceConnFactoryManagers[getPrinterId(SendNotifyPresenter2.this)].connect();
                    }
                });

            }
        }
    }
}
