package app.wheel.adapter;

import android.content.Context;

/**
 * Items of a WheelView: how many there are and the text of each. The WheelView draws the text
 * itself, so the context and item layout that the callers hand in are not needed.
 */
public abstract class AbstractWheelAdapter {

    public AbstractWheelAdapter(Context context, int itemResource) {
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
