package lib.core.app.ui.post.common.log;

import android.util.Log;

/**
 * Debug output of the preview screens.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
