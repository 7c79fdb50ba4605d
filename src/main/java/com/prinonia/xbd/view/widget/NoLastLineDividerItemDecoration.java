/*
 * Reserves room for the theme's list divider after each item except the last, then paints the
 * divider into that room. Vertical mode gives each item a bottom offset the height of the divider
 * and draws a full-width line under it, inside the list's left and right padding. Any other
 * orientation gives a right offset and draws a full-height line to the item's right, inside the
 * top and bottom padding. With no listDivider in the theme, nothing is reserved or drawn.
 */
package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The theme's list divider between items, like DividerItemDecoration, but none after the last
 * item. orientation is RecyclerView.VERTICAL (lines below items) or HORIZONTAL (lines to the
 * right of items).
 */
public class NoLastLineDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    public NoLastLineDividerItemDecoration(Context context, int orientation) {
        // Reads the listDivider drawable from the context's theme; the TypedArray is recycled
        // right after, as the platform requires.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        this.divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    private boolean isLast(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        // A view with no adapter position, for example one being removed, is treated as last, so
        // it gets no offset and no line.
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets and drawing use the same isLast test, so no line is drawn where no room was
        // reserved.
        if (divider == null || isLast(view, parent, state)) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = divider.getIntrinsicHeight();
        } else {
            outRect.right = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Only the children attached now are drawn; each line starts at the child's edge, inside
        // the gap getItemOffsets reserved.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
