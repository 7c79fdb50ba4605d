/*
 * Shows and edits the scan settings screen: the scan mode, two privacy-statement switches, a
 * mobile-tip switch, an auto-photo switch and a link to the printer settings. initView loads the
 * first SettingLitepal and UserInfoLitepal rows, creating them when absent, and copies their
 * values into the labels and switches. Every click on the bound rows goes through onViewClicked,
 * which changes the shared settings or userInfo record, saves it and then redraws the matching
 * control from the saved value. The mobile-tip switch is the only one that changes after a server
 * call: updateMobileTip posts the new value and writes it locally only when the server reports
 * success. The auto-photo switch is kept in shared preferences, not in the database.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.ImageReminderDialog;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.printer.SettingPrintActivity;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.AppConstants;
import app.util.SpHelper;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class ThirdScanSettingsActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.activity_call_phone_tv_contacts)
    public TextView activityCallPhoneTvContacts;
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.tv_scan_mode)
    public TextView tvScanMode;
    @BindView(R.id.rl_scan_mode)
    public RelativeLayout rlScanMode;
    @BindView(R.id.sb_privacy_statement)
    public SwitchButton sbPrivacyStatement;
    @BindView(R.id.rl_privacy_statement)
    public RelativeLayout rlPrivacyStatement;
    @BindView(R.id.sb_privacy_statement_pdd)
    public SwitchButton sbPrivacyStatementPdd;
    @BindView(R.id.rl_privacy_statement_pdd)
    public RelativeLayout rlPrivacyStatementPdd;
    @BindView(R.id.ll_privacy_mobileTip)
    public LinearLayout ll_privacy_mobileTip;
    @BindView(R.id.sb_privacy_mobileTip)
    public SwitchButton sb_privacy_mobileTip;
    @BindView(R.id.sb_auto_photo)
    public SwitchButton sb_auto_photo;

    /**
     * The single settings row, loaded or created in initView and then read and changed by the
     * click handlers; it must not be null before any click arrives.
     */
    private SettingLitepal settings;
    /**
     * The single user info row; only its mobile-tip value is read or written here.
     */
    private UserInfoLitepal userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_scan_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the @BindView fields and attaches the @OnClick handler through
        // ThirdScanSettingsActivity_ViewBinding, so the views can be used only after this call.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // On first use neither row exists yet, so a default object is created and saved, and the
        // screen never works with a null record.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null) {
            settings = new SettingLitepal();
            settings.saveAsync();
        }
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo == null) {
            userInfo = new UserInfoLitepal();
            userInfo.save();
        }
        // A value of -1 means the field has never been set: the general privacy statement then
        // defaults to 0 (off) and the second one to 1 (on), and the result is saved right away.
        if (settings.getPrivacyStatement() == -1) {
            settings.setPrivacyStatement(0);//初始化成关
        }
        if (settings.getPrivacyStatementPdd() == -1) {
            settings.setPrivacyStatementPdd(1);//初始化成开
        }
        settings.saveOrUpdate();
        // The label reflects the stored mode, so the screen shows the saved choice when it is
        // reopened.
        if (settings.isScanMobile()) tvScanMode.setText("扫描手机号");
        else tvScanMode.setText("语音手机号");
        // Any value other than 0 counts as on, so a stored 1 shows a checked switch.
        sbPrivacyStatement.setChecked(settings.getPrivacyStatement() != 0);
        sbPrivacyStatementPdd.setChecked(settings.getPrivacyStatementPdd() != 0);
        sb_privacy_mobileTip.setChecked(userInfo.getMobileTip_switch() == 1);

        // The stored key records that auto photo is closed, so the switch shows the opposite: a
        // stored true gives an unchecked switch.
        boolean auto_photo_close = SpHelper.getOrCreate(AppConstants.SP_NAME, Context.MODE_PRIVATE).getBoolean("SP_KEY_AUTO_PHOTO_CLOSE");
        sb_auto_photo.setChecked(!auto_photo_close);

    }

    @OnClick({R.id.ll_back, R.id.rl_scan_mode, R.id.rl_privacy_statement, R.id.rl_privacy_statement_pdd, R.id.iv_privacy_desc,
            R.id.iv_privacy_help, R.id.rl_privacy_mobileTip, R.id.rl_printer_setting, R.id.rl_auto_photo})
    public void onViewClicked(View view) {
        // Entry order matters: dialog index 0 is the scan mode and index 1 is the voice mode, and
        // the which switch below relies on that.
        String scanModeList[] = new String[]{"扫描手机号", "语音手机号"};
        switch (view.getId()) {
            case R.id.rl_printer_setting:
                openPrinterSettings();
                break;
            case R.id.rl_auto_photo:
                SpHelper sp = SpHelper.getOrCreate(AppConstants.SP_NAME, Context.MODE_PRIVATE);
                // Flips the stored closed flag, writes it back, and shows its inverse on the
                // switch; if it was false it becomes true and the switch turns off.
                boolean auto_photo_close = !sp.getBoolean("SP_KEY_AUTO_PHOTO_CLOSE");
                sp.putBoolean("SP_KEY_AUTO_PHOTO_CLOSE", auto_photo_close);
                sb_auto_photo.setChecked(!auto_photo_close);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_scan_mode:
                new AlertDialog.Builder(ThirdScanSettingsActivity.this).setItems(scanModeList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Each choice sets the mode, saves the row and then sets the label
                            // from the saved value, so the label and the database stay in step.
                            case 0:
                                settings.setScanMobile(true);
                                settings.setScanMobile(settings.isScanMobile());
                                settings.saveOrUpdate();
                                if (settings.isScanMobile()) tvScanMode.setText("扫描手机号");
                                else tvScanMode.setText("语音手机号");
                                break;
                            case 1:
                                settings.setScanMobile(false);
                                settings.setScanMobile(settings.isScanMobile());
                                settings.saveOrUpdate();
                                if (settings.isScanMobile()) tvScanMode.setText("扫描手机号");
                                else tvScanMode.setText("语音手机号");
                                break;
                        }

                    }
                }).show();
                break;
            case R.id.rl_privacy_statement:
                // Toggles between the two values: 0 becomes 1, and any other value, including 1,
                // becomes 0.
                settings.setPrivacyStatement(settings.getPrivacyStatement() == 0 ? 1 : 0);
                settings.saveOrUpdate("privacyStatement=?", "" + settings.getPrivacyStatement());
                sbPrivacyStatement.setChecked(settings.getPrivacyStatement() != 0);
                break;
            case R.id.rl_privacy_statement_pdd:
                settings.setPrivacyStatementPdd(settings.getPrivacyStatementPdd() == 0 ? 1 : 0);
                settings.saveOrUpdate("privacyStatementPdd=?", "" + settings.getPrivacyStatementPdd());
                sbPrivacyStatementPdd.setChecked(settings.getPrivacyStatementPdd() != 0);
                break;
            case R.id.iv_privacy_desc:
                // Only the cancel callback does anything: it stores
                // NOT_REMINDER_PRIVACY_DESC_DIALOG as true, and confirming just closes the dialog.
                new ImageReminderDialog(ThirdScanSettingsActivity.this, "温馨提示", "不再提醒", "我知道了")
                        .showDialog(new ImageReminderDialog.ConfirmCancelListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                                SpHelper.getOrCreate(AppConstants.SP_NAME, Context.MODE_PRIVATE).putBoolean("NOT_REMINDER_PRIVACY_DESC_DIALOG", true);
                            }
                        });
                break;
            case R.id.iv_privacy_help:
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "操作说明");
                // The %d is filled with 20, which picks the help page that opens in
                // WebUrlActivity.
                intent.putExtra("url", String.format("https://app.example/Public/operationVideo/detial.html?id=%d", 20));
                startActivity(intent);
                break;
            case R.id.rl_privacy_mobileTip:
                // Requests the opposite of the stored value (1 gives 0, anything else gives 1);
                // the switch is not flipped here and changes only after the server confirms.
                updateMobileTip(userInfo.getMobileTip_switch() == 1 ? 0 : 1);
                break;
        }
    }



    /**
     * Sends the new mobile-tip value (0 or 1) to the server and shows a blocking loading dialog
     * until a result or an error arrives. On success it updates the local user row and redraws the
     * switch; on failure it shows a toast and leaves the stored value and the switch as they were.
     */
    public void updateMobileTip(final int type) {
        // Cancels by the same tag the new request is given below, so a request from an earlier
        // toggle that is still running is dropped before this one starts.
        HttpRequest.cancelByTag("user/setMobileTip");
        showLoading("设置中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(this) {
            @Override
            public String parseData(String json) {
                // The response body is not needed: only the success flag and message of HttpResult
                // are read.
                return null;
            }

            @Override
            public void showResult(HttpResult<String> httpResult) {
                hideLoading();
                if (httpResult != null && httpResult.isSuccessfully()) {
                    userInfo.setMobileTip_switch(type);
                    // LitePal's update skips fields that still hold their Java default, so a 0 has
                    // to be marked with setToDefault or it would never be written.
                    if (type == 0) userInfo.setToDefault("mobileTip_switch");
                    // The switch is redrawn only after the async update finishes, so it shows what
                    // was actually written to the row.
                    userInfo.updateAsync(userInfo.getBaseId()).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                            // rowsAffected 更新成功的条数
                            sb_privacy_mobileTip.setChecked(userInfo.getMobileTip_switch() == 1);
                        }
                    });
                    showToast(StringUtils.isEmpty(httpResult.getMessage()) ? "设置成功" : httpResult.getMessage());
                } else {
                    // Falls back to a generic failure text when there is no result or the result
                    // has an empty message, and otherwise shows the server's message.
                    showToast(httpResult == null ? "设置失败" : StringUtils.isEmpty(httpResult.getMessage()) ? "设置失败" : httpResult.getMessage());
                }
            }

            @Override
            public void showError(int code, String errorMsg) {
                hideLoading();
                showToast(StringUtils.isEmpty(errorMsg) ? "操作失败" : errorMsg);
            }

            @Override
            public void onSuccessView() {
                hideLoading();

            }
        };
        // The server receives the requested value as the single "type" post parameter.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        new HttpRequest.Builder()
                .setBaseUrl("https://app.example/newapi/mobile/")
                .setTag("user/setMobileTip")
                .addParams(params)
                .setPost()
                .setPath("user/setMobileTip")
                .setLifecycle(this)
                .build().execute(subscriber);
    }
    /**
     * Starts the printer settings screen with the current shelf number, numbering and number type,
     * and passes an empty second storage number.
     */
    public void openPrinterSettings() {
        Intent intent = new Intent(this, SettingPrintActivity.class);
        int noType = settings.getNoType();
        String storageNo = settings.getShelfNumber();
        String nbrs = settings.getNumbering();
        intent.putExtra("storageNo1", storageNo);
        intent.putExtra("storageNo2", "");
        intent.putExtra("number", nbrs);
        intent.putExtra("numberTypePosInArray", noType);
        // Constant.SETTING_PRINT is the request code that marks the result of this screen when it
        // returns.
        startActivityForResult(intent, Constant.SETTING_PRINT);
    }


}
