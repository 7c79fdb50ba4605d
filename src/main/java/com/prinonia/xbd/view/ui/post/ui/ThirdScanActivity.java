/*
 * Runs a camera scan screen that reads a courier ticket barcode or a phone number and hands each
 * accepted value to ThirdScanPresenter, which fills the bound views through the ThirdScanView
 * getters. Camera-side code and the presenter control the live preview by sending message codes to
 * messageHandler: 6 pauses it, 7 resumes it, and 20171225 shows a blocking failure dialog.
 * initData must run before scanning, because it creates screenHandle, starts the camera with that
 * handler and builds the presenter. onResume and onPause attach and detach ScanController and
 * restart and pause the preview. onActivityResult routes results from customer, storage, photo and
 * jump screens back into the presenter or to other activities.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prinonia.xbd.App;
import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.NotifyTipDialog;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.notice.DraftBoxActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.litepal.ExpressImgLitePal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.printer.BluetoothListActivity;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;
import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;

import app.AppConstants;
import lib.xbd.core.permission.PermissionCallback;
import app.util.PermissionHelper;
import app.upload.UploadManager;
import app.imageviewer.util.ImageFileUtils;
import lib.xbd.core.util.PhotoUtils;
import lib.xbd.core.util.SpUtils;
import lib.xbd.core.ui.dialog.CommonAlertDialog;
import app.common.core.ui.post.common.log.LogUtils;
import app.post.pull.ThirdScanPresenter;
import app.view.ThirdScanView;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import lib.xbd.core.ui.scan.camera.ScanController;
import lib.xbd.core.ui.scan.tool.check.ScanScreenHandle;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.litepal.LitePal;

/**
 * Scan screen. Camera recognition results arrive through ScanResultListener and are passed to
 * ThirdScanPresenter, which drives the views exposed through ThirdScanView.
 */
public class ThirdScanActivity extends BaseActivity implements ThirdScanView ,ScanResultListener {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.ll_light)
    public LinearLayout llLight;
    @BindView(R.id.tv_role)
    public TextView tvRole;
    @BindView(R.id.tv_storage_no)
    public TextView tvStorageNo;
    @BindView(R.id.tv_lightStatus)
    public TextView tvLightStatus;
    @BindView(R.id.tv_devices_name)
    public TextView tvDevicesName;

    @BindView(R.id.iv_groupName)
    public ImageView ivGroupName;

    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.preview_toolbar)
    public RelativeLayout previewToolbar;

    @BindView(R.id.iv_image_show)
    public ImageView ivImageShow;

    @BindView(R.id.tv_ticket_no)
    public TextView tvTicketNo;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.tv_revokePost)
    public TextView tvRevokePost;
    @BindView(R.id.tv_modifyPost)
    public TextView tvModifyPost;

    /**
     * Request code whose result carries an "index" extra; onActivityResult turns 0, 1 or 2 into a
     * draft box, timed draft box or send record screen and then closes this activity.
     */
    public static final int REQUEST_CODE_JUMP = 123;

    private SurfaceHolder surfaceHolder;

    @BindView(R.id.ll_show_send_mode)
    public LinearLayout llShowSendMode;
    @BindView(R.id.tv_showList)
    public TextView tvShowList;
    @BindView(R.id.tv_tip_phone)
    public TextView tvTipPhone;
    @BindView(R.id.et_phone)
    public CompleteEditText etPhone;
    @BindView(R.id.et_ticketNo)
    public CompleteEditText etTicketNo;
    //获取隐私号
    @BindView(R.id.tv_get_privacy_mobile)
    public TextView tvGetPrivacyMobile;
    @BindView(R.id.sv_expressList)
    public NiceSpinner svExpressList;
    @BindView(R.id.tv_groupName)
    public CircleView tvGroupName;
    @BindView(R.id.tv_finish_send)
    public TextView tvFinishSend;
    @BindView(R.id.tv_Repeat_printing)
    public TextView tvRepeatPrinting;

    @BindView(R.id.rl_Print_config)
    public RelativeLayout rlPrintConfig;

    @BindView(R.id.tv_ticket_expresses)
    public TextView tvTicketExpresses;

    // 寄件
    @BindView(R.id.tv_sendNoTip)
    public TextView tvSendNoTip;
    @BindView(R.id.ll_putInfo)
    public LinearLayout llPutInfo;
    @BindView(R.id.tv_send_no)
    public TextView tvSendNo;
    @BindView(R.id.tv_repeatPut)
    public TextView tvRepeatPut;
    /**
     * The order of the ids here fixes getTextView2's indexes: 0 tv_showList, 1 tv_send_no, 2
     * tv_repeatPut, 3 tv_ticket_no, 4 tv_mobile, 5 tv_finish_send, 6 tv_look_pic.
     */
    @BindViews({R.id.tv_showList, R.id.tv_send_no, R.id.tv_repeatPut, R.id.tv_ticket_no, R.id.tv_mobile, R.id.tv_finish_send, R.id.tv_look_pic})
    public List<TextView> tvShowInfos;
    @BindView(R.id.tv_send_no_2)
    public TextView tvSendNo2;
    @BindView(R.id.ll_sendNo_setting)
    public LinearLayout llSendNoSetting;

    @BindView(R.id.tv_voiceInput)
    public TextView tvVoiceInput;

    @BindView(R.id.flash_img)
    public ImageView flash_img;

    /**
     * Created in initData; until then onRecognized drops every result, and onResume and the click
     * handlers call it without a null check.
     */
    private ThirdScanPresenter scanPresenter;
    /**
     * Set through setScanPaused by the presenter. While true, onRecognized ignores every result.
     */
    private boolean isProcessing = false;

    /**
     * Re-read from LitePal on each onResume so getUserInfo sees the latest stored row without
     * querying each time.
     */
    private UserInfoLitepal userInfo;

    /**
     * A value of true blocks onRecognized until the presenter passes false again.
     */
    @Override
    public void setScanPaused(Boolean check) {
        isProcessing = check;
    }

    @Override
    public ScanScreenHandle.Handle getScreenHandle() {
        return screenHandle;
    }

    /**
     * Static accessor that lets outside code reach the presenter of a given instance.
     */
    public static ThirdScanPresenter getScanPresenter(ThirdScanActivity thirdScanActivity) {
        return thirdScanActivity.scanPresenter;
    }

    @Override
    public ImageView getImageView() {
        return ivImageShow;
    }

    /**
     * Created on the thread that builds the activity, so the no-argument Handler binds to the main
     * looper and each preview change runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() has begun are dropped, so no preview call or
            // dialog runs on a closing screen.
            if (ThirdScanActivity.this != null && !ThirdScanActivity.this.isFinishing()) {
                // Codes 7 and 6 check isPreviewing first, so a resume while already previewing or
                // a pause while already paused does nothing; any other code is ignored.
                switch (msg.what) {
                    // 恢复预览
                    case 7:
                        if (preview != null) {
                            if (preview.getCallbackHandler() != null) {
                                if (!preview.getCallbackHandler().isPreviewing()) {
                                    preview.getCallbackHandler().resumePreview();
                                }
                            }
                        }
                        break;

                    // 暂停预览
                    case 6:
                        if (preview != null) {
                            if (preview.getCallbackHandler() != null) {
                                if (preview.getCallbackHandler().isPreviewing()) {
                                    preview.getCallbackHandler().pausePreview();
                                }
                            }
                        }
                        break;
                    // 初始化失败
                    case 20171225:
                        // The dialog cannot be cancelled by back or by an outside touch, so the
                        // only way out is confirm, which dismisses it and finishes the activity.
                        final CommonAlertDialog alertDialog;
                        alertDialog = new CommonAlertDialog(ThirdScanActivity.this);
                        alertDialog.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                        alertDialog.setAlertListener(new CommonAlertDialog.AlertListener() {
                            public void onConfirm() {
                                alertDialog.dismiss();
                                ThirdScanActivity.this.finish();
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
        }
    };

    /**
     * Made by ScanScreenHandle.create in initData and handed out through getScreenHandle.
     */
    private ScanScreenHandle.Handle screenHandle;

    /**
     * Sets the transparent status bar as a side effect before the base class inflates the returned
     * layout.
     */
    @Override
    public int getLayoutId() {
        setTransparentStatusBar();
        return R.layout.activity_third_scan;
    }

    @Override
    public void initData() {

        // getScreenHandle returns screenHandle, so it stays null until this line runs.
        screenHandle=ScanScreenHandle.create(this);
        // Passing messageHandler lets the scan code pause or resume the preview or report a failed
        // start with code 20171225.
        ScanCameraManager.startScanWithHandler(getApplication(), this,"2",ScanPreviewMode.ScanPreviewMode2,messageHandler);

        svExpressList.setArrowColor(Color.WHITE);
        llPutInfo.setVisibility(View.GONE);

        // The presenter gets this activity as both context and view, then sets up in a fixed
        // order: settings, spinner and input binding, express list, send cache count, serial
        // number check.
        scanPresenter = new ThirdScanPresenter(this, this);
        scanPresenter.initSettings();
        scanPresenter.bindSpinnerAndInputs();
        scanPresenter.fetchExpressList();
        scanPresenter.loadSendCacheCount();
        scanPresenter.checkSerialNumberSetup();
        // The tip is posted to tvGetPrivacyMobile's queue so the dialog opens after the view is
        // attached; it shows only while the stored flag is false or unset.
        if (!SpUtils.getInstance(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("SP_KEY_HASSHOW_NOTIFY_TIP")) {
            tvGetPrivacyMobile.post(new Runnable() {
                @Override
                public void run() {
                    showNotifyTip();
                }
            });
        }

        // The preview restarts once camera permission is granted; nothing happens here if it is
        // refused.
        PermissionHelper.request(this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onGranted() {
                preview.restartPreview();
            }
        });
    }

    /**
     * Both dialog callbacks are empty, so confirming or cancelling only closes the dialog; this
     * method is also reached from the iv_instruction button.
     */
    private void showNotifyTip() {
        NotifyTipDialog notifyTipDialog = new NotifyTipDialog(this);
        notifyTipDialog.showDialog(new NotifyTipDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    public void initView() {

        // Characters typed beyond TICKET_NO_MAX_LEN are dropped by the length filter; scanned
        // values set through the presenter pass the same filter if they go through setText.
        etTicketNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constant.TICKET_NO_MAX_LEN)});
    }

    @Override
    public void onCameraReady(){

    }

    @Override
    public LinearLayout getContainer() {
        return llPutInfo;
    }

    /**
     * Results are taken in priority order: a valid phone first, then a valid ticket barcode.
     * Anything else resumes the preview and is discarded.
     */
    @Override
    public void onRecognized(RecognResult recognResult) {
        // An early return here leaves the preview as it is, unlike the later rejections, which
        // send code 7 to resume it.
        if (scanPresenter == null || isProcessing) {
            return;
        }
        if (recognResult == null) {
            return;
        }
        // When App says scanning is not allowed, the preview resumes so the camera keeps running,
        // but the result is not passed on.
        if (!App.isScanAllowed()) {
            messageHandler.sendEmptyMessage(7);
            return;
        }
        // The phone field wins even if the same frame also holds a valid barcode, so that barcode
        // is not used.
        if (PhoneUtils.isPhone(recognResult.phone)) {
            // 扫手机号码
            scanPresenter.onScanResult(recognResult.phone, 0);
        } else {
            if (PhoneUtils.isTicketNo(recognResult.barcode)) {
                // 扫条形码
                if (recognResult.bitmap != null  && !recognResult.bitmap.isRecycled()) {
                    // The frame is saved as a JPEG before the presenter sees the barcode; the
                    // bitmap is recycled and the reference cleared so the frame's memory is freed
                    // at once.
                    saveTicketImage(recognResult.bitmap);
                    recognResult.bitmap.recycle();
                    recognResult.bitmap = null;
                }
                scanPresenter.onScanResult(recognResult.barcode, 0);
                // After a barcode, voice input starts only when the presenter reports phone
                // scanning off and the phone field does not already hold a valid number.
                if (!scanPresenter.isScanMobileEnabled() && !PhoneUtils.isPhone(etPhone.getText().toString())) {
                    scanPresenter.startVoiceInput();
                }
            } else {
                messageHandler.sendEmptyMessage(7);
                return;
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public Handler getHandler() {
        return messageHandler;
    }

    @Override
    public NiceSpinner getSpinner() {
        return svExpressList;
    }

    /**
     * Index 1 gives the second send number view; 0 and every other index give the storage number
     * view.
     */
    @Override
    public TextView getTextView(int index) {
        switch (index) {
            case 0:
                return tvStorageNo;
            case 1:
                return tvSendNo2;
            default:
                return tvStorageNo;
        }
    }

    /**
     * Uses List.get, so an index outside 0 to 6 throws IndexOutOfBoundsException.
     */
    @Override
    public TextView getTextView2(int index) {
        return tvShowInfos.get(index);
    }

    /**
     * Only index 1 gives the phone field; every other index gives the ticket number field.
     */
    @Override
    public CompleteEditText getEditText(int index) {
        if (index == 1) {
            return etPhone;
        }
        return etTicketNo;
    }

    @Override
    public TextView getTextView() {
        return tvTicketExpresses;
    }

    @Override
    public TextView getDeviceNameText() {
        return tvDevicesName;
    }

    @Override
    public TextView getPrivacyMobileText() {
        return tvGetPrivacyMobile;
    }

    @Override
    public CircleView getCircleView() {
        return tvGroupName;
    }

    @Override
    public RelativeLayout getLayout() {
        return rlPrintConfig;
    }

    @Override
    public TextView getTextView4() {
        return tvRepeatPrinting;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public TextView getRoleText() {
        return tvRole;
    }

    @Override
    public ImageView getGroupIcon() {
        return ivGroupName;
    }

    /**
     * Before the first onResume, or when LitePal has no row, this queries the database on each
     * call and may return null.
     */
    @Override
    public UserInfoLitepal getUserInfo() {
        if (userInfo == null) {
            return LitePal.findFirst(UserInfoLitepal.class);
        }
        return userInfo;
    }

    /**
     * Writes the frame to one fixed file, so each scan overwrites the previous one. A failure is
     * logged and swallowed so that the scan flow goes on.
     */
    public void saveTicketImage(Bitmap ticketBitmap) {
        try {

            String fileName = "scan_ticket_2.jpg";
            // getExternalFilesDir can return null when storage is not available; the
            // NullPointerException is caught below and only logged.
            String albumPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File scanTicketImage = new File(albumPath + "/" + fileName);
            if (scanTicketImage.exists()) {
                scanTicketImage.delete();
            }
            // The old file is deleted first so createNewFile succeeds; if it returns false,
            // nothing is written and the bitmap is not recycled here.
            if (scanTicketImage.createNewFile()) {

                FileOutputStream fos = new FileOutputStream(scanTicketImage);
                try {
                    // JPEG quality 30 keeps the file small; the finally block closes the stream
                    // even if compress or flush throws.
                    ticketBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }

                //api不低于kitkat
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    LogUtils.log(ticketBitmap.getAllocationByteCount() + "");
                }

                // Passes the saved path to ImageFileUtils, then recycles the bitmap only if it is
                // not already recycled.
                ImageFileUtils.handleSavedImage(scanTicketImage.getAbsolutePath(), true);
                if (!ticketBitmap.isRecycled()) {
                    ticketBitmap.recycle();
                }
            }
        } catch (Exception e) {
            LogUtils.log("saveTicketImage failed: " + e);
        }

    }

    /**
     * Back goes to the presenter instead of super, so the presenter decides how the screen closes,
     * the same as the ll_back button.
     */
    @Override
    public void onBackPressed() {
        scanPresenter.finishActivity();
    }

    @OnClick({R.id.ll_back, R.id.ll_light, R.id.tv_voiceInput, R.id.ll_customer, R.id.tv_finish_send,
            R.id.ll_sendNo_setting, R.id.ll_show_send_mode, R.id.tv_revokePost, R.id.tv_modifyPost, R.id.tv_look_pic,
            R.id.tv_get_privacy_mobile, R.id.iv_help, R.id.tv_modify_printing, R.id.tv_Repeat_printing, R.id.iv_instruction})
    public void onViewClicked(View view) {
        // Each case hands off to the presenter or starts another screen; the privacy number and
        // voice input cases check the ticket field first.
        switch (view.getId()) {
            case R.id.ll_customer:
                scanPresenter.openCustomerModify();
                break;
            case R.id.ll_back:
                    scanPresenter.finishActivity();
                break;
            case R.id.ll_light:
                // The torch state is read from ScanCameraManager, not from the label, so the label
                // and icon follow the real torch after each toggle.
                if (ScanCameraManager.peekInstance().isTorchOn()) {
                    ScanCameraManager.peekInstance().setTorch(false);
                    tvLightStatus.setText("开灯");
                    flash_img.setImageResource(R.drawable.icon_flash_light_on3);
                } else {
                    ScanCameraManager.peekInstance().setTorch(true);
                    tvLightStatus.setText("关灯");
                    flash_img.setImageResource(R.drawable.icon_flash_light_off3);
                }
                break;

            case R.id.tv_revokePost:
                scanPresenter.deleteSendCache();
                break;
            case R.id.tv_modifyPost:
                scanPresenter.showModifyDialog();
                break;
            case R.id.ll_show_send_mode:
                scanPresenter.showStorageDialog();
                break;
            case R.id.ll_sendNo_setting:
                startActivity(new Intent(this, ThirdScanSettingsActivity.class));
                break;
            case R.id.tv_look_pic:
                scanPresenter.showPictureView();
                break;
            case R.id.tv_get_privacy_mobile: {
                // An empty ticket field shows a toast and returns before the presenter is called.
                String fromEdit = etTicketNo.getText().toString();
                if (TextUtils.isEmpty(fromEdit)) {
                    showToast("请扫描或者输入运单号");
                    return;
                }
                scanPresenter.onClickExpressCode(fromEdit);
            }
            break;
            case R.id.tv_finish_send: {
              scanPresenter.openSendListCache();
                }
                break;

            case R.id.tv_Repeat_printing: {
                scanPresenter.printCurrentStage();
            }
            break;
            case R.id.tv_modify_printing: {
                // Uses request code 2, which matches no case in onActivityResult, so only super
                // handles that result.
                Intent intent = new Intent(ThirdScanActivity.this, BluetoothListActivity.class);
                startActivityForResult(intent, 2);
            }
            break;
            case R.id.tv_voiceInput: {
                // A value outside TICKET_NO_MIN_LEN to TICKET_NO_MAX_LEN shows the toast; a valid
                // one asks for the microphone permission and starts voice input only if it is
                // granted.
                String goodsNumInfo = etTicketNo.getText().toString();
                if (StringUtils.isEmpty(goodsNumInfo) ||
                        goodsNumInfo.length() < Constant.TICKET_NO_MIN_LEN || goodsNumInfo.length() > Constant.TICKET_NO_MAX_LEN) {
                    showToast("请先录入长度在7~24之间的运单号");
                } else {
                    PermissionHelper.request(this, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            scanPresenter.startVoiceInput();
                        }
                    });
                }
            }
            break;
            case R.id.iv_help:
                Intent intent = new Intent(this, WebUrlActivity.class);
                String mWebUrl = String.format("https://help.example/Public/operationVideo/detial.html?id=%d", 10);
                intent.putExtra("url", mWebUrl);
                startActivity(intent);
                break;
            case R.id.iv_instruction:
                showNotifyTip();
                break;
        }
    }

    /**
     * Any result code other than RESULT_OK returns at once, so cancelled screens change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 23 refreshes the customer view. 102 passes a non-empty scan_num to the storage
            // dialog. 164 handles a taken photo.
            case 23:
                scanPresenter.updateCustomerView();
                break;
            case 102:
                String goodsNum = data.getStringExtra("scan_num");
                if (!TextUtils.isEmpty(goodsNum)) {
                    scanPresenter.updateStorageDialogStatus(goodsNum);
                }
                break;
            case 164:
                // The photo URI comes from the shared PhotoUtils field and is cleared at the end
                // of this case; when it is null, the case returns before pausing the preview.
                Uri uri = PhotoUtils.photoUri;
                if (null == uri) {
                    showToast("上传失败!!");
                    return ;
                }

                // The preview pauses while the photo is processed; each failure branch below
                // resumes it with code 7, while the success branch leaves it paused.
                messageHandler.sendEmptyMessage(6);

                // The file name is the URI path after the last match of UPLOAD_ROOT_PATH, cut one
                // character past where that match starts; if there is no match, lastIndexOf gives
                // -1 and the whole path is used.
                File tempImage = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getPath().substring(uri.getPath().lastIndexOf(UploadManager.UPLOAD_ROOT_PATH) + 1));
                if (tempImage.exists()) {
                    String realPath = ImageFileUtils.prepareImage(tempImage.getAbsolutePath(), 0, true);
                    if (realPath != null && !realPath.trim().isEmpty()) {
                        File realImage = new File(realPath);
                        if (realImage.exists()) {
                            // The upload record is built from the presenter's current stage, the
                            // prepared file name and the number 10.
                            final ExpressImgLitePal uploadImage = UploadManager.createImgFromStage(scanPresenter.getCurrentStage(), realImage.getName(), realImage, 10);
                            // The upload starts on the UI thread through runOnUiThread, with true
                            // and a null listener.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UploadManager.uploadImg(uploadImage, true, null);
                                }
                            });
                        } else {
                            messageHandler.sendEmptyMessage(7);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(7);
                    }
                } else {
                    showGravityToast("上传失败", Gravity.CENTER);
                    messageHandler.sendEmptyMessage(7);
                }
                // Cleared after every outcome except the early null return, so a later result
                // cannot use this photo again.
                PhotoUtils.photoUri = null;
                break;


            case REQUEST_CODE_JUMP:
                // A missing "index" extra counts as 0 and opens the draft box; index 2 opens send
                // records with day 0.
                int index=data.getIntExtra("index",0);
                Intent jumpIntent=null;
                if (index==0){
                    jumpIntent=new Intent(ThirdScanActivity.this, DraftBoxActivity.class);
                    jumpIntent.putExtra("type",DraftBoxActivity.TYPE_DRAFT);
                }else if (index==1){
                    jumpIntent=new Intent(ThirdScanActivity.this, DraftBoxActivity.class);
                    jumpIntent.putExtra("type",DraftBoxActivity.TYPE_TIMING);
                }else if (index==2){
                    jumpIntent=new Intent(ThirdScanActivity.this, SendRecordActivity2.class);
                    jumpIntent.putExtra("day",0);//寄件记录
                }
                // The scan screen finishes right after starting the chosen screen, so back does
                // not return to it.
                startActivity(jumpIntent);
                finish();
                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteScanTicketImages();
    }

    @Override
    public void onPause() {
        super.onPause();
        preview.pausePreview();
        // Detaching here pairs with attach in onResume; the torch label is also reset to its
        // light-off text.
        ScanController.detach();
        ((TextView) findViewById(R.id.tv_lightStatus)).setText("开灯");
    }


    /**
     * After returning from another screen, the customer view is refreshed; the presenter may still
     * be null if initData has not run.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (scanPresenter != null) {
            scanPresenter.updateCustomerView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // ScanCameraManager.peekInstance() is shared state, so every resume forces preview mode 2
        // whatever was set before.
        ScanPreviewMode previewMode = ScanCameraManager.peekInstance().getPreviewMode();
        if (previewMode != ScanPreviewMode.ScanPreviewMode2) {
            previewMode = ScanPreviewMode.ScanPreviewMode2;
            ScanCameraManager.peekInstance().setPreviewMode(previewMode);
        }

        // The preview restarts after the mode is set so it uses mode 2, then ScanController is
        // attached again.
        preview.restartPreview();
        ScanController.attach(this);
        scanPresenter.loadSendCacheCount();
        // Refreshes the cached user row that getUserInfo returns.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
    }

}
