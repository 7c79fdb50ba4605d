// Stand-in for the xbdlib OCR module (the vendor's in-house PaddleOCR wrapper, not served by any registry): an OCR
// engine and camera preview are not rebuilt here; the preview shows no camera and nothing is ever recognized.
package com.xbdlib.ocr.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

/**
 * The OCR camera preview. Without a camera engine it stays a dark panel that delivers no frames; the detect
 * area is a band across the upper part of the view (or of the screen before layout).
 */
public class OcrPreview extends FrameLayout {

    private boolean previewing;
    private boolean flashOn;

    public OcrPreview(Context context) {
        this(context, null);
    }

    public OcrPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcrPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    // the callers show the light-off picture after each start, so the flag (its meaning is not known) lights nothing
    public void startPreview(boolean flag) {
        previewing = true;
    }

    public void pausePreview() {
    }

    public void stopPreview() {
        previewing = false;
        flashOn = false;
    }

    public void setFlashMode(boolean open) {
        flashOn = open && previewing;
    }

    public boolean isOpenFlash() {
        return flashOn;
    }

    @SuppressWarnings("deprecation")
    public void vibrate() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    /** The area frames are cut to before recognition. */
    public Rect getDetectArea() {
        return getDetectAreaRect();
    }

    /** A band 90% wide and a quarter of the width high, its top at a fifth of the height. */
    public Rect getDetectAreaRect() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        int left = width / 20;
        int top = height / 5;
        return new Rect(left, top, width - left, top + width / 4);
    }
}
