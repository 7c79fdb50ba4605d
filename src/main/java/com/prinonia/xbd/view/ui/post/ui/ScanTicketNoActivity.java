/*
 * Runs a portrait camera screen that scans ticket barcodes one after another, adds each new one
 * through ScanTicketPresenter and plays a sound when the presenter accepts it. Recognition results
 * arrive in onRecognized, which drives the preview only through messageHandler: message 6 resumes
 * the preview's callback handler and message 7 pauses it. The scanner is started in initView with
 * messageHandler. onResume sets it back to ScanPreviewMode4 and restarts it, and onPause pauses
 * the preview and releases the wake lock. The back key, the back view and the finish-scan view all
 * leave through presenter.finishWithResult, and ScanTicketEvent codes 3 and 21 trigger delete
 * confirmation or customer editing.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.post.bean.event.ScanTicketEvent;

import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;
import app.dialog.AlertDialog2;
import app.post.pull.ScanTicketPresenter;
import app.view.MessageView;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.main.core.ui.base.widget.filter.SoundHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanTicketNoActivity extends BaseActivity implements MessageView, ScanResultListener {

    /**
     * Created in initView with this activity as both arguments and set to null in onDestroy.
     */
    private ScanTicketPresenter presenter;
    /**
     * Plays the confirmation sound after an accepted scan, and is released and nulled in
     * onDestroy.
     */
    private SoundHelper.Player soundHelper;

    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.activity_scan_ticketno_tv_number)
    public TextView tvNumber;
    @BindView(R.id.activity_scan_ticketno_rv_dataList)
    public RecyclerView rvDataList;


    /**
     * getTextView, getHandler and getRecyclerView fulfil the MessageView contract, handing out the
     * number label, messageHandler and the list; the presenter is constructed with this activity
     * in initView.
     */
    @Override
    public TextView getTextView() {
        return tvNumber;
    }

    @Override
    public int getLayoutId() {
        // Orientation and status bar are set as a side effect each time the layout id is
        // requested.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTransparentStatusBar();
        return R.layout.activity_scan_ticketno;
    }

    @Override
    public Handler getHandler() {
        return messageHandler;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public void initView() {
        presenter = new ScanTicketPresenter(this, this);
        soundHelper = SoundHelper.create(this);

        // The scanner is started and handed messageHandler before the camera permission is
        // requested, so its messages, including the init-failure code below, reach this screen;
        // once permission is granted the preview is restarted.
        ScanCameraManager.startScanWithHandler(getApplication(), this, "4", ScanPreviewMode.ScanPreviewMode4, messageHandler);
        presenter.initList();

        CommonUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {

            @Override
            public void onPermissionGranted() {
                preview.restartPreview();
            }

            @Override
            public void onPermissionDenied(List<String> deniedList, String permission, boolean isNotRemind) {
                PermissionCallbacks.handlePermissionDenied(this, deniedList, permission, isNotRemind);
            }
        });
    }

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that constructs
     * the activity; any message is ignored once the activity is finishing.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ScanTicketNoActivity.this != null && !ScanTicketNoActivity.this.isFinishing()) {
                switch (msg.what) {
                    case 6:
                        // Resumes only when paused, so extra 6 messages in a row do nothing.
                        if (preview != null && preview.getCallbackHandler() != null && preview.getCallbackHandler().isPaused()) {
                            preview.getCallbackHandler().resume();
                        }
                        break;
                    case 7:
                        // Pauses only when running, so repeated 7 messages do nothing.
                        if (preview != null && preview.getCallbackHandler() != null && !preview.getCallbackHandler().isPaused()) {
                            preview.getCallbackHandler().pause();
                        }
                        break;
                    // scanner initialisation failed
                    case 20171225:
                        // The dialog cannot be closed by the back key or an outside touch, and
                        // onCancel is empty, so confirming, which finishes the screen, is the way
                        // out.
                        final AlertDialog2 dialog = new AlertDialog2(ScanTicketNoActivity.this);
                        dialog.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                        dialog.setAlertListener(new AlertDialog2.AlertListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                ScanTicketNoActivity.this.finish();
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
        }
    };


    /**
     * 启动扫码回调（每次扫码成功后执行）
     *
     * @param recognResult 识别结果
     */
    @Override
    public synchronized void onRecognized(RecognResult recognResult) {
        // The method is synchronized, so concurrent results are handled one at a time.
        if (recognResult == null) return;
        // Only the phone and barcode text are used, so the captured bitmap is recycled straight
        // away to free its memory.
        if (recognResult.bitmap != null && !recognResult.bitmap.isRecycled()) {
            recognResult.bitmap.recycle();
            recognResult.bitmap = null;
        }
        // A result that reads as a phone number is rejected with a prompt to scan a ticket number,
        // and message 7 pauses the preview.
        if (PhoneUtils.isPhoneNumber(recognResult.phone)) {
            showMessage("请扫描运单号");
            messageHandler.sendEmptyMessage(7);
            return;
        }
        // Results are skipped while a message 6 is still queued or when the barcode is empty; for
        // example, if two reads of the same code arrive before the handler runs, the second sees
        // message 6 pending and is dropped rather than reported as a duplicate.
        if (!messageHandler.hasMessages(6) && !StringUtils.isEmpty(recognResult.barcode)) {

            // A barcode already in the list only shows a message and pauses the preview; nothing
            // is added.
            if (presenter.isTicketExists(recognResult.barcode)) {
                showMessage("已经存在该运单号了");
                messageHandler.sendEmptyMessage(7);
            } else {
                // Removing before sending keeps at most one message 6 in the queue, and that
                // pending message gates the check above.
                messageHandler.removeMessages(6);
                messageHandler.sendEmptyMessage(6);
                // The sound plays only when the presenter reports the barcode as accepted.
                if (presenter.scanTicket(recognResult.barcode)) {
                    if (soundHelper != null) {
                        soundHelper.handle(0);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the presenter instead of the default finish, the same path as
        // the back and finish-scan views.
        presenter.finishWithResult();
    }

    @OnClick({R.id.activity_scan_ticketno_ll_back, R.id.activity_scan_ticketno_ll_light,
            R.id.activity_scan_ticketno_tv_finishScan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_scan_ticketno_ll_back:
                presenter.finishWithResult();
                break;
            case R.id.activity_scan_ticketno_ll_light://灯光
                TextView tv = findViewById(R.id.activity_scan_ticketno_tv_lightStatus);
                ImageView fi = findViewById(R.id.flash_img);
                // The torch state is read from the shared ScanCameraManager instance, so the label
                // and icon follow the camera rather than a local flag; the text "开灯" is shown
                // while the torch is off.
                if (ScanCameraManager.peekInstance().isTorchOn()) {
                    ScanCameraManager.peekInstance().setTorch(false);
                    tv.setText("开灯");
                    fi.setImageResource(R.drawable.icon_flash_light_on2);
                } else {
                    ScanCameraManager.peekInstance().setTorch(true);
                    tv.setText("关灯");
                    fi.setImageResource(R.drawable.icon_flash_light_off2);
                }
                break;
            case R.id.activity_scan_ticketno_tv_finishScan:
                presenter.finishWithResult();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        deleteScanTicketImages();

        // Released once and nulled, so the null check in onRecognized skips the sound from then
        // on.
        if (soundHelper != null) {
            soundHelper.release();
            soundHelper = null;
        }
        // After this, the handlers that null-check presenter (onRestart, cancelRequest, event 21) do
        // nothing.
        presenter = null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScanTicketThread(ScanTicketEvent scanTicketEvent) {
        // Events without an object are ignored whatever their code.
        if (scanTicketEvent == null || scanTicketEvent.getObject() == null) return;
        switch (scanTicketEvent.getWhat()) {
            case 3:
                if (scanTicketEvent.getObject() != null && scanTicketEvent.getObject() instanceof Integer) {
                    // The integer is passed to confirmDelete by way of its string form, so an
                    // Integer 5 arrives as 5.
                    presenter.confirmDelete(Integer.valueOf(scanTicketEvent.getObject().toString()));
                }
                break;
            case 21:
                if (presenter != null && scanTicketEvent.getObject() instanceof Integer) {
                    presenter.openCustomerEdit(Integer.valueOf(scanTicketEvent.getObject().toString()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Preview and wake lock are released whenever the screen leaves the foreground; onResume
        // acquires both again.
        preview.pausePreview();
        WakeLockUtil.release();

        TextView tv = findViewById(R.id.activity_scan_ticketno_tv_lightStatus);
        // The light label is reset to its torch-off text, and the next light click reads the real
        // torch state from ScanCameraManager.
        tv.setText("开灯");
    }

    @Override
    public void onRestart() {
        super.onRestart();

        if (presenter != null) {
            // Refreshes the list when the activity comes back from being stopped.
            presenter.notifyListChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ScanCameraManager is reached through a shared instance, so its mode is checked and set
        // back to ScanPreviewMode4 before the preview restarts.
        if (ScanCameraManager.peekInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode4) {
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode4);
        }
        preview.restartPreview();
        WakeLockUtil.acquire2(this);
    }

    @Override
    public void cancelRequest() {
        if (presenter != null) {
            // A cancelled request makes the presenter report the scan stage.
            presenter.reportScanStage();
        }
    }

    @Override
    public void onCameraReady() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
