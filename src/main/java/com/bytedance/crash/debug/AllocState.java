/*
 * Thin static wrappers over the android.os.Debug allocation counters, for both process-wide
 * (global) and current-thread figures. Call start() to turn counting on, and reset() or the
 * narrower reset methods to zero the counters before a measured step. Then read sizes and counts,
 * or build a labelled summary with the print methods.
 */
package com.bytedance.crash.debug;

import android.os.Debug;

public class AllocState {
    private static final String LOG_TAG = "AllocState";

    public static int getGlobalSize() {
        return Debug.getGlobalAllocSize();
    }

    public static int getGlobalCount() {
        return Debug.getGlobalAllocCount();
    }

    public static int getThreadSize() {
        return Debug.getThreadAllocSize();
    }

    public static int getThreadCount() {
        return Debug.getThreadAllocCount();
    }

    /**
     * Counters only grow while counting is enabled, so readings taken before this call or after
     * stop() stay unchanged.
     */
    public static void start() {
        Debug.startAllocCounting();
    }

    public static void reset() {
        resetGlobal();
        resetThread();
    }

    public static void stop() {
        Debug.stopAllocCounting();
    }

    public static void resetGlobal() {
        Debug.resetGlobalAllocCount();
        Debug.resetGlobalAllocSize();
    }

    public static void resetThread() {
        Debug.resetThreadAllocCount();
        Debug.resetThreadAllocSize();
    }

    public static void printGlobal(String step) {
        String log = step + ": global alloc size=" + Debug.getGlobalAllocSize() + ", count=" + Debug.getGlobalAllocCount();
    }

    public static void printThread(String step) {
        String log = step + ": thread alloc size=" + Debug.getThreadAllocSize() + ", count=" + Debug.getThreadAllocCount();
    }

    public static void print(String step) {
        printGlobal(step);
        printThread(step);
    }

}
