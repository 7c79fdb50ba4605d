// Stand-in for the vivo vendor push channel of Umeng push (not served by the registry): the vendor push
// service is not on this machine, so registering does nothing.
package org.android.agoo.vivo;

public class VivoRegister {

    public static void register(android.content.Context context) {
    }
}
