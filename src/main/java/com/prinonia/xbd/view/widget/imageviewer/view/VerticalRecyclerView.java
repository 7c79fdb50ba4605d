/*
 * A RecyclerView that declines to intercept a single-finger gesture while it moves mainly
 * sideways. Horizontal swipes stay with its children, and other movement follows the normal
 * RecyclerView decision. Unlike the other two views, it never calls
 * requestDisallowInterceptTouchEvent on an ancestor. It neither intercepts nor handles
 * multi-finger events.
 */
package com.prinonia.xbd.view.widget.imageviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalRecyclerView extends RecyclerView {

    private float startX, startY;

    public VerticalRecyclerView(Context context) {
        super(context);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getPointerCount() > 1) {
            return false; // 多指时不拦截
        }
        // Masked actions are compared, so pointer index bits do not affect the match.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = e.getX();
                startY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(e.getX() - startX);
                float dy = Math.abs(e.getY() - startY);

                // Checked on every move against the down point. For example, dx 7 and dy 2 is not
                // intercepted, while dx 3 and dy 9 goes on to the normal check.
                if (dx > dy && dx > 5) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Multi-finger events are not consumed, so this view does not scroll on them.
        if (e.getPointerCount() > 1) {
            return false;
        }
        return super.onTouchEvent(e);
    }
}
