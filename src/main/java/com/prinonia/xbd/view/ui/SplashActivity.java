/*
 * Launch screen that gates startup on the privacy agreement. Until the ysxy preference is true it
 * shows the agreement dialog; once it is true it runs App.initTasks and moves on to MainActivity.
 * The flag is checked on every launch, but the dialog only appears until the agreement is
 * accepted.
 */
package com.prinonia.xbd.view.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prinonia.xbd.App;
import com.prinonia.xbd.R;

import app.AppConstants;
import app.dialog.AgreementDialog;
import app.util.PermissionChecker;

/**
 *  启动页面
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Agreeing stores ysxy with a synchronous commit, runs App.initTasks only after that, and
     * replaces the given activity with MainActivity. Refusing ends the whole process with
     * System.exit. The one-element array lets the listener clear its own dialog reference.
     */
    public static void showPrivacyDialog(final Activity activity) {
        final AgreementDialog[] dialogs = {new AgreementDialog(activity, R.style.MyDimDialog)};
        dialogs[0].setTitleText("用户隐私保护提示");
        dialogs[0].setCancelLabel("不同意并退出");
        dialogs[0].setSubmitLabel("同意");
        dialogs[0].setListener(new AgreementDialog.Listener() {
            @Override
            public void onResult(Dialog dialog, boolean isPositive) {
                if (isPositive) {
                    dialogs[0].dismiss();
                    dialogs[0] = null;
                    activity.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("ysxy", true).commit();
                    App.getInstance().initTasks(); // 同意之后再初始化相关任务
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                } else {
                    System.exit(0);
                }
            }
        });
        dialogs[0].show();
    }

    /**
     * Matched in onActivityResult to recognise the return from PermissionsActivity.
     */
    private static final int PERMISSION_REQUEST_CODE = 47260; //系统权限管理页面的参数
    public static final String[] REQUIRED_PERMISSIONS = {
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.CAMERA,
    };

    private PermissionChecker permissionChecker; // 检查权限类

    /**
     * Opens PermissionsActivity only when at least one of REQUIRED_PERMISSIONS is missing;
     * otherwise it goes straight to MainActivity.
     */
    private void checkPermissions() {
        boolean needsRequest = false;
        permissionChecker = new PermissionChecker(this);
        needsRequest = permissionChecker.lacksPermissions(REQUIRED_PERMISSIONS);
        if (needsRequest) {//调用系统自带的权限申请
            PermissionsActivity.startForResult(this, PERMISSION_REQUEST_CODE, REQUIRED_PERMISSIONS);
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the permission screen, whether granted or not, continues to
        // MainActivity.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The startup flow runs only when this activity is the root of its task; otherwise it
        // finishes at once.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_init);

        SharedPreferences pref = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        boolean agree = pref.getBoolean("ysxy", false);
        if (!agree) {
            showPrivacyDialog(this);
        } else {
            App.getInstance().initTasks();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

}
