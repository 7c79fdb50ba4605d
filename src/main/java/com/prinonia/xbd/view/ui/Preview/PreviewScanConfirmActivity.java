/*
 * Confirmation screen for one scanned waybill. It shows the ticket number from the ticket_no extra
 * next to the stored photo scan_ticket.jpg, then submits the ticket through
 * ScanTicketPresenter3.markTicket, either when the user taps confirm or when a countdown set by
 * PreviewSettings runs out. initView starts the camera manager in photo-only mode, loads the image
 * and starts the countdown. A retake opens the camera with request code 166, and onActivityResult
 * moves the new photo over scan_ticket.jpg, watermarks it, shows it again and restarts the
 * countdown. The handler drives both the per-second label and the auto-confirm, while the
 * submitted flag stops a queued auto-confirm from submitting twice.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;
import app.post.pull.ScanTicketPresenter3;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.ui.preview.PreviewSettings;
import app.util.AppUtils;
import app.util.FileUtils2;
import app.view.ScanVipView;
import app.web.client.PromptSound;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 确定运单
 */
public class PreviewScanConfirmActivity extends BaseActivity implements ScanVipView, ScanResultListener {

    /**
     * Read by isRunning; false when the extra is absent.
     */
    public static final String INTENT_KEY_IS_VIP = "INTENT_KEY_IS_VIP";
    public static final String INTENT_KEY_DATA_CONFIRM = "INTENT_KEY_DATA_CONFIRM";
    /**
     * Optional express name for the watermark; when it is blank, processCapturedImage uses the
     * name the presenter finds for the ticket number.
     */
    public static final String INTENT_KEY_EXPRESS_NAME = "INTENT_KEY_EXPRESS_NAME";
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.atv_ticket_no)
    public AppCompatTextView atv_ticket_no;
    //扫描结果
    @BindView(R.id.iv_scan_image)
    public ImageView iv_scan_image;
    //底部
    @BindView(R.id.btn_scan_submit)
    public Button btnScanSubmit;
    private ScanTicketPresenter3 ticketPresenter;
    //运单
    private String ticketNo;
    private String expressName;
    public PromptSound.Player voiceHelper;
    private boolean submitted; // 是否已提交，防止重复提交
    private static final int MSG_AUTO_CONFIRM = 4097; // 自动确认
    private static final int MSG_COUNTDOWN = 4098; // 倒计时每秒刷新

    /**
     * Bound to the main thread's looper, so both message types may update the button directly. The
     * isFinishing check drops countdown ticks and the auto-confirm once the screen is closing.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() { // handler 用于接收消息
        public void handleMessage(Message msg) {
            if (PreviewScanConfirmActivity.this == null || PreviewScanConfirmActivity.this.isFinishing()) return;
            switch (msg.what) {
                case MSG_AUTO_CONFIRM:
                    if (submitted) break;
                    submitTicket();
                    break;
                case MSG_COUNTDOWN:
                    showCountdown(msg.arg1);
                    break;
            }
        }
    };

    /**
     * Cancels every pending auto-confirm and countdown message and restores the plain label. Each
     * button path calls this first, so a running countdown cannot fire after the user has acted.
     */
    private void resetButtons() {
        if (handler != null) {
            handler.removeMessages(MSG_AUTO_CONFIRM);
            handler.removeMessages(MSG_COUNTDOWN);
        }
        if (btnScanSubmit != null) {
            btnScanSubmit.setText("确认使用");
        }
    }

    /**
     * Fallback used when renameTo cannot move the photo. It creates missing parent directories,
     * overwrites the target, and closes both streams even when a read or write throws; the
     * exception still reaches the caller's catch.
     */
    private void copyFile(File srcFile, File destFile) throws Exception {
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        java.io.FileInputStream fis = null;
        java.io.FileOutputStream fos = null;
        try {
            fis = new java.io.FileInputStream(srcFile);
            fos = new java.io.FileOutputStream(destFile, false);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * An empty path or ticket, or a missing source file, only shows the retake toast. Otherwise
     * the photo becomes scan_ticket.jpg: an existing target is deleted, then the file is moved, or
     * copied if the move fails; a source already at that path is left in place. Any exception ends
     * in the same toast, and then the image is not shown again and the countdown does not restart.
     */
    private void processCapturedImage(String photoPath, String ticketNo) {
        if (TextUtils.isEmpty(photoPath) || TextUtils.isEmpty(ticketNo)) {
            showToast("获取运单照片失败，请重拍");
            return;
        }
        File sourceFile = new File(photoPath);
        if (!sourceFile.exists()) {
            showToast("获取运单照片失败，请重拍");
            return;
        }
        try {
            File destFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/scan_ticket.jpg");
            if (!sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
                if (destFile.exists()) {
                    destFile.delete();
                }
                if (!sourceFile.renameTo(destFile)) {
                    copyFile(sourceFile, destFile);
                }
            }
            PostExpress postExpress = ticketPresenter.findExpress(ticketNo);
            // The intent's name takes priority. Example: with a blank intent name and a found
            // express, the watermark uses that express's name; if no express is found, the blank
            // value is passed on as it is.
            String finalExpressName = expressName;
            if ((finalExpressName == null || finalExpressName.trim().isEmpty()) && postExpress != null) {
                finalExpressName = postExpress.getName();
            }
            FileUtils2.addWatermark(destFile.getAbsolutePath(), true, FileUtils2.buildWatermarkText(ticketNo, finalExpressName));
            showScanImage();
            startCountdown();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("获取运单照片失败，请重拍");
        }
    }

    /**
     * Cancels any earlier schedule and clears submitted before reading the delay. A negative delay
     * turns auto-confirm off, zero confirms after 300 ms, and a positive delay counts down in
     * whole seconds.
     */
    private void startCountdown() {
        resetButtons();
        submitted = false;
        long delay = PreviewSettings.getConfirmDelayMillis();
        if (delay < 0L) {
            btnScanSubmit.setText("确认使用");
            return;
        }
        if (delay == 0L) {
            btnScanSubmit.setText("自动确认中...");
            handler.sendEmptyMessageDelayed(MSG_AUTO_CONFIRM, 300);
            return;
        }
        // Truncates to whole seconds for the label only. Example: 5000 ms gives sec 5 and ticks
        // carrying 4, 3, 2, 1 at 1 s to 4 s, then confirms at 5000 ms. A delay of 2500 ms shows
        // 2s, sends one tick of 1 at 1000 ms, and confirms at 2500 ms.
        int sec = (int) (delay / 1000);
        btnScanSubmit.setText(String.format("确认使用（%ds）", sec));
        for (int i = 1; i < sec; i++) {
            Message msg = handler.obtainMessage(MSG_COUNTDOWN, sec - i, 0);
            handler.sendMessageDelayed(msg, i * 1000L);
        }
        handler.sendEmptyMessageDelayed(MSG_AUTO_CONFIRM, delay);
    }

    /**
     * Sets submitted first, so a queued auto-confirm or a late tick does nothing, then passes the
     * ticket to the presenter.
     */
    private void submitTicket() {
        submitted = true;
        btnScanSubmit.setText("确认使用");
        ticketPresenter.markTicket(ticketNo, false);
    }

    /**
     * Returns without doing anything unless the source is an existing regular file. It overwrites
     * scan_ticket_preview.jpg in 1 KB chunks; errors are only printed and never reach the caller.
     */
    private void copyToPreview(File sourceFile) {
        if (sourceFile == null || !sourceFile.exists() || !sourceFile.isFile()) {
            return;
        }
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File destFile = new File(path + "/scan_ticket_preview.jpg");
        FileInputStream fin = null;
        FileOutputStream fou = null;
        try {
            fin = new FileInputStream(sourceFile);
            fou = new FileOutputStream(destFile, false);
            byte[] buffer = new byte[1024];
            int flag = 0;
            while ((flag = fin.read(buffer)) != -1) {
                fou.write(buffer, 0, flag);
            }
            fou.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fou != null) {
                try {
                    fou.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After camera permission is granted, takePhoto starts with a timestamped file name and
     * request code 166, which onActivityResult matches.
     */
    private void openCamera() {
        try {
            CommonUtils.requestPermissions(PreviewScanConfirmActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
                @Override
                public void onGranted() {
                    String fileName = "confirm_ticket_" + System.currentTimeMillis() + ".jpg";
                    AppUtils.takePhoto(PreviewScanConfirmActivity.this, fileName, 166);
                }

                @Override
                public void onDenied(List list, String permission, boolean forever) {
                    PermissionCallbacks.onDenied(this, list, permission, forever);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showToast("打开拍照失败");
        }
    }

    /**
     * Ticks that arrive after submission, and values of zero or below, leave the label as it is.
     */
    private void showCountdown(int sec) {
        if (submitted) return;
        if (sec > 0) {
            btnScanSubmit.setText(String.format("确认使用（%ds）", sec));
        }
    }

    /**
     * Plays prompt sound 6 when the presenter enables the view; disabling does nothing.
     */
    @Override
    public void setEnabled(boolean enable) {
        if (enable && voiceHelper != null) {
            voiceHelper.play(6);
        }
    }

    @Override
    public void clearResult() {
    }

    @Override
    public void showResult(HttpScanVipResult dto) {
    }

    @Override
    public void showError(String title, String msg) {
    }

    @Override
    public void startScan() {
    }

    /**
     * Does nothing when scan_ticket.jpg is absent, because copyToPreview checks the source first.
     */
    @Override
    public void stopScan() {
        // 将扫描图片复制到预览文件
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File sourceFile = new File(path + "/scan_ticket.jpg");
        copyToPreview(sourceFile);
    }

    @Override
    public void resetScan() {
    }

    /**
     * Returns the INTENT_KEY_IS_VIP extra, or false when it is missing.
     */
    @Override
    public boolean isRunning() {
        return getIntent().getBooleanExtra(INTENT_KEY_IS_VIP, false);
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
    public NiceSpinner getSpinner() {
        return null;
    }

    @Override
    public TextView getTextView() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public SwitchButton getSwitchButton() {
        return null;
    }

    /**
     * Every branch cancels the countdown first. A retake does not restart it here; it restarts
     * only after a new photo is processed in onActivityResult.
     */
    @OnClick({R.id.btn_scan_submit, R.id.ll_back, R.id.btn_scan_rescan})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_scan_submit:
                resetButtons();
                submitTicket();
                break;
            case R.id.btn_scan_rescan:
                resetButtons();
                openCamera();
                break;
            case R.id.ll_back:
                resetButtons();
                finish();
                break;
        }
    }

    /**
     * Besides returning the layout, this locks the screen to portrait and makes the status bar
     * transparent.
     */
    @Override
    public int getLayoutId() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTransparentStatusBar();
        return R.layout.activity_preview_scan_confirm;
    }

    /**
     * ticketNo and expressName are read before the presenter is created, because
     * processCapturedImage and submitTicket depend on them. The first image is whatever
     * scan_ticket.jpg already holds, and the countdown starts whether or not that file exists.
     */
    @Override
    public void initView() {
        tvTitle.setText("扫码留存");

        ticketNo = getIntent().getStringExtra("ticket_no");
        expressName = getIntent().getStringExtra(INTENT_KEY_EXPRESS_NAME);
        atv_ticket_no.setText(ticketNo);

        ticketPresenter = new ScanTicketPresenter3(this, this);
        ticketPresenter.init();
        ticketPresenter.release();

        voiceHelper = PromptSound.create(this);
        // 使用"只拍照"模式
        ScanCameraManager.startScanWithHandler(getApplication(), this, "", ScanPreviewMode.ScanPreviewModeOnlyTakePhoto, handler);
        showScanImage();
        startCountdown();
    }

    /**
     * Only request 166 with RESULT_OK is handled. The first entry of INTENT_KEY_PHOTO_ARRAY is
     * used; a missing or empty array passes null, so processCapturedImage shows the retake toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 166 && resultCode == RESULT_OK) {
            String paths[] = null;
            if (data != null) {
                paths = data.getStringArrayExtra("INTENT_KEY_PHOTO_ARRAY");
            }
            String photoPath = null;
            if (paths != null && paths.length > 0) {
                photoPath = paths[0];
            }
            processCapturedImage(photoPath, ticketNo);
        }
    }

    /**
     * Pending messages are removed before super.onDestroy, so no countdown or auto-confirm runs
     * during teardown; the sound player is then released and set to null.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeMessages(MSG_AUTO_CONFIRM);
            handler.removeMessages(MSG_COUNTDOWN);
        }
        super.onDestroy();
        AppUtils.release(this);
        if (voiceHelper != null) {
            voiceHelper.release();
            voiceHelper = null;
        }
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Decodes scan_ticket.jpg at full size into the image view and also stores the bitmap as the
     * view's tag. When the file is absent, the view keeps its previous image.
     */
    private void showScanImage() {
        File sourceFile = null;
        String path = null;
        path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        sourceFile = new File(path + "/scan_ticket.jpg");

        if (sourceFile != null && sourceFile.exists() && sourceFile.isFile()) {
            iv_scan_image.setWillNotDraw(false);
            Bitmap b = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
            iv_scan_image.setImageBitmap(b);
            iv_scan_image.setTag(b);
        }
    }

    /**
     * Clears submitted and restores the label; pending countdown messages are not cancelled here,
     * so an auto-confirm already queued can still submit.
     */
    @Override
    public void onCameraReady() {
        submitted = false;
        btnScanSubmit.setText("确认使用");
    }

    @Override
    public void onRecognized(RecognResult recognResult) {

    }
}
