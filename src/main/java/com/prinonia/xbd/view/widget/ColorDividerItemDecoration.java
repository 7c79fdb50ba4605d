/*
 * getItemOffsets reserves height pixels under each item except the last, and onDraw fills that gap
 * with the color across the list's width inside its padding. Both methods use the same rule to
 * choose which items get the gap.
 */
package com.prinonia.xbd.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given color and height (pixels) below every item of a vertical list except the
 * last.
 */
public class ColorDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * In pixels; used both as the reserved gap and as the height of the drawn band.
     */
    private final int height;

    public ColorDividerItemDecoration(int color, int height) {
        this.paint.setColor(color);
        this.height = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Views that are being removed or animated can report NO_POSITION; those get no gap.
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get the gap and position 4 does not; the count comes from
        // State, so it reflects pending adapter changes.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The band spans the list's width minus its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // The band starts at the child's layout bottom and does not follow its translation, so
            // during item animations it stays at the laid-out position.
            int top = child.getBottom();
            // ItemDecoration.onDraw runs before the items are drawn, so the band sits under them.
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
