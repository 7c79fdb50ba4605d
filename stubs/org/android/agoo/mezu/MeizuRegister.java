// Stand-in for the Meizu vendor push channel of Umeng push (not served by the registry): the vendor push
// service is not on this machine, so registering does nothing.
package org.android.agoo.mezu;

public class MeizuRegister {

    public static void register(android.content.Context context, String appId, String appKey) {
    }
}
