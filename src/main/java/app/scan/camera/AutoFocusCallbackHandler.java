package app.scan.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Hands an autofocus result to the handler set by setHandler, as the given message with
 * Boolean success in obj. Like PreviewFrameCallback, each setHandler yields at most one message.
 */
public class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {

    private Handler handler;
    private int message;

    public void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message msg = handler.obtainMessage(message, success);
            handler.sendMessageDelayed(msg, 1500L);
            handler = null;
        }
    }
}
