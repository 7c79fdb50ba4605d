/*
 * Lets a touch drag pull the content up to 60 dp past either end by raising the vertical
 * overscroll limit that is passed to overScrollBy; flings keep the limit the framework passed in.
 * ScrollView itself springs the content back when the finger lifts.
 */
package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that lets its content be pulled a little past either end and springs back, as on
 * iOS.
 */
public class IOSScrollView extends ScrollView {

    private static final int MAX_OVERSCROLL_DP = 60;
    private final int maxOverScroll;

    public IOSScrollView(Context context) {
        this(context, null);
    }

    public IOSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels; at density 3 the limit is 180 px.
        maxOverScroll = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
        // With OVER_SCROLL_ALWAYS, content that fits without scrolling can still be pulled.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // isTouchEvent is true only while the finger drags, so only that case gets the larger
        // limit.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, isTouchEvent ? maxOverScroll : maxOverScrollY, isTouchEvent);
    }
}
