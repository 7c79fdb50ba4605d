/*
 * Draws a volume meter as ten bars of rising height across the view's width. setVolume clamps the
 * level and redraws, and onDraw lights as many bars, counted from the left, as the level reaches.
 */
package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Volume meter of the voice input dialog: a row of bars, as many lit as the volume (0 to 30)
 * reaches.
 */
public class VoiceView extends View {

    private static final int MAX_VOLUME = 30;
    private static final int BARS = 10;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(Color.parseColor("#6F8DFF"));
        offPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setVolume(int volume) {
        // Clamping to 0..30 keeps the lit count below within 0..10.
        this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BARS;
        float barWidth = slot * 0.6f;
        // Rounds up, so any nonzero volume lights at least one bar: volume 7 gives ceil(7 × 10 /
        // 30) = ceil(2.33) = 3.
        int lit = (int) Math.ceil(volume * BARS / (float) MAX_VOLUME);
        for (int i = 0; i < BARS; i++) {
            // Bar i is (i + 1) tenths of the view's height, so the bars step from 10% to full
            // height, all standing on the bottom edge.
            float barHeight = getHeight() * (i + 1) / (float) BARS;
            // Each bar takes 60% of its slot and is centred in it, leaving 20% of the slot on each
            // side.
            float left = i * slot + (slot - barWidth) / 2f;
            canvas.drawRect(left, getHeight() - barHeight, left + barWidth, getHeight(), i < lit ? onPaint : offPaint);
        }
    }
}
