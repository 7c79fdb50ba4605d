// Stand-in for the support library's ActivityCompat (served, but support-compat's resources clash with androidx.core's
// under aapt v1): hands the permission request on to androidx.core.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
