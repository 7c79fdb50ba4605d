// Stand-in for Tencent MMKV (served, but its native library cannot load in Robolectric's JVM, and App.onCreate
// calls MMKV.initialize unguarded): initialize makes the storage folder the real library would use and returns it.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
