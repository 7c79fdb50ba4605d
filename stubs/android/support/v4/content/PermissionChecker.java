// Stand-in for the support library's PermissionChecker (served, but support-compat's resources clash with androidx.core's
// under aapt v1): hands the check on to androidx.core.
package android.support.v4.content;

import android.content.Context;

public final class PermissionChecker {

    public static final int PERMISSION_GRANTED = androidx.core.content.PermissionChecker.PERMISSION_GRANTED;

    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.PermissionChecker.checkSelfPermission(context, permission);
    }
}
