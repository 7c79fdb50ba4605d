/*
 * Draws every row itself on a canvas, with no child views: onDraw places rows around currentItem,
 * shifted by scrollOffset, while touches and the animator change only those two fields. Changes to
 * currentItem go through setCurrentItem, which tells the changing listeners only when the index
 * really differs; scrollToItem animates the offset and then calls it. The item count is read from
 * the adapter each time, so invalidateItems must follow any change to the adapter's data to bring
 * currentItem back into range.
 */
package com.prinonia.xbd.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.wheel.OnWheelChangeListener;
import app.wheel.OnWheelClickListener;
import app.wheel.adapter.AbstractWheelAdapter;

/**
 * Vertical wheel of text items from an AbstractWheelAdapter: visibleItems rows show, the middle
 * one is the current item. Dragging turns the wheel and it settles on the nearest item; a tap on a
 * row tells the clicking listeners; each change of the current item tells the changing
 * listeners. With setCyclic(true) it wraps around.
 */
public class WheelView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangeListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickListener> clickingListeners = new ArrayList<>();
    private AbstractWheelAdapter adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    /**
     * Pixels the rows are shifted from their resting places; a positive value means dragged
     * downward, which brings earlier items toward the centre.
     */
    private float scrollOffset;
    private float lastY;
    private float downY;
    /**
     * Only one animation runs at a time: a new scroll or a touch-down cancels the running one.
     */
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        invalidateItems(true);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Counts below 1 are raised to 1; the new count changes the measured height.
        this.visibleItems = Math.max(1, count);
        requestLayout();
    }

    public void addChangingListener(OnWheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickListener listener) {
        clickingListeners.add(listener);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Redraws after the adapter's items changed; the current item is kept inside the new count.
     */
    public void invalidateItems(boolean clearCaches) {
        // Also runs from setViewAdapter; with an empty or null adapter currentItem becomes 0.
        int count = itemCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Wraps any index into range, for example -1 with 10 items becomes ((-1 % 10) + 10) %
            // 10 = 9.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            // Without cyclic mode, an index outside the range is ignored silently.
            return;
        }
        if (animated) {
            // The listeners are told later, from the last animation frame, through the
            // non-animated call.
            scrollToItem(index, true, 300);
            return;
        }
        int old = currentItem;
        currentItem = index;
        scrollOffset = 0;
        invalidate();
        if (old != index) {
            // Iterates over a copy, so a listener can add listeners during its callback without a
            // ConcurrentModificationException.
            for (OnWheelChangeListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /**
     * Turns the wheel to index, in time ms when animated.
     */
    public void scrollToItem(final int index, boolean animated, int time) {
        if (!animated || time <= 0) {
            setCurrentItem(index, false);
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        // Moving from item 2 to item 4 with 40px rows gives -80: row i=2 is drawn at center + 80 -
        // 80, so item 4 rises to the centre.
        final float distance = (currentItem - index) * itemHeight();
        animator = ValueAnimator.ofFloat(0f, distance);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (float) animation.getAnimatedValue();
                invalidate();
                // Only the final frame commits the index and resets the offset; an animation
                // cancelled earlier leaves currentItem as it was.
                if (animation.getAnimatedFraction() >= 1f) {
                    setCurrentItem(index, false);
                }
            }
        });
        animator.start();
    }

    private float itemHeight() {
        // A row is 2.2 times the text size, so 16sp at density 3 is 48px of text in a 105.6px row.
        return textPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height holds exactly visibleItems rows unless the parent's spec limits it; width is
        // taken from the spec as given.
        int height = (int) (itemHeight() * visibleItems);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemCount();
        float itemHeight = itemHeight();
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // One extra row beyond each edge is drawn, 7 rows for 5 visible, so a row sliding in
        // during a drag already shows.
        int half = visibleItems / 2 + 1;
        // Ascent is negative and descent positive, so subtracting their mean from y puts the
        // middle of the glyphs on y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = center + i * itemHeight + scrollOffset;
            // Distance is measured in units of half rows' span: with 5 visible, a row one step
            // from the centre gets 1/3 and an alpha of 170; alpha never drops below 0.2, which is
            // 51.
            float distance = Math.abs(y - center) / (itemHeight * half);
            // Only the row lying within half a row of the centre, between the two lines, gets the
            // dark colour.
            textPaint.setColor(Math.abs(y - center) < itemHeight / 2f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance)));
            CharSequence text = adapter.getItemText(index);
            canvas.drawText(text == null ? "" : text.toString(), getWidth() / 2f, y - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel takes no drags and leaves the event to the default View handling.
        if (itemCount() == 0) {
            return super.onTouchEvent(event);
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                downY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag once it has started
                // here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // The cast truncates toward zero: dragging down 1.5 rows gives 1 step, so the
                // previous item becomes current, and the half-row remainder is dropped when the
                // offset resets.
                int steps = (int) (scrollOffset / itemHeight);
                if (steps != 0) {
                    int target = currentItem - steps;
                    if (!cyclic) {
                        target = Math.max(0, Math.min(itemCount() - 1, target));
                    }
                    setCurrentItem(target, false);
                    scrollOffset = 0;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A release that moved less than a quarter row in total counts as a tap.
                if (Math.abs(event.getY() - downY) < itemHeight / 4f) {
                    // Rows are counted from the top of the centre band: with height 528 and
                    // 105.6px rows the band starts at 211.2, so a tap at y=350 gives floor(1.31) =
                    // 1, the item after the current one.
                    int row = (int) Math.floor((event.getY() - (getHeight() / 2f - itemHeight / 2f)) / itemHeight);
                    int index = currentItem + row;
                    if (cyclic) {
                        index = ((index % itemCount()) + itemCount()) % itemCount();
                    }
                    if (index >= 0 && index < itemCount()) {
                        for (OnWheelClickListener listener : new ArrayList<>(clickingListeners)) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                // Rounds the leftover offset to the nearest row: 60px of a 105.6px row gives 0.57,
                // which rounds to 1, so the previous item becomes current.
                int settle = Math.round(scrollOffset / itemHeight);
                if (settle != 0) {
                    int settleTo = currentItem - settle;
                    if (!cyclic) {
                        settleTo = Math.max(0, Math.min(itemCount() - 1, settleTo));
                    }
                    setCurrentItem(settleTo, false);
                }
                scrollOffset = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops its partial offset without choosing a new item.
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
