/*
 * logMessage appends lines while holding the class lock. scheduleLogUpload debounces uploads
 * through a main-looper Handler. uploadAllLogFiles lists the files once and sends them one by one
 * on a background thread. The upload thread reads and trims each file under the same class lock,
 * so no line can be appended between reading a file and trimming it.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prinonia.xbd.App;
import com.prinonia.xbd.Enum.Enums;
import com.prinonia.xbd.view.ui.post.bean.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Writes log lines into one file a day under files/logs and sends the files to the log server
 * (Constant.UPLOAD_LOG); a file that was sent is deleted, except lines written while it was being sent.
 */
public class LogUploader {

    /**
     * Each call to scheduleLogUpload restarts this 30 s wait.
     */
    private static final long UPLOAD_DELAY_MS = 30_000L;
    /**
     * Uses the main looper, so scheduling works from any thread; the posted task only lists files
     * and starts a thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable uploadTask = LogUploader::uploadAllLogFiles;

    /**
     * Returns null before the application context exists, and every caller then does nothing.
     */
    public static File getLogDir() {
        Context context = App.getAppContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "logs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Synchronized on the class, which is the same lock the upload thread takes for reading and
     * trimming.
     */
    public static synchronized void logMessage(Object message, Enums.LogType type) {
        File dir = getLogDir();
        if (dir == null) {
            return;
        }
        Date now = new Date();
        // The day part names the file, so all lines from one day go into one file; each line is
        // prefixed with a time to the second.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
        // Opened in append mode; an IOException is swallowed, and the line is lost without notice.
        try (FileWriter writer = new FileWriter(new File(dir, "log_" + day + ".txt"), true)) {
            writer.write(time + " [" + type.getValue() + "] " + message + "\n");
        } catch (IOException ignored) {
        }
    }

    /**
     * Uploads the log files a little later; several calls in a row lead to one upload.
     */
    public static void scheduleLogUpload() {
        // Removing before posting makes it a debounce: three calls 10 s apart give one upload 30 s
        // after the last call.
        handler.removeCallbacks(uploadTask);
        handler.postDelayed(uploadTask, UPLOAD_DELAY_MS);
    }

    public static void uploadAllLogFiles() {
        final File dir = getLogDir();
        if (dir == null) {
            return;
        }
        // The list is taken now, on the caller's thread; files created later wait for the next
        // upload.
        final File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                byte[] data;
                try {
                    // The lock keeps logMessage from appending mid-read, so data.length marks
                    // exactly how much was sent.
                    synchronized (LogUploader.class) {
                        data = readFrom(file, 0);
                    }
                } catch (IOException e) {
                    continue;
                }
                MultipartBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), data))
                        .addFormDataPart("type", "1")
                        .build();
                Request request = new Request.Builder().url(Constant.UPLOAD_LOG).post(body).build();
                try (Response response = client.newCall(request).execute()) {
                    // An unsuccessful status leaves the file untouched for the next upload.
                    if (response.isSuccessful()) {
                        synchronized (LogUploader.class) {
                            // Only bytes appended after the read remain: if 1000 bytes were sent
                            // and the file now holds 1100, the last 100 are rewritten as the whole
                            // file; if none remain, the file is deleted.
                            byte[] rest = readFrom(file, data.length);
                            if (rest.length == 0) {
                                file.delete();
                            } else {
                                try (FileOutputStream out = new FileOutputStream(file)) {
                                    out.write(rest);
                                }
                            }
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // The first network or runtime error ends the whole run; the remaining files
                    // are retried on the next upload.
                    return;
                }
            }
        }, "log-upload").start();
    }

    /**
     * Reads from offset to end of file; an offset past the end gives an empty array because of the
     * max(0, ...).
     */
    private static byte[] readFrom(File file, long offset) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] data = new byte[(int) Math.max(0, raf.length() - offset)];
            raf.seek(offset);
            raf.readFully(data);
            return data;
        }
    }
}
