/*
 * Runs a full-screen camera scanner that turns recognized tracking numbers into ticket submissions
 * and keeps one preview photo of the latest ticket. Scan results arrive in onRecognized, which
 * filters and debounces them and then posts messages to the shared handler. The handler's codes
 * stop decoding (6), resume it (7), submit a number (8), or take a delayed photo (9) that submits
 * through code 8 afterwards. The presenter holds the processing flag, express lookup and VIP data,
 * and the ScanVipView overrides here are the view side of that interface. Images pass through
 * fixed files in the app's external Pictures directory: scan_ticket.jpg holds the latest capture
 * and scan_ticket_preview.jpg the copy shown in the photo view.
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
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.Enum.Enums;
import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.ScanResult;
import com.prinonia.xbd.view.Dialog.AutoRecognitionDialog;
import com.prinonia.xbd.view.Dialog.ScanTicketNewDialog;
import com.prinonia.xbd.view.Dialog.ScanTicketTipDialog;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.mvp.help.ScanTicketHelper;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.PhotoManageView;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.AppConstants;
import app.log.Logger;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.dialog.AlertDialog2;
import app.dialog.TicketInputDialog;
import app.web.client.PromptSound;
import app.post.pull.ScanTicketPresenter3;
import app.view.ScanVipView;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.ui.preview.PreviewSettings;
import app.imageviewer.ImageViewerDialog;
import app.imageviewer.source.ImageSource;
import app.util.AppUtils;
import app.util.DateFormatter;
import app.util.FileUtils2;
import app.util.FileUtils3;
import app.util.LogUploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives decoded frames as the ScanResultListener handed to the scan engine in initView. It also
 * acts as the ScanVipView for ScanTicketPresenter3, which is built with this activity.
 */
public class PreviewScanSMS3Activity extends BaseActivity implements ScanVipView, ScanResultListener {

    @BindView(R.id.activity_scan_phone_preview)
    public Preview preview;
    @BindView(R.id.tv_express_name)
    public TextView tv_express_name;
    @BindView(R.id.tv_desc)
    public AppCompatTextView tv_desc;
    @BindView(R.id.tv_vip_info)
    public TextView tv_vip_info;
    @BindView(R.id.tv_buy_vip)
    public TextView tv_buy_vip;
    @BindView(R.id.iv_left)
    public ImageView iv_left;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_scan_switch)
    public LinearLayout ll_scan_switch;
    @BindView(R.id.flash_img)
    public ImageView flash_img;
    @BindView(R.id.pmv_photo)
    public PhotoManageView pmvPhoto;

    /**
     * Set to true in showResult only when the VIP record reports is_expired == 0. It is sent to
     * the confirm screen and returned by isRunning.
     */
    private boolean vipActive = false;
    public PromptSound.Player voiceHelper;
    private ScanTicketPresenter3 scanPresenter;
    /**
     * Latest VIP response from showResult, stored even when null. It is forwarded as an extra when
     * the confirm screen opens.
     */
    private HttpScanVipResult vipResult;

    /**
     * Not bound by ButterKnife. It is returned by getImageView, and onDestroy recycles a Bitmap
     * found in its tag.
     */
    public ImageView previewImage;
    /**
     * Lazily filled cache of the scan_ticket_preview.jpg location, built by getScanImageFile.
     * deleteScanImage deletes the file and clears this cache.
     */
    private File scanImageFile;

    private SharedPreferences prefs;
    /**
     * Request code for the settings screen. onActivityResult has no branch for it, so only its
     * result code matters there: any non-OK result resets the presenter.
     */
    public static final int SETTINGS_REQUEST_CODE = 101;
    /**
     * Mirrors the torch state so that onResume can reapply it to the preview after the activity
     * pauses.
     */
    public boolean torchOn;
    private AutoRecognitionDialog autoRecognitionDialog;

    /**
     * Holds the typed number from the moment the camera is launched until onActivityResult handles
     * request 166. It is cleared whether the capture succeeded or not.
     */
    private String manualTicketNo;

    // 图片预览查看器（点击预览图后创建）
    private ImageViewerDialog<ScanResult> imageViewer;

    // 防重复扫码相关字段
    private String lastBarcode;
    /**
     * Time of the last accepted barcode, in wall-clock milliseconds. Rejected repeats do not
     * update it.
     */
    private long lastScanTime;
    /**
     * Example: the same barcode at t=0 ms and again at 1500 ms is rejected. At 2000 ms or later it
     * is accepted again.
     */
    private static final long SCAN_DEBOUNCE_MS = 2000;     // 防抖时间间隔 2 秒

    // 图片预览中屏蔽扫码
    private boolean scanPaused;

    // 当前识别的单号
    private String lastTicketNo;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the activity is finishing are dropped. This keeps dialogs
            // and presenter calls away from a closing screen.
            if (null == PreviewScanSMS3Activity.this || PreviewScanSMS3Activity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 6: // 停止识别
                    // The isDecoding check makes repeated stop messages harmless, since only the
                    // first one stops decoding. The resume case below mirrors this.
                    if (preview != null && preview.getCallbackHandler() != null && preview.getCallbackHandler().isDecoding()) {
                        preview.getCallbackHandler().stopDecode();
                    }
                    break;
                case 7: // 继续识别
                    if (preview != null && preview.getCallbackHandler() != null && !preview.getCallbackHandler().isDecoding()) {
                        preview.getCallbackHandler().resumeDecode();
                    }
                    break;
                case 8: // 条码识别，可能条码可能是手机号
                    // Drops any other queued submissions, so one burst of results leads to a
                    // single markTicket or confirm screen.
                    if (handler.hasMessages(8)) {
                        handler.removeMessages(8);
                    }
                    if (voiceHelper != null) {
                        voiceHelper.setMode(0);
                    }
                    // Stored so that a later preview labels its photo with this number.
                    lastTicketNo = String.valueOf(msg.obj);
                    // Live scans post arg1=0 and arg2=0, so with a non-zero confirm mode they open
                    // the confirm screen. Manual entry posts arg1=1 and arg2=1, so it always calls
                    // markTicket(no, true), whatever the confirm mode.
                    if (PreviewSettings.getConfirmMode() == 0 || msg.arg2 == 1) {
                        // 非确认模式或者手动输入的单号，走正常流程
                        boolean autoConfirm = msg.arg1 == 1;
                        scanPresenter.markTicket(msg.obj.toString(), autoConfirm);
                    } else {
                        // findExpress may return null, in which case the express-name extra is
                        // sent as null.
                        PostExpress postExpress = scanPresenter.findExpress(String.valueOf(msg.obj));
                        Intent intent = new Intent(PreviewScanSMS3Activity.this, PreviewScanConfirmActivity.class);
                        intent.putExtra("ticket_no", msg.obj.toString());
                        intent.putExtra("INTENT_KEY_IS_VIP", vipActive);
                        intent.putExtra("INTENT_KEY_DATA_CONFIRM", vipResult);
                        intent.putExtra("INTENT_KEY_EXPRESS_NAME", postExpress == null ? null : postExpress.getName());
                        startActivity(intent);
                    }
                    break;
                case 9: // 延时后拍照
                    if (handler.hasMessages(9)) {
                        handler.removeMessages(9);
                    }
                    // Sent delayed from onRecognized when a pre-capture delay is configured, so
                    // the photo is taken preDelay milliseconds after the barcode was seen.
                    startOldCapture(String.valueOf(msg.obj));
                    break;
                case 20171225:
                    // Blocking dialog: back and outside touches are disabled, and its only button
                    // closes the scan screen.
                    AlertDialog2 dialog = new AlertDialog2(PreviewScanSMS3Activity.this);
                    dialog.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    dialog.setAlertListener(new AlertDialog2.AlertListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        // Besides returning the layout, this locks the screen to portrait and makes the status bar
        // transparent as side effects.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTransparentStatusBar();
        return R.layout.activity_preview_scan_sms3;
    }

    @Override
    public void initView() {
        // The presenter must be initialised and asked for the express list before scanning starts,
        // because results use findExpress and markTicket right away.
        scanPresenter = new ScanTicketPresenter3(this, this);
        scanPresenter.init();
        scanPresenter.requestExpresses();
        // 设置标题
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent extra counts as 0 and gives the first title. Any other value gives
            // the second title.
            int type = intent.getIntExtra("index", 0);
            if (type == 0) {
                tvTitle.setText("扫码留存");
            } else {
                tvTitle.setText("极速出库");
            }
        }
        //缓存目录
        String sdDir = this.getFilesDir().getPath();
        File fileCache = new File(sdDir);
        if (!fileCache.exists()) {
            fileCache.mkdirs();
        }
        //创建扫描引擎对象
        voiceHelper = PromptSound.create(this);
        // 启动扫描（使用带 handler 的方法）
        ScanCameraManager.startScanWithHandler(getApplication(), this, "999", ScanPreviewMode.ScanPreviewModeFullScreen, handler);
        // 首次使用提示框
        prefs = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // The default of false means the tip shows until the user confirms it. Only the confirm
        // callback writes true, so closing the tip any other way shows it again on the next visit.
        boolean isFirst = prefs.getBoolean(AppConstants.NEW_TICKET_TIP_KEY, false);
        if (!isFirst) {
            ScanTicketNewDialog tipDialog = new ScanTicketNewDialog(this, null, null, null);
            tipDialog.showDialog(new ScanTicketNewDialog.NewTicketListener() {
                @Override
                public void onConfirm() {
                    prefs.edit().putBoolean(AppConstants.NEW_TICKET_TIP_KEY, true).commit();
                }
            });
        }

        // The whole 13-character text is grey first. Then the span from index 7 to 13, the end of
        // the string, is painted red over it.
        SpannableString spannableString = new SpannableString("取件记录及照片保存12个月");
        ForegroundColorSpan fontColor545C6A = new ForegroundColorSpan(Color.parseColor("#545C6A"));
        spannableString.setSpan(fontColor545C6A, 0, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fontColorFE342E = new ForegroundColorSpan(Color.parseColor("#FE342E"));
        spannableString.setSpan(fontColorFE342E, 7, 13,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_desc.setText(spannableString);

        // 初始化PhotoManageView监听器
        initPhotoListener();

        // Camera permission is asked at startup, and the preview is restarted only once it is
        // granted.
        CommonUtils.requestPermissions(PreviewScanSMS3Activity.this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                preview.restartPreview();
            }
        });
    }

    @Override
    public boolean isReady() {
        // Always reports ready.
        return true;
    }

    @Override
    public void onCameraReady() {
    }

    @Override
    public void cancelRequest() {
        // Called through the view interface. It skips the presenter call while the presenter is
        // still null.
        if (null != scanPresenter) {
            scanPresenter.cancelRequests();
        }
    }

    @Override
    public void onRecognized(RecognResult result) {
        // Each early exit below posts 7 so decoding continues with the next frame. Code 7 does
        // nothing if decoding is already active.
        if (result == null) {
            return;
        }

        // While a submission, dialog or manual entry is in progress, new results are thrown away
        // instead of queued.
        if (scanPresenter.isProcessing()) {
            handler.sendEmptyMessage(7);
            return;
        }

        // Only values that PhoneUtils accepts as ticket numbers and that are at least 8 characters
        // long go on. Phone numbers and everything else just resume decoding.
        if (PhoneUtils.isTicketNo(result.barcode) && result.barcode.length() > 7) {
            // 如果当前处于图片预览态，自动屏蔽新的扫码
            if (scanPaused) {
                LogUploader.logMessage("sms3图片预览中，已屏蔽扫码, ticketNo=" + result.barcode, Enums.LogType.CUSTOM);
                handler.sendEmptyMessage(7);
                return;
            }

            // 防重复检测 + 防抖拦截
            if (isDuplicateScan(result.barcode)) {
                LogUploader.logMessage("sms3重复扫码已拦截, ticketNo=" + result.barcode, Enums.LogType.CUSTOM);
                handler.sendEmptyMessage(7);
                return;
            }
            // 记录该次扫码数据，用于后续重复检测
            recordScanTime(result.barcode);
            LogUploader.logMessage("识别到运单号, barcode=" + result.barcode, Enums.LogType.CUSTOM);

            // preDelay 0 saves the decoded frame at once. A positive delay skips the frame and
            // takes a real photo later through code 9.
            long preDelay = PreviewSettings.getPreDelay();/*有延时表示不保存*/
            if (preDelay == 0) {
                if (result.bitmap != null && !result.bitmap.isRecycled()) {
                    // The frame is saved only if it is still usable. The save also writes a copy
                    // into the per-ticket folder.
                    saveBitmapAsTicketImage(result.bitmap, result.barcode);
                    result.bitmap.recycle();
                }
            }
            // Cleared on both paths so the result object no longer holds the frame.
            result.bitmap = null;

            if (preDelay > 0) {
                // 停止识别，延时后再拍照
                handler.sendEmptyMessage(6);
                Message message = handler.obtainMessage(9, result.barcode);
                handler.sendMessageDelayed(message, preDelay);
            } else {
                LogUploader.logMessage("准备进入 signTicketNo, barcode=" + result.barcode, Enums.LogType.CUSTOM);
                Message message = handler.obtainMessage(8, result.barcode);
                // arg1=0 means no auto-confirm, and arg2 stays 0, so the configured confirm mode
                // decides the path in handler code 8.
                message.arg1 = 0;
                handler.sendMessage(message);
            }
        } else if (PhoneUtils.isPhone(result.phone)) {
                handler.sendEmptyMessage(7);
        } else {
            handler.sendEmptyMessage(7);
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_scan_switch, R.id.ll_buy_vip, R.id.ll_select_express, R.id.iv_settings, R.id.tv_scan_input_ticket_no, R.id.ll_splash, R.id.btn_scan_help, R.id.btn_scan_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                exitPage();
                break;
            case R.id.ll_scan_switch:
                // Stores the preference to use the older screen, opens PreviewScanSMS2Activity and
                // finishes this one, so back does not return here.
                getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("kKeyIsScanPullUseOldversion", true).commit();
                startActivity(new Intent(PreviewScanSMS3Activity.this, PreviewScanSMS2Activity.class));
                finish();
                break;
            case R.id.ll_buy_vip:
                // The action depends on the label showResult last set: an existing VIP record
                // opens its details, and none opens the purchase page.
                String buttonText = tv_buy_vip.getText().toString();
                if ("查看详情".equals(buttonText)) {
                    ScanTicketHelper.openVipDetail(this, scanPresenter.scanVipResult);
                } else if ("购买套餐".equals(buttonText)) {
                    ScanTicketHelper.openScanTicketVip(this, false, null, 0);
                }
                break;
            case R.id.iv_settings: {
                Intent intent = new Intent(this, PreviewSettingActivity.class);
                startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                break;
            }
            case R.id.ll_select_express:
                scanPresenter.showDefaultExpressDialog();
                break;
            case R.id.tv_scan_input_ticket_no: // 手动输入
                showManualInput();
                break;
            case R.id.ll_splash: // 闪光灯
                // Toggles the torch from the camera manager's real state, not from torchOn. The
                // icon set is the one named for the state the next tap will produce.
                if (ScanCameraManager.peekInstance().isTorchOn()) {
                    ScanCameraManager.peekInstance().setTorch(false);
                    torchOn = false;
                    flash_img.setImageResource(R.drawable.icon_flash_light_on2);
                } else {
                    ScanCameraManager.peekInstance().setTorch(true);
                    torchOn = true;
                    flash_img.setImageResource(R.drawable.icon_flash_light_off2);
                }
                break;

            case R.id.btn_scan_help:
                Intent intent_help = new Intent(PreviewScanSMS3Activity.this, WebUrlActivity.class);
                String loginHelpUrl = "https://help.example/Public/operationVideo/detial.html?id=%d";
                // The %d placeholder of the help page address is filled with 16.
                intent_help.putExtra("url", String.format(loginHelpUrl, 16));
                startActivity(intent_help);
                break;
            case R.id.btn_scan_record:
                Intent intent1 = new Intent(PreviewScanSMS3Activity.this, PreviewSheetRecordActivity2.class);
                // Passes on this activity's own token extra, which is null if the caller gave
                // none.
                intent1.putExtra("token", getIntent().getStringExtra("token"));
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * 防重复扫码检测
     *
     * @param barcode 扫描到的条码
     * @return true 表示是重复扫码，应拦截
     */
    private boolean isDuplicateScan(String barcode) {
        if (TextUtils.isEmpty(barcode)) {
            return false;
        }
        // 与上次条码相同且在防抖时间内
        return TextUtils.equals(barcode, lastBarcode)
                && (System.currentTimeMillis() - lastScanTime) < SCAN_DEBOUNCE_MS;
    }

    /**
     * 记录扫码时间，用于后续重复检测
     */
    private void recordScanTime(String barcode) {
        // Called only for accepted ticket numbers, which start a new 2-second window.
        lastBarcode = barcode;
        lastScanTime = System.currentTimeMillis();
    }

    /**
     * 使用老版拍照方式（Camera1 API）进行拍照
     */
    private void startOldCapture(String ticketNo) {
        try {
            CommonUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
                @Override
                public void onGranted() {
                    // 老版拍照：使用 Camera1 API
                    ScanCameraManager.peekInstance().takePicture(() -> {
                    }, (data, camera) -> {
                    }, (data, camera) -> handleCaptured(ticketNo, data, camera));
                }

                private void handleCaptured(String ticketNo, byte[] data, Camera camera) {
                    if (data != null) {
                        LogUploader.logMessage("oldCapture 拍照成功, ticketNo=" + ticketNo + ", bytes=" + data.length, Enums.LogType.CUSTOM);
                        // 保存拍照图片
                        scanPresenter.saveTicketImage(data, ticketNo);
                        // 成功后提交单号
                        Message message = handler.obtainMessage(8, ticketNo);
                        handler.sendMessage(message);
                    } else {
                        LogUploader.logMessage("oldCapture 拍照失败, data=null, ticketNo=" + ticketNo, Enums.LogType.CUSTOM);
                        // A failed shot resets the presenter so scanning can continue.
                        showError("拍照失败");
                        scanPresenter.reset();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.logMessage("oldCapture 异常, ticketNo=" + ticketNo + ", error=" + e.getMessage(), Enums.LogType.CUSTOM);
            showError("拍照失败");
            scanPresenter.reset();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 166 is the request code passed to AppUtils.takePhoto for the manual-entry photo.
        if (requestCode == 166) {// 自定义拍照返回
            if (resultCode == Activity.RESULT_OK) {
                Logger.info("自定义拍照返回");
                if (handler != null) {
                    // Decoding stays stopped while the returned image is moved, saved and
                    // submitted.
                    handler.sendEmptyMessage(6);
                }
                String[] photos = data == null ? null : data.getStringArrayExtra("INTENT_KEY_PHOTO_ARRAY");
                // Takes the first path of the returned array, or null when the array is missing or
                // empty. processManualCapture reports the null as an error.
                String imagePath = (photos == null || photos.length == 0) ? null : photos[0];
                processManualCapture(imagePath, manualTicketNo);
            } else {
                if (handler != null) {
                    // A cancelled camera resumes decoding. The typed number is discarded after
                    // this if/else.
                    handler.sendEmptyMessage(7);
                }
            }
            // Cleared on both outcomes so a stale number cannot attach to a later capture.
            manualTicketNo = null;
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 164) {// 拍照返回
                    Logger.info("拍照返回");
                    if (handler != null) {
                        handler.sendEmptyMessage(6);
                    }
                    // 判断存在
                    Uri uri = AppUtils.photoUri;
                    if (null == uri) {
                        showError("上传失败!!");
                        scanPresenter.reset();
                        return;
                    }
                    File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),// 获取文件名
                            uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1, uri.getPath().length()));
                    if (file.exists()) {
                        Logger.info("返回准备压缩");
                        // A null, blank or missing compressed file resets the presenter instead of
                        // uploading.
                        String path = FileUtils2.compressImage(file.getAbsolutePath(), true);// 压缩文件
                        Logger.info("压缩成功");
                        if (path != null && !path.trim().isEmpty()) {
                            File f = new File(path);// 判断存在
                            if (f.exists()) {
                                scanPresenter.requestUploadConfig(f);
                            } else {
                                scanPresenter.reset();
                            }
                        } else {
                            scanPresenter.reset();
                        }
                    } else {
                        showError("上传失败");
                        scanPresenter.reset();
                    }
                    AppUtils.photoUri = null;
                }
            } else {
                scanPresenter.reset();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back key and back button share the same exit.
        exitPage();
    }

    // 批量识别图片预览查看器
    private void startBatchRecognition(@NonNull final PhotoManageView.PhotoManageEntity photoManageEntity) {
        // 仅展示当前点击的一张预览图
        final List<ScanResult> entityList = buildBatchList(photoManageEntity);
        if (entityList.isEmpty()) {
            return;
        }

        imageViewer = new ImageViewerDialog<>();
        imageViewer.show(PreviewScanSMS3Activity.this, false, new ImageViewerDialog.ViewerCallback<ScanResult>() {
            @Override
            public List<ScanResult> getImages() {
                // Returns the same fixed one-item list on every call.
                return entityList;
            }

            @Override
            public void requestMoreImages(int page, int pageSize, @NonNull ImageViewerDialog.LoadCallback<ScanResult> callback) {
                // 不支持异步/分页加载
            }

            @Override
            public void onShare(ImageSource imageSource, String url) {
                // Storage permission is requested each time, and the download runs only once it is
                // granted.
                CommonUtils.requestPermissions(PreviewScanSMS3Activity.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionCallback2() { @Override public void onGranted() { triggerDownload(PreviewScanSMS3Activity.this, url); } });
            }

            @Override
            public int getCurrentPosition() {
                // Starts at index 0, the only item.
                return 0;
            }

            @Override
            public void onPageChanged(int page) {
                // The viewer reference is dropped and scanning is unpaused in this callback.
                imageViewer = null;
                // 关闭查看器后恢复扫码
                setScanPaused(false);
            }
        });

        // 打开预览后屏蔽新的扫码请求，避免在预览界面触发自动上传
        setScanPaused(true);
    }

    /**
     * 设置是否屏蔽扫码，屏蔽时停止识别，解除时在未处理中的情况下继续识别
     */
    private void setScanPaused(boolean paused) {
        // Pausing always stops decoding. Unpausing resumes it only when the presenter is idle, so
        // closing the viewer during a submission or dialog does not restart decoding underneath
        // it.
        scanPaused = paused;
        if (paused) {
            if (handler != null) {
                handler.sendEmptyMessage(6);
            }
            return;
        }
        if (handler != null && !scanPresenter.isProcessing()) {
            handler.sendEmptyMessage(7);
        }
    }

    private void showPhotoPreview(final File imageFile, final String ticketNo) {
        // Wraps the file path and ticket number in the entity the photo view displays. The ticket
        // number later labels the viewer item.
        PhotoManageView.PhotoManageEntity photo = new PhotoManageView.PhotoManageEntity(
                imageFile.getAbsolutePath(),
                "预览",
                0,
                ticketNo
        );
        // Shows the photo in the PhotoManageView.
        pmvPhoto.showPhoto(photo);
    }

    private void hidePhotoPreview() {
        pmvPhoto.clearPhotos();
    }
    
    /**
     * Tapping the preview thumbnail opens the full-screen viewer.
     */
    private void initPhotoListener() {
        // 设置PhotoManageView监听器
        pmvPhoto.setPhotoManagerListener(new PhotoManageView.PhotoManagerListener() {
            @Override
            public void onPreviewClick(@NonNull PhotoManageView.PhotoManageEntity photoManageEntity) {
                // 预览图点击预览
                startBatchRecognition(photoManageEntity);
            }
        });
    }

    @NonNull
    private List<ScanResult> buildBatchList(@NonNull PhotoManageView.PhotoManageEntity photoManageEntity) {
        List<ScanResult> list = new ArrayList<>();
        ScanResult item = new ScanResult();
        item.setTicket_no(photoManageEntity.getTicketNo());
        item.setUrl(photoManageEntity.getPath());
        list.add(item);
        return list;
    }

    /**
     * Closes the screen. Cleanup happens in onPause and onDestroy.
     */
    private void exitPage() {
        finish();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only enabling has an effect: it switches the voice helper mode. Disabling leaves it
        // unchanged.
        if (voiceHelper != null && enabled) {
            voiceHelper.setMode(6);
        }
    }

    @Override
    public void stopScan() {
        // 将 pictures 目录下的 scan_ticket.jpg 复制为预览图
        File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null) {
            return;
        }

        File source = new File(picturesDir.getAbsolutePath() + "/scan_ticket.jpg");
        // A missing, non-regular or zero-length capture is skipped, so the previous preview stays.
        if (!source.exists() || !source.isFile() || source.length() <= 0L) {
            return;
        }

        copyPreviewImage(source.getAbsolutePath());
    }

    @Override
    public ImageView getImageView() {
        return previewImage;
    }

    @Override
    public TextView getTextView() {
        return tv_express_name;
    }

    @Override
    public NiceSpinner getSpinner() {
        // Returns null, as getSwitchButton does: this screen has neither widget.
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean isRunning() {
        // Reports the VIP-active flag as the running state.
        return vipActive;
    }

    @Override
    public SwitchButton getSwitchButton() {
        return null;
    }

    @Override
    public void resetScan() {
    }

    @Override
    public void startScan() {

    }

    @Override
    public void refresh() {
        scanPresenter.setProcessing(true);
        if(null != handler)handler.sendEmptyMessage(6); // 停止识别

        // 显示自定义加载对话框
        autoRecognitionDialog = new AutoRecognitionDialog(this);
        // Dialog.cancel also dismisses, so a cancel runs both listeners and posts 7 twice. The
        // second post is ignored by the isDecoding check.
        autoRecognitionDialog.setOnDismissListener(dialog -> {
            onAutoDialogDismissed(dialog);
        });
        autoRecognitionDialog.setOnCancelListener(dialog -> onAutoDialogCancelled(dialog));
        autoRecognitionDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        if (!autoRecognitionDialog.isShowing()) {
            autoRecognitionDialog.show();
        }
    }

    /**
     * Runs on every dismissal and drops the dialog reference. It checks the handler for null
     * because it may run after onDestroy has cleared the handler.
     */
    private void  onAutoDialogDismissed(DialogInterface dialog){
        scanPresenter.setProcessing(false);
        if(null != handler)handler.sendEmptyMessage(7);
        autoRecognitionDialog = null;
    }

    /**
     * 处理自动识别对话框取消事件
     */
    private void onAutoDialogCancelled(DialogInterface dialog) {
        // 用户取消，重置状态
        scanPresenter.setProcessing(false);
        if(null != handler)handler.sendEmptyMessage(7); // 继续识别
    }

    @Override
    public void showResult(HttpScanVipResult result) {
        this.vipResult = result;
        if (result == null) {
            return;
        }
        if (null != result.getMy_vip()) {
            tv_buy_vip.setText("查看详情");
            if (0 == result.getMy_vip().getIs_expired()) {
                vipActive = true;
                tv_vip_info.setText(String.format("到期时间：%s", DateFormatter.formatDate(result.getMy_vip().getEnd_time())));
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
        // 套餐失效提醒
        if (result.getMy_vip() != null) {
            // Times are compared in seconds. Expiry notices appear only during the three days
            // after end. Example: now - end = 90000 is at least 86400 but under 172800, so
            // tipLevel is 2.
            long now = result.getMy_vip().getNow_time();
            long end = result.getMy_vip().getEnd_time();
            long deltaSec = now - end;
            int tipLevel = 0;
            if (deltaSec > 0) {
                if (deltaSec < 86400) {
                    tipLevel = 1; // 到期后一天内
                } else if (deltaSec < 86400 * 2) {
                    tipLevel = 2; // 到期后两天内
                } else if (deltaSec < 86400 * 3) {
                    tipLevel = 3; // 到期后三天内
                }
            }
            if (tipLevel > 0) {
                // The key is "end_level", compared as a string. With saved "5000_1", the key
                // "5000_2" is greater and shows the dialog, while "5000_1" again does not. Only
                // cancelling records the key, so choosing renew lets the same notice return.
                final String tipValue = String.format("%d_%d", end, tipLevel);
                String saved = prefs.getString(AppConstants.VIP_EXPIRE_TIP_KEY, null);
                if (TextUtils.isEmpty(saved) || tipValue.compareTo(saved) > 0) {
                    ScanTicketTipDialog dialog = new ScanTicketTipDialog(
                            PreviewScanSMS3Activity.this,
                            null,
                            "温馨提示",
                            "您的套餐已到期，请尽快续费。",
                            "取消",
                            "去续费");
                    dialog.showDialog(new ScanTicketTipDialog.TipListener() {
                        @Override
                        public void onConfirm() {
                            // 去续费
                            ScanTicketHelper.openScanTicketVip(PreviewScanSMS3Activity.this, false, null, 0);
                        }

                        @Override
                        public void onCancel() {
                            // 点击取消，记录本次提醒
                            prefs.edit().putString(AppConstants.VIP_EXPIRE_TIP_KEY, tipValue).commit();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void clearResult() {
        // 清空照片预览
        pmvPhoto.clearPhotos();
    }

    // 手动输入
    private void showManualInput() {
        // 处理中
        scanPresenter.setProcessing(true);
        // 暂停扫描
        if(null != handler)handler.sendEmptyMessage(6);

        TicketInputDialog dialog = new TicketInputDialog(PreviewScanSMS3Activity.this);
        // Outside touches are disabled below, so this covers other system cancels such as the back
        // key.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 手动输入弹窗被取消（点击空白区域、返回键等）
                scanPresenter.setProcessing(false);
                if(null != handler)handler.sendEmptyMessage(7);
            }
        });
        dialog.setInputListener(new TicketInputDialog.TicketInputListener() {
            @Override
            public void onConfirm(String ticketNo) {
                // 用户点击确定，校验单号
                scanPresenter.setProcessing(false);
                // Invalid input only shows an error. The dialog is not dismissed here, so the user
                // can correct the number.
                if (StringUtils.isEmpty(ticketNo)) { // 判空
                    LogUploader.logMessage("手动输入为空", Enums.LogType.CUSTOM);
                    showError("请输入运单号");
                } else if (ticketNo.length() < Constant.TICKET_NO_MIN_LEN || ticketNo.length() > Constant.TICKET_NO_MAX_LEN) {
                    LogUploader.logMessage("手动输入单号长度非法, ticketNo=" + ticketNo, Enums.LogType.CUSTOM);
                    showError("请输入长度在7~24范围内的运单号");
                } else {
                    LogUploader.logMessage("手写输入: " + ticketNo + "准备拍照", Enums.LogType.CUSTOM);
                    hideLoading();
                    // The dialog is passed on so it closes only after camera permission is
                    // granted.
                    startManualCapture(ticketNo, dialog);
                }
            }

            @Override
            public void onCancel() {
                LogUploader.logMessage("手动输入弹窗取消", Enums.LogType.CUSTOM);
                scanPresenter.setProcessing(false);
                if(null != handler)handler.sendEmptyMessage(7);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * 启动手写输入单号后的拍照流程
     */
    private void startManualCapture(String ticketNo, TicketInputDialog dialog) {
        try {
            CommonUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
                @Override
                public void onGranted() {
                    manualTicketNo = ticketNo;
                    
                    // 关闭手写输入框，打开拍照
                    dialog.dismiss();
                    
                    // 拍照获取运单图片
                    String photoName = "manual_ticket_" + System.currentTimeMillis() + ".jpg";
                    AppUtils.takePhoto(PreviewScanSMS3Activity.this, photoName, 166);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.logMessage("startManualCapture 异常, ticketNo=" + ticketNo + ", error=" + e.getMessage(), Enums.LogType.CUSTOM);
            // Launch failure discards the number and resumes decoding.
            manualTicketNo = null;
            showError("打开拍照失败");
            // 恢复状态
            if(null != handler)handler.sendEmptyMessage(7);
        }
    }
    
    /**
     * 处理手写输入后的图片保存
     * @param tempImagePath 临时保存的图片路径
     * @param ticketNo 运单号
     */
    private void processManualCapture(String tempImagePath, String ticketNo) {
        if (TextUtils.isEmpty(tempImagePath) || TextUtils.isEmpty(ticketNo)) {
            LogUploader.logMessage("handleManualCapturedImage 参数异常, imagePath=" + tempImagePath + ", ticketNo=" + ticketNo, Enums.LogType.CUSTOM);
            showError("保存拍照图片失败");
            scanPresenter.reset();
            return;
        }
        File tempFile = new File(tempImagePath);
        if (!tempFile.exists()) {
            LogUploader.logMessage("handleManualCapturedImage 源文件不存在", Enums.LogType.CUSTOM);
            showError("保存拍照图片失败");
            scanPresenter.reset();
            return;
        }
        try {
            LogUploader.logMessage("handleManualCapturedImage 开始处理, ticketNo=" + ticketNo, Enums.LogType.CUSTOM);
            
            // 在目录pictures下保存同名文件"scan_ticket.jpg"
            File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File targetFile = new File(picturesDir.getAbsolutePath() + "/scan_ticket.jpg");
            
            // 尝试重命名（移动）文件，如果不成功则复制
            if (!tempFile.getAbsolutePath().equals(targetFile.getAbsolutePath())) {
                // The old target is removed first because File.renameTo may fail when the
                // destination exists. A failed rename then falls back to copyFile.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                
                if (!tempFile.renameTo(targetFile)) {
                    // 如果重命名失败，使用复制方式
                    copyFile(tempFile, targetFile);
                }
            }
            
            // 同时按单号另存一份
            PostExpress express = scanPresenter.findExpress(ticketNo);
            // Copies the image into a folder named from the ticket number and express name.
            FileUtils2.saveToFolder(targetFile.getAbsolutePath(), true, FileUtils2.buildFolderName(ticketNo, express.getName()));
            
            // 发送消息处理单号提交和状态复位
            Message message = handler.obtainMessage(8, ticketNo);
            message.arg1 = 1;
            message.arg2 = 1; // 标注为手动输入的单号
            handler.sendMessage(message);
            
            LogUploader.logMessage("handleManualCapturedImage 完成, ticketNo=" + ticketNo, Enums.LogType.CUSTOM);
            Logger.info("自定义拍照返回结束");
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.logMessage("handleManualCapturedImage 异常, ticketNo=" + ticketNo + ", error=" + e.getMessage(), Enums.LogType.CUSTOM);
            showError("保存拍照图片失败");
            scanPresenter.reset();
        }
    }


    /**
     * 显示识别到的单号对应的图片
     */
    @Override
    public void showError(String imagePath, String ticketNo) {
        // 直接使用当前识别到的单号作为 lastTicketNo
        this.lastTicketNo = ticketNo;

        // Records the number first, so a later loadSavedPreview labels the photo with it.
        showPreviewFromPath(imagePath, ticketNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        hideLoading();
        deleteScanImage();
        AppUtils.release(this);

        if (null != autoRecognitionDialog) {
            if (autoRecognitionDialog.isShowing()) {
                autoRecognitionDialog.cancel();
            }
            autoRecognitionDialog = null;
        }

        // 回收 previewImage 的 Bitmap（如果有）
        if (previewImage != null) {
            Object tag = previewImage.getTag();
            if (tag != null && tag instanceof Bitmap) {
                Bitmap bm = (Bitmap) tag;
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
            }
        }

        // 清理Handler
        if (handler != null) {
            // Removes every pending message, including delayed ones.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (voiceHelper != null) {
            voiceHelper.release();
            voiceHelper = null;
        }
        if (previewImage != null) {
            previewImage.setImageResource(0);
        }
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        preview.pausePreview();
        WakeLockUtil.release();
    }

    @Override
    public void onResume() {
        // Forces full-screen preview mode, reapplies the torch and reacquires the wake lock. It
        // then shows any saved preview and asks the presenter to reload VIP data.
        super.onResume();
        ScanPreviewMode mode = ScanCameraManager.peekInstance().getPreviewMode();
        if (mode != ScanPreviewMode.ScanPreviewModeFullScreen) {
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewModeFullScreen);
        }

        preview.setTorchOn(torchOn);
        WakeLockUtil.acquire2(this);
        // 加载已保存的预览图片
        loadSavedPreview();

        // 恢复扫描流程
        if (null != scanPresenter) {
            scanPresenter.loadVipInfo();
        }
    }

    /**
     * 加载已保存的预览图片并显示到 PhotoManageView
     */
    private void loadSavedPreview() {
        // Shows the preview file only when it exists as a regular file with content, labelled with
        // the last ticket number.
        File imageFile = getScanImageFile();
        if (imageFile != null && imageFile.exists() && imageFile.isFile() && imageFile.length() > 0) {
            runOnUiThread(() -> {
                showPreviewFile(imageFile);
            });
        }
    }

    private void triggerDownload(final Context context, final String imageUrl) {
        LogUploader.logMessage("开始下载图片", Enums.LogType.CUSTOM);
        Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                boolean success = false;
                try {
                    File src = null;
                    if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://")) {
                        src = new File(Uri.parse(imageUrl).getPath());
                    } else if (!TextUtils.isEmpty(imageUrl)) {
                        File maybeLocal = new File(imageUrl);
                        if (maybeLocal.exists() && maybeLocal.isFile()) {
                            src = maybeLocal;
                        }
                    }

                    if (src != null && src.exists()) {
                        success = FileUtils3.saveToGallery(context, src);
                    } else if (!TextUtils.isEmpty(imageUrl)) {
                        // 返回非空即视为成功
                        String path = FileUtils3.downloadImage(context, imageUrl, null, null, true, true);
                        success = (path != null);
                    }
                } catch (Exception e) {
                    // Exceptions only leave success false, so the failure toast still appears.
                    e.printStackTrace();
                }
                LogUploader.logMessage("下载图片结果, success=" + success, Enums.LogType.CUSTOM);
                final boolean resultSuccess = success;
                runOnUiThread(() -> Toast.makeText(context, resultSuccess ? "图片下载成功" : "图片下载失败", Toast.LENGTH_SHORT).show());
            }
        }.start();
    }

    /**
     * Also clears the cached location, so getScanImageFile rebuilds it on the next call.
     */
    private void deleteScanImage() {
        if (scanImageFile != null && scanImageFile.exists()) {
            scanImageFile.delete();
        }
        scanImageFile = null;
    }

    /**
     * 复制一份预览图后显示，路径为空或复制失败时清空预览
     */
    private void showPreviewFromPath(@Nullable final String imagePath, @Nullable final String ticketNo) {
        if (TextUtils.isEmpty(imagePath)) {
            runOnUiThread(this::hidePreviewOnEmpty);
            return;
        }

        // 确保源文件存在，并复制一份单独的预览图（scan_ticket_preview.jpg）
        File previewFile = copyPreviewImage(imagePath);
        if (previewFile == null || !previewFile.exists()) {
            runOnUiThread(this::hidePhotoPreview);
            return;
        }

        runOnUiThread(() -> showPhotoPreview(previewFile, ticketNo));
    }

    /**
     * Labels the file with lastTicketNo.
     */
    private void showPreviewFile(@NonNull File previewFile) {
        // 使用PhotoManageView显示预览图片
        showPhotoPreview(previewFile, lastTicketNo);
    }

    private void hidePreviewOnEmpty() {
        // 使用PhotoManageView清空照片列表
        pmvPhoto.clearPhotos();
    }

    /**
     * 保存识别图片到 Pictures 目录下的 scan_ticket.jpg，并按单号另存一份。
     */
    public void saveBitmapAsTicketImage(Bitmap bitmap, String ticketNo) {
        try {
            String rootPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File photoFile = new File(rootPath + "/scan_ticket.jpg");
            if (photoFile.exists()) {
                photoFile.delete();
            }
            if (photoFile.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(photoFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // 按单号另存一份
                PostExpress express = scanPresenter.findExpress(ticketNo);
                FileUtils2.saveToFolder(photoFile.getAbsolutePath(), true, FileUtils2.buildFolderName(ticketNo, express.getName()));
                LogUploader.logMessage("saveBitmap 成功, ticketNo=" + ticketNo, Enums.LogType.CUSTOM);
                // 主动回收 Bitmap
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } else {
                LogUploader.logMessage("saveBitmap 失败, createNewFile=false, ticketNo=" + ticketNo, Enums.LogType.CUSTOM);
            }
        } catch (Exception e) {
            // 日志记录失败
            LogUploader.logMessage("saveBitmap 异常, ticketNo=" + ticketNo + ", error=" + e.getMessage(), Enums.LogType.CUSTOM);
        }
    }

    /**
     * 简单文件复制实现
     */
    private void copyFile(File source, File target) throws Exception {
        if (target.getParentFile() != null && !target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target, false);
            byte[] buffer = new byte[8192];
            int byteRead;
            while ((byteRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteRead);
            }
            outputStream.flush();
        } catch (Throwable e) {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            throw e;
        }
        inputStream.close();
        outputStream.close();
    }

    /**
     * 将指定路径的图片复制为一张单独的预览图（pictures 目录下的 scan_ticket_preview.jpg）。
     * 复制失败时返回源文件。
     */
    @Nullable
    private File copyPreviewImage(@Nullable String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return null;
        }
        File src = new File(srcPath);
        if (!src.exists() || !src.isFile()) {
            return null;
        }

        try {
            File previewFile = getScanImageFile();
            if (previewFile == null) {
                return src;
            }
            copyFile(src, previewFile);
            return previewFile;
        } catch (Exception e) {
            LogUploader.logMessage("copyPreviewImageForDisplay 异常, imagePath=" + srcPath + ", error=" + e.getMessage(), Enums.LogType.CUSTOM);
            return src;
        }
    }

    @Nullable
    private File getScanImageFile() {
        if (scanImageFile != null) {
            return scanImageFile;
        }
        File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null) {
            return null;
        }
        if (!picturesDir.exists()) {
            if (!picturesDir.mkdirs()) {
                return null;
            }
        }
        scanImageFile = new File(picturesDir.getAbsolutePath() + "/scan_ticket_preview.jpg");
        return scanImageFile;
    }

}
