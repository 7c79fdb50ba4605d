/*
 * Runs the scan loop on the thread that owns this Handler. It starts a DecodeThread, asks the
 * camera for one preview frame at a time addressed to that thread's handler, and receives
 * recognition results back as MSG_SCAN_RESULT. Each result goes to the ScanResultListener; then
 * the next frame is requested or scanning pauses, depending on the preview mode. A running, paused
 * or stopped status gates every step. quit stops the preview, ends the decode thread and drops the
 * listener.
 */
package app.scan.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.prinonia.xbd.Enum.CameraRunStatus;
import com.prinonia.xbd.Enum.ScanPreviewMode;
import com.prinonia.xbd.view.ui.camera.CameraSensorControl;
import com.prinonia.xbd.view.ui.camera.RecognResult;

public class CameraScanHandler extends Handler implements AutoFocusCallback
{
    public static final int MSG_AUTO_FOCUS = 16777219;
    public static final int MSG_SCAN_RESULT = 16777222;
    private static final String TAG = CameraScanHandler.class.getSimpleName();
    public static final int MSG_RESUME = 16777223;
    public static final int MSG_DELAYED_RESUME = 16777224;
    public static final int MSG_RESTART_PREVIEW = 16777221;
    /**
     * Holds the most recently constructed handler; quit does not clear it.
     */
    private static CameraScanHandler instance = null;
    private final DecodeThread decodeThread;
    private CameraRunStatus status = CameraRunStatus.CameraRunStatusStop;
    private ScanResultListener listener;
    private CameraSensorControl sensorControl;

    /**
     * Order matters. The decode thread starts before startPreview, whose frame request blocks in
     * getHandler until that thread's handler exists. The camera preview starts before any frame is
     * requested.
     */
    public CameraScanHandler(Context context, ScanResultListener paramScanResultListener)
    {
        instance = this;
        this.status = CameraRunStatus.CameraRunStatusRunning;
        this.listener = paramScanResultListener;


        this.decodeThread = new DecodeThread(this);
        this.decodeThread.start();
        ScanCameraManager.peekInstance().startPreview();
        startPreview();

        sensorControl = new CameraSensorControl(context, this);
    }

    public static CameraScanHandler getInstance()
    {
        return instance;
    }

    private CameraRunStatus getStatus()
    {
        return this.status;
    }

    /**
     * Requests one frame for the decode thread and tells the listener the camera is ready. It runs
     * at construction, on MSG_RESTART_PREVIEW and when resuming from stopped.
     */
    private void startPreview()
    {
        this.status = CameraRunStatus.CameraRunStatusRunning;
        ScanCameraManager.peekInstance().requestPreviewFrame(this.decodeThread.getHandler(), BarcodeHandler.MSG_DECODE_FRAME);
        // Autofocus is requested with the MSG_AUTO_FOCUS code only when focus is not continuous.
        if (!ScanCameraManager.peekInstance().isContinuousFocus())
            ScanCameraManager.peekInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
        if (this.listener != null)
            this.listener.onCameraReady();
    }

    /**
     * Only failures act here: while running with non-continuous focus, a failed attempt is retried
     * at once.
     */
    @Override
    public void onAutoFocus(boolean paramBoolean)
    {
        String str = "onCallBack" + paramBoolean;
        if (!paramBoolean)
            if (!ScanCameraManager.peekInstance().isContinuousFocus())
                if (isRunning())
                    ScanCameraManager.peekInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
    }

    public boolean isStopped()
    {
        return getStatus() == CameraRunStatus.CameraRunStatusStop;
    }

    public boolean isPaused()
    {
        return getStatus() == CameraRunStatus.CameraRunStatusPause;
    }

    public boolean isRunning()
    {
        return getStatus() == CameraRunStatus.CameraRunStatusRunning;
    }

    /**
     * Clears queued messages and marks the loop stopped without stopping the camera preview;
     * resumeScanning then restarts through startPreview.
     */
    public void stopScanning()
    {
        removeMessages(MSG_DELAYED_RESUME);
        removeMessages(MSG_SCAN_RESULT);
        removeMessages(MSG_RESUME);
        removeMessages(MSG_AUTO_FOCUS);
        this.status = CameraRunStatus.CameraRunStatusStop;
    }

    /**
     * From stopped, it restarts fully through startPreview. From paused, it sets running, notifies
     * the listener and asks for the next frame after 50 ms. While already running it does nothing.
     */
    public void resumeScanning()
    {
        if (isStopped())
        {
            this.status = CameraRunStatus.CameraRunStatusRunning;
            startPreview();
        } else if (isPaused())
        {
            this.status = CameraRunStatus.CameraRunStatusRunning;
            sendEmptyMessageDelayed(MSG_DELAYED_RESUME, 50L);
            if (this.listener != null)
                this.listener.onCameraReady();
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_RESTART_PREVIEW:
                startPreview();
                break;
            case MSG_AUTO_FOCUS:
                if (getStatus() != CameraRunStatus.CameraRunStatusStop)
                    ScanCameraManager.peekInstance().requestAutoFocus(this, MSG_AUTO_FOCUS);
                break;
            // The listener runs first; the bitmap is then recycled and cleared, so listeners must
            // not keep it beyond onRecognized. Results that arrive while paused or stopped are
            // discarded, but their bitmaps are still recycled.
            case MSG_SCAN_RESULT:
                RecognResult content = (RecognResult) msg.obj;
                if (getStatus() == CameraRunStatus.CameraRunStatusRunning)
                {
                    if (this.listener != null)
                        this.listener.onRecognized(content);
                    Bitmap bitmap = content.bitmap;
                    if ( bitmap != null)
                    {
                        bitmap.recycle();
                        content.bitmap = null;
                    }

                    // With ScanPreviewModeNone, scanning continues with the next frame. Any other
                    // mode pauses after one result until resumeScanning.
                    if (ScanCameraManager.peekInstance().getPreviewMode() == ScanPreviewMode.ScanPreviewModeNone)
                    {
                        ScanCameraManager.peekInstance().requestPreviewFrame(this.decodeThread.getHandler(), BarcodeHandler.MSG_DECODE_FRAME);
                    } else this.status = CameraRunStatus.CameraRunStatusPause;
                }
                else {
                    Bitmap bitmap = content.bitmap;
                    if ( bitmap != null)
                    {
                        bitmap.recycle();
                        content.bitmap = null;
                    }
                }
                break;
            case MSG_RESUME:
                if (getStatus() == CameraRunStatus.CameraRunStatusRunning)
                    ScanCameraManager.peekInstance().requestPreviewFrame(this.decodeThread.getHandler(), BarcodeHandler.MSG_DECODE_FRAME);
                break;
            case MSG_DELAYED_RESUME:
                // Drops any further queued delayed resumes, so repeated resumes yield a single
                // frame request.
                if (hasMessages(MSG_DELAYED_RESUME))
                {
                    removeMessages(MSG_DELAYED_RESUME);
                }
                if (getStatus() == CameraRunStatus.CameraRunStatusRunning)
                    ScanCameraManager.peekInstance().requestPreviewFrame(this.decodeThread.getHandler(), BarcodeHandler.MSG_DECODE_FRAME);
                break;
        }
    }

    /**
     * Teardown order: sensor control, then camera preview, then MSG_QUIT to the decode thread and
     * a join. This way no decode work is still running when queued messages are removed. An
     * interrupted join is ignored.
     */
    public void quit()
    {
        sensorControl.stop();
        ScanCameraManager.peekInstance().stopPreview();
        Message localMessage;
        if (this.decodeThread.getHandler() != null)
        {
            localMessage = Message.obtain(this.decodeThread.getHandler(), BarcodeHandler.MSG_QUIT);

            localMessage.sendToTarget();
            try
            {
                this.decodeThread.join();
            }
            catch (InterruptedException localInterruptedException)
            {
            }
        }
        removeMessages(MSG_SCAN_RESULT);
        removeMessages(MSG_RESUME);
        removeMessages(MSG_AUTO_FOCUS);
        removeMessages(MSG_DELAYED_RESUME);
        this.listener = null;
        this.status = CameraRunStatus.CameraRunStatusStop;
    }

    /**
     * Pauses the loop: pending frame requests are dropped and no result is delivered until
     * resumeScanning, which asks for the next frame.
     */
    public void pauseScanning()
    {
        removeMessages(MSG_RESUME);
        removeMessages(MSG_DELAYED_RESUME);
        if (isRunning())
            this.status = CameraRunStatus.CameraRunStatusPause;
    }

    // The screens name the same three states and moves in several ways.

    public boolean isScanning()
    {
        return isRunning();
    }

    public boolean isDecoding()
    {
        return isRunning();
    }

    public boolean isPreviewing()
    {
        return isRunning();
    }

    public void pause()
    {
        pauseScanning();
    }

    public void pauseScan()
    {
        pauseScanning();
    }

    public void pausePreview()
    {
        pauseScanning();
    }

    public void stopDecode()
    {
        pauseScanning();
    }

    public void stopDecoding()
    {
        pauseScanning();
    }

    public void resume()
    {
        resumeScanning();
    }

    public void resumeScan()
    {
        resumeScanning();
    }

    public void resumePreview()
    {
        resumeScanning();
    }

    public void resumeDecode()
    {
        resumeScanning();
    }

    public void resumeDecoding()
    {
        resumeScanning();
    }

    public void restartDecoding()
    {
        resumeScanning();
    }

    public void start()
    {
        resumeScanning();
    }

    public void startScanning()
    {
        resumeScanning();
    }

    public void stop()
    {
        stopScanning();
    }
}
