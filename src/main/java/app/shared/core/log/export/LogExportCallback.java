package app.shared.core.log.export;

import java.util.List;

/**
 * Told when LogExporter has packed the log files; buildFileName may rename each archive.
 */
public abstract class LogExportCallback {

    public abstract void onExported(boolean success, List<String> filePaths);

    public String buildFileName(String originalName) {
        return originalName;
    }
}
