/*
 * Links one permission request to a stored SMS id and a handler, so the id is available when the
 * request is granted.
 */
package app.ui.preview;

import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS3Activity$ActionHandler;

import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;

import java.util.List;

/**
 * 权限回调：授权通过后把保存的参数交给页面处理。
 */
public final class PreviewConfirmListener implements PermissionCallback2 {
    public final PreviewScanSMS3Activity$ActionHandler activity;
    public final String smsId;

    public PreviewConfirmListener(PreviewScanSMS3Activity$ActionHandler activity, String smsId) {
        this.activity = activity;
        this.smsId = smsId;
    }

    @Override
    public void onPermissionResult(List allow, String reject, boolean always) {
        // Hands the result and this listener to the static PermissionCallbacks.onPermissionResult
        // rather than deciding here.
        PermissionCallbacks.onPermissionResult(this, allow, reject, always);
    }

    @Override
    public final void onGranted() {
        // Passes the smsId given at construction to the handler; both fields are final, so the id
        // cannot change between request and grant.
        activity.onPermissionGranted(smsId);
    }
}
