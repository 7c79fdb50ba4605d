package app.gson;

import java.util.List;

/**
 * Result of a permission request made through CommonUtils.requestPermissions. Every method has a
 * default, so a caller overrides only the pair it needs: onGranted / onPermissionGranted for
 * success, onDenied / onPermissionDenied / onPermissionResult for refusal. The defaults hand on
 * down the chain; an unhandled refusal ends in PermissionCallbacks.onDenied.
 */
public interface PermissionCallback2 {

    default void onGranted() {
        onPermissionGranted();
    }

    default void onPermissionGranted() {
    }

    default void onDenied(List<String> denied, String message, boolean never) {
        onPermissionDenied(denied, message, never);
    }

    default void onPermissionDenied(List<String> denied, String message, boolean never) {
        onPermissionResult(denied, message, never);
    }

    default void onPermissionResult(List<String> denied, String message, boolean never) {
        PermissionCallbacks.onDenied(this, denied, message, never);
    }

    /**
     * The default handling of a refusal, for callers that override onDenied and still want it.
     */
    static void onDenied(PermissionCallback2 callback, List<String> denied, String message, boolean never) {
        PermissionCallbacks.onDenied(callback, denied, message, never);
    }
}
