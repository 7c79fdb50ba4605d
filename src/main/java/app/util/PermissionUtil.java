/*
 * Reads the permissions declared by the app's own package, filters them through PermissionChecker
 * and sends one system request for the missing ones.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for every permission of the manifest that the app does not hold yet.
 */
public class PermissionUtil {

    /**
     * The answer arrives in the activity's onRequestPermissionsResult under this code.
     */
    public static final int REQUEST_CODE = 0x70;

    /**
     * Returns without asking when the activity is null or finishing, when the package lookup
     * fails, or when the package declares no permissions.
     */
    public static void checkPermissions(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String[] requested;
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (requested == null) {
            return;
        }
        PermissionChecker checker = new PermissionChecker(activity);
        List<String> lacking = new ArrayList<>();
        for (String permission : requested) {
            if (checker.lacksPermission(permission)) {
                lacking.add(permission);
            }
        }
        // No request is sent when nothing is missing.
        if (!lacking.isEmpty()) {
            ActivityCompat.requestPermissions(activity, lacking.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
