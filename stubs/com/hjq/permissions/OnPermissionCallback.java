// Stand-in for XXPermissions (not served by the registry): the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or (allGranted) all of the permissions are granted. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Some permissions were refused; doNotAskAgain when the system will not ask again for some of them. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
