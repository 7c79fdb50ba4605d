/*
 * Splits its height into equal slots, one per index string, and draws each label centred in its
 * slot. A touch maps the finger's y position to a slot, highlights it and calls the listener. The
 * listener fires only when the slot changes, so sliding within one slot reports it once. Lifting
 * or cancelling clears the highlight without a callback.
 */
package com.prinonia.xbd.view.widget;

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

/**
 * Vertical index bar (A, B, C ...) beside a list: touching or sliding over it tells the listener
 * the index under the finger.
 */
public class SidebarView extends View {

    public interface OnIndexChangeListener {
        void onIndexChange(int index);
    }

    private final List<String> indexes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexChangeListener onIndexChangeListener;
    /**
     * -1 means no slot is touched; onDraw compares against it to choose the highlight color.
     */
    private int touchedIndex = -1;

    public SidebarView(Context context) {
        this(context, null);
    }

    public SidebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setIndexes(List<String> list) {
        indexes.clear();
        if (list != null) {
            indexes.addAll(list);
        }
        // requestLayout as well as invalidate, so a new list is measured and then redrawn.
        requestLayout();
        invalidate();
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.onIndexChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) {
            return;
        }
        // With a height of 260 px and 26 indexes, each slot is 10 px tall.
        float itemHeight = getHeight() / (float) indexes.size();
        for (int i = 0; i < indexes.size(); i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#6F8DFF") : Color.parseColor("#666666"));
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // until the text is vertically centred in its slot.
            float y = itemHeight * i + itemHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(indexes.get(i) == null ? "" : indexes.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no indexes the base View handles the touch, so this view does not consume the
        // event.
        if (indexes.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y over height, scaled by the slot count: y = 55 in a 260 px view with 26 indexes
                // gives 5.5, truncated to 5.
                int index = (int) (event.getY() / getHeight() * indexes.size());
                // Clamped because the finger can move above or below the view during a slide,
                // which would otherwise give -1 or a value past the end.
                index = Math.max(0, Math.min(indexes.size() - 1, index));
                // Only a new slot triggers a redraw and a callback.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (onIndexChangeListener != null) {
                        onIndexChangeListener.onIndexChange(index);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the highlight does not notify the listener.
                touchedIndex = -1;
                invalidate();
                return true;
            // Other actions, such as extra pointers, are consumed as well, so the whole gesture
            // stays with this view.
            default:
                return true;
        }
    }
}
