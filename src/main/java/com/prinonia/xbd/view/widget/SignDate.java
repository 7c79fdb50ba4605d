/*
 * Draws the calendar for the month the device clock reports when it draws. The first row is the
 * weekday header, starting from Sunday, and the month's days fill the rows below it. setSignList
 * reduces the records to day numbers of the current month, and onDraw circles those days. The
 * height is seven rows: the header plus up to six weeks.
 */
package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.prinonia.xbd.view.ui.post.bean.HttpModSignResult;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Calendar of the current month for the points sign-in: a week header and the days in seven
 * columns, the days signed in (from setSignList, sign_date "yyyy-MM-dd") on a filled circle.
 */
public class SignDate extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint signedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Day-of-month numbers only; records from other months are dropped before they reach this set.
     */
    private final Set<Integer> signedDays = new HashSet<>();

    public SignDate(Context context) {
        this(context, null);
    }

    public SignDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        signedPaint.setColor(Color.parseColor("#FF9F2E"));
    }

    public void setSignList(List<HttpModSignResult.ListBean> list) {
        signedDays.clear();
        Calendar now = Calendar.getInstance();
        // Builds the "yyyy-MM-dd" prefix of the current month, with Calendar's 0-based MONTH
        // shifted up by 1, so startsWith keeps only this month's records.
        String month = String.format("%04d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        if (list != null) {
            for (HttpModSignResult.ListBean bean : list) {
                String date = bean == null ? null : bean.getSign_date();
                // The length check ensures that characters 8 to 10, the dd part, exist before
                // substring.
                if (date != null && date.startsWith(month) && date.length() >= 10) {
                    try {
                        // A dd part of 07 parses to 7; leading zeros are fine for parseInt.
                        signedDays.add(Integer.parseInt(date.substring(8, 10)));
                    } catch (NumberFormatException ignored) {
                        // not a day number
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * 36dp in pixels; measuring and drawing both use it, so the rows line up with the measured
     * height.
     */
    private int rowHeight() {
        return (int) (36 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for seven rows of height, leaving the parent's spec to cap or override it through
        // resolveSize; the width is taken as given.
        setMeasuredDimension(width, resolveSize(rowHeight() * 7, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        int row = rowHeight();
        // Half of descent + ascent, subtracted from a row centre, puts the text baseline so the
        // glyphs sit centred.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        textPaint.setColor(Color.parseColor("#999999"));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2f, row / 2f - textOffset, textPaint);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 gives the header
        // column, which starts with Sunday.
        int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // Cell index counted from the first column: if the first falls on a Wednesday,
            // firstColumn is 3, and day 10 becomes index 12, which is column 5 of week row 1.
            int index = firstColumn + day - 1;
            float cx = cell * (index % 7) + cell / 2f;
            // The + 1 skips the header row; index 12 lands in drawn row 2.
            float cy = row * (index / 7 + 1) + row / 2f;
            boolean signed = signedDays.contains(day);
            if (signed) {
                // Radius is 40% of the smaller of cell width and row height, so the circle stays
                // inside its cell.
                canvas.drawCircle(cx, cy, Math.min(cell, row) * 0.4f, signedPaint);
            }
            textPaint.setColor(signed ? Color.WHITE : Color.parseColor("#333333"));
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
        }
    }
}
