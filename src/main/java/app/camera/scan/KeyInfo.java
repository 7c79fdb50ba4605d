package app.camera.scan;

/**
 * Facts about the scan SDK key shown in the support log.
 */
public class KeyInfo {

    private KeyInfo() {
    }

    /**
     * The key's expiry date is known only to the SDK vendor; the log shows it empty.
     */
    public static String getExpireDate(String appKey) {
        return "";
    }
}
