// Stand-in for the xbdlib OCR module (the vendor's in-house PaddleOCR wrapper, not served by any registry): an OCR
// engine and camera preview are not rebuilt here; the preview shows no camera and nothing is ever recognized.
package com.xbdlib.ocr.utils;

import android.content.Context;
import android.os.PowerManager;

/** Keeps the screen on while the OCR preview is showing. */
public class PowerUtil {

    private static PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public static synchronized void initPowerManager(Context context) {
        if (wakeLock != null && wakeLock.isHeld()) {
            return;
        }
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "xbdlib:ocr");
        wakeLock.acquire();
    }

    public static synchronized void releasePower() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
