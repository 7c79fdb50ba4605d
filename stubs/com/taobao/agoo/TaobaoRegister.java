// Stand-in for Taobao agoo (Umeng push transport, not served by the registry): records the ACCS tag only.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {

    private static String accsConfigTag;

    public static void setAccsConfigTag(Context context, String tag) {
        accsConfigTag = tag;
    }
}
