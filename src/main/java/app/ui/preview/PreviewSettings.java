/*
 * Reads and writes two integer preferences through the SpHelper singleton: one for the
 * auto-confirm mode and one for the delay before the photo. Each stored mode maps to milliseconds
 * and to a display label. Setters store values without checks, and getters fall back to a default
 * for any unknown value.
 */
package app.ui.preview;

import app.util.SpHelper;

/**
 * 预览延迟与确认模式设置。
 */
public final class PreviewSettings {
    public static final int CONFIRM_IMMEDIATE = 0;
    public static final int CONFIRM_DELAY_2S = 1;
    public static final int CONFIRM_DELAY_5S = 2;
    /**
     * This is the default when no confirm mode is stored; any value outside 0 to 2, this one
     * included, reads as manual confirmation.
     */
    public static final int CONFIRM_UNSET = -1;

    public static final int DELAY_NONE = 0;
    public static final int DELAY_HALF = 1;
    public static final int DELAY_THREE_QUARTER = 2;

    private PreviewSettings() {
    }

    public static int getConfirmMode() {
        return SpHelper.getInstance().getInt("SP_KEY_PREVIEW_PHOTO_CONFIRM", CONFIRM_UNSET);
    }

    /**
     * Mode 1 gives 2000 ms and mode 2 gives 5000 ms; the -1 result means no automatic confirm, so
     * a negative return is a flag, not a wait.
     */
    public static long getConfirmDelayMillis() {
        int mode = getConfirmMode();
        switch (mode) {
            case CONFIRM_IMMEDIATE:
                return 0L;
            case CONFIRM_DELAY_2S:
                return 2000L;
            case CONFIRM_DELAY_5S:
                return 5000L;
            default:
                return -1L;
        }
    }

    public static String getConfirmLabel() {
        int mode = getConfirmMode();
        switch (mode) {
            case CONFIRM_IMMEDIATE:
                return "立即自动确认";
            case CONFIRM_DELAY_2S:
                return "延迟2秒后自动确认";
            case CONFIRM_DELAY_5S:
                return "延迟5秒后自动确认";
            default:
                return "手动确认";
        }
    }

    public static int getDelayMode() {
        // When nothing is stored, this returns DELAY_NONE, so the delay is 0 ms.
        return SpHelper.getInstance().getInt("SP_KEY_PREVIEW_PHOTO_DELAY", DELAY_NONE);
    }

    /**
     * Unknown stored values fall into the shared default branch, so a stored 7 yields 0 ms, the
     * same as DELAY_NONE.
     */
    public static long getDelayMillis() {
        int mode = getDelayMode();
        switch (mode) {
            case DELAY_HALF:
                return 500L;
            case DELAY_THREE_QUARTER:
                return 750L;
            case DELAY_NONE:
            default:
                return 0L;
        }
    }

    public static String getDelayLabel() {
        int mode = getDelayMode();
        switch (mode) {
            case DELAY_HALF:
                return "0.5s";
            case DELAY_THREE_QUARTER:
                return "0.75s";
            case DELAY_NONE:
            default:
                return "0s";
        }
    }

    /**
     * The mode is stored as given with no range check, so an out-of-range value later reads as
     * manual confirmation.
     */
    public static void setConfirmMode(int mode) {
        SpHelper.getInstance().putInt("SP_KEY_PREVIEW_PHOTO_CONFIRM", mode);
    }

    public static void setDelayMode(int mode) {
        SpHelper.getInstance().putInt("SP_KEY_PREVIEW_PHOTO_DELAY", mode);
    }

    /**
     * The delay before the photo is taken (getDelayMillis); 0 keeps the decoded frame.
     */
    public static long getPreDelay() {
        return getDelayMillis();
    }
}
