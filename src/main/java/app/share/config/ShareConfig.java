package app.share.config;

/**
 * Whether sharing to the social platforms is offered (set by the share sheet when it shows them);
 * nothing reads it back, so it is not kept.
 */
public class ShareConfig {

    private ShareConfig() {
    }

    public static void setShareEnabled(boolean enabled) {
    }
}
