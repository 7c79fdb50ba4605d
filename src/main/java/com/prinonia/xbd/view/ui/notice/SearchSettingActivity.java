/*
 * Settings screen with two switches kept in the app's private SharedPreferences: auto search after
 * four digits and voice tips. initView loads both values into the switches and keeps the
 * preferences object. Each row tap flips its switch, writes the new value and sets RESULT_OK so a
 * caller that started this screen for a result learns a setting changed. The voice setting is
 * stored inverted, as a flag meaning no voice.
 */
package com.prinonia.xbd.view.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.AppConstants;

/**
 * 查询的配置界面
 */
public class SearchSettingActivity extends BaseActivity {
    public static final int REQUEST_CODE = 144;

    @BindView(R.id.rl_auto_search)
    public RelativeLayout rl_auto_search;
    @BindView(R.id.sb_auto_search)
    public SwitchButton sb_auto_search;
    @BindView(R.id.rl_voice)
    public RelativeLayout rl_voice;
    @BindView(R.id.sb_voice)
    public SwitchButton sb_voice;

    /**
     * Assigned in initView; onViewClicked relies on initView having run first.
     */
    private SharedPreferences preferences;

    @Override
    public void initCommon() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_settings;
    }

    @Override
    public void initView() {
        preferences = getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);

        boolean autoSearch = preferences.getBoolean("LAST_FOUR_AUTO_SEARCH", false);
        sb_auto_search.setChecked(autoSearch);

        // The stored flag means voice off, so the switch shows its negation: a stored false, or no
        // stored value, turns the switch on.
        boolean noVoice = preferences.getBoolean("kKeyNotInquireUseVoiceTips", false);
        sb_voice.setChecked(!noVoice);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @OnClick({R.id.ll_back, R.id.rl_auto_search, R.id.rl_voice})
    public void onViewClicked(View view) {
        boolean checked;
        switch (view.getId()) {
            //输入四位后自动查询
            case R.id.rl_auto_search:
                // The new value comes from the switch's current state and is written with commit,
                // which saves synchronously, before the switch is updated.
                checked = !sb_auto_search.isChecked();
                preferences.edit().putBoolean("LAST_FOUR_AUTO_SEARCH", checked).commit();
                sb_auto_search.setChecked(checked);
                // Only sets the code the caller receives when this activity finishes; the screen
                // stays open.
                setResult(RESULT_OK);
                break;
            //语音提示
            case R.id.rl_voice:
                checked = !sb_voice.isChecked();
                // Inverted on write to match the read in initView: turning voice on stores false.
                preferences.edit().putBoolean("kKeyNotInquireUseVoiceTips", !checked).commit();
                sb_voice.setChecked(checked);
                setResult(RESULT_OK);
                break;
            //返回
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
