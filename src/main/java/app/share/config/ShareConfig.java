package app.share.config;

/**
 * Whether sharing to the social platforms is offered (set by the share sheet when it shows them).
 */
public class ShareConfig {

    private static boolean shareEnabled;

    private ShareConfig() {
    }

    public static void setShareEnabled(boolean enabled) {
        shareEnabled = enabled;
    }
}
