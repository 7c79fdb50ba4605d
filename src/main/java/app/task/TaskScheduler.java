package app.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs small jobs on the main thread, now or after a delay.
 */
public class TaskScheduler {

    private static final TaskScheduler instance = new TaskScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
