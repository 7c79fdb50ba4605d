package app.wheel;

import com.prinonia.xbd.wheel.WheelView;

/**
 * Told when a WheelView's current item changes.
 */
public interface OnWheelChangeListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
