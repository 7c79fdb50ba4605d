package app.core.base.media.file;

import app.upload.UploadManager;

/**
 * Where picked and captured images are kept.
 */
public class FileConfig {

    /**
     * The upload folder under the app's pictures folder (UploadManager's), where a named photo is
     * written: its path under pictures starts one character into the last occurrence.
     */
    public static final String UPLOAD_ROOT_PATH = UploadManager.UPLOAD_ROOT_PATH;

    private FileConfig() {
    }
}
