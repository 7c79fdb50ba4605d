/*
 * Runs a camera scanning screen that reads tracking (ticket) numbers from barcodes, and also
 * accepts them by manual entry, which can optionally trigger a photo capture. Each number is sent
 * through one main-thread handler: message 8 shows the number, plays a prompt and passes it to
 * ScanTicketPresenter2.markTicket. Dialogs set the presenter's busy flag and send message 6 to
 * pause scanning, and every way of closing them sends message 7 to resume it. onRecognized
 * discards results while the presenter is busy. initView must run first: it creates the presenter,
 * binds views, registers the handler with ScanCameraManager and loads prefs, all of which the
 * other callbacks use.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.prinonia.xbd.Enum.Enums;
import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.AutoRecognitionDialog;
import com.prinonia.xbd.view.Dialog.ScanTicketNewDialog;
import com.prinonia.xbd.view.Dialog.ScanTicketTipDialog;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.mvp.help.ScanTicketHelper;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.AppConstants;
import app.gson.CommonUtils;
import app.gson.PermissionCallbacks;
import app.gson.PermissionCallback2;
import app.util.LogUploader;
import app.util.DateFormatter;
import app.util.FileUtils2;
import app.util.AppUtils;
import app.dialog.AlertDialog2;
import app.dialog.WriteTicketDialog;
import app.web.client.PromptSound;
import app.post.pull.ScanTicketPresenter2;
import app.view.ScanVipView;
import lib.core.app.ui.post.common.log.DebugLog;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PreviewScanSMS2Activity extends BaseActivity implements ScanVipView, View.OnClickListener, ScanResultListener {
    /**
     * Static accessors that the anonymous handler below uses to reach this activity's private
     * fields through an explicit instance.
     */
    public static TextView getTicketNoView(PreviewScanSMS2Activity a) {
        return a.ticketNoText;
    }

    public static ScanTicketPresenter2 getPresenter(PreviewScanSMS2Activity a) {
        return a.presenter;
    }

    public static com.prinonia.xbd.view.Fragment.Preview getPreview(PreviewScanSMS2Activity a) {
        return a.previewView;
    }

    public static SharedPreferences getPrefs(PreviewScanSMS2Activity a) {
        return a.prefs;
    }
    /**
     * Time window for isDuplicateScan. A repeat of the same barcode 1500 ms after the last
     * accepted one is dropped, while one at 2500 ms is accepted again.
     */
    private static final long SCAN_DEBOUNCE_MS = 2000L;
    private static final int DEFAULT_CODE = 100;

    @BindView(R.id.iv_left)
    public ImageView iv_left;
    @BindView(R.id.tv_express_name)
    public TextView tv_express_name;
    @BindView(R.id.tv_buy_vip)
    public TextView tv_buy_vip;
    @BindView(R.id.tv_vip_info)
    public TextView tv_vip_info;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_scan_switch)
    public LinearLayout ll_scan_switch;
    @BindView(R.id.preview_group_scan_sms_sb_camera)
    public SwitchButton sbAutoCamera;

    /**
     * Scanning preview view. Messages 6 and 7 pause and resume scanning through its callback
     * handler, and onPause/onResume stop and restart the preview.
     */
    private Preview previewView = null;
    private TextView splashText;
    private ImageView flashImage;
    private TextView ticketNoText;
    private ScanTicketPresenter2 presenter;
    /**
     * Assigned in initView. showResult and the guide and expiry dialogs read it, so they depend on
     * initView having already run.
     */
    private SharedPreferences prefs;
    /**
     * Set to true only by showResult when the membership is unexpired, and never reset to false
     * here. It is reported through isRunning.
     */
    private boolean vipActive = false;
    private ImageView previewImage;
    public PromptSound.Player voiceHelper;
    /**
     * The last accepted barcode and the time it was accepted. Only rememberScan writes them and
     * only isDuplicateScan reads them.
     */
    private String lastTicketNo;
    private long lastScanTime;
    /**
     * Kept so onDestroy can cancel a dialog that is still open. It is set back to null when the
     * dialog is dismissed.
     */
    private AutoRecognitionDialog autoRecognitionDialog;

    @OnCheckedChanged(R.id.preview_group_scan_sms_sb_camera)
    public void onCheckedChange(CompoundButton button, boolean isChecked) {
        // commit() writes the preference synchronously, so the next initView reads the new value.
        // An absent value defaults to true there.
        SharedPreferences sharedPrefs = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        sharedPrefs.edit()
                .putBoolean("auto_camera", isChecked)
                .commit();
    }

    private void exitPage() {
        this.finish();
    }

    private void bindViews() {
        this.previewView = (Preview) findViewById(R.id.activity_scan_phone_preview);
        this.splashText = (TextView) findViewById(R.id.splash);
        this.flashImage = (ImageView) findViewById(R.id.flash_img);
        this.ticketNoText = (TextView) findViewById(R.id.ticket_no);
        this.previewImage = (ImageView) findViewById(R.id.preview_group_scan_sms_iv_image);
    }

    /**
     * Returns true only for a non-empty number that equals the last accepted one and arrives less
     * than 2000 ms after it. An empty or null barcode is therefore never treated as a duplicate.
     */
    private boolean isDuplicateScan(String ticketNo) {
        return !TextUtils.isEmpty(ticketNo)
                && TextUtils.equals(ticketNo, lastTicketNo)
                && System.currentTimeMillis() - lastScanTime < SCAN_DEBOUNCE_MS;
    }

    /**
     * Clears the busy flag so onRecognized accepts results again, and sends message 7 so the
     * handler resumes scanning. Android also calls the dismiss listener after a cancel, so 7 can
     * arrive twice; case 7 only resumes when scanning is stopped, so the second message does
     * nothing.
     */
    private void onAutoRecognitionDismissed(DialogInterface dialog) {
        this.presenter.setBusy(false);
        if (this.handler != null) this.handler.sendEmptyMessage(7);
        this.autoRecognitionDialog = null;
    }

    private void onAutoRecognitionCancelled(DialogInterface dialog) {
        this.presenter.setBusy(false);
        if (this.handler != null) this.handler.sendEmptyMessage(7);
    }

    /**
     * Called before message 8 is posted, so a second frame of the same barcode is blocked even
     * while the first is still queued.
     */
    private void rememberScan(String ticketNo) {
        this.lastTicketNo = ticketNo;
        this.lastScanTime = System.currentTimeMillis();
    }

    /**
     * The dialog cannot be cancelled, and its confirm button finishes the activity. Nothing is
     * shown if the activity is already finishing.
     */
    private void showCameraError() {
        if (isFinishing()) return;
        AlertDialog2 alertDialog = new AlertDialog2(this);
        alertDialog.setContent("", getString(R.string.fail_to_contect_camcard), "确定", "");
        alertDialog.setAlertListener(new AlertDialog2.AlertListener() {
            @Override
            public void onConfirm() {
                alertDialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Marks the presenter busy and pauses scanning for as long as the input dialog is open. The
     * cancel listener and the onCancel callback both clear the flag and resume scanning. An empty
     * confirmation shows a toast and leaves the dialog open.
     */
    private void showManualInput() {
        this.presenter.setBusy(true);
        if (this.handler != null) this.handler.sendEmptyMessage(6);
        final WriteTicketDialog writeDialog = new WriteTicketDialog(this);
        writeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                presenter.setBusy(false);
                if (handler != null) handler.sendEmptyMessage(7);
            }
        });
        writeDialog.setWriteTicketListener(new WriteTicketDialog.WriteTicketListener() {
            @Override
            public void onConfirm(final String ticketNo) {
                // The busy flag is cleared as soon as a confirmation arrives, before any photo is
                // taken.
                presenter.setBusy(false);
                if (!StringUtils.isEmpty(ticketNo)) {
                    hideLoading();
                    LogUploader.logMessage("老手写输入: " + ticketNo + "准备拍照", Enums.LogType.CUSTOM);
                    // With the auto-camera switch on, the typed number is confirmed only after a
                    // camera photo has been captured and saved under that number.
                    if (sbAutoCamera != null && sbAutoCamera.isChecked()) {
                        try {
                            CommonUtils.requestPermissions(PreviewScanSMS2Activity.this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
                                @Override
                                public void onPermissionGranted() {
                                    // Camera.takePicture takes shutter, raw and JPEG callbacks in
                                    // that order. Only the third, JPEG, callback acts here; the
                                    // first two do nothing.
                                    ScanCameraManager.peekInstance().takePicture(new Camera.ShutterCallback() {
                                        @Override
                                        public void onShutter() {

                                        }
                                    }, new Camera.PictureCallback() {
                                        @Override
                                        public void onPictureTaken(byte[] data, Camera camera) {

                                        }
                                    }, new Camera.PictureCallback() {
                                        @Override
                                        public void onPictureTaken(byte[] data, Camera camera) {
                                            if (data != null) {
                                                // The dialog is dismissed only once JPEG data
                                                // arrives. With null data it stays open, so the user
                                                // can confirm again.
                                                writeDialog.dismiss();
                                                presenter.saveJpegBytes(data, ticketNo.toString());
                                                Message msg = handler.obtainMessage(8, ticketNo);
                                                // arg1 = 1 marks a typed number. Case 8 turns it
                                                // into markTicket's boolean flag, while scanned
                                                // barcodes send 0.
                                                msg.arg1 = 1;
                                                handler.sendMessage(msg);
                                            } else {
                                                showToast("保存屏幕截图失败");
                                            }
                                        }
                                    });
                                }
                                @Override
                                public void onPermissionDenied(List deniedPermissions, String rationaleMessage, boolean permanentlyDenied) {
                                    PermissionCallbacks.handleDenied(this, deniedPermissions, rationaleMessage, permanentlyDenied);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("保存屏幕截图失败");
                        }
                    }else{
                        // With the switch off, no photo is taken and the number is posted to the
                        // handler at once.
                        writeDialog.dismiss();
                        Message msg = handler.obtainMessage(8, ticketNo);
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                } else {
                    showToast("请输入运单号");
                }
            }
            @Override
            public void onCancel() {
                presenter.setBusy(false);
                if (handler != null) handler.sendEmptyMessage(7);
                writeDialog.dismiss();
            }
        });
        writeDialog.setCanceledOnTouchOutside(false);
        writeDialog.show();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Plays prompt 4 only when enabling. Disabling does nothing.
        if (this.voiceHelper != null && enabled) this.voiceHelper.dispatch(4);
    }

    @Override
    public void refresh() {
        // Pauses scanning while the auto-recognition dialog is open. The key listener returns true
        // for the back key, which consumes it, so back cannot close the dialog. Only dismiss or
        // cancel restores scanning, through the two listeners.
        this.presenter.setBusy(true);
        if (this.handler != null) this.handler.sendEmptyMessage(6);
        this.autoRecognitionDialog = new AutoRecognitionDialog(this);
        this.autoRecognitionDialog.setOnDismissListener(d -> onAutoRecognitionDismissed(d));
        this.autoRecognitionDialog.setOnCancelListener(d -> onAutoRecognitionCancelled(d));
        this.autoRecognitionDialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        if (!this.autoRecognitionDialog.isShowing()) this.autoRecognitionDialog.show();
    }

    @Override
    public TextView getTextView() {
        return this.tv_express_name;
    }

    @Override
    public int getLayoutId() {
        // Besides returning the layout, locks the screen to portrait and makes the status bar
        // transparent.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTransparentStatusBar();
        return R.layout.activity_preview_scan_sms;
    }

    /**
     * Chooses the header contents from the result. An unexpired membership shows its end date and
     * a calendar icon. An expired membership, or none at all, shows the remaining photo count,
     * total minus used (for example 50 − 12 = 38). A null result changes nothing.
     */
    @Override
    public void showResult(HttpScanVipResult result) {
        if (result != null) {

            if (result.getMy_vip() != null) {
                // These two button labels matter beyond display: onViewClicked compares the label
                // text to decide between opening the details page and the purchase page.
                tv_buy_vip.setText("查看详情");
                if (result.getMy_vip().getIs_expired() == 0) {
                    this.vipActive = true;
                    tv_vip_info.setText(String.format("到期时间：%s",
                            DateFormatter.formatChineseDate(result.getMy_vip().getEnd_time())));
                    iv_left.setBackgroundResource(R.drawable.icon_calendar_white);
                } else {
                    tv_vip_info.setText(String.format("拍照套餐剩余次数：%d", result.getTotal_times() - result.getUse_times()));
                    iv_left.setBackgroundResource(R.drawable.icon_gift_yellow);
                }
            } else {
                tv_vip_info.setText(String.format("拍照套餐剩余次数：%d", result.getTotal_times() - result.getUse_times()));
                tv_buy_vip.setText("购买套餐");
                iv_left.setBackgroundResource(R.drawable.icon_gift_yellow);
            }

            //套餐到期提醒
            if (result.getMy_vip() != null) {
                int remindType = 0;
                // Time since expiry, counted in seconds. 86400 is one day, so 90000 falls in the
                // second day and gives remindType 2. A membership that has not expired yet, or one
                // that expired three or more days ago, gives 0 and no reminder.
                long time = result.getMy_vip().getNow_time() - result.getMy_vip().getEnd_time();
                //到期1天内，缓存一天，到了第二天再提醒
                if (time > 0) {
                    if (time < 86400L) {
                        remindType = 1;
                    } else if (time < 86400L * 2) {
                        remindType = 2;
                    } else if (time < 86400L * 3) {
                        remindType = 3;
                    }
                }

                if (remindType > 0) {
                    // Builds a key of end time and day bucket, such as "1000_2", and compares it
                    // as a string with the stored key. For the same end time, "1000_1" stored
                    // followed by "1000_2" now shows the reminder again. So the reminder appears
                    // at most once per day bucket, and only pressing cancel records it. Confirm
                    // opens the purchase page without storing anything.
                    final String markStr = String.format("%d_%d", result.getMy_vip().getEnd_time(), remindType);
                    //前几天的已经提醒了
                    String value = prefs.getString(AppConstants.KEY_VIP_EXPIRE_TIP, null);
                    if (!TextUtils.isEmpty(value) && markStr.compareTo(value) <= 0) {
                        return;
                    }
                    new ScanTicketTipDialog(this, null, "温馨提示", "您的套餐已到期，请尽快续费。", "取消", "去续费").showDialog(new ScanTicketTipDialog.TipListener() {
                        @Override
                        public void onCancel() {
                            prefs.edit().putString(AppConstants.KEY_VIP_EXPIRE_TIP, markStr).commit();
                        }

                        @Override
                        public void onConfirm() {
                            ScanTicketHelper.openScanTicketVip(PreviewScanSMS2Activity.this, false, null, 0);
                        }
                    });
                }
            }
        }
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public boolean isRunning() {
        return this.vipActive;
    }

    @SuppressLint({"HandlerLeak"})
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PreviewScanSMS2Activity.this == null || PreviewScanSMS2Activity.this.isFinishing())
                return;
            switch (msg.what) {
                case 7:
                    if (PreviewScanSMS2Activity.getPreview(PreviewScanSMS2Activity.this) != null && PreviewScanSMS2Activity.getPreview(PreviewScanSMS2Activity.this).getCallbackHandler() != null
                            && !PreviewScanSMS2Activity.getPreview(PreviewScanSMS2Activity.this).getCallbackHandler().isScanning()) {
                        PreviewScanSMS2Activity.getPreview(PreviewScanSMS2Activity.this).getCallbackHandler().resumeScan();
                    }
                    break;
                case 6:
                    if (PreviewScanSMS2Activity.getPreview(PreviewScanSMS2Activity.this) != null && PreviewScanSMS2Activity.getPreview(PreviewScanSMS2Activity.this).getCallbackHandler() != null
                            && PreviewScanSMS2Activity.getPreview(PreviewScanSMS2Activity.this).getCallbackHandler().isScanning()) {
                        PreviewScanSMS2Activity.getPreview(PreviewScanSMS2Activity.this).getCallbackHandler().pauseScan();
                    }
                    break;
                case 8:
                    // msg.obj carries the number string from onRecognized or showManualInput.
                    PreviewScanSMS2Activity.getTicketNoView(PreviewScanSMS2Activity.this).setText("运单号:" + msg.obj.toString());
                    if (PreviewScanSMS2Activity.this.voiceHelper != null) {
                        PreviewScanSMS2Activity.this.voiceHelper.dispatch(0);
                    }
                    PreviewScanSMS2Activity.getPresenter(PreviewScanSMS2Activity.this).markTicket(msg.obj.toString(), msg.arg1 == 1 ? true : false);
                    break;
                case 20171225:
                    AlertDialog2 alertDialog = new AlertDialog2(PreviewScanSMS2Activity.this);
                    alertDialog.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    alertDialog.setAlertListener(new AlertDialog2.AlertListener() {
                        @Override
                        public void onConfirm() {
                            alertDialog.dismiss();
                            PreviewScanSMS2Activity.this.finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        // The presenter is created first because the scan callbacks and dialogs call it. The
        // switch is restored with a default of true, and an "index" extra of 0 selects the first
        // title while any other value selects the second.
        this.presenter = new ScanTicketPresenter2(this, this);
        this.presenter.initialize();
        boolean autoCamera = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("auto_camera", true);
        this.sbAutoCamera.setChecked(autoCamera);

        Intent _intent = getIntent();
        if (_intent != null) {
            int index = _intent.getIntExtra("index", 0);
            if (index == 0) {
                tvTitle.setText("扫码留存");
            } else {
                tvTitle.setText("极速出库");
            }
        }

        String pathStr = getFilesDir().getPath();
        File file = new File(pathStr);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Views are bound before the camera is started and before the permission callback calls
        // restartPreview on previewView.
        bindViews();
        this.voiceHelper = PromptSound.create(this);
        // Starts scanning in preview mode 0 and gives the camera manager this activity's handler.
        // onResume sets mode 0 again if the shared manager's mode has been changed.
        ScanCameraManager.startScanWithHandler(this.getApplication(), this, "", ScanPreviewMode.ScanPreviewMode0, handler);
        this.prefs = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);

        // The guide dialog keeps appearing on each entry until it is confirmed, because the flag
        // is stored only in onConfirm.
        if (!prefs.getBoolean(AppConstants.KEY_SCAN_TICKET_GUIDE, false)) {
            new ScanTicketNewDialog(this, null, null, null).showDialog(new ScanTicketNewDialog.NewTicketListener() {
                @Override
                public void onConfirm() {
                    prefs.edit().putBoolean(AppConstants.KEY_SCAN_TICKET_GUIDE, true).commit();
                }
            });
        }

        // Restarts the preview once camera permission is granted. A denial is passed to
        // PermissionCallbacks.handleDenied.
        CommonUtils.requestPermissions(PreviewScanSMS2Activity.this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
            @Override
            public void onPermissionGranted() {
                getPreview(PreviewScanSMS2Activity.this).restartPreview();
            }

            @Override
            public void onPermissionDenied(List deniedPermissions, String rationaleMessage, boolean permanentlyDenied) {
                PermissionCallbacks.handleDenied(this, deniedPermissions, rationaleMessage, permanentlyDenied);
            }
        });
    }

    @Override
    public void onCameraReady() {
    }

    @Override
    public NiceSpinner getSpinner() {
        return null;
    }

    @Override
    public void showError(String error, String hint) {
    }

    @Override
    public ImageView getImageView() {
        return previewImage;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public SwitchButton getSwitchButton() {
        return sbAutoCamera;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void cancelRequest() {
        if (presenter != null) {
            presenter.cancelPendingRequests();
        }
    }

    /**
     * While the presenter is busy, every result only resumes scanning. A barcode counts only if
     * PhoneUtils.isTicketNo accepts it and it has at least 8 characters. Duplicates, phone numbers
     * and other results all send message 7. An accepted barcode posts message 8 with arg1 = 0
     * instead, so this method does not resume scanning for it.
     */
    @Override
    public void onRecognized(RecognResult recognResult) {
        if (recognResult == null) return;
        if (!presenter.isBusy()) {
            //条形码
            if (PhoneUtils.isTicketNo(recognResult.barcode) && recognResult.barcode.length() > 7) {
                if (isDuplicateScan(recognResult.barcode)) {
                    LogUploader.logMessage("sms2重复扫码已拦截, ticketNo=" + recognResult.barcode, Enums.LogType.CUSTOM);
                    handler.sendEmptyMessage(7);
                    return;
                }
                rememberScan(recognResult.barcode);

                if (this.sbAutoCamera != null && this.sbAutoCamera.isChecked()) {
                    // Saves the frame only when the switch is on and the bitmap is still usable.
                    // The field is then set to null so no later code reads the recycled bitmap.
                    // saveScanImage checks isRecycled before recycling, which avoids recycling the
                    // bitmap twice.
                    if (recognResult.bitmap != null && !recognResult.bitmap.isRecycled()) {
                        saveScanImage(recognResult.bitmap, recognResult.barcode);
                        recognResult.bitmap.recycle();
                    }
                    recognResult.bitmap = null;
                }
                Message msg = handler.obtainMessage(8, recognResult.barcode);
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
            //电话号码
            else if (PhoneUtils.isPhone(recognResult.phone)) {
                handler.sendEmptyMessage(7);
            } else {
                //被拦截了
                handler.sendEmptyMessage(7);
            }
        } else {
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void startScan() {
    }

    @Override
    public void stopScan() {
    }

    @Override
    public void clearResult() {
    }

    @Override
    public void resetScan() {
    }

    /**
     * Writes the bitmap as a JPEG at quality 30 to one fixed file, scan_ticket.jpg, in the
     * external pictures directory, deleting any earlier file first so each scan overwrites the
     * last. The path is then passed to FileUtils2.saveImage with a name built from the number and
     * the selected express name. Any exception is only logged, so the caller never learns that the
     * save failed.
     */
    public void saveScanImage(final Bitmap bmp, final String ticketNoTmp) {
        try {
            String counts = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();

            File f = new File(counts + "/scan_ticket.jpg");
            //存在的话先删除
            if (f.exists()) f.delete();

            if (f.createNewFile()) {

                FileOutputStream fOut = new FileOutputStream(f);
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 30, fOut);     //0-100 压缩比例
                    fOut.flush();
                } finally {
                    // Closing in finally releases the stream even when compress or flush throws.
                    fOut.close();
                }

                // getAllocationByteCount exists only from API 19, hence the version check before
                // logging it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    DebugLog.log(""+ bmp.getAllocationByteCount());
                }

                PostExpress express = presenter.findSelectedExpress(ticketNoTmp);
                FileUtils2.saveImage(f.getAbsolutePath(), true, FileUtils2.buildImageName(ticketNoTmp, express.getName()));
                LogUploader.logMessage("saveBitmap 成功, ticketNo=" + ticketNoTmp, Enums.LogType.CUSTOM);

                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        } catch (Exception e) {
            LogUploader.logMessage("sms2空间不足，图片保存失败, ticketNo=" + ticketNoTmp, Enums.LogType.CUSTOM);
        }
    }

    /**
     * Handles the camera photo return for request 164. It pauses scanning, looks in the external
     * pictures directory for the file named by the last path segment of AppUtils.photoUri
     * ("/a/b/x.jpg" gives "x.jpg"), compresses it and uploads the result. Every failure path calls
     * presenter.resetState, as does a non-OK result for 164.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 164) {//拍照返回到这里
                LogUploader.logMessage("拍照返回", Enums.LogType.CUSTOM);
                if (handler != null) this.handler.sendEmptyMessage(6);
                if (AppUtils.photoUri == null) {
                    showToast("上传失败!!");
                    this.presenter.resetState();
                    return;
                }
                String temp_path = AppUtils.photoUri.getPath();
                File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), temp_path.substring(temp_path.lastIndexOf("/") + 1, temp_path.length()));
                if (file.exists()) {
                    LogUploader.logMessage("返回准备压缩", Enums.LogType.CUSTOM);
                    String bitmapPath = FileUtils2.compressImage(file.getAbsolutePath(), true);

                    LogUploader.logMessage("压缩成功", Enums.LogType.CUSTOM);
                    if (bitmapPath != null && !bitmapPath.trim().isEmpty()) {
                        File newFile = new File(bitmapPath);
                        if (newFile.exists()) {
                            this.presenter.uploadImage(newFile);
                        } else {
                            this.presenter.resetState();
                        }
                    } else {
                        this.presenter.resetState();
                    }
                } else {
                    showToast("上传失败");
                    this.presenter.resetState();
                }
                // Cleared so a later result cannot reuse an old photo URI. The early return above
                // skips this line because the URI is already null there.
                AppUtils.photoUri = null;
            }
        } else if (requestCode == 164) {//拍照返回到这里
            this.presenter.resetState();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity.
        exitPage();
    }

    /**
     * Click handler for the description, start-camera and write views: refresh opens the
     * auto-recognition dialog, the start-camera button closes the page, and write opens manual
     * entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_description:
                refresh();
                break;
            case R.id.startCameraBtn:
                exitPage();
                break;
            case R.id.write:
                showManualInput();
                break;
            default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (this.autoRecognitionDialog != null) {
            if (this.autoRecognitionDialog.isShowing()) {
                this.autoRecognitionDialog.cancel();
            }
            this.autoRecognitionDialog = null;
        }
        // Recycles a bitmap that code elsewhere may have stored in the preview image's tag, but
        // only if it has not already been recycled.
        if (previewImage != null && previewImage.getTag() != null && previewImage.getTag() instanceof Bitmap) {
            Bitmap _bitmap = (Bitmap) previewImage.getTag();
            if (_bitmap != null && !_bitmap.isRecycled()) {
                _bitmap.recycle();
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);//移除所有
            handler = null;
        }
        if (voiceHelper != null) {
            voiceHelper.release();
            voiceHelper = null;
        }
        if (presenter != null) {
            presenter.release();
        }
        if (previewImage != null) {
            previewImage.setImageResource(0);
        }
        System.gc();
    }

    /**
     * Stops the preview and releases the wake lock. onResume restarts both.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.previewView.pausePreview();
        WakeLockUtil.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // ScanCameraManager is reached through its shared peekInstance, so preview mode 0 is
        // restored before the preview restarts.
        if (ScanCameraManager.peekInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode0){
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode0);
        }
        this.previewView.restartPreview();
        WakeLockUtil.acquire2(this);
        // Scanning restarts only if initView has already created the presenter.
        if (this.presenter != null) this.presenter.startScanTicket();
    }


    /**
     * The buy button chooses its target by the label text set in showResult. Before showResult
     * runs, neither label matches and the click does nothing. The switch button clears the
     * "kKeyIsScanPullUseOldversion" flag, opens PreviewScanSMS3Activity and finishes this screen.
     * The record button passes the "token" extra through to the next activity.
     */
    @OnClick({R.id.ll_back, R.id.ll_select_express, R.id.ll_buy_vip, R.id.ll_scan_switch, R.id.tv_scan_input_ticket_no, R.id.rl_scan_record, R.id.ll_splash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                exitPage();
                break;
            case R.id.ll_select_express:
                presenter.showExpressPicker();
                break;
            case R.id.ll_buy_vip:
                String text = tv_buy_vip.getText().toString();
                if ("查看详情".equals(text)) {
                    ScanTicketHelper.openVipDetail(this, presenter.vipResult);
                } else if ("购买套餐".equals(text)) {
                    ScanTicketHelper.openScanTicketVip(this, false, null, 0);
                }
                break;
            case R.id.tv_scan_input_ticket_no:
                showManualInput();
                break;
            case R.id.ll_scan_switch:
                getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("kKeyIsScanPullUseOldversion", false).commit();
                Intent intent = new Intent(this, PreviewScanSMS3Activity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_scan_record:
                Intent intent2 = new Intent(PreviewScanSMS2Activity.this, PreviewSheetRecordActivity2.class);
                intent2.putExtra("token", getIntent().getStringExtra("token"));
                startActivity(intent2);
                break;
            case R.id.ll_splash:
                // Reads the current torch state and sets the opposite, then updates the label and
                // icon to describe what the next tap will do.
                if (ScanCameraManager.peekInstance().isTorchOn()) {
                    ScanCameraManager.peekInstance().setTorch(false);
                    splashText.setText("打开闪光灯");
                    flashImage.setImageResource(R.drawable.icon_flash_light_on2);
                } else {
                    ScanCameraManager.peekInstance().setTorch(true);
                    splashText.setText("关闭闪光灯");
                    flashImage.setImageResource(R.drawable.icon_flash_light_off2);
                }
                break;
        }
    }
}
