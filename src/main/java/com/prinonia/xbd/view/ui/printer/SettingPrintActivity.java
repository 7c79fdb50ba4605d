/*
 * Runs the printer settings screen: it loads the saved print settings, reconnects the saved
 * Bluetooth printer, lets the user choose a printer model, paper size and template, and keeps a
 * live label preview in step with those choices. It serves two entry modes, chosen by the
 * "print_mode" extra. In one mode the screen prints a waybill from intent extras. In the other it
 * saves the settings and returns them. Slot printerIndex of the DeviceConnFactoryManager2 managers
 * array is the connection that every connect, print and disconnect path uses. Connection work runs
 * on a ThreadPoolManager thread; results come back through the handler, the broadcast receiver,
 * and the tvPrintingName label, which the save check reads as the connection state.
 */
package com.prinonia.xbd.view.ui.printer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.dravedex.cardview.CCardView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.CustomViews.PrintingPreview;
import com.prinonia.xbd.Enum.PrintPaperStyle;
import com.prinonia.xbd.Enum.PrintPreviewType;
import com.prinonia.xbd.Enum.PrinterCommandType;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.PrintModel;
import com.prinonia.xbd.model.PrinterSupportModel;
import com.prinonia.xbd.utils.thread.DeviceConnFactoryManager2;
import com.prinonia.xbd.view.adapters.PrinterTypeAdapter;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.wechat.ApplyPosterActivity;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.AppConstants;
import app.gson.CommonUtils;
import app.util.SpHelper;
import app.util.PrintCommandBuilder;
import app.net.callback.HttpSubscriber;
import app.thread.ThreadPoolManager;
import app.http.HttpRequest;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Vector;

import org.litepal.LitePal;

/**
 * The base class calls the init hooks; initView reads paperStyle, previewType and ivCheck, which
 * initCommon resolves from settings, so it relies on initCommon having run first.
 */
public class SettingPrintActivity extends BaseActivity {


    /**
     * Paper-size labels; index 0 is shown for the 60x40mm style and index 1 for the 40x30mm style
     * throughout this class.
     */
    @BindArray(R.array.print_styles)
    public String[] items;
    @BindArray(R.array.send_no)
    public String[] sendModes_1;
    @BindArray(R.array.rules_num)
    public String[] sendModes_2;

    @BindView(R.id.cc_qrcode)
    public CCardView cc_qrcode;
    @BindView(R.id.rv_printing_type)
    public RecyclerView rvPrintingType;
    @BindView(R.id.iv_check)
    public CheckBox ivCheck;
    @BindView(R.id.printPreview)
    public PrintingPreview printPreview;
    @BindView(R.id.tv_printing_Paper)
    public TextView tvPrintingPaper;
    @BindView(R.id.tv_printing_name)
    public TextView tvPrintingName;
    @BindView(R.id.ll_print)
    public LinearLayout llPrint;
    @BindView(R.id.sb_open_print)
    public SwitchButton sbOpenPrint;

    @BindView(R.id.tv_printer_select_tip)
    public TextView tvPrinterSelectTip;
    @BindView(R.id.rl_open_print)
    public CCardView rl_open_print;
    @BindView(R.id.tv_printing_type)
    public TextView tvPrintingType;
    @BindView(R.id.ll_printer_select)
    public LinearLayout llPrinterSelect;

    @BindView(R.id.tv_start_scan)
    public TextView tv_start_scan;
    @BindView(R.id.tv_invite_title)
    public TextView tv_invite_title;

    /**
     * Reused for each launch of the Bluetooth device list.
     */
    private Intent configIntent;
    private String macAddress;//蓝牙连接地址
    private String deviceName;
    /**
     * Data drawn by the preview and encoded by PrintCommandBuilder; the template screen's result
     * replaces it.
     */
    private PrintModel printModel;
    private PrintPaperStyle paperStyle = PrintPaperStyle.PrintPaperStyleNone;
    /**
     * Slot in DeviceConnFactoryManager2.getManagers() that this screen builds, opens, prints on
     * and closes; it stays at 0 here.
     */
    private int printerIndex = 0;
    private UserInfoLitepal userInfoLitepal;
    /**
     * Set from the chosen printer model; the save path refuses to persist while it is still None.
     */
    private PrinterCommandType commandType = PrinterCommandType.PrinterCommandTypeNone;
    private PrintPreviewType previewType = PrintPreviewType.PrintPreviewTypeNone;
    /**
     * Number-mode labels, picked in initCommon from sendModes_1 or sendModes_2 by sendMode.
     */
    private String[] sendModes;
    private int sendMode = 0;
    private String storageNo1;
    private String storageNo2;
    private String numberExtra;
    private SettingLitepal settingLitepal;
    private boolean isPrintMode;
    /**
     * Position from the "numberTypePosInArray" extra; it is saved as NoType when settings are
     * stored.
     */
    private int numberTypePos;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.CONN_PRINTER:
                    showToast("请先连接打印机");
                    break;
                case Constant.CONN_STATE_DISCONN:
                    // Closes the port only if slot printerIndex exists and reports a connection,
                    // so a repeated detach event does nothing.
                    if (DeviceConnFactoryManager2.getManagers()[printerIndex] != null
                            && DeviceConnFactoryManager2.getManagers()[printerIndex].isConnected()) {
                        DeviceConnFactoryManager2.getManagers()[printerIndex].closePort(printerIndex);
                        showToast("成功断开连接");
                    }
                    break;
                case Constant.PRINTER_COMMAND_ERROR:
                    showToast("请选择正确的打印机指令");
                    break;
                // Matches the message that onActivityResult posts after a template change; msg.obj
                // carries the new PrintPreviewType.
                case 15:
                    // This local shadows the field; setPreviewType is what writes the field.
                    PrintPreviewType previewType = (PrintPreviewType) msg.obj;
                    setPreviewType(previewType);
                    break;
            }
        }
    };
    /**
     * Registered in onStart and unregistered in onStop, so label updates only arrive while the
     * screen is visible.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_connect_state".equals(action)) {//蓝牙连接回调
                // Only CONN_STATE_DISCONNECT is limited to this screen's printerIndex; the other
                // states update the label whatever id they carry.
                int state = intent.getIntExtra("state", -1);
                int id = intent.getIntExtra("id", -1);
                switch (state) {
                    case DeviceConnFactoryManager2.CONN_STATE_DISCONNECT:
                        if (printerIndex == id) {
                            tvPrintingName.setText("暂无打印机");
                        }
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_CONNECTED:
                        // deviceName must already hold the name passed to the Builder, or the
                        // label shows a stale or null name.
                        tvPrintingName.setText(deviceName);
                        showToast("已连接");
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_CONNECTING:
                        tvPrintingName.setText("打印机连接中");
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_FAILED:
                        tvPrintingName.setText("暂无打印机");
                        showToast("连接失败！重试或重启打印机试试");
                        break;
                    case DeviceConnFactoryManager2.CONN_STATE_NO_COMMAND:
                        tvPrintingName.setText("缺少打印机类型");
                        showToast("请先设置打印机类型");
                        break;
                    default:
                        break;
                }
            } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {//USB断开连接回调
                // Disconnect handling goes through the handler.
                handler.obtainMessage(Constant.CONN_STATE_DISCONN).sendToTarget();
            }
        }
    };
    private ThreadPoolManager taskRunner;
    private List<PrinterSupportModel.SupportedModel> supportedModels;
    private PrinterTypeAdapter printerTypeAdapter;

    /**
     * Restores persisted settings into the views. When printing is enabled and a device name was
     * saved, it also starts reconnecting that printer in the background.
     */
    @Override
    public void initCommon() {
        // Assumes a SettingLitepal row exists; every later step reads and updates this one row by
        // its base id.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (sendMode == 0) {
            sendModes = sendModes_1;
        } else if (sendMode == 1) {
            sendModes = sendModes_2;
        }
        int type = settingLitepal.getPrintPreviewType();
        previewType = PrintPreviewType.typeOf(type);
        //设置打印预览样式(默认为单据+二维码+条形码)
        if (previewType == PrintPreviewType.PrintPreviewTypeNone) {
            previewType = PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode2;
            settingLitepal.setPrintPreviewType(previewType.getPreviewType());
            settingLitepal.update(settingLitepal.getBaseId());
        }
        // Only the value 1 counts as enabled; any other value hides the print options.
        int isOpenPrint = settingLitepal.getOpenPrint();
        if (isOpenPrint == 1) {
            sbOpenPrint.setChecked(true);
            llPrint.setVisibility(View.VISIBLE);
        } else {
            sbOpenPrint.setChecked(false);
            llPrint.setVisibility(View.GONE);
        }
        int isShowTime = settingLitepal.getShowPrintTime();
        // Only 0 turns the time stamp off; any other stored value checks the box.
        if (isShowTime == 0) {
            ivCheck.setChecked(false);
        } else {
            ivCheck.setChecked(true);
        }
        // The local int shadows the enum field, so the field is reached through this.paperStyle
        // below.
        int paperStyle = settingLitepal.getPaperStyle();
        this.paperStyle = PrintPaperStyle.styleOf(paperStyle);
        // A missing style defaults to 60x40mm and is saved. A style other than the two known ones
        // leaves the paper label unchanged.
        if (this.paperStyle == PrintPaperStyle.PrintPaperStyleNone) {
            this.paperStyle = PrintPaperStyle.PrintPaperStyle60x40mm;
            settingLitepal.setPaperStyle(this.paperStyle.getPaperStyle());
            settingLitepal.update(settingLitepal.getBaseId());
            tvPrintingPaper.setText(items[0]);
        } else if (this.paperStyle == PrintPaperStyle.PrintPaperStyle60x40mm) {
            tvPrintingPaper.setText(items[0]);
        } else if (this.paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
            tvPrintingPaper.setText(items[1]);
        }

        // With printing off, no connection is attempted and macAddress and deviceName stay null
        // until the user picks a device.
        if (isOpenPrint <= 0) return;

        deviceName = settingLitepal.getDeviceName();
        if (!StringUtils.isEmpty(deviceName)) {
            // Tears down any earlier connection in this slot before a new manager replaces it.
            disconnectPrinter();
            String address = settingLitepal.getMacAddress();
            macAddress = address;
            // 打开第一个端口连接
            new DeviceConnFactoryManager2.Builder()
                    .setId(printerIndex)
                    .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                    .setMacAddress(this.macAddress)
                    .setName(deviceName).build();
            taskRunner = ThreadPoolManager.getInstance();
            // openPort runs on a pool thread instead of the UI thread. The runnable reads slot
            // printerIndex and relies on build() having placed the new manager there.
            taskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceConnFactoryManager2.getManagers()[printerIndex].openPort();
                }
            });
        }

    }

    /**
     * Sets up the printer-model picker, fills printModel from the launch extras for the current
     * mode, and restores the last chosen printer model from shared preferences.
     */
    @Override
    public void initView() {

        rvPrintingType.setLayoutManager(new GridLayoutManager(this, 3));
        //打印机型号列表
        supportedModels = PrinterSupportModel.instance().getSupportedModels();

        // Starts empty; the rl_Print_type click fills it with supportedModels to open the picker.
        printerTypeAdapter = new PrinterTypeAdapter(null);

        rvPrintingType.setAdapter(printerTypeAdapter);

        printerTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores the negative position a RecyclerView can report for a row that is being
                // removed.
                if (position < 0) {
                    return;
                }
                PrinterSupportModel.SupportedModel supportedModel = printerTypeAdapter.getItem(position);
                if (checkConfig(paperStyle, supportedModel.getCommandType(), false)) {
                    // Clears every selected flag while remembering the last selected index. Only
                    // that old row and the new row are redrawn, and the old one only when it
                    // differs from the tap.
                    int positionSelected = -1;
                    for (int i = 0; i < supportedModels.size(); i++) {
                        PrinterSupportModel.SupportedModel currentSupportedModel = supportedModels.get(i);
                        if (currentSupportedModel.isSelected()) {
                            positionSelected = i;
                        }
                        currentSupportedModel.setSelected(false);
                    }
                    if (positionSelected >= 0 && positionSelected != position) {
                        printerTypeAdapter.notifyItemChanged(positionSelected);
                    }
                    supportedModels.get(position).setSelected(true);
                    printerTypeAdapter.notifyItemChanged(position);
                    // The save name is stored so the next visit can restore this choice in the
                    // loop at the end of initView.
                    SpHelper.getInstance(AppConstants.SP_NAME, Context.MODE_PRIVATE)
                            .putString("print_select_name", supportedModel.getPrinterSaveName());
                    commandType = supportedModel.commandType;
                    tvPrintingType.setText("已选择打印机:" + supportedModel.getPrinterSaveName());
                    ((PrinterTypeAdapter) rvPrintingType.getAdapter()).setNewData(null);
                    llPrinterSelect.setVisibility(View.GONE);
                }
            }
        });
        // Html.fromHtml renders the font tags, so the paper-position words show in red.
        tvPrinterSelectTip.setText(Html.fromHtml("1、选择PP805、HM-A300L打印机的话,打印纸请放在<font color=\"#FF2D2D\">最右边</font>。选择GP-M322、D31S打印机，请把打印纸请放在<font color=\"#FF2D2D\">最左边</font>。"));
        printModel = PrintModel.instance();
        Intent intent = getIntent();
        isPrintMode = intent.getBooleanExtra("print_mode", false);
        if (isPrintMode) {  //快递打印面单模式
            // performClick runs the rl_open_print branch of onViewClicked, which turns the switch
            // on and shows the print options; it is skipped when the switch is already on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {//默认开启
                    if (sbOpenPrint != null) {
                        if (!sbOpenPrint.isChecked()) {//默认开启
                            rl_open_print.performClick();
                        }
                    }
                }
            });
            tv_start_scan.setText(getIntent().getStringExtra("print_submit"));
            String ename = getIntent().getStringExtra("ename");
            String ticket_no = getIntent().getStringExtra("ticket_no");
            String send_no = getIntent().getStringExtra("send_no");
            // 按最后一个"-"拆分为货架号和编号
            String snum = "";
            // Splits the send number after its last dash, and the dash stays with the shelf part.
            // For example, "A-12" gives shelf "A-" and number "12". "A-" gives shelf "A-" and an
            // empty number. "123" gives an empty shelf and number "123". A null or empty value
            // gives empty strings.
            if (!TextUtils.isEmpty(send_no)) {
                if (send_no.contains("-")) {
                    int indexOf = send_no.lastIndexOf("-");
                    if (indexOf != send_no.length() - 1) {
                        int i = indexOf + 1;
                        snum = send_no.substring(0, i);
                        send_no = send_no.substring(i);
                    } else {
                        snum = send_no;
                        send_no = "";
                    }
                }
            } else {
                send_no = "";
            }
            printModel.shelfNumber = snum;
            printModel.number = send_no;
            printModel.name = ename;
            printModel.barCodeString = ticket_no;
        } else {
            storageNo1 = getIntent().getStringExtra("storageNo1");
            storageNo2 = getIntent().getStringExtra("storageNo2");
            numberExtra = getIntent().getStringExtra("number");
            StringBuilder sb = new StringBuilder();
            // Joins both storage numbers, leaving out any that is empty or "无". For example, "3"
            // and "无" give shelf "3".
            if (!TextUtils.isEmpty(storageNo1) && !storageNo1.equals("无")) {
                sb.append(storageNo1);
            }
            if (!TextUtils.isEmpty(storageNo2) && !storageNo2.equals("无")) {
                sb.append(storageNo2);
            }
            printModel.shelfNumber = sb.toString();

            if (sendMode == 0) {
                // The default position is 2. Only position 4 takes its text from the sendModes
                // label array; every other position uses the "number" extra.
                numberTypePos = getIntent().getIntExtra("numberTypePosInArray", 2);
                if (numberTypePos == 4) {
                    printModel.number = sendModes[numberTypePos];
                } else {
                    printModel.number = numberExtra;
                }
            }
        }

        // Syncs the time flag and the paper style into the preview before it is first drawn.
        printModel.isShowTime = ivCheck.isChecked();
        setPreviewType(this.previewType);
        if (printPreview != null) {
            printPreview.setPrintPaperStyle(paperStyle);
        }

        List<PrinterSupportModel.SupportedModel> supportedModels = PrinterSupportModel.instance().getSupportedModels();
        String lastPrinterName = SpHelper.getInstance(AppConstants.SP_NAME, Context.MODE_PRIVATE)
                .getString("print_select_name");
        // With no saved choice, the first supported model becomes the default and is saved right
        // away.
        if (TextUtils.isEmpty(lastPrinterName)) {
            PrinterSupportModel.SupportedModel supportedModel = supportedModels.get(0);
            lastPrinterName = supportedModel.getPrinterSaveName();
            SpHelper.getInstance(AppConstants.SP_NAME, Context.MODE_PRIVATE)
                    .putString("print_select_name", supportedModel.getPrinterSaveName());
        }
        if (!TextUtils.isEmpty(lastPrinterName)) {
            // No break, so if several models share the saved name, the last match sets
            // commandType. The index is checked against the field list before that list's entry is
            // marked selected.
            for (int i = 0; i < supportedModels.size(); i++) {
                PrinterSupportModel.SupportedModel supportedModel = supportedModels.get(i);
                if (supportedModel.getPrinterSaveName().equals(lastPrinterName)) {
                    commandType = supportedModel.commandType;
                    tvPrintingType.setText("已选择打印机:" + supportedModel.getPrinterSaveName());
                    if (i < this.supportedModels.size()) {
                        this.supportedModels.get(i).setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * 判断纸张和指令类型是否可用(目前总是可用)
     * */
    private boolean checkConfig(PrintPaperStyle paperStyle,
                                PrinterCommandType commandType,
                                boolean enableTest) {
        if (PrintPaperStyle.PrintPaperStyleNone != paperStyle &&
                PrinterCommandType.PrinterCommandTypeNone != commandType) {
            return true;
        }
        return true;
    }

    /**
     * Acts only when the manager, its port and its reader all exist. It cancels the reader before
     * closing the port, then nulls the port so a second call skips the block.
     */
    private void disconnectPrinter() {
        if (DeviceConnFactoryManager2.getManagers()[printerIndex] != null
                && DeviceConnFactoryManager2.getManagers()[printerIndex].port != null
                && DeviceConnFactoryManager2.getManagers()[printerIndex].reader != null) {
            DeviceConnFactoryManager2.getManagers()[printerIndex].reader.cancel();
            DeviceConnFactoryManager2.getManagers()[printerIndex].port.close();
            DeviceConnFactoryManager2.getManagers()[printerIndex].port = null;
        }
    }

    /**
     * 获取打印模板的邀请码和二维码
     */
    public void requestPrintTemplate() {

        // Any request still in flight under the same tag is cancelled first, so repeated calls
        // leave one request active.
        HttpRequest.cancelByTag("user/printTemp");
        showLoading("获取中...", false, false);
        HttpSubscriber subscriber = new HttpSubscriber<HttpUserResult.UserInfo>(SettingPrintActivity.this) {

            @Override
            public void onSuccessView() {
                // Every callback hides the loading dialog, so it closes on success, error or
                // result.
                hideLoading();
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                hideLoading();

            }

            @Override
            public void showResult(HttpResult<HttpUserResult.UserInfo> responseData) {
                hideLoading();
                // A null body or data leaves the stored user info unchanged. On success, the first
                // UserInfoLitepal row gets the new QR code and invite code, and the preview is
                // redrawn from it.
                if (responseData != null && responseData.getData() != null) {
                    userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                    if (userInfoLitepal != null) {
                        userInfoLitepal.setQrcode(responseData.getData().getQrcode());
                        userInfoLitepal.setInvite_code(responseData.getData().getInvite_code());
                        userInfoLitepal.update(userInfoLitepal.getBaseId());
                        refreshPreview();
                    }
                }
            }

            @Override
            public HttpUserResult.UserInfo parseData(String result) {
                // An empty response parses to null, which showResult then ignores.
                if (!StringUtils.isEmpty(result)) {
                    Type type = new TypeToken<HttpUserResult.UserInfo>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(result, type);
                }
                return null;
            }

        };

        //添加请求方法
        new HttpRequest.Builder().setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("user/printTemp")
                .setPost()
                .setPath("user/printTemp")
                .setLifecycle(SettingPrintActivity.this)
                .build()
                .execute(subscriber);
    }

    /**
     * 发送打印数据
     */
    private void sendPrintData(PrintPaperStyle paperStyle, boolean isInsertTime, PrinterCommandType commandType) {
        // Writes the time flag into the shared printModel, so the preview and later prints see the
        // same value.
        PrintModel printModel = this.printModel;
        printModel.isShowTime = isInsertTime;
        Vector<Byte> bytes = PrintCommandBuilder.build(printModel,
                previewType,
                paperStyle,
                commandType);
        // If slot printerIndex has no manager, nothing is sent; the encoded bytes are simply
        // dropped.
        if (DeviceConnFactoryManager2.getManagers()[printerIndex] == null) {
            return;
        }
        DeviceConnFactoryManager2.getManagers()[printerIndex].sendData(bytes);
    }

    /**
     * Copies the stored invite code and QR code into printModel and updates the UI around them.
     * The label switches between set and modify wording, and the QR card stays visible only while
     * no QR string is stored.
     */
    private void refreshPreview() {
        if (printModel != null) {
            if (userInfoLitepal != null) {
                printModel.inviteCode = userInfoLitepal.invite_code;
                printModel.QRCodeString3 = userInfoLitepal.qrcode;
            }
            if (TextUtils.isEmpty(printModel.inviteCode)) {
                tv_invite_title.setText("设置优选通模板邀请码");
            } else {
                tv_invite_title.setText("修改优选通模板邀请码");
            }
            if (TextUtils.isEmpty(printModel.QRCodeString3)) {
                cc_qrcode.setVisibility(View.VISIBLE);
            } else {
                cc_qrcode.setVisibility(View.GONE);
            }
            // printPreview is used here without the null check that setPreviewType makes.
            printPreview.setPrintModel(printModel);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {
    }

    /**
     * Stores the type and redraws the preview with the current printModel; it is safe to call
     * before the view is bound.
     */
    public void setPreviewType(PrintPreviewType previewType) {
        this.previewType = previewType;
        if (printPreview != null) {
            this.printPreview.setPrintPreviewType(this.previewType);
            this.printPreview.setPrintModel(this.printModel);
        }
    }

    public void startPrinting() {
        // The checkbox is read on the UI thread before the hand-off, because views should not be
        // read from the pool thread.
        final boolean isInsertTime = ivCheck.isChecked();
        taskRunner = ThreadPoolManager.getInstance();
        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceConnFactoryManager2.getManagers()[printerIndex] != null && DeviceConnFactoryManager2.getManagers()[printerIndex].isConnected()) {
                    // Maps the manager's current PrinterCommand to the matching PrinterCommandType
                    // for encoding. An unknown command, or no connected printer, is reported back
                    // through the handler as a toast.
                    if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentCommand() == com.prinonia.xbd.utils.thread.PrinterCommand.TSC) {
                        sendPrintData(paperStyle, isInsertTime, PrinterCommandType.PrinterCommandTypeTSPL);
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentCommand() == com.prinonia.xbd.utils.thread.PrinterCommand.TSC_HANYIN) {
                        sendPrintData(paperStyle, isInsertTime, PrinterCommandType.PrinterCommandTypeTSPL_HanYin);
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentCommand() == com.prinonia.xbd.utils.thread.PrinterCommand.CPCL) {
                        sendPrintData(paperStyle, isInsertTime, PrinterCommandType.PrinterCommandTypeCPCL);
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentCommand() == com.prinonia.xbd.utils.thread.PrinterCommand.ESC) {
                        sendPrintData(paperStyle, isInsertTime, PrinterCommandType.PrinterCommandTypeESCPOS);
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentCommand() == com.prinonia.xbd.utils.thread.PrinterCommand.CPCL_QIRUI) {
                        sendPrintData(paperStyle, isInsertTime, PrinterCommandType.PrinterCommandTypeCPCL_QiRui);
                    } else if (DeviceConnFactoryManager2.getManagers()[printerIndex].getCurrentCommand() == com.prinonia.xbd.utils.thread.PrinterCommand.TSC_QIRUI) {
                        sendPrintData(paperStyle, isInsertTime, PrinterCommandType.PrinterCommandTypeTSPL_QiRui);
                    } else {
                        handler.obtainMessage(Constant.PRINTER_COMMAND_ERROR).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(Constant.CONN_PRINTER).sendToTarget();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_print;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the data intent used below is only read on RESULT_OK.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case InviteCodeBindActivity.REQUEST_CODE:
            case ApplyPosterActivity.REQUEST_CODE:
                requestPrintTemplate();
                break;
            case Constant.REQUEST_CODE_SELECT_TEMPLATE: // 更换打印模版
                // A missing extra defaults to 0. The paper label is updated only for the two known
                // styles.
                int style = data.getIntExtra("page_style", 0);
                paperStyle = PrintPaperStyle.styleOf(style);
                if (printPreview != null) {
                    printPreview.setPrintPaperStyle(paperStyle);
                }
                if (paperStyle == PrintPaperStyle.PrintPaperStyle60x40mm) {
                    tvPrintingPaper.setText(items[0]);
                } else if (paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
                    tvPrintingPaper.setText(items[1]);
                }
                // From here on, the preview and printing use the model returned by the template
                // screen.
                printModel = (PrintModel) data.getSerializableExtra("data");
                int type = data.getIntExtra("print_preview_type", 0);
                PrintPreviewType previewType = PrintPreviewType.typeOf(type);
                // The new preview type is persisted first and then applied through the handler
                // message, not applied directly.
                if (settingLitepal != null) {
                    settingLitepal.setPrintPreviewType(previewType.getPreviewType());
                    settingLitepal.update(settingLitepal.getBaseId());
                }
                Message message = handler.obtainMessage();
                message.obj = previewType;
                message.what = 15;
                handler.sendMessage(message);
                break;
            case Constant.BLUETOOTH_REQUEST_CODE: //获取识别到的设备信息
                // Closes the old port, saves the new address and name to settings, then builds and
                // opens a fresh manager in the same slot off the UI thread.
                disconnectPrinter();
                macAddress = data.getStringExtra("address");
                deviceName = data.getStringExtra("name");
                // settingLitepal may still be null here, so the settings row is loaded on demand.
                if (settingLitepal == null) {
                    settingLitepal = LitePal.findFirst(SettingLitepal.class);
                }
                settingLitepal.setDeviceName(deviceName);
                settingLitepal.setMacAddress(macAddress);
                settingLitepal.update(settingLitepal.getBaseId());
                // 打开第一个端口连接
                new DeviceConnFactoryManager2.Builder()
                        .setId(printerIndex)
                        .setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH)
                        .setMacAddress(this.macAddress)
                        .setName(deviceName).build();
                taskRunner = ThreadPoolManager.getInstance();
                taskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceConnFactoryManager2.getManagers()[printerIndex].openPort();
                    }
                });
                break;
        }
    }

    @OnClick({R.id.tv_start_scan, R.id.ll_back, R.id.rl_Print_config, R.id.iv_check, R.id.rl_Print_type, R.id.rl_Printing_paper,
            R.id.tv_select_template, R.id.tv_setting_help, R.id.rl_invite_code_help, R.id.cc_invite_code, R.id.cc_qrcode,
            R.id.rl_open_print, R.id.tv_tutorial})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back://返回
                onBackPressed();
                break;
            case R.id.iv_check:
                // Pushes the new checkbox state into the model and redraws the preview at once.
                if (printModel != null) {
                    printModel.isShowTime = ivCheck.isChecked();
                    printPreview.setPrintModel(printModel);
                }
                break;
            case R.id.rl_Print_config://打印机
                configIntent = new Intent(SettingPrintActivity.this, BluetoothListActivity.class);
                startActivityForResult(configIntent, Constant.BLUETOOTH_REQUEST_CODE);
                break;
            case R.id.rl_Print_type:
                // Toggles the model picker. An empty adapter is filled and shown; a filled one is
                // cleared and hidden.
                if (rvPrintingType.getAdapter() instanceof PrinterTypeAdapter) {
                    if (rvPrintingType.getAdapter().getItemCount() == 0) {
                        ((PrinterTypeAdapter) rvPrintingType.getAdapter()).setNewData(supportedModels);
                        llPrinterSelect.setVisibility(View.VISIBLE);
                    } else {
                        ((PrinterTypeAdapter) rvPrintingType.getAdapter()).setNewData(null);
                        llPrinterSelect.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rl_Printing_paper://纸张大小
                new AlertDialog.Builder(SettingPrintActivity.this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PrintPaperStyle paperStyle;
                                // Any row other than index 1 maps to style code 2, and row 1 maps
                                // to style code 1. The label and field change only if checkConfig
                                // accepts the pair.
                                if (which != 1) {
                                    paperStyle = PrintPaperStyle.styleOf(2);
                                } else {
                                    paperStyle = PrintPaperStyle.styleOf(1);
                                }
                                if (checkConfig(paperStyle, commandType, true)) {
                                    tvPrintingPaper.setText(items[which]);
                                    SettingPrintActivity.this.paperStyle = paperStyle;
                                    if (printPreview != null) {
                                        printPreview.setPrintPaperStyle(SettingPrintActivity.this.paperStyle);
                                    }
                                }
                            }
                        })
                        .show();
                break;
            case R.id.rl_open_print:
                // Toggles the switch in code, so a tap anywhere on the card works. Turning it off
                // also closes the printer port.
                sbOpenPrint.setChecked(!sbOpenPrint.isChecked());
                if (sbOpenPrint.isChecked()) {
                    llPrint.setVisibility(View.VISIBLE);
                } else {
                    //关闭后断开打印机
                    llPrint.setVisibility(View.GONE);
                    disconnectPrinter();
                }
                break;
            case R.id.tv_tutorial://指令教程
                Intent intent_tutorial = new Intent(SettingPrintActivity.this, WebUrlActivity.class);
                intent_tutorial.putExtra("title", "指令选择教程");
                intent_tutorial.putExtra("url", String.format("https://service.example/Public/operationVideo/detial.html?id=%d", Integer.valueOf(19)));
                startActivity(intent_tutorial);
                break;
            case R.id.tv_setting_help://打印机设置教程
                Intent intent_setting = new Intent(SettingPrintActivity.this, WebUrlActivity.class);
                intent_setting.putExtra("title", "打印机设置教程");
                intent_setting.putExtra("url", String.format("https://service.example/Public/operationVideo/detial.html?id=%d", Integer.valueOf(18)));
                startActivity(intent_setting);
                break;
            case R.id.tv_select_template://更换模板
                Intent intent = new Intent(SettingPrintActivity.this, PrintTemplateActivity.class);
                // Passes the current style, preview type and model so the template screen opens on
                // the current state; its result arrives under REQUEST_CODE_SELECT_TEMPLATE.
                intent.putExtra("page_style", paperStyle.getPaperStyle());
                intent.putExtra("print_preview_type", previewType.getPreviewType());
                intent.putExtra("data", printModel);
                intent.putExtra("is_show_all", true);
                startActivityForResult(intent, Constant.REQUEST_CODE_SELECT_TEMPLATE);
                break;
            case R.id.tv_start_scan://保存
                // In print mode this button prints instead of saving, and only when the switch is
                // on.
                if (isPrintMode) {
                    if (!sbOpenPrint.isChecked()) {
                        showToast("请开启并设置打印机功能");
                        return;
                    }
                    startPrinting();
                } else {
                    //开了打印机,就一定要选打印机
                    if (sbOpenPrint.isChecked()) {
                        // Saving with printing on requires a paper style, a printer model, and a
                        // connection. The connection is read from the text the broadcast receiver
                        // writes to tvPrintingName; an empty label, "暂无打印机" or "打印机连接中" counts as
                        // not connected.
                        if (this.paperStyle == PrintPaperStyle.PrintPaperStyleNone) {
                            showToast("请选择合适的纸张打印");
                            return;
                        }
                        if (this.commandType == PrinterCommandType.PrinterCommandTypeNone) {
                            showToast("请选择合适的打印机类型");
                            return;
                        }
                        String printerName = tvPrintingName.getText().toString().trim();
                        //打印机一定要连接
                        if (StringUtils.isEmpty(printerName) ||
                                StringUtils.isEqual(printerName, "暂无打印机") ||
                                StringUtils.isEqual(printerName, "打印机连接中")) {
                            showToast("请连接打印机");
                            return;
                        }
                        //保存相关数据
                        settingLitepal.setOpenPrint(1);
                        settingLitepal.setPaperStyle(paperStyle.getPaperStyle());
                        settingLitepal.setShowPrintTime(ivCheck.isChecked() ? 1 : 0);
                        settingLitepal.setDeviceName(deviceName);
                        settingLitepal.setMacAddress(macAddress);
                        // The storage numbers are stored joined, with each "无" turned into an
                        // empty string.
                        settingLitepal.setStrack((storageNo1.equals("无") ? "" : storageNo1) +
                                (storageNo2.equals("无") ? "" : storageNo2));
                        if (sendMode == 0) {
                            settingLitepal.setNoType(numberTypePos);
                        }
                        settingLitepal.update(settingLitepal.getBaseId());
                        Intent intent1 = new Intent();
                        intent1.putExtra("address", macAddress);
                        intent1.putExtra("name", deviceName);
                        setResult(Activity.RESULT_OK, intent1);
                    } else {
                        // With printing off, only the open flag, the storage numbers and the
                        // number type are saved; the device and paper fields keep their old
                        // values.
                        settingLitepal.setOpenPrint(0);
                        settingLitepal.setStrack((storageNo1.equals("无") ? "" : storageNo1) +
                                (storageNo2.equals("无") ? "" : storageNo2));
                        if (sendMode == 0) {
                            settingLitepal.setNoType(numberTypePos);
                        }
                        settingLitepal.update(settingLitepal.getBaseId());
                        setResult(Activity.RESULT_OK);
                    }
                    // The save toast is shown after finish(), using this activity as its context.
                    finish();
                    ToastUtils.makeToast(this, "保存成功").show();
                }
                break;
            case R.id.cc_invite_code:
                Intent inviteCodeBind = new Intent(this, InviteCodeBindActivity.class);
                if (printModel != null) {
                    inviteCodeBind.putExtra("invite_code", printModel.inviteCode);
                }
                startActivityForResult(inviteCodeBind, InviteCodeBindActivity.REQUEST_CODE);
                break;
            case R.id.cc_qrcode:
                Intent intent1 = new Intent(this, ApplyPosterActivity.class);
                startActivityForResult(intent1, ApplyPosterActivity.REQUEST_CODE);
                break;

            case R.id.rl_invite_code_help:
                Intent intent_help = new Intent(SettingPrintActivity.this, WebUrlActivity.class);
                intent_help.putExtra("title", "获取邀请码教程");
                intent_help.putExtra("url", "https://service.example/Public/vues/bdhyqmjc/");
                startActivity(intent_help);
                break;
        }
    }

    /**
     * Back still persists the switch state and the current device name and address, but it returns
     * RESULT_CANCELED with an empty intent.
     */
    @Override
    public void onBackPressed() {
        settingLitepal.setOpenPrint(sbOpenPrint.isChecked() ? 1 : 0);
        settingLitepal.setDeviceName(deviceName);
        settingLitepal.setMacAddress(macAddress);
        settingLitepal.update(settingLitepal.getBaseId());
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is reloaded on each resume, so the invite code and QR code reflect any change
        // made while the screen was hidden.
        userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        refreshPreview();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        // This action matches neither branch in onReceive, so it has no effect there.
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        registerReceiver(stateReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(stateReceiver);
    }
}
