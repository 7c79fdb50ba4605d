/*
 * Adds a bottom gap of space pixels under every item but the last. With 5 items, positions 0 to 3
 * get the gap and position 4 gets none; a view without an adapter position gets none either.
 */
package com.prinonia.xbd.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap (pixels) below every item except the last.
 */
public class NoLastItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public NoLastItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // getItemCount() - 1 is the last adapter position, so the strict less-than leaves it out.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
