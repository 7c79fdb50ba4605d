/*
 * Builds the settings screen from two local stores and writes each tap back to the store that owns
 * that switch. initView disables clicks on the switches and sets which sections show. initData
 * loads UserInfoLitepal, SettingLitepal and shared preferences into the switches. onClick routes
 * each row either to a local write or to changeSwitch, which posts the new state and, only on a
 * successful answer, flips the switch and calls saveSwitch. saveSwitch records the change and sets
 * locationTempOpened, which finish hands back to the caller.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.core.widget.NestedScrollView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.widget.SwitchButton;

import org.litepal.LitePal;

import java.util.HashMap;
import java.util.Map;

import app.AppConstants;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.helper.SoundPlayer;
import app.ui.main.common.util.StringUtils;

/**
 * 系统设置. Station switches (camera after pick-up, merged pick-up, photo after pick-up, scan) sit in
 * llStack, notify switches in llSendNotify. Switches kept by the server (user/setSystem and the
 * user/setPull, user/setLocatTemp, user/setClosePush calls) flip only after the server accepts the
 * change and are then written to UserInfoLitepal; the others are local settings. Extras: "setting"
 * (18 when opened from a settings entry), "is_use_voice" (opened from a send or scan screen: the
 * station part is hidden), "is_set_merge" (scrolls to the SMS merge switch). The caller gets
 * "request_location" = true back when the location template was switched on.
 */
public class SettingActivity extends BaseActivity {

    /**
     * No view field is assigned in this class, yet initView and initData dereference all of them,
     * so they must be set before initView runs.
     */
    NestedScrollView nsvNotifySetting;
    SwitchButton sbCamera;
    SwitchButton sbMergePull;
    Switch sbVoice;
    Switch sbNewOld;
    Switch sbMobileLastFour;
    Switch sbScanError;
    Switch sbScan;
    Switch sbPickupAfterPhoto;
    Switch sbMsgMerge;
    Switch sbSendNav;
    Switch sbLocationTemp;
    Switch sb_closePush;
    LinearLayout llStack;
    LinearLayout llSendNotify;

    /**
     * This is the first stored user row, or a new unsaved one when none exists. saveSwitch writes
     * it back only in the first case.
     */
    private UserInfoLitepal userInfo;
    /**
     * After initData this is always a saved row, because a missing one is created and saved at
     * once, so the camera row can update it by id.
     */
    private SettingLitepal setting;
    /**
     * True only when the most recent successful location-template change on this screen turned it
     * on. A later change to off resets it.
     */
    private boolean locationTempOpened = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        super.initView();
        // The rows handle the taps, so a switch only changes when its setting was saved.
        CompoundButton[] switches = {sbCamera, sbMergePull, sbVoice, sbNewOld, sbMobileLastFour, sbScanError, sbScan,
                sbPickupAfterPhoto, sbMsgMerge, sbSendNav, sbLocationTemp, sb_closePush};
        for (CompoundButton button : switches) {
            button.setClickable(false);
        }
        Intent intent = getIntent();
        // Opened from a send or scan screen, the station section is hidden. Any other opener,
        // including one with no extra, shows it.
        llStack.setVisibility(intent.getBooleanExtra("is_use_voice", false) ? View.GONE : View.VISIBLE);
        llSendNotify.setVisibility(View.VISIBLE);
        if (intent.getBooleanExtra("is_set_merge", false)) {
            // post waits until layout has run, when getTop returns real positions. Run at once,
            // the offsets would still be 0.
            nsvNotifySetting.post(new Runnable() {
                @Override
                public void run() {
                    // getTop is measured from the direct parent, so the switch's offset inside the
                    // scroll view is the sum of tops up the parent chain. A switch at 20 in a row
                    // at 300 in a section at 800 gives 1120.
                    int top = 0;
                    View view = sbMsgMerge;
                    while (view != null && view != nsvNotifySetting) {
                        top += view.getTop();
                        // The walk stops when a parent is not a View, so the loop ends even if the
                        // scroll view is never met.
                        view = view.getParent() instanceof View ? (View) view.getParent() : null;
                    }
                    nsvNotifySetting.smoothScrollTo(0, top);
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo == null) {
            userInfo = new UserInfoLitepal();
        }
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null) {
            setting = new SettingLitepal();
            // Saving at once gives the row an id, which the camera update in onClick relies on.
            setting.save();
        }
        sbCamera.setChecked(setting.isTakeCamera());
        // Server-kept switches show on only for the value 1. Any other value shows off.
        sbMergePull.setChecked(userInfo.getPull_switch() == 1);
        sbVoice.setChecked(userInfo.getVoice_switch() == 1);
        sbNewOld.setChecked(userInfo.getNewold_switch() == 1);
        sbScanError.setChecked(userInfo.getCuohao_switch() == 1);
        sbScan.setChecked(userInfo.getSticket_switch() == 1);
        sbPickupAfterPhoto.setChecked(userInfo.getPpickup_switch() == 1);
        sbMsgMerge.setChecked(userInfo.getMerge_switch() == 1);
        sbLocationTemp.setChecked(userInfo.getLocatTemp_switch() == 1);
        sbMobileLastFour.setChecked(getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(Constant.kKeyManualMobileMatchLastFourOnly, false));
        sbSendNav.setChecked(getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(Constant.kKeyNacToSendRecordAfterSend, true));
        sb_closePush.setChecked(getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(Constant.USER_SET_CLOSE_PUSH, false));
    }

    public void onClick(View v) {
        // Taps that arrive while the screen is closing change nothing and send no request.
        if (isFinishing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_setting_ll_back:
                finish();
                break;
            case R.id.activity_setting_rl_camera:
                // The camera switch is local. The new state is the inverse of what is shown; it is
                // written to the settings row by id and then read back into the switch.
                setting.setTakeCamera(!sbCamera.isChecked());
                setting.update(setting.getBaseId());
                sbCamera.setChecked(setting.isTakeCamera());
                break;
            case R.id.activity_setting_rl_mergePull:
                // Paths other than setSystem pass no name, and saveSwitch tells them apart by path
                // instead.
                changeSwitch(Constant.MERGE_PULL, null, sbMergePull);
                break;
            case R.id.activity_setting_rl_voice:
                changeSwitch(Constant.SET_SYSTEM_SETTING, "voice_switch", sbVoice);
                break;
            case R.id.activity_setting_rl_newOld:
                changeSwitch(Constant.SET_SYSTEM_SETTING, "newold_switch", sbNewOld);
                break;
            case R.id.activity_setting_rl_scanError:
                changeSwitch(Constant.SET_SYSTEM_SETTING, "cuohao_switch", sbScanError);
                break;
            case R.id.activity_setting_rl_scan:
                changeSwitch(Constant.SET_SYSTEM_SETTING, "sticket_switch", sbScan);
                break;
            case R.id.activity_setting_rl_pickup_after_photo:
                changeSwitch(Constant.SET_SYSTEM_SETTING, "ppickup_switch", sbPickupAfterPhoto);
                break;
            case R.id.activity_setting_rl_msg_merge:
                changeSwitch(Constant.SET_SYSTEM_SETTING, "merge_switch", sbMsgMerge);
                break;
            case R.id.activity_setting_rl_location_temp:
                changeSwitch(Constant.SET_LOCATION_TEMPLATE, null, sbLocationTemp);
                break;
            case R.id.rl_closePush:
                changeSwitch(Constant.SET_CLOSEPUSH, null, sb_closePush);
                break;
            case R.id.activity_setting_rl_mobile_last_four:
                // These two preference switches flip first and then store the flipped value, so
                // the screen and the preferences stay equal without a server call.
                sbMobileLastFour.setChecked(!sbMobileLastFour.isChecked());
                getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putBoolean(Constant.kKeyManualMobileMatchLastFourOnly, sbMobileLastFour.isChecked()).apply();
                break;
            case R.id.activity_setting_rl_send_nav:
                sbSendNav.setChecked(!sbSendNav.isChecked());
                getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putBoolean(Constant.kKeyNacToSendRecordAfterSend, sbSendNav.isChecked()).apply();
                break;
            case R.id.btn_try_listen:
                SoundPlayer player = SoundPlayer.getInstance(this);
                player.loadDurations(this);
                player.playTune();
                break;
            case R.id.btn_merge_intro:
                showIntro("短信合并", "开启后，同一手机号的多条通知合并为一条短信发送，货号和运单号依次列出，可节省短信条数。");
                break;
            case R.id.btn_location_temp_intro:
                showIntro("定位模板", "开启后，新建通知时按当前位置自动选用该位置常用的短信模板，需要授予定位权限。");
                break;
            default:
                break;
        }
    }

    private void showIntro(String title, String message) {
        // Only the title, the message and the button label are passed; every other argument is
        // null.
        new MessageDialog(this).showMessage(title, message, null, "知道了", null, null, null);
    }

    /**
     * Asks the server to flip one switch. user/setSystem takes the switch name; the other paths
     * stand for one switch each and take only the new state.
     */
    private void changeSwitch(final String path, final String name, final CompoundButton button) {
        // The requested state is the opposite of what the switch shows: a switch shown on sends 0,
        // a switch shown off sends 1.
        final int type = button.isChecked() ? 0 : 1;
        // The path also serves as the request tag (set below), so cancelByTag targets requests to
        // the same path. Every setSystem switch shares one tag.
        HttpRequest.cancelByTag(path);
        showLoading("设置中...", false, false);
        HttpSubscriber<String> callback = new HttpSubscriber<String>(this) {
            @Override
            public void onSuccessView() {
                hideLoading();
            }

            @Override
            public void showError(int code, String message) {
                hideLoading();
                showToast(StringUtils.isEmpty(message) ? "操作失败" : message);
            }

            @Override
            public void showResult(HttpResult<String> httpResult) {
                hideLoading();
                // A null result, or any code other than 200, leaves the switch and the stores
                // unchanged.
                if (httpResult != null && httpResult.isSuccessfully()) {
                    // The switch is set from type, not toggled, so it shows exactly the state the
                    // server accepted.
                    button.setChecked(type == 1);
                    saveSwitch(path, name, type);
                    showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "设置成功" : httpResult.getMessage());
                } else {
                    showToast(httpResult == null || StringUtils.isEmpty(httpResult.getMessage()) ? "设置失败" : httpResult.getMessage());
                }
            }

            @Override
            public String parseData(String json) {
                // Returns the answer text unchanged. showResult reads only the code and the
                // message.
                return json;
            }
        };
        Map<String, Object> map = new HashMap<>();
        // Only setSystem calls carry a name. For the other paths the body holds type alone.
        if (name != null) {
            map.put("name", name);
        }
        map.put("type", type);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag(path)
                .addParams(map)
                .setPost()
                .setPath(path)
                .setLifecycle(this)
                .build()
                .execute(callback);
    }

    private void saveSwitch(String path, String name, int type) {
        // The path picks the store first, and only setSystem calls fall through to the name
        // checks.
        if (Constant.MERGE_PULL.equals(path)) {
            userInfo.setPull_switch(type);
        } else if (Constant.SET_LOCATION_TEMPLATE.equals(path)) {
            userInfo.setLocatTemp_switch(type);
            // Remembered for finish, which reports it as request_location.
            locationTempOpened = type == 1;
        } else if (Constant.SET_CLOSEPUSH.equals(path)) {
            // The push switch lives only in preferences, so this branch returns before the user
            // row is touched.
            getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean(Constant.USER_SET_CLOSE_PUSH, type == 1).apply();
            return;
        } else if ("voice_switch".equals(name)) {
            userInfo.setVoice_switch(type);
        } else if ("newold_switch".equals(name)) {
            userInfo.setNewold_switch(type);
        } else if ("cuohao_switch".equals(name)) {
            userInfo.setCuohao_switch(type);
        } else if ("sticket_switch".equals(name)) {
            userInfo.setSticket_switch(type);
        } else if ("ppickup_switch".equals(name)) {
            userInfo.setPpickup_switch(type);
        } else if ("merge_switch".equals(name)) {
            userInfo.setMerge_switch(type);
        }
        // A row that initData created because none was stored is not written here, so for that row
        // the change stays in memory only.
        if (userInfo.isSaved()) {
            userInfo.update(userInfo.getBaseId());
        }
    }

    @Override
    public void finish() {
        // Every exit, including the back row, passes through here and reports RESULT_OK with the
        // flag, even when nothing changed.
        Intent data = new Intent();
        data.putExtra("request_location", locationTempOpened);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
