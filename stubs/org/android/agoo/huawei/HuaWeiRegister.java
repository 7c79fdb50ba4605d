// Stand-in for the huawei vendor push channel of Umeng push (not served by the registry): the vendor push
// service is not on this machine, so registering does nothing.
package org.android.agoo.huawei;

public class HuaWeiRegister {

    public static void register(android.app.Application app) {
    }
}
