package lib.xbd.core.permission;

import app.gson.PermissionCallback2;

/**
 * The permission result callback under the name several screens use; see PermissionCallback2.
 */
public interface PermissionCallback extends PermissionCallback2 {
}
