/*
 * Draws the scanner overlay over the camera preview. The area outside the camera framing rectangle
 * is dimmed around a rounded cutout, each frame corner gets a bracket of two short lines joined by
 * a quarter arc, and a green line across the middle pulses through ALPHA_STEPS. The frame is read
 * from ScanCameraManager.peekInstance() on every draw, so the overlay follows the current camera
 * setup. Each draw schedules the next, giving a 100 ms loop that stops when no camera manager
 * exists or hidden is set.
 */
package app.web.client;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.View;

import app.scan.camera.ScanCameraManager;

/*
 * 二维码扫描框
 * */
public class ScanFrameView extends View {

    private Context context;
    /**
     * Checked first in onDraw. While it is true, nothing is drawn and no next frame is scheduled,
     * so clearing it needs an invalidate to restart the animation.
     */
    public boolean hidden;

    private Paint paint1;
    public Path framePath;
    public RectF frameRect;
    public float strokeWidth;
    public float cornerRadius;
    /**
     * Length of each bracket arm in pixels, not scaled by density. onDraw also copies it into
     * cornerRadius, so changing it resizes both the brackets and the cutout's rounding.
     */
    public float cornerLength;
    /**
     * Position in ALPHA_STEPS for the next draw, kept within 0 to 7 by the modulo in onDraw.
     */
    private int alphaIndex;

    private boolean highlighted;

    // The width of my corner line.
    private static final int CORNER_WIDTH = 6;


    // This is the alpha value that we rotate through when drawing the laser.
    // (scanning animation). The alpha goes up then down, and repeats.
    private static final int[] ALPHA_STEPS = {0, 64, 128, 192, 255, 192, 128, 64};

    // This is the delay (in millis) between frames of our laser animation.
    // The entire animation includes 8 frames and loops every 0.8 seconds.
    private static final long ANIMATION_DELAY = 100L;

    public ScanFrameView(Context context) {
        this(context, false);
    }

    public ScanFrameView(Context context, boolean hidden) {
        super(context);

        initDefaults();
        this.context = context;
        this.hidden = hidden;

    }

    private void initDefaults() {
        highlighted = false;
        framePath = new Path();
        frameRect = new RectF();
        cornerRadius = 12;
        cornerLength = 60;
        alphaIndex = 0;

        float density = getResources().getDisplayMetrics().density;

        // Above HONEYCOMB this view is drawn with a software layer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Only the bracket thickness follows screen density: at density 3 it is 18 px, while
        // cornerLength stays 60 px.
        strokeWidth = CORNER_WIDTH * density;
        paint1 = new Paint();
        paint1.setColor(0xAA000000);
    }

    private final int altColor = 0xFFE55C00;
    //默认
    private final int defaultColor = 0XFF2A7DF3;
    private final int overlayColor = 0xAA000000;
    private int activeColor = 0XFF01D2FF;
    private int inactiveColor = 0XFF2A7DF3;
    @Override
    public void onDraw(Canvas canvas) {

        if (hidden)
            return;

        ScanCameraManager cameraManager = ScanCameraManager.peekInstance();
        // Without a camera manager, nothing is drawn and no redraw is scheduled, so the animation
        // resumes only after something else invalidates the view.
        if (cameraManager == null) {

            return;
        }
        Rect frame = cameraManager.getFramingRect();

        if (frame == null) {
            // The framing rectangle may not exist yet, so the view keeps retrying every 100 ms
            // until it does.
            postInvalidateDelayed(ANIMATION_DELAY);
            return;
        }

        // At density 3: corAlpha is 60 and corWidth is 18. rectWidth is 9, half the stroke, so
        // each line's outer edge sits on the frame edge. rectWidth2 is (60 - 9) / 2 = 25.5, the
        // inset where each straight arm starts.
        float corAlpha = cornerLength;
        float corWidth = strokeWidth;
        float rectWidth = corWidth / 2;
        float rectWidth2 = (corAlpha - rectWidth) / 2;
        //设置框拐角弧度
        cornerRadius = corAlpha;
        // cornerRadius is overwritten here on every draw, so the value 12 from initDefaults is not
        // the one used for drawing.
        framePath.reset();
        frameRect.set(frame.left, frame.top, frame.right, frame.bottom);
        framePath.addRoundRect(frameRect, cornerRadius, cornerRadius, Path.Direction.CW);


        //框外部遮罩颜色
        //先抠出frame这个矩形
        canvas.save();
        paint1.setStyle(Paint.Style.FILL);
        // Clipping with DIFFERENCE leaves only the area outside the rounded frame drawable, so the
        // overlay colour fills around the frame while the frame stays clear. save and restore
        // remove the clip before the brackets are drawn.
        canvas.clipPath(framePath, Region.Op.DIFFERENCE);
        canvas.drawColor(overlayColor);
        canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, paint1);
        canvas.restore();
        if (highlighted) {
            paint1.setColor(activeColor);
        } else {
            paint1.setColor(inactiveColor);
        }
        paint1.setStrokeWidth(corWidth);

        canvas.save();

        paint1.setStyle(Paint.Style.STROKE);

        // Top-left bracket at density 3: the horizontal arm runs from left + 25.5 to left + 69 at
        // top + 9, and the vertical arm does the same down the left edge. An arc from 180 to 270
        // degrees in the box left + 9, top + 9 to left + 60, top + 60 joins them, and the other
        // corners mirror these offsets.
        canvas.drawLine(
                frameRect.left + rectWidth2,
                frameRect.top + rectWidth,
                frameRect.left + corAlpha + rectWidth,
                frameRect.top + rectWidth,
                paint1);
        canvas.drawLine(
                frameRect.left + rectWidth,
                frameRect.top + rectWidth + rectWidth2,
                frameRect.left + rectWidth,
                frameRect.top + corAlpha + rectWidth,
                paint1);
        canvas.drawArc(new RectF(frameRect.left + rectWidth, frameRect.top + rectWidth, frameRect.left + corAlpha, frameRect.top + corAlpha), 180, 90, false, paint1);


        canvas.drawLine(
                frameRect.right - corAlpha - rectWidth,
                frameRect.top + rectWidth,
                frameRect.right - rectWidth2,
                frameRect.top + rectWidth,
                paint1);
        canvas.drawLine(
                frameRect.right - rectWidth,
                frameRect.top + rectWidth + rectWidth2,
                frameRect.right - rectWidth,
                frameRect.top + corAlpha + rectWidth,
                paint1);
        canvas.drawArc(new RectF(frameRect.right - corAlpha, frameRect.top + rectWidth, frameRect.right - rectWidth, frameRect.top + corAlpha), 270, 90, false, paint1);


        canvas.drawLine(
                frameRect.right - corAlpha - rectWidth,
                frameRect.bottom - rectWidth,
                frameRect.right - rectWidth2,
                frameRect.bottom - rectWidth,
                paint1);
        canvas.drawLine(
                frameRect.right - rectWidth,
                frameRect.bottom - corAlpha - rectWidth,
                frameRect.right - rectWidth,
                frameRect.bottom - rectWidth - rectWidth2,
                paint1);
        // The bottom-right arc starts at 0 degrees and the bottom-left at 90, so the four arcs
        // together cover a full circle.
        canvas.drawArc(new RectF(frameRect.right - corAlpha, frameRect.bottom - corAlpha, frameRect.right - rectWidth, frameRect.bottom - rectWidth), 0, 90, false, paint1);


        canvas.drawLine(
                frameRect.left + rectWidth2,
                frameRect.bottom - rectWidth,
                frameRect.left + corAlpha + rectWidth,
                frameRect.bottom - rectWidth,
                paint1);
        canvas.drawLine(
                frameRect.left + rectWidth,
                frameRect.bottom - corAlpha - rectWidth,
                frameRect.left + rectWidth,
                frameRect.bottom - rectWidth - rectWidth2,
                paint1);
        canvas.drawArc(new RectF(frameRect.left + rectWidth, frameRect.bottom - corAlpha, frameRect.left + corAlpha, frameRect.bottom - rectWidth), 90, 90, false, paint1);


        canvas.restore();


        // Draw "laser scanner" to show decoding is active.
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(0xFF00FF00);
        paint1.setStrokeWidth(1.0f);

        // The line's alpha comes from the current step: the first draw uses 0, so the line is
        // invisible, and the fifth uses 255.
        paint1.setAlpha(ALPHA_STEPS[alphaIndex]);

        alphaIndex = (alphaIndex + 1) % ALPHA_STEPS.length;


        // Draw a green "laser scanner" line through the middle to show
        // decoding is active.
        float middle = frameRect.top + (frameRect.bottom - frameRect.top) / 2;
        // The line spans the full frame width at its vertical centre, so a top of 200 and a bottom
        // of 800 give y = 500.
        canvas.drawLine(frameRect.left, middle, frameRect.right, middle, paint1);

        // Redraw only the frame area for the next animation step.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);

    }
}
