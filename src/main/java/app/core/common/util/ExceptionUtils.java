package app.core.common.util;

/**
 * Formats exceptions for the log.
 */
public class ExceptionUtils {

    /**
     * The exception and where it was thrown: every frame when full, else the first five.
     */
    public static String toLogString(Throwable e, boolean full) {
        if (e == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(e.toString());
        StackTraceElement[] frames = e.getStackTrace();
        int count = full ? frames.length : Math.min(5, frames.length);
        for (int i = 0; i < count; i++) {
            text.append("\n\tat ").append(frames[i]);
        }
        return text.toString();
    }
}
