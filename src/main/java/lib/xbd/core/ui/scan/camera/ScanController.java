package lib.xbd.core.ui.scan.camera;

import app.scan.camera.ScanResultListener;

/**
 * A scan screen attaches itself on resume and detaches on pause. Scan results reach the screens
 * through ScanCameraManager, and nothing asks here which screen is in front, so it is not kept.
 */
public class ScanController {

    public static void attach(ScanResultListener listener) {
    }

    public static void detach() {
    }
}
