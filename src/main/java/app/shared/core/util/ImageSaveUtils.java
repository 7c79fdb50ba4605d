package app.shared.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.util.FileUtils3;

/**
 * Saves a bitmap for the user (see FileUtils3.saveBitmap) and gives its path, or null.
 */
public class ImageSaveUtils {

    public static String saveImageToGallery(Context context, String dir, Bitmap bitmap, String name, boolean recycle, boolean toGallery) {
        Uri uri = FileUtils3.saveBitmap(context, dir, bitmap, name, recycle, toGallery);
        return uri == null ? null : uri.getPath();
    }
}
