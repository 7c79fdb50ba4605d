/*
 * Lets the user pick one of five call modes and stores it as an int under call_settings in the
 * app's shared preferences. initView reads the stored mode and sets the switches and the two
 * auto-dial cards to match. onViewClicked changes them on each tap and writes the new mode at
 * once. Leaving through the back row or the back key goes through finishWithResult, which hands
 * the mode back to the caller only when the activity was opened with from_call.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.AppConstants;

/**
 * - 呼叫模式 0 手动拨号  1 扫码呼叫 2 扫码自动呼叫 3 语音播报呼叫 4 语音播报自动呼叫
 */
public class CallSettingsActivity extends BaseActivity {
    /**
     * Set in initView and used by onViewClicked, so clicks must arrive after initView has run.
     */
    private SharedPreferences preferences;
    /**
     * Current mode, 0 to 4 as listed in the class comment. It matches the value last committed and
     * is the value finishWithResult returns.
     */
    private int callSettingMode;

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.sb_manual_dial)
    public Switch sbManualDial;
    @BindView(R.id.rl_Manual_dial)
    public RelativeLayout rlManualDial;
    @BindView(R.id.sb_scan_dial)
    public Switch sbScanDial;
    @BindView(R.id.rl_scan_dial)
    public RelativeLayout rlScanDial;
    @BindView(R.id.sb_voice_dial)
    public Switch sbVoiceDial;
    @BindView(R.id.rl_voice_dial)
    public RelativeLayout rlVoiceDial;
    @BindView(R.id.cc_scan_auto_dial)
    public CCardView ccScanAutoDial;
    @BindView(R.id.sb_scan_auto_dial)
    public Switch sbScanAutoDial;
    @BindView(R.id.cc_voice_auto_dial)
    public CCardView ccVoiceAutoDial;
    @BindView(R.id.sb_voice_auto_dial)
    public Switch sbVoiceAutoDial;

    @OnClick({R.id.rl_Manual_dial, R.id.rl_scan_dial, R.id.rl_voice_dial, R.id.rl_scan_auto_dial, R.id.rl_voice_auto_dial, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finishWithResult();
                break;
            case R.id.rl_Manual_dial:
                // Manual mode hides both auto-dial cards and unchecks every other switch,
                // including both auto switches, then saves mode 0.
                if (!sbManualDial.isChecked()) {//手动拨号已选中时不作任何处理
                    sbManualDial.setChecked(true);
                    ccScanAutoDial.setVisibility(View.GONE);
                    sbVoiceDial.setChecked(false);
                    sbScanDial.setChecked(false);
                    sbScanAutoDial.setChecked(false);
                    sbVoiceAutoDial.setChecked(false);
                    ccVoiceAutoDial.setVisibility(View.GONE);
                    callSettingMode = 0;
                    // commit writes synchronously, so the value is stored before the click handler
                    // returns.
                    preferences.edit().putInt("call_settings", callSettingMode).commit();
                }
                break;
            case R.id.rl_scan_dial:
                // Choosing scan keeps the scan auto switch as it was and derives the mode from it:
                // checked gives 2, unchecked gives 1. Only the scan auto card is shown.
                if (!sbScanDial.isChecked()) {//扫码拨号未选中
                    sbManualDial.setChecked(false);
                    ccScanAutoDial.setVisibility(View.VISIBLE);
                    sbVoiceDial.setChecked(false);
                    sbScanDial.setChecked(true);
                    ccVoiceAutoDial.setVisibility(View.GONE);
                    sbVoiceAutoDial.setChecked(false);
                    if (sbScanAutoDial.isChecked()) {
                        //自动呼叫开启
                        callSettingMode = 2;
                    } else {
                        //自动呼叫关闭
                        callSettingMode = 1;
                    }
                    preferences.edit().putInt("call_settings", callSettingMode).commit();
                }
                break;
            // Toggles the scan auto switch and sets mode 2 when it turns on and 1 when it turns
            // off. The mode depends only on the new switch state.
            case R.id.rl_scan_auto_dial:
                if (sbScanAutoDial.isChecked()) {//扫码自动呼叫开启中
                    sbScanAutoDial.setChecked(false);
                    callSettingMode = 1;
                } else {//扫码自动呼叫关闭中
                    sbScanAutoDial.setChecked(true);
                    callSettingMode = 2;
                }
                preferences.edit().putInt("call_settings", callSettingMode).commit();
                break;
            case R.id.rl_voice_dial:
                // Choosing voice clears the scan auto switch but keeps the voice auto switch, so
                // the mode is 4 if that switch was already on and 3 otherwise.
                if (!sbVoiceDial.isChecked()) {//语音播报呼叫未开启
                    sbManualDial.setChecked(false);
                    ccScanAutoDial.setVisibility(View.GONE);
                    sbVoiceDial.setChecked(true);
                    sbScanDial.setChecked(false);
                    sbScanAutoDial.setChecked(false);
                    ccVoiceAutoDial.setVisibility(View.VISIBLE);
                    if (sbVoiceAutoDial.isChecked()) {
                        //语音播报呼叫自动开启
                        callSettingMode = 4;
                    } else {
                        //语音播报呼叫自动关闭
                        callSettingMode = 3;
                    }
                    preferences.edit().putInt("call_settings", callSettingMode).commit();
                }
                break;
            // Mirrors the scan auto branch: on gives 4, off gives 3.
            case R.id.rl_voice_auto_dial:
                if (sbVoiceAutoDial.isChecked()) {//语音播报自动呼叫开启
                    sbVoiceAutoDial.setChecked(false);
                    callSettingMode = 3;
                } else {//语音播报自动呼叫关闭
                    sbVoiceAutoDial.setChecked(true);
                    callSettingMode = 4;
                }
                preferences.edit().putInt("call_settings", callSettingMode).commit();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_settings2;
    }

    @Override
    public void initView() {
        preferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        // Defaults to 0, manual, when nothing is stored. A stored value outside 0 to 4 matches no
        // case and leaves the switches as the layout sets them.
        callSettingMode = preferences.getInt("call_settings", 0);
        switch (callSettingMode) {
            // Unlike the other cases, this one leaves the scan auto switch untouched; only its
            // card is hidden.
            case 0:
                sbManualDial.setChecked(true);
                ccScanAutoDial.setVisibility(View.GONE);
                sbVoiceDial.setChecked(false);
                sbScanDial.setChecked(false);
                ccVoiceAutoDial.setVisibility(View.GONE);
                sbVoiceAutoDial.setChecked(false);
                break;
            case 1:
                sbManualDial.setChecked(false);
                ccScanAutoDial.setVisibility(View.VISIBLE);
                sbVoiceDial.setChecked(false);
                sbScanDial.setChecked(true);
                sbScanAutoDial.setChecked(false);
                ccVoiceAutoDial.setVisibility(View.GONE);
                sbVoiceAutoDial.setChecked(false);
                break;
            case 2:
                sbManualDial.setChecked(false);
                ccScanAutoDial.setVisibility(View.VISIBLE);
                sbVoiceDial.setChecked(false);
                sbScanDial.setChecked(true);
                sbScanAutoDial.setChecked(true);
                ccVoiceAutoDial.setVisibility(View.GONE);
                sbVoiceAutoDial.setChecked(false);
                break;
            case 3:
                sbManualDial.setChecked(false);
                ccScanAutoDial.setVisibility(View.GONE);
                sbVoiceDial.setChecked(true);
                sbScanDial.setChecked(false);
                sbScanAutoDial.setChecked(false);
                ccVoiceAutoDial.setVisibility(View.VISIBLE);
                sbVoiceAutoDial.setChecked(false);
                break;
            case 4:
                sbManualDial.setChecked(false);
                ccScanAutoDial.setVisibility(View.GONE);
                sbVoiceDial.setChecked(true);
                sbScanDial.setChecked(false);
                sbScanAutoDial.setChecked(false);
                ccVoiceAutoDial.setVisibility(View.VISIBLE);
                sbVoiceAutoDial.setChecked(true);
                break;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on key up and consumed, so the result is set before the activity
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finishWithResult();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void finishWithResult() {
        // Guards against finishing twice, for example after a back-row click followed by the back
        // key.
        if (!isFinishing()) {
            boolean isFromCall = getIntent().getBooleanExtra("from_call", false);
            if (isFromCall) {
                // Reuses the launching intent and adds the mode under call_settings, so the caller
                // also gets its own extras back.
                Intent intent = getIntent();
                intent.putExtra("call_settings", callSettingMode);
                setResult(RESULT_OK, intent);
            }
            // Without from_call no result is set, so the caller sees the default cancelled result.
            finish();
        }
    }
}
