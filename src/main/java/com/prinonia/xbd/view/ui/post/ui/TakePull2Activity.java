/*
 * Runs a portrait scan screen that turns a typed key, a camera barcode or an activity result into
 * a PullStagePresenter search, and pauses or resumes camera scanning around each search. Posting 6
 * to callbackHandler pauses scanning and posting 7 resumes it; a search the presenter accepts
 * pauses scanning, while a rejected or skipped one resumes it. initView must run before onResume
 * because it creates the presenter. onResume and onPause pair the preview, the wake lock and the
 * EventBus registration. List actions arrive as EventBus events and are passed on by code.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.post.bean.event.MobilePullEvent;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.tablayout.CommonTabLayout;

import app.log.Logger;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.dialog.AlertDialog2;
import app.post.pull.PullStagePresenter;
import app.view.TabbedActivityView;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.main.core.ui.base.widget.filter.SoundHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.util.AppUtils;
import app.util.FileUtils2;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Scan screen that looks up records by typed or scanned key. It drives camera scanning through
 * callbackHandler and forwards list events and activity results to pullStagePresenter.
 */
public class TakePull2Activity extends BaseActivity implements TabbedActivityView, ScanResultListener {
    /**
     * Created in initView. onClick, onRecognized, onActivityResult and the event handler use it
     * without a null check.
     */
    private PullStagePresenter pullStagePresenter;
    /**
     * Created in initView and set to null after release in onDestroy. onRecognized checks for null
     * before playing.
     */
    private SoundHelper.Player soundHelper;
    /**
     * Defaults to 1 and is replaced by the "pullType" intent extra in initView. getPullType()
     * reports it.
     */
    private int pullType = 1;

    @Override
    public SoundHelper.Player getSoundHelper() {
        return soundHelper;
    }

    @Override
    public int getPullType() {
        return pullType;
    }

    @Override
    public NiceSpinner getSpinner() {
        return nsSearchMode;
    }


    @BindView(R.id.activity_take_pull2_ctl_tabs)
    public CommonTabLayout tabControls;
    @BindView(R.id.activity_take_pull2_ns_searchMode)
    public NiceSpinner nsSearchMode;
    @BindView(R.id.activity_take_pull2_et_searchMode)
    public CompleteEditText etSearchMode;
    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.activity_take_pull2_rv_datalist)
    public RecyclerView rvDataList;

    @BindArray(R.array.pullMode)
    public String[] searchModes;

    @OnClick({R.id.activity_take_pull2_tv_search, R.id.activity_take_pull2_ll_light})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_take_pull2_tv_search:
                /* 搜索栏通用部分 */
                if (StringUtils.isEmpty(etSearchMode.getText().toString())) {
                    return;
                }
                boolean res = false;
                String key = etSearchMode.getText().toString();
                // The spinner index picks which of the first three argument slots gets the key: 0
                // the first, 1 the second, 2 the third. Any other index leaves res false.
                int searchModeIndex = nsSearchMode.getSelectIndex();
                switch (searchModeIndex) {
                    case 0:
                        res = pullStagePresenter.searchStage(key, null, null, null, 1, "获取中...");
                        break;
                    case 1:
                        // Example: index 1 with key "123" is shorter than 4, so no search runs,
                        // res stays false and scanning is not paused.
                        if (key.length() >= 4) {
                            res = pullStagePresenter.searchStage(null, key, null, null, 1, "获取中...");
                        }
                        break;
                    case 2:
                        res = pullStagePresenter.searchStage(null, null, key, null, 1, "获取中...");
                        break;
                }
                // Scanning pauses only when the presenter reports that the search started.
                if (res) {
                    callbackHandler.sendEmptyMessage(6);
                }
                break;
            case R.id.activity_take_pull2_ll_light:
                // Toggles the shared camera's torch. Each toggle swaps the button icon between the
                // two drawables, so the icon follows the torch state.
                if (ScanCameraManager.peekInstance().isTorchOn()) {
                    ScanCameraManager.peekInstance().setTorch(false);
                    ImageView lightBtn = findViewById(R.id.activity_take_pull2_iv_light);
                    lightBtn.setImageResource(R.drawable.icon_flash_light_on);

                } else {
                    ScanCameraManager.peekInstance().setTorch(true);
                    ImageView lightBtn = findViewById(R.id.activity_take_pull2_iv_light);
                    lightBtn.setImageResource(R.drawable.icon_flash_light_off);
                }
                break;
        }
    }


    @Override
    public void initView() {
        // Keeps the default of 1 when the intent has no such extra.
        pullType = getIntent().getIntExtra("pullType", pullType);
        // Caps typed and pasted input at 24 characters.
        etSearchMode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        // onResume dereferences pullStagePresenter without a null check, so it must exist before the
        // first resume.
        pullStagePresenter = new PullStagePresenter(this, this); // 初始化
        pullStagePresenter.initTabsAndList();
        // Presenter setup runs first. The spinner then gets its items from searchModes, and
        // onClick's switch depends on their order.
        pullStagePresenter.initSearchBar();
        //设置集合
        nsSearchMode.setItems(Arrays.asList(searchModes));
        soundHelper = SoundHelper.create(mContext);
        // Scan results and control messages flow through callbackHandler, the same handler that
        // receives the 6 and 7 pause and resume messages.
        ScanCameraManager.startScanWithHandler(mContext.getApplicationContext(), this, "5", ScanPreviewMode.ScanPreviewMode5, callbackHandler);
        // The preview restarts when camera permission is granted; this callback overrides no
        // denial branch.
        CommonUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() { //请求拍照权限
            @Override
            public void onGranted() {
                // 已获取权限
                preview.restartPreview();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, so this value does not carry over from before a pause.
        pullStagePresenter.lastTicketNo = null; //清空上次结果
        // ScanCameraManager is a shared instance, so each time this screen resumes its preview
        // mode is forced back to ScanPreviewMode5.
        if (ScanCameraManager.peekInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode5) {
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode5);
        }
        preview.restartPreview();
        // The wake lock taken here is released in onPause, so it is held only between resume and
        // pause.
        WakeLockUtil.acquire2(mContext);
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard avoids EventBus's exception on registering the same
            // subscriber twice. onPause uses the same guard before unregistering.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        preview.pausePreview();
        WakeLockUtil.release();
        //反注册事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the activity. Message 6 pauses scanning, 7 resumes it, and the init-failure code
     * shows a dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler callbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages still queued after the activity begins finishing are dropped.
            if (TakePull2Activity.this == null || TakePull2Activity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 6: {
                    // Each branch checks the current scanning state first, so repeated 6 or 7
                    // messages do nothing.
                    if (preview != null && preview.getCallbackHandler() != null && preview.getCallbackHandler().isScanning()) {
                        preview.getCallbackHandler().stopScanning();
                    }
                }
                break;
                case 7: {
                    if (preview != null && preview.getCallbackHandler() != null && !preview.getCallbackHandler().isScanning()) {
                        preview.getCallbackHandler().startScanning();
                    }
                }
                break;
                case 20171225: { // 初始化失败
                    final AlertDialog2 dialog = new AlertDialog2(TakePull2Activity.this);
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
                    // Back and outside touches cannot dismiss the dialog, so confirming, which
                    // also finishes the activity, is the only way out.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return callbackHandler;
    }

    @Override
    public void onCameraReady() {
    }

    @Override
    public synchronized void onRecognized(RecognResult result) { // 识别结果
        // Apart from a null result, every path either starts a search and pauses scanning or posts
        // 7 to resume it, so a rejected result does not leave scanning paused.
        if (result == null) {
            return;
        }
        // The frame bitmap is recycled first because nothing below reads it.
        if (result.bitmap != null && !result.bitmap.isRecycled()) {
            result.bitmap.recycle();
            result.bitmap = null;
        }
        // A value that passes the phone check is rejected with a prompt to scan the waybill
        // instead.
        if (PhoneUtils.isValid(result.phone)) {
            showToast("请扫描运单号");
            callbackHandler.sendEmptyMessage(7);
        } else {
            // While a loading dialog is showing, the result is skipped, so a second scan cannot
            // start a search on top of one that is running.
            if ((loadingDialog != null && loadingDialog.isShowing()) || StringUtils.isEmpty(result.barcode)) {
                callbackHandler.sendEmptyMessage(7);
                return;
            } else {
                // Selecting index 0 and filling the box makes the search bar match the barcode
                // search below, which uses the same first slot as manual mode 0.
                nsSearchMode.setSelectIndex(0);
                etSearchMode.setText(result.barcode);
                if (pullStagePresenter.searchStage(result.barcode, null, null, null, 1, "获取中...")) {
                    callbackHandler.sendEmptyMessage(6);
                    if (soundHelper != null) {
                        // Sound 0 plays only for a barcode whose search started.
                        soundHelper.trigger(0);
                    }
                } else {
                    callbackHandler.sendEmptyMessage(7);
                }
            }
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.rvDataList;
    }

    @Override
    public CompleteEditText getEditText() {
        return etSearchMode;
    }

    @Override
    public int getLayoutId() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTransparentStatusBar();
        return R.layout.activity_take_pull2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result 17 carries an id that is searched with type 2 in the fourth slot. Result 18
            // carries JSON for refreshList. Each is ignored unless the result is RESULT_OK and the
            // extra is non-empty.
            case 17: {
                if (resultCode == RESULT_OK && data != null && data.hasExtra("yid")) {
                    String yid = data.getStringExtra("yid");
                    if (!StringUtils.isEmpty(yid))
                        pullStagePresenter.searchStage(null, null, null, yid, 2, "出库中...");
                }
            }
            break;
            case 18: {
                if (resultCode == RESULT_OK && data != null && data.hasExtra("json")) {
                    String strCustomer = data.getStringExtra("json");
                    if (!StringUtils.isEmpty(strCustomer))
                        pullStagePresenter.refreshList(strCustomer);
                }
            }
            break;
            case 164: { // 拍照返回
                Logger.log("拍照返回");
                if (resultCode == RESULT_OK) {
                    // 返回了拍照的图片
                    if (AppUtils.currentUri != null) {
                        // Scanning pauses before compression and upload. Each failure branch below
                        // clears the pending id and posts 7 to resume scanning.
                        callbackHandler.sendEmptyMessage(6);
                        Uri uri = AppUtils.currentUri;
                        //得到一个file文件
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1, uri.getPath().length()));
                        if (file.exists()) {
                            Logger.log("返回准备压缩");
                            String img;
                            // compress returns a path string, and null or blank is treated as a
                            // failed compression.
                            img = FileUtils2.compress(file.getAbsolutePath(), true);
                            Logger.log("压缩成功");
                            if (img != null && !img.trim().isEmpty()) {
                                File file1 = new File(img);
                                if (file1.exists()) {
                                    pullStagePresenter.uploadImage(file1);
                                } else {
                                    pullStagePresenter.setPendingYid(null);
                                    callbackHandler.sendEmptyMessage(7);
                                }
                            } else { //压缩失败
                                pullStagePresenter.setPendingYid(null);
                                callbackHandler.sendEmptyMessage(7);
                            }
                        } else { //文件不存在，上传出错
                            showToast("上传失败");
                            pullStagePresenter.setPendingYid(null);
                            callbackHandler.sendEmptyMessage(7);
                        }
                    } else {
                        pullStagePresenter.setPendingYid(null); //currentUri为空，图片空
                        callbackHandler.sendEmptyMessage(7);
                    }
                } else {
                    pullStagePresenter.setPendingYid(null); //resultCode不为OK，图片空
                    callbackHandler.sendEmptyMessage(7);
                }
                // Cleared whatever the outcome, so a later result cannot reuse this photo's URI.
                AppUtils.currentUri = null;
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteScanTicketImages();
        // soundHelper is nulled after release, and onRecognized's null check depends on that.
        if (soundHelper != null) {
            soundHelper.release();
            soundHelper = null;
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public CommonTabLayout getTabLayout() {
        return tabControls;
    }

    @Override
    public void cancelRequest() {
        // The null check covers calls that arrive before initView has created the presenter.
        if (pullStagePresenter != null)
            pullStagePresenter.cancelRequests();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileEventMainThread(MobilePullEvent event) {
        if (event == null) {
            return;
        }
        // Event codes are not handler codes. Event 6 opens the remark dialog, while event 8 posts handler
        // message 7 to resume scanning.
        switch (event.getWhat()) {
            case 1:
                pullStagePresenter.confirmCancel(event.getIndex());
                break;
            case 4:
                pullStagePresenter.showImage(event.getIndex());
                break;
            case 5:
                pullStagePresenter.takePhoto(event.getIndex());
                break;
            case 6:
                pullStagePresenter.showRemarkDialog(event.getIndex());
                break;
            case 7:
                // A null message is passed on as an empty string.
                pullStagePresenter.removePull(event.getIndex(), event.getMessage() == null ? "" : event.getMessage());
                break;
            case 8:
                callbackHandler.sendEmptyMessage(7);
            default:
                break;
        }
    }
}
