/*
 * Zooms the shown image with a pinch and pans it with one finger by switching the view to matrix
 * scaling and editing zoomMatrix. onScale clamps the total zoom to 1..4 around the pinch focus,
 * onTouchEvent feeds the detector and pans, and applyZoom pushes the matrix or, at 1x, resets it
 * and restores the scale type last set from outside.
 */
package com.prinonia.xbd.view.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for viewing a photo: two fingers zoom it (1x to 4x) and one finger pans the zoomed
 * image; back at 1x it shows with its scale type again.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the base fit; 1 means unzoomed.
     */
    private float scale = 1f;
    private float lastX, lastY;
    private ScaleType baseScaleType = ScaleType.FIT_CENTER;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the product, then applies only the step that reaches it: at scale 3.5 a
                // factor of 1.5 would give 5.25, so next is 4 and the step is 4 / 3.5 ≈ 1.14.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = next / scale;
                if (factor != 1f) {
                    // On the first zoom step the matrix starts from what the base scale type
                    // currently shows, and super is called so baseScaleType keeps the value set
                    // from outside.
                    if (PhotoView.super.getScaleType() != ScaleType.MATRIX) {
                        zoomMatrix.set(getImageMatrix());
                        PhotoView.super.setScaleType(ScaleType.MATRIX);
                    }
                    zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    scale = next;
                    applyZoom();
                }
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        baseScaleType = scaleType;
        super.setScaleType(scaleType);
    }

    private void applyZoom() {
        if (scale <= 1f) {
            scale = 1f;
            zoomMatrix.reset();
            super.setScaleType(baseScaleType);
        } else {
            setImageMatrix(zoomMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only when zoomed, with one finger and no pinch under way.
                if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyZoom();
                }
                // The last point is updated on every move, so the first pan after a pinch does not
                // jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // At 1x with one finger the base view handles the event, so click listeners work;
        // otherwise the event is kept here without reaching it.
        if (scale <= 1f && event.getPointerCount() == 1) {
            return super.onTouchEvent(event);
        }
        return true;
    }
}
