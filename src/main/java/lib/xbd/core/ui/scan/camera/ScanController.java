package lib.xbd.core.ui.scan.camera;

import java.lang.ref.WeakReference;

import app.scan.camera.ScanResultListener;

/**
 * Keeps the scan screen that is in front: a screen attaches itself on resume and detaches on
 * pause, so at most one screen takes scan results at a time.
 */
public class ScanController {

    private static WeakReference<ScanResultListener> attached;

    public static synchronized void attach(ScanResultListener listener) {
        attached = new WeakReference<>(listener);
    }

    public static synchronized void detach() {
        attached = null;
    }
}
