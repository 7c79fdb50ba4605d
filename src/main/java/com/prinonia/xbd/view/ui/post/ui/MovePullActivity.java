/*
 * Runs a camera scanning screen where each recognized barcode is submitted together with a shelf
 * number typed into etStageNo. Results arrive in onRecognized, which checks them and posts message
 * 6 or 7 to the activity's handler to resume or pause the preview's callback handler. Valid
 * barcodes go to StagePresenter2, which can reach the list, input field and counter through the
 * MovePullView getters. Button clicks, the back key and ScanTicketEvent deletions go to the same
 * presenter. onResume and onPause restart or pause the preview and acquire or release the wake
 * lock.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.prinonia.xbd.view.widget.CompleteEditText;

import app.dialog.AlertDialog2;
import app.post.pull.StagePresenter2;
import app.lib.core.module.post.view.MovePullView;
import app.main.core.ui.base.widget.filter.SoundHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovePullActivity extends BaseActivity implements MovePullView, ScanResultListener {
    @BindView(R.id.activity_move_pull_rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.activity_move_pull_et_stageNo)
    public CompleteEditText etStageNo;
    @BindView(R.id.activity_move_pull_tv_number)
    public TextView tvScanNum;
    @BindView(R.id.preview)
    public Preview preview;//扫描相机界面
    /**
     * Created in initView and nulled in onDestroy; only cancelRequests checks it for null, so
     * other callers rely on initView having run.
     */
    private StagePresenter2 presenter;
    private SoundHelper.Player soundHelper;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive once the activity is finishing are dropped, so no dialog or
            // preview call runs on a closing screen.
            if (null == MovePullActivity.this || isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Message 6 resumes frame callbacks only when they are paused, so repeated 6
                // messages are harmless.
                case 6:
                    if (null != preview && null != preview.getCallbackHandler() && preview.getCallbackHandler().isPaused()) {
                        preview.getCallbackHandler().resume();
                    }
                    break;
                // Message 7 is the inverse and pauses callbacks only while they are running.
                case 7:
                    if (null != preview && null != preview.getCallbackHandler() && !preview.getCallbackHandler().isPaused()) {
                        preview.getCallbackHandler().pause();
                    }
                    break;
                // This code shows a dialog that cannot be cancelled; its only action dismisses it
                // and finishes the activity.
                case 20171225:
                    final AlertDialog2 alertDialog2 = new AlertDialog2(MovePullActivity.this);
                    alertDialog2.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    alertDialog2.setAlertListener(new AlertDialog2.AlertListener() {//回调Listener
                        @Override
                        public void onConfirm() {
                            alertDialog2.dismiss();
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    alertDialog2.setCancelable(false);
                    alertDialog2.setCanceledOnTouchOutside(false);
                    alertDialog2.show();
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public CompleteEditText getInputField() {
        return etStageNo;
    }

    @Override
    public TextView getScanNumText() {
        return tvScanNum;
    }

    @Override
    public int getLayoutId() {
        // Orientation and status bar are set as side effects on every call, before the layout id
        // is returned.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTransparentStatusBar();
        return R.layout.activity_move_pull;
    }

    @Override
    public void initView() {
        // The presenter must exist before presenter.initView and before any scan result, click or
        // event reaches it.
        presenter = new StagePresenter2(this, this);
        soundHelper = SoundHelper.create(this);
        //重新设置预览模式
        ScanCameraManager.startScanWithHandler(getApplication(), this, "4", ScanPreviewMode.ScanPreviewMode4, handler);
        presenter.initView();
        // Granted camera permission restarts the preview; a refusal goes to the shared denial
        // handler along with the never-ask flag.
        CommonUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
            @Override
            public void onDenied(List permissions, String message, boolean isFindNeverAsk) {
                PermissionCallbacks.handleDenied(this, permissions, message, isFindNeverAsk);
            }

            @Override
            public void onGranted() {
                preview.restartPreview();
            }
        });
    }

    @Override
    public synchronized void onRecognized(RecognResult result) {
        if (result != null) {
            // The frame bitmap is recycled at once, so nothing after this point may use it.
            if (result.bitmap != null && !result.bitmap.isRecycled()) {
                result.bitmap.recycle();
                result.bitmap = null;
            }
            String stageNo = etStageNo.getText().toString();
            // Checks run in order. A phone number is rejected and pauses scanning. A blank shelf
            // number then focuses the field and opens the keyboard without submitting. Only after
            // that is the barcode used. Example: a barcode with an empty shelf field opens the
            // keyboard and submits nothing.
            if (PhoneUtils.isPhoneNumber(result.phone)) {
                showToast("请扫描运单号");
                handler.sendEmptyMessage(7);
            } else if (StringUtils.isBlank(stageNo)) {
                etStageNo.requestFocus();
                showToast("请先输入货架号");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(etStageNo, 0);
                }
            } else if (!handler.hasMessages(6) && !StringUtils.isBlank(result.barcode)) {
                handler.removeMessages(6);
                handler.sendEmptyMessage(6);
                // A rejected submit pauses scanning with message 7; an accepted one plays sound 0.
                if (!presenter.submitTicket(result.barcode, stageNo)) {
                    handler.sendEmptyMessage(7);
                } else if (soundHelper != null) {
                    soundHelper.start(0);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through the presenter's exit confirmation instead of closing directly.
        presenter.confirmExit();
    }

    @Override
    public void onCameraReady() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @OnClick({R.id.activity_move_pull_ll_back, R.id.activity_move_pull_ll_giveUp, R.id.activity_move_pull_ll_finishScan
            , R.id.activity_move_pull_ll_okMove, R.id.activity_move_pull_ll_light})
    public void onClick(View view) {
        // Back and finish-scan both ask for exit confirmation, give-up asks to discard everything,
        // and ok-move submits the move.
        switch (view.getId()) {
            case R.id.activity_move_pull_ll_back:
                presenter.confirmExit();
                break;
            case R.id.activity_move_pull_ll_finishScan:
                presenter.confirmExit();
                break;
            case R.id.activity_move_pull_ll_giveUp:
                presenter.confirmDiscardAll();
                break;
            case R.id.activity_move_pull_ll_light:
                TextView tvLight = findViewById(R.id.activity_move_pull_tv_lightStatus);
                final ImageView flashImage = findViewById(R.id.flash_img);
                // 打开或关闭手电筒
                if (ScanCameraManager.peekInstance().isTorchOn()) {
                    ScanCameraManager.peekInstance().setTorch(false);
                    tvLight.setText("开灯");
                    flashImage.setImageResource(R.drawable.icon_flash_light_on2);
                } else {
                    ScanCameraManager.peekInstance().setTorch(true);
                    tvLight.setText("关灯");
                    flashImage.setImageResource(R.drawable.icon_flash_light_off2);
                }
                break;
            case R.id.activity_move_pull_ll_okMove:
                presenter.submitMoveLibrary();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The sound player is released before super.onDestroy; presenter is nulled here, which is
        // why cancelRequests checks it.
        if (soundHelper != null) {
            soundHelper.release();
            soundHelper = null;
        }
        presenter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScanTicketThread(ScanTicketEvent event) {
        if (event != null && event.getObject() != null) {
            // Only what == 1 with an Integer payload is handled; for example, a payload of 2
            // becomes confirmDelete(2).
            if (event.getWhat() == 1 && event.getObject() != null && event.getObject() instanceof Integer) {
                presenter.confirmDelete(Integer.valueOf(event.getObject().toString()));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the preview and releasing the wake lock here pair with restartPreview and
        // acquire2 in onResume.
        preview.pausePreview();
        WakeLockUtil.release();
        // The torch label is set back to the text used when the torch is off.
        TextView tvLight = findViewById(R.id.activity_move_pull_tv_lightStatus);
        tvLight.setText("开灯");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The instance from peekInstance may hold another preview mode, so it is set back to mode
        // 4 before the preview restarts.
        if (ScanCameraManager.peekInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode4) {
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode4);
        }
        preview.restartPreview();
        WakeLockUtil.acquire2(this);
    }

    @Override
    public void cancelRequests() {
        // The null check covers calls that come after onDestroy has cleared presenter.
        if (presenter != null) {
            presenter.cancelRequests();
        }
    }
}
