/*
 * Requests Android runtime permissions through RxPermissions. It can show PermissionReminderDialog
 * first to explain the need, and afterwards to send a refused user to
 * XXPermissions.startPermissionActivity. requestPermissionsWithTip is the main path: it reports
 * success at once below Android 6.0 or when everything is already granted, and otherwise shows the
 * explanation before calling requestAndCheck. Each permission refused in requestAndCheck is stored
 * in shared preferences as not to be asked again, and later calls read that flag to go straight to
 * the refusal path. Results reach callers through ResultCallback.
 */
package com.prinonia.xbd.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.hjq.permissions.XXPermissions;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 获取运行权限
 *
 */
public class PermissionUtils {

    public static final String cameraMessage = "摄像头权限\n用于扫描快递面单，手动拍摄底单等";
    public static final String storageTempMessage = "存储权限\n用于临时保存单号数据、分享二维码等";
    public static final String storageAlbumMessage = "存储权限\n用于访问相册，上传认证材料照片以进行身份认证";

    public static final String phoneMessage = "电话权限\n用于根据录入的号码或应用内点击客户手机号进行通话";
    public static final String locationMessage = "定位权限\n用于获取驿站位置、获取定位模版、检索打印设备等";
    public static final String contactsMessage = "通讯录权限\n用于快速填写客户信息";

    public static final String microphoneMessage = "麦克风权限\n用于语音录入手机号码、虚拟号等面单数据";


    private static final String logTag = PermissionUtils.class.getSimpleName();

    //权限与其使用说明的对应关系
    public static Map<String, String> permissionMessages = new HashMap() {{
        put(Manifest.permission.CAMERA, cameraMessage);
        put(Manifest.permission.WRITE_EXTERNAL_STORAGE, storageTempMessage);
        put(Manifest.permission.READ_EXTERNAL_STORAGE, storageAlbumMessage);

        put(Manifest.permission.CALL_PHONE, phoneMessage);

        put(Manifest.permission.ACCESS_FINE_LOCATION, locationMessage);
        put(Manifest.permission.ACCESS_COARSE_LOCATION, locationMessage);

        put(Manifest.permission.READ_CONTACTS, contactsMessage);

        put(Manifest.permission.RECORD_AUDIO, microphoneMessage);
    }};

    //合并相机与相册存储权限描述
    public static final String cameraStorageMessage = cameraMessage+"\n"+storageAlbumMessage;
    //合并相机与临时存储权限描述
    public static final String combinedMessage = String.format("%s\n%s",cameraMessage, storageTempMessage);

    @SuppressLint("CheckResult")
    private static void requestAndCheck(@NonNull Context context, @NonNull RxPermissions rxPermissions, boolean tip,
                                        PermissionUtils.ResultCallback resultCallback ,@Nullable String... permissions) {
        if (rxPermissions == null) {
            return;
        }

        // RxPermissions emits one boolean for the whole set, true only when every permission is
        // granted, so a false result is broken down per permission below.
        rxPermissions
                .request(permissions)
                .doOnError(throwable -> {
                })
                .subscribe(granted -> {
                    if (granted) {
                        if (resultCallback != null) {
                            resultCallback.onResult(true);
                        }

                    } else {
                        //逐一判断权限，存于denidPermissions；组包显示。
                        List<String> denidPermissions = new ArrayList<>();
                        // Each permission still ungranted gets its flag stored as false, which
                        // makes shouldAskPermission return false for it on later calls until the
                        // flag is written again.
                        for (String permission : permissions) {
                            //未授权的权限记录下来，并标记为已拒绝
                            if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                                denidPermissions.add(permission);
                                PermissionUtils.setPermissionAsked(context, permission, false);
                            }
                        }


                        // With tip on, a refusal shows the denial dialog and resultCallback is
                        // never called with false; only with tip off does the caller hear about
                        // the refusal.
                        if (tip) {
                            PermissionReminderDialog dialog
                                    = new PermissionReminderDialog(context, PermissionReminderDialog.ReminderType.PERMISSION_DENIED, buildPermissionMessage(denidPermissions.toArray(new String[0])));
                            dialog.showDialog(new PermissionReminderDialog.ReminderListener() {
                                @Override
                                public void onConfirm() {
                                    XXPermissions.startPermissionActivity(context, denidPermissions);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            if (resultCallback != null) {
                                resultCallback.onResult(false);
                            }
                        }
                    }
                }, throwable -> {
                });
    }


    public static void requestPermissions(Context context, RxPermissions rxPermissions, boolean tip,
                                          PermissionUtils.ResultCallback resultCallback , String[] permissions) {
        PermissionUtils.requestAndCheck(context, rxPermissions, tip, resultCallback,permissions);
    }

    /**
     * 设置权限提示标识
     * */
    public static void setPermissionAsked(Context context, String permission, boolean isAsked) {
        // The preferences file is named after this class's simple name and keyed by the permission
        // string. apply writes to disk later, but the new value is visible to the next read at
        // once.
        context.getSharedPreferences(logTag, Context.MODE_PRIVATE).edit().putBoolean(permission, isAsked).apply();
    }

    /**
     * 是否首次申请权限
     * */
    public static boolean shouldAskPermission(Context context, String permission) {
        // A permission that has never been stored defaults to true, so it counts as askable until
        // a refusal is recorded.
        return context.getSharedPreferences(logTag, Context.MODE_PRIVATE).getBoolean(permission, true);
    }

    /**
     * 检查当前设备是否支持运行时权限.
     *
     * @return true 支持运行时权限，false 不支持运行时权限
     */
    public static boolean isRuntimePermissionSupported() {
        // Android 6.0 (API 23) is where runtime permissions begin; below it, permissions are
        // granted at install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 在 Activity 中申请权限，说明不为空时先弹窗提示，确认后再申请。
     *
     * @param activity    发起权限请求的 Activity
     * @param message     权限使用说明
     * @param permissions 需要申请的权限
     * @param requestCode 权限回调时的唯一标识码
     */
    public static void requestPermissionsFromActivity(@NonNull Activity activity,
                                                      @Nullable String message,
                                                      @NonNull String[] permissions,
                                                      @IntRange(from = 0) int requestCode) {
        // Below Android 6.0 this method does nothing, so the activity gets no result for
        // requestCode.
        if (isRuntimePermissionSupported()) {
            if (TextUtils.isEmpty(message)) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } else {
                PermissionReminderDialog dialog
                        = new PermissionReminderDialog(activity, message);
                dialog.showDialog(new PermissionReminderDialog.ReminderListener() {
                    @Override
                    public void onConfirm() {
                        // The user may confirm after the activity has started finishing. The
                        // request is then skipped and no result arrives.
                        if (activity != null && !activity.isFinishing()) {
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * 申请权限 - 无权限授权时则与申请权限，有权限授权时则直接执行后续操作。
     *
     * @param context     调用申请方法的 Context
     * @param rxPermissions     调用申请方法的 RxPermissions
     * @param message         在使用之前提示的内容, 为空则不提示
     * @param resultCallback 申请成功后执行的动作
     * @param permissions     权限数组
     */
    public static void requestPermissionsAndRemind(@NonNull Context context, @NonNull RxPermissions rxPermissions,
                                                   @Nullable String message, PermissionUtils.ResultCallback resultCallback, @Nullable String... permissions) {
        // Calls requestPermissionsWithTip with tip fixed to true, so a refusal shows the denial
        // dialog rather than returning false.
        requestPermissionsWithTip(context, rxPermissions, message, true, resultCallback, permissions);

    }

    /**
     * 权限请求后提醒，拒绝后的提示文案来自PermissionUtils.permissionMessages定义
     * @param context     调用申请方法的 Context
     * @param rxPermissions     调用申请方法的 RxPermissions
     * @param message         在使用之前提示的内容, 为空则不提示
     * @param tip             是否显示拒绝后点击提示
     * @param resultCallback  申请成功后执行的动作
     * @param permissions     权限数组
     */
    public static void    requestPermissionsWithTip(@NonNull Context context, @NonNull RxPermissions rxPermissions,
                                                             @Nullable String message, boolean tip,
                                                             PermissionUtils.ResultCallback resultCallback, @Nullable String... permissions) {
        // Missing arguments end the call silently and resultCallback is not invoked.
        if (rxPermissions == null || permissions == null || permissions.length == 0) {
            return;
        }

        if (!PermissionUtils.isRuntimePermissionSupported()) {

            // Below Android 6.0 the permissions are reported as granted without any check.
            if (resultCallback != null) {
                resultCallback.onResult(true);
            }
            return;
        }

        //message为空直接申请。
        if (TextUtils.isEmpty(message)) {
            // With no message there is no explanation dialog and the stored flags are not read
            // first, but requestAndCheck still records refusals.
            PermissionUtils.requestAndCheck(context, rxPermissions, tip, resultCallback, permissions);
            return;
        }

        //逐一判断权限，有已触发过请求的弹窗，不再触发，直接不成功。
        int ret = 0;
        // This loop counts granted permissions in ret and stops at the first ungranted permission
        // flagged not to ask. For example, with CAMERA granted and WRITE_EXTERNAL_STORAGE never
        // refused, ret ends at 1 of 2, so the explanation dialog below is shown.
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED) {
                ret++;
                continue;
            }

            if (!PermissionUtils.shouldAskPermission(context, permission)) {

                // The denial dialog names only this one permission even when others in the array
                // are also missing, and the return skips the remaining permissions.
                if (tip) {
                    PermissionReminderDialog dialog
                            = new PermissionReminderDialog(context, PermissionReminderDialog.ReminderType.PERMISSION_DENIED, buildPermissionMessage(new String[]{permission}));
                    dialog.showDialog(new PermissionReminderDialog.ReminderListener() {
                        @Override
                        public void onConfirm() {
                            XXPermissions.startPermissionActivity(context, permission);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    if (resultCallback != null) {
                        resultCallback.onResult(false);
                    }
                }
                return;
            }
        }

        // The callback is answered at once only when every permission is already granted.
        // Otherwise the user must confirm the explanation, and cancelling it produces no callback.
        if (ret == permissions.length) {
            if (resultCallback != null) {
                resultCallback.onResult(true);
            }
        } else {
            PermissionReminderDialog dialog
                    = new PermissionReminderDialog(context, message);
            dialog.showDialog(new PermissionReminderDialog.ReminderListener() {
                @Override
                public void onConfirm() {
                    // Runs through requestAndCheck with the same tip and callback, so a refusal
                    // here sets the flag that sends the next call into the refusal branch above.
                    PermissionUtils.requestPermissions(context, rxPermissions, tip, resultCallback, permissions);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * 构造权限请求描述
     */
    public static String buildPermissionMessage(String[] permissions) {
        // Returns null for a null or empty array, and also when no permission maps to a non-empty
        // message.
        if (permissions == null || permissions.length == 0) {
            return null;
        }

        // The HashSet drops duplicate messages but keeps no order, so the lines may come out in
        // any order relative to the input array.
        Set<String> set = new HashSet();

        for (String permission : permissions) {
            String message = permissionMessages.get(permission);
            if (!TextUtils.isEmpty(message)) {
                set.add(message);
            }
        }

        if (set.size() == 0) {
            return null;
        }

        return String.join("\n", set);
    }

    public static void doNothing() {

    }

    /**
     * 回调接口
     */
    public interface ResultCallback {
        /**
         * Receives true when all requested permissions are granted or runtime permissions are
         * unsupported, and false only on refusal paths where tip is off.
         */
        void onResult(boolean result);
    }
}
