/*
 * Forwards each scroll-state change to one optional listener, after RecyclerView has handled it;
 * the state is one of RecyclerView's SCROLL_STATE values.
 */
package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of image rows that reports its scroll state (so image loading can pause while it
 * flings).
 */
public class ImageRecyclerView extends RecyclerView {

    public interface OnScrollStateListener {
        void onScrollStateChanged(int newState);
    }

    private OnScrollStateListener onScrollStateListener;

    public ImageRecyclerView(Context context) {
        super(context);
    }

    public ImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnScrollStateListener(OnScrollStateListener listener) {
        this.onScrollStateListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // The base class runs first, so the listener sees the new state only after the view has
        // applied it.
        super.onScrollStateChanged(state);
        if (onScrollStateListener != null) {
            onScrollStateListener.onScrollStateChanged(state);
        }
    }
}
