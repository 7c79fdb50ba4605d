package app.scan.config;

import java.util.Locale;

/**
 * The camera focus setting, a comma-separated list (manufacturer hints and modes).
 */
public class FocusModeConfig {

    private FocusModeConfig() {
    }

    /**
     * True when the setting names "auto": the camera then uses plain auto focus rather than a
     * continuous mode.
     */
    public static boolean isAutoFocusOnly(String setting) {
        if (setting == null) {
            return false;
        }
        for (String part : setting.split(",")) {
            if ("auto".equals(part.trim().toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }
}
