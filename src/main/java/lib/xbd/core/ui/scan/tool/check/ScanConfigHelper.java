package lib.xbd.core.ui.scan.tool.check;

import android.app.Activity;

/**
 * Creates the handle that a scan screen hands out as its presenter (ThirdScanView.getPresenter).
 */
public class ScanConfigHelper {

    public static CallbackHandler create(Activity activity) {
        return new CallbackHandler(activity);
    }

    /** The handle of one screen. */
    public static class CallbackHandler {

        CallbackHandler(Activity activity) {
        }
    }
}
