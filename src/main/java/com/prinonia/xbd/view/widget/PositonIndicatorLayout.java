package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of indicator children; setSelectIndex marks the child at that index selected and the others
 * not.
 */
public class PositonIndicatorLayout extends LinearLayout {

    public PositonIndicatorLayout(Context context) {
        super(context);
    }

    public PositonIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
