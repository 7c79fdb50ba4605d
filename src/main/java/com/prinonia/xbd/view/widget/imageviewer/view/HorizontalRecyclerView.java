/*
 * Lets a RecyclerView scroll sideways inside an ancestor RecyclerView by managing the ancestor's
 * interception during single-finger gestures. It claims the gesture on down, keeps the claim once
 * movement is mainly horizontal, and releases it on vertical movement or when the gesture ends. It
 * neither intercepts nor handles multi-finger events.
 */
package com.prinonia.xbd.view.widget.imageviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {

    private float startX, startY;
    private boolean directionLocked = false;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Climbs to the nearest ancestor RecyclerView and stops there. Without one, the loop ends at
     * the first parent that is not a ViewGroup and nothing is requested.
     */
    private void setParentDisallowIntercept(View view, boolean disallow) {
        ViewParent parent = view.getParent();
        while (parent instanceof ViewGroup) {
            if (parent instanceof RecyclerView) {
                parent.requestDisallowInterceptTouchEvent(disallow);
                break;
            }
            parent = parent.getParent();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // 多指时不拦截
        if (e.getPointerCount() > 1) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = e.getX();
                startY = e.getY();
                // Claims before any direction is known, so the ancestor cannot take the start of
                // the gesture.
                setParentDisallowIntercept(this, true);
                directionLocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(e.getX() - startX);
                float dy = Math.abs(e.getY() - startY);
                if (!directionLocked) {    // 只在未锁定方向时判断
                    // Example with the 5-pixel threshold: dx 8 and dy 3 keeps the claim and locks
                    // it. dy 8 and dx 3 releases the claim but stays unlocked, so a later mostly
                    // horizontal move can claim again.
                    if (dx > dy && dx > 5) { // 水平滑动
                        setParentDisallowIntercept(this, true);
                        directionLocked = true;
                    } else if (dy > dx && dy > 5) { // 垂直滑动
                        setParentDisallowIntercept(this, false);
                        directionLocked = false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases the ancestor at the end of every gesture and clears the lock for the
                // next one.
                setParentDisallowIntercept(this, false);
                directionLocked = false;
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
