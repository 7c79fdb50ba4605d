// Stand-in for the Umeng common SDK (served as com.umeng.umsdk:common, but its classes lack the stackmap frames that
// the JVM's verifier needs, a VerifyError here): process check used before the SDK is set up.
package com.umeng.commonsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class UMUtils {

    /** True when the calling process is the app's main process (its name equals the package name). */
    public static boolean isMainProgress(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
