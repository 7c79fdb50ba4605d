/*
 * Draws a filled circle behind the TextView's centred text and measures itself square, so the
 * circle spans the whole view. The circle starts in a fixed default color; setColor and
 * setLabelColor both just forward to setCircleColor.
 */
package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text on a filled circle (a state or group badge); the circle's color is set with
 * setCircleColor.
 */
public class CircleView extends AppCompatTextView {

    /**
     * Anti-aliasing smooths the circle's edge.
     */
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#4cd964"));
        setGravity(Gravity.CENTER);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        // Redraws with the new color straight away.
        invalidate();
    }

    public void setColor(int color) {
        setCircleColor(color);
    }

    public void setLabelColor(int color) {
        setCircleColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides take the larger measure, so 40x24 becomes 40x40; the parent's limit is not
        // checked again after this.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the smaller side, so the circle still fits if the layout forces a
        // size that is not square.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        // The circle is painted first and the text is drawn over it by the superclass.
        super.onDraw(canvas);
    }
}
