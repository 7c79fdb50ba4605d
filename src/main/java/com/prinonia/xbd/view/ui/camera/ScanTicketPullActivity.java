/*
 * Scanning screen that takes numbers from the camera recognizer or from manual entry and hands
 * them to ScanTicketPresenter2. onRecognized and the manual dialog apply the same rejection
 * checks. They pause scanning by sending message 6 to uiHandler on acceptance and resume it with
 * message 7 on rejection. initView sets shared HTTP parameters and the token header, starts the
 * camera manager with uiHandler, and asks for camera permission. onResume forces preview mode 0
 * and restarts the preview, and onPause pauses it. Flash control edits the flash mode of the
 * shared camera. Photo results arriving in onActivityResult are compressed and uploaded.
 */
package com.prinonia.xbd.view.ui.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.ui.Preview.PreviewSheetRecordActivity2;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.util.FileUtils2;
import app.util.UriHolder;
import app.dialog.AlertDialog2;
import app.dialog.WriteTicketDialog;
import app.web.client.PromptSound;
import app.http.HttpRequest;
import app.post.pull.ScanTicketPresenter2;
import app.view.ScanVipView;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class ScanTicketPullActivity extends BaseActivity implements ScanResultListener, ScanVipView {

    /**
     * Assigned in initView; onPause and onResume dereference it, so they rely on initView having
     * run.
     */
    private Preview previewView = null;
    private ScanTicketPresenter2 scanTicketPresenter;

    private PromptSound.Player voiceHelper;
    @BindView(R.id.flash_img)
    public ImageView ivFlash;
    @BindView(R.id.splash)
    public TextView splash;

    //显示运单号
    @BindView(R.id.ticket_no)
    public TextView tvTicketNo;

    @BindView(R.id.activity_scan_ticket_pull_sb_camera)
    public SwitchButton sbAutoCamera;

    // 6：扫描中则暂停，7：已暂停则恢复，20171225：初始化失败提示
    @SuppressLint("HandlerLeak") private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing, messages are ignored, so no dialog appears and no
            // pause or resume happens on a closing screen.
            if (ScanTicketPullActivity.this == null || ScanTicketPullActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 20171225:
                    final AlertDialog2 dialog = new AlertDialog2(ScanTicketPullActivity.this);
                    dialog.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    dialog.setAlertListener(new AlertDialog2.AlertListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            ScanTicketPullActivity.this.finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // Not cancelable, so confirming is the only way out, and confirming closes the
                    // screen.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    break;

                case 7:
                    // Resume only when the preview and its callback handler exist and scanning is
                    // currently stopped; message 6 is the mirror case and pauses only a running
                    // scan.
                    if (getPreview(ScanTicketPullActivity.this) == null ||
                            ScanTicketPullActivity.getPreview(ScanTicketPullActivity.this).getCallbackHandler() == null ||
                            ScanTicketPullActivity.getPreview(ScanTicketPullActivity.this).getCallbackHandler().isScanning()) {
                        return;
                    }
                    ScanTicketPullActivity.getPreview(ScanTicketPullActivity.this).getCallbackHandler().resumeScan();
                    break;

                case 6:
                    if (getPreview(ScanTicketPullActivity.this) == null ||
                            ScanTicketPullActivity.getPreview(ScanTicketPullActivity.this).getCallbackHandler() == null ||
                            !ScanTicketPullActivity.getPreview(ScanTicketPullActivity.this).getCallbackHandler().isScanning()) {
                        return;
                    }
                    ScanTicketPullActivity.getPreview(ScanTicketPullActivity.this).getCallbackHandler().pauseScan();
                    break;
            }
        }
    };

    /**
     * These static accessors return the current field values, which stay null until initView has
     * set them.
     */
    public static Preview getPreview(ScanTicketPullActivity activity){
        return activity.previewView;
    }

    public static Handler getUiHandler(ScanTicketPullActivity activity){
        return activity.uiHandler;
    }

    public static ScanTicketPresenter2 getPresenter(ScanTicketPullActivity activity){
        return activity.scanTicketPresenter;
    }

    public static PromptSound.Player getVoiceHelper(ScanTicketPullActivity activity){
        return activity.voiceHelper;
    }

    private void closeScanner() {
        finish();
    }

    private void showTicketInputDialog() {
        // Scanning is paused while the dialog is open. Cancel or a rejected entry resumes it, and
        // an accepted entry leaves it paused while the presenter works.
        uiHandler.sendEmptyMessage(6);
        final WriteTicketDialog dialog = new WriteTicketDialog(this);
        dialog.setWriteTicketListener(new WriteTicketDialog.WriteTicketListener() {
            @Override
            public void onConfirm(String ticketNo) {
                // Rejected when the presenter is busy, the text is empty, it has 7 characters or
                // fewer, or it looks like a phone number. For example, "1234567" is rejected and
                // "12345678" can pass. markTicket gets true here and false from onRecognized.
                if (getPresenter(ScanTicketPullActivity.this).isBusy() ||
                        StringUtils.isEmpty(ticketNo) || ticketNo.length() <= 7 || PhoneUtils.isPhoneNumber(
                        ticketNo)) {
                    uiHandler.sendEmptyMessage(7);
                } else {
                    getVoiceHelper(ScanTicketPullActivity.this).setState(0);
                    tvTicketNo.setText("运单号:" + ticketNo);
                    getPresenter(ScanTicketPullActivity.this).markTicket(ticketNo, true);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                uiHandler.sendEmptyMessage(7);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The label is updated even with no open camera. Otherwise the current parameters are read,
     * only the flash mode is changed, and they are written back.
     */
    public void turnOffFlash() {
        splash.setText("打开闪光灯");
        Camera camera = ScanCameraManager.peekInstance().getCamera();
        if (camera != null) {
            Camera.Parameters parameter = camera.getParameters();
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameter);
        }
    }

    /**
     * After each toggle, the label text describes what the next tap will do.
     */
    public void toggleFlash() {
        if (isFlashOn()) {
            turnOffFlash();
            ivFlash.setImageResource(R.drawable.icon_flash_light_on);
        } else {
            turnOnFlash();
            ivFlash.setImageResource(R.drawable.icon_flash_light_off);
        }
    }

    public void turnOnFlash() {
        splash.setText("关闭闪光灯");
        Camera camera = ScanCameraManager.peekInstance().getCamera();
        if (camera != null) {
            Camera.Parameters parameter = camera.getParameters();
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameter);
        }
    }

    @Override
    public int getLayoutId() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置为竖屏
        setTransparentStatusBar();
        return R.layout.activity_scan_ticket_pull;
    }

    /**
     * Any failure while reading the mode, including a null mode from a camera without flash
     * support, reports the flash as off.
     */
    public boolean isFlashOn() {
        try {
            Camera camera = ScanCameraManager.peekInstance().getCamera();
            if (camera != null) {
                Camera.Parameters parameter = camera.getParameters();
                return parameter.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH);
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public Handler getHandler() {
        return uiHandler;
    }

    @Override
    public void initView() {
        //初始化presenter
        scanTicketPresenter = new ScanTicketPresenter2(this,this);

        //添加请求参数和请求头
        HttpRequest.Config config = HttpRequest.Config.getInstance();
        // The existing shared parameter map is reused with return_type added. Headers, however,
        // are replaced with a new map each time, so earlier headers are dropped.
        Map<String, Object> params = config.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("return_type", 1);
        config.setParams(params);

        Map<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // The token comes from the launching intent and is null if that extra is missing.
        headers.put("token", getIntent().getStringExtra("token"));
        config.setHeaders(headers);

        //预览控件
        previewView = findViewById(R.id.preview);

        //开启主动预览
        voiceHelper = PromptSound.create(this);
        ScanCameraManager.startScanWithHandler(getApplication(), this, "0",
                ScanPreviewMode.ScanPreviewMode0, uiHandler);

        //申请相机权限
        CommonUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        getPreview(ScanTicketPullActivity.this).restartPreview();
                    }
                });
    }

    @Override
    public synchronized void onRecognized(RecognResult result) {
        if (result == null) return;
        // Only the text is used, so the image is recycled and cleared at once; anything else
        // holding this result object loses the bitmap.
        if (result.bitmap != null) {
            if (!result.bitmap.isRecycled()) result.bitmap.recycle();
            result.bitmap = null;
        }
        result.similar = null;
        // Rejected results resume scanning. Accepted ones pause it, play the prompt tone (state 0)
        // and hand the number to the presenter.
        if (scanTicketPresenter.isBusy() || StringUtils.isEmpty(result.phone) || PhoneUtils.isPhoneNumber(
                result.phone)) {
            uiHandler.sendEmptyMessage(7);
        } else {
            uiHandler.sendEmptyMessage(6);
            voiceHelper.setState(0);
            tvTicketNo.setText("运单号:" + result.phone);
            scanTicketPresenter.markTicket(result.phone, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK resets the presenter, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 164) {
                uiHandler.sendEmptyMessage(6);
                Uri imageUri = UriHolder.photoUri;
                if (imageUri == null) {
                    showToast("上传失败!!");
                    scanTicketPresenter.resetState();
                    return;
                }
                // The photo is looked up by the last segment of the URI path inside the app's
                // external Pictures folder; for example, a path ending in /IMG_1.jpg maps to
                // Pictures/IMG_1.jpg.
                File destFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        imageUri.getPath()
                                .substring(imageUri.getPath().lastIndexOf("/") + 1,
                                        imageUri.getPath().length()));
                if (destFile.exists()) {
                    // Compression returns the output path; a null, blank or missing output resets
                    // the presenter instead of uploading.
                    String saveDir = FileUtils2.compressImage(destFile.getAbsolutePath(), true);
                    if (saveDir != null && !saveDir.trim().isEmpty()) {
                        File file = new File(saveDir);
                        if (file.exists()) {
                            scanTicketPresenter.uploadImage(file);
                        } else {
                            scanTicketPresenter.resetState();
                        }
                    } else {
                        scanTicketPresenter.resetState();
                    }
                } else {
                    showToast("上传失败");
                    scanTicketPresenter.resetState();
                }
                // The shared URI is cleared after handling so the next result cannot reuse it; the
                // early return above happens only when it is already null.
                UriHolder.photoUri = null;
            }
        } else {
            scanTicketPresenter.resetState();
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_splash, R.id.startCameraBtn, R.id.rl_scan_record, R.id.write})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                closeScanner();
                break;
            case R.id.rl_scan_record:
                // The record screen gets the same token this screen was started with.
                Intent intent = new Intent(this, PreviewSheetRecordActivity2.class);
                intent.putExtra("token", getIntent().getStringExtra("token"));
                startActivity(intent);
                break;
            case R.id.ll_splash:
                toggleFlash();
                break;

            // The start-camera button also just closes this screen.
            case R.id.startCameraBtn:
                closeScanner();
                break;
            //输入运单号
            case R.id.write:
                showTicketInputDialog();
                break;
        }
    }

    @Override
    public void onDestroy() {
        deleteScanTicketImages();
        // The voiceHelper is released before super.onDestroy, so it is gone before base teardown.
        if (voiceHelper != null) {
            voiceHelper.release();
            voiceHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: the preview is paused and the wake lock acquired there is released.
        previewView.pausePreview();
        WakeLockUtil.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera manager is a shared instance from peekInstance, so its preview mode is set
        // back to mode 0 before the preview restarts each time this screen resumes.
        ScanPreviewMode previewMode = ScanCameraManager.peekInstance()
                .getPreviewMode();
        if (previewMode != ScanPreviewMode.ScanPreviewMode0) {
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode0);
        }
        previewView.restartPreview();
        WakeLockUtil.acquire2(this);
    }

    @Override
    public void cancelRequest() {
        // The presenter is null until initView runs.
        if (scanTicketPresenter != null) {
            scanTicketPresenter.cancelPendingRequests();
        }
    }

    //以下接口方法在此页面用不上
    @Override
    public void onCameraReady() {

    }

    @Override
    public void setEnabled(boolean isEnabled) {

    }

    @Override
    public NiceSpinner getSpinner() {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public TextView getTextView() {
        return null;
    }

    @Override
    public void showResult(HttpScanVipResult httpScanVipResult) {

    }

    @Override
    public void showError(String title, String msg) {

    }

    /**
     * Fixed answers for this screen: always ready, never running; the getters below return null.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public Activity getActivity() {
        // Used in onActivityResult to find the app's external Pictures directory.
        return this;
    }

    @Override
    public void startScan() {

    }

    @Override
    public void stopScan() {

    }

    @Override
    public SwitchButton getSwitchButton() {
        return null;
    }

    @Override
    public void clearResult() {

    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public void resetScan() {

    }
}
