/*
 * Camera scanning screen that returns a recognised waybill number to the screen that started it.
 * onCreate inflates the layout, builds the views, starts the scan camera in ScanPreviewMode0 with
 * this activity as listener and the handler as message target, then asks for camera permission.
 * Each result reaches onRecognized, which frees its bitmap and either resumes decoding through
 * handler message 7 or, for a barcode that passes the ticket-number check, plays a sound, returns
 * the barcode under the smsNumber extra with RESULT_OK and finishes. The lifecycle methods pause
 * and restart the preview, and the wake lock is held only while the screen is resumed.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.ui.camera.RecognResult;

import app.dialog.AlertDialog2;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.web.client.PromptSound;
import app.ui.main.common.utils.PhoneUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 录入短信界面
 */
public class PreviewSMSActivity extends SpeechActivity implements View.OnClickListener, ScanResultListener {

    private ImageView flashImg;
    private TextView flash;
    private Preview previewView = null;
    private static final int MSG_SCAN_TIMEOUT = 100;
    private int scanType; // 0:录入快递单号   1:扫描货架号
    public RelativeLayout mainList;
    private TextView scanText;
    public PromptSound.Player voiceHelper;
    public String smsNumber = null;//sms的Number
    public int counter = 0;


    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread here, so every case may touch views directly.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() { // handler 用于接收消息
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() are dropped, so no dialog is shown on a closing
            // window and the decoder is not restarted.
            if (PreviewSMSActivity.this == null || PreviewSMSActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 6: // 停止解码
                    // Each check guards the next call: the preview view, its callback handler, and
                    // then the decoding state. Stopping only while decoding and restarting only
                    // while idle keeps either call from being repeated.
                    if (PreviewSMSActivity.getPreview(PreviewSMSActivity.this) != null && PreviewSMSActivity.getPreview(PreviewSMSActivity.this).getCallbackHandler() != null && PreviewSMSActivity.getPreview(PreviewSMSActivity.this).getCallbackHandler().isDecoding()) {
                        PreviewSMSActivity.getPreview(PreviewSMSActivity.this).getCallbackHandler().stopDecoding();
                    }
                    break;
                case 7: // 继续解码
                    if (PreviewSMSActivity.getPreview(PreviewSMSActivity.this) != null && PreviewSMSActivity.getPreview(PreviewSMSActivity.this).getCallbackHandler() != null && !PreviewSMSActivity.getPreview(PreviewSMSActivity.this).getCallbackHandler().isDecoding()) {
                        PreviewSMSActivity.getPreview(PreviewSMSActivity.this).getCallbackHandler().restartDecoding();
                    }
                    break;

                // The dialog has only a confirm button and cannot be closed by back or an outside
                // touch, so confirming, which also closes this screen, is the only way out.
                case 20171225: // 初始化失败
                    AlertDialog2 dialog = new AlertDialog2(PreviewSMSActivity.this);
                    dialog.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    dialog.setAlertListener(new AlertDialog2.AlertListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            PreviewSMSActivity.this.finish();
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


    /**
     * Static accessor the handler uses to read previewView; it returns null until initViews has
     * run.
     */
    public static Preview getPreview(PreviewSMSActivity previewSMSActivity) {
        return previewSMSActivity.previewView;
    }

    private void exit() {
        finish();
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. scan_type
     * stays 0 when the extra is absent, and only the value 1 changes the label.
     */
    private void initViews() {
        previewView = findViewById(R.id.activity_scan_phone_preview);
        Intent intent = getIntent();
        if (intent.hasExtra("scan_type")) {
            scanType = intent.getIntExtra("scan_type", 0);//0:录入快递单号  1:扫描货架号
        }
        mainList = findViewById(R.id.main_list);
        scanText = findViewById(R.id.testadd);
        View cameraIcon = findViewById(R.id.startCameraBtn);
        if (scanType == 1) {
            scanText.setText("扫描货架号");
        }
        View backLayout = findViewById(R.id.rl_back);
        flashImg = findViewById(R.id.flash_img);
        flash = findViewById(R.id.splash);
        backLayout.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        flash.setOnClickListener(this);
        flashImg.setOnClickListener(this);

        // Hands this activity to the camera manager as the result listener and the handler as the
        // target for its messages.
        ScanCameraManager.startScanWithHandler(getApplication(), this, "", ScanPreviewMode.ScanPreviewMode0, handler);
    }

    private Set<String> seenBarcodes = new HashSet<>();

    /**
     * Runs on the UI thread through onRecognized; only the barcode field is used.
     */
    private void handleBarcode(RecognResult recognResult) {
        //此处是扫描的结果
        final String barcode = recognResult.barcode;
        returnSmsNumber(barcode);
    }

    /**
     * The isFinishing check stops a second recognition from playing the sound and setting the
     * result again after the first one has already finished the activity.
     */
    private void returnSmsNumber(String barcode) {
        if (this.isFinishing()) {
            return;
        }
        voiceHelper.play(0);
        Intent i = new Intent();
        i.putExtra("smsNumber", barcode);
        setResult(Activity.RESULT_OK,i);
        finish();
    }

    /**
     * If the activity is already finishing, finish is called again and no dialog is built;
     * otherwise a dialog that cannot be cancelled closes the screen on confirm.
     */
    private void showConnectFailDialog() {
        if (this.isFinishing()) {
            finish();
            return;
        }
        AlertDialog2 dialog = new AlertDialog2(PreviewSMSActivity.this);
        dialog.setContent("", getString(R.string.fail_to_contect_camcard), "确定", "");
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
    }

    @Override
    public void onCameraReady() {

    }

    /**
     * The bitmap is recycled and cleared first, since only the phone and barcode strings are used.
     * The phone check comes first: if the phone field is a mobile number, decoding resumes even
     * when the barcode would pass as a ticket number. Only a non-phone result whose barcode is a
     * ticket number ends the scan; every other case sends message 7.
     */
    @Override
    public void onRecognized(RecognResult recognResult) {
        if (recognResult == null) return;
        if (recognResult.bitmap != null && !recognResult.bitmap.isRecycled()){
            recognResult.bitmap.recycle();
        }
        recognResult.bitmap = null; //释放这个Bitmap
        //判断电话号码是否是手机号码,判断条码是否是快递单号

        if (PhoneUtils.isPhoneNumber(recognResult.phone)) { //如果是手机号码，继续识别
            handler.sendEmptyMessage(7);
            return;
        }
        if (PhoneUtils.isTicketNo(recognResult.barcode)) { //检测是否是单号
            // runOnUiThread runs the work at once when it is already on the UI thread, and
            // otherwise posts it there, because handleBarcode touches the result and finishes the
            // activity.
            runOnUiThread(() -> handleBarcode(recognResult));
        } else { //其他情况继续识别
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Back and the camera button both only close the screen. The torch label and icon both toggle
     * the torch through ScanCameraManager, then swap the text and icon to offer the opposite
     * action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                exit();
                break;
            case R.id.startCameraBtn:
                exit();
                break;
            case R.id.splash:
            case R.id.flash_img:
                if (ScanCameraManager.peekInstance().isTorchOn()) {
                    ScanCameraManager.peekInstance().setTorch(false);
                    flash.setText("打开闪光灯");
                    flashImg.setImageResource(R.drawable.icon_flash_light_on2);
                } else {
                    ScanCameraManager.peekInstance().setTorch(true);
                    flash.setText("关闭闪光灯");
                    flashImg.setImageResource(R.drawable.icon_flash_light_off2);
                }
                break;
        }

    }


    /**
     * setContentView must come before initViews, whose findViewById calls read this layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullScreenWindow();
        setContentView(R.layout.activity_preview_sms);
        // Creates the app's files directory if it does not exist yet.
        String cacheRoot = getFilesDir().getPath();
        File cacheRootFile = new File(cacheRoot);
        if (!cacheRootFile.exists()) {
            cacheRootFile.mkdirs();
        }

        // 获取扫描类型
        initViews();

        voiceHelper = PromptSound.create(this);
        // When camera permission is granted the preview restarts; a denial is passed on to
        // PermissionCallbacks.onDenied.
        CommonUtils.requestPermissions(PreviewSMSActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                previewView.restartPreview();
            }

            @Override
            public void onDenied(List list, String permission, boolean forever) {
                PermissionCallbacks.onDenied(this, list, permission, forever);
            }
        });
    }

    /**
     * Releases the sound player and sets it to null, then drops any pending MSG_SCAN_TIMEOUT (100)
     * messages from the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteTempImage();
        if (voiceHelper != null) {
            voiceHelper.release(); //释放
            voiceHelper = null;
        }
        handler.removeMessages(MSG_SCAN_TIMEOUT);

    }

    /**
     * Pauses the camera preview and releases the wake lock, so neither is held while the screen is
     * not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        previewView.pausePreview();
        WakeLockUtil.release();

    }

    /**
     * The camera manager is shared (the confirm screen starts it in photo-only mode), so it is
     * switched back to ScanPreviewMode0 when it reports another mode. The preview then restarts
     * and the wake lock is taken again, pairing with onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ScanCameraManager.peekInstance().getPreviewMode() == ScanPreviewMode.ScanPreviewMode0) {

        } else {
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode0);
        }
        previewView.restartPreview();
        WakeLockUtil.acquire2(this); //保持灯亮
    }
}
