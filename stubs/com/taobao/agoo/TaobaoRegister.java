// Stand-in for Taobao agoo (Umeng push transport, not served by the registry): the ACCS tag is not kept, as nothing connects.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {

    public static void setAccsConfigTag(Context context, String tag) {
    }
}
