package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo files of the app: scale down and re-encode as JPEG (turned by a given angle), stamp a
 * text (waybill number, company, time) into the picture, and find the file behind a Uri.
 * A "replace" flag of true writes the result over the source file; false writes it beside the
 * source as &lt;name&gt;_c.jpg and keeps the source.
 */
public class FileUtils2 {

    /**
     * The longest side a saved photo keeps.
     */
    private static final int MAX_SIDE = 1600;
    private static final int JPEG_QUALITY = 80;

    // ---- compress ----

    public static String compressImage(String path, int degree, boolean replace) {
        return write(path, degree, replace, null);
    }

    public static String compressImage(String path, boolean replace) {
        return compressImage(path, 0, replace);
    }

    public static String compressImagePath(String path, boolean replace) {
        return compressImage(path, replace);
    }

    public static String compressFile(String path, boolean replace) {
        return compressImage(path, replace);
    }

    public static String compress(String path, boolean replace) {
        return compressImage(path, replace);
    }

    public static String processImage(String path, boolean replace) {
        return compressImage(path, replace);
    }

    public static String processImage(String path, int degree, boolean replace) {
        return compressImage(path, degree, replace);
    }

    public static void processFile(String path, boolean replace) {
        compressImage(path, replace);
    }

    public static void rotateImage(String path, int degree, boolean replace) {
        compressImage(path, degree, replace);
    }

    // ---- stamp a text ----

    /**
     * The stamp of a parcel photo: company, waybill number and the current time.
     */
    public static String buildWatermarkText(String ticketNo, String expressName) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(expressName)) {
            text.append(expressName).append(' ');
        }
        if (!TextUtils.isEmpty(ticketNo)) {
            text.append(ticketNo).append(' ');
        }
        text.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return text.toString();
    }

    public static String buildFolderName(String ticketNo, String expressName) {
        return buildWatermarkText(ticketNo, expressName);
    }

    public static String buildImageName(String ticketNo, String expressName) {
        return buildWatermarkText(ticketNo, expressName);
    }

    public static void addWatermark(String path, int degree, boolean replace, String text) {
        write(path, degree, replace, text);
    }

    public static void addWatermark(String path, boolean replace, String text) {
        write(path, 0, replace, text);
    }

    public static void saveToFolder(String path, boolean replace, String text) {
        write(path, 0, replace, text);
    }

    public static void saveImage(String path, boolean replace, String text) {
        write(path, 0, replace, text);
    }

    // ---- bitmaps ----

    public static Bitmap rotateBitmap(float degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * A thumbnail about to be shown needs no more work; kept for the callers that hand it here.
     */
    public static void handleBitmap(Bitmap bitmap) {
    }

    // ---- Uri to file ----

    /**
     * The file behind a Uri: the path of a file Uri, the media store's path of a content Uri, or
     * else a copy of its content in the cache directory. Null when it cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(scheme)) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        String path = cursor.getString(index);
                        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                            return path;
                        }
                    }
                }
            } catch (RuntimeException ignored) {
            }
            return copyToCache(context, uri);
        }
        return null;
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "picked";
        }
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return out.getAbsolutePath();
    }

    // ---- the work ----

    /**
     * Decodes the picture scaled to MAX_SIDE, turns it, stamps the text if any and writes it as
     * JPEG. Returns the written path, or null when the source cannot be read or written.
     */
    private static String write(String path, int degree, boolean replace, String text) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Bitmap result = rotateBitmap(degree, bitmap);
        if (result != bitmap) {
            bitmap.recycle();
        }
        if (!TextUtils.isEmpty(text)) {
            if (!result.isMutable()) {
                Bitmap copy = result.copy(Bitmap.Config.ARGB_8888, true);
                result.recycle();
                result = copy;
            }
            drawText(result, text);
        }
        String target = replace ? path : siblingPath(path);
        try (OutputStream os = new FileOutputStream(target)) {
            result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
        } catch (IOException e) {
            return null;
        } finally {
            result.recycle();
        }
        return target;
    }

    private static String siblingPath(String path) {
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf(File.separatorChar);
        String base = dot > slash ? path.substring(0, dot) : path;
        return base + "_c.jpg";
    }

    /**
     * White text on a dark band at the bottom left, sized to the picture width.
     */
    private static void drawText(Bitmap bitmap, String text) {
        Canvas canvas = new Canvas(bitmap);
        float size = Math.max(16f, bitmap.getWidth() / 30f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(Color.WHITE);
        Paint band = new Paint();
        band.setColor(0x99000000);
        float padding = size / 2;
        float bottom = bitmap.getHeight();
        canvas.drawRect(0, bottom - size - 2 * padding, Math.min(bitmap.getWidth(), paint.measureText(text) + 2 * padding),
                bottom, band);
        canvas.drawText(text, padding, bottom - padding - paint.descent(), paint);
    }
}
