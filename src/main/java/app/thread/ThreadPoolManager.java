/*
 * Wraps one ThreadPoolExecutor behind a lazily created singleton, with 20 threads and a 20-slot
 * bounded queue. execute rejects null tasks and passes a task to the pool only while a thread or a
 * queue slot looks free. shutdown stops the pool and clears the singleton, so the next getInstance
 * builds a new manager with a fresh pool.
 */
package app.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    //核心线程池数量，表示能够同时执行的任务数量。
    private static final int CORE_SIZE = 20;
    //最大线程池数量，表示最大能执行的任务数量。
    private static final int MAX_SIZE = 20;
    //存活时间，表示最大线程池中等待任务的存活时间。
    private static final long KEEP_ALIVE_SECONDS = 200L;

    private static ThreadPoolManager instance = null;

    //创建ThreadPollExecutor
    private BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(20);
    private ThreadFactory threadFactory = new NamedThreadFactory("ThreadPool");
    /**
     * With core and max size both 20, no threads beyond the core count are ever made, so the
     * keep-alive time does not retire any of them.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_SIZE,
            MAX_SIZE, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, workQueue, threadFactory);

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("addTask(Runnable runnable)传入参数为空");
        }
        // After shutdown the executor is null, so calls on a reference to the old instance do
        // nothing.
        if (executor != null) {
            //核心线程未满或队列未满
            int activeCount = executor.getActiveCount();
            // Once 20 tasks are running and the 20-slot queue is full, the runnable is dropped
            // without an error.
            if (activeCount < CORE_SIZE || workQueue.remainingCapacity() > 0) {
                executor.execute(runnable);
            }
        }
    }

    public void shutdown() {
        if (executor != null) {
            // Tasks already queued still run after shutdown; only new submissions are refused.
            executor.shutdown();
            executor = null;
            instance = null;
        }
    }
}
