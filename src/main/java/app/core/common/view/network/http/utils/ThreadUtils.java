/*
 * Reports whether the calling thread's looper is the main looper.
 */
package app.core.common.view.network.http.utils;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
