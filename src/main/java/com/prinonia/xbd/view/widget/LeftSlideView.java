package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * List row that slides left to show a menu: its one child is a horizontal layout holding the
 * row's content (stretched to this view's width) and the menu after it. Letting go past half the
 * menu opens it, otherwise it closes. Only one row's menu is open at a time: closeOpenMenu closes
 * the one open in another row, reset (and its other names) that one and this row's.
 */
public class LeftSlideView extends HorizontalScrollView {

    /**
     * Told when a row starts to slide (the LeftSlideView methods) and when its menu has opened
     * (the View methods); listeners implement the names they use.
     */
    public interface SlidingListener {
        default void onSlide(LeftSlideView view) {
        }

        default void onSlideClose(LeftSlideView view) {
        }

        default void onClose(LeftSlideView view) {
        }

        default void onSlideStart(LeftSlideView view) {
        }

        default void onSliding(LeftSlideView view) {
        }

        default void onMenuOpen(View view) {
        }

        default void onSlideOpen(View view) {
        }

        default void onOpen(View view) {
        }

        default void onViewSlide(View view) {
        }

        default void onStateChanged(View view) {
        }
    }

    /**
     * Told when a row starts to slide (onSliding), when its menu has opened (onSlideOpened,
     * onOpened) and when it has closed (onSlideClosed).
     */
    public interface OnSlidingListener {
        default void onSliding(LeftSlideView view) {
        }

        default void onSlideOpened(LeftSlideView view) {
        }

        default void onOpened(View view) {
        }

        default void onSlideClosed(View view) {
        }
    }

    private static LeftSlideView openView;

    private SlidingListener slidingListener;
    private OnSlidingListener onSlidingListener;
    private boolean open;
    private boolean slideStarted;

    public LeftSlideView(Context context) {
        this(context, null);
    }

    public LeftSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSlidingListener(SlidingListener listener) {
        this.slidingListener = listener;
    }

    public void setSlidingListener(OnSlidingListener listener) {
        this.onSlidingListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) getChildAt(0);
            if (row.getChildCount() > 0 && width > 0) {
                View content = row.getChildAt(0);
                ViewGroup.LayoutParams params = content.getLayoutParams();
                if (params != null && params.width != width) {
                    params.width = width;
                    content.setLayoutParams(params);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getMenuWidth() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup row = (ViewGroup) getChildAt(0);
        int width = 0;
        for (int i = 1; i < row.getChildCount(); i++) {
            width += row.getChildAt(i).getWidth();
        }
        return width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!slideStarted) {
                    slideStarted = true;
                    notifySlideStart();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                slideStarted = false;
                super.onTouchEvent(ev);
                if (getScrollX() >= getMenuWidth() / 2 && getMenuWidth() > 0) {
                    openMenu();
                } else {
                    closeMenu();
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void notifySlideStart() {
        if (slidingListener != null) {
            slidingListener.onSlide(this);
            slidingListener.onSlideClose(this);
            slidingListener.onClose(this);
            slidingListener.onSlideStart(this);
            slidingListener.onSliding(this);
        }
        if (onSlidingListener != null) {
            onSlidingListener.onSliding(this);
        }
    }

    private void openMenu() {
        smoothScrollTo(getMenuWidth(), 0);
        boolean wasOpen = open;
        open = true;
        openView = this;
        if (wasOpen) {
            return;
        }
        if (slidingListener != null) {
            slidingListener.onMenuOpen(this);
            slidingListener.onSlideOpen(this);
            slidingListener.onOpen(this);
            slidingListener.onViewSlide(this);
            slidingListener.onStateChanged(this);
        }
        if (onSlidingListener != null) {
            onSlidingListener.onSlideOpened(this);
            onSlidingListener.onOpened(this);
        }
    }

    /**
     * Slides this row's menu shut.
     */
    public void closeMenu() {
        smoothScrollTo(0, 0);
        boolean wasOpen = open;
        open = false;
        if (openView == this) {
            openView = null;
        }
        if (wasOpen && onSlidingListener != null) {
            onSlidingListener.onSlideClosed(this);
        }
    }

    public void close() {
        closeMenu();
    }

    /**
     * Closes the menu that is open in another row, if any.
     */
    public void closeOpenMenu() {
        if (openView != null && openView != this) {
            openView.closeMenu();
        }
    }

    /**
     * Closes the open menu of another row and this row's own.
     */
    public void reset() {
        closeOpenMenu();
        if (open || getScrollX() != 0) {
            closeMenu();
        }
    }

    public void resetSlide() {
        reset();
    }

    public void resetSlideState() {
        reset();
    }

    public void resetMenu() {
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (openView == this) {
            openView = null;
        }
        super.onDetachedFromWindow();
    }
}
