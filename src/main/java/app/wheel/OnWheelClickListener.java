package app.wheel;

import com.prinonia.xbd.wheel.WheelView;

/**
 * Told when an item of a WheelView is tapped.
 */
public interface OnWheelClickListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
