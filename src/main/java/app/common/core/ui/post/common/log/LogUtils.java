package app.common.core.ui.post.common.log;

import android.util.Log;

/**
 * Debug output of the post screens.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
