package app.log;

import android.util.Log;

import com.prinonia.xbd.Enum.Enums;

import app.util.LogUploader;

import java.util.Map;

/**
 * The app's log facade: while enabled, each line goes to logcat and to the day's log file that
 * LogUploader sends to the log server.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static boolean enabled = false;

    public static void log(String message) {
        write(Log.INFO, message, Enums.LogType.UPLOAD);
    }

    public static void info(String message) {
        write(Log.INFO, message, Enums.LogType.CUSTOM);
    }

    public static void debug(String message) {
        write(Log.DEBUG, message, Enums.LogType.CUSTOM);
    }

    public static void error(String message) {
        write(Log.ERROR, message, Enums.LogType.EXCEPTION);
    }

    /**
     * The request parameters, then the message.
     */
    public static void logParams(Map<String, Object> params, String message) {
        log(String.valueOf(params) + message);
    }

    private static void write(int priority, String message, Enums.LogType type) {
        if (!enabled) {
            return;
        }
        Log.println(priority, TAG, String.valueOf(message));
        LogUploader.logMessage(message, type);
    }
}
