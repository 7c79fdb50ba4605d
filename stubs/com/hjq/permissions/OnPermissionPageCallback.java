// Stand-in for XXPermissions (not served by the registry): back from the settings page, with or without the grant.
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    void onGranted();

    default void onDenied() {
    }
}
