// Stand-in for Meituan Logan (not served by the registry): an encrypted log-file SDK; a no-op here.
package com.dianping.logan;

public class Logan {

    public static void init(LoganConfig loganConfig) {
    }

    public static void setDebug(boolean isDebug) {
    }
}
