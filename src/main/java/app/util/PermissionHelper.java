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
 * PermissionGrantListener: a headless fragment makes the request and gets the answer itself, so a
 * screen need not hand its onRequestPermissionsResult on.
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
        final Activity activity = (Activity) context;
        // With a tip the system asks only after 去授权, and cancel asks nothing and counts as a denial.
        PermissionUtils.requestWithReminder(activity, tip, () -> AnswerFragment.ask(activity, permissions, requestCode),
                () -> onRequestPermissionsResult(activity, requestCode, permissions, null));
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
     * Reports an answer to the listener of its request code; AnswerFragment and the reminder's
     * cancel (no results, a denial) call it, and screens may still hand their own answers on (a
     * code with no waiting listener is ignored).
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
     * Asks the system from inside the activity and hands the answer to onRequestPermissionsResult,
     * as XXPermissions' fragment does; it removes itself once answered.
     */
    @SuppressWarnings("deprecation")
    public static final class AnswerFragment extends android.app.Fragment {
        private String[] permissions;
        private int requestCode;

        static void ask(Activity activity, String[] permissions, int requestCode) {
            if (activity.isFinishing()) {
                return;
            }
            AnswerFragment fragment = new AnswerFragment();
            fragment.permissions = permissions;
            fragment.requestCode = requestCode;
            activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (permissions != null) {
                requestPermissions(permissions, requestCode);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] asked, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            PermissionHelper.onRequestPermissionsResult(activity, code, asked, grantResults);
        }
    }

    /**
     * Override onGranted / onPermissionGranted for success and onDenied / onPermissionDenied for
     * refusal; each default hands on to the next name.
     */
    public abstract static class PermissionGrantListener {

        public void onGranted() {
            onPermissionGranted();
        }

        public void onPermissionGranted() {
        }

        public void onDenied() {
            onPermissionDenied();
        }

        public void onPermissionDenied() {
        }
    }
}
