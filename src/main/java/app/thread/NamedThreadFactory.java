/*
 * Creates threads whose names combine a fixed prefix with a counter that starts at 1 and rises by
 * one per thread; for the prefix "ThreadPool" they are ThreadFactoryBuilder_ThreadPool_1, then _2,
 * and so on.
 */
package app.thread;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private String namePrefix;
    private int threadNumber;

    public NamedThreadFactory(String name) {
        namePrefix = name;
        threadNumber = 1;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        Thread thread = new Thread(r, namePrefix);
        // 设置名字
        thread.setName("ThreadFactoryBuilder_" + namePrefix + "_" + threadNumber++);
        return thread;
    }
}
