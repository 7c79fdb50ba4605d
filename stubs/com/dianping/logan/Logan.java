// Stand-in for Meituan Logan (not served by the registry): an encrypted log-file SDK; a no-op here.
package com.dianping.logan;

public class Logan {

    private static LoganConfig config;
    private static boolean debug;

    public static void init(LoganConfig loganConfig) {
        config = loganConfig;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void w(String log, int type) {
    }
}
