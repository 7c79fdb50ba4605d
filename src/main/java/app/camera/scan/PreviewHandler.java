package app.camera.scan;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 100 refocuses the camera on the framing box while the activity is resumed, then
 * schedules itself again, so the focus is refreshed every two seconds without continuous
 * autofocus.
 */
public class PreviewHandler extends Handler {

    private static final int MSG_AUTOFOCUS = 100;
    private static final long AUTOFOCUS_INTERVAL_MS = 2000L;

    private final CameraScanActivity activity;

    public PreviewHandler(CameraScanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_AUTOFOCUS || activity.isFinishing()) {
            return;
        }
        Camera camera = activity.camera;
        if (activity.resumed && camera != null) {
            try {
                CameraScanActivity.triggerAutofocus(activity);
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        sendEmptyMessageDelayed(MSG_AUTOFOCUS, AUTOFOCUS_INTERVAL_MS);
    }
}
