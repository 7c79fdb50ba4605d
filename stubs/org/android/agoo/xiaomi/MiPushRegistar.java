// Stand-in for the xiaomi vendor push channel of Umeng push (not served by the registry): the vendor push
// service is not on this machine, so registering does nothing.
package org.android.agoo.xiaomi;

public class MiPushRegistar {

    public static void register(android.content.Context context, String appId, String appKey) {
    }
}
