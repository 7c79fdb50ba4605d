package app.common;

/**
 * Reads what a screen handed to the next one through FieldFilter: the stage list for the send
 * screen.
 */
public class CacheAdapter {

    private static final CacheAdapter INSTANCE = new CacheAdapter();

    private CacheAdapter() {
    }

    public static CacheAdapter getInstance() {
        return INSTANCE;
    }

    public String getStageData() {
        return FieldFilter.getInstance().getCachedSendList();
    }

    public static boolean isExcluded(String name, boolean ignoreCase, String[] names) {
        return FieldFilter.isExcluded(name, ignoreCase, names);
    }
}
