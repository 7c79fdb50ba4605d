/*
 * Collects main-looper timing by registering two Printer callbacks on a LooperTracker. Each
 * dispatch-start and dispatch-end string is passed to a LooperState, which the two query methods
 * read back.
 */
package com.bytedance.crash.looper;

import android.util.Printer;

import com.bytedance.monitor.LooperMonitorProvider;
import com.bytedance.crash.entity.ScheduleMsgItem;

import java.util.List;

public class LooperMonitorInner implements LooperMonitorProvider.ILooperMonitor {
    private final LooperState mLooperState = new LooperState();

    /**
     * Guards start and stop so that repeated calls do not start or stop the tracker twice.
     */
    private boolean mIsRunning;

    private final LooperTracker mLooperTracker = new LooperTracker();

    public LooperMonitorInner(boolean start) {
        if (start) {
            start();
        }
    }


    private void dispatchingCallback(String message) {
        mLooperState.dispatching(message);
    }

    private void finishedCallback(String message) {
        mLooperState.finished(message);
    }

    @Override
    public List<ScheduleMsgItem> dumpMainLooperHistoryMsg() {
        return mLooperState.getHistoryMessages();
    }

    @Override
    public ScheduleMsgItem getDispatchingMsg() {
        return mLooperState.getDispatchingMessage();
    }

    public void start() {
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mLooperTracker.start();
        // Each printed line is forwarded unchanged and LooperState timestamps it on arrival, so a
        // message's dispatch callback has to come before its finish callback.
        mLooperTracker.registerDispatchingCallback(new Printer() {
            @Override
            public void println(String x) {
                dispatchingCallback(x);
            }
        });
        mLooperTracker.registerFinishedCallback(new Printer() {
            @Override
            public void println(String x) {
                finishedCallback(x);
            }
        });
    }

    /**
     * After stop, LooperState keeps its collected history, so the query methods still answer.
     */
    public void stop() {
        if (mIsRunning) {
            mIsRunning = false;
            mLooperTracker.stop();
        }
    }
}
