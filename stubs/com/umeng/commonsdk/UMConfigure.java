// Stand-in for the Umeng common SDK (served as com.umeng.umsdk:common, but its classes lack the stackmap frames that
// the JVM's verifier needs, a VerifyError here): an analytics service, so init keeps nothing and nothing is
// sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String key, String channelName) {
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
    }
}
