// Stand-in for LitePal (org.litepal, not served by the registry): runs database work on one background thread, in
// order, and hands the result to the listener on the main thread (whether listen() comes before or after the work ends).
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class AsyncExecutor<R> {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static Handler mainHandler;

    private boolean done;
    private R result;
    private Object listener;

    AsyncExecutor(final Callable<R> work) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                R value;
                try {
                    value = work.call();
                } catch (Exception e) {
                    value = failure();
                }
                synchronized (AsyncExecutor.this) {
                    result = value;
                    done = true;
                }
                deliverIfReady();
            }
        });
    }

    /** The result handed on when the work throws. */
    abstract R failure();

    /** Calls the listener with the result. */
    abstract void deliver(Object listener, R result);

    void setListener(Object l) {
        synchronized (this) {
            listener = l;
        }
        deliverIfReady();
    }

    private void deliverIfReady() {
        final Object l;
        final R r;
        synchronized (this) {
            if (!done || listener == null) {
                return;
            }
            l = listener;
            r = result;
            listener = null;
        }
        synchronized (AsyncExecutor.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(l, r);
            }
        });
    }
}
