package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.prinonia.xbd.permission2.PermissionUtils;

import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests runtime permissions with a reminder text first, and reports the outcome to a
 * PermissionGrantListener once the activity hands its onRequestPermissionsResult on.
 */
public class PermissionHelper {

    private static final Map<Integer, PermissionGrantListener> listeners = new HashMap<>();

    public static void requestPermission(Context context, String tip, int requestCode, String[] permissions, PermissionGrantListener listener) {
        if (isGranted(context, permissions)) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onDenied();
            }
            return;
        }
        if (listener != null) {
            listeners.put(requestCode, listener);
        }
        PermissionUtils.requestPermissionsWithReminder((Activity) context, tip, permissions, requestCode);
    }

    public static void request(Context context, String tip, int requestCode, String[] permissions, PermissionGrantListener listener) {
        requestPermission(context, tip, requestCode, permissions, listener);
    }

    public static void requestPermissions(Context context, String tip, int requestCode, String[] permissions, PermissionGrantListener listener) {
        requestPermission(context, tip, requestCode, permissions, listener);
    }

    public static void requestPermissionsWithTip(Context context, String tip, int requestCode, String[] permissions, PermissionGrantListener listener) {
        requestPermission(context, tip, requestCode, permissions, listener);
    }

    public static void request(Context context, String[] permissions, PermissionCallback2 callback) {
        PermissionCallbacks.requestPermissions(context, permissions, callback);
    }

    public static boolean isGranted(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * To be called from the activity's onRequestPermissionsResult.
     */
    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        PermissionGrantListener listener = listeners.remove(requestCode);
        if (listener == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }

    public static void handlePermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    public static void handlePermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    public static void onPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    public static void handleResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    public static void handleRequestResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    /**
     * Override onGranted / onPermissionGranted / b for success and onDenied / onPermissionDenied /
     * a for refusal; each default hands on to the next name.
     */
    public abstract static class PermissionGrantListener {

        public void onGranted() {
            onPermissionGranted();
        }

        public void onPermissionGranted() {
            b();
        }

        public void b() {
        }

        public void onDenied() {
            onPermissionDenied();
        }

        public void onPermissionDenied() {
            a();
        }

        public void a() {
        }
    }
}
