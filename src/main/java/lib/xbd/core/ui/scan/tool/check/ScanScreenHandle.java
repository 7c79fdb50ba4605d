package lib.xbd.core.ui.scan.tool.check;

import android.app.Activity;

/**
 * Creates the handle that a scan screen hands out (ThirdScanView.getScreenHandle).
 */
public class ScanScreenHandle {

    public static Handle create(Activity activity) {
        return new Handle(activity);
    }

    /** The handle of one screen. */
    public static class Handle {

        Handle(Activity activity) {
        }
    }
}
