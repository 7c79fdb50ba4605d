/*
 * A full-screen capture screen for the back camera, built on the legacy Camera API. It opens the
 * camera once a surface exists, picks preview and picture sizes and takes a JPEG. The image is
 * downsampled, rotated and written to an output file. The screen then either returns the path at
 * once or shows the image for confirm or cancel. Lifecycle and surface callbacks both call
 * startPreview, which waits for surfaceReady. The camera, previewing and capturing flags, the
 * current photoPath and the accepted photoPaths list are shared across the callbacks. The result
 * intent carries a string array under KEY_PHOTO_ARRAY.
 */
package com.prinonia.xbd.capture.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.prinonia.xbd.Enum.Enums;
import com.prinonia.xbd.R;
import com.prinonia.xbd.capture.widget.CaptureLayout;
import com.prinonia.xbd.capture.widget.CaptureView;

import app.util.LogUploader;
import app.util.UriHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CapturePreviewActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Intent keys: KEY_OUTPUT_NAME is the file name handed to UriHolder.getOutputFile, KEY_CONFIRM
     * defaults to true, and KEY_PHOTO_ARRAY is the result extra.
     */
    public static final String KEY_PHOTO_COUNT = "INTENT_KEY_PHOTO_COUNT";
    public static final String KEY_PHOTO_ARRAY = "INTENT_KEY_PHOTO_ARRAY";
    public static final String KEY_CONFIRM = "INTENT_KEY_CONFIRM";
    public static final String KEY_OUTPUT_NAME = "INTENT_KEY_OUTPUT_NAME";

    private SurfaceView surfaceView;
    private CaptureView captureView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Set by surfaceCreated and surfaceChanged and cleared by surfaceDestroyed; startPreview
     * returns early while it is false.
     */
    private boolean surfaceReady;
    /**
     * releaseCamera calls stopPreview only when this is true; it is cleared once a taken picture
     * is shown.
     */
    private boolean previewing;
    /**
     * Blocks a second takePicture until the shot is saved, fails, or the camera is released.
     */
    private boolean capturing;
    /**
     * Survives camera release, so startPreview reapplies the last choice when it reopens the
     * camera.
     */
    private boolean flashOn;
    private boolean confirmMode = true;
    private String outputName;
    /**
     * Path of the most recent saved shot; deleteTempFile removes the file and clears it.
     */
    private String photoPath;
    /**
     * Downsampled copy shown in captureView, owned here and recycled before it is replaced and on
     * destroy.
     */
    private Bitmap bitmap;
    /**
     * Stays 90 until the back camera's orientation is read; it drives display orientation, the
     * JPEG rotation parameter and the fallback rotation in rotateBitmapByExif.
     */
    private int displayRotation = 90;
    /**
     * Accepted results; while it is empty, finish deletes the current shot.
     */
    private final List<String> photoPaths = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideSystemUi();
        setContentView(R.layout.activity_capture_preview2);

        // Without KEY_OUTPUT_NAME, savePicture falls back to a timestamped name.
        outputName = getIntent().getStringExtra(KEY_OUTPUT_NAME);
        confirmMode = getIntent().getBooleanExtra(KEY_CONFIRM, true);
        surfaceView = findViewById(R.id.surface_preview);
        captureView = findViewById(R.id.view_capture);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The camera is not opened here; it waits for onResume or the surface callbacks.
        captureView.setOnBackClickListener(this::onBackClick);
        captureView.setOnFlashClickListener(this::onFlashClick);
        captureView.setOnCaptureClickListener(this::takePicture);
        captureView.setOnEventListener(this::handleEvent);
        captureView.setFlashState(false);
        captureView.resetState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing if the surface is not created yet; surfaceCreated then opens the camera.
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause, and onResume or surfaceCreated reopens it with
        // fresh parameters.
        releaseCamera();
    }

    @Override
    public void onDestroy() {
        // Frees the shown bitmap before the activity is torn down.
        recycleBitmap();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceReady = true;
        // With the camera already open, this only reattaches the holder and restarts the preview.
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    @Override
    public void finish() {
        // A user backing out after a shot in confirm mode leaves photoPaths empty, so the file is
        // deleted. returnResult fills the list before calling finish, so a confirmed file is kept.
        if (shouldDiscardPhotos()) {
            deleteTempFile();
        }
        super.finish();
    }

    private boolean shouldDiscardPhotos() {
        // During a configuration change the activity is recreated, so the shot is not treated as
        // discarded.
        return photoPaths.isEmpty() && !isChangingConfigurations();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Immersive sticky needs KitKat and transparent bars need Lollipop, so each flag is gated
        // by API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOptions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    private void onFlashClick(View view) {
        toggleFlash();
    }

    private void handleEvent(CaptureLayout.EventType type) {
        if (type == CaptureLayout.EventType.CANCEL) {
            // Cancel removes the file of the shown shot and resets the UI. The camera is still
            // open, so startPreview takes the branch that only restarts the preview.
            deleteTempFile();
            captureView.resetState();
            startPreview();
        } else if (type == CaptureLayout.EventType.CONFIRM) {
            // Confirm appends photoPath to the result list before finishing.
            returnResult();
        } else if (type == CaptureLayout.EventType.RETURN) {
            finish();
        }
    }

    private void startPreview() {
        if (!surfaceReady) {
            return;
        }
        try {
            if (camera == null) {
                // Reads the back camera's mounting orientation before opening, so the preview and
                // the JPEG use the same rotation.
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
                displayRotation = info.orientation;
                camera = Camera.open();
                // The display must be set before startPreview; parameters are applied once, on
                // open only.
                camera.setPreviewDisplay(surfaceHolder);
                camera.setDisplayOrientation(displayRotation);
                Camera.Parameters parameters = camera.getParameters();
                configureParameters(parameters);
                setAutoFocus(parameters);
                setFlashMode(parameters, flashOn);
                // Asks the driver to rotate the JPEG, or tag it in EXIF, by the camera
                // orientation.
                parameters.setRotation(displayRotation);
                camera.setParameters(parameters);
            } else {
                camera.setPreviewDisplay(surfaceHolder);
            }
            camera.startPreview();
            previewing = true;
            capturing = false;
        } catch (Exception e) {
            LogUploader.logMessage("Capture startPreview error:" + e.getMessage(), Enums.LogType.CUSTOM);
            // Any failure releases the camera, so the next call reopens it from scratch.
            releaseCamera();
        }
    }

    private void toggleFlash() {
        // The flag flips first, so the UI and a later startPreview keep the choice even with no
        // camera open. A failure to apply it resets it to off.
        flashOn = !flashOn;
        captureView.setFlashState(flashOn);
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            setFlashMode(parameters, flashOn);
            camera.setParameters(parameters);
        } catch (Exception e) {
            flashOn = false;
            captureView.setFlashState(false);
            LogUploader.logMessage("Capture switchFlash error:" + e.getMessage(), Enums.LogType.CUSTOM);
        }
    }

    private void takePicture() {
        // Ignores taps with no camera or while a shot is pending.
        if (camera == null || capturing) {
            return;
        }
        capturing = true;
        try {
            // Only the JPEG callback is set; capturing stays true until savePicture finishes.
            camera.takePicture(null, null, this::onPictureTaken);
        } catch (Exception e) {
            capturing = false;
            LogUploader.logMessage("Capture takePicture invoke error:" + e.getMessage(), Enums.LogType.CUSTOM);
        }
    }

    private void onPictureTaken(byte[] data, Camera camera) {
        try {
            // savePicture clears capturing in its finally block. A null or empty path means
            // decoding or writing failed, so the preview is restarted for another try.
            photoPath = savePicture(data);
            if (TextUtils.isEmpty(photoPath)) {
                capturing = false;
                startPreview();
                return;
            }
            if (!confirmMode) {
                // Without confirmation the result holds only this one path and the screen closes
                // at once.
                photoPaths.clear();
                photoPaths.add(photoPath);
                returnResult();
                return;
            }
            recycleBitmap();
            // Confirm mode decodes the saved file again for display. previewing is cleared because
            // the camera is no longer previewing, so releaseCamera skips stopPreview.
            bitmap = decodeSampledBitmapFromFile(photoPath);
//            预览的简单静态图管理
            captureView.showPicture(bitmap);
            previewing = false;
        } catch (Exception e) {
            LogUploader.logMessage("Capture takePicture error:" + e.getMessage(), Enums.LogType.CUSTOM);
            capturing = false;
            startPreview();
        }
    }

    /**
     * The picture size is chosen relative to the preview size. The camera encodes at quality 92,
     * and savePicture re-encodes at 88.
     */
    private void configureParameters(Camera.Parameters parameters) {
        Camera.Size previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
        Camera.Size pictureSize = choosePictureSize(parameters.getSupportedPictureSizes(), previewSize);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        if (previewSize != null || pictureSize != null) {
            LogUploader.logMessage("Capture size preview=" + (previewSize == null ? "null" : previewSize.width + "x" + previewSize.height)
                    + ", picture=" + (pictureSize == null ? "null" : pictureSize.width + "x" + pictureSize.height), Enums.LogType.CUSTOM);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(92);
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizeList) {
        if (sizeList == null || sizeList.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Targets the screen with its long side as width and its short side as height. For
        // example, a 1080x2340 screen gives 2340x1080 with a ratio of about 2.167, and an odd 2341
        // would become 2340.
        int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int minSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int maxWidth = alignEven(maxSide);
        int maxHeight = alignEven(minSide);
        float screenRatio = maxWidth * 1.0f / maxHeight;
        return findBestSize(sizeList, maxWidth, maxHeight, screenRatio, true);
    }

    private Camera.Size choosePictureSize(List<Camera.Size> sizeList, Camera.Size previewSize) {
        if (sizeList == null || sizeList.isEmpty()) {
            return null;
        }
        // With no preview size, the picture falls back to the same screen-based target.
        if (previewSize == null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            int minSide = Math.min(metrics.widthPixels, metrics.heightPixels);
            int maxWidth = alignEven(maxSide);
            int maxHeight = alignEven(minSide);
            float screenRatio = maxWidth * 1.0f / maxHeight;
            return findBestSize(sizeList, maxWidth, maxHeight, screenRatio, true);
        }
        int previewWidth = previewSize.width;
        int previewHeight = previewSize.height;
        // Matches the preview's shape and area with limitMax off, so smaller sizes get no extra
        // penalty.
        return findBestSize(sizeList, previewWidth, previewHeight, previewWidth * 1.0f / previewHeight, false);
    }

    /**
     * Scores every size and keeps the lowest score. Candidates are sorted by descending area, and
     * the strict less-than keeps the first, larger size on a tie. If nothing scores, the largest
     * size is returned.
     */
    private Camera.Size findBestSize(List<Camera.Size> sizeList, int maxWidth, int maxHeight, float ratio, boolean limitMax) {
        List<Camera.Size> list = new ArrayList<>(sizeList);
        Collections.sort(list, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                long areaLeft = (long) lhs.width * lhs.height;
                long areaRight = (long) rhs.width * rhs.height;
                return (int) (areaRight - areaLeft);
            }
        });
        long expectedArea = (long) maxWidth * maxHeight;
        Camera.Size bestSize = null;
        long bestScore = Long.MAX_VALUE;
        for (Camera.Size size : list) {
            float currentRatio = size.width * 1.0f / size.height;
            float ratioDiff = Math.abs(currentRatio - ratio);
            long currentArea = (long) size.width * size.height;
            long areaDiff = Math.abs(currentArea - expectedArea);
            long sizeDiffLimit = 0;
            // With limitMax, a shortfall in area counts twice. For a 1920x1080 target, 1280x720
            // scores 0 + 1152000 + 1152000 + 6400 + 3600 = 2314000. 1440x1080 scores about 444444
            // + 518400 + 518400 + 4800, about 1485844, so the 4:3 size wins.
            if (limitMax && currentArea < expectedArea) {
                sizeDiffLimit = expectedArea - currentArea;
            }
            // Lower score is better: aspect ratio weighs most, then area and side differences
            long score = (long) (ratioDiff * 1000000L) + areaDiff + sizeDiffLimit
                    + Math.abs(size.width - maxWidth) * 10L
                    + Math.abs(size.height - maxHeight) * 10L;
            if (score < bestScore) {
                bestScore = score;
                bestSize = size;
            }
        }
        return bestSize == null ? list.get(0) : bestSize;
    }

    private void setFlashMode(Camera.Parameters parameters, boolean open) {
        List<String> supportedModes = parameters.getSupportedFlashModes();
        if (supportedModes == null || supportedModes.isEmpty()) {
            return;
        }
        // Torch mode keeps the light on during the preview, not just at capture; an unsupported
        // mode leaves the parameters unchanged.
        String targetMode = open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (supportedModes.contains(targetMode)) {
            parameters.setFlashMode(targetMode);
        }
    }

    private void setAutoFocus(Camera.Parameters parameters) {
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes == null) {
            return;
        }
        // Continuous picture focus is preferred, then auto; otherwise the device default stays.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    private String savePicture(byte[] data) {
        // The parent directory is created if needed. The file is opened with append off, so an
        // existing file of the same name is overwritten.
        File photoFile = UriHolder.getOutputFile(this, TextUtils.isEmpty(outputName) ?
                "capture_" + System.currentTimeMillis() + ".jpg" : outputName);
        File parentFile = photoFile.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        // Returns null when the bytes cannot be decoded; onPictureTaken then resets capturing and
        // restarts the preview.
        Bitmap saveBitmap = decodeSampledBitmap(data);
        if (saveBitmap == null) {
            return null;
        }
        FileOutputStream outputStream = null;
        String resultPath = null;
        try {
            outputStream = new FileOutputStream(photoFile, false);
            // The file is written once so its EXIF orientation can be read, then rewritten with
            // the rotated pixels.
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 88, outputStream);
            outputStream.flush();
            outputStream.close();
            // rotateBitmapByExif recycles its input when it returns a new bitmap. Reassigning
            // keeps one live reference for the finally block to recycle.
            saveBitmap = rotateBitmapByExif(saveBitmap, photoFile.getAbsolutePath());
            outputStream = new FileOutputStream(photoFile, false);
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 88, outputStream);
            outputStream.flush();
            resultPath = photoFile.getAbsolutePath();
        } catch (Exception e) {
            LogUploader.logMessage("Capture savePicture error:" + e.getMessage(), Enums.LogType.CUSTOM);
            resultPath = null;
        } finally {
            // The decoded bitmap is freed on every path, since only the file is kept.
            if (saveBitmap != null && !saveBitmap.isRecycled()) {
                saveBitmap.recycle();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignore) {
                }
            }
            capturing = false;
        }
        return resultPath;
    }

    private Bitmap decodeSampledBitmap(byte[] data) {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, boundsOptions);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass reads only the size, then the real decode uses the sample size. RGB_565
        // takes two bytes per pixel instead of four.
        options.inSampleSize = calculateInSampleSize(boundsOptions.outWidth, boundsOptions.outHeight, 1080, 1920);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Orientation 90, 180 or 270 rotates the image, and NORMAL or any other defined value returns
     * it unchanged. An undefined value or a read error falls through to the fallback.
     */
    private Bitmap rotateBitmapByExif(Bitmap sourceBitmap, String path) {
        if (sourceBitmap == null) {
            return null;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int rotateDegree = 0;
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    return sourceBitmap;
                case ExifInterface.ORIENTATION_UNDEFINED:
                default:
                    break;
            }
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                if (rotateDegree == 0) {
                    return sourceBitmap;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(rotateDegree);
                Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                // createBitmap can return its input, so the source is recycled only when a new
                // bitmap came back.
                if (rotatedBitmap != sourceBitmap) {
                    sourceBitmap.recycle();
                }
                return rotatedBitmap;
            }
        } catch (Exception ignore) {
        }
        // No usable EXIF orientation: rotate landscape frames by the camera orientation
        if (sourceBitmap.getHeight() > sourceBitmap.getWidth()) {
            return sourceBitmap;
        }
        if (displayRotation == 0) {
            return sourceBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(displayRotation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        if (rotatedBitmap != sourceBitmap) {
            sourceBitmap.recycle();
        }
        return rotatedBitmap;
    }

    private int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles the sample while both halved sides still reach the request. For 8000x6000
        // against 1080x1920, the halves are 4000 and 3000, the loop gives 2 and the decode is
        // 4000x3000; a 4000x3000 source stays at 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return Math.max(1, inSampleSize);
    }

    /**
     * Rounds odd values down, for example 2341 to 2340.
     */
    private int alignEven(int value) {
        return value % 2 != 0 ? value - 1 : value;
    }

    private void returnResult() {
        // Without confirmation the path is already in the list, so the contains check avoids a
        // duplicate.
        if (!TextUtils.isEmpty(photoPath) && !photoPaths.contains(photoPath)) {
            photoPaths.add(photoPath);
        }

        Intent intent = new Intent();
        intent.putExtra(KEY_PHOTO_ARRAY, photoPaths.toArray(new String[0]));
        setResult(RESULT_OK, intent);
        // The list is non-empty by now, so finish keeps the file.
        finish();
    }

    private void deleteTempFile() {
        // With no current shot this does nothing, so a repeated call is harmless. It also frees
        // the shown bitmap.
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        File file = new File(photoPath);
        if (file.exists()) {
            file.delete();
        }
        photoPath = null;
        recycleBitmap();
    }

    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    private Bitmap decodeSampledBitmapFromFile(String path) {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, boundsOptions);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Same two-pass sampled decode as decodeSampledBitmap, read from the saved file.
        options.inSampleSize = calculateInSampleSize(boundsOptions.outWidth, boundsOptions.outHeight, 1080, 1920);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    private void releaseCamera() {
        try {
            if (camera != null) {
                if (previewing) {
                    camera.stopPreview();
                }
                camera.setPreviewCallback(null);
                camera.release();
            }
        } catch (Exception ignore) {
        } finally {
            camera = null;
            previewing = false;
            capturing = false;
        }
    }

}
