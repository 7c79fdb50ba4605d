/*
 * Watches the accelerometer and turns its readings into a moving or static state, calling
 * AutoFocusCallback.onAutoFocus(true) when motion starts and onAutoFocus(false) when the device
 * settles. onSensorChanged stores the latest whole-number axis values in fields. A private looper
 * thread calls updateMotionState every 50 ms, and each call compares those fields with the
 * previous sample. The constructor registers the listener and starts the sampling loop; stop()
 * unregisters it, posts a quit message and waits for the thread to end.
 */
package com.prinonia.xbd.view.ui.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.scan.camera.AutoFocusCallback;

import java.util.concurrent.CountDownLatch;

public class CameraSensorControl implements SensorEventListener {

    private static final String TAG = CameraSensorControl.class.getSimpleName();
    private static final int MSG_SAMPLE = 1;
    private static final int MSG_QUIT = 2;
    private SensorManager sensorManager = null;
    private Sensor accelerometer = null;
    /**
     * Written by sensor callbacks and read by the sampling thread; last* holds the values from the
     * previous sample.
     */
    private int currentX, currentY, currentZ;
    private int lastX, lastY, lastZ;
    private int stillCount;
    private AutoFocusCallback listener;
    private SensorLooperThread handlerThread;

    public enum Status {
        Status_None,
        Status_Move,
        Status_Static,
    };

    private Status status = Status.Status_None;

    public CameraSensorControl(Context context, AutoFocusCallback listener) {
        currentX = lastX = 0;
        // These starting values are never compared: the first sample only moves status from None
        // to Static and then overwrites last* with the current readings.
        currentY = lastY = 9;
        currentZ = lastZ = 0;
        stillCount = 0;
        this.listener = listener;

        // 动态获取加速度感应器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service, no listener is registered and no sampling thread is started.
        if (sensorManager == null) {
            return;
        }
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        // 启动采样线程
        handlerThread = new SensorLooperThread(this);
        handlerThread.start();
        // getHandler blocks until the new thread has created its handler, so this first sample
        // message always has a target.
        Message.obtain(handlerThread.getHandler(), MSG_SAMPLE).sendToTarget();
    }

    /**
     * Unregisters first so no new readings arrive, then quits the looper; join waits until the
     * loop and any sample in progress have finished.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
        Message.obtain(handlerThread.getHandler(), MSG_QUIT).sendToTarget();
        try {
            this.handlerThread.join();
        } catch (InterruptedException e) {
        }
    }

    // 比较三个轴向上与上次采样的差值，最大差值不小于2时认为设备在运动，
    // 运动后连续5次采样差值都较小时认为设备已静止
    public void updateMotionState() {
        {
            // Example: last (0,9,0) and current (3,9,0) give differences 3,0,0 and a distance of
            // 3, which switches to Move and reports true. Differences such as 2,2,1 have no single
            // largest value, so distance is 0 and the sample counts as still.
            if (status != Status.Status_None) {
                int distance = largestValue(Math.abs(lastX - currentX), Math
                        .abs(lastY - currentY), Math.abs(lastZ - currentZ));
                if (distance >= 2) {
                    if (status != Status.Status_Move) {
                        status = Status.Status_Move;
                        if (listener != null) {
                            listener.onAutoFocus(true);
                        }
                    }
                    // Any motion resets the counter, so five still samples must come in a row,
                    // about 250 ms at the 50 ms sampling rate.
                    stillCount = 0;
                } else {
                    // Still samples count only while in Move; in Static they change nothing.
                    if (status == Status.Status_Move) {
                        ++stillCount;
                        if (stillCount >= 5) {
                            stillCount = 0;
                            status = Status.Status_Static;
                            if (listener != null) {
                                listener.onAutoFocus(false);
                            }
                        }
                    }
                }
            } else {
                status = Status.Status_Static;
            }
            lastX = currentX;
            lastY = currentY;
            lastZ = currentZ;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 传感器信息改变时执行该方法
        Sensor sensor = event.sensor;
        if (sensor != null && sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Casting truncates toward zero, so 9.8 becomes 9, and changes smaller than one unit
            // are lost.
            currentX = (int) event.values[SensorManager.DATA_X];
            currentY = (int) event.values[SensorManager.DATA_Y];
            currentZ = (int) event.values[SensorManager.DATA_Z];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 传感器精度发生改变时执行该方法
    }

    // 返回三个值中严格最大的一个，没有唯一最大值时返回0
    private int largestValue(int a, int b, int c) {
        int d = 0;
        if (a > b && a > c) {
            d = a;
        } else {
            if (b > a && b > c) {
                d = b;
            } else {
                if (c > a && c > b) {
                    d = c;
                }
            }
        }
        return d;
    }

    public class SensorLooperThread extends Thread {
        /**
         * Counted down once the handler exists, which releases any caller waiting in getHandler.
         */
        private final CountDownLatch readyLatch = new CountDownLatch(1);
        private SensorHandler handler;
        private CameraSensorControl owner;

        public SensorLooperThread(CameraSensorControl owner) {
            this.owner = owner;
        }

        public Handler getHandler() {
            try {
                readyLatch.await();
            } catch (InterruptedException ie) {
            }
            return handler;
        }

        @Override
        public void run() {
            super.run();
            // Looper.prepare must come before the Handler is created, because a no-argument
            // Handler attaches to the current thread's looper.
            Looper.prepare();
            handler = new SensorHandler();
            readyLatch.countDown();
            // Blocks here, handling messages, until MSG_QUIT quits the looper.
            Looper.loop();
        }
    }

    public final class SensorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUIT:
                    Looper.myLooper().quit();
                    break;
                case MSG_SAMPLE:
                    updateMotionState();
                    // The sample message reposts itself, so sampling runs every 50 ms until the
                    // looper is quit; pending samples are then dropped.
                    sendMessageDelayed(obtainMessage(MSG_SAMPLE), 50);
                    break;
            }
        }
    }
}
