package com.prinonia.xbd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/** The device's part of RunApp: what a phone answers to the app (permissions, camera, printer, push). */
final class Device {
    static void setUp(Application app) {
    }

    /** Runs a device step; false when cmd is none. */
    static boolean step(String cmd, Application app, Activity top) throws Exception {
        return false;
    }

    /** An intent that leaves the app (camera, gallery, dialer, browser). */
    static void outside(Intent intent) {
        System.out.println("(opens outside the app: " + intent + ")");
    }

    /** Printed after each step. */
    static void report() {
    }
}
