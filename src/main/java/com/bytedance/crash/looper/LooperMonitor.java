/*
 * Front for the looper history and current-message data, forwarding each query to one
 * ILooperMonitor implementation at a time and turning any exception from it into a null result. It
 * starts with DefaultLooperMonitor, which reports nothing. setEnable swaps in the implementation
 * set on LooperMonitorProvider.sExternalLooperMonitor when there is one, or else a started
 * LooperMonitorInner.
 */
package com.bytedance.crash.looper;

import androidx.annotation.Nullable;

import com.bytedance.monitor.LooperMonitorProvider;
import com.bytedance.crash.entity.ScheduleMsgItem;
import com.bytedance.crash.util.NpthLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LooperMonitor implements LooperMonitorProvider.ILooperMonitor {
    private final AtomicBoolean enable = new AtomicBoolean(false);

    private LooperMonitorProvider.ILooperMonitor mLooperMonitorImpl = new DefaultLooperMonitor();

    @Override
    @Nullable
    public List<ScheduleMsgItem> dumpMainLooperHistoryMsg() {
        try {
            return mLooperMonitorImpl.dumpMainLooperHistoryMsg();
        } catch (Throwable ignore) {

        }
        return null;
    }

    @Nullable
    @Override
    public ScheduleMsgItem getDispatchingMsg() {
        try {
            return mLooperMonitorImpl.getDispatchingMsg();
        } catch (Throwable throwable) {
            NpthLog.e(throwable);
        }
        return null;
    }

    public void setEnable(boolean enable) {
        // Disabling stops only a LooperMonitorInner; an external or default implementation stays
        // in place, and the enable flag is not reset.
        if (!enable && mLooperMonitorImpl instanceof LooperMonitorInner) {
            ((LooperMonitorInner) mLooperMonitorImpl).stop();
            return;
        }

        // Only the first call to get past the check above continues. That includes a
        // setEnable(false) made while the default implementation is in place, after which later
        // enable calls return here.
        if (!this.enable.compareAndSet(false, true)) {
            return;
        }
        /*
         * 是否有外部自己实现的优化后的实现，如果有，则使用该实现来
         */
        LooperMonitorProvider.ILooperMonitor externLooperMonitor = LooperMonitorProvider.sExternalLooperMonitor;
        // An external implementation is taken even when enable is false.
        if (externLooperMonitor != null) {
            mLooperMonitorImpl = externLooperMonitor;
            return;
        }

        if (!enable) {
            return;
        }
        // The constructor given true already starts the tracker, so the start() call after it
        // returns at once because mIsRunning is set.
        mLooperMonitorImpl = new LooperMonitorInner(true);
        ((LooperMonitorInner) mLooperMonitorImpl).start();
    }

    public void stop() {
        if (mLooperMonitorImpl instanceof LooperMonitorInner) {
            ((LooperMonitorInner) mLooperMonitorImpl).stop();
        }
    }

    public static class DefaultLooperMonitor implements LooperMonitorProvider.ILooperMonitor {

        @Override
        public List<ScheduleMsgItem> dumpMainLooperHistoryMsg() {
            return null;
        }

        @Override
        public ScheduleMsgItem getDispatchingMsg() {
            return null;
        }
    }
}
