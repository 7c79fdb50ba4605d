/*
 * Styles a text view once in its constructor as a round badge, and show(int) switches it between
 * an empty dot and a number label. Both branches of show make it visible, and only show changes
 * its text or size.
 */
package com.prinonia.xbd.view.widget.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red round badge on a tab: a count, or a small dot when the text is empty.
 */
public class MsgView extends AppCompatTextView {

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F43530"));
        // A 9dp radius is more than half the 16dp minimum height set for numbers, so a one-line
        // number badge has fully round ends.
        background.setCornerRadius(dp(9));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // Without font padding the 10sp text sits centred inside the small 16dp badge.
        setIncludeFontPadding(false);
    }

    /**
     * Shows num; a number below 1 shows a dot, above 99 shows "99+".
     */
    public void show(int num) {
        // Zero and negative counts both give the dot; padding is cleared so the 8dp minimum sets
        // its size.
        if (num <= 0) {
            setText("");
            setPadding(0, 0, 0, 0);
            setMinWidth(dp(8));
            setMinHeight(dp(8));
        } else {
            // For example, 5 shows "5" and 150 shows "99+"; the 4dp side padding lets "99+" grow
            // wider than 16dp.
            setText(num > 99 ? "99+" : String.valueOf(num));
            setPadding(dp(4), 0, dp(4), 0);
            setMinWidth(dp(16));
            setMinHeight(dp(16));
        }
        setVisibility(VISIBLE);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 9dp at density 2.75 gives 24.75 + 0.5 = 25.25, which
        // becomes 25.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
