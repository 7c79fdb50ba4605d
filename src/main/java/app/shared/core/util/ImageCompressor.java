/*
 * Passes image compression and bitmap rotation straight through to FileUtils2, so both behave
 * exactly as that class defines.
 */
package app.shared.core.util;

import android.graphics.Bitmap;

import app.util.FileUtils2;

/**
 * Photo compression and turning (see FileUtils2).
 */
public class ImageCompressor {

    public static String compress(String path, boolean replace) {
        return FileUtils2.compressImage(path, replace);
    }

    public static Bitmap rotate(float degree, Bitmap bitmap) {
        return FileUtils2.rotateBitmap(degree, bitmap);
    }
}
