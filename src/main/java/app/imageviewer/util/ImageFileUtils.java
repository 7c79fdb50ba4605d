/*
 * Saves an image to the gallery or shares it. Each call first fetches the image from its URL as a
 * Bitmap through Glide on its own single-thread executor, so the blocking fetch runs off the
 * calling thread. Outcomes reach the user as toasts posted to the main looper. Saving uses
 * MediaStore on Android 10+ and the public Pictures directory below that. Sharing writes a cache
 * file and exposes it through FileProvider. The last two methods just delegate to FileUtils2.
 */
package app.imageviewer.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageFileUtils {

    /**
     * 保存图片到手机相册
     */
    public static void saveImage(Context context, String imageUrl) {
        // A new executor is created for each call. The shutdown call after execute still lets the
        // queued task run, then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // submit().get() blocks until the bitmap is decoded. A failed load throws, and the
            // catch turns that into a failure toast.
            try {
                // 1. 使用 Glide 下载图片到本地
                Bitmap bitmap = Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .submit()
                        .get();

                if (bitmap == null) {
                    showToast(context, "图片下载失败");
                    return;
                }

                // 2. 保存到相册
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10+ 使用 MediaStore
                    ContentValues values = new ContentValues();
                    // The file name is built from the current millisecond, and the MIME type must
                    // match the JPEG written below.
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // Places the file under Pictures/MyApp, the same folder the older-Android
                    // branch writes to.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/MyApp");

                    Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                        // JPEG quality is 90 on a 0–100 scale.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                } else {
                    // Android 9 及以下
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/MyApp";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }

                showToast(context, "已保存到相册");
            } catch (Exception e) {
                e.printStackTrace();
                showToast(context, "保存失败: " + e.getMessage());
            }
        });
        executor.shutdown();
    }

    /**
     * 分享图片
     */
    public static void shareImage(Context context, String imageUrl) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                // 1. 使用 Glide 下载图片到本地
                Bitmap bitmap = Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .submit()
                        .get();

                // 2. 保存到应用缓存目录
                File cacheDir = new File(context.getCacheDir(), "images");
                // The images subfolder of the cache dir is created if missing. Each share writes a
                // new timestamped file there.
                cacheDir.mkdirs();
                File imageFile = new File(cacheDir, "share_" + System.currentTimeMillis() + ".jpg");

                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }

                // 3. 使用 FileProvider 获取 URI
                Uri contentUri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".fileprovider",
                        imageFile
                );

                // 4. 分享
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // Gives the receiving app temporary read access to the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(shareIntent, "分享图片"));

            } catch (Exception e) {
                e.printStackTrace();
                showToast(context, "分享失败: " + e.getMessage());
            }
        });
        executor.shutdown();
    }

    private static void showToast(Context context, String message) {
        // Toasts must be shown from the main thread, so the executor thread posts to a main-looper
        // Handler.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        );
    }

    /**
     * A scanned ticket photo just saved: compressed in place (see FileUtils2).
     */
    public static void handleSavedImage(String path, boolean replace) {
        app.util.FileUtils2.compressImage(path, replace);
    }

    public static String prepareImage(String path, int degree, boolean replace) {
        return app.util.FileUtils2.compressImage(path, degree, replace);
    }
}
