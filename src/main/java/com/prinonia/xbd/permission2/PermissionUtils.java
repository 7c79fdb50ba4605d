/*
 * Holds the user-facing explanation for each runtime permission and requests permissions with an
 * optional explanation dialog shown first. buildPermissionMessage turns requested permission names
 * into the dialog text, and requestWithReminder shows a PermissionReminderDialog with such text
 * before running the system request on confirm. Boolean flags in a private SharedPreferences file
 * named after the class let callers remember per-key state.
 */
package com.prinonia.xbd.permission2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PermissionUtils {
    public interface PermissionResultListener {
        void onResult(boolean isPermissionOk);
    }
    /**
     * File name shared by saveBooleanPref and getPermissionFlag, so both read and write the same
     * preferences.
     */
    private static final String prefsName = PermissionUtils.class.getSimpleName();
    public static final String cameraMessage = "摄像头权限\n用于扫描快递面单，手动拍摄底单等";
    public static final String storageMessage = "存储权限\n用于临时保存单号数据、分享二维码等";
    public static final String readStorageMessage = "存储权限\n用于访问相册，上传认证材料照片以进行身份认证";
    public static final String callPhoneMessage = "电话权限\n用于根据录入的号码或应用内点击客户手机号进行通话";
    public static final String locationMessage = "定位权限\n用于获取驿站位置、获取定位模版、检索打印设备等";
    public static final String contactsMessage = "通讯录权限\n用于快速填写客户信息";
    public static final String recordAudioMessage = "麦克风权限\n用于语音录入手机号码、虚拟号等面单数据";



    public static final String cameraAndStorageMessage = cameraMessage + "\n" + readStorageMessage;

    public static final String combinedMessage = String.format("%s\n%s", cameraMessage, storageMessage);

    /**
     * Both location permissions map to the same text, while write and read storage have different
     * texts.
     */
    public static Map<String, String> permissionMessages = new HashMap<String, String>() {{
        put(Manifest.permission.CAMERA, cameraMessage);
        put(Manifest.permission.WRITE_EXTERNAL_STORAGE, storageMessage);
        put(Manifest.permission.READ_EXTERNAL_STORAGE, readStorageMessage);
        put(Manifest.permission.CALL_PHONE, callPhoneMessage);
        put(Manifest.permission.ACCESS_FINE_LOCATION, locationMessage);
        put(Manifest.permission.ACCESS_COARSE_LOCATION, locationMessage);
        put(Manifest.permission.READ_CONTACTS, contactsMessage);
        put(Manifest.permission.RECORD_AUDIO, recordAudioMessage);
    }};

    public static void saveBooleanPref(Context context, String prefsKey, boolean value) {
        // apply writes asynchronously, so the value is visible in memory at once but may not be on
        // disk yet.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(prefsKey, value).apply();
    }

    public static String buildPermissionMessage(String[] permissions) {
        if (permissions == null || permissions.length == 0)
            return null;
        // A set drops duplicate texts: requesting fine and coarse location yields one location
        // line. HashSet order is unspecified, so lines need not follow the permissions' order.
        Set<String> messages = new HashSet<>();
        for (String permission : permissions) {
            String message = permissionMessages.get(permission);
            if (!TextUtils.isEmpty(message)) {
                messages.add(message);
            }
        }
        // Returns null rather than an empty string when no permission has a text, for example when
        // every name is unknown.
        if (messages.size() == 0)
            return null;
        return String.join("\n", messages);
    }


    public static boolean getPermissionFlag(Context context, String prefsKey) {
        // A key never saved reads as true.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(prefsKey, true);
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Requests through PermissionCallbacks and reports to the callback.
     */
    public static void request(Context context, String[] permissions, app.gson.PermissionCallback2 callback) {
        app.gson.PermissionCallbacks.requestPermissions(context, permissions, callback);
    }

    /**=============================================以下为权限相关的功能======================================================*/
    public static void initialize() {

    }

    /**
     * 带有引导提升框地请求权限
     */
    public static void requestPermissionsWithReminder(@NonNull final Activity activity, @Nullable String reminderContent, @NonNull final String[] permissions, @IntRange(from = 0) final int requestCode) {
        // The requestCode comes back in the Activity's onRequestPermissionsResult; cancelling the
        // reminder runs nothing.
        requestWithReminder(activity, reminderContent, () -> ActivityCompat.requestPermissions(activity, permissions, requestCode), null);
    }

    /**
     * The reminder rules of requestPermissionsWithReminder, with ask making the system request and
     * cancel, when given, run by the reminder's cancel.
     */
    public static void requestWithReminder(@NonNull final Activity activity, @Nullable String reminderContent, @NonNull final Runnable ask, @Nullable final Runnable cancel) {
        // Below Marshmallow neither ask nor cancel runs, since permissions are granted at install
        // time there.
        if (PermissionUtils.isMarshmallowOrLater()) {
            // Without reminder text the system request starts straight away.
            if (TextUtils.isEmpty(reminderContent)) {
                ask.run();
            } else {
                new PermissionReminderDialog(activity, reminderContent).showDialog(new PermissionReminderDialog.ReminderActionListener() {
                    @Override
                    public void onCancel() {
                        if (cancel != null) {
                            cancel.run();
                        }
                    }

                    @Override
                    public void onConfirm() {
                        // The Activity may have started finishing while the dialog was open; the
                        // request is then skipped and no callback runs.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        ask.run();
                    }
                });
            }
        }
    }
}
