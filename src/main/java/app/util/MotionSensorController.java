/*
 * Turns accelerometer readings into motion-started and motion-stopped events for one listener,
 * through a lazily created single instance. onStart resets the state and registers for sensor
 * updates, and onStop unregisters. onSensorChanged compares each sample with the previous one, and
 * a large change marks movement. After movement, a stop is reported once samples have stayed calm
 * for more than STILL_DELAY_MS.
 */
package app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.prinonia.xbd.App;

import java.util.Calendar;

@Deprecated
public class MotionSensorController implements ComponentLifecycle, SensorEventListener {

    public static final String TAG = "SensorControler";
    public static final int STILL_DELAY_MS = 500;
    public static final int STATE_INIT = 0;
    public static final int STATE_STILL = 1;
    public static final int STATE_MOVING = 2;
    private static MotionSensorController instance;

    private MotionListener listener;
    public Calendar calendar;
    public boolean waiting;

    private float lastX;
    private float lastY;
    private float lastZ;

    private float startX;
    private float startY;
    private float startZ;

    /**
     * Limit on the length of the change vector between two consecutive samples, in the
     * accelerometer's units of m/s².
     */
    private float threshold = 1.4f;
    private long lastMoveTime = 0L;
    private int state = STATE_STILL;
    private SensorManager sensorManager;
    private Sensor sensor;
    private boolean supported = false;

    /**
     * supported ends up true only when a default accelerometer exists; any exception from the
     * lookup is swallowed and leaves it false.
     */
    private MotionSensorController() {
        waiting = false; // 判断时间段内是否有移动
        sensorManager = (SensorManager) App.getInstance().getSystemService(Context.SENSOR_SERVICE);
        try {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }catch (Exception e){

        }finally {
            if (sensor != null) {
                supported = true;
            } else {
                supported = false;
            }
        }
    }

    /**
     * Created on the first call without synchronization, and that call needs App.getInstance() to
     * be ready.
     */
    public static MotionSensorController getInstance() {
        if (instance == null) {
            instance = new MotionSensorController();
        }
        return instance;
    }

    /**
     * Putting state back to STATE_INIT makes the next sample a fresh baseline instead of comparing
     * it with a stale reading.
     */
    private void reset() {
        state = STATE_INIT;
        waiting = false;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    public int getState() {
        return state;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setListener(MotionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor == null) {
            return;
        }
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];

            calendar = Calendar.getInstance();
            // Time comes from the wall clock when the event is handled, not from the event's own
            // timestamp.
            long timestamp = calendar.getTimeInMillis();

            if (state != STATE_INIT) {
                float dx = Math.abs(lastX - x);
                float dy = Math.abs(lastY - y);
                float dz = Math.abs(lastZ - z);
                double modulus = Math.sqrt(dx * dx + dy * dy + dz * dz);

                // onMotionStarted fires on every sample above the threshold, not just the first
                // sample of a movement.
                if (modulus > threshold) { // 阈值，用于判定是否在移动
                    state = STATE_MOVING;
                    if (listener != null) {
                        listener.onMotionStarted();
                    }
                } else { // 判定为静止
                    // Example: after a moving sample, a calm one at 1000 ms sets lastMoveTime to
                    // 1000 and starts waiting. A calm sample at 1600 ms is 600 ms later, over 500,
                    // so onMotionStopped fires once and waiting ends.
                    if (state == STATE_MOVING) {
                        lastMoveTime = timestamp;
                        waiting = true;
                    }

                    if (waiting) {
                        if (timestamp - lastMoveTime > STILL_DELAY_MS) {
                            waiting = false;
                            if (listener != null) {
                                listener.onMotionStopped();
                            }
                        }
                    } else {
                        if (lastX == 0 && lastY == 0 && lastZ == 0) {
                            if (listener != null) {
                                listener.onMotionStopped();
                            }
                        }
                    }
                    state = STATE_STILL;
                }
            } else {
                // The first sample after reset only records a baseline and the start time; no
                // event fires.
                lastMoveTime = timestamp;
                state = STATE_STILL;
                startX = x;
                startY = y;
                startZ = z;
            }
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onStart() {
        reset();
        // Without a sensor, onStart only resets and no events ever arrive.
        if (sensor != null) {
            // 注册传感器
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onStop() {
        if (sensor != null) {
            sensorManager.unregisterListener(this, sensor);
        }
    }

    public interface MotionListener {
        void onMotionStarted();

        void onMotionStopped();
    }
}
