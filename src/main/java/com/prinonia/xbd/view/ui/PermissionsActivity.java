/*
 * Runs a permission request on behalf of a caller and reports the outcome through the activity
 * result. startForResult packs the permission names into the intent. onCreate refuses to start
 * without them, and onResume checks them against PermissionChecker, either requesting the missing
 * ones or finishing at once as granted. The checkOnResume flag, shared by onResume and
 * onRequestPermissionsResult, keeps the onResume that follows a denial from re-requesting before
 * the activity closes.
 */
package com.prinonia.xbd.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.prinonia.xbd.R;

import app.util.PermissionChecker;

/**
 * 权限请求页面
 */
public class PermissionsActivity extends AppCompatActivity {
    /**
     * Result codes the caller receives in onActivityResult; RESULT_DENIED is set on a denial and
     * RESULT_GRANTED when nothing is missing or every result is granted.
     */
    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_DENIED = 1;


    /**
     * Compared in onRequestPermissionsResult; any other code is treated as a denial.
     */
    private static final int REQUEST_CODE = 0; // request code
    /**
     * 权限参数
     */
    private static final String EXTRA_PERMISSIONS = "com.example.xbd.permission.extra_permission";
    private static final String PACKAGE_URI_PREFIX = "package:";

    /**
     * 权限检测
     */
    private PermissionChecker permissionChecker;
    /**
     * onResume 时是否检查权限
     */
    private boolean checkOnResume;


    /**
     * The permissions array is stored under EXTRA_PERMISSIONS, which onCreate requires; the
     * requestCode is the caller's and is separate from REQUEST_CODE.
     */
    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    /**
     * 打开权限明细设置页
     */
    private void openAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Produces a URI like "package:" followed by this app's package name, which points the
        // settings screen at this app.
        Uri uri = Uri.parse(PACKAGE_URI_PREFIX + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * request permissions
     *
     * @param permissions permissionArray to be requested
     */
    private void requestPermissionsFor(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }


    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }


    /**
     * Returns false on the first denied entry; an empty array returns true.
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    public static void openAppDetails(PermissionsActivity context) {
        context.openAppDetailsSettings();
    }


    /**
     * 权限开启引导提示
     */
    private void showPermissionDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null, false);
        view.findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_DENIED);
                finish();
            }
        });
        view.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppDetails(PermissionsActivity.this);
            }
        });

        dialog.setView(view);
        dialog.show();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //必须使用startActivityForResult()方法
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        setContentView(R.layout.activity_permissions);

        // checkOnResume starts true so the first onResume performs the check.
        permissionChecker = new PermissionChecker(this);
        checkOnResume = true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Both conditions must hold to report success; a mismatched code or any denied entry falls
        // to the denial branch.
        if (requestCode == REQUEST_CODE && allGranted(grantResults)) {
            checkOnResume = true;
            finishGranted();
        } else {
            // Clearing the flag makes the onResume that follows the system dialog skip its check,
            // so the permissions are not requested again while the activity finishes.
            checkOnResume = false;
            setResult(RESULT_DENIED);
            finish();
        }
    }


    /**
     * 恢复时检查权限，缺少则申请
     */
    @Override
    public void onResume() {
        super.onResume();

        // When nothing is missing the activity closes at once as granted without showing any
        // request.
        if (checkOnResume) {
            String[] permissionArray = getRequestedPermissions();
            if (permissionChecker.lacksPermissions(permissionArray)) {
                requestPermissionsFor(permissionArray);
            } else {
                finishGranted();
            }
        } else {
            // Re-arms the check so a later resume examines the permissions again.
            checkOnResume = true;
        }
    }

    /**
     * grant all permission
     */
    private void finishGranted() {
        setResult(RESULT_GRANTED);
        finish();
    }



}
