/*
 * Forwards each call unchanged to FileUtils2, giving the scan screens shorter names for building
 * watermark text, drawing it onto a file, rotating and compressing.
 */
package app.util;

import android.graphics.Bitmap;

/**
 * Photo helpers of the scan screens; see FileUtils2.
 */
public class ImageUtils {

    public static String buildLabel(String ticketNo, String expressName) {
        return FileUtils2.buildWatermarkText(ticketNo, expressName);
    }

    public static void drawText(String path, int degree, boolean replace, String text) {
        FileUtils2.addWatermark(path, degree, replace, text);
    }

    public static Bitmap rotate(float degree, Bitmap bitmap) {
        return FileUtils2.rotateBitmap(degree, bitmap);
    }

    public static void compress(String path, boolean replace) {
        FileUtils2.compressImage(path, replace);
    }
}
