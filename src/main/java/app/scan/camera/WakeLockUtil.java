/*
 * Keeps one static partial wake lock, which keeps the CPU running while the screen may turn off.
 */
package app.scan.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

public class WakeLockUtil {

    private static PowerManager.WakeLock wakeLock;
    private static PowerManager powerManager;

    /**
     * Creates and acquires the lock only when none is stored, so repeated calls do not stack; a
     * failure is printed as a stack trace.
     */
    @SuppressLint("InvalidWakeLockTag")
    public static void acquire2(Context context) {
        if (wakeLock == null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            try {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "bright");
                wakeLock.acquire();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Releases and clears the lock so a later acquire2 can take a new one; it does nothing when
     * none is stored.
     */
    public static void release() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
