/*
 * Asks ActivityManager whether a process with a given name is currently listed as running, and
 * whether the front task's base activity belongs to a given package. Both methods keep no state
 * and look only at the lists the system returns at call time.
 */
package app.ui.helper;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {
    /**
     * 判断进程是否存活
     */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> run_list = activityManager.getRunningAppProcesses();
        for (int i = 0; i < run_list.size(); i++) {
            // Exact, case-sensitive comparison, and the first match returns at once.
            if (run_list.get(i).processName.equals(processName)) {
                String.format("the %s is running, isAppAlive return true", processName);
                return true;
            }
        }
        String.format("the %s is not running, isAppAlive return false", processName);
        return false;
    }

    /**
     * 判断进程是否置顶
     */
    public static boolean isPackageOnTop(Context context, String packageNameToMatch) {
        // Matches the base activity package of the front task only (the most recent running
        // task).
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        // An empty task list falls through and returns false.
        if (rti.size() > 0) {
            for (ActivityManager.RunningTaskInfo info : rti) {
                // baseActivity is the activity at the root of the task, not necessarily the one on
                // screen.
                String packageName = info.baseActivity.getPackageName();
                if (packageName.equals(packageNameToMatch)) {
                    return true;
                }
            }
        }
        return false;
    }
}
