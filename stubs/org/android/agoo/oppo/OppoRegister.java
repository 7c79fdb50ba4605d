// Stand-in for the oppo vendor push channel of Umeng push (not served by the registry): the vendor push
// service is not on this machine, so registering does nothing.
package org.android.agoo.oppo;

public class OppoRegister {

    public static void register(android.content.Context context, String appKey, String appSecret) {
    }
}
