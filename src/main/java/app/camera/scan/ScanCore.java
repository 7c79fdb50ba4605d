package app.camera.scan;

import android.app.Application;

/**
 * Base of the scan engine: initialize verifies the engine's app key and answers 0 when the key
 * is accepted. The key is verified by the engine vendor's licence service, which this build
 * cannot reach, so every key is refused with ERROR_KEY_NOT_VERIFIED; ScanCameraManager then
 * reports the status and the full-screen (ML Kit) path stays available.
 */
public class ScanCore {

    public static final int ERROR_KEY_NOT_VERIFIED = -1;

    public int initialize(Application app, String appKey) {
        return ERROR_KEY_NOT_VERIFIED;
    }

    /** Nothing was set up, so there is nothing to free. */
    public void releaseEngine() {
    }
}
