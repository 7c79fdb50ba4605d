/*
 * Runs a portrait camera scan screen that forwards each recognized phone number or barcode to
 * PutPostPresenter and exposes its widgets to that presenter through the SwitchFormView getters.
 * initData starts ScanCameraManager with uiHandler and creates the presenter. Camera results then
 * arrive through onRecognized, and user taps arrive through onClick; both hand the work to the
 * presenter. The presenter exists only between initData and onDestroy, so onRecognized,
 * cancelRequest and onRestart check it for null. The paused flag and the what codes 6 and 7 on
 * uiHandler decide whether scan results are used and whether the preview's callback handler keeps
 * running.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.dialog.AlertDialog2;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;
import app.post.pull.PutPostPresenter;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.main.core.ui.base.widget.filter.SoundHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.view.SwitchFormView;

import java.util.Arrays;
import java.util.List;

/**
 * Acts as the view for PutPostPresenter: initData passes this activity to the presenter twice, and
 * the presenter reads and writes widgets through the getters below while scan results come in
 * through onRecognized.
 */
public class PutPostActivity extends BaseActivity implements SwitchFormView, ScanResultListener {

    @BindView(R.id.preview)
    public Preview preview;

    @BindView(R.id.activity_put_post_sv_send_mode)
    public NiceSpinner nsSendMode;
    @BindView(R.id.activity_put_post_sv_expressList)
    public NiceSpinner svExpressList;

    @BindView(R.id.activity_put_post_et_storage_no)
    public CompleteEditText etStorageNo;
    @BindView(R.id.activity_put_post_et_send_no)
    public CompleteEditText etSendNo;
    @BindView(R.id.activity_put_post_et_ticketNo)
    public CompleteEditText etTicketNo;
    @BindView(R.id.activity_put_post_et_phone)
    public CompleteEditText etPhone;

    @BindView(R.id.activity_put_post_ll_putInfo)
    public LinearLayout llPutInfo;
    @BindView(R.id.activity_put_post_sb_phoneMode)
    public SwitchButton sbPhoneMode;
    @BindView(R.id.activity_put_post_tv_solidNumber)
    public TextView tvSolidNuimber;
    @BindView(R.id.activity_put_post_iv_groupName)
    public ImageView ivGroupName;
    @BindView(R.id.activity_put_post_tv_groupName)
    public CircleView cvGroupName;

    @BindView(R.id.activity_put_post_tv_role)
    public TextView tvGroupName;
    /**
     * Order matters because getTextView(i) indexes this list: 0 show list, 1 send number, 2 repeat
     * put, 3 ticket number, 4 mobile, 5 scan mode. Reordering these ids changes which label the
     * presenter writes to.
     */
    @BindViews({R.id.activity_put_post_tv_showList, R.id.activity_put_post_tv_send_no, R.id.activity_put_post_tv_repeatPut,
            R.id.activity_put_post_tv_ticket_no, R.id.activity_put_post_tv_mobile, R.id.activity_put_post_tv_scanMode})
    public List<TextView> tvShowInfos;


    private int pageIndex = 1;
    private PutPostPresenter putPostPresenter;
    private SoundHelper.Player soundHelper;
    /**
     * While true, onRecognized drops every result; in this activity it is set only through
     * setScanPaused.
     */
    private boolean paused = false;
    private SurfaceHolder surfaceHolder;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so every case below runs on the UI thread. The same instance goes
     * to ScanCameraManager in initData and to the presenter through getHandler.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still be delivered after finish(); ignoring them here keeps a dialog
            // from opening on a closing window.
            if (PutPostActivity.this == null || PutPostActivity.this.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // Cases 6 and 7 only stop or start the preview's callback handler when its running
                // state differs, so a repeated 6 or 7 has no further effect.
                case 6:
                    //去掉长时间后台轮询
                    if (preview != null && preview.getCallbackHandler() != null) {
                        if (preview.getCallbackHandler().isRunning()) {
                            preview.getCallbackHandler().stop();
                        }
                    }
                    break;
                case 7:
                    //重新开启后台轮询
                    if (preview != null && preview.getCallbackHandler() != null) {
                        if (!preview.getCallbackHandler().isRunning()) {
                            preview.getCallbackHandler().start();
                        }
                    }
                    break;
                // The dialog cannot be dismissed with back or an outside touch, and onCancel does
                // nothing, so confirm is the only way out: it closes the dialog and finishes the
                // activity.
                case 20171225:
                    final AlertDialog2 alertDialog2 = new AlertDialog2(PutPostActivity.this);
                    alertDialog2.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    alertDialog2.setAlertListener(new AlertDialog2.AlertListener() {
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
                default:
                    break;
            }
        }
    };

    /**
     * Reads the field at call time, so it returns null once onDestroy has run; the voice-input
     * permission callback uses it because inside that callback "this" is the callback.
     */
    public static PutPostPresenter getPresenter(PutPostActivity ac) {

        return ac.putPostPresenter;
    }

    /**
     * Each call also locks portrait orientation and makes the status bar transparent, so those
     * side effects happen whenever the layout id is requested.
     */
    @Override
    public int getLayoutId() {
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //透明状态栏
        setTransparentStatusBar();

        return R.layout.activity_put_post;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public TextView getRoleText() {

        return tvGroupName;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    @Override
    public void setScanPaused(Boolean bool) {

        this.paused = bool;
    }

    @Override
    public ImageView getImageView() {
        return ivGroupName;
    }

    @Override
    public TextView getTextView(int i) {

        return tvShowInfos.get(i);
    }

    @Override
    public SoundHelper.Player getSoundHelper() {
        return soundHelper;
    }

    @Override
    public NiceSpinner getFirstSpinner() {
        return nsSendMode;
    }

    @Override
    public NiceSpinner getSecondSpinner() {
        return svExpressList;
    }

    @Override
    public Handler getHandler() {
        return uiHandler;
    }

    @Override
    public void initData() {
        // The sound player is created before the presenter so getSoundHelper is non-null whenever
        // the presenter asks for it. Scanning starts with uiHandler so the camera side can post to
        // the same handler this activity handles.
        soundHelper = SoundHelper.create(this);
        //开启扫描
        ScanCameraManager.startScanWithHandler(getApplication(), this, "2", ScanPreviewMode.ScanPreviewMode2, uiHandler);

        svExpressList.setArrowColor(Color.WHITE);
        // The order of these four entries sets the values getMode returns, 1 through 4. Reordering
        // them changes what the presenter receives.
        String[] data = {"编号递增", "编号递减", "手机后四位", "单号后四位"};
        nsSendMode.attachDataSource(Arrays.asList(data));

        // Hidden at start; the presenter gets this container through getContainer.
        llPutInfo.setVisibility(View.GONE);

        //创建presenter
        putPostPresenter = new PutPostPresenter(this, this);
        putPostPresenter.loadSettings();

        putPostPresenter.bindListeners();

        putPostPresenter.fetchExpressCompanies();

    }

    @Override
    public void initView() {
        //限制运单号的长度
        InputFilter[] filters = {new InputFilter.LengthFilter(Constant.TICKET_NO_MAX_LEN)};
        etTicketNo.setFilters(filters);
        //判断是否是重复入库
        if (getIntent().hasExtra("repeatPut")) {
            ((TextView) findViewById(R.id.activity_put_post_tv_finish)).setText("返回出库");
        }
        //运行时权限处理
        CommonUtils.requestPermissions(PutPostActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
            // The preview is restarted only once the camera permission is granted; onResume also
            // restarts it on every resume.
            @Override
            public void onGranted() {
                //获得摄像头授权后开始预览
                preview.restartPreview();
            }

            @Override
            public void onDenied(List permissions, String sTips, boolean alwaysDenied) {
                PermissionCallbacks.handleDenied(this, permissions, sTips, alwaysDenied);
            }
        });
    }

    @Override
    public LinearLayout getContainer() {
        return llPutInfo;
    }

    /**
     * Synchronized on the activity, so results arriving close together are handled one at a time.
     * A null result, a missing presenter or a paused scan ends the call with nothing done.
     */
    @Override
    public synchronized void onRecognized(RecognResult result) {
        if (putPostPresenter == null || paused)
            return;
        if (result != null) {
            // The frame bitmap is recycled and cleared right away because only the recognized
            // strings are used below.
            if (result.bitmap != null && !result.bitmap.isRecycled()) {
                result.bitmap.recycle();
            }
            result.bitmap = null;

            // A valid phone number wins over a barcode. If the result holds both, only the phone
            // goes to handleScannedCode. If neither is valid, message 7 restarts the preview's
            // callback handler.
            if (PhoneUtils.isPhoneNumber(result.phone)) {
                putPostPresenter.handleScannedCode(result.phone, 0);
            } else if (PhoneUtils.isBarcode(result.barcode)) {
                putPostPresenter.handleScannedCode(result.barcode, 0);
                // After a barcode, voice input starts only when the presenter is not in
                // scan-mobile mode and the phone field does not already hold a valid phone number.
                // Otherwise nothing more happens.
                if (putPostPresenter.isScanMobile() || PhoneUtils.isPhoneNumber(etPhone.getText().toString())) {
                    //扫描到运单号
                } else {
                    putPostPresenter.startVoiceInput();
                }
            } else {
                //没有扫描到条形码
                uiHandler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * Converts the zero-based spinner index to a 1-based mode; for example, selecting the third
     * entry (index 2) returns 3.
     */
    @Override
    public int getMode() {
        return nsSendMode.getSelectIndex() + 1;
    }

    @Override
    public SwitchButton getSwitch() {
        return sbPhoneMode;
    }

    /**
     * Checked means mobile mode: 11 characters with the mobile digit set. Unchecked means
     * fixed-line mode: SOLID_NUM_MAX_LEN characters with the fixed-line digit set, and the
     * fixed-line button is shown.
     */
    @OnCheckedChanged(R.id.activity_put_post_sb_phoneMode)
    public void onCheckedChange(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.activity_put_post_sb_phoneMode:

                //如果已有填写的，先清除
                if (!StringUtils.isEmpty(etPhone.getText().toString()))
                    etPhone.setText("");
                // The field is cleared first because InputFilter and the key listener apply only
                // to new edits, so text typed under the old mode would otherwise stay.
                if (isChecked) {
                    //隐藏固定电话按钮
                    tvSolidNuimber.setVisibility(View.GONE);
                    //设置手机号输入框的长度
                    InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                    etPhone.setFilters(filters);
                    etPhone.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.input_mobile_digits)));
                    etPhone.setHint(getResources().getString(R.string.activity_put_post_input_mobile));
                } else {
                    //显示固定电话按钮
                    tvSolidNuimber.setVisibility(View.VISIBLE);
                    //设置手机号输入框的长度
                    etPhone.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.input_gh_phone_digits)));
                    InputFilter[] filters = {new InputFilter.LengthFilter(Constant.SOLID_NUM_MAX_LEN)};
                    etPhone.setFilters(filters);
                    etPhone.setHint(getResources().getString(R.string.activity_put_post_input_guhao));
                }
                break;
        }
    }

    @OnClick({R.id.activity_put_post_ll_back, R.id.activity_put_post_ll_light,
            R.id.activity_put_post_tv_role, R.id.activity_put_post_tv_revokePost, R.id.activity_put_post_tv_modifyPost,
            R.id.activity_put_post_tv_voiceInput, R.id.activity_put_post_tv_finish,
            R.id.activity_put_post_tv_solidNumber, R.id.activity_put_post_ll_sendNoExplains, R.id.activity_put_post_iv_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends 6 to stop the preview's callback handler before the scan-mode popup opens;
            // nothing in this method sends 7 afterwards.
            case R.id.activity_put_post_iv_setting:
                //去掉长时间后台轮询
                uiHandler.sendEmptyMessage(6);
                //显示扫描设置菜单
                putPostPresenter.showScanModePopup(view);
                break;
            case R.id.activity_put_post_ll_back:
                finish();
                break;
            case R.id.activity_put_post_ll_light:
                TextView tvLight = findViewById(R.id.activity_put_post_tv_lightStatus);
                final ImageView flashLightIV = findViewById(R.id.flash_img);
                // The label and icon follow the torch state read from the camera manager, so each
                // tap flips the torch and the UI together.
                if (ScanCameraManager.peekInstance().isTorchOn()) {
                    ScanCameraManager.peekInstance().setTorch(false);
                    tvLight.setText("开灯");
                    flashLightIV.setImageResource(R.drawable.icon_flash_light_on2);
                } else {
                    ScanCameraManager.peekInstance().setTorch(true);
                    tvLight.setText("关灯");
                    flashLightIV.setImageResource(R.drawable.icon_flash_light_off2);
                }
                break;
            case R.id.activity_put_post_tv_solidNumber:
                putPostPresenter.submitEntry();
                break;
            case R.id.activity_put_post_tv_role:
                putPostPresenter.openCustomerModify();
                break;
            case R.id.activity_put_post_tv_modifyPost:
                //修改运单信息
                putPostPresenter.showModifyDialog();
                break;
            case R.id.activity_put_post_tv_revokePost:
                //撤销运单
                putPostPresenter.submitStageEdit(1, null);
                break;
            case R.id.activity_put_post_ll_sendNoExplains:
                MessageDialog dialog = new MessageDialog(this);
                // HTML body shown in a left-aligned MessageDialog with a single confirm label.
                String msg = "<span><strong>货号</strong></span><br/>由<font color=\"#58bfe2\">编号</font>和<font color=\"#58bfe2\">货架号</font>组成，可在通知短信中发给收件人。例如A81027、15-1027、zt1027</span><br/><br/>" +
                        "<span><strong>货架号</strong></span><br/><span>选填，可填写<font color=\"#58bfe2\">货架编号，日期，快递公司简称</font>等。例如A8(货架)，15-(日期)，zt(中通简称)</span><br/><br/>" +
                        "<span><strong>编号</strong></span><br/><span>每件快递自行编号，例如1027</span>";
                dialog.setContent("", msg, null, "知道了", null, null, null);
                dialog.showDialog(Gravity.LEFT);
                break;
            case R.id.activity_put_post_tv_voiceInput:
                // An unchecked switch is fixed-line mode (see onCheckedChange), where voice input
                // is refused.
                if (!sbPhoneMode.isChecked()) {
                    showToast("固号模式只能手动输入");
                } else {
                    String ticketNo = etTicketNo.getText().toString();
                    // Both bounds are inclusive: a ticket number of exactly TICKET_NO_MIN_LEN or
                    // TICKET_NO_MAX_LEN characters passes, and an empty one is rejected. Only a
                    // passing number leads to the microphone permission request.
                    if (StringUtils.isEmpty(ticketNo) || (ticketNo.length() < Constant.TICKET_NO_MIN_LEN || ticketNo.length() > Constant.TICKET_NO_MAX_LEN)) {
                        showToast("请先录入长度在7~24之间的运单号");
                    } else {
                        //运行时权限处理
                        CommonUtils.requestPermissions(PutPostActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionCallback2() {
                            // Runs when the permission result arrives, so the presenter is fetched
                            // then and not captured when the request is made.
                            @Override
                            public void onGranted() {
                                //申请权限成功语音输入
                                getPresenter(PutPostActivity.this).startVoiceInput();
                            }

                            @Override
                            public void onDenied(List permissions, String sTips, boolean alwaysDenied) {
                                PermissionCallbacks.handleDenied(this, permissions, sTips, alwaysDenied);
                            }
                        });
                    }
                }
                break;
            case R.id.activity_put_post_tv_finish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {

        // The sound helper is released and cleared before super.onDestroy. putPostPresenter is
        // nulled afterwards, so late scan results and cancelRequest calls see null and do nothing.
        deleteScanTicketImages();

        if (soundHelper != null) {
            soundHelper.release();
            soundHelper = null;
        }

        super.onDestroy();
        putPostPresenter = null;
    }

    /**
     * Maps 0 storage number, 1 send number, 2 ticket number, 3 phone. Any other value, for example
     * 7, falls back to the storage number field.
     */
    @Override
    public CompleteEditText getEditText(int whichEditText) {
        switch (whichEditText) {
            case 0:
                return etStorageNo;
            case 1:
                return etSendNo;
            case 2:
                return etTicketNo;
            case 3:
                return etPhone;
            default:
                return etStorageNo;
        }
    }

    @Override
    public CircleView getCircleView() {
        return cvGroupName;
    }

    @Override
    public void cancelRequest() {
        // After onDestroy putPostPresenter is null and this call does nothing.
        if (putPostPresenter != null)
            putPostPresenter.cancelPendingRequests();
    }

    @Override
    public void onCameraReady() {
    }

    /**
     * Pausing the preview and releasing the wake lock pair with restartPreview and acquire2 in
     * onResume. Only the light label text is reset here.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 停止 Preview
        preview.pausePreview();

        // 释放摄像头唤醒锁
        WakeLockUtil.release();

        //重置灯的状态
        TextView tvLight = findViewById(R.id.activity_put_post_tv_lightStatus);
        tvLight.setText("开灯");
    }

    /**
     * Refreshes the customer role when the activity comes back from being stopped; this is skipped
     * if the presenter is null.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (putPostPresenter != null)
            putPostPresenter.showCustomerRole();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the shared camera manager back into the mode initData started it with, in case it
        // changed while this screen was in the background, then restarts the preview.
        if (ScanCameraManager.peekInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode2) {
            //更改模式
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode2);
        }
        preview.restartPreview();

        // 重新唤醒摄像头
        WakeLockUtil.acquire2(this);
    }


}
