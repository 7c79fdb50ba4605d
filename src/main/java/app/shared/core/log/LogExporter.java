/*
 * Collects every regular file in the upload log directory into one timestamped zip in the app
 * cache, then hands the archive's path to a LogExportCallback. init must run first to store the
 * context; without it export returns null and the callback hears failure. exportLogs packs on a
 * named background thread and posts the result to the main looper. onLogUploaded later deletes an
 * archive by its path.
 */
package app.shared.core.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.shared.core.log.export.LogExportCallback;
import app.util.LogUploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the log files into one zip under cache/log_export so that the user can send them
 * (UploadFailListActivity); a sent archive is removed with onLogUploaded.
 */
public class LogExporter {

    /**
     * Holds the application context rather than the one passed in; stays null until init.
     */
    private static Context context;
    public static void init(Context appContext, boolean debugMode) {
        context = appContext.getApplicationContext();
    }

    /**
     * Packs on a worker thread and reports on the main thread.
     */
    public static void exportLogs(LogExportCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<String> paths = export(callback);
            // export returns either null or a one-element list, so on success the list holds just
            // the zip's path.
            main.post(() -> callback.onExported(paths != null && !paths.isEmpty(), paths));
        }, "log-export").start();
    }

    private static List<String> export(LogExportCallback callback) {
        File logDir = LogUploader.getLogDir();
        File[] logs = logDir == null ? null : logDir.listFiles();
        // A missing or empty log directory, or a missing init, all end as null, which exportLogs
        // reports as failure.
        if (context == null || logs == null || logs.length == 0) {
            return null;
        }
        File outDir = new File(context.getCacheDir(), "log_export");
        if (!outDir.exists() && !outDir.mkdirs()) {
            return null;
        }
        String name = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + ".zip";
        // The callback may replace the timestamped name; its default keeps it unchanged.
        File zip = new File(outDir, callback.buildFileName(name));
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File log : logs) {
                // Subdirectories are skipped, so only top-level files go in, each entry named by
                // its file name.
                if (!log.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(log.getName()));
                try (InputStream in = new FileInputStream(log)) {
                    int n;
                    // Copies in 8 KB chunks; read returns -1 at the end of the file, which ends
                    // the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            // The half-written archive is removed, so no partial zip is left to send.
            zip.delete();
            return null;
        }
        return new ArrayList<>(Collections.singletonList(zip.getAbsolutePath()));
    }

    public static void onLogUploaded(String filePath) {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }
}
