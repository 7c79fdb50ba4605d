package com.prinonia.xbd.view.ui.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.Enum.PrintPaperStyle;
import com.prinonia.xbd.Enum.PrintPreviewType;
import com.prinonia.xbd.Enum.PrinterCommandType;
import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.PrintModel;
import com.prinonia.xbd.utils.thread.DeviceConnFactoryManager2;
import com.prinonia.xbd.utils.thread.PrinterCommand;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.ModifyNotifyDialog;
import com.prinonia.xbd.view.Dialog.ModifyNotifyDialog2;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.adapters.ListScanPhoneAdapter;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.Preview.ScanPhoneResultActivity;
import com.prinonia.xbd.view.ui.Preview.SpeechActivity;
import com.prinonia.xbd.view.ui.main.WebActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.MobileListLitpal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.SettingActivity;
import com.prinonia.xbd.view.ui.printer.SettingPrintActivity;

import app.AppConstants;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.util.AppInstallChecker;
import app.util.BluetoothEnabler;
import app.util.PhoneFormatter;
import app.util.PrintCommandBuilder;
import app.core.base.util.ScanUtils;
import app.util.VoicePlayer;
import app.thread.ThreadPoolManager;
import app.dialog.AlertDialog2;
import app.dialog.PhoneChoiceDialog;
import app.dialog.RepeatPhoneDialog;
import app.dialog.VoiceTwoDialog;
import app.dialog.WriteDialog;
import app.web.client.PromptSound;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.http.json.JsonArrayReader;
import app.http.json.JsonReader;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.ui.helper.CustomerHelper;
import app.ui.helper.SerialNumber;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Receives camera results through ScanResultListener (onRecognized, onCameraReady), handles the
 * screen's button clicks itself, and gets TextToSpeech engine initialization in onInit;
 * onRecognizedText, updateVolume and showToast are overrides of SpeechActivity members.
 */
public class ScanActivity2 extends SpeechActivity implements ScanResultListener, View.OnClickListener, TextToSpeech.OnInitListener {
    private Preview preview = null;
    private SoundPool soundPool;
    private MediaPlayer mediaPlayer;
    private TextToSpeech tts;//语音
    private SharedPreferences shared;
    private Switch switchscan;
    private RecyclerView recyclerView;
    private StringBuilder sendNoBuilder;
    /**
     * 1 by default from the intent; 0 makes onRecognized skip the stored similar-number lookup and
     * pass mobiles straight on. The choice dialog sets it to 0 when the user rejects every
     * candidate.
     */
    private int isPhoneCompare = 1;
    private RelativeLayout emptyLayout;
    /**
     * Read from the draf extra only when an i_Huohao serial was passed; draft rows use
     * sendNoBuilder alone as send_no, without the storageNo prefix that normal rows get.
     */
    private boolean isDraft;
    private String storageNo;//快件存放点编码
    /**
     * Rows added in this session only. The adapter holds this same list instance, so every change
     * shows only after a notify call; each new row is also appended to sendNotifyInfo's list.
     */
    private List<HttpSendNotifyResult.SendNotify> notifyList = new ArrayList<>();//存放扫描的条目
    /**
     * 0 means no serial numbering and leaves sendNoBuilder empty; 4 derives each number from the
     * last four digits of the row's mobile; any other value is handed to SerialNumber.formatSerial
     * to step the serial.
     */
    private int num_model = 0;//货号识别类型
    private String deviceName, macAddress;
    /**
     * True accepts only mobiles; false also accepts waybill barcodes. onResume and the switch
     * callback set it from the user's sticket_switch.
     */
    private boolean phoneOnly = true;
    /**
     * 1 makes handleRecognizedPhone compare a new mobile with the last row's mobile; onResume
     * copies it into preview.mode, and the result page can change it.
     */
    private int isMobileCompare = 1;//比对方式

    private MultiTypeAdapter adapter;
    private Button printerButton;//打印机按钮
    /**
     * Together with lastToastTime, lets showToast drop a repeat of the same text shown less than
     * 2000 ms earlier.
     */
    private String lastToast = "";//上次的Toast信息，避免重复弹框
    private long lastToastTime = 0;//上次弹框的时间
    public int[] soundIds = new int[10];//存放声音
    private UserInfoLitepal userInfoLF;//登录后的用户信息
    private TextView splash;
    private ImageView flash_img;
    private TextView phone_no;//识别的手机
    private WriteDialog dialog;//手输
    private VoiceTwoDialog voiceDialog;//语音
    private RepeatPhoneDialog repeatPhoneDialog;
    private TextView tvSetting;
    private SettingLitepal settingLitepal;//打印机的配制信息
    private HttpSendNotifyResult.SendNotifyInfo sendNotifyInfo;
    private SendNotifyLiteapl sendNotifyLiteapl;
    /**
     * Count of rows already in the cached list at start. Session row i sits at index
     * notifyCountBase + i in sendNotifyInfo's list; with 5 cached rows, deleting session row 2
     * removes stored index 7.
     */
    private int notifyCountBase = 0;//获取开始时的通知数量
    /**
     * True while ScanPhoneResultActivity is open; onRecognized's finally block then skips resuming
     * the scanner, and onActivityResult for request 17 clears it and resumes. Volatile, so a write
     * is seen by whichever thread reads it next.
     */
    private volatile boolean phoneResultOpen = false;//结果页面是否打开
    private boolean isTTSEnable = true;
    private PromptSound.Player voiceHelper;
    /**
     * Index of the printer slot in DeviceConnFactoryManager2's array; nothing in this class
     * changes it from 0.
     */
    private int printIndex = 0;
    private PhoneChoiceDialog similarPhoneUsrDialog;

    // 打印任务单一线程池线程
    private ThreadPoolManager threadPool;

    /**
     * One shared PrintModel instance whose fields printNotify overwrites before each print job.
     */
    private PrintModel printModel = PrintModel.instance();

    /*此接口用在照片二次验证中*/
    private PhoneChoiceDialog.PhoneChoiceListener listener = new PhoneChoiceDialog.PhoneChoiceListener() {
        // Called when the user picks a number in the similar-number dialog: a non-empty choice is
        // added as a row, the count label is refreshed and the list saved. Scanning resumes with
        // message 7 either way unless the activity is finishing.
        @Override
        public void onPhoneChosen(String phone) {
            if (!TextUtils.isEmpty(phone)) {
                addNotifyByMobile(phone);
                String tipsHTML = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifyList.size());
                phone_no.setText(Html.fromHtml(tipsHTML));

                refreshNotifyView();
                saveNotifyInfo();
            }

            if (!isFinishing()) {
                messageHandler.sendEmptyMessage(7);
            }
        }

        @Override
        public void onDismissed(boolean thoughDismiss) {
            // thoughDismiss true means the user rejected every candidate: stored similar-number
            // checks are then turned off for this screen, and an open WebActivity is sent message
            // code 1028 with value 0.
            if (thoughDismiss) {//所有手机号都不是
                isPhoneCompare = 0;
                Activity activity = AppInstallChecker.findActivity(getApplication(), "WebActivity");
                if (activity != null && activity instanceof WebActivity) {
                    ((WebActivity) activity).sendHandlerMessage("0", 1028);
                }
            }

            if (!isFinishing()) {//弹框消失就再次开启摄像机预览
                messageHandler.sendEmptyMessage(7);
            }
        }
    };

    /**
     * Looks up stored MobileListLitpal numbers of the same length that differ from mobile at
     * exactly one index from 1 onward, excluding mobile itself. Each pattern copies mobile and
     * puts the SQL single-character wildcard _ at one index; index 0 is never wildcarded. For
     * 13800001111 that gives ten patterns, from 1_800001111 to 1380000111_, joined with or. The
     * condition is inserted at the front of the argument list because LitePal.where takes the
     * clause first and its ? values after it.
     */
    private List<String> findSimilarMobiles(String mobile) {
        StringBuffer conditionBuffer = new StringBuffer();
        List<String> conditionArgs = new ArrayList<>();
        conditionBuffer.append("mobile != ? and (");
        conditionArgs.add(mobile);
        for (int i = 1; i < mobile.length(); i++) {
            char[] mbs = mobile.toCharArray();
            mbs[i] = '_';
            conditionBuffer.append("mobile like ?");
            conditionArgs.add(new String(mbs));
            if (i < mobile.length() - 1) {
                conditionBuffer.append(" or ");
            }
        }
        String condition = conditionBuffer.append(")").toString();
        conditionArgs.add(0, condition);
        List<MobileListLitpal> includeLit = LitePal.where(conditionArgs.toArray(new String[0])).find(MobileListLitpal.class);
        List<String> mobiles = new ArrayList<>();
        for (MobileListLitpal item : includeLit) {
            System.out.println("手机号：" + item.mobile);
            mobiles.add(item.mobile);
        }

        return mobiles;

    }

    //绑定事件
    private void bindListeners() {
        // Needs initView to have run first, since tvSetting and printerButton are looked up there.
        shared = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        View captureBtn = findViewById(R.id.startCameraBtn);
        View rl_back = findViewById(R.id.rl_back);
        View wirte = findViewById(R.id.write);
        View voicebut = findViewById(R.id.voice);
        captureBtn.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        wirte.setOnClickListener(this);
        voicebut.setOnClickListener(this);
        findViewById(R.id.ll_flash).setOnClickListener(this);
        // Opens settings with setting 18 and is_use_voice; onResume rereads the user row on
        // return, so a switch changed there takes effect here.
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanActivity2.this, SettingActivity.class);
                intent.putExtra("setting", 18);
                intent.putExtra("is_use_voice", true);
                startActivity(intent);
            }
        });
        switchscan = findViewById(R.id.switchscan);
        // Checked means ticket scanning is allowed, which is the opposite of phoneOnly.
        switchscan.setChecked(!phoneOnly);
        // Sends the flipped sticket_switch to the server; phoneOnly and the stored switch only
        // change after the request succeeds and the local user row is saved.
        switchscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSystemSwitch("sticket_switch", userInfoLF.getSticket_switch() == 1 ? 0 : 1);
            }
        });

        printerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrinterSettings();
            }
        });

    }

    //获取启动activity带过来的数据
    public void initCachedNotify() {
        // Without a cacheId extra, or with no row for that id, sendNotifyLiteapl stays null and
        // onCreate finishes the activity.
        if (getIntent().hasExtra("cacheId")) {
            sendNotifyLiteapl = LitePal.where("id=?", "" + getIntent().getLongExtra("cacheId", 0L)).findFirst(SendNotifyLiteapl.class);
        }
    }

    /**
     * Called after sendNotifyInfo is loaded and extras are read: the row adapter is built with
     * num_model, and connectPrinter reads sendNotifyInfo's number type.
     */
    private void initView() {
        userInfoLF = LitePal.findFirst(UserInfoLitepal.class);
        // No logged-in user row: the screen finishes, and onCreate checks isFinishing before going
        // further.
        if (userInfoLF == null) {
            finish();
            return;
        }
        preview = findViewById(R.id.preview);
        flash_img = findViewById(R.id.flash_img);

        splash = findViewById(R.id.splash);
        phone_no = findViewById(R.id.phone_no);
        recyclerView = findViewById(R.id.note_recyclerView2);

        printerButton = findViewById(R.id.activity_scan_btn_printer);

        emptyLayout = findViewById(R.id.rl_setting);

        tvSetting = emptyLayout.findViewById(R.id.tv_setting_ticket_scan);

        //获取设置RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end puts the last list element, the newest row, at the
        // top of the screen.
        layoutManager.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
        layoutManager.setReverseLayout(true);//列表翻转
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_color_gray_line2));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new MultiTypeAdapter();

        ListScanPhoneAdapter scanPhoneAdapter = new ListScanPhoneAdapter(num_model);

        // Row actions from the adapter: 1 deletes, 20 edits the mobile, 21 the shelf number, 22
        // the waybill and 23 opens the customer editor; negative positions are ignored.
        scanPhoneAdapter.setOnItemClickListener(new ListScanPhoneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, int action) {
                if (pos < 0)
                    return;

                switch (action) {
                    case 1://执行删除操作
                        confirmDeleteNotify(pos);
                        break;
                    case 20://编辑手机号
                        editMobile(pos);
                        break;
                    case 21://显示编辑货号框
                        editStorageNo(pos);
                        break;
                    case 22://编辑运单号
                        editTicketNo(pos);
                        break;
                    case 23://打开客户信息编辑界面
                        openCustomerEditor(pos);
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.register(HttpSendNotifyResult.SendNotify.class, scanPhoneAdapter);
        // The adapter shares notifyList itself rather than a copy held here, so every later add or
        // remove must be followed by a notify call.
        adapter.setItems(notifyList);

        recyclerView.setAdapter(adapter);

        connectPrinter();

        //Android 6.0以后需要动态申请权限
        CommonUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                preview.restartPreview();
            }
        });
    }

    /**
     * sendNoBuilder is created here, so this must run before anything that reads it, such as
     * refreshMsgText or any scan.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        ScanUtils.handleIntent(intent);
        isPhoneCompare = intent.getIntExtra("isPhoneCompare", 1);
        isMobileCompare = intent.getIntExtra("isMobileCompare", 1);
        num_model = intent.getIntExtra("num_model", 0);
        sendNoBuilder = new StringBuilder();
        // With numbering on, an i_Huohao extra resumes from the caller's serial, storage code and
        // draft flag; otherwise the first serial comes from formatSerial with no previous value.
        if (num_model != 0) {
            if (intent.hasExtra("i_Huohao")) {
                storageNo = intent.getStringExtra("currentStorageNo");
                sendNoBuilder.append(intent.getStringExtra("i_Huohao"));
                isDraft = intent.getBooleanExtra("draf", false);
            } else {
                sendNoBuilder.append(SerialNumber.formatSerial(num_model, 9, null));
            }
        } else {
            sendNoBuilder.append("");
        }
    }

    /**
     * 上次未保存的数据，提示是否继续编辑
     */
    private void restoreDraft() {
        // A non-empty KEY_SCAN_DRAFT value means rows left unsaved on an earlier visit; the value
        // is passed to the dialog, and the confirm callback parses its param as JSON holding a
        // list array.
        String value = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).getString(AppConstants.KEY_SCAN_DRAFT, "");
        if (!StringUtils.isEmpty(value)) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.showDialog("提示", "您上次进入扫描界面时数据未保存，是否继续编辑?", "取消", "加载",
                    new MessageDialog.OnConfirmListener() {//确定回调
                        @Override
                        public void onConfirm(Object param) {
                            if (param != null) {
                                try {
                                    // Only mobile, send_no and ticket_no are copied from each
                                    // entry; each restored row goes into both lists like a scanned
                                    // one.
                                    JsonReader reader = new JsonReader(param.toString());
                                    if (reader.has("list")) {
                                        JsonArrayReader array = new JsonArrayReader(reader.getString("list"));
                                        if (array.length() > 0) {
                                            int oldSize = notifyList.size();
                                            for (int i = 0; i < array.length(); ++i) {
                                                JsonReader object = array.get(i);
                                                if (object != null) {
                                                    HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
                                                    if (object.has("mobile"))
                                                        notify.setMobile(object.getString("mobile"));
                                                    if (object.has("send_no"))
                                                        notify.setSend_no(object.getString("send_no"));
                                                    if (object.has("ticket_no"))
                                                        notify.setTicket_no(object.getString("ticket_no"));

                                                    notifyList.add(notify);
                                                    sendNotifyInfo.getList().add(notify);
                                                }
                                            }
                                            //存在新添加的数据才加载数据
                                            if (notifyList.size() - oldSize > 0) {
                                                saveNotifyInfo();
                                                updateMergeMarks(userInfoLF.getMerge_switch() == 1, null, false);
                                                String tipsHTML = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifyList.size());
                                                phone_no.setText(Html.fromHtml(tipsHTML));
                                                SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
                                                // The key is removed only when at least one row was
                                                // restored, so a draft that was empty or failed to
                                                // parse is offered again next time; commit writes
                                                // synchronously.
                                                if (sharedPreferences.contains(AppConstants.KEY_SCAN_DRAFT)) {
                                                    sharedPreferences.edit().remove(AppConstants.KEY_SCAN_DRAFT).commit();
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new MessageDialog.OnCancelListener() {//取消回调
                        @Override
                        public void onCancel() {
                            // Declining drops the draft for good.
                            SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
                            if (sharedPreferences.contains(AppConstants.KEY_SCAN_DRAFT)) {
                                sharedPreferences.edit().remove(AppConstants.KEY_SCAN_DRAFT).commit();
                            }
                        }
                    }, value);
        }
    }

    /**
     * updateMergeMarks recomputes the repeat and merge marks before the list is redrawn;
     * addNotifyByMobile reads those marks right after calling this.
     */
    private void refreshNotifyView() {
        updateMergeMarks(userInfoLF.getMerge_switch() == 1, null, false);

        refreshListVisibility();
    }

    /**
     * Runs on the print pool thread. It fills the shared printModel from the row and the user
     * (shelf number, serial, waybill barcode, invite code, QR content), builds the command bytes
     * for the preview type, paper style and command set, and sends them at once to slot
     * printIndex. An empty slot drops the job without any message.
     */
    private void printNotify(HttpSendNotifyResult.SendNotify details, PrintPaperStyle paperStyle, boolean isShowTime, PrinterCommandType printerCommandType) {
        PrintPreviewType printPreviewType = PrintPreviewType.typeOf(settingLitepal.getPrintPreviewType());
        //打印标签内容

        printModel.shelfNumber = details.getStorageNo();

        printModel.name = "示例驿站";
        printModel.number = details.getStrano();

        printModel.barCodeString = details.getTicket_no();

        printModel.isShowTime = isShowTime;
        printModel.inviteCode = userInfoLF.getInvite_code();//邀请码

        printModel.QRCodeString3 = userInfoLF.getQrcode();

        Vector<Byte> vector = PrintCommandBuilder.build(printModel, printPreviewType, paperStyle, printerCommandType);

        if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex] == null)
            return;

        DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].sendDataImmediately(vector);
    }

    /**
     * 语音识别
     */
    private void showVoiceDialog() {
        if (isFinishing()) {
            return;
        }

        // The dialog is built once and reused; recognition is started on every call, even when the
        // dialog was already showing.
        if (voiceDialog == null) {
            voiceDialog = new VoiceTwoDialog(this);
            voiceDialog.setListener(new VoiceTwoDialog.VoiceTwoDialogListener() {
                @Override
                public void onCancel() {
                    voiceDialog.dismiss();
                    stopRecognition();
                }

                @Override
                public void onConfirm() {
                    voiceDialog.dismiss();
                    stopRecognition();
                }
            });
            voiceDialog.setCanceledOnTouchOutside(false);
            // With bottom gravity, y lifts the dialog by the control bar's height and its height
            // equals the bar's, so it sits directly above that bar.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            LinearLayout layout = findViewById(R.id.preview_group_ll_controll);
            layout.getLocationOnScreen(new int[]{0, 0});
            params.gravity = Gravity.BOTTOM;
            params.y = layout.getHeight();
            params.height = layout.getHeight();
            voiceDialog.getWindow().setAttributes(params);
        }
        if (!voiceDialog.isShowing()) {
            voiceDialog.show();
        }

        //直接开始录音
        startRecognition();
    }

    /**
     * 手输
     */
    private void showInputDialog() {
        if (isFinishing()) {
            return;
        }

        // Reused like the voice dialog; a written number goes through addNotifyByMobile, which
        // rejects an invalid one with a toast, and the list is saved before the dialog closes.
        if (dialog == null) {
            dialog = new WriteDialog(this);
            dialog.setListener(new WriteDialog.WriteListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onWritten(String mobile) {
                    addNotifyByMobile(mobile);
                    saveNotifyInfo();
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /*扫一扫识别多个手机号时，先打开多账号显示页面*/
    private synchronized void openPhoneResultPage(Bitmap bitmap, List<Map<String, String>> phones) {
        // Synchronized on the activity like handleRecognizedPhone. Message 6 pauses recognition,
        // and phoneResultOpen keeps onRecognized's finally block from resuming it until request 17
        // returns.
        if (isFinishing()) {
            return;
        }

        messageHandler.sendEmptyMessage(6);//暂停扫描
        phoneResultOpen = true;

        // Each entry gets defaults the result page sends back: isDelete 0 for keep and isAlreadAdd
        // -1 for not yet in the list; an entry already carrying a list index keeps it.
        for (Map<String, String> item : phones) {
            if (!item.containsKey("isDelete")) {
                item.put("isDelete", "0");
            }

            if (!item.containsKey("isAlreadAdd")) {
                item.put("isAlreadAdd", "-1");
            }
        }

        // serializeNulls keeps null-valued keys in the JSON handed to the page.
        String json = new GsonBuilder().serializeNulls().create().toJson(phones);

        Intent intent = new Intent(ScanActivity2.this, ScanPhoneResultActivity.class);
        intent.putExtra("phones", json);

        // The frame travels as JPEG bytes at quality 100, together with its width, height and type
        // 2.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        intent.putExtra("image", baos.toByteArray());//压缩后转换为二进制数组

        intent.putExtra("width", bitmap.getWidth());
        intent.putExtra("height", bitmap.getHeight());
        intent.putExtra("type", 2);

        startActivityForResult(intent, 17);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds or completes a row for a valid mobile. When the last row has no mobile yet, as after a
     * waybill scan, that row is completed instead of creating a new one. Send numbers follow
     * num_model and isDraft: with model 4 and storageNo A1, mobile 13800001234 gives send_no
     * A11234 and strano 1234; otherwise the current sendNoBuilder serial is used, prefixed by
     * storageNo outside drafts when it is non-empty.
     */
    private void addNotifyByMobile(String mobile) {
        if (mobile != null && PhoneUtils.isMobile(mobile)) {
            HttpSendNotifyResult.SendNotify notify = null;
            CustomerLiteapl searchItem = LitePal.select("group_name,gid").where("mobile=?", mobile).findFirst(CustomerLiteapl.class);

            // isNew decides both whether the size limit is checked and whether the serial
            // advances.
            boolean isNew = false;
            String mobileEnd = mobile.substring(mobile.length() - 4, mobile.length());

            if (notifyList.size() == 0) {//如果通知列表为空，就需要新建一条数据
                notify = new HttpSendNotifyResult.SendNotify();
                notify.setMobile(mobile);
                notify.setTicket_no("");
                isNew = true;

                if (isDraft) {//草稿
                    if (num_model == 4) {
                        notify.setSend_no(storageNo + mobileEnd);
                        notify.setStorageNo(storageNo);
                        notify.setStrano(mobileEnd);
                    } else {
                        notify.setSend_no(sendNoBuilder.toString());
                    }
                } else {
                    if (num_model == 4) {//手机号后四位
                        notify.setSend_no(storageNo + mobileEnd);
                        notify.setStorageNo(storageNo);
                        notify.setStrano(mobileEnd);
                    } else {
                        // An empty serial, as with num_model 0, leaves send_no empty rather than
                        // showing storageNo alone.
                        notify.setSend_no(sendNoBuilder.length() > 0 ? (storageNo + sendNoBuilder.toString()) : sendNoBuilder.toString());
                        notify.setStorageNo(storageNo);
                        notify.setStrano(sendNoBuilder.toString());
                    }
                }
            } else if (notifyList.size() > 0) {//先判断最后一条是否都有信息了
                //如果通知列表中存在最后一条数据不是空的就需要新建一条数据，最后一条是空的就继续初始化它
                if (isDraft) {//草稿只比较手机号
                    if (!TextUtils.isEmpty(notifyList.get(notifyList.size() - 1).getMobile())) {
                        notify = new HttpSendNotifyResult.SendNotify();
                        notify.setMobile(mobile);
                        notify.setTicket_no("");
                        isNew = true;

                        if (num_model == 4) {
                            notify.setSend_no(storageNo + mobileEnd);
                            notify.setStorageNo(storageNo);
                            notify.setStrano(mobileEnd);
                        } else {
                            notify.setSend_no(sendNoBuilder.toString());
                        }
                    } else {
                        // Completes the last row, keeping its existing send_no unless model 4 must
                        // derive it from this mobile.
                        notify = notifyList.get(notifyList.size() - 1);
                        notify.setMobile(mobile);
                        if (num_model == 4) {
                            notify.setSend_no(storageNo + mobileEnd);
                            notify.setStorageNo(storageNo);
                            notify.setStrano(mobileEnd);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(notifyList.get(notifyList.size() - 1).getMobile())) {
                        notify = new HttpSendNotifyResult.SendNotify();
                        notify.setMobile(mobile);
                        notify.setTicket_no("");
                        isNew = true;

                        if (num_model == 4) {//手机号后四位
                            notify.setSend_no(storageNo + mobileEnd);//显示货号
                            notify.setStrano(mobileEnd);
                        } else {
                            if (sendNoBuilder.length() > 0) {
                                notify.setSend_no(storageNo + sendNoBuilder.toString());
                                notify.setStrano(sendNoBuilder.toString());
                            } else {
                                notify.setSend_no(sendNoBuilder.toString());//显示货号
                                notify.setStrano(sendNoBuilder.toString());//缓存流水号
                            }
                        }
                        notify.setStorageNo(storageNo);
                    } else {
                        // Same completion as in drafts: a row started by a waybill keeps its
                        // number unless model 4 derives it from the mobile.
                        notify = notifyList.get(notifyList.size() - 1);
                        notify.setMobile(mobile);
                        if (num_model == 4) {
                            notify.setSend_no(storageNo + mobileEnd);//显示货号
                            notify.setStorageNo(storageNo);
                            notify.setStrano(mobileEnd);
                        }
                    }
                }
            } else {
                isNew = true;
            }

            //如果数据大于2000就不在添加了
            if (isNew && sendNotifyInfo != null && sendNotifyInfo.getList() != null) {
                // The limit counts the whole stored list, cached rows included, and applies only
                // to new rows; completing an existing row is always allowed.
                if (sendNotifyInfo.getList().size() >= Constant.SEND_MAX_NUM) {
                    ToastUtils.makeText(this, "一次最多发送2000条通知", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            boolean isBlackMobile = false;
            CustomerHelper.getInstance(this).fillSendNotifyRole(notify);
            // A mobile counts as blacklisted only when its customer record's group name equals 黑名单
            // and the record has a gid.
            if (searchItem != null && StringUtils.isEqual("黑名单", searchItem.getGroup_name()) && !StringUtils.isEmpty(searchItem.getGid())) {
                isBlackMobile = true;
            }

            // refreshNumberText advances sendNoBuilder after the row took its value, so the
            // builder holds the serial for the next row.
            if (isNew) {//如果是新建就需要加到列表中
                notifyList.add(notify);
                sendNotifyInfo.getList().add(notify);

                //新添进去的流水号加1
                refreshNumberText();
            }

            // Must run before the checks below: it sets the repeat and merge marks that the tone
            // and the warning dialog read.
            refreshNotifyView();
            recyclerView.smoothScrollToPosition(notifyList.size());//滚动到最后一条

            String tipsHTML = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifyList.size());
            phone_no.setText(Html.fromHtml(tipsHTML));

            if (voiceHelper != null) {
                // The status is played as a prompt tone in priority order. 3 means a repeat, then
                // 5 for a blacklisted group with a gid, otherwise 0.
                if (notifyList.get(notifyList.size() - 1).getRepeat() > 0) {
                    voiceHelper.onStatus(3);//有重复
                } else if (isBlackMobile) {//黑名单处理
                    voiceHelper.onStatus(5);
                } else {
                    voiceHelper.onStatus(0);
                }
            }

            // Repeat marks take precedence over merge marks. Both gather every session row with
            // the same mobile and show the dialog only when there are at least two; if the
            // activity is finishing at that point, the method returns without printing.
            if (notify.getRepeat() > 0) {
                List<HttpSendNotifyResult.SendNotify> warnList = new ArrayList<>();
                for (HttpSendNotifyResult.SendNotify item : notifyList) {
                    if (item.getMobile().equals(notify.getMobile())) {
                        warnList.add(item);
                    }
                }

                if (warnList.size() > 1) {
                    if (!isFinishing() && !isDestroyed()) {
                        if (repeatPhoneDialog == null) {
                            repeatPhoneDialog = new RepeatPhoneDialog(this);
                        }

                        if (!repeatPhoneDialog.isShowing()) {
                            repeatPhoneDialog.show();
                        }
                        repeatPhoneDialog.showRepeatHint(warnList);//显示发现的重复手机号
                    } else {
                        return;
                    }
                }
            } else if (notify.getMerge() > 0) {
                List<HttpSendNotifyResult.SendNotify> warnList = new ArrayList<>();
                for (HttpSendNotifyResult.SendNotify item : notifyList) {
                    if (item.getMobile().equals(notify.getMobile())) {
                        warnList.add(item);
                    }
                }

                if (warnList.size() > 1) {
                    if (!isFinishing() && !isDestroyed()) {
                        if (repeatPhoneDialog == null) {
                            repeatPhoneDialog = new RepeatPhoneDialog(this);
                        }

                        if (!repeatPhoneDialog.isShowing()) {
                            repeatPhoneDialog.show();
                        }
                        repeatPhoneDialog.showMergeHint(warnList);//显示可合并的手机号
                    } else {
                        return;
                    }
                }
            } else if (userInfoLF != null && userInfoLF.getVoice_switch() == 1 && !isBlackMobile) {//启动手机号语音提示
                // With voice prompts on and no blacklist hit, the number is read out through
                // VoicePlayer: while the engine loaded Chinese, only when tts exists and is idle;
                // once Chinese was found missing, always.
                if (isTTSEnable && tts != null && !tts.isSpeaking()) {
                    tts.setPitch(1.5f);//设置音调
                    tts.setSpeechRate(3.0f);//设置语速
                    String model = Build.BRAND;
                    VoicePlayer.getInstance(this).speak(notify.getMobile());
                } else if (!isTTSEnable) {
                    VoicePlayer.getInstance(this).speak(notify.getMobile());
                }
            }
            // Every accepted mobile, new row or completed one, is sent to printing, subject to the
            // print settings.
            printNotifyIfEnabled(notify);
        } else {
            showToast("请输入有效的手机号");
        }

    }

    /**
     * Adds a waybill row or completes the last one. The number must pass isTicketNo and must not
     * appear anywhere in the stored list, cached rows included. A new row starts with an empty
     * mobile, so the previous row must already hold a valid mobile: two waybills in a row are
     * refused until a mobile is entered.
     */
    private void addNotifyByTicket(String ticketNo) {
        if (ticketNo != null && !ticketNo.trim().isEmpty() && PhoneUtils.isTicketNo(ticketNo)) {

            //判断列表中是否已经存在该运单了
            for (int i = 0; i < sendNotifyInfo.getList().size(); i++) {
                if (!StringUtils.isEmpty(sendNotifyInfo.getList().get(i).getTicket_no()) && sendNotifyInfo.getList().get(i).getTicket_no().equals(ticketNo)) {
                    showToast("运单号已经存在");
                    return;
                }
            }
            if (notifyList.size() > 0) {
                if (TextUtils.isEmpty(notifyList.get(notifyList.size() - 1).getMobile())) {
                    showToast("当前已存在运单号的数据没有手机号，请先录入手机号");
                    return;
                } else {
                    if (!PhoneUtils.isMobile(notifyList.get(notifyList.size() - 1).getMobile())) {
                        showToast("当前已存在运单号的数据没有手机号，请先录入手机号");
                        return;
                    }
                }
            }

            if (notifyList.size() == 0) {//如果通知列表为空，就需要新建一条数据
                //如果数据大于2000就不在添加了
                if (sendNotifyInfo != null && sendNotifyInfo.getList() != null) {
                    if (sendNotifyInfo.getList().size() >= Constant.SEND_MAX_NUM) {
                        Toast.makeText(this, "一次最多发送2000条通知", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
                notify.setTicket_no(ticketNo);
                notify.setRepeat(0);
                notify.setMobile("");
                // Model 4 cannot derive a number before the mobile is known; addNotifyByMobile
                // sets it when it completes this row.
                if (num_model == 4) {
                    notify.setSend_no("");
                } else {
                    if (isDraft) {
                        notify.setSend_no(sendNoBuilder.toString());
                    } else {
                        notify.setSend_no(storageNo + sendNoBuilder.toString());
                        notify.setStorageNo(storageNo);
                        notify.setStrano(sendNoBuilder.toString());
                    }
                }

                //新添进去的需要让流水号增加
                refreshNumberText();
                // The serial advanced just before the append, but send_no was already taken from
                // the old value, so the effect matches addNotifyByMobile's order.
                notifyList.add(notify);
                sendNotifyInfo.getList().add(notify);
            } else if (!notifyList.get(notifyList.size() - 1).getTicket_no().trim().isEmpty()) {
                //如果通知列表中存在最后一条数据不是空的就需要新建一条数据，最后一条是空的就继续初始化它
                //如果数据大于2000就不在添加了
                if (sendNotifyInfo != null && sendNotifyInfo.getList() != null) {
                    if (sendNotifyInfo.getList().size() >= Constant.SEND_MAX_NUM) {
                        Toast.makeText(this, "一次最多发送2000条通知", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
                notify.setMobile("");
                notify.setTicket_no(ticketNo);
                notify.setRepeat(0);
                if (num_model == 4) {
                    notify.setSend_no("");
                } else {
                    if (isDraft) {
                        notify.setSend_no(sendNoBuilder.toString());
                    } else {
                        notify.setSend_no(storageNo + sendNoBuilder.toString());
                        notify.setStorageNo(storageNo);
                        notify.setStrano(sendNoBuilder.toString());
                    }
                }

                //新添进去的需要让流水号增加
                refreshNumberText();
                notifyList.add(notify);
                sendNotifyInfo.getList().add(notify);
            } else {
                // The last row has a valid mobile but no waybill: the waybill is attached to it,
                // with no limit check and no serial change.
                notifyList.get(notifyList.size() - 1).setTicket_no(ticketNo);
            }

            refreshNotifyView();
            recyclerView.smoothScrollToPosition(notifyList.size());//滚动到最后一条

            String tipsHTML = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifyList.size());
            phone_no.setText(Html.fromHtml(tipsHTML));

            // Waybill rows always play the plain tone 0; no repeat or blacklist check applies to
            // them.
            if (voiceHelper != null) {
                voiceHelper.onStatus(0);
            }

        } else {
            showToast("请输入正确的运单号");
        }
    }

    /*处理已经确定识别出来的手机号或者运单号*/
    private synchronized void handleRecognizedPhone(RecognResult recognResult) {
        // When comparison is on and ScanUtils.isSimilar matches the new mobile with the last
        // row's, findDiffPositions decides: one to three positions send both numbers to the result
        // page for the user to choose, and nothing is added here. Otherwise the number is handled
        // by the mode rules below.
        String phone = recognResult.phone;
        boolean b = false;
        if (notifyList != null && notifyList.size() > 0 && isMobileCompare == 1)//处理当前对比，配对当前手机号
        {
            if (ScanUtils.isSimilar(new String[]{notifyList.get(notifyList.size() - 1).getMobile(), recognResult.phone})) {
                String l_mobile = notifyList.get(notifyList.size() - 1).getMobile();

                /*只有前后两个手机长相对比合格后才开启智能算法*/
                List<String> originMobiles = new ArrayList<>();
                originMobiles.add(recognResult.phone);
                originMobiles.add(l_mobile);
                List<Integer> ints = PhoneFormatter.findDiffPositions(originMobiles);

                if (ints != null && ints.size() > 0 && ints.size() < 4) {
                    List<Map<String, String>> phones = PhoneFormatter.toPhoneItems(originMobiles);
                    if (phones != null && phones.size() > 0) {
                        for (Map<String, String> item : phones) {
                            if (item.get("phone").equals(l_mobile)) {
                                // The list index tells the result page which existing row an entry
                                // stands for; onActivityResult removes that row when the user
                                // marks this entry deleted.
                                item.put("isAlreadAdd", (notifyList.size() - 1) + "");//标记该条数据已经添加
                                break;
                            }
                        }

                        openPhoneResultPage(recognResult.bitmap, phones);
                        b = true;
                    }
                }
            }
        }

        if (b) {
            return;
        }

        // phoneOnly true means only mobiles are accepted. When false, a barcode that passes
        // isTicketNo and is longer than 7 characters is also added as a ticket. In both modes, the
        // same mobile twice in a row is rejected.
        if (phoneOnly) {
            if (phone.length() == 11 && PhoneUtils.isMobile(phone)) {
                if (notifyList.size() != 0 && phone.equals(notifyList.get(notifyList.size() - 1).getMobile())) {
                    showToast("连续两次扫描的手机号不能一致");
                } else {
                    addNotifyByMobile(phone);
                }
            } else {
                showToast("请扫描手机号");
            }
        } else {
            if (phone.length() == 11 && PhoneUtils.isMobile(phone)) {
                if (notifyList.size() != 0 && phone.equals(notifyList.get(notifyList.size() - 1).getMobile())) {
                    showToast("连续两次扫描的手机号不能一致");
                } else {
                    addNotifyByMobile(phone);
                }
            } else if (PhoneUtils.isTicketNo(recognResult.barcode) && recognResult.barcode.length() > 7) {
                addNotifyByTicket(recognResult.barcode);
            }
        }

        // Saves after every handled recognition, even when nothing was added.
        saveNotifyInfo();
    }

    /**
     * Refuses to leave while the newest row, shown at the top by the reversed layout, lacks a
     * valid mobile, as happens after a waybill-first scan. success is put only when rows exist;
     * RESULT_OK is returned either way.
     */
    private void finishWithResult() {
        if (isFinishing()) {
            return;
        }
        if (notifyList != null && notifyList.size() > 0) {

            if (PhoneUtils.isMobile(notifyList.get(notifyList.size() - 1).getMobile()) == false) {
                MessageDialog msgDialog = new MessageDialog(ScanActivity2.this);
                msgDialog.showDialog("提示", "发送列表的第一条没有录入手机号，请录入手机号或者删除该条通知", null, "知道了", null, null, null);
                return;
            }

        }

        Intent data = new Intent();
        if (notifyList != null && notifyList.size() > 0) {
            data.putExtra("success", true);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * tvSetting, the ticket-scan switch prompt, lives inside emptyLayout, so that prompt is only
     * visible while there are no rows.
     */
    private void refreshListVisibility() {
        if (notifyList != null && notifyList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);//隐藏没有数据布局
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * A slot that is empty or lacks a connection method or address only resets the button label; a
     * configured slot has its port closed, which connectPrinter and onActivityResult do before
     * building a new connection.
     */
    private void refreshPrinterConnection() {
        if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex] == null || DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].connMethod == null || DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].macAddress == null) {
            printerButton.setText("暂未连接");
        } else {
            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].closePort(printIndex);
        }
    }

    /**
     * Only rows with a valid mobile open the editor. The row position and whichever role fields
     * are present go along: cid with nick name, gid with group name, remark, and the local id when
     * the role is saved. Request code 23 is used.
     */
    public void openCustomerEditor(int adapterIndex) {
        if (notifyList == null || notifyList.size() <= adapterIndex) {
            return;
        }

        HttpSendNotifyResult.SendNotify notify = notifyList.get(adapterIndex);

        if (!PhoneUtils.isMobile(notify.getMobile())) {
            return;
        }

        Intent intent = new Intent(ScanActivity2.this, CustomerModifyActivity2.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", adapterIndex);
        intent.putExtra("mobile", notify.getMobile());

        if (notify.getRole() != null) {
            if (!StringUtils.isEmpty(notify.getRole().getCid())) {
                intent.putExtra("cid", notify.getRole().getCid());
                if (!StringUtils.isEmpty(notify.getRole().getNick_name())) {
                    intent.putExtra("nickName", notify.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(notify.getRole().getGid())) {
                intent.putExtra("gid", notify.getRole().getGid());
                if (!StringUtils.isEmpty(notify.getRole().getGroup_name())) {
                    intent.putExtra("group_name", notify.getRole().getGroup_name());
                }
            }

            if (!StringUtils.isEmpty(notify.getRole().getRemark())) {
                intent.putExtra("remark", notify.getRole().getRemark());
            }

            if (notify.getRole().isSaved()) {
                intent.putExtra("localId", notify.getRole().getBaseId());
            }
        }

        startActivityForResult(intent, 23);
    }

    @Override
    public void onRecognizedText(String phone) {

        // Text that is not a valid mobile is ignored without a toast, unlike typed input, which
        // addNotifyByMobile answers with one.
        if (PhoneUtils.isMobile(phone)) {
            addNotifyByMobile(phone);
            saveNotifyInfo();
        }
    }

    @Override
    public void updateVolume(int vol) {
        if (voiceDialog != null && voiceDialog.voiceView != null) {
            voiceDialog.voiceView.setVolume(vol);
        }
    }

    @Override
    public void showToast(String msg) {//避免Toast重复弹出
        if (isFinishing()) {
            return;
        }

        // Example: the same text at 0 ms and 1500 ms shows once; at 2100 ms it shows again. A
        // different text always shows and starts a new window.
        if (lastToast.equals(msg) && System.currentTimeMillis() - lastToastTime < 2000) {
            return;
        }

        //记录Toast刚展示时的时间，避免重复弹框
        lastToast = msg;
        lastToastTime = System.currentTimeMillis();
        Toast.makeText(this, lastToast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing is printed when printing is off or no number type is set. Paper style and the
     * show-time flag are read on the calling thread; the pool thread then checks the connection,
     * posting CONN_PRINTER when the slot is empty or disconnected, and maps the printer's command
     * set to a PrinterCommandType. An unknown command set posts PRINTER_COMMAND_ERROR. Both
     * messages go through printerHandler so the toast appears on the main thread.
     */
    public void printNotifyIfEnabled(HttpSendNotifyResult.SendNotify notify) {
        if (settingLitepal.getOpenPrint() <= 0)//未开启打印
        {
            return;
        }

        if (settingLitepal.getNoType() == 0)//打印机未设置
        {
            return;
        }

        final PrintPaperStyle style = PrintPaperStyle.styleOf(settingLitepal.getPaperStyle());
        final int showTime = settingLitepal.getShowPrintTime();
        threadPool = ThreadPoolManager.getInstance();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex] == null || !DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].getConnState()) {
                    printerHandler.obtainMessage(Constant.CONN_PRINTER).sendToTarget();
                    return;
                }
                if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].getCurrentPrinterCommand() == PrinterCommand.TSC) {
                    printNotify(notify, style, showTime == 1, PrinterCommandType.PrinterCommandTypeTSPL);
                } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].getCurrentPrinterCommand() == PrinterCommand.TSC_HANYIN) {
                    printNotify(notify, style, showTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_HanYin);
                } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].getCurrentPrinterCommand() == PrinterCommand.CPCL) {
                    printNotify(notify, style, showTime == 1, PrinterCommandType.PrinterCommandTypeCPCL);
                } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                    printNotify(notify, style, showTime == 1, PrinterCommandType.PrinterCommandTypeESCPOS);
                } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].getCurrentPrinterCommand() == PrinterCommand.TSC_QIRUI) {
                    printNotify(notify, style, showTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_QiRui);
                } else if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].getCurrentPrinterCommand() == PrinterCommand.CPCL_QIRUI) {
                    printNotify(notify, style, showTime == 1, PrinterCommandType.PrinterCommandTypeCPCL_QiRui);
                } else {
                    printerHandler.obtainMessage(Constant.PRINTER_COMMAND_ERROR).sendToTarget();
                }
            }
        });
    }

    /**
     * Serializes the whole info, cached and session rows alike, with the lenient Gson into the
     * cached row's text, and updates that row by id in the background. onCreate only keeps running
     * with sendNotifyLiteapl set, so the null check on sendNotifyInfo covers both. The row count
     * in the callback is not used.
     */
    public void saveNotifyInfo() {

        if (sendNotifyInfo != null) {
            String shortInfoData = CommonUtils.getLenientGson().toJson(sendNotifyInfo);
            sendNotifyLiteapl.setText(shortInfoData);
            sendNotifyLiteapl.updateAsync(sendNotifyLiteapl.getBaseId()).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    String result = "" + rowsAffected;
                }
            });

        }
    }

    /**
     * Called from initView, so sendNotifyInfo must already be loaded. A number type of 0 hides the
     * printer button. With printing off, any connection is closed and the pool shut down. With
     * printing on and Bluetooth enabled, the saved device is rebuilt in slot printIndex and its
     * port opened on the pool thread, off the main thread; connectReceiver updates the button from
     * action_connect_state broadcasts. With Bluetooth off nothing happens.
     */
    public void connectPrinter() {
        settingLitepal = LitePal.findFirst(SettingLitepal.class);

        if (sendNotifyInfo.getNo_type() == 0) {
            printerButton.setVisibility(View.GONE);
        } else {
            if (settingLitepal.getOpenPrint() <= 0)//未开启小票打印
            {
                refreshPrinterConnection();
                if (threadPool != null) {
                    threadPool.shutdown();
                }
            } else {
                if (BluetoothEnabler.isEnabled()) {//手机已打开蓝牙
                    deviceName = settingLitepal.getDeviceName();
                    macAddress = settingLitepal.getMacAddress();
                    refreshPrinterConnection();
                    new DeviceConnFactoryManager2.Build().setId(printIndex).setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH).setMacAddress(macAddress).setName(deviceName).build();
                    String log = "onActivityResult: 连接蓝牙" + printIndex;
                    threadPool = ThreadPoolManager.getInstance();
                    threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].openPort();
                        }
                    });
                }
            }
        }
    }

    /**
     * A number type outside 1 to 4, such as 0, is sent as 2. The current storage code and serial
     * prefill the screen, and the result returns under SETTING_PRINT.
     */
    public void openPrinterSettings() {
        Intent cIntent = new Intent(this, SettingPrintActivity.class);
        int noType = sendNotifyInfo.getNo_type();
        if (noType != 1 && noType != 2 && noType != 3 && noType != 4) {
            noType = 2;
        }
        String number = sendNoBuilder.toString();
        cIntent.putExtra("storageNo1", storageNo);
        cIntent.putExtra("storageNo2", "");
        cIntent.putExtra("number", number);
        cIntent.putExtra("numberTypePosInArray", noType);

        startActivityForResult(cIntent, Constant.SETTING_PRINT);
    }


    /**
     * updateListMark rewrites the marks on notifyList and returns the rows to warn about; a given
     * mobile is passed along to it. The warning dialogs appear only with showDialog, and every
     * call in this class passes false and a null mobile, so here it only refreshes marks and
     * redraws the whole list.
     */
    public void updateMergeMarks(boolean isMerge, String mobile, boolean showDialog) {
        if (notifyList != null && notifyList.size() != 0) {

            /*这里设置了每个条目的合并信息*/
            List<HttpSendNotifyResult.SendNotify> warnNotifyList = HttpSendNotifyResult.SendNotify.updateListMark(notifyList, isMerge, mobile);

            if (showDialog == true) {
                if (warnNotifyList != null && warnNotifyList.size() > 0) {

                    if (isMerge) {//合并
                        RepeatPhoneDialog warnDialog = new RepeatPhoneDialog(ScanActivity2.this, R.style.Loading_Dialog);
                        warnDialog.show();
                        warnDialog.showMergeHint(warnNotifyList);
                    } else {
                        RepeatPhoneDialog warnDialog = new RepeatPhoneDialog(ScanActivity2.this, R.style.Loading_Dialog);
                        warnDialog.show();
                        warnDialog.showRepeatHint(warnNotifyList);//显示发现的重复手机号
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    //对重复的手机号进行标记
    @Deprecated
    public void markRepeatedMobiles() {
        // Not called in this class. It clears every repeat mark, sorts the rows with valid mobiles
        // by mobile, then gives each run found by lastIndexOf a shared, increasing group number.
        if (notifyList == null || notifyList.size() == 0) {
            return;
        }
        int phoneCount = notifyList.size();
        List<HttpSendNotifyResult.SendNotify> phones = new ArrayList<>();
        for (int i = 0; i < phoneCount; i++) {
            HttpSendNotifyResult.SendNotify item = notifyList.get(i);
            item.setRepeat(0);//先把所有的重复消除了重新来计算
            if (PhoneUtils.isMobile(item.getMobile())) {
                phones.add(item);
            }
        }

        Collections.sort(phones, new Comparator<HttpSendNotifyResult.SendNotify>() {
            @Override
            public int compare(HttpSendNotifyResult.SendNotify phone1, HttpSendNotifyResult.SendNotify phone2) {
                return phone1.getMobile().compareTo(phone2.getMobile());
            }
        });

        int repeat = 0;
        for (int i = 0; i < phones.size(); i++) {
            HttpSendNotifyResult.SendNotify phone = phones.get(i);//当前手机
            // lastIndexOf compares with the row's equals; when it finds a match past i, every row
            // from i to it gets the group number and the scan jumps past that run.
            int lastIndexPos = phones.lastIndexOf(phone);
            if (lastIndexPos > i) {//大于，表明有多个相同的手机号
                repeat++;
                while (i <= lastIndexPos) {//合并相同项
                    phones.get(i).setRepeat(repeat);
                    i++;
                }
                i = lastIndexPos;
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecognized(RecognResult recognResult) {
        try {
            // While the similar-number dialog is open, or the screen is finishing, results are
            // dropped and their bitmaps recycled; scanning still resumes in finally, so frames
            // keep arriving and being dropped until the dialog closes.
            if (isFinishing() || similarPhoneUsrDialog != null && similarPhoneUsrDialog.isShowing())//智能算法弹框的时候阻止识别其他的结果，同时释放内存
            {
                if (recognResult.bitmap != null && !recognResult.bitmap.isRecycled()) {
                    recognResult.bitmap.recycle();
                }
                recognResult.bitmap = null;

                return;

            } else {

                /*识别出运单号*/
                if (PhoneUtils.isTicketNo(recognResult.barcode)) {
                    handleRecognizedPhone(recognResult);
                    return;
                }

                if (PhoneUtils.isMobile(recognResult.phone)) {

                    // similar holds comma-separated alternative readings; the recognized number
                    // goes first and only valid mobiles are kept. If the bitmap is already gone,
                    // the result is dropped without being added.
                    if (TextUtils.isEmpty(recognResult.similar) == false) {// OCR手机号相似手机判定

                        if (recognResult.bitmap != null && !recognResult.bitmap.isRecycled())
                        //识别结果的图像有可能被外部释放了,这里及时处理一次
                        {

                            List<String> numbers = new ArrayList<>();
                            numbers.add(recognResult.phone);//将识别的手机号放在列表的第一个

                            List<String> others = new ArrayList<>();

                            String[] elements = recognResult.similar.split(",");//返回的相似手机用逗号隔开
                            for (int i = 0; i < elements.length; i++) {
                                if (PhoneUtils.isMobile(elements[i])) {//添加符合条件的手机号
                                    others.add(elements[i]);
                                }
                            }

                            numbers.addAll(others);
                            List<Map<String, String>> phones = PhoneFormatter.toPhoneItems(numbers);
                            // More than one entry means at least one valid alternative; with none,
                            // the number is handled as a plain scan.
                            if (phones != null && phones.size() > 1) {
                                openPhoneResultPage(recognResult.bitmap, phones);
                                return;
                            } else {
                                handleRecognizedPhone(recognResult);
                            }
                        }
                    } else {
                        if (isPhoneCompare == 0) {
                            handleRecognizedPhone(recognResult);
                        } else {

                            if (recognResult.bitmap != null && !recognResult.bitmap.isRecycled())//识别结果的图像有可能被外部释放了,这里及时处理一次
                            {
                                List<String> similars = null;//包含原手机号

                                // The stored-number lookup runs only when the user's newold_switch
                                // is 1.
                                if (userInfoLF.getNewold_switch() == 1) {//如果开启算法对比,查询相似
                                    similars = findSimilarMobiles(recognResult.phone);
                                }

                                if (similars != null && similars.size() != 0) {
                                    similars.add(0, recognResult.phone);//把识别的手机号放在第一个位置
                                    List<Map<String, String>> phones = PhoneFormatter.toPhoneItems(similars);
                                    // The choice dialog is created once with the shared listener
                                    // and refilled with each new candidate set and frame; its
                                    // callbacks add the chosen number and resume scanning.
                                    if (similarPhoneUsrDialog == null) {
                                        similarPhoneUsrDialog = new PhoneChoiceDialog(this);
                                        similarPhoneUsrDialog.setListener(listener);
                                    }
                                    if (!similarPhoneUsrDialog.isShowing()) {
                                        similarPhoneUsrDialog.show();
                                    }

                                    int w = recognResult.bitmap.getWidth();
                                    int h = recognResult.bitmap.getHeight();
                                    similarPhoneUsrDialog.updateWithBitmap(phones, recognResult.bitmap, w, h);

                                    return;

                                } else {
                                    handleRecognizedPhone(recognResult);
                                }
                            } else {
                                handleRecognizedPhone(recognResult);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (!phoneResultOpen) {
                messageHandler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * Created on the main thread with that thread's looper, and handed to the scanner in onCreate.
     * Message code 20171225 shows a dialog that cannot be dismissed and whose confirm closes the
     * screen; 7 resumes and 6 pauses recognition, each only when the scanner is in the opposite
     * state.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (ScanActivity2.this == null || ScanActivity2.this.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 20171225://初始化失败
                    AlertDialog2 dialog = new AlertDialog2(ScanActivity2.this);
                    dialog.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    dialog.setAlertListener(new AlertDialog2.AlertListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            ScanActivity2.this.finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false); //设置点击屏幕Dialog不消失
                    dialog.show();
                    break;
                case 7://复位重置显示框
                    if (preview != null && preview.getCallbackHandler() != null && !preview.getCallbackHandler().isScanning()) {
                        preview.getCallbackHandler().resume();
                    }
                    break;
                case 6://停止预览显示框
                    if (preview != null && preview.getCallbackHandler() != null && preview.getCallbackHandler().isScanning()) {
                        preview.getCallbackHandler().pause();
                    }
                    break;
            }
        }
    };

    /**
     * Registered in onStart and unregistered in onStop. Connection broadcasts carry a state and a
     * device id: a disconnect only changes the label when the id is this screen's slot, while
     * connected and failed states change it for any id. A USB detach is passed to printerHandler.
     */
    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_connect_state".equals(action)) {
                int state = intent.getIntExtra("state", -1);
                int deviceId = intent.getIntExtra("id", -1);
                switch (state) {
                    case DeviceConnFactoryManager2.CONN_STATE_DISCONNECT://断开
                        if (printIndex == deviceId) {
                            printerButton.setText("暂未连接");
                        }
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_CONNECTED://已连接
                        printerButton.setText("已连接");
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_FAILED://连接失败
                        printerButton.setText("暂未连接");
                        showToast("连接失败！重试或重启打印机试试");
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_NO_COMMAND://未设置打印机
                        showToast("请先设置打印机类型");
                        break;
                    default:
                        break;
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {//该action为系统广播
                printerHandler.obtainMessage(Constant.CONN_STATE_DISCONN).sendToTarget();

            }
        }
    };

    /**
     * Handles messages posted from the print pool thread and from connectReceiver, showing the
     * matching toast on the main thread; the disconnect message also closes the port of slot
     * printIndex and resets the button.
     */
    @SuppressLint("HandlerLeak")
    private Handler printerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.CONN_PRINTER) {
                showToast("请先连接打印机");
            } else if (msg.what == Constant.PRINTER_COMMAND_ERROR) {
                showToast("请选择正确的打印机指令");
            } else if (msg.what == Constant.CONN_STATE_DISCONN) {
                if (DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex] != null || !DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].getConnState()) {
                    DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].closePort(printIndex);
                    showToast("成功断开连接");
                    printerButton.setText("暂未连接");
                }
            }

        }
    };

    @Override
    public void onCameraReady() {
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        // startCameraBtn and rl_back both leave through finishWithResult, so the same mobile check
        // applies to each; voice input first requests the microphone permission.
        switch (v.getId()) {

            case R.id.startCameraBtn://返回按钮
                finishWithResult();
                break;
            case R.id.rl_back://返回按钮
                finishWithResult();
                break;
            case R.id.voice://语音输入
                CommonUtils.requestPermissions((Activity) this, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        showVoiceDialog();
                    }
                });
                break;
            case R.id.write://手输
                showInputDialog();
                break;
            case R.id.ll_flash:
                ScanUtils.toggleFlash(splash, flash_img);
                break;
            default:
                break;
        }
    }

    @Override
    public void onInit(int status) {
        // The engine can report after onStop has already shut it down and cleared tts, hence the
        // null check. Without Chinese voice data isTTSEnable becomes false, and addNotifyByMobile
        // then reads numbers through VoicePlayer without checking the engine.
        if (status == TextToSpeech.SUCCESS) {
            if (tts == null) return;
            int result = tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                isTTSEnable = false;
            }
        }
    }

    /**
     * Setup order matters: sendNotifyInfo must exist before initView, because connectPrinter reads
     * its number type; readIntentExtras creates sendNoBuilder before refreshMsgText and any scan;
     * initView finds the views that bindListeners wires. The list is forced non-null so later
     * appends cannot fail, and notifyCountBase is taken before any session row is added. A missing
     * or unsaved cached row ends the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        setFullScreenWindow();

        setContentView(R.layout.activity_scan2);

        initCachedNotify();//获取数据库信息
        if (sendNotifyLiteapl != null && sendNotifyLiteapl.isSaved()) {
            if (!StringUtils.isEmpty(sendNotifyLiteapl.getText()))
                sendNotifyInfo = CommonUtils.getLenientGson().fromJson(sendNotifyLiteapl.getText(), HttpSendNotifyResult.SendNotifyInfo.class);//加载数据库信息
            if (sendNotifyInfo == null) {
                sendNotifyInfo = new HttpSendNotifyResult.SendNotifyInfo();
            }

            if (sendNotifyInfo.getList() == null)
                sendNotifyInfo.setList(new ArrayList<>());

            notifyCountBase = sendNotifyInfo.getList().size();

            voiceHelper = PromptSound.create(this);

            // 从上一个Activity获取参数
            readIntentExtras();

            // 初始化页面
            initView();
            if (isFinishing()) {
                return;
            }

            // 绑定点击事件
            bindListeners();

            //显示刷新文字
            refreshMsgText();

            restoreDraft();

            // Scanning starts last, with messageHandler receiving the pause, resume and failure
            // messages.
            ScanCameraManager.startScanWithHandler(getApplication(), this, "1", ScanPreviewMode.ScanPreviewMode1, messageHandler);

        } else {
            finish();
        }

    }

    /**
     * Closes any dialog still showing so none stays attached to the destroyed window, and releases
     * the speech engine if onStop has not already.
     */
    @Override
    public void onDestroy() {
        deleteTempImage();

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = null;
        }

        if (voiceDialog != null) {
            if (voiceDialog.isShowing()) {
                voiceDialog.cancel();
            }
            voiceDialog = null;
        }

        if (repeatPhoneDialog != null) {
            if (repeatPhoneDialog.isShowing()) {
                repeatPhoneDialog.cancel();
            }
            repeatPhoneDialog = null;
        }

        if (similarPhoneUsrDialog != null) {
            if (similarPhoneUsrDialog.isShowing()) {
                similarPhoneUsrDialog.cancel();
            }

            listener = null;
        }

        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }

        super.onDestroy();
    }

    /**
     * The TTS engine is built on resume when none exists, because onStop shuts it down. The user row is
     * read again, so a switch changed on another screen takes effect. sticket_switch 1 allows
     * tickets.
     */
    @Override
    public void onResume() {
        super.onResume();
        preview.mode = isMobileCompare;
        ScanPreviewMode info = ScanCameraManager.peekInstance().getPreviewMode();
        if (info != ScanPreviewMode.ScanPreviewMode1)
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode1);
        preview.restartPreview();

        // The wake lock taken here is released in onPause.
        WakeLockUtil.acquire2(this);

        if (notifyList != null && notifyList.size() > 0 && adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (tts == null) {
            tts = new TextToSpeech(this, this);
        }

        userInfoLF = LitePal.findFirst(UserInfoLitepal.class);//登录后的用户信息

        // tvSetting offers to turn ticket scanning on while it is off and off while it is on,
        // matching the switch state set below.
        if (userInfoLF.getSticket_switch() != 1) {
            phoneOnly = true;
            tvSetting.setText("去开启");
        } else {
            phoneOnly = false;
            tvSetting.setText("去关闭");
        }
        switchscan.setChecked(!phoneOnly);
        refreshListVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        preview.pausePreview();
        WakeLockUtil.release();

    }

    /**
     * Request 17 is the result page; request SETTING_PRINT is the printer settings screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the result page clears phoneResultOpen and resumes scanning whatever the
        // result code. Only result code 18 carries data: a changed comparison mode, forwarded to
        // an open WebActivity as message 768 and to the camera orientation, and a JSON list of
        // entries.
        if (requestCode == 17) {
            if (phoneResultOpen) {
                phoneResultOpen = false;
                messageHandler.sendEmptyMessage(7);
            }
            if (resultCode == 18) {
                if (data != null && data.hasExtra("isMobileCompare")) {
                    int mobileCompare = data.getIntExtra("isMobileCompare", 1);
                    if (isMobileCompare != mobileCompare) {
                        Activity activity = AppInstallChecker.findActivity(getApplication(), "WebActivity");
                        if (activity != null && activity instanceof WebActivity) {
                            ((WebActivity) activity).sendHandlerMessage("0", 768);//向网页发送设置
                        }

                        isMobileCompare = mobileCompare;
                        ScanCameraManager.peekInstance().setOrientation(this.isMobileCompare);
                    }
                }

                // An entry with isAlreadAdd -1 is added as a new mobile; one holding a row index
                // and an isDelete other than 0 removes that row from both lists, using
                // notifyCountBase as the offset into the stored list.
                if (data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    Gson g = new GsonBuilder().create();

                    List<Map<String, String>> lists = g.fromJson(result, new TypeToken<List<Map<String, String>>>() {
                    }.getType());

                    if (lists == null || lists.size() == 0) {
                        return;
                    }

                    for (Map<String, String> phone : lists) {
                        if (phone.get("isAlreadAdd").equals("-1")) {
                            addNotifyByMobile(phone.get("phone"));
                        } else {
                            if (!phone.get("isDelete").equals("0")) {
                                try {
                                    // Example: with 5 cached rows, index 2 removes stored row 7
                                    // and session row 2. An index that does not parse is skipped
                                    // by the catch.
                                    int index = Integer.valueOf(phone.get("isAlreadAdd"));
                                    if (index >= 0 && notifyList.size() > index) {
                                        if (sendNotifyInfo.getList().size() > notifyCountBase + index) {
                                            sendNotifyInfo.getList().remove(notifyCountBase + index);
                                        }
                                        notifyList.remove(index);
                                        if (notifyList.size() > 0) {
                                            refreshNotifyView();
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                        String tipsHTML = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifyList.size());
                                        phone_no.setText(Html.fromHtml(tipsHTML));
                                    }

                                } catch (Exception e) {
                                }

                            }
                        }
                    }

                    // Saved once, after every entry has been applied.
                    saveNotifyInfo();

                }
            }
        } else if (requestCode == Constant.SETTING_PRINT) {
            // The settings row is reread on return. Printing off closes the connection; printing
            // on with Bluetooth enabled reconnects to the address and name chosen there, or only
            // disconnects when no data came back.
            if (resultCode == RESULT_OK) {
                settingLitepal = LitePal.findFirst(SettingLitepal.class);

                if (settingLitepal.getOpenPrint() <= 0)//未开启小票打印
                {
                    refreshPrinterConnection();
                    if (threadPool != null) {
                        threadPool.shutdown();
                    }
                } else {
                    if (BluetoothEnabler.isEnabled()) {//手机已打开蓝牙
                        if (data == null) {
                            refreshPrinterConnection();
                            if (threadPool != null) {
                                threadPool.shutdown();
                            }
                        } else {
                            refreshPrinterConnection();
                            macAddress = data.getStringExtra("address");
                            deviceName = data.getStringExtra("name");
                            new DeviceConnFactoryManager2.Build().setId(printIndex).setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH).setMacAddress(macAddress).setName(deviceName).build();
                            String log = "onActivityResult: 连接蓝牙" + printIndex;
                            threadPool = ThreadPoolManager.getInstance();
                            threadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    DeviceConnFactoryManager2.getDeviceConnFactoryManagers()[printIndex].openPort();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so printer state only updates the button while
        // the screen is visible.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(connectReceiver, filter);
    }

    /**
     * Cancels a pending switch request so its callback does not touch the screen after it stops, and
     * unregisters the printer receiver that onStart registers.
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(connectReceiver);
        HttpRequest.cancelByTag("user/setSystem");
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }

    /**
     * Posts name and type to user/setSystem, first cancelling any pending request with the same
     * tag. On success the local sticket_switch is flipped rather than set from type; when it
     * becomes 0, setToDefault(name) is needed because LitePal's update skips fields holding their
     * default value. phoneOnly and the switch follow only after the row update finishes.
     */
    public void setSystemSwitch(final String name, final int type) {
        HttpRequest.cancelByTag("user/setSystem");
        showLoading("设置中...", false, false);
        HttpSubscriber callback = new HttpSubscriber<String>(this) {

            @Override
            public void onSuccessView() {
                dismissLoading();
            }

            @Override
            public void showError(int code, String message) {
                dismissLoading();

                if (StringUtils.isEmpty(message)) {
                    showToast("操作失败");
                } else {
                    showToast(message);
                }
            }

            @Override
            public void showResult(HttpResult<String> httpResult) {
                dismissLoading();

                if (httpResult != null && httpResult.isSuccessfully()) {
                    userInfoLF.setSticket_switch(userInfoLF.getSticket_switch() == 1 ? 0 : 1);
                    if (userInfoLF.getSticket_switch() == 0) {
                        userInfoLF.setToDefault(name);
                    }
                    userInfoLF.updateAsync(userInfoLF.getBaseId()).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                            if (userInfoLF != null) {
                                if (userInfoLF.getSticket_switch() == 1) {
                                    phoneOnly = false;

                                } else {
                                    phoneOnly = true;
                                }
                                switchscan.setChecked(!phoneOnly);
                            }
                        }
                    });
                    showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "设置成功" : httpResult.getMessage());

                } else {
                    // Failure leaves phoneOnly and the stored switch as they were.
                    showToast(httpResult == null || StringUtils.isEmpty(httpResult.getMessage()) ? "设置失败" : httpResult.getMessage());
                }
            }

            @Override
            public String parseData(String jsonData) {


                return null;
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        map.put("type", type);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("user/setSystem")
                .addParams(map)
                .setPost()
                .setPath("user/setSystem")
                .build()
                .execute(callback);
    }

    /**
     * Opens an edit dialog for the row's mobile; the callback returns true to close the dialog and
     * false to keep it open. A valid number replaces the row's mobile; with model 4 the send
     * number is rebuilt from its last four digits, bare in drafts and prefixed with storageNo
     * otherwise. A row that had no mobile before, such as one started by a waybill scan, is
     * printed now, because addNotifyByMobile did not handle it.
     */
    public void editMobile(final int pos) {
        if (notifyList == null || notifyList.size() <= pos)//通知列表不是有效项不存储
            return;


        final String localMobile = notifyList.get(pos).getMobile();

        ModifyNotifyDialog dialog = new ModifyNotifyDialog(ScanActivity2.this);
        dialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {
            @Override
            public boolean onModify(String contentMobileode, int type, int existPos, boolean isAll) {//type=0:手机号,1:货号,2,运单号

                // An out-of-range position closes the dialog without changes.
                if (notifyList == null || notifyList.size() <= existPos) {//判断给定的值是否越界
                    return true;
                }

                if (PhoneUtils.isMobile(contentMobileode)) {
                    notifyList.get(existPos).setMobile(contentMobileode);
                    if (num_model == 4) {//手机号后四位

                        String mobileEnd = contentMobileode.substring(contentMobileode.length() - 4, contentMobileode.length());

                        if (isDraft) {
                            notifyList.get(existPos).setSend_no(mobileEnd);
                        } else {
                            notifyList.get(existPos).setStrano(mobileEnd);
                            notifyList.get(existPos).setStorageNo(storageNo);
                            notifyList.get(existPos).setSend_no(storageNo + mobileEnd);//显示货号
                        }
                    }

                    updateMergeMarks(userInfoLF.getMerge_switch() == 1, null, false);

                    if (TextUtils.isEmpty(localMobile)) {//原来没有手机号就打印
                        printNotifyIfEnabled(notifyList.get(existPos));//输入手机号后打印通知
                    }


                    saveNotifyInfo();
                    return true;
                } else {
                    showToast("请输入手机号");
                    return false;//手机无效时不退出弹框，重新编辑
                }
            }
        });
        dialog.setupDialog("修改手机号", notifyList.get(pos).getMobile(), 0, pos);

    }

    /**
     * Editing a shelf number from a row. With isAll, every row from pos to the end is renumbered,
     * and each following row gets the value formatSerial derives from the row before it. The value
     * left after the last row becomes sendNoBuilder, so the next scan continues the sequence.
     */
    public void editStorageNo(final int pos) {
        // Rows cannot be renumbered when the info's number type is 0.
        if (notifyList == null || notifyList.size() <= pos || sendNotifyInfo.getNo_type() == 0)//通知列表不是有效项不存储
            return;

        // Drafts edit send_no as one code; other rows edit a storage prefix and a serial
        // separately.
        if (isDraft) {//草稿
            final ModifyNotifyDialog dialog = new ModifyNotifyDialog(ScanActivity2.this);
            dialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {
                @Override
                public boolean onModify(String contentCode, int type, int existPos, boolean isAll) {//type=0:手机号,1:货号,2,运单号

                    if (notifyList == null || notifyList.size() <= existPos)//判断给定的值是否越界
                    {
                        return true;
                    }

                    if (isAll) {
                        StringBuilder currentCode = new StringBuilder();
                        currentCode.append(contentCode);

                        for (int i = existPos, max = notifyList.size(); i < max; ++i) {
                            notifyList.get(i).setSend_no(currentCode.toString());

                            if (currentCode.length() > 0) {
                                currentCode.delete(0, currentCode.length());
                            }

                            currentCode.append(SerialNumber.formatSerial(num_model, 9, notifyList.get(i).getSend_no()));
                        }

                        if (currentCode.length() > 0) {//保存最后一个货号
                            if (sendNoBuilder.length() > 0) {
                                sendNoBuilder.delete(0, sendNoBuilder.length());
                            }

                            sendNoBuilder.append(currentCode.toString());

                            refreshMsgText();
                        }

                        adapter.notifyItemRangeChanged(existPos, notifyList.size() - existPos);
                    } else {
                        // A single-row edit touches sendNoBuilder only for the last row: the
                        // builder takes the typed code and refreshNumberText steps it, so the next
                        // scan follows the edited number.
                        notifyList.get(existPos).setSend_no(contentCode);
                        adapter.notifyItemChanged(existPos);
                        if (notifyList.size() - 1 == existPos) {
                            if (sendNoBuilder.length() > 0) {
                                sendNoBuilder.delete(0, sendNoBuilder.length());
                            }

                            sendNoBuilder.append(contentCode);
                            refreshNumberText();
                        }
                    }

                    saveNotifyInfo();

                    return true;
                }
            });

            String currentTxt = notifyList.get(pos).getSend_no();
            dialog.showAllChange("修改货号", currentTxt, 1, pos);//可以修改全部运单货号
        } else {
            // Settings row, updated below with the new prefix when all rows are renumbered.
            SettingLitepal model = LitePal.findFirst(SettingLitepal.class);//打印机设置
            final ModifyNotifyDialog2 dialog2 = new ModifyNotifyDialog2(ScanActivity2.this);
            dialog2.setOnModifyNotifyListener(new ModifyNotifyDialog2.OnModifyNotifyListener2() {
                @Override
                public boolean onModify(String prefix, String sendNo, int existPos, boolean isAll) {
                    if (notifyList == null || notifyList.size() <= existPos)//判断给定的值是否越界
                    {
                        return true;
                    }

                    if (isAll) {
                        StringBuilder currentCode = new StringBuilder();
                        // With model 4, numbers come from each row's mobile tail instead of a
                        // serial chain; rows without a mobile get empty numbers but keep the
                        // prefix.
                        if (num_model != 4) {
                            currentCode.append(sendNo);
                            for (int i = existPos, max = notifyList.size(); i < max; ++i) {
                                notifyList.get(i).setSend_no(prefix + currentCode.toString());
                                notifyList.get(i).setStorageNo(prefix);
                                notifyList.get(i).setStrano(currentCode.toString());

                                if (currentCode.length() > 0) {
                                    currentCode.delete(0, currentCode.length());
                                }

                                currentCode.append(SerialNumber.formatSerial(num_model, 9, notifyList.get(i).getStrano()));
                            }
                        } else {
                            for (int i = existPos, max = notifyList.size(); i < max; ++i) {
                                String contentMobileode = notifyList.get(i).getMobile();
                                if (!StringUtils.isEmpty(contentMobileode)) {
                                    String mobileEnd = contentMobileode.substring(contentMobileode.length() - 4, contentMobileode.length());
                                    notifyList.get(i).setSend_no(prefix + mobileEnd);
                                    notifyList.get(i).setStorageNo(prefix);
                                    notifyList.get(i).setStrano(mobileEnd);
                                } else {
                                    notifyList.get(i).setSend_no("");
                                    notifyList.get(i).setStorageNo(prefix);
                                    notifyList.get(i).setStrano("");
                                }

                                if (currentCode.length() > 0) {
                                    currentCode.delete(0, currentCode.length());
                                }
                                currentCode.append(SerialNumber.formatSerial(num_model, 9, notifyList.get(i).getStrano()));
                            }
                        }

                        if (currentCode.length() > 0) {//保存最后一个货号
                            if (sendNoBuilder.length() > 0) {
                                sendNoBuilder.delete(0, sendNoBuilder.length());
                            }

                            sendNoBuilder.append(currentCode.toString());
                            // Only the renumber-all path makes prefix the screen's storageNo and
                            // saves it to the settings row; a single-row edit leaves storageNo as
                            // it was.
                            storageNo = prefix;
                            model.setStorageNo(storageNo);
                            model.update(model.getBaseId());

                            refreshMsgText();
                        }

                        adapter.notifyItemRangeChanged(existPos, notifyList.size() - existPos);
                    } else {
                        if (num_model != 4) {
                            notifyList.get(existPos).setSend_no(prefix + sendNo);
                            notifyList.get(existPos).setStorageNo(prefix);
                            notifyList.get(existPos).setStrano(sendNo);
                        } else {
                            String contentMobileode = notifyList.get(existPos).getMobile();
                            if (!StringUtils.isEmpty(contentMobileode)) {
                                String mobileEnd = contentMobileode.substring(contentMobileode.length() - 4, contentMobileode.length());
                                notifyList.get(existPos).setSend_no(prefix + mobileEnd);
                                notifyList.get(existPos).setStrano(mobileEnd);
                            } else {
                                notifyList.get(existPos).setSend_no("");
                                notifyList.get(existPos).setStrano("");
                            }
                            notifyList.get(existPos).setStorageNo(prefix);
                        }

                        adapter.notifyItemChanged(existPos);
                        // Same last-row rule as in drafts, using the typed serial without the
                        // prefix.
                        if (notifyList.size() - 1 == existPos) {
                            if (sendNoBuilder.length() > 0) {
                                sendNoBuilder.delete(0, sendNoBuilder.length());
                            }

                            sendNoBuilder.append(sendNo);
                            refreshNumberText();
                        }
                    }

                    saveNotifyInfo();
                    return true;
                }
            });
            String strano = notifyList.get(pos).getStrano();
            // The dialog is prefilled with the screen's storage code and the row's serial part.
            dialog2.showWithAllChange("", this.storageNo, strano, num_model, pos);
        }
    }

    /**
     * A non-empty number must be between TICKET_NO_MIN_LEN and TICKET_NO_MAX_LEN characters long;
     * returning false keeps the dialog open. The duplicate check covers only this session's other
     * rows, while addNotifyByTicket checks the whole stored list. An empty entry clears the
     * waybill.
     */
    public void editTicketNo(final int pos) {
        if (notifyList == null || notifyList.size() <= pos || pos < 0)//通知列表不是有效项不存储
            return;

        ModifyNotifyDialog dialog = new ModifyNotifyDialog(ScanActivity2.this);
        dialog.setOnModifyNotifyListener(new ModifyNotifyDialog.OnModifyNotifyListener() {
            @Override
            public boolean onModify(String ticketNo, int type, int existPos, boolean isAll) {//type=0:手机号,1:货号,2,运单号
                if (!StringUtils.isEmpty(ticketNo)) {
                    if (ticketNo.length() < Constant.TICKET_NO_MIN_LEN) {
                        showToast("运单号长度最低7位");
                        return false;
                    }

                    if (ticketNo.length() > Constant.TICKET_NO_MAX_LEN) {
                        showToast("运单号长度最长24位");
                        return false;
                    }
                }

                if (notifyList == null || notifyList.size() <= existPos || existPos < 0)//判断给定的值是否越界
                {
                    return true;
                }

                if (!StringUtils.isEmpty(ticketNo)) {//如果输入了新的运单号
                    //先判断列表中是否存在了这个运单号
                    boolean ticketIsSave = false;
                    for (int i = 0; i < notifyList.size(); i++) {
                        if (i != existPos) {
                            String checkTicket = notifyList.get(i).getTicket_no();
                            if (!StringUtils.isEmpty(checkTicket)) {
                                if (StringUtils.isEqual(checkTicket, ticketNo)) {
                                    ticketIsSave = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (ticketIsSave) {
                        showToast("已经存在该运单号,请重新输入");
                        return false;
                    } else {
                        notifyList.get(existPos).setTicket_no(ticketNo);
                        adapter.notifyItemChanged(existPos);
                        saveNotifyInfo();
                    }
                } else {
                    //删除运单就直接赋空值
                    notifyList.get(existPos).setTicket_no("");
                    adapter.notifyItemChanged(existPos);
                    saveNotifyInfo();
                }
                return true;

            }
        });
        dialog.setupDialog("修改运单号", notifyList.get(pos).getTicket_no(), 2, pos);
    }

    /**
     * @param pos
     * @Description: 确定是否执行删除
     */
    public void confirmDeleteNotify(final int pos) {
        if (notifyList == null || notifyList.size() <= pos || pos < 0)//通知列表不是有效项不存储
            return;

        // The confirm text names whichever of send number and mobile the row has.
        final HttpSendNotifyResult.SendNotify notify = notifyList.get(pos);

        MessageDialog mDialog = new MessageDialog(this);
        String message;
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(notify.getSend_no())) {
            builder.append("货号为[" + notify.getSend_no() + "]");
        }
        if (!StringUtils.isEmpty(notify.getMobile())) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append("手机号为[" + notify.getMobile() + "]");
        }
        message = "确定删除" + builder.toString();
        mDialog.showDialog("提示", message, "取消", "删除", new MessageDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(Object param) {
                                // The dialog hands back the position given as its last argument;
                                // the stored list entry is removed at notifyCountBase plus that
                                // position.
                                if (param != null && param instanceof Integer) {
                                    int position = Integer.valueOf(param.toString());

                                    List<HttpSendNotifyResult.SendNotify> tempList = sendNotifyInfo.getList();//同步删除列表，为了序列化保存

                                    if (tempList.size() > notifyCountBase + position)
                                        tempList.remove(notifyCountBase + position);//移除本次数据，要加上条目偏移量

                                    if (notifyList.size() > 0) {
                                        // The last row's serial and send number are captured
                                        // before removal, so they can refill sendNoBuilder if the
                                        // list becomes empty.
                                        String mobile = notifyList.get(notifyList.size() - 1).getStrano();//用于没有数据时显示货号
                                        String seen = notifyList.get(notifyList.size() - 1).getSend_no();
                                        if (notifyList.size() > position)
                                            notifyList.remove(position);

                                        //移除的是最后一个
                                        if (num_model != 0 && notifyList.size() > 0 && notifyList.size() == position) {
                                            // Removing the newest row while others remain rewinds
                                            // the builder to the new last row's value and steps
                                            // it, so the next scan takes the number the deleted
                                            // row had. Example: rows with serials 1, 2 and 3;
                                            // deleting 3 sets the builder to 2 and
                                            // refreshNumberText steps it on. Model 4 shows a fixed
                                            // placeholder text instead.
                                            if (sendNoBuilder.length() > 0) {
                                                sendNoBuilder.delete(0, sendNoBuilder.length());
                                            }

                                            if (isDraft) {
                                                if (num_model == 4) {
                                                    sendNoBuilder.append("手机号后四位");
                                                } else {
                                                    String s = notifyList.get(notifyList.size() - 1).getSend_no();
                                                    sendNoBuilder.append(s);
                                                }
                                            } else {
                                                if (num_model == 4) {
                                                    sendNoBuilder.append("手机号后四位");
                                                } else {
                                                    String s = notifyList.get(notifyList.size() - 1).getStrano();
                                                    sendNoBuilder.append(s);
                                                }
                                            }

                                            refreshNumberText();
                                        }

                                        // Emptying the list puts the deleted row's own number back
                                        // without stepping, so the next scan takes that number
                                        // again.
                                        if (num_model != 0 && notifyList.size() == 0) {
                                            if (sendNoBuilder.length() > 0) {
                                                sendNoBuilder.delete(0, sendNoBuilder.length());
                                            }

                                            if (isDraft) {
                                                if (num_model == 4) {
                                                    sendNoBuilder.append("手机号后四位");
                                                } else {
                                                    sendNoBuilder.append(seen);
                                                }
                                            } else {
                                                if (num_model == 4) {
                                                    sendNoBuilder.append("手机号后四位");
                                                } else {
                                                    sendNoBuilder.append(mobile);
                                                }
                                            }

                                            refreshMsgText();
                                        }
                                    }

                                    String tipsHTML = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifyList.size());
                                    phone_no.setText(Html.fromHtml(tipsHTML));

                                    refreshNotifyView();
                                    saveNotifyInfo();
                                }
                            }
                        }, null, pos
        );
    }

    /**
     * @Description: 刷新文字
     */
    private void refreshMsgText() {
        // Shows the mode name and the number the next row will take: 无 while sendNoBuilder is
        // empty, the builder alone in drafts, otherwise storageNo followed by it.
        String currentNum = "无";

        if (isDraft) {//如果是保存为草稿，直接显示流水号
            if (sendNoBuilder.length() > 0)
                currentNum = sendNoBuilder.toString();
        } else {
            if (sendNoBuilder.length() > 0)
                currentNum = storageNo + sendNoBuilder.toString();
        }

        String tipsHTML = String.format("当前为<font color=\"#00ff00\">%1s</font>，货号【<font color=\"#00ff00\">%2s</font>】", SerialNumber.getModeName(num_model), currentNum);
        TextView txt = findViewById(R.id.msg);
        txt.setText(Html.fromHtml(tipsHTML));

    }

    /**
     * @Description: 生成下一个货号并刷新文字
     */
    private void refreshNumberText() {
        // Replaces sendNoBuilder with what formatSerial returns for its current value and redraws
        // the label. Callers run it right after a row has taken the current value.
        if (sendNoBuilder.length() == 0) {
            sendNoBuilder.append(SerialNumber.formatSerial(num_model, 9, sendNoBuilder.toString()));
        } else {
            sendNoBuilder.replace(0, sendNoBuilder.length(), SerialNumber.formatSerial(num_model, 9, sendNoBuilder.toString()));
        }

        refreshMsgText();
    }

}
