/*
 * setItems builds one fixed-height TextView per entry, padded with offset blank rows at each end,
 * and sizes the view to 2 * offset + 1 rows. When a finger lifts, snapCheck samples the scroll
 * position every 50 ms until it stops moving, then snapTo rounds to the nearest row,
 * smooth-scrolls there, recolours the rows and notifies the listener if the selection changed.
 * setSeletion places the selection from code. offset is read by setItems, setSeletion and snapTo,
 * so it needs setting before setItems.
 */
package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling wheel of text items: offset blank rows above and below, so 2 * offset + 1 rows show
 * and the middle one is the selection. The listener gets the selected index counted with the
 * leading blank rows (subtract getOffset for the item index) and its text.
 */
public class DateView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int itemHeight;
    /**
     * Counted with the leading blank rows; the start value 1 matches the default offset of 1 and
     * so points at the first real item.
     */
    private int selectedIndex = 1;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable snapCheck = new Runnable() {
        // Kept between runs so each sample can be compared with the last one; -1 means no sample
        // has been taken yet.
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            // The position is still changing, for example during a fling, so it checks again 50 ms
            // later.
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            // With itemHeight 108 and y 250, 250 / 108 is about 2.31, which rounds to row 2;
            // max(1, ...) keeps a zero height from dividing by zero.
            snapTo(Math.round(y / (float) Math.max(1, itemHeight)));
        }
    };

    public DateView(Context context) {
        this(context, null);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // The container is the ScrollView's single child and holds every row.
        addView(container);
        // Every row is 36 dp tall; this fixed height turns scroll offsets into row numbers.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        // With offset 1 and the list [a, b, c], items becomes ["", a, b, c, ""]: five rows, of
        // which three show.
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        // A null list leaves only the blank rows.
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        container.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // The height is set only if layout params already exist; otherwise the view keeps whatever
        // height its layout gives it.
        if (getLayoutParams() != null) {
            getLayoutParams().height = itemHeight * (offset * 2 + 1);
            // Setting the params again makes the view lay out with the new height.
            setLayoutParams(getLayoutParams());
        }
        refreshColors();
    }

    /**
     * Scrolls to the item at position (not counting the blank rows) and, once there, tells the
     * listener as a user's selection does (a listener set right after this call hears it too).
     */
    public void setSeletion(int position) {
        // Position 0 gives selectedIndex equal to offset, which is the first real item.
        selectedIndex = position + offset;
        // Posted so the scroll runs after layout, when the content is tall enough to scroll;
        // scrolling to row position puts that item in the middle.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, (selectedIndex - offset) * itemHeight);
                // A position past the end of the list scrolls but does not notify.
                if (onWheelViewListener != null && selectedIndex < items.size()) {
                    onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
                }
            }
        });
        // The new row is highlighted now, before the posted scroll runs.
        refreshColors();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    private void snapTo(int position) {
        // The highest top row that keeps a real item in the middle: 5 items with offset 1 give 2,
        // and position 2 selects index 3, the last real item.
        int maxPosition = Math.max(0, items.size() - offset * 2 - 1);
        // Rounding can land past either end after an overscroll, so the row is clamped into range.
        position = Math.max(0, Math.min(maxPosition, position));
        smoothScrollTo(0, position * itemHeight);
        int index = position + offset;
        // Snapping back to the row already selected does not notify.
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshColors();
            if (onWheelViewListener != null && index < items.size()) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass does the scrolling, and a fling keeps moving after the finger lifts,
        // which is why snapping waits for snapCheck to see the position stop.
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Removing first keeps a single polling chain running.
            removeCallbacks(snapCheck);
            postDelayed(snapCheck, 50);
        }
        return handled;
    }
}
