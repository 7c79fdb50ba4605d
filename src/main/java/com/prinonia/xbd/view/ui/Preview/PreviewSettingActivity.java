/*
 * Lets the user set two photo-capture preferences from list dialogs: the confirm mode after a
 * photo is taken, and the delay before auto-capture after a barcode scan. Values are read from and
 * written to PreviewSettings. After each choice, both value labels are redrawn from
 * PreviewSettings, so the labels show what is stored rather than what the dialog last held.
 * Leaving through the header back row or the hardware back key returns RESULT_OK to the caller.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.dialog.OptionSelectDialog;
import app.ui.preview.PreviewSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照的设置
 */

public class PreviewSettingActivity extends BaseActivity {

    @BindView(R.id.tv_photo_confirm)
    public TextView tvPhotoConfirm;
    @BindView(R.id.tv_photo_delay)
    public TextView tvPhotoDelay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_setting;
    }

    @Override
    public void initView() {
        // Relies on tvPhotoConfirm and tvPhotoDelay already being bound; called before binding,
        // setText would throw a NullPointerException.
        refreshLabels();
    }

    // 刷新"确认模式"和"延迟拍照"两行右侧的当前值文案
    private void refreshLabels() {
        tvPhotoConfirm.setText(PreviewSettings.getConfirmLabel());
        tvPhotoDelay.setText(PreviewSettings.getDelayLabel());
    }

    @OnClick({R.id.activity_setting_ll_back, R.id.rl_photo_confirm, R.id.rl_photo_delay})
    public void onClick(View view) {
        // Only the three ids listed in @OnClick are wired to this method, so the default branch is
        // just a guard.
        switch (view.getId()) {
            case R.id.activity_setting_ll_back:
                exitWithResult();
                break;
            case R.id.rl_photo_confirm:
                showConfirmDialog();
                break;
            case R.id.rl_photo_delay:
                showDelayDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first KEYCODE_BACK event of a press is handled (repeat count 0), so holding the
        // key does not call finish again. Returning true stops the base handling from also running
        // and closing the page without the result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 返回 RESULT_OK 并关闭页面
    private void exitWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    // ========== 拍照后确认设置弹窗 ==========
    // 四档：立即 / 手动 / 2s / 5s。
    private void showConfirmDialog() {
        // Option values are stored codes, not list positions: manual confirm is -1 though it is
        // listed second. Choosing 延迟5秒后自动确认 stores 2.
        List<OptionSelectDialog.Option> options = new ArrayList<>();
        options.add(new OptionSelectDialog.Option("立即自动确认", 0));
        options.add(new OptionSelectDialog.Option("手动确认", -1));
        options.add(new OptionSelectDialog.Option("延迟2秒后自动确认", 1));
        options.add(new OptionSelectDialog.Option("延迟5秒后自动确认", 2));
        // The stored mode is passed along with the options, so the dialog receives the current
        // choice.
        OptionSelectDialog dialog = new OptionSelectDialog(this, "拍照后确认设置", options,
                PreviewSettings.getConfirmMode());
        dialog.setOnOptionSelectListener(this::applyConfirmChoice);
        dialog.show();
    }

    /**
     * Saves first and then refreshes, so getConfirmLabel reads the value that was just chosen.
     */
    private void applyConfirmChoice(OptionSelectDialog.Option option) {
        PreviewSettings.setConfirmMode(option.value);
        refreshLabels();
    }

    // ========== 扫描条码延时自动拍照弹窗 ==========
    private void showDelayDialog() {
        // Uses the same code scheme: 0.5s is stored as 1 and 0.75s as 2, not as seconds or
        // milliseconds.
        List<OptionSelectDialog.Option> options = new ArrayList<>();
        options.add(new OptionSelectDialog.Option("0s", 0));
        options.add(new OptionSelectDialog.Option("0.5s", 1));
        options.add(new OptionSelectDialog.Option("0.75s", 2));
        OptionSelectDialog dialog = new OptionSelectDialog(this, "扫描条码延时自动拍照", options,
                PreviewSettings.getDelayMode());
        dialog.setOnOptionSelectListener(this::applyDelayChoice);
        dialog.show();
    }

    /**
     * Mirrors applyConfirmChoice for the delay setting: store the value, then redraw both labels.
     */
    private void applyDelayChoice(OptionSelectDialog.Option option) {
        PreviewSettings.setDelayMode(option.value);
        refreshLabels();
    }
}
