/*
 * Hosts a camera scanning preview: a SurfaceView with a ScanFrameView overlay on top, both given
 * the same bounds. Surface callbacks drive the lifecycle. surfaceCreated calls restartPreview,
 * which opens the camera through the shared ScanCameraManager instance and creates a
 * CameraScanHandler; surfaceDestroyed calls pausePreview, which quits the handler and releases the
 * camera. A failed open is retried through one posted Runnable, at most MAX_RETRY times and
 * RETRY_DELAY_MS apart. previewStarted and cameraOpened guard against starting twice, and a torch
 * request made before the preview runs waits in pendingTorch until startPreview succeeds.
 */
package com.prinonia.xbd.view.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.R;

import app.scan.camera.CameraScanHandler;
import app.scan.camera.ScanCameraManager;
import app.scan.camera.ScanResultListener;
import app.util.AppInstallChecker;
import app.web.client.ScanFrameView;

public class Preview extends ViewGroup implements SurfaceHolder.Callback {
    private final String tag = Preview.class.getSimpleName();
    // 扫码框 宽高
    public float frameWidth = 150;
    public float frameHeight = 70;
    public float frameTop = 50;
    /**
     * After the first attempt fails, the open is retried at most MAX_RETRY times; retryCount goes
     * back to 0 on success and in restartPreview and pausePreview.
     */
    private static final int MAX_RETRY = 2;
    private static final long RETRY_DELAY_MS = 300;
    private int retryCount = 0;

    public int mode = 0;


    private boolean pendingTorch = false;
    private SurfaceHolder surfaceHolder = null;
    private ScanFrameView previewOverlay = null;
    private SurfaceView surfaceView = null;
    private boolean cameraOpened = false;
    private Context context;
    private CameraScanHandler callbackHandler;
    public boolean autoFocus;
    public int cameraId = 0;
    private boolean previewStarted = false;

    /**
     * A single Runnable instance, so removeCallbacks can cancel a retry that is still queued.
     */
    private final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            Preview.this.startPreview();
        }
    };

    public Preview(Context context) {
        this(context, null);
    }

    public Preview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Preview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initViews(context, attrs);
    }

    /**
     * Opens the camera on the holder, sets orientation and, in photo-frame-only mode, the framing
     * rect, then creates the result handler if none exists. A RuntimeException, or a failure while
     * building the handler (for example when the context does not implement ScanResultListener and
     * the cast throws), releases the camera and returns false.
     */
    private boolean openCamera(SurfaceHolder holder) {
        try {
            if (!ScanCameraManager.peekInstance().openCamera(holder)) {
                return false;
            }

            ScanCameraManager.peekInstance().setOrientation(cameraId);
            if (ScanCameraManager.peekInstance().getPreviewMode() == ScanPreviewMode.ScanPreviewModeOnlyGetPhotoFrame) {
                // 设置扫码框区域
                ScanCameraManager.peekInstance().buildPreviewFramingRect((int) frameTop, (int) frameWidth, -1, (int) frameHeight);
            }

            // The handler outlives reopen calls and is set to null only in stopPreview, so the
            // first open after pausePreview builds a new one.
            if (null == callbackHandler) {
                try {
                    callbackHandler = new CameraScanHandler(context, (ScanResultListener) context);
                } catch (Exception e) {
                    releaseCamera();
                    return false;
                }
            }


            return true;
        } catch (RuntimeException re) {
            releaseCamera();
            return false;
        }
    }


    private void initViews(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // get the view style
            TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.Preview);
            // Styleable entries are read by index: 3 width, 1 height, 2 top offset, 0 autofocus
            // flag; the current field values act as defaults.
            frameWidth = styledAttributes.getDimensionPixelSize(3, (int) frameWidth);
            frameHeight = styledAttributes.getDimensionPixelSize(1, (int) frameHeight);
            frameTop = styledAttributes.getDimensionPixelSize(2, (int) frameTop);
            autoFocus = styledAttributes.getBoolean(0, false);
            styledAttributes.recycle();
            previewOverlay = new ScanFrameView(context, autoFocus);
        } else {
            previewOverlay = new ScanFrameView(context);
        }

        // The surface is added before the overlay, so the overlay draws over the camera image.
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
        addView(previewOverlay);

        surfaceHolder = surfaceView.getHolder();
        // Registering this view as the callback ties camera open and release to the surface
        // lifecycle.
        surfaceHolder.addCallback(this);
        this.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


    }

    /**
     * 释放摄像头资源
     */
    private void releaseCamera() {
        try {
            ScanCameraManager.peekInstance().release();
        } catch (RuntimeException re) {
            // no op
        }
    }

    private void scheduleRetry() {
        // Example: the first failure moves retryCount from 0 to 1 and posts a retry, the second
        // from 1 to 2, and a third failure returns here, so one restart makes at most three
        // attempts.
        if (retryCount >= MAX_RETRY) return;
        retryCount++;
        // Cancel any queued retry first so only one is ever pending.
        removeCallbacks(startRunnable);
        postDelayed(startRunnable, RETRY_DELAY_MS);
    }

    private void startPreview() {
        // Without camera permission, or while the surface is not yet valid, it returns with no
        // retry scheduled; surfaceCreated calls again once the surface exists.
        if (!AppInstallChecker.hasPermissions(getContext(), new String[]{"android.permission.CAMERA"})) {
            return;
        }
        if (previewStarted) return;
        if (!surfaceHolder.getSurface().isValid()) return;

        if (!ensureCameraOpen()) {
            previewStarted = false;
            cameraOpened = false;
            scheduleRetry();
            return;
        }

        previewStarted = true;
        retryCount = 0;

        // When focus is not continuous, the first autofocus goes through the handler 200 ms after
        // start.
        if (!ScanCameraManager.peekInstance().isContinuousFocus()) {
            if (null != callbackHandler) {
                callbackHandler.sendEmptyMessageDelayed(CameraScanHandler.MSG_AUTO_FOCUS, 200);
            }
        }

        // A torch request stored while the preview was down is applied now and cleared.
        if (pendingTorch) {
            pendingTorch = false;
            ScanCameraManager.peekInstance().setTorch(true);
        }
    }

    /**
     * Quits the handler and sets it to null, so the next openCamera creates a fresh one.
     */
    private void stopPreview() {
        cameraOpened = false;
        if (callbackHandler != null) {
            callbackHandler.quit();
            callbackHandler = null;
        }
        ScanCameraManager.peekInstance().release();
    }

    /**
     * Opens the camera if it is not open yet; if it is already open, it asks the existing handler
     * to resume scanning. Returns false only when the open fails, and cameraOpened then stays
     * false.
     */
    public boolean ensureCameraOpen() {
        if (!cameraOpened) {
            if (!openCamera(surfaceHolder)) return false;
            cameraOpened = true;
        } else if (callbackHandler != null) {
            callbackHandler.resumeScanning();
        }
        return true;
    }

    public boolean isCameraOpened() {
        return cameraOpened;
    }

    public CameraScanHandler getCallbackHandler() {
        return callbackHandler;
    }

    /**
     * Cancels any queued retry and restores the full retry budget before trying, so an outside
     * restart gets all MAX_RETRY retries.
     */
    public void restartPreview() {
        removeCallbacks(startRunnable);
        retryCount = 0;
        startPreview();
    }

    /**
     * Stored first, then applied by startPreview. If the preview is already running, the torch is
     * set on the open camera directly.
     */
    public void setTorchOn(boolean open) {
        pendingTorch = open;
        if (previewStarted) {
            pendingTorch = false;
            ScanCameraManager.peekInstance().setTorch(open);
            return;
        }
        // setTorchOn(false) before the preview runs also restarts the preview; pendingTorch is
        // false then, so the torch stays off.
        restartPreview();
    }

    public void pausePreview() {
        removeCallbacks(startRunnable);
        retryCount = 0;
        // Tears down only if a preview actually started; a queued retry is cancelled either way.
        if (previewStarted) {
            previewStarted = false;
            cameraOpened = false;
            stopPreview();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            int ct = getChildCount();
            // Both children must be present before they can be laid out.
            if (ct < 2) return;
            ScanFrameView cfv = previewOverlay;
            cfv.layout(l, t, r, b);
            // The overlay and surface get identical bounds, so the frame overlay covers the
            // surface exactly.
            surfaceView.layout(l, t, r, b);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 重写测量方法
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        String whii = "width:" + width + ",height:" + height;
        setMeasuredDimension(width, height);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Cancels autofocus only when focus is continuous and a camera object exists.
        if (ScanCameraManager.peekInstance().isContinuousFocus()) {
            if (ScanCameraManager.peekInstance().getCamera() != null) {
                ScanCameraManager.peekInstance().getCamera().cancelAutoFocus();
            }

        }


    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //预览层创建后,打开摄像头开始预览图像
        restartPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //预览层销毁后,释放Camera
        pausePreview();
    }
}
