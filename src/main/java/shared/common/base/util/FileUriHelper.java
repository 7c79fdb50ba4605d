package shared.common.base.util;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.prinonia.xbd.App;

import java.io.File;

/**
 * A content Uri for an app file through the app's FileProvider, or a file Uri when the provider
 * does not cover the file.
 */
public class FileUriHelper {

    private static final String AUTHORITY = "com.prinonia.xbd.fileProvider";

    public static Uri getUriForFile(File file) {
        if (file == null) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(App.getAppContext(), AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }
}
