/*
 * Camera scanning screen for pickups. ScanCameraManager drives recognition and reports each result
 * to onRecognized. Barcodes that pass PhoneUtils.isValid go to PickUpScanPresenter, and any other
 * result posts message 7 to resume recognition. The activity is the presenter's EditHandlerView
 * and exposes its list, text views, input field, sound player and handler. onResume forces preview
 * mode 6, restarts the preview and takes a wake lock; onPause undoes this. Clicks cover back,
 * select-all, marking selected items pulled, and the torch.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.widget.CompleteEditText;

import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.dialog.AlertDialog2;
import app.common.core.ui.post.common.log.LogUtils;
import app.post.pull.PickUpScanPresenter;
import app.view.EditHandlerView;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.main.core.ui.base.widget.filter.SoundHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.util.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;

public class PickupListScanActivity extends BaseActivity implements ScanResultListener, EditHandlerView {


    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Activity activity = PickupListScanActivity.this;
            // Messages that arrive while the screen is finishing are dropped, so no dialog opens
            // on a closing screen.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Message 6 pauses only a running callback handler and message 7 resumes only a
                // stopped one, so repeated messages are harmless.
                case 6:
                    if (preview != null && preview.getCallbackHandler() != null && preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().pause();
                    }
                    break;
                case 7:
                    if (preview != null && preview.getCallbackHandler() != null && !preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().resume();
                    }
                    break;
                // Shows a dialog with a single confirm action that closes the scan screen.
                case 20171225:
                    // 弹出 失败 框
                    AlertDialog2 builder = new AlertDialog2(PickupListScanActivity.this);
                    builder.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    builder.setAlertListener(new AlertDialog2.AlertListener() {
                        @Override
                        public void onConfirm() {
                            builder.dismiss();
                            PickupListScanActivity.this.finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // Back and outside touches cannot dismiss it, so confirm, which finishes the
                    // activity, is the way out.
                    builder.setCancelable(false);
                    builder.setCanceledOnTouchOutside(false);
                    builder.show();
                    break;
            }
        }
    };
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.tv_all_select)
    public TextView tvAllSelect;
    @BindView(R.id.tv_create)
    public TextView tvCreate;
    @BindView(R.id.rl_list_header)
    public RelativeLayout rlListHeader;
    @BindView(R.id.tv_all_num)
    public TextView tvAllNum;
    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.ll_light)
    public LinearLayout llLight;
    @BindView(R.id.tv_lightStatus)
    public TextView tvLightStatus;
    @BindView(R.id.flash_img)
    public ImageView flash_img;
    @BindView(R.id.preview_toolbar)
    public RelativeLayout previewToolbar;
    @BindView(R.id.tv_ticket_expresses)
    public TextView tvTicketExpresses;
    @BindView(R.id.et_ticketNo)
    public CompleteEditText etTicketNo;
    private SoundHelper.Player soundHelper;
    private PickUpScanPresenter presenter;
    private SurfaceHolder surfaceHolder;

    @Override
    public SoundHelper.Player getSoundHelper() {
        // Created on first request if initView has not set it yet.
        if (soundHelper == null) {
            soundHelper = SoundHelper.create(mContext);
        }
        return soundHelper;
    }


    @Override
    public String getMobile() {
        // Null when the intent carries no "mobile" extra.
        return getIntent().getStringExtra("mobile");
    }

    @Override
    public TextView getAllSelectText() {
        return tvAllSelect;
    }

    /**
     * Writes the bitmap as a JPEG at quality 30 to scan_ticket_2.jpg in the app's external
     * pictures directory, replacing the last one. It passes the path to FileUtils2.processFile and
     * then recycles the bitmap. Any exception is logged and swallowed, for example the
     * NullPointerException from a null external directory.
     */
    public void saveBitmapToFile(Bitmap bitmap) {
        try {
            String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File testFile = new File(path + "/scan_ticket_2.jpg");
            if (testFile.exists()) {
                testFile.delete();
            }
            // If the file still exists here, createNewFile returns false and nothing is written.
            if (!testFile.createNewFile()) {
                return;
            }
            FileOutputStream fos = new FileOutputStream(testFile);
            // The finally block closes the stream even if compress or flush throws.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                fos.flush();
            } finally {
                //关闭输出流
                fos.close();
            }
            // getAllocationByteCount needs API 19, so the size is logged only from KitKat up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int size = bitmap.getAllocationByteCount();
                LogUtils.log("" + size);
            }
            FileUtils2.processFile(testFile.getAbsolutePath(), true);

            // The bitmap is recycled here, so callers must not use it afterwards.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

        } catch (Exception e) {
            LogUtils.log("saveBitmapToFile failed: " + e);
        }
    }


    @Override
    public int getLayoutId() {
        // The status bar is set each time the layout id is requested, before the id is returned.
        setTransparentStatusBar();
        return R.layout.activity_pickup_list_scan;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvList;
    }

    @Override
    public void initView() {
        // Caps the ticket number input at Constant.TICKET_NO_MAX_LEN characters.
        etTicketNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constant.TICKET_NO_MAX_LEN)});

        soundHelper = SoundHelper.create(this);
        // The manager gets this activity as its ScanResultListener, along with the handler for
        // pause, resume and failure messages.
        ScanCameraManager.startScanWithHandler(getApplication(), this, "6", ScanPreviewMode.ScanPreviewMode6, handler);

        presenter = new PickUpScanPresenter(this, this);
        presenter.initViews();

        // The callback acts only on grant and then restarts the preview so it opens with camera
        // access.
        CommonUtils.requestPermissions(this, new String[]{"android.permission.CAMERA"}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                preview.restartPreview();
            }
        });
    }


    @Override
    public CompleteEditText getInputEdit() {
        return etTicketNo;
    }

    @Override
    public TextView getAllNumText() {
        return tvAllNum;
    }

    @Override
    public void onCameraReady() {
    }


    @Override
    public void onRecognized(RecognResult result) {
        if (result != null) {
            // A bitmap is saved only if present and not recycled; the result's reference is then
            // cleared, since saving recycles it.
            if (result.bitmap!=null&&!result.bitmap.isRecycled()) {

                saveBitmapToFile(result.bitmap);
            }
            result.bitmap = null;

            // A valid barcode goes to the presenter together with 0. Otherwise message 7 resumes
            // recognition callbacks so scanning goes on.
            if (PhoneUtils.isValid(result.barcode)) {
                presenter.onScanResult(result.barcode, 0);
            } else {
                handler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview and wake lock are held only while visible; the torch label goes back to its
        // turn-on text.
        preview.pausePreview();

        WakeLockUtil.release();
        tvLightStatus.setText("开灯");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager is reached through peekInstance, so its mode is set back to ScanPreviewMode6
        // when it differs, before the preview restarts.
        if (ScanCameraManager.peekInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode6) {
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode6);
        }
        preview.restartPreview();

        // Paired with WakeLockUtil.release in onPause.
        WakeLockUtil.acquire2(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    @OnClick({R.id.ll_back, R.id.tv_all_select, R.id.tv_create, R.id.ll_light})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_all_select:
                presenter.toggleSelectAll();
                break;
            case R.id.tv_create:
                presenter.markSelectedPulled();
                break;
            case R.id.ll_light:
                // Toggles on the manager's current torch state and sets the label and icon to the
                // next action. For example, with the torch on, a tap turns it off and shows the
                // turn-on text and icon_flash_light_on2.
                if (ScanCameraManager.peekInstance().isTorchOn()) {
                    ScanCameraManager.peekInstance().setTorch(false);
                    tvLightStatus.setText("开灯");
                    flash_img.setImageResource(R.drawable.icon_flash_light_on2);
                } else {
                    ScanCameraManager.peekInstance().setTorch(true);
                    tvLightStatus.setText("关灯");
                    flash_img.setImageResource(R.drawable.icon_flash_light_off2);
                }
                break;

        }
    }
}
