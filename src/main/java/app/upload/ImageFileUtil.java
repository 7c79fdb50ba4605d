/*
 * Manages image files for upload: it names them from a unique id with a PNG or thumbnail suffix,
 * works out paths in the upload folder under the app's external pictures directory, moves files
 * into that folder, and loads a local thumbnail or a remote URL into an ImageView with Glide.
 * Folder paths join the external pictures directory with UploadManager.UPLOAD_ROOT_PATH. That
 * value starts and ends with a separator, so file names are appended directly. saveToPictures
 * relies on getPictureFile clearing any old target and on copyFile when a rename fails.
 * loadImageInto finds thumbnails through findExistingPicture under the same name toThumbName
 * builds.
 */
package app.upload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.prinonia.xbd.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.util.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageFileUtil {

    /**
     * For an id "abc", toPngName gives "abc.png" and toThumbName gives "abc_101.png".
     */
    public static final String PNG_SUFFIX = ".png";
    public static final String PNG_THUMB_SUFFIX = "_101.png";

    public static boolean isHttpUrl(String data) {
        if (TextUtils.isEmpty(data)) return false;
        if (data.startsWith("http://") || data.startsWith("https://")) {
            return true;
        }
        return false;
    }

    public static boolean isLocalPath(String data) {
        if (TextUtils.isEmpty(data)) return false;
        return !isHttpUrl(data);
    }

    /**
     * A null or empty id returns null rather than a bare ".png", and toThumbName does the same.
     */
    public static String toPngName(String uniqueId) {
        if (!TextUtils.isEmpty(uniqueId)) {
            return String.format("%s%s", uniqueId, PNG_SUFFIX);
        }
        return null;
    }

    public static String toThumbName(String uniqueId) {
        if (!TextUtils.isEmpty(uniqueId)) {
            return String.format("%s%s", uniqueId, PNG_THUMB_SUFFIX);
        }
        return null;
    }

    /**
     * Creates the upload folder if needed and deletes any file already at that name, so the
     * returned File is a free target and any earlier picture with that name is lost.
     */
    public static File getPictureFile(Context context, String filename) {
        String folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + UploadManager.UPLOAD_ROOT_PATH;
        File parent = new File(folder);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File file = new File(folder + filename);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /**
     * Unlike getPictureFile, this leaves an existing file in place and only builds a path string.
     */
    public static String getPicturePath(Activity context, String filename) {
        String folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + UploadManager.UPLOAD_ROOT_PATH;
        File parent = new File(folder);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return parent.getAbsolutePath() + filename;
    }

    /**
     * 将文件以指定名称保存到应用图片目录下的上传文件夹，优先重命名，失败时复制后删除源文件
     *
     * @param srcFile 源文件
     * @return 如果保存成功，返回保存的文件，否则返回null
     */
    public static File saveToPictures(Context context, File srcFile, String filename) {
        // A null context, a missing or non-regular source, or an empty name each give null before
        // any file is touched.
        if (context == null || srcFile == null || !srcFile.exists() ||
                !srcFile.isFile() || TextUtils.isEmpty(filename)) {
            return null;
        }
        // The target path is worked out before getPictureFile runs, because getPictureFile deletes
        // whatever is at the target. If the source already sits there, the early return keeps it
        // from being deleted.
        String targetPath = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + UploadManager.UPLOAD_ROOT_PATH + filename).getAbsolutePath();
        if (srcFile.getAbsolutePath().equals(targetPath)) return srcFile;
        File targetFile = getPictureFile(context, filename);
        if (targetFile == null) return null;
        if (srcFile.getAbsolutePath().equals(targetFile.getAbsolutePath())) return targetFile;
        // renameTo can fail, for example across storage volumes. The fallback copies and then
        // deletes the source, so on success the file is moved either way.
        boolean succ = srcFile.renameTo(targetFile);
        if (!succ) {
            int ret = copyFile(srcFile.getAbsolutePath(), targetFile.getAbsolutePath());
            // If the copy fails, null is returned and the source stays where it was.
            if (ret != 0) return null;
            if (srcFile.exists() && srcFile.isFile()) {
                srcFile.delete();
            }
        }
        if (!targetFile.exists() || !targetFile.isFile()) return null;
        return targetFile;
    }

    // The names the scan screens use for the helpers above.

    public static String formatFileName(String name) {
        // formatFileName and encodeName both return the same value as toPngName, e.g. "abc" gives
        // "abc.png".
        return toPngName(name);
    }

    public static String encodeName(String name) {
        return toPngName(name);
    }

    /**
     * Despite its name, copyImage moves the file, as does copyToUploadDir: on success the source
     * is renamed or deleted.
     */
    public static File copyImage(Activity activity, File srcFile, String filename) {
        return saveToPictures(activity, srcFile, filename);
    }

    public static File copyToUploadDir(Activity activity, File srcFile, String filename) {
        return saveToPictures(activity, srcFile, filename);
    }

    public static String buildImagePath(Activity activity, String filename) {
        return getPicturePath(activity, filename);
    }

    /**
     * Never creates the folder. It returns the absolute path only when a file already exists
     * there, otherwise null.
     */
    public static String findExistingPicture(Context context, String filename) {
        if (TextUtils.isEmpty(filename)) return null;
        String folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + UploadManager.UPLOAD_ROOT_PATH;
        String targetFilename = folder + filename;
        File file = new File(targetFilename);
        if (!file.exists()) return null;
        return targetFilename;
    }

    /**
     * 优先加载本地缩略图，没有本地缩略图时加载 imageUrl
     */
    public static boolean loadImageInto(Context context, String imageUrl, String uniqueId, ImageView imageView) {
        // Builds the same name as toThumbName. The URL is used only when no thumbnail file exists.
        String pictureName = uniqueId + PNG_THUMB_SUFFIX;
        String absolutePath = ImageFileUtil.findExistingPicture(context, pictureName);
        if (!TextUtils.isEmpty(absolutePath)) {
            // An existing thumbnail that fails to decode returns false without falling back to
            // imageUrl.
            Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
            if (bitmap == null) {
                return false;
            }
            // Makes a mutable copy (second argument true) and recycles the decoded original. The
            // copy is passed to FileUtils2.handleBitmap and then shown.
            Bitmap copyBitmap = bitmap.copy(bitmap.getConfig(), true);
            bitmap.recycle();
            FileUtils2.handleBitmap(copyBitmap);
            // Glide is skipped for a null context or a finishing Activity, but true is still
            // returned because a thumbnail was found.
            if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                // Memory and disk caching are turned off, so each call shows the bitmap just
                // decoded rather than a cached one.
                Glide.with(context)
                        .load(copyBitmap)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.ic_launcher)
                                .error(R.mipmap.ic_launcher))
                        .into(imageView);
            }
            return true;
        }
        // Returns false when there is no thumbnail and no context or URL. A finishing Activity
        // returns true without loading anything.
        if (context == null || TextUtils.isEmpty(imageUrl)) return false;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return true;
        Glide.with(context).load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher))
                .into(imageView);
        return true;
    }

    /**
     * @param srcFile  源文件
     * @param dstFile  目标文件
     * @return -1 失败 0 成功
     */
    public static int copyFile(String srcFile, String dstFile) {
        // Returns -1 on any exception, such as a missing source or an unwritable target, and 0
        // otherwise. Each stream is closed in its own try, so a failure closing one does not skip
        // the other.
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(srcFile);
            output = new FileOutputStream(dstFile);
            byte[] buf = new byte[1024];
            int bytesRead;
            // Copies in 1024-byte chunks. A 2500-byte file takes reads of 1024, 1024 and 452
            // before read returns -1 at end of stream.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException ignored) {
            }
        }
        return 0;
    }

}
