/*
 * Runs a camera scanning screen: it opens the back camera, shows its preview with a shaded frame
 * overlay, and hands preview frames plus the frame's pixel border to processFrame on a background
 * thread. onResume opens the camera and asks for a single preview callback. onPreviewFrame starts
 * DetectThread on the first frame and queues every frame. The thread handles one frame and only
 * then requests the next, so one frame is in flight at a time. computePreviewBounds is shared by
 * the overlay, which works in view pixels, and the thread, which works in preview pixels; both go
 * through the shared borderPixels array. Intent extras read in onCreate set the colours, frame
 * geometry, focus behaviour and barcode-versus-square frame.
 */
package app.camera.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.scan.camera.DisplayUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

public class CameraScanActivity extends Activity implements Camera.PreviewCallback {
    private TextView topInfoView = null;
    
    private PreviewLayout previewLayout = null;
    private RelativeLayout rootLayout = null;
    /**
     * Index passed to Camera.open; onCreate moves it to the first back-facing camera, and it stays
     * 0 when none is found.
     */
    private int cameraId = 0;
    private int cameraCount = 0;
    
    public Camera camera = null;
    private DetectThread detectThread = null;
    /**
     * Read by PreviewLayout.onLayout: when true the preview fills the layout instead of keeping
     * the camera size's aspect ratio.
     */
    private boolean allScreen = true; // 居于屏幕正中 
    /**
     * When true, surfaceChanged applies the focus setup, and onPreviewFrame skips posting handler
     * message 100.
     */
    private boolean continueAutofocus = false; // 持续自动对焦 
    private boolean pendingFlag = false;

    public boolean ready = false;
    /**
     * Chooses the label and button layout in onCreate: false selects the rotated side label with
     * right-hand buttons, true the top label with left and right buttons.
     */
    private boolean horizontal = true; // 是否采用横屏
    private int normalColor = 0xff2a7df3; // 边框线正常颜色
    private int matchColor = 0xff01d2ff; // 边框线码匹配后的颜色
    /**
     * Shade drawn over everything outside the frame; the alpha byte 0x66 keeps the camera image
     * visible underneath.
     */
    private int clipColor = 0x66000000;
    private String orientationValue = null;
    /**
     * Set at the end of each onResume and cleared in surfaceDestroyed. A resume with this still
     * true means the surface survived the pause, so its callbacks must be driven by hand.
     */
    public boolean resumed = false;
    private boolean showClose = true;
    
    public static final String KEY_COLOR_NORMAL = "EXTRA_KEY_COLOR_NORMAL";
    public static final String KEY_COLOR_MATCH = "EXTRA_KEY_COLOR_MATCH";
    public static final String KEY_COLOR_CLIP = "EXTRA_KEY_COLOR_CLIP";
    public static final String KEY_SHOW_CLOSE = "EXTRA_KEY_SHOW_CLOSE";

    public static final String KEY_APP_KEY = "EXTRA_KEY_APP_KEY";
    public static final String KEY_ORIENTATION = "EXTRA_KEY_ORIENTATION";
    public static final String ORIENTATION_HORIZONTAL_VALUE = "ORIENTATION_HORIZONTAL";
    public static final String ORIENTATION_VERTICAL_VALUE = "ORIENTATION_VERTICAL";
    /**
     * Receives message 100, which is posted after the first frame and on later resumes and removed
     * in onDestroy.
     */
    public Handler handler = new PreviewHandler(this);
    
    // 框在屏幕预览区的高度和距离顶端的距离 
    private float previewHeight = 50;
    /**
     * Distances here and in the neighbouring fields are in dp and go through DisplayUtil.dpToPx
     * before any drawing or focus calculation.
     */
    private float previewMatchTop = 180;
    private float previewMatchLeft = 60; // 框两边的留白距离

    public static final String KEY_PREVIEW_HEIGHT = "EXTRA_KEY_PREVIEW_HEIGHT";
    public static final String KEY_PREVIEW_MATCH_TOP = "EXTRA_KEY_PREVIEW_MATCH_TOP";
    public static final String KEY_PREVIEW_MATCH_LEFT = "EXTRA_KEY_PREVIEW_MATCH_LEFT";
    public static final String KEY_CONTINUE_AUTOFOCUS = "EXTRA_KEY_BOOL_CONTIUE_AUTOFOCUS";
    public static final String KEY_ALL_SCREEN = "EXTRA_KEY_BOOL_ALL_SCREEN"; // 框居于屏幕正中 
    public static final String KEY_BAR = "EXTRA_KEY_BOOL_BAR";
    /**
     * The field starts false, but the KEY_BAR extra defaults to true in onCreate, so an intent
     * without that extra selects the thin bar frame.
     */
    public boolean barVisible = false; // 是否显示条形码 true条形码 false二维码
    /**
     * computePreviewBounds and the overlay's centre line branch on this; true gives a frame
     * anchored below the top, false a frame centred both ways.
     */
    public boolean vertical = true; // 是否为竖屏布局

    /**
     * Static so DetectThread can re-arm the one-shot callback on its owner after each frame; any
     * exception from the camera is printed and swallowed so the thread keeps running.
     */
    public static void requestOneShotPreview(CameraScanActivity activity) {
        if (null != activity.camera || activity.isFinishing()) {
            try {
                activity.camera.setOneShotPreviewCallback(activity);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Consumer side of the frame pipeline: it blocks on a one-slot queue, and a one-byte array
     * acts as the stop signal.
     */
    public final class DetectThread extends Thread
    {
        /**
         * Capacity is 1, and offer() drops a frame when the queue is full. The
         * one-shot callback chain keeps this from happening: a new frame is only requested after
         * the previous one has been processed.
         */
        private ArrayBlockingQueue frameQueue = new ArrayBlockingQueue<byte[]>(1);
        /**
         * Preview size in camera pixels, copied from pushFrame; these fields are separate from the
         * activity's dp-based previewHeight field.
         */
        private int previewWidth;
        private int previewHeight;
        private CameraScanActivity owner;

        public DetectThread()
        {
            // Holds the enclosing activity so the run loop can lock on it and call its frame and
            // bound methods.
            owner = CameraScanActivity.this;
        }

        public final void stopDetect()
        {
            // Clearing first makes room in the one-slot queue, so the sentinel offered next is
            // accepted instead of dropped.
            frameQueue.clear();
            // A one-byte array is the stop marker run() looks for; the -1 sizes keep the stored
            // preview size unchanged.
            pushFrame(new byte[1], -1, -1);
        }

        public final void pushFrame(byte[] bytes, int width, int height)
        {
            String debugMessage = "xxx adddetect " + width + " " + height;
            // Only positive widths update the stored size, which lets stopDetect pass -1 without
            // wiping the last real dimensions.
            if(width > 0) {
                previewWidth = width;
                previewHeight = height;
            }
            frameQueue.offer(bytes);
        }

        @Override
        public final void run()
        {
            try
            {
                while (true)
                {
                    // take() blocks until pushFrame or stopDetect offers an array, so the thread
                    // idles while no frame is pending.
                    byte bytes[] = (byte[])frameQueue.take();
                    if (bytes.length == 1)
                    {
                        break;
                    }
                    int[] border;
                    // The lock matches the synchronized computePreviewBounds. Holding it across
                    // the call and the clone means the copy reflects this call, not a concurrent
                    // overlay draw that writes borderPixels in view coordinates.
                    synchronized (owner)
                    {
                        // Width and height are passed swapped because the preview is shown
                        // rotated. With unit scales the border comes out in raw preview pixels;
                        // for example, a 1280x720 frame is passed as a 720-wide, 1280-high area.
                        owner.computePreviewBounds(previewHeight, previewWidth, 1.f, 1.f);
                        border = owner.borderPixels.clone();
                    }
                    // Any non-zero result from processFrame ends the loop without requesting
                    // another frame, which stops scanning; 0 keeps it going.
                    if (0 != owner.processFrame(bytes, previewWidth, previewHeight, border, owner.barVisible))
                    {
                        break;
                    }
                    // Asking for the next one-shot frame only after processing is what keeps at
                    // most one frame in the queue.
                    CameraScanActivity.requestOneShotPreview(owner);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Changes the parameters only when torch is not already on and the device lists it; a null
     * parameter object or a null flash-mode list (no flash) returns without change.
     */
    public static void turnTorchOn(Camera camera) {
        if (null == camera) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (null == parameters) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (null == flashModes) {
            return;
        }
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        }
    }
    
    /**
     * Mirror of turnTorchOn: it writes FLASH_MODE_OFF only when the current mode differs and OFF
     * is among the supported modes.
     */
    public static void turnFlashOff(Camera camera) {
        if (null == camera) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (null == parameters) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();
        if (null == flashModes) {
            return;
        }
        if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }
    }
    
    public final void exit()
    {
        finish();
    }
    
    /**
     * Returns the frame's left, right, top and bottom as boxed Float values and also writes them
     * as ints into borderPixels in the order top, left, bottom, right. Synchronized because the
     * overlay and DetectThread both call it and share borderPixels.
     */
    public synchronized Map computePreviewBounds(int newWidth, int newHeight, float scaleX, float scaleY)
    {
        // Starting value for the frame height in pixels; the vertical branch reuses it as the
        // height before topW becomes the top edge.
        float topW = scaleY * DisplayUtil.dpToPx(CameraScanActivity.this, previewHeight);
        float bottomW = 0;
        float leftH = 0;
        float rightH = 0;
        Map data = new HashMap();
        
        if(vertical){ // 竖屏条形码和二维码不同 
            int paddingLeftBig = DisplayUtil.dpToPx(CameraScanActivity.this, previewMatchLeft);
            int paddingTopBig = DisplayUtil.dpToPx(CameraScanActivity.this, previewMatchTop);
            if(barVisible){
                // In bar mode the frame spans the full width and is only scaleY times dpToPx(1.0f)
                // tall, giving a thin strip at previewMatchTop.
                topW = scaleY * DisplayUtil.dpToPx(CameraScanActivity.this, 1.0f); // 条形码望高更矮了
                bottomW = 0;
                leftH = 0;
                rightH = newWidth;
            } else {
                // Square-code mode insets both sides equally; e.g. if dpToPx gives 120 for the
                // side padding, with scaleX 1 and newWidth 720, left is 120 and right is 600.
                leftH = paddingLeftBig * scaleX;
                rightH = newWidth - leftH;
            }
            // The order matters: bottom is computed from the height still held in topW before topW
            // is overwritten with the top offset. E.g. top offset 360 and height 100 give top 360
            // and bottom 460.
            bottomW = topW + paddingTopBig * scaleY;
            topW = paddingTopBig * scaleY;
        }else{
            // 框在预览区内水平、竖直均居中
            leftH = (newWidth - scaleX * DisplayUtil.dpToPx(CameraScanActivity.this, previewHeight)) / 2.0f;
            rightH = newWidth - leftH;
            // Frame height here is a fixed 1000 scaled by scaleY; with newHeight 1280 and scaleY
            // 1, top is 140 and bottom 1140.
            topW = (newHeight - (scaleY * 1000)) / 2.0f;
            bottomW = newHeight - topW;
        }
        // The float edges are truncated toward zero when stored, so the ints can be up to one
        // pixel inside the float frame returned in the map.
        borderPixels[0] = (int) topW;
        borderPixels[1] = (int) leftH;
        borderPixels[2] = (int) bottomW;
        borderPixels[3] = (int) rightH;
        
        String message = "newWidth:" + newWidth + "newHeight:" + newHeight + "scale:" + scaleX
                + ",scaleH:" + scaleY + ",border：" + Arrays.toString(borderPixels);
        
        // Values go in as autoboxed Float, which is why callers parse them back with toString and
        // Float.valueOf.
        data.put("left", leftH);
        data.put("right", rightH);
        data.put("top", topW);
        data.put("bottom", bottomW);
        return data;
    }
    
    /**
     * Transparent layer over the camera preview that shades everything outside the scan frame,
     * draws corner brackets and draws a centre guide line.
     */
    public final class FocusOverlayView extends View
    {
        /**
         * Preview size in camera pixels, set by PreviewLayout.surfaceChanged before the preview
         * starts; onDraw divides by these to scale the frame.
         */
        public int previewWidth;
        public int previewHeight;

        private CameraScanActivity owner;
        private Path framePath = new Path();
        private RectF frameRect = new RectF();
        private float cornerRadius = 12.0f;
        /**
         * Corner bracket arm length in raw pixels; unlike the radius and stroke width it is not
         * multiplied by the density.
         */
        private float cornerLength = 40.0f;
        private float strokeWidth = 8.0f;

        private Paint paint = new Paint();
        private Paint accentPaint;

        public FocusOverlayView(Context context)
        {
            super(context);
            owner = CameraScanActivity.this;

            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);

            float density = getResources().getDisplayMetrics().density;
            cornerRadius *= density;
            paint.setTextSize(16 * density);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            {
                // Software layering is requested before clipPath is used in onDraw.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            accentPaint = new Paint();
            accentPaint.setColor(0xffeeeeee);
            accentPaint.setAntiAlias(true);
            // The stroke width is density-scaled here, and onDraw sets it again from the current
            // density on every draw.
            strokeWidth = 4.0f * Float.valueOf(density);
        }

        public final void onDraw(Canvas canvas)
        {
            // 预览画面已旋转，宽高互换
            float scaleX = (float)getWidth() / previewHeight;
            // Scale factors map the rotated preview onto the view. E.g. a 1080-wide view over a
            // 1280x720 preview gives scaleX = 1080 / 720 = 1.5.
            float scaleY = (float)getHeight() / previewWidth;
            float density = getResources().getDisplayMetrics().density;
            // Reset on every draw, so the round-rect calls below produce square corners regardless
            // of the constructor's scaled radius.
            cornerRadius = 0.0f;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            strokeWidth = 4.0f * density;
            // Passes view dimensions and scales, so the frame comes back in view pixels; this call
            // also overwrites borderPixels until DetectThread recomputes it under the lock.
            Map previewBounds = owner.computePreviewBounds(getWidth(), getHeight(), scaleX, scaleY); // 预览框的实际宽度和顶部尺寸
            float left = Float.valueOf(previewBounds.get("left").toString()).floatValue();
            float right = Float.valueOf(previewBounds.get("right").toString()).floatValue();
            float top = Float.valueOf(previewBounds.get("top").toString()).floatValue();
            float bottom = Float.valueOf(previewBounds.get("bottom").toString()).floatValue();
            framePath.reset();
            frameRect.set(left, top, right, bottom);
            framePath.addRoundRect(frameRect, cornerRadius, cornerRadius, Path.Direction.CW); // 裁成一大一小的两块，只画小的那一块
            canvas.save();
            // DIFFERENCE leaves only the area outside the frame drawable, so the drawColor below
            // shades the surroundings and leaves the frame interior clear.
            canvas.clipPath(framePath, Region.Op.DIFFERENCE); // 二次裁成一大一小两块
            canvas.drawColor(getClipColor(owner)); // 绘制框外面的阴影
            canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, paint); // 画框
            // Restoring removes the clip before the corner brackets, which must draw over the
            // frame edge itself.
            canvas.restore();
            paint.setColor(getNormalColor(owner));

            {
                float length = cornerLength;
                float width = strokeWidth;
                // Each corner gets one horizontal and one vertical line. Offsetting by half the
                // stroke keeps the thick line inside the frame rectangle rather than centred on
                // its edge.
                paint.setStrokeWidth(width);
                canvas.drawLine(frameRect.left, frameRect.top + width / 2, frameRect.left + length + width / 2, frameRect.top + width / 2, paint);
                canvas.drawLine(frameRect.left + width / 2, frameRect.top + width / 2, frameRect.left + width / 2, frameRect.top + length
                        + width / 2, paint);
                canvas.drawLine(frameRect.right - length - width / 2, frameRect.top + width / 2, frameRect.right, frameRect.top + width / 2, paint);
                canvas.drawLine(frameRect.right - width / 2, frameRect.top + width / 2, frameRect.right - width / 2,
                        frameRect.top + length + width / 2, paint);
                canvas.drawLine(frameRect.right - length - width / 2, frameRect.bottom - width / 2, frameRect.right, frameRect.bottom - width / 2,
                        paint);
                canvas.drawLine(frameRect.right - width / 2, frameRect.bottom - length - width / 2, frameRect.right - width / 2, frameRect.bottom
                        - width / 2, paint);
                canvas.drawLine(frameRect.left, frameRect.bottom - width / 2, frameRect.left + length + width / 2, frameRect.bottom - width / 2,
                        paint);
                canvas.drawLine(frameRect.left + width / 2, frameRect.bottom - length - width / 2, frameRect.left + width / 2, frameRect.bottom
                        - width / 2, paint);
            }

            // Recomputed with the same inputs as above, so the guide line uses the same bounds as
            // the frame just drawn.
            Map previewBoundsNew = owner.computePreviewBounds(getWidth(), getHeight(), scaleX, scaleY); // 设置完成后的底部尺寸
            float leftNew = Float.valueOf(previewBoundsNew.get("left").toString()).floatValue();
            float rightNew = Float.valueOf(previewBoundsNew.get("right").toString()).floatValue();
            float topNew = Float.valueOf(previewBoundsNew.get("top").toString()).floatValue();
            float bottomNew = Float.valueOf(previewBoundsNew.get("bottom").toString()).floatValue();
            paint.setColor(0xFFF6B26B); // 框内线条
            paint.setStrokeWidth(1.f);
            // The guide line runs horizontally through the frame's vertical middle in the vertical
            // layout and vertically through its horizontal middle otherwise.
            if (owner.vertical) { // 竖屏条码
                canvas.drawLine(leftNew, 0 + (bottomNew - topNew) / 2 + topNew, rightNew, 0 + (bottomNew - topNew) / 2 + topNew, paint);
            } else {
                canvas.drawLine(0 + (rightNew - leftNew) / 2 + leftNew, topNew, 0 + (rightNew - leftNew) / 2 + leftNew, bottomNew, paint);
            }
        }

        public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
        {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }
    
    /**
     * Holds the camera surface, the overlay and two status labels, chooses the camera preview size
     * in onMeasure, and starts or stops the preview from the surface callbacks.
     */
    public final class PreviewLayout extends ViewGroup implements SurfaceHolder.Callback
    {
        public SurfaceView surfaceView;
        public SurfaceHolder surfaceHolder;
        /**
         * Sizes the camera reports, filled by setCamera and scanned in onMeasure; previewSize
         * stays unset until a measure pass runs with this list present.
         */
        private List supportedSizes;
        private Camera.Size previewSize;

        private FocusOverlayView overlay;

        private Camera camera;
        private CameraScanActivity owner;

        public PreviewLayout(Context context)
        {
            super(context);
            owner = CameraScanActivity.this;
            float density = getResources().getDisplayMetrics().density;
            // Stores the density on the activity so onLayout can read it through getDensity
            // without going back to the display metrics.
            CameraScanActivity.setDensity(CameraScanActivity.this, density); // 方便其他地方调用时无须再次计算问题 
        
            surfaceView = new SurfaceView(context);
            // Child order matters: onLayout reads index 0 as the surface and index 1 as the
            // overlay.
            addView(surfaceView);

            overlay = new FocusOverlayView(context);
            addView(overlay);

            topText = new TextView(CameraScanActivity.this);
            topText.setGravity(Gravity.CENTER);
            topText.setText("");
            topText.setTextSize(12.f);
            topText.setTextColor(Color.YELLOW);
            addView(topText);

            bottomText = new TextView(CameraScanActivity.this);
            bottomText.setGravity(Gravity.CENTER);
            bottomText.setText("");
            bottomText.setTextColor(Color.RED);
            bottomText.setTextSize(18.f);
            addView(bottomText);

            surfaceHolder = surfaceView.getHolder();
            // Registering this layout as the callback routes surface creation, changes and
            // destruction to the camera methods below.
            surfaceHolder.addCallback(this);
        }

        /**
         * Null detaches the camera, as onPause does before releasing it; a non-null camera
         * refreshes the size list and forces a new measure and layout pass.
         */
        public final void setCamera(Camera camera0)
        {
            camera = camera0;
            if (null != camera)
            {
                try
                {
                    Camera.Parameters parameters = camera.getParameters();
                    supportedSizes = parameters.getSupportedPreviewSizes();
                    requestLayout();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        public final void onLayout(boolean changed, int l, int t, int r, int b)
        {
            // Only runs when the bounds changed, so repeated layouts with the same size keep the
            // earlier child positions.
            if (changed && getChildCount() > 0)
            {
                View child = getChildAt(0);

                int width = r - l;
                int height = b - t;

                int previewWidth = width;
                int previewHeight = height;
                // With allScreen the preview is treated as having the view's own shape and fills
                // it; otherwise the camera size, swapped for portrait, sets the aspect ratio.
                if(!isAllScreen(owner)){ // 固定位置的，按约定的大小来 
                    if (null != previewSize)
                    {
                        previewWidth = previewSize.height;
                        previewHeight = previewSize.width;
                    }
                }

                // Cross-multiplication compares aspect ratios without division. E.g. a 1080x2160
                // view with a 720x1280 preview has 1382400 < 1555200, so the else branch fits the
                // width: height 1920, top 120, bottom 2040.
                if (width * previewHeight > height * previewWidth)
                {
                    int scaledPreviewHeight = height;
                    int scaledPreviewWidth = scaledPreviewHeight * previewWidth / previewHeight;
                    int left = (width - scaledPreviewWidth) / 2;
                    int right = (width + scaledPreviewWidth) / 2;
                    child.layout(left, 0, right, scaledPreviewHeight);
                    overlay.layout(left, 0, right, scaledPreviewHeight);
                }
                else
                {
                    int scaledPreviewWidth = width;
                    int scaledPreviewHeight = scaledPreviewWidth * previewHeight / previewWidth;
                    int top = (height - scaledPreviewHeight) / 2;
                    int bottom = (height + scaledPreviewHeight) / 2;
                    child.layout(0, top, scaledPreviewWidth, bottom);
                    overlay.layout(0, top, scaledPreviewWidth, bottom);
                }

                // Index 1 is the overlay added second in the constructor, so this call replaces
                // the fitted bounds set above with the full l, t, r, b rectangle.
                View rootView = getChildAt(1);
                rootView.layout(l, t, r, b);
                // The labels are stacked in bands measured up from the bottom in dp: the top label
                // from 192 to 96 and the bottom label from 96 to 48, each inset 8dp on the right.
                topText.layout(l, (int) (b - 192 * owner.getDensity(owner)), (int) (r - 8 * owner.getDensity(owner)),
                    (int) (b - 96 * owner.getDensity(owner)));
                bottomText.layout(l, (int) (b - 96 * owner.getDensity(owner)),
                    (int) (r - 8 * owner.getDensity(owner)), (int) (b - 48 * owner.getDensity(owner)));
            }
        }

        public final void onMeasure(int width, int height)
        {
            int resolvedWidth = resolveSize(getSuggestedMinimumWidth(), width);
            int resolvedHeight = resolveSize(getSuggestedMinimumHeight(), height);
            setMeasuredDimension(resolvedWidth, resolvedHeight);
            // Target preview height: 720, or the measured width when it is above 720 and at most
            // 1080; e.g. a 1080-wide view targets 1080.
            int expectedHeight = 720;
            if (null != supportedSizes)
            {
                if (resolvedWidth > 720 && resolvedWidth <= 1080) {
                    expectedHeight = resolvedWidth;
                }
                // The screen is portrait but camera sizes are landscape, so height over width here
                // is compared with width over height of each size; 1920/1080 gives 1.78.
                double expectedRatio = (double)resolvedHeight / (double)resolvedWidth;
                double minRatioDiff = Double.MAX_VALUE;
                double minHeightDiff = Double.MAX_VALUE;
                Camera.Size bestSize = null;
                if (null != supportedSizes)
                {
                    for (Iterator i = supportedSizes.iterator(); i.hasNext();) {
                        Camera.Size size = (Camera.Size) i.next();
                        double ratio = size.width / (double) size.height;

                        // A size is kept only if its ratio is within 0.2 of the screen's and
                        // within 0.02 of 1.77. Among those, the height nearest the target wins;
                        // e.g. 1920x1080 beats 1280x720 for a 1080 target.
                        if (Math.abs(ratio - expectedRatio) > 0.2D) {
                            continue;
                        }
                        if (Math.abs(size.height - expectedHeight) < minHeightDiff
                                && (Math.abs(ratio - 1.77f) < 0.02)) {
                            bestSize = size;
                            minHeightDiff = Math.abs(size.height - expectedHeight);
                        }
                    }
                    
                    // Fallback when no size passes the ratio filters: the size whose height is
                    // nearest the target, whatever its ratio. minRatioDiff holds a height
                    // difference here.
                    if (null == bestSize) {
                        for (Iterator i = supportedSizes.iterator(); i.hasNext();)
                        {
                            Camera.Size size = (Camera.Size)i.next();
                            if (Math.abs(size.height - expectedHeight) < minRatioDiff)
                            {
                                bestSize = size;
                                minRatioDiff = Math.abs(size.height - expectedHeight);
                            }
                        }
                    }
                }
                // Assigned only when a size list is present; an empty list leaves bestSize null,
                // and surfaceChanged then fails inside its try block.
                previewSize = bestSize;
            }
        }

        /**
         * Applies the chosen size and NV21 format and starts the preview. Any failure, including a
         * missing previewSize, is printed and the preview stays stopped.
         */
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            if (null != camera)
            {
                Camera.Parameters parameters = null;
                try
                {
                    parameters = camera.getParameters();
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    requestLayout();

                    // The overlay needs the camera size before it draws, because onDraw divides
                    // the view size by these values.
                    FocusOverlayView focusOverlayView = overlay;
                    focusOverlayView.previewWidth = previewSize.width;
                    focusOverlayView.previewHeight = previewSize.height;
                    camera.setParameters(parameters);
                    // Focus setup runs before startPreview so the focus mode and area are already
                    // in the parameters.
                    if(isContinueAutofocus(owner)){
                        triggerAutofocus(owner); // 添加自动对焦触发事件 
                    }
                    camera.startPreview();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        public final void surfaceCreated(SurfaceHolder holder)
        {
            try
            {
                if (null != camera)
                {
                    camera.setPreviewDisplay(holder);
                }
            }
            catch (Exception e)
            {
                // A surface that cannot be attached to the camera ends the activity instead of
                // showing an empty preview.
                owner.exit();
            }
        }

        public final void surfaceDestroyed(SurfaceHolder holder)
        {
            if (null != camera)
            {
                try
                {
                    camera.stopPreview();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // Clearing the flag lets the next onResume rely on the real surface callbacks, which
            // will fire again when the surface is recreated.
            owner.resumed = false;
        }
    }

	private TextView topText = null;
	private TextView bottomText = null;
	private float density = 2;
	private boolean uiInitialized = false;
	/**
	 * Static setters and getters like this let the inner classes and other code read and change
	 * private fields through the activity instance.
	 */
	public static void setDensity(CameraScanActivity activity, float density) {
		activity.density = density;
	}
	
	public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The layout math assumes portrait: onMeasure treats the screen as portrait, and the
        // overlay swaps preview width and height.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 锁定竖屏
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Hides system bars: the old bare visibility call between Honeycomb and KitKat,
        // immersive-sticky flags from KitKat on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            // hide navigation bar and status bar
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            decorView.setSystemUiVisibility(uiOptions);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        { // translucent navibar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        
        Intent intent = getIntent();
        String orientation = null;
        if (null != intent)
        {
            orientation = intent.getStringExtra(KEY_ORIENTATION);
            matchColor = intent.getIntExtra(KEY_COLOR_MATCH, 0xff01d2ff);
            normalColor = intent.getIntExtra(KEY_COLOR_NORMAL, 0xff2a7df3);
            // The extras override the field defaults, so without KEY_SHOW_CLOSE the close and
            // flash buttons are off despite the field's initial true.
            showClose = intent.getBooleanExtra(KEY_SHOW_CLOSE, false);
            clipColor = intent.getIntExtra(KEY_COLOR_CLIP, clipColor);
            previewHeight = intent.getFloatExtra(KEY_PREVIEW_HEIGHT, previewHeight);
            previewMatchLeft = intent.getFloatExtra(KEY_PREVIEW_MATCH_LEFT, previewMatchLeft);
            previewMatchTop = intent.getFloatExtra(KEY_PREVIEW_MATCH_TOP, previewMatchTop);
            continueAutofocus = intent.getBooleanExtra(KEY_CONTINUE_AUTOFOCUS, false);
            allScreen = intent.getBooleanExtra(KEY_ALL_SCREEN, true); // 是否框居于屏幕中央，否则框按照原来的规则来看 
            barVisible = intent.getBooleanExtra(KEY_BAR, true); // 是否显示条形码图层 
        }
        // Any other string, or no extra at all, leaves horizontal at its initial true.
        if (null != orientation)
        {
            if (orientation.equals(ORIENTATION_HORIZONTAL_VALUE))
            {
                horizontal = true;
            }
            else if (orientation.equals(ORIENTATION_VERTICAL_VALUE))
            {
                horizontal = false;
            }
        }
        // Built before the root layout so it can be added as the root's first, full-size child.
        previewLayout = new PreviewLayout(this);

        float density = getResources().getDisplayMetrics().density;
        RelativeLayout menuLayout = new RelativeLayout(this);
        // Semi-transparent grey behind the preview, visible wherever the fitted surface does not
        // cover the root.
        menuLayout.setBackgroundColor(0xAA666666);
        {
        	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            menuLayout.addView(previewLayout, layoutParams);
        }
        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, (int)(50*density));
            
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }

        setContentView(menuLayout);

        rootLayout = menuLayout;

        // 图片加载失败时跳过界面初始化，但仍继续打开相机
        uiSetup:
        if (!uiInitialized) {
        	{
        		TextView textView = new TextView(this);
            	textView.setTextSize(16.0f);
                textView.setTextColor(Color.WHITE);
                textView.setText(null);
                final ImageView closeView = new ImageView(this);
                final ImageView flashView = new ImageView(this);
                RelativeLayout.LayoutParams layoutParams;
                RelativeLayout.LayoutParams layoutParams_close = null;
                RelativeLayout.LayoutParams layoutParams_flash = null;
        		// The rotated side-label layout needs View.setRotation, available from Honeycomb;
        		// otherwise the top-label branch is used.
        		if(!horizontal && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)){
            		int width = getResources().getDisplayMetrics().widthPixels;
                    float density1 = getResources().getDisplayMetrics().density;

            		layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // A negative right margin of 20dp minus half the screen width places the
                    // centre of the full-width label 20dp from the right edge. E.g. 1080 px at
                    // density 3 gives 60 - 540 = -480.
                    int margin1 = (int)(density1 * 20);
                    int margin2 = width / 2;
                    int margin = margin1 - margin2;
                    layoutParams.rightMargin = margin;
                    
                    topInfoView = textView;
                    
                    // Rotation is about the view centre, so after the margin shift the text reads
                    // top to bottom along the right side.
                    textView.setRotation(90);
                    textView.setGravity(Gravity.CENTER);
                    
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    
                    if(showClose){

                        // 关闭按钮
                        try {
                            BitmapFactory.Options opt = new BitmapFactory.Options();  
                            opt.inSampleSize = 1;
                            InputStream in = getAssets().open("cui_close.png");  
                            Bitmap pic = BitmapFactory.decodeStream(in, null, opt); 
                            in.close();
                            if(null == pic){
                                // Leaving the labelled block skips adding every view below,
                                // including the label, and also skips setting uiInitialized;
                                // camera selection after the block still runs.
                                break uiSetup;
                            }
                            closeView.setImageBitmap(pic);
                            
                            layoutParams_close = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                            
                            layoutParams_close.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            layoutParams_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                            new String(String.valueOf(density1));
                            String nameStringS2 = new String(String.valueOf(width));
                            
                            int margin1_close = (int)(density1 * 20);
                            int margin_close = margin1_close;
                            
                            int margin2_close = (int)(density1 * 30);
                            
                            layoutParams_close.rightMargin = margin_close;
                            layoutParams_close.bottomMargin = margin2_close;
                            
                            closeView.setFocusableInTouchMode(false);
                            // The close and flash listeners are built with this activity; the
                            // flash listener also gets the view and both icons, and the view
                            // starts with the off icon.
                            final View.OnClickListener closeRightClickListener = new CloseRightClickListener(this);
                            closeView.setOnClickListener(closeRightClickListener);

                            opt = new BitmapFactory.Options();  
                            opt.inSampleSize = 1;
                            in = getAssets().open("cui_flash.png");  
                            final Bitmap pic1 = BitmapFactory.decodeStream(in, null, opt); 
                            in.close();
                            
                            in = getAssets().open("cui_flash_close.png");  
                            final Bitmap pic1_close = BitmapFactory.decodeStream(in, null, opt); 
                            in.close();
                            
                            if((null == pic1)||(null == pic1_close)){
                                break uiSetup;
                            }

                            // 闪光灯
                            flashView.setImageBitmap(pic1_close);

                            layoutParams_flash = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                            
                            layoutParams_flash.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
                            layoutParams_flash.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                            new String(String.valueOf(density1));
                            new String(String.valueOf(width));

                            // The flash button reuses the close button's margins: 20dp from the
                            // right, 30dp from the top.
                            layoutParams_flash.rightMargin = margin_close;
                            layoutParams_flash.topMargin = margin2_close;
                            
                            flashView.setFocusableInTouchMode(false);
                            final View.OnClickListener flashRightClickListener = new FlashRightClickListener(this, flashView, pic1_close, pic1);
                            flashView.setOnClickListener(flashRightClickListener);
                        } catch (IOException e) {
                            break uiSetup;
                        }
                    }
                }else{
                    float density1 = getResources().getDisplayMetrics().density;

                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Raw 100 px top margin, not scaled by density like the button margins.
                    layoutParams.topMargin = 100;
                    
                    topInfoView = textView;
                    
                    textView.setGravity(Gravity.CENTER);
                    
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

                    if(showClose){
                        // 关闭按钮
                        try {
                            BitmapFactory.Options opt = new BitmapFactory.Options();  
                            opt.inSampleSize = 1;
                            InputStream in = getAssets().open("cui_close.png");  
                            Bitmap pic = BitmapFactory.decodeStream(in, null, opt); 
                            in.close();
                            // Unlike the other branch, a null close bitmap does not stop setup
                            // here, and an IOException only prints, so the label is still added
                            // below.
                            closeView.setImageBitmap(pic);
                            
                            layoutParams_close = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                            
                            layoutParams_close.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams_close.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

                            int margin = (int)(density1 * 20);
                            
                            int margin2 = (int)(density1 * 30);
                            
                            layoutParams_close.leftMargin = margin;
                            layoutParams_close.topMargin = margin2;
                            
                            closeView.setFocusableInTouchMode(false);
                            final View.OnClickListener closeLeftClickListener = new CloseLeftClickListener(this);
                            closeView.setOnClickListener(closeLeftClickListener);

                            opt = new BitmapFactory.Options();  
                            opt.inSampleSize = 1;
                            in = getAssets().open("cui_flash.png");  
                            final Bitmap pic1 = BitmapFactory.decodeStream(in, null, opt); 
                            in.close();
                            
                            in = getAssets().open("cui_flash_close.png");  
                            final Bitmap pic1_close = BitmapFactory.decodeStream(in, null, opt); 
                            in.close();
                            
                            if((null == pic1)||(null == pic1_close)){
                                break uiSetup;
                            }

                            // 闪光灯
                            flashView.setImageBitmap(pic1_close);

                            layoutParams_flash = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                            
                            layoutParams_flash.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams_flash.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                            layoutParams_flash.rightMargin = margin;
                            layoutParams_flash.topMargin = margin2;
                            
                            flashView.setFocusableInTouchMode(false);
                            final View.OnClickListener flashLeftClickListener = new FlashLeftClickListener(this, flashView, pic1_close, pic1);
                            flashView.setOnClickListener(flashLeftClickListener);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Views are added to the root after the preview layout, so they draw on top of the
                // camera surface and overlay.
                rootLayout.addView(textView, layoutParams);
                // A button is added only if its parameters were created, which happens only after
                // its icons loaded.
                if (showClose) {
                    if (null != layoutParams_close) {
                        rootLayout.addView(closeView, layoutParams_close);
                    }
                    if (null != layoutParams_flash) {
                        rootLayout.addView(flashView, layoutParams_flash);
                    }
                }
        	}

            uiInitialized = true;
        }

        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Takes the first back-facing camera by index; onResume opens whatever cameraId holds.
        for (int i = 0; i < cameraCount; i++)
        {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                cameraId = i;
                break;
            }
        }
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File folder = new File(rootPath + "/bcs");
        // mkdir creates only the last folder level and does nothing when it already exists; the
        // result is not checked.
        folder.mkdir();

        // Taps on the preview go to FocusClickListener, built with this activity.
        previewLayout.setOnClickListener(new FocusClickListener(this));
    }

    public void onDestroy()
    {
        super.onDestroy();
        if (null != detectThread)
        {
            // Sends the one-byte stop marker so the detect thread leaves its blocking take and
            // ends.
            detectThread.stopDetect();
        }
        // Drops any pending message 100 so the handler does not act after the activity is
        // destroyed.
        handler.removeMessages(100);
    }

    public void onPause()
    {
        super.onPause();
        if (null != camera)
        {
            try
            {
                // Clearing the callback first stops a pending frame from arriving for a camera
                // that is about to be released.
                camera.setOneShotPreviewCallback(null);
                // Detaching from the layout means surfaceDestroyed will not call stopPreview on
                // the released camera.
                previewLayout.setCamera(null);
                camera.release();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    /**
     * The camera calls this for each one-shot request; DetectThread re-arms the request after
     * every frame, which keeps frames flowing.
     */
    public void onPreviewFrame(byte[] bytes, Camera camera)
    {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The thread is started lazily on the first frame and reused after that, so later resumes
        // keep feeding the same thread.
        if (null == detectThread)
        {
            detectThread = new DetectThread();
            detectThread.start();
            
            if(!this.continueAutofocus){
            	handler.sendEmptyMessageDelayed(100, 100);
            }
        }
        // The size is read from the current parameters on every frame, so a preview size change
        // reaches the thread with the next frame.
        detectThread.pushFrame(bytes, size.width, size.height);
    }

    public void onResume()
    {
        super.onResume();
        try {
        	camera = Camera.open(cameraId);
    		// Overridable hook, empty here, called right after the camera opens and before it is
    		// attached to the layout.
    		onCameraReady(rootLayout, camera);
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            finish();
            return;
        }

        previewLayout.setCamera(camera); // 设置当前值
        // 设置自动旋转
        {
	        Camera.CameraInfo info = new Camera.CameraInfo();
	        Camera.getCameraInfo(cameraId, info);
	        int rotation = getWindowManager().getDefaultDisplay().getRotation();
	         // 拿到当前屏幕的方向
	        int degrees = 0;
	        switch (rotation) {
	        case Surface.ROTATION_0:
	            degrees = 0;
	                break;
	        case Surface.ROTATION_90:
	            degrees = 90;
	                break;
	        case Surface.ROTATION_180:
	            degrees = 180;
	                break;
	        case Surface.ROTATION_270:
	            degrees = 270;
	                break;
	        }
	        // Display rotation is the sensor orientation minus the screen rotation, kept in 0 to
	        // 359. E.g. a sensor at 90 on an unrotated screen gives 90.
	        int result = (info.orientation - degrees + 360) % 360; // 设定自动显示
	        try {
	        	camera.setDisplayOrientation(result);
			        // 设置显示的角度，也就是你在手机上想看到的
	        } catch (Exception e) {
				e.printStackTrace();
			}
        }
        try {
        	// Starts the one-shot chain: the first frame reaches onPreviewFrame, and DetectThread
        	// requests each later one.
        	camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
			e.printStackTrace();
		}
        
        // On a resume where the surface was never destroyed, no surface callbacks will fire, so
        // they are invoked here to attach the new camera and restart the preview.
        if (resumed) {
            previewLayout.surfaceCreated(previewLayout.surfaceHolder);
            previewLayout.surfaceChanged(previewLayout.surfaceHolder, 0,previewLayout.surfaceView.getWidth(), previewLayout.surfaceView.getHeight());
            handler.sendEmptyMessageDelayed(100, 100);
        }
        resumed = true;
    }

    public void onCameraReady(RelativeLayout rootLayout, Camera camera)
    {
    }
    
    /**
     * indexOf compares with equals, so a match needs equal text; a null list gives false.
     */
    public boolean containsString(String str, List strList){
        if(null != strList){
            return (strList.indexOf(str) >= 0);
        }
        return false;
    }
    
    /** 
     * 触发自动对焦 
     */ 
    public static void triggerAutofocus(CameraScanActivity activity) 
    {
        // The focus square is half the surface width on each side of its centre, so it covers the
        // full width and is centred horizontally.
        int focusSize = activity.previewLayout.surfaceView.getWidth() / 2; 

        int centerX = activity.previewLayout.surfaceView.getWidth() / 2;
        // The centre is the middle of the frame band: its top offset plus half its height, both in
        // pixels from dpToPx.
        int centerY = DisplayUtil.dpToPx(activity, activity.previewMatchTop) + DisplayUtil.dpToPx(activity, activity.previewHeight) / 2;

        Rect centerRect = new Rect(centerX - focusSize, 
        		centerY - focusSize, 
        		centerX + focusSize, 
        		centerY + focusSize); 
        // Maps surface pixels to the camera's -1000 to 1000 area space: x * 2000 / width - 1000.
        // E.g. with a 1080x1920 surface and a square from y 75 to 1155, top is -922 and bottom
        // 203.
        int handleFocusLeft = centerRect.left * 2000 / activity.previewLayout.surfaceView.getWidth() - 1000;
        int handleFocusTop = centerRect.top * 2000 / activity.previewLayout.surfaceView.getHeight() - 1000 ;
        int handleFocusRight = centerRect.right * 2000 / activity.previewLayout.surfaceView.getWidth() - 1000;
        int handleFocusBottom = centerRect.bottom * 2000 / activity.previewLayout.surfaceView.getHeight() - 1000;
        // Clamping keeps the area inside the range the camera accepts; only left and top have a
        // lower limit, and only right and bottom an upper limit.
        handleFocusLeft = handleFocusLeft < -1000 ? -1000 : handleFocusLeft;
        handleFocusTop = handleFocusTop < -1000 ? -1000 : handleFocusTop;
        handleFocusRight = handleFocusRight > 1000 ? 1000 : handleFocusRight;
        handleFocusBottom = handleFocusBottom > 1000 ? 1000 : handleFocusBottom;
        Rect focusRect = new Rect(handleFocusLeft, handleFocusTop, handleFocusRight, handleFocusBottom); 

        if (activity.camera != null) 
        { 
            Camera.Parameters parameters = activity.camera.getParameters(); 
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Mode preference is continuous picture, then fixed, then infinity, then whatever the
            // camera lists first.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            	parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);// 连续对焦 
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)){
            	parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED); // 继而使相机镜头
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) { // 无穷远，虽然勉强看得见，但很不理想
            	parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
            } else {
            	parameters.setFocusMode(focusModes.get(0));
            }
            // Any autofocus in progress is cancelled before the new mode and area are applied.
            activity.camera.cancelAutoFocus();
            // Focus areas are set only on cameras that report support; others get the mode change
            // alone.
            if (parameters.getMaxNumFocusAreas() > 0) 
            { 
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                // A single area, given the maximum weight of 1000.
                focusAreas.add(new Camera.Area(focusRect, 1000));
                parameters.setFocusAreas(focusAreas);
            } 
            activity.camera.setParameters(parameters);
        } 
    }
    
    public static int getClipColor(CameraScanActivity activity){
        return activity.clipColor;
    }
    
    public static int getNormalColor(CameraScanActivity activity){
        return activity.normalColor;
    }
    
    public static boolean isAllScreen(CameraScanActivity activity){
        return activity.allScreen;
    }
    
    public static boolean isContinueAutofocus(CameraScanActivity activity){
        return activity.continueAutofocus;
    }

    public static void setTopText(CameraScanActivity activity, TextView topText){
        activity.topText = topText;
    }

    public static TextView getTopText(CameraScanActivity activity){
        return activity.topText;
    }

    public static void setBottomText(CameraScanActivity activity, TextView bottomText){
        activity.bottomText = bottomText;
    }
    
    public static TextView getBottomText(CameraScanActivity activity){
        return activity.bottomText;
    }
    
    public static float getDensity(CameraScanActivity activity){
        return activity.density;
    }
    
    public boolean unusedFlag = false;
    
    /**
     * Posts a ShowResultRunnable built from the points, type and result onto the UI thread, so it
     * can be called from the detect thread.
     */
    @SuppressWarnings("rawtypes")
    public void showResult(String type, String result, Set points){
    	runOnUiThread(new ShowResultRunnable(this, points, type, result));
    }
    
    /**
     * Frame handler for subclasses: data is the raw NV21 preview frame, w and h are its size, and
     * border is top, left, bottom, right in preview pixels. This version returns 0, which keeps
     * the detect loop running.
     */
    public int processFrame(byte[] data, int w, int h, int[] border, boolean isBar){
        return 0;
    }

    /**
     * Frame edges as ints, ordered top, left, bottom, right, written by computePreviewBounds;
     * DetectThread clones them under the activity's lock.
     */
    public int[] borderPixels = new int[4];
}
