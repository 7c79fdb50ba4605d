/*
 * Hosts a camera scan-to-call screen: OCR on live preview frames reads a mobile number and
 * optional extension into two edit fields, which can then be dialled directly. Membership data
 * from the vip/info endpoint, or a same-day serialized cache of it, decides whether frames are
 * sent to OcrManager at all: active members scan freely, and others spend server-counted daily
 * free uses. A successful scan sets pendingFreeTimeConsume, and startCall later turns that flag
 * into one consumeFreeTime request whose reply lowers freeTimesLeft and writes it back into
 * vipInfo. callSettingsMode, reread on every resume, chooses between dialling immediately after a
 * scan or voice input and reading the number aloud through TextToSpeech.
 */
package com.prinonia.xbd.view.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.App;
import com.prinonia.xbd.R;
import com.prinonia.xbd.net.NetWorkState;
import com.prinonia.xbd.view.Dialog.TipDialog2;
import com.prinonia.xbd.view.Dialog.TipDialog4;
import com.prinonia.xbd.view.Dialog.TipDialog5;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.CallSettingsActivity;
import com.prinonia.xbd.view.ui.recharge.ui.ScanCallVipActivity;
import com.xbdlib.ocr.callback.CameraTextureCallback;
import com.xbdlib.ocr.callback.IRecognizeResultListener;
import com.xbdlib.ocr.entity.DataFormat;
import com.xbdlib.ocr.entity.OcrRecData;
import com.xbdlib.ocr.paddle.OcrManager;
import com.xbdlib.ocr.utils.PowerUtil;
import com.xbdlib.ocr.view.OcrPreview;

import app.AppConstants;
import app.gson.CommonUtils;
import app.gson.PermissionCallbacks;
import app.gson.PermissionCallback2;
import app.shared.core.event.AppEventBus;
import app.util.KeyboardVisibilityDetector;
import app.util.ScreenUtils;
import app.util.AppInstallChecker;
import app.util.DateFormatter;
import app.net.callback.HttpSubscriber;
import app.http.HttpRequest;
import app.shared.core.module.widget.dialog.speech.SpeechDialog;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.litepal.LitePal;

/**
 * Implements the camera frame callback (onTextureChanged) and the recognition result listener
 * (onSuccess, onError), so the preview feeds frames in and OCR results come back to this activity.
 */
public class CallPhoneActivity2 extends BaseActivity implements CameraTextureCallback, IRecognizeResultListener  {
    /**
     * Request code for ScanCallVipActivity; onActivityResult reloads membership only when this
     * code returns with RESULT_OK.
     */
    public static final int REQUEST_VIP_SCAN = 0x20;
    @BindView(R.id.et_rec_extension)
    public EditText et_rec_extension;

    @BindView(R.id.et_rec_mobile)
    public EditText et_rec_mobile;

    @BindView(R.id.tv_rev_status)
    public TextView tv_rev_status;

    @BindView(R.id.tv_vip_sub_title)
    public TextView tv_vip_sub_title;

    @BindView(R.id.tv_vip_submit)
    public TextView tv_vip_submit;

    private Unbinder unbinder3;

    @BindView(R.id.activity_scan_phone_preview)
    public OcrPreview svPreview;

    @BindView(R.id.flash_img)
    public ImageView flash_img;

    @BindView(R.id.ll_scan_bottom)
    public LinearLayout ll_scan_bottom;

    @BindView(R.id.rl_content)
    public RelativeLayout rl_content;
    @BindView(R.id.rl_vip_info)
    public RelativeLayout rl_vip_info;

    @BindView(R.id.sb_version_switch)
    public Switch sb_version_switch;

    @BindView(R.id.fl_overlay)
    public FrameLayout fl_overlay;

    @BindView(R.id.iv_scan_tips)
    public ImageView iv_scan_tips;

    private TranslateAnimation scanLineAnimation;
    private KeyboardVisibilityDetector keyboardHelper;

    private SharedPreferences preferences;

    /**
     * Dial behaviour read from the "call_settings" preference in onResume: 2 dials right after a
     * scan, 4 dials right after valid voice input, and other values leave dialling to the submit
     * button.
     */
    private int callSettingsMode;

    /**
     * Current membership state shared by view updates, frame gating and free-use accounting; set
     * from the cache in initView, then replaced by the server reply in loadVipInfo.
     */
    private HttpScanVipResult vipInfo;

    /**
     * Volatile because consumeFreeTime decrements it on an OkHttp callback thread while the UI
     * thread reads it.
     */
    private volatile int freeTimesLeft;              // 本地免费次数计数器，供UI实时更新
    /**
     * Cleared by the delete button and by voice input, so only a number that came from a scan
     * spends a free use.
     */
    private boolean pendingFreeTimeConsume;          // 成功识别后设为true，startCall时消费一次免费次数

    private SpeechDialog speechDialog;
    private TextToSpeech textToSpeech;

    /**
     * When true, onTextureChanged rejects every frame; set only by onNetworkChanged for
     * non-members with no network.
     */
    private boolean networkUnavailable;

    private TextWatcher phoneTextWatcher;

    /**
     * Last recognized "phone转extension" key; onSuccess ignores a result equal to it so a number
     * held in front of the camera is handled once.
     */
    private volatile String lastResult = null;

    /**
     * Eleven digits starting 1 and then 3–9, optionally followed by one of 转, 专, 杠 or - and 3 to 6
     * digits; for example "13812345678-8012" matches, and so does "13812345678" alone.
     */
    public String mobilePattern = String.format("%s%s", "^[1][3-9][0-9]{9}", "([转专杠-][\\d]{3,6})?$");

    @Override
    public int getLayoutId() {
        // 锁定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTransparentStatusBar();
        return R.layout.activity_call_phone_new;
    }

    /**
     * Fetches membership from the server and on success updates vipInfo, the header view and the
     * cache, in that order.
     */
    public void loadVipInfo() {
        // Cancels any earlier vip/info request still running so two replies cannot race to
        // overwrite vipInfo.
        HttpRequest.cancelByTag("vip/info");

        showLoading("加载中...",false,true);

        HttpSubscriber<HttpScanVipResult> callback = new HttpSubscriber<HttpScanVipResult>(this) {
            @Override
            public void showResult(HttpResult<HttpScanVipResult> result) {
                if (result != null && result.isSuccessfully()) {
                    // vipInfo must be set before showVipInfo because refreshFreeTimesText writes
                    // the count into the vipInfo field rather than into the passed result; silent
                    // is false here, so an exhausted count opens the dialog.
                    setVipInfo(CallPhoneActivity2.this, result.getData());
                    showVipInfo(CallPhoneActivity2.this, getVipInfo(CallPhoneActivity2.this), false);
                    cacheVipInfo(CallPhoneActivity2.this, getVipInfo(CallPhoneActivity2.this));
                } else {
                    // Falls back to a generic failure message when there is no result or its
                    // message is empty.
                    String errorMsg = (result == null || StringUtils.isEmpty(result.getMessage())) ? "获取会员信息失败" : result.getMessage();
                    CallPhoneActivity2.this.showToast(errorMsg);
                }
                CallPhoneActivity2.this.hideLoading();
            }

            @Override
            public void showError(int code, String msg) {
                if (!CallPhoneActivity2.this.isFinishing()) {
                    CallPhoneActivity2.this.showToast(msg);
                    CallPhoneActivity2.this.hideLoading();
                }
            }

            @Override
            public void onSuccessView() {
                if (!CallPhoneActivity2.this.isFinishing()) {
                    CallPhoneActivity2.this.hideLoading();
                }
            }

            @Override
            public HttpScanVipResult parseData(String json) {
                // An empty body yields null, which showResult then treats as a failure.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpScanVipResult>() {}.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                }
                return null;
            }
        };

        // The same map is handed to both the subscriber and the request builder, so each sees the
        // same parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        callback.setParams(params);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("vip/info")
                .addParams(params)
                .setPost()
                .setPath("vip/info")
                .setLifecycle(this)
                .build()
                .execute(callback);
    }

    @Override
    public void initData() {
        super.initData();

        initTextToSpeech();

        loadVipInfo();

        // Paired with unregister in onDestroy.
        AppEventBus.getInstance().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Later reused by the version switch to read "call_settings".
        preferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);

        keyboardHelper = new KeyboardVisibilityDetector(rl_content);
        keyboardHelper.addListener(keyboardListener);
        // On first grant the preview starts with true; on later resumes onResume starts it with
        // false if the permission is already held.
        CommonUtils.requestPermissions(this, new String[]{"android.permission.CAMERA"}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                svPreview.startPreview(true);
            }

            @Override
            public void onDenied(List permissions, String message, boolean forever) {
                PermissionCallbacks.onDenied(this, permissions, message, forever);
            }
        });

        tv_vip_sub_title.setText("每天免费体验20次");

        // The cached copy always has zero free uses, so until loadVipInfo answers, a non-member
        // cannot scan; passing true suppresses the exhausted dialog during this restore.
        HttpScanVipResult cachedVip = loadCachedVipInfo(this);
        vipInfo = cachedVip;
        if (cachedVip != null) {
            updateVipView(cachedVip, true);
        }

        phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves overflow from pasted or typed text into the extension field. Example:
                // "138123456781234" (15 chars) leaves "13812345678" in the mobile field and "1234"
                // in the extension; with exactly 12 chars the extra char is dropped. The inner
                // setText re-enters this callback with length 11, which stops the recursion.
                int length = s.length();
                int maxMobileSize = 11;
                if (length > maxMobileSize) {
                    et_rec_mobile.setText(s.subSequence(0, maxMobileSize));
                    if (length - maxMobileSize > 1) {
                        et_rec_extension.setText(s.subSequence(maxMobileSize, length));
                    }
                    et_rec_mobile.setSelection(maxMobileSize);
                }
            }
        };
        et_rec_mobile.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the membership page with RESULT_OK reloads membership, since a purchase
        // changes what the server reports.
        if (resultCode == RESULT_OK && requestCode == REQUEST_VIP_SCAN) {
            loadVipInfo();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_desc, R.id.btn_scan_submit, R.id.iv_rec_delete, R.id.ll_splash, R.id.iv_rec_voice, R.id.ll_version_switch, R.id.ll_setting, R.id.tv_vip_submit})
    public void onClick(View view) {
        // Ignores taps that arrive while the activity is closing.
        if (isFinishing()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_scan_submit:
                checkAndCall();
                break;
            case R.id.iv_rec_delete:
                // Also clears lastResult so the same number can be scanned again, and drops any
                // pending free-use charge.
                et_rec_mobile.setText(null);
                et_rec_extension.setText(null);
                lastResult = null;
                pendingFreeTimeConsume = false;
                break;
            case R.id.iv_rec_voice:
                CommonUtils.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        startVoiceInput();
                    }

                    @Override
                    public void onDenied(List permissions, String message, boolean forever) {
                        PermissionCallbacks.onDenied(this, permissions, message, forever);
                    }
                });
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_splash:
                if (svPreview.isOpenFlash()) {
                    svPreview.setFlashMode(false);
                    flash_img.setImageResource(R.drawable.icon_flash_light_on2);
                } else {
                    svPreview.setFlashMode(true);
                    flash_img.setImageResource(R.drawable.icon_flash_light_off2);
                }
                break;
            case R.id.ll_setting:
                startActivity(new Intent(this, CallSettingsActivity.class));
                break;
            case R.id.ll_version_switch:
                // The switch flag is written with commit, which is synchronous, so it is stored
                // before the other screen opens and this one finishes.
                SharedPreferences preferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
                preferences.edit().putBoolean(AppConstants.KEY_CALL_VERSION_SWITCH, true).commit();

                Intent intent = new Intent(this, CallPhoneActivity.class);
                // For modes 0, 3 and 4 the target screen gets isOpen from the stored user's
                // voice_switch, and false when no user row exists; other modes pass no extra.
                int callSettings = this.preferences.getInt("call_settings", 0);
                if (callSettings == 0 || callSettings == 3 || callSettings == 4) {
                    UserInfoLitepal infoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                    if (infoLitepal != null && infoLitepal.getVoice_switch() == 1) {
                        intent.putExtra("isOpen", true);
                    } else {
                        intent.putExtra("isOpen", false);
                    }
                }
                startActivity(intent);
                finish();
                break;
            case R.id.tv_desc:
                new TipDialog4(this,
                        "温馨提示",
                        "1.支持普通号码、虚拟号码和分机号扫描\n2.扫描结果可快速拨打电话且由自己手机卡号拨打。",
                        "", "我知道了").showDialog(new TipDialog4.CancelConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {

                    }
                });
                break;
            case R.id.tv_vip_submit:
                // Passes the current membership to the purchase page when one is loaded; the
                // result is handled in onActivityResult.
                Intent intent2 = new Intent(this, ScanCallVipActivity.class);
                if (vipInfo != null) {
                    intent2.putExtra("INTENT_KEY_DATA_LIST", vipInfo);
                }
                startActivityForResult(intent2, REQUEST_VIP_SCAN);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the speech dialog and the TTS engine; the event bus registration made in
        // initData is undone here too.
        if (speechDialog != null) {
            speechDialog.release();
            speechDialog = null;
        }
        releaseTextToSpeech();

        AppEventBus.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the camera and the power hold taken in onResume.
        svPreview.stopPreview();
        PowerUtil.releasePower();

        // scanLineAnimation is created anew in each onResume, so this cancel depends on onResume
        // having run first.
        scanLineAnimation.cancel();
        scanLineAnimation = null;

        iv_scan_tips.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reread on each resume so that a change made in CallSettingsActivity applies on return.
        callSettingsMode = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE).getInt("call_settings", 0);

        // Starts the preview here only if the camera permission was already granted; the first
        // grant starts it from initView.
        if (AppInstallChecker.hasPermissions(this, new String[]{"android.permission.CAMERA"})) {
            svPreview.startPreview(false);
        }

        PowerUtil.initPowerManager(this);

        // Sizes and places the overlay to match the preview's detection rectangle, e.g. a rect of
        // (40, 300, 680, 500) gives leftMargin 40, width 640, topMargin 300 and height 200.
        Rect frameRect = svPreview.getDetectAreaRect();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_overlay.getLayoutParams();
        layoutParams.leftMargin = frameRect.left;
        layoutParams.width = frameRect.right - frameRect.left;


        layoutParams.topMargin = frameRect.top;
        layoutParams.height = frameRect.bottom - frameRect.top;
        fl_overlay.setLayoutParams(layoutParams);

        // Moves the scan line from the top of the overlay down by the rect height (200 px in the
        // example above) once a second, restarting from the top each time.
        scanLineAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, frameRect.bottom - frameRect.top
        );

        scanLineAnimation.setDuration(1000);
        scanLineAnimation.setRepeatCount(Animation.INFINITE);
        scanLineAnimation.setRepeatMode(Animation.RESTART);
        scanLineAnimation.setFillAfter(false);
        scanLineAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // 显示扫描线并启动动画
        iv_scan_tips.setVisibility(ImageView.VISIBLE);
        iv_scan_tips.startAnimation(scanLineAnimation);


    }


    @Override
    public void onSuccess(OcrRecData data) {
        if (data != null) {
            // The key joins phone and extension with 转 and is only used for the duplicate check
            // below.
            String result = String.format("%s转%S", data.phone, data.extension);
            if (!TextUtils.isEmpty(lastResult) && lastResult.equals(result)) {
                return;
            }
            // Marks this number as scan-sourced, so startCall spends a free use when it is
            // dialled.
            pendingFreeTimeConsume = true;
            tv_rev_status.setVisibility(View.VISIBLE);
            et_rec_mobile.setText(data.phone);
            et_rec_extension.setText(data.extension);

            svPreview.vibrate();

            // In mode 2 the preview is paused before dialling so further frames are not recognized
            // during the call; other modes only read the number aloud.
            if (callSettingsMode == 2) {
                // 立即拨号
                svPreview.pausePreview();
                checkAndCall();
            } else {
                // 语音播报号码
                speakPhoneNumber(data.phone, data.extension);
            }
            // Drops the frame bytes carried on the result once the fields are filled.
            if (data.sourceBytes != null) {
                data.sourceBytes = null;
            }
            lastResult = result;
        }
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public boolean onTextureChanged(byte[] imageBytes, int previewWidth, int previewHeight) {
        // Returns true and posts the frame to OCR only for members or non-members with free uses
        // left; it returns false when the network flag is set or neither case holds. A non-null
        // frame is needed for the post, but true is still returned for a null one.
        if (networkUnavailable) {
            return false;
        }

        boolean isVip = isVipActive(vipInfo);
        boolean hasFreeTimes = hasFreeTimesLeft(vipInfo);

        // Once a consumed use brings today_free_times to 0, hasFreeTimesLeft turns false and
        // scanning stops here.
        if (isVip || hasFreeTimes) {
            if (imageBytes != null) {
                OcrManager.getInstance().postOcrRecognize(imageBytes, DataFormat.RGBA, previewWidth, previewHeight, svPreview.getDetectArea(), OcrManager.PredictorType.MOBILE_WITH_EXTENSION);
            }
            return true;
        }
        return false;
    }

    public void onNetworkChanged(NetWorkState netWorkState) {
        // Without network, active members keep scanning, while everyone else is blocked and told
        // so; any other state clears the block.
        if (netWorkState == NetWorkState.NONE) {
            if (isVipActive(vipInfo)) {
                networkUnavailable = false;
            } else {
                networkUnavailable = true;
                ToastUtils.makeText(this, "无网络下无法使用", Toast.LENGTH_LONG).show();
            }
        } else {
            networkUnavailable = false;
        }
    }

    /**
     * 软键盘弹出/收起时调整底部栏的位置
     */
    public KeyboardVisibilityDetector.KeyboardListener keyboardListener = new KeyboardVisibilityDetector.KeyboardListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_scan_bottom.getLayoutParams();
            // Lifts the bottom bar by the keyboard height minus the status and navigation bar
            // heights, e.g. 900 − 60 − 120 = 720 px.
            params.bottomMargin = keyboardHeight - ScreenUtils.getStatusBarHeight(CallPhoneActivity2.this) - ScreenUtils.getNavigationBarHeight(CallPhoneActivity2.this);
            ll_scan_bottom.setLayoutParams(params);
        }

        @Override
        public void onKeyboardHidden() {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_scan_bottom.getLayoutParams();
            params.bottomMargin = 0;
            ll_scan_bottom.setLayoutParams(params);
        }
    };

    public void startVoiceInput() {
        if (speechDialog == null) {
            speechDialog = SpeechDialog.create(this);
            speechDialog.setTheme(R.style.Loading_Dialog);
            speechDialog.setCancelable(true);
        }
        speechDialog.show(new SpeechDialog.RecognizeCallback() {
            @Override
            public void onRecognized(String phoneNumber) {
                // Only text that PhoneUtils.matches accepts against mobilePattern closes the
                // dialog; anything else shows a prompt to say a phone number and leaves the dialog
                // open.
                if (PhoneUtils.matches(phoneNumber, mobilePattern)) {
                    getSpeechDialog(CallPhoneActivity2.this).dismiss();

                    // Voice input never spends a free use, so a pending scan charge is cancelled.
                    pendingFreeTimeConsume = false;
                    // Index 11 is the separator, so the extension starts at 12: "13812345678转8012"
                    // gives "13812345678" and "8012".
                    if (phoneNumber.length() > 11) {
                        et_rec_mobile.setText(phoneNumber.substring(0, 11));
                        et_rec_extension.setText(phoneNumber.substring(12));
                    } else {
                        et_rec_mobile.setText(phoneNumber);
                        et_rec_extension.setText(null);
                    }

                    // Mode 4 dials straight after a valid voice input.
                    if(getCallSettingsMode(CallPhoneActivity2.this) == 4) {
                        checkAndCall();
                    }
                } else {
                    CallPhoneActivity2.this.showToast("请说手机号");
                }
            }

            @Override
            public void onCancel() {

            }
        }, 80);
    }

    /**
     * 检查输入 → 请求权限 → 执行拨号
     */
    private void checkAndCall() {
        // Only the mobile field is required; the extension may be empty.
        String number = et_rec_mobile.getText().toString();
        if (StringUtils.isEmpty(number)) {
            ToastUtils.makeCustomText(CallPhoneActivity2.this, "请扫描或输入手机号", Toast.LENGTH_SHORT, null, false).show();
            return;
        }
        CommonUtils.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                // Both fields are read again at grant time, so edits made while the permission
                // prompt was shown are used.
                callNumber(CallPhoneActivity2.this,
                        et_rec_mobile.getText().toString(),
                        et_rec_extension.getText().toString());
            }

            @Override
            public void onDenied(List permissions, String message, boolean forever) {
                PermissionCallbacks.onDenied(this, permissions, message, forever);
            }
        });
    }

    /**
     * 组装号码（分机号用逗号分隔）并发起拨号
     */
    private void startCall(String phone, String phoneLocation) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        // 扫描识别后拨号时消费一次免费次数
        if (hasFreeTimesLeft(vipInfo) && pendingFreeTimeConsume) {
            pendingFreeTimeConsume = false;
            consumeFreeTime();
        }

        String mobile = phone;
        // A comma in a tel: number is a dial pause, so the extension is sent after the call
        // connects, e.g. "tel:13812345678,8012"; spaces are stripped before parsing.
        if (!TextUtils.isEmpty(phoneLocation)) {
            mobile = mobile + "," + phoneLocation;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mobile.replace(" ", "")));
        startActivity(intent);
    }



    private void initTextToSpeech() {
        // The engine initializes asynchronously; onTtsInit sets the language once it reports its
        // status.
        textToSpeech = new TextToSpeech(this, status -> {
            onTtsInit(status);
        });
        textToSpeech.setPitch(1.0f);
        // Rate 2.5 reads numbers at two and a half times normal speed.
        textToSpeech.setSpeechRate(2.5f);
    }

    public void releaseTextToSpeech() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    public void stopTextToSpeech() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    /**
     * A status other than SUCCESS is ignored without a message; only a missing or unsupported
     * Chinese voice shows a toast.
     */
    private void onTtsInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            //设置播报语言
            int result = textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
            //判断是否支持这种语言
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                //不支持
                showToast("语言数据丢失或不支持中文语音引擎");
            }
        }
    }
    /**
     * 语音播报识别到的手机号和分机号（分机号逐位播报）
     */
    private void speakPhoneNumber(String phone, String phoneLocation) {
        // Stops any reading still in progress before the new number is read.
        stopTextToSpeech();

        StringBuilder sb = new StringBuilder(phone);

        if (!TextUtils.isEmpty(phoneLocation)) {
            char[] mArrSplitLocation = phoneLocation.toCharArray();
            int loc_len = mArrSplitLocation.length;
            // Puts spaces between extension digits so each is read singly: "8012" (4 chars) fills
            // a 7-char array as "8 0 1 2", and the text becomes "13812345678转8 0 1 2".
            char[] mArrSplitLoc2 = new char[loc_len * 2 - 1];
            int mArrSplitLoc2_idx = 0;
            for (int m = 0; m < mArrSplitLoc2.length; m++) {
                if (m % 2 == 0) {
                    mArrSplitLoc2[m] = mArrSplitLocation[mArrSplitLoc2_idx++];
                } else {
                    mArrSplitLoc2[m] = ' ';
                }
            }
            phoneLocation = String.valueOf(mArrSplitLoc2);
            sb.append("转").append(phoneLocation);
        }
        // QUEUE_FLUSH also drops anything still queued, so only the newest number is read.
        textToSpeech.speak(sb.toString(), TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * 消费一次免费体验次数（异步POST，不阻塞UI）
     * 请求完成后递减本地计数并刷新 UI
     */
    private void consumeFreeTime() {
        // Sends the token and type 1 with its own short-timeout client, separate from the
        // HttpRequest path used by loadVipInfo.
        String finalUrl = String.format("%s%s", "https://api.example/api/mobile/", "vip/consumeVipFreeTimes");
        FormBody body = new FormBody.Builder()
                .add("type", "1")
                .add("token", App.getToken())
                .build();
        try {
            Request request = new Request.Builder()
                    .url(finalUrl)
                    .post(body)
                    .build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS);
            Call call = clientBuilder.build().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 网络故障时忽略
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any reply, whatever its HTTP status, lowers the local count by one; a
                    // network failure leaves it unchanged.
                    response.close();
                    // 请求完成，更新本地展示计数
                    freeTimesLeft--;
                    // The counter changes on the OkHttp thread, but the view must be updated on
                    // the UI thread.
                    runOnUiThread(() -> refreshFreeTimesText());
                }
            });
        } catch (Exception e) {
            // 构建请求异常时忽略
        }
    }

    private void refreshFreeTimesText() {
        // Writing the count back into vipInfo is what lets hasFreeTimesLeft and onTextureChanged
        // see a used-up quota; vipInfo must be non-null here.
        vipInfo.setToday_free_times(freeTimesLeft);
        tv_vip_sub_title.setText(String.format("每天免费体验%d次，剩余%d次", vipInfo.getTotal_free_times(), freeTimesLeft));
    }

    /**
     * 更新会员信息展示：
     * - 已开通有效会员（含永久）：显示有效期或永久状态
     * - 会员过期或未开通：显示剩余免费次数，0次时弹出提示弹窗
     */
    private void updateVipView(HttpScanVipResult result, boolean b) {
        // Skips null data and activities that are closing or already destroyed, since a late
        // network reply can arrive after the screen is gone.
        if (result == null || isFinishing() || isDestroyed()) {
            return;
        }
        // Members see the renewal button label, and permanent members have the button hidden.
        if (isVipActive(result)) {
            tv_vip_submit.setText("续费");
            rl_vip_info.setSelected(true);
            if (result.getMy_vip().getIs_forever() == 1) {
                // 永久会员
                tv_vip_sub_title.setText(String.format("您已开通永久会员，可无限次使用此功能。"));
                tv_vip_submit.setVisibility(View.GONE);
            } else if (result.getMy_vip().getIs_expired() == 0) {
                // 未过期会员：显示到期日期
                tv_vip_sub_title.setText(String.format("会员至%s到期", DateFormatter.formatDate(result.getMy_vip().getEnd_time())));
                // Compares the time left until the end of the server's current day with the
                // remaining duration. Example: now_time at 20:00 gives endDate − now = 14400 s; a
                // remaining_duration of 10000 is ≤ 14400, so the expiry dialog opens.
                long nowTime = result.getMy_vip().getNow_time();
                long endDate =  DateFormatter.getEndOfDay(nowTime * 1000L) / 1000L;
                if (endDate - nowTime >= result.getMy_vip().getRemaining_duration()) {
                    new TipDialog5(this, null, null, null).showDialog(new TipDialog5.ConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }
                    });
                }
            }
        } else {
            // 会员已过期或未开通：显示剩余免费次数
            rl_vip_info.setSelected(false);
            // Non-members take their count from the result and show it through
            // refreshFreeTimesText.
            freeTimesLeft = result.getToday_free_times();
            refreshFreeTimesText();
            // b is the silent flag: a cache restore passes true and never opens the exhausted
            // dialog, while a server reply with 0 left does.
            if (freeTimesLeft == 0 && !b) {
                showFreeTimesUsedDialog();
            }
        }

    }

    /**
     * 每日免费次数已用完时弹出提示
     */
    private void showFreeTimesUsedDialog() {
        new TipDialog2(this, "温馨提示", "免费次数已经用完", "确定")
                .showDialog(new TipDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
    }

    // ---- 缓存管理 ----

    public static void cacheVipInfo(Context context, HttpScanVipResult vip) {
        // Stores the result as Java-serialized, Base64-encoded bytes together with the save time
        // in seconds; HttpScanVipResult must be Serializable, or writeObject throws and nothing is
        // stored.
        if (context == null || vip == null) return;
        try {
            SharedPreferences sp = context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(vip);
            String encoded = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
            long nowMillis = System.currentTimeMillis();
            sp.edit()
                    .putLong("CALL_VIP_INFO_TIME", nowMillis / 1000L)
                    .putString("CALL_VIP_INFO_DATA", encoded)
                    .commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取缓存的会员信息（缓存早于当天则清除）
     */
    public static HttpScanVipResult loadCachedVipInfo(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // The stored seconds are scaled to milliseconds and compared with the start of today; a
        // missing timestamp reads as 0 and is treated as stale. Example: data saved at 23:59
        // yesterday is removed and null is returned.
        long cachedTimestamp = sp.getLong("CALL_VIP_INFO_TIME", 0L) * 1000L;
        long todayStart = DateFormatter.getStartOfDay(System.currentTimeMillis());
        if (cachedTimestamp < todayStart) {
            sp.edit().remove("CALL_VIP_INFO_DATA").commit();
            return null;
        }
        try {
            // An empty string means nothing was cached.
            String cachedStr = sp.getString("CALL_VIP_INFO_DATA", "");
            if (cachedStr.equals("")) {
                return null;
            }
            byte[] base64 = Base64.decode(cachedStr.getBytes(), Base64.NO_PADDING);
            ByteArrayInputStream bis = new ByteArrayInputStream(base64);
            ObjectInputStream ois = new ObjectInputStream(bis);
            // Any decode or deserialization failure ends in the catch and returns null, which
            // leaves the view to wait for loadVipInfo.
            HttpScanVipResult result = (HttpScanVipResult) ois.readObject();
            // 从缓存恢复时免费次数置为0
            result.setToday_free_times(0);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void callNumber(CallPhoneActivity2 activity,String mobile,String extension) {
        // Static entry point used from the permission callback in checkAndCall.
        activity.startCall(mobile,extension);
    }

    // ---- 状态辅助方法，供内部类访问 ----

    public static HttpScanVipResult getVipInfo(CallPhoneActivity2 a) { return a.vipInfo; }

    public static HttpScanVipResult setVipInfo(CallPhoneActivity2 a, HttpScanVipResult v) { a.vipInfo = v; return v; }

    public static void showVipInfo(CallPhoneActivity2 a, HttpScanVipResult v, boolean silent) { a.updateVipView(v, silent); }

    /**
     * Post-decrement: returns the count as it was before it is lowered by one.
     */
    public static int decrementFreeTimes(CallPhoneActivity2 a) { return a.freeTimesLeft--; }

    public static void refreshFreeTimes(CallPhoneActivity2 a) { a.refreshFreeTimesText(); }

    public static SpeechDialog getSpeechDialog(CallPhoneActivity2 a) { return a.speechDialog; }

    public static boolean setPendingFreeTimeConsume(CallPhoneActivity2 a, boolean v) { a.pendingFreeTimeConsume = v; return v; }

    public static int getCallSettingsMode(CallPhoneActivity2 a) { return a.callSettingsMode; }

    public static void checkAndCallFromInput(CallPhoneActivity2 a) { a.checkAndCall(); }

    /**
     * True only when there is no membership record, or it is marked expired (1), and
     * today_free_times is above 0; a record with is_expired 0 gives false.
     */
    public static boolean hasFreeTimesLeft(HttpScanVipResult vip) {
        if (vip == null) return false;
        if (vip.getMy_vip() == null || vip.getMy_vip().getIs_expired() == 1) {
            return vip.getToday_free_times() > 0;
        }
        return false;
    }

    /**
     * Permanent (is_forever 1) or unexpired (is_expired 0) counts as active; a null result or a
     * missing membership record does not.
     */
    public static boolean isVipActive(HttpScanVipResult vip) {
        if (vip == null || vip.getMy_vip() == null) return false;
        return vip.getMy_vip().getIs_forever() == 1
                || vip.getMy_vip().getIs_expired() == 0;
    }
}
