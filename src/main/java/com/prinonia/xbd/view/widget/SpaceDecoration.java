/*
 * Sets each item's offsets in one of three ways, fixed by the constructor used and stored in mode.
 * Mode 0 is a bottom gap on all but the last item, mode 1 is the same four margins on every item,
 * and mode 2 is grid spacing worked out from the item's column. In grid mode the left and right
 * shares are split so that every gap between two columns adds up to space, and with includeEdge
 * the outer edges get space as well.
 */
package com.prinonia.xbd.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around list items, in pixels. SpaceDecoration(space): a gap of space below each item but
 * the last. SpaceDecoration(left, top, right, bottom): those margins on every item.
 * SpaceDecoration(space, spanCount, includeEdge): even gaps between the cells of a grid with
 * spanCount columns, and at its edges when includeEdge.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int space;
    private final int spanCount;
    private final boolean includeEdge;
    /**
     * 0 for the single-space constructor, 1 for the four margins, 2 for the grid.
     */
    private final int mode;

    public SpaceDecoration(int space) {
        this.space = space;
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        this.spanCount = 1;
        this.includeEdge = false;
        this.mode = 0;
    }

    public SpaceDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.space = 0;
        this.spanCount = 1;
        this.includeEdge = false;
        this.mode = 1;
    }

    public SpaceDecoration(int space, int spanCount, boolean includeEdge) {
        this.space = space;
        // Raised to at least 1 so the modulo and the division in getItemOffsets never divide by
        // zero.
        this.spanCount = Math.max(1, spanCount);
        this.includeEdge = includeEdge;
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        this.mode = 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position, such as views being removed, get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (mode == 1) {
            outRect.set(left, top, right, bottom);
        } else if (mode == 2) {
            // Assumes items fill columns left to right, one span each, so position modulo
            // spanCount is the column.
            int column = position % spanCount;
            if (includeEdge) {
                // With space 12 and 3 columns, left/right are 12/4, 8/8 and 4/12, so each inner
                // gap is 4 + 8 = 12 and each outer edge is 12.
                outRect.left = space - column * space / spanCount;
                outRect.right = (column + 1) * space / spanCount;
                if (position < spanCount) {
                    outRect.top = space;
                }
                outRect.bottom = space;
            } else {
                // With space 12 and 3 columns, left/right are 0/8, 4/4 and 8/0, so each inner gap
                // is 12 and the outer edges get none; only rows after the first get a top gap.
                outRect.left = column * space / spanCount;
                outRect.right = space - (column + 1) * space / spanCount;
                if (position >= spanCount) {
                    outRect.top = space;
                }
            }
        } else if (position < state.getItemCount() - 1) {
            // Mode 0: with 5 items, positions 0 to 3 get the bottom gap.
            outRect.bottom = space;
        }
    }
}
