package app.util;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/**
 * AppUtils under the name several screens use: the pending photo Uris (photoUri, uri,
 * pendingPhotoUri) are AppUtils' own fields, so a photo taken through either name is found
 * through the other.
 */
public class UriHolder extends AppUtils {

    /**
     * A fresh query text that makes an image URL load anew.
     */
    public static String getUri() {
        return getRandomString();
    }

    public static void capturePhoto(Activity activity, int requestCode) {
        takePhoto(activity, requestCode);
    }

    /**
     * The file under the app's picture folder where a captured photo is written.
     */
    public static File getOutputFile(Activity activity, String name) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        return new File(dir, name);
    }
}
