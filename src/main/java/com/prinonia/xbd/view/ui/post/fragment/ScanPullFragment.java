/*
 * Drives a scan-to-pull screen where codes recognized by the integrated scan engine reach
 * onRecognized, which asks TakePullPresenter to load and list the matching items in rvDataList.
 * messageHandler is the shared switch for recognition: what=6 pauses and what=7 resumes the
 * preview's callback handler, and the click, hide/show and photo-result paths all post to it.
 * onResume/onPause and onHiddenChanged start and stop the preview, wake lock and EventBus
 * subscription in pairs. Row events and activity results are routed to the presenter.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.post.bean.event.MobilePullEvent;

import app.log.Logger;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.util.AppUtils;
import app.util.FileUtils2;
import app.dialog.AlertDialog2;
import app.post.pull.TakePullPresenter;
import app.view.FragmentHostView;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.main.core.ui.base.widget.filter.SoundHelper;
import app.ui.main.common.util.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * function: 使用集成扫描引擎的方式进行拿件
 */

public class ScanPullFragment extends BaseFragment implements FragmentHostView, ScanResultListener {

    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.fragment_scan_pull_rv_dataList)
    public RecyclerView rvDataList;

    /**
     * Set in initListeners and cleared in onDestroy. onRecognized, the event handler and
     * onActivityResult use it without a check, so they depend on running between those two points.
     */
    private TakePullPresenter presenter;
    private SoundHelper.Player soundHelper;

    @Override
    public View createRootView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_scan_pull, null, false);
    }

    @Override
    public void initListeners() {
        presenter = new TakePullPresenter(this, this);
        presenter.setupList();
        soundHelper = SoundHelper.create(mContext);

        // The engine is given messageHandler and the host activity and started in
        // ScanPreviewMode3, the mode onResume also enforces.
        ScanCameraManager.startScanWithHandler(mContext.getApplicationContext(), getActivity(), "3", ScanPreviewMode.ScanPreviewMode3, messageHandler);

        //权限请求
        CommonUtils.requestPermissions(requireContext(), new String[]{"android.permission.CAMERA"}, new PermissionCallback2() {

            @Override
            public void onGranted() {
                // Only onGranted is overridden, so a denied permission leaves the preview as it
                // is.
                preview.restartPreview();
            }
        });
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public Handler getHandler() {
        return messageHandler;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    // 6: 暂停识别, 7: 恢复识别, 20171225: 初始化失败
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Late messages that arrive after the activity is gone or finishing are dropped, so no
            // dialog is shown on a leaving activity and finish is not called for it.
            if (getActivity() == null || getActivity().isFinishing()) return;
            switch (msg.what) {
                case 7:
                    // A paused callback handler is resumed here, and in case 6 only a running one
                    // is paused, so repeated 6 or 7 messages do nothing extra.
                    if (preview != null && preview.getCallbackHandler() != null && !preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().resume();
                    }
                    break;
                case 6:
                    if (preview != null && preview.getCallbackHandler() != null && preview.getCallbackHandler().isRunning()) {
                        preview.getCallbackHandler().pause();
                    }
                    break;
                case 20171225:
                    // Neither back nor outside taps close this dialog. Confirm is its only exit
                    // and finishes the activity, and onCancel is empty.
                    AlertDialog2 dialog = new AlertDialog2(getActivity());
                    dialog.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    dialog.setAlertListener(new AlertDialog2.AlertListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            getActivity().finish();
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
     * 模块内部单一扫描回调接口
     */
    @Override
    public synchronized void onRecognized(RecognResult result) {
        // synchronized serializes concurrent recognition callbacks. A null result is ignored and
        // does not resume recognition.
        if (result == null) return;
        // Only the text fields are used below, so the bitmap's pixel memory is freed at once.
        if (result.bitmap != null && !result.bitmap.isRecycled()) {
            result.bitmap.recycle();
            result.bitmap = null;
        }
        // Scanning resumes (7) without a load when a loading dialog is up or the phone is empty,
        // for example a result that has a barcode but an empty phone. Otherwise the barcode is
        // loaded in mode 1. Only a true return pauses recognition (6) and plays the success sound,
        // and a false return posts nothing.
        if ((loadingDialog != null && loadingDialog.isShowing()) || StringUtils.isEmpty(result.phone))
            messageHandler.sendEmptyMessage(7);
        else if (presenter.loadPull(result.barcode, null, 1, "获取中...")) {
            messageHandler.sendEmptyMessage(6);
            if (soundHelper != null) soundHelper.onScanSuccess(0);
        }
    }

    @Override
    public void onCameraReady() {

    }

    @OnClick({R.id.fragment_scan_pull_iv_inputTicketNo})
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_scan_pull_iv_inputTicketNo) {
            // Pausing first stops a scan from starting a load while the ticket number is being
            // typed.
            messageHandler.sendEmptyMessage(6);
            presenter.showTicketInputDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The soundHelper is released once and nulled, and onRecognized checks it for null.
        if (soundHelper != null) {
            soundHelper.release();
            soundHelper = null;
        }
        presenter = null;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding undoes showing in reverse order: recognition pauses first, and the wake lock and
        // subscription go last. Showing takes them first and resumes recognition last.
        if (hidden) {
            messageHandler.sendEmptyMessage(6);
            preview.setVisibility(View.GONE);
            WakeLockUtil.release();
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        } else {
            WakeLockUtil.acquire2(mContext);
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
            preview.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessage(7);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The mode lives in ScanCameraManager.peekInstance(), outside this fragment, so it is
        // reset to ScanPreviewMode3 whenever it differs, before the preview restarts.
        if (ScanCameraManager.peekInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode3)
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode3);
        preview.restartPreview();
        WakeLockUtil.acquire2(mContext);
        // EventBus throws when the same subscriber registers a second time, which is why this and
        // onHiddenChanged use the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        preview.pausePreview();
        WakeLockUtil.release();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void cancelRequest() {
        // cancelRequest only cancels pending presenter requests. The null check covers calls after
        // onDestroy.
        if (presenter != null) presenter.cancelRequests();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileEventMainThread(MobilePullEvent event) {
        if (event == null) return;
        // Codes 1, 4, 5, 6 and 7 each act on the row at event.getIndex(), and other codes are
        // ignored. Code 7 turns a null message into an empty string.
        switch (event.getWhat()) {
            case 1:
                presenter.onTakePhoto(event.getIndex());
                break;
            case 4:
                presenter.openUrl(event.getIndex());
                break;
            case 5:
                presenter.showRemarkDialog(event.getIndex());
                break;
            case 6:
                presenter.confirmCancel(event.getIndex());
                break;
            case 7:
                presenter.removePull(event.getIndex(), event.getMessage() == null ? "" : event.getMessage());
                break;
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 17:
                // Request 17 loads by the returned yid in mode 2, and request 18 refreshes from
                // detail JSON. Each runs only on RESULT_OK with a non-empty extra.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("yid")) {
                    String yid = data.getStringExtra("yid");
                    if (!StringUtils.isEmpty(yid)) {
                        presenter.loadPull(null, yid, 2, "出库中...");
                    }
                }
                break;
            case 18:
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("json")) {
                    String detailJson = data.getStringExtra("json");
                    if (!StringUtils.isEmpty(detailJson)) {
                        presenter.refreshList(detailJson);
                    }
                }
                break;
            case 164: // 拍照后
                Logger.log("拍照返回");
                if (resultCode == Activity.RESULT_OK) {
                    if (AppUtils.photoUri != null) {
                        // Recognition stays paused while the photo is handled, and below it is
                        // resumed only on the failure paths.
                        messageHandler.sendEmptyMessage(6);

                        //得到图片的全路径
                        Uri uri = AppUtils.photoUri;
                        // Only the last segment of the Uri path is kept, and it is resolved in the
                        // app's external Pictures directory: /a/b/IMG_1.jpg becomes
                        // <Pictures>/IMG_1.jpg.
                        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1, uri
                                .getPath().length()));
                        if (file.exists()) {
                            //准备压缩
                            Logger.log("返回准备压缩");
                            String path = FileUtils2.compressImage(file.getAbsolutePath(), true);
                            Logger.log("压缩成功");
                            // A blank compressed path or a missing compressed file clears the
                            // pending yid and resumes recognition (7). A missing original does the
                            // same and also shows a toast. A cancelled or absent photo only clears
                            // the yid.
                            if (path != null && !path.trim().isEmpty()) {
                                File waitFile = new File(path);
                                if (waitFile.exists()) presenter.uploadImage(waitFile);
                                else {
                                    presenter.setPendingYid(null);
                                    messageHandler.sendEmptyMessage(7);
                                }
                            } else {
                                presenter.setPendingYid(null);
                                messageHandler.sendEmptyMessage(7);
                            }
                        } else {
                            showToast("上传失败");
                            presenter.setPendingYid(null);
                            messageHandler.sendEmptyMessage(7);
                        }
                    } else presenter.setPendingYid(null);
                } else presenter.setPendingYid(null);
                // photoUri is static, so it is cleared after every 164 result, success or failure,
                // to keep a later result from reusing it.
                AppUtils.photoUri = null;  //清空引用
                break;
            default:
                break;
        }
    }
}
