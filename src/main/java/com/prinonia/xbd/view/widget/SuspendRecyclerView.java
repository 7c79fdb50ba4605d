package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for lists with suspended (sticky) group headers, drawn by
 * PowerfulStickyDecoration.
 */
public class SuspendRecyclerView extends RecyclerView {

    public SuspendRecyclerView(Context context) {
        super(context);
    }

    public SuspendRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
