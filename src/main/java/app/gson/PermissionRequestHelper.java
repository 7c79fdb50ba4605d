/*
 * Steers XXPermissions requests through an interceptor that decides how each request is shown to
 * the user. In portrait, with no special permission still missing, the request starts at once and
 * a description popup appears after 300 ms. Otherwise a confirmation dialog comes first. Grant and
 * denial results pass straight to the caller's callback. finishPermissionRequest clears the shown
 * flag and closes the popup. A settings dialog sends the user to the system page and opens again
 * while permissions stay denied.
 */
package app.gson;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.PermissionFragment;
import com.prinonia.xbd.R;
import com.prinonia.xbd.permission.LifecycleAlertDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionPageCallback;

import app.util.CollectionUtils;

import java.util.List;

/**
 * 授权申请请求帮助类
 */
public final class PermissionRequestHelper implements IPermissionInterceptor {
    /**
     * Shared by all instances; runs the delayed popup check on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable
    private final PermissionDescriptionProvider descriptionProvider;
    @Nullable
    private String descriptionText;
    /**
     * True from launchPermissionRequest until finishPermissionRequest, and read by the delayed
     * popup check.
     */
    private boolean descriptionShown;
    /**
     * Created on first display and reused for every later one.
     */
    private PopupWindow descriptionPopup;

    /**
     * Neither text nor provider is set, so portrait requests run without a popup and the landscape
     * dialog gets an empty message.
     */
    public PermissionRequestHelper() {
        this((String) null);
    }

    public PermissionRequestHelper(@Nullable String descriptionText) {
        descriptionProvider = null;
        this.descriptionText = descriptionText;
    }

    public PermissionRequestHelper(@Nullable PermissionDescriptionProvider descriptionProvider) {
        this.descriptionProvider = descriptionProvider;
    }

    private void dismissDescription() {
        if (descriptionPopup == null) {
            return;
        }

        if (!descriptionPopup.isShowing()) {
            return;
        }
        descriptionPopup.dismiss();
    }

    private String buildDescriptionMessage(@NonNull Context context, @NonNull List<String> permissions) {
        if (descriptionProvider == null) {
            return "";
        }
        return PermissionMessages.describePermissions(context, permissions, descriptionProvider);
    }

    @NonNull
    private String getBackgroundOptionLabel(Context context) {
        String permissionOptionLabel = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissionOptionLabel = String.valueOf(context.getPackageManager().getBackgroundPermissionOptionLabel());
        }
        if (TextUtils.isEmpty(permissionOptionLabel)) {
            return context.getString(R.string.common_permission_background_default_option_label);
        }
        return permissionOptionLabel;
    }

    private void showDescriptionIfNeeded(Activity activity, ViewGroup contentView) {
        // The popup is shown 300 ms after the request starts. If finishPermissionRequest has cleared the flag by then,
        // the request is already over and the popup is skipped.
        if (!descriptionShown) {
            return;
        }
        // A finishing or destroyed Activity has no usable window to show the popup on.
        if (activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        showDescriptionPopup(activity, contentView, descriptionText);
    }

    private void onPositiveRequest(
            Activity activity,
            List<String> permissions,
            OnPermissionCallback callback,
            DialogInterface dialog,
            int which
    ) {
        // Starts the actual request through PermissionFragment with this helper as the handler, so
        // launchPermissionRequest, deniedPermissionRequest, finishPermissionRequest and
        // grantedPermissionRequest receive its results.
        dialog.dismiss();
        PermissionFragment.launch(activity, permissions, this, callback);
    }

    private void onGotoSettings(
            Activity activity,
            List<String> permissions,
            OnPermissionCallback callback,
            List<String> allPermissions,
            DialogInterface dialog,
            int which
    ) {
        dialog.dismiss();
        // In onGranted(), all permissions are reported to callback.onGranted with true. In onDenied(), the denied set is
        // recomputed from allPermissions and this dialog opens again, so it keeps reappearing
        // until onGranted() fires.
        XXPermissions.startPermissionActivity(activity, permissions, new OnPermissionPageCallback() {
            @Override
            public void onGranted() {
                if (callback == null) {
                    return;
                }
                callback.onGranted(allPermissions, true);
            }

            @Override
            public void onDenied() {
                showSettingsDialogFrom(
                        PermissionRequestHelper.this,
                        activity,
                        allPermissions,
                        XXPermissions.getDenied(activity, allPermissions),
                        callback
                );
            }
        });
    }

    @Override
    public void launchPermissionRequest(
            @NonNull Activity activity,
            @NonNull List<String> permissions,
            @Nullable OnPermissionCallback callback
    ) {
        // Set before anything else so the delayed popup check sees an active request.
        descriptionShown = true;

        // Taken before any request runs. It feeds the description text and is also the exact list
        // reported when the user presses Deny.
        List<String> deniedPermissions = XXPermissions.getDenied(activity, permissions);
        if (TextUtils.isEmpty(descriptionText)) {
            descriptionText = buildDescriptionMessage(activity, deniedPermissions);
        }

        // The decor view serves as layout parent for the popup content and as its anchor.
        ViewGroup contentView = ((ViewGroup) activity.getWindow().getDecorView());

        // 竖屏且没有待申请的特殊权限时直接申请，否则先弹窗说明
        boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Landscape always goes through the dialog. In portrait, any permission with isSpecial true and
        // isGranted false also forces the dialog. Below API 30, MANAGE_EXTERNAL_STORAGE is the one
        // exception.
        for (String permission : permissions) {
            if (XXPermissions.isSpecial(permission)) {
                if (XXPermissions.isGranted(activity, permission)) {
                    continue;
                }
                // On API 29, a request whose only missing special permission is
                // MANAGE_EXTERNAL_STORAGE stays on the direct path. On API 30 the same request
                // goes to the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !TextUtils.equals("android.permission.MANAGE_EXTERNAL_STORAGE", permission)) {
                    isPortrait = false;
                    break;
                }
            }
        }

        if (isPortrait) {
            // Without description text, the request runs with no popup at all.
            PermissionFragment.launch(activity, permissions, this, callback);
            if (TextUtils.isEmpty(descriptionText)) {
                return;
            }
            // A short delay, so the popup is skipped if the request finishes first.
            mainHandler.postDelayed(() -> showDescriptionIfNeeded(activity, contentView), 300L);
        } else {
            // The dialog cannot be cancelled, so the user must pick a button. Deny reports only
            // the permissions denied at the start to callback.onDenied with false.
            new LifecycleAlertDialog.SafeBuilder(activity)
                    .setTitle(R.string.common_permission_description_title)
                    .setMessage(descriptionText)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_permission_granted, (dialog, which) -> { onPositiveRequest(activity, permissions, callback, dialog, which); })
                    .setNegativeButton(R.string.common_permission_denied, (dialog, which) -> {
                        dialog.dismiss();
                        if (callback == null) {
                            return;
                        }
                        callback.onDenied(deniedPermissions, false);
                    })
                    .show();
        }
    }

    @Override
    public void deniedPermissionRequest(
            @NonNull Activity activity,
            @NonNull List<String> allPermissions,
            @NonNull List<String> deniedPermissions,
            boolean doNotAskAgain,
            @Nullable OnPermissionCallback callback
    ) {
        // Passes the library's result through without showing the settings dialog. doNotAskAgain
        // tells the caller whether that follow-up is needed.
        if (callback == null) {
            return;
        }
        callback.onDenied(deniedPermissions, doNotAskAgain);
    }

    @Override
    public void finishPermissionRequest(
            @NonNull Activity activity,
            @NonNull List<String> allPermissions,
            boolean all,
            @Nullable OnPermissionCallback callback
    ) {
        // Cleared before dismissing, so a delayed popup check still waiting in the queue sees
        // false and shows nothing.
        descriptionShown = false;
        dismissDescription();
    }

    @Override
    public void grantedPermissionRequest(
            @NonNull Activity activity,
            @NonNull List<String> allPermissions,
            @NonNull List<String> grantedPermissions,
            boolean all,
            @Nullable OnPermissionCallback callback
    ) {
        // all is true only when every requested permission was granted.
        if (callback != null) {
            callback.onGranted(grantedPermissions, all);
        }
    }

    /**
     * A static way in used by the settings-page callback to reach this helper's instance method.
     */
    private static void showSettingsDialogFrom(
            PermissionRequestHelper helper,
            Activity activity,
            List<String> allPermissions,
            List<String> deniedPermissions,
            OnPermissionCallback callback) {
        helper.showSettingsDialog(activity, allPermissions, deniedPermissions, callback);
    }

    private void showSettingsDialog(
            Activity activity,
            List<String> allPermissions,
            List<String> deniedPermissions,
            OnPermissionCallback callback) {
        // A missing, finishing or destroyed Activity cannot host the dialog, so it is skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }

        String message = null;

        // The readable names decide the message. An empty result falls back to the generic failure
        // hint.
        List<String> newToDenied = CollectionUtils.toPermissionNames(activity, deniedPermissions);

        if (!newToDenied.isEmpty()) {
            // A lone denied background permission gets a hint that names the system's background
            // option label. Two or more denied permissions always get the joined-names hint.
            if (deniedPermissions.size() == 1) {
                String firstPermission = deniedPermissions.get(0);
                if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(firstPermission)) {
                    message = activity.getString(R.string.common_permission_manual_assign_fail_background_location_hint, getBackgroundOptionLabel(activity));
                } else if ("android.permission.BODY_SENSORS_BACKGROUND".equals(firstPermission)) {
                    message = activity.getString(R.string.common_permission_manual_assign_fail_background_sensors_hint, getBackgroundOptionLabel(activity));
                }
            }
            if (TextUtils.isEmpty(message)) {
                message = activity.getString(R.string.common_permission_manual_assign_fail_hint, CollectionUtils.joinPermissionNames(activity, newToDenied));
            }
        } else {
            message = activity.getString(R.string.common_permission_manual_fail_hint);
        }

        // The only button leads to the settings page with the denied subset; no deny button is
        // offered here.
        new LifecycleAlertDialog.SafeBuilder(activity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(message)
                .setPositiveButton(R.string.common_permission_goto_setting_page,
                        (dialog, which) -> onGotoSettings(activity, deniedPermissions, callback, allPermissions, dialog, which)
                ).show();
    }

    private void showDescriptionPopup(Activity activity, ViewGroup contentView, String descriptionText) {
        // The popup is inflated once. Later calls reuse it and only replace the text.
        if (descriptionPopup == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, contentView, false);

            // ActivityBoundPopup closes the popup if its Activity is destroyed while it is still
            // showing.
            descriptionPopup = new ActivityBoundPopup(activity);
            descriptionPopup.setContentView(view);
            descriptionPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            descriptionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            descriptionPopup.setAnimationStyle(android.R.style.Animation_Dialog);
            // A background drawable is set so that touches outside the popup can dismiss it.
            descriptionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            descriptionPopup.setTouchable(true);
            descriptionPopup.setOutsideTouchable(true);
        }

        ((TextView) descriptionPopup.getContentView().findViewById(R.id.tv_permission_description_message)).setText(descriptionText);
        // Placed at the top of the decor view, over the Activity content, while the system
        // permission prompt is up.
        descriptionPopup.showAtLocation(contentView, Gravity.TOP, 0, 0);
    }

}
