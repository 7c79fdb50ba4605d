package core.common.android.util;

import android.net.Uri;

import com.prinonia.xbd.App;

import app.util.FileUtils2;

import java.io.File;

/**
 * The file behind a Uri (see FileUtils2.getPathFromUri), or null.
 */
public class UriFileUtils {

    public static File uriToFile(Uri uri) {
        String path = FileUtils2.getPathFromUri(App.getAppContext(), uri);
        return path == null ? null : new File(path);
    }
}
