/*
 * Arranges child views in rows, left to right, starting a new row when the next child would pass
 * the available width, with an 8dp gap between children and between rows. onMeasure walks the
 * children to find the size and onLayout walks them again to place each one; both skip gone
 * children and wrap by the same test when the width is bounded. setList rebuilds the children from
 * a list, inflating the layout given to setItemLayout once per item and handing each new view,
 * wrapped in a ViewHolder, to the binder before it is added.
 */
package com.prinonia.xbd.view.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps to a new row when one is full. With
 * setItemLayout and setList it makes one child per list item from the item layout and lets the
 * binder fill it through a ViewHolder.
 */
public class FlowLayout extends ViewGroup {

    public interface ItemBinder {
        void onBind(ViewHolder holder, Object data);
    }

    /**
     * One item's view: setters by view id, and the views whose taps go to the click listener.
     */
    public static class ViewHolder {

        private final View itemView;
        /**
         * Lookups by id are kept here, so repeated setters on one id search the item's tree only
         * once.
         */
        private final SparseArray<View> views = new SparseArray<>();
        /**
         * Ids recorded by addClickableView get a listener only when setOnClickListener runs, so
         * ids added after that call get none.
         */
        private final List<Integer> clickableIds = new ArrayList<>();

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public ViewHolder setText(int id, CharSequence text) {
            View view = getView(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }

        public ViewHolder setVisibility(int id, int visibility) {
            View view = getView(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
            return this;
        }

        public ViewHolder addClickableView(int id) {
            clickableIds.add(id);
            return this;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            for (Integer id : clickableIds) {
                View view = getView(id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Gap in pixels, 8dp scaled by screen density, used both between items in a row and between
     * rows.
     */
    private final int spacing;
    /**
     * 0 means no item layout was set, and setList then only clears the children.
     */
    private int itemLayout;
    private ItemBinder itemBinder;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setItemLayout(int layoutId, ItemBinder binder) {
        this.itemLayout = layoutId;
        this.itemBinder = binder;
    }

    public void setList(List<?> list) {
        // Old children are removed first, so a null list or a missing item layout leaves the
        // layout empty.
        removeAllViews();
        if (list == null || itemLayout == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Object data : list) {
            // Inflated against this view without attaching, so the width and height from the item
            // layout's root are kept as its layout params; addView below attaches it after
            // binding.
            View item = inflater.inflate(itemLayout, this, false);
            if (itemBinder != null) {
                itemBinder.onBind(new ViewHolder(item), data);
            }
            addView(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, children never wrap and all of them go on one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 test keeps a child wider than the row from leaving an empty row before it;
            // such a child gets a row of its own.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // x holds the next start, including one trailing gap, so the gap is taken off for the
            // row width. With maxWidth 200, spacing 16 and three 80-pixel children, the second
            // ends at 176 and x becomes 192; the third would end at 272, so it wraps.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, h);
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // y is the top of the last row, so that row's height is added once at the end; resolveSize
        // then fits both totals to the parent's limits.
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps with the width actually given, by the same test as the bounded case in onMeasure,
        // so children land in the rows that were measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
