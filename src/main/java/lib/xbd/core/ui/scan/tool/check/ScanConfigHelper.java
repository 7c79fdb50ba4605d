package lib.xbd.core.ui.scan.tool.check;

import android.app.Activity;

/**
 * Creates the handler that holds a scan screen's scan settings.
 */
public class ScanConfigHelper {

    public static CallbackHandler create(Activity activity) {
        return new CallbackHandler(activity);
    }

    /** The scan settings of one screen. */
    public static class CallbackHandler {

        private final Activity activity;

        CallbackHandler(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }
    }
}
