package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.prinonia.xbd.capture.ui.CapturePreviewActivity;

import app.upload.UploadManager;

import java.io.File;
import java.util.Random;

/**
 * Starts the camera and the image pickers, and makes the query suffixes that keep a replaced image
 * from being served from cache.
 *
 * A camera start writes its photo into the app's external pictures folder and keeps the photo's
 * Uri and File here until the screen's onActivityResult takes it and clears its field. The
 * screens read the pending photo under different names, so each start sets all of them.
 */
public class AppUtils {

    /** Authority of the app's FileProvider (the one the share SDK is given in App). */
    private static final String FILE_PROVIDER = "com.prinonia.xbd.fileProvider";
    private static final Random RANDOM = new Random();

    public static Uri photoUri;
    public static Uri cameraUri;
    public static Uri cameraImageUri;
    public static Uri pendingUri;
    public static Uri currentUri;
    public static Uri pendingImageUri;
    public static Uri pendingPhoto;
    public static Uri photoPending;
    public static Uri chooserUri;
    public static Uri albumUri;
    public static Uri pendingPickUri;
    public static Uri albumImageUri;
    public static Uri albumImage;
    public static Uri uri;
    public static Uri pendingPhotoUri;
    public static File photoFile;
    public static File chooserFile;
    public static File albumFile;

    protected AppUtils() {
    }

    // ---- cache-busting suffixes ----

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Eight random letters and digits; two calls almost never give the same text.
     */
    public static String getRandomString() {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static String getSuffix() {
        return getRandomString();
    }

    public static String getUrlSuffix() {
        return getRandomString();
    }

    public static String getCacheBuster() {
        return getRandomString();
    }

    public static String newCacheTag() {
        return getRandomString();
    }

    public static String randomId() {
        return getRandomString();
    }

    public static String getPhotoFileName() {
        return getRandomString();
    }

    // ---- camera ----

    /**
     * Opens the app's own camera screen, which writes its photo to pictures/&lt;name&gt; and hands
     * back its path under CapturePreviewActivity.KEY_PHOTO_ARRAY.
     */
    public static void takePhoto(Activity activity, String name, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CapturePreviewActivity.class)
                .putExtra(CapturePreviewActivity.KEY_OUTPUT_NAME, name), requestCode);
    }

    /**
     * Opens the camera writing to pictures/&lt;name&gt; (a path under pictures) and remembers the photo as pending.
     */
    private static void captureTo(Activity activity, String name, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        File file = new File(dir, name);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        setPending(uri, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode) {
        captureTo(activity, "IMG_" + getTimestamp() + ".jpg", requestCode);
    }

    public static void openCamera(Context context, int requestCode) {
        takePhoto((Activity) context, requestCode);
    }

    /** A named photo goes into the upload folder, where its screen looks for it after UPLOAD_ROOT_PATH. */
    public static void openCamera(Activity activity, String name, int requestCode) {
        captureTo(activity, UploadManager.UPLOAD_ROOT_PATH + name + "_" + getTimestamp() + ".jpg", requestCode);
    }

    /**
     * The flag only says whether a front camera is wanted; the system camera decides.
     */
    public static void openCamera(Activity activity, int requestCode, boolean front) {
        takePhoto(activity, requestCode);
    }

    public static void startCamera(Context context, int requestCode) {
        openCamera(context, requestCode);
    }

    public static void startCameraActivity(Context context, int requestCode) {
        openCamera(context, requestCode);
    }

    public static void openCameraForResult(Activity activity, int requestCode) {
        takePhoto(activity, requestCode);
    }

    public static void captureImage(Activity activity, int requestCode) {
        takePhoto(activity, requestCode);
    }

    private static void setPending(Uri uri, File file) {
        photoUri = cameraUri = cameraImageUri = pendingUri = currentUri = pendingImageUri = uri;
        pendingPhoto = photoPending = chooserUri = albumUri = pendingPickUri = albumImageUri = albumImage = uri;
        AppUtils.uri = pendingPhotoUri = uri;
        photoFile = chooserFile = albumFile = file;
    }

    /**
     * Forgets the pending photo, as a closing screen does.
     */
    public static void release(Activity activity) {
        setPending(null, null);
    }

    // ---- pickers ----

    public static void openAlbum(Context context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openGallery(Activity activity, int requestCode) {
        openAlbum(activity, requestCode);
    }

    public static void pickPhoto(Activity activity, int requestCode) {
        openAlbum(activity, requestCode);
    }

    public static void pickImage(Activity activity, int requestCode) {
        openAlbum(activity, requestCode);
    }

    public static void openFileChooser(Context context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
