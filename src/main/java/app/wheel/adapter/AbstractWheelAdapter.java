package app.wheel.adapter;

import android.content.Context;

/**
 * Items of a WheelView: how many there are and the text of each. itemResource names the layout
 * of one item row.
 */
public abstract class AbstractWheelAdapter {

    private final Context context;
    private final int itemResource;

    public AbstractWheelAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
    }

    public Context getContext() {
        return context;
    }

    public int getItemResource() {
        return itemResource;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
