package app.core.base.media.file;

/**
 * Where picked and captured images are kept.
 */
public class FileConfig {

    /**
     * Separator before an image's name in its path under the app's pictures folder: the name is
     * what follows its last occurrence.
     */
    public static final int UPLOAD_ROOT_PATH = '/';

    private FileConfig() {
    }
}
