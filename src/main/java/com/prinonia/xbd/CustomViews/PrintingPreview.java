/*
 * Draws a label preview from a PrintModel. PrintCommandBuilder.paperSize gives the paper's width
 * and height, and PrintCommandBuilder.layout turns the model, preview type and paper style into
 * elements placed in paper units. onMeasure sizes the view to the paper's aspect ratio at the
 * given width. onDraw scales every coordinate by view width over paper width, paints a white
 * sheet, then draws text, CODE_128 barcodes and QR codes in black through ZXing.
 */
package com.prinonia.xbd.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.prinonia.xbd.Enum.PrintPaperStyle;
import com.prinonia.xbd.Enum.PrintPreviewType;
import com.prinonia.xbd.model.PrintModel;

import java.util.List;

import app.util.PrintCommandBuilder;

/**
 * Shows a pickup label as the printer will print it: the layout of PrintCommandBuilder drawn on
 * a white sheet of the paper's proportions, scaled to the view's width.
 */
public class PrintingPreview extends View {

    /**
     * Shared by all drawing steps. onDraw sets its fill style and colour before use, and
     * drawMatrix relies on the black fill that onDraw leaves in it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PrintModel printModel;
    private PrintPaperStyle printPaperStyle = PrintPaperStyle.PrintPaperStyleNone;
    private PrintPreviewType printPreviewType = PrintPreviewType.PrintPreviewTypeNone;

    public PrintingPreview(Context context) {
        this(context, null);
    }

    public PrintingPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintingPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrintModel(PrintModel printModel) {
        this.printModel = printModel;
        invalidate();
    }

    public void setPrintPaperStyle(PrintPaperStyle printPaperStyle) {
        this.printPaperStyle = printPaperStyle;
        // Only the paper style changes the measured height, so only this setter requests a new
        // layout.
        requestLayout();
        invalidate();
    }

    public void setPrintPreviewType(PrintPreviewType printPreviewType) {
        this.printPreviewType = printPreviewType;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float[] paper = PrintCommandBuilder.paperSize(printPaperStyle);
        // Height follows the paper's ratio: a 600 px width and a paper of 80 by 60 units give 600
        // * 60 / 80 = 450 px. An exact height spec overrides this, but drawing still scales by
        // width alone.
        int height = (int) (width * paper[1] / paper[0]);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] paper = PrintCommandBuilder.paperSize(printPaperStyle);
        float scale = getWidth() / paper[0];
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, paper[0] * scale, paper[1] * scale, paint);
        paint.setColor(Color.BLACK);
        List<PrintCommandBuilder.Element> elements = PrintCommandBuilder.layout(printModel, printPreviewType,
                printPaperStyle);
        for (PrintCommandBuilder.Element e : elements) {
            float x = e.x * scale;
            float y = e.y * scale;
            float size = e.size * scale;
            switch (e.kind) {
                case PrintCommandBuilder.TEXT:
                    paint.setTextSize(size);
                    // drawText places text on its baseline, so adding the size treats the
                    // element's y as the top of the line.
                    canvas.drawText(e.content, x, y + size, paint);
                    break;
                case PrintCommandBuilder.BARCODE:
                    // A barcode always spans half the paper width, with the element's size as its
                    // height. A QR code, below, is a square of that size.
                    drawMatrix(canvas, e.content, BarcodeFormat.CODE_128, x, y, paper[0] * scale / 2, size);
                    break;
                case PrintCommandBuilder.QRCODE:
                    drawMatrix(canvas, e.content, BarcodeFormat.QR_CODE, x, y, size, size);
                    break;
                default:
                    break;
            }
        }
    }

    private void drawMatrix(Canvas canvas, String content, BarcodeFormat format, float left, float top,
                            float width, float height) {
        // Empty content or a box under one pixel is skipped, as is content the writer rejects by
        // throwing.
        if (content == null || content.isEmpty() || width < 1 || height < 1) {
            return;
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, (int) width, (int) height);
        } catch (WriterException | IllegalArgumentException e) {
            return;
        }
        // The matrix may be larger or smaller than the requested box, so each module is scaled to
        // fit: a 200-module-wide result in a 150 px box gives 0.75 px cells.
        float cellW = width / matrix.getWidth();
        float cellH = height / matrix.getHeight();
        for (int my = 0; my < matrix.getHeight(); my++) {
            for (int mx = 0; mx < matrix.getWidth(); mx++) {
                if (matrix.get(mx, my)) {
                    canvas.drawRect(left + mx * cellW, top + my * cellH, left + (mx + 1) * cellW,
                            top + (my + 1) * cellH, paint);
                }
            }
        }
    }
}
