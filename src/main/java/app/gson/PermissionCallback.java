package app.gson;

import com.hjq.permissions.OnPermissionPageCallback;

/**
 * Holds one pending request so that onGranted() can pass it on to handlePageResult.
 */
public final class PermissionCallback implements OnPermissionPageCallback {
    public final PermissionCallbacks.PendingRequest request;

    public PermissionCallback(PermissionCallbacks.PendingRequest r) {
        this.request = r;
    }

    @Override
    public final void onGranted() {
        PermissionCallbacks.handlePageResult(this.request);
    }

    @Override
    public void onDenied() {
        OnPermissionPageCallback.super.onDenied();
    }
}
