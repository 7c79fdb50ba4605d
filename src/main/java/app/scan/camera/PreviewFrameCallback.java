/*
 * Forwards a camera preview frame to a handler as one message carrying the frame bytes with the
 * preview width and height.
 */
package app.scan.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public class PreviewFrameCallback implements Camera.PreviewCallback
{
    private static final String TAG = PreviewFrameCallback.class.getSimpleName();
    private final CameraConfigManager configManager;
    private Handler handler;
    private final boolean oneShot;
    private int message;

    public PreviewFrameCallback(CameraConfigManager paramCameraConfigManager, boolean paramBoolean)
    {
        this.configManager = paramCameraConfigManager;
        this.oneShot = paramBoolean;
    }

    public void setHandler(Handler paramHandler, int paramInt)
    {
        this.handler = paramHandler;
        this.message = paramInt;
    }

    /**
     * Each setHandler arms one delivery: the handler is cleared after sending, so later frames are
     * dropped until it is set again. When oneShot is false, the preview callback is also removed
     * from the camera after the first frame.
     */
    @Override
    public void onPreviewFrame(byte[] paramArrayOfByte, Camera paramCamera)
    {
        Point localPoint = this.configManager.getCameraResolution();
        if (!this.oneShot) {
            paramCamera.setPreviewCallback(null);
        }

        if (this.handler != null) {
            // arg1 and arg2 carry the preview resolution chosen by CameraConfigManager, and obj
            // carries the frame bytes.
            Message localMessage = this.handler.obtainMessage(this.message, localPoint.x, localPoint.y, paramArrayOfByte);

            localMessage.sendToTarget();
            this.handler = null;
        }
    }
}
