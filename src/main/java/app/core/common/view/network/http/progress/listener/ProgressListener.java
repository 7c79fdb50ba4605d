package app.core.common.view.network.http.progress.listener;

import java.io.File;

/**
 * Told how far an upload has got: bytesRead of contentLength, progress in percent, for file id of
 * total files.
 */
public interface ProgressListener {

    void update(File file, long contentLength, long bytesRead, float progress, int id, int total);
}
