/*
 * Keeps an application context and counts a permission as lacking when
 * ContextCompat.checkSelfPermission reports PERMISSION_DENIED.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Tells whether any of a set of runtime permissions is still missing.
 */
public class PermissionChecker {

    private final Context context;

    public PermissionChecker(Context context) {
        // The application context is kept so the checker does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Stops at the first missing permission; no arguments gives false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
