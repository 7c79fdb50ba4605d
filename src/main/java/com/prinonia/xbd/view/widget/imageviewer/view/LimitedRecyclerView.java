/*
 * A RecyclerView whose handling of single-finger gestures depends on two flags set through
 * setScrollConfig. With interception enabled, it claims the gesture from the nearest ancestor
 * RecyclerView on down. It then keeps or gives up that claim based on the first clear direction of
 * movement, favouring horizontal or vertical as configured. With interception disabled it never
 * claims, and it declines to intercept moves along the favoured direction.
 */
package com.prinonia.xbd.view.widget.imageviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class LimitedRecyclerView extends RecyclerView {

    private float startX, startY;
    private boolean directionLocked = false;
    /**
     * Picks which direction keeps the claim. Changes through setScrollConfig apply from the next
     * touch event on.
     */
    private boolean horizontalPriority = true;   // true: 水平优先, false: 垂直优先
    private boolean interceptEnabled = true;         // 是否接管父 ViewPager2 拦截

    public LimitedRecyclerView(Context context) {
        super(context);
    }

    public LimitedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stops at the nearest ancestor RecyclerView. Without one, no request is made.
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

    /**
     * 设置手势配置
     * enableIntercept: 是否接管父 ViewPager2 拦截
     * horizontalPriority: true 水平优先, false 垂直优先
     */
    public void setScrollConfig(boolean enableIntercept, boolean horizontalPriority) {
        this.interceptEnabled = enableIntercept;
        this.horizontalPriority = horizontalPriority;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getPointerCount() > 1) return false;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = e.getX();
                startY = e.getY();
                directionLocked = false;

                // Claims before any direction is known, so the ancestor cannot take the start of
                // the gesture.
                if (interceptEnabled) {
                    // 禁止父 ViewPager2 拦截，整个图片都能滑
                    setParentDisallowIntercept(this, true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(e.getX() - startX);
                float dy = Math.abs(e.getY() - startY);

                if (interceptEnabled) {
                    // 首次方向锁定
                    if (!directionLocked) {
                        // Comparisons are strict with a 5-pixel threshold. For example, dx 5 and
                        // dy 0, or dx equal to dy, counts as neither direction.
                        boolean horizontalMove = dx > dy && dx > 5;
                        boolean verticalMove = dy > dx && dy > 5;

                        // Example with horizontal priority: dx 10 and dy 2 keeps the claim and
                        // locks it until up or cancel. dy 10 and dx 2 releases the claim but stays
                        // unlocked, so a later mostly horizontal move can claim again.
                        if (horizontalPriority) {
                            // 水平优先
                            if (horizontalMove) {
                                setParentDisallowIntercept(this, true);
                                directionLocked = true;
                            } else if (verticalMove) {
                                setParentDisallowIntercept(this, false);
                                directionLocked = false;
                            }
                        } else {
                            // 垂直优先
                            if (verticalMove) {
                                setParentDisallowIntercept(this, true);
                                directionLocked = true;
                            } else if (horizontalMove) {
                                setParentDisallowIntercept(this, false);
                                directionLocked = false;
                            }
                        }
                    }
                } else {
                    // 不接管父 ViewPager2 拦截：优先方向上的滑动不拦截
                    boolean horizontalMove = dx > dy && dx > 5;
                    boolean verticalMove = dy > dx && dy > 5;
                    // && binds before ||. Returning false leaves the move with this view's
                    // children. For example, with vertical priority, dy 9 and dx 1 is not
                    // intercepted.
                    if (horizontalPriority && horizontalMove || !horizontalPriority && verticalMove) {
                        return false;
                    }
                }

                // Moves return here and never reach the final return.
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (interceptEnabled) {
                    setParentDisallowIntercept(this, false);
                }
                // The lock is cleared even when interception is disabled.
                directionLocked = false;
                break;
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getPointerCount() > 1) return false;

        // Once moves reach this view's own touch handling, each move or cancel drops the claim.
        // This lets the ancestor consider intercepting again on later events.
        if (interceptEnabled && (e.getAction() == MotionEvent.ACTION_MOVE ||
                e.getAction() == MotionEvent.ACTION_CANCEL)) {
            setParentDisallowIntercept(this, false);
        }
        return super.onTouchEvent(e);
    }
}
