/*
 * Phone-number scanning screen. The camera manager feeds results to onRecognized, which pauses or
 * resumes scanning through messageHandler. On a valid number it either returns the number to the
 * caller (when launched with from_call) or opens CallPhoneActivity with it. Scanning is gated by
 * membership data in vipInfo and by blockedNoNetwork: vipInfo is first painted from a cache in
 * initView and then refreshed by requestVipInfo, and blockedNoNetwork is set from network-state
 * changes. Lifecycle order matters: initView starts the scan and registers for events, onResume
 * restarts the preview and re-reads call_settings, onPause stops the preview, and onDestroy
 * releases the sound player and unregisters.
 */
package com.prinonia.xbd.view.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;
import com.prinonia.xbd.net.NetWorkState;
import com.prinonia.xbd.view.Dialog.TipDialog2;
import com.prinonia.xbd.view.Dialog.TipDialog5;
import com.prinonia.xbd.view.Fragment.Preview;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.camera.RecognResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.CallSettingsActivity;
import com.prinonia.xbd.view.ui.recharge.ui.ScanCallVipActivity;

import app.AppConstants;
import app.gson.CommonUtils;
import lib.xbd.core.permission.PermissionCallback;
import app.gson.PermissionCallbacks;
import app.lib.core.event.EventBusManager;
import app.dialog.AlertDialog2;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.scan.camera.WakeLockUtil;
import app.ui.main.common.utils.PhoneUtils;
import app.lib.core.module.scan.support.utils.SoundPoolHelper;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;
import app.util.DateFormatter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class ScanMobileActivity extends BaseActivity implements ScanResultListener {

    /**
     * Intent extra key for the recognized number, used both for CallPhoneActivity and in the
     * result returned to a from_call caller.
     */
    public static final String MOBILE_EXTRA_KEY = "mobile";
    /**
     * Returned as the mobile extra, in place of a scanned number, when a from_call launch switches
     * to CallPhoneActivity2.
     */
    public static final String DEFAULT_MOBILE = "00000000000";

    /**
     * Copy of the call_settings preference, reloaded in every onResume (0 when unset). It is
     * attached to the intents built in exitWithResult and onRecognized.
     */
    private int callSettings;
    @BindView(R.id.preview)
    public Preview preview;
    private SoundPoolHelper.Player soundPlayer;
    @BindView(R.id.rl_vip_info)
    public RelativeLayout rl_vip_info; // 会员信息
    @BindView(R.id.tv_vip_submit)
    public TextView tv_vip_submit; // 提交按钮
    @BindView(R.id.tv_vip_sub_title)
    public TextView tv_vip_sub_title; // 会员副标题
    /***** 会员信息 *****/
    private HttpScanVipResult vipInfo;
    /**
     * Checked in onRecognized right after the bitmap is freed. While it is true, every result is
     * dropped without pausing or resuming scanning.
     */
    private boolean blockedNoNetwork; // 无网络且非会员时禁止使用
    // 处理扫描结果和初始化失败的消息
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        // Codes 6 and 7 come from onRecognized. This handler is also passed to
        // ScanCameraManager.startScanWithHandler in initView. Messages that arrive once the screen
        // is finishing are ignored.
        @Override
        public void handleMessage(Message msg) {
            if (ScanMobileActivity.this == null || ScanMobileActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Sent for a valid number. Pausing stops further results while the screen hands
                // the number on, and the isScanning check keeps a repeated message from pausing
                // twice.
                case 6: // 识别成功
                    if (preview != null && preview.getCallbackHandler() != null) {
                        if (preview.getCallbackHandler().isScanning()) {
                            preview.getCallbackHandler().pauseScan();
                        }
                    }
                    return;

                // Sent for a result without a valid number. It resumes only when scanning is
                // paused, so repeated failures while scanning do nothing.
                case 7: // 识别失败
                    if (preview != null && preview.getCallbackHandler() != null) {
                        if (!preview.getCallbackHandler().isScanning()) {
                            preview.getCallbackHandler().resumeScan();
                        }
                    }
                    return;

                // The dialog can be neither cancelled nor dismissed by an outside touch.
                // Confirming is its only exit, and confirming also finishes the screen.
                case 20171225:
                    AlertDialog2 alertDialog = new AlertDialog2(ScanMobileActivity.this);
                    alertDialog.setContent("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    alertDialog.setAlertListener(new AlertDialog2.AlertListener() {
                        @Override
                        public void onConfirm() {
                            alertDialog.dismiss();
                            ScanMobileActivity.this.finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    return;

            }
        }

    };

    /**
     * Shared exit for the back and finish buttons and the back key. A from_call launch gets its
     * own launching intent back as an OK result with call_settings added; any other launch just
     * finishes without setting a result. The isFinishing check stops a second tap from acting
     * after finishing has begun.
     */
    private void exitWithResult() {
        if (isFinishing()) {
            return;
        }
        final boolean fromCall = getIntent().getBooleanExtra("from_call", false);
        if (fromCall) {
            final Intent intent = getIntent();
            intent.putExtra("call_settings", this.callSettings);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * True only for a non-member or an expired member (is_expired 1) who has free scans left
     * today. For example, my_vip null with today_free_times 3 gives true, and today_free_times 0
     * gives false. Null info gives false.
     */
    public static boolean canUseFreeTrial(HttpScanVipResult info) {
        return info != null && (info.getMy_vip() == null || info.getMy_vip().getIs_expired() == 1) && info.getToday_free_times() > 0;
    }

    /**
     * A member counts as active with a my_vip record that is either forever (is_forever 1) or not
     * expired (is_expired 0). So a forever record with is_expired 1 still counts. Null info or a
     * null my_vip gives false.
     */
    public static boolean isVipActive(HttpScanVipResult info) {
        return info != null && info.getMy_vip() != null
                && (info.getMy_vip().getIs_forever() == 1 || info.getMy_vip().getIs_expired() == 0);
    }

    /**
     * Informational only; its confirm listener does nothing.
     */
    private void showFreeTimesUsedDialog() {
        final TipDialog2 LimitDialog = new TipDialog2(this, "温馨提示", "免费次数已经用完", "确定");
        LimitDialog.showDialog(new TipDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
    }

    /**
     * Reads the vipInfo field, not a parameter, so the field must already be set; both callers of
     * updateVipState assign it first. With totals 20 and 5 the text is 每天免费体验20次，剩余5次.
     */
    private void showFreeTimesRemaining() {
        tv_vip_sub_title.setText(String.format("每天免费体验%d次，剩余%d次", vipInfo.getTotal_free_times(), vipInfo.getToday_free_times()));
    }

    /**
     * Active members get a selected banner and a renew label. Everyone else gets a deselected
     * banner with the free-trial counts. initFlag is true only for the cached paint in initView,
     * which keeps the used-up dialog from showing until fresh server data arrives.
     */
    private void updateVipState(HttpScanVipResult vipInfo, boolean initFlag) {
        if (vipInfo == null) {
            return;
        }
        if (isVipActive(vipInfo)) {
            tv_vip_submit.setText("续费");
            rl_vip_info.setSelected(true);
            if (vipInfo.getMy_vip().getIs_forever() == 1) {
                // 您已开通永久会员，可无限次使用此功能。
                tv_vip_sub_title.setText(String.format("您已开通永久会员，可无限次使用此功能。"));
                tv_vip_submit.setVisibility(View.GONE);
            } else if (vipInfo.getMy_vip().getIs_expired() == 0) {
                // **VIP限时包会员**至**时间**到期
                tv_vip_sub_title.setText(String.format("会员至%s到期",
                    DateFormatter.formatDate(vipInfo.getMy_vip().getEnd_time())));

                // All of these values are in seconds. finish_time is DateFormatter.getDayEndMillis
                // of the server's now_time, converted back to seconds, and duration is the gap up
                // to it. The reminder shows when the remaining membership fits inside that gap:
                // now_time 1000 and finish_time 5000 give duration 4000, so remaining_duration
                // 3600 shows it and 7200 does not.
                long now_time = vipInfo.getMy_vip().getNow_time(); // 秒数
                long finish_time = DateFormatter.getDayEndMillis(now_time * 1000) / 1000; // 秒数
                long duration = finish_time - now_time; // 秒数

                long remaining_duration = vipInfo.getMy_vip().getRemaining_duration(); // 秒数
                if (duration >= remaining_duration) {
                    final TipDialog5 VipExpireDialog = new TipDialog5(this,
                        null, null, null);
                    VipExpireDialog.showDialog(new TipDialog5.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                    });
                }
            }
        } else {
            // Reached for any non-active state, whether or not a free trial is still possible.
            rl_vip_info.setSelected(false);
            showFreeTimesRemaining();

            // 初始化的时候不弹
            if (vipInfo.getToday_free_times() == 0 && !initFlag) {
                showFreeTimesUsedDialog();
            }
        }
    }

    /**
     * Besides returning the layout, this locks the screen to portrait and makes the status bar
     * transparent, so it is not a pure getter.
     */
    @Override
    public int getLayoutId() {
        // 设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTransparentStatusBar();
        return R.layout.activity_scan_mobile;
    }

    /**
     * POSTs type=1 to vip/info. Any earlier request under the same tag is cancelled first, so an
     * older response cannot overwrite a newer one. The loading indicator is hidden in every
     * callback. On success the banner is repainted with initFlag false, and the data is cached
     * through CallPhoneActivity2 for the next initView.
     */
    public void requestVipInfo() {
        final String tag = "vip/info";
        HttpRequest.cancelByTag(tag);

        showLoading("加载中...", false, true);
        HttpSubscriber<HttpScanVipResult> httpSubscriber = new HttpSubscriber<HttpScanVipResult>(ScanMobileActivity.this) {
            @Override
            public void onSuccessView() {
                if (ScanMobileActivity.this == null || ScanMobileActivity.this.isFinishing()) {
                    return;
                }
                ScanMobileActivity.this.hideLoading();
            }

            @Override
            public void showError(int code, String errorMsg) {
                if (ScanMobileActivity.this == null || ScanMobileActivity.this.isFinishing()) {
                    return;
                }
                ScanMobileActivity.this.showToast(errorMsg);
                ScanMobileActivity.this.hideLoading();
            }

            @Override
            public void showResult(HttpResult<HttpScanVipResult> result) {
                // A null or unsuccessful result leaves vipInfo unchanged. It shows the server
                // message, or a fixed fallback when that message is empty.
                if (result != null && result.isSuccessfully()) {
                    vipInfo = result.getData();
                    updateVipState(vipInfo, false);
                    CallPhoneActivity2.cacheVipInfo(ScanMobileActivity.this, vipInfo);
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取会员信息失败";
                    ScanMobileActivity.this.showToast(message);
                }
                ScanMobileActivity.this.hideLoading();
            }

            @Override
            public HttpScanVipResult parseData(String msgString) {
                // Parsed with the lenient Gson from CommonUtils; an empty body yields null.
                if (!StringUtils.isEmpty(msgString)) {
                    Type type = new TypeToken<HttpScanVipResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(msgString, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        httpSubscriber.setParams(params);
        new HttpRequest.Builder()
            .setBaseUrl("https://api.example/api/mobile/")
            .setTag(tag)
            .addParams(params)
            .setPost()
            .setPath("vip/info")
            .setLifecycle(this)
            .build()
            .execute(httpSubscriber);
    }

    /**
     * With no network, recognition is blocked unless a membership is active; a free trial alone
     * does not keep it working. Any other state clears the block. The check uses vipInfo as it
     * stands, so before any data has loaded, losing the network blocks scanning.
     */
    public void onNetworkStateChanged(NetWorkState netWorkState) {
        // 无网络时不能继续使用
        if (netWorkState == NetWorkState.NONE) {
            // 无网络
            if (!isVipActive(vipInfo)) {
                blockedNoNetwork = true;
                ToastUtils.makeText(ScanMobileActivity.this, "无网络下无法使用", Toast.LENGTH_LONG).show();
            } else {
                // 有会员可以继续使用
                blockedNoNetwork = false;
            }
        } else {
            blockedNoNetwork = false;
        }
    }

    /**
     * Sets up in this order: the sound player, the scanner with messageHandler, and the event-bus
     * registration, which onDestroy undoes. Then the banner is painted from the cache with
     * initFlag true, before the fresh request. The camera permission is requested last, and a
     * grant restarts the preview.
     */
    @Override
    public void initView() {
        soundPlayer = SoundPoolHelper.create(this);
        ScanCameraManager.startScanWithHandler(this.getApplication(), this, "0", ScanPreviewMode.ScanPreviewMode0,
            messageHandler);
        EventBusManager.getInstance().register(this);

        // Default text shown until updateVipState replaces it.
        tv_vip_sub_title.setText("每天免费体验20次");
        // Load from cache
        vipInfo = CallPhoneActivity2.loadCachedVipInfo(this);
        if (vipInfo != null) {
            updateVipState(vipInfo, true);
        }
        // Request fresh data
        requestVipInfo();
        CommonUtils.requestPermissions(ScanMobileActivity.this, new String[] {
            Manifest.permission.CAMERA
        }, new PermissionCallback() {
            @Override
            public void onGranted() {
                preview.restartPreview();
            }

            @Override
            public void onDenied(List list, String message, boolean neverAsk) {
                PermissionCallbacks.onDenied(this, list, message, neverAsk);
            }
        });
    }

    @Override
    public void onCameraReady() {
    }

    /**
     * Synchronized so that results are handled one at a time. On every non-null call the result
     * bitmap is recycled first, before any gate, since only the phone text is used. Results are
     * then dropped when the offline block is on, or when neither an active membership nor a free
     * trial applies; a null vipInfo counts as neither.
     */
    @Override
    public synchronized void onRecognized(RecognResult result) {
        if (result == null || isFinishing()) {
            return;
        }
        if (result.bitmap != null && !result.bitmap.isRecycled()) {
            result.bitmap.recycle();
            result.bitmap = null;
        }

        if (blockedNoNetwork) return;
        final boolean isVipActive = isVipActive(vipInfo);
        final boolean canUseFreeTrial = canUseFreeTrial(vipInfo);
        if (!isVipActive && !canUseFreeTrial) {
            return;
        }

        // 识别的结果中是否有有效的手机号
        boolean hasValidMobile = PhoneUtils.isValidPhone(result.phone);
        // A valid number pauses scanning with code 6 and plays sound 0. An invalid one sends code
        // 7 to resume.
        if (hasValidMobile) {
            messageHandler.sendEmptyMessage(6);
            if (soundPlayer != null) {
                soundPlayer.play(0);
            }
            Intent intent = null;
            // Bails out if finishing began since the check at the top.
            if (isFinishing()) {
                return;
            }
            // A from_call launch reuses its own launching intent as the result. Otherwise
            // CallPhoneActivity is started, with isOpen true only when the first stored
            // UserInfoLitepal row has voice_switch 1; with no row, isOpen is false.
            final boolean fromCall = getIntent().getBooleanExtra("from_call", false);
            if (fromCall) { // 来自某个电话拨打的！
                intent = getIntent();
            } else {
                intent = new Intent(ScanMobileActivity.this, CallPhoneActivity.class);
                UserInfoLitepal litepal = LitePal.findFirst(UserInfoLitepal.class);
                if (litepal != null) {
                    int voice_switch = litepal.getVoice_switch(); // 是否启用语音播号 1是 0否 回显
                    if (voice_switch == 1) {
                        // 播放语音
                        intent.putExtra("isOpen", true);
                    } else {
                        intent.putExtra("isOpen", false);
                    }
                } else {
                    intent.putExtra("isOpen", false);
                }
            }
            String mobile = result.phone;
            intent.putExtra(MOBILE_EXTRA_KEY, mobile);
            intent.putExtra("call_settings", this.callSettings);

            // The screen finishes on either path, so each launch delivers at most one number.
            if (fromCall) {
                setResult(RESULT_OK, intent);
            } else {
                startActivity(intent);
            }

            finish();
        } else {
            messageHandler.sendEmptyMessage(7);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 32 belongs to the recharge screen opened from tv_vip_submit, and an OK
        // result refetches membership data. Other codes and results are ignored.
        if (resultCode == RESULT_OK) {
            // From recharge screen - refresh VIP info
            if (requestCode == 32) {
                requestVipInfo();
            }
        }
    }

    @OnClick({
        R.id.include_scan_mobile_ll_back,
        R.id.include_scan_mobile_ll_light,
        R.id.include_scan_ll_finish,
        R.id.ll_version_switch,
        R.id.ll_call_setting,
        R.id.tv_vip_submit
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // The finish and back buttons share exitWithResult with the back key.
            case R.id.include_scan_ll_finish:
            case R.id.include_scan_mobile_ll_back:
                exitWithResult();
                break;
            // Toggles the torch from the camera manager's current state. The label and icon then
            // name the action the next tap will take, so 开灯 shows while the torch is off.
            case R.id.include_scan_mobile_ll_light:// 开灯、关灯
                TextView lightStatus = findViewById(R.id.include_scan_mobile_tv_lightStatus);
                ImageView flash_imag = findViewById(R.id.flash_img);
                if (ScanCameraManager.peekInstance().isTorchOn()) { // 开灯时，点击后，关灯
                    ScanCameraManager.peekInstance().setTorch(false);
                    lightStatus.setText("开灯");
                    flash_imag.setImageResource(R.drawable.icon_flash_light_on2);
                } else {
                    ScanCameraManager.peekInstance().setTorch(true);
                    lightStatus.setText("关灯");
                    flash_imag.setImageResource(R.drawable.icon_flash_light_off2);
                }
                break;
            case R.id.ll_call_setting:
                startActivity(new Intent(this, CallSettingsActivity.class));
                break;
            case R.id.ll_version_switch:
                // Switches to CallPhoneActivity2. A from_call caller first gets DEFAULT_MOBILE as
                // its OK result. KEY_USE_SCAN_MOBILE is then stored as false with a synchronous
                // commit before the screen finishes.
                final boolean fromCall = getIntent().getBooleanExtra("from_call", false);
                if (fromCall) { // 来自某个电话拨打的！
                    final Intent intent = getIntent();
                    intent.putExtra("mobile", DEFAULT_MOBILE);
                    setResult(RESULT_OK, intent);
                }
                // 进入CallPhoneActivity2，并且不再弹出此界面
                startActivity(new Intent(this, CallPhoneActivity2.class));
                getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean(AppConstants.KEY_USE_SCAN_MOBILE, false).commit();
                finish();
                break;
            case R.id.tv_vip_submit:
                // vipInfo is passed only when it has loaded. Request code 32 is what
                // onActivityResult matches to trigger a refresh.
                final Intent intent = new Intent(this, ScanCallVipActivity.class);
                if (this.vipInfo != null) {
                    intent.putExtra("INTENT_KEY_DATA_LIST", this.vipInfo);
                }
                startActivityForResult(intent, 32);
                break;
        }
    }

    /**
     * Releasing the back key goes through exitWithResult, so a from_call caller still receives
     * call_settings; the event is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            exitWithResult();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Releases what initView set up: pending requests, the sound player, and the event-bus
     * registration. The player is nulled so that onRecognized skips playback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequest();

        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Pairs with onResume: the preview and wake lock stop here and restart there. The light label
     * is reset to 开灯 on every pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        preview.pausePreview();
        WakeLockUtil.release();
        TextView lightStatus = findViewById(R.id.include_scan_mobile_tv_lightStatus);
        lightStatus.setText("开灯");
    }

    /**
     * The wake lock and call_settings are renewed on every resume, so a preference saved while
     * paused reaches the next result or intent.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Forced back to ScanPreviewMode0, the mode passed to startScanWithHandler, in case it changed while
        // paused.
        if (ScanCameraManager.peekInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode0) {
            ScanCameraManager.peekInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode0);
        }
        preview.restartPreview();
        WakeLockUtil.acquire2(this);

        SharedPreferences pref = this.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        callSettings = pref.getInt("call_settings", 0);
    }

}
