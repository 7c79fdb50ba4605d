/*
 * Draws group headers over a vertical RecyclerView from the group names the text provider gives
 * per adapter position; a row whose name differs from the one before starts a group.
 * getItemOffsets leaves groupHeight pixels above each group's first row and onDrawOver draws that
 * group's header into the gap, plus, when sticky, the top row's group header pinned at the top and
 * pushed up by the next group. Each drawn rectangle is kept in drawnHeaders, and the first draw
 * hooks a tap detector into the RecyclerView that maps taps on those rectangles to the click
 * listener.
 */
package com.prinonia.xbd.view.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.client.core.ui.widget.sticky.listener.DecorationClickListener;
import app.client.core.ui.widget.sticky.listener.DecorationTextProvider;

/**
 * Group headers for a vertical list: a header view (from the DecorationTextProvider) is drawn
 * above the first row of each group, and the current group's header sticks to the top while its
 * rows scroll under it. Taps on a header go to the DecorationClickListener. Header views are
 * cached per group until clearCache.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    /**
     * With no provider no row has a group, so no space is reserved and no header is drawn.
     */
    private DecorationTextProvider textProvider;
    private DecorationClickListener clickListener;
    /**
     * Pixels, used both as the gap above each group's first row and as the header's exact height.
     */
    private int groupHeight;
    private int groupBackground;
    private boolean sticky = true;
    private boolean cacheEnable = true;
    private final Paint backgroundPaint = new Paint();
    /**
     * Keyed by the position of the group's first row; entries stay until clearCache, including
     * views put by notifyRedraw while caching is off.
     */
    private final Map<Integer, View> headerCache = new HashMap<>();
    /** Header rectangles drawn last, by the position of the group's first row. */
    private final Map<Integer, Rect> drawnHeaders = new LinkedHashMap<>();
    /**
     * The RecyclerView seen by the last draw; attach compares against it so the tap hook is added
     * only once per view, and clearCache invalidates it.
     */
    private RecyclerView attachedView;
    private GestureDetector gestureDetector;

    private PowerfulStickyDecoration(Builder builder) {
        this.textProvider = builder.textProvider;
        this.clickListener = builder.clickListener;
        this.groupHeight = builder.groupHeight;
        this.groupBackground = builder.groupBackground;
        this.sticky = builder.sticky;
        this.cacheEnable = builder.cacheEnable;
    }

    public void setTextProvider(DecorationTextProvider textProvider) {
        this.textProvider = textProvider;
    }

    /**
     * null for a negative position or when there is no provider; a null name means the row belongs
     * to no group.
     */
    private String groupName(int position) {
        if (textProvider == null || position < 0) {
            return null;
        }
        return textProvider.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        if (name == null) {
            return false;
        }
        // With names A, A, B, positions 0 and 2 start groups.
        return position == 0 || !name.equals(groupName(position - 1));
    }

    /**
     * The position of the first row of the group that holds position.
     */
    public int getFirstInGroupPosition(int position) {
        String name = groupName(position);
        if (name == null) {
            return position;
        }
        int first = position;
        // Walks back one row at a time, so the cost grows with the group's length: names A, A, B,
        // B, B and position 4 give 2.
        while (first > 0 && name.equals(groupName(first - 1))) {
            first--;
        }
        return first;
    }

    public int findGroupStart(int position) {
        return getFirstInGroupPosition(position);
    }

    /**
     * Replaces the cached header of position's group with view and redraws the list.
     */
    public void notifyRedraw(RecyclerView recyclerView, View view, int position) {
        // drawHeader checks this cache before asking the provider, so the view stays in use until
        // clearCache even when caching is off.
        headerCache.put(getFirstInGroupPosition(position), view);
        recyclerView.invalidate();
    }

    public void updateHeader(RecyclerView recyclerView, View view, int position) {
        notifyRedraw(recyclerView, view, position);
    }

    public void clearCache() {
        // drawnHeaders is cleared too, so taps hit nothing until the next draw records headers
        // again.
        headerCache.clear();
        drawnHeaders.clear();
        if (attachedView != null) {
            attachedView.invalidate();
        }
    }

    public void clear() {
        clearCache();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Draw passes install the tap hook; attach returns at once after the first time for a
        // given RecyclerView.
        attach(parent);
        drawnHeaders.clear();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || groupName(position) == null) {
                continue;
            }
            boolean first = isFirstInGroup(position);
            // Only group starts get headers, except the topmost visible row, which carries its
            // group's sticky header.
            if (!first && !(i == 0 && sticky)) {
                continue;
            }
            int bottom;
            if (i == 0 && sticky) {
                // Pinned at the top unless the row's own gap is lower: with groupHeight 120, a
                // group start with top 300 gives a header from 180 to 300, and a row scrolled to
                // top -50 gives one from 0 to 120.
                bottom = Math.max(groupHeight, child.getTop());
                // The next group's header pushes this one up.
                String name = groupName(position);
                // When the next row is in another group and the top row's bottom is above the
                // pinned edge, the header follows that bottom and slides off: bottom 80 gives a
                // header from -40 to 80.
                if (position + 1 < state.getItemCount() && !name.equals(groupName(position + 1)) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
            } else {
                bottom = child.getTop();
            }
            // The top row may sit mid-group, so the header is keyed by the group's first position,
            // matching the cache and the click key.
            int groupStart = getFirstInGroupPosition(position);
            drawHeader(c, parent, groupStart, new Rect(left, bottom - groupHeight, right, bottom));
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, int groupStart, Rect rect) {
        // The fill is drawn first, and is drawn even when there is no header view.
        if (groupBackground != 0) {
            backgroundPaint.setColor(groupBackground);
            c.drawRect(rect, backgroundPaint);
        }
        View header = headerCache.get(groupStart);
        if (header == null && textProvider != null) {
            header = textProvider.getGroupView(groupStart);
            if (header != null && cacheEnable) {
                headerCache.put(groupStart, header);
            }
        }
        if (header == null) {
            return;
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, groupHeight));
        }
        int width = rect.width();
        // The header is measured and laid out here rather than by a parent, at exactly the
        // rectangle's width and groupHeight, on every draw.
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, width, groupHeight);
        int save = c.save();
        // It was laid out at 0,0, so the canvas is moved to the rectangle and restored afterwards
        // to keep later drawing in place.
        c.translate(rect.left, rect.top);
        header.draw(c);
        c.restoreToCount(save);
        drawnHeaders.put(groupStart, rect);
    }

    private void attach(RecyclerView parent) {
        if (attachedView == parent) {
            return;
        }
        attachedView = parent;
        gestureDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onHeaderTap((int) e.getX(), (int) e.getY());
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returns true only for a tap that lands on a header, which takes that gesture
                // away from the rows beneath.
                return gestureDetector.onTouchEvent(e);
            }
        });
    }

    private boolean onHeaderTap(int x, int y) {
        // Rectangles are in RecyclerView coordinates, the same as the tap; the first match in draw
        // order wins.
        for (Map.Entry<Integer, Rect> entry : drawnHeaders.entrySet()) {
            Rect rect = entry.getValue();
            if (!rect.contains(x, y)) {
                continue;
            }
            if (clickListener != null) {
                View header = headerCache.get(entry.getKey());
                // The tap point is made relative to the header; with no cached header, as when
                // caching is off, the id is NO_ID.
                int id = header == null ? View.NO_ID : findClickedId(header, x - rect.left, y - rect.top);
                clickListener.onClick(entry.getKey(), id);
            }
            return true;
        }
        return false;
    }

    /**
     * The id of the deepest view with an id under (x, y) in header coordinates.
     */
    private int findClickedId(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last to first, so the one drawn on top wins where views
            // overlap; children that are not visible are skipped.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    int id = findClickedId(child, x - child.getLeft(), y - child.getTop());
                    if (id != View.NO_ID) {
                        return id;
                    }
                }
            }
        }
        // With no child hit, or no hit child carrying an id, the view's own id is returned, which
        // may itself be NO_ID.
        return view.getId();
    }

    /**
     * Builds a PowerfulStickyDecoration; start with init or setTextProvider.
     */
    public static class Builder {

        private final DecorationTextProvider textProvider;
        private DecorationClickListener clickListener;
        private int groupHeight = 120;
        private int groupBackground;
        private boolean sticky = true;
        private boolean cacheEnable = true;

        private Builder(DecorationTextProvider textProvider) {
            this.textProvider = textProvider;
        }

        public static Builder init(DecorationTextProvider textProvider) {
            return new Builder(textProvider);
        }

        public static Builder setTextProvider(DecorationTextProvider textProvider) {
            return new Builder(textProvider);
        }

        public Builder setGroupBackground(int color) {
            this.groupBackground = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            return setGroupBackground(color);
        }

        public Builder setGroupHeight(int height) {
            this.groupHeight = height;
            return this;
        }

        public Builder setHeight(int height) {
            return setGroupHeight(height);
        }

        public Builder setOnClickListener(DecorationClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setClickListener(DecorationClickListener listener) {
            return setOnClickListener(listener);
        }

        public Builder setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        /** Whether each group's header view is kept once made (off: asked of the provider at each draw). */
        public Builder setCacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        public PowerfulStickyDecoration build() {
            // Values are copied at build, so later builder calls don't change a decoration already
            // built.
            return new PowerfulStickyDecoration(this);
        }
    }
}
