/*
 * Settings screen with one toggle, auto-into-scan, persisted in the app's shared preferences under
 * AUTO_INTO_SCAN_SAVE. initView sets the header title, opens the preferences and shows the stored
 * value, which is false when it was never saved. Tapping the row flips the value, writes it and
 * marks the result OK for the caller. The back key and the header back button both finish the
 * activity.
 */
package com.prinonia.xbd.view.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.AppConstants;

public class OperateSettingActivity extends BaseActivity {

    /**
     * Assigned in initView and used by onViewClicked, so a row click relies on initView having
     * run.
     */
    private SharedPreferences prefs;
    @BindView(R.id.rl_auto_into_scan)
    public RelativeLayout rlAutoIntoScan;
    @BindView(R.id.sb_auto_into_scan)
    public SwitchButton sbAutoIntoScan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_operate_settings;
    }

    @Override
    public void initView() {
        TextView includeHeaderLlTitle = findViewById(R.id.include_header_ll_title);
        includeHeaderLlTitle.setText("操作设置");

        prefs = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        boolean autoInto = prefs.getBoolean("AUTO_INTO_SCAN_SAVE", false);
        sbAutoIntoScan.setChecked(autoInto);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);

    }


    @OnClick({R.id.include_header_ll_back, R.id.rl_auto_into_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.include_header_ll_back:
                finish();
                break;
            case R.id.rl_auto_into_scan:
                // Flips the switch's current state rather than rereading the stored value; an
                // unchecked switch gives true. The value is committed synchronously before the
                // switch is updated, so the preference is written by the time setResult runs.
                boolean status = !sbAutoIntoScan.isChecked();
                prefs.edit().putBoolean("AUTO_INTO_SCAN_SAVE", status).commit();
                sbAutoIntoScan.setChecked(status);
                setResult(RESULT_OK);
                break;
        }
    }


}
