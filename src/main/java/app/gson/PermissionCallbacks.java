/*
 * Starts permission requests through XXPermissions and supplies the shared default handling of a
 * refusal. requestPermissions records each request in the static pending slot. The default refusal
 * path reads that slot to find a screen for its toast or dialog, so the callback must hear of a
 * refusal before the slot is cleared.
 */
package app.gson;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.prinonia.xbd.R;
import com.prinonia.xbd.permission.LifecycleAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs permission requests for PermissionCallback2 and holds its default refusal handling. A
 * refusal marked "never ask again" offers the app's settings page; coming back from it checks the
 * permissions again and reports to the same callback.
 */
public abstract class PermissionCallbacks implements PermissionCallback2 {

    /**
     * The request whose result is still to be reported, with the screen that made it.
     */
    private static PendingRequest pending;

    public static void requestPermissions(Context context, String[] permissions, PermissionCallback2 callback) {
        List<String> list = Arrays.asList(permissions);
        PendingRequest request = new PendingRequest(context, list, callback);
        // Set before the request starts so the refusal path can find its context; a later call
        // replaces it, since only one request is tracked at a time.
        pending = request;
        XXPermissions.with(context)
                .permission(permissions)
                .interceptor(new PermissionRequestHelper(describe(list)))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // Compared by identity, so an older request that finishes late cannot
                        // clear a slot a newer request now owns. A partial grant (all false)
                        // leaves the slot and calls nothing here.
                        if (all && pending == request) {
                            pending = null;
                        }
                        if (all && callback != null) {
                            callback.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // The callback runs first because its default chain ends in onDenied
                        // below, which reads pending for the screen. Clearing the slot first would
                        // leave it no context, and neither the toast nor the dialog would show.
                        if (callback != null) {
                            callback.onDenied(denied, describe(denied), never);
                        }
                        if (pending == request) {
                            pending = null;
                        }
                    }
                });
    }

    /**
     * One "description" line per requested permission that has one in PermissionDescriptions.
     */
    static String describe(List<String> permissions) {
        // A LinkedHashSet keeps first-seen order and drops repeats, so two permissions sharing one
        // description give one line; no matches give an empty string.
        Set<String> lines = new LinkedHashSet<>();
        for (String permission : permissions) {
            String line = PermissionDescriptions.permissionDescriptionMap.get(permission);
            if (line != null) {
                lines.add(line);
            }
        }
        return TextUtils.join("\n", lines);
    }

    /**
     * The default handling of a refusal: a toast, or, when the user chose "never ask again", a
     * dialog that leads to the settings page.
     */
    public static void onDenied(PermissionCallback2 callback, List<String> denied, String message, boolean never) {
        PendingRequest request = pending;
        Context context = request != null ? request.context : null;
        // The settings dialog needs a live Activity. With any other context only a toast is shown,
        // and with no pending request nothing is shown at all.
        if (never && context instanceof Activity && !((Activity) context).isFinishing()) {
            Activity activity = (Activity) context;
            // Copied so the retry keeps its own list; a null denied list becomes an empty one.
            List<String> permissions = denied != null ? new ArrayList<>(denied) : new ArrayList<>();
            PendingRequest retry = new PendingRequest(activity, permissions, callback);
            new LifecycleAlertDialog.SafeBuilder(activity)
                    .setTitle(R.string.common_permission_alert)
                    .setMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.common_permission_manual_fail_hint) : message)
                    .setNegativeButton(R.string.common_permission_denied, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.common_permission_goto_setting_page, (dialog, which) -> {
                        dialog.dismiss();
                        // The retry request keeps the refused callback and permissions, and is
                        // handed to PermissionCallback for the return from the settings page.
                        XXPermissions.startPermissionActivity(activity, permissions, new PermissionCallback(retry));
                    })
                    .show();
        } else if (context != null) {
            Toast.makeText(context.getApplicationContext(),
                    context.getString(R.string.common_permission_manual_fail_hint), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * handleDenied, onPermissionDenied and handlePermissionDenied are aliases that all run
     * onDenied unchanged.
     */
    public static void handleDenied(PermissionCallback2 callback, List<String> denied, String message, boolean never) {
        onDenied(callback, denied, message, never);
    }

    public static void onPermissionDenied(PermissionCallback2 callback, List<String> denied, String message, boolean never) {
        onDenied(callback, denied, message, never);
    }

    public static void handlePermissionDenied(PermissionCallback2 callback, List<String> denied, String message, boolean never) {
        onDenied(callback, denied, message, never);
    }

    /**
     * Back from the settings page: the callback hears whether the permissions are now granted.
     */
    public static void handlePageResult(PendingRequest request) {
        if (request == null || request.callback == null) {
            return;
        }
        // Every listed permission must be granted. Otherwise the callback gets only the
        // permissions still denied, a description built from every requested permission, and never
        // set to true.
        if (XXPermissions.isGranted(request.context, request.permissions.toArray(new String[0]))) {
            request.callback.onGranted();
        } else {
            request.callback.onDenied(XXPermissions.getDenied(request.context, request.permissions),
                    describe(request.permissions), true);
        }
    }

    /**
     * Snapshot of one request: the screen, the permissions and the callback to report to, each
     * fixed once built.
     */
    public static final class PendingRequest {
        public final Context context;
        public final List<String> permissions;
        public final PermissionCallback2 callback;

        public PendingRequest(Context context, List<String> permissions, PermissionCallback2 callback) {
            this.context = context;
            this.permissions = permissions;
            this.callback = callback;
        }
    }
}
