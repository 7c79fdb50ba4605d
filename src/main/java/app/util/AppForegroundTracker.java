/*
 * Keeps one shared flag telling whether an activity of the app is showing, driven by the activity
 * lifecycle callbacks that register installs. A resume sets the flag at once. A pause only
 * schedules a delayed check that clears it. So moving between two of the app's own activities,
 * where one pauses just before the next resumes, keeps the flag true.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static AppForegroundTracker INSTANCE = new AppForegroundTracker();

    private static String TAG = AppForegroundTracker.class.getSimpleName();
    private final int delayMillis = 500;
    private boolean foreground = false;
    private boolean paused = true;
    /**
     * Created together with the class, so it binds to the Looper of the thread that first loads
     * this class; that thread must have a Looper, normally the main thread.
     */
    private Handler handler = new Handler();
    private Runnable pendingPause;

    private AppForegroundTracker() {
    }

    public static AppForegroundTracker getInstance() {
        return INSTANCE;
    }

    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(INSTANCE);
    }

    /**
     * 是否刚刚回到前台
     *
     * @return true or false
     */
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        foreground = true;
        if (pendingPause != null) {
            handler.removeCallbacks(pendingPause);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (pendingPause != null) {
            handler.removeCallbacks(pendingPause);
        }
        // Example: a pause at 0 ms followed by the next resume at 200 ms removes this runnable
        // before it runs; with no resume by 500 ms it clears foreground.
        handler.postDelayed(pendingPause = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                }
            }
        }, delayMillis);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
